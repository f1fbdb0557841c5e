/*
 * Shows one camera file's quick-view image as a pager page. The two-argument constructor supplies
 * the FileOperation and ICatchFile. onCreateView starts a background thread that fetches the
 * quick-view frame and decodes it at about half the screen width. The thread posts the result to
 * mHandler, which sets the bitmap on the UI thread, or a default image on failure.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lannotix.sbcapp.SdkApi.FileOperation;
import com.lannotix.wificam.customer.type.ICatchFile;
import com.lannotix.wificam.customer.type.ICatchFrameBuffer;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.BitmapDecode;
import com.dorrelia.dorrelia2.pickerview.MyImageView;
import com.dorrelia.dorrelia2.utils.GetDataUtils;

public class NewViewPagerImageFragment extends Fragment{

	/**
	 * Leaves mICatchFile null, so a fragment built this way returns no view from onCreateView.
	 */
	public NewViewPagerImageFragment() {
		
	}
	
	Context mContext;

	public NewViewPagerImageFragment(FileOperation fileOperation,ICatchFile iCatchFile) {
		this.fileOperation = fileOperation;
		mICatchFile = iCatchFile;
		
	}
	
	FileOperation fileOperation;
	ICatchFile mICatchFile;
	MyImageView photo;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no file there is nothing to fetch, so no view is inflated.
		if(mICatchFile == null) {
			return null;
		}
		View view = inflater.inflate(R.layout.new_image_fragment_layout,container, false);
		mContext = getActivity();
		photo = (MyImageView) view.findViewById(R.id.photo);
		int swidth = GetDataUtils.getSwidth(mContext);
		// Target size for sampling, for example 540 × 540 on a 1080-pixel-wide screen.
		getDefaultImgBitmap(swidth/2);
		return view;
	}

	@Override
	public void onDestroy() {
		// Drops the view's reference to the decoded bitmap by setting a null image. The bitmap
		// itself is not recycled here.
		if(photo != null) {
			if(photo.getDrawable() != null) {
				Bitmap bitmap = ((BitmapDrawable)photo.getDrawable()).getBitmap();
				if(bitmap != null && !bitmap.isRecycled()) {
					bitmap = null;
					photo.setImageBitmap(bitmap);
				}
			}
		}
		super.onDestroy();
	}

	private void getDefaultImgBitmap(final int widthPixels) {
		new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking fetch from the camera, which is why it runs off the UI thread. A null
                // or empty frame is treated as an error.
                ICatchFrameBuffer buffer = fileOperation.getQuickview(mICatchFile);

                if (buffer != null && buffer.getFrameSize() > 0) {
                    Bitmap bitmap = BitmapDecode.decodeSampledBitmapFromByteArray(buffer.getBuffer(), 0, buffer.getFrameSize(), widthPixels, widthPixels);

                    if (bitmap == null) {
                        mHandler.sendEmptyMessage(_DOWNLOAD_PHOTO_ERR);
                    } else {
                        Message msg = new Message();
                        msg.what = _DOWNLOAD_PHOTO_DONE;
                        msg.obj = bitmap;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    mHandler.sendEmptyMessage(_DOWNLOAD_PHOTO_ERR);
                }
            }
        }).start();
	}

	/**
	 * Message codes passed from the fetch thread to mHandler.
	 */
	public static final int _DOWNLOAD_PHOTO_ERR = 0;
	public static final int _DOWNLOAD_PHOTO_DONE = 1;
	/**
	 * Runs on the thread that created the fragment, so the image view is updated there rather than
	 * on the fetch thread.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case _DOWNLOAD_PHOTO_ERR:
				photo.setImageResource(R.drawable.default_image);
				break;
			case _DOWNLOAD_PHOTO_DONE:
				Bitmap bp1 = (Bitmap) msg.obj;
				photo.setImageBitmap(bp1);
				break;
			}
		}
	};
}
