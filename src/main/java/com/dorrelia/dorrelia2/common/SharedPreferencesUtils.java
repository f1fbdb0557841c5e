package com.dorrelia.dorrelia2.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存取配置文件
 */
public class SharedPreferencesUtils {
	

	/**
	 * 通用配置文件
	 */
	public static final String CommonConfig = "CommonConfig";
	/**
	 * 固件是否升级成功
	 */
	public static final String IsFirmwareUpdateSuccess = "IsFirmwareUpdateSuccess";
	
	/**
	 * 固件升级成功的设备的BSSID
	 */
	public static final String FirmwareUpdateSuccessBSSID = "FirmwareUpdateSuccessBSSID";
	/**
	 * 固件升级针对的设备的产品名称
	 */
	public static final String FirmwareBelongProuct = "FirmwareBelongProuct";
	/**
	 * 固件升级针对的设备的产品版本
	 */
	public static final String FirmwareBelongVersionCode = "FirmwareBelongVersionCode";
	/**
	 * 固件升级针对的设备的BSSID
	 */
	public static final String FirmwareBelongBssid = "FirmwareBelongBssid";

	/**
	 * 固件升级版本的配置文件
	 */
	public static final String FirmwareVersionConfig = "FirmwareVersionConfig";
	/**
	 * 最新的固件信息
	 */
	public static final String NewFirmwareVersionInfo = "NewFirmwareVersionInfo";
	/**
	 * 最新的固件版本号,例如：只是 1.301
	 */
	public static final String NewFirmwareVersionName = "NewFirmwareVersionName";
	/**
	 * 最新的固件完整版本名称
	 */
	public static final String NewFirmwareVersionAllName = "NewFirmwareVersionAllName";
	
	/**
	 * 存在需要更新的固件,提示是否需要更新
	 */
	public static final String InNeedFirmwareVersionHint = "InNeedFirmwareVersionHint";

	

	
	/**
	 * sharedpreference保存数据（String）
	 * 
	 * @param context
	 *            设备的上下文
	 * @param fileName
	 *            sharedpreference文件名
	 * @param key
	 *            关键字，应唯一
	 * @param value
	 *            要保存的数据
	 */
	public static void saveDataBySharedPreferences(Context context,
												   String fileName, String key, String value) {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file. The file named
		// fileName is created on the first write. Every method here opens it again by name, and
		// one name gives the same shared instance within the process.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// commit() blocks the calling thread until the write reaches disk. Its boolean result is
		// discarded, so callers get no signal if the write fails. A null value removes the key, so
		// a later read returns the getter's default.
		editor.putString(key, value).commit();

	}
	
	/**
	 * sharedpreference保存数据（boolean）
	 * 
	 * @param context
	 *            设备的上下文
	 * @param fileName
	 *            sharedpreference文件名
	 * @param key
	 *            关键字，应唯一
	 * @param value
	 *            要保存的数据
	 */
	public static void saveDataBySharedPreferences(Context context,
												   String fileName, String key, boolean value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Reading a key with a getter of a different type throws ClassCastException. For example,
		// a key saved here as boolean must not be read with getIntDataBySharedPreferences, so keep
		// each key to one type.
		editor.putBoolean(key, value).commit();

	}
	
	/**
	 * sharedpreference保存数据（Int）
	 * 
	 * @param context
	 *            设备的上下文
	 * @param fileName
	 *            sharedpreference文件名
	 * @param key
	 *            关键字，应唯一
	 * @param value
	 *            要保存的数据
	 */
	public static void saveDataBySharedPreferences(Context context,
												   String fileName, String key, int value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value).commit();

	}
	
	/**
	 * sharedpreference保存数据（Float）
	 * 
	 * @param context
	 *            设备的上下文
	 * @param fileName
	 *            sharedpreference文件名
	 * @param key
	 *            关键字，应唯一
	 * @param value
	 *            要保存的数据
	 */
	public static void saveDataBySharedPreferences(Context context,
												   String fileName, String key, float value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat(key, value).commit();

	}
	
	/**
	 * sharedpreference保存数据（long）
	 * 
	 * @param context
	 *            设备的上下文
	 * @param fileName
	 *            sharedpreference文件名
	 * @param key
	 *            关键字，应唯一
	 * @param value
	 *            要保存的数据
	 */
	public static void saveDataBySharedPreferences(Context context,
												   String fileName, String key, long value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(key, value).commit();

	}

	/**
	 * 获取之前保存的数据(String)
	 * 
	 * @param context
	 *            设备上下文
	 * @param fileName
	 *            sharedpreference文件名
	 * @param key
	 *            插入数据时传入的key值
	 */
	public static String getStringDataBySharedPreferences(Context context,
														  String fileName, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, 0);
		// A missing key returns "", never null, so a saved "" cannot be told apart from a key that
		// was never written.
		String stringData = sharedPreferences.getString(key, "");
		return stringData;
	}
	
	/**
	 * 获取之前保存的数据(String),不存在时返回给定的默认值
	 * 
	 * @param context
	 *            设备上下文
	 * @param fileName
	 *            sharedpreference文件名
	 * @param key
	 *            插入数据时传入的key值
	 * @param password
	 *            默认值
	 */
	public static String getPasswordStringDataBySharedPreferences(Context context,
														  String fileName, String key, String password) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, 0);
		// If the key is absent, the caller's default comes back unchanged, including null when
		// null is passed.
		String stringData = sharedPreferences.getString(key, password);
		return stringData;
	}

	/**
	 * 获取之前保存的数据(boolean)
	 * 
	 * @param context
	 *            设备上下文
	 * @param fileName
	 *            sharedpreference文件名
	 * @param key
	 *            插入数据时传入的key值
	 */
	public static boolean getBooleanDataBySharedPreferences(Context context,
															String fileName, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, 0);
		// Returns false when the key is absent, so a missing key looks the same as a saved false.
		boolean booleanData = sharedPreferences.getBoolean(key, false);
		return booleanData;
	}
	
	/**
	 * 获取之前保存的数据(Int)
	 * 
	 * @param context
	 *            设备上下文
	 * @param fileName
	 *            sharedpreference文件名
	 * @param key
	 *            插入数据时传入的key值
	 */
	public static int getIntDataBySharedPreferences(Context context,
															String fileName, String key, int defaultInt) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, 0);
		// The caller supplies this default, unlike the other getters, whose defaults are fixed
		// here.
		int intData = sharedPreferences.getInt(key, defaultInt);
		return intData;
	}

	/**
	 * 获取之前保存的数据(float)
	 * 
	 * @param context
	 *            设备上下文
	 * @param fileName
	 *            sharedpreference文件名
	 * @param key
	 *            插入数据时传入的key值
	 */
	public static float getFloatDataBySharedPreferences(Context context,
														String fileName, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, 0);
		// Returns 0 when the key is absent.
		float floatData = sharedPreferences.getFloat(key, 0);
		return floatData;
	}
	
	/**
	 * 获取之前保存的数据(long)
	 * 
	 * @param context
	 *            设备上下文
	 * @param fileName
	 *            sharedpreference文件名
	 * @param key
	 *            插入数据时传入的key值
	 */
	public static long getLongDataBySharedPreferences(Context context,
													  String fileName, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				fileName, 0);
		// Returns -1 for an absent key, so a saved -1 reads the same as no value.
		long longData = sharedPreferences.getLong(key, -1);
		return longData;
	}


}
