/*
 * Wraps a camera SDK session. Each prepareSession variant sets PTP/IP mode on the shared config
 * singleton, creates a new ICatchWificamSession and connects with fixed anonymous credentials.
 * sessionPrepared ends up true only when that connect call returned true. checkWifiConnection,
 * destroySession and getSDKSession act on whichever session the last prepare created, so a prepare
 * call must come first; before it they return false or null. A static scan starter records a
 * successful start in a class-wide flag.
 */
package com.lannotix.sbcapp.SdkApi;

import android.util.Log;

import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.GetDataUtils;

import com.lannotix.wificam.customer.ICatchWificamConfig;
import com.lannotix.wificam.customer.ICatchWificamSession;
import com.lannotix.wificam.customer.exception.IchInvalidPasswdException;
import com.lannotix.wificam.customer.exception.IchInvalidSessionException;
import com.lannotix.wificam.customer.exception.IchPtpInitFailedException;

public class SDKSession implements ISDKSession {
    private static final String tag = "SDKSession";
    private ICatchWificamSession session;
    private String ipAddress;
    private String username;
    private String password;
    private String uid;
    private boolean sessionPrepared = false;
    /**
     * Shared by all instances; set to 1 only after a scan starts successfully, and the shown code
     * never resets it.
     */
    private static int scanflag = 0;

    public SDKSession() {
    }

    public SDKSession(String ipAddress, String uid, String username, String password) {
        this.ipAddress = ipAddress;
        this.username = username;
        this.password = password;
        this.uid = uid;
    }

    public boolean prepareSession(){
        // The config is a process-wide singleton, so this mode choice also applies to any other
        // session created afterwards.
        ICatchWificamConfig.getInstance().enablePTPIP();
        // Set before the attempt and cleared below on failure, so the returned value always equals
        // the connect result.
        sessionPrepared = true;
        boolean ret = false;
        // The field now refers to the new session, and later calls act on it.
        session = new ICatchWificamSession();
        try {
            ret = session.prepareSession(getCameraAddress(), "anonymous", "anonymous@vendor.example");
        } catch (IchInvalidPasswdException e){
            ret = false;
            e.printStackTrace();
        } catch (IchPtpInitFailedException e){
            ret = false;
            e.printStackTrace();
        } catch (Exception e){
            ret = false;
            e.printStackTrace();
        }
        if(ret == false){
            sessionPrepared = false;
            Log.v("1111","SDKSession,prepareSession fail!");
        }
        return sessionPrepared;
    }

    /**
     * Same flow as the no-argument version, but the caller picks the address and whether PTP/IP is
     * on. Only the two listed SDK exceptions are caught here; other exceptions propagate.
     */
    public boolean prepareSession(String ipAddress,boolean isPtpipMode){
        if(isPtpipMode){
            ICatchWificamConfig.getInstance().enablePTPIP();
        } else {
            ICatchWificamConfig.getInstance().disablePTPIP();
        }
        sessionPrepared = true;
        session = new ICatchWificamSession();
        boolean ret = false;
        try {
            ret = session.prepareSession(ipAddress, "anonymous", "anonymous@vendor.example");
        } catch (IchInvalidPasswdException e){
            ret = false;
            e.printStackTrace();
        } catch (IchPtpInitFailedException e){
            ret = false;
            e.printStackTrace();
        }
        if(ret == false){
            sessionPrepared = false;
            Log.v("1111","SDKSession,prepareSession fail!");
        }
        return sessionPrepared;
    }
    /**
     * The camera's address, 192.168.1.1, unless the debug profile names another ("SdkCameraHost").
     */
    private static String getCameraAddress() {
        String host = GetDataUtils.getProfileString(GlobalApp.getInstance(), "SdkCameraHost");
        // An empty profile value falls back to the default; for example, "" yields 192.168.1.1.
        return host.isEmpty() ? "192.168.1.1" : host;
    }

    public boolean isSessionOK() {
        return this.sessionPrepared;
    }

    public ICatchWificamSession getSDKSession() {
        return this.session;
    }

    public boolean checkWifiConnection() {
        // No prepare has run yet, so there is nothing to check.
        if(session == null){
            return false;
        }
        boolean result = false;
        try {
            result = session.checkConnection();
        } catch (IchInvalidSessionException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean destroySession() {
        // Boxed Boolean, unboxed on return; false means either that no session exists or that
        // teardown failed.
        Boolean result = false;
        if(session == null){
            return result;
        }
        try {
            result = session.destroySession();
        } catch (IchInvalidSessionException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean startDeviceScan(){
        // Static, so it needs no prepared session.
        boolean ret = ICatchWificamSession.startDeviceScan();
        if(ret == true){
            scanflag = 1;
        }
        return ret;
    }

    @Override
    public boolean prepareSession(String ipAddress) {
        boolean session_status = false;
        ICatchWificamConfig.getInstance().enablePTPIP();
        sessionPrepared = true;
        session = new ICatchWificamSession();
        try {
            session_status = session.prepareSession(ipAddress, "anonymous", "anonymous@vendor.example");
        } catch (IchInvalidPasswdException e) {
            e.printStackTrace();
        } catch (IchPtpInitFailedException e) {
            e.printStackTrace();
        }
        if (session_status == false) {
            sessionPrepared = false;
        }
        return sessionPrepared;
    }
}
