/*
 * Draws one file tile as a custom view: a thumbnail scaled into a square with a side of 105/480 of
 * the screen width, and the file size as text near its bottom-left. Video files also get a tag at
 * the top-left, and a checked overlay or a liked tag can appear at the bottom-right. The update
 * methods store the new state and call invalidate, so onDraw repaints entirely from the fields.
 */
package com.dorrelia.dorrelia2.pickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.lannotix.wificam.customer.type.ICatchFileType;
import com.dorrelia.dorrelia2.utils.ByteUnit;
import com.dorrelia.dorrelia2.utils.MyViewUtils;

/**
 * 照片或相片的控件
 *
 */
public class PhotoItemView extends  View{
	
	private Paint mPaint = new Paint();
	ICatchFileType mICatchFileType;
	Bitmap mBitmap;
	Bitmap mVideoTagBitmap;
	Bitmap mLikedTagBitmap;
	Bitmap mCheckedBitmap;
	private float textSize;
	long mPhotoSize ;
	boolean isChecked;
	boolean isLiked;
    int imageWidth;
	int videoTagWidth;
	int sWidth;



	public PhotoItemView(Context context, ICatchFileType fileType,
						 Bitmap photoBitmap,Bitmap videoBitmap, Bitmap videoTagBitmap, Bitmap likedTagBitmap, Bitmap checkedBitmap, float textSize) {
		super(context);
		sWidth = MyViewUtils.getSwidth(context);
		// On a 480 px wide screen, the tile is 105 px and the tag 26 px (105 / 4 with integer
		// division).
		imageWidth = sWidth * 105 / 480;
		videoTagWidth = imageWidth / 4;
		mICatchFileType = fileType;
		// Only image files use photoBitmap; every other type takes videoBitmap and keeps the video
		// tag bitmap, but onDraw draws the tag only for ICH_TYPE_VIDEO.
		if(fileType == ICatchFileType.ICH_TYPE_IMAGE){
			mBitmap = photoBitmap;
		}
		else{
			mBitmap = videoBitmap;
			mVideoTagBitmap = videoTagBitmap;
		}
		mLikedTagBitmap = likedTagBitmap;
		mCheckedBitmap = checkedBitmap;
		this.textSize = textSize;
		mPhotoSize = 0;
		isChecked = false;
		isLiked = false;
	}
	
	public void updateDataToUi(long photoSize, boolean isChecked, boolean isLiked) {
		mPhotoSize = photoSize;
		this.isChecked = isChecked; 
		this.isLiked = isLiked;
		invalidate();
	}
	
	public void setImageBitmap(Bitmap image){
		mBitmap = image;
		invalidate();
	}
	
	public void setLiked(boolean isLiked){
		this.isLiked = isLiked;
		invalidate();
	}
	
	public void setChecked(boolean isChecked){
		this.isChecked = isChecked;
		invalidate();
	}
	 
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setColor(Color.parseColor("#E5E5E5"));
		mPaint.setStyle(Paint.Style.FILL);
		Rect rect = new Rect();
		rect.left = 0;
		rect.top = 0;
		rect.right = imageWidth;
		rect.bottom = imageWidth;
		// A null source rect scales the whole bitmap into the square; the square's size comes from
		// imageWidth, not from the view's measured size.
		canvas.drawBitmap(mBitmap, null, rect, null);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(textSize);
		mPaint.setStyle(Paint.Style.FILL);
		// ByteUnit formats the byte count; the baseline is 10 px above the square's bottom edge
		// and 8 px in from the left.
		canvas.drawText(new ByteUnit(mPhotoSize, "BYTE").parseString(), 8, imageWidth - 10, mPaint);

		if(mICatchFileType == ICatchFileType.ICH_TYPE_VIDEO){
			Rect videoTag = new Rect();
			videoTag.left = 10;
			videoTag.top = 10;
			videoTag.right = videoTagWidth + 10;
			videoTag.bottom = videoTagWidth + 10;
			canvas.drawBitmap(mVideoTagBitmap, null, videoTag, null);
		}	
		// Checked takes precedence over liked. Both icons use one tag-sized square inset 8 px from
		// the bottom-right corner, and checked also darkens the whole square with a translucent
		// black fill.
		if(isChecked || isLiked){
			Rect leftTop = new Rect();
			leftTop.left = imageWidth - videoTagWidth - 8;
			leftTop.top = imageWidth - videoTagWidth - 8;
			leftTop.right = imageWidth - 8;
			leftTop.bottom = imageWidth - 8;
			if(isChecked){
				mPaint.setColor(Color.parseColor("#33000000"));
				mPaint.setStyle(Paint.Style.FILL);
				Rect r=new Rect(0,0,imageWidth,imageWidth);
				canvas.drawRect(r, mPaint);
				canvas.drawBitmap(mCheckedBitmap, null, leftTop, null);
			}
			else if(isLiked){
				canvas.drawBitmap(mLikedTagBitmap, null, leftTop, null);
			}
		}
	}
}
