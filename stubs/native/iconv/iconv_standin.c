/*
 * Stand-in for the native "iconv" library that the ZBar reader ships with (not served by any
 * registry). ScanQrcodeActNew and ScanQrcodeAct call System.loadLibrary("iconv") in a static
 * initializer; the ZBar stand-in (stubs/net/sourceforge/zbar) decodes in Java with zxing core and
 * needs nothing from it, so this library only has to exist: build it as libiconv.so on the
 * java.library.path, e.g. gcc -shared -fPIC -o target/native/libiconv.so iconv_standin.c
 */
int elneria_iconv_standin_loaded(void) {
    return 1;
}
