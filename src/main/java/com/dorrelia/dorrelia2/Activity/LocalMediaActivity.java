/*
 * Shows the device's local photos and videos on two ViewPager pages, each with a GridView, and
 * lets the user select items to share or delete. refreshData loads one media list on an IO thread,
 * and updateGridView splits it by type into mPhotos and mVideos and builds an adapter for each
 * grid. A tap opens an item in playback mode and toggles its selection in operation mode; a long
 * press enters operation mode. The selection is kept in actList/videoActList (the items) and
 * uiMap/videoUiMap (path to selected flag), with pickState recording per page whether every item
 * is picked. onCreateView must call initView before initEvent and initData, because both use the
 * views initView looks up.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import rx.Observable.OnSubscribe;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The host must be an AppStartToMainActivity, since mContext is cast to that class for the menu,
 * touch mode and display metrics.
 */
public class LocalMediaActivity extends Fragment{

	/**
	 * Static, so it is shared by all instances of this fragment and is replaced each time initView
	 * runs.
	 */
	private static GridView photoWall;

	private static GridView videoWall;

	/**
	 * Page indices double as ViewPager positions and as pickState keys.
	 */
	private static final int PAGER_IMAGE = 0;

	private static final int PAGER_VIDEO = 1;

	/**
	 * Set in onPageSelected; decides which page select-all acts on and which pickState entry
	 * markView updates.
	 */
	private int currentPager = PAGER_IMAGE;

	public static final int MODE_PLAYBACK = 1;

	public static final int MODE_OPERATION = 2;

	/**
	 * In MODE_PLAYBACK a tap opens the item; in MODE_OPERATION a tap toggles its selection.
	 */
	private int pbMode = MODE_PLAYBACK;

	private LinearLayout backBtn;
	
	private LinearLayout moreBtn;

	/**
	 * Holds the current page's pickState value while selectAllOnClick runs; switch2Nor resets it.
	 */
	private boolean selectAllChoose = false;

	/**
	 * Page index to whether every item on that page is selected; drives the select-all label. Both
	 * keys are seeded false in onCreateView because every read unboxes the value, and a missing
	 * key would throw.
	 */
	private Map<Integer, Boolean> pickState = new HashMap<Integer, Boolean>();



	/**
	 * Filled in place by updateGridView and handed to the photo adapter, so changing this list
	 * changes what the grid is built from.
	 */
	private List<LocalMedia> mPhotos = new ArrayList<LocalMedia>();

	private List<LocalMedia> mVideos = new ArrayList<LocalMedia>();

	/**
	 * One listener serves the cancel, select-all, delete and share buttons and dispatches by view
	 * id.
	 */
	private MyOnClickListener mClickListener = new MyOnClickListener();

	private class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			// downPhoto starts sharing and editToggle starts the delete confirmation.
			switch (view.getId()) {
			case R.id.operation_cancel:
				cancel();
				break;
			case R.id.operation_allpick:
				selectAllOnClick();
				break;
			case R.id.editToggle:
				editToggleOnClick();
				break;
			case R.id.downPhoto:
				shareOnClick();
				break;
			default:
				break;
			}
		}

	}


	/**
	 * Path to selected flag for photos; markView leaves a deselected path mapped to false rather
	 * than removing it.
	 */
	private Map<String, Boolean> uiMap;

	private Map<String, Boolean> videoUiMap;

	private RelativeLayout btmBar;

	/**
	 * Photos selected in the order they were picked; also given to the photo adapter. The combined
	 * size with videoActList controls the bottom bar, the count text, sharing and deletion.
	 */
	private List<LocalMedia> actList;

	private List<LocalMedia> videoActList;

	private LinearLayout mainHead;

	private LocalMediaAdapter photoAdapter;

	private LocalMediaAdapter videoAdapter;

	private LinearLayout defaultPhoto;

	private LinearLayout defaultVideo;

	/**
	 * Path of the item most recently toggled by markView.
	 */
	private String fileTag;

	/**
	 * Inflated anew on every onCreateView call.
	 */
	private View rootView;//缓存Fragment view

	/**
	 * Page views built in initView and attached to the pager by its instantiateItem.
	 */
	private View photoLayout;

	private View videoLayout;

	private TextView videoText;

	private TextView photoText;

	private Context mContext;

	private TextView main_title;
	
	private TextView selectCount;

	private Button downPhotoBtn;

	private TextView cancel;

	private TextView allpick;

	private Button editToggle;
	
	private ViewPager mPager;
	
	private RelativeLayout titleOpetarion;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity, used as the context for dialogs, toasts and adapters.
		mContext=this.getActivity();

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.activity_localmedia,null);
		pbMode = MODE_PLAYBACK;

		// initView finds the views, initEvent attaches listeners to them, initData sets up the
		// pager, and refreshData starts the asynchronous load.
		initView();
		initEvent();
		initData();
		refreshData();

		// These run after refreshData is called but before its result arrives, because the result
		// is delivered on the main thread after this method returns. So updateGridView gets the
		// list instances created here.
		pickState.put(PAGER_IMAGE, false);
		pickState.put(PAGER_VIDEO, false);
		uiMap = new HashMap<String, Boolean>();
		videoUiMap = new HashMap<String, Boolean>();
		
		actList = new ArrayList<LocalMedia>();
		videoActList = new ArrayList<LocalMedia>();
		// The view starts in playback layout with the operation header and bottom bar hidden.
		titleOpetarion.setVisibility(View.GONE);
		btmBar.setVisibility(View.GONE);

		((AppStartToMainActivity)mContext).changeSlidingMenuTOUCHMODE(currentPosition);
		return rootView;
	}

	/**
	 * Queries LocalUtil on an IO thread and delivers the list on the main thread. A null list or
	 * an error leaves mPhotos and mVideos as they are and only updates the empty-page
	 * placeholders.
	 */
	private void refreshData() {
		Observable.create(new OnSubscribe<List<LocalMedia>>() {

			@Override
			public void call(Subscriber<? super List<LocalMedia>> subscriber) {
				subscriber.onStart();
				List<LocalMedia> medias = LocalUtil.getPhotoFromLocal(mContext);
				
				subscriber.onNext(medias);

			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<LocalMedia>>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				checkIsNone();
			}

			@Override
			public void onNext(List<LocalMedia> list) {
				// A null result shows the placeholders for whatever the lists already hold, which
				// is nothing on the first load.
				if (list != null) {
				    updateGridView(list);
				} else {
				    checkIsNone();
				}
			}
		});
	}

	/**
	 * Toggles select-all for the current page only. If the page is not fully picked, every item
	 * goes into that page's selection list and map. Otherwise that page's list and map are
	 * cleared. Only the cells returned by getTouchables are redrawn here.
	 */
	private void selectAllOnClick() {
		List<LocalMedia> currentList = null;
		if(currentPager == PAGER_IMAGE)
		{
			currentList = mPhotos;
		}
		else
		{
			currentList = mVideos;
		}
		// Select-all also switches to operation mode, so later taps toggle selection.
		if (pbMode == MODE_PLAYBACK) {
			pbMode = MODE_OPERATION;
		}
		selectAllChoose = pickState.get(currentPager); 
		if (!selectAllChoose) {
			// Clearing before addAll avoids duplicates: with 2 of 5 photos already selected, the
			// list ends with 5 entries, not 7.
			if(currentPager == PAGER_IMAGE && actList != null)
				actList.clear();
			if(currentPager == PAGER_VIDEO && videoActList != null)
				videoActList.clear();
			
			if(currentPager== PAGER_IMAGE)
			{
				actList.addAll(mPhotos);
			}else if (currentPager == PAGER_VIDEO) {
				videoActList.addAll(mVideos);
			}
			
			if(currentPager== PAGER_IMAGE && uiMap!=null)
				uiMap.clear();
			if(currentPager== PAGER_VIDEO && videoUiMap!=null)
				videoUiMap.clear();
			if(currentPager== PAGER_IMAGE)
			{
				for (int ii = 0; ii < mPhotos.size(); ii++) {
					uiMap.put(mPhotos.get(ii).path, true);
				}
			}
			else if(currentPager == PAGER_VIDEO)
			{
				for (int ii = 0; ii < mVideos.size(); ii++) 
					videoUiMap.put(mVideos.get(ii).path, true);
			}
			
			// getTouchables returns the cells currently in the grid's hierarchy; cells that are
			// not attached are not touched here.
			ArrayList<View> visibleView = null;
			if(currentPager==PAGER_IMAGE)
				visibleView = photoWall.getTouchables();
			else if(currentPager == PAGER_VIDEO)
				visibleView = videoWall.getTouchables();
			
			for (int ii = 0; ii < visibleView.size(); ii++) {					
				visibleView.get(ii).findViewById(R.id.edit_icon)
						.setBackgroundResource(R.drawable.image_confirm_new);
				visibleView.get(ii).findViewById(R.id.edit_icon).setVisibility(View.VISIBLE);
				ImageView iv = (ImageView) visibleView.get(ii).findViewById(R.id.photo_pb);
				// A gray multiply filter darkens the thumbnail as the selected marker.
				iv.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			}

			btmBar.setVisibility(View.VISIBLE);
			pickState.put(currentPager, true);
		} else {
			if (selectAllChoose) {
				if(currentPager == PAGER_IMAGE && actList != null)
					actList.clear();
				if(currentPager == PAGER_VIDEO && videoActList != null)
					videoActList.clear();
				

				if(currentPager== PAGER_IMAGE && uiMap!=null)
					uiMap.clear();
				if(currentPager== PAGER_VIDEO && videoUiMap!=null)
					videoUiMap.clear();

				ArrayList<View> visibleView = null;
				if(currentPager==PAGER_IMAGE)
					visibleView = photoWall.getTouchables();
				else if(currentPager == PAGER_VIDEO)
					visibleView = videoWall.getTouchables();
				
				for (int ii = 0; ii < visibleView.size(); ii++) {
					visibleView.get(ii).findViewById(R.id.edit_icon)
							.setVisibility(View.INVISIBLE);
					ImageView iv = (ImageView) visibleView.get(ii).findViewById(R.id.photo_pb);
					iv.clearColorFilter();
					
				}

				// The bar hides only when neither page has a selection; clearing all 5 photos
				// while 2 videos stay selected keeps it visible.
				if(actList.size() + videoActList.size() <= 0){
					btmBar.setVisibility(View.GONE);
				}
				
				pickState.put(currentPager, false);
			}
		}
		// Restyles the select-all button from the new state; the long-press listeners and
		// onPageSelected repeat this pattern.
		Boolean state = pickState.get(currentPager);
		allpick.setText(state?getString(R.string.all_no_pick):getString(R.string.all_pick));
		allpick.setBackgroundResource(state?R.drawable.shape_with_round_cornor:R.drawable.shape_with_round_cornor_bg_orange);
		allpick.setTextColor(state?Color.parseColor("#00285A"):Color.parseColor("#ffffff"));
        String format = getString(actList.size() + videoActList.size() > 1?R.string.duoxiang:R.string.xiang);
		selectCount.setText(getTotalSize());
	}

	/**
	 * Adds up the stored length of every selected item on both pages, formats the sum through
	 * ByteUnit as bytes, and prefixes the item count. Example: photos of 1000 and 3000 bytes plus
	 * a 6000-byte video give "3/" followed by ByteUnit's text for 10000 bytes. Sizes come from
	 * LocalMedia, not from disk.
	 */
	private String getTotalSize() {
		long totalSize = 0;
		for (LocalMedia l : actList) {
	        totalSize += l.length;
	    }
		for (LocalMedia l : videoActList) {
	        totalSize += l.length;
	    }
		ByteUnit bu = new ByteUnit(totalSize,"BYTE");
		String totalSizeStr = bu.parseString();
		return actList.size() + videoActList.size() + "/" + totalSizeStr;
	}

	/**
	 * Does nothing when nothing is selected; otherwise shares if a network is active, else shows
	 * the warning dialog.
	 */
	private void shareOnClick() {
		if (actList.size() + videoActList.size()  > 0){	
			if (checkOnline()) {
				shareAllSelectPhoto();
			} else {
				showNetworkWarn();
			}
		}
		
	}

	/**
	 * The dialog's window attributes are set after show, anchoring it to the bottom at full width
	 * with the decor padding removed.
	 */
	private void showNetworkWarn() {
		final View view = View.inflate(mContext, R.layout.dialog_network, null);
		final Dialog dialog = new Dialog(mContext, R.style.FullScreenDialog);
		dialog.setContentView(view);
		Button btn = (Button) view.findViewById(R.id.dialog_cancel);
		btn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	/**
	 * Online here only means ConnectivityManager reports an active network.
	 */
	private boolean checkOnline() {
		ConnectivityManager conn = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		return info != null;
	}

	/**
	 * Collects file URIs for the selected files that still exist, on both pages, and adds up their
	 * on-disk sizes. Missing files are skipped, and if none exist no chooser is opened.
	 */
	private void shareAllSelectPhoto() {		
		ArrayList<Uri> shareList = new ArrayList<Uri>();
		double size = 0;
		for (LocalMedia l : actList) {
			File f = new File(l.path);
			if (f.exists()) {
				size += f.length();
				shareList.add(Uri.fromFile(f));
			}
		}
		for (LocalMedia l : videoActList) {
			File f = new File(l.path);
			if (f.exists()) {
				size += f.length();
				shareList.add(Uri.fromFile(f));
			}
		}
		// Bytes to MiB: 1048576 + 524288 bytes gives 1.5, which DecimalFormat shows as "1.50".
		size = size / 1024 / 1024;
		DecimalFormat df = new DecimalFormat("0.00");

		// $1$ is the file count, $2$ the size in MiB, and $4$ the singular or plural file word.
		String title = getString(R.string.share)
				.replace("$1$",shareList.size() + "")
				.replace("$2$",df.format(size))
				.replace("$4$", shareList.size() > 1?getString(R.string.files):getString(R.string.file));
		if (shareList.size() > 0) {
			shareMsg(title, shareList);
		}
	}

	/**
	 * This button deletes: with no selection it shows a toast, otherwise it asks for confirmation.
	 */
	private void editToggleOnClick() {
		if (actList.size() + videoActList.size() <= 0) {
			Toast.makeText(this.mContext, R.string.gallery_no_file_selected, Toast.LENGTH_SHORT).show();
		} else {
			showDeleteDialog();
		}
	}

	/**
	 * Fills $1$ with the selected count and $4$ with the file word; confirming dismisses the
	 * dialog, then deletes.
	 */
	private void showDeleteDialog() {
		String what = getString(R.string.gallery_delete_des)
				.replace("$1$",actList.size() + videoActList.size() + "")
				.replace("$4$",actList.size() + videoActList.size() > 1 ? getString(R.string.files):getString(R.string.file));
		BottomDialog dialog = new BottomDialog(this.mContext, BottomDialog.TYPE_MESSAGE);
		BottomDialog.OnConfirmClickListener confirm = new BottomDialog.OnConfirmClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				deleteSelectFile();
			}
		};
		String title = getString(R.string.dialog_deleting);
		dialog.setMsgData(title, what, confirm);
		dialog.show();
	}

	/**
	 * Delete files
	 */
	private void deleteSelectFile() {
		// Copies are taken so the background loop and onCompleted work on exactly the items
		// selected at confirmation, even if the live lists change meanwhile.
		final List<LocalMedia> delPhotos = new ArrayList<LocalMedia>(actList);
		final List<LocalMedia> delVideos = new ArrayList<LocalMedia>(videoActList);
		Observable.create(new OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				subscriber.onStart();
				// Deletion is padded to at least 600 ms so the progress dialog stays up: a 150 ms
				// deletion sleeps 450 ms more, and a 700 ms one does not sleep.
				long start = System.currentTimeMillis();
				for (LocalMedia l : delPhotos) {
					File f = new File(l.path);
					if (f.exists()) f.delete();
				}
				for (LocalMedia l : delVideos) {
					File f = new File(l.path);
					if (f.exists()) f.delete();
				}
				long end = System.currentTimeMillis();
				long time = end - start;
				if (time < 600) {
					try {
						Thread.sleep(600 - time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Only completion is signalled, so the subscriber's onNext is never reached.
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {

			// Runs when subscribe is called, on the main thread here, so the progress dialog
			// appears before the background work starts.
			@Override
			public void onStart() {
				DialogUtils.showProgressWindowsDailog(mContext);
			}

			// The lists are trimmed here on the main thread. refreshData then rebuilds them from
			// storage.
			@Override
			public void onCompleted() {
				mPhotos.removeAll(delPhotos);
				actList.clear();
				mVideos.removeAll(delVideos);
				videoActList.clear();
				photoAdapter.notifyDataSetChanged();
				videoAdapter.notifyDataSetChanged();
				DialogUtils.closeProgressWindowsDialog();
				// switch2Nor below rewrites this text through cancelMarkView with a zero count.
				selectCount.setText("");
				switch2Nor();
				checkIsNone();
				refreshData();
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
	 * Each page independently shows its placeholder instead of its grid when its list is empty.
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
	 * Cancel choice mode
	 */
	public void cancel() {
		// Public way to leave selection mode.
		switch2Nor();
	}

	/**
	 * Returns to playback mode: clears both pages' selections and pickState entries, hides the
	 * operation header and bottom bar, shows the main header and hides the size labels.
	 * cancelMarkView must run first because it needs the selected paths to find the marked cells.
	 */
	private void switch2Nor() {
		pbMode = MODE_PLAYBACK;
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
	 * Finds each selected item's thumbnail with findViewWithTag(path), so thumbnails are expected
	 * to be tagged with their path. Items whose cells are not attached return null and are
	 * skipped. The thumbnail's parent is the cell that holds edit_icon.
	 */
	private void cancelMarkView() {
		for (int i = 0; i < actList.size(); i++) {
			String selectFileHandle = actList.get(i).path;
			ImageView selectImageView = (ImageView) photoWall.findViewWithTag(selectFileHandle);
			if (selectImageView == null) continue;
			View selectView = (View) selectImageView.getParent();
			if (selectView == null) continue;
			selectImageView.clearColorFilter();
			selectView.findViewById(R.id.edit_icon).setVisibility(View.GONE);
		}
		actList.clear();
		uiMap.clear();
		for (int i = 0; i < videoActList.size(); i++) {
			String selectFileHandle = videoActList.get(i).path;
			ImageView selectImageView = (ImageView) videoWall.findViewWithTag(selectFileHandle);
			if (selectImageView == null) continue;
			View selectView = (View) selectImageView.getParent();
			if (selectView == null) continue;
			selectImageView.clearColorFilter();
			selectView.findViewById(R.id.edit_icon).setVisibility(View.GONE);
		}
		videoActList.clear();
		videoUiMap.clear();
		String format = getString(actList.size() + videoActList.size() > 1?R.string.duoxiang:R.string.xiang);
		// After the clears this shows a count of 0.
		selectCount.setText(getTotalSize());
	}

	/**
	 * Last page index from onPageSelected; onCreateView reports it to the host again.
	 */
	int currentPosition =0;
	/**
	 * The tab labels switch pages, and each grid gets separate tap and long-press listeners.
	 */
	private void initEvent() {
		photoText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mPager.setCurrentItem(PAGER_IMAGE);
			}
		});
		
		videoText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mPager.setCurrentItem(PAGER_VIDEO);
			}
		});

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
	 * The buttons are disabled first and enabled again only in the operation branch, after a
	 * toggle.
	 */
	private OnItemClickListener photoItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			enableButtom(false);
			if (pbMode == MODE_PLAYBACK) {
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putInt("curIdx", position);
				// The photo list travels through the GlobalApp singleton, so only the index goes
				// in the intent bundle.
				GlobalApp.getInstance().setPhotoList(mPhotos);
				intent.putExtras(data);
				intent.setClass(LocalMediaActivity.this.mContext, LocalPhotoActivity.class);
				// Started from the fragment with request code PHOTO_PLAYBACK_REQUEST.
				startActivityForResult(intent, PHOTO_PLAYBACK_REQUEST);
			} else {
				markView(view, position, 1);
				String format = getString(actList.size() + videoActList.size() > 1?R.string.duoxiang:R.string.xiang);
				selectCount.setText(getTotalSize());
				enableButtom(true);
			}
		}

	};

	/**
	 * A long press enters operation mode if needed, then toggles the pressed item, so a long press
	 * on an already selected item in operation mode deselects it. Returning true consumes the
	 * event.
	 */
	private OnItemLongClickListener photoOnItemLongClickListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			
	        
			enableButtom(true);
			if (pbMode == MODE_PLAYBACK) {
				pbMode = MODE_OPERATION;
				
				titleOpetarion.setVisibility(View.VISIBLE);
				Boolean state = pickState.get(currentPager); 
				allpick.setText(state?getString(R.string.all_no_pick):getString(R.string.all_pick));
				allpick.setBackgroundResource(state?R.drawable.shape_with_round_cornor:R.drawable.shape_with_round_cornor_bg_orange);
				allpick.setTextColor(state?Color.parseColor("#00285A"):Color.parseColor("#ffffff"));
				
				mainHead.setVisibility(View.GONE);
				showOrHideFileSize(true);
			}
			markView(view, position, 1);
			String format = getString(actList.size() + videoActList.size() > 1?R.string.duoxiang:R.string.xiang);
			selectCount.setText(getTotalSize());
			return true;
		}
	};

	private OnItemClickListener videoOnClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)   {
			enableButtom(false);
			if (pbMode == MODE_PLAYBACK) {
				File f = new File(mVideos.get(position).path);
				Uri uri = Uri.fromFile(f);
				Intent intent = new Intent (Intent.ACTION_VIEW); 
				intent.setDataAndType(uri, "video/*"); 

				LocalMediaActivity.this.startActivity(intent);
			} else {
				markView(view, position, 2);
				String format = getString(actList.size() + videoActList.size() > 1?R.string.duoxiang:R.string.xiang);
				selectCount.setText(getTotalSize());
				enableButtom(true);
			}
		}
	};

	private OnItemLongClickListener videoLongClickListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			enableButtom(true);
			if (pbMode == MODE_PLAYBACK) {
				pbMode = MODE_OPERATION;
				
				titleOpetarion.setVisibility(View.VISIBLE);
				Boolean state = pickState.get(currentPager); 
				allpick.setText(state?getString(R.string.all_no_pick):getString(R.string.all_pick));
				allpick.setBackgroundResource(state?R.drawable.shape_with_round_cornor:R.drawable.shape_with_round_cornor_bg_orange);
				allpick.setTextColor(state?Color.parseColor("#00285A"):Color.parseColor("#ffffff"));
				
				mainHead.setVisibility(View.GONE);
				showOrHideFileSize(true);
			}
			markView(view, position, 2);
			String format = getString(actList.size() + videoActList.size() > 1?R.string.duoxiang:R.string.xiang);
			selectCount.setText(getTotalSize());
			return true;
		}
	};

	/**
	 * The share and delete buttons are always enabled or disabled together.
	 */
	private void enableButtom(boolean bool) {
		downPhotoBtn.setEnabled(bool);
		editToggle.setEnabled(bool);
	}

	private static final int PHOTO_PLAYBACK_REQUEST = 222;

	/**
	 * Sets the size label on the attached cells of both grids and passes the same flag to both
	 * adapters.
	 */
	private void showOrHideFileSize(boolean isShow) {
		ArrayList<View> visibleView = photoWall.getTouchables();
		for (int ii = 0; ii < visibleView.size(); ii++) {					
			visibleView.get(ii).findViewById(R.id.size_content).setVisibility(isShow?View.VISIBLE:View.GONE);
		}
		visibleView = videoWall.getTouchables();
		for (int ii = 0; ii < visibleView.size(); ii++) {					
			visibleView.get(ii).findViewById(R.id.size_content).setVisibility(isShow?View.VISIBLE:View.GONE);
		}
		photoAdapter.setIsShow(isShow);
		videoAdapter.setIsShow(isShow);
	}

	/**
	 * type 1 means the photo page and 2 the video page. An item counts as selected only when its
	 * map entry is true. Deselecting clears its marker, removes it from the list, sets the flag to
	 * false and resets select-all. Selecting marks it, adds it, and sets select-all when the
	 * page's selection reaches the page size.
	 */
	private void markView(View v, int idx, int type) {
		if(type == 1)
			fileTag = mPhotos.get(idx).path;
		else
			fileTag = mVideos.get(idx).path;
		// Checking containsKey first means a path that is not in the map counts as unselected,
		// instead of unboxing a null.
		boolean b= (type == 1 ? uiMap : videoUiMap).containsKey(fileTag);
		Log.i("TAGHEHE", "B="+b + "---"+(type == 1 ? uiMap : videoUiMap).get(fileTag));
		if (b && 
				(type == 1 ? uiMap : videoUiMap).get(fileTag)) {
			v.findViewById(R.id.edit_icon).setVisibility(View.INVISIBLE);
			ImageView iv = (ImageView) v.findViewById(R.id.photo_pb);
			iv.clearColorFilter();
			if(type == 1)
				actList.remove(mPhotos.get(idx));
			else
				videoActList.remove(mVideos.get(idx));
			(type == 1 ? uiMap : videoUiMap).remove(fileTag);
			(type == 1 ? uiMap : videoUiMap).put(fileTag, false);
			pickState.put(currentPager, false);
			allpick.setText(getString(R.string.all_pick));
			allpick.setBackgroundResource(R.drawable.shape_with_round_cornor_bg_orange);
			allpick.setTextColor(Color.parseColor("#ffffff"));
			if (actList.size() + videoActList.size() <= 0) {
				btmBar.setVisibility(View.GONE);
			}
		} else {
			btmBar.setVisibility(View.VISIBLE);
				v.findViewById(R.id.edit_icon).setBackgroundResource(R.drawable.image_confirm_new);
				v.findViewById(R.id.edit_icon).setVisibility(View.VISIBLE);
			ImageView iv = (ImageView) v.findViewById(R.id.photo_pb);
			iv.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			if(type == 1)
				actList.add(mPhotos.get(idx));
			else
				videoActList.add(mVideos.get(idx));
			(type == 1 ? uiMap : videoUiMap).put(fileTag, true);
			// With 4 photos and 3 selected, selecting the 4th makes 4 == 4, so the button switches
			// to its all-picked style.
			if((type == 1 ? actList : videoActList).size() == (type == 1 ? mPhotos : mVideos).size()){
				pickState.put(currentPager, true);
				allpick.setText(getString(R.string.all_no_pick));
				allpick.setBackgroundResource(R.drawable.shape_with_round_cornor);
				allpick.setTextColor(Color.parseColor("#00285A"));

			}
		}
	}

	/**
	 * Called from refreshData's onNext. Rebuilds mPhotos and mVideos in place, dropping items of
	 * any other type, then creates new adapters with the screen width, the selection lists and the
	 * placeholder drawables.
	 */
	private void updateGridView(List<LocalMedia> list) {
		mPhotos.clear();
		mVideos.clear();
		for (LocalMedia m : list) {
			if (m.type == LocalMedia.PHOTO) {
				mPhotos.add(m);
			} else if (m.type == LocalMedia.VIDEO) {
				mVideos.add(m);
			}
		}
		// Screen width in pixels from the host's default display, passed to both adapters.
		DisplayMetrics dm = new DisplayMetrics();
		((AppStartToMainActivity) this.mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		photoAdapter = new LocalMediaAdapter(this.mContext, mPhotos, width, actList, R.drawable.default_image);
		videoAdapter = new LocalMediaAdapter(this.mContext, mVideos, width, videoActList, R.drawable.default_video);
		photoWall.setAdapter(photoAdapter);
		videoWall.setAdapter(videoAdapter);
		checkIsNone();
	}


	private void initData() {
		// Two fixed pages; instantiateItem attaches the prebuilt layout and returns the view
		// itself as the key, which isViewFromObject compares by identity.
		mPager.setAdapter(new PagerAdapter() {//PagerAdapter的作用，将图片添加到viewPager中去。

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg1 == arg0;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                View view ;
                // Any position other than PAGER_IMAGE gets the video layout.
                if(position ==PAGER_IMAGE )
                {
                	container.addView(photoLayout);
                	view = photoLayout;
                }
                else 
                {
                	container.addView(videoLayout);
                	view = videoLayout;
                }
                return view;
            }

        });
	
		// Selections on the other page are kept; only the tab colours and the select-all style
		// follow the selected page.
		mPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				((AppStartToMainActivity) mContext).changeSlidingMenuTOUCHMODE(position);
				
				if(position == PAGER_IMAGE)
				{
					currentPager = PAGER_IMAGE;
					photoText.setTextColor(getResources().getColor(R.color.text_blue));
					videoText.setTextColor(getResources().getColor(R.color.text_gray));
				}
				else
				{
					currentPager = PAGER_VIDEO;
					videoText.setTextColor(getResources().getColor(R.color.text_blue));
					photoText.setTextColor(getResources().getColor(R.color.text_gray));
				}
				Boolean state = pickState.get(currentPager); 
				allpick.setText(state?getString(R.string.all_no_pick):getString(R.string.all_pick));
				allpick.setBackgroundResource(state?R.drawable.shape_with_round_cornor:R.drawable.shape_with_round_cornor_bg_orange);
				allpick.setTextColor(state?Color.parseColor("#00285A"):Color.parseColor("#ffffff"));
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	/**
	 * Both page layouts use the ids gridview and default_img, so each lookup is scoped to its own
	 * layout to keep them apart.
	 */
	private void initView() {
		moreBtn=(LinearLayout)rootView.findViewById(R.id.moreBtn);
		backBtn=(LinearLayout)rootView.findViewById(R.id.backBtn);
		// The back button is hidden and the more button opens the host's menu.
		backBtn.setVisibility(View.GONE);
		moreBtn.setVisibility(View.VISIBLE);
		main_title=((TextView)rootView.findViewById(R.id.main_title));
		main_title.setText(getString(R.string.local_album));
		
		moreBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((AppStartToMainActivity)mContext).showMenuLayout();
			}
		});
		
		mPager = (ViewPager) rootView.findViewById(R.id.photo_pager);
		
		
		photoLayout = View.inflate(mContext, R.layout.photo_gridview, null);
		videoLayout = View.inflate(mContext, R.layout.video_gridview, null);
		photoWall = (GridView) photoLayout.findViewById(R.id.gridview);
		defaultPhoto = (LinearLayout) photoLayout.findViewById(R.id.default_img);
		defaultVideo = (LinearLayout) videoLayout.findViewById(R.id.default_img);
		videoWall = (GridView) videoLayout.findViewById(R.id.gridview);
		photoWall.setSelector(new ColorDrawable(Color.TRANSPARENT));
		videoWall.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		btmBar = (RelativeLayout) rootView.findViewById(R.id.pbMainExFoot);

		titleOpetarion = (RelativeLayout) rootView.findViewById(R.id.top_operation);
		mainHead = (LinearLayout) rootView.findViewById(R.id.pbMainExHead);
		cancel = (TextView) rootView.findViewById(R.id.operation_cancel);
		allpick = (TextView) rootView.findViewById(R.id.operation_allpick);
		downPhotoBtn = (Button) rootView.findViewById(R.id.downPhoto);
		
		
		photoText = (TextView) rootView.findViewById(R.id.photo_preview);
		videoText = (TextView) rootView.findViewById(R.id.video_preview);
		selectCount = (TextView) rootView.findViewById(R.id.select_count);
		editToggle = (Button) rootView.findViewById(R.id.editToggle);
		
	}

	
	public void shareMsg(String activityTitle, ArrayList<Uri> shareList) {
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("*/*");
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareList);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivityForResult(Intent.createChooser(intent, activityTitle), 111);
	}

}
