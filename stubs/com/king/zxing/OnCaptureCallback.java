// Stand-in for zxing-lite 1.x (com.king.zxing; not served by any registry): the scan result callback.
package com.king.zxing;

public interface OnCaptureCallback {
    /**
     * Called on the main thread with the decoded text. Return true when the result is handled; the
     * helper then stops decoding frames. Return false to keep scanning.
     */
    boolean onResultCallback(String result);
}
