package com.wellano.chat.carfriend_bf.module_camera.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

/**
 * The camera's face detection: hands each set of detected faces to the handler as message 0
 * (obj: the Camera.Face array).
 */
public class GoogleFaceDetect implements Camera.FaceDetectionListener {
    private final Handler handler;

    public GoogleFaceDetect(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        // The handler's looper, not the camera callback's thread, decides where the faces are
        // read.
        handler.obtainMessage(0, faces).sendToTarget();
    }
}
