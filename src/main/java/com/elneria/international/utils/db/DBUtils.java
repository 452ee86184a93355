/*
 * Copies the app's database file named elneria into a per-second timestamped file under the app's
 * external Downloads folder, in a subfolder elneria_test_db. It does this only when the request
 * version is "100" or the pre-online flag is set.
 */
package com.elneria.international.utils.db;

import android.os.Environment;
import android.util.Log;

import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.RequestEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DBUtils {
    public static void saveDB2SD() {
        // The method returns at once unless appver is exactly "100" or isPreOnLine is true.
        if(!RequestEntity.appver.equals("100")&&!RequestEntity.isPreOnLine){
            return;
        }
        String backup ;
        // The name has second precision, so two backups taken in the same second write to the same
        // file.
        backup= ElneriaApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) +"/elneria_test_db/elneria_"+DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyy_MM_dd_HH_mm_ss")+"";
        try {

            File neoFile;
            neoFile = new File(ElneriaApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) +"/elneria_test_db/");
            // mkdir creates only the last folder, not any missing parents.
            if(!neoFile.exists()) {
                neoFile.mkdir();
            }
            File currentDB = new File("/data/data/com.elneria.international/databases/elneria");
            File backFile = new File(backup);
            if(!backFile.exists()) {
                backFile.createNewFile();
            }
            InputStream fis  = new FileInputStream(currentDB);
            OutputStream output = new FileOutputStream(backFile);  //建立一個新的檔案
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read stops returning a positive count.
            while ((length = fis .read(buffer)) > 0) {
                output .write(buffer, 0, length);
            }
            fis .close();
            output .close();
        } catch (Exception e) {
            Log.v("DBUtils", "saveDB2SD() fail Exception: " + e.getMessage());
        }

        Log.v("DBUtils", "");
    }
}
