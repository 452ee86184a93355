// Stand-in for zxing-lite 1.x (com.king.zxing; not served by any registry). There is no camera here:
// a picture handed to offerFrame(Bitmap) plays the camera frame. While the helper is resumed, each
// frame is decoded with the served zxing core (QR first, then the other formats it reads, also with
// inverted luminance when supportLuminanceInvert is on) and the text goes to the OnCaptureCallback on
// the main thread. A frame without a code leaves the scan running.
package com.king.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CaptureHelper {
    /** Helpers between onResume and onPause: the ones a frame is shown to. */
    private static final List<CaptureHelper> ACTIVE = new CopyOnWriteArrayList<>();

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnCaptureCallback onCaptureCallback;
    private boolean luminanceInvert;
    private boolean decoding = true;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View ivTorch) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        this.onCaptureCallback = callback;
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean supportLuminanceInvert) {
        this.luminanceInvert = supportLuminanceInvert;
        return this;
    }

    public void onCreate() {
        decoding = true;
    }

    /** Coming back to the screen scans again, as a reopened camera would. */
    public void onResume() {
        decoding = true;
        if (!ACTIVE.contains(this)) {
            ACTIVE.add(this);
        }
    }

    public void onPause() {
        ACTIVE.remove(this);
    }

    public void onDestroy() {
        ACTIVE.remove(this);
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Starts decoding frames again after a result was handled. */
    public void restartPreviewAndDecode() {
        decoding = true;
    }

    /**
     * Hands a picture to every resumed helper as the next camera frame. Returns the decoded text, or
     * null when the picture holds no readable code.
     */
    public static String offerFrame(Bitmap frame) {
        String text = null;
        for (CaptureHelper helper : ACTIVE) {
            String one = helper.onFrame(frame);
            if (one != null) {
                text = one;
            }
        }
        return text;
    }

    private String onFrame(Bitmap frame) {
        if (!decoding || frame == null || activity.isFinishing()) {
            return null;
        }
        final String text = decode(frame, luminanceInvert);
        if (text == null) {
            return null;
        }
        decoding = false;
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                boolean handled = onCaptureCallback != null && onCaptureCallback.onResultCallback(text);
                if (!handled) {
                    decoding = true;
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
        return text;
    }

    static String decode(Bitmap bitmap, boolean tryInverted) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            reader.reset();
        }
        if (tryInverted) {
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source.invert())));
                return result.getText();
            } catch (Exception e) {
                reader.reset();
            }
        }
        // A code held square to the lens and filling the frame: zxing's finder-pattern search misses
        // some such codes, its pure-barcode reading does not.
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        reader.setHints(hints);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            reader.reset();
        }
        return null;
    }
}
