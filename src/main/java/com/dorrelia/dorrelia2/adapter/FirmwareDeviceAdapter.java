/*
 * Pages through connection records as device cards. Each card shows an icon chosen from the
 * product type code, the record's SSID as its label, and an upgrade dot. The dot appears only when
 * three things hold: the record's click flag is false, the host activity holds a latest-firmware
 * object for that type, and FirmWareUtil.isNewFirmwareVersion returns true for the type, the
 * record's version and that object's version name. The Context must be an AppStartToMainActivity,
 * because its fields are read through casts on every bind. Records are only appended through
 * addAll.
 */
package com.dorrelia.dorrelia2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.utils.FirmWareUtil;
import com.dorrelia.dorrelia2.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FirmwareDeviceAdapter extends RecyclingPagerAdapter {
    /**
     * Owned by the adapter. addAll copies the references into this list, so changes the caller
     * later makes to its own list are not seen here.
     */
    private final List<ConnectRecordBin> mList = new ArrayList<>();
    private final Context mContext;

    public FirmwareDeviceAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends and does not replace, so adding the same records again shows duplicate cards.
     */
    public void addAll(List<ConnectRecordBin> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ImageView productIcon, upgradeTip;
        TextView product_name;
        if (convertView == null) {
            // A recycled view is reused, but its child views are looked up again on every bind,
            // because no holder is kept.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.firmware_device_adapter_item, null);
        }
        productIcon = convertView.findViewById(R.id.product_img);
        upgradeTip = convertView.findViewById(R.id.tag_img);
        product_name = convertView.findViewById(R.id.product_name);
        // Must be non-null, because every comparison below calls equals on it.
        String ProductType = mList.get(position).getProductType();
        // Eight codes have their own icons.
        if (ProductType.equals("DORRELIA3")) {
            productIcon.setImageResource(R.drawable.img_product_rc3);
        } else if (ProductType.equals("RCSPLIT")) {
            productIcon.setImageResource(R.drawable.img_product_rcsplit);
        } else if (ProductType.equals("SPLIT2S")) {
            productIcon.setImageResource(R.drawable.img_product_rcsplit2s);
        } else if (ProductType.equals("RC2AS")) {
            productIcon.setImageResource(R.drawable.img_product_rc2as);
        } else if (ProductType.equals("RCSCOPECAM")) {
            productIcon.setImageResource(R.drawable.img_product_rcscope);
        } else if (ProductType.equals("DORRELIA3S")) {
            productIcon.setImageResource(R.drawable.img_product_rc3s);
        } else if (ProductType.equals("DORRELIA4K")) {
            productIcon.setImageResource(R.drawable.img_product_rc24k);
        } else if (ProductType.equals("RCSC4K")) {
            productIcon.setImageResource(R.drawable.img_product_rcsc4k);
        } else {
            // Any type not listed above, including DORRELIA2, gets the DorreLia 2 icon.
            productIcon.setImageResource(R.drawable.img_product_rc2);
        }

        String ssid = mList.get(position).getSSID();
        // When isNotNull rejects the SSID, the label falls back to a fixed placeholder.
        if (StringUtils.isNotNull(ssid)) {
            product_name.setText(ssid);
        } else {
            product_name.setText("<unknown>");
        }

        //如果有新版本，小灰点显示。否则不显示。
        if (!mList.get(position).isClickViewUpdates()) {
            // Admits nine codes, and each one only when its matching firmware field on the
            // activity is non-null. For example, "RCSPLIT" with
            // mCurrentFirmwareVersionDorreLiaSplit set to null fails here, and so does a code such
            // as "RCSC2" that is not listed. Both hide the dot.
            if ((ProductType.equals("DORRELIA3") && ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia3 != null)
                    || (ProductType.equals("DORRELIA2") && ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia2 != null)
                    || (ProductType.equals("RCSPLIT") && ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLiaSplit != null)
                    || (ProductType.equals("SPLIT2S") && ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLiaSplit2s != null)
                    || (ProductType.equals("RC2AS") && ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia2as != null)
                    || (ProductType.equals("RCSCOPECAM") && ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLiaScope != null)
                    || (ProductType.equals("DORRELIA3S") && ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia3s != null)
                    || (ProductType.equals("DORRELIA4K") && ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia4k != null)
                    || (ProductType.equals("RCSC4K") && ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLiaScopeCam4k != null)) {

                // Repeats the same type and null checks to choose which field's version name to
                // compare. Every branch sets the visibility both ways, because a recycled card may
                // still show the dot from an earlier record.
                if (ProductType.equals("DORRELIA3") && ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia3 != null) {
                    // The comparison gets the product type, the record's stored firmware version
                    // and the latest version name, in that order.
                    if (FirmWareUtil.isNewFirmwareVersion(ProductType, mList.get(position).getFWVersion(), ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia3.getVersionName())) {
                        upgradeTip.setVisibility(View.VISIBLE);
                    } else {
                        upgradeTip.setVisibility(View.GONE);
                    }
                } else if (ProductType.equals("RCSPLIT") && ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLiaSplit != null) {
                    if (FirmWareUtil.isNewFirmwareVersion(ProductType, mList.get(position).getFWVersion(), ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLiaSplit.getVersionName())) {
                        upgradeTip.setVisibility(View.VISIBLE);
                    } else {
                        upgradeTip.setVisibility(View.GONE);
                    }
                } else if (ProductType.equals("SPLIT2S") && ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLiaSplit2s != null) {
                    if (FirmWareUtil.isNewFirmwareVersion(ProductType, mList.get(position).getFWVersion(), ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLiaSplit2s.getVersionName())) {
                        upgradeTip.setVisibility(View.VISIBLE);
                    } else {
                        upgradeTip.setVisibility(View.GONE);
                    }
                } else if (ProductType.equals("RC2AS") && ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia2as != null) {
                    if (FirmWareUtil.isNewFirmwareVersion(ProductType, mList.get(position).getFWVersion(), ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia2as.getVersionName())) {
                        upgradeTip.setVisibility(View.VISIBLE);
                    } else {
                        upgradeTip.setVisibility(View.GONE);
                    }
                } else if (ProductType.equals("RCSCOPECAM") && ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLiaScope != null) {
                    if (FirmWareUtil.isNewFirmwareVersion(ProductType, mList.get(position).getFWVersion(), ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLiaScope.getVersionName())) {
                        upgradeTip.setVisibility(View.VISIBLE);
                    } else {
                        upgradeTip.setVisibility(View.GONE);
                    }
                } else if (ProductType.equals("DORRELIA3S") && ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia3s != null) {
                    if (FirmWareUtil.isNewFirmwareVersion(ProductType, mList.get(position).getFWVersion(), ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia3s.getVersionName())) {
                        upgradeTip.setVisibility(View.VISIBLE);
                    } else {
                        upgradeTip.setVisibility(View.GONE);
                    }
                } else if (ProductType.equals("DORRELIA4K") && ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia4k != null) {
                    if (FirmWareUtil.isNewFirmwareVersion(ProductType, mList.get(position).getFWVersion(), ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia4k.getVersionName())) {
                        upgradeTip.setVisibility(View.VISIBLE);
                    } else {
                        upgradeTip.setVisibility(View.GONE);
                    }
                } else if (ProductType.equals("RCSC4K") && ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLiaScopeCam4k != null) {
                    if (FirmWareUtil.isNewFirmwareVersion(ProductType, mList.get(position).getFWVersion(), ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLiaScopeCam4k.getVersionName())) {
                        upgradeTip.setVisibility(View.VISIBLE);
                    } else {
                        upgradeTip.setVisibility(View.GONE);
                    }
                } else {
                    // Only DORRELIA2 reaches this branch, because the outer condition admits only
                    // listed types and every other listed type has its own branch above. So
                    // mCurrentFirmwareVersionDorreLia2 is non-null here.
                    if (FirmWareUtil.isNewFirmwareVersion(ProductType, mList.get(position).getFWVersion(), ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia2.getVersionName())) {
                        upgradeTip.setVisibility(View.VISIBLE);
                    } else {
                        upgradeTip.setVisibility(View.GONE);
                    }
                }
            } else {
                // The dot is hidden explicitly rather than left alone, for the same reason as
                // above: the card may be recycled.
                upgradeTip.setVisibility(View.GONE);
            }
        } else {
            upgradeTip.setVisibility(View.GONE);
        }

        // Replaces any tag left from an earlier bind with the current position.
        convertView.setTag(position);
        return convertView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
