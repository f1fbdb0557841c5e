/*
 * Supplies a list of three image choices for one setting and highlights the chosen one. The
 * constructor stores the selected position and picks one of four drawable arrays using the type
 * constant. getView then inflates one image cell per position and styles it by comparing the
 * position with mselectedIndex. setSelectedIndex only updates that field, so callers must refresh
 * the list themselves to see the change.
 */
package com.dorrelia.dorrelia2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.pickerview.LogUtils;

/**
 * 选择设置
 */
public class DefinationAdapter  extends BaseAdapter {
    private Context mContext;
    private int mImages[];
    /**
     * Positions start at 0, so any index outside 0..2 highlights no cell. The constructor always
     * replaces this -1 with the caller's value.
     */
    private int mselectedIndex=-1;
    private int mtype;
    private int itemheight;
    /**
     * These four constants are the only type values intImages matches. Their numbers matter here
     * only as switch keys.
     */
    public static final int REVERSAL=0xD614;
    public static final int FOV=0xD826;
    public static final int METERING=0xD82C;//测光
    public static final int SHAPNESS=0xD82D;
    private int mshapnessImages[] = {R.drawable.shapness_high, R.drawable.shapness_middle,
            R.drawable.shapness_low};
    private int mfovImages[] = {R.drawable.fov_01, R.drawable.fov_02, R.drawable.fov_03};
    private int mmeteringImages[] = {R.drawable.metering_everage, R.drawable.metering_central,R.drawable.metering_dot};//测光
    private int mreversalImages[] = {R.drawable.reversal_off, R.drawable.reversal_on, R.drawable.reversal_auto};
    public DefinationAdapter(Context context, int type, int cureentSelct) {
        mContext = context;
        mtype = type;
        mselectedIndex = cureentSelct;

        intImages(mtype);
    }

    /**
     * Points mImages at the shared array for the type without copying it. All four arrays hold
     * three entries.
     */
    private void intImages(int mtype) {
        switch (mtype) {
            case SHAPNESS:
                mImages = mshapnessImages;
                break;
            case FOV:
                mImages = mfovImages;
                break;
            case REVERSAL:
                mImages = mreversalImages;
                break;
            case METERING:
                mImages = mmeteringImages;
                break;
        }
    }

    @Override
    public int getCount() {
        // Every recognised type yields 3 cells.
        return mImages.length;
    }

    @Override
    public Object getItem(int position) {
        // Items carry no data object and no stable id, so callers work with the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * This does not redraw anything; call notifyDataSetChanged afterwards so getView re-runs with
     * the new index.
     */
    public void setSelectedIndex(int index) {
        mselectedIndex=index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=null;
        // A fresh cell is inflated on every call, and convertView is not reused, so no styling
        // from another position carries over.
        view=View.inflate(mContext,R.layout.fov_item_view,null);
        ImageView iv_item= (ImageView) view.findViewById(R.id.iv_item);
        iv_item.setImageResource(mImages[position]);
        // The selected cell gets its own background and full opacity. Every other cell is drawn at
        // half alpha.
        if(position==mselectedIndex){
            LogUtils.debug("当前选择的位置是"+mselectedIndex);
            iv_item.setBackgroundColor(0xff282828);
            iv_item.setAlpha(1.0f);
        }else{
            iv_item.setBackgroundColor(0xff141414);
            iv_item.setAlpha(0.5f);
        }
        return view;
    }
}
