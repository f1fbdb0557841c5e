/*
 * Lets the user change the camera's Wi-Fi password. The field is filled with the password read
 * from the camera, and SearchWather strips each edit to letters and digits, moves the clear and
 * eye buttons, and shows the complete button only for a changed 8 to 30 character value. Complete
 * shows a progress dialog, and a second later MyThread sends the password to the camera. The
 * camera's answer reaches mHandler as message 0 or 1. The back button compares the field with the
 * camera's password to choose between leaving and a discard prompt.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class WifiPasswordFragment extends Fragment implements OnClickListener {

    private Context context;
    View rootView;
    private EditText cameraPassword;
    private LinearLayout clean_btn;
    private LinearLayout eye_btn;
    private LinearLayout backBtn;
    private TextView main_title;
    private TextView right_tv_btn;
    /**
     * One timer per fragment. It runs the 400 ms show-keyboard task and is cancelled in onDestroy.
     */
    private Timer inputTimer = new Timer();
    WifiManager manager;

    CameraProperties property = CameraProperties.getInstance();

    /**
     * False means the field uses the hidden password variation, which matches the closed eye icon.
     */
    boolean PswIsShow = false;

    InputMethodManager inputManager;

    /**
     * Left and Right are the two positions of the eye button. nowMove starts at Left, the position
     * with no translation.
     */
    public static final int Left = 1;
    public static final int Right = 2;
    int nowMove = Left;

    /**
     * Handler() with no looper binds to the thread that creates the fragment, so the camera
     * callbacks post here to touch views and dialogs on that thread. Message 0 means the camera
     * accepted the new password and 1 means it refused.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    GlobalApp.sendAnalytics("参数设置", "设置WIFI密码",
                            "设置成功");
                    SharedPreferences sp = context.getSharedPreferences("wifi_config", Context.MODE_PRIVATE);
                    // Reads the field again at reply time and drops any double quote, so the
                    // stored value is what the field holds when the reply arrives.
                    final String PasswordStr = cameraPassword.getText().toString().replace("\"", "");

                    sp.edit().putString("last_password", PasswordStr).commit();

                    // Stores the password under a key equal to the SSID the camera reports.
                    // Because of the "" + concatenation, a null SSID gives the key "null".
                    property.getCameraSsid(new CameraProperties.RequestListener() {

                        @Override
                        public void onRequestFinish(final Object object) {
                            mHandler.post(() -> {
                                String cameraResult = (String) object;
                                sp.edit().putString("" + cameraResult, PasswordStr).commit();
                            });

                        }
                    });
                    // A second SSID request marks this SSID as edited, under "is_edit_wifi" plus
                    // the SSID.
                    property.getCameraSsid(new CameraProperties.RequestListener() {

                        @Override
                        public void onRequestFinish(final Object object) {
                            mHandler.post(() -> {
                                String cameraResult = (String) object;
                                sp.edit().putBoolean("is_edit_wifi" + cameraResult, true).commit();
                            });

                        }
                    });

                    // Only cameras that report the SHUTDOWN feature get this property write, and
                    // its result is ignored.
                    if (FunctionalManager.getCameraFeatureByKey("SHUTDOWN")) {
                        property.setStringPropertyValue(SettingConfigUtils.getShotDown(), "2", null);
                    }
                    WifiCheck.isUpdateFirmware = true;

                    // The progress dialog stays open for five more seconds before the success hint
                    // replaces it. The failure branch closes it at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.closeProgressWindowsDialog();
                            DialogUtils.showWindowForEditSuccessHintTask(context);
                        }
                    }, 5000);

                    break;
                case 1:
                    GlobalApp.sendAnalytics("参数设置", "设置WIFI密码",
                            "设置失败");
                    DialogUtils.closeProgressWindowsDialog();
                    DialogUtils.showWindowForSetFailHintTask(context,
                            context.getString(R.string.settings_wifi_username_or_password_modify_dialog_failure));
                    break;
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer drops the pending show-keyboard task if it has not yet run, and the
        // keyboard is hidden if it is up.
        inputTimer.cancel();
        if (inputManager != null && inputManager.isActive()) {
            if (cameraPassword != null) {
                inputManager.hideSoftInputFromWindow(cameraPassword.getWindowToken(), 0);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.camera_password_set, null);
        manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        cameraPassword = (EditText) rootView.findViewById(R.id.wifi_password);
        // Fills the field with the camera's current password on the main thread. That value is
        // also the baseline later used to hide the complete button and to decide on the discard
        // prompt.
        property.getCameraPassword(new CameraProperties.RequestListener() {

            @Override
            public void onRequestFinish(final Object object) {
                mHandler.post(() -> {
                    String result = (String) object;
                    cameraPassword.setText(result);
                });
            }
        });

        inputManager = (InputMethodManager) getContext().

                getSystemService

                        (Context.INPUT_METHOD_SERVICE);
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no copy, cut or paste menu appears for the field.
        cameraPassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }

            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }
        });

        // The watcher runs on every change, including programmatic setText calls such as the clear
        // button and the camera prefill.
        cameraPassword.addTextChangedListener(new SearchWather(cameraPassword));

        clean_btn = (LinearLayout) rootView.findViewById(R.id.clean_btn);
        clean_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraPassword.setText("");
            }
        });
        eye_btn = (LinearLayout) rootView.findViewById(R.id.eye_btn);
        ImageView eye_icon = (ImageView) rootView.findViewById(R.id.eye_icon);


        eye_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both states add TYPE_CLASS_TEXT to the password variation. PswIsShow
                // tracks which of the two input types is set now.
                if (PswIsShow) {
                    cameraPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD); // 隐藏密码
                    eye_icon.setImageResource(R.drawable.eye_close_icon);
                    PswIsShow = false;
                } else {
                    cameraPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // 显示密码
                    eye_icon.setImageResource(R.drawable.eye_open_icon);
                    PswIsShow = true;
                }

                Editable etable = cameraPassword.getText();
                // Changing the input type can reset the cursor, so it is moved back to the end of
                // the text.
                Selection.setSelection(etable, etable.length());
            }
        });

        // Waits 400 ms after the view is built before asking for the soft keyboard on the password
        // field.
        inputTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) cameraPassword
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(cameraPassword, 0);
            }
        }, 400);

        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

        main_title = (TextView) rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.wifi_password));

        right_tv_btn = (TextView) rootView.findViewById(R.id.right_tv_btn);
        right_tv_btn.setText(getString(R.string.complete));
        right_tv_btn.setOnClickListener(this);

        return rootView;
    }

    /**
     * Slides the eye button by its own width. Right moves it from 0 to width and Left moves it
     * back from width to 0. nowMove records the target so SearchWather can start an animation only
     * when the state must change.
     */
    private void eyeLeftRightAnim(int state) {
        switch (state) {
            case Left:
                AnimatorSet leftAnimatorSet = new AnimatorSet();
                leftAnimatorSet.playTogether(ObjectAnimator.ofFloat(eye_btn, "translationX", eye_btn.getWidth(), 0));
                leftAnimatorSet.setDuration(300).start();
                nowMove = Left;
                break;
            case Right:
                AnimatorSet rightAnimatorSet = new AnimatorSet();
                rightAnimatorSet.playTogether(ObjectAnimator.ofFloat(eye_btn, "translationX", 0, eye_btn.getWidth()));
                rightAnimatorSet.setDuration(300).start();
                nowMove = Right;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                // On back, the camera is asked for its password again. A match with the field
                // returns to the settings fragment. A mismatch, or a null reply, opens the
                // give-up-edit dialog.
                property.getCameraPassword(new CameraProperties.RequestListener() {

                    @Override
                    public void onRequestFinish(final Object object) {
                        mHandler.post(() -> {
                            String result = (String) object;
                            if (result != null && result.equals(cameraPassword.getText().toString())) {
                                ((OptionActivity) getActivity()).replaceSettingFragment();
                            } else {
                                DialogUtils.showWindowForGiveUpEdit(getActivity(),
                                        getActivity().getString(R.string.wifi_password));
                        }
                        });

                    }
                });
                break;
            case R.id.right_tv_btn:
                final String password = cameraPassword.getText().toString();
                // Both bounds are inclusive: 8 and 30 characters pass, while 7 or 31 show the
                // toast and send nothing.
                if (password.length() > 30 || password.length() < 8) {
                    Toast.makeText(context, R.string.password_limit, Toast.LENGTH_LONG).show();
                    return;
                }

                if (inputManager != null && inputManager.isActive()) {     //检查软键盘是否显示
                    if (cameraPassword != null) {
                        inputManager.hideSoftInputFromWindow(cameraPassword.getWindowToken(), 0);
                    }
                }
                DialogUtils.showProgressWindowsDailog(context);
                // The progress dialog appears first, and the request thread starts one second
                // later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new MyThread().start();
                    }
                }, 1000);
                break;
        }
    }

    /**
     * Reads the field on this worker thread and hands the camera's Boolean reply to mHandler as
     * message 0 for true or 1 for false.
     */
    class MyThread extends Thread {

        @Override
        public void run() {
            String password = cameraPassword.getText().toString();
            property.setCameraPassword(password, new CameraProperties.RequestListener() {

                @Override
                public void onRequestFinish(final Object object) {
                    boolean result = (Boolean) object;
                    if (result) {
                        mHandler.sendEmptyMessage(0);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });
        }

    }


    /**
     * Keeps the field to letters and digits and updates the clear button, eye position and
     * complete button after each change.
     */
    class SearchWather implements TextWatcher {
        private EditText editText;

        public SearchWather(EditText editText) {
            this.editText = editText;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than s, so the check uses the field's current text.
            String str = editText.getText().toString();

            //过滤文本
            String str1 = stringFilter(str.toString());

            // Writing the filtered text back runs this watcher again. On that pass the text
            // already equals its filtered form, so the recursion stops after one level. For
            // example, typing "ab-1" becomes "ab1" with the cursor at the end.
            if (!str.equals(str1)) {
                editText.setText(str1);
                editText.setSelection(str1.length());
            }

            final int len = str1.length();
            // An empty field hides the clear button and slides the eye right. Any text shows the
            // clear button and slides the eye back left. nowMove prevents the animation from
            // restarting on every keystroke.
            if (len == 0) {
                clean_btn.setVisibility(View.INVISIBLE);
                if (nowMove == Left) {
                    eyeLeftRightAnim(Right);
                }

            } else {
                clean_btn.setVisibility(View.VISIBLE);
                if (nowMove == Right) {
                    eyeLeftRightAnim(Left);
                }
            }

            // The camera is queried on each change. The complete button shows only when the reply
            // is non-null, differs from the field at reply time, and len (taken at change time) is
            // 8 to 30. For example, camera "abc12345" with field "abc123456" shows it, and editing
            // back to "abc12345" hides it.
            property.getCameraPassword(new CameraProperties.RequestListener() {

                @Override
                public void onRequestFinish(final Object object) {
                    mHandler.post(() -> {
                        String result = (String) object;
                        if (result != null) {
                            if (result.equals(cameraPassword.getText().toString())) {
                                right_tv_btn.setVisibility(View.GONE);
                            } else {
                                if (len >= 8 && len <= 30) {
                                    right_tv_btn.setVisibility(View.VISIBLE);
                                } else {
                                    right_tv_btn.setVisibility(View.GONE);
                                }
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

    //过滤文本
    public String stringFilter(String str) throws PatternSyntaxException {
        // The character class matches any character that is not an ASCII letter or digit, so "a
        // b_C9!" becomes "abC9".
        String regEx = "[^a-zA-Z0-9]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("").trim();
    }
}
