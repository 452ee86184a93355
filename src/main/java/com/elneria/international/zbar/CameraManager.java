/*
 * Holds one open camera and the preview size chosen for it. openDriver must run before getCamera
 * or getCameraResolution return anything but null. It opens the back camera, asks
 * findBestPreviewSize for the supported size whose shape best matches the screen, and applies that
 * size. When the camera lists no sizes, it keeps the camera's current preview size instead.
 * closeDriver releases the camera, so a later openDriver opens it again.
 */
package com.elneria.international.zbar;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera for the zbar scan and picks the preview size closest to the screen.
 * getCameraResolution is in the camera's landscape orientation (x is the long side).
 */
public class CameraManager {

    private final Context context;
    private Camera camera;
    private Point cameraResolution;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the camera once; later calls keep the open one.
     */
    public synchronized void openDriver() throws IOException {
        if (camera != null) {
            return;
        }
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("Camera.open() failed to return object from driver");
        }
        camera = theCamera;
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = findBestPreviewSize(parameters);
        // With no supported list the current preview size is left unchanged, and cameraResolution
        // stays null if that is missing too.
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
            cameraResolution = new Point(size.width, size.height);
        } else {
            Camera.Size current = parameters.getPreviewSize();
            if (current != null) {
                cameraResolution = new Point(current.width, current.height);
            }
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * The supported size whose long/short ratio is nearest the screen's, largest on a tie.
     */
    private Camera.Size findBestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Point screen = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(screen);
        // Dividing the long side by the short side gives portrait and landscape the same ratio,
        // and max(1, ...) keeps a zero-sized display from dividing by zero. A 1080x1920 screen
        // gives 1.778.
        float screenRatio = (float) Math.max(screen.x, screen.y) / Math.max(1, Math.min(screen.x, screen.y));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratio = (float) Math.max(size.width, size.height) / Math.max(1, Math.min(size.width, size.height));
            float diff = Math.abs(ratio - screenRatio);
            // Against 1.778, 1280x720 (diff 0) beats 640x480 (diff 0.444). 1920x1080 also has diff
            // 0 and wins that tie by its larger area.
            if (best == null || diff < bestDiff
                    || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
