/*
 * Shows a feedback form (name, email, message and a product picked from a spinner) and files it as
 * a Zendesk support request. The private "wifi_config" preferences refill the last name, email and
 * product when the view is built, and onClick writes them back once the input passes validation.
 * Submitting runs a chain: onClick sets an anonymous Zendesk identity and opens a progress dialog,
 * zipFiles gathers log files, beginUploadFiles uploads the archive, and sendLeaveMessage builds
 * the request whose callbacks close the dialog. setFeedbackContent lets a caller preselect a
 * product by key and prefill the message after a short delay.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.asynctask.PostFeedback;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.SysDataUtils;
import com.dorrelia.dorrelia2.utils.ZipUtils;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.support.CreateRequest;
import zendesk.support.Request;
import zendesk.support.RequestProvider;
import zendesk.support.Support;

public class FeedbackFragment extends Fragment implements View.OnClickListener{
	private Context mContext;
	private LinearLayout backBtn,moreBtn;
	private TextView main_title;
	private EditText fankui_name,fankui_email,fankui_content;
	private Button submmit_btn;
	/**
	 * Holds the feedback* keys this class writes, plus the connection counts, last BSSID and
	 * firmware version that sendLeaveMessage only reads and turns into tags.
	 */
	SharedPreferences spWifi;

	private Spinner spinner_pro;
	/**
	 * The adapter wraps the list field below, so the order of entries added in initView fixes the
	 * index of every product used by setSelection.
	 */
	ArrayAdapter<String> adapter;
	List<String> list = new ArrayList<String>();
	/**
	 * Name of the selected product; saved as feedbackPro on a valid submit and sent as an
	 * unprefixed tag.
	 */
	String selectResult = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Later cast to AppStartToMainActivity, so the fragment must be attached to that activity.
		mContext = getActivity();
		spWifi = mContext.getSharedPreferences("wifi_config", Context.MODE_PRIVATE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, layout params on the root of the inflated layout are not applied
		// from the container.
		View view = inflater.inflate(R.layout.new_feedback_layout, null);
		
		// Must run before the saved values below are applied, since it looks up the views and
		// fills the spinner entries they select.
		initView(view);
		((AppStartToMainActivity)mContext).changeSlidingMenuTOUCHMODE(0);

		// Each saved value is applied only when StringUtils.isNotNull accepts it, so the empty
		// default on a first visit leaves the field as laid out.
		String names = spWifi.getString("feedbackName", "");
		String emails = spWifi.getString("feedbackEmail", "");
		String proName = spWifi.getString("feedbackPro", "");
		if(StringUtils.isNotNull(names)){
			fankui_name.setText(names);
		}
		if(StringUtils.isNotNull(emails)){
			fankui_email.setText(emails);
		}
		if(StringUtils.isNotNull(proName)){
			// These names must match the entries added in initView at the same positions, because
			// the saved name is turned back into a spinner index here. A stored name that is not
			// listed selects index 0, "DorreLia 2".
			if(proName.equals("DorreLia 3")){
				spinner_pro.setSelection(1);
			}else if(proName.equals("DorreLia Split")){
				spinner_pro.setSelection(2);
			}else if(proName.equals("DorreLia 2 AS")){
				spinner_pro.setSelection(3);
			}else if(proName.equals("DorreLia Scope Cam")){
				spinner_pro.setSelection(4);
			}else if(proName.equals("DorreLia 3S")){
				spinner_pro.setSelection(5);
			}else if(proName.equals("DorreLia Split 2S")){
				spinner_pro.setSelection(6);
				//DorreLia 4 Airsoft
			}else if(proName.equals("DorreLia 4 Airsoft")){
				spinner_pro.setSelection(7);
				//DorreLia 5
			}else if(proName.equals("DorreLia 5")){
				spinner_pro.setSelection(8);
			}else if(proName.equals("DorreLia Hybrid")){
				spinner_pro.setSelection(9);
				//DorreLia 5 Orange
			}else if(proName.equals("DorreLia 5 Orange")){
				spinner_pro.setSelection(10);
				//DorreLia Scope Cam Lite
			}else if(proName.equals("DorreLia Scope Cam Lite")){
				spinner_pro.setSelection(11);
				//DorreLia 2 4K
			}else if(proName.equals("DorreLia 2 4K")){
				spinner_pro.setSelection(12);
				//DorreLia Scope Cam 4K
			}else if(proName.equals("DorreLia Scope Cam 4K")){
				spinner_pro.setSelection(13);
				//DorreLia Scope Cam 2
			}else if(proName.equals("DorreLia Scope Cam 2")){
				spinner_pro.setSelection(14);
				//DorreLia Scope Cam 2 4K
			}else if(proName.equals("DorreLia Scope Cam 2 4K")){
				spinner_pro.setSelection(15);
				//DorreLia Split HD
			}else if(proName.equals("DorreLia Split HD")){
				spinner_pro.setSelection(16);
			} else if ("DorreLia Thumb Pro".equals(proName)){
				spinner_pro.setSelection(17);
			} else if ("DorreLia Scope Cam Plus".equals(proName)){
				spinner_pro.setSelection(18);
			} else if ("HelmetCam".equals(proName)){
				spinner_pro.setSelection(19);
			} else if ("DorreLia 6".equals(proName)){
				spinner_pro.setSelection(20);
			}
			else if ("DorreLia Scope Cam SE".equals(proName)){
				spinner_pro.setSelection(21);
			}
			else if ("DorreLia Thumb 2".equals(proName)){
				spinner_pro.setSelection(22);
			}
			else if ("HelmetCam 4K".equals(proName)){
				spinner_pro.setSelection(23);
			}
			else{
				spinner_pro.setSelection(0);
			}
			
		}		
		
		return view;
	}
	
	/**
	 * Looks up the header and form views, hides the back button, shows the menu button and routes
	 * both button clicks to onClick.
	 */
	private void initView(View view) {
		backBtn = (LinearLayout)view.findViewById(R.id.backBtn);
		moreBtn = (LinearLayout)view.findViewById(R.id.moreBtn);
		main_title = (TextView)view.findViewById(R.id.main_title);
		backBtn.setVisibility(View.GONE);
		moreBtn.setVisibility(View.VISIBLE);
		main_title.setText(getString(R.string.fankui));
		moreBtn.setOnClickListener(this);
		fankui_name = (EditText)view.findViewById(R.id.fankui_name);
		fankui_email = (EditText)view.findViewById(R.id.fankui_email);
		fankui_content = (EditText)view.findViewById(R.id.fankui_content);
		submmit_btn = (Button)view.findViewById(R.id.submmit_btn);
		submmit_btn.setOnClickListener(this);
		spinner_pro = (Spinner)view.findViewById(R.id.spinner_pro);
		// onCreateView can run again on the same fragment instance while the list field survives;
		// clearing first keeps the entries from doubling and shifting every index.
		list.clear();
		list.add("DorreLia 2");
		list.add("DorreLia 3");
		list.add("DorreLia Split");
		list.add("DorreLia 2 AS");
		list.add("DorreLia Scope Cam");
		list.add("DorreLia 3S");
		list.add("DorreLia Split 2S");
		list.add("DorreLia 4 Airsoft");
		list.add("DorreLia 5");
		list.add("DorreLia Hybrid");
		list.add("DorreLia 5 Orange");
		list.add("DorreLia Scope Cam Lite");
		list.add("DorreLia 2 4K");
		list.add("DorreLia Scope Cam 4K");
		list.add("DorreLia Scope Cam 2");
		list.add("DorreLia Scope Cam 2 4K");
		list.add("DorreLia Split HD");
		list.add("DorreLia Thumb Pro");
		list.add("DorreLia Scope Cam Plus");
		list.add("HelmetCam");
		list.add("DorreLia 6");
		list.add("DorreLia Scope Cam SE");
		list.add("DorreLia Thumb 2");
		list.add("HelmetCam 4K");


		adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item,list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_pro.setAdapter(adapter);
		// Starts as entry 0 so a value exists until the listener reports a selection.
		selectResult = "DorreLia 2";

		spinner_pro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int pos,
					long id) {
				// ArrayAdapter returns the position as the item id, so id matches pos and picks
				// the same entry from the list.
				selectResult = list.get((int)id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Runs on the looper of the calling thread after 600 ms, so it must be called from a thread
	 * that has one; the null checks skip views not created by then.
	 */
	public void setFeedbackContent(String productKey, String feedbackContent){
		final Handler handler = new Handler();
		handler.postDelayed(() -> {
			if (spinner_pro != null){
				// A Java switch on a String needs a non-null productKey. Each case maps to the
				// same index as the list order, for example "RCSC2" to 14, the fifteenth entry; an
				// unknown key leaves the current selection unchanged.
				switch (productKey){
					case "DORRELIA2":
						spinner_pro.setSelection(0);
						break;
					case "DORRELIA3":
						spinner_pro.setSelection(1);
						break;
					case "RCSPLIT":
						spinner_pro.setSelection(2);
						break;
					case "RC2AS":
						spinner_pro.setSelection(3);
						break;
					case "RCSCOPECAM":
						spinner_pro.setSelection(4);
						break;
					case "DORRELIA3S":
						spinner_pro.setSelection(5);
						break;
					case "SPLIT2S":
						spinner_pro.setSelection(6);
						break;
					case "DORRELIA4":
						spinner_pro.setSelection(7);
						break;
					case "DORRELIA5":
						spinner_pro.setSelection(8);
						break;
					case "RUNCAMDUAL":
						spinner_pro.setSelection(9);
						break;
					case "DORRELIA5OR":
						spinner_pro.setSelection(10);
						break;
					case "RUNCAMSCL":
						spinner_pro.setSelection(11);
						break;
					case "DORRELIA4K":
						spinner_pro.setSelection(12);
						break;
					case "RCSC4K":
						spinner_pro.setSelection(13);
						break;
					case "RCSC2":
						spinner_pro.setSelection(14);
						break;
					case "SC024K":
						spinner_pro.setSelection(15);
						break;
					case "RCSPLITHD":
						spinner_pro.setSelection(16);
						break;
					case "RCTHUMBPRO":
						spinner_pro.setSelection(17);
						break;
					case "SCPLUS":
						spinner_pro.setSelection(18);
						break;
					case "HELMET":
						spinner_pro.setSelection(19);
						break;
					case "DORRELIA6":
						spinner_pro.setSelection(20);
						break;
					case "SCSE":
						spinner_pro.setSelection(21);
						break;
					case "RCTHUMB2":
						spinner_pro.setSelection(22);
						break;
					case "HCAM4K":
						spinner_pro.setSelection(23);
						break;
				}
			}
			if (fankui_content != null){
				// An empty or rejected text leaves the message field as it is; otherwise the field
				// is made visible and filled.
				if (StringUtils.isNotNull(feedbackContent)){
					fankui_content.setVisibility(View.VISIBLE);
					fankui_content.setText(feedbackContent);
				}
			}
		}, 600);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){

		case R.id.moreBtn:
			((AppStartToMainActivity)mContext).showMenuLayout();
			break;

		case R.id.submmit_btn:
			// Checks run in order name, email, message; the first empty one shows its own hint and
			// stops the submit, and only then is the email matched against Patterns.EMAIL_ADDRESS.
			String feedPeopleNameStr = fankui_name.getText().toString();
			String feedPeopleEmailStr = fankui_email.getText().toString();
			String feedPeopleProvidesStr = fankui_content.getText().toString();
			if(!StringUtils.isNotNull(feedPeopleNameStr)) {
				Toast.makeText(mContext, getString(R.string.offline_name_error_hint),Toast.LENGTH_SHORT).show();
				return;
			}
			if(!StringUtils.isNotNull(feedPeopleEmailStr)) {
				Toast.makeText(mContext, getString(R.string.offline_email_error_hint),Toast.LENGTH_SHORT).show();
				return;
			}
			if(!StringUtils.isNotNull(feedPeopleProvidesStr)) {
				Toast.makeText(mContext, getString(R.string.offline_message_error_hint),Toast.LENGTH_SHORT).show();
				return;
			}
			boolean patternEmailResult = Patterns.EMAIL_ADDRESS.matcher(feedPeopleEmailStr).matches();
			if(patternEmailResult){
				// Saved only after the email passes, so the next visit refills validated values;
				// each commit writes synchronously.
				spWifi.edit().putString("feedbackName",  feedPeopleNameStr).commit();
				spWifi.edit().putString("feedbackEmail",  feedPeopleEmailStr).commit();
				spWifi.edit().putString("feedbackPro",  selectResult).commit();
				//setUserInfo

				Identity identity = new AnonymousIdentity.Builder()
						.withNameIdentifier(feedPeopleNameStr)
						.withEmailIdentifier(feedPeopleEmailStr)
						.build();

				// Set before any request is created, so the request is made under the entered name
				// and email.
				Zendesk.INSTANCE.setIdentity(identity);
				// This dialog is closed only in the request callbacks in sendLeaveMessage.
				DialogUtils.showHintProgressWindowsDailog(mContext,null);
				zipFiles();
			}else {
				Toast.makeText(mContext, getString(R.string.pre_chat_email_validation_message),Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	/**
	 * Collects files from the app's external documents folder whose names start with the app-log
	 * or crash-log prefix and zips them into one archive there. With no matches the request is
	 * sent with "NO LOG" as its attachment text; an IOException sends "LOG upload failed". It
	 * needs the view created, since sendLeaveMessage reads the message field.
	 */
	public void zipFiles(){
		try {
			List<File> mFileArray = new ArrayList<File>();
			File doc_dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);

			File[] fileArray = doc_dir.listFiles();
			for(int i = 0; i < fileArray.length; i++)
			{
				File f = fileArray[i];
				if (f.getName().startsWith("AppLog")) {
					mFileArray.add(f);
				}else if(f.getName().startsWith("DORRELIA-crash-")) {
					mFileArray.add(f);
				}
			}

			if (mFileArray.size() > 0){
				// File joins the parent and the child and handles the leading slash, so the
				// archive sits inside doc_dir; its name matches neither prefix, so a previous
				// archive is never re-zipped.
				File zipFile = new File(doc_dir.getAbsolutePath(), "/rclogs.zip");

				ZipUtils.zipFiles(mFileArray, zipFile);

				// Only an archive that actually exists after zipping is uploaded.
				if (zipFile.exists()){
					beginUploadFiles();
				}
			}
			else {
				sendLeaveMessage("NO LOG");
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendLeaveMessage("LOG upload failed");
		}
	}

	private void beginUploadFiles() {
		PostFeedback postFeedback = new PostFeedback(mContext);
		// An errcode of 0 passes on the returned logurl. Any other code, an empty response or one
		// that is not valid JSON sends the failure text instead.
		postFeedback.addFeedbackListener(resultJson -> {
			if(StringUtils.isNotNull(resultJson)){
				try {
					JSONObject obj = new JSONObject(resultJson);
					int err = obj.getInt("errcode");
					if(err == 0){
						String logurl = obj.getString("logurl");
						sendLeaveMessage(logurl);
					} else {
						sendLeaveMessage("LOG upload failed");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendLeaveMessage("LOG upload failed");
				}
			}
			else {
				sendLeaveMessage("LOG upload failed");
			}
		});

		// Starts the upload with no arguments; the outcome reaches the listener registered above
		// as a raw response string.
		postFeedback.execute(new String[0]);
	}

	/**
	 * Builds the request description from the current message and the log text, adds device and
	 * connection tags, and sends it. For example, message "hi" with logUrl "NO LOG" gives
	 * "\nDescription:hi\nAttachments:\nNO LOG". When both parts are empty the description becomes
	 * "No description!".
	 */
	private void sendLeaveMessage(String logUrl){
		String messageStr = fankui_content.getText().toString();
		String leavemessage = "";
		if(StringUtils.isNotNull(messageStr)){
			leavemessage = "\nDescription:" + messageStr;
		}

		if (StringUtils.isNotNull(logUrl)){
			leavemessage += "\nAttachments:\n" + logUrl;
		}

		if(!StringUtils.isNotNull(leavemessage)){
			leavemessage = "No description!";
		}

		// Defaults when a key is missing: both counts 0, the BSSID falls back to the key's own
		// name, and the firmware version to "no record".
		int connectFailNum = spWifi.getInt("connect_failure_num", 0);
		int connectSuccNum = spWifi.getInt("connect_success_num", 0);
		String lastBssid = spWifi.getString("DorreLiaLastBSSID", "DorreLiaLastBSSID");
		String lastFirmWareVersion = spWifi.getString("DorreLiaLastFirmwareVersion", "no record");
		// Read back from preferences instead of selectResult; on the submit path onClick has just
		// saved selectResult under this key.
		String proName = spWifi.getString("feedbackPro", "no record");

		//create zendesk ticket
		RequestProvider provider = Support.INSTANCE.provider().requestProvider();

		CreateRequest request = new CreateRequest();
		request.setSubject("Feedback from SpeedyBee Android App");
		request.setDescription(leavemessage);

		// Each tag is a prefix plus a value passed through StringUtils.getTagsFormat; the product
		// tag has no prefix, so it carries the product name alone.
		List<String> tags = Arrays.asList(StringUtils.getTagsFormat("android_"+ SysDataUtils.getSystemVersion()),
				StringUtils.getTagsFormat("language_"+ SysDataUtils.getCountryLanguageCode(mContext)),
				StringUtils.getTagsFormat("appVersion_"+ SysDataUtils.getAppVersion(mContext)),
				StringUtils.getTagsFormat("model_"+ SysDataUtils.getModel()),
				StringUtils.getTagsFormat("language_"+ SysDataUtils.getCountryLanguageCode(mContext)),
				StringUtils.getTagsFormat("av_"+ SysDataUtils.getAppVersion(mContext)),
				StringUtils.getTagsFormat(""+ proName),
				StringUtils.getTagsFormat("bssid_"+ lastBssid),
				StringUtils.getTagsFormat("fv_"+ lastFirmWareVersion),
				StringUtils.getTagsFormat("s_connected_"+ connectSuccNum),
				StringUtils.getTagsFormat("f_connected_"+ connectFailNum)
						);
		request.setTags(tags);

        // The request is sent only when Support returns a provider; both callbacks close the
        // progress dialog opened in onClick.
        if (provider != null) {
            provider.createRequest(request, new ZendeskCallback<Request>() {
                @Override
                public void onSuccess(Request result) {
                    DialogUtils.closeHintProgressWindowsDialog();
                    if (fankui_content != null) {
                        fankui_content.setText("");
                    }
                    DialogUtils.showWindowForFeedbackSuccess(mContext, mContext.getString(R.string.offline_sent_confirmation_message), 2000);
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    DialogUtils.closeHintProgressWindowsDialog();
                    DialogUtils.showWindowForSetFailHintTask(mContext, mContext.getString(R.string.offline_message_send_failed));
                }
            });
        }
	}

}
