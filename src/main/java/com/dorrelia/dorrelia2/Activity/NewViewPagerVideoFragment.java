/*
 * Plays one camera video file inside a page. A thumbnail is decoded on a worker thread and shown
 * until playback starts, then VideoPlayback opens the stream and VideoPbMjpg renders it. Results
 * from other threads (the thumbnail, camera cache and completion events, frame timestamps) become
 * messages for mHandler, which updates the seek bar, the loading indicator and the mode field.
 * Mode moves between idle, play and pause through the play button, a tap on the video, a seek-bar
 * release, stopVideo, stopOnClick, onPause and the completion event. Camera listeners live from
 * onStart to onStop, and configurationChanged resizes the video area for each orientation.
 */
package com.dorrelia.dorrelia2.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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

import com.lannotix.wificam.customer.ICatchWificamListener;
import com.lannotix.wificam.customer.type.ICatchEvent;
import com.lannotix.wificam.customer.type.ICatchFile;
import com.lannotix.wificam.customer.type.ICatchFrameBuffer;
import com.dorrelia.dorrelia2.CustomView.VideoPbMjpg;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.controller.sdkApi.CameraAction;
import com.dorrelia.dorrelia2.controller.sdkApi.FileOperation;
import com.dorrelia.dorrelia2.controller.sdkApi.VideoPlayback;
import com.dorrelia.dorrelia2.pickerview.MonIndicator;
import com.dorrelia.dorrelia2.pickerview.MyImageView;

/**
 * The ValidFragment suppression covers the two-argument constructor; the file and FileOperation it
 * sets are kept only in fields, so a fragment built through the empty constructor has a null file,
 * creates no view and leaves cameraAction null.
 */
@SuppressLint("ValidFragment")
public class NewViewPagerVideoFragment extends Fragment implements
        View.OnClickListener {
    Context mContext;
    private CacheStateChangedListener cacheStateChangedListener;
    private CacheProgressListener cacheProgressListener;
    private CameraAction cameraAction;
    private VideoPlayback videoPlayback;
    private UIDisplayResource uiDisplayResource;

    private FrameLayout video_zoom;

    private VideoIsEndListener videoIsEndListener;
    /* control bar view */
    private SeekBar seekBar;
    /**
     * Both labels are written through secondsToHours with a bar value divided by 100.
     */
    private TextView timeLapsed, timeDuration;

    private ImageView play_btn,landver_btn;
    private LinearLayout landver_ll,time_and_seekbar;
    private MonIndicator mMonIndicator;

    /* Video play back mode */
    private final int MODE_VIDEO_PLAY = 1;
    private final int MODE_VIDEO_IDLE = 2;
    private final int MODE_VIDEO_PAUSE = 3;

    /**
     * Duration as returned by getVideoDuration, in the seek bar's units, where 100 units make one
     * secondsToHours second.
     */
    private int videoDuration = 0;
    private int curProgress = 0;
    /**
     * Last frame timestamp or seek target in pts units; -1 until the first frame or seek.
     */
    private double currentTime = -1;
    /**
     * After onCreateView only the three mode constants are assigned; before it the value is 0,
     * which matches none of them.
     */
    private int mode;
    /**
     * True while the stream waits on cache; a resume from pause shows the loading circle only
     * while this is still true.
     */
    private Boolean waitForCaching;
    private int lastSeekPosition = 0;
    /**
     * Gates the cache-state and cache-progress messages; raised by startVideoPb and cleared when
     * playback completes.
     */
    private boolean cacheFlag = false;
    /**
     * One Toast is reused, so repeated failures update a single toast instead of queuing new ones.
     */
    private Toast toastFailed = null;

    /**
     * These are msg.what codes for mHandler, not the camera event IDs passed to addEventListener
     * in onStart.
     */
    public static final int EVENT_CACHE_STATE_CHANGED = 7;
    public static final int EVENT_CACHE_PROGRESS_NOTIFY = 8;
    public static final int EVENT_VIDEO_PLAY_COMPLETED = 17;
    /**
     * Message code whose arg1 carries a frame's progress value for the seek bar.
     */
    private static final int ACTION_SET_BITMAP = 2;

    private VideoPbMjpg videoView;
    private MyImageView defualt_img;
    /* Video play back mode end */

    FileOperation fileOperation;
    ICatchFile mICatchFile;


    /**
     * Set once views are bound; configurationChanged does nothing before that.
     */
    boolean isInit = false;


    public NewViewPagerVideoFragment() {


    }

    public NewViewPagerVideoFragment(FileOperation fileOperation, ICatchFile mICatchFile) {
        this.fileOperation = fileOperation;
        this.mICatchFile = mICatchFile;
    }

    /**
     * Called only after startPlaybackStream succeeded. It raises cacheFlag so the handler starts
     * acting on cache events, and the loading circle it shows stays up until a cache-state message
     * with arg1 2 arrives.
     */
    private void startVideoPb() {
        cacheFlag = true;
        showLoadingCircle(true);
        waitForCaching = true;
        videoView.setVisibility(View.VISIBLE);
        if (!videoView.start()) {
            showFailedToast();
        } else {
            GlobalApp.sendAnalytics("\u76f8\u673a\u76f8\u518c", "\u89c6\u9891\u64ad\u653e", "\u64ad\u653e\u6210\u529f");
        }
    }

    /**
     * Hiding the circle also hides the thumbnail, but only once the bar has moved off 0, so a stop
     * or pause at the very start keeps the thumbnail visible.
     */
    public void showLoadingCircle(boolean showFlag) {
        if (showFlag) {
            mMonIndicator.setVisibility(View.VISIBLE);
        } else {
            mMonIndicator.setVisibility(View.GONE);

            if (seekBar.getProgress() != 0) {
                defualt_img.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Thumbnail results, camera events and frame timestamps all reach the views as messages here
     * instead of touching them from their own threads.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // -2 and -1 are _DOWNLOAD_PHOTO_DONE and _DOWNLOAD_PHOTO_ERR, posted by the
                // thumbnail thread in getDefaultImgBitmap.
                case -2:
                    Bitmap decodeBitmap = (Bitmap) msg.obj;
                    defualt_img.setImageBitmap(decodeBitmap);
                    break;
                case -1:
                    defualt_img.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    break;

                case EVENT_CACHE_STATE_CHANGED:
                    // Cache messages count only from startVideoPb until completion. arg1 1 shows
                    // the circle unless paused, so a paused screen shows no spinner; arg1 2 hides
                    // it together with the thumbnail.
                    if (cacheFlag) {
                        if ((msg.arg1 == 1) && (mode != MODE_VIDEO_PAUSE)) {
                            showLoadingCircle(true);
                            waitForCaching = true;
                        } else if (msg.arg1 == 2) {
                            showLoadingCircle(false);
                            waitForCaching = false;
                            defualt_img.setVisibility(View.GONE);
                        }
                    }
                    break;
                case EVENT_CACHE_PROGRESS_NOTIFY:
                    // arg2 is the event's double value times 100, the same scale as the primary
                    // progress, e.g. 12.5 becomes 1250; it is skipped while idle so a stopped bar
                    // stays empty.
                    if (cacheFlag && (mode != MODE_VIDEO_IDLE)) {
                        seekBar.setSecondaryProgress(msg.arg2);
                    }
                    break;
                case EVENT_VIDEO_PLAY_COMPLETED:
                    // Only a playing video is reset. The label shows the full duration, and the
                    // stream and view stop before mode returns to idle.
                    if (mode == MODE_VIDEO_PLAY) {
                        cacheFlag = false;
                        if (videoPlayback != null) {
                            videoPlayback.stopPlaybackStream();
                        }
                        videoView.stop();
                        play_btn.setVisibility(View.VISIBLE);
                        seekBar.setProgress(0);
                        seekBar.setSecondaryProgress(0);
                        // setProgress(0) above can fire onProgressChanged and write 0 to this
                        // label, so the duration text is set after it; e.g. a duration of 6000
                        // shows secondsToHours(60).
                        timeLapsed.setText(uiDisplayResource.secondsToHours(videoDuration / 100));
                        mode = MODE_VIDEO_IDLE;
                        showLoadingCircle(false);
                    }
                    break;
                case ACTION_SET_BITMAP:
                    // Mode is checked again here because a message posted while playing may arrive
                    // after a pause or stop.
                    if (mode == MODE_VIDEO_PLAY) {
                        seekBar.setProgress(msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Sends the failure analytics event, then shows the shared toast.
     */
    private void showFailedToast() {
        GlobalApp.sendAnalytics("\u76f8\u673a\u76f8\u518c", "\u89c6\u9891\u64ad\u653e", "\u64ad\u653e\u5931\u8d25");
        if (toastFailed == null) {
            toastFailed = Toast.makeText(mContext, R.string.dialog_failed, Toast.LENGTH_SHORT);
        } else {
            toastFailed.setText(R.string.dialog_failed);
            toastFailed.setDuration(Toast.LENGTH_SHORT);
        }
        toastFailed.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no file no view is made; cameraAction then stays null, which onStart and onStop
        // check.
        if (mICatchFile == null) {
            return null;
        }
        View v = inflater.inflate(R.layout.new_video_fragment_layout, container, false);
        // mContext must be set before initView, because resetViewHeight casts it to
        // NewPhotosDetailActivity to reach the window manager.
        mContext = getActivity();

        cameraAction = new CameraAction();
        videoPlayback = new VideoPlayback();
        uiDisplayResource = UIDisplayResource.getinstance();

        initView(v);
        getDefaultImgBitmap();

        mode = MODE_VIDEO_IDLE;
        seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener());
        play_btn.setOnClickListener(this);
        videoView.setOnClickListener(this);

        // Only the bar position comes back from the "progress" key; mode stays idle, so playback
        // itself restarts from the play button.
        if (savedInstanceState != null) {
            curProgress = savedInstanceState.getInt("progress");
            seekBar.setProgress(curProgress);
        }
        play_btn.setVisibility(View.VISIBLE);

        defualt_img.setVisibility(View.VISIBLE);

        // Each frame timestamp times 100, truncated, becomes the bar value, e.g. 12.349 gives
        // 1234; it is posted as ACTION_SET_BITMAP rather than set on the bar here.
        videoView.addVideoPbUpdateBarLitener(new VideoPbMjpg.VideoPbUpdateBarLitener() {

            @Override
            public void updateBar(double pts) {
                if (mode == MODE_VIDEO_PLAY) {
                    currentTime = pts;
                    int temp = new Double(currentTime * 100).intValue();
                    mHandler.obtainMessage(ACTION_SET_BITMAP, temp, 0).sendToTarget();
                }
            }
        });


        // isInit must be true before configurationChanged, which otherwise returns at once, so the
        // first layout matches the current orientation.
        isInit = true;
        configurationChanged(isScreenOriatationPortrait());

        return v;
    }

    @Override
    public void onDestroy() {
        // The thumbnail bitmap is recycled and the image cleared, so the view holds no reference
        // to the recycled bitmap.
        if (defualt_img != null && defualt_img.getDrawable() != null) {
            Bitmap mBitmap = ((BitmapDrawable) defualt_img.getDrawable()).getBitmap();
            if (mBitmap != null && !mBitmap.isRecycled()) {
                Log.i("dev", "Video Fragment destroy");
                mBitmap.recycle();
                defualt_img.setImageBitmap(null);
            }
        }
        super.onDestroy();
    }

    /**
     * Ignored until onCreateView has bound the views. Portrait puts the controls below the video
     * area and sizes it 16:9 at screen width, e.g. 1080 wide gives 1080*9/16 = 607 high; landscape
     * aligns the controls to the bottom of a video area that fills the display and pads the toggle
     * away from the right and bottom edges. The toggle icon is swapped for each case.
     */
    public void configurationChanged(boolean isVertical) {
        if (isInit) {
            if (isVertical) {
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp2.addRule(RelativeLayout.BELOW, R.id.video_zoom);
                time_and_seekbar.setLayoutParams(lp2);
                time_and_seekbar.setPadding(getResources().getDimensionPixelSize(R.dimen.x12), getResources().getDimensionPixelSize(R.dimen.x25),
                        getResources().getDimensionPixelSize(R.dimen.x12), getResources().getDimensionPixelSize(R.dimen.x25));

                landver_btn.setBackgroundResource(R.drawable.landscape_screen_btn);

                landver_ll.setPadding(0, 0, 0, 0);

                WindowManager wm = getActivity()
                        .getWindowManager();

                int width = wm.getDefaultDisplay().getWidth();
                int height = width * 9 / 16;

                ViewGroup.LayoutParams lp = video_zoom.getLayoutParams();
                lp.width = width;
                lp.height = height;
                video_zoom.setLayoutParams(lp);

            } else {
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.video_zoom);
                time_and_seekbar.setLayoutParams(lp2);
                time_and_seekbar.setPadding(getResources().getDimensionPixelSize(R.dimen.x12), getResources().getDimensionPixelSize(R.dimen.x25),
                        getResources().getDimensionPixelSize(R.dimen.x152), getResources().getDimensionPixelSize(R.dimen.x25));

                landver_btn.setBackgroundResource(R.drawable.vertscape_screen_btn);

                landver_ll.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.x140),
                        getResources().getDimensionPixelSize(R.dimen.x80));


                WindowManager wm = getActivity()
                        .getWindowManager();


                int width = wm.getDefaultDisplay().getWidth();
                int height = wm.getDefaultDisplay().getHeight();

                ViewGroup.LayoutParams lp = video_zoom.getLayoutParams();
                lp.width = width;
                lp.height = height;
                video_zoom.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fresh listener objects are made each start; onStop removes these same instances, so the
        // fields must not be replaced between the two calls.
        cacheStateChangedListener = new CacheStateChangedListener();
        cacheProgressListener = new CacheProgressListener();
        videoIsEndListener = new VideoIsEndListener();
        // No view was created without a file, so there is nothing to register
        if (cameraAction == null) {
            return;
        }
        // Registration cache status changes and video playback completed events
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
        cameraAction.delEventListener(70, cacheStateChangedListener);
        cameraAction.delEventListener(69, cacheProgressListener);
        cameraAction.delEventListener(67, videoIsEndListener);
    }

    /**
     * Leaving the screen stops rather than pauses: the stream and view stop, the bar returns to 0
     * and mode goes back to idle, so playback starts again from the play button.
     */
    @Override
    public void onPause() {
        super.onPause();
        // videoView is null when no view was created.
        if (mode != MODE_VIDEO_IDLE && videoView != null) {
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
    }

    /**
     * Same reset as onPause, for callers outside the lifecycle. Before onCreateView mode is 0, not
     * idle, so the videoView null check is what keeps this away from unbound views.
     */
    public void stopVideo(){
        if (mode != MODE_VIDEO_IDLE&&videoView!=null) {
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
    }

    /**
     * Binds the views and sets the starting state: bar max 0 until playOnClick learns the
     * duration, waitForCaching true so an early resume shows the loading circle, and the video
     * area sized 16:9.
     */
    private void initView(View v) {
        defualt_img = (MyImageView) v.findViewById(R.id.defualt_img);
        video_zoom = (FrameLayout) v.findViewById(R.id.video_zoom);

        videoView = (VideoPbMjpg) v.findViewById(R.id.play_view);

        mMonIndicator = (MonIndicator) v.findViewById(R.id.mMonIndicator);
        play_btn = (ImageView) v.findViewById(R.id.play_btn);
        landver_ll = (LinearLayout) v.findViewById(R.id.landver_ll);
        landver_btn = (ImageView) v.findViewById(R.id.landver_btn);
        time_and_seekbar = (LinearLayout) v.findViewById(R.id.time_and_seekbar);

        seekBar = (SeekBar) v.findViewById(R.id.seekBar);
        timeLapsed = (TextView) v.findViewById(R.id.time_lapsed);
        timeDuration = (TextView) v.findViewById(R.id.time_duration);

        landver_btn.setOnClickListener(this);
        videoView.setZOrderOnTop(false);
        waitForCaching = true;
        resetViewHeight();
        seekBar.setMax(0);

    }

    /**
     * Time of the last accepted play click for the 600 ms debounce; starting at 0, the first click
     * always passes.
     */
    long time = 0;

    /**
     * Three-way switch on mode. Idle opens the stream and, only on success, sets the bar max and
     * duration label from getVideoDuration, e.g. 6000 gives a max of 6000 and the label
     * secondsToHours(60), then starts rendering. Pause resumes and play pauses. When
     * startPlaybackStream, resumePlayback or pausePlayback fails, the toast is shown and mode is
     * left as it was.
     */
    private void playOnClick() {
        long clickTime = System.currentTimeMillis();
        // ignore repeated clicks within 600 ms
        if ((clickTime - time) < 600) {
            return;
        } else {
            time = clickTime;
        }
        if (mode == MODE_VIDEO_IDLE){
            if (!videoPlayback.startPlaybackStream(mICatchFile)) {
                showFailedToast();
            } else {
                int tempDuration = videoPlayback.getVideoDuration();
                play_btn.setVisibility(View.GONE);
                seekBar.setMax(tempDuration);
                timeDuration.setText(uiDisplayResource.secondsToHours(tempDuration / 100));
                videoDuration = tempDuration;
                startVideoPb();
                mode = MODE_VIDEO_PLAY;
            }

        } else if (mode == MODE_VIDEO_PAUSE) {
            if (!videoPlayback.resumePlayback()) {
                showFailedToast();
            } else {
                play_btn.setVisibility(View.GONE);
                // The circle returns only if caching had not finished before the pause.
                showLoadingCircle(waitForCaching);
                mode = MODE_VIDEO_PLAY;
            }
        } else if (mode == MODE_VIDEO_PLAY) { // 播放过程中点击暂停
            if (!videoPlayback.pausePlayback()) {
                showFailedToast();
            } else {
                play_btn.setVisibility(View.VISIBLE);
                showLoadingCircle(false);
                mode = MODE_VIDEO_PAUSE;
            }
        }

    }

    /**
     * Unlike onPause and stopVideo, the UI is reset only when stopPlaybackStream reports success;
     * on failure mode stays as it was.
     */
    public void stopOnClick() {
        if (mode != MODE_VIDEO_IDLE) {
            if (!videoPlayback.stopPlaybackStream()) {
                showFailedToast();
            } else {
                videoView.stop();
                play_btn.setVisibility(View.VISIBLE);
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                showLoadingCircle(false);
                mode = MODE_VIDEO_IDLE;
            }
        }
    }

    /**
     * Sets only the height, to 16:9 of the screen width; the width stays as the layout gives it.
     */
    private void resetViewHeight() {
        WindowManager wm = ((NewPhotosDetailActivity)mContext)
                .getWindowManager();

        int width = wm.getDefaultDisplay().getWidth();
        int height =  width * 9 / 16;

        ViewGroup.LayoutParams lp = video_zoom.getLayoutParams();
        lp.height = height;
        video_zoom.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.play_btn:
            playOnClick();
            break;
        case R.id.play_view:
            videoViewOnClick();
            break;

            case R.id.landver_btn:
                // Requests the orientation opposite to the current one.
                if (isScreenOriatationPortrait()) {
                    ((NewPhotosDetailActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    ((NewPhotosDetailActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        default:
            break;
        }
    }

    /**
     * On a new thread, reads the thumbnail through fileOperation and decodes it. A null buffer, a
     * zero size or a failed decode each post _DOWNLOAD_PHOTO_ERR, which gives the image a #CCCCCC
     * background; a decoded bitmap is posted with _DOWNLOAD_PHOTO_DONE for the handler to show.
     */
    private void getDefaultImgBitmap() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                ICatchFrameBuffer buffer = fileOperation.getThumbnail(mICatchFile);
                if (buffer != null && buffer.getFrameSize() > 0) {
                    int datalength = buffer.getFrameSize();
                    if (datalength > 0) {
                        Bitmap decodeBitmap = BitmapFactory.decodeByteArray(buffer.getBuffer(), 0, datalength);
                        if (decodeBitmap == null) {
                            mHandler.sendEmptyMessage(_DOWNLOAD_PHOTO_ERR);
                        } else {
                            Message msg = new Message();
                            msg.what = _DOWNLOAD_PHOTO_DONE;
                            msg.obj = decodeBitmap;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        mHandler.sendEmptyMessage(_DOWNLOAD_PHOTO_ERR);
                    }
                } else {
                    mHandler.sendEmptyMessage(_DOWNLOAD_PHOTO_ERR);
                }
            }
        }).start();
    }

    /**
     * Kept negative, apart from the positive event and action codes sharing mHandler.
     */
    public static final int _DOWNLOAD_PHOTO_DONE = -2;
    public static final int _DOWNLOAD_PHOTO_ERR = -1;

    /*
     * posts a message when video playback completes
     */
    public class VideoIsEndListener implements
            ICatchWificamListener {
        @Override
        public void eventNotify(ICatchEvent event) {
            // Carries no event data; the handler decides from mode whether anything is reset.
            mHandler.obtainMessage(EVENT_VIDEO_PLAY_COMPLETED, 0, 0).sendToTarget();
        }

    }

    public class CacheProgressListener implements
            ICatchWificamListener {
        @Override
        public void eventNotify(ICatchEvent event) {
            // The double value times 100, truncated, goes in arg2 and the int value in arg1; the
            // handler reads only arg2.
            int temp = new Double(event.getDoubleValue1() * 100).intValue();
            mHandler.obtainMessage(EVENT_CACHE_PROGRESS_NOTIFY, event.getIntValue1(), temp).sendToTarget();
        }
    }

    public class CacheStateChangedListener implements
            ICatchWificamListener {
        @Override
        public void eventNotify(ICatchEvent event) {
            // The int value goes in arg1; the handler acts on 1 and 2 only.
            mHandler.obtainMessage(EVENT_CACHE_STATE_CHANGED, event.getIntValue1(), 0).sendToTarget();
        }

    }

    /**
     * A tap on the video only pauses; resuming needs the play button, and this path has no 600 ms
     * debounce.
     */
    private void videoViewOnClick() {
        if (mode == MODE_VIDEO_PLAY) { // 在播放过程中点击暂停
            if (!videoPlayback.pausePlayback()) {
                showFailedToast();
            } else {
                play_btn.setVisibility(View.VISIBLE);
                showLoadingCircle(false);
                mode = MODE_VIDEO_PAUSE;
            }
        }
    }

    public boolean isScreenOriatationPortrait() {
        // Reads the current resource configuration, so it reflects the orientation the activity
        // now has.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /*
     * Displays the current playback time and seeks to the chosen point
     */
    private class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs for user drags and for setProgress calls from code alike, so the elapsed label
            // follows the bar; e.g. 1234 shows secondsToHours(12).
            curProgress = progress;
            timeLapsed.setText(uiDisplayResource.secondsToHours(progress / 100));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            lastSeekPosition = seekBar.getProgress();
            timeLapsed.setText(uiDisplayResource.secondsToHours(seekBar.getProgress() / 100));

            // Releasing the thumb while idle first starts playback through playOnClick; if mode is
            // still idle afterwards (a failed start, or a click within 600 ms), no seek is made.
            // Otherwise it seeks to progress / 100, e.g. 1234 gives 12.34.
            if (mode == MODE_VIDEO_IDLE) {
                playOnClick();
                if (mode == MODE_VIDEO_IDLE) {
                    return;
                }
                if (videoPlayback.videoSeek(seekBar.getProgress() / 100.0)) {
                    currentTime = seekBar.getProgress() / 100.0;
                } else {
                    seekBar.setProgress(lastSeekPosition);
                    showFailedToast();
                }
            } else {
                // While playing or paused it seeks at once; currentTime changes only when
                // videoSeek succeeds.
                if (videoPlayback.videoSeek(seekBar.getProgress() / 100.0)) {
                    currentTime = seekBar.getProgress() / 100.0;
                } else {
                    seekBar.setProgress(lastSeekPosition);
                    showFailedToast();
                }
            }
        }
    }
}
