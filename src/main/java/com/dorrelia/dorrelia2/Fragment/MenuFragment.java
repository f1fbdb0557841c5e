/*
 * Drives the app's side menu inside its host activity, which must be an AppStartToMainActivity
 * because every call back to the host casts mContext to that type. onCreate stores the host and
 * the "wifi_config" preferences before onCreateView builds the rows and picks the start page.
 * onResume and the row clicks then refresh the badges through updateRedPointStatus. A row click
 * either tells the host which numbered page to show and closes the menu, or opens a separate
 * activity. updateUiForChecked highlights the row for a page number using the two parallel row
 * lists.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.gyroflow.activity.GyroFlowMainActivity;
import com.dorrelia.dorrelia2.utils.GetDataUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Host activity; each cast to AppStartToMainActivity relies on the fragment being attached to
	 * that activity.
	 */
	Context mContext;
	private RelativeLayout home_btn,connect_set_btn,firmware_upgrade_btn,feedback_btn,about_btn,local_photo_btn,technical_support_btn,connect_course_btn;
	private TextView firmware_upgrade_icon;
	private TextView home_tv,connect_set_tv,local_photo_tv,connect_course_tv,feedback_tv,about_tv,technical_support_tv;
	private ImageView connect_set_icon,technical_support_icon;
	/**
	 * The "wifi_config" preferences file. It holds the "new function" flags that onClick writes
	 * and updateRedPointStatus reads.
	 */
	SharedPreferences sp;
	
	/**
	 * mRLLists and mTVLists are parallel: index i in both refers to the same menu row, and page
	 * number i+1 selects it in updateUiForChecked. The firmware upgrade and gyroflow entries are
	 * not in these lists, so they are never highlighted.
	 */
	List<RelativeLayout> mRLLists = new ArrayList<RelativeLayout>();
	List<TextView> mTVLists = new ArrayList<TextView>();
	private View firmware_upgrade_line;
    private LinearLayout gyroflow_btn;


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = getActivity();
		// Set here because onCreate runs before onCreateView and onResume, and both of those read
		// sp.
		sp=mContext.getSharedPreferences("wifi_config",Context.MODE_PRIVATE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.menu_fragment_layout, null);
		
		initView(root);

		// A "photoMode" extra on the launching intent starts on page 5, the page the local photo
		// row opens; without it the menu starts on page 1, the home page.
		String str = ((AppStartToMainActivity)mContext).getIntent().getStringExtra("photoMode");
		if(str != null) {
			((AppStartToMainActivity)mContext).switchItemPageView(5);
		}else {
			((AppStartToMainActivity)mContext).switchItemPageView(1);
		}
		
		return root;
	}

	private void initView(View root) {
        gyroflow_btn = root.findViewById(R.id.gyroflow_btn);
        // Gyroflow is only offered when the primary ABI is 64-bit
        String[] abis = Build.SUPPORTED_ABIS;
        // Only the first entry, the device's preferred ABI, is checked. An empty array leaves the
        // button visible.
        if (abis.length > 0) {
            if (abis[0].equals("arm64-v8a")) {
                Log.w("ceshi", "64位环境");
            } else {
                Log.w("ceshi", "32位环境");
                gyroflow_btn.setVisibility(View.GONE);
            }
        }
		connect_set_btn = (RelativeLayout)root.findViewById(R.id.connect_set_btn);
		firmware_upgrade_btn = (RelativeLayout)root.findViewById(R.id.firmware_upgrade_btn);
		feedback_btn = (RelativeLayout)root.findViewById(R.id.feedback_btn);
		about_btn = (RelativeLayout)root.findViewById(R.id.about_btn);
		local_photo_btn = (RelativeLayout)root.findViewById(R.id.local_photo_btn);
		connect_course_btn = (RelativeLayout)root.findViewById(R.id.connect_course_btn);
		home_btn = (RelativeLayout)root.findViewById(R.id.home_btn);
		technical_support_btn = (RelativeLayout)root.findViewById(R.id.technical_support_btn);
		
		firmware_upgrade_icon = (TextView)root.findViewById(R.id.firmware_upgrade_icon);
		connect_set_icon = (ImageView)root.findViewById(R.id.connect_set_icon);
		technical_support_icon = (ImageView)root.findViewById(R.id.technical_support_icon);
		
		firmware_upgrade_line = root.findViewById(R.id.firmware_upgrade_line);
		
		home_tv = (TextView)root.findViewById(R.id.home_tv);
		connect_set_tv = (TextView)root.findViewById(R.id.connect_set_tv);
		local_photo_tv = (TextView)root.findViewById(R.id.local_photo_tv);
		connect_course_tv = (TextView)root.findViewById(R.id.connect_course_tv);
		feedback_tv = (TextView)root.findViewById(R.id.feedback_tv);
		about_tv = (TextView)root.findViewById(R.id.about_tv);
		technical_support_tv = (TextView)root.findViewById(R.id.technical_support_tv);
		
		
		// Clearing first keeps the lists to exactly seven rows when the view is created again,
		// instead of adding new views after stale ones.
		mRLLists.clear();
		mTVLists.clear();
		
		// The order sets the page mapping and matches the switchItemPageView arguments in onClick:
		// home 1, connect settings 2, about 3, feedback 4, local photo 5, connection course 6,
		// technical support 7.
		mRLLists.add(home_btn);
		mRLLists.add(connect_set_btn);
		mRLLists.add(about_btn);
		mRLLists.add(feedback_btn);
		mRLLists.add(local_photo_btn);
		mRLLists.add(connect_course_btn);
		mRLLists.add(technical_support_btn);
		
		mTVLists.add(home_tv);
		mTVLists.add(connect_set_tv);
		mTVLists.add(about_tv);
		mTVLists.add(feedback_tv);
		mTVLists.add(local_photo_tv);
		mTVLists.add(connect_course_tv);
		mTVLists.add(technical_support_tv);
		
		connect_set_btn.setOnClickListener(this);
		firmware_upgrade_btn.setOnClickListener(this);
		feedback_btn.setOnClickListener(this);
		about_btn.setOnClickListener(this);
		local_photo_btn.setOnClickListener(this);
		connect_course_btn.setOnClickListener(this);
		home_btn.setOnClickListener(this);
		technical_support_btn.setOnClickListener(this);
		gyroflow_btn.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		updateRedPointStatus();
	}
	
	/**
	 * Refreshes three badges. The connect-settings and technical-support dots show until their row
	 * has been tapped once. The firmware icon shows a count of pending upgrades.
	 */
	public void updateRedPointStatus() {
		GetDataUtils.getConnectRecordsArray(sp);
		// Defaults to false, so on a fresh install the dot is visible until the row is tapped.
		boolean state = sp.getBoolean("ConnectSetingsNewFunction",false);
		if(state) {
			connect_set_icon.setVisibility(View.GONE);
		}else {
			connect_set_icon.setVisibility(View.VISIBLE);
		}
		state = sp.getBoolean("TechnicalSupportNewFunction",false);
		if(state) {
			technical_support_icon.setVisibility(View.GONE);
		}else {
			technical_support_icon.setVisibility(View.VISIBLE);
		}
		
		// The count badge is considered only when the host holds a current firmware version for at
		// least one device model. If none is known, the badge is hidden and its text cleared.
		if(((AppStartToMainActivity)mContext).mCurrentFirmwareVersionDorreLia2 != null || 
				((AppStartToMainActivity)mContext).mCurrentFirmwareVersionDorreLia3 != null ||
				((AppStartToMainActivity)mContext).mCurrentFirmwareVersionDorreLiaSplit != null ||
				((AppStartToMainActivity)mContext).mCurrentFirmwareVersionDorreLiaSplit2s != null ||
				((AppStartToMainActivity)mContext).mCurrentFirmwareVersionDorreLia2as != null ||
				((AppStartToMainActivity)mContext).mCurrentFirmwareVersionDorreLiaScope != null ||
				((AppStartToMainActivity)mContext).mCurrentFirmwareVersionDorreLia3s != null || 
				((AppStartToMainActivity)mContext).mCurrentFirmwareVersionDorreLia4k != null || 
				((AppStartToMainActivity)mContext).mCurrentFirmwareVersionDorreLiaScopeCam4k != null) {
			int j = GetDataUtils.getIsHintUpdateFirmwareVersionNum(sp);
			if(j > 0) {
				firmware_upgrade_icon.setVisibility(View.VISIBLE);
				// For example, j = 2 shows the badge with the text "2".
				firmware_upgrade_icon.setText(j+"");
			}else {
				firmware_upgrade_icon.setVisibility(View.GONE);
				firmware_upgrade_icon.setText("");
			}
		}else {
			firmware_upgrade_icon.setVisibility(View.GONE);
			firmware_upgrade_icon.setText("");
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.firmware_upgrade_btn:
				((AppStartToMainActivity)mContext).switchItemPageView(1);
				((AppStartToMainActivity)mContext).closeMenuLayout();
				// The upgrade dialog is posted 300 ms after the page switch and menu close rather
				// than shown at once. The Handler is bound to the thread running onClick, which is
				// the UI thread.
				Handler fHandler = new Handler();
				fHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						((AppStartToMainActivity)mContext).showFirmwareUpgradeDialog();
					}
				}, 300);
				break;
			case R.id.connect_set_btn:
				GlobalApp.sendAnalytics("关于","点击", "连接设置");
				((AppStartToMainActivity)mContext).switchItemPageView(2);
				((AppStartToMainActivity)mContext).closeMenuLayout();
				// commit writes the flag before the refresh below reads it. The flag is never
				// reset here, so the dot stays hidden from then on. The host is then told to
				// refresh its own red point.
				sp.edit().putBoolean("ConnectSetingsNewFunction",true).commit();
				updateRedPointStatus();
				((AppStartToMainActivity)mContext).updateRedPoint();
				break;
			case R.id.about_btn:
				GlobalApp.sendAnalytics("关于","点击", "关于");
				((AppStartToMainActivity)mContext).switchItemPageView(3);
				((AppStartToMainActivity)mContext).closeMenuLayout();
				break;
			case R.id.feedback_btn:
				GlobalApp.sendAnalytics("关于","点击", "反馈");
				((AppStartToMainActivity)mContext).switchItemPageView(4);
				((AppStartToMainActivity)mContext).closeMenuLayout();
				break;
			case R.id.local_photo_btn:
				GlobalApp.sendAnalytics("关于","点击", "本地相册");
				((AppStartToMainActivity)mContext).switchItemPageView(5);
				((AppStartToMainActivity)mContext).closeMenuLayout();
				break;
			case R.id.connect_course_btn:
				GlobalApp.sendAnalytics("关于","点击", "连接教程");
				((AppStartToMainActivity)mContext).switchItemPageView(6);
				((AppStartToMainActivity)mContext).closeMenuLayout();
				break;
			case R.id.home_btn:
				((AppStartToMainActivity)mContext).switchItemPageView(1);
				((AppStartToMainActivity)mContext).closeMenuLayout();
				break;
			case R.id.technical_support_btn:
				GlobalApp.sendAnalytics("关于","点击", "技术支持");
				((AppStartToMainActivity)mContext).switchItemPageView(7);
				((AppStartToMainActivity)mContext).closeMenuLayout();
				// Same pattern as the connect-settings row: the flag is set permanently, then this
				// menu's badges and the host's badge are refreshed.
				sp.edit().putBoolean("TechnicalSupportNewFunction",true).commit();
				updateRedPointStatus();
				((AppStartToMainActivity)mContext).updateRedPoint();
				break;
            // Opens a separate activity without switching the host page or closing the menu.
            case R.id.gyroflow_btn:
                startActivity(new Intent(getContext(), GyroFlowMainActivity.class));
                break;
			default:
				break;
		}
	}
	
	/**
	 * 根据点击的位置更新ui
	 */
	public void updateUiForChecked(int id) {
		// Page numbers 1 through 7 highlight one row. For example, id 3 matches i = 2, the about
		// row. Ids above the list size change nothing. An id of 0 or below passes the check but
		// matches no index, so every row is drawn unselected.
		if(id <= mRLLists.size()) {
			for(int i=0;i<mRLLists.size();i++) {
				int j = i+1;
				if(id ==j) {
					mRLLists.get(i).setBackgroundColor(Color.parseColor("#F0F0F0"));
					mTVLists.get(i).setTextColor(Color.parseColor("#000000"));
				}else {
					mRLLists.get(i).setBackgroundResource(R.drawable.normal_white_kk_click);
					mTVLists.get(i).setTextColor(Color.parseColor("#F0F0F0"));
				}
			}
		}
	}

}
