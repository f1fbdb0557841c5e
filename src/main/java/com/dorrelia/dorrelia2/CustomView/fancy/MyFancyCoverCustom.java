/*
 * A frame layout that inflates one of three option panels, chosen by a mode key, each holding a
 * radio group and a header with left and right buttons. The mode must come through the
 * three-argument constructor before init runs, because init picks the layout from it. The right
 * button reports the stored selectIndex to a PositiveClickListener and the left button calls a
 * NegativeClickListener, both throttled by isFastClick. getId and getIndex translate between an
 * index from 0 to 2 and the radio button id for the current mode.
 */
package com.dorrelia.dorrelia2.CustomView.fancy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.pickerview.LogUtils;

public class MyFancyCoverCustom extends FrameLayout{

	/**
	 * The right button reports this value. It starts at 1 and changes only through setSelectIndex,
	 * not when the user checks a radio button.
	 */
	protected int selectIndex = 1;
	private RelativeLayout rl_header;
	
	private NegativeClickListener mNegative;
	private PositiveClickListener mPositive;
	public int  current=0;

	/**
	 * Mode keys that init, getId and getIndex compare against currentMode.
	 */
	public static final int FOV = 0xD827;
	public static final int METERING = 0xD82C;
	public static final int SHAPNESS = 0xD82D;

	private UIDisplayResource uiDisplayResource = UIDisplayResource
			.getinstance();

	private LinearLayout containter;
	private RadioGroup group;
	private int radiogroupwidth =0;
	
	private int currentMode;
	
	public LinearLayout getContainter() {
		return containter;
	}
	
	/**
	 * 点击控制
	 */
	private static long lastClickTime;
	/**
	 * Returns true when less than 500 ms have passed since the last accepted click, and only an
	 * accepted click moves the timestamp. With taps every 300 ms, the tap at 0 ms is accepted, the
	 * tap at 300 ms is rejected and the tap at 600 ms is accepted. The timestamp is static, so
	 * every instance shares the throttle.
	 */
	public synchronized boolean isFastClick() {
	    long time = System.currentTimeMillis();
	    if ( time - lastClickTime < 500) {
	        return true;
	    }
	    lastClickTime = time;
	    return false;
	}

	public MyFancyCoverCustom(Context context) {
		super(context);
		init();
	}
	
	/**
	 * This is the one constructor that sets currentMode, and it does so before init so that the
	 * matching layout is inflated. The other constructors leave the mode at 0, which matches no
	 * case in init.
	 */
	public MyFancyCoverCustom(Context context, int width, int mode) {
		super(context);
		radiogroupwidth = width;
		currentMode = mode;
		init();
	}
	
	public MyFancyCoverCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyFancyCoverCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	

	/**
	 * Inflates the mode's layout directly into this frame, then binds the radio group, container,
	 * header and buttons; with no matching mode it returns before binding anything.
	 */
	private void init() {
		View rootView = null;
		switch (currentMode) {
		case FOV:
			LogUtils.debug("case IMAGE_STABILIZER");
			rootView = inflate(getContext(), R.layout.my_custom_fov, this);
			break;
		case METERING:
			LogUtils.debug("case METERING");
			rootView = inflate(getContext(), R.layout.my_custom_metering, this);
			break;
		case SHAPNESS:
			LogUtils.debug("case SHAPNESS");
			rootView = inflate(getContext(), R.layout.my_custom_shapness, this);
			break;
		}
		if (rootView == null) {
			return;
		}
		group = (RadioGroup) rootView.findViewById(R.id.radio_group);
		
		LogUtils.debug("width="+radiogroupwidth);
		
		containter = (LinearLayout) rootView.findViewById(R.id.ll_container);
		rl_header = (RelativeLayout) rootView.findViewById(R.id.rl_header);
		RelativeLayout left = (RelativeLayout) rootView
				.findViewById(R.id.leftBtn);
		RelativeLayout right = (RelativeLayout) rootView
				.findViewById(R.id.rightBtn);

		// The listener fields are read at click time, so setNegativeClick and setPositiveClick may
		// be called after construction.
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mNegative != null) {
					if (!isFastClick()){					
						mNegative.onNegative();
					}
				}
			}
		});
		
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPositive != null) {
					if (!isFastClick()){
						mPositive.onPositive(selectIndex);
					}
				}
			}
		});
	}
	
	
	
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
		LogUtils.debug("selectIndex="+this.selectIndex);
		// RadioGroup.check notifies any listener set through setOnSelectChangeListener when the id
		// differs from the one already checked.
		group.check(getId(selectIndex));
	}

	/**
	 * These four methods only start animation resources on the header or the container.
	 */
	public void startHeaderFadeIn() {
		Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.fade_in_anim);
		rl_header.startAnimation(alphaAnimation);
	}

	public void startHeaderFadeOut() {
		Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.fade_out_anim);
		rl_header.startAnimation(alphaAnimation);
	}
	
	public void startShowAninm(){
		Animation animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.white_balance_translate);
		containter.startAnimation(animation);
	}
	
	public void startHideAninm(){
		Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.from_top_to_bottom);
		containter.startAnimation(animation);
	}
	

	
	/**
	 * Maps an index from 0 to 2 to the radio button id for the current mode; for example, index 2
	 * in METERING mode gives R.id.iv_metering2. Any other index or mode gives 0.
	 */
	private int getId(int selectIndex){
		int id = 0;
		if(currentMode == METERING) {
			switch (selectIndex) {
			case 0:
				id = R.id.iv_metering0;
				break;
			case 1:
				id = R.id.iv_metering1;
				break;
			case 2:
				id = R.id.iv_metering2;
				break;
			}
			
		}else if(currentMode == SHAPNESS) {
			switch (selectIndex) {
			case 0:
				id = R.id.iv_shapness0;
				break;
			case 1:
				id = R.id.iv_shapness1;
				break;
			case 2:
				id = R.id.iv_shapness2;
				break;
			}
			
		}else if(currentMode == FOV) {
			switch (selectIndex) {
			case 0:
				id = R.id.iv_fov_0;
				break;
			case 1:
				id = R.id.iv_fov_1;
				break;
			case 2:
				id = R.id.iv_fov_2;
				break;
			}
		}
		return id;
	}
	
	/**
	 * Does the reverse of getId for the current mode; an id outside its three buttons yields 0,
	 * the same result as the first button.
	 */
	public int getIndex(int id) {
		int index = 0;
		if(currentMode == METERING) {
			switch (id) {
			case R.id.iv_metering0:
				index = 0;
				break;
			case R.id.iv_metering1:
				index = 1;
				break;
			case R.id.iv_metering2:
				index = 2;
				break;
			}
			
		}else if(currentMode == SHAPNESS) {
			switch (id) {
			case R.id.iv_shapness0:
				index = 0;
				break;
			case R.id.iv_shapness1:
				index = 1;
				break;
			case R.id.iv_shapness2:
				index = 2;
				break;
			}
		}else if(currentMode == FOV) {
			switch (id) {
			case R.id.iv_fov_0:
				index = 0;
				break;
			case R.id.iv_fov_1:
				index = 1;
				break;
			case R.id.iv_fov_2:
				index = 2;
				break;
			}
		}
		return index;
	}

	public void setPositiveClick(PositiveClickListener positive) {
		this.mPositive = positive;
	}

	public void setNegativeClick(NegativeClickListener positive) {
		this.mNegative = positive;
	}

	public interface PositiveClickListener {
		void onPositive(int select);
	}

	public interface NegativeClickListener {
		void onNegative();
	}
	

	public void reset() {

	}
	
	public int getSelect() {
		return selectIndex;
	}

	/**
	 * Hands the radio group's check events to the caller and replaces any listener set before;
	 * init must have bound group.
	 */
	public void setOnSelectChangeListener(
			RadioGroup.OnCheckedChangeListener positive) {
		group.setOnCheckedChangeListener(positive);
	}

}
