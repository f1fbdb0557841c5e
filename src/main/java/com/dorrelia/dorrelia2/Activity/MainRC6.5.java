package com.dorrelia.dorrelia2.Activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.CustomView.AllSeekBar;
import com.dorrelia.dorrelia2.CustomView.HKGallery4Module;
import com.dorrelia.dorrelia2.CustomView.fancy.FancyCustomParameterSeekBar;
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

public class MainRC6 extends AppCompatActivity
    implements View.OnClickListener {
  public  int definationselectIndex;

  private ImageView my_full_screen;

  protected Reflection reflection;
  private Activity mcontext;

  public CameraProperties cameraProperties;

  private HKGallery4Module mPicker;

  public  MainHandler mainHandler;
  private UIDisplayResource uiDisplayResource;
  private int curMode = 3;
  private SharedPreferences configSp;

  private FrameLayout topContent;
  // 顶部功能区域
  private RelativeLayout topLayout;
  private FrameLayout btmPopLayout;
  private LinearLayout status_layout;
  private int btmPopLayout_height;
  private LinearLayout bottom_layout;

  private TextView title;
  private BaseHolder delayVideoHolder;
  private BaseHolder delayStillHolder;
  private BaseHolder burstHolder;
  public int delayintervalcount = 3;
  private TextView value_brightness;
  private TextView value_contrast;
  private TextView value_saturation;
  private TextView value_sharpness;

  int mSeedBarOriginalValue = 0;

  protected Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Opens the interval picker for the delay video mode (curMode 7) or the delay still mode (any
   * other mode). The picker list drops the first entry of the interval list, so picker index i
   * maps to getValueStringInt()[i + 1]. For example, picker index 0 reads getValueStringInt()[1].
   */
  private void showDelayIntervalLayout() {
    int curIndex = 0;
    String[] resultTimeLapseIntervalString = removeFirst(TimeLapseInterval.getInstance().getValueStringList());
    if (curMode == 7) {
      int selectIndex = 0;
      // A cached index of -1 means no selection has been resolved yet. In that case it is matched
      // from the camera's current value and cached, so later openings skip the lookup.
      if (CameraSetttings.MODE_DELAY_VIDEO_INTERVAL == -1) {
        selectIndex = PopItemInfo.getSelectPosition(TimeLapseInterval.getInstance().getCurrentValue(),resultTimeLapseIntervalString);
        CameraSetttings.MODE_DELAY_VIDEO_INTERVAL = selectIndex;
      } else {
        selectIndex = CameraSetttings.MODE_DELAY_VIDEO_INTERVAL;
      }
      delayintervalcount = TimeLapseInterval.getInstance().getValueStringInt()[selectIndex + 1];
      curIndex = selectIndex;

    } else {
      // In still mode an entry containing "1 " is dropped as well, so the still list can be one
      // entry shorter at the front than the video list.
      if (resultTimeLapseIntervalString[0].contains("1 ")) {
        resultTimeLapseIntervalString = removeFirst(resultTimeLapseIntervalString);
      }

      if (CameraSetttings.MODE_DELAY_STILL_INTERVAL == -1) {
        curIndex = PopItemInfo.getSelectPosition(TimeLapseInterval.getInstance().getCurrentValue(),resultTimeLapseIntervalString);
        CameraSetttings.MODE_DELAY_STILL_INTERVAL = curIndex;
      } else {
        curIndex = CameraSetttings.MODE_DELAY_STILL_INTERVAL;
      }
      delayintervalcount = TimeLapseInterval.getInstance().getValueStringInt()[curIndex + 1];
    }
    // The picker is built from the trimmed list, so every index it reports is relative to that
    // list, not to getValueStringInt().
    OptionPicker optionPicker = new OptionPicker(MainRC6.this, resultTimeLapseIntervalString);
    // 设置高度
    optionPicker.setHeight(btmPopLayout_height);
    optionPicker.setOffset(1);
    optionPicker.setSelectedIndex(curIndex);
    String[] finalResultTimeLapseIntervalString = resultTimeLapseIntervalString;
    optionPicker.setOnOptionPickListener(
        new OptionPicker.OnOptionPickListener() {
          @Override
          public void onOptionPicked(String strs) {
            // The +1 turns the picker position into an index into getValueStringInt(). The early
            // returns below compare selectIndex-1, which is the picker position, against the
            // cached picker position, and skip the camera call when nothing changed.
            int selectIndex = PopItemInfo.getSelectPosition(strs, finalResultTimeLapseIntervalString)+1;

            hideBottom();
            if ((curMode == 7)
                && (CameraSetttings.MODE_DELAY_VIDEO_INTERVAL == selectIndex-1)) {
              return;
            }
            if (curMode == 8) {
              if (CameraSetttings.MODE_DELAY_STILL_INTERVAL == selectIndex-1) {
                return;
              }else {
                // When getValueStringInt()[1] is 1, the still list also lost that entry, so one
                // more step is needed. For example, picker position 2 gives selectIndex 3, which
                // becomes 4 and reads getValueStringInt()[4].
                if (TimeLapseInterval.getInstance().getValueStringInt()[1]==1) {
                  selectIndex++;
                }
              }
            }
            delayintervalcount = TimeLapseInterval.getInstance().getValueStringInt()[selectIndex];
            int finalSelectIndex = selectIndex;
            cameraProperties.setTimeLapseInterval(delayintervalcount,
                new CameraProperties.RequestListener() {
                  @Override
                  public void onRequestFinish(Object o) {
                    // The handler is bound to the main looper, so the preference write and icon
                    // update run on the UI thread. The result is cast to Boolean, so any other
                    // result type throws here.
                    handler.post(
                        ()->{
                          if (((Boolean) o).booleanValue()) {
                            if (curMode == 7) {
                              GlobalApp.sendAnalytics("参数设置", "设置时间间隔（延时摄影）",
                                  delayintervalcount + "秒");
                              // The cache and preference change only on success. After a failure
                              // the next opening still shows the previous interval.
                              configSp.edit().putInt("video_interval_select",
                                      finalSelectIndex).commit();
                              CameraSetttings.MODE_DELAY_VIDEO_INTERVAL = finalSelectIndex - 1;
                              delayVideoHolder.updateIcon(0, CameraSetttings.MODE_DELAY_VIDEO_INTERVAL);
                            } else {
                              GlobalApp.sendAnalytics("参数设置", "设置时间间隔（延时拍照）",
                                  delayintervalcount + "秒");
                              // This mirrors the extra shift in the picker listener. The
                              // preference keeps finalSelectIndex - 1, and the cache keeps the
                              // plain picker position. Continuing the example, 4 gives preference
                              // 3 and cache 2.
                              if (TimeLapseInterval.getInstance().getValueStringInt()[1]==1) {
                                configSp.edit().putInt("still_interval_select",
                                        finalSelectIndex - 1).commit();
                                CameraSetttings.MODE_DELAY_STILL_INTERVAL = finalSelectIndex - 2;
                                delayStillHolder.updateIcon(0, CameraSetttings.MODE_DELAY_STILL_INTERVAL);
                              }else {
                                configSp.edit().putInt("still_interval_select",
                                        finalSelectIndex).commit();
                                CameraSetttings.MODE_DELAY_STILL_INTERVAL = finalSelectIndex - 1;
                                delayStillHolder.updateIcon(0, CameraSetttings.MODE_DELAY_STILL_INTERVAL);
                              }
                            }

                          } else {
                            if (curMode == 7) {
                              GlobalApp.sendAnalytics("参数设置", "设置时间间隔（延时摄影）",
                                  "设置失败");
                            } else {

                              GlobalApp.sendAnalytics("参数设置", "设置时间间隔（延时拍照）",
                                  "设置失败");
                            }
                          }
                        }
                    );

                  }
                });
          }

          @Override
          public void onCancel() {
            hideBottom();
          }
        });
    View contentView = optionPicker.getView();
    optionPicker.setContentViewAfter(contentView);
    // 添加选择顶部布局
    View topTitle = View.inflate(this, R.layout.top_title, null);
    TextView topTitleText = (TextView) topTitle.findViewById(R.id.title);
    TextView topTitleText1 = (TextView) topTitle.findViewById(R.id.help_content);

    if(curMode == 8)
      topTitleText1.setText(getString(R.string.still_interval_help));
    else if (curMode == 7)
      topTitleText1.setText(getString(R.string.video_interval_help));

    topTitleText.setText(R.string.interval);
    topContent.addView(topTitle);
    topContent.setVisibility(View.VISIBLE);
    setShowAnimation(topContent);
    // The top bar and gallery stay hidden and disabled until hideBottom() runs from the pick or
    // cancel callbacks.
    topLayout.setVisibility(View.INVISIBLE);

    btmPopLayout.addView(contentView);
    btmPopLayout.setVisibility(View.VISIBLE);
    mPicker.setEnabled(false);
  }

  /**
   * When BURST_NUMBERS is -1, the current burst count is fetched from the camera first. The picker
   * opens only after that asynchronous reply arrives, on the main looper. Otherwise it opens
   * immediately from the cached index.
   */
  private void showBurstLayout() {
    final String[] resultBurstNumString = removeFirst(uiDisplayResource.getBurstNumUIString());
    if (CameraSetttings.BURST_NUMBERS == -1) {

      uiDisplayResource.getCurrentBurstNum(
          new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object o) {
              handler.post(()->{
                final int index =
                        PopItemInfo.getSelectPosition(((UIInfo) o).uiStringInSetting,resultBurstNumString);
                CameraSetttings.BURST_NUMBERS = index;
                showOptionPicker(index, resultBurstNumString);

              });

            }
          });

    } else {
      showOptionPicker(CameraSetttings.BURST_NUMBERS, resultBurstNumString);
    }
  }

  public void showOptionPicker(int index,String[] resultBurstNumString) {
    OptionPicker optionPicker = new OptionPicker(MainRC6.this, resultBurstNumString);
    // 设置高度
    optionPicker.setHeight(btmPopLayout_height);
    optionPicker.setOffset(1);
    optionPicker.setSelectedIndex(index);
    optionPicker.setOnOptionPickListener(
        new OptionPicker.OnOptionPickListener() {
          @Override
          public void onOptionPicked(String strs) {
            hideBottom();
            // The picker list lacks the first entry of getBurstNumUIString(), so selectIndex
            // indexes the full list. For example, picker position 0 reads
            // getBurstNumUIString()[1].
            int selectIndex = PopItemInfo.getSelectPosition(strs, resultBurstNumString) + 1;
            if (CameraSetttings.BURST_NUMBERS == selectIndex-1) return;
            // The cache is updated before the camera is told. setCurrentBurst takes no listener,
            // so the cache is never rolled back.
            CameraSetttings.BURST_NUMBERS = selectIndex-1;
            int value =
                    (Integer) reflection.refecltFromUItoSDK(0,
                                    uiDisplayResource.getBurstNumUIString()[selectIndex]);
            cameraProperties.setCurrentBurst(value);
            GlobalApp.sendAnalytics("参数设置", "设置连拍张数",
                SendAnalyticsUtils.getBurstOption(selectIndex-1));
            // The preference holds the full-list index, while the cache and icon use the picker
            // position, which is one lower.
            configSp.edit().putInt("burst_select", selectIndex).commit();
            burstHolder.updateIcon(0, selectIndex-1);
          }

          @Override
          public void onCancel() {
            hideBottom();
          }
        });

    View contentView = optionPicker.getView();
    optionPicker.setContentViewAfter(contentView);
    btmPopLayout.addView(contentView);
    // 添加选择顶部布局
    View topTitle = View.inflate(this, R.layout.top_title, null);
    TextView topTitleText = (TextView) topTitle.findViewById(R.id.title);
    topTitleText.setText(R.string.burst_number);
    topContent.addView(topTitle);
    topContent.setVisibility(View.VISIBLE);
    setShowAnimation(topContent);
    btmPopLayout.setVisibility(View.VISIBLE);
    mPicker.setEnabled(false);
  }

  /**
   * Shows the grid chooser for the setting named by type. Only the three types tested below
   * preselect a stored value. Any other type keeps whatever definationselectIndex held from the
   * previous call.
   */
  public void showDefinationView(final int type) {
    final MyGridviewFancyCoverCustom myGridviewFancyCoverCustom = new MyGridviewFancyCoverCustom(this,type);
    if(type == SettingConfigUtils.getReversal()) {//翻转模式
      definationselectIndex = UIDisplayResource.getParameter().getREVERSALVALUE();
    }else if(type == 55334) {//视角模式
      definationselectIndex = UIDisplayResource.getParameter().getFOVVALUE();
    }else if(type == SettingConfigUtils.getMetering()) {
      definationselectIndex = UIDisplayResource.getParameter().getMETERINGVALUE();
    }

    if(!StringUtils.isNotNull(definationselectIndex+""))definationselectIndex=0;
    myGridviewFancyCoverCustom.setSelectIndex(definationselectIndex);
    myGridviewFancyCoverCustom.setIndex(definationselectIndex);

    myGridviewFancyCoverCustom.setmOnItemClick(position -> {
      // Option 2 of the reversal setting needs the GRAVITYSENSOR feature. Without it the firmware
      // update dialog opens and the selection stays as it was.
      if(type == SettingConfigUtils.getReversal() && position == 2 && !FunctionalManager.getCameraFeatureByKey("GRAVITYSENSOR")){
        DialogUtils.showWindowForUpdateFirm(mcontext);
        return;
      }
      myGridviewFancyCoverCustom.notifiDataChange(position);
      String propertyValue = "";
      propertyValue = ConfigPropertyUtils.getStringById(type,position);
      if(!TextUtils.isEmpty(propertyValue)) {
        MyViewUtils.showToast(mcontext,propertyValue+"");
      }
      myGridviewFancyCoverCustom.setIndex(position);

      // Each tap is applied at once through message 65671, with the position in obj and the
      // setting type in arg1.
      Message msg = mainHandler.obtainMessage();
      msg.what = 65671;
      msg.obj = position;
      msg.arg1 = type;//属性
      mainHandler.sendMessage(msg);
    });

    myGridviewFancyCoverCustom.setNegativeClick(() -> {
      my_full_screen.setVisibility(View.VISIBLE);
      hideDefineViewTopAndShowBottom(myGridviewFancyCoverCustom, topContent);
      // Cancel only has to undo when a tap moved the selection away from the value the view opened
      // with. It then resends that original index through the same message.
      if(definationselectIndex == myGridviewFancyCoverCustom.getIndex()) return;
      Message msg = Message.obtain();
      msg.what = 65671;
      msg.obj = definationselectIndex;
      msg.arg1 = type;
      mainHandler.sendMessage(msg);

    });

    // Confirm sends type as msg.what with the final index. Nothing is sent when the index equals
    // the value the view opened with.
    myGridviewFancyCoverCustom.setPositiveClick(position -> {
      my_full_screen.setVisibility(View.VISIBLE);
      hideDefineViewTopAndShowBottom(myGridviewFancyCoverCustom, topContent);
      if(definationselectIndex == myGridviewFancyCoverCustom.getIndex()) return;
      Message msg = Message.obtain();
      msg.what  = type;
      msg.obj = myGridviewFancyCoverCustom.getIndex() ;
      mainHandler.sendMessage(msg);

    });

    final Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);
    status_layout.setAnimation(animation);
    status_layout.startAnimation(animation);
    status_layout.setVisibility(View.GONE);
    topContent.addView(myGridviewFancyCoverCustom, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    myGridviewFancyCoverCustom.startShowAninm();

    myGridviewFancyCoverCustom.startHeaderFadeIn();
    topContent.setVisibility(View.VISIBLE);
    setHideAnimation(bottom_layout); // 底部 layout 消失动画
    mPicker.setEnabled(false);
  }

  /**
   * Opens the slider for one of four picture parameters. Stored values are zero-based and slider
   * progress is one-based. For example, a stored 4 shows as progress 5, and releasing at "5"
   * writes 4.
   */
  private void showSaturationView(int type) {

    final int parameterType = type;
    final FancyCustomParameterSeekBar fancyCustomParameterSeekBar = new  FancyCustomParameterSeekBar(this,type);

    // The value at opening is kept in a field so cancel can restore it. Opening another slider
    // overwrites it.
    if(type == FancyCustomParameterSeekBar.SATURATION_TYPE) {
      mSeedBarOriginalValue = UIDisplayResource.getParameter().getSATURATIONVALUE();
    }else if(type ==FancyCustomParameterSeekBar.CONTRAST_TYPE){
      mSeedBarOriginalValue = UIDisplayResource.getParameter().getCONTRASTVALUE();
    }else if(type ==FancyCustomParameterSeekBar.BRIGHTNESS_TYPE){
      mSeedBarOriginalValue = UIDisplayResource.getParameter().getBRIGHTNESS();
    }else if(type ==FancyCustomParameterSeekBar.SHARPNESS_TYPE){
      mSeedBarOriginalValue = UIDisplayResource.getParameter().getSHARPNESS();
    }
    Log.i("ALLEN","mSeedBarOriginalValue:"+mSeedBarOriginalValue);

    if(StringUtils.isNumber(mSeedBarOriginalValue+"")) {
      fancyCustomParameterSeekBar.setProgress(mSeedBarOriginalValue + 1);
    }

    fancyCustomParameterSeekBar.setOnSeekBarChangeListener(new AllSeekBar.OnAllSeekBarChangeListener() {
      @Override
      public void onOnSeekBarValueChange(AllSeekBar seekBar, String mProgress) {
        if(!(TextUtils.isEmpty(mProgress))) {
          MyViewUtils.showToast(mcontext,mProgress+"");
        }
      }

      @Override
      public void onSeekBarStopTrackingTouch(AllSeekBar seekBar, String mProgress) {
        Log.i("ALLEN","onSeekBarStopTrackingTouch:"+mProgress);

        // Each release is written to the camera and to the parameter model at once. Confirm
        // therefore has nothing left to send.
        if(StringUtils.isNotNull(mProgress)&&StringUtils.isNumber(mProgress)) {
          int selectIndex = (Integer.parseInt(mProgress))-1;

          if(parameterType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
            setPropertyValue(SettingConfigUtils.getSaturation(),selectIndex);
            UIDisplayResource.getParameter().setSATURATIONVALUE(selectIndex);
          }else if(parameterType ==FancyCustomParameterSeekBar.CONTRAST_TYPE){

            setPropertyValue(SettingConfigUtils.getContrast(),selectIndex);
            UIDisplayResource.getParameter().setCONTRASTVALUE(selectIndex);

          }else if(parameterType ==FancyCustomParameterSeekBar.BRIGHTNESS_TYPE){
            setPropertyValue(SettingConfigUtils.getBrightness(),selectIndex);
            UIDisplayResource.getParameter().setBRIGHTNESS(selectIndex);
          }else if(parameterType ==FancyCustomParameterSeekBar.SHARPNESS_TYPE){
            setPropertyValue(SettingConfigUtils.getSharpness(),selectIndex);
            UIDisplayResource.getParameter().setSHARPNESS(selectIndex);
          }

        }
      }
    });

    // Cancel writes the opening value back to both the camera and the model, undoing any releases
    // made while the slider was open.
    fancyCustomParameterSeekBar.setNegativeClick(() -> {

      if(parameterType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
        setPropertyValue(SettingConfigUtils.getSaturation(),mSeedBarOriginalValue);
        UIDisplayResource.getParameter().setSATURATIONVALUE(mSeedBarOriginalValue);

      }else if(parameterType ==FancyCustomParameterSeekBar.CONTRAST_TYPE){
        setPropertyValue(SettingConfigUtils.getContrast(),mSeedBarOriginalValue);
        UIDisplayResource.getParameter().setCONTRASTVALUE(mSeedBarOriginalValue);

      }else if(parameterType ==FancyCustomParameterSeekBar.BRIGHTNESS_TYPE){
        setPropertyValue(SettingConfigUtils.getBrightness(),mSeedBarOriginalValue);
        UIDisplayResource.getParameter().setBRIGHTNESS(mSeedBarOriginalValue);
      }else if(parameterType ==FancyCustomParameterSeekBar.SHARPNESS_TYPE){
        setPropertyValue(SettingConfigUtils.getSharpness(),mSeedBarOriginalValue);
        UIDisplayResource.getParameter().setSHARPNESS(mSeedBarOriginalValue);
      }
      fancyCustomParameterSeekBar.clearAnimation();

      Animation	hideAnimation= AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);

      fancyCustomParameterSeekBar.getContainter().setAnimation(hideAnimation);
      fancyCustomParameterSeekBar.startHeaderFadeOut();
      fancyCustomParameterSeekBar.getContainter().startAnimation(hideAnimation);
      hideAnimation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
          // The views are removed only when the slide-out ends. Removing them earlier would cut
          // the animation off.
          topContent.removeAllViews();
          topContent.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}
      });

      hideTop();
    });

    // Confirm only closes the slider and copies the shown progress into the matching value label.
    // The camera already holds the last released value.
    fancyCustomParameterSeekBar.setPositiveClick(position -> {
      fancyCustomParameterSeekBar.clearAnimation();

      Animation mHiddenAction= AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);

      fancyCustomParameterSeekBar.getContainter().startAnimation(mHiddenAction);
      fancyCustomParameterSeekBar.startHeaderFadeOut();
      mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
          topContent.removeAllViews();
          topContent.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}
      });

      hideTop();

      String value = fancyCustomParameterSeekBar.getProgressValue()  +"";
      if(parameterType == FancyCustomParameterSeekBar.SATURATION_TYPE) {
        value_saturation.setText(value);
      }else if(parameterType ==FancyCustomParameterSeekBar.CONTRAST_TYPE){
        value_contrast.setText(value);
      }else if(parameterType ==FancyCustomParameterSeekBar.BRIGHTNESS_TYPE){
        value_brightness.setText(value);
      }else if(parameterType ==FancyCustomParameterSeekBar.SHARPNESS_TYPE){
        value_sharpness.setText(value);
      }

    });

    final Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.from_top_to_bottom);

    // Fill-after keeps the status bar at the animation's end position instead of snapping back.
    animation.setFillAfter(true);

    status_layout.startAnimation(animation);
    status_layout.setVisibility(View.GONE);

    topContent.addView(fancyCustomParameterSeekBar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    fancyCustomParameterSeekBar.startShowAninm();
    fancyCustomParameterSeekBar.startHeaderFadeIn();
    topContent.setVisibility(View.VISIBLE);

    setHideAnimation(bottom_layout); // 底部 layout 消失动画
    mPicker.setEnabled(false);
  }
}
