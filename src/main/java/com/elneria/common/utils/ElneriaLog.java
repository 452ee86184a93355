/*
 * Gates tagged logging through the Logger library behind one static debug flag, so every static
 * level method drops its message while the flag is false. Separately, info writes straight to
 * Android's Log at error level whatever the flag, and getMsgFormat prefixes a message with the
 * thread, file, method and line of the first stack frame outside this class.
 */
package com.elneria.common.utils;

import android.util.Log;

import com.orhanobut.logger.Logger;

/**
 * log类
 */
public class ElneriaLog {
    /**
     * Read on every call and false by default, so a change takes effect at the next log call.
     */
    public static boolean isDebbug = false;

    public static void setIsDebbug(boolean isDebbug) {
        ElneriaLog.isDebbug = isDebbug;
    }

    public static void v(String tag, String msg) {
        if (isDebbug) {
            Logger.t(tag).v(msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebbug) {
            Logger.t(tag).d(msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebbug) {
            Logger.t(tag).i(msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebbug) {
            Logger.t(tag).w(msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebbug) {
            Logger.t(tag).e(msg);
        }
    }
    public static void i(String msg) {
        if (isDebbug) {
            Logger.t("devlog").i(msg);
        }
    }
    public void info(String info) {
        String simpleName = getClass().getSimpleName();
        // Frame 0 is this line inside info, so index 1 is the method that called info; the tag is
        // the runtime class's simple name, so a subclass logs under its own name.
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
        Log.e(simpleName, stackTraceElement.getMethodName() + "[" + stackTraceElement.getLineNumber() + "] ==>  " + info);
    }


    private static String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }
        // Frames from native methods, Thread and ElneriaLog are skipped, so the first frame left is
        // the caller outside this class. If there is none, null is returned.
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(ElneriaLog.class.getName())) {
                continue;
            }
            return " " + Thread.currentThread().getName() + "/" + st.getFileName() + "/? " + st.getMethodName() + "/" + st.getLineNumber() + " : ";
        }
        return null;
    }

    /**
     * format log message
     */
    public static String getMsgFormat(String msg) {
        return getFunctionName() + msg + "。\r\n";
    }


}
