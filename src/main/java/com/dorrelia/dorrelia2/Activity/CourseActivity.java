/*
 * Shows a three-page connection tutorial in a ViewPager for one of three products, chosen by tabs.
 * The selected product in currentPro starts as the product held by the host's start fragment.
 * InitPage builds the image and hint arrays for that product and the current language, then resets
 * the pager with a new adapter. moveAmin slides the tab indicator between three fixed offsets and
 * tracks its tab in nowLocation. The host must be AppStartToMainActivity, because page changes and
 * the final "next" tap are forwarded to it to set the sliding-menu touch mode and switch pages.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.ConnectionCourseAdapter;
import com.dorrelia.dorrelia2.utils.GetDataUtils;

public class CourseActivity extends Fragment {
	private LinearLayout backBtn,moreBtn;
	private TextView main_title;
	private Button nextBtn;
	private ViewPager viewpager;
	private ImageView tab_icon;
	private Context mContext;
	/**
	 * Holds one of three product keys; initView and each tab click set it, and InitPage reads it
	 * to pick resources.
	 */
	private String currentPro = "DORRELIA3";
	private View rootView;
	/**
	 * currentPosition is the last selected pager page; nowLocation is the tab (1 to 3) under the
	 * indicator and starts at 1, which matches a translation of zero.
	 */
	int currentPosition=0;
	int nowLocation=1;
	private LinearLayout item_view1,item_view2,item_view3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_course, null);
		initView();
		((AppStartToMainActivity)mContext).changeSlidingMenuTOUCHMODE(currentPosition);
		return rootView;
	}

	private void initView() {
		moreBtn = (LinearLayout) rootView.findViewById(R.id.moreBtn);
		backBtn=(LinearLayout) rootView.findViewById(R.id.backBtn);
		backBtn.setVisibility(View.GONE);
		moreBtn.setVisibility(View.VISIBLE);
		main_title=(TextView) rootView.findViewById(R.id.main_title);
		main_title.setText(getString(R.string.connect_course));
		nextBtn = (Button) rootView.findViewById(R.id.next_btn);
		item_view1 = (LinearLayout) rootView.findViewById(R.id.item_view1);
		item_view2 = (LinearLayout) rootView.findViewById(R.id.item_view2);
		item_view3 = (LinearLayout) rootView.findViewById(R.id.item_view3);
		viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
		tab_icon=(ImageView)rootView.findViewById(R.id.tab_icon);
		moreBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				((AppStartToMainActivity)mContext).showMenuLayout();
			}
		});
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				currentPosition=page;
				((AppStartToMainActivity)mContext).changeSlidingMenuTOUCHMODE(page);
				// Index 2 is the last of the three pages, so the button reads complete only there.
				if (page == 2) {
					nextBtn.setText(R.string.complete);
				} else {
					nextBtn.setText(R.string.next);
				}
			}

			@Override
			public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the last page (index 2 + 1 == 3) the tap rebuilds the tutorial and hands
				// control to the host's item page 1 with touch mode 1; on other pages it advances
				// one page with smooth scrolling.
				if (viewpager.getCurrentItem() + 1 == 3) {
					InitPage();
					((AppStartToMainActivity)mContext).switchItemPageView(1);
					((AppStartToMainActivity)mContext).menu.setTouchModeAbove(1);
				} else {
					viewpager.setCurrentItem(viewpager.getCurrentItem() + 1,true);
				}
			}
		});
		item_view1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab sets the product, rebuilds the pages, then moves the indicator; e.g.
				// tapping the third tab while on the first animates from 0 to x350.
				currentPro="DORRELIA3";
				InitPage();
				moveAmin(1);
			}
		});
		item_view2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPro="RCSPLIT";
				InitPage();
				moveAmin(2);
			}
		});
		item_view3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPro="DORRELIA2";
				InitPage();
				moveAmin(3);
			}
		});
		// On first build nowLocation is 1, so moveAmin(1) only records the tab and the other keys
		// animate from offset 0; a key matching none of the three leaves the indicator where it
		// is.
		currentPro=((AppStartToMainActivity)mContext).fragmentStart.currentProduct;
		if(currentPro.equals("DORRELIA3")){
			moveAmin(1);
		}else if(currentPro.equals("RCSPLIT")){
			moveAmin(2);
		}else if(currentPro.equals("DORRELIA2")){
			moveAmin(3);
		}
			
		InitPage();
	}

	public void InitPage() {
		int[] imgs=null;
		String[] hint=null;
		int mLanguageCode = GetDataUtils.getLanguageCode(mContext);
		// Stays as the third image when the language code is outside 1 to 5, whichever product is
		// selected.
		int course_res_img3 = R.drawable.course_img3_en;
		// Language codes: 1 English, 2 simplified Chinese, 3 traditional Chinese, 4 French, 5 German
		if(currentPro.equals("DORRELIA3")){
			switch (mLanguageCode) {
				case 1:
					course_res_img3 = R.drawable.rc3_course_img3_en;
					break;
				case 2:
					course_res_img3 = R.drawable.rc3_course_img3_cn;
					break;
				case 3:
					course_res_img3 = R.drawable.rc3_course_img3_tw;
					break;
				case 4:
					course_res_img3 = R.drawable.rc3_course_img3_fr;
					break;
				case 5:
					course_res_img3 = R.drawable.rc3_course_img3_de;
					break;
			}
			imgs=new int[]{R.drawable.rc3_course_img1,R.drawable.rc3_course_img2,course_res_img3};
			hint=new String[]{getString(R.string.course_msg1),getString(R.string.course_msg2),getString(R.string.course_msg3)};
		}else if(currentPro.equals("DORRELIA2")){
			switch (mLanguageCode) {
				case 1:
					course_res_img3 = R.drawable.course_img3_en;
					break;
				case 2:
					course_res_img3 = R.drawable.course_img3_cn;
					break;
				case 3:
					course_res_img3 = R.drawable.course_img3_tw;
					break;
				case 4:
					course_res_img3 = R.drawable.course_img3_fr;
					break;
				case 5:
					course_res_img3 = R.drawable.course_img3_de;
					break;
			}		
			imgs=new int[]{R.drawable.course_img1_new,R.drawable.course_img2_new,course_res_img3};
			hint=new String[]{getString(R.string.course_msg1),getString(R.string.course_msg2),getString(R.string.course_msg3)};
		}else if(currentPro.equals("RCSPLIT")){
			switch (mLanguageCode) {
				case 1:
					course_res_img3 = R.drawable.rcsplit_course_img3_en;
					break;
				case 2:
					course_res_img3 = R.drawable.rcsplit_course_img3_cn;
					break;
				case 3:
					course_res_img3 = R.drawable.rcsplit_course_img3_tw;
					break;
				case 4:
					course_res_img3 = R.drawable.rcsplit_course_img3_fr;
					break;
				case 5:
					course_res_img3 = R.drawable.rcsplit_course_img3_de;
					break;
			}
			imgs=new int[]{R.drawable.rcsplit_course_img1,R.drawable.rcsplit_course_img2,course_res_img3};
			// This product uses its own hints for the first two pages and shares the third hint
			// with the others.
			hint=new String[]{getString(R.string.course_rcsplit_msg1),getString(R.string.course_rcsplit_msg2),getString(R.string.course_msg3)};
		}
		viewpager.setCurrentItem(0);
		// ViewPager raises any limit below 1 to its default of 1, so neighbouring pages are still
		// kept.
		viewpager.setOffscreenPageLimit(0);
		// A new adapter is built on every call, so the pages always reflect the current product
		// and language.
		ConnectionCourseAdapter mConnectionCourseAdapter = new ConnectionCourseAdapter(mContext, imgs,hint);
		viewpager.setAdapter(mConnectionCourseAdapter);
	}
	
	/**
	 * The indicator offsets for tabs 1, 2 and 3 are 0, x180 and x350; each move animates for 300
	 * ms from the current tab's offset to the target's. Moving to the tab it already sits on plays
	 * no animation, and a value outside 1 to 3 changes nothing, not even nowLocation.
	 */
	private void moveAmin(int moveLocation) {
    	switch (moveLocation) {
		case 1:
			if(nowLocation!=1){
				if(nowLocation==2){
					AnimatorSet set = new AnimatorSet();
					set.playTogether(ObjectAnimator.ofFloat(tab_icon, "translationX", getResources().getDimension(R.dimen.x180),0));
					set.setDuration(300).start();
				}else if(nowLocation==3){
					AnimatorSet set = new AnimatorSet();
					set.playTogether(ObjectAnimator.ofFloat(tab_icon, "translationX", getResources().getDimension(R.dimen.x350),0));
					set.setDuration(300).start();
				}
			}
			// nowLocation is updated after the animation starts, so the next call knows which
			// offset to animate from.
			nowLocation=moveLocation;
			break;
		case 2:
			if(nowLocation!=2){
				if(nowLocation==1){
					AnimatorSet set = new AnimatorSet();
					set.playTogether(ObjectAnimator.ofFloat(tab_icon, "translationX", 0,getResources().getDimension(R.dimen.x180)));
					set.setDuration(300).start();
				}else if(nowLocation==3){
					AnimatorSet set = new AnimatorSet();
					set.playTogether(ObjectAnimator.ofFloat(tab_icon, "translationX", getResources().getDimension(R.dimen.x350),getResources().getDimension(R.dimen.x180)));
					set.setDuration(300).start();
				}
			}
			nowLocation=moveLocation;
			break;
		case 3:
			if(nowLocation!=3){
				if(nowLocation==1){
					AnimatorSet set = new AnimatorSet();
					set.playTogether(ObjectAnimator.ofFloat(tab_icon, "translationX", 0,getResources().getDimension(R.dimen.x350)));
					set.setDuration(300).start();
				}else if(nowLocation==2){
					AnimatorSet set = new AnimatorSet();
					set.playTogether(ObjectAnimator.ofFloat(tab_icon, "translationX", getResources().getDimension(R.dimen.x180),getResources().getDimension(R.dimen.x350)));
					set.setDuration(300).start();
				}
			}
			nowLocation=moveLocation;
			break;
		default:
			break;
		}
		
    }
}
