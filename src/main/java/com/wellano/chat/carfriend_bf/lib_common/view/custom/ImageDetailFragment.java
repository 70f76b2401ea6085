/*
 * Shows one image full-screen with pinch zoom, closes the hosting activity on a tap, and offers to
 * save the image to external storage on a long press. The URL goes from newInstance into the
 * fragment arguments and is read into mImageUrl in onCreate. onCreateView builds the zoomable
 * view, and onActivityCreated starts the asynchronous display. Saving loads the bitmap into
 * mBitmap, writes it on a new worker thread through saveImageToGallery, and passes the result text
 * in mSaveMessage to messageHandler, which closes the progress dialog and shows a toast.
 */
package com.wellano.chat.carfriend_bf.lib_common.view.custom;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.dialog.DoubleButtonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment {


    /**
     * Image URL read from the "url" argument, or null when the fragment has no arguments; it is
     * also the source the save reloads from.
     */
    private String mImageUrl;
    private PhotoView mImageView;
    private ProgressBar progressBar;

    /**
     * Bitmap handed from the save confirmation to the worker thread; it is recycled after a
     * successful write, so each save loads it again.
     */
    private Bitmap   mBitmap;
    /**
     * Progress dialog for a running save; messageHandler sets it to null so the next save creates
     * a fresh one.
     */
    private ProgressDialog mSaveDialog;
    /**
     * Result text that the worker thread writes before posting to messageHandler, which then reads
     * it.
     */
    private String mSaveMessage;
    private String filePath;


    private PhotoViewAttacher mAttacher;
    private DoubleButtonDialog alertDialog;

    public ImageDetailFragment() {
        mSaveDialog = null;
    }

    /**
     * The URL is stored under the "url" key, which onCreate reads back, so it travels in the
     * arguments bundle that Android keeps with the fragment.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = (PhotoView) v.findViewById(R.id.image);

        // The attacher adds zoom and tap handling to the PhotoView; update is called on it after
        // each load so its layout follows the new drawable.
        mAttacher = new PhotoViewAttacher(mImageView);

        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                // A single tap on the photo closes the whole hosting activity, not just this
                // fragment.
                getActivity().finish();
            }
        });
        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showDialog();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });


        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }

    /**
     * The dialog comes from the shared DoubleButtonDialog.getInstance cache. Its buttons only call
     * these listeners, so each listener dismisses it and clears the field, and the next long press
     * fetches and configures it again.
     */
    private void showDialog() {
        if (alertDialog == null) {
            alertDialog = DoubleButtonDialog.getInstance(getActivity());
        }
        alertDialog.setTitle("提示").setMessage("是否该张保存图片？").setOkRight("保存").setOkLeft("取消");
        alertDialog.setOnLeftClickListener(new DoubleButtonDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                alertDialog.dismiss();
                alertDialog = null;
                Log.e("打印出宽度", mImageView.getWidth()+"");
                Log.e("打印出高度", mImageView.getHeight()+"");
            }
        });
        alertDialog.setOnRightClickListener(new DoubleButtonDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                alertDialog.dismiss();
                alertDialog = null;
                filePath = mImageUrl;
                // Example: a fragment created without arguments has a null URL, so the toast is
                // shown and no save starts.
                if (TextUtils.isEmpty(filePath)) {
                    PromtTools.showToast(getActivity(), "没有获取到图片路径,图片暂时不能保存");
                    return;
                }
                try {
                    // loadImageSync blocks the calling thread until the image is fetched and
                    // decoded. If it throws, mBitmap keeps its previous value; a null bitmap then
                    // makes compress fail in the worker, which reports the failure text.
                    mBitmap = ImageLoader.getInstance().loadImageSync(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mSaveDialog == null) {
                    mSaveDialog = ProgressDialog.show(getActivity(), "保存图片", "图片正在保存中，请稍等...", true);
                }
                mSaveDialog.show();
                // Each save starts a new thread for the file write, and the result comes back
                // through messageHandler.
                new Thread(saveFileRunnable).start();
            }
        });
        alertDialog.show();
    }


    private Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Looper.prepare gives this new thread a message queue; since every save runs on a
                // fresh thread, it is called once per thread, as Looper requires.
                Looper.prepare();
                saveImageToGallery(ImageDetailFragment.this.getActivity(), mBitmap);
                mSaveMessage = "图片保存成功！";
                // Recycling happens only after a successful write; on failure the bitmap is left
                // as it is.
                if (null != mBitmap && !mBitmap.isRecycled()) {// 判断bitmap是否为空，并且是否释放
                    mBitmap.recycle();
                    System.gc();
                }
            } catch (Exception e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }
            // Posts an empty message; the result travels in mSaveMessage, not in the message.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Log.d("baocun", mSaveMessage);
            if (mSaveDialog != null) {
                mSaveDialog.dismiss();
                mSaveDialog = null;
            }
            // The fragment may be detached by the time the save ends; then the toast is skipped
            // but the dialog is still closed.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), mSaveMessage, Toast.LENGTH_SHORT).show();
            }
        }

    };

    //保存文件到指定路径
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory().getPath() + "/beifang/imgDown");
        // mkdirs also creates any missing parent levels, such as "beifang".
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // The file name is the current time in milliseconds plus ".jpg", so saves made in
        // different milliseconds get different names.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. A null bmp throws here, before any
            // broadcast is sent.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + appDir)));

        // The media scanner is told about both the folder and the new file, so the gallery lists
        // the image. These broadcasts run only after the write succeeded.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + file.getAbsolutePath())));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener callbacks use progressBar and mAttacher, which onCreateView has set by the
        // time this runs.
        ImageLoader.getInstance().displayImage(mImageUrl, mImageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Each listed failure type picks a toast text; only DECODING_ERROR also swaps in a
                // placeholder drawable.
                String message = null;
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "加载图片出错";
                        break;
                    case DECODING_ERROR:
                        message = "暂无头像";
                        mImageView.setImageResource(R.drawable.img_fhead64);
                        break;
                    case NETWORK_DENIED:
                        message = "网络有问题，无法下载";
                        break;
                    case OUT_OF_MEMORY:
                        message = "网络有问题,请稍后再试";
                        break;
                    case UNKNOWN:
                        message = "未知的错误";
                        break;
                }

                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                // Refreshes the attacher after a possible placeholder swap so the zoom bounds
                // match the drawable shown.
                mAttacher.update();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                progressBar.setVisibility(View.GONE);
                mAttacher.update();
            }
        });
    }
}
