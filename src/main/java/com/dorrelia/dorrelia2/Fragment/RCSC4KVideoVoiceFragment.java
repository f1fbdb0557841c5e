/*
 * Presents the same four-level video voice volume choice as a fragment: off plus three levels,
 * with a single visible icon marking the active one. It loads the current level from
 * UIDisplayResource's parameter holder and sends any new choice to the camera as a string property
 * through CameraProperties. A one-second delayed Runnable issues the request. The camera's Boolean
 * reply is relayed as message 0 or 1 to mHandler, which closes the progress dialog, shows a
 * success or failure hint, and reports an analytics event through GlobalApp. The back row returns
 * to OptionActivity's settings fragment.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;

public class RCSC4KVideoVoiceFragment extends Fragment implements View.OnClickListener {
	private LinearLayout backBtn;
	
	View rootView;
	CameraProperties property = CameraProperties.getInstance();

	private Context context;
	
	/**
	 * curIdx tracks the level on screen. setIdx carries the pending request and becomes curIdx
	 * only after a successful reply.
	 */
	int curIdx = 0, setIdx = 0;
	
	private TextView main_title;
	private LinearLayout off_btn, volume1_btn, volume2_btn, volume3_btn;
	private ImageView off_icon, volume1_icon, volume2_icon, volume3_icon;
	
	@Override
    public void onDestroy()
    {
        super.onDestroy();
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Dismisses the soft keyboard for this fragment's window as the fragment is destroyed.
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// Inflated without a parent view, so the container's layout params are not applied.
		rootView = LayoutInflater.from(context).inflate(R.layout.rcsc4k_video_voice_set, null);
		
		backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		
		main_title = (TextView)rootView.findViewById(R.id.main_title);
		main_title.setText(getString(R.string.setting_page_volume));
		
		off_btn = (LinearLayout)rootView.findViewById(R.id.off_btn);
		volume1_btn = (LinearLayout)rootView.findViewById(R.id.volume1_btn);
		volume2_btn = (LinearLayout)rootView.findViewById(R.id.volume2_btn);
		volume3_btn = (LinearLayout)rootView.findViewById(R.id.volume3_btn);
		
		off_icon = (ImageView)rootView.findViewById(R.id.off_icon);
		volume1_icon = (ImageView)rootView.findViewById(R.id.volume1_icon);
		volume2_icon = (ImageView)rootView.findViewById(R.id.volume2_icon);
		volume3_icon = (ImageView)rootView.findViewById(R.id.volume3_icon);
		
		off_btn.setOnClickListener(this);
		volume1_btn.setOnClickListener(this);
		volume2_btn.setOnClickListener(this);
		volume3_btn.setOnClickListener(this);
		
		// Must follow the icon lookups, since it sets their visibility through updateSwitchStatus.
		getDataUnit();
		
		return rootView;
	}

	private void getDataUnit() {
		UIDisplayResource.getinstance();
		// For example, a stored value of 1 shows only volume1_icon.
		curIdx = UIDisplayResource.getParameter().getVIDEOVOICE();
		updateSwitchStatus();
	}

    
	public void onClick(View v) {
		// The back row navigates away, and each volume row passes its index from 0 to 3 to
		// setVolume.
		switch (v.getId()) {
		case R.id.backBtn:
			((OptionActivity) getActivity()).replaceSettingFragment();
			break;
		case R.id.off_btn:
			setVolume(0);
			break;
		case R.id.volume1_btn:
			setVolume(1);
			break;
		case R.id.volume2_btn:
			setVolume(2);
			break;
		case R.id.volume3_btn:
			setVolume(3);
			break;
		default:
			break;
		}
	}
	
	private void setVolume(final int mVolume) {
		// Choosing the level already shown is ignored, with no dialog and no request.
		if (curIdx == mVolume) {
			return;
		}

		DialogUtils.showProgressWindowsDailog(context);
		// The camera request is sent one second after the progress dialog opens. setIdx is
		// assigned only when this Runnable runs.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setIdx = mVolume;
				// The level is sent as its decimal string, so 2 is sent as "2".
				property.setStringPropertyValue(SettingConfigUtils.getVideoVoices(), setIdx + "", new CameraProperties.RequestListener() {
					public void onRequestFinish(Object object) {
						// The listener's object is unboxed as Boolean. True maps to message 0, and
						// false maps to message 1.
						boolean result = (Boolean) object;
						if (result) {
							mHandler.sendEmptyMessage(0);
						} else {
							mHandler.sendEmptyMessage(1);
						}
					}
				});
			}
		}, 1000);
	}

	// 0: setting applied, 1: setting failed
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				DialogUtils.closeProgressWindowsDialog();
				// Only a successful reply updates curIdx. The following call also stores it back
				// into UIDisplayResource.
				curIdx = setIdx;
				updateSwitchStatus();
				DialogUtils.showWindowForSetSuccessHintTask(context);
				// The analytics event carries the newly applied level as its value.
				GlobalApp.sendAnalytics("参数设置", "设置音量", curIdx + "");
				break;
			case 1:
				DialogUtils.closeProgressWindowsDialog();
				// curIdx is not changed on failure, so the previous selection stays marked.
				DialogUtils.showWindowForSetFailHintTask(context,context.getString(R.string.set_fail_hint));
				// The failure event uses the same category and action as the success event, with a
				// fixed text value in place of the level.
				GlobalApp.sendAnalytics("参数设置", "设置音量", "设置失败");
				break;
			default:
				break;
			}
		};
	};

	private void updateSwitchStatus() {
		UIDisplayResource.getinstance();
		// Every call writes curIdx into the shared parameter, including the initial call where the
		// value was just read from it.
		UIDisplayResource.getParameter().setVIDEOVOICE(curIdx);
		switch (curIdx) {
		case 0:
			off_icon.setVisibility(View.VISIBLE);
			volume1_icon.setVisibility(View.INVISIBLE);
			volume2_icon.setVisibility(View.INVISIBLE);
			volume3_icon.setVisibility(View.INVISIBLE);
			break;
		case 1:
			off_icon.setVisibility(View.INVISIBLE);
			volume1_icon.setVisibility(View.VISIBLE);
			volume2_icon.setVisibility(View.INVISIBLE);
			volume3_icon.setVisibility(View.INVISIBLE);
			break;
		case 2:
			off_icon.setVisibility(View.INVISIBLE);
			volume1_icon.setVisibility(View.INVISIBLE);
			volume2_icon.setVisibility(View.VISIBLE);
			volume3_icon.setVisibility(View.INVISIBLE);
			break;
		case 3:
			off_icon.setVisibility(View.INVISIBLE);
			volume1_icon.setVisibility(View.INVISIBLE);
			volume2_icon.setVisibility(View.INVISIBLE);
			volume3_icon.setVisibility(View.VISIBLE);
			break;
		// Levels outside 0 to 3 change no icon visibility.
		default:
			break;
		}
	}
}
