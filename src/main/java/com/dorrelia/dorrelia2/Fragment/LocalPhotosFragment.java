/*
 * Shows the device's local photos and videos in two grids on a two-page ViewPager and lets the
 * user open, select, share or delete them. refreshData reads the media list off the main thread,
 * and updateGridView splits it into mPhotos and mVideos and rebuilds both adapters. A long press
 * switches pbMode from playback to operation mode. After that, taps toggle selection through
 * markView, which keeps actList/videoActList, the path maps and pickState in step. Share and
 * delete act on both pages' selections at once; delete removes the files on an io thread, then
 * resets the selection and reloads.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.Activity.LocalPhotoDetailActivity;
import com.dorrelia.dorrelia2.Activity.LocalVideoDetailActivity;
import com.dorrelia.dorrelia2.CustomView.BottomDialog;
import com.dorrelia.dorrelia2.Data.LocalMedia;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.LocalMediaAdapter;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.ByteUnit;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.LocalUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fragment hosting the local album. It casts mContext to AppStartToMainActivity for the side menu,
 * the sliding-menu touch mode and the screen metrics, so its host must be that activity.
 */
public class LocalPhotosFragment extends Fragment {

    /**
     * Values of pbMode. In playback a tap opens the item; in operation a tap toggles its
     * selection, and share/delete act on the selection.
     */
    public static final int MODE_PLAYBACK = 1;
    public static final int MODE_OPERATION = 2;
    /**
     * Page indexes of mPager. They also serve as the keys of pickState and as the pagerType
     * argument of markView.
     */
    private static final int PAGER_IMAGE = 0;
    private static final int PAGER_VIDEO = 1;
    /**
     * Tracks the page on screen. onPageSelected updates it, and select-all and markView read it to
     * decide which list and which flag to change.
     */
    private int currentPager = PAGER_IMAGE;
    private int pbMode = MODE_PLAYBACK;
    /**
     * Copy of the all-selected flag, taken at the start of selectAllOnClick and reset in
     * switch2Nor.
     */
    private boolean selectAllChoose = false;
    private Context mContext;
    private View rootView;
    private List<LocalMedia> actList; // 保存图片选择的item
    private List<LocalMedia> videoActList; // 保存视频选择的item
    /**
     * Per page, true when every item of that page is selected; it decides whether the all-pick
     * button offers select-all or deselect-all. onCreateView puts both keys before any listener
     * reads them, since unboxing a missing entry would throw.
     */
    private Map<Integer, Boolean> pickState = new HashMap<Integer, Boolean>();
    /**
     * Keyed by file path. Deselecting stores false instead of removing the key, so markView checks
     * both presence and value.
     */
    private Map<String, Boolean> uiMap; // 存储图片item的选中状态
    private Map<String, Boolean> videoUiMap; // 存储视频item的选中状态
    /**
     * Page contents, refilled by updateGridView on each load; the adapters are built over these
     * same list objects.
     */
    private List<LocalMedia> mPhotos = new ArrayList<LocalMedia>();
    private List<LocalMedia> mVideos = new ArrayList<LocalMedia>();
    private LinearLayout backBtn, moreBtn;
    private TextView main_title;
    private TextView photoText, videoText; // 图片和视频
    private ViewPager mPager;
    private LocalMediaAdapter photoAdapter;
    private LocalMediaAdapter videoAdapter;
    private Button downPhotoBtn, editToggle;
    private TextView cancel, allpick;
    private TextView selectCount;
    private LinearLayout defaultPhoto, defaultVideo;
    private View photoLayout, videoLayout;
    /**
     * Static fields, reassigned on each initView call from the freshly inflated page layouts.
     */
    private static GridView photoWall, videoWall;
    // opertion bar
    private RelativeLayout titleOpetarion, btmBar;
    /**
     * Normal title bar, hidden while the operation title bar is shown.
     */
    private LinearLayout mainHead;
    private String fileTag; // 当前点击item的文件路径
    private MyOnClickListener mClickListener = new MyOnClickListener();
    /**
     * Tap on a photo cell: opens the detail screen in playback mode, toggles selection in
     * operation mode.
     */
    private AdapterView.OnItemClickListener photoItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // Share and delete are disabled first on every tap and re-enabled after a toggle in
            // operation mode. They can therefore be enabled with nothing selected, which
            // shareOnClick and editToggleOnClick each check for.
            enableButtom(false);

            if (pbMode == MODE_PLAYBACK) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The detail screen gets the tapped position plus the whole list through
                // GlobalApp, so the index is into mPhotos order. Request code 222 makes
                // onActivityResult reload the album on return.
                bundle.putInt("curIdx", position);
                GlobalApp.getInstance().setPhotoList(mPhotos);
                intent.putExtras(bundle); // 利用bundle传递参数
                intent.setClass(mContext, LocalPhotoDetailActivity.class);// 前一个页面跳转到后一个页面
                startActivityForResult(intent, 222);
            } else {
                // The label then shows the combined selection of both pages as count/size.
                markView(view, position, LocalPhotosFragment.PAGER_IMAGE);

                getString(((actList.size() + videoActList.size()) > 1) ? R.string.duoxiang
                        : R.string.xiang);
                String sizeStr = getTotalSize();
                selectCount.setText(sizeStr);
                enableButtom(true);
            }
        }
    };
    /**
     * Long press on a photo cell; it is the way into operation mode from playback.
     */
    private AdapterView.OnItemLongClickListener photoOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // A long press enables the buttons unconditionally. From playback it first switches to
            // operation mode, shows the operation title and size overlays, then toggles the
            // pressed cell; in operation mode it only toggles, like a tap.
            enableButtom(true);

            if (pbMode == MODE_PLAYBACK) {
                pbMode = MODE_OPERATION;
                titleOpetarion.setVisibility(View.VISIBLE);
                // The all-pick button's text, background and color are set from the shown page's
                // pickState entry.
                Boolean flag = pickState.get(currentPager);
                allpick.setText(getString(flag ? R.string.all_no_pick : R.string.all_pick));
                allpick.setBackgroundResource(flag ? R.drawable.shape_with_round_cornor : R.drawable.shape_with_round_cornor_bg_orange);
                allpick.setTextColor(Color.parseColor(flag ? "#00285A" : "#ffffff"));
                mainHead.setVisibility(View.GONE);
                showOrHideFileSize(true);
            }

            markView(view, position, LocalPhotosFragment.PAGER_IMAGE);

            getString(((actList.size() + videoActList.size()) > 1) ? R.string.duoxiang
                    : R.string.xiang);
            String sizeStr = getTotalSize();
            selectCount.setText(sizeStr);
            // Returning true consumes the long press, so the grid does not also deliver an item
            // click for the same touch.
            return true;
        }
    };
    /**
     * Tap on a video cell; mirrors the photo listener but passes only the file path.
     */
    private AdapterView.OnItemClickListener videoOnClickListener = new
            AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    enableButtom(false);
                    if (pbMode == MODE_PLAYBACK) {
                        Intent intent = new Intent();
                        intent.putExtra("video_path", mVideos.get(position).path);
                        intent.setClass(mContext, LocalVideoDetailActivity.class);// 前一个页面跳转到后一个页面
                        // No result is requested here, so returning from the video screen does not
                        // reload the album.
                        startActivity(intent);
                    } else {
                        markView(view, position, LocalPhotosFragment.PAGER_VIDEO);
                        getString(((actList.size() + videoActList.size()) > 1) ? R.string.duoxiang
                                : R.string.xiang);
                        String sizeStr = getTotalSize();
                        selectCount.setText(sizeStr);
                        enableButtom(true);
                    }
                }

            };
    /**
     * Long press on a video cell; same mode switch as the photo version, then toggles the video.
     */
    private AdapterView.OnItemLongClickListener videoLongClickListener = new
            AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               int position, long id) {
                    enableButtom(true);
                    if (pbMode == MODE_PLAYBACK) {
                        pbMode = MODE_OPERATION;
                        titleOpetarion.setVisibility(View.VISIBLE);
                        Boolean flag = pickState.get(currentPager);
                        allpick.setText(getString(flag ? R.string.all_no_pick : R.string.all_pick));
                        allpick.setBackgroundResource(flag ? R.drawable.shape_with_round_cornor : R.drawable.shape_with_round_cornor_bg_orange);
                        allpick.setTextColor(Color.parseColor(flag ? "#00285A" : "#ffffff"));
                        mainHead.setVisibility(View.GONE);
                        showOrHideFileSize(true);
                    }
                    markView(view, position, LocalPhotosFragment.PAGER_VIDEO);
                    getString(((actList.size() + videoActList.size()) > 1) ? R.string.duoxiang
                            : R.string.xiang);
                    String sizeStr = getTotalSize();
                    selectCount.setText(sizeStr);
                    return true;
                }

            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity becomes the context that every later method uses for inflation, casts
        // and system services.
        this.mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the layout is returned to the fragment manager unattached.
        rootView = inflater.inflate(R.layout.activity_local_photos, null);
        // Each new view hierarchy starts in playback mode.
        pbMode = MODE_PLAYBACK;

        // initView must run first, because initEvent and initData attach listeners and the pager
        // adapter to the views it looks up.
        initView();
        initEvent();
        initData();

        // The load is asynchronous and its result is delivered later on the main thread. The maps
        // and lists created below therefore exist before updateGridView hands actList and
        // videoActList to the adapters. pickState must also be filled here before any listener
        // unboxes it.
        refreshData();
        pickState.put(PAGER_IMAGE, false);
        pickState.put(PAGER_VIDEO, false);
        uiMap = new HashMap<String, Boolean>();
        videoUiMap = new HashMap<String, Boolean>();
        actList = new ArrayList<LocalMedia>();
        videoActList = new ArrayList<LocalMedia>();

        // The operation title and bottom bar stay hidden until a long press or select-all shows
        // them.
        titleOpetarion.setVisibility(View.GONE);
        btmBar.setVisibility(View.GONE);
        // 侧滑菜单，可处理手势事件
        ((AppStartToMainActivity) mContext)
                .changeSlidingMenuTOUCHMODE(currentPosition);

        return rootView;
    }

    /**
     * local_gallery rx update
     */
    private void refreshData() {
        // Emits a single list read by LocalUtil on an io thread and never calls onCompleted; the
        // result arrives on the main thread. If the read throws, onError runs checkIsNone against
        // whatever lists are already held.
        Observable.create((Subscriber<? super List<LocalMedia>> subscriber) -> {
            subscriber.onStart();
            subscriber.onNext(LocalUtil.getPhotoFromLocal(mContext));
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalMedia>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        checkIsNone();
                    }

                    @Override
                    public void onNext(List<LocalMedia> medias) {
                        // A null result leaves mPhotos and mVideos as they were and only refreshes
                        // the placeholders.
                        if (medias != null) {
                            updateGridView(medias);
                        } else {
                            checkIsNone();
                        }
                    }
                });
    }

    /**
     * Toggles selection of every item on the current page only; the other page's selection is
     * untouched. Example: on the photo page with 5 photos and none picked, actList becomes all 5,
     * uiMap gets 5 true entries and pickState for photos becomes true; pressing again empties
     * both.
     */
    private void selectAllOnClick() {
        // Forces operation mode, so later taps toggle selection instead of opening items.
        if (pbMode == MODE_PLAYBACK) {
            pbMode = MODE_OPERATION;
        }

        boolean isAllChecked = pickState.get(currentPager);
        selectAllChoose = isAllChecked;
        if (!isAllChecked) {
            // 全选
            if (currentPager == PAGER_IMAGE) {
                if (actList != null) {
                    actList.clear();
                }
            }
            if (currentPager == PAGER_VIDEO) {
                if (videoActList != null) {
                    videoActList.clear();
                }
            }
            // The list was cleared just before, so items already picked by hand are not added
            // twice.
            if (currentPager == PAGER_IMAGE) {
                actList.addAll(mPhotos);
            } else if (currentPager == PAGER_VIDEO) {
                videoActList.addAll(mVideos);
            }

            if (currentPager == PAGER_IMAGE) {
                if (uiMap != null) {
                    uiMap.clear();
                }
            }
            if (currentPager == PAGER_VIDEO) {
                if (videoUiMap != null) {
                    videoUiMap.clear();
                }
            }
            if (currentPager == PAGER_IMAGE) {
                for (int i = 0; i < mPhotos.size(); i++) {
                    uiMap.put(mPhotos.get(i).path, true);
                }
            } else if (currentPager == PAGER_VIDEO) {
                for (int i = 0; i < mVideos.size(); i++) {
                    videoUiMap.put(mVideos.get(i).path, true);
                }
            }

            // getTouchables returns only the grid's current item views, so only those are restyled
            // here; the lists and maps carry the state for every item.
            List<View> views = null;
            if (currentPager == PAGER_IMAGE) {
                views = photoWall.getTouchables();
            } else if (currentPager == PAGER_VIDEO) {
                views = videoWall.getTouchables();
            }
            // Each cell gets the check icon and a gray multiply filter, the same look markView
            // gives one selected item.
            for (int i = 0; i < views.size(); i++) {
                views.get(i).findViewById(R.id.edit_icon)
                        .setBackgroundResource(R.drawable.image_confirm_new);
                views.get(i).findViewById(R.id.edit_icon)
                        .setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView) views.get(i).findViewById(
                        R.id.photo_pb);
                imageView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }

            // The bar is shown and the page is flagged fully selected.
            btmBar.setVisibility(View.VISIBLE);
            pickState.put(currentPager, true);
        } else {
            // 全不选
            if (isAllChecked) {
                if (currentPager == PAGER_IMAGE) {
                    if (actList != null) {
                        actList.clear();
                    }
                }
                if (currentPager == PAGER_VIDEO) {
                    if (videoActList != null) {
                        videoActList.clear();
                    }
                }
                if (currentPager == PAGER_IMAGE) {
                    if (uiMap != null) {
                        uiMap.clear();
                    }
                }
                if (currentPager == PAGER_VIDEO) {
                    if (videoUiMap != null) {
                        videoUiMap.clear();
                    }
                }

                List<View> views = null;
                if (currentPager == PAGER_IMAGE) {
                    views = photoWall.getTouchables();
                } else if (currentPager == PAGER_VIDEO) {
                    views = videoWall.getTouchables();
                }
                for (int i = 0; i < views.size(); i++) {
                    views.get(i).findViewById(R.id.edit_icon)
                            .setVisibility(View.INVISIBLE);
                    ImageView imageView = (ImageView) views.get(i).findViewById(
                            R.id.photo_pb);
                    imageView.clearColorFilter();
                }
                // The bar stays visible while the other page still has selected items.
                if ((actList.size() + videoActList.size()) <= 0) {
                    btmBar.setVisibility(View.GONE);
                }

                pickState.put(currentPager, false);
            }
        }

        // After either branch the all-pick button's text, background and color follow the page's
        // new pickState.
        boolean flag = pickState.get(currentPager);
        allpick.setText(getString(flag ? R.string.all_no_pick : R.string.all_pick));
        allpick.setBackgroundResource(flag ? R.drawable.shape_with_round_cornor : R.drawable.shape_with_round_cornor_bg_orange);
        allpick.setTextColor(Color.parseColor(flag ? "#00285A" : "#ffffff"));

        getString((actList.size() + videoActList
                .size()) > 1 ? R.string.duoxiang : R.string.xiang);
        String sizeStr = getTotalSize();
        // Label is refreshed from both selection lists.
        selectCount.setText(sizeStr);
    }

    /**
     * Builds the selection label as total count, a slash, then ByteUnit's text for the summed
     * LocalMedia lengths of both pages. Example: photos of 1,000 and 2,500 bytes plus a 500-byte
     * video give count 4,000 and a label starting "3/"; with nothing selected it starts "0/".
     */
    private String getTotalSize() {

        long count = 0;
        for (LocalMedia media : actList) {
            count += media.length;
        }
        for (LocalMedia media : videoActList) {
            count += media.length;
        }

        ByteUnit byteUnit = new ByteUnit(count, "BYTE");
        String sizeStr = byteUnit.parseString();
        return actList.size() + videoActList.size() + "/" + sizeStr;
    }

    /**
     * Does nothing with an empty selection. Otherwise it shares only when checkOnline sees an
     * active network, and shows the bottom warning dialog if not.
     */
    private void shareOnClick() {
        if ((actList.size() + videoActList.size()) > 0) {
            boolean isOnline = checkOnline();
            if (isOnline) {
                shareAllSelectPhoto();
            } else {
                showNetworkWarn();
            }
        }
    }

    /**
     * Shows dialog_network as a full-width sheet at the bottom of the screen; its cancel button
     * just dismisses it.
     */
    private void showNetworkWarn() {
        View view = View.inflate(mContext, R.layout.dialog_network, null);
        final Dialog dialog = new Dialog(mContext, R.style.FullScreenDialog);
        dialog.setContentView(view);
        Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The window is adjusted after show(). Zeroing the decor view's padding lets the
        // MATCH_PARENT width reach the screen edges.
        dialog.show();
        Window window = dialog.getWindow();

        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;

        // 设置窗口大小
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Counts any active network as online; it does not test whether anything is reachable.
     */
    private boolean checkOnline() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return mConnectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Collects file URIs for both selections, skipping paths whose files no longer exist. It sums
     * their on-disk lengths rather than the stored LocalMedia lengths.
     */
    private void shareAllSelectPhoto() {
        ArrayList<Uri> photoUriPathList = new ArrayList<Uri>();
        double totalByte = 0;
        File file;
        for (LocalMedia media : actList) {
            file = new File(media.path);
            if (file.exists()) {
                totalByte += file.length();
                photoUriPathList.add(Uri.fromFile(file));
            }
        }
        for (LocalMedia media : videoActList) {
            file = new File(media.path);
            if (file.exists()) {
                totalByte += file.length();
                photoUriPathList.add(Uri.fromFile(file));
            }
        }
        // 计算图片总字节单位MB
        DecimalFormat decimalformat = new DecimalFormat("0.00");
        String share_des = getString(R.string.share);
        String share_str = share_des
                .replace("$1$", "" + photoUriPathList.size())
                .replace("$2$",
                        decimalformat.format(totalByte / 1024 / 1024))
                .replace(
                        "$4$",
                        getString((photoUriPathList.size() > 1 ? R.string.files
                                : R.string.file)));
        // If none of the selected files still exist, no share sheet opens.
        if (photoUriPathList.size() > 0) {
            shareMsg(share_str, photoUriPathList);
        }
    }

    /**
     * An empty selection only shows a toast; otherwise the delete confirmation opens.
     */
    private void editToggleOnClick() {
        if ((actList.size() + videoActList.size()) <= 0) {
            Toast.makeText(mContext, R.string.gallery_no_file_selected,
                    Toast.LENGTH_SHORT).show();
        } else {
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        // $1$ and $4$ take the combined count of both pages and the file/files word.
        String content = getString(R.string.gallery_delete_des)
                .replace("$1$",
                        String.valueOf(actList.size() + videoActList.size()))
                .replace(
                        "$4$",
                        getString(((actList.size() + videoActList.size()) > 1 ? R.string.files
                                : R.string.file)));
        BottomDialog bottomDialog = new BottomDialog(mContext, 2);
        // Deletion starts only from the dialog's confirm callback, which dismisses the dialog
        // first.
        BottomDialog.OnConfirmClickListener deleteCancle = new BottomDialog.OnConfirmClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                deleteSelectFile();
            }
        };
        bottomDialog.setMsgData(getString(R.string.dialog_deleting), content, deleteCancle);
        bottomDialog.show();
    }

    private void deleteSelectFile() {
        // Snapshot copies are deleted, so the background loop is not affected by the main-thread
        // clears that follow. The same copies are later removed from mPhotos and mVideos.
        final List<LocalMedia> delPhotos = new ArrayList<LocalMedia>(actList);
        final List<LocalMedia> delVideos = new ArrayList<LocalMedia>(videoActList);
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Runs on the io scheduler. It deletes the files of both selections; the page
                // lists and the selection lists are trimmed on the main thread.
                subscriber.onStart();
                // Start time for the minimum duration enforced below.
                long delete = System.currentTimeMillis();
                File file;
                for (LocalMedia media : delPhotos) {
                    file = new File(media.path);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                for (LocalMedia media : delVideos) {
                    file = new File(media.path);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                // 删除至少持续600ms，以便显示进度框
                long deleteDiff = System.currentTimeMillis() - delete;
                // Example: if deleting took 150 ms, the thread sleeps 450 ms; at 600 ms or more it
                // does not sleep.
                if (deleteDiff < 600) {
                    try {
                        Thread.sleep(600 - deleteDiff);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // No item is emitted; completion alone drives the UI update.
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // On the main thread: drops the deleted entries from the page lists,
                        // empties both selections and redraws both grids before leaving operation
                        // mode.
                        mPhotos.removeAll(delPhotos);
                        actList.clear();
                        mVideos.removeAll(delVideos);
                        videoActList.clear();
                        photoAdapter.notifyDataSetChanged();
                        videoAdapter.notifyDataSetChanged();

                        DialogUtils.closeProgressWindowsDialog();
                        selectCount.setText("");
                        cancel(); // 取消编辑模式

                        checkIsNone(); // 判空

                        // Reloading from disk afterwards keeps the grids in line with the files
                        // that actually remain.
                        refreshData(); // rx刷新

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    // In RxJava 1, onStart runs on the subscribing thread, here the main thread,
                    // when subscribe is called. The progress dialog therefore shows before the io
                    // work begins.
                    @Override
                    public void onStart() {
                        DialogUtils.showProgressWindowsDailog(mContext);
                    }

                    @Override
                    public void onNext(String s) {
                    }
                });
    }

    /**
     * Shows a page's placeholder instead of its grid when that page's list is empty, separately
     * for photos and videos.
     */
    private void checkIsNone() {
        if (mPhotos.size() <= 0) {
            defaultPhoto.setVisibility(View.VISIBLE);
            photoWall.setVisibility(View.GONE);
        } else {
            defaultPhoto.setVisibility(View.GONE);
            photoWall.setVisibility(View.VISIBLE);
        }
        if (mVideos.size() <= 0) {
            defaultVideo.setVisibility(View.VISIBLE);
            videoWall.setVisibility(View.GONE);
        } else {
            defaultVideo.setVisibility(View.GONE);
            videoWall.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public entry used by the cancel button and by delete completion to leave operation mode.
     */
    public void cancel() {
        switch2Nor();
    }

    /**
     * Returns to playback and resets both pages: both maps, both pickState flags, and the bars and
     * size overlays.
     */
    private void switch2Nor() {
        pbMode = MODE_PLAYBACK;
        // clear the flag of mark view
        cancelMarkView();
        actList.clear();
        videoActList.clear();
        uiMap.clear();
        videoUiMap.clear();
        pickState.put(PAGER_IMAGE, false);
        pickState.put(PAGER_VIDEO, false);

        titleOpetarion.setVisibility(View.GONE);
        btmBar.setVisibility(View.GONE);
        mainHead.setVisibility(View.VISIBLE);
        showOrHideFileSize(false);
        selectAllChoose = false;
    }

    /**
     * Finds each selected cell by its path tag via findViewWithTag; cells not currently in a grid
     * return null and are skipped. The tagged view's parent holds the check icon that gets hidden.
     * Afterwards the label reads "0/" plus ByteUnit's text for zero.
     */
    private void cancelMarkView() {
        View view = null;
        String name;
        for (int i = 0; i < actList.size(); i++) {
            name = actList.get(i).path;
            ImageView iv = (ImageView) photoWall.findViewWithTag(name);
            if (iv != null) {
                view = (View) iv.getParent();
                if (view != null) {
                    iv.clearColorFilter();
                    view.findViewById(R.id.edit_icon).setVisibility(View.GONE);
                }
            }
        }
        actList.clear();
        uiMap.clear();

        for (int i = 0; i < videoActList.size(); i++) {
            name = videoActList.get(i).path;
            ImageView iv = (ImageView) videoWall.findViewWithTag(name);
            if (iv != null) {
                view = (View) iv.getParent();
                if (view != null) {
                    iv.clearColorFilter();
                    view.findViewById(R.id.edit_icon).setVisibility(View.GONE);
                }
            }
        }
        videoActList.clear();
        videoUiMap.clear();


        getString(((videoActList.size() + actList.size()) > 1 ? R.string.duoxiang
                : R.string.xiang));
        String sizeStr = getTotalSize();
        selectCount.setText(sizeStr);
    }

    // 点击photo和video文字切换页面
    private void initEvent() {
        // Tapping a tab label only moves the pager; onPageSelected does the state change.
        photoText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(0);
            }
        });
        videoText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(1);
            }
        });

        // All four buttons share one listener that dispatches on view id.
        downPhotoBtn.setOnClickListener(mClickListener);
        editToggle.setOnClickListener(mClickListener);
        cancel.setOnClickListener(mClickListener);
        allpick.setOnClickListener(mClickListener);

        photoWall.setOnItemClickListener(photoItemClickListener);
        photoWall.setOnItemLongClickListener(photoOnItemLongClickListener);
        videoWall.setOnItemClickListener(videoOnClickListener);
        videoWall.setOnItemLongClickListener(videoLongClickListener);
    }

    /**
     * Enables or disables share and delete together.
     */
    private void enableButtom(boolean able) {
        downPhotoBtn.setEnabled(able);
        editToggle.setEnabled(able);
    }

    /**
     * Shows or hides the size overlay on the grids' current cells directly and passes the same
     * setting to both adapters through setIsShow.
     */
    private void showOrHideFileSize(boolean isShow) {
        ArrayList<View> views = photoWall.getTouchables();
        for (int i = 0; i < views.size(); i++) {
            View sizeContent = views.get(i).findViewById(R.id.size_content);
            if (isShow) {
                sizeContent.setVisibility(View.VISIBLE);
            } else {
                sizeContent.setVisibility(View.GONE);
            }
        }
        views = videoWall.getTouchables();
        for (int i = 0; i < views.size(); i++) {
            View sizeContent = views.get(i).findViewById(R.id.size_content);
            if (isShow) {
                sizeContent.setVisibility(View.VISIBLE);
            } else {
                sizeContent.setVisibility(View.GONE);
            }
        }
        photoAdapter.setIsShow(isShow);
        videoAdapter.setIsShow(isShow);
    }

    // 切换item的选中状态
    private void markView(View view, int id, int pagerType) {
        boolean hasMarked;
        if (pagerType == PAGER_IMAGE) {
            fileTag = mPhotos.get(id).path;
        } else {
            fileTag = mVideos.get(id).path;
        }
        Map<String, Boolean> map = pagerType == PAGER_IMAGE ? uiMap : videoUiMap;
        hasMarked = map.containsKey(fileTag);
        Log.i("TAGHEHE", "B=" + hasMarked + "---" + map.get(fileTag));
        // map.get is unboxed only after containsKey is true, and deselected paths keep a false
        // entry, so both checks are needed.
        if (hasMarked && map.get(fileTag)) {
            view.findViewById(R.id.edit_icon).setVisibility(View.INVISIBLE);

            // tag : remove the filter
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.photo_pb);
            imageView.clearColorFilter();

            if (pagerType == PAGER_IMAGE) {
                actList.remove(mPhotos.get(id));
            } else {
                videoActList.remove(mVideos.get(id));
            }
            map.remove(fileTag);
            map.put(fileTag, false);

            // Any deselection means the page is no longer fully selected, so the button goes back
            // to select-all.
            pickState.put(currentPager, false);

            allpick.setText(getString(R.string.all_pick));
            allpick.setBackgroundResource(R.drawable.shape_with_round_cornor_bg_orange);
            allpick.setTextColor(Color.parseColor("#ffffff"));

            // The bar hides only when neither page has a selection left.
            if (actList.size() + videoActList.size() <= 0)
                btmBar.setVisibility(View.GONE);
        } else {

            btmBar.setVisibility(View.VISIBLE);
            view.findViewById(R.id.edit_icon).setBackgroundResource(
                    R.drawable.image_confirm_new);
            view.findViewById(R.id.edit_icon).setVisibility(View.VISIBLE);

            ImageView imageView = (ImageView) view
                    .findViewById(R.id.photo_pb);
            imageView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);

            if (pagerType == PAGER_IMAGE) {
                actList.add(mPhotos.get(id));
            } else {
                videoActList.add(mVideos.get(id));
            }
            map.put(fileTag, true);

            List<LocalMedia> selected =
                    pagerType == PAGER_IMAGE ? actList : videoActList;
            List<LocalMedia> medias =
                    pagerType == PAGER_IMAGE ? mPhotos : mVideos;
            // Marking the last unselected item makes the page fully selected. For example, with 3
            // photos and 2 already picked, picking the third gives 3 == 3 and flips the button to
            // deselect-all.
            if (selected.size() == medias.size()) {
                pickState.put(currentPager, true);
                allpick.setText(getString(R.string.all_no_pick));
                allpick.setBackgroundResource(R.drawable.shape_with_round_cornor);
                allpick.setTextColor(Color.parseColor("#00285A"));
            }
        }
    }

    /**
     * Splits one mixed list by LocalMedia type and drops entries of any other type. Each load
     * builds new adapters over mPhotos and mVideos, sized from the screen width and sharing the
     * selection lists.
     */
    private void updateGridView(List<LocalMedia> medias) {
        mPhotos.clear();
        mVideos.clear();
        for (LocalMedia media : medias) {
            if (media.type == LocalMedia.PHOTO) {
                mPhotos.add(media);
            } else if (media.type == LocalMedia.VIDEO) {
                mVideos.add(media);
            }
        }

        int screenWidth;
        DisplayMetrics dm = new DisplayMetrics();
        ((AppStartToMainActivity) mContext).getWindowManager()
                .getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, passed to both adapters.
        screenWidth = dm.widthPixels;
        photoAdapter = new LocalMediaAdapter(mContext, mPhotos,
                screenWidth, actList, R.drawable.default_image);
        videoAdapter = new LocalMediaAdapter(mContext, mVideos,
                screenWidth, videoActList, R.drawable.default_video);
        photoWall.setAdapter(photoAdapter);
        videoWall.setAdapter(videoAdapter);

        checkIsNone();
    }

    private void initData() {
        // Two fixed pages: position 0 is the photo layout and 1 the video layout. Each is inflated
        // once in initView and added to the pager when instantiated.
        mPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return object == view;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (position == 0) {
                    container.addView(photoLayout);
                    return photoLayout;
                } else {
                    container.addView(videoLayout);
                    return videoLayout;
                }
            }

        });
        // Switching pages keeps both pages' selections. It updates currentPager, the tab colors,
        // and the all-pick button from the new page's pickState.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int index) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // The new index goes to the activity's changeSlidingMenuTOUCHMODE, as onCreateView
                // does with the starting index.
                currentPosition = index;
                ((AppStartToMainActivity) mContext)
                        .changeSlidingMenuTOUCHMODE(currentPosition);
                if (index == 0) {
                    currentPager = PAGER_IMAGE;
                    photoText.setTextColor(getResources().getColor(
                            R.color.text_blue));
                    videoText.setTextColor(getResources().getColor(
                            R.color.text_gray));
                } else {
                    currentPager = PAGER_VIDEO;
                    videoText.setTextColor(getResources().getColor(
                            R.color.text_blue));
                    photoText.setTextColor(getResources().getColor(
                            R.color.text_gray));
                }

                Boolean flag = pickState.get(currentPager);

                allpick.setText(getString(flag ? R.string.all_no_pick : R.string.all_pick));
                allpick.setBackgroundResource(flag ? R.drawable.shape_with_round_cornor : R.drawable.shape_with_round_cornor_bg_orange);
                allpick.setTextColor(Color.parseColor(flag ? "#00285A" : "#ffffff"));

            }
        });
    }

    /**
     * Looks up header, pager and bottom-bar views from rootView. The two grid pages come from
     * their own layouts, so each grid and placeholder is looked up within its page, since both use
     * the ids gridview and default_img.
     */
    private void initView() {
        moreBtn = (LinearLayout) rootView.findViewById(R.id.moreBtn);
        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        backBtn.setVisibility(View.GONE);
        moreBtn.setVisibility(View.VISIBLE);
        main_title = (TextView) rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.local_album));

        moreBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((AppStartToMainActivity) mContext).showMenuLayout();
            }
        });
        mPager = (ViewPager) rootView.findViewById(R.id.photo_pager);
        photoLayout = View.inflate(mContext, R.layout.photo_gridview, null);
        videoLayout = View.inflate(mContext, R.layout.video_gridview, null);
        photoWall = (GridView) photoLayout.findViewById(R.id.gridview);
        defaultPhoto = (LinearLayout) photoLayout.findViewById(R.id.default_img);
        defaultVideo = (LinearLayout) videoLayout.findViewById(R.id.default_img);
        videoWall = (GridView) videoLayout.findViewById(R.id.gridview);
        // A transparent selector removes the grid's press highlight.
        photoWall.setSelector(new ColorDrawable(0x00000000));
        videoWall.setSelector(new ColorDrawable(0x00000000));

        btmBar = (RelativeLayout) rootView.findViewById(R.id.pbMainExFoot);
        titleOpetarion = (RelativeLayout) rootView
                .findViewById(R.id.top_operation);
        mainHead = (LinearLayout) rootView.findViewById(R.id.pbMainExHead);

        cancel = (TextView) rootView.findViewById(R.id.operation_cancel);
        allpick = (TextView) rootView.findViewById(R.id.operation_allpick);
        downPhotoBtn = (Button) rootView.findViewById(R.id.downPhoto);

        photoText = (TextView) rootView.findViewById(R.id.photo_preview);
        videoText = (TextView) rootView.findViewById(R.id.video_preview);
        selectCount = (TextView) rootView.findViewById(R.id.select_count);
        editToggle = (Button) rootView.findViewById(R.id.editToggle);
    }

    /**
     * Page index last passed to the activity's sliding menu; starts at the photo page.
     */
    int currentPosition = 0;

    /**
     * Routes the share, delete, cancel and select-all buttons by view id.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.downPhoto:
                    shareOnClick();
                    break;
                case R.id.editToggle:
                    editToggleOnClick();
                    break;
                case R.id.operation_cancel:
                    // 取消按钮
                    cancel();
                    break;
                case R.id.operation_allpick:
                    // 全选按钮
                    selectAllOnClick();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Sends all URIs with ACTION_SEND_MULTIPLE and a wildcard type through a chooser titled with
     * the share text; onActivityResult ignores request 111.
     */
    public void shareMsg(String title, ArrayList<Uri> uris) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(intent, title);
        startActivityForResult(chooser, 111);
    }

    /**
     * Only a return from the photo detail screen (222) reloads the album.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                break;
            case 222:
                refreshData(); // rx刷新
                break;
            default:
                break;
        }
    }
}
