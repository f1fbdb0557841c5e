/*
 * Plays one camera video file inside a pager page and shows a thumbnail placeholder, a seek bar, a
 * loading indicator and an orientation toggle. onCreateView builds the views and loads the
 * thumbnail. onStart and onStop add and remove three camera SDK listeners, whose callbacks, like
 * the frame-progress callback, only post messages that mHandler turns into UI changes. Playback
 * moves through the idle, play and pause modes by way of playOnClick, videoViewOnClick, the seek
 * bar, and the stop paths (onPause, stopVideo, stopOnClick and the completion message). The mode
 * field decides which of those transitions and handler messages take effect.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lannotix.sbcapp.SdkApi.CameraAction;
import com.lannotix.sbcapp.SdkApi.FileOperation;
import com.lannotix.sbcapp.SdkApi.VideoPlayback;
import com.lannotix.wificam.customer.ICatchWificamListener;
import com.lannotix.wificam.customer.type.ICatchEvent;
import com.lannotix.wificam.customer.type.ICatchFile;
import com.dorrelia.dorrelia2.Activity.NewPhotosDetailActivity;
import com.dorrelia.dorrelia2.CustomView.VideoPbMjpg;
import com.dorrelia.dorrelia2.Data.ThumbQueueEntity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.pickerview.MonIndicator;
import com.dorrelia.dorrelia2.pickerview.MyImageView;
import com.dorrelia.dorrelia2.utils.DownLoadThumbUtil;
import com.dorrelia.dorrelia2.utils.LogUtil;
import com.dorrelia.dorrelia2.utils.LruCacheUtil;

public class NewViewPagerVideoFragment extends Fragment implements View.OnClickListener {


    /**
     * timeLapsed shows the current position and timeDuration the total length, both formatted by
     * secondsToHours from seek-bar units divided by 100.
     */
    private TextView timeLapsed, timeDuration;

    private CameraAction cameraAction;
    FileOperation fileOperation;
    private VideoPlayback videoPlayback;
    /**
     * The file this page plays; when it is null, onCreateView returns no view and cameraAction
     * stays null.
     */
    ICatchFile mICatchFile;

    private CacheStateChangedListener cacheStateChangedListener;
    private CacheProgressListener cacheProgressListener;
    private VideoIsEndListener videoIsEndListener;

    private SeekBar seekBar;
    private VideoPbMjpg videoView;
    private ImageView play_btn;
    private MonIndicator mMonIndicator;
    /**
     * Holds one of the three MODE_ constants; onCreateView sets it to idle, and every stop path
     * returns it to idle.
     */
    private int mode;

    private final int MODE_VIDEO_PLAY = 1;
    private final int MODE_VIDEO_IDLE = 2;
    private final int MODE_VIDEO_PAUSE = 3;


    private FrameLayout video_zoom;

    /**
     * Set from getVideoDuration when playback starts; the completion message shows it as the final
     * elapsed time.
     */
    private int videoDuration = 0;
    private int curProgress = 0;
    /**
     * Stays at -1 until the first frame update or successful seek stores a position.
     */
    private double currentTime = -1;
    /**
     * The seek-bar position saved at the end of a drag, used to put the bar back if the seek
     * fails.
     */
    private int lastSeekPosition = 0;
    /**
     * Set by startVideoPb and cleared on completion; while false, mHandler drops cache state and
     * cache progress messages.
     */
    private boolean cacheFlag = false;
    private Toast toastFailed = null;
    Context mContext;

    private UIDisplayResource uiDisplayResource;

    private LinearLayout landver_ll, time_and_seekbar;
    private ImageView landver_btn;
    private MyImageView defualt_img;
    /**
     * Remembers whether the stream is still buffering, so that resuming from pause shows the
     * loading indicator again only when it is needed.
     */
    private Boolean waitForCaching;

    /**
     * Becomes true once onCreateView has bound the views, so that configurationChanged does
     * nothing before then.
     */
    boolean isInit = false;
    public NewViewPagerVideoFragment(FileOperation fileOperation, ICatchFile mICatchFile) {
        this.fileOperation = fileOperation;
        this.mICatchFile = mICatchFile;

    }
    /**
     * A fragment made with this constructor has no file, so onCreateView returns null for it.
     */
    public NewViewPagerVideoFragment() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mICatchFile == null) {
            return null;
        }

        // Inflate the Layout of this fragment
        View childLayout = inflater.inflate(R.layout.new_video_fragment_layout, container, false);
        mContext = getActivity();
        cameraAction = CameraAction.getInstance();
        videoPlayback = VideoPlayback.getInstance();
        uiDisplayResource = UIDisplayResource.getinstance();
        initView(childLayout);
        // Thumbnails are cached by the file handle as a string; on a miss, a request pairing the
        // handle with the placeholder view is queued for download.
        String key = String.valueOf(mICatchFile.getFileHandle());
        if (LruCacheUtil.getBitmapFromMemCache(key) != null) {
            LogUtil.e("hsssssKey",key);
            defualt_img.setImageBitmap(LruCacheUtil.getBitmapFromMemCache(key));
        } else {
            ThumbQueueEntity thunQueueEntity = new ThumbQueueEntity(mICatchFile.getFileHandle(), defualt_img);
            DownLoadThumbUtil.sendCommandRequest(thunQueueEntity);
        }
        mode = MODE_VIDEO_IDLE;
        seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener());
        play_btn.setOnClickListener(this);
        videoView.setOnClickListener(this);

        // Restores the bar from the "progress" key of a saved bundle, which also updates
        // curProgress and timeLapsed through the seek listener.
        if (null != savedInstanceState) {
            curProgress = savedInstanceState.getInt("progress");
            seekBar.setProgress(curProgress);
        }
        play_btn.setVisibility(View.VISIBLE);
        defualt_img.setVisibility(View.VISIBLE);
        // Frame callbacks are ignored unless playing, so a late update after a pause or stop
        // cannot move the bar; the time is scaled by 100 and truncated, so 12.345 becomes 1234,
        // and it reaches the bar through mHandler.
        videoView.addVideoPbUpdateBarLitener((currentTime) -> {

            if (mode != MODE_VIDEO_PLAY) {
                return;
            }
            this.currentTime = currentTime;
            Integer progress = new Double(currentTime * 100).intValue();
            mHandler.obtainMessage(ACTION_SET_BITMAP, progress, 0).sendToTarget();//更新播放进度

        });
        isInit = true;
        // Runs after isInit is set, so that the first layout matches the current orientation.
        configurationChanged(isScreenOriatationPortrait());
        return childLayout;
    }

    @Override
    public void onDestroy() {
        // The cast assumes that the placeholder only ever holds a BitmapDrawable; the image is
        // cleared only when its bitmap is not already recycled.
        if (defualt_img != null && defualt_img.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable) defualt_img.getDrawable()).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                defualt_img.setImageBitmap(null);
            }
        }
        super.onDestroy();
    }

    /**
     * In portrait, the bar sits below the video, which is sized to 16:9 of the display width. In
     * landscape, the video fills the whole display, the bar overlays its bottom edge, and extra
     * right and bottom padding keeps the toggle button clear.
     */
    public void configurationChanged(boolean isPort) {
        if (!isInit) {
            return;
        }
        if (isPort) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.video_zoom);
            time_and_seekbar.setLayoutParams(params);
            time_and_seekbar.setPadding(getResources().getDimensionPixelSize(R.dimen.x12), getResources().getDimensionPixelSize(R.dimen.x25), getResources().getDimensionPixelSize(R.dimen.x12), getResources().getDimensionPixelSize(R.dimen.x25));
            landver_btn.setBackgroundResource(R.drawable.landscape_screen_btn);
            landver_ll.setPadding(0, 0, 0, 0);
            @SuppressWarnings("deprecation")
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // Integer division gives the 16:9 height; for example, 9 * 1080 / 16 is 607.
            int height = 9 * width / 16;

            ViewGroup.LayoutParams layoutParams = video_zoom.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            video_zoom.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.video_zoom);
            time_and_seekbar.setLayoutParams(params);
            time_and_seekbar.setPadding(getResources().getDimensionPixelSize(R.dimen.x12), getResources().getDimensionPixelSize(R.dimen.x25), getResources().getDimensionPixelSize(R.dimen.x152), getResources().getDimensionPixelSize(R.dimen.x25));
            landver_btn.setBackgroundResource(R.drawable.vertscape_screen_btn);
            landver_ll.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.x140), getResources().getDimensionPixelSize(R.dimen.x80));

            @SuppressWarnings("deprecation")
            WindowManager wm1 = getActivity().getWindowManager();
            @SuppressWarnings("deprecation")
            int widthLandscape = wm1.getDefaultDisplay().getWidth();
            int heightLandscape = wm1.getDefaultDisplay().getHeight();

            ViewGroup.LayoutParams layoutParamsLandscape = video_zoom.getLayoutParams();
            layoutParamsLandscape.width = widthLandscape;
            layoutParamsLandscape.height = heightLandscape;
            video_zoom.setLayoutParams(layoutParamsLandscape);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // cameraAction is null only when onCreateView returned early for a missing file, so no
        // listeners are registered then.
        if (cameraAction == null) {
            return;
        }
        cacheStateChangedListener = new CacheStateChangedListener();
        cacheProgressListener = new CacheProgressListener();
        videoIsEndListener = new VideoIsEndListener();

        // SDK event ids: caching state, caching progress, end of video stream
        cameraAction.addEventListener(70, cacheStateChangedListener);
        cameraAction.addEventListener(69, cacheProgressListener);
        cameraAction.addEventListener(67, videoIsEndListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listeners onStart registered go with the screen; the next start registers new ones.
        if (cameraAction == null) {
            return;
        }
        // Removal passes the same instances that onStart created, so that the SDK can match them.
        cameraAction.delEventListener(70, cacheStateChangedListener);
        cameraAction.delEventListener(69, cacheProgressListener);
        cameraAction.delEventListener(67, videoIsEndListener);
    }



    /**
     * 视频缓存状态change监听类
     */
    public class CacheStateChangedListener implements ICatchWificamListener {
        @Override
        public void eventNotify(ICatchEvent event) {
            // intValue1 carries the cache state; mHandler acts on 1 and 2 only.
            mHandler.obtainMessage(EVENT_CACHE_STATE_CHANGED, event.getIntValue1(), 0).sendToTarget();
        }

    }

    /**
     * 视频播放时视频流播放完毕的回调
     */
    public class VideoIsEndListener implements ICatchWificamListener {
        @Override
        public void eventNotify(ICatchEvent event) {
            // Carries no data; mHandler ignores it unless the page is currently playing.
            mHandler.obtainMessage(EVENT_VIDEO_PLAY_COMPLETED, 0, 0).sendToTarget();
        }
    }

    /**
     * 视频缓存进度监听类
     */
    public class CacheProgressListener implements ICatchWificamListener {
        @Override
        public void eventNotify(ICatchEvent event) {

            // The cache position is scaled by 100 and truncated into arg2 to match the seek-bar
            // units, for example 3.5 becomes 350; mHandler reads only arg2.
            Integer progress = new Double(event.getDoubleValue1() * 100).intValue();
            mHandler.obtainMessage(EVENT_CACHE_PROGRESS_NOTIFY, event.getIntValue1(), progress).sendToTarget();
        }

    }

    /**
     * Hiding the indicator also hides the thumbnail, but only once the bar has left 0, so the
     * still image stays until playback has visibly advanced.
     */
    public void showLoadingCircle(boolean flag) {
        if (flag) {
            mMonIndicator.setVisibility(View.VISIBLE);

        } else {
            mMonIndicator.setVisibility(View.GONE);

            if (seekBar.getProgress() != 0) {
                defualt_img.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Enables the cache messages and shows the indicator until a cache state of 2 arrives; a
     * failed view start only shows the failure toast and records no success event.
     */
    private void startVideoPb() {
        cacheFlag = true;
        showLoadingCircle(true);
        waitForCaching = true;
        videoView.setVisibility(View.VISIBLE);
        if (!videoView.start()) {
            showFailedToast();
        } else {
            GlobalApp.sendAnalytics("相机相册", "视频播放", "播放成功");
        }
    }

    /**
     * One Toast is reused, so repeated failures replace its text instead of queueing several
     * toasts.
     */
    private void showFailedToast() {
        GlobalApp.sendAnalytics("相机相册", "视频播放", "播放失败");
        if (toastFailed == null) {
            toastFailed = Toast.makeText(mContext, R.string.dialog_failed, Toast.LENGTH_SHORT);
        } else {
            toastFailed.setText(R.string.dialog_failed);
            toastFailed.setDuration(Toast.LENGTH_SHORT);
        }
        toastFailed.show();
    }

    /**
     * seekBar监听类
     */
    private class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {

            // Fires for programmatic changes too, so every setProgress call, including resets to
            // 0, also rewrites the elapsed-time text.
            curProgress = progress;
            timeLapsed.setText(uiDisplayResource.secondsToHours(progress / 100));

        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Saved before seeking, so that a failed seek can restore the bar to the spot where
            // the drag ended.
            lastSeekPosition = bar.getProgress();


            timeLapsed.setText(uiDisplayResource.secondsToHours(bar.getProgress() / 100));
            // A drag while idle starts the stream first; if the start fails or the 600 ms tap
            // guard rejects it, the mode is still idle and no seek is sent.
            if (mode == MODE_VIDEO_IDLE) { // idle mode, need start first
                playOnClick();
                if (mode == MODE_VIDEO_IDLE) {
                    return;
                }
                // The bar value is divided back to the SDK's time units, so 1234 seeks to 12.34.
                boolean isSeekSuccessful = videoPlayback.videoSeek((double) bar.getProgress() / 100);
                if (isSeekSuccessful) {
                    currentTime = (double) bar.getProgress() / 100;
                } else {
                    bar.setProgress(lastSeekPosition);
                    showFailedToast();
                }
            } else {
                boolean isSeekSuccessful = videoPlayback.videoSeek((double) bar.getProgress() / 100);
                if (isSeekSuccessful) {
                    currentTime = (double) bar.getProgress() / 100;
                } else {
                    bar.setProgress(lastSeekPosition);
                    showFailedToast();
                }
            }
        }
    }

    /**
     * Any active playback is stopped and the page is reset to idle, so coming back shows the play
     * button at position 0; an idle page is left alone.
     */
    public void onPause() {
        super.onPause();
        if (mode == MODE_VIDEO_IDLE) {
            // do nothing
            return;
        }
        if (videoPlayback != null) {
            videoPlayback.stopPlaybackStream();
        }
        videoView.stop();
        play_btn.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        showLoadingCircle(false);
        mode = MODE_VIDEO_IDLE;
    }

    /**
     * Performs the same teardown as onPause for callers outside the lifecycle, and it also returns
     * when the views do not exist yet.
     */
    public void stopVideo() {

        if (mode == MODE_VIDEO_IDLE) {
            // do nothing
            return;
        }
        if (videoView == null) {
            return;
        }
        if (videoPlayback != null) {
            videoPlayback.stopPlaybackStream();
        }
        videoView.stop();
        play_btn.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        showLoadingCircle(false);
        mode = MODE_VIDEO_IDLE;
    }

    private void initView(View childLayout) {
        defualt_img = (MyImageView) childLayout.findViewById(R.id.defualt_img);
        video_zoom = (FrameLayout) childLayout.findViewById(R.id.video_zoom);
        videoView = (VideoPbMjpg) childLayout.findViewById(R.id.play_view);
        mMonIndicator = (MonIndicator) childLayout.findViewById(R.id.mMonIndicator);//加载控件
        play_btn = (ImageView) childLayout.findViewById(R.id.play_btn); //播放按钮
        landver_ll = (LinearLayout) childLayout.findViewById(R.id.landver_ll); //全屏按钮容器
        landver_btn = (ImageView) childLayout.findViewById(R.id.landver_btn); //全屏按钮图标
        time_and_seekbar = (LinearLayout) childLayout.findViewById(R.id.time_and_seekbar); //播放时间和进度条
        seekBar = (SeekBar) childLayout.findViewById(R.id.seekBar); //进度条
        timeLapsed = (TextView) childLayout.findViewById(R.id.time_lapsed);// 播放时间
        timeDuration = (TextView) childLayout.findViewById(R.id.time_duration);//播放总时长
        landver_btn.setOnClickListener(this);
        videoView.setZOrderOnTop(false);
        // The bar gets a max of 0 until playOnClick learns the duration, so it cannot be dragged
        // to a real position before that.
        waitForCaching = true;
        resetViewHeight();
        seekBar.setMax(0);
    }


    /**
     * Holds the time of the last accepted tap for the 600 ms guard in playOnClick.
     */
    long time = 0;

    /**
     * Cycles the modes from idle to play, from play to pause, and from pause back to play. A tap
     * less than 600 ms after the last accepted one is ignored, and an SDK failure shows the toast
     * and leaves the mode unchanged.
     */
    private void playOnClick() {

        long curtime = System.currentTimeMillis();
        if (curtime - time < 600) {
            return;
        }
        time = curtime;
        if (mode == MODE_VIDEO_IDLE) {

            if (!videoPlayback.startPlaybackStream(mICatchFile)) {
                showFailedToast();
                return;
            }
            // The duration is in seek-bar units, so 6050 becomes the bar max and
            // secondsToHours(60) as the total.
            int duration = videoPlayback.getVideoDuration();
            play_btn.setVisibility(View.GONE);
            seekBar.setMax(duration);
            timeDuration.setText(uiDisplayResource.secondsToHours(duration / 100));
            videoDuration = duration;
            startVideoPb();
            mode = MODE_VIDEO_PLAY;

        } else if (mode == MODE_VIDEO_PAUSE) {

            if (!videoPlayback.resumePlayback()) {
                showFailedToast();
                return;
            }
            play_btn.setVisibility(View.GONE);

            // Resuming shows the indicator only if the stream was still buffering when it was
            // paused.
            showLoadingCircle(waitForCaching);
            mode = MODE_VIDEO_PLAY;
        } else if (mode == MODE_VIDEO_PLAY) {
            if (!videoPlayback.pausePlayback()) {
                showFailedToast();
                return;
            }
            play_btn.setVisibility(View.VISIBLE);
            showLoadingCircle(false);
            mode = MODE_VIDEO_PAUSE;
        }
    }

    /**
     * Unlike stopVideo, a failed stream stop here shows the toast and leaves the player in its
     * current mode.
     */
    public void stopOnClick() {
        if (mode == MODE_VIDEO_IDLE) {
            // do nothing
            return;
        }
        boolean flag = videoPlayback.stopPlaybackStream();
        if (!flag) {
            showFailedToast();
            return;
        }

        videoView.stop();
        play_btn.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);

        showLoadingCircle(false);
        mode = MODE_VIDEO_IDLE;
    }


    /**
     * Called from initView to set the 16:9 height before any orientation handling; the cast
     * requires the host activity to be NewPhotosDetailActivity.
     */
    private void resetViewHeight() {
        int width = ((NewPhotosDetailActivity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int height = 9 * width / 16;
        ViewGroup.LayoutParams layoutParams = video_zoom.getLayoutParams();
        layoutParams.height = height;
        video_zoom.setLayoutParams(layoutParams);
    }

    /**
     * Message codes for mHandler; the two negative codes carry thumbnail results, either an error
     * or a Bitmap in msg.obj.
     */
    private static final int ACTION_SET_BITMAP = 2;
    public static final int EVENT_CACHE_STATE_CHANGED = 7;
    public static final int EVENT_CACHE_PROGRESS_NOTIFY = 8;
    public static final int EVENT_VIDEO_PLAY_COMPLETED = 17;
    public static final int _DOWNLOAD_PHOTO_ERR = -1;
    public static final int _DOWNLOAD_PHOTO_DONE = -2;


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * all view updates from the SDK and frame callbacks run there.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case ACTION_SET_BITMAP:

                    // The bar moves only while playing, which repeats the check the frame callback
                    // makes when it posts.
                    if (mode == MODE_VIDEO_PLAY) {
                        seekBar.setProgress(msg.arg1);
                    }
                    break;
                case EVENT_CACHE_STATE_CHANGED:           //当前缓冲状态
                    // Returning here has the same effect as break, since nothing follows the
                    // switch.
                    if (!cacheFlag) {
                        return;
                    }
                    // State 1 shows the indicator unless the player is paused; state 2 hides both
                    // the indicator and the thumbnail; any other value is ignored.
                    if (msg.arg1 == 1) {
                        if (mode != MODE_VIDEO_PAUSE) {
                            showLoadingCircle(true);
                            waitForCaching = true;
                        }
                    } else if (msg.arg1 == 2) {
                        showLoadingCircle(false);
                        waitForCaching = false;
                        defualt_img.setVisibility(View.GONE);

                    }
                    break;
                case EVENT_CACHE_PROGRESS_NOTIFY://当前缓冲进度
                    if (!cacheFlag) {
                        return;
                    }
                    // Cache progress that arrives after a stop is dropped, so the secondary bar
                    // stays at the 0 that the stop set.
                    if (mode == MODE_VIDEO_IDLE)
                        break;
                    seekBar.setSecondaryProgress(msg.arg2);
                    break;
                // The same teardown as stopVideo, except that caching is disabled until the next
                // start and the elapsed text ends at the full duration.
                case EVENT_VIDEO_PLAY_COMPLETED:
                    if (mode == MODE_VIDEO_PLAY) {
                        cacheFlag = false;
                        if (videoPlayback != null) {
                            videoPlayback.stopPlaybackStream();
                        }
                        videoView.stop();
                        play_btn.setVisibility(View.VISIBLE);
                        seekBar.setProgress(0);
                        seekBar.setSecondaryProgress(0);
                        // Written after setProgress(0) has reset the text to zero through the seek
                        // listener; with the opposite order, the text would read zero.
                        timeLapsed.setText(uiDisplayResource.secondsToHours(videoDuration / 100));
                        mode = MODE_VIDEO_IDLE;
                        showLoadingCircle(false);
                    }
                    break;
                case _DOWNLOAD_PHOTO_ERR:
                    defualt_img.setBackgroundColor(Color.parseColor("#CCCCCC"));

                    break;


                // As the last case, it needs no break; a null obj clears the image.
                case _DOWNLOAD_PHOTO_DONE:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    defualt_img.setImageBitmap(bitmap);
            }
        }

    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_btn:
                playOnClick();
                break;
            case R.id.play_view:
                videoViewOnClick();
                break;
            case R.id.landver_btn:
                // Only requests the other orientation; the layout change itself is done by
                // configurationChanged.
                if (isScreenOriatationPortrait()) {
                    ((NewPhotosDetailActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {

                    ((NewPhotosDetailActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        }
    }

    /**
     * A tap on the video only pauses; while paused or idle it does nothing, and playback resumes
     * from the play button.
     */
    private void videoViewOnClick() {
        if (mode == MODE_VIDEO_PLAY) {
            if (!videoPlayback.pausePlayback()) {
                showFailedToast();
                return;
            }
            play_btn.setVisibility(View.VISIBLE);

            showLoadingCircle(false);
            mode = MODE_VIDEO_PAUSE;
        }
    }

    /**
     * Reads the current resource configuration, so the result follows the orientation that is
     * actually applied, not the one last requested.
     */
    public boolean isScreenOriatationPortrait() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

}
