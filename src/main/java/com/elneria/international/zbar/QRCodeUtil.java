/*
 * Renders text as a QR code Bitmap with ZXing. The encoder builds a BitMatrix at the requested
 * size, each cell is painted one of two ARGB colours into a pixel array, and that array becomes an
 * ARGB_8888 bitmap. The result is null for empty text, a negative size or an encoding failure.
 */
package com.elneria.international.zbar;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {

    public static Bitmap createQRCodeBitmap(String text, int width, int height) {
        // Defaults are UTF-8 text, error correction level H, a two-module margin, and opaque black
        // on opaque white.
        return createQRCodeBitmap(text, width, height,
                "UTF-8",
                "H",
                "2",
                0xff000000,
                0xffffffff);
    }

    public static Bitmap createQRCodeBitmap(String text,
                                            int width, int height, String character_set, String error_correction, String margin, int color_black, int color_white) {

        if (TextUtils.isEmpty(text)) {
            return null;
        }

        if (width < 0 || height < 0) {
            return null;
        }

        try {
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // Empty hint values are left out so ZXing applies its own defaults for them.
            if (!TextUtils.isEmpty(character_set)) {
                hst.put(EncodeHintType.CHARACTER_SET, character_set);
            }

            if (!TextUtils.isEmpty(error_correction)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }

            if (!TextUtils.isEmpty(margin)) {
                hst.put(EncodeHintType.MARGIN, margin);
            }

            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE, width, height, hst);

            // Pixels are row-major to match setPixels with stride width: in a 100-wide image, x=3
            // and y=2 land at index 203.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = color_black;
                    } else {
                        pixels[y * width + x] = color_white;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
