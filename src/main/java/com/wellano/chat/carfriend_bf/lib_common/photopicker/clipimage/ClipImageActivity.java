/*
 * Shows one image file for cropping and saves the framed part as a JPEG whose path becomes the
 * activity result, uploading it first for some callers. onCreate loads the file through
 * BitmapUtils, turns it upright by its EXIF orientation and gives it to ClipImageView. The OK
 * button calls saveClip(), which writes clip(MAX_OUTPUT_SIDE) to the cache folder. The global
 * WHERETOTAKEPHOTO then chooses between closing at once and calling uploadImage(). Its OkHttp
 * callback hands the outcome to uploaded() on the UI thread, which stores the result and closes
 * the screen.
 */
package com.wellano.chat.carfriend_bf.lib_common.photopicker.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.BCGlobalParams;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.BitmapUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 裁剪图片：移动、缩放图片使要保留的部分落在方框内，确定后把方框内的部分存为 jpg，
 * 文件路径放在结果 Intent 的 "path" 中返回；裁剪的是头像（WHERETOTAKEPHOTO "3"）或个人主页封面（"0"）时还上传
 */
public class ClipImageActivity extends Activity {
    private static final String EXTRA_PATH = "path";
    /** Longest side of the saved image. */
    private static final int MAX_OUTPUT_SIDE = 800;

    private ClipImageView clipImageView;

    /**
     * Callers get the saved path back under "path" in onActivityResult for their requestCode.
     */
    public static void startActivity(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__picker_activity_clip_image);
        clipImageView = (ClipImageView) findViewById(R.id.clip_image_view);
        findViewById(R.id.clip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.clip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClip();
            }
        });

        String path = getIntent().getStringExtra(EXTRA_PATH);
        Bitmap bitmap = null;
        if (path != null) {
            try {
                bitmap = BitmapUtils.revitionImageSize(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A missing path or an unreadable file ends the screen with a toast and no result.
        if (bitmap == null) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        int degree = readBitmapDegree(path);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // createBitmap returns a new rotated copy, e.g. a 4000×3000 bitmap turned 90 degrees
            // becomes 3000×4000.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        clipImageView.setImageBitmap(bitmap);
    }

    private void saveClip() {
        Bitmap clipped = clipImageView.clip(MAX_OUTPUT_SIDE);
        // When clip() returns null, the screen simply stays open.
        if (clipped == null) {
            return;
        }
        // Uses the app-specific external cache first, with the internal cache as the fallback.
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        File file = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality is 90; if the file cannot be opened, a toast shows and the method
            // returns with no result set.
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // The clipped bitmap is recycled after writing in every case, so it must not be used
            // after this block.
            clipped.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_PATH, file.getAbsolutePath());
        // The result is set before any upload, so the caller receives the saved path whether or
        // not the upload succeeds.
        setResult(RESULT_OK, data);
        if ("3".equals(BCGlobalParams.WHERETOTAKEPHOTO)) {
            uploadImage(file, GlobalParameter.httpBaseUrl + "/User/UploadUserPhotoImg", "头像");
        } else if ("0".equals(BCGlobalParams.WHERETOTAKEPHOTO)) {
            uploadImage(file, GlobalParameter.httpxcbUrl + "/bbsapi/user/UploadBackgroundImage", "封面");
        } else {
            finish();
        }
    }

    /**
     * A head image (the screens that crop one set WHERETOTAKEPHOTO "3") becomes the user's avatar,
     * a cover ("0", PersonalHomeActivity) the background of the user's home: it is uploaded, a head
     * image's address stored, and "UpDataBg" tells the screens to show it.
     */
    private void uploadImage(File file, String url, final String what) {
        PromtTools.showProgressDialog(this, "正在上传" + what + "...");
        // A multipart form with the user id and the JPEG file as the fields "userid" and "file".
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userid", PreferenceUtils.getUserId())
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // enqueue runs the callbacks on an OkHttp thread, hence the hop through uploaded().
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                uploaded(null, what + "上传失败，请重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A reply with code "0" counts as success: its data field is taken as the
                    // image address and its message is shown. Other codes show the server's
                    // message.
                    JSONObject json = new JSONObject(response.body().string());
                    if ("0".equals(json.getString("code"))) {
                        uploaded(json.getString("data"), json.getString("message"));
                    } else {
                        uploaded(null, json.getString("message"));
                    }
                } catch (JSONException e) {
                    uploaded(null, what + "上传失败，请重试");
                }
            }
        });
    }

    private void uploaded(final String url, final String message) {
        // Runs on the UI thread because it touches the dialog, a toast and the screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PromtTools.closeProgressDialog();
                Toast.makeText(ClipImageActivity.this, message, Toast.LENGTH_SHORT).show();
                // Only a successful upload is stored and announced, and the screen closes either
                // way.
                if (url != null) {
                    if ("3".equals(BCGlobalParams.WHERETOTAKEPHOTO)) {
                        PreferenceUtils.setUserHeadImg(url);
                        // The "updateHeadImg" preference is set to "1" alongside the address.
                        PreferenceUtils.setString("updateHeadImg", "1");
                    }
                    EventBusMsg msg = new EventBusMsg();
                    msg.setMsg("UpDataBg");
                    EventBus.getDefault().post(msg);
                }
                finish();
            }
        });
    }

    /** Rotation the EXIF orientation tag asks for, 0 when there is none. */
    private int readBitmapDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Orientations that mirror the image, and any other value, give 0, so such files are
            // shown without turning.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable EXIF block also gives 0.
            return 0;
        }
    }
}
