/*
 * Shows a step-by-step connection course for one product in a ViewPager, with a row of product
 * items that switch which course is shown. The product key currentPro is read from the host
 * activity's home page fragment when the view is built, then changed by item clicks. Each change
 * rebuilds the pager adapter through InitPage and moves the visible marker image through
 * updateTabStatus. The next button advances one page at a time and, on the final page, resets the
 * course and asks the host activity to switch pages. The host must be an AppStartToMainActivity,
 * since every call back to it casts mContext to that type.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.ConnectionCourseAdapter;

/**
 * Acts as its own click listener; onClick tells the product rows apart by view id.
 */
public class CourseFragment extends Fragment implements View.OnClickListener{

	/**
	 * Host activity captured in onCreate. It is cast to AppStartToMainActivity for menu and page
	 * switching, and passed to the course adapter.
	 */
	private Context mContext;

	/**
	 * Clickable product rows; each is wired to onClick, which maps its id to a product key.
	 */
	private LinearLayout item_dorrelia4, item_split2s, item_dorrelia3s, item_rcscope, item_rc2as, item_split,
			item_dorrelia3, item_dorrelia2,item_runcamscl, item_rcsc4k, item_rc24k;

	private LinearLayout item_helmet, item_helmetcam4k, item_rcsc2, item_sc024k, item_scplus, item_dorrelia6, item_scse;

	private LinearLayout moreBtn,backBtn;

	private Button nextBtn;

	private ViewPager viewpager;

	private View rootView;

	/**
	 * Per-product marker images; currentTabImg holds the one now visible, and updateTabStatus
	 * swaps it when the product changes.
	 */
	private ImageView currentTabImg,tab_dorrelia3,tab_rc2as,tab_dorrelia3s,tab_split2s, tab_split,tab_dorrelia2,tab_rc24k,
			tab_runcamscl, tab_dorrelia4,tab_rcscope,tab_rcsc4k,tab_helmet, tab_helmetcam4k, tab_rcsc2,tab_sc024k,
			tab_scplus,tab_dorrelia6,tab_scse;

	private TextView main_title;

	/**
	 * Key of the product whose course is shown. It drives the image and message choice in InitPage
	 * and the page count used by the next button; initView replaces this default with the home
	 * page fragment's value.
	 */
	private String currentPro = "DORRELIA2";

	/**
	 * Last page index reported by onPageSelected, passed to the activity so it can set the sliding
	 * menu's touch mode.
	 */
	int currentPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored here so onCreateView and the click handlers can reach the activity; onCreateView
		// depends on this having run first.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; initView looks up every child from this root, so it must be
		// assigned before initView runs.
		rootView = inflater.inflate(R.layout.activity_course, null);
		// initView ends by building the first course; the activity is then told the course sits on
		// page currentPosition, which is 0 on a fresh fragment.
		initView();
		((AppStartToMainActivity) mContext).changeSlidingMenuTOUCHMODE(currentPosition);
		return rootView;
	}

	/**
	 * Binds all views and listeners, restores the selected product from the home page fragment,
	 * shows its marker and builds its pager. The lookups must come before the listener setup and
	 * before the final InitPage call.
	 */
	private void initView(){
		moreBtn = (LinearLayout) rootView.findViewById(R.id.moreBtn);
		backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
		// Only the menu button is shown in the header on this screen.
		backBtn.setVisibility(View.GONE);
		moreBtn.setVisibility(View.VISIBLE);
		
		main_title = (TextView) rootView.findViewById(R.id.main_title);
		main_title.setText(getString(R.string.connect_course));
		
		nextBtn = (Button) rootView.findViewById(R.id.next_btn);

		item_dorrelia4 = (LinearLayout) rootView.findViewById(R.id.item_dorrelia4);
		item_split2s = (LinearLayout) rootView.findViewById(R.id.item_split2s);
		item_dorrelia3s = (LinearLayout) rootView.findViewById(R.id.item_dorrelia3s);
		item_rcscope = (LinearLayout) rootView.findViewById(R.id.item_rcscope);
		item_rc2as = (LinearLayout) rootView.findViewById(R.id.item_rc2as);
		item_split = (LinearLayout) rootView.findViewById(R.id.item_split);
		item_dorrelia3 = (LinearLayout) rootView.findViewById(R.id.item_dorrelia3);
		item_dorrelia2 = (LinearLayout) rootView.findViewById(R.id.item_dorrelia2);
		item_runcamscl = (LinearLayout) rootView.findViewById(R.id.item_runcamscl);
		item_rcsc4k = (LinearLayout) rootView.findViewById(R.id.item_rcsc4k);
		item_rc24k = (LinearLayout) rootView.findViewById(R.id.item_rc24k);

		//helmet
		item_helmet = (LinearLayout) rootView.findViewById(R.id.item_helmet);
		item_rcsc2 = (LinearLayout) rootView.findViewById(R.id.item_rcsc2);
		item_sc024k = (LinearLayout) rootView.findViewById(R.id.item_sc024k);
		item_scplus = (LinearLayout) rootView.findViewById(R.id.item_scplus);
		item_dorrelia6 = (LinearLayout) rootView.findViewById(R.id.item_dorrelia6);
		item_scse = (LinearLayout) rootView.findViewById(R.id.item_scse);
		item_helmetcam4k = (LinearLayout) rootView.findViewById(R.id.item_helmetcam4k);

		item_dorrelia4.setOnClickListener(this);
		item_split2s.setOnClickListener(this);
		item_dorrelia3s.setOnClickListener(this);
		item_rcscope.setOnClickListener(this);
		item_rc2as.setOnClickListener(this);
		item_split.setOnClickListener(this);
		item_dorrelia3.setOnClickListener(this);
		item_dorrelia2.setOnClickListener(this);
		item_runcamscl.setOnClickListener(this);
		item_rcsc4k.setOnClickListener(this);
		item_rc24k.setOnClickListener(this);

		item_helmet.setOnClickListener(this);
		item_rcsc2.setOnClickListener(this);
		item_sc024k.setOnClickListener(this);
		item_scplus.setOnClickListener(this);
		item_dorrelia6.setOnClickListener(this);
		item_scse.setOnClickListener(this);
		item_helmetcam4k.setOnClickListener(this);

		viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);

		tab_dorrelia4 = (ImageView) rootView.findViewById(R.id.tab_dorrelia4);
		tab_split2s = (ImageView) rootView.findViewById(R.id.tab_split2s);
		tab_dorrelia3s = (ImageView) rootView.findViewById(R.id.tab_dorrelia3s);
		tab_rcscope = (ImageView) rootView.findViewById(R.id.tab_rcscope);
		tab_rc2as = (ImageView) rootView.findViewById(R.id.tab_rc2as);
		tab_split = (ImageView) rootView.findViewById(R.id.tab_split);
		tab_dorrelia3 = (ImageView) rootView.findViewById(R.id.tab_dorrelia3);
		tab_dorrelia2 = (ImageView) rootView.findViewById(R.id.tab_dorrelia2);
		tab_runcamscl = (ImageView) rootView.findViewById(R.id.tab_runcamscl);
		tab_rc24k = (ImageView) rootView.findViewById(R.id.tab_rc24k);

		tab_helmet = (ImageView) rootView.findViewById(R.id.tab_helmet);
		tab_rcsc4k = (ImageView) rootView.findViewById(R.id.tab_rcsc4k);
		tab_sc024k = (ImageView) rootView.findViewById(R.id.tab_sc024k);
		tab_rcsc2 = (ImageView) rootView.findViewById(R.id.tab_rcsc2);
		tab_scplus = (ImageView) rootView.findViewById(R.id.tab_scplus);
		tab_dorrelia6 = (ImageView) rootView.findViewById(R.id.tab_dorrelia6);
		tab_scse = (ImageView) rootView.findViewById(R.id.tab_scse);
		tab_helmetcam4k = (ImageView) rootView.findViewById(R.id.tab_helmetcam4k);

		// The menu button opens the activity's menu layout.
		moreBtn.setOnClickListener(v-> ((AppStartToMainActivity) mContext).showMenuLayout());

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Recorded so the activity's touch mode follows the page the user is on.
				currentPosition = position;
				((AppStartToMainActivity) mContext).changeSlidingMenuTOUCHMODE(currentPosition);

				// On the last page of the course the button reads "complete".
				if (position == viewpager.getAdapter().getCount() - 1) {
					nextBtn.setText(R.string.complete);
				}else{
					nextBtn.setText(R.string.next);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		});
		
		nextBtn.setOnClickListener(v-> {
			// Worked example: for DORRELIA3 on page index 1, 1 + 1 = 2 is not 3, so the pager
			// moves to index 2; on index 2, 2 + 1 = 3 ends the course. For HELMET, index 1 already
			// gives 2 and ends it. The product list below must match the two-entry branches in
			// InitPage.
			int pageNum = 3;
			//these products have only two pages
			if (currentPro.equals("HELMET") || currentPro.equals("SC024K") || currentPro.equals("RCSC2") || currentPro.equals("HCAM4K") || currentPro.equals("SCPLUS")){
				pageNum = 2;
			}
			if (viewpager.getCurrentItem()+1 == pageNum) {
				// Rebuilding returns the pager to the first page of the same product. Only then is
				// the activity asked to show its page 1 and the menu's touch mode set to 1.
				InitPage();
				((AppStartToMainActivity)mContext).switchItemPageView(1);
				((AppStartToMainActivity)mContext).menu.setTouchModeAbove(1);
			}else{
				viewpager.setCurrentItem(viewpager.getCurrentItem()+1,true);
			}
        });

		//init current select tab status
		currentPro = ((AppStartToMainActivity) mContext).mHomePageFragment.currentProduct;
		// Picks the marker for the stored product key. A key matching none leaves currentTabImg
		// null, so no marker is shown here, and InitPage then falls back to the HCAM4K course.
		if (currentPro.equals("DORRELIA3")) {
			currentTabImg = tab_dorrelia3;
		}else if (currentPro.equals("RCSPLIT")) {
			currentTabImg = tab_split;
		}else if (currentPro.equals("DORRELIA2")) {
			currentTabImg = tab_dorrelia2;
		}else if (currentPro.equals("DORRELIA3S")) {
			currentTabImg = tab_dorrelia3s;
		}else if (currentPro.equals("RC2AS")) {
			currentTabImg = tab_rc2as;
		}else if (currentPro.equals("RCSCOPECAM")) {
			currentTabImg = tab_rcscope;
		}else if (currentPro.equals("SPLIT2S")) {
			currentTabImg = tab_split2s;
		}else if (currentPro.equals("DORRELIA4")) {
			currentTabImg = tab_dorrelia4;
		}else if (currentPro.equals("RUNCAMSCL")) {
			currentTabImg = tab_runcamscl;
		}else if (currentPro.equals("DORRELIA4K")) {
			currentTabImg = tab_rc24k;
		}else if (currentPro.equals("HELMET")) {
			currentTabImg = tab_helmet;
		}else if (currentPro.equals("RCSC4K")) {
			currentTabImg = tab_rcsc4k;
		}else if (currentPro.equals("SC024K")) {
			currentTabImg = tab_sc024k;
		}else if (currentPro.equals("RCSC2")) {
			currentTabImg = tab_rcsc2;
		}else if (currentPro.equals("SCPLUS")) {
			currentTabImg = tab_scplus;
		}else if (currentPro.equals("DORRELIA6")) {
			currentTabImg = tab_dorrelia6;
		}else if (currentPro.equals("SCSE")) {
			currentTabImg = tab_scse;
		} else if (currentPro.equals("HCAM4K")) {
			currentTabImg = tab_helmetcam4k;
		}

		// Once a marker is found, the helmetcam4k marker is hidden unless HCAM4K is current, the
		// same rule updateTabStatus keeps on later changes.
		if (currentTabImg != null) {
			currentTabImg.setVisibility(View.VISIBLE);
			if (!currentPro.equals("HCAM4K")) {
				tab_helmetcam4k.setVisibility(View.GONE);
			}
		}

		// Builds the pager for the product chosen above; currentPro must already hold its final
		// value.
		InitPage();
	}

	/**
	 * 初始化pager
	 */
	@SuppressWarnings("deprecation")
	public void InitPage() {

		// Each branch must give images and messages the same length. That length is the page
		// count the next button relies on.
		int[] images = null;
		String[] messages = null;

		// Chooses the drawables and texts for currentPro, then installs a fresh
		// ConnectionCourseAdapter starting on the first page. Three-page courses end with
		// course_msg3. The two-page helmet family (HELMET, HCAM4K, SC024K, RCSC2, SCPLUS) also
		// ends with course_msg3, paired with the shared rchelmet image.
		if (currentPro.equals("DORRELIA3")) {
			images = new int[]{
					R.drawable.rc3_course_img1,
					R.drawable.rc3_course_img2,
					R.drawable.rc3_course_img3_en};
			messages = new String[]{
					getString(R.string.course_msg1),
					getString(R.string.course_msg2),
					getString(R.string.course_msg3)};
		}else if (currentPro.equals("RCSPLIT")) {
			images = new int[]{
					R.drawable.rcsplit_course_img1,
					R.drawable.rcsplit_course_img2,
					R.drawable.rcsplit_course_img3_en};
			messages = new String[]{
					getString(R.string.course_rcsplit_msg1),
					getString(R.string.course_rcsplit_msg2),
					getString(R.string.course_msg3)};
		}else if (currentPro.equals("SPLIT2S")) {
			images = new int[]{
					R.drawable.rcsplit2s_course_img1,
					R.drawable.rcsplit2s_course_img2,
					R.drawable.rcsplit2s_course_img3_en};
			messages = new String[]{
					getString(R.string.course_rcsplit_msg1),
					getString(R.string.course_rcsplit_msg2),
					getString(R.string.course_msg3)};
		}else if (currentPro.equals("RC2AS")) {
			images = new int[]{
					R.drawable.rc2as_course_img1,
					R.drawable.rc2as_course_img2,
					R.drawable.rc2as_course_img3_en};
			messages = new String[]{getString(R.string.course_msg1), getString(R.string.course_msg2), getString(R.string.course_msg3)};
		}else if (currentPro.equals("RCSCOPECAM")) {
			images = new int[]{R.drawable.rcscope_course_img1, R.drawable.rcscope_course_img2, R.drawable.rcscope_course_img3_en};
			messages = new String[]{getString(R.string.course_msg1), getString(R.string.course_msg2), getString(R.string.course_msg3)};
		}else if (currentPro.equals("DORRELIA3S")) {
			images = new int[]{R.drawable.rc3s_course_img1, R.drawable.rc3s_course_img2, R.drawable.rc3s_course_img3_en};
			messages = new String[]{getString(R.string.course_msg1), getString(R.string.course_msg2), getString(R.string.course_msg3)};
		}else if (currentPro.equals("DORRELIA4")) {
			images = new int[]{R.drawable.rc4as_course_img1, R.drawable.rc4as_course_img2, R.drawable.rc4as_course_img3_en};
			messages = new String[]{getString(R.string.course_msg1), getString(R.string.course_msg2), getString(R.string.course_msg3)};
		}else if (currentPro.equals("RUNCAMSCL")) {
			images = new int[]{R.drawable.rcscl_course_img1, R.drawable.rcscl_course_img2, R.drawable.rcscl_course_img3_en};
			messages = new String[]{getString(R.string.course_msg1), getString(R.string.course_msg2), getString(R.string.course_msg3)};
			
		}else if (currentPro.equals("DORRELIA4K")) {
			images = new int[]{R.drawable.rc24k_course_img1, R.drawable.rc24k_course_img2, R.drawable.rc24k_course_img3_en};
			messages = new String[]{getString(R.string.course_msg1), getString(R.string.course_msg2), getString(R.string.course_msg3)};
		}else if (currentPro.equals("SCSE")) {
			// SCSE differs from the generic three-page texts only in its second message,
			// course_msg22, and reuses the rc24k third image.
			images = new int[]{R.drawable.scse_course_img1, R.drawable.scse_course_img2, R.drawable.rc24k_course_img3_en};
			messages = new String[]{getString(R.string.course_msg1), getString(R.string.course_msg22), getString(R.string.course_msg3)};
			
		}else if (currentPro.equals("DORRELIA2")) {
			// DORRELIA2, like SCSE, borrows the rc24k third image.
			images = new int[]{R.drawable.rc2_course_img1, R.drawable.rc2_course_img2, R.drawable.rc24k_course_img3_en};
			messages = new String[]{getString(R.string.course_msg1), getString(R.string.course_msg2), getString(R.string.course_msg3)};
			
		}else if (currentPro.equals("RCSC4K")) {
			images = new int[]{
					R.drawable.rcsc4k_course_img1,
					R.drawable.rcsc4k_course_img2,
					R.drawable.rcsc4k_course_img3_en};
			messages = new String[]{getString(R.string.course_msg1), getString(R.string.course_msg2), getString(R.string.course_msg3)};
			
		}else if (currentPro.equals("DORRELIA6")) {
			// DORRELIA6 borrows the rcsc4k third image.
			images = new int[]{
					R.drawable.rc6_course_img1,
					R.drawable.rc6_course_img2,
					R.drawable.rcsc4k_course_img3_en};
			messages = new String[]{getString(R.string.course_msg1), getString(R.string.course_msg2), getString(R.string.course_msg3)};
		} else if (currentPro.equals("HELMET")) {
			// HELMET and HCAM4K build identical arrays; only the key passed to the adapter
			// differs.
			images = new int[]{R.drawable.rcsc4k_course_img1, R.drawable.rchelmet_course_img2_en};
			messages = new String[]{getString(R.string.course_helmet_step1_content_string), getString(R.string.course_msg3)};

		} else if (currentPro.equals("HCAM4K")) {
			images = new int[]{R.drawable.rcsc4k_course_img1, R.drawable.rchelmet_course_img2_en};
			messages = new String[]{getString(R.string.course_helmet_step1_content_string), getString(R.string.course_msg3)};

		} else if (currentPro.equals("SC024K")) {
			images = new int[]{R.drawable.sc204k_course_img1, R.drawable.rchelmet_course_img2_en};
			messages = new String[]{getString(R.string.course_msg1), getString(R.string.course_msg3)};

		} else if (currentPro.equals("RCSC2")) {
			images = new int[]{R.drawable.rcsc2_course_img1, R.drawable.rchelmet_course_img2_en};
			messages = new String[]{getString(R.string.course_msg1), getString(R.string.course_msg3)};

		} else if (currentPro.equals("SCPLUS")) {
			images = new int[]{R.drawable.scplus_course_img1, R.drawable.rchelmet_course_img2_en};
			messages = new String[]{getString(R.string.course_msg1), getString(R.string.course_msg3)};

		}else{
			// Any unmatched key becomes HCAM4K, so the next button's two-page rule agrees with the
			// two-entry arrays built here.
			currentPro = "HCAM4K";
			images = new int[]{R.drawable.rcsc4k_course_img1, R.drawable.rchelmet_course_img2_en};
			messages = new String[]{getString(R.string.course_helmet_step1_content_string), getString(R.string.course_msg3)};
		}

		viewpager.setCurrentItem(0);
		viewpager.setOffscreenPageLimit(0);

		// The product key is passed along with the two arrays. Each call builds a new adapter, so
		// clicking the row that is already selected rebuilds the same course from its first page.
		ConnectionCourseAdapter adapter = new ConnectionCourseAdapter(mContext,images,messages,currentPro);
		viewpager.setAdapter(adapter);
	}//InitPage
	
	/**
	 * 更新选中的tab status
	 */
	private void updateTabStatus(ImageView imageView) {
		// Hides the previous marker, keeps the helmetcam4k marker hidden, and shows the one passed
		// in, which then becomes currentTabImg. If initView found no match, currentTabImg is null,
		// and the helmetcam4k marker is the only one hidden before the new one appears.
		if (currentTabImg != null) {
			currentTabImg.setVisibility(View.GONE);
		}
		if (currentTabImg != tab_helmetcam4k) {//hide the helmetcam4k tab unless it is the current one
			tab_helmetcam4k.setVisibility(View.GONE);
		}
		imageView.setVisibility(View.VISIBLE);
		currentTabImg = imageView;
	}

	/**
	 * Maps a product row's id to its key, rebuilds the course, then moves the marker. The key is
	 * assigned first because InitPage reads it. Ids not listed reach default and change nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.item_dorrelia4:
				currentPro = "DORRELIA4";
				InitPage();
				updateTabStatus(tab_dorrelia4);
				break;
			case R.id.item_split2s:
				currentPro = "SPLIT2S";
				InitPage();
				updateTabStatus(tab_split2s);
				break;
			case R.id.item_dorrelia3s:
				currentPro = "DORRELIA3S";
				InitPage();
				updateTabStatus(tab_dorrelia3s);
				break;
			case R.id.item_rcscope:
				currentPro = "RCSCOPECAM";
				InitPage();
				updateTabStatus(tab_rcscope);
				break;
			case R.id.item_rc2as:
				currentPro = "RC2AS";
				InitPage();
				updateTabStatus(tab_rc2as);
				break;
			case R.id.item_split:
				currentPro = "RCSPLIT";
				InitPage();
				updateTabStatus(tab_split);
				break;
			case R.id.item_dorrelia3:
				currentPro = "DORRELIA3";
				InitPage();
				updateTabStatus(tab_dorrelia3);
				break;
			case R.id.item_dorrelia2:
				currentPro = "DORRELIA2";
				InitPage();
				updateTabStatus(tab_dorrelia2);
				break;
			case R.id.item_runcamscl:
				currentPro = "RUNCAMSCL";
				InitPage();
				updateTabStatus(tab_runcamscl);
				break;
			// The rc24k row selects the DORRELIA4K course key.
			case R.id.item_rc24k:
				currentPro = "DORRELIA4K";
				InitPage();
				updateTabStatus(tab_rc24k);
				break;
			case R.id.item_rcsc4k:
				currentPro = "RCSC4K";
				InitPage();
				updateTabStatus(tab_rcsc4k);
				break;
			case R.id.item_rcsc2:
				currentPro = "RCSC2";
				InitPage();
				updateTabStatus(tab_rcsc2);
				break;
			case R.id.item_sc024k:
				currentPro = "SC024K";
				InitPage();
				updateTabStatus(tab_sc024k);
				break;
			case R.id.item_scplus:
				currentPro = "SCPLUS";
				InitPage();
				updateTabStatus(tab_scplus);
				break;
			case R.id.item_dorrelia6:
				currentPro = "DORRELIA6";
				InitPage();
				updateTabStatus(tab_dorrelia6);
				break;
			case R.id.item_scse:
				currentPro = "SCSE";
				InitPage();
				updateTabStatus(tab_scse);
				break;
			case R.id.item_helmet:
				currentPro = "HELMET";
				InitPage();
				updateTabStatus(tab_helmet);
				break;
			// Selecting HCAM4K is the only case that leaves the helmetcam4k marker shown, because
			// updateTabStatus makes the passed-in marker visible after hiding it.
			case R.id.item_helmetcam4k:
				currentPro = "HCAM4K";
				InitPage();
				updateTabStatus(tab_helmetcam4k);
				break;
			default:
				break;
		}
	}
}
