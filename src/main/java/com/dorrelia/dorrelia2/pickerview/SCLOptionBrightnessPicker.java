/*
 * Shows a one-column wheel of sight options beside a pad of four arrow buttons, and turns the
 * choice and the arrow presses into numbered commands sent through MainSCSEActivity. Picking a
 * wheel item maps its label to curPos through getSightTypeId and refreshes the arrow icons from
 * the stored signSwitch value. Confirming turns curPos into an on/off command plus an optional
 * colour command, saves curPos as signSwitch, and notifies the listener. Each arrow sends a start
 * command on press and 3106 on release when the zoom level is non-zero, and the per-direction
 * enable flags decide which arrows respond to a press.
 */
package com.dorrelia.dorrelia2.pickerview;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorrelia.dorrelia2.Activity.MainSCSEActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.widget.IjkVideoViewSCSE;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 底部弹出选项器
 *
 */
public class SCLOptionBrightnessPicker extends WheelPicker {

    /**
     * Wheel entries, copied from the constructor's array; they must be non-empty by the time
     * initContentView runs.
     */
    protected ArrayList<String> options = new ArrayList<String>();
    private String selectedOption = "";

    private String label = "";
    private OnOptionPickListener onOptionPickListener;
    /**
     * Static and shared across instances: the arrow presses and cancel use this 500 ms window.
     * Confirm uses lastConfirmTime instead, so a recent arrow press does not block it.
     */
    private static long lastClickTime;
    private long lastConfirmTime;
    private MainSCSEActivity mcontext;
    float size;
    float density;
    private int height = 0;
    ImageView upMoveBtn, downMoveBtn, leftMoveBtn, rightMoveBtn;
    /**
     * Direction of the last accepted arrow press: 1 left, 2 up, 3 right, 4 down. This numbering
     * differs from the positioningModeOld codes taken by updateMoveDirectionBtn(boolean, int).
     */
    int currentMoveDirection = 0;
    /**
     * A false flag makes its arrow ignore ACTION_DOWN, while its release and cancel events are
     * still handled.
     */
    boolean movingCrosshairLeftEnable = true, movingCrosshairRightEnable = true, movingCrosshairTopEnable = true, movingCrosshairBottomEnable = true;
    /**
     * Set only when a press passes the debounce, so a release sends the stop command only after a
     * press that could have sent a start command.
     */
    boolean isCrosshairPressed = false;
    boolean isCrossHairOpen = false;
    /**
     * The colour the caller reports as active; confirm sends the colour command only when its
     * computed target differs from this value.
     */
    private String currentCrossHairColor = "";
    private String needToChangeCrossHairColor = "";

    /**
     * Sight id from getSightTypeId: 0 off, 1 red, 2 green, and -1 for an unmatched label or before
     * any wheel selection.
     */
    private int curPos = -1;
    private IjkVideoViewSCSE ijkVideoViewSCL;


    /**
     * 控件显示的最大区域范围
     */
    float targetX = 30, targetY = 10;
    /**
     * Measured size of the video view, filled after that view has been laid out (see the post in
     * initContentView).
     */
    int limitAreaX = 0, limitAreaY = 0;
    float zxX = 0, zxY = 0;
    boolean isConcentricSwitch = true;

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The loop matches only an index inside 0..size-1, so a negative or too large index leaves
     * selectedOption unchanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        for (int j = 0; j < options.size(); j++) {
            if (selectedIndex == j) {
                selectedOption = options.get(selectedIndex);
                break;
            }

        }

    }


    /**
     * The text must equal a wheel entry for initContentView to preselect it; an empty string makes
     * it call setItems with no preselected item.
     */
    public void setSelectedItem(String selectedOption) {
        this.selectedOption = selectedOption;
    }


    public interface OnOptionPickListener {
        void onOptionPicked();

        void onCancel();
    }

    public void setOnOptionPickListener(OnOptionPickListener onOptionPickListener) {
        this.onOptionPickListener = onOptionPickListener;
    }

    public void setCrosshairOpen(boolean crossHairOpen) {
        isCrossHairOpen = crossHairOpen;
    }

    public boolean isCrossHairOpen() {
        return isCrossHairOpen;
    }

    public void setCurrentCrossHairColor(String currentCrossHairColor) {
        this.currentCrossHairColor = currentCrossHairColor;
        // The target starts equal to the caller's colour, but confirm recomputes it from curPos
        // before the comparison.
        needToChangeCrossHairColor = currentCrossHairColor;
    }

    public String getCurrentCrossHairColor() {
        return currentCrossHairColor;
    }

    public SCLOptionBrightnessPicker(MainSCSEActivity context, String[] items, IjkVideoViewSCSE ijkVideoViewSCL) {
        super(context);
        mcontext = context;
        size = context.getResources().getDimension(R.dimen._18sp);
        density = mcontext.getResources().getDisplayMetrics().density;
        options.clear();
        options.addAll(Arrays.asList(items));
        this.ijkVideoViewSCL = ijkVideoViewSCL;
    }

    /**
     * Compares the label with three string resources in the activity's current locale; any other
     * text gives -1.
     */
    private int getSightTypeId(String sightType) {
        int sightId = -1;
        if (sightType.equals(mcontext.getString(R.string.reversal_off))) {
            sightId = 0;
        } else if (sightType.equals(mcontext.getString(R.string.brightnessRed))) {
            sightId = 1;
        } else if (sightType.equals(mcontext.getString(R.string.brightnessGreen))) {
            sightId = 2;
        }
        return sightId;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected View initContentView() {
        if (options.size() == 0) {
            throw new IllegalArgumentException("please initial options at first, can't be empty");
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // An empty click listener makes the layout clickable, so taps between the wheel and the
        // arrow pad are consumed by this layout.
        layout.setOnClickListener(v -> {
        });
        final WheelView wheelView = new WheelView(activity);
        // Integer division: a height of 600 gives items 200 px high; setHeight must run first, or
        // the item height is 0.
        wheelView.setItemHeight(height / 3);
        wheelView.setLayoutParams(new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheelView.setTextColor(textColorNormal, textColorFocus);
        wheelView.setLineVisible(lineVisible);
        wheelView.setLineColor(lineColor);
        wheelView.setOffset(offset);
        if (TextUtils.isEmpty(selectedOption)) {
            wheelView.setItems(options);
        } else {
            wheelView.setItems(options, selectedOption);
        }
        // Runs on each wheel selection: it stores the label, converts it to curPos for confirm,
        // and refreshes the arrow icons.
        wheelView.setOnWheelViewListener((isUserScroll, selectedIndex, item) -> {
            selectedOption = item;
            SharedPreferencesUtils.getIntDataBySharedPreferences(mcontext, "DorreLiaProConfig", "signSwitch", 0);

            curPos = getSightTypeId(item);
            Log.e("bbb", "initContentView: item:" + selectedOption + "  index:" + curPos);
            updateMoveDirectionBtn();
        });
        layout.addView(wheelView);

        // The arrow buttons are assigned below, so on a first build the null check inside this
        // method makes the call return without effect.
        updateMoveDirectionBtn();

        RelativeLayout rlContaner = new RelativeLayout(mcontext);
        // With a 1080 px wide screen the pad is 720 by 540 px with 90 px side padding, and each
        // button below is 1080 / 7 = 154 px square.
        rlContaner.setLayoutParams(new LinearLayout.LayoutParams(GetDataUtils.getScreenWidth(mcontext) * 2 / 3, GetDataUtils.getScreenWidth(mcontext) * 1 / 2));
        rlContaner.setPadding(GetDataUtils.getScreenWidth(mcontext) / 12, 0, GetDataUtils.getScreenWidth(mcontext) / 12, 0);

        int btnSpace = GetDataUtils.getScreenWidth(mcontext) / 7;

        //button

        upMoveBtn = new ImageView(mcontext);
        upMoveBtn.setImageResource(R.drawable.moving_crosshair_top);
        upMoveBtn.setBackgroundResource(R.drawable.normal_white_y_click);

        downMoveBtn = new ImageView(mcontext);
        downMoveBtn.setImageResource(R.drawable.moving_crosshair_bottom);
        downMoveBtn.setBackgroundResource(R.drawable.normal_white_y_click);

        leftMoveBtn = new ImageView(mcontext);
        leftMoveBtn.setImageResource(R.drawable.moving_crosshair_left);
        leftMoveBtn.setBackgroundResource(R.drawable.normal_white_y_click);

        rightMoveBtn = new ImageView(mcontext);
        rightMoveBtn.setImageResource(R.drawable.moving_crosshair_right);
        rightMoveBtn.setBackgroundResource(R.drawable.normal_white_y_click);

        //获取控件显示的最大范围
        ijkVideoViewSCL.post(() -> {
            // Posting to the video view delays this read until the view's pending layout has run,
            // so the measured size is not the pre-layout zero.
            limitAreaX = ijkVideoViewSCL.getMeasuredWidth();
            limitAreaY = ijkVideoViewSCL.getMeasuredHeight();
            Log.e("MMM", "onCreate: " + limitAreaX + "  " + limitAreaY);
        });


        upMoveBtn.setOnTouchListener((v, event) -> {
            // A disabled arrow ignores only ACTION_DOWN; its release and cancel still run, so a
            // press that began while the arrow was enabled is still closed out.
            if (movingCrosshairTopEnable || event.getAction() != MotionEvent.ACTION_DOWN) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        upMoveBtn.setPressed(true);
                        // A press within 500 ms of the last accepted one still shows the pressed
                        // look, but sends nothing and leaves isCrosshairPressed false.
                        if (!isFastClick()) {
                            isCrosshairPressed = true;
                            currentMoveDirection = 2;
                            // The start command (3102 for up) is sent only at a non-zero zoom
                            // level, while the direction and icon state update either way.
                            if (mcontext.getCurrentZoomLevel() != 0) {
                                mcontext.sendNormalCommand(3102, null);
                            }
                            // With currentMoveDirection 2 this re-enables the bottom arrow, which
                            // is opposite the arrow just pressed.
                            updateMoveDirectionBtn(false, 0);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // The pressed look is cleared 30 ms later, so even a very short tap shows
                        // a highlight.
                        new Handler().postDelayed(() -> upMoveBtn.setPressed(false), 30);
                        if (isCrosshairPressed) {
                            // Stop command 3106 is shared by all four arrows and is sent only at a
                            // non-zero zoom level.
                            if (mcontext.getCurrentZoomLevel() != 0) {
                                mcontext.sendNormalCommand(3106, null);
                            }
                            isCrosshairPressed = false;
                        }
                        break;

                }
            }
            // Returning true consumes the whole gesture, so this listener keeps receiving the up
            // and cancel events for the press.
            return true;
        });

        downMoveBtn.setOnTouchListener((v, event) -> {
            // Same flow as the up arrow, with direction 4 and start command 3103, gated by
            // movingCrosshairBottomEnable.
            if (movingCrosshairBottomEnable || event.getAction() != MotionEvent.ACTION_DOWN) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downMoveBtn.setPressed(true);
                        if (!isFastClick()) {
                            isCrosshairPressed = true;
                            currentMoveDirection = 4;
                            if (mcontext.getCurrentZoomLevel() != 0) {
                                mcontext.sendNormalCommand(3103, null);
                            }
                            updateMoveDirectionBtn(false, 0);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        new Handler().postDelayed(() -> downMoveBtn.setPressed(false), 30);
                        if (isCrosshairPressed) {
                            if (mcontext.getCurrentZoomLevel() != 0) {
                                mcontext.sendNormalCommand(3106, null);
                            }
                            isCrosshairPressed = false;
                        }
                        break;

                }
            }
            return true;
        });

        leftMoveBtn.setOnTouchListener((v, event) -> {
            // Same flow as the up arrow, with direction 1 and start command 3104, gated by
            // movingCrosshairLeftEnable.
            if (movingCrosshairLeftEnable || event.getAction() != MotionEvent.ACTION_DOWN) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        leftMoveBtn.setPressed(true);
                        if (!isFastClick()) {
                            isCrosshairPressed = true;
                            currentMoveDirection = 1;
                            if (mcontext.getCurrentZoomLevel() != 0) {
                                mcontext.sendNormalCommand(3104, null);
                            }
                            updateMoveDirectionBtn(false, 0);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        new Handler().postDelayed(() -> leftMoveBtn.setPressed(false), 30);
                        if (isCrosshairPressed) {
                            if (mcontext.getCurrentZoomLevel() != 0) {
                                mcontext.sendNormalCommand(3106, null);
                            }
                            isCrosshairPressed = false;
                        }
                        break;

                }
            }
            return true;
        });

        rightMoveBtn.setOnTouchListener((v, event) -> {
            // Same flow as the up arrow, with direction 3 and start command 3105, gated by
            // movingCrosshairRightEnable.
            if (movingCrosshairRightEnable || event.getAction() != MotionEvent.ACTION_DOWN) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rightMoveBtn.setPressed(true);
                        if (!isFastClick()) {
                            isCrosshairPressed = true;
                            currentMoveDirection = 3;
                            if (mcontext.getCurrentZoomLevel() != 0) {
                                mcontext.sendNormalCommand(3105, null);
                            }
                            updateMoveDirectionBtn(false, 0);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        new Handler().postDelayed(() -> rightMoveBtn.setPressed(false), 30);
                        if (isCrosshairPressed) {
                            if (mcontext.getCurrentZoomLevel() != 0) {
                                mcontext.sendNormalCommand(3106, null);
                            }
                            isCrosshairPressed = false;
                        }
                        break;

                }
            }
            return true;
        });

        //按钮布局
        RelativeLayout.LayoutParams rl_up_params = new RelativeLayout.LayoutParams(btnSpace, btnSpace);
        // -1 equals RelativeLayout.TRUE; the four rules place the buttons at the top, bottom, left
        // and right middles of the padded container, forming a cross.
        rl_up_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        rl_up_params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        rlContaner.addView(upMoveBtn, rl_up_params);

        RelativeLayout.LayoutParams rl_down_params = new RelativeLayout.LayoutParams(btnSpace, btnSpace);
        rl_down_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        rl_down_params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        rlContaner.addView(downMoveBtn, rl_down_params);

        RelativeLayout.LayoutParams rl_left_params = new RelativeLayout.LayoutParams(btnSpace, btnSpace);
        rl_left_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        rl_left_params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        rlContaner.addView(leftMoveBtn, rl_left_params);

        RelativeLayout.LayoutParams rl_right_params_params = new RelativeLayout.LayoutParams(btnSpace, btnSpace);
        rl_right_params_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        rl_right_params_params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        rlContaner.addView(rightMoveBtn, rl_right_params_params);
        layout.addView(rlContaner);

        return layout;
    }


    /**
     * 移动控件
     *
     * @param view
     * @param dx   正数向右移动，负数向左移动
     * @param dy   正数向下移动，负数向上移动
     */
    private void moveImageView(View view, int dx, int dy, View containerView) {
        // 对ImageView进行重新定位
        int containerLeft = containerView.getLeft();
        // The allowed area is the container's edges, with its right and bottom pulled in by the
        // view's own width and height.
        int containerTop = containerView.getTop();
        int containerRight = containerView.getRight() - view.getWidth();
        int containerBottom = containerView.getBottom() - view.getHeight();

        int newLeft = view.getLeft() + dx;
        int newTop = view.getTop() + dy;
        int newRight = view.getRight() + dx;
        int newBottom = view.getBottom() + dy;

        // 检查新的位置是否在容器的范围内
        if (newLeft >= containerLeft && newTop >= containerTop && newRight <= containerRight && newBottom <= containerBottom) {
            view.layout(newLeft, newTop, newRight, newBottom);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.leftMargin += dx;
            params.topMargin += dy;
            view.setLayoutParams(params);
        }
        Log.e("mmm", "moveImageView: X: " + view.getX() + "  Y:" + view.getY());
    }


    public void updateMoveDirectionBtn() {
        if (upMoveBtn != null && downMoveBtn != null && leftMoveBtn != null && rightMoveBtn != null) {
            // Reads signSwitch as saved by confirm. A value of 0 (sight off) shows every arrow
            // with its disabled icon, and any other value restores the normal icons. Only the
            // images change here; the enable flags keep their values.
            int switchStatus = SharedPreferencesUtils.getIntDataBySharedPreferences(mcontext, "DorreLiaProConfig", "signSwitch", 0);
            if (switchStatus == 0) {
                upMoveBtn.setImageResource(R.drawable.moving_crosshair_top_unable);
                downMoveBtn.setImageResource(R.drawable.moving_crosshair_bottom_unable);
                rightMoveBtn.setImageResource(R.drawable.moving_crosshair_right_unable);
                leftMoveBtn.setImageResource(R.drawable.moving_crosshair_left_unable);
            } else {
                rightMoveBtn.setImageResource(R.drawable.moving_crosshair_right);
                downMoveBtn.setImageResource(R.drawable.moving_crosshair_bottom);
                leftMoveBtn.setImageResource(R.drawable.moving_crosshair_left);
                upMoveBtn.setImageResource(R.drawable.moving_crosshair_top);

            }
        }

    }

    /**
     * When prohibited, this disables one direction chosen by positioningModeOld: 1 top, 2 bottom,
     * 3 right, 4 left. Otherwise it re-enables the direction opposite currentMoveDirection. The
     * touch handlers ignore presses on a disabled direction.
     */
    public void updateMoveDirectionBtn(boolean isTemporarilyProhibited, int positioningModeOld) {
        if (upMoveBtn != null && downMoveBtn != null && leftMoveBtn != null && rightMoveBtn != null) {
            if (isTemporarilyProhibited) {
                if (positioningModeOld == 1) {
                    movingCrosshairTopEnable = false;
                    upMoveBtn.setImageResource(R.drawable.moving_crosshair_top_unable);
                } else if (positioningModeOld == 2) {
                    movingCrosshairBottomEnable = false;
                    downMoveBtn.setImageResource(R.drawable.moving_crosshair_bottom_unable);
                } else if (positioningModeOld == 3) {
                    movingCrosshairRightEnable = false;
                    rightMoveBtn.setImageResource(R.drawable.moving_crosshair_right_unable);
                } else if (positioningModeOld == 4) {
                    movingCrosshairLeftEnable = false;
                    leftMoveBtn.setImageResource(R.drawable.moving_crosshair_left_unable);
                }
            } else {
                // The touch handlers call this with false after each accepted press, e.g. pressing
                // left sets direction 1 and re-enables the right arrow.
                if (currentMoveDirection == 1) {
                    movingCrosshairRightEnable = true;
                    rightMoveBtn.setImageResource(R.drawable.moving_crosshair_right);
                } else if (currentMoveDirection == 2) {
                    movingCrosshairBottomEnable = true;
                    downMoveBtn.setImageResource(R.drawable.moving_crosshair_bottom);
                } else if (currentMoveDirection == 3) {
                    movingCrosshairLeftEnable = true;
                    leftMoveBtn.setImageResource(R.drawable.moving_crosshair_left);
                } else if (currentMoveDirection == 4) {
                    movingCrosshairTopEnable = true;
                    upMoveBtn.setImageResource(R.drawable.moving_crosshair_top);
                }

            }
        }
    }

    /**
     * 防止快速点击
     *
     * @return
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Only accepted clicks move lastClickTime: presses at 1000, 1300 and 1600 ms give false,
        // true, false, because 1600 is measured against 1000.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void setContentViewAfter(View contentView) {
        super.setContentViewAfter(contentView);
        super.setOnConfirmListener(new ConfirmPopup.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (onOptionPickListener != null) {
                    // Confirm keeps its own per-instance 500 ms window, separate from the static
                    // lastClickTime.
                    long now = System.currentTimeMillis();
                    if (now - lastConfirmTime < 500) {
                        return;
                    }
                    lastConfirmTime = now;
                    // curPos 1 gives RED, and 0 gives an empty target. Any other value, including
                    // 2 and -1, gives GREEN.
                    if (curPos == 0) {
                        needToChangeCrossHairColor = "";
                    } else {
                        needToChangeCrossHairColor = curPos == 1 ? "RED" : "GREEN";
                    }
                    Log.w("ceshi", "准备设置准心的颜色: " + needToChangeCrossHairColor);
                    // Off sends only 3107 "OFF". On shows a progress dialog, sends the colour
                    // command first when the colour changes, and sends 3107 "ON" and closes the
                    // dialog 500 ms later.
                    if (curPos == 0) {
                        mcontext.sendNormalCommand(3107, "OFF");
                    } else {
                        DialogUtils.showProgressWindowsDailog(mcontext);
                        if (!needToChangeCrossHairColor.equals(currentCrossHairColor)) {
                            mcontext.sendNormalCommand(3113, needToChangeCrossHairColor);
                        }
                        new Handler().postDelayed(() -> {
                            mcontext.sendNormalCommand(3107, "ON");
                            DialogUtils.closeProgressWindowsDialog();
                        }, 500);
                    }
                    // curPos is saved as signSwitch for updateMoveDirectionBtn() to read, and the
                    // listener is notified at once, before the delayed "ON" command runs.
                    SharedPreferencesUtils.saveDataBySharedPreferences(mcontext, "DorreLiaProConfig", "signSwitch", curPos);
                    onOptionPickListener.onOptionPicked();

                }
            }

            @Override
            public void onCancel() {
                if (onOptionPickListener != null) {
                    // Cancel shares the static debounce with the arrow presses, so it is dropped
                    // within 500 ms of an accepted arrow press.
                    if (isFastClick()) {
                        return;
                    }
                    onOptionPickListener.onCancel();
                }
            }
        });
    }


    private void animShowConcentric() {
    }


}
