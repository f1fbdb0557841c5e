/*
 * Shows a two-page guide inside AppStartToMainActivity, with pageNum recording which page is on
 * screen. The next button turns page 0 into page 1 by swapping the title, image and text, and on
 * page 1 passes control to the host through geToSysytemWifi, showWanningFogetNet or scan. The back
 * button calls switchMainFragment on the host from page 0, and restores page 0 from page 1.
 */
package com.dorrelia.dorrelia2.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;

public class AppFirstCourseOne extends Fragment {
    private View rootView;
    private RelativeLayout back;
    private Button next;
    private TextView course_title;
    private ImageView courseImg;
    private TextView courseText;
    /**
     * Only 0 or 1 ever occur: replaceContent sets 1, resetContent sets 0, and both click handlers
     * ignore any other value.
     */
    private int pageNum=0;
    private AppStartToMainActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_course,null);
        // The cast requires the host to be AppStartToMainActivity; both listeners call into it.
        mActivity = ((AppStartToMainActivity) (getActivity()));
        // Views must be looked up before initListener attaches listeners to them.
        initView();
        initListener();
        return rootView;
    }

    private void initListener() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pageNum==0){
                    mActivity.switchMainFragment();
                }else if(pageNum==1){
                    resetContent();
                }
            }
        });
    }

    private void resetContent() {
        course_title.setText(getString(R.string.start_cam));
        courseImg.setImageResource(R.drawable.course_img1_new);
        courseText.setText(R.string.course_msg1);
        pageNum=0;
    }

    private void next() {
        if(pageNum==0){
            replaceContent();
        }else if(pageNum==1){
            //未连接上runcam，跳到连接
            if(!mActivity.isDorreLiaWifi()&&!mActivity.isAutoMode){
                mActivity.geToSysytemWifi();
            }
            //已经连接上runcam
            else{
                //未点击不提醒，每次都弹窗
                if(mActivity.isShouldShowWarnningInfo()){
                    mActivity.showWanningFogetNet();
                }
                //点击不提醒 ，自动进入预览
                else{
                    mActivity.scan();
                }
            }
        }
    }

    private void replaceContent() {
        course_title.setText(getString(R.string.open_cam_wifi));
        courseImg.setImageResource(R.drawable.course_img2_new);
        courseText.setText(R.string.course_msg2);
        pageNum=1;
    }
    private void initView() {
        course_title= (TextView) rootView.findViewById(R.id.tv_connect_to_dorrelia);
        back= (RelativeLayout) rootView.findViewById(R.id.btn_back);
        next= (Button) rootView.findViewById(R.id.next_btn);
        courseImg= (ImageView) rootView.findViewById(R.id.course_img);
        courseText= (TextView) rootView.findViewById(R.id.course_text);
        course_title.setText(getString(R.string.start_cam));
    }
}
