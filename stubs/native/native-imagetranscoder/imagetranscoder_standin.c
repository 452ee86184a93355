/*
 * Stand-in for Fresco's native "native-imagetranscoder" library (the AAR ships it only for Android's
 * ABIs and no registry serves one for this host). The image pipeline makes a NativeJpegTranscoder
 * for every JPEG it fetches, and its constructor loads this library; the transcoding natives run
 * only for a resize or a rotation, which the app never asks for (it sets no ResizeOptions and
 * leaves rotation to drawing), so this library only has to exist: built as
 * libnative-imagetranscoder.so on the java.library.path by tools/prepare-android.sh.
 */
int elneria_imagetranscoder_standin_loaded(void) {
    return 1;
}
