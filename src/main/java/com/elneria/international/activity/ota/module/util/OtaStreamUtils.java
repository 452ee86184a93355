/*
 * Reads a whole stream into one byte array, 4096 bytes at a time.
 */
package com.elneria.international.activity.ota.module.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a firmware image.
 */
public class OtaStreamUtils {

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] convertStreamToByte(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The stream is closed even when a read throws; the exception still reaches the
            // caller.
            inputStream.close();
        }
        return out.toByteArray();
    }
}
