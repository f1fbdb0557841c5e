/*
 * Shows and changes the camera's two-way control mode (index 0 or 1) on an options page.
 * onCreateView builds the view and a language-specific HTML hint, then getDataUnit reads the
 * cached USBMULTI parameter into curIdx and updateSwitchStatus marks the matching icon. Tapping
 * the other mode stores the choice in setIdx, shows a progress dialog and, one second later, sends
 * it to the camera through CameraProperties. The result comes back to mHandler, which only then
 * commits setIdx into curIdx and refreshes the icons and the cached parameter.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class ControlModeFragment extends Fragment implements View.OnClickListener {
    private Context context;
    /**
     * Singleton used to send the mode change to the camera and receive its success flag.
     */
    CameraProperties property = CameraProperties.getInstance();
    View rootView;
    private LinearLayout backBtn;
    private TextView main_title;
    private LinearLayout mode_btn1, mode_btn2;
    private ImageView mode_icon1, mode_icon2;
    private TextView usb_hint_content;
    /**
     * Mode currently in effect, 0 or 1; only getDataUnit and a success message change it.
     */
    int curIdx = 0;
    /**
     * Mode requested by the last tap; it becomes curIdx only after the camera reports success.
     */
    int setIdx = 0;

    /**
     * Created during field initialization with the no-argument constructor, so it is bound to the
     * looper of the thread that constructs the fragment. The request listener posts what 0
     * (success) or 1 (failure) here, so the dialog and view updates run on that thread whatever
     * thread the listener runs on.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    DialogUtils.closeProgressWindowsDialog();
                    // Commit step, for example: tapping mode_btn2 sets setIdx to 1, and on success
                    // curIdx becomes 1 and updateSwitchStatus caches "0x01".
                    curIdx = setIdx;
                    updateSwitchStatus();
                    DialogUtils.showWindowForSetSuccessHintTask(context);
                    GlobalApp.sendAnalytics("参数设置", "设置控制模式", curIdx == 0 ? "飞控" : "PWM");
                    break;
                case 1:
                    // On failure curIdx is left alone, so the icons keep showing the previous
                    // mode.
                    DialogUtils.closeProgressWindowsDialog();
                    DialogUtils.showWindowForSetFailHintTask(context,
                            context.getString(R.string.set_fail_hint));
                    GlobalApp.sendAnalytics("参数设置", "设置控制模式", "设置失败");
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // context is only assigned in onCreateView; rootView supplies the window token used to
        // dismiss the keyboard.
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(
                R.layout.control_mode_set, null);
        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = (TextView) rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.settings_control_mode));
        mode_btn1 = (LinearLayout) rootView.findViewById(R.id.mode_btn1);
        mode_btn2 = (LinearLayout) rootView.findViewById(R.id.mode_btn2);
        mode_icon1 = (ImageView) rootView.findViewById(R.id.mode_icon1);
        mode_icon2 = (ImageView) rootView.findViewById(R.id.mode_icon2);
        mode_btn1.setOnClickListener(this);
        mode_btn2.setOnClickListener(this);
        usb_hint_content = (TextView) rootView.findViewById(R.id.usb_hint_content);
        // The value carries its own double quotes so it drops straight into the color= attribute
        // of each font tag.
        String fontColor = "\"#969696\"";
        String hint_des_content = "";
        // Language codes 1 to 5 each pick a hint text; any other code leaves the hint empty, so
        // the text view shows nothing.
        switch (GetDataUtils.getLanguageCode(context)) {
            case 1:
                hint_des_content ="<html><body><p><font color="
                        + fontColor + ">• Flight control mode: Through remote controller to switch mode, active the power button and WiFi button. " +
                        "This function requires specified flight control firmware.</font><br><font color="
                        + fontColor + ">• PWM mode: Through remote controller to to start/stop recording. " +
                        "This function requires a <a href=\"http://shop.example/remote-cable/\">Vidora remote control cable</a>.</font></p></body></html>";
                break;
            case 2:
                hint_des_content = "<html><body><p ><font color=" + fontColor + ">• 飞控模式可通过摇控器远程控制相机执行切换模式、按下电源键、按下WI-FI键基础功能操作，需配合指定的飞控固件。</font><br><font color="
                        + fontColor + ">• PWM模式可通过摇控器远程控制相机执行拍摄及停止拍摄，需配合使用<a href=\"http://shop.example/remote-cable/\">远程控制线</a>。</font></p></body></html>";
                break;
            case 3:
                hint_des_content = "<html><body><p><font color=" + fontColor + ">• 飛控模式可通過搖控器遠程控制相機執行切換模式、按下電源鍵、按下WI-FI鍵基礎功能操作，需配合指定的飛控固件。</font><br><font color="
                        + fontColor + ">• PWM模式可通過搖控器遠程控制相機執行拍攝及停止拍攝，需配合使用<a href=\"http://shop.example/remote-cable/\">遠程控制線</a>。</font></p></body></html>";
                break;
            case 4:
                hint_des_content ="<html><body><p><font color="
                        + fontColor + ">• Mode de contrôle de vol: Via la télécommande pour changer de mode, activez le bouton d'alimentation " +
                        "et le bouton WiFi. Cette fonction nécessite un microprogramme de contrôle de vol spécifié.</font><br><font color="
                        + fontColor + ">• Mode PWM: Via la télécommande pour démarrer / arrêter l'enregistrement. Cette fonction nécessite un " +
                        "<a href=\"http://shop.example/remote-cable/\">câble de commande à distance Vidora</a>.</font></p></body></html>";
                break;
            case 5:
                hint_des_content ="<html><body><p><font color="
                        + fontColor + ">• Flugkontrollmodus: Durch Fernbedienung zum Umschalten des Modus, und den Netzschalter und die WiFi-Taste zu " +
                        "Aktivieren. Diese Funktion erfordert eine spezifizierte Flugkontroll-Firmware. </font><br><font color="
                        + fontColor + ">• PWM-Modus: Durch die Fernbedienung zum Starten / Stoppen der Aufnahme. Diese Funktion benötigt ein " +
                        "<a href=\"http://shop.example/remote-cable/\">Vidora Fernbedienungskabel</a>.</font></p></body></html>";
                break;
            default:
                break;
        }
        // The shop link goes to the debug profile's address when one is set.
        String shopUrl = GetDataUtils.getProfileString(context, "ControlModeCableShopUrl");
        if (StringUtils.isNotNull(shopUrl)) {
            hint_des_content = hint_des_content.replace("http://shop.example/remote-cable/", shopUrl);
        }
        // Without LinkMovementMethod the anchor in the HTML would render but taps on it would do
        // nothing.
        usb_hint_content.setMovementMethod(LinkMovementMethod.getInstance());
        usb_hint_content.setText(Html.fromHtml(
                hint_des_content, null, null));
        // Runs after the icon views are looked up, because updateSwitchStatus changes their
        // visibility.
        getDataUnit();
        return rootView;
    }

    //获取设置项参数
    private void getDataUnit() {
        String usbMulti = UIDisplayResource.getinstance().getParameter().getUSBMULTI();
        // Falls back to "0x00" both when the cached value is empty and when the camera lacks the
        // USBMULTI feature, so such cameras always show mode 0.
        if (!StringUtils.isNotNull(usbMulti) || !FunctionalManager.getCameraFeatureByKey("USBMULTI")) {
            usbMulti = "0x00";
        }
        switch (usbMulti) {
            case "0x00":
                curIdx = 0;
                break;
            case "0x01":
                curIdx = 1;
                break;
            // Any other string, for example "0x02", is also shown as mode 0.
            default:
                curIdx = 0;
                break;
        }
        updateSwitchStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Requires the host activity to be OptionActivity, which swaps this page back for the
            // settings list.
            case R.id.backBtn:
                ((OptionActivity) getActivity()).replaceSettingFragment();
                break;
            case R.id.mode_btn1:
                // Tapping the mode already in effect sends no request.
                if (curIdx == 0) {
                    return;
                }
                setIdx = 0;
                DialogUtils.showProgressWindowsDailog(context);
                // The request goes out 1000 ms after the progress dialog appears. setIdx is read
                // when the runnable runs, not at tap time, so the last tap made within that second
                // decides the value sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Sends setIdx as a plain decimal string, "0" or "1", unlike the
                        // "0x0"-prefixed form kept in the cached parameter.
                        property.setStringPropertyValue(
                                SettingConfigUtils.getUsbMulti(), setIdx + "",
                                new CameraProperties.RequestListener() {
                                    @Override
                                    public void onRequestFinish(Object value) {
                                        // The listener's result is cast to boolean: true posts
                                        // message 0, false posts message 1.
                                        boolean set_flag = (boolean) value;
                                        if (set_flag) {
                                            mHandler.sendEmptyMessage(0);
                                        } else {
                                            mHandler.sendEmptyMessage(1);
                                        }
                                    }
                                });
                    }

                }, 1000);
                break;
            // Same flow as mode_btn1, but requests mode 1.
            case R.id.mode_btn2:
                if (curIdx == 1) {
                    return;
                }
                setIdx = 1;
                DialogUtils.showProgressWindowsDailog(context);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        property.setStringPropertyValue(
                                SettingConfigUtils.getUsbMulti(), setIdx + "",
                                new CameraProperties.RequestListener() {
                                    @Override
                                    public void onRequestFinish(Object value) {
                                        boolean set_flag = (boolean) value;
                                        if (set_flag) {
                                            mHandler.sendEmptyMessage(0);
                                        } else {
                                            mHandler.sendEmptyMessage(1);
                                        }
                                    }
                                });
                    }

                }, 1000);
                break;
            default:
                break;
        }
    }

    private void updateSwitchStatus() {
        // Keeps the cached parameter in the "0x0N" form that getDataUnit parses, for example
        // curIdx 0 gives "0x00". On first load this rewrites the value just read, or stores "0x00"
        // when the fallback was used.
        UIDisplayResource.getinstance().getParameter().setUSBMULTI("0x0" + curIdx);
        switch (curIdx) {
            case 0:
                // INVISIBLE rather than GONE keeps the unselected icon's space, so both rows keep
                // the same layout.
                mode_icon1.setVisibility(View.VISIBLE);
                mode_icon2.setVisibility(View.INVISIBLE);
                break;

            case 1:
                mode_icon1.setVisibility(View.INVISIBLE);
                mode_icon2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
