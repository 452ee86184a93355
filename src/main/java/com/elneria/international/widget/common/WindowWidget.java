/*
 * Puts a small clickable view on screen as a system overlay window and, when it is tapped, copies
 * the app's database file to a new file named with the time of the copy. The constructor builds
 * the view, links its click to copyDB, fills the window parameters through setParam and adds the
 * view at once, so building the object shows the overlay. removeView takes every tracked view back
 * off. A static string list, reset by each construction, is a short newest-first message log fed
 * by log.
 */
package com.elneria.international.widget.common;

import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.elneria.international.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Shows a 50x50 launcher-icon view as an overlay window at the top centre of the screen. Tapping
 * it copies the "elneria" database to external storage.
 */
public class WindowWidget {
    /**
     * Holds every view this widget has added to the window manager. removeView walks this list and
     * then empties it.
     */
    ArrayList<View> views = new ArrayList<>();
    /**
     * This is static so log works without an instance. It is null until the first WindowWidget is
     * built, and each new construction replaces it with an empty list.
     */
    public static ArrayList<String> strings;
    private ListView listView;
    private BaseAdapter adapter;
    private final WindowManager wm;
    private final WindowManager.LayoutParams params;
    private boolean isAdd;

    public WindowWidget(final Context context) {
        strings = new ArrayList<>(50);
        View view = new View(context);
        views.add(view);
        view.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
        view.setBackgroundResource(R.drawable.ic_launcher);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                copyDB(context);
            }
        });


        // The window is 100 by 100 pixels and anchored at the top centre. setParam fills the
        // flags, type and format, and they must be set before addView reads these params.
        params = new WindowManager.LayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.width = 100;
        params.height = 100;
        setParam(params);

        // The overlay uses TYPE_APPLICATION_OVERLAY (TYPE_PHONE before Android 8) from setParam,
        // so adding the view needs the app to hold
        // overlay permission.
        wm = (WindowManager) context.getSystemService(Service.WINDOW_SERVICE);
        wm.addView(view, params);

    }

    /**
     * A view that fails to come off the window manager is printed and skipped, so one failure does
     * not stop the rest. Clearing the list makes a second call do nothing.
     */
    public void removeView() {
        for (View view : views) {
            try {
                wm.removeView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        views.clear();
    }

    private void setParam(WindowManager.LayoutParams params) {
        //保持屏幕常亮且不获取焦点
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //设置悬浮窗类型
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        //设置背后的渲染样式
        params.format = PixelFormat.RGBA_8888;

    }

    /**
     * The newest message goes in at index 0. When the list already holds 16 entries it is emptied
     * before the add, so the 17th message leaves one entry. Before any construction, messages are
     * dropped.
     */
    public static void log(String msg) {
        if (strings == null) {
            return;
        }
        if (strings.size() > 15) {
            strings.clear();
        }
        strings.add(0, msg);
    }

    /**
     * Copies in 1 KB chunks. Any IOException, including a missing database file, is printed and no
     * toast appears. The finally block still closes whichever streams were opened.
     */
    public static void copyDB(Context context) {
        FileInputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = new FileInputStream(context.getDatabasePath("elneria"));
            // The copy is named "elneria13_" plus month, day, hour, minute and second. A second
            // copy made within the same second overwrites the first.
            String format = new SimpleDateFormat("MMdd_HH_mm_ss").format(System.currentTimeMillis());
            File parentFile = null;
            // API 29 and later write to the app's own external Pictures directory. Older versions
            // write under the shared external storage root.
            if (Build.VERSION.SDK_INT >= 29) {
                parentFile = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            } else {
                parentFile = Environment.getExternalStorageDirectory();
            }
            File file = new File(parentFile, "elneria_db");
            if (!file.exists()) {
                file.mkdirs();
            }
            File toFile = new File(file, "elneria13_" + format + ".db3");
            fileOutputStream = new FileOutputStream(toFile);
            byte[] bytes = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, len);
                fileOutputStream.flush();
            }

            Toast.makeText(context, "copy successful", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != inputStream) try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != fileOutputStream) try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
