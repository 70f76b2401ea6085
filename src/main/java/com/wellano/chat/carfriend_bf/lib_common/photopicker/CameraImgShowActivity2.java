/*
 * Shows a photo from the "photoimg" extra in a zoomable view, turned to its EXIF orientation; the
 * activity finishes if the photo cannot be decoded. onCreate stores the path, and findViews wires
 * the buttons and then runs init, which reads the orientation and decodes the image. The done
 * button passes the path to ARouterActivityUtils.startToMakeEvaluateActivity. The done button, the
 * back button and the back key each recycle the bitmap before finish. onNewIntent swaps in the new
 * path and runs init again.
 */
package com.wellano.chat.carfriend_bf.lib_common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.utils.ARouterActivityUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.BitmapUtils;
import com.wellano.chat.carfriend_bf.lib_common.view.ZoomableImageView;

import java.io.IOException;

/**
 * 可以放大查看图片
 */
public class CameraImgShowActivity2 extends Activity {

	/**
	 * Found in findViews; init draws into it, so init depends on findViews having run.
	 */
	private ZoomableImageView imageView = null;
	/**
	 * Source path from the "photoimg" extra; it is set to empty once done has forwarded it.
	 */
	private String imgPaht;
	/**
	 * The decoded image, which is recycled when the user leaves the activity by any of the three
	 * exits.
	 */
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_img_show_layout);
		if (getIntent() != null) {
			imgPaht = getIntent().getStringExtra("photoimg");
		}
		// The first image load happens inside findViews, after the views are bound.
		findViews();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent's extra overrides the old path before init decodes it.
		imgPaht = intent.getStringExtra("photoimg");
		init();
	}

	private void findViews() {
		imageView = (ZoomableImageView) findViewById(R.id.zoom_cameta_show);
		TextView doneBtn = (TextView) findViewById(R.id.tv_camerashow_done);
		doneBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ARouterActivityUtils.startToMakeEvaluateActivity(imgPaht);
				imageView.setDrawingCacheEnabled(false);
				// This is skipped when init never decoded a bitmap, so the null case is left
				// untouched.
				if (null != mBitmap && !mBitmap.isRecycled()) {
					mBitmap.recycle();
				}
				imgPaht ="";
				finish();
			}
		});

		ImageView backImageBtn = (ImageView) findViewById(R.id.img_back_jiantou);
		backImageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageView.setDrawingCacheEnabled(false);
				if (null != mBitmap && !mBitmap.isRecycled()) {
					mBitmap.recycle();
				}
				finish();
			}
		});
		init();
	}

	protected void init() {
		// With no path, nothing is decoded and the screen stays open with an empty view.
		if (null != imgPaht && !TextUtils.isEmpty(imgPaht)) {
			// If EXIF cannot be read, the IOException is printed and the degree falls back to 0.
			int digree = readBitmapDegree(imgPaht);
			try {
				mBitmap = BitmapUtils.revitionImageSize(imgPaht);
			} catch (IOException e) {
			}
			// Because decode failures are caught silently, a null result on the first load is the
			// only sign of failure, and it ends the activity.
			if (null != mBitmap) {
				if (digree == 0) {
					imageView.setImageBitmap(mBitmap);
				} else {
					imageView.setImageBitmap(rotateBitmap(digree, mBitmap));
				}
			} else {
				finish();
			}
		}
	}
	
	/**
	 * 读取图片属性：旋转的角度
	 * @param path 图片绝对路径
	 * @return degree旋转的角度
	 */
	private int readBitmapDegree(String path){
		int degree  = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// A missing orientation tag reads as ORIENTATION_NORMAL and yields 0 degrees.
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			// Transpose, transverse and the flip orientations are not handled and stay at 0.
			default:
				break;
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return degree;
	}
	/**
	 * 将图片按照某个角度进行旋转
	 * @param bm 需要旋转的图片
	 * @param degree 旋转角度
	 * @return 旋转后的图片
	 */
	private Bitmap rotateBitmap(int degree, Bitmap bm){
		Matrix mMatrix = new Matrix();
		mMatrix.postRotate(degree);
		// The result is a separate bitmap, so the view shows this rotated copy; a 180-degree turn
		// keeps the width and height unchanged.
		bm =  Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),mMatrix,false);
		
		return bm;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key triggers cleanup and finish; every key still reaches super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			imageView.setDrawingCacheEnabled(false);
			if (null != mBitmap && !mBitmap.isRecycled()) {
				mBitmap.recycle();
			}
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
