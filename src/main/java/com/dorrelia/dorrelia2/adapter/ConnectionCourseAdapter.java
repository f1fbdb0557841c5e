/*
 * Pages through a connection tutorial in a ViewPager. Each page pairs the image resource at one
 * index of imgs with the hint string at the same index. Every page has a header whose product
 * picture and display name are chosen from the currentPro code. The page count comes from imgs, so
 * hint must be at least as long. Because getItemPosition returns POSITION_NONE, calling addData
 * rebuilds every page. Two codes show an animated GIF on the first page in place of the tutorial
 * image.
 */
package com.dorrelia.dorrelia2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.widget.GifView;

public class ConnectionCourseAdapter extends PagerAdapter {

    Context mContext;
    int[] imgs;
    String[] hint;
    /**
     * Must be non-null, because the switch on a null String throws NullPointerException. It is set
     * once in the constructor and addData does not change it.
     */
    String currentPro;
    /**
     * Kept as a field and written in the switch, so a code that matches no case leaves the header
     * name at its initial value.
     */
    String productName = "";

    /**
     * The arrays are stored by reference, so later changes made by the caller show up on the next
     * page build.
     */
    public ConnectionCourseAdapter(Context mContext, int[] imgs, String[] hint, String currentPro) {
        this.mContext = mContext;
        this.imgs = imgs;
        this.hint = hint;
        this.currentPro = currentPro;
    }

    /**
     * Swaps both arrays together and leaves the product code unchanged. The notify call, combined
     * with POSITION_NONE, makes the pager drop its current pages and build them again from the new
     * arrays.
     */
    public void addData(int[] imgs, String[] hint) {
        this.imgs = imgs;
        this.hint = hint;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only imgs sets the count, so a shorter hint array makes instantiateItem throw
        // ArrayIndexOutOfBoundsException on the later pages.
        return imgs.length;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reports every page as gone, so notifyDataSetChanged rebuilds all pages instead of
        // keeping stale views.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so identity is enough to
        // match them.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Undoes the addView made in instantiateItem.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflates a new view for every page with no parent, so the layout parameters come from
        // the container when the view is added.
        View view = View.inflate(mContext, R.layout.course_item_layout, null);
        ImageView courseImg = view.findViewById(R.id.course_img);
        ImageView productImg = view.findViewById(R.id.product_img);
        TextView courseText = view.findViewById(R.id.course_text);
        TextView indexText = view.findViewById(R.id.index_text);
        TextView tv = view.findViewById(R.id.connect_tv);
        TextView equipmentName = view.findViewById(R.id.equipment_name);
        GifView gifView = view.findViewById(R.id.mGifView);
        RelativeLayout index_ll = view.findViewById(R.id.index_ll);
        RelativeLayout middle_part_rl = view.findViewById(R.id.middle_part_rl);
        // Sets the default background before the switch, and only one case overrides it with
        // black.
        middle_part_rl.setBackgroundColor(Color.parseColor("#F0F0F0"));
        // Picks the header name and product picture from the product code. A code with no case
        // keeps the picture from the layout and the previous name.
        switch (currentPro) {
            case "HELMET":
                productName = "HelmetCam";
                productImg.setImageResource(R.drawable.img_product_helmet);
                break;
            case "HCAM4K":
                productName = "HelmetCam 4K";
                productImg.setImageResource(R.drawable.img_product_hcam4k);
                middle_part_rl.setBackgroundColor(Color.parseColor("#000000"));
                break;
            case "DORRELIA2":
                productName = "DorreLia 2";
                productImg.setImageResource(R.drawable.img_product_rc2);
                break;
            case "RC2AS":
                productName = "DorreLia 2 AS";
                productImg.setImageResource(R.drawable.img_product_rc2as);
                break;
            case "DORRELIA4K":
                productName = "DorreLia 2 4K";
                productImg.setImageResource(R.drawable.img_product_rc24k);
                break;
            // These grouped codes share one extra step after the inner chain: the connect text
            // becomes a string resource. For example, "DORRELIA5" sets its name and picture in the
            // chain and then gets that new text.
            case "IFLIGHTCAMERA":
            case "RUNCAMDUAL":
            case "RCTHUMB2":
            case "RCTHUMBPRO":
            case "DORRELIA5":
            case "DORRELIA5OR":
            case "RCSPLITHD":
                if (currentPro.equals("RUNCAMDUAL")) {
                    productName = "DorreLia Hybrid";
                    productImg.setImageResource(R.drawable.img_product_rchybrid);
                } else if (currentPro.equals("IFLIGHTCAMERA")) {
                    productName = "iFlight GOCamPMGR";
                    productImg.setImageResource(R.drawable.dorrelia_iflight_edition);
                } else if (currentPro.equals("DORRELIA5")) {
                    productName = "DorreLia 5";
                    productImg.setImageResource(R.drawable.img_product_rc5);
                } else if (currentPro.equals("DORRELIA5OR")) {
                    productName = "DorreLia 5 Orange";
                    productImg.setImageResource(R.drawable.img_product_rc5or);
                } else if (currentPro.equals("RCSPLITHD")) {
                    productName = "DorreLia Split HD";
                    productImg.setImageResource(R.drawable.img_product_splithd);
                } else if (currentPro.equals("RCTHUMBPRO")) {
                    productName = "DorreLia Thumb Pro";
                    productImg.setImageResource(R.drawable.img_product_thumbpro);
                } else if (currentPro.equals("RCTHUMB2")) {
                    productName = "DorreLia Thumb 2";
                    productImg.setImageResource(R.drawable.img_product_thumb2);
                }
                // Only the grouped codes above change this text. Every other code keeps the text
                // from the layout.
                tv.setText(mContext.getString(R.string.dorrelia5_connection_method_qrcode_string));
                break;
            case "RUNCAMSCL":
                productName = "DorreLia Scope Cam Lite";
                productImg.setImageResource(R.drawable.img_product_rcscl);
                break;
            case "DORRELIA3":
                productName = "DorreLia 3";
                productImg.setImageResource(R.drawable.img_product_rc3);
                break;
            case "DORRELIA3S":
                productName = "DorreLia 3S";
                productImg.setImageResource(R.drawable.img_product_rc3s);
                break;
            case "RCSCOPECAM":
                productName = "DorreLia Scope Cam";
                productImg.setImageResource(R.drawable.img_product_rcscope);
                break;
            case "SCPLUS":
                productName = "DorreLia Scope Cam Plus";
                productImg.setImageResource(R.drawable.img_product_rcsc3);
                break;
            case "RCSC2":
                productName = "DorreLia Scope Cam 2";
                productImg.setImageResource(R.drawable.img_product_rcsc2);
                break;
            case "RCSC4K":
                productName = "DorreLia Scope Cam 4K";
                productImg.setImageResource(R.drawable.img_product_rcsc4k);
                break;
            case "SC024K":
                productName = "DorreLia Scope Cam 2 4K";
                productImg.setImageResource(R.drawable.img_product_rcsc24k);
                break;
            case "DORRELIA6":
                productName = "DorreLia 6";
                productImg.setImageResource(R.drawable.img_product_rc6);
                break;
            case "RCSPLIT":
                productName = "DorreLia SPLIT";
                productImg.setImageResource(R.drawable.img_product_rcsplit);
                break;
            case "SPLIT2S":
                productName = "DorreLia SPLIT 2S";
                productImg.setImageResource(R.drawable.img_product_rcsplit2s);
                break;
            case "SCSE":
                productName = "DorreLia Scope Cam SE";
                productImg.setImageResource(R.drawable.img_product_scse);
                break;
            case "RCSCPEQ":
                productName = "DorreLia Scope Cam PEQ";
                productImg.setImageResource(R.drawable.img_product_scpeq);
                break;
            default:
                break;
        }

        equipmentName.setText(productName);
        equipmentName.setTextColor(Color.parseColor("#333333"));
        // For these two codes the tutorial image view is hidden on every page, so imgs only
        // decides the page count. Page 0 shows the GIF, and later pages show the index block.
        if (currentPro.equals("HELMET") || currentPro.equals("HCAM4K")) {
            if (position == 0) {
                if (currentPro.equals("HELMET")) {
                    gifView.setGifResource(R.raw.helmet_course_img2);
                } else if (currentPro.equals("HCAM4K")) {
                    gifView.setGifResource(R.raw.helmet4k_course_img2);
                }
                courseImg.setVisibility(View.GONE);
                index_ll.setVisibility(View.GONE);
                gifView.setVisibility(View.VISIBLE);
            } else {
                courseImg.setVisibility(View.GONE);
                gifView.setVisibility(View.GONE);
                index_ll.setVisibility(View.VISIBLE);
            }
        } else {
            // For every other code, the last page shows the index block in place of the image.
            // With 4 images, pages 0 to 2 show their image and page 3 (3 == 4 - 1) shows the index
            // block.
            if (position == imgs.length - 1) {
                index_ll.setVisibility(View.VISIBLE);
                courseImg.setVisibility(View.GONE);
            } else {
                index_ll.setVisibility(View.GONE);
                courseImg.setVisibility(View.VISIBLE);
            }
            // The image is set even on the last page, where the view is hidden.
            courseImg.setImageResource(imgs[position]);
        }
        // Shows a one-based position, so position 2 of 4 images reads "3/4".
        indexText.setText((position + 1) + "/" + imgs.length);
        courseText.setText(hint[position]);
        // The view has to be added to the container here, because destroyItem removes this same
        // object later.
        container.addView(view);
        return view;
    }
}
