/*
 * Wraps the camera control and assist clients behind one lazily created shared instance, turning
 * each control call into a boolean or string result. initCameraAction must run before the instance
 * wrappers do anything; until then they return false or an empty string, or skip the call. The
 * control wrappers catch and print SDK exceptions rather than pass them on, so a false result
 * covers both a refusal by the camera and a failure. Static helpers add and remove event listeners
 * on the session class directly, with no instance needed. A CRC helper feeds the firmware update
 * that reads a package from the app's downloads folder.
 */
package com.lannotix.sbcapp.SdkApi;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.wificam.customer.ICatchWificamAssist;
import com.lannotix.wificam.customer.ICatchWificamControl;
import com.lannotix.wificam.customer.ICatchWificamListener;
import com.lannotix.wificam.customer.ICatchWificamSession;
import com.lannotix.wificam.customer.exception.IchCameraModeException;
import com.lannotix.wificam.customer.exception.IchCaptureImageException;
import com.lannotix.wificam.customer.exception.IchDeviceException;
import com.lannotix.wificam.customer.exception.IchDevicePropException;
import com.lannotix.wificam.customer.exception.IchInvalidSessionException;
import com.lannotix.wificam.customer.exception.IchListenerExistsException;
import com.lannotix.wificam.customer.exception.IchListenerNotExistsException;
import com.lannotix.wificam.customer.exception.IchNotSupportedException;
import com.lannotix.wificam.customer.exception.IchSocketException;
import com.lannotix.wificam.customer.exception.IchStorageFormatException;
import com.lannotix.wificam.customer.exception.IchTimeOutException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

/**
 * Shared gateway whose instance state is the two clients and the zoom worker thread.
 */
public class CameraAction {
    /**
     * Control client used by the capture, record, format, listener, MAC and zoom wrappers; it is
     * null until an initCameraAction overload runs, and each of those wrappers checks it first.
     */
    private ICatchWificamControl cameraAction;
    private static CameraAction instance;
    /**
     * Assist client used only by the two updateFW methods; only the no-argument initCameraAction
     * sets it, so the one-argument overload leaves it as it was and the firmware update is skipped
     * while it is null.
     */
    public ICatchWificamAssist cameraAssist;
    /**
     * One worker thread, so zoomOut requests run one at a time, in the order they were queued, off
     * the caller's thread.
     */
    ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Creates the shared instance on the first call, with no locking; later calls get the same
     * object.
     */
    public static CameraAction getInstance() {
    	if (instance == null) {
    		instance = new CameraAction();
    	}
    	return instance;
    }
    
    /**
     * Copies both clients from the MyCamera singleton, so it must run after that singleton holds
     * them; whatever is returned, null included, is stored as is.
     */
    public void initCameraAction() {
    	cameraAction = MyCamera.getInstance().getcameraActionClient();
    	cameraAssist = MyCamera.getInstance().getCameraAssistClint();
    }

    /**
     * Sets only the control client, leaving cameraAssist untouched.
     */
    public void initCameraAction(ICatchWificamControl cameraAction) {
        this.cameraAction = cameraAction;
    }
    
    /**
     * Returns the SDK's answer, or false when no client is set or any exception is thrown; the
     * exception is only printed.
     */
    public boolean triggerCapturePhoto() {
    	if(cameraAction == null){
    		return false;
    	}
        boolean result = false;
		try {
			result = cameraAction.triggerCapturePhoto();
		} catch (IchSocketException e) {
			e.printStackTrace();
		} catch (IchCameraModeException e) {
			e.printStackTrace();
		} catch (IchCaptureImageException e) {
			e.printStackTrace();
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }
    
    /**
     * Same pattern as triggerCapturePhoto, but calls the SDK's capturePhoto.
     */
    public boolean capturePhoto() {
    	if(cameraAction == null){
    		return false;
    	}
        boolean result = false;
		try {
			result = cameraAction.capturePhoto();
		} catch (IchSocketException e) {
			e.printStackTrace();
		} catch (IchCameraModeException e) {
			e.printStackTrace();
		} catch (IchCaptureImageException e) {
			e.printStackTrace();
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }

    /**
     * Starts a recording that stopVideoCapture ends; false when no client is set or the SDK
     * throws.
     */
    public boolean startMovieRecord() {
    	if(cameraAction == null){
    		return false;
    	}
        boolean result = false;
		try {
			result = cameraAction.startMovieRecord();
		} catch (IchSocketException e) {
			e.printStackTrace();
		} catch (IchCameraModeException e) {
			e.printStackTrace();
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }
    
    /**
     * Pairs with stopTimeLapse; same false-on-failure rule.
     */
    public boolean startTimeLapse() {
    	if(cameraAction == null){
    		return false;
    	}
        boolean result = false;
		try {
			result = cameraAction.startTimeLapse();
		} catch (IchSocketException e) {
			e.printStackTrace();
		} catch (IchCameraModeException e) {
			e.printStackTrace();
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }
    
    public boolean stopTimeLapse() {
    	if(cameraAction == null){
    		return false;
    	}
        boolean result = false;
		try {
			result = cameraAction.stopTimeLapse();
		} catch (IchSocketException e) {
			e.printStackTrace();
		} catch (IchCameraModeException e) {
			e.printStackTrace();
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }
    
    /**
     * Ends a recording begun by startMovieRecord by calling the SDK's stopMovieRecord.
     */
    public boolean stopVideoCapture() {
    	if(cameraAction == null){
    		return false;
    	}
        boolean result = false;
		try {
			result = cameraAction.stopMovieRecord();
		} catch (IchSocketException e) {
			e.printStackTrace();
		} catch (IchCameraModeException e) {
			e.printStackTrace();
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }

    /**
     * Also catches the storage-format exception, which leaves the result false like every other
     * failure.
     */
    public boolean formatStorage() {
    	if(cameraAction == null){
    		return false;
    	}
        boolean result = false;
		try {
			result = cameraAction.formatStorage();
		} catch (IchSocketException e) {
			e.printStackTrace();
		} catch (IchCameraModeException e) {
			e.printStackTrace();
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (IchStorageFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }
    
    /**
     * The inner try catches the device and session exceptions and the outer one catches socket and
     * all other exceptions; any of them leaves the result false.
     */
    public boolean sleepCamera(){
    	if(cameraAction ==  null){
    		return false;
    	}
    	boolean result = false;
		try {
			try {
				result = cameraAction.toStandbyMode();
			} catch (IchDeviceException e) {
				e.printStackTrace();
			} catch (IchInvalidSessionException e) {
				e.printStackTrace();
			}
		} catch (IchSocketException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }

    /**
     * A second registration of the same listener surfaces as a caught exception, so it returns
     * false instead of failing.
     */
    public boolean addCustomEventListener(int customEventID, ICatchWificamListener listener) {
    	if(cameraAction == null){
    		return false;
    	}
    	boolean result = false;
		try {
			result = cameraAction.addCustomEventListener(customEventID, listener);
		} catch (IchListenerExistsException e) {
			e.printStackTrace();
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Removing a listener that was never added is caught and reported as false.
	 */
	public boolean delCustomEventListener(int customEventID, ICatchWificamListener listener) {
    	if(cameraAction == null){
    		return false;
    	}
    	boolean result = false;
		try {
			result = cameraAction.delCustomEventListener(customEventID, listener);
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (IchListenerNotExistsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same as addCustomEventListener but for standard event IDs.
	 */
	public boolean addEventListener(int eventID, ICatchWificamListener listener) {
    	if(cameraAction == null){
    		return false;
    	}
    	boolean result = false;
		try {
			result = cameraAction.addEventListener(eventID, listener);
		} catch (IchListenerExistsException e) {
			e.printStackTrace();
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Mirror of addEventListener; a missing listener gives false.
	 */
	public boolean delEventListener(int eventID, ICatchWificamListener listener) {
    	if(cameraAction == null){
    		return false;
    	}
    	boolean result = false;
		try {
			result = cameraAction.delEventListener(eventID, listener);
		} catch (IchListenerNotExistsException e) {
			e.printStackTrace();
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Static, so it works before any client is set; it always registers for event 85 with the
	 * global flag false, and a null listener is refused with false.
	 */
	public static boolean addScanEventListener(ICatchWificamListener listener) {
    	if(listener == null){
    		return false;
    	}
    	boolean result = false;
		try {
			result = ICatchWificamSession.addEventListener(85, listener, false);
		} catch (IchListenerExistsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * A null listener returns true, treated as nothing to remove, unlike addScanEventListener,
	 * which returns false for null.
	 */
	public static boolean delScanEventListener(ICatchWificamListener listener) {
    	if(listener == null){
    		return true;
    	}
		boolean result = false;
		try {
			result = ICatchWificamSession.delEventListener(85, listener, false);
		} catch (IchListenerNotExistsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns the initial empty string when no client is set; there is no try here, so anything
	 * getMacAddress throws reaches the caller.
	 */
	public String getCameraMacAddress() {
		String macAddress = "";
		if (cameraAction == null) {
			return macAddress;
		}
		macAddress = cameraAction.getMacAddress();
		return macAddress;
	}
	
	/**
	 * Runs on the caller's thread and logs the SDK result before returning it.
	 */
	public boolean zoomIn() {
    	if(cameraAction == null){
    		return false;
    	}
    	boolean result = false;
		try {
			result = cameraAction.zoomIn();
			Log.i("CameraAction","zoomIn:"+result);
		} catch (IchSocketException e) {
			e.printStackTrace();
		} catch (IchCameraModeException e) {
			e.printStackTrace();
		} catch (IchStorageFormatException e) {
			e.printStackTrace();
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Runs asynchronously on the single worker; the listener, if given, is called on that worker
	 * thread with the boolean result.
	 */
	public void zoomOut(final CameraProperties.RequestListener mRequestListener) {
		singleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				boolean result = false;
				// The empty branch leaves result false, so the listener is still told the request
				// finished.
				if (cameraAction == null) {
				} else {
					try {
						result = cameraAction.zoomOut();
						Log.i("CameraAction","zoomOut:"+result);
					} catch (IchSocketException e) {
						e.printStackTrace();
					} catch (IchCameraModeException e) {
						e.printStackTrace();
					} catch (IchStorageFormatException e) {
						e.printStackTrace();
					} catch (IchInvalidSessionException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (mRequestListener != null) {
					mRequestListener.onRequestFinish(result);
				}
			}
		});
	}
	
	/**
	 * Sends the file at path through the assist client using the session held by MyCamera, and
	 * returns the SDK's answer.
	 */
	public boolean updateFW(String path) {
		boolean result = false;
		if(cameraAssist ==  null){
    		return result;
    	}
		// If this holder is null, the call inside the try throws, and the catch-all turns that
		// into false.
		SDKSession sdkSession = MyCamera.getInstance().getSDKsession();
        try {
            result  = cameraAssist.updateFw(sdkSession.getSDKSession(), path);
        } catch (IchInvalidSessionException e) {
            e.printStackTrace();
        } catch (IchSocketException e) {
            e.printStackTrace();
        } catch (IchCameraModeException e) {
            e.printStackTrace();
        } catch (IchDevicePropException e) {
            e.printStackTrace();
        } catch (IchTimeOutException e) {
            e.printStackTrace();
        } catch (IchDeviceException e) {
            e.printStackTrace();
        } catch (IchNotSupportedException e) {
             e.printStackTrace();
        } catch (Exception e) {
             e.printStackTrace();
        }
        return result;
	}
	
	/**
	 * Returns the initial empty string when no exception occurs, a fixed message when the package
	 * file is missing, or the exception's message when the SDK throws.
	 */
	public String updateFW(Context context, final CameraProperties cameraProperty) {
		String result = "";
		// The package must be named DORRELIA.BRN in the app's external Downloads directory.
		String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/DORRELIA.BRN";
		File file = new File(path);
		if (file.exists()) {
			// The CRC is computed before the support check so the callback can capture it as a
			// final value.
			final String crcStr = getCRC32(file);
			// Asks the camera through a listener whether property 0xd839 is supported, and writes
			// the CRC string to it only when the answer is true.
			cameraProperty.hasFuction(0xd839, new CameraProperties.RequestListener() {
				@Override
				public void onRequestFinish(Object object) {
					boolean hasFunction = (boolean)object;
					if (hasFunction) {
						cameraProperty.setStringPropertyValue(0xd839, crcStr, null);
					}
				}
			});
		} else {
			result = "No firmware installation package";
			return result;
		}
		// The update call starts right after hasFuction is issued; it does not wait for the
		// listener.
		try {
			ICatchWificamSession session = MyCamera.getInstance().getSDKsession().getSDKSession();
			// When the session or the assist client is null, no update is attempted and the result
			// stays the initial empty string, the same as the result when the update call throws
			// nothing.
			if (session != null && cameraAssist != null) {
				// The boolean this returns is not used, so the result string depends only on
				// exceptions.
				cameraAssist.updateFw(session, path);
			}
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
			result = e.getMessage();
		} catch (IchSocketException e) {
			e.printStackTrace();
			result = e.getMessage();
		} catch (IchCameraModeException e) {
			e.printStackTrace();
			result = e.getMessage();
		} catch (IchDevicePropException e) {
			e.printStackTrace();
			result = e.getMessage();
		} catch (IchTimeOutException e) {
			e.printStackTrace();
			result = e.getMessage();
		} catch (IchDeviceException e) {
			e.printStackTrace();
			result = e.getMessage();
		} catch (IchNotSupportedException e) {
			e.printStackTrace();
			result = e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			result = e.getMessage();
		}
		return result;
	}
	
	/**
	 * Streams the file in 2048-byte chunks; it returns null if the file cannot be opened or a read
	 * fails, and the finally block closes the stream in either read outcome.
	 */
	public static String getCRC32(File file) {
        CRC32 crc32 = new CRC32();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        byte[] buffer = new byte[2048];
        int read = 0;
        try {
            // read returns how many bytes it filled, so only that many are fed in; a 5000-byte
            // file gives reads of 2048, 2048 and 904, then -1 ends the loop.
            while ((read = fis.read(buffer)) != -1) {
                crc32.update(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The bitwise complement of the CRC, as a signed int
        return "" + (int) ~crc32.getValue();
    }
	
	/**
	 * Unlike the instance wrappers, there is no catch-all handler, so any unchecked exception from
	 * the session class reaches the caller.
	 */
	public static boolean addGlobalEventListener(int eventID, ICatchWificamListener listener , Boolean global) {
		boolean result = false;
		try {
			result = ICatchWificamSession.addEventListener(eventID, listener , global);
		} catch (IchListenerExistsException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Mirror of addGlobalEventListener; a listener that is not registered gives false.
	 */
	public static boolean delGlobalEventListener(int eventID, ICatchWificamListener listener, Boolean global) {
    	boolean result = false;
		try {
			result = ICatchWificamSession.delEventListener(eventID, listener, global);
		} catch (IchListenerNotExistsException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Two-argument form with no global flag, paired with addStaicEventListener.
	 */
	public static boolean delStaicEventListener(int eventID, ICatchWificamListener listener) {
		boolean result = false;
		try {
			result = ICatchWificamSession.delEventListener(eventID, listener);
		} catch (IchListenerNotExistsException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Registers without the global flag; a duplicate gives false.
	 */
	public static boolean addStaicEventListener(int eventID, ICatchWificamListener listener) {
		boolean result = false;
		try {
			result = ICatchWificamSession.addEventListener(eventID, listener);
		} catch (IchListenerExistsException e) {
			e.printStackTrace();
		}
		return result;
	}


}
