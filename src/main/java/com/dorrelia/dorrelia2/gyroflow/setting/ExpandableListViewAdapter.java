/*
 * Drives a two-group expandable list whose groups are the sync and stabilization settings, each
 * holding one child that is a whole settings panel. Group rows are recycled through a holder kept
 * in the view tag. Each panel is built on its group's first child bind and cached in a field.
 * reSet resets both panels, drops them and calls notifyDataSetChanged so the list builds them
 * again from the reset configuration. Position 0 means sync and 1 stabilization, matching the
 * label order.
 */
package com.dorrelia.dorrelia2.gyroflow.setting;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorrelia.dorrelia2.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Group labels read from string resources; their order fixes the positions the other methods
     * test, 0 for sync and 1 for stabilization.
     */
    private ArrayList<String> groupArray;

    /**
     * Cached panels, null until their group's child is first bound and null again after reSet.
     */
    private SyncView syncView;
    private StabilizationView stabilizationView;

    public ExpandableListViewAdapter(Context context) {
        mContext = context;
        groupArray = new ArrayList<>(Arrays.asList(mContext.getResources().getString(R.string.gyro_title_syn), mContext.getResources().getString(R.string.gyro_title_stab)));
    }

    //重置
    public void reSet() {
        Log.w("ceshi", "点击重置");
        if (syncView != null)
            syncView.reset();
        if (stabilizationView != null)
            stabilizationView.reset();
        // Both panels are dropped and built anew on the rebind below, so every control, also one
        // that reset leaves alone, shows the reset values.
        syncView = null;
        stabilizationView = null;
        notifyDataSetChanged();
    }

    //获得所有组的数量
    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    //获取指定组位置处的组数据
    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    //获取指定组位置的ID
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //获取指定组对应的View视图，用来显示组的信息
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHold groupHold;
        if (convertView == null) {
            // Inflating only when no recycled row is given keeps the lookups below to one per row;
            // recycled rows take their holder back from the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_gyro_setting_group, null);
            groupHold = new GroupHold();
            groupHold.iv_icon = convertView.findViewById(R.id.iv_icon);
            groupHold.tvGroupName = convertView.findViewById(R.id.tv_groupName);
            groupHold.ivGoToChildLv = convertView.findViewById(R.id.iv_goToChildLV);
            convertView.setTag(groupHold);
        } else
            groupHold = (GroupHold) convertView.getTag();

        groupHold.tvGroupName.setText(groupArray.get(groupPosition));
        // 90 degrees points the chevron for an expanded group, -90 for a collapsed one.
        groupHold.ivGoToChildLv.setRotation(isExpanded ? 90f : -90f);

        // Position 0 gets the sync icon; every other position, here only the stabilization group,
        // gets the gyroflow icon.
        groupHold.iv_icon.setImageDrawable(ContextCompat.getDrawable(mContext, groupPosition == 0 ? R.drawable.icon_sync : R.drawable.icon_gyroflow));

        return convertView;
    }

    class GroupHold {
        ImageView iv_icon, ivGoToChildLv;
        TextView tvGroupName;
    }

    //获得指定组位置、指定子条目位置的ChildView
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if ((groupPosition == 0 ? syncView : stabilizationView) == null) {
            // A panel is built on its group's first bind and kept, so later rebinds show the same
            // panel; reSet drops both to have them built again.
            convertView = LayoutInflater.from(mContext).inflate(groupPosition == 0 ? R.layout.layout_setting_sync : R.layout.layout_setting_stabilization, null);
            if (groupPosition == 0) {
                syncView = new SyncView(mContext, convertView);
            } else if (groupPosition == 1) {
                stabilizationView = new StabilizationView(mContext, convertView);
            }
            convertView.setTag(groupPosition);
        }

        // The recycled convertView is never returned; the cached panel for this group is, so the
        // same view object with its edited state stays with its group across rebinds.
        return groupPosition == 0 ? syncView.getmView() : stabilizationView.getmView();
    }

    //获得指定组位置子条目的ChildView的总个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group holds exactly one child, the panel, so the list only ever asks for child
        // position 0.
        return 1;
    }

    //返回指定组位置，指定子条目位置的子条目
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No child data object is kept; the panel view carries everything the row shows.
        return null;
    }

    //获取指定组位置，子条目位置的ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    //是否还有稳定的IDs
    @Override
    public boolean hasStableIds() {
        // IDs are the positions themselves, which stay stable because both groups are fixed at
        // construction and never reordered.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
