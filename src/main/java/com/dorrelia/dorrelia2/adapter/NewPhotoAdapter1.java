/*
 * Lists photos and videos in a RecyclerView grouped by capture time. Each PhotoEntity becomes a
 * row with a time header and a FlexboxLayout of tiles, rebuilt on every bind. Tile thumbnails come
 * from LruCacheUtil by file handle when cached; otherwise a request is queued with
 * DownLoadThumbUtil. Taps and long presses call back into the hosting NewPhotosActivity, which
 * must be the context. In edit mode they change checked flags and refresh the list; otherwise a
 * tap opens NewPhotosDetailActivity at the item's flat index across all groups.
 */
package com.dorrelia.dorrelia2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.lannotix.wificam.customer.type.ICatchFileType;
import com.dorrelia.dorrelia2.Activity.NewPhotosActivity;
import com.dorrelia.dorrelia2.Activity.NewPhotosDetailActivity;
import com.dorrelia.dorrelia2.Data.ThumbQueueEntity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.utils.DownLoadThumbUtil;
import com.dorrelia.dorrelia2.utils.LogUtil;
import com.dorrelia.dorrelia2.utils.LruCacheUtil;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;

import java.util.List;

import org.joda.time.DateTime;

public class NewPhotoAdapter1 extends RecyclerView.Adapter<NewPhotoAdapter1.Holder> {


    public final int NORMAL_ITEM_TYPE = 0;
    /**
     * The last row reports this type, but onCreateViewHolder inflates the same layout for every
     * type.
     */
    public final int BOTTOM_ITEM_TYPE = 1;

    private Context context;
    private List<PhotoEntity> mData;
    private int imageWidth;

    public NewPhotoAdapter1(Context context, List<PhotoEntity> data) {
        this.context = context;
        this.mData = data;
        // Four tiles per row after setting aside 100 px: a 1080 px screen gives (1080 − 100) / 4 =
        // 245 px per tile.
        imageWidth = (MyViewUtils.getSwidth(context) - 100) / 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return BOTTOM_ITEM_TYPE;
        } else {
            return NORMAL_ITEM_TYPE;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.video_photo_list_item1, viewGroup, false);
        return new Holder(inflate);
    }


    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        // A null time hides the header. A time containing T is parsed through photoDateFormat and
        // a Joda DateTime before formatting. Any other string goes straight to getTakePhotoTime.
        if (mData.get(position).getPhotoTime() != null) {
            holder.timeTv.setVisibility(View.VISIBLE);
            if (mData.get(position).getPhotoTime().contains("T")) {
                long time = TimeUtils.dateTimeStamp(TimeUtils.photoDateFormat(mData.get(position).getPhotoTime()));
                DateTime dateTime = new DateTime(time);
                String timeStr = TimeUtils.getTimeStr(dateTime);
                holder.timeTv.setText(timeStr);
            } else {
                holder.timeTv.setText(TimeUtils.getTakePhotoTime(mData.get(position).getPhotoTime()));
            }
        } else {
            holder.timeTv.setVisibility(View.GONE);
        }

        //删除所有的子view
        holder.flexboxLayout.removeAllViews();
        //填充数据源
        final List<PhotoItemEntity> photoItemEntityList = mData.get(position).getPhotoData();
        // A null or empty group leaves the row with only its header, since the old tiles were
        // already removed.
        if (photoItemEntityList != null && photoItemEntityList.size() > 0) {
            for (int z = 0; z < photoItemEntityList.size(); z++) {

                final PhotoItemEntity data = photoItemEntityList.get(z);
                //填充view

                View inflate = LayoutInflater.from(context).inflate(R.layout.flex_box_item, null, false);
                ImageView viewById = inflate.findViewById(R.id.imageview);
                ImageView imgCheckVIew = inflate.findViewById(R.id.check_img);
                // The check mark mirrors the item's flag, so every notifyDataSetChanged redraws
                // selections correctly.
                if(data.isChecked()){
                    imgCheckVIew.setVisibility(View.VISIBLE);
                }else {
                    imgCheckVIew.setVisibility(View.GONE);
                }
                // Any file type other than an image gets the video placeholder until a thumbnail
                // is set.
                if (photoItemEntityList.get(z).getFileType() == ICatchFileType.ICH_TYPE_IMAGE) {
                    viewById.setImageResource(R.drawable.default_image);
                } else {
                    viewById.setImageResource(R.drawable.default_video);
                }
                // The lambdas need an effectively final copy of the loop index to reach this item
                // again when clicked.
                final int finalZ = z;
                inflate.setOnClickListener(v -> {
                    if (((NewPhotosActivity) context).currentEditMode) {
                        // In edit mode a tap flips the item's checked flag. The activity then
                        // recounts its selection, and the whole list rebinds to redraw check
                        // marks.
                        mData.get(position).getPhotoData().get(finalZ).setChecked(
                                !mData.get(position).getPhotoData().get(finalZ).isChecked());
                        ((NewPhotosActivity) context).updateCheckedDatas();
                        notifyDataSetChanged();
                    } else {
                        // Index of the clicked item across all groups
                        int sum = 0;
                        // sum counts the items in earlier groups plus the earlier items in this
                        // group. With groups of 3 and 5, tapping the second item of group 1 gives
                        // 3 + 1 = 4.
                        int len = mData.size();
                        for (int i = 0; i <= len; i++) {
                            List<PhotoItemEntity> groupItems =mData.get(i).getPhotoData();
                            for (int j = 0; j <groupItems.size(); j++) {
                                if (i == position && j == finalZ) {
                                    ((NewPhotosActivity) context).isNeedUpdateData = true;
                                    DownLoadThumbUtil.clearTask();
                                    // Pending thumbnail requests are cleared and the activity's
                                    // isNeedUpdateData is set before the detail screen starts. The
                                    // screen receives the flat index as currentNum and the source
                                    // tag NewPhotosActivity.
                                    Intent intent = new Intent();
                                    intent.putExtra("IntentSource", "NewPhotosActivity");
                                    intent.putExtra("currentNum", sum);
                                    intent.setClass(context, NewPhotosDetailActivity.class);
                                    context.startActivity(intent);
                                    return;
                                }
                                sum++;
                            }
                        }
                    }
                });
                inflate.setOnLongClickListener((v) -> {
                    // A long press switches the activity into edit mode if needed and refreshes
                    // its edit UI. It then marks this item checked (it never unchecks), recounts
                    // and redraws.
                    if (!((NewPhotosActivity) context).currentEditMode) {
                        ((NewPhotosActivity) context).currentEditMode = true;
                    }
                    ((NewPhotosActivity) context).updateEditStatus();
                    mData.get(position).getPhotoData().get(finalZ).setChecked(true);
                    ((NewPhotosActivity) context).updateCheckedDatas();
                    notifyDataSetChanged();
                    return true;
                });
                // Each tile is an imageWidth square with fixed 20 px top and left spacing.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
                layoutParams.topMargin = 20;
                layoutParams.leftMargin = 20;
                inflate.setLayoutParams(layoutParams);
                //加载缩略图
                //设置图片
                ThumbQueueEntity thumbQueueEntity=new ThumbQueueEntity(data.getFileHandle(),viewById);
                // The file handle, as a string, is the key looked up in the shared bitmap memory
                // cache.
                String key = String.valueOf(thumbQueueEntity.getFileHandle());
                LogUtil.e("whatthekey",key);
                // A cache hit sets the bitmap at once; a miss leaves the placeholder and queues a
                // download for this handle and image view.
                if(LruCacheUtil.getBitmapFromMemCache(key)!=null){
                    LogUtil.e("hsssssKey",key);
                    thumbQueueEntity.getImageView().setImageBitmap(LruCacheUtil.getBitmapFromMemCache(key));
                }else {
                    // No new requests are queued once the activity is finishing, so the
                    // placeholder stays.
                    if (!((NewPhotosActivity) context).isFinishing()) {
                        DownLoadThumbUtil.sendCommandRequest(thumbQueueEntity);
                    }
                }
                //添加
                holder.flexboxLayout.addView(inflate);

            }
        }


    }


    @Override
    public int getItemCount() {
        // Counts groups rather than photos, so the final group's row is the one typed
        // BOTTOM_ITEM_TYPE.
        return mData.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        private TextView timeTv;
        private FlexboxLayout flexboxLayout;

        public Holder(View itemView) {
            super(itemView);
            //照片的时间
            timeTv = itemView.findViewById(R.id.photo_time);
            //照片内容
            flexboxLayout = itemView.findViewById(R.id.flex_box_layout);

        }
    }

}
