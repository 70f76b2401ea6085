/*
 * Ties the surface's lifecycle to the shared CameraInterface. The preview starts when the surface
 * is created, and the camera is stopped and released when the surface is destroyed. The camera is
 * therefore released whenever the screen loses its surface, and must be opened again afterwards.
 */
package com.wellano.chat.carfriend_bf.module_camera.camera.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.wellano.chat.carfriend_bf.module_camera.camera.CameraInterface;

/**
 * The camera preview: starts CameraInterface's preview when its surface is created and stops the
 * camera when the surface goes.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The callback is registered in the constructor so that it already fires for the first
        // surface.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // doStartPreview keeps the holder even when the camera is not open yet, so a later
        // doOpenCamera can preview on it.
        CameraInterface.getInstance(getContext()).doStartPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // doStopCamera also clears the holder, so a camera opened again waits for the next
        // surfaceCreated.
        CameraInterface.getInstance(getContext()).doStopCamera();
    }
}
