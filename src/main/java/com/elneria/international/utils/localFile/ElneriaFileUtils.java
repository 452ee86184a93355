package com.elneria.international.utils.localFile;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.FileProvider;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.ThreadPoolExecutor.OkHttpHelp;
import com.elneria.international.app.ElneriaApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's files: the log files under getSDPath()/elneria/log and /elneria/ota (the settings
 * screens upload them), the firmware download, and shareable file uris.
 */
public class ElneriaFileUtils {

    /**
     * Log files older than this are removed by delFile.
     */
    private static final long LOG_KEEP_MS = 7L * 24 * 60 * 60 * 1000;

    /**
     * Messages sent to the firmware download's handler: done (arg1 = the mode given) or failed.
     */
    public static final int OTA_DOWNLOAD_SUCCEED = 10;
    public static final int OTA_DOWNLOAD_FAILED = 11;

    /**
     * The app's external files folder; its internal files folder when there is no external one.
     */
    public static String getSDPath() {
        Context context = ElneriaApplication.getContext();
        if (context == null) {
            return "";
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getPath();
    }

    /**
     * Whether Bluetooth traffic is written to the log (debug builds only).
     */
    public static boolean getIsSaveBluetoothLog() {
        return ElneriaLog.isDebbug;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * Appends msg to getSDPath()/elneria/log/log_yyyyMMdd.txt.
     */
    public static void saveLogMessageToSdcardAppend(String msg) {
        saveMessageToSdcardAppend(getSDPath() + "/elneria/log", "log_" + today() + ".txt", msg + "\r\n");
    }

    /**
     * Appends msg to getSDPath()/elneria/log/bluetooth_yyyyMMdd.txt.
     */
    public static void saveBluetoothMessageToSdcardAppend(String msg) {
        saveMessageToSdcardAppend(getSDPath() + "/elneria/log", "bluetooth_" + today() + ".txt", msg);
    }

    /**
     * Appends msg to getSDPath()/elneria/ota/ota_yyyyMMdd.txt.
     */
    public static void saveOtaMessageToSdcardAppend(String msg) {
        saveMessageToSdcardAppend(getSDPath() + "/elneria/ota", "ota_" + today() + ".txt", msg + "\r\n");
    }

    /**
     * Appends msg to dir/fileName, making the folder when needed; failures are only printed.
     */
    public static synchronized void saveMessageToSdcardAppend(String dir, String fileName, String msg) {
        if (dir == null || fileName == null || msg == null) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(folder, fileName), true);
            writer.write(msg);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes old log files: type 0 the log folder's, any other type the firmware log folder's
     * too. Files written in the last seven days stay.
     */
    public static void delFile(int type) {
        long now = System.currentTimeMillis();
        deleteOlderThan(new File(getSDPath() + "/elneria/log"), now - LOG_KEEP_MS);
        if (type != 0) {
            deleteOlderThan(new File(getSDPath() + "/elneria/ota"), now - LOG_KEEP_MS);
        }
    }

    private static void deleteOlderThan(File folder, long time) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.lastModified() < time) {
                file.delete();
            }
        }
    }

    /**
     * The file's MD5 as 32 lower-case hex digits; null when it cannot be read.
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A uri other apps may read file through: the app's file provider (authority: package name +
     * ".fileprovider") from Android 7, a file uri before.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Downloads the Bluetooth firmware at url to the downloads folder as
     * picoocinternational/ota/ota.bin, on a background thread; then sends handler
     * OTA_DOWNLOAD_SUCCEED with arg1 = mode, or OTA_DOWNLOAD_FAILED.
     */
    public static void downDeviceBluetoothOtaFile(final String url, final Handler handler, final int mode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    Context context = ElneriaApplication.getContext();
                    File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
                    if (dir == null) {
                        dir = context.getFilesDir();
                    }
                    File folder = new File(dir, "picoocinternational/ota");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    File target = new File(folder, "ota.bin");
                    Request request = new Request.Builder().url(url).get().build();
                    Response response = OkHttpHelp.getInstance().getOkHttpClient().newCall(request).execute();
                    try {
                        ResponseBody body = response.body();
                        if (response.isSuccessful() && body != null) {
                            InputStream in = body.byteStream();
                            OutputStream out = new FileOutputStream(target);
                            try {
                                byte[] buffer = new byte[8192];
                                int read;
                                while ((read = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, read);
                                }
                                ok = true;
                            } finally {
                                out.close();
                            }
                        }
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (handler != null) {
                    Message message = handler.obtainMessage(ok ? OTA_DOWNLOAD_SUCCEED : OTA_DOWNLOAD_FAILED);
                    message.arg1 = mode;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }
}
