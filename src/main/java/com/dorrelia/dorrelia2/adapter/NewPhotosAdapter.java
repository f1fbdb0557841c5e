/*
 * Lays out grouped photos in a ListView. Each PhotoEntity becomes a time header plus hand-built
 * rows of up to four PhotoItemView tiles inside a LinearLayout. Placeholder and badge bitmaps are
 * decoded once in the constructor and handed to every tile. Thumbnails are read from the caller's
 * LruCache of BitmapsLoad.ThreadInfo keyed by file handle; a miss starts a BitmapsLoad job given
 * the caller's Handler. Clicks and long presses drive NewPhotosActivity's edit mode and selection,
 * or open NewPhotosDetailActivity at a flat index, so the context must be that activity.
 */
package com.dorrelia.dorrelia2.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.Activity.NewPhotosActivity;
import com.dorrelia.dorrelia2.Activity.NewPhotosDetailActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.BitmapsLoad;
import com.dorrelia.dorrelia2.pickerview.PhotoItemView;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;

import java.util.List;

public class NewPhotosAdapter extends BaseAdapter {

    Context context;
    List<PhotoEntity> mData;
    Handler mHandler;
    /**
     * Supplied by the caller and only read here, keyed by each item's file handle.
     */
    LruCache<Integer, BitmapsLoad.ThreadInfo> cache;
    BitmapsLoad bitmapsLoad;
    /** Default Bitmap image */
    Bitmap mImageDefaultBitmap;

    /** Default Bitmap video */
    Bitmap mVideoDefaultBitmap;
    /** Video icon Bitmap */
    Bitmap mVideoTagBitmap;
    /** Liked icon Bitmap */
    Bitmap mLikedTagBitmap;
    /** Checked icon Bitmap */
    Bitmap mCheckedBitmap;
    float textSize;

    public NewPhotosAdapter(Context context, List<PhotoEntity> data, Handler mHandler, LruCache<Integer, BitmapsLoad.ThreadInfo> cache) {
        this.context = context;
        this.mData = data;
        this.mHandler = mHandler;
        this.cache = cache;
        // BitmapsLoad is a shared singleton, and initData is run on it whenever an adapter is
        // constructed.
        bitmapsLoad = BitmapsLoad.getInstance();
        bitmapsLoad.initData();
        mImageDefaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_image);
        mVideoDefaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_video);
        mVideoTagBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_video_new);
        mLikedTagBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.liked_icon);
        mCheckedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_confirm_new);
        // Kept in pixels and passed to every PhotoItemView built for a tile.
        textSize=context.getResources().getDimension(R.dimen._12sp);
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder myHolder;
        // Only the header and the container are reused. The tiles inside are rebuilt on every call
        // by fillImageDataToLinearLayout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_photo_list_item, null);
            myHolder = new MyHolder();
            myHolder.photo_time = ((TextView) convertView.findViewById(R.id.photo_time));
            myHolder.photo_content = ((LinearLayout) convertView.findViewById(R.id.photo_content));
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        // The header text always goes through getTakePhotoTime; no branch here hides it or handles
        // other time formats.
        myHolder.photo_time.setText(TimeUtils.getTakePhotoTime(mData.get(position).getPhotoTime()));
        List<PhotoItemEntity> list = mData.get(position).getPhotoData();
        fillImageDataToLinearLayout(context, myHolder.photo_content, position, list);
        return convertView;
    }

    /**
     * @param linearLayout 装载多个LinearLayout
     * @param list         存储当前图片的List
     */
    public void fillImageDataToLinearLayout(Context context, LinearLayout linearLayout, final int position, List<PhotoItemEntity> list) {


        //sWidth 当作屏幕的宽度  把图片 的大小和偏移量的大小 设置成 和sWidth 相关联的数
        int sWidth = MyViewUtils.getSwidth(context);
        //每张图片应该显示的宽度
        int widthPerView = sWidth * 105 / 480;
        //每张图片应该设置的偏移量
        final int scale = sWidth * 12 / 480;
        //获得一定有几张图片
        int size = list.size();

        // Sizes scale from a 480 px base. At 1080 px, tiles are 1080 × 105 / 480 = 236 px and
        // spacing is 1080 × 12 / 480 = 27 px. Four tiles and five gaps then take 4 × 236 + 5 × 27
        // = 1079 px.
        int count = 0;
        linearLayout.removeAllViews();
        LinearLayout temLinear = null;
        //遍历图片集合
        PhotoItemView photoView;
        for (int i = 0; i < size; i++) {

            // c is the column within the current row. A new horizontal row is created whenever the
            // placed count reaches a multiple of four.
            final int c = count % 4;
            if (c == 0) {
                temLinear = new LinearLayout(context);
                temLinear.setOrientation(LinearLayout.HORIZONTAL);
            }
            final PhotoItemEntity data = list.get(i);
            photoView = new PhotoItemView(this.context, data.getFileType(),
                    mImageDefaultBitmap, mVideoDefaultBitmap, mVideoTagBitmap, mLikedTagBitmap, mCheckedBitmap, textSize);
            //以文件句柄作为标记
            photoView.setTag(data.getFileHandle());
            // Hands the tile the item's file size, checked flag and liked flag.
            photoView.updateDataToUi(data.getFileSize(), data.isChecked(), data.isLiked());

            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(widthPerView, widthPerView);
            // Only a row's first tile has a left margin, so every gap between tiles is a single
            // scale width.
            if (c == 0) {
                itemLayoutParams.setMargins(scale, scale, scale, 0);
            } else {
                itemLayoutParams.setMargins(0, scale, scale, 0);
            }
            photoView.setLayoutParams(itemLayoutParams);
            //添加点击事件
            final int parDentPosition = position;
            final int currentNum = i;
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // In edit mode a tap flips the item's checked flag, rebinds the list, then has
                    // the activity recount its selection.
                    if (((NewPhotosActivity) NewPhotosAdapter.this.context).currentEditMode) {
                        mData.get(parDentPosition).getPhotoData().get(currentNum).setChecked(!mData.get(parDentPosition).getPhotoData().get(currentNum).isChecked());
                        notifyDataSetChanged();
                        ((NewPhotosActivity) NewPhotosAdapter.this.context).updateCheckedDatas();
                    } else {
                        // Index of the clicked item across all groups
                        int sum = 0;
                        // sum counts the items before the tapped one across all groups. With
                        // groups of 4 and 2, tapping the first item of group 1 gives 4.
                        int len = mData.size();
                        for (int i = 0; i <= len; i++) {

                            List<PhotoItemEntity> list = mData.get(i).getPhotoData();
                            for (int j = 0; j < list.size(); j++) {
                                if (i == parDentPosition && j == currentNum) {
                                    ((NewPhotosActivity) NewPhotosAdapter.this.context).isNeedUpdateData = true;
                                    // Outstanding bitmap loads are cancelled and isNeedUpdateData
                                    // is set before the detail screen opens with the flat index as
                                    // currentNum.
                                    bitmapsLoad.cancelAllTasks();
                                    Intent intent = new Intent();
                                    intent.putExtra("IntentSource", "NewPhotosActivity");
                                    intent.putExtra("currentNum", sum);
                                    intent.setClass(NewPhotosAdapter.this.context, NewPhotosDetailActivity.class);
                                    NewPhotosAdapter.this.context.startActivity(intent);
                                    return;
                                }
                                sum++;
                            }
                        }
                    }
                }
            });

            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press enters edit mode if needed and refreshes the activity's edit
                    // UI. It always marks this item checked, never unchecked, then rebinds and
                    // recounts.
                    if (((NewPhotosActivity) NewPhotosAdapter.this.context).currentEditMode == false) {
                        ((NewPhotosActivity) NewPhotosAdapter.this.context).currentEditMode = true;

                    }
                    ((NewPhotosActivity) NewPhotosAdapter.this.context).updateEditStatus();
                    mData.get(parDentPosition).getPhotoData().get(currentNum).setChecked(true);
                    notifyDataSetChanged();
                    ((NewPhotosActivity) NewPhotosAdapter.this.context).updateCheckedDatas();
                    return true;
                }
            });

            /*
             *首先会根据该张图片对应的文件句柄  去找指定的ThreadInfo 判断当前thread的bitmap是否已经被加载 如果已经被加载  那么直接赋值给当前的photoView
             * 如果当前的bitmap没有加载 则开启异步线程加载bitmap
             * */
            BitmapsLoad.ThreadInfo threadInfo = cache.get(list.get(i).getFileHandle());
            // The cached bitmap is used only when a ThreadInfo exists and already holds a bitmap.
            // Otherwise a load is started for this file handle with mHandler passed along.
            if (threadInfo != null && threadInfo.mBitmap != null) {
                photoView.setImageBitmap(threadInfo.mBitmap);
            } else {
                bitmapsLoad.startLoadOneBitmap(list.get(i).getFileHandle(), mHandler);
            }
            // temLinear is non-null here because the first item has count 0, which always creates
            // a row first.
            temLinear.addView(photoView);
            count++;
            // A row is attached once it holds four tiles or the last item has been placed. For
            // example, 6 items give rows of 4 and 2.
            if (count % 4 == 0||count==size) {
                linearLayout.addView(temLinear);

            }

        }
    }

    /**
     * Holds one list row's header and tile container, stored as the convertView tag so recycled
     * rows skip the lookups.
     */
    private class MyHolder {
        TextView photo_time;
        LinearLayout photo_content;
    }

}
