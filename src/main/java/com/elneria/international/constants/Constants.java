/*
 * Integer codes for QR scan modes and for download and scroll results, plus the file path for the
 * cached head image.
 */
package com.elneria.international.constants;

import android.os.Environment;

public class Constants {

    public static final int HAS_NOT_QRCODE = 1;//已经有版本的二维码,扫描一次
    public static final int OLD_QRCODE = 2;//升级前版本的二维码,连扫三次
    /**
     * Built once, when the class is initialised, from the external storage root; a storage path
     * that changes later is not reflected.
     */
    public static final String cacheHeadPath = Environment.getExternalStorageDirectory().getPath() + "/elneria/cacheHead.png";
    public static final int DOWNLOADBODYINDEXSUCCESS = 5;//获取到体脂坐标后刷新界面
    public static final int DOWNLOADBODYINDEXFIELD = 6;//获取体重数据失败
    public static final int DOWNLOADANALYZEDATASUCCESS = 49;//获取体重分析数据成功
    public static final int DOWNLOADANALYZEDATAFIELD = 50;//获取体重分析数据失败
    public static final int SCROLLTOP = 51;//回到顶部
}
