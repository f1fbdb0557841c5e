/*
 * Builds the side menu of the host activity, which must be an AppStartToMainActivity, because
 * every action is cast to it. Each row click asks the activity to switch to a numbered page and
 * close the menu, and some rows also send an analytics event. updateRedPointStatus reads the
 * "wifi_config" preferences and the activity's firmware version fields to show or hide the
 * firmware row and the badges. updateUiForChecked highlights the row for a page number using two
 * parallel lists, mRLLists and mTVLists, which are kept in page-number order.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.ConnectRecordBin;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.GetDataUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout connect_set_btn, firmware_upgrade_btn, feedback_btn, about_btn, local_photo_btn,
            connect_course_btn, home_btn, technical_support_btn;
    private TextView firmware_upgrade_icon, home_tv, connect_set_tv, local_photo_tv, connect_course_tv, feedback_tv, about_tv, technical_support_tv;
    private ImageView connect_set_icon, technical_support_icon;
    private View firmware_upgrade_line;
    Context mContext;
    SharedPreferences sp;
    /**
     * Both lists are filled in initView in the same order, so index i in one list matches index i
     * in the other and page number i + 1.
     */
    List<RelativeLayout> mRLLists = new ArrayList<RelativeLayout>();
    List<TextView> mTVLists = new ArrayList<TextView>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Mode 0 is Context.MODE_PRIVATE; the same preferences file holds the connection records,
        // the firmware hint count and the new-function flags.
        sp = mContext.getSharedPreferences("wifi_config", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.menu_fragment_layout, null);
        initView(rootView);
        // Any non-null "photoMode" extra opens page 5, the same page the local photo row opens;
        // otherwise the menu starts on page 1.
        String photoMode = ((AppStartToMainActivity) mContext).getIntent().getStringExtra("photoMode");
        if (null != photoMode) {
            ((AppStartToMainActivity) mContext).switchItemPageView(5);
        } else {
            ((AppStartToMainActivity) mContext).switchItemPageView(1);
        }
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initView(View rootView) {
        connect_set_btn = (RelativeLayout) rootView.findViewById(R.id.connect_set_btn);
        firmware_upgrade_btn = (RelativeLayout) rootView.findViewById(R.id.firmware_upgrade_btn);
        feedback_btn = (RelativeLayout) rootView.findViewById(R.id.feedback_btn);
        about_btn = (RelativeLayout) rootView.findViewById(R.id.about_btn);
        local_photo_btn = (RelativeLayout) rootView.findViewById(R.id.local_photo_btn);
        connect_course_btn = (RelativeLayout) rootView.findViewById(R.id.connect_course_btn);
        home_btn = (RelativeLayout) rootView.findViewById(R.id.home_btn);
        technical_support_btn = (RelativeLayout) rootView.findViewById(R.id.technical_support_btn);
        firmware_upgrade_icon = (TextView) rootView.findViewById(R.id.firmware_upgrade_icon);
        connect_set_icon = (ImageView) rootView.findViewById(R.id.connect_set_icon);
        technical_support_icon = (ImageView) rootView.findViewById(R.id.technical_support_icon);
        firmware_upgrade_line = (View) rootView.findViewById(R.id.firmware_upgrade_line);
        home_tv = (TextView) rootView.findViewById(R.id.home_tv);
        connect_set_tv = (TextView) rootView.findViewById(R.id.connect_set_tv);
        local_photo_tv = (TextView) rootView.findViewById(R.id.local_photo_tv);
        connect_course_tv = (TextView) rootView.findViewById(R.id.connect_course_tv);
        feedback_tv = (TextView) rootView.findViewById(R.id.feedback_tv);
        about_tv = (TextView) rootView.findViewById(R.id.about_tv);
        technical_support_tv = (TextView) rootView.findViewById(R.id.technical_support_tv);

        // The lists are cleared first, so building the view a second time does not add duplicates
        // and break the index mapping.
        mRLLists.clear();
        mTVLists.clear();
        mRLLists.add(home_btn);
        mRLLists.add(connect_set_btn);
        mRLLists.add(about_btn);
        mRLLists.add(feedback_btn);
        mRLLists.add(local_photo_btn);
        mRLLists.add(connect_course_btn);
        mRLLists.add(technical_support_btn);
        mTVLists.add(home_tv);
        mTVLists.add(connect_set_tv);
        mTVLists.add(about_tv);
        mTVLists.add(feedback_tv);
        mTVLists.add(local_photo_tv);
        mTVLists.add(connect_course_tv);
        mTVLists.add(technical_support_tv);

        connect_set_btn.setOnClickListener(this);
        firmware_upgrade_btn.setOnClickListener(this);
        feedback_btn.setOnClickListener(this);
        about_btn.setOnClickListener(this);
        local_photo_btn.setOnClickListener(this);
        connect_course_btn.setOnClickListener(this);
        home_btn.setOnClickListener(this);
        technical_support_btn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badges are recomputed on every resume, so flags and records saved elsewhere appear
        // when the menu returns to view.
        updateRedPointStatus();
    }

    public void updateRedPointStatus() {
        List<ConnectRecordBin> recordResult = GetDataUtils.getConnectRecordsArray(sp);
        // The firmware row and its divider appear only when at least one connection record is
        // stored; a null or empty list hides both.
        if (recordResult != null && recordResult.size() > 0) {
            firmware_upgrade_btn.setVisibility(View.VISIBLE);
            firmware_upgrade_line.setVisibility(View.VISIBLE);
        } else {
            firmware_upgrade_btn.setVisibility(View.GONE);
            firmware_upgrade_line.setVisibility(View.GONE);
        }
        // Each new-function badge stays visible until its flag is saved as true, and that happens
        // only when its row is clicked.
        boolean isRemindedConnectSetings = sp.getBoolean("ConnectSetingsNewFunction", false);
        if (isRemindedConnectSetings) {
            connect_set_icon.setVisibility(View.GONE);
        } else {
            connect_set_icon.setVisibility(View.VISIBLE);
        }
        boolean isRemindedTechnicalSupport = sp.getBoolean("TechnicalSupportNewFunction", false);
        if (isRemindedTechnicalSupport) {
            technical_support_icon.setVisibility(View.GONE);
        } else {
            technical_support_icon.setVisibility(View.VISIBLE);
        }
        // The count badge is possible only if at least one of the three firmware version fields on
        // the activity is set; when all are null, it is hidden and its text is cleared.
        if (((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia2 == null &&
                ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia3 == null &&
                ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLiaSplit == null) {
            firmware_upgrade_icon.setVisibility(View.GONE);
            firmware_upgrade_icon.setText("");
        } else {
            // A count of 0 or less hides the badge; a count of 2 shows the badge with the text
            // "2".
            int updateNum = GetDataUtils.getIsHintUpdateFirmwareVersionNum(sp);
            if (updateNum > 0) {
                firmware_upgrade_icon.setVisibility(View.VISIBLE);
                firmware_upgrade_icon.setText("" + updateNum);
            } else {
                firmware_upgrade_icon.setVisibility(View.GONE);
                firmware_upgrade_icon.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The page numbers used in these cases (home 1, connect settings 2, about 3, feedback
            // 4, local photo 5, connect course 6, technical support 7) match the order of
            // mRLLists.
            case R.id.home_btn:
                ((AppStartToMainActivity) mContext).switchItemPageView(1);
                ((AppStartToMainActivity) mContext).closeMenuLayout();
                break;
            case R.id.connect_set_btn:
                GlobalApp.sendAnalytics("关于", "点击", "连接设置");
                ((AppStartToMainActivity) mContext).switchItemPageView(2);
                ((AppStartToMainActivity) mContext).closeMenuLayout();
                // commit() stores the flag before updateRedPointStatus reads it again, so the
                // badge disappears immediately, and the activity then refreshes its own indicator.
                sp.edit().putBoolean("ConnectSetingsNewFunction", true).commit();
                updateRedPointStatus();
                ((AppStartToMainActivity) mContext).updateRedPoint();
                break;
            case R.id.firmware_upgrade_btn:
                ((AppStartToMainActivity) mContext).switchItemPageView(1);
                ((AppStartToMainActivity) mContext).closeMenuLayout();
                // The firmware dialog is shown 300 ms later, after the switch to the home page and
                // the menu close have been issued.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ((AppStartToMainActivity) mContext).showFirmwareUpgradeDialog();
                    }
                }, 300);
                break;
            case R.id.local_photo_btn:
                GlobalApp.sendAnalytics("关于", "点击", "本地相册");
                ((AppStartToMainActivity) mContext).switchItemPageView(5);
                ((AppStartToMainActivity) mContext).closeMenuLayout();
                break;
            case R.id.connect_course_btn:
                GlobalApp.sendAnalytics("关于", "点击", "连接教程");
                ((AppStartToMainActivity) mContext).switchItemPageView(6);
                ((AppStartToMainActivity) mContext).closeMenuLayout();
                break;
            case R.id.feedback_btn:
                GlobalApp.sendAnalytics("关于", "点击", "反馈");
                ((AppStartToMainActivity) mContext).switchItemPageView(4);
                ((AppStartToMainActivity) mContext).closeMenuLayout();
                break;
            case R.id.technical_support_btn:
                GlobalApp.sendAnalytics("关于", "点击", "技术支持");
                ((AppStartToMainActivity) mContext).switchItemPageView(7);
                ((AppStartToMainActivity) mContext).closeMenuLayout();
                sp.edit().putBoolean("TechnicalSupportNewFunction", true).commit();
                updateRedPointStatus();
                ((AppStartToMainActivity) mContext).updateRedPoint();
                break;
            case R.id.about_btn:
                GlobalApp.sendAnalytics("关于", "点击", "关于");
                ((AppStartToMainActivity) mContext).switchItemPageView(3);
                ((AppStartToMainActivity) mContext).closeMenuLayout();
                break;
            default:
                break;
        }
    }

    /**
     * position is the 1-based page number. For example, position 3 highlights index 2, about_btn,
     * and all other rows get the normal style. A position outside 1 to 7 leaves every row in the
     * normal style. The firmware row is not in the lists, so it is never restyled here.
     */
    public void updateUiForChecked(int position) {
        for (int i = 0; i < mRLLists.size(); i++) {
            if (position == i + 1) {
                mRLLists.get(i).setBackgroundColor(Color.parseColor("#F0F0F0"));
                mTVLists.get(i).setTextColor(Color.parseColor("#000000"));
            } else {
                // Rows that are not selected get back the clickable drawable background, and their
                // text colour is reset.
                mRLLists.get(i).setBackgroundResource(R.drawable.normal_white_kk_click);
                mTVLists.get(i).setTextColor(Color.parseColor("#F0F0F0"));
            }
        }
    }
}
