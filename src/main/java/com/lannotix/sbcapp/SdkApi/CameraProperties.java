/*
 * Wraps a connected camera's property client and control client in one shared object that screens
 * use to read and change camera settings, query storage and battery, and test capabilities. Most
 * operations are queued on a single background worker and hand their result to a RequestListener
 * by posting it to the main thread; a smaller group of methods call the camera directly on the
 * caller's thread and return the value. The methods that use the two client fields give default
 * answers until initCameraProperties has copied the clients from MyCamera. Camera exceptions are
 * caught and printed, so a failed call yields the same fixed default (empty list, empty or
 * "unknown" string, 0, 255, -1, null or false) as a missing client. resetCameraProperties drops
 * the cached mode and property lists together with the shared instance.
 */
package com.lannotix.sbcapp.SdkApi;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.wificam.customer.ICatchWificamControl;
import com.lannotix.wificam.customer.ICatchWificamInfo;
import com.lannotix.wificam.customer.ICatchWificamProperty;
import com.lannotix.wificam.customer.exception.IchCameraModeException;
import com.lannotix.wificam.customer.exception.IchDevicePropException;
import com.lannotix.wificam.customer.exception.IchInvalidSessionException;
import com.lannotix.wificam.customer.exception.IchSocketException;
import com.lannotix.wificam.customer.type.ICatchMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Kept as a process-wide singleton with a private constructor, so every screen shares the same
 * clients, the same capability caches and the same request queue; two screens queuing requests
 * therefore see them run one after another rather than side by side.
 */
public class CameraProperties {

    private final String TAG = "CameraProperties";
    /**
     * The shared object: null before the first getInstance and again after resetCameraProperties,
     * which makes the next getInstance build a new one.
     */
    private static CameraProperties instance;
    /**
     * Cache of property ids filled only by hasFuction on the worker thread the first time it runs,
     * and cleared only by resetCameraProperties. getSupportedProperties has a local variable of
     * the same name, so calling it directly does not fill or refresh this cache.
     */
    private List<Integer> supportedPropertieList;
    /**
     * Cache of supported camera modes used by cameraModeSupport, filled on its first run from
     * getSupportedModes and kept until resetCameraProperties sets it back to null.
     */
    private List<ICatchMode> modeList;
    /**
     * Control client behind the storage, remaining-time, SD card, battery and mode queries; null
     * until initCameraProperties, and each of those methods checks it before use.
     */
    private ICatchWificamControl cameraAction;
    /**
     * Property client behind the setting reads and writes, including the generic numeric and
     * string property calls; null until initCameraProperties, and each method that uses it checks
     * it first and falls back to its default.
     */
    private ICatchWificamProperty cameraConfiguration;

    /**
     * Bound to the main looper, so results handed to handler.post reach the listener on the UI
     * thread no matter which thread finished the camera call.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread runs every queued request in submission order. A setter queued before a
     * getter is therefore applied before that getter reads. The synchronous methods bypass this
     * queue, so they are not ordered against queued work. The thread ends after 30 idle seconds
     * and a later request starts a new one.
     */
    ThreadPoolExecutor singleThreadExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    private CameraProperties() {
        // The keep-alive time passed to the executor applies to core threads only when this is
        // enabled; since the pool's only thread is a core thread, without this line it would stay
        // alive for the life of the object instead of ending after 30 idle seconds.
        singleThreadExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Builds the object on first use and returns that same object until resetCameraProperties
     * clears the reference. A newly built object has null clients, so callers need
     * initCameraProperties before queued requests return camera values rather than defaults.
     */
    public static CameraProperties getInstance() {
        if (instance == null) {
            instance = new CameraProperties();
        }
        return instance;
    }

    public void resetCameraProperties() {
        Log.d(TAG, "resetCameraProperties");
        // Clearing both caches makes the next hasFuction or cameraModeSupport ask the camera again
        // instead of answering from lists read during an earlier connection.
        supportedPropertieList = null;
        modeList = null;
        // Dropping the singleton makes the next getInstance build a fresh object with no clients
        // and its own new executor. initCameraProperties must run again before it can talk to the
        // camera. Requests on this object, queued before the reset or made later by a screen that
        // still holds it, run with this object's clients and post their results; its worker
        // thread ends once idle.
        instance = null;
    }

    /**
     * Copies the two clients out of MyCamera; run it once the camera session exists, before
     * queuing requests. An executor guarantees that writes made before a task is submitted are
     * visible to that task, so clients set here are seen by requests queued afterwards. It does
     * not touch the cached property and mode lists; only resetCameraProperties clears those.
     */
    public void initCameraProperties() {
        cameraConfiguration = MyCamera.getInstance().getCameraPropertyClint();
        cameraAction = MyCamera.getInstance().getcameraActionClient();
    }

    /**
     * Reads the firmware version through the session's info client instead of the property client,
     * so it does not depend on initCameraProperties. It posts a String: the trimmed version, or an
     * empty string when there is no session, no info client or any step throws.
     */
    public void getVersionName(RequestListener mRequestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String versionName = "";
                try {
                    // Checking the session wrapper first keeps the chained getSDKSession call from
                    // running on a missing session; in that case the empty string is posted
                    // without touching the camera.
                    if (MyCamera.getInstance().getSDKsession() == null) {
                        versionName = "";
                    } else {
                        ICatchWificamInfo info = MyCamera.getInstance().getSDKsession().getSDKSession().getInfoClient();
                        if (info != null) {
                            // trim removes surrounding whitespace from the version text before it
                            // is posted.
                            versionName = info.getCameraFWVersion().trim();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copying into an effectively final local lets the posted lambda capture it; every
                // queued read below repeats this step for the same reason.
                String finalVersionName = versionName;
                // Posting means the listener runs later on the main thread, after this worker task
                // has returned; a null listener drops the result, although the camera call has
                // already been made.
                handler.post(() -> {
                    if (mRequestListener != null) {
                        mRequestListener.onRequestFinish(finalVersionName);
                    }
                });
            }
        });
    }

    /**
     * Posts the camera's video size strings as a List. The default is a new empty ArrayList, so
     * when the client is missing or the call throws the listener receives an empty list rather
     * than null.
     */
    public void getSupportedVideoSizes(RequestListener mRequestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "begin getSupportedVideoSizes");
                List<String> list = new ArrayList();
                if (cameraConfiguration != null) {
                    try {
                        list = cameraConfiguration.getSupportedVideoSizes();
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "begin getSupportedVideoSizes list=" + list);
                }
                // The raw List type is used so the same local can carry whatever list the SDK
                // returned to the listener, whose callback takes a plain Object.
                List finalList = list;
                handler.post(() -> {
                    if (mRequestListener != null) {
                        mRequestListener.onRequestFinish(finalList);
                    }
                });
            }
        });
    }

    /**
     * Same flow as the video size query, but the items are integer white balance codes and the
     * default is an empty LinkedList, which the listener receives when the client is missing or
     * the call throws.
     */
    public void getSupportedWhiteBalances(RequestListener mRequestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "begin getSupportedWhiteBalances");
                List<Integer> list = new LinkedList();
                if (cameraConfiguration != null) {
                    try {
                        list = cameraConfiguration.getSupportedWhiteBalances();
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getSupportedWhiteBalances list=" + list);
                }
                List finalList = list;
                handler.post(() -> {
                    if (mRequestListener != null) {
                        mRequestListener.onRequestFinish(finalList);
                    }
                });
            }
        });
    }

    /**
     * Posts the camera's supported capture delay values as a List of integers, or an empty
     * LinkedList when the client is missing or the SDK call fails.
     */
    public void getSupportedCaptureDelays(RequestListener mRequestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "begin getSupportedCaptureDelays");
                List<Integer> list = new LinkedList();
                if (cameraConfiguration != null) {
                    try {
                        list = cameraConfiguration.getSupportedCaptureDelays();
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getSupportedCaptureDelays list=" + list);
                }
                List finalList = list;
                handler.post(() -> {
                    if (mRequestListener != null) {
                        mRequestListener.onRequestFinish(finalList);
                    }
                });
            }
        });
    }

    /**
     * Reads the supported light frequency codes, removes entries equal to 2 and posts the
     * remaining list. The filtering sits inside the client check, so with no client the empty
     * default is posted without entering the loop.
     */
    public void getSupportedLightFrequencys(RequestListener mRequestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "begin getSupportedLightFrequencys");
                List<Integer> list = new LinkedList();
                if (cameraConfiguration != null) {
                    try {
                        list = cameraConfiguration.getSupportedLightFrequencies();
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getSupportedLightFrequencys list=" + list);
                    // drop the entry with value 2 from the offered frequencies
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            // list.get(i) is an Integer that is unboxed for the comparison, and
                            // remove(i) takes an int, so it removes by position rather than by
                            // value. Example: [0, 1, 2] finds 2 at index 2, removes it and posts
                            // [0, 1]. The list is changed in place, so the listener receives the
                            // same list object the SDK returned.
                            if (list.get(i) == 2) {
                                list.remove(i);
                            }
                        }
                    }
                }
                List finalList = list;
                handler.post(() -> {
                    if (mRequestListener != null) {
                        mRequestListener.onRequestFinish(finalList);
                    }
                });
            }
        });
    }

    /**
     * Fire-and-forget write with no listener and no result value; a camera failure only reaches
     * the log. The null check runs on the calling thread when the request is made, and the queued
     * lambda reads the field again when it runs.
     */
    public void setVideoSize(String videoSize) {
        if (cameraConfiguration == null) {
            return;
        }
        singleThreadExecutor.execute(() -> {
            try {
                cameraConfiguration.setVideoSize(videoSize);
            } catch (IchSocketException e) {
                Log.e(TAG, "IchSocketException");
                e.printStackTrace();
            } catch (IchCameraModeException e) {
                Log.e(TAG, "IchCameraModeException");
                e.printStackTrace();
            } catch (IchInvalidSessionException e) {
                Log.e(TAG, "IchInvalidSessionException");
                e.printStackTrace();
            } catch (IchDevicePropException e) {
                Log.e(TAG, "IchDevicePropException");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void setWhiteBalance(int whiteBalance) {
        // Negative values and 255 are dropped before anything is queued. 255 is also the value
        // getCurrentWhiteBalance posts when its read did not succeed, so a failed read handed
        // straight back here is not sent to the camera.
        if (whiteBalance < 0 || whiteBalance == 255) return;
        if (cameraConfiguration == null) {
            return;
        }
        singleThreadExecutor.execute(() -> {
            try {
                cameraConfiguration.setWhiteBalance(whiteBalance);
            } catch (IchSocketException e) {
                Log.e(TAG, "IchSocketException");
                e.printStackTrace();
            } catch (IchCameraModeException e) {
                Log.e(TAG, "IchCameraModeException");
                e.printStackTrace();
            } catch (IchInvalidSessionException e) {
                Log.e(TAG, "IchInvalidSessionException");
                e.printStackTrace();
            } catch (IchDevicePropException e) {
                Log.e(TAG, "IchDevicePropException");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Posts a Boolean with the camera's answer, or false if the client is missing or the call
     * throws. A negative value or 255 returns before anything is queued and the listener is not
     * called at all in that case. Example: value 255 returns at once; value 1 is queued and later
     * posts true or false.
     */
    public void setLightFrequency(int value, RequestListener mRequestListener) {
        Log.i(TAG, "begin setLightFrequency set value =" + value);
        if (value < 0 || value == 255) return;
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                // Unlike setVideoSize and setWhiteBalance, the client check happens inside the
                // task, so a missing client still produces a posted false instead of a silent
                // return.
                if (cameraConfiguration != null) {
                    try {
                        result = cameraConfiguration.setLightFrequency(value);
                        Log.i(TAG, "end setLightFrequency retVal=" + result);
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                boolean finalResult = result;
                handler.post(() -> {
                    if (mRequestListener != null) {
                        mRequestListener.onRequestFinish(finalResult);
                    }
                });
            }
        });
    }

    /**
     * Posts the current video size as a String; the default is the literal "unknown", which the
     * listener receives when the client is missing or the read throws.
     */
    public void getCurrentVideoSize(RequestListener mRequestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "begin getCurrentVideoSize");
                String videoSize = "unknown";
                if (cameraConfiguration != null) {
                    try {
                        videoSize = cameraConfiguration.getCurrentVideoSize();
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getCurrentVideoSize value =" + videoSize);
                }
                String finalVideoSize = videoSize;
                handler.post(() -> {
                    if (mRequestListener != null) {
                        mRequestListener.onRequestFinish(finalVideoSize);
                    }
                });
            }
        });
    }

    /**
     * Posts the current white balance code as an Integer; 255 is posted when the client is missing
     * or the read fails, which setWhiteBalance then refuses to send back.
     */
    public void getCurrentWhiteBalance(RequestListener mRequestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "begin getCurrentWhiteBalance");
                int value = 255;
                if (cameraConfiguration != null) {
                    try {
                        Log.i(TAG, "******value=   " + value);
                        value = cameraConfiguration.getCurrentWhiteBalance();
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getCurrentWhiteBalance retvalue =" + value);
                }
                int finalValue = value;
                handler.post(() -> {
                    if (mRequestListener != null) {
                        mRequestListener.onRequestFinish(finalValue);
                    }
                });
            }
        });
    }

    /**
     * The begin line is logged on the calling thread, while the read itself runs on the worker;
     * 255 is posted when the read does not happen or fails, and setLightFrequency rejects that
     * same value.
     */
    public void getCurrentLightFrequency(RequestListener mRequestListener) {
        Log.i(TAG, "begin getCurrentLightFrequency");
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int retValue = 255;
                if (cameraConfiguration != null) {
                    try {
                        retValue = cameraConfiguration.getCurrentLightFrequency();
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getCurrentLightFrequency value =" + retValue);
                }
                int finalretValue = retValue;
                handler.post(() -> {
                    if (mRequestListener != null) {
                        mRequestListener.onRequestFinish(finalretValue);
                    }
                });
            }
        });
    }

    /**
     * Sends the value with no range check and no listener. The client check is inside the task, so
     * it is tested when the task runs rather than when the request is made, and the camera's
     * Boolean answer only reaches the log.
     */
    public void setCaptureDelay(int value) {
        Log.i(TAG, "begin setCaptureDelay set value =" + value);
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (cameraConfiguration == null) {
                    return;
                }
                boolean result = false;
                try {
                    Log.i(TAG, "start setCaptureDelay ");
                    result = cameraConfiguration.setCaptureDelay(value);
                    Log.i(TAG, "end setCaptureDelay ");
                } catch (IchSocketException e) {
                    Log.e(TAG, "IchSocketException");
                    e.printStackTrace();
                } catch (IchCameraModeException e) {
                    Log.e(TAG, "IchCameraModeException");
                    e.printStackTrace();
                } catch (IchInvalidSessionException e) {
                    Log.e(TAG, "IchInvalidSessionException");
                    e.printStackTrace();
                } catch (IchDevicePropException e) {
                    Log.e(TAG, "IchDevicePropException");
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "end setCaptureDelay retVal =" + result);
            }
        });
    }

    /**
     * Posts the current capture delay as an Integer; 0 is posted both when the client is missing
     * and when the read throws, so a 0 result does not show whether the camera actually answered.
     */
    public void getCurrentCaptureDelay(RequestListener mRequestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int retValue = 0;
                Log.i(TAG, "begin getCurrentCaptureDelay");
                if (cameraConfiguration != null) {
                    try {
                        retValue = cameraConfiguration.getCurrentCaptureDelay();
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getCurrentCaptureDelay retVal=" + retValue);
                }
                int finalretValue = retValue;
                handler.post(() -> {
                    if (mRequestListener != null) {
                        mRequestListener.onRequestFinish(finalretValue);
                    }
                });
            }
        });
    }

    /**
     * Posts the current date stamp setting as an Integer, with 0 as the default for a missing
     * client or a failed read.
     */
    public void getCurrentDateStamp(RequestListener mRequestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "begin getCurrentDateStampType");
                int dateStampType = 0;
                if (cameraConfiguration != null) {
                    try {
                        dateStampType = cameraConfiguration.getCurrentDateStamp();
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "getCurrentDateStampType retValue =" + dateStampType);
                }
                int finaldateStampType = dateStampType;
                handler.post(() -> {
                    if (mRequestListener != null) {
                        mRequestListener.onRequestFinish(finaldateStampType);
                    }
                });
            }
        });
    }

    /**
     * Posts a Boolean: the camera's answer to the date stamp write, or false when the client is
     * missing or the call throws. The value is passed through without any range check.
     */
    public void setDateStamp(int type, RequestListener mRequestListener) {
        Log.i(TAG, "begin setDateStampType set value = " + type);
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Boolean retValue = false;
                if (cameraConfiguration != null) {
                    try {
                        retValue = cameraConfiguration.setDateStamp(type);
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end setDateStampType retValue =" + retValue);
                }
                Boolean finalretValue = retValue;
                handler.post(() -> {
                    if (mRequestListener != null) {
                        mRequestListener.onRequestFinish(finalretValue);
                    }
                });
            }
        });
    }

    /**
     * Runs on whatever thread calls it and blocks that thread until the camera answers. It returns
     * the camera's property id list, or an empty ArrayList when the client is missing or the call
     * fails. The local list shadows the cache field, so this method never writes the cache;
     * hasFuction does that with its return value.
     */
    public List<Integer> getSupportedProperties() {
        Log.i(TAG, "begin getSupportedProperties");
        List<Integer> supportedPropertieList = new ArrayList();
        if (cameraConfiguration != null) {
            try {
                supportedPropertieList = cameraConfiguration.getSupportedProperties();
            } catch (IchSocketException e) {
                Log.e(TAG, "IchSocketException");
                e.printStackTrace();
            } catch (IchCameraModeException e) {
                Log.e(TAG, "IchCameraModeException");
                e.printStackTrace();
            } catch (IchInvalidSessionException e) {
                Log.e(TAG, "IchInvalidSessionException");
                e.printStackTrace();
            } catch (IchDevicePropException e) {
                Log.e(TAG, "IchDevicePropException");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(TAG, "end getSupportedProperties supportedPropertieList=" + supportedPropertieList);
        }
        return supportedPropertieList;
    }

    /**
     * Posts the burst value exactly as the camera reports it, with 255 when the client is missing
     * or the read throws.
     */
    public void getCurrentBurstNum(RequestListener mRequestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "begin getCurrentBurstNum");
                int num = 255;
                if (cameraConfiguration != null) {
                    try {
                        num = cameraConfiguration.getCurrentBurstNumber();
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "getCurrentBurstNum num =" + num);
                }
                int finalnum = num;
                handler.post(() -> {
                    if (mRequestListener != null) {
                        mRequestListener.onRequestFinish(finalnum);
                    }
                });
            }
        });
    }

    /**
     * Reads the same camera value as getCurrentBurstNum, then passes it through BurstConvert
     * before posting, so the two methods can post different numbers for the same camera state.
     */
    public void getCurrentAppBurstNum(RequestListener mRequestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "begin getCurrentAppBurstNum");
                int num = 255;
                if (cameraConfiguration != null) {
                    try {
                        num = cameraConfiguration.getCurrentBurstNumber();
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The conversion runs on whatever num holds, including the 255 default left by
                    // a failed read; it is skipped only when the client is missing, in which case
                    // the unconverted 255 is posted.
                    num = BurstConvert.getInstance().getBurstConverFromFw(num);
                    Log.i(TAG, "getCurrentAppBurstNum num =" + num);
                }
                int finalnum = num;
                handler.post(() -> {
                    if (mRequestListener != null) {
                        mRequestListener.onRequestFinish(finalnum);
                    }
                });
            }
        });
    }

    public void setCurrentBurst(int burstNum) {
        // Negative values and 255 are dropped before queuing, the same rule as setWhiteBalance.
        // The value reaches setBurstNumber unchanged; no BurstConvert step is applied on this
        // path.
        if (burstNum < 0 || burstNum == 255) return;
        if (cameraConfiguration == null) {
            return;
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    cameraConfiguration.setBurstNumber(burstNum);
                } catch (IchSocketException e) {
                    Log.e(TAG, "IchSocketException");
                    e.printStackTrace();
                } catch (IchCameraModeException e) {
                    Log.e(TAG, "IchCameraModeException");
                    e.printStackTrace();
                } catch (IchInvalidSessionException e) {
                    Log.e(TAG, "IchInvalidSessionException");
                    e.printStackTrace();
                } catch (IchDevicePropException e) {
                    Log.e(TAG, "IchDevicePropException");
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Synchronous read of the free space counted in images, blocking the caller until the control
     * client answers. It returns -1 when the client is missing and also when the call throws,
     * because num keeps its initial -1 in both cases.
     */
    public int getRemainImageNum() {
        Log.i(TAG, "begin getRemainImageNum");
        int num = -1;
        if (cameraAction == null) {
            return num;
        }
        try {
            num = cameraAction.getFreeSpaceInImages();
            Log.i(TAG, "return getRemainImageNum num =" + num);
        } catch (Exception e) {
            // One catch handles every exception here and logs only the exception's class name
            // before printing the stack trace.
            Log.e(TAG, "" + e.getClass().getSimpleName());
            e.printStackTrace();
        }
        Log.i(TAG, "end getRemainImageNum num =" + num);
        return num;
    }

    /**
     * Synchronous counterpart for remaining recording time, read through the control client; -1
     * comes back both with no client and after a failed call.
     */
    public int getRecordingRemainTime() {
        Log.i(TAG, "begin getRecordingRemainTimeInt");
        int recordingTime = -1;
        if (cameraAction == null) {
            return recordingTime;
        }
        try {
            recordingTime = cameraAction.getRemainRecordingTime();
            Log.i(TAG, "return recordingTime =" + recordingTime);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getClass().getSimpleName());
            e.printStackTrace();
        }
        Log.i(TAG, "end getRecordingRemainTimeInt recordingTime =" + recordingTime);
        return recordingTime;
    }

    /**
     * Returns false when the client is missing or the check throws. The local is a boxed Boolean
     * that is unboxed on return; it starts as false and is only replaced by the control client's
     * answer.
     */
    public boolean isSDCardExist() {
        Log.i(TAG, "begin isSDCardExist");
        Boolean isReady = false;
        if (cameraAction == null) {
            return isReady;
        }
        try {
            isReady = cameraAction.isSDCardExist();
        } catch (Exception e) {
            Log.e(TAG, e.getClass().getSimpleName());
            e.printStackTrace();
        }
        Log.i(TAG, "end isSDCardExist isReady =" + isReady);
        return isReady;
    }

    /**
     * Queued battery read through the control client rather than the property client; posts an
     * Integer, with 0 when the client is missing or the read throws.
     */
    public void getBatteryElectric(RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "start getBatteryElectric");
                int num = 0;
                if (cameraAction != null) {
                    try {
                        num = cameraAction.getCurrentBatteryLevel();
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getBatteryElectric electric =" + num);
                }
                int finalnum = num;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalnum);
                    }
                });
            }
        });
    }

    /**
     * Posts a Boolean telling whether the given mode appears in the camera's mode list. The list
     * is read through getSupportedModes on the worker thread on the first call and reused
     * afterwards.
     */
    public void cameraModeSupport(ICatchMode mode, RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "begin cameraModeSupport " + " mode=" + mode);
                Boolean retValue = false;
                // The first call caches whatever getSupportedModes returns, including an empty
                // list when the client was missing or the call failed. Later checks reuse that
                // list until resetCameraProperties, so they answer false without asking the camera
                // again.
                if (modeList == null) {
                    modeList = getSupportedModes();
                }
                if (modeList != null) {
                    // contains compares with equals, so the answer depends on how ICatchMode
                    // defines equality for the mode passed in.
                    if (modeList.contains(mode)) {
                        retValue = true;
                    } else {
                        retValue = false;
                    }
                }
                Log.i(TAG, "end cameraModeSupport retValue =" + retValue);
                boolean finalretValue = retValue;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalretValue);
                    }
                });
            }
        });
    }

    /**
     * Posts a Boolean telling whether a property id appears in the camera's property list. The int
     * argument is boxed for contains, so the match is by numeric value against the Integer
     * elements.
     */
    public void hasFuction(int fuction, RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Filled from getSupportedProperties on the first call and then reused; an empty
                // list from a missing client or failed read is cached the same way and keeps
                // answering false until resetCameraProperties.
                if (supportedPropertieList == null) {
                    supportedPropertieList = getSupportedProperties();
                }
                Boolean retValue = false;
                if (supportedPropertieList != null) {
                    if (supportedPropertieList.contains(fuction)) {
                        retValue = true;
                    } else {
                        retValue = false;
                    }
                }
                boolean finalRetValue = retValue;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalRetValue);
                    }
                });
            }
        });
    }

    /**
     * Posts the camera's supported burst values as a List of integers, unconverted, with an empty
     * LinkedList when the client is missing or the SDK call fails.
     */
    public void getsupportedBurstNums(RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "begin getsupportedBurstNums");
                List<Integer> list = new LinkedList();
                if (cameraConfiguration != null) {
                    try {
                        list = cameraConfiguration.getSupportedBurstNumbers();
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getsupportedBurstNums list.size() =" + list.size());
                }
                List finalList = list;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalList);
                    }
                });
            }
        });
    }

    /**
     * Synchronous read of the camera's mode list through the control client; returns an empty
     * ArrayList when the client is missing or the call throws. cameraModeSupport calls it from the
     * worker thread and caches the result.
     */
    public List<ICatchMode> getSupportedModes() {
        Log.i(TAG, "begin getSupportedModes");
        List<ICatchMode> list = new ArrayList();
        if (cameraAction != null) {
            try {
                list = cameraAction.getSupportedModes();
            } catch (IchSocketException e) {
                Log.e(TAG, "IchSocketException");
                e.printStackTrace();
            } catch (IchCameraModeException e) {
                Log.e(TAG, "IchCameraModeException");
                e.printStackTrace();
            } catch (IchInvalidSessionException e) {
                Log.e(TAG, "IchInvalidSessionException");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(TAG, "end getSupportedModes list=" + list);
        }
        return list;
    }

    /**
     * Posts the supported time-lapse durations, or an empty LinkedList by default. Failures here
     * only print a stack trace, without the tagged log line the other queries write.
     */
    public void getSupportedTimeLapseDurations(RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "begin getSupportedTimeLapseDurations");
                List<Integer> list = new LinkedList();
                if (cameraConfiguration != null) {
                    try {
                        list = cameraConfiguration.getSupportedTimeLapseDurations();
                    } catch (IchSocketException e) {
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getSupportedTimeLapseDurations list=" + list);
                }
                List finalList = list;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalList);
                    }
                });
            }
        });
    }

    /**
     * Posts the supported time-lapse intervals the same way as the duration list, with an empty
     * LinkedList as the default.
     */
    public void getSupportedTimeLapseIntervals(RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "begin getSupportedTimeLapseIntervals");
                List<Integer> list = new LinkedList();
                if (cameraConfiguration != null) {
                    try {
                        list = cameraConfiguration.getSupportedTimeLapseIntervals();
                    } catch (IchSocketException e) {
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getSupportedTimeLapseIntervals list=" + list);
                }
                List finalList = list;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalList);
                    }
                });
            }
        });
    }

    /**
     * Synchronous write that blocks the caller. A negative value or 255 returns false without
     * contacting the camera; otherwise the camera's answer is returned, or false if the client is
     * missing or the call throws.
     */
    public boolean setTimeLapseDuration(int timeDuration) {
        boolean result = false;
        if (timeDuration < 0 || timeDuration == 255) return result;
        if (cameraConfiguration != null) {
            try {
                result = cameraConfiguration.setTimeLapseDuration(timeDuration);
            } catch (IchSocketException e) {
                Log.e(TAG, "IchSocketException");
                e.printStackTrace();
            } catch (IchCameraModeException e) {
                Log.e(TAG, "IchCameraModeException");
                e.printStackTrace();
            } catch (IchInvalidSessionException e) {
                Log.e(TAG, "IchInvalidSessionException");
                e.printStackTrace();
            } catch (IchDevicePropException e) {
                Log.e(TAG, "IchDevicePropException");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(TAG, "end setTimeLapseDuration retVal=" + result);
        }
        return result;
    }

    /**
     * Queued version of the duration write that posts a Boolean. Rejected values are reported at
     * once on the calling thread, and the listener is called directly there, without the null
     * check the posted path uses.
     */
    public void setTimeLapseDuration(int timeDuration, RequestListener requestListener) {
        if (timeDuration < 0 || timeDuration == 255) {
            requestListener.onRequestFinish(false);
            return;
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "begin setTimeLapseDuration videoDuration =" + timeDuration);
                boolean result = false;
                if (cameraConfiguration != null) {
                    try {
                        result = cameraConfiguration.setTimeLapseDuration(timeDuration);
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end setTimeLapseDuration retVal=" + result);
                }
                boolean finalResult = result;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalResult);
                    }
                });
            }
        });
    }

    /**
     * Synchronous read of the time-lapse duration; returns 255 when the client is missing or the
     * call fails, which both duration setters refuse to write back.
     */
    public int getCurrentTimeLapseDuration() {
        Log.i(TAG, "begin getCurrentTimeLapseDuration");
        int retValue = 255;
        if (cameraConfiguration == null) {
            return retValue;
        }
        try {
            retValue = cameraConfiguration.getCurrentTimeLapseDuration();
        } catch (IchSocketException e) {
            Log.e(TAG, "IchSocketException");
            e.printStackTrace();
        } catch (IchCameraModeException e) {
            Log.e(TAG, "IchCameraModeException");
            e.printStackTrace();
        } catch (IchInvalidSessionException e) {
            Log.e(TAG, "IchInvalidSessionException");
            e.printStackTrace();
        } catch (IchDevicePropException e) {
            Log.e(TAG, "IchDevicePropException");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "end getCurrentTimeLapseDuration retVal=" + retValue);
        return retValue;
    }

    /**
     * Queued version of the duration read; posts an Integer with the same 255 default.
     */
    public void getCurrentTimeLapseDuration(RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "begin getCurrentTimeLapseDuration");
                int retValue = 255;
                if (cameraConfiguration != null) {
                    try {
                        retValue = cameraConfiguration.getCurrentTimeLapseDuration();
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getCurrentTimeLapseDuration retVal=" + retValue);
                }
                int finalRetValue = retValue;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalRetValue);
                    }
                });
            }
        });
    }

    /**
     * Synchronous interval write. Unlike setTimeLapseDuration, it applies no range check, so any
     * value including 255 is sent when the client exists; false comes back for a missing client or
     * a thrown exception.
     */
    public boolean setTimeLapseInterval(int timeInterval) {
        Log.i(TAG, "begin setTimeLapseInterval videoDuration =" + timeInterval);
        boolean result = false;
        if (cameraConfiguration == null) {
            return result;
        }
        try {
            result = cameraConfiguration.setTimeLapseInterval(timeInterval);
        } catch (IchSocketException e) {
            Log.e(TAG, "IchSocketException");
            e.printStackTrace();
        } catch (IchCameraModeException e) {
            Log.e(TAG, "IchCameraModeException");
            e.printStackTrace();
        } catch (IchInvalidSessionException e) {
            Log.e(TAG, "IchInvalidSessionException");
            e.printStackTrace();
        } catch (IchDevicePropException e) {
            Log.e(TAG, "IchDevicePropException");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "end setTimeLapseInterval retVal=" + result);
        return result;
    }

    /**
     * Queued interval write posting a Boolean; like the synchronous form it sends the value
     * without a range check.
     */
    public void setTimeLapseInterval(int timeInterval, RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "begin setTimeLapseInterval videoDuration =" + timeInterval);
                boolean result = false;
                if (cameraConfiguration != null) {
                    try {
                        result = cameraConfiguration.setTimeLapseInterval(timeInterval);
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end setTimeLapseInterval retVal=" + result);
                }
                boolean finalResult = result;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalResult);
                    }
                });
            }
        });
    }

    /**
     * Synchronous read of the time-lapse interval, returning 255 when the client is missing or the
     * read throws.
     */
    public int getCurrentTimeLapseInterval() {
        Log.i(TAG, "begin getCurrentTimeLapseInterval");
        int retValue = 255;
        if (cameraConfiguration == null) {
            return retValue;
        }
        try {
            retValue = cameraConfiguration.getCurrentTimeLapseInterval();
        } catch (IchSocketException e) {
            Log.e(TAG, "IchSocketException");
            e.printStackTrace();
        } catch (IchCameraModeException e) {
            Log.e(TAG, "IchCameraModeException");
            e.printStackTrace();
        } catch (IchInvalidSessionException e) {
            Log.e(TAG, "IchInvalidSessionException");
            e.printStackTrace();
        } catch (IchDevicePropException e) {
            Log.e(TAG, "IchDevicePropException");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "end getCurrentTimeLapseInterval retVal=" + retValue);
        return retValue;
    }

    /**
     * Queued interval read; posts an Integer with the same 255 default as the synchronous form.
     */
    public void getCurrentTimeLapseInterval(RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "begin getCurrentTimeLapseInterval");
                int retValue = 255;
                if (cameraConfiguration != null) {
                    try {
                        retValue = cameraConfiguration.getCurrentTimeLapseInterval();
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getCurrentTimeLapseInterval retVal=" + retValue);
                }
                int finalRetValue = retValue;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalRetValue);
                    }
                });
            }
        });
    }

    /**
     * Posts the current zoom ratio as an Integer, with 0 when the client is missing or the read
     * throws.
     */
    public void getCurrentZoomRatio(RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "start getCurrentZoomRatio");
                int retValue = 0;
                if (cameraConfiguration != null) {
                    try {
                        retValue = cameraConfiguration.getCurrentZoomRatio();
                        Log.i("DEV","getCurrentZoomRatio:"+retValue);
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getCurrentZoomRatio retValue =" + retValue);
                }
                int finalRetValue = retValue;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalRetValue);
                    }
                });
            }
        });
    }

    /**
     * Posts the current upside-down setting as an Integer, 0 by default.
     */
    public void getCurrentUpsideDown(RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "start getCurrentUpsideDown");
                int retValue = 0;
                if (cameraConfiguration != null) {
                    try {
                        retValue = cameraConfiguration.getCurrentUpsideDown();
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getCurrentUpsideDown retValue =" + retValue);
                }
                int finalRetValue = retValue;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalRetValue);
                    }
                });
            }
        });
    }

    /**
     * Sends the value without validation and posts the camera's Boolean answer, or false on a
     * missing client or exception.
     */
    public void setUpsideDown(int upside, RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean retValue = false;
                if (cameraConfiguration != null) {
                    try {
                        retValue = cameraConfiguration.setUpsideDown(upside);
                        Log.i("DEVDEBUG","start setUpsideDown upside result："+retValue);
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end setUpsideDown retValue =" + retValue);
                }
                boolean finalRetValue = retValue;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalRetValue);
                    }
                });
            }
        });
    }

    /**
     * Synchronous read of the slow motion setting, blocking the caller; returns 0 when the client
     * is missing or the call fails.
     */
    public int getCurrentSlowMotion() {
        Log.i(TAG, "start getCurrentSlowMotion");
        int retValue = 0;
        if (cameraConfiguration != null) {
            try {
                retValue = cameraConfiguration.getCurrentSlowMotion();
            } catch (IchSocketException e) {
                Log.e(TAG, "IchSocketException");
                e.printStackTrace();
            } catch (IchCameraModeException e) {
                Log.e(TAG, "IchCameraModeException");
                e.printStackTrace();
            } catch (IchInvalidSessionException e) {
                Log.e(TAG, "IchInvalidSessionException");
                e.printStackTrace();
            } catch (IchDevicePropException e) {
                Log.e(TAG, "IchDevicePropException");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(TAG, "end getCurrentSlowMotion retValue =" + retValue);
        }
        return retValue;
    }

    /**
     * Queued form of the slow motion read; posts an Integer with the same 0 default.
     */
    public void getCurrentSlowMotion(RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "start getCurrentSlowMotion");
                int retValue = 0;
                if (cameraConfiguration != null) {
                    try {
                        retValue = cameraConfiguration.getCurrentSlowMotion();
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getCurrentSlowMotion retValue =" + retValue);
                }
                int finalRetValue = retValue;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalRetValue);
                    }
                });
            }
        });
    }

    /**
     * Synchronous slow motion write returning the camera's answer, or false when the client is
     * missing or the call throws; no range check is applied.
     */
    public boolean setSlowMotion(int value) {
        boolean retValue = false;
        if (cameraConfiguration == null) {
            return retValue;
        }
        try {
            retValue = cameraConfiguration.setSlowMotion(value);
            Log.i("DEVDEBUG","setSlowMotion value:"+value+"   result:"+retValue);
        } catch (IchSocketException e) {
            Log.e(TAG, "IchSocketException");
            e.printStackTrace();
        } catch (IchCameraModeException e) {
            Log.e(TAG, "IchCameraModeException");
            e.printStackTrace();
        } catch (IchInvalidSessionException e) {
            Log.e(TAG, "IchInvalidSessionException");
            e.printStackTrace();
        } catch (IchDevicePropException e) {
            Log.e(TAG, "IchDevicePropException");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "end setSlowMotion retValue =" + retValue);
        return retValue;
    }

    /**
     * Queued slow motion write that posts the Boolean result instead of returning it.
     */
    public void setSlowMotion(int value, RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean retValue = false;
                if (cameraConfiguration != null) {

                    try {
                        retValue = cameraConfiguration.setSlowMotion(value);
                        Log.i("DEVDEBUG","setSlowMotion value:"+value+"   result:"+retValue);
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end setSlowMotion retValue =" + retValue);
                }
                boolean finalRetValue = retValue;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalRetValue);
                    }
                });
            }
        });
    }

    /**
     * Sends the phone's current local time to the camera as a string property. There is no
     * listener; the camera's answer only reaches the log.
     */
    public void setCameraDate() {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The time is taken when the task runs, not when it is queued, so waiting behind
                // other requests does not make the sent time stale.
                long timeStamp = System.currentTimeMillis();
                Date date = new Date(timeStamp);
                // SimpleDateFormat uses the device's default time zone and locale, so the camera
                // receives local wall-clock time.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");
                // The single space in the pattern becomes "T" and ".0" is appended, giving eight
                // date digits (year, month, day), a "T", six time digits (hour, minute, second)
                // and ".0".
                String date2 = sdf.format(date).replaceAll(" ", "T") + ".0";
                Log.i(TAG, "start setCameraDate date = " + date2);
                boolean retValue = false;
                if (cameraConfiguration != null) {
                    try {
                        // The property id comes from SettingConfigUtils; the value is written
                        // through the generic string setter.
                        retValue = cameraConfiguration.setStringPropertyValue(SettingConfigUtils.CAMERA_SET_TIME, date2);
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end setCameraDate retValue =" + retValue);
                }
            }
        });
    }

    /**
     * Writes the SSID through the generic string property setter and posts a Boolean.
     * getCameraSsid reads the same property id, so a value written here is what that method reads
     * back.
     */
    public void setCameraSsid(String ssid, RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "start setCameraSsid date = " + ssid);
                boolean retValue = false;
                if (cameraConfiguration != null) {
                    try {
                        retValue = cameraConfiguration.setStringPropertyValue(0xD83C, ssid);
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end setCameraSsid retValue =" + retValue);
                }
                boolean finalRetValue = retValue;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalRetValue);
                    }
                });
            }
        });
    }

    /**
     * Reads the same string property that setCameraSsid writes; posts the value, or an empty
     * string when the client is missing or the read throws.
     */
    public void getCameraSsid(RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "start getCameraSsid date = ");
                String retValue = "";
                if (cameraConfiguration != null) {
                    try {
                        retValue = cameraConfiguration.getCurrentStringPropertyValue(0xD83C);
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getCameraSsid retValue =" + retValue);
                }
                String finalRetValue = retValue;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalRetValue);
                    }
                });
            }
        });
    }

    /**
     * Writes the password through the generic string setter and posts a Boolean. Its log lines
     * leave the value out, and getCameraPassword reads the same property id.
     */
    public void setCameraPassword(String password, RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "start setCameraPassword");
                boolean retValue = false;
                if (cameraConfiguration != null) {
                    try {
                        retValue = cameraConfiguration.setStringPropertyValue(0xD83D, password);
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end setCameraPassword retValue =" + retValue);
                }
                boolean finalRetValue = retValue;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalRetValue);
                    }
                });
            }
        });
    }

    /**
     * Posts the password string read from the same property id setCameraPassword writes, or an
     * empty string on a missing client or failure; the end log line leaves the value out.
     */
    public void getCameraPassword(RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "start getCameraPassword date = ");
                String retValue = "";
                if (cameraConfiguration != null) {
                    try {
                        retValue = cameraConfiguration.getCurrentStringPropertyValue(0xD83D);
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getCameraPassword");
                }
                String finalRetValue = retValue;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalRetValue);
                    }
                });
            }
        });
    }

    /**
     * Writes an integer property by numeric id through the generic setter and posts the Boolean
     * result. This goes through a different camera call than setCaptureDelay, which uses the
     * dedicated capture delay setter.
     */
    public void setCaptureDelayMode(int value, RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "start setCaptureDelayMode value = " + value);
                boolean retValue = false;
                if (cameraConfiguration != null) {
                    try {
                        retValue = cameraConfiguration.setPropertyValue(0xD7F0, value);
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end setCaptureDelayMode retValue =" + retValue);
                }
                boolean finalRetValue = retValue;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalRetValue);
                    }
                });
            }
        });
    }

    /**
     * Reads an integer property by numeric id through the property client and posts it as an
     * Integer, 0 by default. This differs from getRecordingRemainTime, which asks the control
     * client and runs synchronously.
     */
    public void getVideoRecordingTime(RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "start getRecordingTime");
                int retValue = 0;
                if (cameraConfiguration != null) {
                    try {
                        retValue = cameraConfiguration.getCurrentPropertyValue(0xD7FD);
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getRecordingTime retValue =" + retValue);
                }
                int finalRetValue = retValue;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalRetValue);
                    }
                });
            }
        });
    }

    /**
     * Synchronous generic read of any integer property by id; returns 0 when the client is missing
     * or the read throws, so a 0 result does not show whether the camera answered.
     */
    public int getCurrentPropertyValue(int propertyId) {
        Log.i(TAG, "start getCurrentPropertyValue propertyId = " + propertyId);
        int retValue = 0;
        if (cameraConfiguration == null) {
            return retValue;
        }
        try {
            retValue = cameraConfiguration.getCurrentPropertyValue(propertyId);
        } catch (IchSocketException e) {
            Log.e(TAG, "IchSocketException");
            e.printStackTrace();
        } catch (IchCameraModeException e) {
            Log.e(TAG, "IchCameraModeException");
            e.printStackTrace();
        } catch (IchInvalidSessionException e) {
            Log.e(TAG, "IchInvalidSessionException");
            e.printStackTrace();
        } catch (IchDevicePropException e) {
            Log.e(TAG, "IchDevicePropException");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "end getCurrentPropertyValue retValue =" + retValue);
        return retValue;
    }

    /**
     * Queued form of the generic integer read, posting an Integer with the same 0 default.
     */
    public void getCurrentPropertyValue(int propertyId, RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "start getCurrentPropertyValue propertyId = " + propertyId);
                int retValue = 0;
                if (cameraConfiguration != null) {
                    try {
                        retValue = cameraConfiguration.getCurrentPropertyValue(propertyId);
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end getCurrentPropertyValue retValue =" + retValue);
                }
                int finalRetValue = retValue;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalRetValue);
                    }
                });
            }
        });
    }

    /**
     * Generic string read by property id. Its default is null rather than an empty string, so the
     * listener receives null when the client is missing or the read throws, unlike getCameraSsid
     * and getCameraPassword.
     */
    public void getCurrentStringPropertyValue(int propertyId, RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "start getCurrentStringPropertyValue propertyId = " + propertyId);
                String retValue = null;
                if (cameraConfiguration != null) {
                    try {
                        retValue = cameraConfiguration.getCurrentStringPropertyValue(propertyId);
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Unlike most queued reads, this end line is logged outside the client check, so
                // it also records the null result when there is no client.
                Log.i(TAG, "end getCurrentStringPropertyValue retValue =" + retValue);
                String finalRetValue = retValue;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalRetValue);
                    }
                });
            }
        });
    }

    /**
     * Generic integer write by property id posting the Boolean result; no validation is applied to
     * either argument.
     */
    public void setPropertyValue(int propertyId, int value, RequestListener requestListener) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean retValue = false;
                if (cameraConfiguration != null) {
                    try {
                        retValue = cameraConfiguration.setPropertyValue(propertyId, value);
                        Log.i("DEVDEBUG","1.propertyId："+propertyId+"  -- setValue:"+value+"   result:"+retValue);
                    } catch (IchSocketException e) {
                        Log.e(TAG, "IchSocketException");
                        e.printStackTrace();
                    } catch (IchCameraModeException e) {
                        Log.e(TAG, "IchCameraModeException");
                        e.printStackTrace();
                    } catch (IchInvalidSessionException e) {
                        Log.e(TAG, "IchInvalidSessionException");
                        e.printStackTrace();
                    } catch (IchDevicePropException e) {
                        Log.e(TAG, "IchDevicePropException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "end setPropertyValue retValue =" + retValue);
                }
                boolean finalRetValue = retValue;
                handler.post(() -> {
                    if (requestListener != null) {
                        requestListener.onRequestFinish(finalRetValue);
                    }
                });
            }
        });
    }

    public void setStringPropertyValue(int propertyId, String value, RequestListener requestListener) {
        // Generic string write by property id, written as a lambda but following the same queued
        // path as the other setters and posting a Boolean, false on a missing client or failure.
        singleThreadExecutor.execute(() -> {
            boolean retValue = false;
            if (cameraConfiguration != null) {
                try {
                    retValue = cameraConfiguration.setStringPropertyValue(propertyId, value);
                    Log.i("DEVDEBUG","2.propertyId："+propertyId+"  -- setValue:"+value+"   result:"+retValue);
                } catch (IchSocketException e) {
                    Log.e(TAG, "IchSocketException");
                    e.printStackTrace();
                } catch (IchCameraModeException e) {
                    Log.e(TAG, "IchCameraModeException");
                    e.printStackTrace();
                } catch (IchInvalidSessionException e) {
                    Log.e(TAG, "IchInvalidSessionException");
                    e.printStackTrace();
                } catch (IchDevicePropException e) {
                    Log.e(TAG, "IchDevicePropException");
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            boolean finalRetValue = retValue;
            handler.post(() -> {
                if (requestListener != null) {
                    requestListener.onRequestFinish(finalRetValue);
                }
            });
        });
    }

    /**
     * Single callback shared by every queued method, so the result arrives as a plain Object: a
     * String, a List, a boxed Integer or a boxed Boolean depending on the method, and the caller
     * must cast to the type that method posts; getCurrentStringPropertyValue can pass null.
     */
    public interface RequestListener {
        void onRequestFinish(Object result);
    }

}
