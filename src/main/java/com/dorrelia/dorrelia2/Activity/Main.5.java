package com.dorrelia.dorrelia2.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.fancy.MyGridviewFancyCoverCustom;
import com.dorrelia.dorrelia2.CustomView.modesetting.BaseHolder;
import com.dorrelia.dorrelia2.Data.PopItemInfo;
import com.dorrelia.dorrelia2.Data.UIInfo;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.CameraSetttings;
import com.dorrelia.dorrelia2.common.ConfigPropertyUtils;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.Reflection;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.globalValue.TimeLapseInterval;
import com.dorrelia.dorrelia2.pickerview.OptionPicker;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.SendAnalyticsUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

/**
 * 主类
 *
 */
public class Main extends AppCompatActivity implements View.OnClickListener {
	private BaseHolder burstHolder, delayStillHolder, delayVideoHolder;
	public int delayintervalcount = 3;
	public CameraProperties cameraProperties;
	protected Reflection reflection;
	private int curMode = 3;
	public int definationselectIndex;
	private FrameLayout topContent;
	private LinearLayout status_layout, bottom_layout;
	private RelativeLayout topLayout;
	private ImageView my_full_screen;
	private FrameLayout btmPopLayout;
	private Context mcontext;
	private HKGallery4Module mPicker;
	public MainHandler mainHandler;
	protected Handler handler = new Handler(Looper.getMainLooper());
	private UIDisplayResource uiDisplayResource;
	private int btmPopLayout_height;
	private SharedPreferences configSp;
	private TextView title;

	private void showDelayIntervalLayout() {
		// Dropping the first value entry means picker position p corresponds to value-list index p
		// + 1 throughout this method.
		final String[] delayIntervalUIString = removeFirst(TimeLapseInterval.getInstance().getValueStringList());
		String[] resultTimelapseString = delayIntervalUIString;
		final int delayInterval;
		// mode 7: delayed video, mode 8: delayed still
		if (curMode == 7) {
			// A value of -1 means no position is cached yet, so it is looked up once from the
			// camera's current value and kept for later openings.
			if (CameraSetttings.MODE_DELAY_VIDEO_INTERVAL == -1) {
				delayInterval = PopItemInfo.getSelectPosition(TimeLapseInterval.getInstance().getCurrentValue(), resultTimelapseString);
				CameraSetttings.MODE_DELAY_VIDEO_INTERVAL = delayInterval;
			}else{
				delayInterval = CameraSetttings.MODE_DELAY_VIDEO_INTERVAL;
			}
		}else{
			// Still mode also drops a leading "1 ..." option, so its list can be one shorter than
			// the video list.
			if (resultTimelapseString[0].contains("1 ")) {
				resultTimelapseString = removeFirst(resultTimelapseString);
			}
			if (CameraSetttings.MODE_DELAY_STILL_INTERVAL == -1) {
				delayInterval = PopItemInfo.getSelectPosition(TimeLapseInterval.getInstance().getCurrentValue(), resultTimelapseString);
				CameraSetttings.MODE_DELAY_STILL_INTERVAL = delayInterval;
			}else{
				delayInterval = CameraSetttings.MODE_DELAY_STILL_INTERVAL;
			}
		}
		// Here the cached picker position is turned back into a value-list index by adding one.
		delayintervalcount = TimeLapseInterval.getInstance().getValueStringInt()[delayInterval + 1];
		OptionPicker delayIntervalOptionPicker = new OptionPicker(Main.this, resultTimelapseString);
		delayIntervalOptionPicker.setHeight(btmPopLayout_height);
		delayIntervalOptionPicker.setOffset(1);
		delayIntervalOptionPicker.setSelectedIndex(delayInterval);
		final String[] resultTimeLapseIntervalString = resultTimelapseString;
		delayIntervalOptionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(String option) {
				// The +1 turns the picked position into an index of the full value list, matching
				// the offset of the first removed entry.
				int selectIndex = PopItemInfo.getSelectPosition(option, resultTimeLapseIntervalString) + 1;
				hideBottom();
				if (curMode == 7) {
					// The cache holds picker positions, so selectIndex - 1 is compared against it,
					// and an unchanged pick sends nothing to the camera.
					if (CameraSetttings.MODE_DELAY_VIDEO_INTERVAL == selectIndex - 1) {
						return;
					}
				}else if (curMode == 8) {
					if (CameraSetttings.MODE_DELAY_STILL_INTERVAL == selectIndex - 1) {
						return;
					}
					// This mirrors the extra still-mode removal: when the second value is 1, that
					// option is missing from the list, so one more step is needed to reach the
					// right value.
					if (TimeLapseInterval.getInstance().getValueStringInt()[1] == 1) {
						selectIndex = selectIndex + 1;
					}
				}
				// This is assigned before the camera answers, and the failure branch does not
				// restore it.
				delayintervalcount = TimeLapseInterval.getInstance().getValueStringInt()[selectIndex];
				final int selectFinal = selectIndex;
				cameraProperties.setTimeLapseInterval(delayintervalcount, new CameraProperties.RequestListener() {
					@Override
					public void onRequestFinish(Object object) {
						// The callback may arrive off the UI thread, so view and holder updates
						// are posted to the main-looper handler.
						handler.post(() -> {
							if ((boolean) object) {
								if (curMode == 7) {
									GlobalApp.sendAnalytics("参数设置", "设置时间间隔（延时摄影）", delayintervalcount+"秒");
									// The stored value is the picker position + 1 and the cache
									// keeps the bare picker position; the still branches below
									// keep the same pair.
									configSp.edit().putInt("video_interval_select", selectFinal).commit();
									CameraSetttings.MODE_DELAY_VIDEO_INTERVAL = selectFinal - 1;
									delayVideoHolder.updateIcon(0, CameraSetttings.MODE_DELAY_VIDEO_INTERVAL);
								}else {
									GlobalApp.sendAnalytics("参数设置", "设置时间间隔（延时拍照）", delayintervalcount+"秒");
									if (TimeLapseInterval.getInstance().getValueStringInt()[1] == 1) {
										configSp.edit().putInt("still_interval_select", selectFinal - 1).commit();
										// Here selectFinal carries the extra step for the missing
										// 1-second option, so two are subtracted to get back to
										// the picker position.
										CameraSetttings.MODE_DELAY_STILL_INTERVAL = selectFinal - 2;
										delayStillHolder.updateIcon(0, CameraSetttings.MODE_DELAY_STILL_INTERVAL);
									}else {
										configSp.edit().putInt("still_interval_select", selectFinal).commit();
										CameraSetttings.MODE_DELAY_STILL_INTERVAL = selectFinal - 1;
										delayStillHolder.updateIcon(0, CameraSetttings.MODE_DELAY_STILL_INTERVAL);
									}
								}

							}else {
								if (curMode == 7) {
									GlobalApp.sendAnalytics("参数设置", "设置时间间隔（延时摄影）", "设置失败");
								}else {
									GlobalApp.sendAnalytics("参数设置", "设置时间间隔（延时拍照）", "设置失败");
								}
							}
						});
					}
				});
			}

			@Override
			public void onCancel() {
				hideBottom();
			}});
		View view = delayIntervalOptionPicker.getView();
		delayIntervalOptionPicker.setContentViewAfter(view);
		View topView = View.inflate(Main.this, R.layout.top_title, null);
		TextView title = (TextView) topView.findViewById(R.id.title);
		TextView titleHelp = (TextView) topView.findViewById(R.id.help_content);
		if (curMode == 8) {
			titleHelp.setText(getString(R.string.still_interval_help));
		} else if(curMode == 7){
			titleHelp.setText(getString(R.string.video_interval_help));
		}
		title.setText(R.string.interval);
		topContent.addView(topView);
		topContent.setVisibility(View.VISIBLE);
		setShowAnimation(topContent);
		topLayout.setVisibility(View.INVISIBLE);
		btmPopLayout.addView(view);
		btmPopLayout.setVisibility(View.VISIBLE);
		mPicker.setEnabled(false);
	}

	private void showBurstLayout(){
		final String[] burstUIString = removeFirst(uiDisplayResource.getBurstNumUIString());
		// -1 means the burst position is not cached; the picker opens only after the camera
		// reports its current count.
		if (CameraSetttings.BURST_NUMBERS == -1) {
			uiDisplayResource.getCurrentBurstNum(new CameraProperties.RequestListener() {
				@Override
				public void onRequestFinish(Object object) {
					handler.post(() -> {
						CameraSetttings.BURST_NUMBERS = PopItemInfo.getSelectPosition(((UIInfo)object).uiStringInSetting,burstUIString);
						showOptionPicker(CameraSetttings.BURST_NUMBERS, burstUIString);
					});
				}
			});
		}else {
			showOptionPicker(CameraSetttings.BURST_NUMBERS, burstUIString);
		}
	}

	public void showOptionPicker(int curBurstIndex, final String[] burstUIString){
		final OptionPicker burstOptionPicker = new OptionPicker(Main.this, burstUIString);
		burstOptionPicker.setHeight(btmPopLayout_height);
		burstOptionPicker.setOffset(1);
		burstOptionPicker.setSelectedIndex(curBurstIndex);
		burstOptionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(String option) {
				hideBottom();
				// The +1 maps the picked position back into the full burst list, whose first entry
				// was removed for display.
				int selectIndex = PopItemInfo.getSelectPosition(option, burstUIString) + 1;
				if (CameraSetttings.BURST_NUMBERS == selectIndex - 1) {
					return;
				}
				// The cache is updated before the camera call, and the camera's result is not
				// checked.
				CameraSetttings.BURST_NUMBERS = selectIndex - 1;
				int burstCountSetSDK = (Integer)reflection.refecltFromUItoSDK(0, uiDisplayResource.getBurstNumUIString()[selectIndex]);
				cameraProperties.setCurrentBurst(burstCountSetSDK);
				GlobalApp.sendAnalytics("参数设置", "设置连拍张数", SendAnalyticsUtils.getBurstOption(CameraSetttings.BURST_NUMBERS));
				configSp.edit().putInt("burst_select", selectIndex).commit();
				burstHolder.updateIcon(0, CameraSetttings.BURST_NUMBERS);
			}

			@Override
			public void onCancel() {
				hideBottom();
			}});
		View view = burstOptionPicker.getView();
		burstOptionPicker.setContentViewAfter(view);
		btmPopLayout.addView(view);
		View topView = View.inflate(Main.this, R.layout.top_title, null);
		TextView title = (TextView) topView.findViewById(R.id.title);
		title.setText(R.string.burst_number);
		topContent.addView(topView);
		topContent.setVisibility(View.VISIBLE);
		setShowAnimation(topContent);
		btmPopLayout.setVisibility(View.VISIBLE);
		mPicker.setEnabled(false);
	}

	public void showDefinationView(int definationType) {
		final MyGridviewFancyCoverCustom fancyCoverCustom = new MyGridviewFancyCoverCustom(this, definationType);
		if (definationType == SettingConfigUtils.getReversal()) {
			definationselectIndex = UIDisplayResource.getParameter().getREVERSALVALUE();
		} else if (definationType == 55334) {
			definationselectIndex = UIDisplayResource.getParameter().getFOVVALUE();
		} else if (definationType == SettingConfigUtils.getMetering()) {
			definationselectIndex = UIDisplayResource.getParameter().getMETERINGVALUE();
		}
		if (!StringUtils.isNotNull("" +definationselectIndex)) {
			definationselectIndex = 0;
		}
		fancyCoverCustom.setSelectIndex(definationselectIndex);
		fancyCoverCustom.setIndex(definationselectIndex);
		fancyCoverCustom.setmOnItemClick((selectIndex) -> {
            // Option 2 of reversal needs the GRAVITYSENSOR feature; without it a firmware-update
            // window is shown and the selection stays as it was.
            if (definationType == SettingConfigUtils.getReversal() && selectIndex == 2) {
                if (!FunctionalManager.getCameraFeatureByKey("GRAVITYSENSOR")) {
                    DialogUtils.showWindowForUpdateFirm(mcontext);
                    return;
                }
            }
			fancyCoverCustom.notifiDataChange(selectIndex);
			String nameName = ConfigPropertyUtils.getStringById(definationType, selectIndex);
			if (!TextUtils.isEmpty(nameName)) {
				MyViewUtils.showToast(this, "" + nameName);
			}
			fancyCoverCustom.setIndex(selectIndex);
			// Each tap is sent at once with the type in arg1, so the camera follows the
			// highlighted item before it is confirmed.
			Message msg = mainHandler.obtainMessage();
			msg.what = 65671;
			msg.obj = selectIndex;
			msg.arg1 = definationType;
			mainHandler.sendMessage(msg);
        });
		fancyCoverCustom.setNegativeClick(() -> {
            my_full_screen.setVisibility(View.VISIBLE);
            hideDefineViewTopAndShowBottom(fancyCoverCustom, topContent);
            // definationselectIndex still holds the index from when the view opened; if the user
            // moved away, the same message code re-sends it to undo the preview.
            if (definationselectIndex == fancyCoverCustom.getIndex()) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = 65671;
            msg.obj = definationselectIndex;
            msg.arg1 = definationType;
            mainHandler.sendMessage(msg);
        });
		fancyCoverCustom.setPositiveClick((selectIndex) -> {
            my_full_screen.setVisibility(View.VISIBLE);
            hideDefineViewTopAndShowBottom(fancyCoverCustom, topContent);
            if (definationselectIndex == fancyCoverCustom.getIndex()) {
                return;
            }
            Message msg = Message.obtain();
            // Confirming uses the setting type itself as the message code, unlike the preview and
            // undo messages.
            msg.what = definationType;
            msg.obj = fancyCoverCustom.getIndex();
            mainHandler.sendMessage(msg);
        });
		Animation anim = AnimationUtils.loadAnimation(
				getBaseContext(), R.anim.from_top_to_bottom);
		status_layout.setAnimation(anim);
		status_layout.startAnimation(anim);
		status_layout.setVisibility(View.GONE);
		// -1 for width and height is MATCH_PARENT, so the cover view fills topContent.
		topContent.addView(fancyCoverCustom, -1, -1);
		fancyCoverCustom.startShowAninm();
		fancyCoverCustom.startHeaderFadeIn();
		topContent.setVisibility(View.VISIBLE);
		setHideAnimation(bottom_layout);
		// The mode picker stays disabled while a settings overlay is shown.
		mPicker.setEnabled(false);
	}

}
