package com.dorrelia.dorrelia2.Activity;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.ExtendComponent.MPreview;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.dorrelia.dorrelia2.CustomView.AnimationView;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.MainMenuButton;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCustomExposure;
import com.dorrelia.dorrelia2.CustomView.fancy.MyGridviewFancyCoverCustom;
import com.dorrelia.dorrelia2.CustomView.fancy.TvOptionsFancyCoverCustom;
import com.dorrelia.dorrelia2.Data.UIInfo;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.pickerview.RoundedCircleImageView;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("unused")
public class Main extends AppCompatActivity implements View.OnClickListener {
  private TextView title;
  private LinearLayout titleBackBtn;
  private LinearLayout titleSettintBtn;
  private HKGallery4Module mPicker;
  private RoundedCircleImageView photo_thumbnail;
  private int recordTime = 0;
  /**
   * 3 maps to video preview in updatePreview.
   */
  private int curMode = 3;
  private Toast toastRecording = null;
  private boolean isFirst = true;
  private boolean isRecording = false;

  private ImageView concentric_icon;
  private UIDisplayResource uiDisplayResource;
  private SharedPreferences configSp;
  private MainMenuButton iy_full_screen_two;

  public CameraProperties cameraProperties;
  private ImageView iv_whitebalance;
  public MyCamera currentCamera;

  Dialog showlowBatteryWarningDlg;
  Dialog sdCardIsFullDialog = null;
  /**
   * Bound to the main looper so posted work may update views.
   */
  protected Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Reuses one Toast so repeated calls replace the text instead of queuing several toasts;
   * duration 0 is Toast.LENGTH_SHORT.
   */
  private void showRecordingToast(int resId) {
    if (toastRecording == null) {
      toastRecording = Toast.makeText(this, resId, 0);
    } else {
      toastRecording.setText(resId);
      toastRecording.setDuration(0);
    }
    toastRecording.show();
  }

  private void showWarningDlg() {
    // Only one low-battery dialog at a time; a showing one suppresses a second.
    if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
      return;
    }
    View contentView = View.inflate(this, R.layout.dialog_msg, null);
    showlowBatteryWarningDlg = new Dialog(this, R.style.FullScreenDialog);
    // Any dismissal, including back, re-enables the buttons.
    showlowBatteryWarningDlg.setOnDismissListener(dialog -> enableBtn());
    showlowBatteryWarningDlg.setContentView(contentView);
    TextView dialogTitle = (TextView) contentView.findViewById(R.id.dialog_title);
    TextView itemMsg = (TextView) contentView.findViewById(R.id.item_msg);
    Button cancelBtn = (Button) contentView.findViewById(R.id.dialog_cancel);
    itemMsg.setText(R.string.low_battery);
    dialogTitle.setText(R.string.low_battery_warn);
    cancelBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        showlowBatteryWarningDlg.dismiss();
        // Cleared so the next call builds a fresh dialog.
        showlowBatteryWarningDlg = null;
        // During the manual check sequence, closing this dialog moves on to the SD card check.
        if (EnterTheManualCheckProcess) {
          checkSdCard();
        }
      }
    });
    showlowBatteryWarningDlg.show();
    Window window = showlowBatteryWarningDlg.getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    // Shown as a full-width sheet anchored to the bottom of the screen.
    lp.gravity = Gravity.BOTTOM;
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
  }

  private void showSdCardWarnning() {
    // Guarded only by the low-battery dialog, not by another copy of this warning.
    if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
      return;
    }
    View contentView = View.inflate(this, R.layout.dialog_sdcard_warnning, null);
    final CheckBox dontShow = (CheckBox) contentView.findViewById(R.id.dont_show);
    Button confirmBtn = (Button) contentView.findViewById(R.id.warnning_confirm);
    final Dialog warnDialog = new Dialog(this, R.style.dialog_tran);
    warnDialog.setOnDismissListener(dialog -> {});
    warnDialog.setContentView(contentView);
    // Not cancelable, so the confirm button is the only way out and the "dontshow" choice is
    // always saved.
    warnDialog.setCancelable(false);
    confirmBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        warnDialog.dismiss();
        // commit() writes synchronously, so the flag is stored before the next check runs.
        configSp.edit().putBoolean("dontshow", dontShow.isChecked()).commit();
        if (EnterTheManualCheckProcess) {
          isShowSycTimeToast();
        }
      }
    });
    warnDialog.show();
    Window window = warnDialog.getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.gravity = Gravity.BOTTOM;
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
  }

  public void sdCardIsFullAlert() {
    // Fires only while isFirst holds; once it is false this alert is never shown.
    if (!isFirst) {
      return;
    }
    // Yields to a showing low-battery dialog and never stacks on its own open copy.
    if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
      return;
    }
    if (sdCardIsFullDialog != null && sdCardIsFullDialog.isShowing()) {
      return;
    }
    UIDisplayResource.getinstance();
    // When the card status is not ready, the not-ready alert is shown instead, since a full-card
    // message would not apply.
    if (!UIDisplayResource.getParameter().isSDCARDSTATUS()) {
      sdCardIsNotReadyAlert();
      return;
    }
    // Skips showing a dialog on an activity that is finishing, where the window may no longer
    // accept one.
    if (!isFinishing()) {
      View contentView = View.inflate(this, R.layout.dialog_msg, null);
      sdCardIsFullDialog = new Dialog(this, R.style.FullScreenDialog);
      sdCardIsFullDialog.setContentView(contentView);
      TextView itemMsg = (TextView) contentView.findViewById(R.id.item_msg);
      TextView dialogTitle = (TextView) contentView.findViewById(R.id.dialog_title);
      Button cancelBtn = (Button) contentView.findViewById(R.id.dialog_cancel);
      dialogTitle.setText(getString(R.string.low_battery_warn));
      itemMsg.setText(getString(R.string.dialog_recording_card_full_canceled));
      cancelBtn.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          sdCardIsFullDialog.dismiss();
          sdCardIsFullDialog = null;
          // In the manual check sequence the next step is the low-speed card check.
          if (EnterTheManualCheckProcess) {
            checkLowSpeedCard();
          }
        }
      });
      sdCardIsFullDialog.show();
      Window window = sdCardIsFullDialog.getWindow();
      window.getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.gravity = Gravity.BOTTOM;
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(lp);
    }
  }

  public void sdCardIsNotReadyAlert() {
    if (!isFirst) {
      return;
    }
    if (showlowBatteryWarningDlg != null && showlowBatteryWarningDlg.isShowing()) {
      return;
    }
    if (!isFinishing()) {
      View contentView = View.inflate(this, R.layout.dialog_msg, null);
      // Kept local with no guard of its own, so each call can open another copy.
      final Dialog notReadyDialog = new Dialog(this, R.style.FullScreenDialog);
      notReadyDialog.setContentView(contentView);
      TextView itemMsg = (TextView) contentView.findViewById(R.id.item_msg);
      TextView dialogTitle = (TextView) contentView.findViewById(R.id.dialog_title);
      Button cancelBtn = (Button) contentView.findViewById(R.id.dialog_cancel);
      dialogTitle.setText(R.string.low_battery_warn);
      itemMsg.setText(getString(R.string.dialog_card_removed));
      cancelBtn.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          notReadyDialog.dismiss();
          // In the manual check sequence, closing this moves on to the time-sync step.
          if (EnterTheManualCheckProcess) {
            isShowSycTimeToast();
          }
        }
      });
      notReadyDialog.show();
      Window window = notReadyDialog.getWindow();
      window.getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.gravity = Gravity.BOTTOM;
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(lp);
    }
  }

  private PopupWindow popupwindow;
  private Context mcontext;

  public void initmPopupWindowView() {
    View customView = getLayoutInflater().inflate(R.layout.popview_main_layout, null, false);
    popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    customView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the popup content dismisses it. Returning false lets the touch still reach
        // child click listeners.
        if (popupwindow != null && popupwindow.isShowing()) {
          popupwindow.dismiss();
          // Nulled after dismissal, so this method must run again before the popup can be shown
          // again.
          popupwindow = null;
        }
        return false;
      }
    });
    View popoview = customView.findViewById(R.id.popo_view);
    TextView submmit_btn = (TextView) customView.findViewById(R.id.submmit_btn);
    popoview.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (popupwindow != null && popupwindow.isShowing()) {
          popupwindow.dismiss();
          popupwindow = null;
        }
      }
    });
    submmit_btn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The popup is closed before the exit hint so the two are not on screen together.
        if (popupwindow != null && popupwindow.isShowing()) {
          popupwindow.dismiss();
          popupwindow = null;
        }
        DialogUtils.showWindowForExitAppHint(mcontext, cameraProperties);
      }
    });
  }


  boolean isConcentricSwitch = true;

  private void animShowConcentric() {

    // Fades the icon in when the flag is true and out when false, over 800 ms. The flag is not
    // toggled here.
    if (isConcentricSwitch) {
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(ObjectAnimator.ofFloat(concentric_icon, "alpha",
          new float[] {0.0F, 1.0F}));
      animatorSet.setDuration(800).start();
    } else {
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(ObjectAnimator.ofFloat(concentric_icon, "alpha",
          new float[] {1.0F, 0.0F}));
      animatorSet.setDuration(800).start();
    }


  }


  public void hideDefineViewTopAndShowBottom(final MyGridviewFancyCoverCustom mcover,
      final ViewGroup topContent) {
    // Slides the cover's container out and fades its header. The top content is emptied and hidden
    // only when the slide ends.
    mcover.clearAnimation();
    Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
    mcover.getContainter().setAnimation(anim);
    mcover.startHeaderFadeOut();
    mcover.getContainter().startAnimation(anim);
    anim.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {}

      public void onAnimationRepeat(Animation animation) {}

      public void onAnimationEnd(Animation animation) {
        topContent.removeAllViews();
        topContent.setVisibility(View.GONE);
      }
    });
    // The bottom controls are restored at once, not after the slide-out finishes.
    hideTop();
  }

  public void hideTvOptionsDefineViewTopAndShowBottom(final TvOptionsFancyCoverCustom mcover,
      final ViewGroup topContent) {
    mcover.clearAnimation();
    Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
    mcover.getContainter().setAnimation(anim);
    mcover.startHeaderFadeOut();
    mcover.getContainter().startAnimation(anim);
    anim.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {}

      public void onAnimationRepeat(Animation animation) {}

      public void onAnimationEnd(Animation animation) {
        topContent.removeAllViews();
        topContent.setVisibility(View.GONE);
      }
    });
    hideTop();
  }

  public void HideExposureTopAndShowBottomAnim(final FancyCustomExposure mcover,
      final ViewGroup topContent) {
    mcover.clearAnimation();
    Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
    mcover.getContainter().setAnimation(anim);
    mcover.getContainter().startAnimation(anim);
    mcover.startHeaderFadeOut();
    anim.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {}

      public void onAnimationRepeat(Animation animation) {}

      public void onAnimationEnd(Animation animation) {
        topContent.removeAllViews();
        topContent.setVisibility(View.GONE);
      }
    });
    hideTop();
  }

  private void hideTop() {

    // Brings back the picker, status row and bottom bar, then re-enables the picker.
    setShowAnimation(mPicker);
    status_layout
        .startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.white_balance_translate));
    status_layout.setVisibility(View.VISIBLE);

    setShowAnimation(bottom_layout);
    btmBar.setVisibility(View.VISIBLE);
    mPicker.setEnabled(true);
  }


  /**
   * Portrait preview width in pixels; the height is derived from it.
   */
  int screenWidth = 720;

  private LinearLayout status_layout;
  private LinearLayout text_layout;
  private LinearLayout bottom_layout;
  private RelativeLayout top_root;
  private RelativeLayout btmBar;

  private LinearLayout btn_whitebalance;
  private RelativeLayout btn_exposure;
  private LinearLayout btn_metering;
  private LinearLayout btn_reversal;
  private LinearLayout btn_fov;

  private TextView photo_hd_txt;

  private TextView video_hd_txt;

  private void updatePreview() {
    // Stopping the stream and switching mode run on the io scheduler; starting the preview runs on
    // the main thread. Errors are ignored.
    rx.Observable
        .create(new rx.Observable.OnSubscribe<String>() {

          @Override
          public void call(Subscriber<? super String> subscriber) {
            boolean result = stopMediaStream();
            // If stopping the stream fails, the subscriber never completes, so the preview is not
            // restarted.
            if (!result) {
              return;
            }

            // Maps curMode to a preview mode; 1 and 9 both use still preview. Any other value
            // changes no mode but still completes, so the preview restarts in whatever mode the
            // camera is in.
            if (curMode == 1) {
              Main.this.changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
            } else if (curMode == 3) {
              Main.this.changeCameraMode(ICatchPreviewMode.ICH_VIDEO_PREVIEW_MODE);
            } else if (curMode == 7) {
              Main.this.changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_VIDEO_PREVIEW_MODE);
            } else if (curMode == 8) {
              Main.this.changeCameraMode(ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
            } else if (curMode == 9) {
              Main.this.changeCameraMode(ICatchPreviewMode.ICH_STILL_PREVIEW_MODE);
            }

            subscriber.onCompleted();


          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<String>() {
          @Override
          public void onCompleted() {
            mMPreview.start(currentCamera, 2);
          }

          @Override
          public void onError(Throwable throwable) {}

          @Override
          public void onNext(String s) {}
        });

  }



  private MPreview mMPreview;
  private ImageView recording_status;

  AnimationDrawable mAniDraw;

  public void changeFullScreenState(int angle) {
    bottom_layout.clearAnimation();
    // Angles are in degrees. Near 0 (above 350 or below 10) selects portrait (1), 80–100 selects
    // reverse landscape (8) and 260–280 selects landscape (0). 170–190 and the gaps between bands
    // change nothing, so the current layout stays.
    if (angle > 350 || angle < 10) {
      // Acts only when the requested orientation differs, so repeated sensor readings within one
      // band do not rebuild the layout or restart the animation.
      if (getRequestedOrientation() != 1) {
        setRequestedOrientation(1);
        top_root.setVisibility(View.VISIBLE);
        bottom_layout.setVisibility(View.VISIBLE);
        iy_full_screen_two.setVisibility(View.GONE);
        // Portrait preview is full width with a 9:5 aspect, e.g. 720 wide gives 720 * 5 / 9 = 400
        // high.
        mMPreview.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,
            screenWidth * 5 / 9));
        mMPreview.requestLayout();
        recording_status.setVisibility(View.GONE);
        mAniDraw.stop();
      }
    } else if (angle > 80 && angle < 100) {
      if (getRequestedOrientation() != 8) {
        setRequestedOrientation(8);
        iy_full_screen_two.setVisibility(View.VISIBLE);
        top_root.setVisibility(View.GONE);
        bottom_layout.setVisibility(View.GONE);
        mMPreview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));
        mMPreview.requestLayout();
        // The recording indicator is shown in full screen only for modes 4 and 5.
        if (curMode == 4 || curMode == 5) {
          recording_status.setVisibility(View.VISIBLE);
          mAniDraw.start();
        }
      }
    } else if (!(angle > 170 && angle < 190)) {
      if (angle > 260 && angle < 280) {
        if (getRequestedOrientation() != 0) {
          setRequestedOrientation(0);
          iy_full_screen_two.setVisibility(View.VISIBLE);
          top_root.setVisibility(View.GONE);
          bottom_layout.setVisibility(View.GONE);
          mMPreview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
              RelativeLayout.LayoutParams.MATCH_PARENT));
          mMPreview.requestLayout();
          if (curMode == 4 || curMode == 5) {
            recording_status.setVisibility(View.VISIBLE);
            mAniDraw.start();
          }
        }
      }
    }
  }

  private void disableView() {
    modeSettingLayout.setEnabled(false);
    btn_whitebalance.setEnabled(false);
    btn_exposure.setEnabled(false);
    btn_fov.setEnabled(false);
    btn_metering.setEnabled(false);
    btn_reversal.setEnabled(false);
    // Disabling also fades out the thumbnail; enableView reverses both.
    setHideAnimation(photo_thumbnail);
  }

  private void enableView() {

    modeSettingLayout.setEnabled(true);
    btn_whitebalance.setEnabled(true);
    btn_exposure.setEnabled(true);
    btn_fov.setEnabled(true);
    btn_metering.setEnabled(true);
    btn_reversal.setEnabled(true);
    setShowAnimation(photo_thumbnail);
  }



  /**
   * Hides the chrome and disables the setting buttons and the resolution labels; showAll undoes
   * every step.
   */
  private void hideAll() {
    setHideAnimation(titleSettintBtn);
    setHideAnimation(status_layout);
    setHideAnimation(mPicker);
    setHideAnimation(modeSettingLayout);
    setHideAnimation(photo_thumbnail);
    setHideAnimation(text_layout);
    setHideAnimation(titleBackBtn);
    this.btn_whitebalance.setEnabled(false);
    this.btn_exposure.setEnabled(false);
    this.btn_metering.setEnabled(false);
    this.btn_reversal.setEnabled(false);
    this.btn_fov.setEnabled(false);
    photo_hd_txt.setEnabled(false);
    video_hd_txt.setEnabled(false);

  }

  private void showAll() {
    // The title becomes the Wi-Fi name only when one is present; otherwise the current title
    // stays.
    String name = UIDisplayResource.getParameter().getWIFINAME();
    if (StringUtils.isNotNull(name)) {
      title.setText(name);
    }

    setShowAnimation(titleSettintBtn);
    setShowAnimation(status_layout);
    setShowAnimation(mPicker);
    setShowAnimation(modeSettingLayout);
    setShowAnimation(photo_thumbnail);
    setShowAnimation(text_layout);
    setShowAnimation(titleBackBtn);
    this.btn_whitebalance.setEnabled(true);
    this.btn_exposure.setEnabled(true);
    this.btn_metering.setEnabled(true);
    this.btn_reversal.setEnabled(true);
    this.btn_fov.setEnabled(true);
    photo_hd_txt.setEnabled(true);
    video_hd_txt.setEnabled(true);

  }


  /**
   * whitebalance
   */


  void updateWhitebalanceIv() {
    // Checks support for this property first. The current white balance is fetched only when the
    // answer is Boolean true.
    cameraProperties.hasFuction(20485, new CameraProperties.RequestListener() {
      @Override
      public void onRequestFinish(final Object obj) {
        // Results arrive off the UI thread, so each step is posted to the main handler before
        // touching views.
        handler.post(() -> {
            if (obj != null && (Boolean) obj) {
              uiDisplayResource.getCurrentWhiteBalance(new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object obj) {
                  handler.post(() -> {
                      if (obj != null) {
                        UIInfo res = (UIInfo) obj;
                        iv_whitebalance.setImageResource(res.iconID);
                      }
                    });
                }
              });
            }
          });

      }
    });
  }

  private void updateUIOnVideoCapture() {
    title.setText(getString(R.string.mode_video));
    isRecording = true;
    // The counter starts from 0 so the timer can run at once, then is replaced by the camera's
    // reported recording time.
    recordTime = 0;
    doMyTimerTask();
    videoOn();
    // Hides the controls and disables the setting buttons while recording.
    hideAll();
    cameraProperties.getVideoRecordingTime(new CameraProperties.RequestListener() {
      @Override
      public void onRequestFinish(final Object obj) {
        handler.post(() -> {
            // Runs on the main thread, so recordTime is never written from two threads.
            recordTime = (Integer) obj;
            startMovieRecordingTimer(recordTime);
          });
      }
    });
  }



  /**
   * When true, dismissing each warning dialog chains to the next check in the sequence.
   */
  boolean EnterTheManualCheckProcess = true;
  private AnimationView modeSettingLayout;

}
