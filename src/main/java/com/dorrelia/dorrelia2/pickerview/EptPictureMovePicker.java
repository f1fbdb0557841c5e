/*
 * Builds a picker popup with a wheel of options on the left and a four-arrow pad on the right that
 * drives a camera through CameraProperties. Scrolling the wheel writes property 55106 as 1 or 0.
 * The cached value in uiDisplayResource is updated and the arrows are restyled only when that
 * request reports success. The arrows act only while that cached value is 1: a press sends a
 * direction code on property 55107 and the release sends 0. Confirm and cancel from the popup are
 * forwarded to an OnOptionPickListener, and setHeight and the selection setters must be called
 * before the content view is built.
 */
package com.dorrelia.dorrelia2.pickerview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.GetDataUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class EptPictureMovePicker extends WheelPicker {
    private OnOptionPickListener onOptionPickListener;
    /**
     * Replaced by the constructor's items in their given order; the wheel's entries and the index
     * used by setSelectedIndex both refer to this list.
     */
    protected ArrayList<String> options = new ArrayList<String>();
    /**
     * Starts empty, so onConfirm reports an empty string unless a setter or a wheel selection has
     * changed it.
     */
    private String selectedOption = "";
    /**
     * Height in pixels for the wheel; one third of it becomes the item height, so the default 0
     * gives rows of height 0 unless setHeight runs before initContentView.
     */
    private int height = 0;

    ImageView upMoveBtn, downMoveBtn, leftMoveBtn, rightMoveBtn;
    /**
     * Shared by all four arrows and set only when a press actually sent a direction, so a release
     * sends the stop value 0 once and only after a move was sent.
     */
    boolean isCrosshairPressed = false;
    private Context mcontext;
    CameraProperties cameraProperties;
    UIDisplayResource uiDisplayResource;
    float size;
    float density;

    public EptPictureMovePicker(Activity activity, String[] items, CameraProperties cameraProperties, UIDisplayResource uiDisplayResource) {
        super(activity);
        this.mcontext = activity;
        this.cameraProperties = cameraProperties;
        this.uiDisplayResource = uiDisplayResource;
        this.size = mcontext.getResources().getDimension(R.dimen._18sp);
        this.density = this.mcontext.getResources().getDisplayMetrics().density;
        options.clear();
        options.addAll(Arrays.asList(items));
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Takes the string as given, without checking it against options; a non-empty value is handed
     * to the wheel as its starting item.
     */
    public void setSelectedItem(String option) {
        this.selectedOption = option;
    }

    /**
     * Only an index from 0 to options.size() - 1 matches the loop, so a negative or too-large
     * index leaves selectedOption unchanged instead of throwing. With three options, 2 selects the
     * third and 3 does nothing.
     */
    public void setSelectedIndex(int index) {
        for (int i = 0; i < options.size(); i++) {
            if (index == i) {
                this.selectedOption = options.get(index);
                break;
            }
        }
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    @Override
    protected View initContentView() {
        LinearLayout mainllMode = new LinearLayout(activity);
        mainllMode.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mainllMode.setOrientation(LinearLayout.HORIZONTAL);
        mainllMode.setGravity(Gravity.CENTER);
        // Giving the row a listener makes it clickable, so taps on its empty areas are consumed
        // here rather than passed on to its parent.
        mainllMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        WheelView wheelView = new WheelView(activity);
        // With setHeight(300) each row is 100 pixels; integer division drops remainders, so 301
        // also gives 100.
        wheelView.setItemHeight(height / 3);
        // The wheel takes one third of the screen width and the arrow pad takes two thirds; on a
        // 1080-pixel screen that is 360 and 720.
        wheelView.setLayoutParams(new LinearLayout.LayoutParams(GetDataUtils.getScreenWidth(mcontext) / 3, LinearLayout.LayoutParams.WRAP_CONTENT));
        wheelView.setTextColor(textColorNormal, textColorFocus);
        wheelView.setLineVisible(lineVisible);
        wheelView.setLineColor(lineColor);
        wheelView.setOffset(offset);
        // TextUtils.isEmpty is true for null as well as an empty string, so either leaves the
        // wheel without a starting item.
        if (TextUtils.isEmpty(selectedOption)) {
            wheelView.setItems(options);
        } else {
            wheelView.setItems(options, selectedOption);
        }
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String s) {
                selectedOption = s;
                Log.e("BBB", "onSelected: " + s);
                // Any string other than the reversal_on resource maps to 0.
                int setValue = s.equals(mcontext.getString(R.string.reversal_on)) ? 1 : 0;
                // Skips the request when the cached value already matches, so scrolling back to
                // the current state sends nothing.
                if (setValue != uiDisplayResource.getParameter().getEPTSWITCH()) {
                    cameraProperties.setPropertyValue(55106, setValue, new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object o) {
                            // The cached value and the arrow images change only on a true result;
                            // on false both keep their old state.
                            if ((boolean) o) {
                                uiDisplayResource.getParameter().setEPTSWITCH(setValue);
                                updateMoveBtnStyle();
                            }
                        }
                    });
                }
            }
        });
        mainllMode.addView(wheelView);

        RelativeLayout handLayout = new RelativeLayout(mcontext);
        // The pad is two thirds of the screen wide and as tall as half the screen width; at 1080
        // pixels that is 720 by 540, with 90 pixels of side padding from the division by 12 below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((GetDataUtils.getScreenWidth(mcontext) * 2 / 3),
                GetDataUtils.getScreenWidth(mcontext) * 1 / 2);
        handLayout.setLayoutParams(layoutParams);
        handLayout.setPadding(GetDataUtils.getScreenWidth(mcontext) / 12, 0, GetDataUtils.getScreenWidth(mcontext) / 12, 0);

        // Each arrow is a square one seventh of the screen width; 1080 / 7 gives 154 after integer
        // division.
        int moveBtnSize = GetDataUtils.getScreenWidth(mcontext) / 7;
        upMoveBtn = new ImageView(mcontext);
        upMoveBtn.setBackgroundResource(R.drawable.normal_white_y_click);
        downMoveBtn = new ImageView(mcontext);
        downMoveBtn.setBackgroundResource(R.drawable.normal_white_y_click);
        leftMoveBtn = new ImageView(mcontext);
        leftMoveBtn.setBackgroundResource(R.drawable.normal_white_y_click);
        rightMoveBtn = new ImageView(mcontext);
        rightMoveBtn.setBackgroundResource(R.drawable.normal_white_y_click);
        // Must run after all four buttons exist, because updateMoveBtnStyle checks only upMoveBtn
        // before touching the other three.
        updateMoveBtnStyle();

        upMoveBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the cached value is not 1, every event is consumed and ignored, so the
                // arrow shows no pressed state and sends nothing.
                if (uiDisplayResource.getParameter().getEPTSWITCH() != 1)
                    return true;

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        upMoveBtn.setPressed(true);
                        // The pressed look is always shown. Within 500 ms of the previous
                        // isFastClick call no direction is sent and the flag stays false, so the
                        // release sends no stop either.
                        if (!isFastClick()) {
                            isCrosshairPressed = true;
                            cameraProperties.setPropertyValue(55107, 1,null);// UP 1  DOWN 2   LEFT 4  RIGHT 3
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // new Handler() binds to the looper of the thread delivering the touch
                        // events, so the reset runs on that same thread.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                upMoveBtn.setPressed(false);
                            }
                        }, 30);//30毫秒后执行Runnable中的run方法
                        if (isCrosshairPressed) {
                            cameraProperties.setPropertyValue(55107, 0,null);
                            isCrosshairPressed = false;
                        }
                        break;
                }
                // Returning true on every path keeps the gesture's later events, including
                // ACTION_UP, coming to this listener.
                return true;
            }
        });
        // The down, left and right arrows repeat the up arrow's handling with their own direction
        // codes and the same shared flag.
        downMoveBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (uiDisplayResource.getParameter().getEPTSWITCH() != 1)
                    return true;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downMoveBtn.setPressed(true);
                        if (!isFastClick()) {
                            isCrosshairPressed = true;
                            cameraProperties.setPropertyValue(55107, 2,null);// UP 1  DOWN 2   LEFT 4  RIGHT 3
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                downMoveBtn.setPressed(false);
                            }
                        }, 30);//30毫秒后执行Runnable中的run方法
                        if (isCrosshairPressed) {
                            cameraProperties.setPropertyValue(55107, 0,null);
                            isCrosshairPressed = false;
                        }
                        break;
                }
                return true;
            }
        });
        leftMoveBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (uiDisplayResource.getParameter().getEPTSWITCH() != 1)
                    return true;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        leftMoveBtn.setPressed(true);
                        if (!isFastClick()) {
                            isCrosshairPressed = true;
                            cameraProperties.setPropertyValue(55107, 4,null);// UP 1  DOWN 2   LEFT 4  RIGHT 3
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                leftMoveBtn.setPressed(false);
                            }
                        }, 30);//30毫秒后执行Runnable中的run方法
                        if (isCrosshairPressed) {
                            cameraProperties.setPropertyValue(55107, 0,null);
                            isCrosshairPressed = false;
                        }
                        break;
                }
                return true;
            }
        });
        rightMoveBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (uiDisplayResource.getParameter().getEPTSWITCH() != 1)
                    return true;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rightMoveBtn.setPressed(true);
                        if (!isFastClick()) {
                            isCrosshairPressed = true;
                            cameraProperties.setPropertyValue(55107, 3,null);// UP 1  DOWN 2   LEFT 4  RIGHT 3
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                rightMoveBtn.setPressed(false);
                            }
                        }, 30);//30毫秒后执行Runnable中的run方法
                        if (isCrosshairPressed) {
                            cameraProperties.setPropertyValue(55107, 0,null);
                            isCrosshairPressed = false;
                        }
                        break;
                }
                return true;
            }
        });
        RelativeLayout.LayoutParams upMoveBtnLayoutParams = new RelativeLayout.LayoutParams(moveBtnSize, moveBtnSize);
        // -1 is RelativeLayout.TRUE, which turns each rule on; together the rules centre the
        // arrows along the top, bottom, left and right edges of the pad.
        upMoveBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        upMoveBtnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        handLayout.addView(upMoveBtn, upMoveBtnLayoutParams);

        RelativeLayout.LayoutParams downMoveBtnLayoutParams = new RelativeLayout.LayoutParams(moveBtnSize, moveBtnSize);
        downMoveBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        downMoveBtnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        handLayout.addView(downMoveBtn, downMoveBtnLayoutParams);

        RelativeLayout.LayoutParams leftMoveBtnLayoutParams = new RelativeLayout.LayoutParams(moveBtnSize, moveBtnSize);
        leftMoveBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        leftMoveBtnLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        handLayout.addView(leftMoveBtn, leftMoveBtnLayoutParams);

        RelativeLayout.LayoutParams rightMoveBtnLayoutParams = new RelativeLayout.LayoutParams(moveBtnSize, moveBtnSize);
        rightMoveBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        rightMoveBtnLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        handLayout.addView(rightMoveBtn, rightMoveBtnLayoutParams);
        mainllMode.addView(handLayout);

        return mainllMode;
    }

    private void updateMoveBtnStyle() {
        if (upMoveBtn != null) {
            // Reads the cached value on each call, so a call after a successful 55106 write
            // switches all four images between the active set and the _unable set.
            boolean isHandStyle = uiDisplayResource.getParameter().getEPTSWITCH() == 1 ? true : false;

            upMoveBtn.setImageResource(isHandStyle ? R.drawable.moving_crosshair_top : R.drawable.moving_crosshair_top_unable);
            downMoveBtn.setImageResource(isHandStyle ? R.drawable.moving_crosshair_bottom : R.drawable.moving_crosshair_bottom_unable);
            leftMoveBtn.setImageResource(isHandStyle ? R.drawable.moving_crosshair_left : R.drawable.moving_crosshair_left_unable);
            rightMoveBtn.setImageResource(isHandStyle ? R.drawable.moving_crosshair_right : R.drawable.moving_crosshair_right_unable);
        }
    }

    /**
     * The field is static, so one timestamp is shared by every instance and by move presses and
     * cancel alike. Confirm keeps its own timestamp, so a move press does not suppress it.
     */
    private static long lastClickTime;
    private long lastConfirmTime;

    /**
     * Returns true when less than 500 ms have passed since the previous call, and records the time
     * on every call either way. After a long gap, calls at 1000, 1300 and 1700 ms give false, true
     * and true, and a call at 2300 ms then gives false.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void setContentViewAfter(View rootView) {
        // super runs first; the confirm listener is then replaced with one that forwards to
        // onOptionPickListener.
        super.setContentViewAfter(rootView);
        super.setOnConfirmListener(new ConfirmPopup.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The fast-click checks only run when a listener is set.
                if (onOptionPickListener != null) {
                    long now = System.currentTimeMillis();
                    // lastConfirmTime moves only when a confirm gets through. Taps at 0, 300 and
                    // 600 ms after the first one therefore deliver the first and the third.
                    if (now - lastConfirmTime < 500) {
                        return;
                    }
                    lastConfirmTime = now;
                    // Reports the last value from a setter or a wheel selection, or an empty
                    // string if there was none.
                    onOptionPickListener.onOptionPicked(selectedOption);
                }
            }

            @Override
            public void onCancel() {
                if (onOptionPickListener != null) {
                    // Cancelling 300 ms after pressing an arrow is dropped, because both go
                    // through the same 500 ms check.
                    if (isFastClick()) {
                        return;
                    }
                    onOptionPickListener.onCancel();
                }
            }
        });
    }

    /**
     * Receives the popup's result: the picked string on confirm, or a call to onCancel.
     */
    public interface OnOptionPickListener {
        void onOptionPicked(String option);

        void onCancel();
    }
}
