/*
 * A feedback form fragment that collects a name, an email, a product choice and free text, then
 * hands the text to NewFeedBackWaitActivity. onCreate opens the "wifi_config" preferences.
 * onCreateView builds the views and prefills the fields from values saved by the last valid
 * submit. A submit checks the name and email, saves them with the chosen product, and starts the
 * wait screen with the content. It then clears and hides the content field. setFeedbackContent can
 * later preselect a product by code and fill the content field again.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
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

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈页面
 */
public class NewFeedbackActivity extends Fragment implements View.OnClickListener {
	/**
	 * Set from getActivity() in onCreate. It is cast to AppStartToMainActivity in onCreateView and
	 * onClick, so the fragment needs that host activity.
	 */
	private Context mContext;

	private LinearLayout backBtn;
	private LinearLayout moreBtn;
	private TextView main_title;

	private EditText fankui_name;
	private EditText fankui_email;
	private EditText fankui_content;
	private Button submmit_btn;
	private Spinner spinner_pro;
	
	/**
	 * Backs the spinner. list holds the three display names in spinner order, and selectResult
	 * holds the display name that gets saved, not a product code.
	 */
	ArrayAdapter<String> adapter;
	List<String> list = new ArrayList<String>();
	String selectResult = "";
	
	/**
	 * Keeps the last submitted name, email and product so the next onCreateView can prefill them.
	 */
	SharedPreferences spWifi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreate runs before onCreateView, so spWifi is ready when the saved values are read
		// there.
		mContext = getActivity();
		spWifi = mContext.getSharedPreferences("wifi_config", Context.MODE_PRIVATE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.new_feedback_layout, null);

		initView(rootView);

		((AppStartToMainActivity) mContext).changeSlidingMenuTOUCHMODE(0);
		
		String feedbackName = spWifi.getString("feedbackName", "");
		String feedbackEmail = spWifi.getString("feedbackEmail", "");
		String feedbackPro = spWifi.getString("feedbackPro", "");
		
		if (StringUtils.isNotNull(feedbackName))
			fankui_name.setText(feedbackName);
		
		if(StringUtils.isNotNull(feedbackEmail))
			fankui_email.setText(feedbackEmail);
		
		// The saved value is a display name, so it is mapped back to the index it has in list: the
		// second name gives 1, the third gives 2, and any other non-empty value gives 0.
		if(StringUtils.isNotNull(feedbackPro)){
			if(feedbackPro.equals("DorreLia 3"))
				spinner_pro.setSelection(1);
			else if(feedbackPro.equals("DorreLia Split"))
				spinner_pro.setSelection(2);
			else
				spinner_pro.setSelection(0);
		}
		
		
		return rootView;
	}

	private void initView(View rootView) {
		backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
		moreBtn = (LinearLayout) rootView.findViewById(R.id.moreBtn);
		main_title = (TextView) rootView.findViewById(R.id.main_title);

		backBtn.setVisibility(View.GONE);
		moreBtn.setVisibility(View.VISIBLE);
		main_title.setText(getString(R.string.fankui));
		moreBtn.setOnClickListener(this);

		fankui_name = (EditText) rootView.findViewById(R.id.fankui_name);
		fankui_email = (EditText) rootView.findViewById(R.id.fankui_email);
		fankui_content = (EditText) rootView.findViewById(R.id.fankui_content);
		submmit_btn = (Button) rootView.findViewById(R.id.submmit_btn);
		submmit_btn.setOnClickListener(this);

		spinner_pro = (Spinner) rootView.findViewById(R.id.spinner_pro);
		// list is a field that outlives the view, so clearing it stops a second onCreateView from
		// adding the three names again.
		list.clear();
		list.add("DorreLia 2");
		list.add("DorreLia 3");
		list.add("DorreLia Split");

		adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_pro.setAdapter(adapter);
		// Matches index 0, so a submit that runs before any selection callback still saves the
		// first name.
		selectResult = "DorreLia 2";
		spinner_pro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// ArrayAdapter uses an item's position as its id, so id indexes list directly;
				// picking the third entry gives id 2 and selectResult becomes the third name.
				selectResult = list.get((int) id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Applies a product code and feedback text 600 ms after the call. The null checks skip any
	 * field whose view has not been created yet. Product codes other than DORRELIA2, DORRELIA3 and
	 * RCSPLIT leave the spinner where it is.
	 */
	public void setFeedbackContent(final String feedbackProductType,
			final String feedbackContent) {
		
		// 初始化内容
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				if (spinner_pro != null) {
					// Codes map to the same indexes as the display names in list, but this mapping
					// keys on codes while onCreateView keys on display names.
					switch (feedbackProductType) {
					case "DORRELIA2":
						spinner_pro.setSelection(0);
						break;
					case "DORRELIA3":
						spinner_pro.setSelection(1);
						break;
					case "RCSPLIT":
						spinner_pro.setSelection(2);
						break;
					}
				}

				// The field is made visible again here because a successful submit hides it.
				if (fankui_content != null
						&& StringUtils.isNotNull(feedbackContent)) {
					fankui_content.setVisibility(View.VISIBLE);
					fankui_content.setText(feedbackContent);
				}
			}
		}, 600);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moreBtn:
			((AppStartToMainActivity) mContext).showMenuLayout();
			break;

		case R.id.submmit_btn:

			String feedbackName = fankui_name.getText().toString();
			String feedbackEmail = fankui_email.getText().toString();
			
			// Checks run in order and stop at the first failure, showing a toast for the name,
			// then the email, then the email format.
			if(!StringUtils.isNotNull(feedbackName)){
				Toast.makeText(mContext,getString(R.string.offline_name_error_hint), Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(!StringUtils.isNotNull(feedbackEmail)){
				Toast.makeText(mContext,getString(R.string.offline_email_error_hint), Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(!Patterns.EMAIL_ADDRESS.matcher(feedbackEmail).matches()){
				Toast.makeText(mContext,
						getString(R.string.pre_chat_email_validation_message), Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Each value gets its own editor and a synchronous commit, and nothing is saved until
			// all three checks pass.
			spWifi.edit().putString("feedbackName", feedbackName).commit();
			spWifi.edit().putString("feedbackEmail", feedbackEmail).commit();
			spWifi.edit().putString("feedbackPro", selectResult).commit();
			
			// The content is not checked, so an empty string is still passed on as the "content"
			// extra.
			String content = fankui_content.getText().toString();
			startActivity(new Intent(mContext,NewFeedBackWaitActivity.class).putExtra("content", content));
			
			//发送成功后，将反馈的内容清空掉
			fankui_content.setText("");
			// Hidden after launching the wait screen; setFeedbackContent is what shows it again
			// with new text.
			fankui_content.setVisibility(View.GONE);
			
			break;
		}
	}

}
