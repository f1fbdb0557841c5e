/*
 * Lets the user rename the camera's Wi-Fi network name (SSID) and sends the new name to the
 * camera. onCreateView asks the camera for its current SSID and, on the main thread, fills the
 * edit field. When a product prefix applies, it splits the SSID into a read-only prefix label and
 * the editable rest. SearchWather re-reads the camera SSID on each edit and shows the Complete
 * button only for a changed, non-empty name of up to 30 characters. Complete starts MyThread,
 * which sends the combined name; mHandler then stores the name and password locally or shows a
 * failure dialog.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.fuction.WifiCheck;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.WiFiUtils;

import java.util.Locale;

public class WifiAccountFragment extends Fragment implements
        View.OnClickListener {
    View rootView;
    private Context context;
    private TextView main_title;
    CameraProperties property = CameraProperties.getInstance();
    private LinearLayout backBtn;
    private TextView right_tv_btn;
    private EditText cameraName;
    private TextView prefix_tv;
    private TextView hint_tv;
    private LinearLayout clean_btn;
    /**
     * Used only to read the BSSID of the phone's current connection, which decides whether the
     * prefix is shown.
     */
    WifiManager manager;
    InputMethodManager inputManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden only when onCreateView has run, since both inputManager and
        // cameraName are set there.
        if(inputManager != null && inputManager.isActive() && cameraName!=null){
            inputManager.hideSoftInputFromWindow(cameraName.getWindowToken(), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.camera_name_set, null);
        manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        cameraName = rootView.findViewById(R.id.camera_name);
        // The watcher is attached before the camera SSID arrives, so the programmatic setText in
        // that callback also runs it and sets the Complete button's first visibility.
        cameraName.addTextChangedListener(new SearchWather(cameraName));


        inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        backBtn = rootView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.wifi_name));
        right_tv_btn = rootView.findViewById(R.id.right_tv_btn);
        right_tv_btn.setText(getString(R.string.complete));
        right_tv_btn.setOnClickListener(this);
        prefix_tv = rootView.findViewById(R.id.prefix_tv);
        clean_btn = rootView.findViewById(R.id.clean_btn);
        clean_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraName.setText("");
            }
        });
        hint_tv = rootView.findViewById(R.id.hint_tv);
        // The SSID callback may arrive off the UI thread, so all view work is posted to mHandler,
        // which runs on the main looper.
        property.getCameraSsid(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object o) {
                mHandler.post(()->{

                    // This local String shadows the EditText field, which is reached through
                    // WifiAccountFragment.this inside this block.
                    String cameraName = (String) o;
                    String connectedBssid = manager.getConnectionInfo().getBSSID();
                    // The fixed prefix is shown only when WiFiUtils.isDorreLiaBssid rejects the
                    // connected BSSID and a product type is known. Otherwise the whole SSID is
                    // edited as one string.
                    if(!WiFiUtils.isDorreLiaBssid(connectedBssid)
                            && StringUtils.isNotNull(SettingConfigUtils.VALUE_PRODUCT_TYPE))
                    {
                        // Recognised product types, compared case-insensitively, map to fixed
                        // prefixes. Any other non-empty type becomes its own name plus "_".
                        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RC2AS"))
                        {
                            prefix_tv.setText("DORRELIA2_");
                        } else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSCOPECAM"))
                        {
                            prefix_tv.setText("RCSC_");
                        } else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA3S"))
                        {
                            prefix_tv.setText("RC3S_");
                        } else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S"))
                        {
                            prefix_tv.setText("RCSPLIT_");
                        } else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K"))
                        {
                            prefix_tv.setText("RC2-4K_");

                        }else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SC024K"))
                        {
                            prefix_tv.setText("SC02-4K_");

                        }else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SCPLUS"))
                        {
                            prefix_tv.setText("SCPLUS_");

                        }else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K")){
                            prefix_tv.setText("HelmetCam_4K_");

                        }else {
                            prefix_tv.setText(SettingConfigUtils.VALUE_PRODUCT_TYPE + "_");
                        }

                        prefix_tv.setVisibility(View.VISIBLE);
                        // A null SSID leaves the field empty. The prefix is matched
                        // case-insensitively with Locale.US, so "dorrelia2_abc" under prefix
                        // "DORRELIA2_" shows "abc". Without a match the whole SSID is shown, and
                        // saving will prepend the prefix to it.
                        if (cameraName != null) {
                            if (cameraName.toUpperCase(Locale.US).startsWith(prefix_tv.getText().toString().toUpperCase(Locale.US))) {
                                // The label is rewritten with the SSID's own casing of the prefix,
                                // so the label plus the field text reproduces the SSID exactly and
                                // the Complete button stays hidden until the user edits.
                                prefix_tv.setText(cameraName.substring(0, prefix_tv.getText().toString().length()));
                                WifiAccountFragment.this.cameraName.setText(cameraName.substring(prefix_tv.getText().toString().length()));
                            } else
                                WifiAccountFragment.this.cameraName.setText(cameraName);
                        }
                        // The product type replaces the "$$$$" placeholder in the hint text.
                        hint_tv.setText(getString(R.string.wifi_account_hint1).replace("$$$$",SettingConfigUtils.VALUE_PRODUCT_TYPE));
                    }else {
                        // With the prefix GONE, every place that combines the name uses the field
                        // text alone, because each one checks the prefix's visibility.
                        prefix_tv.setVisibility(View.GONE);
                        if (cameraName != null) {
                            WifiAccountFragment.this.cameraName.setText(cameraName);
                        }
                        hint_tv.setText(getString(R.string.wifi_account_hint));
                    }
                });
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                // Back asks the camera for its SSID again instead of using a stored copy. It
                // leaves only when the shown name equals that SSID; a null SSID always leads to
                // the give-up dialog.
                property.getCameraSsid(new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object o) {
                        mHandler.post(()->{
                            String ssid = (String) o;
                            // The edited name is the prefix text plus the field when the prefix is
                            // visible, and the field alone otherwise. The same rule is repeated
                            // wherever the name is read.
                            String input = prefix_tv.getVisibility() == View.VISIBLE ? prefix_tv.getText().toString() + cameraName.getText().toString()
                                    : cameraName.getText().toString();
                            if (ssid != null && ssid.equals(input)) {
                                ((OptionActivity) getActivity()).replaceSettingFragment();
                                return;
                            } else {
                                DialogUtils.showWindowForGiveUpEdit(context, WifiAccountFragment.this.context.getString(R.string.wifi_name));
                                return;
                            }
                        });
                    }
                });
                break;
            case R.id.right_tv_btn:
                String camName_tmp = prefix_tv.getVisibility() == View.VISIBLE ? prefix_tv.getText().toString() + cameraName.getText().toString()
                        : cameraName.getText().toString();
                // The 30-character limit counts the prefix too. For example, a 5-character prefix
                // leaves 25 characters for the field.
                if (camName_tmp.length() > 30) {
                    Toast.makeText(context, R.string.camera_name_limit, Toast.LENGTH_LONG).show();
                    return;
                }
                if(inputManager != null && inputManager.isActive()){
                    inputManager.hideSoftInputFromWindow(cameraName.getWindowToken(), 0);
                }
                DialogUtils.showProgressWindowsDailog(context);
                // MyThread starts 1000 ms after the progress dialog is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new MyThread().start();
                    }
                }, 1000);
                break;
            default:
                break;
        }

    }

    /**
     * Bound to the main looper, so posted lambdas and messages run on the UI thread. Message 0
     * means the camera accepted the new SSID, and 1 means it refused; both are sent from
     * MyThread's listener.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    GlobalApp.sendAnalytics("参数设置","设置WIFI名称","设置成功");
                    Context context = WifiAccountFragment.this.context;
                    // The "wifi_config" preferences get three keys: "wifi_ssid" holds the new
                    // name, the name itself maps to the camera password, and "is_edit_wifi" plus
                    // the name is set to true.
                    SharedPreferences sp = context.getSharedPreferences("wifi_config", Context.MODE_PRIVATE);
                    String CurrentName = prefix_tv.getVisibility() == View.VISIBLE ? prefix_tv.getText().toString() + cameraName.getText().toString()
                            : cameraName.getText().toString();
                    sp.edit().putString("wifi_ssid", CurrentName).commit();
                    // The password request is asynchronous, so the flag, the shutdown step and the
                    // 5-second timer below run before the password is stored.
                    property.getCameraPassword(new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object o) {
                            mHandler.post(()->{
                                String wifi_password = (String) o;
                                // The password arrives asynchronously. A null password is not
                                // stored.
                                if (wifi_password != null) {
                                    sp.edit().putString(CurrentName, wifi_password + "").commit();
                                }
                            });
                        }
                    });
                    sp.edit().putBoolean("is_edit_wifi" + CurrentName, true).commit();
                    // Runs only when the camera reports the SHUTDOWN feature. The value "2" is
                    // sent to the property from SettingConfigUtils.getShotDown() with no listener,
                    // so its result is not checked.
                    if (FunctionalManager.getCameraFeatureByKey("SHUTDOWN")) {
                        property.setStringPropertyValue(SettingConfigUtils.getShotDown(), "2", null);
                    }
                    WifiCheck.isUpdateFirmware = true;
                    // The progress dialog stays up 5000 ms before the success hint appears,
                    // whether or not the password has arrived.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.closeProgressWindowsDialog();
                            DialogUtils.showWindowForEditSuccessHintTask(context);

                        }
                    }, 5000);
                    break;
                }
                case 1:
                    // On failure no preference is written and the progress dialog is closed at
                    // once.
                    GlobalApp.sendAnalytics("参数设置","设置WIFI名称","设置失败");
                    DialogUtils.closeProgressWindowsDialog();
                    DialogUtils.showWindowForSetFailHintTask(context, context.getString(R.string.settings_wifi_username_or_password_modify_dialog_failure));
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Keeps the clear button and the Complete button in step with the edit field's contents.
     */
    class SearchWather implements TextWatcher {
        private EditText editText;

        public SearchWather(EditText eidttext) {
            this.editText = eidttext;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            // Only the field's length is counted, not the prefix. It is captured as final for use
            // in the later camera callback.
            final int count = editText.getText().toString().length();
            if (count == 0) {
                clean_btn.setVisibility(View.INVISIBLE);
            } else {
                clean_btn.setVisibility(View.VISIBLE);
            }
            // Each text change starts a camera SSID request. The callback re-reads the field when
            // it runs, so it compares the latest text, while count stays as it was at this change.
            property.getCameraSsid(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object o) {
                    mHandler.post(() -> {
                        String ssid = (String) o;
                        if (ssid != null) {
                            String input = prefix_tv.getVisibility() == View.VISIBLE ? prefix_tv.getText().toString() + cameraName.getText().toString()
                                    : cameraName.getText().toString();
                            // With prefix "P_" and SSID "P_cam", a field of "cam" equals the SSID
                            // and hides the button. A field of "cam2" gives count 4 and shows it.
                            // An empty field, more than 30 characters or an unknown SSID also
                            // hides it.
                            if (ssid.equals(input)) {
                                right_tv_btn.setVisibility(View.GONE);
                            } else if (count > 0 && count <= 30) {
                                right_tv_btn.setVisibility(View.VISIBLE);
                            } else {
                                right_tv_btn.setVisibility(View.GONE);
                            }
                        } else {
                            right_tv_btn.setVisibility(View.GONE);
                        }
                    });

                }
            });

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Reads the combined name and calls setCameraSsid on its own thread. The listener turns the
     * boolean result into message 0 or 1 for mHandler.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            String input = prefix_tv.getVisibility() == View.VISIBLE ? prefix_tv.getText().toString() + cameraName.getText().toString()
                    : cameraName.getText().toString();
            property.setCameraSsid(input,
                    new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object o) {
                            boolean fl = (boolean) o;
                            if (fl) {
                                mHandler.sendEmptyMessage(0);
                            } else {
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    });
        }
    }

}
