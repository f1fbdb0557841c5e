package com.dorrelia.dorrelia2.Activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.modesetting.BaseHolder;
import com.dorrelia.dorrelia2.Data.PopItemInfo;
import com.dorrelia.dorrelia2.Data.UIInfo;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.CameraSetttings;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.Reflection;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.globalValue.TimeLapseInterval;
import com.dorrelia.dorrelia2.pickerview.MonIndicator;
import com.dorrelia.dorrelia2.pickerview.OptionPicker;
import com.dorrelia.dorrelia2.utils.LogUtil;
import com.dorrelia.dorrelia2.utils.SendAnalyticsUtils;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Activity that shows live camera preview and the bottom pickers for mode settings. curMode
 * selects the preview mode: 1 and 9 are still, 3 is video, 7 is timelapse video and 8 is timelapse
 * still.
 */
public class MainNewSC extends AppCompatActivity implements View.OnClickListener{

    /**
     * Interval value, in the units of TimeLapseInterval.getValueStringInt(), last shown or picked
     * in the interval picker. It is also read later inside the camera callback for analytics.
     */
    public int delayintervalcount = 3;
    protected Reflection reflection;
    /**
     * Bound to the main looper so that camera callbacks, which may arrive on other threads, can
     * post view work back to the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    public CameraProperties cameraProperties;
    public MyCamera currentCamera;
    private BaseHolder stillHolder;
    private BaseHolder delayStillHolder;
    private BaseHolder delayVideoHolder;
    private UIDisplayResource uiDisplayResource;
    private SharedPreferences configSp;
    private int btmPopLayout_height;
    private RelativeLayout topLayout;
    private FrameLayout topContent;
    private FrameLayout btmPopLayout;
    private HKGallery4Module mPicker;
    private TextView title;
    private Map<Integer, Integer> operationMap;
    private MPreviewSC024K mMPreview;
    private MonIndicator mMonIndicator;
    /**
     * Starts at 3, which reStartPreview maps to video preview mode.
     */
    private int curMode = 3;


    /**
     * 修改设置后重启预览，失败时最多重试3次
     */
    private void reStartPreview(int settingName, int pos, boolean isRetry) {
        if (mMonIndicator.getVisibility() == View.GONE) {
            mMonIndicator.setVisibility(View.VISIBLE);
        }
        LogUtil.e("reStartPreview", settingName + "----" + pos + "------" + isRetry);
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The setting is written only on the first attempt, so retries do not send it to
                // the camera again.
                if (!isRetry) {
                    if (settingName == 55334) {
                        cameraProperties.setStringPropertyValue(settingName, "" + pos, null);
                    } else if (settingName == SettingConfigUtils.getReversal()) {
                        if (pos == 0) {
                            cameraProperties.setPropertyValue(SettingConfigUtils.getReversal(), 0, null);
                            cameraProperties.setStringPropertyValue(SettingConfigUtils.getGravitySensor(), "0", null);
                        } else if (pos == 1) {
                            cameraProperties.setPropertyValue(SettingConfigUtils.getReversal(), 1, null);
                            cameraProperties.setStringPropertyValue(SettingConfigUtils.getGravitySensor(), "0", null);
                        } else if (pos == 2) {
                            cameraProperties.setPropertyValue(SettingConfigUtils.getReversal(), 0, null);
                            cameraProperties.setStringPropertyValue(SettingConfigUtils.getGravitySensor(), "1", null);
                        }
                    }
                }
                // The stream must be stopped before the mode changes. If stopping fails,
                // onCompleted is never signalled, so no preview start is tried.
                if (!stopMediaStream()) {
                    return;
                }
                // Any curMode other than 1, 3, 7, 8 or 9 skips the mode change but still goes on
                // to start the preview.
                if (curMode == 1) {
                    changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                } else if (curMode == 3) {
                    changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE);
                } else if (curMode == 7) {
                    changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
                } else if (curMode == 8) {
                    changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
                } else if (curMode == 9) {
                    changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                if (!mMPreview.start(currentCamera, 2)) {
                    // Attempts are counted in operationMap under the key settingName + pos. A
                    // missing entry counts as 0.
                    int retryCount = operationMap.get(settingName + pos) == null ? 0 : operationMap.get(settingName + pos);
                    if (retryCount < 3) {
                        // The counter is updated after this call returns. The next onCompleted
                        // arrives as a later main-thread message, so it reads the new count.
                        reStartPreview(settingName, pos, true);
                        operationMap.put(settingName + pos, retryCount + 1);
                    } else {
                        // After the third failed retry the counter goes back to 0 and the
                        // indicator is hidden, so a later change of the same setting gets a fresh
                        // 3 retries.
                        operationMap.put(settingName + pos, 0);
                        mMonIndicator.setVisibility(View.GONE);
                    }
                } else {
                    mMonIndicator.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String s) {
            }
        });
    }

    /**
     * Reads the current capture delay from the camera, then builds the delay picker and title on
     * the main thread.
     */
    private void showDelaytTimeLayout() {
        cameraProperties.getCurrentCaptureDelay(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object response) {
                handler.post(() -> {
                    String[] finalDelayTimeUIString = uiDisplayResource.getDelayTimeUIString();
                    String currentDelayTimeSetting = reflection.refecltFromSDKToUI(6, (Integer) response).uiStringInSetting;
                    // -1 means the index has not been cached yet. The first open fills the cache
                    // from the camera's value. After that the cached index is used and the camera
                    // response is ignored.
                    int selected = CameraSetttings.MODE_DELAY_TIME == -1 ?
                            CameraSetttings.MODE_DELAY_TIME = PopItemInfo.getSelectPosition(currentDelayTimeSetting, finalDelayTimeUIString) :
                            CameraSetttings.MODE_DELAY_TIME;

                    OptionPicker picker = new OptionPicker(MainNewSC.this, finalDelayTimeUIString);
                    picker.setHeight(btmPopLayout_height);
                    picker.setOffset(1);
                    picker.setSelectedIndex(selected);
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(String option) {
                            hideBottom();
                            int position = PopItemInfo.getSelectPosition(option, finalDelayTimeUIString);
                            // Picking the option that is already cached sends nothing to the
                            // camera.
                            if (position == CameraSetttings.MODE_DELAY_TIME) {
                                return;
                            }
                            // Turns the picked UI string back into the SDK value with reflection
                            // key 6, the same key used for the reverse lookup above.
                            int selected = (Integer) reflection.refecltFromUItoSDK(6, uiDisplayResource.getDelayTimeUIString()[position]);
                            cameraProperties.setCaptureDelay(selected);
                            GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u5012\u8ba1\u65f6\u62cd\u7167", SendAnalyticsUtils.getDelaytTimeOption(position));
                            configSp.edit().putInt("delay_select", position).commit();
                            // setCaptureDelay takes no result listener, so the cache, the
                            // preference and the icon are updated without waiting for the camera.
                            CameraSetttings.MODE_DELAY_TIME = position;
                            stillHolder.updateIcon(0, position);
                        }

                        @Override
                        public void onCancel() {
                            hideBottom();
                        }
                    });
                    View view = picker.getView();
                    picker.setContentViewAfter(view);
                    //顶部标题
                    View viewTitle = View.inflate(MainNewSC.this, R.layout.top_title, null);
                    TextView tTitle = (TextView) viewTitle.findViewById(R.id.title);
                    tTitle.setText(R.string.setting_daojishi);
                    topContent.addView(viewTitle);
                    topContent.setVisibility(View.VISIBLE);
                    setShowAnimation(topContent);
                    topLayout.setVisibility(View.INVISIBLE);
                    //显示view
                    btmPopLayout.addView(view);
                    btmPopLayout.setVisibility(View.VISIBLE);
                    mPicker.setEnabled(false);
                });
            }
        });
    }

    /**
     * Same flow as the delay picker, for capture duration. curMode 7 uses the video duration cache
     * and every other mode uses the still duration cache.
     */
    private void showDelayDurationLayout() {
        cameraProperties.getCurrentTimeLapseDuration(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object response) {
                handler.post(() -> {
                    String[] finalTimeLapseDurationString = uiDisplayResource.getTimeLapseDuration();
                    String currentDurationSetting = reflection.refecltFromSDKToUI(9, (Integer) response).uiStringInSetting;
                    int selected;
                    if (curMode == 7) {
                        selected = CameraSetttings.MODE_DELAY_VIDEO_DURATION == -1 ?
                                CameraSetttings.MODE_DELAY_VIDEO_DURATION = PopItemInfo.getSelectPosition(currentDurationSetting, finalTimeLapseDurationString) :
                                CameraSetttings.MODE_DELAY_VIDEO_DURATION;
                    } else {
                        selected = CameraSetttings.MODE_DELAY_STILL_DURATION == -1 ?
                                CameraSetttings.MODE_DELAY_STILL_DURATION = PopItemInfo.getSelectPosition(currentDurationSetting, finalTimeLapseDurationString) :
                                CameraSetttings.MODE_DELAY_STILL_DURATION;
                    }
                    OptionPicker picker = new OptionPicker(MainNewSC.this, finalTimeLapseDurationString);
                    picker.setHeight(btmPopLayout_height);
                    picker.setOffset(1);
                    picker.setSelectedIndex(selected);
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(String option) {
                            hideBottom();
                            int position = PopItemInfo.getSelectPosition(option, finalTimeLapseDurationString);
                            if (curMode == 7) {
                                if (CameraSetttings.MODE_DELAY_VIDEO_DURATION == position) {
                                    return;
                                }
                            } else {
                                if (CameraSetttings.MODE_DELAY_STILL_DURATION == position) {
                                    return;
                                }
                            }
                            int selected = (Integer) reflection.refecltFromUItoSDK(9, uiDisplayResource.getTimeLapseDuration()[position]);
                            cameraProperties.setTimeLapseDuration(selected, new CameraProperties.RequestListener() {
                                @Override
                                public void onRequestFinish(Object response) {
                                    handler.post(() -> {
                                        boolean isSuccess = (Boolean) response;
                                        // The cache, the preference and the holder icon change
                                        // only when the camera reports success. On failure only
                                        // analytics is sent.
                                        if (isSuccess) {
                                            if (curMode == 7) {
                                                GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u62cd\u6444\u65f6\u957f\uff08\u5ef6\u65f6\u6444\u5f71\uff09", SendAnalyticsUtils.getDelayDurationOption(position));
                                                configSp.edit().putInt("video_duration_select", position).commit();
                                                CameraSetttings.MODE_DELAY_VIDEO_DURATION = position;
                                                delayVideoHolder.updateIcon(1, position);
                                            } else {
                                                GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u62cd\u6444\u65f6\u957f\uff08\u5ef6\u65f6\u62cd\u7167\uff09", SendAnalyticsUtils.getDelayDurationOption(position));
                                                configSp.edit().putInt("still_duration_select", position).commit();
                                                CameraSetttings.MODE_DELAY_STILL_DURATION = position;
                                                delayStillHolder.updateIcon(1, position);
                                            }

                                        } else {
                                            if (curMode == 7) {
                                                GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u62cd\u6444\u65f6\u957f\uff08\u5ef6\u65f6\u6444\u5f71\uff09", "\u8bbe\u7f6e\u5931\u8d25");
                                            } else {
                                                GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u62cd\u6444\u65f6\u957f\uff08\u5ef6\u65f6\u62cd\u7167\uff09", "\u8bbe\u7f6e\u5931\u8d25");
                                            }

                                        }
                                    });
                                }
                            });

                        }

                        @Override
                        public void onCancel() {
                            hideBottom();
                        }
                    });
                    View view = picker.getView();
                    picker.setContentViewAfter(view);
                    //顶部标题
                    View topTitle = View.inflate(MainNewSC.this, R.layout.top_title, null);
                    TextView title = (TextView) topTitle.findViewById(R.id.title);
                    TextView text = (TextView) topTitle.findViewById(R.id.help_content);
                    // Help text is set only for modes 7 and 8. Other modes keep the layout's
                    // default text.
                    if (curMode == 8) {
                        text.setText(getString(R.string.still_duration_help));
                    } else if (curMode == 7) {
                        text.setText(getString(R.string.video_duration_help));
                    }
                    title.setText(R.string.capture_duration);
                    topContent.addView(topTitle);
                    topContent.setVisibility(View.VISIBLE);
                    setShowAnimation(topContent);
                    topLayout.setVisibility(View.INVISIBLE);
                    //显示view
                    btmPopLayout.addView(view);
                    btmPopLayout.setVisibility(View.VISIBLE);
                    mPicker.setEnabled(false);
                });
            }
        });
    }

    /**
     * Builds the interval picker. Picker indices are offset from getValueStringInt() because
     * leading entries are dropped. Example: with values [x, 1, 2, 5], video mode shows [1, 2, 5]
     * and still mode shows [2, 5].
     */
    private void showDelayIntervalLayout() {
        String[] tempTimeLapseIntervalString = removeFirst(TimeLapseInterval.getInstance().getValueStringList());
        String[] resultTimeLapseIntervalString;
        int selected;
        //视频延时
        if (curMode == 7) {
            resultTimeLapseIntervalString = tempTimeLapseIntervalString;
            selected = CameraSetttings.MODE_DELAY_VIDEO_INTERVAL == -1 ?
                    CameraSetttings.MODE_DELAY_VIDEO_INTERVAL = PopItemInfo.getSelectPosition(TimeLapseInterval.getInstance().getCurrentValue(),
                            resultTimeLapseIntervalString) : CameraSetttings.MODE_DELAY_VIDEO_INTERVAL;
        } else {
            //首项为1时去除该选项
            resultTimeLapseIntervalString = tempTimeLapseIntervalString[0].contains("1 ") ? removeFirst(tempTimeLapseIntervalString)
                    : tempTimeLapseIntervalString;
            selected = CameraSetttings.MODE_DELAY_STILL_INTERVAL == -1 ?
                    CameraSetttings.MODE_DELAY_STILL_INTERVAL = PopItemInfo.getSelectPosition(TimeLapseInterval.getInstance().getCurrentValue(),
                            resultTimeLapseIntervalString) : CameraSetttings.MODE_DELAY_STILL_INTERVAL;
        }
        // Picker index plus one, to step over the entry removeFirst dropped.
        delayintervalcount = TimeLapseInterval.getInstance().getValueStringInt()[selected + 1];
        OptionPicker picker = new OptionPicker(MainNewSC.this, resultTimeLapseIntervalString);
        picker.setHeight(btmPopLayout_height);
        picker.setOffset(1);
        picker.setSelectedIndex(selected);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String option) {
                // position is the picker index plus one, i.e. the index into getValueStringInt()
                // when only the first entry was dropped.
                int position = PopItemInfo.getSelectPosition(option, resultTimeLapseIntervalString) + 1;
                hideBottom();
                //一样不设置
                if (curMode == 7) {
                    // Compares picker indices, before any shift. The caches hold picker indices.
                    if (CameraSetttings.MODE_DELAY_VIDEO_INTERVAL == (position - 1)) {
                        return;
                    }
                } else if (curMode == 8) {
                    if (CameraSetttings.MODE_DELAY_STILL_INTERVAL == (position - 1)) {
                        return;
                    }
                    //已去除1的选项，所以增1
                    if (TimeLapseInterval.getInstance().getValueStringInt()[1] == 1) {
                        // Adds a second shift for the dropped "1" entry. Example with [x, 1, 2,
                        // 5]: picking "5" in still mode gives index 1, position 2 and then 3, and
                        // getValueStringInt()[3] is 5.
                        position++;
                    }
                }

                delayintervalcount = TimeLapseInterval.getInstance().getValueStringInt()[position];
                // Effectively final copy so the callback lambda can read it.
                int selectFinal = position;
                cameraProperties.setTimeLapseInterval(delayintervalcount, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object response) {
                        handler.post(() -> {
                            boolean isSuccess = (Boolean) response;
                            if (isSuccess) {
                                if (curMode == 7) {

                                    GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u65f6\u95f4\u95f4\u9694\uff08\u5ef6\u65f6\u6444\u5f71\uff09", delayintervalcount + "\u79d2");
                                    configSp.edit().putInt("video_interval_select", selectFinal).commit();
                                    // Video mode stores position in the preference and position -
                                    // 1, the picker index, in the cache. Picking "5" from [1, 2,
                                    // 5] stores 3 and 2.
                                    CameraSetttings.MODE_DELAY_VIDEO_INTERVAL = selectFinal - 1;
                                    delayVideoHolder.updateIcon(0, CameraSetttings.MODE_DELAY_VIDEO_INTERVAL);
                                } else {
                                    GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u65f6\u95f4\u95f4\u9694\uff08\u5ef6\u65f6\u62cd\u7167\uff09", delayintervalcount + "\u79d2");
                                    //已去除1的选项，所以-1
                                    if (TimeLapseInterval.getInstance().getValueStringInt()[1] == 1) {
                                        configSp.edit().putInt("still_interval_select", selectFinal - 1).commit();
                                        // Subtract 2 to undo both shifts, so the cache again holds
                                        // the picker index. For the "5" example the preference
                                        // gets 2 and the cache gets 1.
                                        CameraSetttings.MODE_DELAY_STILL_INTERVAL = selectFinal - 2;
                                        delayStillHolder.updateIcon(0, CameraSetttings.MODE_DELAY_STILL_INTERVAL);
                                    } else {
                                        configSp.edit().putInt("still_interval_select", selectFinal).commit();
                                        CameraSetttings.MODE_DELAY_STILL_INTERVAL = selectFinal - 1;
                                        delayStillHolder.updateIcon(0, CameraSetttings.MODE_DELAY_STILL_INTERVAL);
                                    }
                                }

                            } else {
                                if (curMode == 7) {
                                    GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u65f6\u95f4\u95f4\u9694\uff08\u5ef6\u65f6\u6444\u5f71\uff09", "\u8bbe\u7f6e\u5931\u8d25");
                                } else {
                                    GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u65f6\u95f4\u95f4\u9694\uff08\u5ef6\u65f6\u62cd\u7167\uff09", "\u8bbe\u7f6e\u5931\u8d25");
                                }

                            }
                        });
                    }
                });

            }

            @Override
            public void onCancel() {
                hideBottom();
            }
        });
        View view = picker.getView();
        picker.setContentViewAfter(view);
        //顶部标题
        View topTitle = View.inflate(MainNewSC.this, R.layout.top_title, null);
        TextView title = (TextView) topTitle.findViewById(R.id.title);
        TextView text = (TextView) topTitle.findViewById(R.id.help_content);
        if (curMode == 8) {
            text.setText(getString(R.string.still_interval_help));
        } else if (curMode == 7) {
            text.setText(getString(R.string.video_interval_help));
        }
        title.setText(R.string.interval);
        topContent.addView(topTitle);
        topContent.setVisibility(View.VISIBLE);
        setShowAnimation(topContent);
        topLayout.setVisibility(View.INVISIBLE);
        //显示view
        btmPopLayout.addView(view);
        btmPopLayout.setVisibility(View.VISIBLE);
        mPicker.setEnabled(false);
    }

    /**
     * The first burst option is never offered. -1 means the index is not cached, so the current
     * value is fetched once and matched against the trimmed list. After that the cached index is
     * reused.
     */
    private void showBurstLayout() {
        String[] burstUIString = removeFirst(uiDisplayResource.getBurstNumUIString());
        if (CameraSetttings.BURST_NUMBERS == -1) {
            uiDisplayResource.getCurrentBurstNum(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object response) {
                    handler.post(() -> {
                        int selected = CameraSetttings.BURST_NUMBERS = PopItemInfo.getSelectPosition(((UIInfo) response).uiStringInSetting, burstUIString);
                        showOptionPicker(selected, burstUIString);
                    });
                }
            });
        } else {
            showOptionPicker(CameraSetttings.BURST_NUMBERS, burstUIString);
        }
    }
}
