/*
 * Extends the platform Gallery so that it reports a selection only after scrolling settles. On
 * each selection, the installed listener records the position, raises a change flag and forwards
 * the index to the adapter class picked by the configured product type. When a finger lifts, a
 * background thread polls the current position every 100 ms until two readings match. It then
 * messages a Handler, which calls the HKGallerySelectedChange callback if the flag was raised and
 * resets the flag and the running marker. currentPosition, isItemSelectedChange and isRunning are
 * shared between the UI thread and that worker.
 */
package com.dorrelia.dorrelia2.CustomView;

import android.content.Context;
import android.graphics.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.dorrelia.dorrelia2.adapter.GalleryAdapter;
import com.dorrelia.dorrelia2.adapter.GalleryRC6Adapter;
import com.dorrelia.dorrelia2.adapter.ProGalleryAdapter;
import com.dorrelia.dorrelia2.adapter.RC2ASGalleryAdapter;
import com.dorrelia.dorrelia2.adapter.RCSplitGalleryAdapter;
import com.dorrelia.dorrelia2.adapter.SCLGalleryAdapter;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;

public class HKGallery4Module extends Gallery {

    Context context;
    private Camera camera = new Camera();
    private int coveflowCenter;
    private int maxRotationAngle = 60;
    private int maxZoom = 60;
    private int height;
    private int currentPosition;
    /**
     * Static, so every instance shares one fast-click timestamp.
     */
    private static long lastTouchTime;

    /**
     * Overwritten by JudgeThread on each poll, so after scrolling settles it holds the final
     * position.
     */
    private int lastPosition;

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public HKGallery4Module(Context context) {
        super(context);
        this.context = context;
        this.setStaticTransformationsEnabled(true);
        ini();
    }

    public HKGallery4Module(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.setStaticTransformationsEnabled(true);
        ini();
    }

    public HKGallery4Module(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setStaticTransformationsEnabled(true);
        ini();
    }

    /**
     * Called by every constructor, so all instances forward selections to their adapter.
     */
    public void ini() {
        this.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setCurrentPosition(i);
                // Raised on every selection; the Handler reads it to decide whether the settled
                // position is worth reporting.
                isItemSelectedChange = true;

                // The product type is matched case-insensitively. Every branch except the last
                // casts the adapter directly, so the adapter that was set must be the class that
                // matches the configured type.
                if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4")) {
                    ProGalleryAdapter adapter = (ProGalleryAdapter) getAdapter();
                    if (adapter != null) {
                        adapter.setSelectItem(i);
                    }
                } else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")) {
                    RCSplitGalleryAdapter adapter = (RCSplitGalleryAdapter) getAdapter();
                    if (adapter != null) {
                        adapter.setSelectItem(i);
                    }
                } else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RC2AS") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSCOPECAM")) {
                    RC2ASGalleryAdapter adapter = (RC2ASGalleryAdapter) getAdapter();
                    if (adapter != null) {
                        adapter.setSelectItem(i);
                    }
                } else if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RUNCAMSCL")||SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")||SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC2")||SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SC024K")||SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSCPEQ")||SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SCPLUS")||SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SCSE")||SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K")){
                    SCLGalleryAdapter adapter = (SCLGalleryAdapter) getAdapter();
                    if (adapter != null) {
                        adapter.setSelectItem(i);
                    }
                } else if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6")){
                    GalleryRC6Adapter adapter = (GalleryRC6Adapter) getAdapter();
                    if (adapter != null) {
                        adapter.setSelectItem(i);
                    }
                } else {
                    // Only this fallback checks the adapter's class first, so an unexpected
                    // adapter is skipped here instead of being cast.
                    if (getAdapter() instanceof GalleryAdapter) {
                        GalleryAdapter adapter = (GalleryAdapter) getAdapter();
                        if (adapter != null) {
                            adapter.setSelectItem(i);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    boolean isItemSelectedChange;
    /**
     * Built with no looper argument, so it runs on the thread that constructed the view, and the
     * callback runs there rather than on the polling thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isItemSelectedChange && onSelectedChange != null) {
                onSelectedChange.onSelectedChange(getCurrentPosition());
            }

            // Both flags are cleared even when no change was reported, so the next finger-up can
            // start a new watcher and a touch without a new selection reports nothing.
            isItemSelectedChange = false;
            isRunning = false;
        }
    };

    boolean isRunning = false;

    /**
     * Returns true within 500 ms of the last call that returned false; a true result does not move
     * the timestamp. With calls at 0, 300 and 600 ms, only the 300 ms call counts as fast.
     */
    public synchronized boolean isFastClick() {
        long current = System.currentTimeMillis();
        long timeD = current - lastTouchTime;
        if (timeD < 500) {
            return true;
        }
        lastTouchTime = current;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled gallery does not consume the event and starts no watcher.
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // While a watcher is running, no new watcher is started.
            if (!isRunning) {
                new JudgeThread().start();
            }
        }
        return super.onTouchEvent(event);
    }

    // Polls until the selected position stops changing, then notifies the listener on the UI thread
    class JudgeThread extends Thread {
        /**
         * Counts the polling rounds; only this thread reads or changes it.
         */
        int count = -1;

        @Override
        public void run() {
            isRunning = true;
            try {
                while (true) {
                    count++;
                    // Samples the position, waits 100 ms and samples again; matching samples mean
                    // the fling has stopped.
                    lastPosition = getCurrentPosition();
                    sleep(100);
                    if (lastPosition == getCurrentPosition()) {
                        break;
                    } else {
                        continue;
                    }
                }
            } catch (InterruptedException e) {
            }
            // Runs even after an interrupt, so the Handler always clears isRunning and later
            // touches can start a new watcher.
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Set through setOnSelectedChange; it may stay null, and the Handler checks for that before
     * calling it.
     */
    protected HKGallerySelectedChange onSelectedChange;

    public interface HKGallerySelectedChange {
        void onSelectedChange(final int index);
    }

    public void setOnSelectedChange(HKGallerySelectedChange onSelectedChange) {
        this.onSelectedChange = onSelectedChange;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Caches the measured height after each layout pass.
        height = getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

}
