/*
 * Lets the user edit the camera's Wi-Fi password and apply it. The fragment loads the stored
 * password from CameraProperties into the field. A text watcher keeps the input to ASCII letters
 * and digits, and shows the "complete" button only for a changed password of 8 to 30 characters.
 * Pressing it shows a progress dialog and, one second later, runs MyThread, which calls
 * setCameraPassword off the main thread and posts the result to mHandler. On success the handler
 * saves the password to shared preferences, closes the SDK session on a worker thread and shows a
 * success hint after five seconds; on failure it shows a failure hint.
 */
package com.dorrelia.dorrelia2.Activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties;
import com.dorrelia.dorrelia2.controller.sdkApi.SDKSession;
import com.dorrelia.dorrelia2.fuction.WifiCheck;
import com.dorrelia.dorrelia2.utils.DialogUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class WifiPasswordFragment extends Fragment implements View.OnClickListener {

    private TextView right_tv_btn;
    private TextView main_title;
    private LinearLayout clean_btn;
    private LinearLayout eye_btn;
    private EditText cameraPassword;
    private Context context;
    /**
     * Holds the single delayed task that opens the soft keyboard; onDestroy cancels it, which
     * discards the task if it has not yet run.
     */
    private Timer inputTimer = new Timer();
    private LinearLayout backBtn;
    View rootView;
    CameraProperties property = new CameraProperties();
    /**
     * Starts false, so the first tap on the eye button switches the field to visible-password
     * input.
     */
    boolean PswIsShow = false;

    /**
     * Left and Right are the two positions eyeLeftRightAnim moves the eye button between; nowMove
     * records the last one so the watcher animates only when the position actually has to change.
     */
    public static final int Left = 1;
    public static final int Right = 2;
    int nowMove = Left;

    InputMethodManager inputManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
        inputTimer.cancel();

        if (inputManager != null && inputManager.isActive() && cameraPassword != null) {
            inputManager.hideSoftInputFromWindow(cameraPassword.getWindowToken(), 0);
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        rootView = LayoutInflater.from(context).inflate(R.layout.camera_password_set, null);

        manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        cameraPassword = (EditText) rootView.findViewById(R.id.wifi_password);

        String password = property.getCameraPassword();
        // A null stored password is shown as an empty field.
        cameraPassword.setText(password == null ? "" : password);

        inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no copy, cut or paste menu appears for the password.
        cameraPassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });

        // The watcher is attached after the initial setText, so the loaded password is neither
        // filtered nor used to set button visibility; until the first edit, those buttons keep
        // their layout state.
        cameraPassword.addTextChangedListener(new SearchWather(cameraPassword));

        clean_btn = (LinearLayout) rootView.findViewById(R.id.clean_btn);
        clean_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraPassword.setText("");
            }
        });

        eye_btn = (LinearLayout) rootView.findViewById(R.id.eye_btn);
        final ImageView eye_icon = (ImageView) rootView.findViewById(R.id.eye_icon);
        eye_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PswIsShow) {
                    // setInputType can move the cursor, so the lines below put it back at the end
                    // of the text after each toggle.
                    cameraPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eye_icon.setImageResource(R.drawable.eye_close_icon);
                    PswIsShow = false;
                } else {
                    cameraPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eye_icon.setImageResource(R.drawable.eye_open_icon);
                    PswIsShow = true;
                }

                Editable etext = cameraPassword.getText();
                Selection.setSelection(etext, etext.length());

            }
        });

        // Runs once on the Timer's own thread, 400 ms after the view is built, to request the soft
        // keyboard for the password field.
        inputTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) cameraPassword.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(cameraPassword, 0);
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
     * Left slides eye_btn from one button width to the right back to translationX 0, and Right
     * slides it from 0 out by its own width. Each takes 300 ms and records the new position in
     * nowMove; any other value does nothing.
     */
    private void eyeLeftRightAnim(int ways) {
        switch (ways) {
            case Left:
                AnimatorSet animatorSetEye = new AnimatorSet();
                animatorSetEye.playTogether(ObjectAnimator.ofFloat(eye_btn,
                        "translationX",
                        eye_btn.getWidth(),
                        0.0f));
                animatorSetEye.setDuration(300).start();
                nowMove = Left;
                break;
            case Right:
                AnimatorSet animatorSetEye2 = new AnimatorSet();
                animatorSetEye2.playTogether(ObjectAnimator.ofFloat(eye_btn,
                        "translationX",
                        0.0f,
                        eye_btn.getWidth()));
                animatorSetEye2.setDuration(300).start();
                nowMove = Right;
                break;
            default:
                break;
        }
    }

    class SearchWather implements TextWatcher {

        private EditText editText;

        public SearchWather(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence ss, int start, int count, int after) {

        }

        /**
         * Rereads the whole field rather than the changed range. If filtering alters it, setText
         * re-enters this method with already filtered text, which the filter leaves unchanged, so
         * the recursion stops after one level. For example, typing "ab c!" leaves "abc" with the
         * cursor at 3.
         */
        @Override
        public void onTextChanged(CharSequence ss, int start, int before, int count) {
            String editable = editText.getText().toString();
            String str = stringFilter(editable.toString());

            if (!editable.equals(str)) {
                editText.setText(str);
                editText.setSelection(str.length());
            }

            int size = str.length();
            // An empty field hides the clear button and slides the eye right if it is still left;
            // any text shows it and slides the eye back.
            if (size == 0) //隐藏清除按钮
            {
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

            // The complete button shows only when a stored password exists, the text differs from
            // it and the filtered length is 8 to 30. With "abcdefgh" stored, "abcdefg1" (8 chars)
            // shows it, while "abc" or the unchanged "abcdefgh" hides it.
            String password = property.getCameraPassword();

            if (password != null) {
                if (password.equals(cameraPassword.getText().toString())) {
                    right_tv_btn.setVisibility(View.GONE);
                } else {
                    if ((size >= 8)
                            && (size <= 30)) {
                        right_tv_btn.setVisibility(View.VISIBLE);
                    } else {
                        right_tv_btn.setVisibility(View.GONE);
                    }
                }
            } else {
                right_tv_btn.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    WifiManager manager;
    /**
     * Receives MyThread's result on the thread the Handler was created on: what 0 means
     * setCameraPassword succeeded, 1 means it failed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6eWIFI\u5bc6\u7801",
                            "\u8bbe\u7f6e\u6210\u529f");
                    SharedPreferences sp = context.getSharedPreferences("wifi_config",
                            Context.MODE_PRIVATE);
                    // Removes any double quotes, then saves the password under "last_password" and
                    // under the camera SSID. It also saves an is_edit_wifi flag for that SSID. A
                    // null SSID becomes the text "null" in both keys. Each commit writes
                    // synchronously.
                    String PasswordStr = cameraPassword.getText().toString().replace("\"", "");

                    sp.edit().putString("last_password", PasswordStr).commit();
                    sp.edit().putString(property.getCameraSsid() + "", PasswordStr).commit();

                    sp.edit().putBoolean("is_edit_wifi" + property.getCameraSsid(), true).commit();

                    // On a worker thread, writes "2" to property 55312 when FunctionalManager
                    // reports isHasSHUTDOWN, then destroys the SDK session if one exists.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (FunctionalManager.getinstance().isHasSHUTDOWN()) {
                                property.setStringPropertyValue(55312, "2");
                            }
                            if (SDKSession.getSDKSession() != null) {
                                SDKSession.destroySession();
                            }
                        }
                    }).start();

                    // The success hint appears only after 5000 ms; the progress dialog stays open
                    // until then, when WifiCheck.isUpdateFirmware is also set.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            WifiCheck.isUpdateFirmware = true;
                            DialogUtils.closeProgressWindowsDialog();
                            DialogUtils.showWindowForEditSuccessHintTask(context);
                        }
                    }, 5000);
                    break;
                // Failure closes the progress dialog at once and shows the modify-failure message.
                case 1:
                    GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6eWIFI\u5bc6\u7801",
                            "\u8bbe\u7f6e\u5931\u8d25");
                    DialogUtils.closeProgressWindowsDialog();
                    DialogUtils.showWindowForSetFailHintTask(context,
                            context.getString(R.string.settings_wifi_username_or_password_modify_dialog_failure));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving with an unchanged password returns straight to the settings fragment. A
            // changed password, or no stored one, opens the give-up-edit dialog instead. The cast
            // requires the host activity to be OptionActivity.
            case R.id.backBtn:
                String password = property.getCameraPassword();
                if (password == null || !password.equals(cameraPassword.getText().toString())) {
                    DialogUtils.showWindowForGiveUpEdit(getActivity(), getActivity().getString(R.string.wifi_password));
                } else {
                    OptionActivity optionActivity = (OptionActivity) getActivity();
                    optionActivity.replaceSettingFragment();
                }
                break;
            case R.id.right_tv_btn:
                // Checks the same 8 to 30 range as the watcher, so a value outside it shows
                // password_limit in a Toast and is never sent.
                String temp = cameraPassword.getText().toString();
                if ((temp.length() > 30)
                        || (temp.length() < 8)) {
                    Toast.makeText(context, R.string.password_limit, Toast.LENGTH_LONG).show();
                } else {
                    // Hides the keyboard before the progress dialog; MyThread starts 1000 ms later
                    // on the main thread's Handler.
                    if (inputManager != null && inputManager.isActive() && cameraPassword != null) {
                        inputManager.hideSoftInputFromWindow(cameraPassword.getWindowToken(), 0);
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

    /**
     * Reads the field and calls setCameraPassword off the main thread, then reports the boolean
     * result through mHandler as message 0 or 1.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            String tempPassword = cameraPassword.getText().toString();
            boolean isSuccess = property.setCameraPassword(tempPassword);
            if (isSuccess) {
                mHandler.sendEmptyMessage(0);
            } else {
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Deletes every character that is not an ASCII letter or digit, then trims. For example, "Pa
     * ss-12" becomes "Pass12". The pattern is compiled anew on each call.
     */
    public String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9]";//其他需要，直接修改正则表达式就行
        Pattern p = Pattern.compile(regEx);
        return p.matcher(str).replaceAll("").trim();
    }
}
