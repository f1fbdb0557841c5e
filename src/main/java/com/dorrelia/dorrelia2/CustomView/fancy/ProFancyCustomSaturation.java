/*
 * Shows a saturation or sharpness control chosen by param. Inflating pro_custom_saturation sets
 * the title, sizes a plain SeekBar from datas and wires two step buttons that move the bar one
 * position inside 0..max. setProgress places a caller value on the bar with an offset that depends
 * on param. Bar changes reach the listener given to setOnSeekBarChangeListener, and left and right
 * taps reach the negative and positive listeners after the 500 ms isFastClick check. Only the
 * three-argument constructor sets param and datas, so the XML constructors keep the layout's title
 * and bar range.
 */
package com.dorrelia.dorrelia2.CustomView.fancy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;

import java.util.List;

public class ProFancyCustomSaturation extends FrameLayout {

	private RelativeLayout rl_header;
	private TextView title_tv;

	private LinearLayout containter;
	private LinearLayout ll_select;
	private SeekBar saturation_seekbar;
    private PositiveClickListener mPositive;

	private NegativeClickListener mNegative;

    public int current = 0;
    Context mContext;
    List<String> datas;
    /**
     * param must be non-null, because init and setProgress call equals on it. This "" initializer
     * covers the XML constructors, and it runs before their bodies call init.
     */
    String param = "";
    public ProFancyCustomSaturation(Context context, String param, List<String> datas) {
        super(context);
        // Set only here. It is read only inside the param branches of init, which the XML
        // constructors never reach.
        mContext = context;
        this.datas = datas;
        this.param = param;
		init();
	}

	public ProFancyCustomSaturation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ProFancyCustomSaturation(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

    public LinearLayout getContainter(){
    	return containter;
    }

	/**
	 * All instances of this class share it, so an accepted tap on one makes taps on any other
	 * count as fast for 500 ms.
	 */
	private static  long lastClickTime;

    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

	private void init() {
		View v = View.inflate(getContext(), R.layout.pro_custom_saturation, this);

		containter = (LinearLayout) v.findViewById(R.id.ll_container);
		ll_select = (LinearLayout) v.findViewById(R.id.ll_select);
		rl_header = (RelativeLayout) v.findViewById(R.id.rl_header);
		saturation_seekbar = (SeekBar) v.findViewById(R.id.saturation_seekbar);
		title_tv = (TextView) v.findViewById(R.id.title_tv);
		// Any other param, including "", leaves the layout's title text.
		if(param.equals("saturation")){
            title_tv.setText(mContext.getString(R.string.image_settings_saturation));
        }else if(param.equals("sharpness")){
            title_tv.setText(mContext.getString(R.string.image_settings_sharpness));
        }

		rl_header.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		RelativeLayout leftBtn = (RelativeLayout) v
				.findViewById(R.id.leftBtn);
		RelativeLayout rightBtn = (RelativeLayout) v
				.findViewById(R.id.rightBtn);
		LinearLayout lower_btn = (LinearLayout) v.findViewById(R.id.lower_btn);
		LinearLayout higher_btn = (LinearLayout) v.findViewById(R.id.higher_btn);
		// When datas is set, its size sets the range. For example, 10 entries give
		// positions 0..9.
		if (datas != null) {
			saturation_seekbar.setMax(datas.size()-1);
		}
		lower_btn.setOnClickListener(new OnClickListener() {
 
 
			@Override
			public void onClick(View v) {
				// Stops at 0. Because the step goes through setProgress, the listener from
				// setOnSeekBarChangeListener sees it with fromUser false.
				int value = saturation_seekbar.getProgress();
				if(value > 0){
					saturation_seekbar.setProgress(--value);
				}
			}
		});
		
		higher_btn.setOnClickListener(new OnClickListener() {
 
			@Override
			public void onClick(View v) {
				int value = saturation_seekbar.getProgress();
				// Stops at the maximum, e.g. 9 when datas has ten entries.
				if(value < saturation_seekbar.getMax()){
					saturation_seekbar.setProgress(++value);
				}				
			}
		});	
		
		leftBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mNegative != null) {
	                // Checked only once a listener is set, so taps with no listener leave
	                // lastClickTime alone.
	                if (isFastClick()) {
	                    return;
	                }	
					mNegative.onNegative();
				}
			}
		});
		
		rightBtn.setOnClickListener(new OnClickListener() {

 
			@Override
			public void onClick(View v) {
                if (mPositive != null) {
                    if (isFastClick()) {
                        return;
                    }
                    // No position is passed; the bar's value reaches callers only through the seek
                    // bar listener.
                    mPositive.onPositive();
                }
			}
		});
	}


	public void startHeaderFadeIn(){
		Animation scaleAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.fade_in_anim);
		rl_header.startAnimation(scaleAnim);
	}
	
	public void startHeaderFadeOut(){
		Animation scaleAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.fade_out_anim);
		rl_header.startAnimation(scaleAnim);
	}
	
	
	public void startShowAninm() {
		Animation scaleAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.white_balance_translate);
		// Both views share one Animation object and therefore its timeline. Hiding animates only
		// the container.
		containter.startAnimation(scaleAnim);
		ll_select.startAnimation(scaleAnim);
	}

	public void startHideAninm() {
		Animation scaleAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.from_top_to_bottom);
		containter.startAnimation(scaleAnim);
	}

	public void setProgress(int prog) {
	    // For saturation the value is the position. Sharpness shifts it down one, so sharpness 1
	    // lands at 0 and 5 lands at 4. Any other param ignores the call.
	    if(param.equals("saturation")){
            saturation_seekbar.setProgress(prog);
        }else if(param.equals("sharpness")){
            saturation_seekbar.setProgress(prog-1);
        }
	}
	
	public void setPositiveClick(PositiveClickListener positiveListener){
		this.mPositive = positiveListener;
	}
	
	public void setNegativeClick(NegativeClickListener negativeListener){
		this.mNegative = negativeListener;
	}

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.saturation_seekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }


	public static interface PositiveClickListener {
		public  void onPositive();
	}
	
	public static interface NegativeClickListener {
		public  void onNegative();
	}

	
}
