/*
 * Lets the user pick one of two USB working modes for the connected camera, with a
 * language-specific HTML hint shown beneath the choices. onCreateView builds the screen, then
 * getDataUnit reads the cached mode string and marks the matching button. A tap on the other mode
 * stores the target in setIdx, shows a progress dialog and, one second later, sends the request
 * through CameraProperties. The result comes back as a message to mHandler. On success it commits
 * setIdx to curIdx and redraws; on failure it leaves curIdx unchanged and shows a failure hint.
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

public class USBMultiFragment extends Fragment implements View.OnClickListener {
    View rootView;
    private Context context;
    private LinearLayout backBtn, mode_btn1, mode_btn2;
    private TextView main_title,usb_hint_content;
    private ImageView mode_icon1, mode_icon2;

    /**
     * Shared CameraProperties instance through which both mode buttons send their request.
     */
    CameraProperties property = CameraProperties.getInstance();
    /**
     * Index of the mode currently marked on screen and mirrored into the cached parameter: 0 for
     * the first button, 1 for the second.
     */
    int curIdx = 0;
    /**
     * Mode asked for by a pending request; it becomes curIdx only once the camera reports success.
     */
    int setIdx = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides any soft keyboard still attached to this screen's window as the fragment is
        // destroyed.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.usb_multi_set, null);
        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = (TextView) rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.setting_page_usb_multi_title));
        mode_btn1 = (LinearLayout) rootView.findViewById(R.id.mode_btn1);
        mode_btn2 = (LinearLayout) rootView.findViewById(R.id.mode_btn2);
        mode_icon1 = (ImageView) rootView.findViewById(R.id.mode_icon1);
        mode_icon2 = (ImageView) rootView.findViewById(R.id.mode_icon2);
        mode_btn1.setOnClickListener(this);
        mode_btn2.setOnClickListener(this);
        usb_hint_content = (TextView) rootView.findViewById(R.id.usb_hint_content);
        // hint text chosen by the app language
        String strDESCRIPTION;
        // Codes 1 to 5 each select a fixed HTML snippet of two bulleted lines, the second holding
        // a link to a cable page; any other code leaves the hint empty.
        switch (GetDataUtils.getLanguageCode(context)) {
            case 1:
                strDESCRIPTION = "<html><body>"+
                        "<p><font color=\"#969696\">" + "• " + "Under PC connection mode, the camera will be automatically recognized as an USB device when connecting the PC" + "</font>" + "<br>"
                        + "<font color=\"#969696\">" + "• " + "Under remote mode, you can remote control the camera to start/stop shooting. A "+ "<a href=\"http://shop.camera-vendor.example/remote-cable/\">" + "remote cable" + "</a>" + " will be needed for this function." + "</font>" + "<"
                        + "/p>" + "</body></html>";
                break;
            case 2:
                strDESCRIPTION = "<html><body>" +
                        "<p ><font color=\"#969696\">" + "\u2022 " + "PC连接模式下，连接电脑将自动识别为USB设备" + "</font>" + "<br>"
                        + "<font color=\"#969696\">" + "\u2022 "
                        + "远程模式用于远程控制相机执行拍摄及停止拍摄，需配合使用" + "<a href=\"http://shop.camera-vendor.example/remote-cable/\">" + "远程控制线"
                        + "</a>" + "</font><" + "/p>" + "</body></html>";
                break;
            case 3:
                strDESCRIPTION = "<html><body>" +
                        "<p>" + "<font color=\"#969696\">" + "• " + "PC連接模式下，連接電腦將自動識別為USB設備" + "</font>" + "<br>"
                        + "<font color=\"#969696\">" + "• "
                        + "遠程模式用於遠程控制相機執行拍攝及停止拍攝，需配合使用" + "<a href=\"http://shop.camera-vendor.example/remote-cable/\">" + "遠程控制線" + "</a>" + "</font>" + "<"
                        + "/p>" + "</body></html>";
                break;
            case 4:
                strDESCRIPTION = "<html><body>"+
                        "<p><font color=\"#969696\">" + "• " + "En mode de connexion PC, la caméra sera automatiquement reconnu comme un périphérique USB lors de la connexion du PC" + "</font>" + "<br>"
                        + "<font color=\"#969696\">" + "• " + "En mode à distance, vous pouvez contrôler à distance l'appareil photo pour démarrer/arrêter l'enregistrement. Un "+ "<a href=\"http://shop.camera-vendor.example/remote-cable/\">" + "câble à distance" + "</a>" + " sera nécessaire pour cette fonction." + "</font>" + "<"
                        + "/p>" + "</body></html>";
                break;
            case 5:
                strDESCRIPTION = "<html><body>"+
                        "<p><font color=\"#969696\">" + "• " + "Unter PC-Verbindungsmodus, PC Verbindung wird automatisch auf USB-Geräte erkannt." + "</font>" + "<br>"
                        + "<font color=\"#969696\">" + "• " + "Fernmodus ist für die Fernbedienung um die Aufnahme zu bedienen, damit braucht es ein "+ "<a href=\"http://shop.camera-vendor.example/remote-cable/\">" + "Fernkabel" + "</a>." + "</font>" + "<"
                        + "/p>" + "</body></html>";
                break;
            default:
                // An empty text renders an empty hint and makes the later link replacement change
                // nothing.
                strDESCRIPTION = "";
                break;
        }
        // The shop link goes to the debug profile's address when one is set.
        String shopUrl = GetDataUtils.getProfileString(context, "UsbMultiCableShopUrl");
        if (StringUtils.isNotNull(shopUrl)) {
            // Replaces every occurrence of the built-in link address, so the anchor in the chosen
            // snippet points to the profile value instead.
            strDESCRIPTION = strDESCRIPTION.replace("http://shop.camera-vendor.example/remote-cable/", shopUrl);
        }
        usb_hint_content.setMovementMethod(LinkMovementMethod.getInstance());//设置该行代码后才能点击超链接！
        // No image getter or tag handler is supplied, so only the tags Html handles itself affect
        // the rendered hint.
        usb_hint_content.setText(Html.fromHtml(strDESCRIPTION, null, null));//显示
        // Must run after the icon views are looked up, because it ends in updateSwitchStatus,
        // which sets their visibility.
        getDataUnit();
        return rootView;
    }

    /**
     * Derives curIdx from the cached USB mode string. The value is forced to "0x00" when it is
     * empty or the camera lacks the USBMULTI feature; "0x01" maps to 1 and anything else maps to
     * 0. For example, a cached "0x01" with the feature present gives 1. A cached "0x02" gives 0,
     * and updateSwitchStatus then writes "0x00" back.
     */
    private void getDataUnit() {
        UIDisplayResource.getinstance();
        String val = UIDisplayResource.getParameter().getUSBMULTI();
        if((!StringUtils.isNotNull(val)) || !FunctionalManager.getCameraFeatureByKey("USBMULTI")){
            val = "0x00";
        }
        switch (val){
            case "0x00":
                curIdx = 0;
                break;
            case "0x01":
                curIdx =1;
                break;
            default:
                curIdx = 0;
                break;
        }
        updateSwitchStatus();
    }

    /**
     * Back returns to the settings list through the host OptionActivity. A tap on the mode already
     * marked returns at once, so no dialog or request starts for it.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                ((OptionActivity) getActivity()).replaceSettingFragment();
                break;
            case R.id.mode_btn1:
                if(curIdx==0){
                    return;
                }
                // Set before the delay, so the runnable, the listener and the success branch of
                // mHandler all read this target.
                setIdx = 0;
                DialogUtils.showProgressWindowsDailog(context);
                // The request is posted to the click thread's looper and sent 1000 ms after the
                // progress dialog appears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The camera receives the plain index as text, "0" or "1", not the "0x0"
                        // form kept in the cached parameter.
                        property.setStringPropertyValue(SettingConfigUtils.getUsbMulti(), ""+setIdx, new CameraProperties.RequestListener(){
                            @Override
                            public void onRequestFinish(Object obj) {
                                // The result is cast to boolean. True is passed to mHandler as
                                // message 0 and false as message 1.
                                if ((boolean)obj) {
                                    mHandler.sendEmptyMessage(0);
                                } else {
                                    mHandler.sendEmptyMessage(1);
                                }
                            }
                        });

                    }
                }, 1000);

                break;
            case R.id.mode_btn2:
                if(curIdx==1){
                    return;
                }
                // Same flow as the first button, with target 1.
                setIdx = 1;
                DialogUtils.showProgressWindowsDailog(context);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        property.setStringPropertyValue(SettingConfigUtils.getUsbMulti(), ""+setIdx, new CameraProperties.RequestListener(){
                            @Override
                            public void onRequestFinish(Object obj) {
                                if ((boolean)obj) {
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

    /**
     * The no-argument constructor binds this handler to the looper of the thread that constructs
     * the fragment. The dialog, icon and cache changes below therefore run there rather than
     * inside the request listener.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    DialogUtils.closeProgressWindowsDialog();
                    // curIdx changes only here, so a failed request leaves the previous mode both
                    // marked and cached.
                    curIdx = setIdx;
                    updateSwitchStatus();
                    DialogUtils.showWindowForSetSuccessHintTask(context);
                    // The analytics label is one of two fixed strings, chosen by whether the
                    // committed index is 0.
                    GlobalApp.sendAnalytics("参数设置", "设置USB工作模式", curIdx==0?"PC连接模式":"远程模式");
                    break;
                case 1:
                    DialogUtils.closeProgressWindowsDialog();
                    DialogUtils.showWindowForSetFailHintTask(context,context.getString(R.string.set_fail_hint));
                    GlobalApp.sendAnalytics("参数设置", "设置USB工作模式", "设置失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Writes curIdx back to the cached parameter as "0x0" plus the digit (for example, 1 becomes
     * "0x01"), the same form getDataUnit parses. It then shows only the matching check icon. An
     * index other than 0 or 1 still updates the cache but changes no icon.
     */
    private void updateSwitchStatus(){
        UIDisplayResource.getinstance();
        UIDisplayResource.getParameter().setUSBMULTI("0x0"+curIdx);
        switch (curIdx){
            case 0:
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
