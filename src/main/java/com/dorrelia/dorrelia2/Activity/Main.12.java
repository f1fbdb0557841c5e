package com.dorrelia.dorrelia2.Activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreview;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.ConfigPropertyUtils;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.AppLogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.SendAnalyticsUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Main extends AppCompatActivity implements View.OnClickListener {

    private Timer recordingTimer;

	private LinearLayout sycTimeToast;
    boolean sycTimeToastIsShow = false;
    private int recordTime = 0;
    private int multiple = 1;

    private boolean videoCaptureTimerLamp = false;

    private int curMode = 3;
    private int lapseTime = 0;

    private TextView recordingTime;
    private SharedPreferences configSp;

    // Parameter
    private ImageView iv_fov;
    private ImageView iv_metering;
    private ImageView iv_reversal;
    private TextView tv_exposure;
    private TextView value_aeiso;
    private TextView value_shutter;

    private boolean isFirst = true;
    private AlphaAnimation mHideAnimation = null;
    private AlphaAnimation mShowAnimation = null;

    public int delayintervalcount = 3;
    private LinearLayout tlRecBar;
    private TextView tlRecording;
    private TextView tlRecordingReal;
    private boolean isRecording = false;
    private Animation blinkAnim;
    private MPreview mMPreview;
    private ImageView captureBtn;
    private Animation operatingAnim;
    private LinearLayout bottom_layout;
    private View bottom_shade;
    boolean EnterTheManualCheckProcess = true;
    private int picCount = 0;
    private long lastpicContTime=0;
    boolean isSlowSdCard = false;
    private Timer timer;
    public static int cushionTime;
    private Timer burstTimer = new Timer();

    private UIDisplayResource uiDisplayResource;

    public CameraProperties cameraProperties;

    public MainHandler mainHandler;

    /**
     * Maps a 0..4 slider position to a count: 0 and 1 give 1, then 3, 5 and 10. Any other value
     * also gives 1.
     */
    private int parseCount(int progress) {
        switch (progress) {
            case 0:
                return 1;
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 5;
            case 4:
                return 10;
            default:
                return 1;
        }
    }

    public class MainHandler extends Handler implements Serializable {

        public void handleMessage(final Message msg) {

            // The branches are tested top to bottom. If a SettingConfigUtils getter returns the
            // same code as an earlier literal, the earlier branch wins.
            if (msg.what == 17) {
                stopMediaStream();
            } else if (msg.what == 0) {
                // Battery and SD-full updates are ignored until EnterTheManualCheckProcess is
                // false.
                if (!EnterTheManualCheckProcess)
                    setBatteryLevelIcon();
            } else if (msg.what == 4) {
                if (!EnterTheManualCheckProcess)
                    sdcardFull();
            } else if (msg.what == 16) {
                updateSDCardStatus(false);
            } else if (msg.what == 170) {
                updateSDCardStatus(true);
            } else if (msg.what == 5) {
                videoOff();
            } else if (msg.what == 6) {
                videoOn();
            } else if (msg.what == 3) {
                // no action
            } else if (msg.what == 1) {
                if (curMode == 6) {
                    // In mode 6, a capture-complete message within (delayintervalcount - 1)
                    // seconds of the last counted one is dropped. With delayintervalcount = 3 that
                    // window is 2000 ms, so each interval counts one picture.
                    if (System.currentTimeMillis() - lastpicContTime < (delayintervalcount - 1) * 1000) {
                        return;
                    }
                    lastpicContTime=System.currentTimeMillis();
                    picCount++;
                    tlRecordingReal.setText(picCount + "");
                }
                captureCompleted();
            } else if (msg.what == 7) {
                if (curMode == 6) {
                    lapseTime = 0;
                }
            } else if (msg.what == 9) {
                // Stop requests less than 500 ms apart are dropped, so one stop does not run
                // twice.
                if (isFastClick(500)) {
                    return;
                }
                timeLapseStop();
            } else if (msg.what == 8199) {
                updateUIImageSize();
            } else if (msg.what == 8200) {
                updateUIVideoSize();
            } else if (msg.what == 8201) {
                // no action
            } else if (msg.what == 8207) {
                settingTimeLapseStillMode();
            } else if (msg.what == 8208) {
                settingTimeLapseVideoMode();
            } else if (msg.what == 8212 || msg.what == 8211) {
                // no action
            } else if (msg.what == 12) {
                // Guarded by isRecording, so a repeated message 12 does not restart the counter
                // from 0.
                if (!isRecording)
                    startMovieRecordingTimer(0);
            } else if (msg.what == 19) {

                // arg1 comes from MyTimerTask. It alternates 1 and 0, which makes the capture
                // button blink while recording.
                if (curMode == 4 || curMode == 5) {
                    if (msg.arg1 == 1)
                        captureBtn.setImageResource(R.drawable.btn_capture_on);
                    else
                        captureBtn.setImageResource(R.drawable.btn_capture_off);
                }

            } else if (msg.what == 999) {
                mMPreview.startAnimation(blinkAnim);
                if (msg.obj == null) {
                    return;
                }
                MyViewUtils.showToast(Main.this, "" + msg.obj);
            } else if (msg.what == 666) {
                String strs=(String)msg.obj;
                AppLogUtils.writeAPPLogToSD(Main.this,"["+TimeUtils.getTimeSS()+"] "+strs+"\n");
            } else if (msg.what == 18) {
                if (curMode == 4 || curMode == 5) {
                    // In mode 5 the real time is the elapsed time divided by multiple, using
                    // integer division. For example, 65 s with multiple 30 shows 2 s. multiple
                    // must not be 0.
                    recordTime = msg.arg1;
                    if (curMode == 4) {
                        recordingTime.setText(UIDisplayResource
                                .secondsToHours(recordTime));
                    } else {

                        tlRecording.setText(UIDisplayResource
                                .secondsToHours(recordTime));
                        tlRecordingReal.setText(UIDisplayResource
                                .secondsToHours(recordTime / multiple));
                    }
                }
            } else if (msg.what == 20) {
                if (curMode == 6) {
                    tlRecording.setText(UIDisplayResource
                            .secondsToHours(msg.arg1));
                }
            } else if (msg.what == 21) { //倒计时
                if (curMode == 2) {
                    if (msg.arg1 != 0) {
                        // arg1 is the countdown in milliseconds and is shown in whole seconds:
                        // 3000 shows "3". Zero plays the blink instead.
                        MyViewUtils.showToast(Main.this,"" + msg.arg1 / 1000);
                    } else {
                        mMPreview.startAnimation(blinkAnim);
                    }
                }
            } else if (msg.what == 22) {
                MyViewUtils.cancelToast();
                captureBtn.setImageResource(R.drawable.capture_loading);
                captureBtn.startAnimation(operatingAnim);
            } else if (msg.what == 8198) {
                updateWhitebalanceIv();
            } else if(msg.what==55334){
                // msg.obj must be a boxed Integer; the cast unboxes it, so a null obj throws.
                int fovSize = (int) msg.obj;
                uiDisplayResource.getParameter().setFOVVALUE(fovSize);
                GlobalApp.sendAnalytics("参数设置", "设置视场角", SendAnalyticsUtils.getFOVVideoOption(fovSize));
                iv_fov.setImageResource(ConfigPropertyUtils.getMfovImages(fovSize));
            } else if(msg.what==SettingConfigUtils.getMetering()){
                int meteringValue = (int) msg.obj;
                uiDisplayResource.getParameter().setMETERINGVALUE(meteringValue);
                GlobalApp.sendAnalytics("参数设置", "设置测光模式", SendAnalyticsUtils.getMeteringOption(meteringValue));
                iv_metering.setImageResource(ConfigPropertyUtils.getMmeteringImage(meteringValue));
            } else if(msg.what==SettingConfigUtils.getReversal()){
                int reversalValue = (int) msg.obj;
                uiDisplayResource.getParameter().setREVERSALVALUE(reversalValue);
                GlobalApp.sendAnalytics("参数设置", "设置画面翻转", SendAnalyticsUtils.getReversalOption(reversalValue));
                iv_reversal.setImageResource(ConfigPropertyUtils.getMreversalImages(reversalValue));

            } else if (msg.what == SettingConfigUtils.getExposure()) {
                int exposure = msg.arg1;
                // Here msg.obj must be a Double. arg1 carries the index that is stored and shown.
                double exposureValue = (Double) msg.obj;
                uiDisplayResource.getParameter().setEXPOSUREVALUE(exposure);
                updateWifiRecode("UiDisplayResource setEXPOSUREVALUE:"+exposure);
                GlobalApp.sendAnalytics("参数设置", "设置曝光值",exposureValue + "");
                tv_exposure.setText(ConfigPropertyUtils.getMExposurValue(exposure));
            } else if(msg.what==SettingConfigUtils.getISOVideo()){
                int isoVideoValue = (int) msg.obj;
                uiDisplayResource.getParameter().setISO_VIDEO(isoVideoValue);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOVideo(),isoVideoValue,value_aeiso);
            } else if(msg.what==SettingConfigUtils.getISOPhoto()){
                int isoPhotoValue = (int) msg.obj;
                uiDisplayResource.getParameter().setISO_PHOTO(isoPhotoValue);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getISOPhoto(),isoPhotoValue,value_aeiso);
            } else if(msg.what==SettingConfigUtils.getShutterVideo()){
                int shutterVideoValue = (int)msg.obj;
                uiDisplayResource.getParameter().setSHUTTER_VIDEO(shutterVideoValue);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterVideo(),shutterVideoValue,value_shutter);
            } else if(msg.what==SettingConfigUtils.getShutterPhoto()){
                int shutterPhotoValue = (int)msg.obj;
                uiDisplayResource.getParameter().setSHUTTER_PHOTO(shutterPhotoValue);
                MyViewUtils.setShowValueForDorreLia4K(SettingConfigUtils.getShutterPhoto(),shutterPhotoValue,value_shutter);
            } else if (msg.what == 65670) {
                int exposureValue= (int) msg.obj;
                setPropertyValue(SettingConfigUtils.getExposure(), exposureValue);
            }else if(msg.what==65671){
                int parameterValue = (int) msg.obj;
                int parameterType=msg.arg1;
                // Reversal value 0 sets upside-down off and gravity sensor "0". Value 1 sets
                // upside-down on and gravity "0". Value 2 sets upside-down off and gravity "1".
                // Any other value does nothing.
                if(parameterType==SettingConfigUtils.getReversal()){
                    if(parameterValue==0){
					cameraProperties.setUpsideDown(0, new CameraProperties.RequestListener() {
						@Override
						public void onRequestFinish(Object isUpsideDown) {
								// The gravity property is written only after the upside-down
								// request finishes, so the two writes stay in order.
								cameraProperties.setStringPropertyValue(SettingConfigUtils.getGravitySensor(),"0",null);
						}
					});
                    }else if(parameterValue==1){
					cameraProperties.setUpsideDown(1, new CameraProperties.RequestListener() {
						@Override
						public void onRequestFinish(Object isUpsideDown) {
								cameraProperties.setStringPropertyValue(SettingConfigUtils.getGravitySensor(),"0",null);
						}
					});

                    }else if(parameterValue==2){
					cameraProperties.setUpsideDown(0, new CameraProperties.RequestListener() {
						@Override
						public void onRequestFinish(Object isUpsideDown) {
								cameraProperties.setStringPropertyValue(SettingConfigUtils.getGravitySensor(),"1",null);
						}
					});
                    }
                }else if (parameterType == 55335 || parameterType == 55334) {
                    // Both FOV codes write property 55334. The preview is refreshed for every
                    // product type except DORRELIA4K.
                    setPropertyValue(55334, parameterValue);
                    if(!SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")){
                        updatePreview();
                    }
                }else if(parameterType==SettingConfigUtils.getMetering()){
                    setPropertyValue(SettingConfigUtils.getMetering(),parameterValue);
                }else if(parameterType==SettingConfigUtils.getISOVideo()){
                    // The same ISO message writes the photo property in mode 1 and the video
                    // property in mode 3. In any other mode nothing is sent.
                    if(curMode==1){
                        setPropertyValue(SettingConfigUtils.getISOPhoto(),parameterValue);
                    }else if(curMode==3){
                        setPropertyValue(SettingConfigUtils.getISOVideo(),parameterValue);
                    }
                }else if(parameterType==SettingConfigUtils.getShutterVideo()){
                    if(curMode==1){
                        setPropertyValue(SettingConfigUtils.getShutterPhoto(),parameterValue);
                    }else if(curMode==3){
                        setPropertyValue(SettingConfigUtils.getShutterVideo(),parameterValue);
                    }
                }

            }else if(msg.what==14593){
                // Trigger messages less than 2000 ms apart are ignored. A capture runs only while
                // Main is the current app.
                if(isFastClick(2000)){
                    return;
                }
                if (GlobalApp.getInstance().getCurrentApp() instanceof Main) {
                    doCaptureOnClick();
                }
            }else {
                // Unhandled codes fall through to the default Handler behaviour.
                super.handleMessage(msg);
            }

        }
    }


    public class MyTimerTask extends TimerTask {
        public void run() {
            // This runs on the timer thread. It sends the current lamp state and then flips it, so
            // successive ticks alternate 1, 0, 1.
            sendTimerMsg(19, videoCaptureTimerLamp ? 1 : 0);
            videoCaptureTimerLamp = !videoCaptureTimerLamp;
        }
    }

    /**
     * Acts only in modes 4 and 5. time is the number of seconds already recorded.
     */
    private void startMovieRecordingTimer(final int time) {
        if (curMode == 4 || curMode == 5) {
            // cancel timer
            if (recordingTimer != null) {
                isRecording = false;
                // Any earlier timer is cancelled, so only one ticks and lapseTime is not
                // incremented twice per second.
                recordingTimer.cancel();
            }

            isRecording = true;
            lapseTime = time;
            if (curMode == 4) {
                recordingTime.setText(UIDisplayResource
                        .secondsToHours(lapseTime));
                recordingTime.setVisibility(View.VISIBLE);
            } else {
                tlRecording.setText(UIDisplayResource
                        .secondsToHours(lapseTime));
                tlRecBar.setVisibility(View.VISIBLE);

            }
            // A daemon timer, so it does not keep the process alive.
            recordingTimer = new Timer(true);
            TimerTask task = new TimerTask() {
                public void run() {
                    lapseTime += 1;
                    mainHandler.obtainMessage(18, lapseTime, 0)
                            .sendToTarget();
                }
            };
            // The first tick runs with no delay. Starting from time = 0, a message carrying 1
            // arrives at once, then one per second. The UI is updated through mainHandler because
            // this runs off the main thread.
            recordingTimer.schedule(task, 0, 1000);
        }
    }

    private void setHideAnimation(View view) {
        if (null == view) {
            return;
        }
        mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(300);
        // fillAfter keeps the view transparent after the animation. The view is also disabled so
        // it cannot take clicks.
        mHideAnimation.setFillAfter(true);
        view.startAnimation(mHideAnimation);
        view.setEnabled(false);
        if (view == bottom_layout) {
            // The shade appears once the 300 ms fade has finished and catches taps in place of the
            // hidden bar.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottom_shade.setVisibility(View.VISIBLE);
                    bottom_shade.setOnClickListener(Main.this);
                }
            }, 300);
        }

    }

    private void setShowAnimation(View view) {
        if (null == view) {
            return;
        }

        mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        mShowAnimation.setDuration(500);
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
        view.setEnabled(true);
        if (view == bottom_layout) {
            // The shade is removed at once so the bar can be tapped as it fades in.
            bottom_shade.setVisibility(View.GONE);
            bottom_shade.setOnClickListener(null);
        }

    }

    private void showSycTimeToast() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Until the toast has been laid out its height is 0, so this retries every 500 ms.
                if (sycTimeToast.getHeight() == 0) {
                    showSycTimeToast();
                    return;
                }
                // The flag stops a second slide-in while one is showing. The toast closes itself
                // 3000 ms after the slide starts.
                if (!sycTimeToastIsShow) {
                    sycTimeToastIsShow = true;
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(ObjectAnimator.ofFloat(
                            sycTimeToast, "translationY", 0, getResources()
                                    .getDimension(R.dimen.x100)));
                    animatorSet.setDuration(600).start();
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeSycTimeToast();
                        }
                    }, 3000);
                }
            }
        }, 500);
    }

    private void closeSycTimeToast() {
        if (sycTimeToastIsShow) {
            sycTimeToastIsShow = false;
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(sycTimeToast,
                    "translationY", getResources().getDimension(R.dimen.x100),
                    0));
            animatorSet.setDuration(600).start();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view is made GONE only after the 600 ms slide-out has finished.
                    sycTimeToast.setVisibility(View.GONE);
                }
            }, 600);
        }
    }

    class MapKeyComparator implements Comparator<String> {
        /**
         * Sorts size keys in descending order by the digits left after removing "x". For example,
         * "1920x1080" becomes 19201080. Keys that are not numeric after that throw
         * NumberFormatException.
         */
        public int compare(String str1, String str2) {
            String sizeStr1 = str1.replace("x", "");
            String sizeStr2 = str2.replace("x", "");
            if (Integer.parseInt(sizeStr1) > Integer.parseInt(sizeStr2)) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    private void checkSdCard() {
        // Runs only during the first check.
        if (!isFirst) {
            return;
        }
        UIDisplayResource.getinstance();
        if (!UIDisplayResource.getParameter().isSDCARDSTATUS()) {
            sdCardIsNotReadyAlert();
            return;
        } else if (Integer.parseInt(uiDisplayResource
                .getRemainImageNum()) <= 0
                && uiDisplayResource.getRecordingRemainTime().equals(
                "00:00:00")) {
            sdCardIsFullAlert();
        } else {
            checkLowSpeedCard();
        }
    }

    private class CountTimerTask extends TimerTask {

        public void run() {
            // cushionTime is static and counts down one per tick. The mode-change analytics is
            // sent once it reaches 0.
            cushionTime--;
            if (cushionTime <= 0) {
                if (timer != null) {
                    timer.cancel();
                }
                GlobalApp.sendAnalytics("相机模式", "模式切换", SendAnalyticsUtils.getCurMode(curMode));
            }
        }
    }

    /**
     * 检查卡速
     */
    private void checkLowSpeedCard() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onStart();
                try {
                    // The check runs on an io thread and the result is delivered on the main
                    // thread. A card is treated as slow when at most 2 video sizes are supported.
                    // A null or empty list counts as not slow.
                    List<String> videosize = UIDisplayResource.getParameter().getSUPPORTEDVIDEOSIZES();
                    if (videosize == null || videosize.size() == 0) {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                        return;
                    }
                    isSlowSdCard = (videosize.size() <= 2);
                    subscriber.onNext(isSlowSdCard);
                    subscriber.onCompleted();
                } catch (Exception e) {
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    public void onNext(Boolean isSlow) {
                        if (isSlow) {
                            // The slow-card warning appears only on the first check and while
                            // "dontshow" is false. Otherwise the flow goes straight to the
                            // time-sync toast.
                            if (configSp.getBoolean("dontshow", false) || !isFirst) {
                                if (EnterTheManualCheckProcess) {
                                    isShowSycTimeToast();
                                }
                            } else {
                                showSdCardWarnning();
                            }
                        } else if (EnterTheManualCheckProcess) {
                            isShowSycTimeToast();
                        }
                    }

                    public void onCompleted() {
                    }

                    public void onError(Throwable e) {
                    }
                });
    }

    public void setBatteryLevelIcon() {
		cameraProperties.getBatteryElectric(new CameraProperties.RequestListener() {
			@Override
			public void onRequestFinish(Object obj) {
				// obj must be a boxed Integer.
				int electric = (int) obj;
				if (StringUtils.isNotNull(electric + "")) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = electric;
					UHandler.sendMessage(msg);
				}
			}
		});
	}

	private class BurstTimerTask extends TimerTask {
        private int index = 1;
        private int count;

        public BurstTimerTask(int count) {
            this.count = count;
        }

        public void run() {
            // Ticks send indexes 1..count. The tick after the last one cancels burstTimer and
            // clears the toast. A cancelled Timer accepts no further tasks.
            if (index > count) {
                burstTimer.cancel();
                MyViewUtils.cancelToast();
                return;
            }

            Message msg = Message.obtain();
            msg.what = 999;
            msg.obj = index;
            mainHandler.sendMessage(msg);

            index++;
        }
    }
}
