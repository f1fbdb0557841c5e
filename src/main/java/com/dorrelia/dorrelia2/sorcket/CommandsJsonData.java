/*
 * Builds the JSON command strings sent to the camera, one method per command. Each method creates
 * a fresh JSONObject with a token and a numeric msg_id, adds command-specific type, param or other
 * fields, and returns its compact text. No state is kept besides the Context. The token is read
 * from shared preferences on every call through getToken, so a token stored once a session is
 * running is picked up by every later command, while the session-start request always carries 0.
 */
package com.dorrelia.dorrelia2.sorcket;

import android.content.Context;
import android.util.Base64;

import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandsJsonData {

	/**
	 * Used only to reach shared preferences in getToken.
	 */
	Context mContext;

	public CommandsJsonData(Context context) {
		mContext = context;
	}

	/**
	 * Reads TOKEN from the DorreLiaProConfig preferences, giving 0 when nothing is stored; nothing
	 * is cached, so each builder sees the latest value.
	 */
	public int getToken() {
		return SharedPreferencesUtils.getIntDataBySharedPreferences(mContext, "DorreLiaProConfig", "TOKEN", 0);
	}
	// Session
	public String getStartSessionJson() {
		// The token here is a literal 0 rather than getToken(), so this request is the same
		// whatever is stored, and it can be built before any token exists.
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", 0);
			mJsonObject.put("msg_id", 257);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getStopSessionJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			// From here on every builder except getQuerySessionReturnJson takes the token from
			// getToken, so a missing preference sends token 0, the same as the start request.
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 258);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}
	public String getGetDeviceInfoJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 11);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	// Setting
	public String getGetSettingJson(String param) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 1);
			// The argument goes under "type", not "param". Like every string argument in this
			// class, a null value makes JSONObject.put remove the key, so the request then holds
			// only token and msg_id.
			mJsonObject.put("type", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	/**
	 * Same shape as getSetClntInfoJson, type plus param, differing only in msg_id, 2 against 261.
	 */
	public String getSetSettingJson(String type, String param) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 2);
			mJsonObject.put("type", type);
			mJsonObject.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getSetClntInfoJson(String type, String param) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 261);
			mJsonObject.put("type", type);
			mJsonObject.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getGetAllCurrentSettingJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getGetSingleSettingOptionsJson(String param) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 9);
			// Unlike getGetSettingJson, the name passed here is stored under "param".
			mJsonObject.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getRestartVFJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 259);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getStopVFJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 260);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	// Photo
	public String getTakePhotoJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 769);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getContinueCaptureStopJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 770);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	// Record
	public String getRecordStartJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 513);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getRecordStopJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 514);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getGetRecordTimeJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 515);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getForceSplitJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 516);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	// System
	public String getFormatJson(String param) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 4);
			// The argument is passed through unchanged as "param"; this builder does no checking
			// of its value.
			mJsonObject.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getGetSpaceJson(String param) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 5);
			// This one and getGetNumbFilesJson put their argument under "type", not "param", and
			// differ only in msg_id.
			mJsonObject.put("type", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getGetNumbFilesJson(String param) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 6);
			mJsonObject.put("type", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getBurninFWJson(String param) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 8);
			mJsonObject.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}
	/**
	 * Both passwords are Base64-encoded from their default-charset bytes before going into the
	 * JSON. Base64.DEFAULT ends the output with a newline, so "abc" becomes "YWJj" plus a newline,
	 * which toString escapes as \n inside the string. A null password throws NullPointerException
	 * before any JSON is built.
	 */
	public String getSetPassWDJson(String oldpwd,String newpwd) {
		String encodold= Base64.encodeToString(oldpwd.getBytes(),Base64.DEFAULT);
		String encodenew= Base64.encodeToString(newpwd.getBytes(),Base64.DEFAULT);
		JSONObject mJsonObject = new JSONObject();
	    try {
			mJsonObject.put("token",getToken());
			mJsonObject.put("msg_id",263);
			// auth is always "on"; only the two encoded passwords vary between calls.
			mJsonObject.put("auth","on");
			mJsonObject.put("old_passwd",encodold);
			mJsonObject.put("passwd",encodenew);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getPowerManageJson(String param) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 12);
			mJsonObject.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getGetBatteryLevelJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 13);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	// Application
	public String getZoomJson(String param) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 14);
			// type is fixed to "normal"; only param comes from the caller.
			mJsonObject.put("type", "normal");
			mJsonObject.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getZoomInfoJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 15);
			// type is fixed to "max" and no param is sent.
			mJsonObject.put("type", "max");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getChangeBitrateJson(String param) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 16);
			// The value is sent as a string, exactly as given, with no range check here.
			mJsonObject.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	// WIFI
	public String getWifiRestartJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 1537);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getWifiStopJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 1540);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getWifiStartJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 1541);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getSetWifiSettingJson(String param) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 1538);
			// type is fixed to "password"; the caller's value goes under "param" as plain text,
			// unlike getSetPassWDJson, which encodes it.
			mJsonObject.put("type", "password");
			mJsonObject.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getGetWifiSettingJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 1539);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	// Storage
	public String getDelFileJson(String param) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			// The storage builders from here through getCancleFileXferJson pass their argument
			// through unchanged as "param"; no path checking happens here beyond the string
			// escaping done by toString.
			mJsonObject.put("msg_id", 1281);
			mJsonObject.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getLSJson(String param) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 1282);
			mJsonObject.put("param", param);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getCDJson(String param) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 1283);
			mJsonObject.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getPWDJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 1284);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	/**
	 * fetch_size and offset are written as JSON numbers, not strings: getGetFileJson(4096, 8192,
	 * name) yields "fetch_size":4096 and "offset":8192 next to the name under "param".
	 */
	public String getGetFileJson(final int fetch_size, final int offset, final String param) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 1285);
			mJsonObject.put("fetch_size", fetch_size);
			mJsonObject.put("offset", offset);
			mJsonObject.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getCancleFileXferJson(String param) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			mJsonObject.put("msg_id", 1287);
			mJsonObject.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getGetThumbJson(String param, String type) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("token", getToken());
			// Both param and type come from the caller, in contrast to the zoom builders, which
			// fix type themselves.
			mJsonObject.put("msg_id", 1025);
			mJsonObject.put("param", param);
			mJsonObject.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}

	public String getQuerySessionReturnJson() {
		JSONObject mJsonObject = new JSONObject();
		try {
			// The only builder with an rval field, always 0, next to msg_id 1793 and the stored
			// token, and with no type or param.
			mJsonObject.put("rval", 0);
			mJsonObject.put("msg_id", 1793);
			mJsonObject.put("token", getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}
}
