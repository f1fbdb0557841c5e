package com.dorrelia.dorrelia2.support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.Activity.SplashActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app the way a user does: starts the launcher, taps views, and keeps a stack of the
 * activities the app opens and finishes (Robolectric only records a started activity; this opens
 * it, and closes an activity that finished, resuming the one below). Time runs in steps of 50 ms,
 * on the app's clock and the real one together, so timers, delayed messages and the stand-ins'
 * replies all arrive. With {@link #print} set, each new screen (activity, page, open dialogs) is
 * printed by {@link ScreenPrinter}.
 */
public class AppDriver {

    public final Application app = RuntimeEnvironment.getApplication();
    /** Intents the app sent out of itself (browser, system settings), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    public boolean print;
    /** The pictures printed, oldest first. */
    public final List<File> pictures = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private String lastScreen = "";

    public AppDriver() {
        // a phone's shared storage is there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // and plays the app's sounds and clips (Robolectric's player needs to be told their length)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A new start of the app: the old process (its screens and dialogs) ends, the system starts the launcher. */
    public Activity launch() {
        close();
        GlobalApp.isFirstEntryHomeActivity = true;
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class));
        step();
        return current();
    }

    /** The app's process ends: its screens and dialogs close and are destroyed (their timers stop). */
    public void close() {
        for (Dialog dialog : ScreenPrinter.dialogs()) {
            dialog.dismiss();
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        for (ActivityController<? extends Activity> controller : stack) {
            controller.destroy();
        }
        stack.clear();
        shadowOf(app).clearNextStartedActivities();
    }

    /** The activity on top, or null once the app has closed. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The newest open dialog, or null. */
    public Dialog dialog() {
        List<Dialog> dialogs = ScreenPrinter.dialogs();
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }

    /** The view with this id in the newest open dialog that has one, else in the current activity. */
    public <T extends View> T view(int id) {
        List<Dialog> dialogs = ScreenPrinter.dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            T view = dialogs.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return current().findViewById(id);
    }

    public void click(int id) {
        View view = view(id);
        assertTrue("no view " + app.getResources().getResourceEntryName(id) + " on " + screen(), view != null);
        view.performClick();
        step();
    }

    /** 50 ms pass; then activities the app started open and finished ones close. */
    public void step() {
        shadowMainLooper().idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            open(intent);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                stack.remove(i);
                if (i == stack.size()) {
                    controller.pause().stop();
                    if (!stack.isEmpty()) {
                        deliverResult(stack.get(i - 1).get(), controller.get());
                        stack.get(i - 1).restart().resume();
                    }
                }
                controller.destroy();
            }
        }
        if (print && current() != null && !screen().equals(lastScreen)) {
            lastScreen = screen();
            pictures.add(ScreenPrinter.print(current()));
        }
    }

    /** Hands the result a finished activity set to the activity below, when that one started it for a result. */
    private static void deliverResult(Activity below, Activity finished) {
        ShadowActivity result = shadowOf(finished);
        if (result.getResultCode() != Activity.RESULT_CANCELED || result.getResultIntent() != null) {
            try {
                shadowOf(below).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
            } catch (RuntimeException e) {
                // not started by it
            }
        }
    }

    /** The activity and page on show, with the open dialogs. */
    public String screen() {
        if (current() == null) {
            return "(closed)";
        }
        StringBuilder screen = new StringBuilder(ScreenPrinter.name(current()));
        for (Dialog dialog : ScreenPrinter.dialogs()) {
            screen.append(" + ").append(dialog.getClass().getSimpleName()).append('@').append(System.identityHashCode(dialog));
        }
        return screen.toString();
    }

    /** The back key. */
    public void back() {
        current().onBackPressed();
        step();
    }

    /** Steps until done holds, and fails the test after seconds. */
    public void runUntil(String what, int seconds, BooleanSupplier done) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("waited " + seconds + " s for " + what + "; on " + screen(), System.currentTimeMillis() < end);
            step();
        }
    }

    /** Steps for the given time. */
    public void run(int millis) {
        for (int i = 0; i < millis / 50; i++) {
            step();
        }
    }

    private void open(Intent intent) {
        ComponentName component = intent.getComponent();
        Class<? extends Activity> type = null;
        try {
            type = component == null ? null : Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            // not one of the app's activities
        }
        if (type == null) {
            outside.add(intent);
            return;
        }
        for (int i = 0; i < stack.size(); i++) {
            boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.get(i).get().getClass() == type;
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || clearTop) {
                for (int j = i; j < stack.size(); j++) {
                    stack.get(j).get().finish();
                }
                break;
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
        }
    }

    /** The user leaves the app (home key, system settings) and comes back to it. */
    public void leaveAndReturn() {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.pause().stop();
        step();
        top.restart().resume();
        step();
    }

    // ------------------------------------------------------------------ the way in

    /** Starts the app and goes through the privacy consent (when asked) to the home page. */
    public AppStartToMainActivity toHome() {
        launch();
        if (view(R.id.AgreeBtn) != null) {
            agreePrivacy(true);
        }
        runUntil("the home page", 10, () -> ScreenPrinter.name(current()).equals("AppStartToMainActivity/HomePageFragment"));
        return (AppStartToMainActivity) current();
    }

    /** On the privacy dialog: ticks the box if asked, then Agree. */
    public void agreePrivacy(boolean tick) {
        ((CheckBox) view(R.id.mCheckBox)).setChecked(tick);
        click(R.id.AgreeBtn);
    }

    /** On the home page: opens the chooser and picks the product shown under this name ("More Cameras" is tapped when needed). */
    public void chooseProduct(String name) {
        click(R.id.equipment_choice_btn);
        for (String wanted : new String[]{name, "More Cameras", name}) {
            for (int grid : new int[]{R.id.hd_camera_gv, R.id.airsoft_camera_gv}) {
                GridView view = view(grid);
                Adapter adapter = view.getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    View cell = adapter.getView(i, null, view);
                    TextView label = cell.findViewById(R.id.productName);
                    if (label != null && label.getText().toString().equals(wanted)) {
                        view.performItemClick(cell, i, adapter.getItemId(i));
                        step();
                        if (!wanted.equals(name)) {
                            break;
                        }
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no product " + name + " in the chooser");
    }

    /** The phone joins this Wi-Fi network (location on, the app's permissions granted). */
    public void joinWifi(String ssid, String bssid) throws PackageManager.NameNotFoundException {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setNetworkId(1);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        LocationManager location = app.getSystemService(LocationManager.class);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /**
     * On the home page with a product chosen: joins the camera's Wi-Fi and taps connect, through the
     * connect tips, the first-time detour through the system's Wi-Fi settings and the connecting
     * dialog, until the app shows something else: the camera's screen or page, a dialog, or the
     * connecting dialog's failure view. Returns the activity on top.
     */
    public Activity connect(String ssid, String bssid) throws PackageManager.NameNotFoundException {
        joinWifi(ssid, bssid);
        String home = ScreenPrinter.name(current());
        int sent = outside.size();
        click(R.id.connect_tv);
        if (view(R.id.remind_box) != null) {
            click(R.id.single_submmit_btn);
        }
        if (outside.size() > sent && Settings.ACTION_WIFI_SETTINGS.equals(outside.get(sent).getAction())) {
            leaveAndReturn();
        }
        runUntil("the camera", 30, () -> {
            if (current() == null || !ScreenPrinter.name(current()).equals(home)) {
                return true;
            }
            for (Dialog dialog : ScreenPrinter.dialogs()) {
                View failed = dialog.findViewById(R.id.connect_fail_view);
                if (failed == null ? dialog.findViewById(R.id.remind_box) == null : failed.isShown()) {
                    return true;
                }
            }
            return false;
        });
        return current();
    }
}
