package com.dorrelia.dorrelia2.utils;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.widget.GifView;

public class DialogUtils {
    /**
     * 二维码使用教程弹框
     */
    public static void showGuideForHowToUseQRCodeForRCThumbProDailog(final Context context, final int showMethod) {
        // context must be a FragmentActivity, or the casts in this method throw
        // ClassCastException. show() is skipped while the activity is finishing, but the rest of
        // the setup still runs on the unshown dialog.
        final AlertDialog cameraDialog = new AlertDialog.Builder(context).create();
        if (!((FragmentActivity)context).isFinishing()){
            cameraDialog.show();
        }

        //使用inflater
        LayoutInflater inflater = ((FragmentActivity)context).getLayoutInflater();
        View daialogView = inflater.inflate(R.layout.dialog_how_to_use_qrcode_layout, null);
        LinearLayout close_dialog_btn = (LinearLayout) daialogView.findViewById(R.id.close_dialog_btn);
        final ViewPager course_vp = (ViewPager) daialogView.findViewById(R.id.course_vp);
        final LinearLayout left_step_btn = (LinearLayout) daialogView.findViewById(R.id.left_step_btn);
        final LinearLayout right_step_btn = (LinearLayout) daialogView.findViewById(R.id.right_step_btn);
        CheckBox cb = (CheckBox)daialogView.findViewById(R.id.not_remind_box);

        // onPageSelected is not fired for the initial page 0 when the adapter is set, so the back
        // button's starting state has to be set here.
        left_step_btn.setVisibility(View.GONE);

        close_dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraDialog.dismiss();
            }
        });

        left_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden on the first page, and ViewPager clamps the index to
                // 0..count-1, so this never goes out of range.
                course_vp.setCurrentItem(course_vp.getCurrentItem() - 1);
            }
        });
        right_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden on the last page, and ViewPager clamps the index, so
                // stepping past page 3 stays on page 3.
                course_vp.setCurrentItem(course_vp.getCurrentItem() + 1);
            }
        });

        // The stored value is applied before the listener is attached, so restoring it does not
        // write it straight back.
        cb.setChecked(context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("NotDisplayScanQRCodeCourse",false));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit() writes synchronously on every toggle, so the choice is kept however the
                // dialog is closed.
                context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("NotDisplayScanQRCodeCourse",isChecked).commit();
            }
        });

        //标题
        final String[] titles = {
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),1),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),2),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),3),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),4),
        };

        // This must have the same length as titles. titles.length is the page count, and
        // instantiateItem indexes both arrays by position 0..3. A showMethod of 2 picks the
        // _format text for the last step; any other value, including 0 or negative, gets the plain
        // text.
        final String[] contents = (showMethod==2) ? new String[]{
                context.getString(R.string.splithd_qrcode_generate_dialog_step1),
                context.getString(R.string.splithd_qrcode_generate_dialog_step2),
                context.getString(R.string.splithd_qrcode_generate_dialog_step3),
                context.getString(R.string.splithd_qrcode_generate_dialog_step4_format),
        } : new String[]{
                context.getString(R.string.splithd_qrcode_generate_dialog_step1),
                context.getString(R.string.splithd_qrcode_generate_dialog_step2),
                context.getString(R.string.splithd_qrcode_generate_dialog_step3),
                context.getString(R.string.splithd_qrcode_generate_dialog_step4),
        };

        course_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position != 0){
                    left_step_btn.setVisibility(View.VISIBLE);
                } else {
                    left_step_btn.setVisibility(View.GONE);
                }

                // With four titles this is position 3. The forward button disappears on the last
                // page and comes back when paging back from it.
                if(position == titles.length-1){
                    right_step_btn.setVisibility(View.GONE);
                } else {
                    right_step_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With four pages, a limit of 3 keeps every page alive once it is built. destroyItem is
        // then not expected to run during normal paging, and all views, including the GIF, stay in
        // memory while the dialog is open.
        course_vp.setOffscreenPageLimit(3);
        course_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key returned by instantiateItem is the page view itself, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // The view is inflated without a parent because the adapter must add it to the
                // container itself. Returning it without addView would leave the page blank.
                View view = View.inflate(context, R.layout.dialog_how_to_use_qrcode_adapter_item, null);
                ImageView course_img = (ImageView) view.findViewById(R.id.course_img);
                GifView gifView = (GifView) view.findViewById(R.id.mGifView);
                TextView course_step = (TextView) view.findViewById(R.id.course_step);
                TextView course_content = (TextView) view.findViewById(R.id.course_content);

                // Each case sets both visibilities because the item layout holds an image and a
                // GIF view. Only position 1 shows the GIF here.
                switch (position) {
                    case 0:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.qrcode_thumbpro_step1);
                        if(gifView.isPaused()) {
                            gifView.play();
                        }
                        break;
                    case 1:
                        gifView.setVisibility(View.VISIBLE);
                        course_img.setVisibility(View.GONE);
                        gifView.setGifResource(R.raw.qrcode_thumbpro_step2);
                        if(gifView.isPaused()) {
                            gifView.play();
                        }

                        break;
                    case 2:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.qrcode_thumbpro_step3);
                        break;
                    case 3:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.qrcode_thumbpro_step4);
                        break;
                }

                course_step.setText(titles[position]);
                course_content.setText(contents[position]);
                container.addView(view);
                return view;
            }
        });

        // An outside tap closes the dialog like the close button does. Nothing else needs saving,
        // because the checkbox commits immediately.
        cameraDialog.setCanceledOnTouchOutside(true);
        // This must stay after show(). AlertDialog installs its own layout the first time it is
        // shown, so content set on the window before that would be replaced.
        cameraDialog.getWindow().setContentView(daialogView);
    }
    
    /**
     * Shows the same four-step QR code guide, with its own images and its own "do not show again"
     * preference key. context must be a FragmentActivity.
     */
    public static void showGuideForHowToUseQRCodeForRCSplitHDDailog(final Context context, final int showMethod) {
        final AlertDialog cameraDialog = new AlertDialog.Builder(context).create();
        // Same rule as above: showing is skipped for a finishing activity, but the content is
        // still built.
        if (!((FragmentActivity)context).isFinishing()){
            cameraDialog.show();
        }

        //使用inflater
        LayoutInflater inflater = ((FragmentActivity)context).getLayoutInflater();
        View daialogView = inflater.inflate(R.layout.dialog_how_to_use_qrcode_layout, null);
        LinearLayout close_dialog_btn = (LinearLayout) daialogView.findViewById(R.id.close_dialog_btn);
        final ViewPager course_vp = (ViewPager) daialogView.findViewById(R.id.course_vp);
        final LinearLayout left_step_btn = (LinearLayout) daialogView.findViewById(R.id.left_step_btn);
        final LinearLayout right_step_btn = (LinearLayout) daialogView.findViewById(R.id.right_step_btn);
        CheckBox cb = (CheckBox)daialogView.findViewById(R.id.not_remind_box);

        // The first page is 0 and onPageSelected does not fire for it, so the back button starts
        // hidden.
        left_step_btn.setVisibility(View.GONE);

        close_dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraDialog.dismiss();
            }
        });

        left_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() - 1);
            }
        });
        right_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() + 1);
            }
        });

        // The value is restored before the listener is attached so that restoring it does not
        // trigger a write.
        cb.setChecked(context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("NotDisplayScanQRCodeCourseForRCSplitHD",false));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("NotDisplayScanQRCodeCourseForRCSplitHD",isChecked).commit();
            }
        });

        //标题
        final String[] titles = {
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),1),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),2),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),3),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),4),
        };

        // Must match titles in length. Only showMethod 2 switches the last step to the _format
        // text.
        final String[] contents = (showMethod==2) ? new String[]{
                context.getString(R.string.splithd_qrcode_generate_dialog_step1),
                context.getString(R.string.splithd_qrcode_generate_dialog_step2),
                context.getString(R.string.splithd_qrcode_generate_dialog_step3),
                context.getString(R.string.splithd_qrcode_generate_dialog_step4_format),
        } : new String[]{
                context.getString(R.string.splithd_qrcode_generate_dialog_step1),
                context.getString(R.string.splithd_qrcode_generate_dialog_step2),
                context.getString(R.string.splithd_qrcode_generate_dialog_step3),
                context.getString(R.string.splithd_qrcode_generate_dialog_step4),
        };

        course_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position != 0){
                    left_step_btn.setVisibility(View.VISIBLE);
                } else {
                    left_step_btn.setVisibility(View.GONE);
                }

                // titles.length-1 is 3, so the forward button is hidden only on the fourth page.
                if(position == titles.length-1){
                    right_step_btn.setVisibility(View.GONE);
                } else {
                    right_step_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 3 over four pages keeps all pages, including the GIF page, alive after first
        // creation.
        course_vp.setOffscreenPageLimit(3);
        course_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = View.inflate(context, R.layout.dialog_how_to_use_qrcode_adapter_item, null);
                ImageView course_img = (ImageView) view.findViewById(R.id.course_img);
                GifView gifView = (GifView) view.findViewById(R.id.mGifView);
                TextView course_step = (TextView) view.findViewById(R.id.course_step);
                TextView course_content = (TextView) view.findViewById(R.id.course_content);

                // Only position 1 uses the GIF view; every other page hides it and shows the
                // static image.
                switch (position) {
                    case 0:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.qrcode_splithd_step1);
                        break;
                    case 1:
                        course_img.setVisibility(View.GONE);
                        gifView.setVisibility(View.VISIBLE);
                        gifView.setGifResource(R.raw.qrcode_splithd_step2);

                        if(gifView.isPaused()) {
                            gifView.play();
                        }

                        break;
                    case 2:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.qrcode_splithd_step3);
                        break;
                    case 3:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.qrcode_splithd_step4);
                        break;
                }

                course_step.setText(titles[position]);
                course_content.setText(contents[position]);
                container.addView(view);
                return view;
            }
        });

        cameraDialog.setCanceledOnTouchOutside(true);
        // This must run after show(), or AlertDialog's own layout replaces it when the dialog is
        // first shown.
        cameraDialog.getWindow().setContentView(daialogView);
    }

    /**
     * 二维码使用教程弹框
     */
    public static void showGuideForHowToUseQRCodeForGOCamPMGRDailog(final Context context, final int showMethod) {
        final AlertDialog cameraDialog = new AlertDialog.Builder(context).create();
        // Same rule as above: a finishing activity skips show(), and the content is still attached
        // to the unshown dialog.
        if (!((FragmentActivity)context).isFinishing()){
            cameraDialog.show();
        }

        //使用inflater
        LayoutInflater inflater = ((FragmentActivity)context).getLayoutInflater();
        View daialogView = inflater.inflate(R.layout.dialog_how_to_use_qrcode_layout, null);
        LinearLayout close_dialog_btn = (LinearLayout) daialogView.findViewById(R.id.close_dialog_btn);
        final ViewPager course_vp = (ViewPager) daialogView.findViewById(R.id.course_vp);
        final LinearLayout left_step_btn = (LinearLayout) daialogView.findViewById(R.id.left_step_btn);
        final LinearLayout right_step_btn = (LinearLayout) daialogView.findViewById(R.id.right_step_btn);
        CheckBox cb = (CheckBox)daialogView.findViewById(R.id.not_remind_box);

        // onPageSelected is not called for the starting page 0, so the back button starts hidden.
        left_step_btn.setVisibility(View.GONE);

        close_dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraDialog.dismiss();
            }
        });

        left_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() - 1);
            }
        });
        right_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() + 1);
            }
        });

        // The state is restored before the listener is set, so loading it does not commit it
        // again.
        cb.setChecked(context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("NotDisplayScanQRCodeCourseForGOCamPMGR",false));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("NotDisplayScanQRCodeCourseForGOCamPMGR",isChecked).commit();
            }
        });

        //标题
        final String[] titles = {
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),1),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),2),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),3),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),4),
        };

        // Both step 3 and step 4 switch to _format text when showMethod is 2; any other value uses
        // the plain text. The array must keep the same length as titles.
        final String[] contents = (showMethod==2) ? new String[]{
                context.getString(R.string.iflight_qrcode_generate_dialog_step1),
                context.getString(R.string.iflight_qrcode_generate_dialog_step2),
                context.getString(R.string.iflight_qrcode_generate_dialog_step3_format),
                context.getString(R.string.iflight_qrcode_generate_dialog_step4_format),
        } : new String[]{
                context.getString(R.string.iflight_qrcode_generate_dialog_step1),
                context.getString(R.string.iflight_qrcode_generate_dialog_step2),
                context.getString(R.string.iflight_qrcode_generate_dialog_step3),
                context.getString(R.string.iflight_qrcode_generate_dialog_step4),
        };

        course_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position != 0){
                    left_step_btn.setVisibility(View.VISIBLE);
                } else {
                    left_step_btn.setVisibility(View.GONE);
                }

                // For four titles this hides the forward button on position 3 only.
                if(position == titles.length-1){
                    right_step_btn.setVisibility(View.GONE);
                } else {
                    right_step_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With four pages and a limit of 3, every page stays built once created, so destroyItem is
        // not expected to run during normal paging.
        course_vp.setOffscreenPageLimit(3);
        course_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = View.inflate(context, R.layout.dialog_how_to_use_qrcode_adapter_item, null);
                ImageView course_img = (ImageView) view.findViewById(R.id.course_img);
                GifView gifView = (GifView) view.findViewById(R.id.mGifView);
                TextView course_step = (TextView) view.findViewById(R.id.course_step);
                TextView course_content = (TextView) view.findViewById(R.id.course_content);

                // Every page in this guide shows a static image, so the GIF view is hidden in all
                // four cases.
                switch (position) {
                    case 0:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.iflight_step1);
                        if(gifView.isPaused()) {
                            gifView.play();
                        }
                        break;
                    case 1:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.iflight_step2);
                        if(gifView.isPaused()) {
                            gifView.play();
                        }

                        break;
                    case 2:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.iflight_step3);
                         break;
                    case 3:
                        gifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.iflight_step4);
                        break;
                }

                course_step.setText(titles[position]);
                course_content.setText(contents[position]);
                container.addView(view);
                return view;
            }
        });

        cameraDialog.setCanceledOnTouchOutside(true);
        // This stays after show() so AlertDialog's own layout, installed on first show, does not
        // overwrite it.
        cameraDialog.getWindow().setContentView(daialogView);
    }




}
