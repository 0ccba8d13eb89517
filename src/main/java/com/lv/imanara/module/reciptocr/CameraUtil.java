package com.lv.imanara.module.reciptocr;

import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.lv.imanara.core.base.util.LogUtil;

import java.io.IOException;

/**
 * The one back camera the receipt screen uses: opened when its preview surface appears, released
 * when it goes. Every call does nothing while no camera is open.
 */
public class CameraUtil {

    private static CameraUtil sInstance;

    private Camera mCamera;
    private Display mDisplay;

    private CameraUtil() {
    }

    public static synchronized CameraUtil getInstance() {
        if (sInstance == null) {
            sInstance = new CameraUtil();
        }
        return sInstance;
    }

    public Camera getmCamera() {
        return mCamera;
    }

    /**
     * The display whose rotation turns the preview upright.
     */
    public void setDisplay(Display display) {
        mDisplay = display;
    }

    /**
     * Opens the back camera onto the surface and starts the preview.
     */
    void open(SurfaceHolder holder) {
        release();
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                return;
            }
            mCamera.setDisplayOrientation(displayOrientation());
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPictureFormat(android.graphics.ImageFormat.JPEG);
            mCamera.setParameters(parameters);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtil.e("CameraUtil: could not open the camera: " + e);
            release();
        }
    }

    void release() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    /**
     * Focuses, then calls the callback (null: focus only).
     */
    public void requestAutoFous(Camera.AutoFocusCallback callback) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.autoFocus(callback);
        } catch (RuntimeException e) {
            // A camera without autofocus: go on as if focused.
            if (callback != null) {
                callback.onAutoFocus(false, mCamera);
            }
        }
    }

    /**
     * Takes one JPEG picture; the preview stops until startPreview.
     */
    public void takePicture(Camera.PictureCallback callback) {
        if (mCamera != null) {
            mCamera.takePicture(null, null, callback);
        }
    }

    public void lightOn() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void lightOff() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(mode);
        mCamera.setParameters(parameters);
    }

    private int displayOrientation() {
        int degrees = 0;
        if (mDisplay != null) {
            switch (mDisplay.getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: degrees = 0;
            }
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        return (info.orientation - degrees + 360) % 360;
    }
}
