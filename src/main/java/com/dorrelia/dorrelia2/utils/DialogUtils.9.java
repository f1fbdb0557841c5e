package com.dorrelia.dorrelia2.utils;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.Fragment.IFlightCameraSettingsFragment;
import com.dorrelia.dorrelia2.Fragment.RCDualSettingsFragment;
import com.dorrelia.dorrelia2.Fragment.RCFivePlusSettingsFragment;
import com.dorrelia.dorrelia2.Fragment.RCFiveSettingsFragment;
import com.dorrelia.dorrelia2.Fragment.RCThumb2SettingsFragment;
import com.dorrelia.dorrelia2.Fragment.RCThumbProSettingsFragment;
import com.dorrelia.dorrelia2.Fragment.SplitHDSettingsFragment;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.widget.GifView;

import java.io.File;

//to show dialog
public class DialogUtils {
    public static void showGuideForHowToUseQRCodeForRCThumb2Dailog(final Context mContext, final int TYPE) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext)
                .create();
        // mContext must be a FragmentActivity, or this cast throws ClassCastException. Showing a
        // dialog on a finishing activity can fail with a bad window token, so show() is skipped in
        // that case.
        if (!((FragmentActivity) mContext).isFinishing()) {
            mAlertDialog.show();
        }
        View mView = ((FragmentActivity) mContext).getLayoutInflater().inflate(R.layout.dialog_how_to_use_qrcode_layout, null);
        LinearLayout close_dialog_btn = (LinearLayout) mView.findViewById(R.id.close_dialog_btn);
        ViewPager course_vp = (ViewPager) mView.findViewById(R.id.course_vp);
        LinearLayout left_step_btn = (LinearLayout) mView.findViewById(R.id.left_step_btn);
        LinearLayout right_step_btn = (LinearLayout) mView.findViewById(R.id.right_step_btn);
        CheckBox mCheckBox = (CheckBox) mView.findViewById(R.id.not_remind_box);

        // onPageSelected is not called for the initial page 0, so the back button's starting state
        // has to be set here.
        left_step_btn.setVisibility(View.GONE);
        close_dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        left_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() - 1);
            }
        });
        right_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                course_vp.setCurrentItem(course_vp.getCurrentItem() + 1);
            }
        });

        // The box starts from the stored "NotDisplayScanQRCodeCourse" flag. When the flag is
        // missing, it starts unchecked.
        mCheckBox.setChecked(mContext.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("NotDisplayScanQRCodeCourse", false));
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // commit() writes the flag synchronously, so it is on disk before the listener
                // returns.
                mContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("NotDisplayScanQRCodeCourse", b).commit();
            }
        });

        // The same step label is filled in with the numbers 1 to 4 to make the four page headings.
        final String[] titles = new String[]{
                String.format(mContext.getString(R.string.qrcode_generate_dialog_step_string), 1),
                String.format(mContext.getString(R.string.qrcode_generate_dialog_step_string), 2),
                String.format(mContext.getString(R.string.qrcode_generate_dialog_step_string), 3),
                String.format(mContext.getString(R.string.qrcode_generate_dialog_step_string), 4)
        };
        // TYPE 2 selects the format steps and 3 the reset steps. Any other value, such as the 1
        // sent from the share/save dialog, uses the plain steps. Every branch must give at least
        // as many entries as titles, because getCount() is based on titles and contents[position]
        // is read for each page.
        final String[] contents = TYPE == 2 ? // format
                new String[]{
                        mContext.getString(R.string.splithd_qrcode_generate_dialog_step1),
                        mContext.getString(R.string.splithd_qrcode_generate_dialog_step2),
                        mContext.getString(R.string.splithd_qrcode_generate_dialog_step3),
                        mContext.getString(R.string.splithd_qrcode_generate_dialog_step4_format)
                } :
                TYPE == 3 ? // reset
                        new String[]{
                                mContext.getString(R.string.splithd_qrcode_generate_dialog_step1),
                                mContext.getString(R.string.splithd_qrcode_generate_dialog_step2),
                                mContext.getString(R.string.splithd_qrcode_generate_dialog_step3_reset),
                                mContext.getString(R.string.splithd_qrcode_generate_dialog_step4_reset)
                        }
                        : new String[]{
                        mContext.getString(R.string.splithd_qrcode_generate_dialog_step1),
                        mContext.getString(R.string.splithd_qrcode_generate_dialog_step2),
                        mContext.getString(R.string.splithd_qrcode_generate_dialog_step3),
                        mContext.getString(R.string.splithd_qrcode_generate_dialog_step4)
                };
        course_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i != 0) {
                    left_step_btn.setVisibility(View.VISIBLE);
                } else {
                    left_step_btn.setVisibility(View.GONE);
                }
                // titles.length - 1 is 3, so the forward button is hidden only on the fourth step.
                if (i == titles.length - 1) {
                    right_step_btn.setVisibility(View.GONE);
                } else {
                    right_step_btn.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With four pages and a limit of 3, every page stays within range of whichever page is
        // current. No page is ever destroyed and re-inflated, so the GIF on page 1 is not reloaded
        // when the user pages back and forth.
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
                View mView = View.inflate(mContext, R.layout.dialog_how_to_use_qrcode_adapter_item, null);
                ImageView course_img = (ImageView) mView.findViewById(R.id.course_img);
                GifView mGifView = (GifView) mView.findViewById(R.id.mGifView);
                TextView course_step = (TextView) mView.findViewById(R.id.course_step);
                TextView course_content = (TextView) mView.findViewById(R.id.course_content);
                // Only positions 0 to 3 occur because getCount() returns 4. Any other position
                // would keep the image and GIF visibility from the item layout.
                switch (position) {
                    case 0:
                        mGifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.qrcode_thumb2_step1);
                        if (mGifView.isPaused()) {
                            mGifView.play();
                        }
                        break;
                    case 1:
                        mGifView.setVisibility(View.VISIBLE);
                        course_img.setVisibility(View.GONE);
                        mGifView.setGifResource(R.raw.qrcode_thumb2_step2);
                        if (mGifView.isPaused()) {
                            mGifView.play();
                        }
                        break;
                    case 2:
                        mGifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.qrcode_thumb2_step3);
                        break;
                    case 3:
                        mGifView.setVisibility(View.GONE);
                        course_img.setVisibility(View.VISIBLE);
                        course_img.setImageResource(R.drawable.qrcode_thumb2_step4);
                        break;
                }
                course_step.setText(titles[position]);
                course_content.setText(contents[position]);
                container.addView(mView);
                return mView;
            }
        });
        mAlertDialog.setCanceledOnTouchOutside(true);
        // AlertDialog builds its own layout when it is first shown, so the custom view is swapped
        // in only after show(). Setting it earlier would be overwritten. If show() was skipped
        // because the activity is finishing, this still runs but nothing appears.
        mAlertDialog.getWindow().setContentView(mView);
    }

    /**
     * mContext must be an AppStartToMainActivity, because the save callbacks cast it to one to get
     * back onto the UI thread. DEVICE_TYPE must not be null, since it is compared with equals().
     */
    public static void showQRCodeModeBtnDialog(final Context mContext, final ScrollView scrollView, final String DEVICE_TYPE) {

        final Dialog mDialog = new Dialog(mContext);
        // requestWindowFeature must come before any content is set on the dialog, or the framework
        // throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background and shape show through
        // instead of the default dialog frame.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        View mView = View.inflate(mContext, R.layout.dialog_type8, null);
        TextView qrcode_share_btn = (TextView) mView.findViewById(R.id.qrcode_share_btn);
        TextView qrcode_save_btn = (TextView) mView.findViewById(R.id.qrcode_save_btn);
        TextView qrcode_guide_btn = (TextView) mView.findViewById(R.id.qrcode_guide_btn);
        View qrcode_guide_line = (View) mView.findViewById(R.id.qrcode_guide_line);
        TextView cancle_btn = (TextView) mView.findViewById(R.id.cancle_btn);
        qrcode_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // do share
                Bitmap mBitmap = DialogUtils.getBitmapByView(scrollView);
                FileUtils.saveBitmap(mContext, mBitmap, new FileUtils.OnSaveBitmapListener() {
                    @Override
                    public void onSaveBitmapResult(String filePath) {
                        ((AppStartToMainActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty path is how a failed save is reported. Any non-empty
                                // path is treated as success.
                                if (!filePath.equals("")) {
                                    Uri imageUri = null;
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        imageUri = FileProvider.getUriForFile(mContext, "com.dorrelia.dorrelia2.fileprovider", new File(filePath));
                                    } else {
                                        imageUri = Uri.fromFile(new File(filePath));
                                    }
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.setType("image/*");
                                    // The read grant lets the app receiving the share open the
                                    // content URI. Without it, that app cannot read the image.
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                    // The device type string is passed as the share subject.
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, DEVICE_TYPE);
                                    mContext.startActivity(shareIntent);
                                } else {
                                    Toast.makeText(mContext, mContext.getString(R.string.qrcode_page_shared_failed_string), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                });

                mDialog.dismiss();
            }
        });

        qrcode_save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // do save
                Bitmap mBitmap = DialogUtils.getBitmapByView(scrollView);
                FileUtils.saveBitmap(mContext, mBitmap, new FileUtils.OnSaveBitmapListener() {
                    @Override
                    public void onSaveBitmapResult(String filePath) {
                        ((AppStartToMainActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!filePath.equals("")) {
                                    Toast.makeText(mContext, mContext.getString(R.string.qrcode_page_saved_to_string) + " " + filePath, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, mContext.getString(R.string.qrcode_page_save_failed_string), Toast.LENGTH_SHORT).show();
                                }
                            }

                        });
                    }
                });

                mDialog.dismiss();
            }
        });

        // Device types are matched literally. A value not listed here shows no guide, but the
        // dialog is still dismissed.
        qrcode_guide_btn.setOnClickListener(view -> {
            if (DEVICE_TYPE.equals("DORRELIA5")) {
                showGuideForHowToUseQRCodeDailog(mContext, 1);
            } else if (DEVICE_TYPE.equals("RUNCAMHYBRID")) {
                showGuideForHowToUseQRCodeForRCDualDailog(mContext, 1);
            } else if (DEVICE_TYPE.equals("DORRELIA5OR")) {
                showGuideForHowToUseQRCodeForRC5ORDailog(mContext, 1);
            } else if (DEVICE_TYPE.equals("IFLIGHTCAMERA")) {
                showGuideForHowToUseQRCodeForGOCamPMGRDailog(mContext, 1);
            } else if (DEVICE_TYPE.equals("RCSPLITHDCAMERA")) {
                showGuideForHowToUseQRCodeForRCSplitHDDailog(mContext, 1);
            } else if (DEVICE_TYPE.equals("RCTHUMBPRO")) {
                showGuideForHowToUseQRCodeForRCThumbProDailog(mContext, 1);
            } else if (DEVICE_TYPE.equals("RCTHUMB2")){
                showGuideForHowToUseQRCodeForRCThumb2Dailog(mContext, 1);
            }
            mDialog.dismiss();

        });

        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
        // The window attributes below are changed after show(). Together with the zero decor
        // padding, MATCH_PARENT then reaches both screen edges and the dialog sits at the bottom.
        mDialog.show();

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // fill width
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // set height

        dialogWindow.setAttributes(lp);
    }

    /**
     * Every guide opened from here uses TYPE 2, the format steps. The exception is
     * "RCTHUMB2-RESET", which maps to TYPE 3 for the reset steps. A plain "RCTHUMB2" matches
     * nothing here.
     */
    public static void showFormatQRCodeModeBtnDialog(final Context mContext, final String DEVICE_TYPE) {

        final Dialog mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        View mView = View.inflate(mContext, R.layout.dialog_type7, null);
        TextView qrcode_guide_btn = (TextView) mView.findViewById(R.id.qrcode_guide_btn);
        TextView cancle_btn = (TextView) mView.findViewById(R.id.cancle_btn);

        qrcode_guide_btn.setOnClickListener(view -> {

            if (DEVICE_TYPE.equals("DORRELIA5")) {
                showGuideForHowToUseQRCodeDailog(mContext, 2);
            } else if (DEVICE_TYPE.equals("RUNCAMHYBRID")) {
                showGuideForHowToUseQRCodeForRCDualDailog(mContext, 2);
            } else if (DEVICE_TYPE.equals("DORRELIA5OR")) {
                showGuideForHowToUseQRCodeForRC5ORDailog(mContext, 2);
            } else if (DEVICE_TYPE.equals("IFLIGHTCAMERA")) {
                showGuideForHowToUseQRCodeForGOCamPMGRDailog(mContext, 2);
            } else if (DEVICE_TYPE.equals("RCSPLITHDCAMERA")) {
                showGuideForHowToUseQRCodeForRCSplitHDDailog(mContext, 2);
            } else if (DEVICE_TYPE.equals("RCTHUMBPRO")) {
                showGuideForHowToUseQRCodeForRCThumbProDailog(mContext, 2);
            } else if (DEVICE_TYPE.equals("RCTHUMB2-FORMAT")){
                showGuideForHowToUseQRCodeForRCThumb2Dailog(mContext, 2);
            } else if (DEVICE_TYPE.equals("RCTHUMB2-RESET")){
                showGuideForHowToUseQRCodeForRCThumb2Dailog(mContext, 3);
            }
            mDialog.dismiss();


        });

        cancle_btn.setOnClickListener(view -> mDialog.dismiss());
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // fill width
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // set height

        dialogWindow.setAttributes(lp);
    }

    /**
     * A null or unrecognised fragment makes both action buttons simply dismiss the dialog. The
     * order of the instanceof checks matters only if one of these fragment classes extends
     * another.
     */
    public static void showSettingsModeBtnDialog(final Context mContext, final Fragment mFragment) {
        final Dialog mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        View mView = View.inflate(mContext, R.layout.dialog_type9, null);
        TextView resetBtn = (TextView) mView.findViewById(R.id.reset_default_parameter_btn);
        TextView formatBtn = (TextView) mView.findViewById(R.id.format_micro_sdcard_btn);
        TextView cancle_btn = (TextView) mView.findViewById(R.id.cancle_btn);
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFragment != null) {
                    if (mFragment instanceof RCFiveSettingsFragment) {
                        RCFiveSettingsFragment mRCFiveSettingsFragment = (RCFiveSettingsFragment) mFragment;
                        mRCFiveSettingsFragment.resetDefaultParameter();
                    } else if (mFragment instanceof RCFivePlusSettingsFragment) {
                        RCFivePlusSettingsFragment mRCFivePlusSettingsFragment = (RCFivePlusSettingsFragment) mFragment;
                        mRCFivePlusSettingsFragment.resetDefaultParameter();
                    } else if (mFragment instanceof RCDualSettingsFragment) {
                        RCDualSettingsFragment mRcDualSettingsFragment = (RCDualSettingsFragment) mFragment;
                        mRcDualSettingsFragment.resetDefaultParameter();
                    } else if (mFragment instanceof IFlightCameraSettingsFragment) {
                        IFlightCameraSettingsFragment mIFlightCameraSettingsFragment = (IFlightCameraSettingsFragment) mFragment;
                        mIFlightCameraSettingsFragment.resetDefaultParameter();
                    } else if (mFragment instanceof SplitHDSettingsFragment) {
                        SplitHDSettingsFragment mSplitHDSettingsFragment = (SplitHDSettingsFragment) mFragment;
                        mSplitHDSettingsFragment.resetDefaultParameter();
                    } else if (mFragment instanceof RCThumbProSettingsFragment) {
                        RCThumbProSettingsFragment mRCThumbProSettingsFragment = (RCThumbProSettingsFragment) mFragment;
                        mRCThumbProSettingsFragment.resetDefaultParameter();
                    } else if (mFragment instanceof RCThumb2SettingsFragment) {
                        RCThumb2SettingsFragment mRCThumb2SettingsFragment = (RCThumb2SettingsFragment) mFragment;
                        mRCThumb2SettingsFragment.resetDefaultParameter();
                    }
                }
                mDialog.dismiss();
            }
        });
        formatBtn.setOnClickListener(view -> {
            if (mFragment != null) {
                if (mFragment instanceof RCFiveSettingsFragment) {
                    RCFiveSettingsFragment mRCFiveSettingsFragment = (RCFiveSettingsFragment) mFragment;
                    // The tab is switched to index 4 before the format QR code is generated, so
                    // that the code is generated with that tab selected.
                    mRCFiveSettingsFragment.setTabSelection(4);
                    mRCFiveSettingsFragment.generateQRCodeForFormatCardFun();
                } else if (mFragment instanceof RCFivePlusSettingsFragment) {
                    RCFivePlusSettingsFragment mRCFivePlusSettingsFragment = (RCFivePlusSettingsFragment) mFragment;
                    mRCFivePlusSettingsFragment.setTabSelection(4);
                    mRCFivePlusSettingsFragment.generateQRCodeForFormatCardFun();
                } else if (mFragment instanceof RCDualSettingsFragment) {
                    RCDualSettingsFragment mRcDualSettingsFragment = (RCDualSettingsFragment) mFragment;
                    mRcDualSettingsFragment.setTabSelection(4);
                    mRcDualSettingsFragment.generateQRCodeForFormatCardFun();
                } else if (mFragment instanceof IFlightCameraSettingsFragment) {
                    IFlightCameraSettingsFragment mIFlightCameraSettingsFragment = (IFlightCameraSettingsFragment) mFragment;
                    mIFlightCameraSettingsFragment.setTabSelection(4);
                    mIFlightCameraSettingsFragment.generateQRCodeForFormatCardFun();
                } else if (mFragment instanceof SplitHDSettingsFragment) {
                    SplitHDSettingsFragment mSplitHDSettingsFragment = (SplitHDSettingsFragment) mFragment;
                    mSplitHDSettingsFragment.setTabSelection(4);
                    mSplitHDSettingsFragment.generateQRCodeForFormatCardFun();
                } else if (mFragment instanceof RCThumbProSettingsFragment) {
                    RCThumbProSettingsFragment mRCThumbProSettingsFragment = (RCThumbProSettingsFragment) mFragment;
                    mRCThumbProSettingsFragment.setTabSelection(4);
                    mRCThumbProSettingsFragment.generateQRCodeForFormatCardFun();
                } else if (mFragment instanceof RCThumb2SettingsFragment) {
                    RCThumb2SettingsFragment mRCThumb2SettingsFragment = (RCThumb2SettingsFragment) mFragment;
                    mRCThumb2SettingsFragment.generateQRCodeForFormatCardFun();
                }
            }
            mDialog.dismiss();
        });
        cancle_btn.setOnClickListener(view -> mDialog.dismiss());
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // fill width
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // wrap height
        dialogWindow.setAttributes(lp);
    }

    /**
     * The heights of all children are summed so that the bitmap covers the full scrollable
     * content, not just the visible viewport. For example, one child 5000 px tall in a 1080 px
     * wide view gives a 1080 x 5000 bitmap.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // RGB_565 has no alpha channel, so transparent areas would come out black. The
            // children are given a white background first. This change stays on the views after
            // the capture.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#FFFFFF"));
        }
        // RGB_565 uses 2 bytes per pixel. The 1080 x 5000 example takes 1080 * 5000 * 2 =
        // 10,800,000 bytes, half of what ARGB_8888 would need.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }
}
