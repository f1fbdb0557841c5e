/*
 * Builds a picker's content view with a wheel of sight options and, when the camera feature
 * "CROSSHAIR_MOVE" is on, a pad of four arrow buttons that move the crosshair. Picking a wheel
 * item maps its text to a sight type through getSightTypeId, then sends sight switch and sight
 * type requests through CameraProperties. The shared parameter cache in UIDisplayResource is
 * written only after a request reports success. An arrow sends a move command on touch-down and a
 * stop command on release, gated by per-direction enable flags that the two updateMoveDirectionBtn
 * overloads keep in step with the icons. Options must be supplied before initContentView runs, and
 * setHeight, setSelectedIndex and setSelectedItem only affect the view if called before it.
 */
package com.dorrelia.dorrelia2.pickerview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.GetDataUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class OptionBrightnessPicker extends WheelPicker {
    /**
     * Filled from the constructor's array; initContentView throws when it is empty.
     */
    protected ArrayList<String> options = new ArrayList<>();
    /**
     * Text of the option to pre-select; empty means the wheel opens without a requested selection.
     * The wheel listener overwrites it with each picked item.
     */
    private String selectedOption = "";
    private String label = "";
    /**
     * Picker height in pixels; it stays 0 until setHeight is called, and 0 gives wheel items zero
     * height.
     */
    private int height = 0;
    private Context mcontext;
    CameraProperties cameraProperties;
    UIDisplayResource uiDisplayResource;

    private OnOptionPickListener onOptionPickListener;
    float size;
    float density;
    ImageView upMoveBtn;
    ImageView downMoveBtn;
    ImageView leftMoveBtn;
    ImageView rightMoveBtn;
    /**
     * Direction of the last started move: 1 left, 2 up, 3 right, 4 down, and 0 before any press.
     * updateMoveDirectionBtn(false, …) reads it to re-enable the opposite arrow.
     */
    int currentMoveDirection = 0;
    /**
     * Per-direction enable flags. While a flag is false, its arrow ignores every event except the
     * release of a press already in progress.
     */
    boolean movingCrosshairLeftEnable = true;
    boolean movingCrosshairRightEnable = true;
    boolean movingCrosshairTopEnable = true;
    boolean movingCrosshairBottomEnable = true;
    /**
     * True only between a touch-down that actually sent a move command and its release. A release
     * after a press rejected as a fast click therefore sends no stop command.
     */
    boolean isCrosshairPressed = false;

    public OptionBrightnessPicker(Activity activity, String[] options, CameraProperties cameraProperties, UIDisplayResource uiDisplayResource) {
        super(activity);
        this.mcontext = activity;
        this.cameraProperties = cameraProperties;
        this.uiDisplayResource = uiDisplayResource;
        size = activity.getResources().getDimension(R.dimen._18sp);
        density = mcontext.getResources().getDisplayMetrics().density;
        this.options.clear();
        // addAll copies the elements out of the Arrays.asList view, so later writes to the
        // caller's array don't reach this list.
        this.options.addAll(Arrays.asList(options));
    }

    /**
     * Sets the height of the picker; each wheel item gets a third of it.
     *
     * @param height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Sets the label
     *
     * @param label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Sets the default selected option by its index
     *
     * @param selectedIndex
     */
    public void setSelectedIndex(int selectedIndex) {
        // The loop works as a bounds check. An index below 0, or at or past options.size(),
        // matches no i and leaves selectedOption unchanged; for example, index 5 with 3 options
        // changes nothing.
        for (int i = 0; i < this.options.size(); i++) {
            if (selectedIndex == i) {
                this.selectedOption = this.options.get(selectedIndex);
                return;
            }
        }
    }

    /**
     * Sets the default selected option
     *
     * @param selectedOption
     */
    public void setSelectedItem(String selectedOption) {
        // No check against options is made here; the text is handed to the wheel as given.
        this.selectedOption = selectedOption;
    }

    /**
     * Sets the listener to be called when a option is picked
     *
     * @param onOptionPickListener the listener
     */
    public void setOnOptionPickListener(OnOptionPickListener onOptionPickListener) {
        this.onOptionPickListener = onOptionPickListener;
    }

    private int getSightTypeId(String option) {
        // Compares the item with the localized strings: white gives 0, red 1 and green 2. Any
        // other text gives -1, which the wheel listener treats as a request to turn the sight off.
        return option.equals(mcontext.getString(R.string.brightnessWhite)) ? 0
                : option.equals(mcontext.getString(R.string.brightnessRed)) ? 1
                : option.equals(mcontext.getString(R.string.brightnessGreen)) ? 2 : -1;
    }

    /**
     * Listener to get the option selected from OptionPicker
     */
    public interface OnOptionPickListener {
        /**
         * Triggered when option selected.
         */
        void onOptionPicked();

        /**
         * Triggered when option cancelled.
         */
        void onCancel();
    }

    @Override
    protected View initContentView() {
        // Fails before any view is built when no options were supplied.
        if (options.size() == 0) {
            throw new IllegalArgumentException("please initial options at first, can't be empty");
        }

        LinearLayout wheelViewsLayout = new LinearLayout(activity);
        wheelViewsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelViewsLayout.setGravity(Gravity.CENTER);
        // An empty click listener makes the row clickable, so taps on it are consumed here and
        // don't reach the views behind it.
        wheelViewsLayout.setOnClickListener(view -> {});

        // Read once per build; it decides both the wheel width and whether the arrow pad is
        // created.
        boolean movingCrosshairEnable = FunctionalManager.getCameraFeatureByKey("CROSSHAIR_MOVE");
        WheelView wheelView = new WheelView(activity);
        // Each item is a third of the picker height; for example, height 600 gives 200-pixel
        // items.
        wheelView.setItemHeight(height / 3);

        // With the arrow pad, the wheel takes a third of the screen width (360 px on a 1080 px
        // screen) and the pad takes the other two thirds. Without the pad, the wheel fills the
        // row.
        LinearLayout.LayoutParams wvParams = new LinearLayout.LayoutParams(movingCrosshairEnable ? GetDataUtils.getScreenWidth(mcontext) / 3 : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheelView.setLayoutParams(wvParams);
        wheelView.setTextColor(textColorNormal, textColorFocus);
        wheelView.setLineVisible(lineVisible);
        wheelView.setLineColor(lineColor);
        wheelView.setOffset(offset);
        // An empty selection uses the plain setItems overload instead of asking the wheel to
        // select an empty string.
        if (TextUtils.isEmpty(selectedOption)) {
            wheelView.setItems(options);
        } else {
            wheelView.setItems(options, selectedOption);
        }
        // 55109: sight switch, 55110: sight type
        wheelView.setOnWheelViewListener((isUserScroll, position, item) -> {
            // Empty items are ignored, so neither selectedOption nor the camera changes.
            if (item.equals("")) return;
            selectedOption = item;
            final int index = getSightTypeId(item);
            // -1 asks for the sight to be off; a request is sent only when the cache says the
            // sight is on.
            if (index == -1) {
                if(UIDisplayResource.getParameter().getSIGHTSWITCH() == 1){
                    // The cache and icons change only after the camera reports success. The icon
                    // refresh goes through runOnUiThread, so the ImageView updates run on the UI
                    // thread whichever thread delivers the callback.
                    cameraProperties.setPropertyValue(55109, 0, new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object object) {
                            if ((boolean)object) {
                                UIDisplayResource.getParameter().setSIGHTSWITCH(0);
                                ((Activity) mcontext).runOnUiThread(() -> updateMoveDirectionBtn());
                            }
                        }
                    });
                }
            } else {
                // With the sight off, the switch-on request goes first and the type request is
                // chained inside its success callback, so the type is only set once the sight is
                // on.
                if (UIDisplayResource.getParameter().getSIGHTSWITCH() == 0) {
                    cameraProperties.setPropertyValue(55109, 1, new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object object) {
                            if ((boolean)object) {
                                UIDisplayResource.getParameter().setSIGHTSWITCH(1);
                                ((Activity) mcontext).runOnUiThread(() -> updateMoveDirectionBtn());
                                // An index equal to the cached type sends nothing.
                                if (UIDisplayResource.getParameter().getSIGHTTYPE() != index) {
                                    cameraProperties.setPropertyValue(55110, index, new CameraProperties.RequestListener() {
                                        @Override
                                        public void onRequestFinish(Object object) {
                                            if ((boolean)object) {
                                                UIDisplayResource.getParameter().setSIGHTTYPE(index);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                } else {
                    // The sight is already on, so only the type is sent, and only when it differs
                    // from the cached one.
                    if (UIDisplayResource.getParameter().getSIGHTTYPE() != index) {
                        cameraProperties.setPropertyValue(55110, index, new CameraProperties.RequestListener() {
                            @Override
                            public void onRequestFinish(Object object) {
                                if ((boolean)object) {
                                    UIDisplayResource.getParameter().setSIGHTTYPE(index);
                                }
                            }
                        });
                    }
                }
            }
            // Runs as soon as the requests are sent, so it reads the switch value cached before
            // any callback above has run; the switch callbacks refresh the icons again.
            updateMoveDirectionBtn();
        });
        wheelViewsLayout.addView(wheelView);

        if (movingCrosshairEnable) {
            updateMoveDirectionBtn();
            RelativeLayout movingCrosshairLayout = new RelativeLayout(mcontext);
            // The pad is two thirds of the screen width wide and half of it tall, with a twelfth
            // of the width as padding on each side. On a 1080 px screen that is 720 x 540 with 90
            // px each side.
            movingCrosshairLayout.setLayoutParams(new LinearLayout.LayoutParams(GetDataUtils.getScreenWidth(mcontext) * 2 / 3, GetDataUtils.getScreenWidth(mcontext) * 1 / 2));
            movingCrosshairLayout.setPadding(GetDataUtils.getScreenWidth(mcontext) / 12, 0, GetDataUtils.getScreenWidth(mcontext) / 12, 0);
            // Each arrow is a square with a side of a seventh of the screen width: 154 px on a
            // 1080 px screen after integer division.
            int movingButtonWidth = GetDataUtils.getScreenWidth(mcontext) / 7;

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

            // 55111: crosshair move; 16 stops the move, 18/20/24/22 move up/down/left/right
            upMoveBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // While the up arrow is disabled, only the release of a press still shown as
                    // pressed gets through. A move that started before the arrow was disabled
                    // therefore still gets its stop command.
                    if (movingCrosshairTopEnable || (event.getAction() == MotionEvent.ACTION_UP && view.isPressed())) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // The pressed look is set even when the press is then dropped as a
                                // fast click.
                                upMoveBtn.setPressed(true);
                                // A touch-down less than 500 ms after the last accepted one (for
                                // example, at 300 ms) sends no move and leaves isCrosshairPressed
                                // false.
                                if (isFastClick()) {
                                    break;
                                }
                                isCrosshairPressed = true;
                                currentMoveDirection = 2;
                                cameraProperties.setPropertyValue(55111, 18, null);
                                // Passing false re-enables the arrow opposite
                                // currentMoveDirection; for up, that is the down arrow.
                                updateMoveDirectionBtn(false, 0);
                                break;

                            case MotionEvent.ACTION_UP:
                                // The pressed look is cleared 30 ms after release instead of at
                                // once. The guard above reads isPressed before this clear runs,
                                // and a Handler created here posts to the current thread's looper.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        upMoveBtn.setPressed(false);
                                    }
                                }, 30);
                                // The stop code 16 is sent only for a press that started a move.
                                if (isCrosshairPressed) {
                                    cameraProperties.setPropertyValue(55111, 16, null);
                                    isCrosshairPressed = false;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Returning true consumes every event, including those ignored while the arrow
                    // is disabled, so the view keeps receiving the rest of the gesture.
                    return true;
                }
            });

            downMoveBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Works like the up arrow: down sends 20 and records direction 4, which
                    // re-enables the up arrow.
                    if (movingCrosshairBottomEnable || (event.getAction() == MotionEvent.ACTION_UP && view.isPressed())) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downMoveBtn.setPressed(true);
                                if (isFastClick()) {
                                    break;
                                }
                                isCrosshairPressed = true;
                                currentMoveDirection = 4;
                                cameraProperties.setPropertyValue(55111, 20, null);
                                updateMoveDirectionBtn(false, 0);
                                break;

                            case MotionEvent.ACTION_UP:
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        downMoveBtn.setPressed(false);
                                    }
                                }, 30);
                                if (isCrosshairPressed) {
                                    cameraProperties.setPropertyValue(55111, 16, null);
                                    isCrosshairPressed = false;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    return true;
                }
            });

            leftMoveBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Left sends 24 and records direction 1, which re-enables the right arrow.
                    if (movingCrosshairLeftEnable || (event.getAction() == MotionEvent.ACTION_UP && view.isPressed())) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                leftMoveBtn.setPressed(true);
                                if (isFastClick()) {
                                    break;
                                }
                                isCrosshairPressed = true;
                                currentMoveDirection = 1;
                                cameraProperties.setPropertyValue(55111, 24, null);
                                updateMoveDirectionBtn(false, 0);
                                break;

                            case MotionEvent.ACTION_UP:
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        leftMoveBtn.setPressed(false);
                                    }
                                }, 30);
                                if (isCrosshairPressed) {
                                    cameraProperties.setPropertyValue(55111, 16, null);
                                    isCrosshairPressed = false;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    return true;
                }
            });

            rightMoveBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Right sends 22 and records direction 3, which re-enables the left arrow.
                    if (movingCrosshairRightEnable || (event.getAction() == MotionEvent.ACTION_UP && view.isPressed())) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                rightMoveBtn.setPressed(true);
                                if (isFastClick()) {
                                    break;
                                }
                                isCrosshairPressed = true;
                                currentMoveDirection = 3;
                                cameraProperties.setPropertyValue(55111, 22, null);
                                updateMoveDirectionBtn(false, 0);
                                break;
                            case MotionEvent.ACTION_UP:
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        rightMoveBtn.setPressed(false);
                                    }
                                }, 30);
                                if (isCrosshairPressed) {
                                    cameraProperties.setPropertyValue(55111, 16, null);
                                    isCrosshairPressed = false;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    return true;
                }
            });

            // The arrows sit at the top and bottom edges centred horizontally and at the left and
            // right edges centred vertically, forming a cross inside the padded pad.
            RelativeLayout.LayoutParams movingTopbuttonpParams = new RelativeLayout.LayoutParams(movingButtonWidth, movingButtonWidth);
            movingTopbuttonpParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            movingTopbuttonpParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            movingCrosshairLayout.addView(upMoveBtn, movingTopbuttonpParams);

            RelativeLayout.LayoutParams movingBottombuttonpParams = new RelativeLayout.LayoutParams(movingButtonWidth, movingButtonWidth);
            movingBottombuttonpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            movingBottombuttonpParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            movingCrosshairLayout.addView(downMoveBtn, movingBottombuttonpParams);

            RelativeLayout.LayoutParams movingLeftbuttonpParams = new RelativeLayout.LayoutParams(movingButtonWidth, movingButtonWidth);
            movingLeftbuttonpParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            movingLeftbuttonpParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            movingCrosshairLayout.addView(leftMoveBtn, movingLeftbuttonpParams);

            RelativeLayout.LayoutParams movingRightbuttonpParams = new RelativeLayout.LayoutParams(movingButtonWidth, movingButtonWidth);
            movingRightbuttonpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            movingRightbuttonpParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            movingCrosshairLayout.addView(rightMoveBtn, movingRightbuttonpParams);

            wheelViewsLayout.addView(movingCrosshairLayout);
        }

        return wheelViewsLayout;
    }

    /**
     * Shows the cached sight switch in the icons: off greys all four arrows, on restores the
     * normal ones. It changes no enable flags, and it returns at once until initContentView has
     * created the arrows.
     */
    public void updateMoveDirectionBtn() {
        if (upMoveBtn == null || downMoveBtn == null || leftMoveBtn == null || rightMoveBtn == null) {
            return;
        }
        if (UIDisplayResource.getParameter().getSIGHTSWITCH() == 0) {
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

    /**
     * With reachedLimit true, it disables and greys one arrow using the codes 1 top, 2 bottom, 3
     * right, 4 left, which differ from the codes stored in currentMoveDirection. With false, the
     * direction argument is ignored and the arrow opposite the last started move is enabled and
     * restored; for example, currentMoveDirection 1 (left) re-enables right.
     */
    public void updateMoveDirectionBtn(boolean reachedLimit, int direction) {
        if (upMoveBtn == null || downMoveBtn == null || leftMoveBtn == null || rightMoveBtn == null) {
            return;
        }
        if (reachedLimit) {
            if (direction == 1) {
                movingCrosshairTopEnable = false;
                upMoveBtn.setImageResource(R.drawable.moving_crosshair_top_unable);
            } else if (direction == 2) {
                movingCrosshairBottomEnable = false;
                downMoveBtn.setImageResource(R.drawable.moving_crosshair_bottom_unable);
            } else if (direction == 3) {
                movingCrosshairRightEnable = false;
                rightMoveBtn.setImageResource(R.drawable.moving_crosshair_right_unable);
            } else if (direction == 4) {
                movingCrosshairLeftEnable = false;
                leftMoveBtn.setImageResource(R.drawable.moving_crosshair_left_unable);
            }
        }else{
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
    /**
     * Static, so the 500 ms window is shared by every picker instance. It also covers crosshair
     * presses together with cancel; confirm keeps its own timestamp.
     */
    private static long lastClickTime;
    /**
     * Per-instance time of the last confirm that reached the listener.
     */
    private long lastConfirmTime;
    /**
     * Returns true when less than 500 ms have passed since the last accepted call. Only accepted
     * calls move the timestamp: calls at 0, 300 and 600 ms return false, true and false, because
     * 600 is measured from 0.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void setContentViewAfter(View contentView) {
        super.setContentViewAfter(contentView);
        // Without a listener, confirm and cancel do nothing here. With one, a tap inside the
        // fast-click window is dropped; a crosshair press does not drop a confirm.
        super.setOnConfirmListener(new ConfirmPopup.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (onOptionPickListener != null) {
                    long now = System.currentTimeMillis();
                    // Two confirms 400 ms apart deliver only the first, and only a delivered
                    // confirm updates lastConfirmTime.
                    if (now - lastConfirmTime < 500) {
                        return;
                    }
                    lastConfirmTime = now;
                    onOptionPickListener.onOptionPicked();
                }
            }

            @Override
            public void onCancel() {
                if (onOptionPickListener != null) {
                    // A cancel dropped here doesn't move the shared timestamp, so the window still
                    // counts from the last accepted press or cancel.
                    if(isFastClick()){
                        return;
                    }
                    onOptionPickListener.onCancel();
                }
            }
        });
    }
}
