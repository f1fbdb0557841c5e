/*
 * Checks for a newer app version on a new thread. It fetches a JSON file, strips the dots from the
 * installed and the published version names, and compares them as integers. The result goes to the
 * listener on that background thread as code 11 (newer), 13 (not newer) or 12 (error), with a
 * Bundle of the reply's fields.
 */
package com.dorrelia.dorrelia2.asynctask;

import android.content.Context;
import android.os.Bundle;

import com.dorrelia.dorrelia2.utils.SysDataUtils;
import com.dorrelia.dorrelia2.utils.HttpJSONPoster;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckNewAppVersion {
	public static final int resposneSuccess = 11;
	public static final int resposneNewst = 13;
	public static final int resposneFaild = 12;
	Context mContext;
	private OnCheckAppVersionListener oncheckAppVersinoListener  = null;

	public CheckNewAppVersion(Context context) {
		this.mContext = context;
	}

	public void requestHttp() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = "";
				int restultcode = resposneNewst;
				Bundle bd = null;
				try {
					result = HttpJSONPoster.postJsonToServer(IService.profileUrl(mContext, "VendorCdnUrl", "https://cdn.vendor.example/android/app_version.json"));
					// This return still runs the finally block, so an empty reply or one without
					// "version_name" reports 13 with a null Bundle.
					if (result == null || result.equals("") || !result.contains("\"version_name\""))
						return;

					// Dots are removed before parsing, so "2.1.5" becomes 215.
					int   CurrentVersionCode = Integer.parseInt(SysDataUtils.getAppVersion(mContext).replaceAll("\\.", ""));
					JSONObject rootobj = new JSONObject(result);
					String VersionName       = rootobj.getString("version_name").replaceAll("\\.", "");
					int   VersionCode        = Integer.parseInt(VersionName);
					String url               = rootobj.getString("url");
					String remarks			 = rootobj.getString("remarks");
					String forceupdate 		 = rootobj.getString("forceupdate");
					bd                       = new Bundle();
					bd.putString("version_name", rootobj.getString("version_name"));
					bd.putString("url", url);
					bd.putString("remarks", remarks);
					bd.putString("forceupdate", forceupdate);
					// When the published version is equal or older, the code stays 13 but the
					// Bundle is still filled.
					if (VersionCode > CurrentVersionCode) {
						restultcode = resposneSuccess;
					}
				} catch (JSONException e) {
					restultcode = resposneFaild;
				
				} catch (IllegalArgumentException e1){
					restultcode = resposneFaild;
				
				} catch (Exception e1){
					restultcode = resposneFaild;
				
				} finally {
					// The listener runs on the background thread after every path through the try,
					// including errors and the early return.
					if (oncheckAppVersinoListener != null)
						oncheckAppVersinoListener.OnCheckAppVersionFinished(restultcode, bd);
				}

			}
		}).start();
	}

	public void addOnCheckAppVersionListener(OnCheckAppVersionListener listener) {
		oncheckAppVersinoListener = listener;
	}

	public interface OnCheckAppVersionListener {
		void OnCheckAppVersionFinished(int resultcode, Bundle bd);
	}
}
