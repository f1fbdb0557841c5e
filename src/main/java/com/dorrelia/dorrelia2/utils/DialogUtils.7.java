package com.dorrelia.dorrelia2.utils;
import android.app.AlertDialog;
import android.content.Context;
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

/**
 * Static builders for paged step-by-step guide dialogs. The three methods share one layout and the
 * same pager setup. They differ in page count, media, content strings and the preference key
 * behind the "don't remind" checkbox.
 */
public class DialogUtils {

    /**
     * Shows the four-step guide. qrcodetype only chooses the text for steps 3 and 4.
     */
    public static void showGuideForHowToUseQRCodeDailog(final Context context, int qrcodetype){
        final AlertDialog bitmapDialog = new AlertDialog.Builder(context).create();
        // This requires a FragmentActivity context; any other Context throws ClassCastException
        // here.
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            // Show the dialog before its window content is replaced at the end. AlertDialog builds
            // its own layout when it is first shown, and that would overwrite an earlier
            // setContentView. Showing is skipped while the activity is finishing, because a dialog
            // shown on a finishing activity can fail with a bad window token.
            bitmapDialog.show();
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_how_to_use_qrcode_layout, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.close_dialog_btn);
        final ViewPager course_vp = (ViewPager)view.findViewById(R.id.course_vp);
        final LinearLayout left_step_btn = (LinearLayout) view.findViewById(R.id.left_step_btn);
        final LinearLayout right_step_btn = (LinearLayout) view.findViewById(R.id.right_step_btn);
        final CheckBox box = (CheckBox) view.findViewById(R.id.not_remind_box);
        // ViewPager does not call onPageSelected for the initial page 0, so the back button is
        // hidden by hand. The next button keeps its layout visibility until a page is selected.
        left_step_btn.setVisibility(View.GONE);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmapDialog.dismiss();
            }
        });
        left_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the target index to 0..count-1, so stepping below page 0 or
                // past the last page leaves the current page unchanged.
                course_vp.setCurrentItem(course_vp.getCurrentItem() - 1 );
            }
        });
        right_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() + 1 );
            }
        });

        // The stored flag only seeds the checkbox; this method shows the guide whatever its value.
        // It is applied before the listener is attached, so the initial state is not written back.
        box.setChecked(context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("NotDisplayScanQRCodeCourse",false));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit() writes synchronously, and unchecking clears the flag again. The first
                // two guides share this key, so ticking it in either one sets it for both.
                context.getSharedPreferences("config",Context.MODE_PRIVATE).edit().putBoolean("NotDisplayScanQRCodeCourse",isChecked).commit();
            }
        });

        // The titles array fixes the page count through getCount(). contents must have the same
        // length, or instantiateItem reads past its end. Each title is the step template formatted
        // with its 1-based number, 1 to 4 here.
        final String [] titles = {
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),1),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),2),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),3),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),4)
        };
        // Only type 2 takes the format-string variants for steps 3 and 4; every other value,
        // including unexpected ones, gets the plain contents.
        final String [] contents = qrcodetype == 2 ? new String[]{
                context.getString(R.string.qrcode_generate_dialog_step1_content_string),
                context.getString(R.string.qrcode_generate_dialog_step2_content_string),
                context.getString(R.string.qrcode_generate_dialog_step3_format_string),
                context.getString(R.string.qrcode_generate_dialog_step4_format_string)
        }: new String[]{
                context.getString(R.string.qrcode_generate_dialog_step1_content_string),
                context.getString(R.string.qrcode_generate_dialog_step2_content_string),
                context.getString(R.string.qrcode_generate_dialog_step3_content_string),
                context.getString(R.string.qrcode_generate_dialog_step4_content_string)
        };
        course_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i != 0){
                    left_step_btn.setVisibility(View.VISIBLE);
                }else {
                    left_step_btn.setVisibility(View.GONE);
                }
                // With four titles the next button hides on index 3, while index 0 hides the back
                // button.
                if (i == titles.length - 1){
                    right_step_btn.setVisibility(View.GONE);
                }else {
                    right_step_btn.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With four pages, a limit of 3 keeps every page attached. So instantiateItem runs once
        // per page, and a GIF is not reloaded when the user swipes back.
        course_vp.setOffscreenPageLimit(3);
        course_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the item view itself as the page key, so an identity
                // comparison is enough.
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // This undoes the addView done in instantiateItem.
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The item is inflated without a parent; the addView below attaches it to the
                // pager.
                View itemView = View.inflate(context,R.layout.dialog_how_to_use_qrcode_adapter_item,null);
                ImageView courseImg = (ImageView) itemView.findViewById(R.id.course_img);
                GifView gifView = (GifView) itemView.findViewById(R.id.mGifView);
                TextView stepText = (TextView) itemView.findViewById(R.id.course_step);
                TextView contentText = (TextView) itemView.findViewById(R.id.course_content);
                // The first two steps show an animation and the last two a still image. Each page
                // inflates a fresh item layout, so both views get their visibility set explicitly.
                // Positions come from getCount(), so they stay within the listed cases.
                switch (position){
                    case 0:
                        gifView.setVisibility(View.VISIBLE);
                        courseImg.setVisibility(View.GONE);
                        gifView.setGifResource(R.raw.open_rc5);
                        if (gifView.isPaused()){
                            gifView.play();
                        }
                        break;
                    case 1:
                        gifView.setVisibility(View.VISIBLE);
                        courseImg.setVisibility(View.GONE);
                        gifView.setGifResource(R.raw.switch_mode_rc5);
                        if (gifView.isPaused()){
                            gifView.play();
                        }
                        break;
                    case 2:
                            gifView.setVisibility(View.GONE);
                            courseImg.setVisibility(View.VISIBLE);
                            courseImg.setImageResource(R.drawable.scan_qrcode_icon);
                        break;
                    case 3:
                            gifView.setVisibility(View.GONE);
                            courseImg.setVisibility(View.VISIBLE);
                            courseImg.setImageResource(R.drawable.qrcode_applay_success_status_icon);
                        break;
                }
                stepText.setText(titles[position]);
                contentText.setText(contents[position]);
                container.addView(itemView);
                return itemView;
            }
        });


        // Tapping outside the dialog dismisses it, in addition to the close button.
        bitmapDialog.setCanceledOnTouchOutside(true);
        // This runs after show() so the custom layout replaces the one AlertDialog built; the
        // builder itself was given no view.
        bitmapDialog.getWindow().setContentView(view);

    }

    /**
     * Same four-step guide with a different set of animations and images. It shares the "don't
     * remind" key with the method above.
     */
    public static void showGuideForHowToUseQRCodeForRC5ORDailog(final Context context, int qecodetype) {
        final AlertDialog bitmapDialog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            bitmapDialog.show();
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_how_to_use_qrcode_layout, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.close_dialog_btn);
        final ViewPager course_vp = (ViewPager)view.findViewById(R.id.course_vp);
        final LinearLayout left_step_btn = (LinearLayout) view.findViewById(R.id.left_step_btn);
        final LinearLayout right_step_btn = (LinearLayout) view.findViewById(R.id.right_step_btn);
        final CheckBox box = (CheckBox) view.findViewById(R.id.not_remind_box);
        left_step_btn.setVisibility(View.GONE);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmapDialog.dismiss();
            }
        });
        left_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() - 1 );
            }
        });
        right_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() + 1 );
            }
        });

        box.setChecked(context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("NotDisplayScanQRCodeCourse",false));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                context.getSharedPreferences("config",Context.MODE_PRIVATE).edit().putBoolean("NotDisplayScanQRCodeCourse",isChecked).commit();
            }
        });

        final String [] titles = {
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),1),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),2),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),3),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),4)
        };
         final String [] contents = (qecodetype == 2) ? new String[]{
                 context.getString(R.string.qrcode_generate_dialog_step1_content_string),
                 context.getString(R.string.qrcode_generate_dialog_step2_content_string),
                 context.getString(R.string.qrcode_generate_dialog_step3_format_string),
                 context.getString(R.string.qrcode_generate_dialog_step4_format_string)
        }: new String[]{
                 context.getString(R.string.qrcode_generate_dialog_step1_content_string),
                 context.getString(R.string.qrcode_generate_dialog_step2_content_string),
                 context.getString(R.string.qrcode_generate_dialog_step3_content_string),
                 context.getString(R.string.qrcode_generate_dialog_step4_content_string)
         };
        course_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i != 0){
                    left_step_btn.setVisibility(View.VISIBLE);
                }else {
                    left_step_btn.setVisibility(View.GONE);
                }
                // Four titles here as well, so the last page is index 3.
                if (i == titles.length - 1){
                    right_step_btn.setVisibility(View.GONE);
                }else {
                    right_step_btn.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        course_vp.setOffscreenPageLimit(3);
        course_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View itemView = View.inflate(context,R.layout.dialog_how_to_use_qrcode_adapter_item,null);
                ImageView courseImg = (ImageView) itemView.findViewById(R.id.course_img);
                GifView gifView = (GifView) itemView.findViewById(R.id.mGifView);
                TextView stepText = (TextView) itemView.findViewById(R.id.course_step);
                TextView contentText = (TextView) itemView.findViewById(R.id.course_content);
                // Same split as the first guide: two animated steps, then two still images.
                switch (position){
                    case 0:
                        gifView.setVisibility(View.VISIBLE);
                        courseImg.setVisibility(View.GONE);
                        gifView.setGifResource(R.raw.qrcode_rc5or_step1);
                        if (gifView.isPaused()){
                            gifView.play();
                        }
                        break;
                    case 1:
                        gifView.setVisibility(View.VISIBLE);
                        courseImg.setVisibility(View.GONE);
                        gifView.setGifResource(R.raw.qrcode_rc5or_step2);
                        if (gifView.isPaused()){
                            gifView.play();
                        }
                        break;
                    case 2:
                        gifView.setVisibility(View.GONE);
                        courseImg.setVisibility(View.VISIBLE);
                        courseImg.setImageResource(R.drawable.qrcode_rc5or_step3);
                        break;
                    case 3:
                        gifView.setVisibility(View.GONE);
                        courseImg.setVisibility(View.VISIBLE);
                        courseImg.setImageResource(R.drawable.qrcode_rc5or_step4);
                        break;
                }
                stepText.setText(titles[position]);
                contentText.setText(contents[position]);
                container.addView(itemView);
                return itemView;
            }
        });


        bitmapDialog.setCanceledOnTouchOutside(true);
        bitmapDialog.getWindow().setContentView(view);

    }


    /**
     * Five-step variant with its own "don't remind" key and a larger offscreen page limit.
     */
    public static void showGuideForHowToUseQRCodeForRCDualDailog(final Context context, int qecodetype){
        final AlertDialog bitmapDialog = new AlertDialog.Builder(context).create();
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing()) {
            bitmapDialog.show();
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_how_to_use_qrcode_layout, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.close_dialog_btn);
        final ViewPager course_vp = (ViewPager)view.findViewById(R.id.course_vp);
        final LinearLayout left_step_btn = (LinearLayout) view.findViewById(R.id.left_step_btn);
        final LinearLayout right_step_btn = (LinearLayout) view.findViewById(R.id.right_step_btn);
        final CheckBox box = (CheckBox) view.findViewById(R.id.not_remind_box);
        left_step_btn.setVisibility(View.GONE);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bitmapDialog.dismiss();
            }
        });
        left_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() - 1 );
            }
        });
        right_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() + 1 );
            }
        });

        // This guide uses its own key, separate from the one the other two guides share.
        box.setChecked(context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("NotDisplayCourseForRCDual",false));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                context.getSharedPreferences("config",Context.MODE_PRIVATE).edit().putBoolean("NotDisplayCourseForRCDual",isChecked).commit();
            }
        });

        final String [] titles = {
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),1),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),2),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),3),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),4),
                String.format(context.getString(R.string.qrcode_generate_dialog_step_string),5)

        };
        // Type 2 swaps in the format-string variants for steps 4 and 5; any other value uses the
        // plain texts.
        final String [] contents = qecodetype == 2 ? new String[]{
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step1_string),
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step2_string),
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step3_string),
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step4_format_string),
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step5_format_string),
        }: new String[]{
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step1_string),
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step2_string),
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step3_string),
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step4_string),
                context.getString(R.string.qrcode_generate_dialog_for_hybrid_step5_string)
        };
        course_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i != 0){
                    left_step_btn.setVisibility(View.VISIBLE);
                }else {
                    left_step_btn.setVisibility(View.GONE);
                }
                // With five titles the next button hides on index 4.
                if (i == titles.length - 1){
                    right_step_btn.setVisibility(View.GONE);
                }else {
                    right_step_btn.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Five pages here, so the limit is 4 (pages minus one) to keep all of them attached.
        course_vp.setOffscreenPageLimit(4);
        course_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View itemView = View.inflate(context,R.layout.dialog_how_to_use_qrcode_adapter_item,null);
                ImageView courseImg = (ImageView) itemView.findViewById(R.id.course_img);
                GifView gifView = (GifView) itemView.findViewById(R.id.mGifView);
                TextView stepText = (TextView) itemView.findViewById(R.id.course_step);
                TextView contentText = (TextView) itemView.findViewById(R.id.course_content);
                // Here the first three steps animate and the last two are still images.
                switch (position){
                    case 0:
                        gifView.setVisibility(View.VISIBLE);
                        courseImg.setVisibility(View.GONE);
                        gifView.setGifResource(R.raw.qrcode_hybrid_step1);
                        if (gifView.isPaused()){
                            gifView.play();
                        }
                        break;
                    case 1:
                        gifView.setVisibility(View.VISIBLE);
                        courseImg.setVisibility(View.GONE);
                        gifView.setGifResource(R.raw.qrcode_hybrid_step2);
                        if (gifView.isPaused()){
                            gifView.play();
                        }
                        break;
                    case 2:
                        gifView.setVisibility(View.VISIBLE);
                        courseImg.setVisibility(View.GONE);
                        gifView.setGifResource(R.raw.qrcode_hybrid_step3);
                        if (gifView.isPaused()){
                            gifView.play();
                        }
                        break;
                    case 3:
                        gifView.setVisibility(View.GONE);
                        courseImg.setVisibility(View.VISIBLE);
                        courseImg.setImageResource(R.drawable.qrcode_hybrid_step4);
                        break;
                    case 4:
                        gifView.setVisibility(View.GONE);
                        courseImg.setVisibility(View.VISIBLE);
                        courseImg.setImageResource(R.drawable.qrcode_hybrid_step5);
                        break;


                }
                stepText.setText(titles[position]);
                contentText.setText(contents[position]);
                container.addView(itemView);
                return itemView;
            }
        });


        bitmapDialog.setCanceledOnTouchOutside(true);
        bitmapDialog.getWindow().setContentView(view);

    }

}
