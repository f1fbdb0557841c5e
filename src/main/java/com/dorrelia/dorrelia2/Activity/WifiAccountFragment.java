/*
 * Edits the camera's WiFi network name (SSID) and writes it to the camera. onCreateView reads the
 * current SSID from CameraProperties and, when a product-type prefix applies, shows the prefix in
 * its own view so the user edits only the part after it. SearchWather strips any character other
 * than a letter, digit or underscore as the user types, and shows the complete button only when
 * the full name differs from the camera's and the edited part is 1 to 30 characters. Complete
 * starts MyThread after one second; MyThread writes the full name and reports to mHandler. On
 * success, mHandler saves the name and password to SharedPreferences, sends a shutdown where
 * supported, ends the SDK session and shows the success dialog after five seconds. Each step
 * rebuilds the full name from prefix_tv's visibility plus the EditText text.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties;
import com.dorrelia.dorrelia2.controller.sdkApi.SDKSession;
import com.dorrelia.dorrelia2.fuction.WifiCheck;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.WiFiUtils;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class WifiAccountFragment extends Fragment implements View.OnClickListener {
    private Timer inputTimer = new Timer();
    View rootView;
    private Context context;
    private LinearLayout backBtn;
    private TextView main_title, right_tv_btn, prefix_tv;
    private EditText cameraName;

    WifiManager manager;
    InputMethodManager inputManager;

    private LinearLayout clean_btn;
    private TextView hint_tv;

    CameraProperties property = new CameraProperties();

    @Override
    public void onDestroy() {
        super.onDestroy();
        inputTimer.cancel();

        // Both references are set only in onCreateView, so they are checked before the keyboard is
        // hidden.
        if (inputManager != null && inputManager.isActive() && cameraName != null) {
            inputManager.hideSoftInputFromWindow(cameraName.getWindowToken(), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(
                R.layout.camera_name_set, null);
        manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        cameraName = (EditText) rootView.findViewById(R.id.camera_name);
        // The watcher is attached before the initial setText below, so the loaded SSID is filtered
        // too and the button visibility is computed on load.
        cameraName.addTextChangedListener(new SearchWather(cameraName));
        inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

        main_title = (TextView) rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.wifi_name));

        right_tv_btn = (TextView) rootView.findViewById(R.id.right_tv_btn);
        right_tv_btn.setText(getString(R.string.complete));
        right_tv_btn.setOnClickListener(this);
        prefix_tv = (TextView) rootView.findViewById(R.id.prefix_tv);

        clean_btn = (LinearLayout) rootView.findViewById(R.id.clean_btn);
        clean_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraName.setText("");
            }
        });
        hint_tv = (TextView) rootView.findViewById(R.id.hint_tv);

        // Appending "" yields a String even when getCameraSsid returns null.
        String name = property.getCameraSsid()+"";
        // The prefix is shown only when isDorreLiaBssid rejects the connected BSSID and a product
        // type is set.
        if (!WiFiUtils.isDorreLiaBssid(manager.getConnectionInfo().getBSSID()) && StringUtils.isNotNull(SettingConfigUtils.VALUE_PRODUCT_TYPE)) {
            prefix_tv.setText(SettingConfigUtils.VALUE_PRODUCT_TYPE + "_");
            // prefix_tv is made visible before setText, because the watcher fired by setText reads
            // prefix_tv's visibility to build the full name.
            prefix_tv.setVisibility(View.VISIBLE);
            if (name != null) {
                // Drops the prefix from the edit box, e.g. with product type "AB" and SSID "AB_01"
                // the box shows "01"; an SSID without the prefix is shown whole.
                if (name.startsWith(SettingConfigUtils.VALUE_PRODUCT_TYPE + "_")) {
                    cameraName.setText(name.substring((SettingConfigUtils.VALUE_PRODUCT_TYPE + "_").length(), name.length()));
                } else {
                    cameraName.setText(name);
                }
            }
            // The hint string's "$$$$" placeholder is replaced by the product type.
            hint_tv.setText(getString(R.string.wifi_account_hint1).replace("$$$$", SettingConfigUtils.VALUE_PRODUCT_TYPE));
        } else {
            prefix_tv.setVisibility(View.GONE);
            if (name != null) {
                cameraName.setText(name);
            }
            hint_tv.setText(getString(R.string.wifi_account_hint));
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // The SSID is read again from the camera; an unchanged full name leaves at once,
                // and any edit brings up the give-up dialog first.
                String name = property.getCameraSsid();
                String CurrentName;
                if (prefix_tv.getVisibility() == View.VISIBLE) {
                    CurrentName = SettingConfigUtils.VALUE_PRODUCT_TYPE + "_" + cameraName.getText().toString();
                } else {
                    CurrentName = cameraName.getText().toString();
                }

                if (name != null && name.equals(CurrentName)) {
                    OptionActivity activity = ((OptionActivity) getActivity());
                    activity.replaceSettingFragment();
                } else {
                    DialogUtils.showWindowForGiveUpEdit(getActivity(), getActivity().getString(R.string.wifi_name));
                }
                break;
            case R.id.right_tv_btn:
                String CurrentName2;
                if (prefix_tv.getVisibility() == View.VISIBLE) {
                    CurrentName2 = SettingConfigUtils.VALUE_PRODUCT_TYPE + "_" + cameraName.getText().toString();
                } else {
                    CurrentName2 = cameraName.getText().toString();
                }

                // The 30-character limit here covers the full name including the prefix, while the
                // watcher counts only the edited part, e.g. "AB_" plus 28 typed characters is 31
                // and is rejected with a toast.
                if (CurrentName2.length() > 30) {
                    Toast.makeText(context, R.string.camera_name_limit, Toast.LENGTH_LONG).show();
                } else {
                    // The keyboard is hidden before the progress dialog opens.
                    if (inputManager != null && inputManager.isActive()) {
                        inputManager.hideSoftInputFromWindow(cameraName.getWindowToken(), 0);
                    }
                    DialogUtils.showProgressWindowsDailog(context);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            new MyThread().start();
                        }
                    }, 1000);
                }
                break;
            default:
                break;
        }
    }

    class MyThread extends Thread {
        public void run() {
            String CurrentName;
            // Builds the same full name as the click handler so the camera receives prefix plus
            // edited text.
            if (prefix_tv.getVisibility() == View.VISIBLE) {
                CurrentName = SettingConfigUtils.VALUE_PRODUCT_TYPE + "_" + cameraName.getText().toString();
            } else {
                CurrentName = cameraName.getText().toString();
            }
            boolean isSuccess = property.setCameraSsid(CurrentName);
            if (isSuccess) {
                mHandler.sendEmptyMessage(0);
            } else {
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Created on the main thread, so handleMessage runs on the UI thread; what 0 means
     * setCameraSsid succeeded, what 1 means it failed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    GlobalApp.sendAnalytics("参数设置", "设置WIFI名称",
                            "设置成功");
                    // On success the new SSID is saved under "wifi_ssid". The current camera
                    // password is stored under a key equal to the SSID (nothing if there is none),
                    // and "is_edit_wifi" + SSID is set to true.
                    SharedPreferences sp = context.getSharedPreferences("wifi_config", Context.MODE_PRIVATE);
                    String CurrentName;
                    if (prefix_tv.getVisibility() == View.VISIBLE) {
                        CurrentName = SettingConfigUtils.VALUE_PRODUCT_TYPE + "_" + cameraName.getText().toString();
                    } else {
                        CurrentName = cameraName.getText().toString();
                    }
                    sp.edit().putString("wifi_ssid", CurrentName).commit();
                    String password = property.getCameraPassword();
                    if (password != null) {
                        // The password is stored under a key equal to the new SSID; appending ""
                        // writes it as a String.
                        sp.edit().putString(CurrentName, password+"").commit();
                    }
                    sp.edit().putBoolean("is_edit_wifi" + CurrentName, true).commit();
                    // The shutdown property and session teardown run on a separate thread so they
                    // stay off the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (FunctionalManager.getinstance().isHasSHUTDOWN()) {
                                // 55312: camera shutdown property
                                property.setStringPropertyValue(55312, "2");
                            }
                            if (SDKSession.getSDKSession() != null) {
                                SDKSession.destroySession();
                            }
                        }
                    }).start();

                    // The progress dialog stays open for five seconds after success;
                    // WifiCheck.isUpdateFirmware is set in the same step that shows the success
                    // dialog.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            WifiCheck.isUpdateFirmware = true;
                            DialogUtils.closeProgressWindowsDialog();
                            DialogUtils.showWindowForEditSuccessHintTask(getActivity());
                        }
                    }, 5 * 1000);

                    break;
                case 1:
                    GlobalApp.sendAnalytics("参数设置", "设置WIFI名称",
                            "设置失败");
                    DialogUtils.closeProgressWindowsDialog();
                    // On failure nothing is written to SharedPreferences, and the edited text
                    // stays in the box.
                    DialogUtils.showWindowForSetFailHintTask(context, context.getString(R.string.settings_wifi_username_or_password_modify_dialog_failure));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Removes every character outside a-z, A-Z, 0-9 and underscore, e.g. "my cam-1" becomes
     * "mycam1"; the pattern is fixed, so compile does not throw here.
     */
    public String stringFilter(String s) throws PatternSyntaxException {
        String regEx;
        regEx = "[^a-zA-Z0-9_]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(s);
        return m.replaceAll("").trim();
    }

    class SearchWather implements TextWatcher {
        private EditText editText;

        public SearchWather(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence ss, int start, int before,
                                  int count) {
            // The text is read from the EditText rather than the callback argument, so it reflects
            // the whole current content.
            String editable = editText.getText().toString();
            String str = stringFilter(editable.toString());
            // setText runs only when filtering changed something; it fires this callback again,
            // and that second pass finds nothing to strip, so the recursion stops after one level.
            // The cursor is then moved to the end.
            if (!editable.equals(str)) {
                editText.setText(str);
                editText.setSelection(str.length());

            }

            // size counts only the edited part, without the prefix.
            int size = str.length();
            if (size == 0) {
                clean_btn.setVisibility(View.INVISIBLE);
            } else {
                clean_btn.setVisibility(View.VISIBLE);
            }

            String name = property.getCameraSsid();
            if (name != null) {// 获取原始的名称，如果改后的名称是一样的，则不显示完成按钮，反之显示完成按钮
                String CurrentName;
                if (prefix_tv.getVisibility() == View.VISIBLE) {
                    CurrentName = SettingConfigUtils.VALUE_PRODUCT_TYPE + "_" + cameraName.getText().toString();
                } else {
                    CurrentName = cameraName.getText().toString();
                }

                if (name.equals(CurrentName)) {
                    right_tv_btn.setVisibility(View.GONE);
                } else {
                    // The button is offered only for an edited part of 1 to 30 characters.
                    if (size > 0 && size <= 30) {
                        right_tv_btn.setVisibility(View.VISIBLE);
                    } else {
                        right_tv_btn.setVisibility(View.GONE);
                    }
                }
            } else {
                // When the camera reports no SSID, the complete button stays hidden.
                right_tv_btn.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
