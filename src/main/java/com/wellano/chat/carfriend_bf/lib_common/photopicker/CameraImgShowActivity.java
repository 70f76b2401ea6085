/*
 * Shows one photo in a zoomable view, taking its path from the "photoimg" intent extra and
 * rotating it to match its EXIF orientation. onCreate reads the path, then findViews wires the
 * done and back buttons and calls init. init reads the orientation, decodes through
 * BitmapUtils.revitionImageSize and finishes the activity if no bitmap results. The done button
 * passes the path to ARouterActivityUtils.startToPublishPostActivity. Done, back and the back key
 * each recycle the decoded bitmap and finish; onNewIntent loads a newly delivered path into the
 * same view.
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
public class CameraImgShowActivity extends Activity {

	/**
	 * Assigned in findViews, so init may only run after findViews has filled it.
	 */
	private ZoomableImageView imageView = null;
	/**
	 * Holds the "photoimg" extra; it is read again on every onNewIntent and emptied after done
	 * hands it on.
	 */
	private String imgPaht;
	/**
	 * Holds the bitmap decoded by init; each exit path recycles it before finish.
	 */
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_img_show_layout);
		if (getIntent() != null) {
			imgPaht = getIntent().getStringExtra("photoimg");
		}
		// findViews ends by calling init, so the path must be set before this call for the image
		// to load.
		findViews();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the path with the one carried by the new intent and reloads it into the
		// existing view.
		imgPaht = intent.getStringExtra("photoimg");
		init();
	}

	private void findViews() {
		imageView = (ZoomableImageView) findViewById(R.id.zoom_cameta_show);
		TextView doneBtn = (TextView) findViewById(R.id.tv_camerashow_done);
		doneBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ARouterActivityUtils.startToPublishPostActivity(imgPaht,null);
				imageView.setDrawingCacheEnabled(false);
				// The null check covers the case where no bitmap was decoded, for example when the
				// path was empty.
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
		// A null or empty path leaves the view blank and keeps the activity open, without
		// finishing it.
		if (null != imgPaht && !TextUtils.isEmpty(imgPaht)) {
			// The orientation is read before decoding; if the read fails, degree stays 0 and the
			// image is shown unrotated.
			int digree = readBitmapDegree(imgPaht);
			try {
				mBitmap = BitmapUtils.revitionImageSize(imgPaht);
			} catch (IOException e) {
			}
			// revitionImageSize's IOException is swallowed, so a failed first load reaches this
			// point with a null bitmap and the activity closes.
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
			// A file without the tag defaults to ORIENTATION_NORMAL, which falls through to the
			// default branch and gives 0.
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
			// Every other orientation value, flipped ones included, leaves degree at 0.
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
		// Creates a new bitmap with bounds sized to the rotated image, so at 90 or 270 degrees a
		// 400x300 image becomes 300x400; false turns off filtering.
		bm =  Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),mMatrix,false);
		
		return bm;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key cleans up like the back button, and the event is still passed to super
		// afterwards.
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
