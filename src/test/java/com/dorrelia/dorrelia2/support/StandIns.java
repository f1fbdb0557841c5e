package com.dorrelia.dorrelia2.support;

import android.content.Context;
import android.os.Environment;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;

import com.dorrelia.dorrelia2.common.SettingConfigUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.BindException;

import standin.ProCamera;
import standin.ScopeCamLiteCamera;
import standin.ScseCamera;
import standin.SdkCamera;
import standin.VendorWebServer;

/**
 * A test's stand-ins (stubs/standin) on loopback, fresh for each test, with the app's debug profile
 * pointing every fixed address of the app at them: {@code @Rule public StandIns standIns = new StandIns();}
 * Their cards and records are kept under target/standins/&lt;test&gt;.
 */
public class StandIns extends ExternalResource {

    /** Runs that go at the same time on one machine take different loopback nets: -Dstandin.net=127.0.7 */
    static final String NET = System.getProperty("standin.net", "127.0.0");
    public static final String SDK_HOST = NET + ".2";
    public static final String PRO_HOST = NET + ".4";
    public static final String SCL_HOST = NET + ".8";
    public static final String SCSE_HOST = NET + ".9";
    /** The web stand-in's certificate covers 127.0.0.20 to 127.0.40.20. */
    public static final String WEB_HOST = NET + ".20";
    /** Links the app opens in a browser or its WebView; the profile points them at the web stand-in. */
    static final String[] LINK_KEYS = {"AppDownloadUrl", "AppStoreUrl", "AppUpdateUrl", "FacebookUrl", "ShopUrl",
            "ControlModeCableShopUrl", "UsbMultiCableShopUrl", "FirmwareReflashGuideUrl"};

    public SdkCamera sdk;
    public ProCamera pro;
    public ScopeCamLiteCamera scl;
    public ScseCamera scse;
    public VendorWebServer web;
    public JSONObject profile;
    private File dir;

    @Override
    public Statement apply(Statement base, Description description) {
        dir = new File(System.getProperty("test.out", "target"), "standins/" + description.getTestClass().getSimpleName()
                + "-" + description.getMethodName());
        return super.apply(base, description);
    }

    @Override
    protected void before() throws Throwable {
        // the tests share one process: the product of an earlier test's pick is not this one's
        SettingConfigUtils.VALUE_PRODUCT_TYPE = "DORRELIA2";
        // another test run on this machine may hold the addresses for a while: wait for them
        for (long end = System.currentTimeMillis() + 120_000; ; Thread.sleep(500)) {
            delete(dir);
            try {
                startAll();
                return;
            } catch (Throwable e) {
                after();
                scse = null;
                scl = null;
                pro = null;
                sdk = null;
                web = null;
                if (!(e instanceof BindException) || System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    private void startAll() throws IOException, JSONException {
        web = new VendorWebServer(WEB_HOST, VendorWebServer.DEFAULT_PORT,
                new File(System.getProperty("basedir", "."), "stubs/standin/vendorweb"), new File(dir, "web"));
        web.start();
        sdk = SdkCamera.start(SDK_HOST);
        pro = new ProCamera(PRO_HOST, new File(dir, "pro"));
        pro.start();
        scl = new ScopeCamLiteCamera(SCL_HOST, 80, new File(dir, "scl"), "RCSCLITE_V1.0");
        scl.start();
        scse = new ScseCamera(SCSE_HOST, new File(dir, "scse"));
        scse.start();
        profile = new JSONObject();
        for (String key : VendorWebServer.PROFILE_KEYS) {
            profile.put(key, web.getBaseUrl());
        }
        for (String key : LINK_KEYS) {
            profile.put(key, web.getBaseUrl() + "/links/" + key);
        }
        profile.put("SdkCameraHost", SDK_HOST);
        profile.put("ProCameraHost", pro.getProfileHost());
        profile.put("ProCameraRtspUrl", "rtsp://" + PRO_HOST);
        profile.put("ScopeCamLiteHost", scl.getProfileHost());
        profile.put("ScseCameraHost", scse.getProfileHost());
        writeProfile();
    }

    /** Writes {@link #profile} where the app reads it, and turns the app's debug code on. */
    public void writeProfile() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isOpenDebugCode", true).commit();
        File documents = app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        documents.mkdirs();
        try (Writer out = new FileWriter(new File(documents, "DebugProfile.txt"))) {
            out.write(profile.toString());
        }
    }

    @Override
    protected void after() {
        if (scse != null) scse.stop();
        if (scl != null) scl.stop();
        if (pro != null) pro.stop();
        if (sdk != null) sdk.stop();
        if (web != null) web.stop();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
