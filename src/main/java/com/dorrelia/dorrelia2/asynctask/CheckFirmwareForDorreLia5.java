/*
 * Asks a server for the latest camera firmware in the background. It posts a JSON body holding
 * only a language code and parses the reply. When msgcode is 0, the "data" object fills a
 * CheckFirmwareResult. Any exception, a non-zero msgcode or a missing field leaves the result
 * null. onPostExecute hands that result to the listener on the UI thread.
 */
package com.dorrelia.dorrelia2.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.dorrelia.dorrelia2.utils.HttpJSONPoster;

import java.util.Locale;

import org.json.JSONObject;

public class CheckFirmwareForDorreLia5 extends AsyncTask<String, Void, CheckFirmwareForDorreLia5.CheckFirmwareResult> {
	Context context;
	public CheckFirmwareForDorreLia5(Context context) {
		this.context = context;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing task; every field is a plain
	 * string copied from the reply.
	 */
	public class CheckFirmwareResult {
		private String displayVersion;
		private String firmwareVersion;
		private String path;
		private String webremarks;
		private String publishDate;

		public String getDisplayVersion() {
			return displayVersion;
		}
		public void setDisplayVersion(String displayVersion) {
			this.displayVersion = displayVersion;
		}
		public String getWebremarks() {
			return webremarks;
		}
		public void setWebremarks(String webremarks) {
			this.webremarks = webremarks;
		}
		public String getFirmwareVersion() {
			return firmwareVersion;
		}
		public void setFirmwareVersion(String firmwareVersion) {
			this.firmwareVersion = firmwareVersion;
		}
		public String getPath() {
			return path;
		}
		public void setPath(String path) {
			this.path = path;
		}
		public String getPublishDate() {
			return publishDate;
		}
		public void setPublishDate(String publishDate) {
			this.publishDate = publishDate;
		}
	}
	
	private OnCheckFirmwareForDorreLia5Listener onCheckFirmwareForDorreLia5Listener = null;

	public interface OnCheckFirmwareForDorreLia5Listener {
		void OnCheckFirmwareForDorreLia5Finished(CheckFirmwareResult result);
	}

	public void addOnCheckFirmwareForDorreLia5Listener(OnCheckFirmwareForDorreLia5Listener listener) {
		onCheckFirmwareForDorreLia5Listener = listener;
	}

	@Override
	protected CheckFirmwareResult doInBackground(String... arg0) {
		CheckFirmwareResult result = null;
		try {
			JSONObject obj = new JSONObject();

			obj.put("lang", getLanguageCode());
			String jsonStr = HttpJSONPoster.postJsonToServer(IService.profileUrl(context, "Camera5ApiUrl", "https://app.vendor.example/camera5/CheckFirmwareVersion"), obj.toString(), "buffer");
			JSONObject rootobj = new JSONObject(jsonStr);
			// getInt and getString throw JSONException when a key is missing; the empty catch
			// below swallows it, so a partial reply yields null rather than a half-filled result.
			if (rootobj.getInt("msgcode") == 0) {
				JSONObject infoobj = rootobj.getJSONObject("data");
				CheckFirmwareResult info = new CheckFirmwareResult();
				info.setDisplayVersion(infoobj.getString("displayVersion"));
				info.setFirmwareVersion(infoobj.getString("firmwareVersion"));
				info.setPath(infoobj.getString("path"));
				info.setWebremarks(infoobj.getString("webremarks"));
				info.setPublishDate(infoobj.getString("publishDate"));
				result = info;
			}

		} catch (Exception e) {
		}
		return result;
	}

	@Override
	protected void onPostExecute(CheckFirmwareResult result) {
		// The listener is called even when the result is null, so it must handle null as "no
		// firmware information".
		if (onCheckFirmwareForDorreLia5Listener != null)
			onCheckFirmwareForDorreLia5Listener.OnCheckFirmwareForDorreLia5Finished(result);
	}

	/**
	 * Maps the device locale to a request language. Examples: en_GB gives "en-us", zh_TW or zh_HK
	 * gives "zh-hk", any other zh gives "zh-cn", fr_FR gives "fr-ch", de gives "de-de" and es
	 * falls back to "en-us".
	 */
	private String getLanguageCode() {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		String country = locale.getCountry();
		if (language.endsWith("en"))
			return "en-us";

		if (language.endsWith("zh")) {
			if (country.endsWith("CN"))
				return "zh-cn";
			if (country.endsWith("TW") || country.endsWith("HK"))
				return "zh-hk";
			else
				return "zh-cn";
		}

		if (language.endsWith("fr"))
			return "fr-ch";

		if (language.endsWith("de"))
			return "de-de";

		return "en-us";
	}

}
