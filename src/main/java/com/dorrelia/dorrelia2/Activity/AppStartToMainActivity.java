package com.dorrelia.dorrelia2.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraAction;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.sbcapp.SdkApi.SDKEvent;
import com.dorrelia.dorrelia2.CustomView.customDialog.Effectstype;
import com.dorrelia.dorrelia2.CustomView.customDialog.NiftyDialogBuilder;
import com.dorrelia.dorrelia2.Fragment.AboutFragment;
import com.dorrelia.dorrelia2.Fragment.ConnectSettingsFragment;
import com.dorrelia.dorrelia2.Fragment.CourseFragment;
import com.dorrelia.dorrelia2.Fragment.FeedbackFragment;
import com.dorrelia.dorrelia2.Fragment.HomePageFragment;
import com.dorrelia.dorrelia2.Fragment.IFlightCameraSettingsFragment;
import com.dorrelia.dorrelia2.Fragment.LocalPhotosFragment;
import com.dorrelia.dorrelia2.Fragment.MenuFragment;
import com.dorrelia.dorrelia2.Fragment.RCDualSettingsFragment;
import com.dorrelia.dorrelia2.Fragment.RCFivePlusSettingsFragment;
import com.dorrelia.dorrelia2.Fragment.RCFiveSettingsFragment;
import com.dorrelia.dorrelia2.Fragment.RCThumb2SettingsFragment;
import com.dorrelia.dorrelia2.Fragment.RCThumbProSettingsFragment;
import com.dorrelia.dorrelia2.Fragment.SplitHDSettingsFragment;
import com.dorrelia.dorrelia2.Fragment.TechnicalSupportFragment;
import com.dorrelia.dorrelia2.IPCamViewer.CameraCommand;
import com.dorrelia.dorrelia2.IPCamViewer.GetRTPS_AV1;
import com.dorrelia.dorrelia2.IPCamViewer.SendCommandUtil;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.ScopeCamLite.CommandsHelp;
import com.dorrelia.dorrelia2.ScopeCamLite.WiFiConfig;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.ResponseEntity;
import com.dorrelia.dorrelia2.adapter.ConnectRecordBin;
import com.dorrelia.dorrelia2.adapter.FirmwareDeviceAdapter;
import com.dorrelia.dorrelia2.adapter.FirmwareVersionBean;
import com.dorrelia.dorrelia2.asynctask.CheckAllFirmwareVersion;
import com.dorrelia.dorrelia2.asynctask.CheckNewAppVersion;
import com.dorrelia.dorrelia2.asynctask.CheckNewFirmwareVersion;
import com.dorrelia.dorrelia2.asynctask.GetAppStartAd;
import com.dorrelia.dorrelia2.asynctask.MyDownLoadTask;
import com.dorrelia.dorrelia2.GCMRegisterSNS;
import com.dorrelia.dorrelia2.common.Constans;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.fuction.WifiCheck;
import com.dorrelia.dorrelia2.pickerview.ClipViewPager;
import com.dorrelia.dorrelia2.pickerview.ScalePageTransformer;
import com.dorrelia.dorrelia2.slidingmenu.SlidingMenu;
import com.dorrelia.dorrelia2.sorcket.CommandsJsonData;
import com.dorrelia.dorrelia2.sorcket.CommandsServiceClient;
import com.dorrelia.dorrelia2.sorcket.DataServiceClient;
import com.dorrelia.dorrelia2.utils.AppLogUtils;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.FirmWareUtil;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.LogUtil;
import com.dorrelia.dorrelia2.utils.LruCacheUtil;
import com.dorrelia.dorrelia2.utils.PhoneConnNetwork;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.SysDataUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;
import com.dorrelia.dorrelia2.utils.WiFiUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all state lives in instance fields shared by the handlers, the dialogs and background
 * callbacks. The selected product is read from mHomePageFragment.currentProduct, and the product
 * reported or assumed for the camera goes into the static SettingConfigUtils.VALUE_PRODUCT_TYPE.
 * Several methods compare the two, so both must be set before the connection steps that read them.
 */
public class AppStartToMainActivity extends AppCompatActivity{

    /**
     * Fallback value for "last_password" when the wifi_config preferences hold none. initData
     * copies it under the last SSID key in that case.
     */
    public static final String DEFAULT_PASSWORD = "1234567890";
    /**
     * CONNECT_SUCCESS and CONNECT_FAIL are the message codes the SDK retry task in
     * startPrepareSession sends to appStartHandler when it ends.
     */
    public static final int CONNECT_SUCCESS = 1;
    public static final int CONNECT_FAIL = 2;
    /**
     * Message code for the stream path in appStartHandler. It is negative, like
     * DORRELIA_VERSION_LOW, and distinct from it.
     */
    public static final int TO_SCOPE_4k_OTHER = -2;
    /**
     * Private message code for appStartHandler, sent by checkVersionLimit when
     * checkDorreLia2Version reports a low version.
     */
    private static final int DORRELIA_VERSION_LOW = -1;
    /**
     * Boolean key in the "CommonConfig" preferences. Once it is stored as true,
     * checkDorreLia2Version returns false without looking at the version.
     */
    private final String RUMCAM2_LOW_KEY = "dorrelia2_version_low";
    /**
     * Countdown in seconds, shared across instances because it is static. onCreate sets it to 6
     * when the intent carries MainClassBack, and task lowers it once a second until it reaches
     * zero.
     */
    public static int cushionTime;
    private Timer timer;
    /**
     * Set when the helmet branch of mScopeCamLiteandler opens MainHitSCL. onResume resets it to
     * false on the next return to this screen.
     */
    private boolean isHelCameraBack=false;
    Handler mScopeCamLiteandler;
    /**
     * Version name returned by the camera on the command-chain path. It is read twice: when
     * choosing the next command, and later when choosing which main screen to open.
     */
    private String curScopeCamVerName="";
    boolean EditWifiReconnect;
    /**
     * Declared final and assigned in the constructor, so it exists before onCreate runs and can be
     * passed to GetRTPS_AV1 and used by the worker thread.
     */
    public final Handler appStartHandler;
    /**
     * Static flag that other screens can set. When onResume finds it true, it clears it and starts
     * initCamera again. onCreate also resets it to false.
     */
    public static boolean backAppToConnectWiFi;
    /**
     * lastConnssid and last_password are loaded by initData from wifi_config. "none" marks that no
     * SSID was ever saved.
     */
    private String lastConnssid;
    private String last_password;
    /**
     * Read from "ISAUTO_MODE" in wifi_config and true when the key is absent.
     */
    public boolean isAutoMode;
    public SlidingMenu menu;
    /**
     * Main-thread receiver for firmware check results (0, 1, 2), download progress and results (3,
     * 4, 5), the app-version result (11), ping outcomes (97, 98), red-point refresh (99) and log
     * lines (999).
     */
    Handler mHandler;
    /**
     * Assigned on the executor thread inside startPrepareSession and set to null by
     * appStartHandler on CONNECT_FAIL. The CONNECT_SUCCESS branch checks it for null before use.
     */
    MyCamera currentCamera;
    /**
     * Page fragments are created lazily by switchItemPageView, except CourseFragment, which is
     * rebuilt on each selection. Fragments that are never opened stay null, so callers check them
     * before use.
     */
    public TechnicalSupportFragment mTechnicalSupportFragment;
    CourseFragment mCourseFragment;
    public FeedbackFragment mFeedbackFragment;
    public AboutFragment mAboutFragment;
    public IFlightCameraSettingsFragment mIFlightCameraSettingsFragment;
    public HomePageFragment mHomePageFragment;
    /**
     * Created once by initUpload with MyHander as its target, so SDK upload events arrive on the
     * main thread. A later initUpload reuses it and does not register the listeners again.
     */
    private SDKEvent sdkEvent;
    /**
     * The three footers of the find-firmware dialog: a single action button, a continue/cancel
     * pair, and the progress bar. Only one is made visible at a time; the click handlers toggle
     * them.
     */
    View bottom_load_layout, bottom_double_layout, bottom_single_layout;
    MyDownLoadTask mDownLoadTask;
    /**
     * Progress bar in the current find-firmware dialog. mHandler message 3 writes download
     * progress into it, and a tap on it pauses the download.
     */
    ProgressBar notificationProgress;
    NiftyDialogBuilder findFirmwareBuilder;
    /**
     * Holds the camera-choice dialog. showFirmwareUpgradeDialog replaces it on each call, and
     * showFindFirmwareDialog and clearDialog dismiss it.
     */
    public NiftyDialogBuilder firmwareUpgradeBuilder;
    int sWidth;
    /**
     * Main-thread receiver for the firmware upload. It gets SDK events through sdkEvent and error
     * text from UpdateFW as message 999.
     */
    Handler MyHander;
    public RCFiveSettingsFragment mRCFiveSettingsFragment;
    public RCDualSettingsFragment mRCDualSettingsFragment;
    public RCFivePlusSettingsFragment mRCFivePlusSettingsFragment;
    public SplitHDSettingsFragment mSplitHDSettingsFragment;
    public RCThumbProSettingsFragment mRCThumbProSettingsFragment;
    public RCThumb2SettingsFragment mRCThumb2SettingsFragment;
    LocalPhotosFragment mLocalPhotosFragment;
    public MenuFragment mMenuFragment;
    /**
     * The fragment last committed to the main area by switchItemPageView. switchItemPageView
     * compares against it to skip a redundant replace, and onBackPressed decides where Back goes
     * from it.
     */
    Fragment currentFragment;
    ConnectSettingsFragment mConnectSettingsFragment;
    /**
     * Both are singletons fetched again by initUpload and CONNECT_SUCCESS. cameraProperties stays
     * null until one of those runs, so checkVersionLimit and setCameraDate depend on that order.
     */
    private CameraAction cameraAction;
    private CameraProperties cameraProperties;
    /**
     * Cache for invokeFragmentManagerNoteStateNotSaved: the fragment controller object and its
     * noteStateNotSaved method, found by reflection on the first save.
     */
    private Object fragmentMgr;
    private Method noteStateNotSavedMethod;
    /**
     * Simple class names at which the superclass walk in invokeFragmentManagerNoteStateNotSaved
     * stops. The walk looks for the class that declares the mFragments field.
     */
    private String[] activityClassName = new String[]{"Activity", "FragmentActivity"};
    /**
     * Set to this at the start of onCreate. Dialogs, preferences helpers and intents use it, so it
     * is null for anything that runs before onCreate.
     */
    private Activity mContext;
    /**
     * Scheduled only from onCreate when returning from a main screen, and run by the daemon Timer
     * once a second.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            cushionTime--;
            // Cancelling at zero or below stops further runs. Starting from 6, the runs after 1 s
            // through 6 s lower it to 5, 4, 3, 2, 1 and 0, and the sixth run cancels the timer.
            if(cushionTime<=0){
                if(timer!=null){
                    timer.cancel();
                }
            }
        }
    };
    /**
     * wifiSp is "wifi_config", which holds the last SSID and password, per-SSID passwords,
     * connection records and app-version hint state. spconfig is "config", which holds debug-log,
     * sync and history flags.
     */
    SharedPreferences wifiSp, spconfig;
    /**
     * Describes the last firmware downloaded: its name, info JSON, the product type, BSSID and
     * version code it belongs to, and a hint flag. It is written when a download succeeds, in
     * mHandler case 5.
     */
    SharedPreferences mFirmwareVersionConfig;
    /**
     * Latest server firmware version for each product family, filled by checkFirmvareVersion. A
     * null field means the server has not yet reported that family. Non-null fields let
     * updateCheck show the version dialog without a new request.
     */
    public FirmwareVersionBean mCurrentFirmwareVersionDorreLia2 = null, mCurrentFirmwareVersionDorreLia3 = null, mCurrentFirmwareVersionDorreLiaSplit = null,
            mCurrentFirmwareVersionDorreLia2as = null, mCurrentFirmwareVersionDorreLiaScope = null, mCurrentFirmwareVersionDorreLia3s = null,
            mCurrentFirmwareVersionDorreLiaSplit2s = null, mCurrentFirmwareVersionDorreLia4k = null, mCurrentFirmwareVersionDorreLiaScopeCam4k = null;
    /**
     * Handles JSON replies from the command socket opened by startCheckDorreliaProConnection, on the
     * main thread. A reply with msg_id 257 and rval -3 shows the connection-failed window and
     * stops. Otherwise msg_id picks the step: 10000 sends the start-session request, 257 stores
     * the token and sends this phone's address, 261 opens MainPro, and 10001 shows the connection
     * failure. Malformed JSON or a missing msg_id is only logged.
     */
    private Handler anbaResponseHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The reply text arrives in msg.obj as a String. A message whose obj is null is
            // ignored.
            String msgData = (String) msg.obj;
            if (msgData != null) {
                try {
                    JSONObject jsonObj = new JSONObject(msgData);
                    // getInt throws JSONException when msg_id is missing or not numeric. The catch
                    // below logs it, so no step runs for that reply.
                    int msgIdNumber = jsonObj.getInt("msg_id");
                    // The raw text is searched first, so replies without an rval field skip the
                    // failure test and go straight to the msg_id switch.
                    if (msgData.contains("rval")) {
                        int rvalNumber = jsonObj.getInt("rval");
                        if (msgIdNumber == 257 && rvalNumber == -3) {
                            DialogUtils.closeConnectingDailog();
                            DialogUtils.showWindowForConnectionFailedDialog(mContext);
                            return;
                        }
                    }
                    switch (msgIdNumber) {
                        case 257:
                            // commit writes synchronously, so the stored product name is on disk
                            // before the token and Wi-Fi name that follow.
                            wifiSp.edit().putString("last_product1", "DORRELIA4").commit();
                            int tokenNum = jsonObj.getInt("param");
                            SharedPreferencesUtils.saveDataBySharedPreferences(mContext, "DorreLiaProConfig", "TOKEN", tokenNum);
                            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            if (wifiInfo != null) {
                                // getSSID returns the name wrapped in double quotes when it is
                                // valid UTF-8. Removing every quote character stores the bare
                                // name.
                                String networkName = wifiInfo.getSSID().replace("\"", "");
                                SharedPreferencesUtils.saveDataBySharedPreferences(mContext, "DorreLiaProConfig", "WIFINAME", networkName);
                                int ipAddressInt = wifiInfo.getIpAddress();
                                // WifiInfo reports the address as an int with the first octet in
                                // the low byte; intToIp turns it into dotted text for the request
                                // that follows.
                                String ipAddress = intToIp(ipAddressInt);
                                mCommandsClient.request(mCommandsJsonData.getSetClntInfoJson("TCP", ipAddress));
                            }
                            break;
                        case 261:
                            DialogUtils.closeConnectingDailog();
                            // The camera address is saved for the selected product before the next
                            // screen starts, because that screen is opened right after.
                            WiFiUtils.saveIp(mHomePageFragment.currentProduct);
                            Intent intentSCPro = new Intent(mContext, MainPro.class);
                            startActivity(intentSCPro);
                            break;
                        case 10000:
                            SettingConfigUtils.VALUE_PRODUCT_TYPE = "DORRELIA4";
                            // The client is null only if this handler gets a message before
                            // startCheckDorreliaProConnection has assigned it. In that case the
                            // start-session request is skipped.
                            if (mCommandsClient != null) {
                                mCommandsClient.request(mCommandsJsonData.getStartSessionJson());
                            }
                            break;
                        case 10001:
                            DialogUtils.connectionFailedDailog();
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    CommandsServiceClient mCommandsClient;
    CommandsJsonData mCommandsJsonData;

    /**
     * Appends one line to the on-device app log. The write is handed to mHandler as message 999,
     * so callers on any thread get the file write done on the main thread. Nothing is written when
     * "isOpenDebugLog" in the config preferences is false; a missing key counts as on. spconfig
     * must already be loaded by onCreate.
     */
    public void updateWifiRecode(String content) {
        if (spconfig.getBoolean("isOpenDebugLog", true)) {
            Message recrodmsg = new Message();
            recrodmsg.what = 999;
            recrodmsg.obj = content;
            mHandler.sendMessage(recrodmsg);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        invokeFragmentManagerNoteStateNotSaved();
    }

    /**
     * The first call walks up the superclasses to the class named Activity or FragmentActivity. It
     * reads that class's mFragments field and looks for a no-argument noteStateNotSaved on the
     * field's runtime class or its superclasses. It caches the object and the method and then
     * calls it. Later calls reuse the cache. Any reflection failure is swallowed, leaving the
     * fragment state as it was.
     */
    private void invokeFragmentManagerNoteStateNotSaved() {
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        try {
            // When both cached values exist, the lookup is skipped. When the earlier lookup found
            // no method, the walk runs again on every save.
            Method cachedMethod = this.noteStateNotSavedMethod;
            if (cachedMethod != null) {
                Object cachedFragmentMgr = this.fragmentMgr;
                if (cachedFragmentMgr != null) {
                    cachedMethod.invoke(cachedFragmentMgr, new Object[0]);
                    return;
                }
            }
            Class clazz = getClass();
            do {
                clazz = clazz.getSuperclass();
            } while (!(this.activityClassName[0].equals(clazz.getSimpleName()) || this.activityClassName[1].equals(clazz.getSimpleName())));
            Field fragmentsField = prepareField(clazz, "mFragments");
            if (fragmentsField != null) {
                Object fragments = fragmentsField.get(this);
                this.fragmentMgr = fragments;
                Method declaredMethod = getDeclaredMethod(fragments, "noteStateNotSaved", new Class[0]);
                this.noteStateNotSavedMethod = declaredMethod;
                if (declaredMethod != null) {
                    declaredMethod.invoke(this.fragmentMgr, new Object[0]);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Looks only at the given class, not its superclasses, and makes the field accessible so a
     * private field can be read. A null class or an absent field ends in NoSuchFieldException,
     * which the caller's catch absorbs.
     */
    private Field prepareField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        if (clazz == null) {
            throw new NoSuchFieldException();
        }
        try {
            Field declaredField = clazz.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            return declaredField;
        } finally {
            clazz.getSuperclass();
        }
    }

    /**
     * Searches the target's runtime class and then each superclass, stopping before Object, and
     * returns the first declared method with that name and parameter list. Lookup errors on each
     * level are ignored, and null means none was found.
     */
    private Method getDeclaredMethod(Object target, String methodName, Class<?>... parameterTypes) {
        for (Class<?> clazz = target.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                return clazz.getDeclaredMethod(methodName, parameterTypes);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * All five handlers are built here with the main looper. Messages sent from the executor, the
     * SDK, sockets or HTTP tasks therefore run their dialog and fragment work on the UI thread.
     */
    public AppStartToMainActivity() {
        this.mCurrentFirmwareVersionDorreLia2 = null;
        this.mCurrentFirmwareVersionDorreLia3 = null;
        this.mCurrentFirmwareVersionDorreLiaSplit = null;
        this.mCurrentFirmwareVersionDorreLia2as = null;
        this.mCurrentFirmwareVersionDorreLiaScope = null;
        this.mCurrentFirmwareVersionDorreLia3s = null;
        this.mCurrentFirmwareVersionDorreLiaSplit2s = null;
        this.mCurrentFirmwareVersionDorreLia4k = null;
        this.mCurrentFirmwareVersionDorreLiaScopeCam4k = null;
        // Drives the command chain for the product types routed to
        // startCheckRCScopeCamLiteConnection, on the main thread. Order: 3012 reads the camera's
        // version name. A matching camera continues with 3031, any other allowed one with 3035.
        // 3035 leads to 3031, 3031 to 3014, and 3014 to 3029, whose reply ends the chain by
        // opening a main screen. An 8018 message carrying 3012, 3035 or 3031 ends the chain with the
        // failure dialog.
        this.mScopeCamLiteandler = new Handler(Looper.getMainLooper()) {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e("mScopeCamLiteandler", "mScopeCamLiteandler msg what--" + msg.what);
                switch (msg.what) {
                    // Each case sends the next command with this same handler as the reply target,
                    // so the chain advances one step per reply message.
                    case WiFiConfig.WIFIAPP_CMD_QUERY_CUR_STATUS:
                        CommandsHelp.getAllOptionValues(getApplicationContext());
                        CommandsHelp.sendCommand(getApplicationContext(), WiFiConfig.WIFIAPP_CMD_GET_SSID_PASSPHRASE, null, mScopeCamLiteandler);
                        break;
                    case WiFiConfig.WIFIAPP_CMD_GET_SSID_PASSPHRASE:
                        // The reply list may be empty; the SSID is then not stored, but the chain
                        // still closes the dialog and opens a main screen.
                        List<ResponseEntity> responseEntitiesBin = (List<ResponseEntity>) msg.obj;
                        if (responseEntitiesBin.size() != 0) {
                            String netName = responseEntitiesBin.get(0).getSSID();
                            SharedPreferencesUtils.saveDataBySharedPreferences(mContext, "DorreLiaProConfig", "WIFINAME", netName);
                        }
                        DialogUtils.closeConnectingDailog();
                        WiFiUtils.saveIp(mHomePageFragment.currentProduct);
                        // The screen is chosen by the stored version name, not by the selected
                        // product. A name containing "HC" opens the helmet screen and marks
                        // isHelCameraBack; other names open MainSCL.
                        if(curScopeCamVerName.contains("RCSC02")){
                            Intent intent = new Intent(AppStartToMainActivity.this, MainSCL.class);
                            startActivity(intent);
                            Log.e("bbb", "handleMessage: A" );
                        }else if(curScopeCamVerName.contains("HC")){
                            Intent intent = new Intent(AppStartToMainActivity.this, MainHitSCL.class);
                            startActivity(intent);
                            isHelCameraBack = true;
                            Log.e("bbb", "handleMessage: B" );
                        }else{
                            Intent intent = new Intent(AppStartToMainActivity.this, MainSCL.class);
                            startActivity(intent);
                        }
                        break;
                    case WiFiConfig.WIFIAPP_CM_OPEN_SESSION:
                        CommandsHelp.sendCommand(getApplicationContext(), WiFiConfig.WIFIAPP_CMD_QUERY_MENUITEM, "all", mScopeCamLiteandler);
                        break;
                    case WiFiConfig.WIFIAPP_CMD_QUERY_MENUITEM:
                        CommandsHelp.getAllParameterOptions(getApplicationContext());
                        CommandsHelp.sendCommand(getApplicationContext(), WiFiConfig.WIFIAPP_CMD_QUERY_CUR_STATUS, null, mScopeCamLiteandler);
                        break;
                    case WiFiConfig.WIFIAPP_CMD_VERSION:// camera version name decides which command chain follows
                        List<ResponseEntity> responses = (List<ResponseEntity>) msg.obj;
                        // The status text must parse as an int. Status 0 moves the chain on; any
                        // other status sends no further command from this branch.
                        if (Integer.parseInt(responses.get(0).getStatus()) == 0) {
                            curScopeCamVerName = responses.get(0).getValue();
                            // Example: a version containing "RCSC02" with product "RCSC2" goes
                            // straight to the menu-item query and skips the open-session step that
                            // other cameras take first.
                            if(curScopeCamVerName.contains("RCSC02") && mHomePageFragment.currentProduct.equals("RCSC2")){
                                CommandsHelp.sendCommand(getApplicationContext(), WiFiConfig.WIFIAPP_CMD_QUERY_MENUITEM, "all", mScopeCamLiteandler);
                            }else if(curScopeCamVerName.contains("HC") && mHomePageFragment.currentProduct.equals("HELMET")){
                                CommandsHelp.sendCommand(getApplicationContext(), WiFiConfig.WIFIAPP_CM_OPEN_SESSION, null, mScopeCamLiteandler);
                            }else if(curScopeCamVerName.contains("RCSC02") && mHomePageFragment.currentProduct.equals("HELMET") || curScopeCamVerName.contains("HC") && mHomePageFragment.currentProduct.equals("RCSC2")){
                                DialogUtils.connectionFailedDailog();
                            }else{
                                CommandsHelp.sendCommand(getApplicationContext(), WiFiConfig.WIFIAPP_CM_OPEN_SESSION, null, mScopeCamLiteandler);
                            }
                        }
                        break;
                    case WiFiConfig.WIFIAPP_CMD_FAIL:
                        // The failing command's code comes as an Integer in msg.obj and is unboxed
                        // here.
                        int resultCode = (int) msg.obj;
                        // Failures of 3012, 3035 or 3031 are reported; other result codes are
                        // ignored.
                        if (WiFiConfig.WIFIAPP_CMD_VERSION == resultCode || WiFiConfig.WIFIAPP_CM_OPEN_SESSION == resultCode || WiFiConfig.WIFIAPP_CMD_QUERY_MENUITEM == resultCode) {
                            DialogUtils.connectionFailedDailog();
                        }
                        break;
                }
            }
        };
        // These two flags start as true. startOther sets isStartPrepareSession again before each
        // SDK connection attempt.
        this.EditWifiReconnect = true;
        this.isStartPrepareSession = true;
        // Receives the end of the SDK retry loop, the stream path for the SCSE product, and the
        // low-version signal, all on the main thread.
        this.appStartHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case TO_SCOPE_4k_OTHER:
                        // Copied into a final local so the lambda below can pass it to toMainSCSE
                        // once the lens reply arrives.
                        final String urlStr = (String) msg.obj;
                        // The callback runs only the branch for request code 1002 with a non-null
                        // reply. A null reply shows the Wi-Fi settings dialog. A non-null reply
                        // with another code falls to the same else branch.
                        SendCommandUtil.sendCommandRequest(1002, CameraCommand.commandReqLensOptUrl(), (requestCode, result) -> {
                            if(result != null && requestCode == 1002){
                                // A reply containing "NOSET" asks the user to set the lens and
                                // closes the connecting dialog. Any other reply fixes the product
                                // type to "SCSE" and opens the stream screen.
                                if(result.toString().contains("NOSET")){
                                    DialogUtils.showLensSetDialog(mContext);
                                    DialogUtils.closeConnectingDailog();
                                }else{
                                    SettingConfigUtils.VALUE_PRODUCT_TYPE = "SCSE";
                                    toMainSCSE(urlStr);
                                }}else{
                                DialogUtils.showWifiSettingDialog(mContext, getString(R.string.failed_no_camera_wifi_message));
                            }
                        });
                        break;
                    case CONNECT_SUCCESS:
                        if (currentCamera != null) {
                            // The camera is initialised on the main thread before its properties
                            // are read. initDataCamera then starts the chain that ends in opening
                            // a main screen.
                            currentCamera.initCamera(mContext);
                            currentCamera.setMyMode(1);
                            cameraProperties = CameraProperties.getInstance();
                            initDataCamera();
                        }
                        break;
                    case CONNECT_FAIL:
                        // Dropping the reference means a later success message without a new
                        // prepareSession does nothing, since the branch above checks for null.
                        currentCamera = null;
                        DialogUtils.connectionFailedDailog();
                        break;
                    // The flag stored here makes checkDorreLia2Version return false from now on, so
                    // the low-version window appears at most once per install; nothing here clears
                    // it. Its callback re-runs checkVersionLimit, which then continues the
                    // connection.
                    case DORRELIA_VERSION_LOW:
                        SharedPreferencesUtils.saveDataBySharedPreferences(mContext, "CommonConfig", RUMCAM2_LOW_KEY, true);
                        DialogUtils.showWindowForDorreLiaVersionLow(mContext, (requestCode, result) -> checkVersionLimit());
                        break;
                    default:
                        break;
                }
            }
        };
        // Holds the failure text built in mHandler case 2 for use by case 97, which shows it after
        // the ping.
        this.errorStr = "";
        this.mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                boolean isReTry;
                switch (msg.what) {
                    // Result codes 0, 1 and 2 come from CheckNewFirmwareVersion through
                    // updatechecking. Code 0 carries the server version to show, or null.
                    case 0:
                        DialogUtils.closeLoadingDailog();
                        FirmwareVersionBean mFirmwareVersionBean = (FirmwareVersionBean) msg.obj;
                        // isReTry comes from the bean, which updatechecking marks before sending.
                        // A null bean leaves it false, and no dialog is shown.
                        isReTry = false;
                        if (mFirmwareVersionBean != null) {
                            showFindFirmwareDialog(mFirmwareVersionBean, true);
                            isReTry = mFirmwareVersionBean.isReTry();
                        }
                        updateWifiRecode("Check for updates:Check success");
                        if (isReTry) {
                            GlobalApp.sendAnalytics("固件更新", "固件检查", "通过https://app.vendor.example检查成功");
                        } else {
                            GlobalApp.sendAnalytics("固件更新", "固件检查", "通过https://app.vendor.example检查成功");
                        }
                        // The elapsed time in the log is checkEnd minus checkStart; with
                        // checkStart set at 1000 and the reply at 1350, the line reads "time
                        // consuming--350ms".
                        checkEnd = System.currentTimeMillis();
                        updateWifiRecode("Check for updates:" + "time consuming--" + (checkEnd - checkStart) + "ms");
                        return;
                    case 1:
                        DialogUtils.closeLoadingDailog();
                        updateWifiRecode("Check for updates:Check success--Already the latest version");
                        DialogUtils.showWindowForCheckIsNewst(AppStartToMainActivity.this, getString(R.string.firmware_update_up_to_date_content));
                        GlobalApp.sendAnalytics("固件更新", "固件检查", "检查成功");
                        checkEnd = System.currentTimeMillis();
                        updateWifiRecode("Check for updates:" + "time consuming--" + (checkEnd - checkStart) + "ms");
                        return;
                    case 2:
                        FirmwareVersionBean mFirmwareVersionBean2 = (FirmwareVersionBean) msg.obj;
                        if (mFirmwareVersionBean2 != null) {
                            int errorCode = mFirmwareVersionBean2.getErrcode();
                            String errmsg = mFirmwareVersionBean2.getErrmsg();
                            boolean isReTry2 = mFirmwareVersionBean2.isReTry();
                            // For this error code, the first attempt runs one more check through
                            // updateCheck(true, true). On the second failure, a ping chooses
                            // between message 97 (internet works, show the error) and message 98
                            // (no internet).
                            if (errorCode == 100010) {
                                if (isReTry2) {
                                    GlobalApp.sendAnalytics("固件更新", "固件检查", "通过https://app.vendor.example检查失败");
                                    errorStr = getString(R.string.firmware_update_check_failed_dialog_content_top) + errorCode + "," + errmsg;
                                    GetDataUtils.pingIpAddress(new GetDataUtils.OnHasActiveInternetConnectionListening() {
                                        @Override
                                        public void HasActiveInternetConnectionListening(boolean hasActive) {
                                            if (hasActive) {
                                                mHandler.sendEmptyMessage(97);
                                            } else {
                                                mHandler.sendEmptyMessage(98);
                                            }
                                        }
                                    });
                                } else {// 再重新检查一遍
                                    GlobalApp.sendAnalytics("固件更新", "固件检查", "通过https://app.vendor.example检查失败");
                                    // true, true forces the network path: clickViewUpdates skips
                                    // the cached-version shortcut, and isReTry keeps the loading
                                    // dialog from the first attempt open instead of showing a
                                    // second.
                                    updateCheck(true, true);
                                }
                            } else {
                                DialogUtils.closeLoadingDailog();
                                // Any other error code closes the loading dialog at once and shows
                                // the code and message between the two resource strings.
                                errorStr = getString(R.string.firmware_update_check_failed_dialog_content_top) + errorCode + " " + errmsg + getString(R.string.firmware_update_check_failed_dialog_content_bottom);
                                DialogUtils.showWindowForCheckFaildData(AppStartToMainActivity.this, 1, getString(R.string.firmware_update_check_failed_dialog_title), errorStr);
                                updateWifiRecode("Check for updates:Check failed--" + errorStr);
                            }
                        } else {
                            DialogUtils.closeLoadingDailog();
                            updateWifiRecode("Check for updates:Check failed--data is null");
                        }
                        // The time is logged on every case-2 path, including the retry branch,
                        // before its ping or second check has answered.
                        checkEnd = System.currentTimeMillis();
                        updateWifiRecode("Check for updates:" + "time consuming--" + (checkEnd - checkStart) + "ms");
                        return;
                    case 3:
                        // arg1 carries the percentage reported by MyDownLoadTask, applied to the
                        // progress bar of the dialog open now.
                        notificationProgress.setProgress(msg.arg1);
                        return;
                    case 4:
                        GlobalApp.sendAnalytics("固件更新", "固件下载", "下载失败");
                        updateWifiRecode("The firmware download:Download failed");
                        DialogUtils.showWindowForCheckFaildData(mContext, 3, getString(R.string.firmware_update_download_failed_dialog_title), getString(R.string.firmware_update_download_failed_dialog_content));
                        return;
                    case 5:
                        GlobalApp.sendAnalytics("固件更新", "固件下载", "下载成功");
                        updateWifiRecode("The firmware download:Download successful");
                        FirmwareVersionBean mFirmwareVersionBean3 = (FirmwareVersionBean) msg.obj;
                        // Case 5 runs after a successful download. It builds a JSON summary of the
                        // downloaded version and stores it, with its owner, in
                        // FirmwareVersionConfig.
                        int versionTimeCode = mFirmwareVersionBean3.getVersion();
                        mFirmwareVersionBean3.getUrl();
                        String versionName = mFirmwareVersionBean3.getVersionName();
                        String remarks = mFirmwareVersionBean3.getRemarks();
                        long fileSize = mFirmwareVersionBean3.getFilesize();
                        String versionCode = FirmWareUtil.geVersionCodeStr(versionName);
                        // Bytes to megabytes by dividing by 1048576 (1024 × 1024); a 5242880-byte
                        // file gives 5.0 before formatting.
                        double size = Double.parseDouble("" + fileSize);
                        size = size / 1048576;
                        String versionSize = StringUtils.savePointTwo(size) + "MB";
                        String currentProductType;
                        // The record picked in the upgrade dialog wins. Empty Upgrade* values, or
                        // a version code of 0, fall back to the owner stored by an earlier
                        // download.
                        if (StringUtils.isNotNull(UpgradeProductType)) {
                            currentProductType = UpgradeProductType;
                        } else {
                            currentProductType = mFirmwareVersionConfig.getString("FirmwareBelongProuct", "");
                        }
                        int currentVersionCode;
                        if (UpgradeVersionCode != 0) {
                            currentVersionCode = UpgradeVersionCode;
                        } else {
                            currentVersionCode = mFirmwareVersionConfig.getInt("FirmwareBelongVersionCode", 0);
                        }
                        String currentVersionBssid;
                        if (StringUtils.isNotNull(UpgrageBssid)) {
                            currentVersionBssid = UpgrageBssid;
                        } else {
                            currentVersionBssid = mFirmwareVersionConfig.getString("FirmwareBelongBssid", "");
                        }
                        JSONObject fireObject = new JSONObject();
                        try {
                            fireObject.put("completeversionName", versionName);
                            fireObject.put("productType", currentProductType);
                            fireObject.put("versionName", "V" + versionCode);
                            fireObject.put("versionSize", "(" + versionSize + ")");
                            fireObject.put("versionPublishTime", getString(R.string.firmware_update_version_info_dialog_release_date) + ": " + TimeUtils.getPublishTime(versionTimeCode + ""));
                            fireObject.put("remarks", remarks);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // Each key is committed on its own, so these are seven separate
                        // synchronous writes. InNeedFirmwareVersionHint is set last.
                        mFirmwareVersionConfig.edit().putString("NewFirmwareVersionAllName", versionName).commit();
                        mFirmwareVersionConfig.edit().putString("NewFirmwareVersionName", "V" + versionCode).commit();
                        mFirmwareVersionConfig.edit().putString("NewFirmwareVersionInfo", fireObject.toString()).commit();
                        mFirmwareVersionConfig.edit().putString("FirmwareBelongBssid", currentVersionBssid).commit();
                        mFirmwareVersionConfig.edit().putInt("FirmwareBelongVersionCode", currentVersionCode).commit();
                        mFirmwareVersionConfig.edit().putString("FirmwareBelongProuct", currentProductType).commit();
                        mFirmwareVersionConfig.edit().putBoolean("InNeedFirmwareVersionHint", true).commit();
                        DialogUtils.showWindowForLoadDataSuccess(mContext, UpgradeProductType);
                        return;
                    case 11:
                        // Case 11 carries the app-version result Bundle from checkAppVersion. A
                        // null bundle is ignored.
                        Bundle bundle = (Bundle) msg.obj;
                        if (bundle != null) {
                            String versionNameStr = bundle.getString("version_name");
                            LogUtil.e("version_name", versionNameStr + "");
                            String forceupdate = bundle.getString("forceupdate");
                            long mCurTime = TimeUtils.getTimeLong();
                            // Forced updates ("1") are shown on every check. Otherwise a version
                            // is shown the first time and then again only when the elapsed value
                            // reaches 259200 (72 × 60 × 60). For example, 100000 after the last
                            // hint shows nothing, and 259200 shows it and restarts the count.
                            if (forceupdate.equals("1")) {
                                DialogUtils.showWindowForFindNewAppVersion(AppStartToMainActivity.this, bundle);
                                wifiSp.edit().putBoolean("HasHintAppVersion" + versionNameStr, true).commit();
                                wifiSp.edit().putLong("AppVersionHintTime" + versionNameStr, mCurTime).commit();
                            } else {
                                if (wifiSp.getBoolean("HasHintAppVersion" + versionNameStr, false)) {
                                    long mPrevTime = wifiSp.getLong("AppVersionHintTime" + versionNameStr, 0);
                                    // The stored time is kept under a key that includes the
                                    // version name, so a newer version name starts its own count.
                                    long result = (mCurTime - mPrevTime)/1000;
                                    if (result >= (72 * 60 * 60)) {
                                        DialogUtils.showWindowForFindNewAppVersion(AppStartToMainActivity.this, bundle);
                                        wifiSp.edit().putBoolean("HasHintAppVersion" + versionNameStr, true).commit();
                                        wifiSp.edit().putLong("AppVersionHintTime" + versionNameStr, mCurTime).commit();
                                    }
                                } else {
                                    DialogUtils.showWindowForFindNewAppVersion(AppStartToMainActivity.this, bundle);
                                    wifiSp.edit().putBoolean("HasHintAppVersion" + versionNameStr, true).commit();
                                    wifiSp.edit().putLong("AppVersionHintTime" + versionNameStr, mCurTime).commit();
                                }
                            }
                        }
                        break;
                    // Sent from the ping callback in case 2. Both close the loading dialog left
                    // open by the retry.
                    case 97:
                        DialogUtils.closeLoadingDailog();
                        DialogUtils.showWindowForCheckFaildData(AppStartToMainActivity.this, 1, getString(R.string.firmware_update_check_failed_dialog_title), errorStr);
                        return;
                    case 98:
                        DialogUtils.closeLoadingDailog();
                        DialogUtils.showWindowForNoActiveInternet(mContext);
                        return;
                    // Sent by checkFirmvareVersion once any server version is known, so both
                    // red-point indicators can reflect the new data.
                    case 99:
                        if (mHomePageFragment != null) {
                            mHomePageFragment.updateRedPoint();
                        }
                        if (mMenuFragment != null) {
                            mMenuFragment.updateRedPointStatus();
                        }
                        return;
                    case 999:
                        // The text from updateWifiRecode is prefixed with a timestamp and ends
                        // with a newline, giving one log line per call.
                        String recordmsg = (String) msg.obj;
                        AppLogUtils.writeAPPLogToSD(AppStartToMainActivity.this, "[" + TimeUtils.getTimeSS() + "] " + recordmsg + "\n");
                        return;
                }
            }
        };
        // The Upgrade* fields identify the camera chosen in the upgrade dialog. Empty or zero
        // means nothing chosen, which the readers treat as "use the stored owner".
        this.UpgrageBssid = "";
        this.UpgradeProductType = "";
        this.UpgradeVersionTimeCode = 0;
        this.UpgradeVersionCode = 0;
        this.mConnectRecordBin = null;
        this.checkStart = 0;
        this.checkEnd = 0;
        this.isLoading = false;
        this.numIndex = 0;
        // Receives upload progress from SDK events and UpdateFW. Codes 14, 18 and 999 are handled
        // by name, and any other code is reported as a failed upload.
        this.MyHander = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 14:
                        delEvent();
                        return;
                    case 18:
                        // Two 18 messages mean success: the first raises numIndex to 1 and
                        // returns, the second reaches 2, resets it to 0 and reports completion.
                        // initUpload also resets the counter before each upload.
                        numIndex++;
                        int pos = numIndex;
                        if (pos == 2) {
                            numIndex = 0;
                            String currentProductType;
                            if (StringUtils.isNotNull(UpgradeProductType)) {
                                currentProductType = UpgradeProductType;
                            } else {
                                currentProductType = mFirmwareVersionConfig.getString("FirmwareBelongProuct", "");
                            }
                            DialogUtils.setProgressFinish(mContext, currentProductType);
                            GlobalApp.sendAnalytics("固件更新", "固件上传", "固件上传成功");
                            updateWifiRecode("The firmware upload:Uploaded successfully");
                            return;
                        }
                        return;
                    case 999:
                        String messageStr = (String) msg.obj;
                        DialogUtils.setProgressFaild(mContext, messageStr);
                        GlobalApp.sendAnalytics("固件更新", "固件上传", "固件上传失败-ERROR:" + messageStr);
                        updateWifiRecode("The firmware upload:Upload failed--ERROR:" + messageStr);
                        return;
                    default:
                        // The unknown message code itself is placed in the error text shown to the
                        // user and written to the log.
                        final String
                                messageStr2 = getString(R.string.firmware_update_check_failed_dialog_content_top) + msg.what + getString(R.string.firmware_update_check_failed_dialog_content_back_bottom);
                        DialogUtils.setProgressFaild(mContext, messageStr2);
                        updateWifiRecode("The firmware upload:Upload failed--ERROR CODE:" + msg.what);
                        return;
                }
            }
        };
    }

    String errorStr;
    /**
     * Written by the upgrade dialog's page selection and read by the check, download and upload
     * steps that follow it.
     */
    String UpgrageBssid;
    String UpgradeProductType;
    int UpgradeVersionTimeCode;
    int UpgradeVersionCode;
    /**
     * Record on the page currently shown in the upgrade dialog; null until a record is shown, and
     * the submit button does nothing while it is null.
     */
    ConnectRecordBin mConnectRecordBin;
    /**
     * Milliseconds from System.currentTimeMillis around a firmware check, both reset to 0 by
     * updateCheck.
     */
    long checkStart, checkEnd;
    /**
     * True from startDownLoading until the find-firmware dialog is rebuilt. The close button uses
     * it to decide between cancelling and closing.
     */
    boolean isLoading;
    int numIndex;

    /**
     * mContext is set first because initSlidingMenu measures the screen through it. The
     * preferences are opened before initData, which reads wifi_config.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        GlobalApp.getInstance().setCurrentApp(this);
        // On API 24 and up, a VmPolicy built with no detections replaces whatever VM policy was
        // set before.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        backAppToConnectWiFi = false;
        initSlidingMenu();
        AppLogUtils.CleanUpLog(this);
        wifiSp = getSharedPreferences("wifi_config", MODE_PRIVATE);
        spconfig = getSharedPreferences("config", MODE_PRIVATE);
        mFirmwareVersionConfig = getSharedPreferences("FirmwareVersionConfig", MODE_PRIVATE);
        sWidth = DialogUtils.getSwidth(mContext);
        boolean isBackMainClass = getIntent().getBooleanExtra("MainClassBack", false);
        boolean isDisConnect = getIntent().getBooleanExtra("IsDisconnect", false);
        String messageType = getIntent().getStringExtra("MessageType");
        // Returning from a main screen starts a 6-second countdown in cushionTime, first lowered
        // one second after scheduling.
        if(isBackMainClass){
            cushionTime = 6;//缓冲时间x秒
            timer = new Timer(true);
            timer.schedule(task, 1000, 1000);
        }
        // initData runs before the first-entry block below, so it still sees
        // GlobalApp.isFirstEntryHomeActivity as true on the first entry.
        initData();
        getCurrentMoblilDataState();
        boolean checkFirmUpdate = getIntent().getBooleanExtra("checkFirmUpdate", false);
        if (checkFirmUpdate) {
            // This Handler is bound to the main thread's looper, and the dialog is built 800 ms
            // after onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFirmwareUpgradeDialog();
                }
            }, 800);
        }
        // The static flag is cleared at once, so only the first creation in the process opens the
        // target link, runs the online checks and sends the one-time device details.
        if (GlobalApp.isFirstEntryHomeActivity) {
            GlobalApp.isFirstEntryHomeActivity = false;
            String targetURL = getIntent().getStringExtra("targetURL");
            // Any failure to open the link, including when no app handles the URI, is caught and
            // only printed.
            if (targetURL != null) {
                try{
                    Uri uri = Uri.parse(targetURL);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            checkVersionUpdate();
            // The device details are sent once per install; the flag in the config preferences
            // stops later sends.
            if (!spconfig.getBoolean("isCollectedXTXXSJX", false)) {// 系统版本号，APP版本号，手机型号
                GlobalApp.sendAnalytics("系统信息收集", "系统版本号", SysDataUtils.getSystemVersion());
                GlobalApp.sendAnalytics("系统信息收集", "APP版本号", SysDataUtils.getAppVersion(AppStartToMainActivity.this));
                GlobalApp.sendAnalytics("系统信息收集", "手机型号", SysDataUtils.getModel());
                spconfig.edit().putBoolean("isCollectedXTXXSJX", true).commit();
            }
        }
        // MessageType selects one extra action: "1" opens the firmware dialog, "2" opens a
        // download page, "3" opens a promotion link, and "4" shows the feedback page.
        if (messageType != null) {
            switch (messageType) {
                case "1":
                    // 只进行固件检查
                    showFirmwareUpgradeDialog();
                    break;
                case "2":
                    // Country code "chs" opens the download page, and every other code opens the
                    // store page. An empty profile URL falls back to the built-in address.
                    String countryCode = SysDataUtils.getCountryCode(AppStartToMainActivity.this);
                    if (countryCode.equals("chs")) {// 定位结果为中国才跳转官网
                        Intent mPhotoIntent = new Intent(mContext, WebViewActivity.class);
                        String downloadUrl = GetDataUtils.getProfileString(mContext, "AppDownloadUrl");
                        mPhotoIntent.putExtra("HomeUrl", StringUtils.isNotNull(downloadUrl) ? downloadUrl : "http://www.vendor.example/download/app/");
                        startActivity(mPhotoIntent);
                    } else {
                        Intent mPhotoIntent = new Intent(mContext, WebViewActivity.class);
                        String storeUrl = GetDataUtils.getProfileString(mContext, "AppStoreUrl");
                        mPhotoIntent.putExtra("HomeUrl", StringUtils.isNotNull(storeUrl) ? storeUrl : "https://play.google.com/store/apps/details?id=APP_ID_PLACEHOLDER");
                        startActivity(mPhotoIntent);
                    }
                    break;
                case "3":
                    String PromotionURL = getIntent().getStringExtra("PromotionURL");
                    if (StringUtils.isNotNull(PromotionURL)) {
                        Intent mIntent = new Intent(mContext, WebViewActivity.class);
                        mIntent.putExtra("HomeUrl", PromotionURL);
                        startActivity(mIntent);
                    }
                    break;
                case "4":// 跳转到反馈选项卡
                    // posted, so it comes after the menu has shown the home page
                    mHandler.post(() -> switchItemPageView(4));
                    break;
            }
        }
        // Requested last, after the first page and any dialogs have been started.
        requestMacPermission();
    }

    /**
     * Gate for the SDK retry loop, checked by each queued attempt. It is set to true in the
     * constructor and by startOther.
     */
    public boolean isStartPrepareSession;
    /**
     * setContentView must come first, because attachToActivity wraps the content already set.
     * setMenu must inflate menu_frame before the fragment is placed into it.
     */
    private void initSlidingMenu() {
        setContentView(R.layout.activity_start);
        if (mMenuFragment == null) {
            mMenuFragment = new MenuFragment();
        }
        // 配置SlidingMenu
        menu = new SlidingMenu(AppStartToMainActivity.this);
        menu.setMode(SlidingMenu.LEFT);// 设置菜单从左边出来
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        int currentSWidth = DialogUtils.getSwidth(mContext);
        int measureSW = 2 * currentSWidth;
        // The behind offset is two fifths of the screen width, using integer division: for 1080,
        // it is 2160 / 5 = 432.
        menu.setBehindOffset(measureSW / 5);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.menu_frame);
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mMenuFragment).commit();
    }

    /**
     * 0 lets a swipe anywhere open the menu, 1 disables swiping, and any other value allows it
     * only from the edge margin. The call is ignored before initSlidingMenu has created the menu.
     */
    public void changeSlidingMenuTOUCHMODE(int mTouchModeFlag) {
        if (menu == null) {
            return;
        }
        switch (mTouchModeFlag) {
            case 0:// 展示为天天拍摄界面和连接页面，允许整个view滑动出菜单界面
                menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                break;
            case 1:// 完全不允许滑动
                menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                break;
            default:// 允许左边的区域滑动出现菜单界面
                menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                break;
        }
    }

    /**
     * Index 1 home, 2 connection settings, 3 about, 4 feedback, 5 local photos, 6 course, 7
     * technical support, and 8 to 14 the camera settings pages. Each fragment is made on first use
     * and kept, and selecting the page already shown is skipped. An index outside 1 to 14 leaves
     * currentFragment unchanged and re-commits it.
     */
    public void switchItemPageView(int index) {
        boolean flag = true;
        switch (index) {
            case 1:
                if (mHomePageFragment == null) {
                    mHomePageFragment = new HomePageFragment();
                }
                if (currentFragment != null && currentFragment == mHomePageFragment) {
                    flag = false;
                    break;
                }
                currentFragment = mHomePageFragment;
                break;
            case 2:
                if (mConnectSettingsFragment == null) {
                    mConnectSettingsFragment = new ConnectSettingsFragment();
                }
                if (currentFragment != null && currentFragment == mConnectSettingsFragment) {
                    flag = false;
                    break;
                }
                currentFragment = mConnectSettingsFragment;
                break;
            case 3:
                if (mAboutFragment == null) {
                    mAboutFragment = new AboutFragment();
                }
                if (currentFragment != null && currentFragment == mAboutFragment) {
                    flag = false;
                    break;
                }
                currentFragment = mAboutFragment;
                break;
            case 4:
                if (mFeedbackFragment == null) {
                    mFeedbackFragment = new FeedbackFragment();
                }
                if (currentFragment != null && currentFragment == mFeedbackFragment) {
                    flag = false;
                    break;
                }
                currentFragment = mFeedbackFragment;
                break;
            case 5:
                if (mLocalPhotosFragment == null) {
                    mLocalPhotosFragment = new LocalPhotosFragment();
                }
                if (currentFragment != null && currentFragment == mLocalPhotosFragment) {
                    flag = false;
                    break;
                }
                currentFragment = mLocalPhotosFragment;
                break;
            case 6:
                // A new instance is created before the identity check, so this page is replaced on
                // every selection.
                mCourseFragment = new CourseFragment();
                if (currentFragment != null && currentFragment == mCourseFragment) {
                    flag = false;
                    break;
                }
                currentFragment = mCourseFragment;
                break;
            case 7:
                if (mTechnicalSupportFragment == null) {
                    mTechnicalSupportFragment = new TechnicalSupportFragment();
                }
                if (currentFragment != null && currentFragment == mTechnicalSupportFragment) {
                    flag = false;
                    break;
                }
                currentFragment = mTechnicalSupportFragment;
                break;
            case 8:
                if (mRCFiveSettingsFragment == null) {
                    mRCFiveSettingsFragment = new RCFiveSettingsFragment();
                }
                if (currentFragment != null && currentFragment == mRCFiveSettingsFragment) {
                    flag = false;
                    break;
                }
                currentFragment = mRCFiveSettingsFragment;
                break;
            case 9:
                if (mRCDualSettingsFragment == null) {
                    mRCDualSettingsFragment = new RCDualSettingsFragment();
                }
                if (currentFragment != null && currentFragment == mRCDualSettingsFragment) {
                    flag = false;
                    break;
                }
                currentFragment = mRCDualSettingsFragment;
                break;
            case 10:
                if (mRCFivePlusSettingsFragment == null) {
                    mRCFivePlusSettingsFragment = new RCFivePlusSettingsFragment();
                }
                if (currentFragment != null && currentFragment == mRCFivePlusSettingsFragment) {
                    flag = false;
                    break;
                }
                currentFragment = mRCFivePlusSettingsFragment;
                break;
            case 11:
                if (mIFlightCameraSettingsFragment == null) {
                    mIFlightCameraSettingsFragment = new IFlightCameraSettingsFragment();
                }
                if (currentFragment != null && currentFragment == mIFlightCameraSettingsFragment) {
                    flag = false;
                    break;
                }
                currentFragment = mIFlightCameraSettingsFragment;
                break;
            case 12:
                if (mSplitHDSettingsFragment == null) {
                    mSplitHDSettingsFragment = new SplitHDSettingsFragment();
                }
                if (currentFragment != null && currentFragment == mSplitHDSettingsFragment) {
                    flag = false;
                    break;
                }
                currentFragment = mSplitHDSettingsFragment;
                break;
            case 13:
                if (mRCThumbProSettingsFragment == null) {
                    mRCThumbProSettingsFragment = new RCThumbProSettingsFragment();
                }
                if (currentFragment != null && currentFragment == mRCThumbProSettingsFragment) {
                    flag = false;
                    break;
                }
                currentFragment = mRCThumbProSettingsFragment;
                break;
            case 14:
                if (mRCThumb2SettingsFragment == null) {
                    mRCThumb2SettingsFragment = new RCThumb2SettingsFragment();
                }
                if (currentFragment != null && currentFragment == mRCThumb2SettingsFragment) {
                    flag = false;
                    break;
                }
                currentFragment = mRCThumb2SettingsFragment;
                break;
            default:
                break;
        }
        if (flag) {
            getSupportFragmentManager().beginTransaction().replace(R.id.start_layout, currentFragment).commit();
            // The menu's highlighted item follows the same index, but only when a replace was
            // committed.
            mMenuFragment.updateUiForChecked(index);
        }
    }

    public void showMenuLayout() {
        // Opening only when hidden keeps a repeated call from restarting the menu animation.
        if (!menu.isMenuShowing()) {
            menu.showMenu();
        }
    }

    public void closeMenuLayout() {
        menu.showContent();
    }

    public void updateRedPoint() {
        if (mHomePageFragment != null) {
            mHomePageFragment.updateRedPoint();
        }
    }

    public void startConnectWifi() {
        if (mHomePageFragment != null) {
            mHomePageFragment.showGoToConnectDialog();
        }
    }

    /**
     * On the first entry in a process, analytics events are submitted when PhoneConnNetwork
     * returns 1 for the current network. It then records the app context and copies the last saved
     * password under the last SSID as key.
     */
    private void initData() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (GlobalApp.isFirstEntryHomeActivity) {
            String BSSID = "";
            String SSID = "";
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                BSSID = wifiInfo.getBSSID();
                SSID = wifiInfo.getSSID();
            }
            if (PhoneConnNetwork.connNetWork(mContext, BSSID, SSID) == 1) {
                GlobalApp.amzanalyticsSubmitEvents();
            }
        }
        GlobalApp.getInstance().setAppContext(getApplicationContext());
        // Example: with wifi_ssid "Cam_1" and a stored last_password, the key "Cam_1" gets that
        // password. With wifi_ssid missing ("none"), nothing is copied.
        lastConnssid = wifiSp.getString("wifi_ssid", "none");
        last_password = wifiSp.getString("last_password", DEFAULT_PASSWORD);
        if (!lastConnssid.equals("none")) {
            wifiSp.edit().putString(lastConnssid, last_password).commit();
        }
        isAutoMode = wifiSp.getBoolean("ISAUTO_MODE", true);
    }

    /**
     * The checker's request code and Bundle are sent to mHandler unchanged, so case 11 handles the
     * result on the main thread.
     */
    private void checkAppVersion() {
        CheckNewAppVersion mCheckNewAppVersion = new CheckNewAppVersion(mContext);
        mCheckNewAppVersion.addOnCheckAppVersionListener(new CheckNewAppVersion.OnCheckAppVersionListener() {
            @Override
            public void OnCheckAppVersionFinished(int reqCode, Bundle data) {
                Message msg = new Message();
                msg.what = reqCode;
                msg.obj = data;
                mHandler.sendMessage(msg);
            }
        });
        mCheckNewAppVersion.requestHttp();
    }

    /**
     * The lambda parameters shadow the fields, and this inside the lambda refers to the activity.
     * A null result for a family keeps the earlier value instead of clearing it. If any family is
     * then known, message 99 refreshes the red points.
     */
    private void checkFirmvareVersion() {
        CheckAllFirmwareVersion mCheckNewFirmwareVersion = new CheckAllFirmwareVersion(mContext);
        mCheckNewFirmwareVersion
                .addOnCheckAppVersionListener((mCurrentFirmwareVersionDorreLia2, mCurrentFirmwareVersionDorreLia3, mCurrentFirmwareVersionDorreLiaSplit,
                                               mCurrentFirmwareVersionDorreLia2as, mCurrentFirmwareVersionDorreLiaScope, mCurrentFirmwareVersionDorreLia3s, mCurrentFirmwareVersionDorreLiaSplit2s,
                                               mCurrentFirmwareVersionDorreLia4k, mCurrentFirmwareVersionDorreLiaScopeCam4k) -> {
                    // 服务器的版本数据
                    if (mCurrentFirmwareVersionDorreLia2 != null) {
                        this.mCurrentFirmwareVersionDorreLia2 = mCurrentFirmwareVersionDorreLia2;
                    }
                    if (mCurrentFirmwareVersionDorreLia3 != null) {
                        this.mCurrentFirmwareVersionDorreLia3 = mCurrentFirmwareVersionDorreLia3;
                    }
                    if (mCurrentFirmwareVersionDorreLiaSplit != null) {
                        this.mCurrentFirmwareVersionDorreLiaSplit = mCurrentFirmwareVersionDorreLiaSplit;
                    }
                    if (mCurrentFirmwareVersionDorreLiaSplit2s != null) {
                        this.mCurrentFirmwareVersionDorreLiaSplit2s = mCurrentFirmwareVersionDorreLiaSplit2s;
                    }
                    if (mCurrentFirmwareVersionDorreLia2as != null) {
                        this.mCurrentFirmwareVersionDorreLia2as = mCurrentFirmwareVersionDorreLia2as;
                    }
                    if (mCurrentFirmwareVersionDorreLiaScope != null) {
                        this.mCurrentFirmwareVersionDorreLiaScope = mCurrentFirmwareVersionDorreLiaScope;
                    }
                    if (mCurrentFirmwareVersionDorreLia3s != null) {
                        this.mCurrentFirmwareVersionDorreLia3s = mCurrentFirmwareVersionDorreLia3s;
                    }
                    if (mCurrentFirmwareVersionDorreLia4k != null) {
                        this.mCurrentFirmwareVersionDorreLia4k = mCurrentFirmwareVersionDorreLia4k;
                    }
                    if (mCurrentFirmwareVersionDorreLiaScopeCam4k != null) {
                        this.mCurrentFirmwareVersionDorreLiaScopeCam4k = mCurrentFirmwareVersionDorreLiaScopeCam4k;
                    }
                    if (this.mCurrentFirmwareVersionDorreLia2 != null || this.mCurrentFirmwareVersionDorreLia3 != null || this.mCurrentFirmwareVersionDorreLiaSplit != null
                            || this.mCurrentFirmwareVersionDorreLiaSplit2s != null || this.mCurrentFirmwareVersionDorreLia2as != null
                            || this.mCurrentFirmwareVersionDorreLiaScope != null || this.mCurrentFirmwareVersionDorreLia3s != null
                            || this.mCurrentFirmwareVersionDorreLia4k != null || this.mCurrentFirmwareVersionDorreLiaScopeCam4k != null) {
                        mHandler.sendEmptyMessage(99);
                    }
                });
        mCheckNewFirmwareVersion.requestHttp();
    }

    /**
     * Starts the online checks only when PhoneConnNetwork returns 1 or 2 for the current network.
     * The app-version check runs only when the language code ends in "zh".
     */
    private void checkVersionUpdate() {
        WifiInfo wifiInfo = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo();
        if (wifiInfo == null)
            return;
        String BSSID = wifiInfo.getBSSID();
        String SSID = wifiInfo.getSSID();
        if (BSSID != null && SSID != null) {
            int CONNTYPE = PhoneConnNetwork.connNetWork(mContext, BSSID, SSID);
            switch (CONNTYPE) {
                case 1:
                case 2:
                    GlobalApp.sendAnalytics("进入首页检查网络状态", "网络状态", "可用网络");
                    checkFirmvareVersion();
                    if (StringUtils.getLanguage().endsWith("zh")) {
                        checkAppVersion();
                    }
                    new GetAppStartAd(AppStartToMainActivity.this).requestHttp();
                    // registers the push token parked by MyFirebaseInstanceIDService
                    new GCMRegisterSNS(mContext).execute();
                    break;
                case 3:
                    GlobalApp.sendAnalytics("进入首页检查网络状态", "网络状态", "不可用网络");
                    break;
            }
        }
    }

    /**
     * True only when the mobile network entry exists and is in the CONNECTED state. A device
     * without mobile networking returns false.
     */
    public boolean getCurrentMoblilDataState() {
        ConnectivityManager cm = (ConnectivityManager) AppStartToMainActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (netInfo == null) {
            return false;
        }
        NetworkInfo.State mobile = netInfo.getState();
        if (NetworkInfo.State.CONNECTED.equals(mobile)) {
            return true;
        }
        return false;
    }

    public void changeViewPagerPosition(String conTypeTag) {
        if (mHomePageFragment != null) {
            mHomePageFragment.changeViewPagerPosition(conTypeTag);
        }
    }

    private String intToIp(int value) {
        return (value & 0xFF) + "." + ((value >> 8) & 0xFF) + "." + ((value >> 16) & 0xFF) + "."
                + ((value >> 24) & 0xFF);
    }

    /**
     * A non-empty "ProCameraRtspUrl" profile string replaces the stream path. The handler is set
     * before openConnect so the first reply is routed to anbaResponseHandler, and the data
     * connection is opened next to the command one.
     */
    public void startCheckDorreliaProConnection() {
        String rtspUrl = GetDataUtils.getProfileString(mContext, "ProCameraRtspUrl");
        if (StringUtils.isNotNull(rtspUrl)) {
            Constans.rtspPath = rtspUrl;
        }
        mCommandsJsonData = new CommandsJsonData(mContext);
        mCommandsClient = CommandsServiceClient.getInstance();
        mCommandsClient.setHandler(anbaResponseHandler);
        mCommandsClient.openConnect();
        DataServiceClient.getInstance().openConnect();
    }

    /**
     * The cached option tables are cleared so the chain fills them again for this camera. The
     * version request starts the chain, with replies going to mScopeCamLiteandler.
     */
    public void startCheckRCScopeCamLiteConnection() {
        SettingConfigUtils.VALUE_PRODUCT_TYPE = mHomePageFragment.currentProduct;
        CommandsHelp.setAllParameterOptions(null);
        CommandsHelp.setAllOptionValues(null);
        CommandsHelp.sendCommand(getApplicationContext(), WiFiConfig.WIFIAPP_CMD_VERSION, null, mScopeCamLiteandler);
    }

    /**
     * The camera's date is set only after the camera confirms that it supports time setting.
     */
    private void setCameraDate() {
        cameraProperties.hasFuction(SettingConfigUtils.CAMERA_SET_TIME, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object value) {
                boolean isHasFunction = ((Boolean) value).booleanValue();
                if (isHasFunction) {
                    cameraProperties.setCameraDate();
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GlobalApp.amzanalyticsPauseSession();
    }

    /**
     * Re-registers this activity as current and resumes the analytics session. If another screen
     * set backAppToConnectWiFi, the connection starts again here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EditWifiReconnect = true;
        GlobalApp.getInstance().setCurrentApp(this);
        GlobalApp.amzanalyticsResumeSession();
        AppLogUtils.writeAPPLogToSD(AppStartToMainActivity.this,
                "[" + TimeUtils.getTimeSS() + "] onResume() -> backAppToConnectWiFi:" + backAppToConnectWiFi + "\n");
        if (backAppToConnectWiFi) {
            backAppToConnectWiFi = false;
            initCamera();
        }
        if(isHelCameraBack){
            isHelCameraBack=false;
        }
    }

    /**
     * Public entry point for fragments; it runs the same connection start as a resume with
     * backAppToConnectWiFi set.
     */
    public void startToConnect() {
        initCamera();
    }

    /**
     * Does nothing until the home fragment exists, because the product choice is read from it. The
     * go-to-connect dialog is replaced by the connecting dialog before any path starts.
     */
    public void initCamera() {
        if (mHomePageFragment != null) {
            mHomePageFragment.closeGoToConnectDialog();
            DialogUtils.showConnectingDailog(mContext, getString(R.string.connection_wifi));
            if (mHomePageFragment.currentProduct.equals("DORRELIA4")) {
                LogUtil.e("connect1", "connect1");
                startCheckDorreliaProConnection();
            } else if (mHomePageFragment.currentProduct.equals("RUNCAMSCL") || mHomePageFragment.currentProduct.equals("RCSC2") || mHomePageFragment.currentProduct.equals("HELMET")) {
                LogUtil.e("connect2", "connect2");
                startCheckRCScopeCamLiteConnection();
            } else {
                LogUtil.e("connect3", "connect3---" + mHomePageFragment.currentProduct);
                // For "SCSE", a reply to the AV1 query starts GetRTPS_AV1 with appStartHandler.
                // With no reply, a known SCSEStreamUrl is used directly; otherwise it falls back
                // to the SDK session.
                if(mHomePageFragment.currentProduct.equals("SCSE")){
                    URL url=CameraCommand.commandQueryAV1Url();
                    Log.e("ooo", "initCamera: "+url );
                    SendCommandUtil.sendCommandRequest(0, url, (requestCode, result) -> {
                        if(result != null){
                            new GetRTPS_AV1(AppStartToMainActivity.this, appStartHandler).execute();
                        }else{
                            if(!SCSEStreamUrl.equals("")){
                                Message msg = new Message();
                                msg.what = TO_SCOPE_4k_OTHER;
                                msg.obj = SCSEStreamUrl;
                                appStartHandler.sendMessage(msg);
                            }else{
                                startOther();
                            }
                        }
                    });
                } else{
                    startOther();
                }
            }
        }
    }

    /**
     * Static stream path; the empty string means no path is known, and initCamera then uses the
     * SDK session.
     */
    public static String SCSEStreamUrl = "";

    /**
     * The counter and gate are reset so each connection request gets a fresh set of up to five
     * attempts.
     */
    private void startOther() {
        connectTims=0;
        isStartPrepareSession=true;
        startPrepareSession();
    }
    int connectTims=0;
    /**
     * One worker thread, so attempts run one at a time in order. onDestroy shuts it down, and
     * startPrepareSession checks for that, since queuing onto a shut-down executor is rejected.
     */
    ExecutorService singleThreadExecutor= Executors.newSingleThreadExecutor();
    /**
     * Each attempt is a new task on the executor. A failed prepareSession or Wi-Fi check sleeps
     * one second and queues the next attempt. When five attempts have been used, the sixth task
     * sends CONNECT_FAIL; success sends CONNECT_SUCCESS. With five failures, that takes about five
     * seconds of sleeps.
     */
    public void startPrepareSession() {
        if (singleThreadExecutor.isShutdown()) {
            return;
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isStartPrepareSession) {
                    if (connectTims < 5) {
                        // this here is the anonymous Runnable, a new one per attempt. Ordering
                        // between attempts comes from the single executor thread, not from this
                        // lock.
                        synchronized (this) {
                            connectTims++;
                            currentCamera = MyCamera.getInstance();
                            boolean isConnect = currentCamera.getSDKsession().prepareSession();
                            if (isConnect) {
                                boolean isConnectedWifi = currentCamera.getSDKsession().checkWifiConnection();
                                if (isConnectedWifi) {
                                    appStartHandler.obtainMessage(CONNECT_SUCCESS).sendToTarget();
                                } else {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    startPrepareSession();
                                }
                            } else {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                startPrepareSession();
                            }
                        }
                    } else {
                        appStartHandler.obtainMessage(CONNECT_FAIL).sendToTarget();
                    }
                }
            }
        });
    }
    /**
     * The IP is saved at once; the stream screen opens 2000 ms later on appStartHandler, and the
     * connecting dialog closes after that start.
     */
    private void toMainSCSE(String url){
        WiFiUtils.saveIp(mHomePageFragment.currentProduct);
        appStartHandler.postDelayed(() -> {
            Intent scseIntent=new Intent();
            scseIntent.setClass(AppStartToMainActivity.this,MainSCSEActivity.class);
            scseIntent.putExtra("url", url);
            startActivity(scseIntent);
            DialogUtils.closeConnectingDailog();
        },2000);
    }
    /**
     * Requests fine location with request code 100 only when it is not already granted.
     */
    private void requestMacPermission(){  //安卓6.0地理位置权限申请

        if (ActivityCompat.checkSelfPermission(AppStartToMainActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {// 未授权，申请授权
            requestPermissions(new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    100);
        }


    }

    /**
     * When the camera's reported type equals the product chosen on the home page, the connection
     * continues. A known type that differs shows the mismatch dialog. An unknown type shows the
     * unsupported-version dialog. The "|" delimiters force whole-name matches, so "RCSC4" does not
     * match inside "RCSC4K". Posting puts the dialogs on the main thread whatever thread this runs
     * on.
     */
    public void checkCompatibleDevice() {
        if(mHomePageFragment.currentProduct.equals(SettingConfigUtils.VALUE_PRODUCT_TYPE)) {
            checkVersionLimit();
        }else if("|DORRELIA2|DORRELIA3|RCSPLIT|RC2AS|RCSCOPECAM|DORRELIA3S|DORRELIA4|SPLIT2S|DORRELIA5|RUNCAMDUAL|DORRELIA5OR|RUNCAMSCL|DORRELIA4K|RCSC4K|RCSC2|SC024K|IFLIGHTCAMERA|RCSCPEQ|RCSPLITHD|RCTHUMBPRO|SCPLUS|DORRELIA6|HCAM4K|RCTHUMB2|"
                .contains("|"+SettingConfigUtils.VALUE_PRODUCT_TYPE+"|")){
            appStartHandler.post(() -> DialogUtils.showEquipmentNotUniformDailog(mContext,getString(R.string.show_equipment_not_uniform_dailog_content)));
        }else{
            appStartHandler.post(() -> DialogUtils.showWindowForNotSupportAppVersionDailog(mContext));
        }
    }

    /**
     * Reads the camera type, strips spaces, keeps the text before the first colon and upper-cases
     * it. For example, "rcsc4k : v1" becomes "RCSC4K". A non-empty value without a colon falls
     * back to "DORRELIA2". A null reply keeps the earlier product type, and checkCompatibleDevice
     * still runs.
     */
    public void initDataCamera() {
        cameraProperties.getCurrentStringPropertyValue(SettingConfigUtils.CAMERA_TYPE, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object value) {
                if (value != null) {
                    String productType = (String) value;
                    Log.i("DEVMMMMMMM", "CAMERA TYPE:" + productType);
                    if (StringUtils.isNotNull(productType) && productType.contains(":")) {
                        String needProductType = productType.replace(" ", "");
                        needProductType = needProductType.substring(0, needProductType.indexOf(":")).toUpperCase(Locale.US);
                        SettingConfigUtils.VALUE_PRODUCT_TYPE = needProductType;
                    } else {
                        SettingConfigUtils.VALUE_PRODUCT_TYPE = "DORRELIA2";
                    }
                    // The date is set for the listed types, or for any type while "sync" in the
                    // config preferences is true, which is also its default.
                    boolean haveSet = spconfig.getBoolean("sync", true);
                    if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SC024K")
                            || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SCPLUS") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSCPEQ")
                            || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K") || haveSet) {
                        setCameraDate();
                    }
                }
                checkCompatibleDevice();
            }
        });
    }

    /**
     * A bottom-aligned, full-width message dialog with one OK button that only dismisses it. Its
     * layout attributes are applied after show, once the window exists.
     */
    public void sdCardIsNotReadyAlert(String msg) {
        View v = View.inflate(this, R.layout.dialog_msg, null);
        final Dialog dialog = new Dialog(this, R.style.FullScreenDialog);
        dialog.setContentView(v);
        TextView item_msg = (TextView) v
                .findViewById(R.id.item_msg);
        TextView dialog_title = (TextView) v.findViewById(R.id.dialog_title);
        Button dialog_cancel = (Button) v.findViewById(R.id.dialog_cancel);
        dialog_cancel.setText(mContext.getString(R.string.dialog_ok));
        dialog_title.setText(R.string.dialog_no_sdcard_title);
        item_msg.setText(msg);

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM; // 此处可以设置dialog显示的位置
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Needs cameraProperties, which is set on CONNECT_SUCCESS. A low version sends
     * DORRELIA_VERSION_LOW and stops. The two listed version strings, or the FirmWareUtil check,
     * end the SDK session and show the SD-card alert. Any other version continues to
     * redirectToMainItem. A null version does nothing.
     */
    public void checkVersionLimit() {
        cameraProperties.getVersionName(new CameraProperties.RequestListener() {

            @Override
            public void onRequestFinish(Object value) {
                if (value != null) {
                    String version = (String) value;
                    if (checkDorreLia2Version(version)) {
                        appStartHandler.obtainMessage(DORRELIA_VERSION_LOW).sendToTarget();
                        return;
                    }
                    GlobalApp.getInstance().setSdcardState(false);
                    if (version.equalsIgnoreCase("May 26 2016 Ver.1.6") || version.equalsIgnoreCase("Jun 22 2016 Ver.2.0") || FirmWareUtil.getVersionFirstNameEquelsSpace()) {
                        if (currentCamera != null) {
                            currentCamera.getSDKsession().destroySession();
                        }
                        appStartHandler.post(() -> {
                            String msg = mContext.getString(R.string.dialog_no_sdcard);
                            sdCardIsNotReadyAlert(msg);
                        });
                    } else {
                        redirectToMainItem(version);
                    }
                }
            }
        });
    }

    /**
     * True only when the stored flag is absent or false, the home product is "DORRELIA2" and the
     * version code is 28 or less. Example: code 28 gives true and 29 gives false.
     */
    private boolean checkDorreLia2Version(String version) {
        boolean isPassward = SharedPreferencesUtils.getBooleanDataBySharedPreferences(this, "CommonConfig", RUMCAM2_LOW_KEY);
        if (isPassward) {
            return false;
        }
        int versionValue = FirmWareUtil.geVersionCodeInt(version);
        if (mHomePageFragment.currentProduct.equals("DORRELIA2") && versionValue <= 28) {
            return true;
        }
        return false;
    }

    /**
     * Sets up the feature tables for the product type and version, then loads the UI resources.
     * Once they load, it continues on the main thread: it appends the version to the history,
     * saves a connection record where allowed, closes the connecting dialog and opens the main
     * screen for the product type.
     */
    public void redirectToMainItem(String version) {
        final String mFirmWareVersion = version;
        final String LastConnectTime = TimeUtils.getTime();
        FunctionalManager.getinstance().initFunction(SettingConfigUtils.VALUE_PRODUCT_TYPE, FirmWareUtil.geVersionCodeInt(version), FirmWareUtil.getVersionTimeCode(version));
        UIDisplayResource.getinstance().initUIDisplayResource(new CameraProperties.RequestListener() {

            @Override
            public void onRequestFinish(Object value) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String mFirmWareVersionHistory = spconfig.getString("mFirmWareVersionHistory", "");
                        // The history is one string with no separators, and the test is a
                        // substring test. With history "V1.2V1.3", version "V1.2" is not added
                        // again, nor is any version that appears inside the joined text.
                        if (!mFirmWareVersionHistory.contains(mFirmWareVersion)) {
                            spconfig.edit().putString("mFirmWareVersionHistory", mFirmWareVersionHistory + mFirmWareVersion).commit();
                        }
                        if (!mHomePageFragment.currentProduct.equals("RUNCAMSCL")
                                && !mHomePageFragment.currentProduct.equals("RCSC2") && !mHomePageFragment.currentProduct.equals("DORRELIA4")
                                && !mHomePageFragment.currentProduct.equals("IFLIGHTCAMERA")
                                && StringUtils.isNotNull(UIDisplayResource.getParameter().getWIFINAME()) && StringUtils.isNotNull(mFirmWareVersion)) {
                            // A record is saved only for products outside the four listed, and
                            // only when both the Wi-Fi name and the firmware version are
                            // non-empty. These records feed the firmware upgrade dialog.
                            GetDataUtils.saveConnectRecordsArray(wifiSp, SettingConfigUtils.VALUE_PRODUCT_TYPE, UIDisplayResource.getParameter().getWIFINAME(), mFirmWareVersion,
                                    LastConnectTime);
                        }
                        DialogUtils.closeConnectingDailog();
                        WiFiUtils.saveIp(mHomePageFragment.currentProduct);
                        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SC024K") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSCPEQ")
                                || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SCPLUS") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K")) {
                            Intent mIntent = new Intent(mContext, MainNewSC.class);
                            startActivity(mIntent);
                        } else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6")) {
                            Intent mIntent = new Intent(mContext, MainRC6.class);
                            startActivity(mIntent);
                        } else {
                            Intent mIntent = new Intent(mContext, Main.class);
                            startActivity(mIntent);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutting down the executor lets an attempt already queued finish, while
        // startPrepareSession stops queuing new ones.
        LruCacheUtil.clearCache();
        singleThreadExecutor.shutdown();
    }

    /**
     * Dismisses only a dialog that is showing; a null dialog is ignored.
     */
    public void dismissDailog(Dialog mDailog) {
        if (mDailog != null) {
            if (mDailog.isShowing()) {
                mDailog.dismiss();
            }
        }
    }

    public void isDialogOnShowDismiss(NiftyDialogBuilder mDailog) {
        if (mDailog != null) {
            mDailog.isShowing();
        }
    }

    /**
     * Back closes an open menu first. From the home page, it deletes the cached start ad and
     * finishes. On a settings page showing tab 3 or 4, it returns to tab 1; anywhere else, it goes
     * to the home page. Before any page is committed, currentFragment and mHomePageFragment are
     * both null and compare equal, so Back finishes.
     */
    @Override
    public void onBackPressed() {
        if (menu.isMenuShowing()) {
            menu.showContent();
        } else if (currentFragment == mHomePageFragment) {
            GetDataUtils.deleteLoadingAdCache(this);
            finish();
        } else if (mRCFiveSettingsFragment != null && currentFragment == mRCFiveSettingsFragment
                && (mRCFiveSettingsFragment.tabIndex == 3 || mRCFiveSettingsFragment.tabIndex == 4)) {
            mRCFiveSettingsFragment.setTabSelection(1);
        } else if (mRCFivePlusSettingsFragment != null && currentFragment == mRCFivePlusSettingsFragment
                && (mRCFivePlusSettingsFragment.tabIndex == 3 || mRCFivePlusSettingsFragment.tabIndex == 4)) {
            mRCFivePlusSettingsFragment.setTabSelection(1);
        } else if (mRCDualSettingsFragment != null && currentFragment == mRCDualSettingsFragment
                && (mRCDualSettingsFragment.tabIndex == 3 || mRCDualSettingsFragment.tabIndex == 4)) {
            mRCDualSettingsFragment.setTabSelection(1);
        } else if (mIFlightCameraSettingsFragment != null && currentFragment == mIFlightCameraSettingsFragment
                && (mIFlightCameraSettingsFragment.tabIndex == 3 || mIFlightCameraSettingsFragment.tabIndex == 4)) {
            mIFlightCameraSettingsFragment.setTabSelection(1);
        } else if (mSplitHDSettingsFragment != null && currentFragment == mSplitHDSettingsFragment
                && (mSplitHDSettingsFragment.tabIndex == 3 || mSplitHDSettingsFragment.tabIndex == 4)) {
            mSplitHDSettingsFragment.setTabSelection(1);
        } else {
            switchItemPageView(1);
        }
    }

    public void clearDialog() {
        dismissDailog(firmwareUpgradeBuilder);
        dismissDailog(findFirmwareBuilder);
    }

    /**
     * Builds a carousel of saved connection records. Showing a record fills the Upgrade* fields
     * and sets the button text. The submit button then checks that record's firmware and marks it
     * as viewed.
     */
    public void showFirmwareUpgradeDialog() {
        isDialogOnShowDismiss(firmwareUpgradeBuilder);
        View dialogView = View.inflate(mContext, R.layout.dialog_firmware_upgrade, null);
        firmwareUpgradeBuilder = NiftyDialogBuilder.getInstance(mContext);
        TextView dialog_title_tv = (TextView) dialogView.findViewById(R.id.dialog_title_tv);
        LinearLayout close_btn = (LinearLayout) dialogView.findViewById(R.id.close_btn);
        final TextView firmware_version = (TextView) dialogView.findViewById(R.id.firmware_version);
        final TextView lastconnect_time = (TextView) dialogView.findViewById(R.id.lastconnect_time);
        final Button single_submmit_btn = (Button) dialogView.findViewById(R.id.single_submmit_btn);
        dialog_title_tv.setText(getString(R.string.firmware_update_camera_choose_page_title));
        ClipViewPager pager = (ClipViewPager) dialogView.findViewById(R.id.viewpager);
        pager.setPageTransformer(true, new ScalePageTransformer());
        View container = dialogView.findViewById(R.id.page_container);
        // Touches on the surrounding container are forwarded to the pager so the side pages can be
        // dragged too.
        container.setOnTouchListener((v, event) -> pager.dispatchTouchEvent(event));
        FirmwareDeviceAdapter adapter = new FirmwareDeviceAdapter(this);
        pager.setAdapter(adapter);
        final List<ConnectRecordBin> recordResult = GetDataUtils.getConnectRecordsArray(wifiSp);
        if (recordResult != null) {
            // At most five pages are kept alive off-screen: 8 records give 5, and 2 records give
            // 2.
            pager.setOffscreenPageLimit(Math.min(recordResult.size(), 5));
            adapter.addAll(recordResult);
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mConnectRecordBin = recordResult.get(position);
                    String firmwareVersion = mConnectRecordBin.getFWVersion();
                    // A missing version, or a "DORRELIA5" record, is shown as "<unknown>", and
                    // that same text is then passed to the version-code parsers.
                    if (!StringUtils.isNotNull(firmwareVersion) || mConnectRecordBin.getProductType().equals("DORRELIA5")) {
                        firmwareVersion = "<unknown>";
                    }
                    firmware_version
                            .setText(getResources().getString(R.string.firmware_update_camera_choose_page_version) + " " + firmwareVersion);
                    lastconnect_time.setText(getResources().getString(R.string.firmware_update_camera_choose_page_last_connect_time) + " "
                            + mConnectRecordBin.getLastConnectTime());
                    UpgrageBssid = mConnectRecordBin.getBSSID();
                    UpgradeProductType = mConnectRecordBin.getProductType();
                    UpgradeVersionCode = FirmWareUtil.geVersionCodeInt(firmwareVersion);
                    UpgradeVersionTimeCode = FirmWareUtil.getVersionTimeCode(firmwareVersion);
                    updateRemindUIForUpgraderVersion(mConnectRecordBin, firmwareVersion, single_submmit_btn);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            // 设置最近连接的某个状态的摄像机的item位
            int setCurrentItemNumber = 0;
            // The first record that still needs an upgrade hint is shown first; without one, the
            // first record is shown.
            for (int index = 0; index < recordResult.size(); index++) {
                ConnectRecordBin record = recordResult.get(index);
                if (record.isNeedUpgradeHint()) {
                    setCurrentItemNumber = index;
                    break;
                }
            }
            // ViewPager does not call onPageSelected when the chosen item is already current, as
            // it is for index 0. The block below therefore fills the same fields for the starting
            // record.
            pager.setCurrentItem(setCurrentItemNumber, true);
            // This guards an empty list, which leaves mConnectRecordBin as it was.
            if (recordResult.size() > setCurrentItemNumber) {
                mConnectRecordBin = recordResult.get(setCurrentItemNumber);
                String firmwareVersion = mConnectRecordBin.getFWVersion();
                if (!StringUtils.isNotNull(firmwareVersion) || mConnectRecordBin.getProductType().equals("DORRELIA5")) {
                    firmwareVersion = "<unknown>";
                }
                firmware_version.setText(getResources().getString(R.string.firmware_update_camera_choose_page_version) + " " + firmwareVersion);
                lastconnect_time.setText(getResources().getString(R.string.firmware_update_camera_choose_page_last_connect_time) + " "
                        + mConnectRecordBin.getLastConnectTime());
                UpgrageBssid = mConnectRecordBin.getBSSID();
                UpgradeProductType = mConnectRecordBin.getProductType();
                UpgradeVersionCode = FirmWareUtil.geVersionCodeInt(firmwareVersion);
                UpgradeVersionTimeCode = FirmWareUtil.getVersionTimeCode(firmwareVersion);
                updateRemindUIForUpgraderVersion(mConnectRecordBin, firmwareVersion, single_submmit_btn);
            }
        }
        close_btn.setVisibility(View.VISIBLE);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firmwareUpgradeBuilder.dismiss();
            }
        });
        single_submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConnectRecordBin == null) {
                    return;
                }
                // A record whose updates were already viewed goes to a fresh network check.
                // Otherwise, a cached server version is shown without a request.
                updateCheck(false, mConnectRecordBin.isClickViewUpdates());
                // Persisting the viewed flag makes this record's button read "check update" the
                // next time the dialog is built.
                GetDataUtils.setIsClickViewUpdates(wifiSp, UpgradeProductType, UpgrageBssid, true);
                updateRemindHintForUpgraderVersion(mConnectRecordBin);
            }
        });
        firmwareUpgradeBuilder.setCustomView(dialogView, mContext).withTitle(null).withMessage(null).isCancelable(false).isCancelableOnTouchOutside(false)
                .withEffect(Effectstype.Fliph);
        firmwareUpgradeBuilder.show();
        DialogUtils.setDailogHeight(mContext, firmwareUpgradeBuilder);
    }

    /**
     * Clears the upgrade hint for this record and stores the server version name it was shown for.
     * This happens only while the global hint flag is on and the record still needs a hint. The
     * red points are refreshed whenever the flag is on. Types not listed use
     * mCurrentFirmwareVersionDorreLia2. If the server version for the type is still null, the stored
     * hint stays, though the in-memory record is cleared.
     */
    private void updateRemindHintForUpgraderVersion(ConnectRecordBin mConnectRecordBin) {
        boolean InNeedFirmwareVersionHint = GetDataUtils.isHintUpdateFirmwareVersion(wifiSp);
        if (InNeedFirmwareVersionHint) {
            if (mConnectRecordBin.isNeedUpgradeHint()) {
                if (mConnectRecordBin.getProductType().equals("DORRELIA3")) {
                    if (mCurrentFirmwareVersionDorreLia3 != null) {
                        GetDataUtils.setIsNeedUpgradeHint(wifiSp, mConnectRecordBin.getProductType(), mConnectRecordBin.getBSSID(), false,
                                mCurrentFirmwareVersionDorreLia3.getVersionName());
                    }
                } else if (mConnectRecordBin.getProductType().equals("RCSPLIT")) {
                    if (mCurrentFirmwareVersionDorreLiaSplit != null) {
                        GetDataUtils.setIsNeedUpgradeHint(wifiSp, mConnectRecordBin.getProductType(), mConnectRecordBin.getBSSID(), false,
                                mCurrentFirmwareVersionDorreLiaSplit.getVersionName());
                    }
                } else if (mConnectRecordBin.getProductType().equals("SPLIT2S")) {
                    if (mCurrentFirmwareVersionDorreLiaSplit2s != null) {
                        GetDataUtils.setIsNeedUpgradeHint(wifiSp, mConnectRecordBin.getProductType(), mConnectRecordBin.getBSSID(), false,
                                mCurrentFirmwareVersionDorreLiaSplit2s.getVersionName());
                    }
                } else if (mConnectRecordBin.getProductType().equals("RC2AS")) {
                    if (mCurrentFirmwareVersionDorreLia2as != null) {
                        GetDataUtils.setIsNeedUpgradeHint(wifiSp, mConnectRecordBin.getProductType(), mConnectRecordBin.getBSSID(), false,
                                mCurrentFirmwareVersionDorreLia2as.getVersionName());
                    }
                } else if (mConnectRecordBin.getProductType().equals("RCSCOPECAM")) {
                    if (mCurrentFirmwareVersionDorreLiaScope != null) {
                        GetDataUtils.setIsNeedUpgradeHint(wifiSp, mConnectRecordBin.getProductType(), mConnectRecordBin.getBSSID(), false,
                                mCurrentFirmwareVersionDorreLiaScope.getVersionName());
                    }
                } else if (mConnectRecordBin.getProductType().equals("DORRELIA3S")) {
                    if (mCurrentFirmwareVersionDorreLia3s != null) {
                        GetDataUtils.setIsNeedUpgradeHint(wifiSp, mConnectRecordBin.getProductType(), mConnectRecordBin.getBSSID(), false,
                                mCurrentFirmwareVersionDorreLia3s.getVersionName());
                    }
                } else if (mConnectRecordBin.getProductType().equals("DORRELIA4K")) {
                    if (mCurrentFirmwareVersionDorreLia4k != null) {
                        GetDataUtils.setIsNeedUpgradeHint(wifiSp, mConnectRecordBin.getProductType(), mConnectRecordBin.getBSSID(), false,
                                mCurrentFirmwareVersionDorreLia4k.getVersionName());
                    }
                } else if (mConnectRecordBin.getProductType().equals("RCSC4K")) {
                    if (mCurrentFirmwareVersionDorreLiaScopeCam4k != null) {
                        GetDataUtils.setIsNeedUpgradeHint(wifiSp, mConnectRecordBin.getProductType(), mConnectRecordBin.getBSSID(), false,
                                mCurrentFirmwareVersionDorreLiaScopeCam4k.getVersionName());
                    }
                } else {
                    if (mCurrentFirmwareVersionDorreLia2 != null) {
                        GetDataUtils.setIsNeedUpgradeHint(wifiSp, mConnectRecordBin.getProductType(), mConnectRecordBin.getBSSID(), false,
                                mCurrentFirmwareVersionDorreLia2.getVersionName());
                    }
                }
                mConnectRecordBin.setNeedUpgradeHint(false);
            }
            if (mHomePageFragment != null) {
                mHomePageFragment.updateRedPoint();
            }
            if (mMenuFragment != null) {
                mMenuFragment.updateRedPointStatus();
            }
        }
    }

    /**
     * The label is "view update" only when the record has not been viewed, the server version for
     * UpgradeProductType is known, and FirmWareUtil finds it newer than the record's version.
     * Every other case reads "check update". UpgradeProductType must already be set for the same
     * record.
     */
    private void updateRemindUIForUpgraderVersion(ConnectRecordBin mConnectRecordBin, String firmwareVersion, Button single_submmit_btn) {
        if (mConnectRecordBin.isClickViewUpdates()) {
            single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_check_update));
        } else if ((UpgradeProductType.equals("DORRELIA3") && mCurrentFirmwareVersionDorreLia3 != null)
                || (UpgradeProductType.equals("DORRELIA2") && mCurrentFirmwareVersionDorreLia2 != null)
                || (UpgradeProductType.equals("RCSPLIT") && mCurrentFirmwareVersionDorreLiaSplit != null)
                || (UpgradeProductType.equals("SPLIT2S") && mCurrentFirmwareVersionDorreLiaSplit2s != null)
                || (UpgradeProductType.equals("RC2AS") && mCurrentFirmwareVersionDorreLia2as != null)
                || (UpgradeProductType.equals("RCSCOPECAM") && mCurrentFirmwareVersionDorreLiaScope != null)
                || (UpgradeProductType.equals("DORRELIA3S") && mCurrentFirmwareVersionDorreLia3s != null)
                || (UpgradeProductType.equals("DORRELIA4K") && mCurrentFirmwareVersionDorreLia4k != null)
                || (UpgradeProductType.equals("RCSC4K") && mCurrentFirmwareVersionDorreLiaScopeCam4k != null)) {
            if (UpgradeProductType.equals("DORRELIA3") && mCurrentFirmwareVersionDorreLia3 != null) {
                if (FirmWareUtil.isNewFirmwareVersion(UpgradeProductType, firmwareVersion, mCurrentFirmwareVersionDorreLia3.getVersionName())) {
                    single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_view_update));
                } else {
                    single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_check_update));
                }
            } else if (UpgradeProductType.equals("RCSPLIT") && mCurrentFirmwareVersionDorreLiaSplit != null) {
                if (FirmWareUtil.isNewFirmwareVersion(UpgradeProductType, firmwareVersion, mCurrentFirmwareVersionDorreLiaSplit.getVersionName())) {
                    single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_view_update));
                } else {
                    single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_check_update));
                }
            } else if (UpgradeProductType.equals("SPLIT2S") && mCurrentFirmwareVersionDorreLiaSplit2s != null) {
                if (FirmWareUtil.isNewFirmwareVersion(UpgradeProductType, firmwareVersion, mCurrentFirmwareVersionDorreLiaSplit2s.getVersionName())) {
                    single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_view_update));
                } else {
                    single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_check_update));
                }
            } else if (UpgradeProductType.equals("RC2AS") && mCurrentFirmwareVersionDorreLia2as != null) {
                if (FirmWareUtil.isNewFirmwareVersion(UpgradeProductType, firmwareVersion, mCurrentFirmwareVersionDorreLia2as.getVersionName())) {
                    single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_view_update));
                } else {
                    single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_check_update));
                }
            } else if (UpgradeProductType.equals("RCSCOPECAM") && mCurrentFirmwareVersionDorreLiaScope != null) {
                if (FirmWareUtil.isNewFirmwareVersion(UpgradeProductType, firmwareVersion, mCurrentFirmwareVersionDorreLiaScope.getVersionName())) {
                    single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_view_update));
                } else {
                    single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_check_update));
                }
            } else if (UpgradeProductType.equals("DORRELIA3S") && mCurrentFirmwareVersionDorreLia3s != null) {
                if (FirmWareUtil.isNewFirmwareVersion(UpgradeProductType, firmwareVersion, mCurrentFirmwareVersionDorreLia3s.getVersionName())) {
                    single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_view_update));
                } else {
                    single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_check_update));
                }
            } else if (UpgradeProductType.equals("DORRELIA4K") && mCurrentFirmwareVersionDorreLia4k != null) {
                if (FirmWareUtil.isNewFirmwareVersion(UpgradeProductType, firmwareVersion, mCurrentFirmwareVersionDorreLia4k.getVersionName())) {
                    single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_view_update));
                } else {
                    single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_check_update));
                }
            } else if (UpgradeProductType.equals("RCSC4K") && mCurrentFirmwareVersionDorreLiaScopeCam4k != null) {
                if (FirmWareUtil.isNewFirmwareVersion(UpgradeProductType, firmwareVersion, mCurrentFirmwareVersionDorreLiaScopeCam4k.getVersionName())) {
                    single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_view_update));
                } else {
                    single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_check_update));
                }
            } else {
                // The outer condition lets this branch be reached only by the type paired with
                // mCurrentFirmwareVersionDorreLia2, and only when that field is non-null.
                if (FirmWareUtil.isNewFirmwareVersion(UpgradeProductType, firmwareVersion, mCurrentFirmwareVersionDorreLia2.getVersionName())) {
                    single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_view_update));
                } else {
                    single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_check_update));
                }
            }
        } else {
            single_submmit_btn.setText(getResources().getString(R.string.firmware_update_camera_choose_page_check_update));
        }
    }

    /**
     * A cached server version for the chosen type is shown at once unless clickViewUpdates asks
     * for a fresh check. Otherwise the network type decides: 1 checks, 2 asks about mobile data
     * unless retrying, and 3 shows the no-Wi-Fi dialog. Any other value does nothing.
     */
    public void updateCheck(boolean isReTry, boolean clickViewUpdates) {
        // Both times are reset here, so a check that ends on the shortcut leaves them at 0.
        checkStart = 0;
        checkEnd = 0;
        if(UpgradeProductType.equals("DORRELIA3") && mCurrentFirmwareVersionDorreLia3 != null && !clickViewUpdates){
            showFindFirmwareDialog(mCurrentFirmwareVersionDorreLia3, true);
            return;
        } else if(UpgradeProductType.equals("DORRELIA2") && mCurrentFirmwareVersionDorreLia2 != null && !clickViewUpdates){
            showFindFirmwareDialog(mCurrentFirmwareVersionDorreLia2, true);
            return;
        } else if(UpgradeProductType.equals("RCSPLIT") && mCurrentFirmwareVersionDorreLiaSplit != null && !clickViewUpdates){
            showFindFirmwareDialog(mCurrentFirmwareVersionDorreLiaSplit, true);
            return;
        } else if(UpgradeProductType.equals("SPLIT2S") && mCurrentFirmwareVersionDorreLiaSplit2s != null && !clickViewUpdates){
            showFindFirmwareDialog(mCurrentFirmwareVersionDorreLiaSplit2s, true);
            return;
        } else if(UpgradeProductType.equals("RC2AS") && mCurrentFirmwareVersionDorreLia2as != null && !clickViewUpdates){
            showFindFirmwareDialog(mCurrentFirmwareVersionDorreLia2as, true);
            return;
        } else if(UpgradeProductType.equals("RCSCOPECAM") && mCurrentFirmwareVersionDorreLiaScope != null && !clickViewUpdates){
            showFindFirmwareDialog(mCurrentFirmwareVersionDorreLiaScope, true);
            return;
        } else if(UpgradeProductType.equals("DORRELIA3S") && mCurrentFirmwareVersionDorreLia3s != null && !clickViewUpdates){
            showFindFirmwareDialog(mCurrentFirmwareVersionDorreLia3s, true);
            return;
        } else if(UpgradeProductType.equals("DORRELIA4K") && mCurrentFirmwareVersionDorreLia4k != null && !clickViewUpdates){
            showFindFirmwareDialog(mCurrentFirmwareVersionDorreLia4k, true);
            return;
        } else if(UpgradeProductType.equals("RCSC4K") && mCurrentFirmwareVersionDorreLiaScopeCam4k != null && !clickViewUpdates){
            showFindFirmwareDialog(mCurrentFirmwareVersionDorreLiaScopeCam4k, true);
            return;
        }
        WifiManager mwfm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = mwfm.getConnectionInfo();
        String SSID = "";
        String BSSID = "";
        if (wifiInfo != null) {
            BSSID = wifiInfo.getBSSID();
            SSID = wifiInfo.getSSID();
        }
        updateWifiRecode("Check for updates:SSID--" + SSID);
        updateWifiRecode("Check for updates:BSSID--" + BSSID);
        int CONNTYPE = PhoneConnNetwork.connNetWork(mContext, BSSID, SSID);
        switch (CONNTYPE) {
            case 1:
                updatechecking(isReTry);
                break;
            case 2:
                if (isReTry) {
                    updatechecking(isReTry);
                } else {
                    DialogUtils.showWindowForUseMobileData(this, isReTry);
                }
                break;
            case 3:
                // On a retry, the loading dialog from the first attempt is still open, so it is
                // closed before the no-Wi-Fi dialog appears.
                if (isReTry) {
                    DialogUtils.closeLoadingDailog();
                }
                DialogUtils.showWindowForNotWifiData(this, 2);
                break;
        }
    }

    /**
     * The loading dialog is shown only on the first attempt, since a retry keeps the first one
     * open. The request starts 500 ms later. new Handler() binds to the calling thread's looper,
     * so callers must be on a looper thread such as the main thread.
     */
    public void updatechecking(boolean isReTry) {
        if (!isReTry) {
            DialogUtils.showLoadingDailog(mContext, getString(R.string.firmware_update_checking));
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckNewFirmwareVersion check = new CheckNewFirmwareVersion(mContext, UpgradeVersionTimeCode, UpgradeVersionCode, isReTry, UpgradeProductType);
                check.addOnCheckAppVersionListener(new CheckNewFirmwareVersion.OnCheckAppVersionListener() {
                    @Override
                    public void OnCheckAppVersionFinished(int reqCode, FirmwareVersionBean data) {
                        if (data != null) {
                            // The retry flag is stored on the result so mHandler case 2 can tell a
                            // first failure from a second one.
                            data.setReTry(isReTry);
                        }
                        Message msg = new Message();
                        msg.what = reqCode;
                        msg.obj = data;
                        mHandler.sendMessage(msg);
                    }
                });
                // Timing starts immediately before the request, so the logged duration leaves out
                // the 500 ms delay.
                checkStart = System.currentTimeMillis();
                check.requestHttp();
            }
        }, 500);
    }

    /**
     * Replaces the camera-choice dialog with the version details. When FunctionalManager allows
     * online upgrade for this product and version pair, the button downloads the file; otherwise
     * it explains manual updating. isCanBack adds a return button that reopens the choice dialog.
     */
    public void showFindFirmwareDialog(FirmwareVersionBean mFirmwareVersionBean, boolean isCanBack) {
        dismissDailog(firmwareUpgradeBuilder);
        isDialogOnShowDismiss(findFirmwareBuilder);
        View findFirmwareDialog = View.inflate(mContext, R.layout.dialog_find_firmware, null);
        findFirmwareBuilder = NiftyDialogBuilder.getInstance(mContext);
        TextView dialog_title_tv = (TextView) findFirmwareDialog.findViewById(R.id.dialog_title_tv);
        LinearLayout return_btn = (LinearLayout) findFirmwareDialog.findViewById(R.id.return_btn);
        LinearLayout close_btn = (LinearLayout) findFirmwareDialog.findViewById(R.id.close_btn);
        TextView version_name = (TextView) findFirmwareDialog.findViewById(R.id.version_name);
        TextView version_size = (TextView) findFirmwareDialog.findViewById(R.id.version_size);
        TextView publish_time = (TextView) findFirmwareDialog.findViewById(R.id.publish_time);
        TextView version_news = (TextView) findFirmwareDialog.findViewById(R.id.version_news);
        bottom_load_layout = findFirmwareDialog.findViewById(R.id.bottom_load_layout);
        bottom_double_layout = findFirmwareDialog.findViewById(R.id.bottom_double_layout);
        bottom_single_layout = findFirmwareDialog.findViewById(R.id.bottom_single_layout);
        Button single_submmit_btn = (Button) findFirmwareDialog.findViewById(R.id.single_submmit_btn);
        notificationProgress = (ProgressBar) findFirmwareDialog.findViewById(R.id.notificationProgress);
        TextView double_cancle_btn = (TextView) findFirmwareDialog.findViewById(R.id.double_cancle_btn);
        TextView double_submmit_btn = (TextView) findFirmwareDialog.findViewById(R.id.double_submmit_btn);
        // Resets the download state for the new dialog, so its close button starts by simply
        // closing.
        isLoading = false;
        dialog_title_tv.setText(getString(R.string.firmware_update_version_info_dialog_title));
        int versionTimeCode = mFirmwareVersionBean.getVersion();
        final String url = mFirmwareVersionBean.getUrl();
        String versionName = mFirmwareVersionBean.getVersionName();
        String remarks = mFirmwareVersionBean.getRemarks();
        long fileSize = mFirmwareVersionBean.getFilesize();
        String versionCode = FirmWareUtil.geVersionCodeStr(versionName);
        version_name.setText("V" + versionCode);
        publish_time.setText(getString(R.string.firmware_update_version_info_dialog_release_date) + ": " + TimeUtils.getPublishTime(versionTimeCode + ""));
        version_news.setText(remarks);
        double size = Double.parseDouble("" + fileSize);
        size = size / 1048576;
        final String versionSize = StringUtils.savePointTwo(size) + "MB";
        version_size.setText("(" + versionSize + ")");
        String currentProductType;
        // The same fallback as mHandler case 5: the chosen record's type and version, or the
        // stored owner when they are empty or zero.
        if (StringUtils.isNotNull(UpgradeProductType)) {
            currentProductType = UpgradeProductType;
        } else {
            currentProductType = mFirmwareVersionConfig.getString("FirmwareBelongProuct", "");
        }
        int currentVersionCode;
        if (UpgradeVersionCode != 0) {
            currentVersionCode = UpgradeVersionCode;
        } else {
            currentVersionCode = mFirmwareVersionConfig.getInt("FirmwareBelongVersionCode", 0);
        }
        int serverVersionCode = FirmWareUtil.geVersionCodeInt(versionName);
        boolean isCompulsoryUpdate = FunctionalManager.hasOnlineUpgradeFirmware(currentProductType, currentVersionCode, serverVersionCode);
        if (isCompulsoryUpdate) {
            version_size.setVisibility(View.VISIBLE);
            single_submmit_btn.setText(getString(R.string.firmware_update_version_info_dialog_button));
            single_submmit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or null download URL shows a short toast instead of starting a
                    // task.
                    if (url != null && !url.equals("")) {
                        startDownLoading(url, mFirmwareVersionBean);
                    } else {
                        Toast toast = Toast.makeText(mContext, getString(R.string.do_not_find_firmware_update_path), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });
            // Tapping the progress bar pauses the download and shows the continue/cancel pair.
            notificationProgress.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDownLoadTask != null) {
                        mDownLoadTask.setStopLoad();
                    }
                    bottom_double_layout.setVisibility(View.VISIBLE);
                    bottom_single_layout.setVisibility(View.GONE);
                    bottom_load_layout.setVisibility(View.GONE);
                }
            });
            double_cancle_btn.setText(getString(R.string.firmware_update_version_info_dialog_cancle_button));
            double_cancle_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalApp.sendAnalytics("固件更新", "固件下载", "取消固件下载");
                    // Cancelling clears mDownLoadTask, so the pause and continue handlers then do
                    // nothing.
                    if (mDownLoadTask != null) {
                        mDownLoadTask.setCancleLoad();
                        mDownLoadTask.cancel(true);
                        mDownLoadTask = null;
                    }
                    if (isCanBack) {
                        showFirmwareUpgradeDialog();
                    }
                    findFirmwareBuilder.dismiss();
                }
            });
            double_submmit_btn.setText(getString(R.string.firmware_update_version_info_dialog_goon_button));
            // Continue resumes the paused task and returns to the progress footer.
            double_submmit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDownLoadTask != null) {
                        mDownLoadTask.setStartLoad();
                    }
                    bottom_double_layout.setVisibility(View.GONE);
                    bottom_single_layout.setVisibility(View.GONE);
                    bottom_load_layout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            version_size.setVisibility(View.GONE);
            single_submmit_btn.setText(getString(R.string.firmware_update_version_info_manual_dialog_button));
            single_submmit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("single_submmit_btn", "single_submmit_btn");
                    DialogUtils.howToUpdateFirmwareDialog(mContext, findFirmwareBuilder);
                }
            });
        }
        if (isCanBack) {
            return_btn.setVisibility(View.VISIBLE);
            return_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFirmwareUpgradeDialog();
                    findFirmwareBuilder.dismiss();
                }
            });
        }
        close_btn.setVisibility(View.VISIBLE);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While downloading, the first tap on close only swaps in the continue/cancel
                // pair. A tap while that pair is visible cancels the task and closes the dialog.
                // Before any download starts, it just closes.
                if (isLoading) {
                    if (bottom_double_layout.getVisibility() == View.VISIBLE) {
                        if (mDownLoadTask != null) {
                            mDownLoadTask.setCancleLoad();
                            mDownLoadTask.cancel(true);
                        }
                        findFirmwareBuilder.dismiss();
                        GlobalApp.sendAnalytics("固件更新", "固件下载", "取消固件下载");
                    } else {
                        bottom_double_layout.setVisibility(View.VISIBLE);
                        bottom_single_layout.setVisibility(View.GONE);
                        bottom_load_layout.setVisibility(View.GONE);
                    }
                } else {
                    findFirmwareBuilder.dismiss();
                }
            }
        });
        findFirmwareBuilder.setCustomView(findFirmwareDialog, mContext).withTitle(null).withMessage(null).isCancelable(false).isCancelableOnTouchOutside(false)
                .withEffect(Effectstype.Fliph);
        findFirmwareBuilder.show();
        DialogUtils.setDailogHeight(mContext, findFirmwareBuilder);
    }

    /**
     * Marks the download as running and shows the progress footer before the task starts, so an
     * early close tap follows the download branch.
     */
    public void startDownLoading(String url, FirmwareVersionBean mFirmwareVersionBean) {
        isLoading = true;
        bottom_double_layout.setVisibility(View.GONE);
        bottom_single_layout.setVisibility(View.GONE);
        bottom_load_layout.setVisibility(View.VISIBLE);
        downLoadFirmware(url, findFirmwareBuilder, mFirmwareVersionBean);
    }

    /**
     * Progress goes to mHandler as message 3. When the download finishes, the dialog is dismissed
     * first; then message 5, carrying the version bean, reports success and message 4 reports
     * failure.
     */
    public void downLoadFirmware(final String url, final NiftyDialogBuilder findFirmwareBuilder, final FirmwareVersionBean mFirmwareVersionBean) {
        mDownLoadTask = new MyDownLoadTask(this);
        mDownLoadTask.setBeginLoad();
        mDownLoadTask.addDownloadListener(new MyDownLoadTask.OnDownloadListener() {
            @Override
            public void downloadProgress(int progress) {
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = progress;
                mHandler.sendMessage(msg);
            }

            @Override
            public void downloadFinsh(boolean isFinshSuccess) {
                if (findFirmwareBuilder != null) {
                    findFirmwareBuilder.dismiss();
                }
                if (isFinshSuccess) {
                    Message msg = new Message();
                    msg.obj = mFirmwareVersionBean;
                    msg.what = 5;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(4);
                }
            }
        });
        mDownLoadTask.execute(url);
    }

    /**
     * Resets the success counter and registers the SDK event listeners only the first time. The
     * camera singletons are fetched again before UpdateFW uses them.
     */
    public void initUpload() {
        numIndex = 0;
        if (sdkEvent == null) {
            sdkEvent = new SDKEvent(MyHander);
            addEvent();
        }
        cameraAction = CameraAction.getInstance();
        cameraProperties = CameraProperties.getInstance();
    }

    //开始升级
    public void startUpload() {
        // initUpload must run first so MyHander is registered and the singletons are set before
        // the upload thread reads them.
        initUpload();
        new UpdateFW(MyHander).start();
    }

    /**
     * Runs the upload off the main thread. Error text goes back to the handler it was given as
     * message 999; an empty result sets WifiCheck.isUpdateFirmware instead.
     */
    class UpdateFW extends Thread {
        private Handler handler;

        public UpdateFW(Handler ha) {
            this.handler = ha;
        }

        @Override
        public void run() {
            cameraProperties.hasFuction(SettingConfigUtils.CAMERA_TYPE, new CameraProperties.RequestListener() {

                @Override
                public void onRequestFinish(Object value) {
                    // The support check decides whether the camera type property is written before
                    // the upload starts.
                    boolean isSuppressIt = ((Boolean) value).booleanValue();
                    if (isSuppressIt) {
                        cameraProperties.setStringPropertyValue(SettingConfigUtils.CAMERA_TYPE, "3", null);
                    }
                    String msg = cameraAction.updateFW(AppStartToMainActivity.this, cameraProperties);
                    // A null or empty reply counts as success; any other text is wrapped between
                    // the two resource strings as the error shown to the user.
                    if (msg != null && !msg.equals("")) {
                        String errorHint = getString(R.string.firmware_update_check_failed_dialog_content_top) + msg + getString(R.string.firmware_update_check_failed_dialog_content_bottom);
                        Log.i("dev", "errorHint：" + errorHint);
                        Message recrodmsg = new Message();
                        recrodmsg.what = 999;
                        recrodmsg.obj = errorHint;
                        handler.sendMessage(recrodmsg);
                    } else {
                        WifiCheck.isUpdateFirmware = true;
                    }
                }
            });
        }
    }

    /**
     * Registers the three SDK event ids that feed MyHander; delEvent removes the same three, and
     * handles a null sdkEvent by doing nothing.
     */
    public void addEvent() {
        sdkEvent.addEventListener(96);
        sdkEvent.addEventListener(97);
        sdkEvent.addEventListener(98);
    }

    public void delEvent() {
        if (sdkEvent != null) {
            sdkEvent.delEventListener(96);
            sdkEvent.delEventListener(97);
            sdkEvent.delEventListener(98);
        }
    }

    /**
     * Static, so the two-second window is shared by every instance of this activity.
     */
    private static long lastClickTime;

    /**
     * Returns true for a call within 2000 ms of the last accepted one. Only accepted calls update
     * the time, so rapid taps do not extend the window. Example: accepted at 0, a tap at 1500 is
     * rejected, and one at 2100 is accepted and becomes the new reference.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
