package com.wellano.chat.carfriend_bf.module_camera.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.wellano.chat.carfriend_bf.lib_common.listener.OnPicTake;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The one camera of the face screens: opens it, previews on the CameraSurfaceView's surface and
 * takes the photos, which it saves as JPEG under cacheDir/PlayCamera. The listener hears when the
 * preview starts and when a photo is taken and saved.
 */
public class CameraInterface {
    private static final String TAG = "CameraInterface";
    /**
     * One instance for the whole process, shared by every face screen.
     */
    private static CameraInterface instance;

    private final String photoDir;
    private Camera camera;
    private SurfaceHolder holder;
    private OnPicTake picListener;

    private CameraInterface(Context context) {
        photoDir = context.getCacheDir().getAbsolutePath() + "/PlayCamera";
    }

    public static synchronized CameraInterface getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the singleton holds no activity; only the cache
            // directory is read from it.
            instance = new CameraInterface(context.getApplicationContext());
        }
        return instance;
    }

    public void setPicListenter(OnPicTake listener) {
        picListener = listener;
    }

    public boolean cameraOpend() {
        return camera != null;
    }

    /**
     * Opens camera cameraId (1 is the front one) and previews on holder, or on the surface that
     * doStartPreview got before; with neither, the preview starts when the surface is created.
     */
    public void doOpenCamera(SurfaceHolder holder, int cameraId) {
        // If the camera is already open it is reused, and cameraId is then ignored.
        if (camera == null) {
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                // no such camera, or another app holds it
                Log.e(TAG, "doOpenCamera: " + e);
                return;
            }
        }
        // A null holder keeps the surface that is already known.
        if (holder != null) {
            this.holder = holder;
        }
        if (this.holder != null) {
            doStartPreview(this.holder);
        }
    }

    /**
     * Called by CameraSurfaceView once its surface exists.
     */
    public void doStartPreview(SurfaceHolder holder) {
        // The holder is saved even while the camera is closed, so a later doOpenCamera can start
        // the preview on it.
        this.holder = holder;
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e(TAG, "doStartPreview: " + e);
            return;
        }
        // The preview is turned a fixed 90 degrees, whatever the device's rotation.
        camera.setDisplayOrientation(90);
        camera.startPreview();
        if (picListener != null) {
            // onPreview fires on each full start here; reStartPreview does not call it.
            picListener.onPreview();
        }
    }

    /**
     * Previews again after a photo, which stops the preview.
     */
    public void reStartPreview() {
        if (camera != null) {
            // This restarts only the preview; the listener is not told.
            camera.startPreview();
        }
    }

    public void doStopCamera() {
        if (camera != null) {
            // Stop the preview before release. Setting camera to null afterwards makes cameraOpend
            // false, so doOpenCamera opens it again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // After this, a preview waits for a new holder or a new surface.
        holder = null;
    }

    public Camera.Parameters getCameraParams() {
        // Returns null while the camera is closed.
        return camera == null ? null : camera.getParameters();
    }

    public Camera getCameraDevice() {
        return camera;
    }

    /**
     * Takes a photo and saves it as photoDir/name.
     */
    public void doTakePicture(final String name) {
        if (camera == null) {
            return;
        }
        // face detection is not needed while the photo is taken; the caller starts it again
        camera.stopFaceDetection();
        // Only the JPEG callback is given, so there is no shutter callback and no raw data.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (picListener != null) {
                    picListener.afterPicTake();
                }
                File file = new File(photoDir, name);
                // mkdirs creates PlayCamera for the first photo. Each photo with the same name
                // replaces the one before.
                file.getParentFile().mkdirs();
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(data);
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "doTakePicture: " + e);
                    // On a write error afterSave is not called, although afterPicTake already has
                    // been.
                    return;
                }
                if (picListener != null) {
                    picListener.afterSave();
                }
            }
        });
    }
}
