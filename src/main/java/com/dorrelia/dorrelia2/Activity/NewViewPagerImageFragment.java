/*
 * Shows a sampled preview image of one ICatchFile in a fragment. onCreateView inflates the layout
 * and calls getDefaultImgBitmap, which fetches the quick-view frame through FileOperation and
 * decodes it on a background thread. The result reaches mHandler as a message, and the handler
 * sets either the bitmap or a default drawable on photo. onDestroy recycles the shown bitmap only
 * when it is the one this fragment decoded.
 */
package com.dorrelia.dorrelia2.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannotix.wificam.customer.type.ICatchFile;
import com.lannotix.wificam.customer.type.ICatchFrameBuffer;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.BitmapDecode;
import com.dorrelia.dorrelia2.controller.sdkApi.FileOperation;
import com.dorrelia.dorrelia2.pickerview.MyImageView;
import com.dorrelia.dorrelia2.utils.GetDataUtils;

@SuppressLint("ValidFragment")
public class NewViewPagerImageFragment extends Fragment {

    FileOperation fileOperation;
    Context mContext;
    ICatchFile mICatchFile;
    /**
     * Message codes sent from the decoding thread to mHandler.
     */
    public final static int _DOWNLOAD_PHOTO_ERR = 0;
    public final static int _DOWNLOAD_PHOTO_DONE = 1;
    MyImageView photo;
    /**
     * Holds the bitmap this fragment decoded, so onDestroy can tell it apart from the default
     * drawable.
     */
    Bitmap mDecodedBitmap;

    public NewViewPagerImageFragment() {
    }

    /**
     * Both fields must be set before the view is created; with the no-argument constructor
     * mICatchFile stays null and onCreateView returns no view.
     */
    public NewViewPagerImageFragment(FileOperation fileOperation, ICatchFile file) {
        this.fileOperation = fileOperation;
        this.mICatchFile = file;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v;
        if (mICatchFile == null) {
            return null;
        } else {
            v = inflater.inflate(R.layout.new_image_fragment_layout,
                    container, false);
        }
        mContext = getActivity();
        photo = (MyImageView) v.findViewById(R.id.photo);
        // get default bitmap
        int screenWidth = GetDataUtils.getSwidth(mContext) / 2;
        // Half the screen width is used as both target width and height for sampling, e.g. a
        // 1080-pixel-wide screen gives 540 by 540.
        getDefaultImgBitmap(screenWidth);

        return v;
    }

    @Override
    public void onDestroy() {
        if (photo != null && photo.getDrawable() != null && ((BitmapDrawable) photo.getDrawable()).getBitmap() != null && !((BitmapDrawable) photo.getDrawable()).getBitmap().isRecycled()) {
            Bitmap mBitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
            // The identity check skips the default_image drawable set on error, so only the
            // decoded bitmap is recycled.
            if (mBitmap != null && mBitmap == mDecodedBitmap && !mBitmap.isRecycled()) {
                Log.i("devtag", "Image Fragment destroy");
                mBitmap.recycle();
                // Clearing the view after recycling keeps it from drawing a recycled bitmap.
                photo.setImageBitmap(null);
            }
        }
        super.onDestroy();
    }

    private void getDefaultImgBitmap(final int widthPixels) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                ICatchFrameBuffer buffer = fileOperation.getQuickview(mICatchFile);

                // A null buffer or an empty frame is handled like a failed decode.
                if (buffer != null && buffer.getFrameSize() > 0) {

                    Bitmap mbitmap = BitmapDecode.decodeSampledBitmapFromByteArray(buffer.getBuffer(), 0,
                            buffer.getFrameSize(), widthPixels, widthPixels);

                    if (mbitmap == null) {
                        mHandler.sendEmptyMessage(_DOWNLOAD_PHOTO_ERR);
                    } else {
                        Message msg = new Message();
                        msg.what = _DOWNLOAD_PHOTO_DONE;
                        // The bitmap travels in msg.obj so that the handler, not the worker
                        // thread, puts it on photo.
                        msg.obj = mbitmap;
                        mHandler.sendMessage(msg);
                    }

                } else {
                    mHandler.sendEmptyMessage(_DOWNLOAD_PHOTO_ERR);
                }
            }
        }).start();
    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case _DOWNLOAD_PHOTO_ERR:

                    photo.setImageResource(R.drawable.default_image);
                    break;

                case _DOWNLOAD_PHOTO_DONE:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    mDecodedBitmap = bitmap;
                    photo.setImageBitmap(bitmap);

                    break;

                default:
                    break;
            }
        }

    };
}
