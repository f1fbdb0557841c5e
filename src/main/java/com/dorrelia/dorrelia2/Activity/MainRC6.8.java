package com.dorrelia.dorrelia2.Activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreviewSC024K;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraAction;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.MainMenuButton;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.CameraSetttings;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.globalValue.TimeLapseInterval;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * curMode codes, as the transitions below use them: 1 still preview, 2 single capture running, 3
 * video preview, 4 video recording, 5 time-lapse video running, 6 time-lapse still running, 7
 * time-lapse video preview, 8 time-lapse still preview, 9 the mode a burst returns to, 16 burst
 * running.
 */
public class MainRC6 extends AppCompatActivity implements View.OnClickListener {
	private LinearLayout animationLayout;
	private Animation blinkAnim;
	protected Handler handler = new Handler(Looper.getMainLooper());
	public MyCamera currentCamera;
	private ImageView iv_left;
	private ImageView iv_right;
	private LinearLayout pv_layout_anim;
	private ImageView captureBtn;
	private int recordTime = 0;
	private Timer videoCaptureTimer;
	private Timer recordingTimer;
	private TextView recordingTime;
	private ImageView recording_status;
	private HKGallery4Module mPicker;
	private MPreviewSC024K mMPreview;
	private TextView photo_hd_txt;
	private TextView video_hd_txt;
	private Animation operatingAnim;
	private SharedPreferences configSp;
	private MainMenuButton iy_full_screen_two;
	AnimationDrawable mAniDraw;
	private UIDisplayResource uiDisplayResource;
	private RelativeLayout btmBar;
	private FrameLayout btmPopLayout;
	private FrameLayout topContent;
	private RelativeLayout topLayout;

	private CameraAction cameraAction;
	public CameraProperties cameraProperties;
	private int multiple = 1;
	private TextView tlRecording;
	private TextView tlRecordingReal;
	private TextView title;
	private LinearLayout tlRecBar;
	private int curMode = 3;
	private boolean isFirstShowAnim = true;
	private LinearLayout bottom_layout;
    boolean isCanShowSycTimeToast = false;
	private boolean isRecording = false;
	public MainHandler mainHandler;

	/**
	 * Mode 5 returns to 7 and mode 6 returns to 8. In any other mode only the preview and
	 * orientation steps below run.
	 */
	public void timeLapseStop() {
        if (curMode == 5) {
            cameraAction.stopTimeLapse();
            if (videoCaptureTimer != null) {
            	videoCaptureTimer.cancel();
            }
            if (recordingTimer != null) {
            	recordingTimer.cancel();
            }
            tlRecBar.setVisibility(View.GONE);
            isRecording = false;
            recordTime = 0;
            video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
            video_hd_txt.setVisibility(View.VISIBLE);
            captureBtn.setImageResource(R.drawable.btn_capture);
            curMode = 7;
            showAll();
        } else if (curMode == 6) {
            cameraAction.stopTimeLapse();
            curMode = 8;
            tlRecBar.setVisibility(View.GONE);
            isRecording = false;
            recordTime = 0;
            video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
            video_hd_txt.setVisibility(View.GONE);
            photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
            captureBtn.setImageResource(R.drawable.btn_play);
            mPicker.setEnabled(true);
            showAll();
        }
        updatePreview();
        // In landscape, the full-screen state is reapplied after the bars were shown again.
        if ((getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                || (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
            changeFullScreenState(0);
        }
    }

	/**
	 * Maps a finished capture back to its preview mode: 2 to 1 and 16 to 9. The still preview mode
	 * and the preview stream are restarted before the buttons are enabled again. In mode 6 the
	 * time-lapse keeps running and only the preview blinks.
	 */
	public void captureCompleted() {
		if (curMode == 2) {
			changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
			mMPreview.start(currentCamera, 2);
			captureBtn.setEnabled(true);
			mPicker.setEnabled(true);
			enableView();
			captureBtn.clearAnimation();
			captureBtn.setImageResource(R.drawable.btn_play);
			photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
			curMode = 1;
		} else if (curMode == 16) {
			changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
			mMPreview.start(currentCamera, 2);
			captureBtn.setEnabled(true);
			mPicker.setEnabled(true);
			enableView();
			captureBtn.clearAnimation();
			captureBtn.setImageResource(R.drawable.btn_play);
			photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
			curMode = 9;
		} else if (curMode == 6) {
			mMPreview.startAnimation(blinkAnim);
			captureBtn.setEnabled(true);
			photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
		}
	}

	/**
	 * Only 3 to 4 and 7 to 5 start the blink timer. Other modes are ignored.
	 */
	public void videoOn() {
		if (curMode == 3) {
			curMode = 4;
			MyTimerTask videoCaptureTimerTask = new MyTimerTask();
			if (videoCaptureTimer != null) {
				videoCaptureTimer.cancel();
			}
			// The old timer is cancelled first, so only one ticks. Timer(true) uses a daemon
			// thread. The first tick is immediate, then one per second.
			videoCaptureTimer = new Timer(true);
			videoCaptureTimer.schedule(videoCaptureTimerTask, 0, 1000);
		} else if (curMode == 7) {
			curMode = 5;
			MyTimerTask videoCaptureTimerTask = new MyTimerTask();
			if (videoCaptureTimer != null) {
				videoCaptureTimer.cancel();
			}
			videoCaptureTimer = new Timer(true);
			videoCaptureTimer.schedule(videoCaptureTimerTask, 0, 1000);
		}
	}

	public void videoOff() {
		// A time-lapse recording (5) also returns to video preview 3 here, not to 7.
		if (curMode == 4 || curMode == 5) {
			// If the stop fails, the timers and the recording state stay as they are.
			if (!stopMoiveRecording()) {
				return;
			}
			if (videoCaptureTimer != null) {
				videoCaptureTimer.cancel();
			}
            if (recordingTimer != null) {
            	recordingTimer.cancel();
            }
			isRecording = false;
			recordingTime.setVisibility(View.GONE);
			recordTime = 0;
			video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
			video_hd_txt.setVisibility(View.VISIBLE);
			captureBtn.setImageResource(R.drawable.btn_capture);
			curMode = 3;
			showAll();
		}
	}

	// 拍照／连拍
	private void ifBurstPreviewDoCapture() {
		// Without an SD card, nothing is disabled and no mode changes.
		if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) { // 有没有SD卡
			sdCardIsNotReadyAlert();
			return;
		}
		// Inputs stay disabled until captureCompleted re-enables them.
		captureBtn.setEnabled(false);
		mPicker.setEnabled(false);
		disableView();

		CameraProperties.RequestListener listener = new CameraProperties.RequestListener() {

			@Override
			public void onRequestFinish(final Object obj) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						int burstNum = (Integer) obj;
						if (StringUtils.isNotNull(burstNum + "")) {
							curMode = 16;
							captureBtn
									.setImageResource(R.drawable.capture_loading);
							captureBtn.startAnimation(operatingAnim);
							capture();
							doBurstTimer(parseCount(burstNum));
						}
					}
				});
			}
		};
		cameraProperties.getCurrentBurstNum(listener);
	}

	private void ifTimeLapseVideoCaptureDoCapture() {
		// A failed stop keeps mode 5 and the running timers.
		if (!cameraAction.stopTimeLapse()) {
			return;
		}
		if (videoCaptureTimer != null) {
			videoCaptureTimer.cancel();
		}
        if (recordingTimer != null) {
        	recordingTimer.cancel();
        }
		tlRecBar.setVisibility(View.GONE);
		isRecording = false;
		recordTime = 0;
		video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
		video_hd_txt.setVisibility(View.VISIBLE);
		captureBtn.setImageResource(R.drawable.btn_capture);
		curMode = 7;
		showAll();
	}

	private void ifTimeLapsePreviewVideoDoCapture() {
		if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) { // 有没有SD卡
			sdCardIsNotReadyAlert();
			return;
		}

		CameraProperties.RequestListener listener = new CameraProperties.RequestListener() {

			@Override
			public void onRequestFinish(final Object obj) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						int interval = (Integer) obj;
						// An interval of 0 means time-lapse is not allowed. Only a toast is shown
						// and the mode does not change.
						if (interval == 0) {
							showTimeLapseToast(R.string.timeLapse_not_allow);
						} else {
							// The mode is set before the start request and reset to 7 if the start
							// fails.
							curMode = 5;
                            title.setText(getString(R.string.mode_delay_video));
                            // The stored index selects from TimeLapseInterval's values. An index
                            // past the array end throws ArrayIndexOutOfBoundsException.
                            int index = configSp.getInt("video_interval_select",
                                    1);
                            int s = TimeLapseInterval.getInstance()
                                    .getValueStringInt()[index];
                            UIDisplayResource instance = uiDisplayResource;
                            // 首先获取到当前的分辨率
                            String CURRENTVIDEOSIZE = instance.getParameter()
                                    .getCURRENTVIDEOSIZE();
                            multiple = TimeUtils.getMultiple(CURRENTVIDEOSIZE, s);
							if (!cameraAction.startTimeLapse()) {
								curMode = 7;
								return;
							}
							tlRecording.setText(UIDisplayResource.secondsToHours(0));
							tlRecordingReal.setText(UIDisplayResource.secondsToHours(0));
							tlRecBar.setVisibility(View.VISIBLE);
							hideAll();
							doMyTimerTask();
						}
					}
				});
			}
		};
		cameraProperties.getCurrentTimeLapseInterval(listener);
	}

	private void ifTimeLapseStillCaptureDoCapture() {
		if (!cameraAction.stopTimeLapse()) {
			return;
		}
		tlRecBar.setVisibility(View.GONE);
        isRecording = false;
        recordTime = 0;
		video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
		video_hd_txt.setVisibility(View.GONE);
		photo_hd_txt.setText(uiDisplayResource.getRemainImageNum());
		photo_hd_txt.setVisibility(View.VISIBLE);
		captureBtn.setImageResource(R.drawable.btn_play);
		curMode = 8;
		mPicker.setEnabled(true);
		showAll();
	}

	/**
	 * 延时拍照模式
	 */
	private void ifTimeLapsePreviewStillDoCapture() {
		if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) { // 有没有SD卡
			sdCardIsNotReadyAlert();
			return;
		}

		CameraProperties.RequestListener listener = new CameraProperties.RequestListener() {

			@Override
			public void onRequestFinish(Object obj) {
				final Object fobj = obj;
				handler.post(new Runnable() {
					@Override
					public void run() {
						int interval = (Integer) fobj;
						if (interval == 0) {
							showTimeLapseToast(R.string.timeLapse_not_allow);
						} else {
							photo_hd_txt.setVisibility(View.GONE);
							mPicker.setEnabled(false);
							title.setText(getString(R.string.mode_delay_still));
							// The mode is set before the start request and reset to 8 if the start
							// fails. The hidden text and disabled picker then stay as set here.
							curMode = 6;

							if (!cameraAction.startTimeLapse()) {
								curMode = 8;
								return;
							}
							tlRecording.setText(UIDisplayResource
									.secondsToHours(0));
							tlRecordingReal.setText(String.valueOf(0));
							// The counters are reset before the delayed first
							// startCaptureRecording call reads them.
							picCount = 0;
							lastpicContTime = 0;
							hideAll();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									startCaptureRecording(0);
								}
							}, 500);
						}
					}
				});
			}
		};
		cameraProperties.getCurrentTimeLapseInterval(listener);
	}

	private int picCount = 0;
	private long lastpicContTime = 0;
	private boolean isWifiDisable = false;

	/**
	 * 视频录影模式
	 */
	private void ifVideoCaptureDoCapture() {
		// When isWifiDisable is set, the UI is reset to video preview even if the stop request
		// fails. Otherwise a failed stop leaves the recording state untouched.
		if (!stopMoiveRecording() && !isWifiDisable) {
			return;
		}
		if (videoCaptureTimer != null) {
			videoCaptureTimer.cancel();
		}
        if (recordingTimer != null) {
        	recordingTimer.cancel();
        }
		isRecording = false;
		recordingTime.setVisibility(View.GONE);
		recordTime = 0;
		video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
		video_hd_txt.setVisibility(View.VISIBLE);
		captureBtn.setImageResource(R.drawable.btn_capture);
		curMode = 3;
        recording_status.setVisibility(View.GONE);
        mAniDraw.stop();

		showAll();
	}

	private void ifVideoPreviewDoCapture() {
		if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) { // 有没有SD卡
			sdCardIsNotReadyAlert();
			return;
		}

		// The mode is set before starting and reset to 3 on failure.
		curMode = 4;
		if (!startMoiveRecording()) {
			curMode = 3;
			return;
		}
		title.setText(getString(R.string.mode_video));
		hideAll();
		doMyTimerTask();
        // The blinking recording icon is shown only while the full-screen button is visible.
        if (iy_full_screen_two.getVisibility() == View.VISIBLE) {
            recording_status.setVisibility(View.VISIBLE);
            mAniDraw.start();
        }

	}

	/**
	 * 执行拍照操作
	 */
	private void ifStillPreviewDoCapture() {
		if (!UIDisplayResource.getinstance().getParameter().isSDCARDSTATUS()) { // 有没有SD卡
			sdCardIsNotReadyAlert();
			return;
		}
		captureBtn.setEnabled(false);
		mPicker.setEnabled(false);
		disableView();
		// Mode 2 is set before the delay is queried, so captureCompleted restores still preview 1.
		curMode = 2;

		CameraProperties.RequestListener listener = new CameraProperties.RequestListener() {

			@Override
			public void onRequestFinish(final Object obj) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						int captureDelay = (Integer) obj;
						// A non-zero delay runs the countdown before capture. With zero, the
						// loading spinner shows at once and the preview blinks 1.5 s later.
						if (captureDelay != 0) {
							timeDelay(captureDelay);
							capture();
						} else {
							captureBtn
									.setImageResource(R.drawable.capture_loading);
							captureBtn.startAnimation(operatingAnim);
							mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mMPreview.startAnimation(blinkAnim);
                                }
                            }, 1500);
							capture();
						}
					}
				});
			}
		};
		cameraProperties.getCurrentCaptureDelay(listener);

	}

    /**
     * Runs on the timer thread, so the UI change goes through message 19. The argument alternates
     * 1, 0, 1... once per second.
     */
    public class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			sendTimerMsg(19, videoCaptureTimerLamp ? 1 : 0);
			if (videoCaptureTimerLamp) {
				videoCaptureTimerLamp = false;
			} else {
				videoCaptureTimerLamp = true;
			}
		}
	}

	public void aninmTrans() {
		// Runs only once per activity. The flag is cleared at the end of the first call.
		if (!isFirstShowAnim) {
			return;
		}
		// Slides the two halves apart by iv_left's width. If that width is still 0, nothing
		// visibly moves.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, iv_left.getWidth());
		valueAnimator.setDuration(500);
		valueAnimator.setInterpolator(new DecelerateInterpolator());
		valueAnimator.setTarget(iv_left);
		valueAnimator.start();
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				iv_left.setTranslationX(-((float) valueAnimator.getAnimatedValue()));
				iv_right.setTranslationX((float) valueAnimator.getAnimatedValue());
			}
		});
		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				pv_layout_anim.setVisibility(View.GONE);
                // The sync-time toast is shown at most once, after the opening animation ends.
                if (isCanShowSycTimeToast) {
                    isCanShowSycTimeToast = false;
                    showSycTimeToast();
                }
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		isFirstShowAnim = false;
	}
	
	/**
	 * Runs the camera calls on an io thread and restarts the preview on the main thread. If start
	 * fails, it calls itself with isRetry true, so the size is not set again. It repeats until
	 * start returns true.
	 */
	private void updateVideoSizePreview(final String videoSize, final boolean isRetry) {
		Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				// The size is sent only when it differs from the cached MODE_VIDEO_SIZE, so
				// choosing the current size again only restarts the stream.
				if (!isRetry && !CameraSetttings.MODE_VIDEO_SIZE.equals(videoSize)) {
					cameraProperties.setVideoSize(videoSize);
					UIDisplayResource.getParameter().setCURRENTVIDEOSIZE(videoSize);
					CameraSetttings.MODE_VIDEO_SIZE = videoSize;
				}
				// If the stream cannot be stopped, onCompleted is never sent, so no preview
				// restart and no retry follow.
				if (!stopMediaStream()) {
					return;
				}
				// Only preview modes map to a camera mode. In any other mode the stream is stopped
				// and restarted in whatever mode the camera already has.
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
					updateVideoSizePreview(videoSize, true);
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
	 * 隐藏底部APP图标
	 */
	private void hideBottom() {
		video_hd_txt.setText(uiDisplayResource.getRecordingRemainTime());
		Animation animation = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.fade_out_anim);
		topContent.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			// Views are removed only after the fade ends, so the content stays visible while it
			// fades.
			@Override
			public void onAnimationEnd(Animation arg0) {
				topContent.removeAllViews();
				topContent.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}
		});

		topLayout.setVisibility(View.VISIBLE);
		setShowAnimation(topLayout);

		btmPopLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),R.anim.from_top_to_bottom));
		Animation animation1 = AnimationUtils.loadAnimation(getBaseContext(),R.anim.from_top_to_bottom);
		animation1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {
				btmPopLayout.removeAllViews();
				btmPopLayout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}
		});

		btmPopLayout.setAnimation(animation1);

		bottom_layout
				.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
						R.anim.white_balance_translate));
		animationLayout.setVisibility(View.VISIBLE);
		btmBar.setVisibility(View.VISIBLE);
		mPicker.setEnabled(true);
	}
}
