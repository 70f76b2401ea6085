/*
 * Takes one photo with the front camera and uploads it in Base64 through FaceCollectPresenter.
 * receiveFaceResult closes the screen on success, or shows the message and gets the camera ready
 * for another try. Control runs through the shared CameraInterface: onCreate registers this
 * screen's OnPicTake, onResume opens camera 1, the shutter saves collect.jpg, and afterSave reads
 * that file back for upload. The button stays disabled from the tap until a failed result enables
 * it again.
 */
package com.wellano.chat.carfriend_bf.module_camera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseActivity;
import com.wellano.chat.carfriend_bf.lib_common.listener.OnPicTake;
import com.wellano.chat.carfriend_bf.lib_common.utils.FileUtil;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_camera.R;
import com.wellano.chat.carfriend_bf.module_camera.camera.CameraInterface;
import com.wellano.chat.carfriend_bf.module_camera.presenter.FaceCollectPresenter;

/**
 * 人脸采集: when the school has no face of the student on file, the student takes one with the
 * front camera and it is sent to the school (FaceCollectPresenter), for the face checks to come.
 */
@Route(path = "/module_camera/FaceCollectActivity")
public class FaceCollectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This name is passed to doTakePicture and is also rebuilt into a path in afterSave, so both
     * uses must match.
     */
    private static final String PHOTO_NAME = "collect.jpg";

    private FaceCollectPresenter presenter;
    private Button btnTakePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_collect);
        presenter = new FaceCollectPresenter();
        // The view is attached before any submit so results reach receiveFaceResult. onDestroy
        // detaches it.
        presenter.attachView(this);
        btnTakePhoto = (Button) findViewById(R.id.btn_take_photo);
        btnTakePhoto.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        // CameraInterface is a single shared instance, so this replaces any listener another
        // screen set. It is set before the camera opens so that this screen hears the preview and
        // save callbacks.
        CameraInterface.getInstance(this).setPicListenter(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CameraSurfaceView stops the camera when its surface goes away, so returning to this
        // screen finds it closed. With a null holder, doOpenCamera previews on a surface it
        // already knows, or waits for surfaceCreated.
        if (!CameraInterface.getInstance(this).cameraOpend()) {
            CameraInterface.getInstance(this).doOpenCamera(null, 1);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_take_photo) {
            // Disabling the button keeps a second tap from taking another photo while the first is
            // being saved and uploaded.
            btnTakePhoto.setEnabled(false);
            CameraInterface.getInstance(this).doTakePicture(PHOTO_NAME);
        } else if (id == R.id.btn_close) {
            finish();
        }
    }

    private OnPicTake listener = new OnPicTake() {
        @Override
        public void onPreview() {
        }

        @Override
        public void afterPicTake() {
        }

        @Override
        public void afterSave() {
            PromtTools.showProgressDialog(FaceCollectActivity.this, "人脸上传中...");
            // The path must equal CameraInterface's photoDir (cacheDir/PlayCamera) plus
            // PHOTO_NAME, or the upload reads the wrong file.
            String path = getCacheDir().getAbsolutePath() + "/PlayCamera/" + PHOTO_NAME;
            presenter.submitFacePic(FileUtil.bitmapToBase64(path));
        }
    };

    /**
     * 接收人脸采集结果; code 0 means the school has stored the face.
     */
    public void receiveFaceResult(String data, int code, String msg) {
        if (code == 0) {
            PromtTools.showToast(this, "人脸采集成功，请返回进行人脸识别认证");
            finish();
        } else {
            PromtTools.showToast(this, msg);
            // Taking a photo stops the preview, so the preview is restarted before the button is
            // enabled again.
            CameraInterface.getInstance(this).reStartPreview();
            btnTakePhoto.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared camera so other screens can open it.
        CameraInterface.getInstance(this).doStopCamera();
        presenter.detachView();
    }
}
