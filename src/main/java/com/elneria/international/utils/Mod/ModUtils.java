/*
 * Static helpers shared by many screens: pixel and text measuring, avatar setup on
 * SimpleDraweeView, keyboard and locale handling, composing views into share images stored under
 * the app's external Pictures folder, logout, weight-goal progress, default reminder JSON in
 * shared preferences, impedance smoothing and decimal rounding. The class is never instantiated,
 * and its mutable shared state is the six Typeface caches that setTypefaceImp fills on demand.
 * Share images flow from the overloads without a height, which measure how tall the content is,
 * into the overloads that take that height. Those draw each view into its own bitmap, stack the
 * bitmaps on a filled background, and then either save the result through saveSdka or return it.
 * Several methods take a Context but cast it to Activity or ElneriaActivity, so callers must pass
 * one.
 */
package com.elneria.international.utils.Mod;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.baselib.widget.dialog.CustomAlertDialog;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.DBHelper;
import com.elneria.common.db.old.DbAssistEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.login.LoginOrRegisterActivityNew;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_User;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.settings.RemindObject;
import com.elneria.international.thirdPart.ThirdPartLogin;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.DeviceUtils;
import com.elneria.international.utils.localFile.ElneriaFileUtils;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.widget.dialog.DialogFactory;
import com.elneria.international.widget.toast.ElneriaToast;
import com.elneria.international.widget.trend.CustomLinearLayout;
import com.samsung.android.sdk.SsdkVendorCheck;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各模块共用的工具方法
 */
public class ModUtils {
    /**
     * Built from the shared external storage root; in the shown code it appears only in the share
     * log lines, while saveSdka and saveFile build their own directory under the app-specific
     * Pictures folder.
     */
    public static final String path = Environment.getExternalStorageDirectory()
            + "/elneriaShare/";// 分享图片目录
    /**
     * getSharePath hands this name to saveFile, so every screenshot taken that way overwrites the
     * same file.
     */
    public static final String name = "123456789.jpg";// 分享图片文件名

    /**
     * Package name that isAvilible compares against each installed package when checking for a
     * recent enough health app.
     */
    public static final String shealth = "com.sec.android.app.shealth"; // samsung

    // 字体类型
    public static final int BOLD = 0;
    /**
     * These int codes are separate from the string keys below; setTypefaceImp switches on the
     * strings, not on these values.
     */
    public static final int MEDIUM = 1;
    public static final int REGULAR = 2;
    public static final int ITALIC = 3;
    public static final int DIN = 4;
    public static final int DINBLACK = 5;

    // 字体文件标识
    public static final String Bold = "bold.otf";
    /**
     * Each string is a key for setTypefaceImp, which maps it to an asset under fonts/ whose file
     * name differs in case, e.g. Medium selects fonts/Medium.otf and DinBlack selects
     * fonts/DIN-BlackItalic.otf.
     */
    public static final String Medium = "medium.otf";
    public static final String Regular = "regular.otf";
    public static final String Italic = "italic.otf";
    public static final String Din = "din.otf";
    public static final String DinBlack = "din-blackitalic.otf";

    /**
     * Lazily created by setTypefaceImp on the first request for each font and reused after that,
     * so each asset is parsed once per process.
     */
    private static Typeface boldTypeface;
    private static Typeface mediumTypeface;
    private static Typeface regularTypeface;
    private static Typeface italicTypeface;
    private static Typeface dinTypeface;
    private static Typeface dinBlackTypeface;

    public static int sp2px(Context context, float spValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10sp
        // at scaledDensity 2.75 gives 27.5 + 0.5 = 28. Unlike dip2px, this follows the user's
        // font-size setting because scaledDensity includes it.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        // Same rounding as sp2px but with density, so font scaling has no effect; dip2px(ctx, 50)
        // at density 2.625 gives 131.25 + 0.5, which truncates to 131.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // ================获得屏幕的宽度================
    public static int getWindowWidth(Context mContext) {
        // Reads the raw pixel width of the default display through the window service, independent
        // of the activity that calls it.
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    public static ArrayList<TimeLineEntity> cheshiData() {
        // Builds a fixed list for the timeline adapter: a type-1 header "Today", four type-0 rows,
        // a second type-1 header, then two type-0 rows, eight entries in all. The type-0 rows
        // carry no content.
        ArrayList<TimeLineEntity> data = new ArrayList<TimeLineEntity>();
        TimeLineEntity timeLineEntity = new TimeLineEntity();
        timeLineEntity.setType(1);
        timeLineEntity.setContent("Today");
        data.add(timeLineEntity);
        for (int i = 0; i < 4; i++) {
            timeLineEntity = new TimeLineEntity();
            timeLineEntity.setType(0);
            data.add(timeLineEntity);
        }
        timeLineEntity = new TimeLineEntity();
        timeLineEntity.setType(1);
        timeLineEntity.setContent("Yesytoday");
        data.add(timeLineEntity);
        for (int i = 0; i < 2; i++) {
            timeLineEntity = new TimeLineEntity();
            timeLineEntity.setType(0);
            data.add(timeLineEntity);
        }
        return data;
    }

    public static void updateNoLatinTurnHaveTime(Context context, long HaveBpgTime) {
        // Records the first time the user went from no value to having one; the current user must
        // not be null.
        UserEntity user = AppUtil.getApp(context).getCurrentUser();
        long noLatinTurnHaveTime = user.getNoLatinTohasLatinTimeStamp();
        // Writes only when the incoming time is positive and no timestamp is stored yet (zero or
        // negative), so later calls never overwrite the first value.
        if (HaveBpgTime > 0 && noLatinTurnHaveTime <= 0) {
            long user_id = user.getUser_id();
            // The incoming value is in seconds and is stored in milliseconds, e.g. 1000 becomes
            // 1000000. The database row is updated first and the in-memory user afterwards, which
            // keeps both copies in step.
            HaveBpgTime = HaveBpgTime * 1000;
            OperationDB_User.updateUserNo_latin_turn_have_time(context, user_id, HaveBpgTime);
            user.setNoLatinTohasLatinTimeStamp(HaveBpgTime);
        }
    }

    /**
     * 得到手机、平板的宽高
     *
     * @param context
     */
    public static int[] getScreenSize(Activity context) {
        // Fills DisplayMetrics from the activity's window manager and returns {widthPixels,
        // heightPixels} in that order.
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //屏幕宽度和高度
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static boolean checkIsSamsungDevice() {
        // Delegates to the vendor SDK's device check; no Context is needed.
        return SsdkVendorCheck.isSamsungDevice();
    }

    // 华为默认的brand关键字
    private static final String PHONE_BRAND_HUAWEI = "huawei";

    /**
     * 获取手机品牌
     *
     * @return 手机品牌
     */
    public static String getPhoneBrand() {
        // Lowercases Build.MANUFACTURER and returns "unknown" for null or empty values, so callers
        // never get null back.
        String brand = Build.MANUFACTURER;
        return brand != null && brand.length() > 0 ? brand.toLowerCase() : "unknown";
    }

    /**
     * 判断当前是否华为手机
     *
     * @return 是否华为手机
     */
    public static boolean isHuaWei() {
        // Plain substring tests against the lowercased value from getPhoneBrand; any brand
        // containing one of the listed fragments counts as a match.
        String brand = getPhoneBrand();
        return brand.contains("HUAWEI") || brand.contains("OCE") || brand.contains(PHONE_BRAND_HUAWEI) || brand.contains("honor");
    }

    /**
     * 判断是否安装了指定版本以上的三星健康
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAvilible(final Context context, String packageName) {
        // Holds the versionCode of the package being inspected in the loop below.
        long appCode = 0;
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        // Flag 0 requests basic PackageInfo with no extra sections, which is enough for
        // packageName and versionCode.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        // A list of one entry or none makes the method show a dialog asking the user to allow
        // app-list access. The dialog does not block: the scan below still runs and the method
        // returns before the user answers.
        if (pinfo.size() <= 1) {
            new CustomAlertDialog().createCustomDialog(context, R.layout.dialog_request_permissions_explain, "", context.getString(R.string.Connection_authorize_android_applist), context.getString(R.string.permission_confirm), context.getString(R.string.permission_cancel), true, new CustomAlertDialog.OnMaterialDialogListener() {
                @Override
                public void onConfirmClick(MaterialDialog dialog) {
                    // Confirm opens the system details screen for this app's own package, where
                    // the user can change its permissions.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", context.getApplicationContext().getPackageName(), null));
                    context.startActivity(intent);
                    dialog.dismiss();
                }

                @Override
                public void onCancelClick(MaterialDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        if (pinfo != null) {
            // Logs every installed package and returns true at the first entry that is the package
            // in shealth with a versionCode at or above the threshold; if none matches, the loop
            // finishes and false is returned.
            for (int i = 0; i < pinfo.size(); i++)//循环判断所有应用，如果有包名相同就判断为安装了
            {
                String pn = pinfo.get(i).packageName;
                appCode = pinfo.get(i).versionCode;
                ElneriaLog.i("appInfor", "packageName=="
                        + pinfo.get(i).packageName + "----vesonCode=" + pinfo.get(i).versionCode + "---name==" + pinfo.get(i).versionName);
                if (pn.equals(shealth) && appCode >= 4110037) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void initHeadImage(ElneriaApplication application, SimpleDraweeView head_image, String head_portrait, Integer sex) {
        // A null application means nothing is changed on the view. A null sex is treated as 1, and
        // any value other than 1 selects the women's drawables.
        if (application == null)
            return;
        if (sex == null)
            sex = 1;
        // The placeholder shows while the image loads and the failure image replaces it if loading
        // fails; both come from the same drawable chosen by sex.
        GenericDraweeHierarchy hierarchy = head_image.getHierarchy();
        if (sex.intValue() == 1) {
            hierarchy.setPlaceholderImage(R.drawable.man_head_portrait_normal);
            hierarchy.setFailureImage(application.getResources().getDrawable(R.drawable.man_head_portrait_normal));
        } else {
            hierarchy.setPlaceholderImage(R.drawable.women_head_portrait_normal);
            hierarchy.setFailureImage(application.getResources().getDrawable(R.drawable.women_head_portrait_normal));
        }
        if (!TextUtils.isEmpty(head_portrait)) {
            head_image.setImageURI(Uri.parse(head_portrait));
        } else {
            if (sex.intValue() == 1) {
                head_image.setImageURI(Uri.parse("res:///2131231779"));
            }else {
                head_image.setImageURI(Uri.parse("res:///2131232367"));
            }
        }
    }


    public static void initBabyHeadImage(ElneriaApplication application, SimpleDraweeView head_image, String head_portrait, Integer sex) {
        if (application == null)
            return;
        if (sex == null)
            sex = 1;
        GenericDraweeHierarchy hierarchy = head_image.getHierarchy();
        if (sex.intValue() == 1) {
            hierarchy.setPlaceholderImage(R.drawable.icon_baby_boy);
            hierarchy.setFailureImage(application.getResources().getDrawable(R.drawable.icon_baby_boy));
        } else {
            hierarchy.setPlaceholderImage(R.drawable.icon_baby_girl);
            hierarchy.setFailureImage(application.getResources().getDrawable(R.drawable.icon_baby_girl));
        }
        if (!TextUtils.isEmpty(head_portrait)) {
            head_image.setImageURI(Uri.parse(head_portrait));
        } else {
            if (sex.intValue() == 1) {
                head_image.setImageURI(Uri.parse("res:///2131231393"));
            }else {
                head_image.setImageURI(Uri.parse("res:///2131231396"));
            }
        }
    }

    /**
     * 通过反射清空 InputMethodManager 中持有的 mCurRootView、mServedView、mNextServedView 引用
     *
     * @param context
     */
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            // A null context is ignored, and any reflection failure is caught and printed, so the
            // method never throws to its caller.
            return;
        }

        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }

            // All three fields are looked up before any is cleared. If one of them is missing on
            // the running platform, getDeclaredField throws and none of the three is cleared.
            Field curRootViewField = imm.getClass().getDeclaredField("mCurRootView");

            Field servedViewField = imm.getClass().getDeclaredField("mServedView");

            Field nextServedViewField = imm.getClass().getDeclaredField("mNextServedView");
            if (!curRootViewField.isAccessible()) {
                curRootViewField.setAccessible(true);
            }

            // Each field is nulled only when it currently holds a reference, so the
            // InputMethodManager drops its hold on views from a finished window.
            Object fieldObj = curRootViewField.get(imm);
            if (fieldObj != null) {
                curRootViewField.set(imm, null);
            }

            if (!servedViewField.isAccessible()) {
                servedViewField.setAccessible(true);
            }
            fieldObj = servedViewField.get(imm);
            if (fieldObj != null) {
                servedViewField.set(imm, null);
            }
            if (!nextServedViewField.isAccessible()) {
                nextServedViewField.setAccessible(true);
            }

            fieldObj = nextServedViewField.get(imm);
            if (fieldObj != null) {
                nextServedViewField.set(imm, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * 关闭键盘事件
     *
     * @param act
     */
    public static void closeSoftInput(Activity act) {
        // Hides the keyboard only when some view in the activity has focus, using that view's
        // window token. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        View cv_current = act.getCurrentFocus();
        if (cv_current != null) {
            imm.hideSoftInputFromWindow(cv_current.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public static void closeSoftInput(Context mContext, IBinder binder) {
        // The caller supplies the window token directly, so this works from a Context that is not
        // an Activity, as long as the token belongs to a visible window.
        InputMethodManager b = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        b.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Inserts the bitmap into the system gallery under a title built from the current time in
     * milliseconds, then asks the media scanner to pick up the resolved file.
     */
    public static void savePoto(Context mContext, Bitmap mBitmap, final ThirdPartLogin.CallBackLister callBack) {
        //直接保存到系统相册中
        String imageUri = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), mBitmap,
                "title" + System.currentTimeMillis(), "description");
        // A null or empty URI from insertImage ends the method with no callback and no toast.
        if (TextUtils.isEmpty(imageUri))
        return;
        Uri uri = Uri.parse(imageUri);
        if(uri != null){
            // getFilePathByContentResolver throws IllegalArgumentException when the query returns
            // no cursor; nothing here catches it, so it reaches the caller.
            String stringBuilder = getFilePathByContentResolver(mContext, uri);
            if (!TextUtils.isEmpty(stringBuilder)) { // 保存成功的话
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(ElneriaFileUtils.getUriForFile(mContext,new File(stringBuilder)));
            mContext.sendBroadcast(intent);
            // The callback gets 0 and the toast shows only when a file path was resolved. mContext
            // must be a ElneriaActivity for the cast that follows.
            callBack.shareCallBack(0);
            ((ElneriaActivity) mContext).showTopCorrectToast(mContext.getString(R.string.Share_8), 2500);
            }
        }
    }

    /**
     * 获取到图片的路径
     * @param context context
     * @param fileUri fileUri
     * @return 返回一个路径
     */
    public static String getFilePathByContentResolver(Context context, Uri fileUri) {
        // A null URI gives null without querying. A null cursor throws IllegalArgumentException
        // instead of returning null.
        if (null == fileUri) {
            return null;
        }
        Cursor c = context.getContentResolver().query(fileUri, null, null, null, null);
        String filePath = null;
        if (null == c) {
            throw new IllegalArgumentException(
                    "Query on " + fileUri + " returns null result.");
        }
        try {
            // The DATA column is read only when the query matched exactly one row; zero or several
            // rows leave the result null. getColumnIndexOrThrow throws if that column is absent,
            // and the finally block still closes the cursor.
            if ((c.getCount() == 1) && c.moveToFirst()) {
                filePath = c.getString(
                        c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            c.close();
        }
        return filePath;
    }

    /**
     * 生成分享的图片
     *
     * @param context
     * @return 分享的图片的路径
     */
    public static String getShareWeightImageBitmap(Context context, View view, final View view2, final ViewGroup view3) {
        // Works out how tall the content is before composing. If view is a ViewGroup whose first
        // child is a ScrollView, that child is measured and drawn instead.
        int height = 0;
        if (view instanceof ViewGroup) {
            View temp = ((ViewGroup) view).getChildAt(0);
            if (temp instanceof ScrollView) {
                view = temp;
            }
        }
        // A WebView's height is its content height times its zoom scale, e.g. 800 at scale 2.0
        // gives 1600. A scale of 0 falls back to the view's current height.
        if (view instanceof WebView) {
            WebView temp = (WebView) view;
            if (temp.getScale() != 0) {
                height = (int) (temp.getContentHeight() * temp.getScale());
            } else {
                height = temp.getHeight();
            }
        } else if (view instanceof ScrollView) {
            // For a ScrollView the children's heights are summed, which captures content scrolled
            // out of sight rather than just the visible part.
            ScrollView temp = (ScrollView) view;
            for (int i = 0; i < temp.getChildCount(); i++) {
                height += temp.getChildAt(i).getHeight();
            }
        } else {
            height = view.getHeight();
        }
        // view2 has the static type View here, so Java picks the View overload below at compile
        // time, not the LinearLayout one, even when the object passed is a LinearLayout.
        return getShareWeightImageBitmap(context, view, view2, view3, height);
    }

    /**
     * 生成分享的图片
     *
     * @param context
     * @return 分享的图片
     */
    public static Bitmap getShareWeightImageBitmapNew(Context context, View view, final RelativeLayout relativeLayout, final ViewGroup view3) {
        // Same height measurement as the overload above; the result goes to the RelativeLayout
        // overload, which returns the bitmap instead of a file path.
        int height = 0;
        if (view instanceof ViewGroup) {
            View temp = ((ViewGroup) view).getChildAt(0);
            if (temp instanceof ScrollView) {
                view = temp;
            }
        }
        if (view instanceof WebView) {
            WebView temp = (WebView) view;
            if (temp.getScale() != 0) {
                height = (int) (temp.getContentHeight() * temp.getScale());
            } else {
                height = temp.getHeight();
            }
        } else if (view instanceof ScrollView) {
            ScrollView temp = (ScrollView) view;
            for (int i = 0; i < temp.getChildCount(); i++) {
                height += temp.getChildAt(i).getHeight();
            }
        } else {
            height = view.getHeight();
        }
        return getShareWeightImageBitmapNew(context, view, relativeLayout, view3, height);
    }

    /**
     * 生成分享的图片
     *
     * @param context
     * @param customLayoutHeightFpr 身体指标的高度
     * @return 分享的图片的路径
     */
    public static String getShareWeightImageBitmap(Context context, final View view, final View view2, final ViewGroup view3, int customLayoutHeightFpr) {
        try {
            // RGB_565 has no alpha, so each layer is first filled with a solid colour. Transparent
            // parts of a view then show that fill rather than black.
            Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), customLayoutHeightFpr, Bitmap.Config.RGB_565);
            Canvas canvas1 = new Canvas(viewBitmap);
            // 渐变色
            Paint smallPaintBack = new Paint();
            // A LinearGradient whose two colours are identical paints a flat fill; the shader form
            // keeps it parallel with the multi-stop background further down.
            LinearGradient smallBackGradient = new LinearGradient(0, 0, 0, customLayoutHeightFpr, new int[]{Color.parseColor("#78D2F5"), Color.parseColor("#78D2F5")}, null, Shader.TileMode.REPEAT);
            smallPaintBack.setShader(smallBackGradient);
            canvas1.drawRect(0, 0, view.getWidth(), customLayoutHeightFpr, smallPaintBack);
            // Drawing the view onto a larger canvas renders the full content height measured by
            // the caller, not just the part visible on screen.
            view.draw(canvas1);
            // Despite the names, height1 and height3 are widths; the bitmaps for view2 and view3
            // copy those views' own sizes.
            int height1 = view2.getWidth();
            int height2 = view2.getHeight();
            int height3 = view3.getWidth();
            int height4 = view3.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(height1, height2, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            Paint smallPaintBackOne = new Paint();
            LinearGradient smallBackOneGradient = new LinearGradient(0, 0, 0, height2, new int[]{Color.parseColor("#0056F1"), Color.parseColor("#0056F1")}, null, Shader.TileMode.REPEAT);
            smallPaintBackOne.setShader(smallBackOneGradient);
            canvas.drawRect(0, 0, height1, height2, smallPaintBackOne);
            view2.draw(canvas);
            Bitmap bitmapThree = Bitmap.createBitmap(height3, height4, Bitmap.Config.RGB_565);
            Canvas canvasThree = new Canvas(bitmapThree);
            Paint smallPaintThree = new Paint();
            LinearGradient smallGradientThree = new LinearGradient(0, 0, 0, height4, new int[]{Color.parseColor("#0056F1"), Color.parseColor("#0056F1")}, null, Shader.TileMode.REPEAT);
            smallPaintThree.setShader(smallGradientThree);
            canvasThree.drawRect(0, 0, height3, height4, smallPaintThree);
            view3.draw(canvasThree);
            // Adds 50dp to the final width; each layer is drawn at half that offset, which centres
            // layers that are as wide as view.
            int right_lift_x = ModUtils.dip2px(context, 50);
            Bitmap temp_bitmap = Bitmap.createBitmap(view.getWidth() + right_lift_x, customLayoutHeightFpr + height2 + height4, Bitmap.Config.RGB_565);
            Canvas canvas_top = new Canvas(temp_bitmap);
            Paint paintTop = new Paint();
            // The stops mark where each layer starts: e.g. view2 200 tall, content 1000, view3 300
            // gives all_h 1500 and stops 0, 0.133, 0.8, 1. All four colours here are the same, so
            // the band looks uniform.
            int all_h = customLayoutHeightFpr + height2 + height4;
            float color_start = (float) height2 / (all_h);
            // Any zero width or height makes Bitmap.createBitmap throw IllegalArgumentException;
            // the catch below turns that into an empty return value.
            LinearGradient top = new LinearGradient(0, 0, 0, all_h, new int[]{Color.parseColor("#0056F1"), Color.parseColor("#0056F1"), Color.parseColor("#0056F1"), Color.parseColor("#0056F1")}, new float[]{0, color_start, color_start + (float) (customLayoutHeightFpr) / all_h, 1}, Shader.TileMode.REPEAT);
            paintTop.setShader(top);
            canvas_top.drawRect(0, 0, view.getWidth() + right_lift_x, customLayoutHeightFpr + height2 + height4, paintTop);
            // 依次绘制 view2、view、view3
            canvas_top.drawBitmap(bitmap, (float) right_lift_x / 2, 0, paintTop);
            canvas_top.drawBitmap(viewBitmap, (float) right_lift_x / 2, height2, paintTop);
            canvas_top.drawBitmap(bitmapThree, (float) right_lift_x / 2, customLayoutHeightFpr + height2, paintTop);
            // saveSdka writes to one fixed file name, so each share replaces the previous image;
            // an empty string means the write failed.
            String savePath = saveSdka(temp_bitmap);
            ElneriaLog.i("share", view.getWidth() + ":" + customLayoutHeightFpr + ":" + path + name);
            view.destroyDrawingCache();
            return savePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 生成分享的图片
     *
     * @param context
     * @param customLayoutHeightFpr 身体指标的高度
     * @return 分享的图片的路径
     */
    public static String getShareWeightImageBitmap(Context context, final View view, final LinearLayout linearLayout, final ViewGroup view3, int customLayoutHeightFpr) {
        try {
            // This first bitmap is kept only when view is not a CustomLinearLayout; the other
            // branch replaces it with a taller one.
            Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), customLayoutHeightFpr, Bitmap.Config.RGB_565);
            Canvas canvas1 = new Canvas(viewBitmap);
            boolean isCustomLayout = view instanceof CustomLinearLayout;
            if (isCustomLayout) {
                // For a CustomLinearLayout the bitmap grows by 10dp, e.g. content 1000px at
                // density 3 becomes 1030. The extra strip at the bottom shows the white rounded
                // card below the content.
                int padding = ModUtils.dip2px(context, 10);
                int roundRectR = (int) context.getResources().getDimension(R.dimen.button_radius);//圆角
                customLayoutHeightFpr += padding;
                viewBitmap = Bitmap.createBitmap(view.getWidth(), customLayoutHeightFpr, Bitmap.Config.RGB_565);
                canvas1 = new Canvas(viewBitmap);
                // 渐变色
                LinearGradient backGradient = new LinearGradient(0, 0, 0, customLayoutHeightFpr, new int[]{Color.parseColor("#78D2F5"), Color.parseColor("#78D2F5")}, null, Shader.TileMode.REPEAT);
                Paint paintBack = new Paint();
                paintBack.setShader(backGradient);
                canvas1.drawRect(0, 0, view.getWidth(), customLayoutHeightFpr, paintBack);
                // 设置背景大小
                RectF rectF = new RectF(0, 0, view.getWidth(), customLayoutHeightFpr);
                paintBack = new Paint();
                // 设置背景颜色
                paintBack.setColor(Color.WHITE);

                // The white rounded rectangle covers the whole enlarged area, and its corner
                // radius comes from the button_radius dimension.
                canvas1.drawRoundRect(rectF, roundRectR, roundRectR, paintBack);
                // 裁剪掉底部留白后再绘制内容
                canvas1.save();
                canvas1.clipRect(new Rect(0, 0, view.getWidth(), customLayoutHeightFpr - padding));
            } else {
                // 渐变色
                Paint smallPaintBack = new Paint();
                LinearGradient smallBackGradient = new LinearGradient(0, 0, 0, customLayoutHeightFpr, new int[]{Color.parseColor("#78D2F5"), Color.parseColor("#78D2F5")}, null, Shader.TileMode.REPEAT);
                smallPaintBack.setShader(smallBackGradient);
                canvas1.drawRect(0, 0, view.getWidth(), customLayoutHeightFpr, smallPaintBack);
            }
            view.draw(canvas1);
            if (isCustomLayout) {
                canvas1.restore();
            }
            int height1 = linearLayout.getWidth();
            int height2 = linearLayout.getHeight();
            int height3 = view3.getWidth();
            int height4 = view3.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(height1, height2, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            Paint smallPaintBackOne = new Paint();
            // A Paint with default settings fills in opaque black, so transparent areas of
            // linearLayout come out black in this overload.
            canvas.drawRect(0, 0, height1, height2, smallPaintBackOne);
            linearLayout.draw(canvas);
            Bitmap bitmapThree = Bitmap.createBitmap(height3, height4, Bitmap.Config.RGB_565);
            Canvas canvasThree = new Canvas(bitmapThree);
            // view3 gets the same default black fill before it is drawn.
            canvasThree.drawRect(0, 0, height3, height4, new Paint());
            view3.draw(canvasThree);
            // The side margin here is 20dp, narrower than the 50dp in the View overload;
            // customLayoutHeightFpr already includes any padding added above, so all_h accounts
            // for it.
            int right_lift_x = ModUtils.dip2px(context, 20);
            Bitmap temp_bitmap = Bitmap.createBitmap(view.getWidth() + right_lift_x, customLayoutHeightFpr + height2 + height4, Bitmap.Config.RGB_565);
            Canvas canvas_top = new Canvas(temp_bitmap);
            Paint paintTop = new Paint();
            int all_h = customLayoutHeightFpr + height2 + height4;
            float color_start = (float) height2 / (all_h);
            LinearGradient top = new LinearGradient(0, 0, 0, all_h, new int[]{Color.parseColor("#0056F1"), Color.parseColor("#0056F1"), Color.parseColor("#0056F1"), Color.parseColor("#0056F1")}, new float[]{0, color_start, color_start + (float) (customLayoutHeightFpr) / all_h, 1}, Shader.TileMode.REPEAT);
            paintTop.setShader(top);
            canvas_top.drawRect(0, 0, view.getWidth() + right_lift_x, customLayoutHeightFpr + height2 + height4, paintTop);
            // 依次绘制 linearLayout、view、view3
            canvas_top.drawBitmap(bitmap, (float) right_lift_x / 2, 0, paintTop);
            canvas_top.drawBitmap(viewBitmap, (float) right_lift_x / 2, height2, paintTop);
            canvas_top.drawBitmap(bitmapThree, (float) right_lift_x / 2, customLayoutHeightFpr + height2, paintTop);
            // Same fixed-file save as the View overload; an empty return value means the bitmap
            // could not be written.
            String savePath = saveSdka(temp_bitmap);
            ElneriaLog.i("share", view.getWidth() + ":" + customLayoutHeightFpr + ":" + path + name);
            view.destroyDrawingCache();
            return savePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same composition as the LinearLayout overload, but the header and footer get two-colour
     * gradient fills and the bitmap is returned unsaved; any exception gives null.
     */
    public static Bitmap getShareWeightImageBitmapNew(Context context, final View view, final RelativeLayout relativeLayout, final ViewGroup view3, int customLayoutHeightFpr) {
        try {
            Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), customLayoutHeightFpr, Bitmap.Config.RGB_565);
            Canvas canvas1 = new Canvas(viewBitmap);
            boolean isCustomLayout = view instanceof CustomLinearLayout;
            if (isCustomLayout) {
                int padding = ModUtils.dip2px(context, 10);
                int roundRectR = (int) context.getResources().getDimension(R.dimen.button_radius);//圆角
                customLayoutHeightFpr += padding;
                viewBitmap = Bitmap.createBitmap(view.getWidth(), customLayoutHeightFpr, Bitmap.Config.RGB_565);
                canvas1 = new Canvas(viewBitmap);
                // 渐变色
                LinearGradient backGradient = new LinearGradient(0, 0, 0, customLayoutHeightFpr, new int[]{Color.parseColor("#78D2F5"), Color.parseColor("#78D2F5")}, null, Shader.TileMode.REPEAT);
                Paint paintBack = new Paint();
                paintBack.setShader(backGradient);
                canvas1.drawRect(0, 0, view.getWidth(), customLayoutHeightFpr, paintBack);
                // 设置背景大小
                RectF rectF = new RectF(0, 0, view.getWidth(), customLayoutHeightFpr);
                paintBack = new Paint();
                // 设置背景颜色
                paintBack.setColor(Color.WHITE);

                canvas1.drawRoundRect(rectF, roundRectR, roundRectR, paintBack);
                // 裁剪掉底部留白后再绘制内容
                canvas1.save();
                canvas1.clipRect(new Rect(0, 0, view.getWidth(), customLayoutHeightFpr - padding));
            } else {
                // 渐变色
                Paint smallPaintBack = new Paint();
                LinearGradient smallBackGradient = new LinearGradient(0, 0, 0, customLayoutHeightFpr, new int[]{Color.parseColor("#78D2F5"), Color.parseColor("#78D2F5")}, null, Shader.TileMode.REPEAT);
                smallPaintBack.setShader(smallBackGradient);
                canvas1.drawRect(0, 0, view.getWidth(), customLayoutHeightFpr, smallPaintBack);
            }
            view.draw(canvas1);
            if (isCustomLayout) {
                canvas1.restore();
            }
            int height1 = relativeLayout.getWidth();
            int height2 = relativeLayout.getHeight();
            int height3 = view3.getWidth();
            int height4 = view3.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(height1, height2, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            Paint smallPaintBackOne = new Paint();
            // The header fades from its first colour at the top to the second at its bottom edge,
            // and the footer reverses that order, so both meet the content fill in the same
            // colour.
            LinearGradient smallBackOneGradient = new LinearGradient(0, 0, 0, height2, new int[]{Color.parseColor("#00AFF0"), Color.parseColor("#78D2F5")}, null, Shader.TileMode.REPEAT);
            smallPaintBackOne.setShader(smallBackOneGradient);
            canvas.drawRect(0, 0, height1, height2, smallPaintBackOne);
            relativeLayout.draw(canvas);
            Bitmap bitmapThree = Bitmap.createBitmap(height3, height4, Bitmap.Config.RGB_565);
            Canvas canvasThree = new Canvas(bitmapThree);
            Paint smallPaintThree = new Paint();
            LinearGradient smallGradientThree = new LinearGradient(0, 0, 0, height4, new int[]{Color.parseColor("#78D2F5"), Color.parseColor("#00AFF0")}, null, Shader.TileMode.REPEAT);
            smallPaintThree.setShader(smallGradientThree);
            canvasThree.drawRect(0, 0, height3, height4, smallPaintThree);
            view3.draw(canvasThree);
            int right_lift_x = ModUtils.dip2px(context, 20);
            Bitmap temp_bitmap = Bitmap.createBitmap(view.getWidth() + right_lift_x, customLayoutHeightFpr + height2 + height4, Bitmap.Config.RGB_565);
            Canvas canvas_top = new Canvas(temp_bitmap);
            Paint paintTop = new Paint();
            int all_h = customLayoutHeightFpr + height2 + height4;
            float color_start = (float) height2 / (all_h);
            // The background stops follow the layer bounds: it fades down the header band, holds
            // the second colour behind the content, then fades back across the footer, matching
            // the side margins to each layer.
            LinearGradient top = new LinearGradient(0, 0, 0, all_h, new int[]{Color.parseColor("#00AFF0"), Color.parseColor("#78D2F5"), Color.parseColor("#78D2F5"), Color.parseColor("#00AFF0")}, new float[]{0, color_start, color_start + (float) (customLayoutHeightFpr) / all_h, 1}, Shader.TileMode.REPEAT);
            paintTop.setShader(top);
            canvas_top.drawRect(0, 0, view.getWidth() + right_lift_x, customLayoutHeightFpr + height2 + height4, paintTop);
            // 依次绘制 relativeLayout、view、view3
            canvas_top.drawBitmap(bitmap, (float) right_lift_x / 2, 0, paintTop);
            canvas_top.drawBitmap(viewBitmap, (float) right_lift_x / 2, height2, paintTop);
            canvas_top.drawBitmap(bitmapThree, (float) right_lift_x / 2, customLayoutHeightFpr + height2, paintTop);
            ElneriaLog.i("share", view.getWidth() + ":" + customLayoutHeightFpr + ":" + path + name);
            view.destroyDrawingCache();
            // The caller owns the returned bitmap and decides whether to save, share or recycle
            // it.
            return temp_bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将图片保存到应用的外部图片目录
     *
     * @param bitmap 分享的位图
     */
    public static String saveSdka(Bitmap bitmap) {
        // The directory is created even when bitmap is null. mkdir makes one level only, relying
        // on the app-specific Pictures directory being present.
        final File f = new File(ElneriaApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/elneriaShare");
        if (!f.exists()) {
            f.mkdir();
        }
        if (bitmap == null) {
            return "";
        }
        // One fixed file name means every call overwrites the previous share image.
        File destFile = new File(f + "/123456789" + ".jpg");
        BufferedOutputStream out;
        try {
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            // For PNG the quality argument is ignored because the format is lossless. The stream
            // is closed only on the success path, and an IOException returns "".
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return destFile.getAbsolutePath();
    }

    public static String getSharePath(Context context, float screenHeight, float contentWidth) {
        // Captures the decor view below the status bar. With a screen height of 2000 and a 60px
        // status bar the scale is 0.97, so 1940 rows are kept. context must be an Activity.
        Bitmap cutBitmap_private = takeScreenShot((Activity) context, (int) contentWidth, getStatusBarHeight((Activity) context), (screenHeight - getStatusBarHeight((Activity) context)) / screenHeight);
        // false for isStranger suppresses both toasts in saveFile, and an empty return means the
        // bitmap was null or the write failed.
        return saveFile(context, cutBitmap_private, name, false);
    }

    public static int getStatusBarHeight(Activity activity) {
        // Reads the top of the window's visible display frame, so the value depends on what the
        // decor view currently reports and is meaningful only after the window is laid out.
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        return statusBarHeight;
    }

    public static Bitmap takeScreenShot(Activity context, int contentWidth, int start, float scale) {
        // Builds the decor view's drawing cache so its current pixels can be copied; a null cache
        // ends the method with null.
        context.getWindow().getDecorView().setDrawingCacheEnabled(true);
        context.getWindow().getDecorView().buildDrawingCache();
        Bitmap cache = context.getWindow().getDecorView().getDrawingCache();
        if (cache == null)
            return null;
        // The copied height is scale times the cache height, capped so start plus height never
        // passes the bottom edge. contentWidth larger than the cache width makes createBitmap
        // throw, which is not caught here.
        Bitmap bitmap = Bitmap.createBitmap(cache, 0, start, contentWidth, ((int) (scale * cache.getHeight()) + start) > cache.getHeight() ? cache.getHeight() - start : (int) (scale * cache.getHeight()));
        // The cache is released only after createBitmap has taken its pixels.
        context.getWindow().getDecorView().destroyDrawingCache();
        return bitmap;
    }

    /**
     * 保存到本地图片缓存
     *
     * @param bitmap
     * @return path
     */
    public static String saveFile(Context mContext, Bitmap bitmap, String name, boolean isStranger) {

        // Writes under the app-specific Pictures folder in elneriaShare, as JPEG at quality 100; a
        // null bitmap returns "" after the directory has been created.
        File f = new File(
                mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                        + "/elneriaShare/");
        if (!f.exists()) {
            f.mkdir();
        }
        if (bitmap == null) {
            return "";
        }
        File destFile = new File(f + "/" + name);
        BufferedOutputStream out;
        try {
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // isStranger turns on toasts for success and failure; without it the method shows
            // nothing. The success toast casts mContext to Activity and the failure toast to
            // ElneriaActivity.
            if (isStranger)
                ElneriaToast.showBlackToast((Activity) mContext, "已保存至\n" + mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/elneriaShare/");
        } catch (IOException e) {
            e.printStackTrace();
            if (isStranger)
                ((ElneriaActivity) mContext).showTopErrorToast(mContext.getString(R.string.S_toasttype_error), mContext.getString(R.string.Share_9), 2500);
            return "";
        }
        return mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/elneriaShare/" + ModUtils.name;
    }

    public static int getPaintColor(float paintRate) {
        // paintRate is a fraction turned into a percentage, e.g. 0.5 becomes 50 and falls in the
        // band above 44 and up to 59.
        float intRate = paintRate * 100;
        int com_color = Color.parseColor("#FF2525");
        // Only exactly 100 reaches the last colour. Values above 99 but below 100, above 100, or
        // negative match no band and keep the default set above.
        if ((0 <= intRate) && (intRate <= 24)) {
            com_color = Color.parseColor("#FF2525");
        } else if (intRate > 24 && intRate <= 44) {
            com_color = Color.parseColor("#FA534B");
        } else if (intRate > 44 && intRate <= 59) {
            com_color = Color.parseColor("#FC7246");
        } else if ((intRate > 59 && intRate <= 79)) {
            com_color = Color.parseColor("#FBA755");
        } else if (intRate > 79 && intRate <= 89) {
            com_color = Color.parseColor("#FADC64");

        } else if (intRate > 89 && intRate <= 99) {
            com_color = Color.parseColor("#9BCE5B");

        } else if (intRate == 100) {
            com_color = Color.parseColor("#3EC154");

        }
        return com_color;
    }

    /**
     * 判断应用是否在前台
     *
     * @param context
     * @return
     */
    public static boolean isRunningForeground(Context context) {
        // getRunningTasks(1) asks for only the topmost task; a null or empty list counts as
        // background.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
        if (tasksInfo == null) {
            return false;
        }
        if (tasksInfo.size() == 0) {
            return false;
        }
        // Foreground means the top activity belongs to this app's package; a null top activity or
        // empty package name gives false.
        ComponentName topActivity = tasksInfo.get(0).topActivity;
        if (topActivity != null) {
            String activityName = topActivity.getPackageName();
            if (!TextUtils.isEmpty(activityName)) {
                if (activityName.equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断当前 Activity 是否为工单 Activity，该判断已停用，始终返回 false
     *
     * @param mContext
     * @return false
     */
    public static boolean isRunningFeedbackActivity(Context mContext) {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        mContext.getPackageName();
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        if (taskInfo.isEmpty()) {
            return false;
        }
        ComponentName componentInfo = taskInfo.get(0).topActivity;
        componentInfo.getPackageName();
        componentInfo.getClassName();
        return false;
    }

    /**
     * 将 Drawable 布置到TextView 上
     *
     * @param context
     * @param text
     * @param id
     * @param position
     */
    public static void setDrawable(Context context, TextView text, int id, int position) {
        // Does nothing when context or text is null.
        if (null == context || null == text) {
            return;
        }
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing unless
        // bounds are set, so the bounds come from the drawable's minimum size.
        Drawable left = context.getResources().getDrawable(id);
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        // position uses the LEFT, TOP, RIGHT and BOTTOM constants. Each call replaces all four
        // compound drawables, clearing the other sides, and any other value leaves the view as it
        // was.
        switch (
                position
                ) {
            case 0: //LEFT
                text.setCompoundDrawables(left, null, null, null);
                break;
            case 1: //TOP
                text.setCompoundDrawables(null, left, null, null);
                break;
            case 2: //right
                text.setCompoundDrawables(null, null, left, null);
                break;
            case 3: //bottom
                text.setCompoundDrawables(null, null, null, left);
                break;
        }
    }


    /**
     * Position codes for setDrawable; they match the case labels in its switch.
     */
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    /**
     * 切换语言
     *
     * @param context
     * @param from
     */
    public static void switchLanguage(Context context, String from) {
        // A null context returns without switching, and the context is not used after this check.
        if (context == null) {
            return;
        }
        // The language switch runs first and the two refresh calls follow it, so a throw from the
        // switch skips both refreshes. Every exception, including a null service, is swallowed.
        try {
            ElneriaApplication.getInstance().languageChangerService.switchLanguage(from);
            DateFormatUtils.refresh();
            NumUtils.refresh();
        } catch (Exception e) {
            //空指针也要捕获到
        }
    }

    public static void forceLocale(Context context, Locale newLocale) {
        // The Configuration object is changed in place, then handed back through
        // updateConfiguration so the app's resources resolve strings for the new locale.
        Configuration config = context.getResources().getConfiguration();
        updateConfiguration(config, newLocale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

        // The system Resources configuration is changed too, so strings loaded through
        // Resources.getSystem() follow the new locale.
        Configuration configSys = Resources.getSystem().getConfiguration();
        updateConfiguration(configSys, newLocale);
        Resources.getSystem().updateConfiguration(configSys, context.getResources().getDisplayMetrics());

        // Locale.setDefault changes the process-wide default used by formatters and String.format.
        Locale.setDefault(newLocale);
    }

    public static void updateConfiguration(Configuration configuration, Locale newLocale) {
        // On API 17 and above setLocale also updates the layout direction; older versions only
        // have the public locale field.
        if (Build.VERSION.SDK_INT >= 17) {
            configuration.setLocale(newLocale);
        } else {
            configuration.locale = newLocale;
        }
    }

    /**
     * 设置头像
     */
    public static void setHeadImage(Resources resources, String headPath, SimpleDraweeView imageView, int gender, boolean circle) {

        // Same avatar flow as initHeadImage, but gender is a plain int (1 is the man's drawable,
        // anything else the woman's), and a fresh RoundingParams replaces any rounding already on
        // the hierarchy.
        if (resources == null) {
            return;
        }
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        RoundingParams roundingParamsTopper = new RoundingParams();
        // true crops the image to a circle; false leaves the new RoundingParams with no corner
        // radii set.
        roundingParamsTopper.setRoundAsCircle(circle);
        hierarchy.setRoundingParams(roundingParamsTopper);
        if (gender == 1) {
            hierarchy.setFailureImage(resources.getDrawable(R.drawable.man_head_portrait_normal));
            hierarchy.setPlaceholderImage(R.drawable.man_head_portrait_normal);
        } else {
            hierarchy.setFailureImage(resources.getDrawable(R.drawable.women_head_portrait_normal));
            hierarchy.setPlaceholderImage(R.drawable.women_head_portrait_normal);
        }
        if (!TextUtils.isEmpty(headPath)) {
            imageView.setImageURI(Uri.parse(headPath));
        } else {
            if (gender == 1) {
                imageView.setImageURI(Uri.parse("res:///2131231779"));
            } else {
                imageView.setImageURI(Uri.parse("res:///2131232367"));
            }
        }
    }

    /**
     * 设置分享图片
     */
    public static void setImage(boolean circle, SimpleDraweeView imageView, int resId) {
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        RoundingParams roundingParamsTopper = new RoundingParams();
        roundingParamsTopper.setRoundAsCircle(circle);
        hierarchy.setRoundingParams(roundingParamsTopper);
        imageView.setImageURI(Uri.parse("res:///" + resId));
    }

    public static String getRaceText(Context context, int race) {
        // The default string covers every race value outside 0 to 3. Codes 0 and 1 map to resource
        // names in swapped order (0 to type_02, 1 to type_01).
        String msg = context.getString(R.string.ethnicity_choose_08);
        switch (race) {
            case 0:
                msg = context.getString(R.string.ethnicity_profile_type_02);
                break;
            case 1:
                msg = context.getString(R.string.ethnicity_profile_type_01);
                break;
            case 2:
                msg = context.getString(R.string.ethnicity_profile_type_03);
                break;
            case 3:
                msg = context.getString(R.string.ethnicity_profile_type_04);
                break;
        }
        return msg;
    }

    /**
     * 根据国家代码返回国家名称
     *
     * @param context
     * @param value
     * @return
     */
    public static String getCountryString(Context context, String value) {
        // Matches the code ignoring case, e.g. "us" returns R.string.US. Any unlisted code falls
        // through to R.string.OT, and a null value throws NullPointerException on the first
        // comparison.
        if (value.equalsIgnoreCase("CN")) {
            return context.getString(R.string.CN);
        } else if (value.equalsIgnoreCase("DE")) {
            return context.getString(R.string.DE);
        } else if (value.equalsIgnoreCase("GB")) {
            return context.getString(R.string.GB);
        } else if (value.equalsIgnoreCase("IN")) {
            return context.getString(R.string.IN);
        } else if (value.equalsIgnoreCase("RU")) {
            return context.getString(R.string.RU);
        } else if (value.equalsIgnoreCase("KR")) {
            return context.getString(R.string.KR);
        } else if (value.equalsIgnoreCase("FR")) {
            return context.getString(R.string.FR);
        } else if (value.equalsIgnoreCase("IT")) {
            return context.getString(R.string.IT);
        } else if (value.equalsIgnoreCase("ES")) {
            return context.getString(R.string.ES);
        } else if (value.equalsIgnoreCase("RO")) {
            return context.getString(R.string.RO);
        } else if (value.equalsIgnoreCase("PT")) {
            return context.getString(R.string.PT);
        } else if (value.equalsIgnoreCase("HU")) {
            return context.getString(R.string.HU);
        } else if (value.equalsIgnoreCase("UA")) {
            return context.getString(R.string.UA);
        } else if (value.equalsIgnoreCase("PL")) {
            return context.getString(R.string.PL);
        } else if (value.equalsIgnoreCase("CZ")) {
            return context.getString(R.string.CZ);
        } else if (value.equalsIgnoreCase("GR")) {
            return context.getString(R.string.GR);
        } else if (value.equalsIgnoreCase("US")) {
            return context.getString(R.string.US);
        } else if (value.equalsIgnoreCase("CA")) {
            return context.getString(R.string.CA);
        } else if (value.equalsIgnoreCase("BR")) {
            return context.getString(R.string.BR);
        } else if (value.equalsIgnoreCase("MX")) {
            return context.getString(R.string.MX);
        } else if (value.equalsIgnoreCase("AR")) {
            return context.getString(R.string.AR);
        } else if (value.equalsIgnoreCase("CL")) {
            return context.getString(R.string.CL);
        } else if (value.equalsIgnoreCase("JP")) {
            return context.getString(R.string.JP);
        } else if (value.equalsIgnoreCase("VN")) {
            return context.getString(R.string.VN);
        } else if (value.equalsIgnoreCase("PH")) {
            return context.getString(R.string.PH);
        } else if (value.equalsIgnoreCase("TH")) {
            return context.getString(R.string.TH);
        } else if (value.equalsIgnoreCase("MY")) {
            return context.getString(R.string.MY);
        } else if (value.equalsIgnoreCase("ID")) {
            return context.getString(R.string.ID);
        } else if (value.equalsIgnoreCase("TR")) {
            return context.getString(R.string.TR);
        } else if (value.equalsIgnoreCase("AE")) {
            return context.getString(R.string.AE);
        } else if (value.equalsIgnoreCase("SA")) {
            return context.getString(R.string.SA);
        } else if (value.equalsIgnoreCase("MA")) {
            return context.getString(R.string.MA);
        } else if (value.equalsIgnoreCase("BH")) {
            return context.getString(R.string.BH);
        } else if (value.equalsIgnoreCase("QA")) {
            return context.getString(R.string.QA);
        } else if (value.equalsIgnoreCase("OT")) {
            return context.getString(R.string.OT);
        }
        return context.getString(R.string.OT);
    }

    /**
     * 血压状态
     *
     * @param context
     * @param countryCode
     * @param state
     * @return
     */
    public static String getBloodState(Context context, String countryCode, int state) {
        // States outside 1 to 6 return "". Only state 1 looks at countryCode, and that comparison
        // is case-sensitive: "CN" picks detailone_11, while "cn" or any other code picks
        // detailone_7.
        String msg = "";
        switch (state) {
            case 1:
                if (countryCode.equals("CN"))
                    msg = context.getString(R.string.bloodreport_detailone_11);
                else
                    msg = context.getString(R.string.bloodreport_detailone_7);
                break;
            case 2:
                msg = context.getString(R.string.bloodreport_detailone_6);
                break;
            case 3:
                msg = context.getString(R.string.bloodreport_detailone_5);
                break;
            case 4:
                msg = context.getString(R.string.bloodreport_detailone_4);
                break;
            case 5:
                msg = context.getString(R.string.bloodreport_detailone_3);
                break;
            case 6:
                msg = context.getString(R.string.bloodreport_detailone_2);
                break;
        }
        return msg;
    }

    /**
     * 反馈页的血压状态
     *
     * @param context
     * @param countryCode
     * @param state
     * @return
     */
    public static String getFeedBloodState(Context context, String countryCode, int state) {
        // Same mapping as getBloodState except states 4 to 6, which use the _1 string variants for
        // the feedback page.
        String msg = "";
        switch (state) {
            case 1:
                if (countryCode.equals("CN"))
                    msg = context.getString(R.string.bloodreport_detailone_11);
                else
                    msg = context.getString(R.string.bloodreport_detailone_7);
                break;
            case 2:
                msg = context.getString(R.string.bloodreport_detailone_6);
                break;
            case 3:
                msg = context.getString(R.string.bloodreport_detailone_5);
                break;
            case 4:
                msg = context.getString(R.string.bloodreport_detailone_4_1);
                break;
            case 5:
                msg = context.getString(R.string.bloodreport_detailone_3_1);
                break;
            case 6:
                msg = context.getString(R.string.bloodreport_detailone_2_1);
                break;
        }
        return msg;
    }

    public static void navigateToMarket(Activity context, String packageName, String targetPackage) {
        // Opens the store app's details page for packageName; a non-empty targetPackage limits the
        // intent to that one store app.
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.setData(uri);
            if (!TextUtils.isEmpty(targetPackage))
                goToMarket.setPackage(targetPackage);
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.setData(uri);
            context.startActivity(goToMarket);
        }
    }
    /**
     * 构造用户启动相关的上报数据
     */
    public static JSONArray uploadUserAction(Context MContext, long user_id) {
        // Returns a one-element array with a single start record; start_time and end_time both
        // hold the current time in seconds.
        JSONArray jsonArray = new JSONArray();
        JSONObject what = new JSONObject();
        try {
            long time = System.currentTimeMillis() / 1000;
            // phone_id is fixed at 2 and local_id at 0. A JSONException before the final put
            // leaves the returned array empty.
            what.put("phone_id", 2);
            what.put("user_id" , user_id);
            what.put("local_id" , 0);
            what.put("start_time" , time);
            what.put("app_version" , PhoneUtils.getApkVersion(MContext));
            what.put("phone_type" , PhoneUtils.phoneType());
            what.put("phone_system" , PhoneUtils.phoneSystem());
            what.put("app_channel" , PhoneUtils.appChannel(MContext));
            what.put("end_time" , time);
            jsonArray.put(what);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }


    public static void isCreateElneria(){
        // getExternalFilesDir returns null when external storage is not available; requireNonNull
        // turns that into a NullPointerException. mkdirs creates any missing parent directories.
        File elneriaDir = new File(Objects.requireNonNull(ElneriaApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)).getAbsolutePath() + "/elneria");
        if (!elneriaDir.exists()) {
            elneriaDir.mkdirs();
        }
    }

    /**
     * 判断指纹能不能用（只检查权限和硬件）
     */
    public static boolean isFinger(Context context) {
        // Checks only the API level, the USE_FINGERPRINT permission and hardware presence; unlike
        // hasFinger, it does not check for a secure lock screen or enrolled fingerprints.
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The fingerprint APIs used here exist from API 23 (M), so older versions return false
        // before any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            //用户未申请指纹权限
            return false;
        }
        ElneriaLog.i("md5", "有指纹权限");
        if (!manager.isHardwareDetected()) {
            //指纹硬件不可用
            return false;
        }
        ElneriaLog.i("md5", "有指纹模块");
        ElneriaLog.i("md5", "已开启锁屏密码");
        return true;
    }

    public static boolean hasFinger(Context context) {
        // Each check returns false as soon as it fails, in this order: API level, permission,
        // hardware, secure lock screen, enrolled fingerprints. Only a device that passes all five
        // gets true.
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            //用户未申请指纹权限
            return false;
        }
        ElneriaLog.i("md5", "有指纹权限");


        if (!manager.isHardwareDetected()) {
            //指纹硬件不可用
            return false;
        }
        ElneriaLog.i("md5", "有指纹模块");

        //判断是否设置了锁屏密码
        if (!km.isKeyguardSecure()) {
            //系统没有锁屏密码
            return false;
        }
        ElneriaLog.i("md5", "已开启锁屏密码");

        //判断是否录入指纹
        if (!manager.hasEnrolledFingerprints()) {
            //用户没有录入任何指纹
            return false;
        }
        ElneriaLog.i("md5", "已录入指纹");

        return true;
    }

    public static void showPasswordError(final ElneriaActivity act, boolean showTitle){
        // Shows a bottom dialog whose title appears only when showTitle is true.
        final DialogFactory dialogFactory = new DialogFactory(act, R.style.bottom_dialog);
        View view = dialogFactory.createBottomDialog(R.layout.dialog_bottom, showTitle ? act.getString(R.string.password_17) : null, act.getString(R.string.password_18), act.getString(R.string.S_action_cancel));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Offline, the dialog is dismissed after an error toast and no logout starts.
                // Online, isToLogin decides whether to log out and the dialog is not dismissed
                // here. Any exception is printed and swallowed.
                try {
                    if(!NetWorkUtils.isNetworkConnected(act)) {
                        act.showTopErrorToast(act.getString(R.string.S_toasttype_error), act.getString(R.string.S_error_networkerrow), 2500);
                        dialogFactory.dismiss();
                        return;
                    }
                    isToLogin(act);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The layout passed to createBottomDialog must contain confirm_button, or this lookup
        // returns null and the next line throws.
        TextView positiveTextView = (TextView) view.findViewById(R.id.confirm_button);
        positiveTextView.setTextColor(act.getResources().getColor(R.color.dialog_confirm_button_text_color));
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
            }
        });
        dialogFactory.show();
    }

    private static void isToLogin(ElneriaActivity act) {
        // Logs out when there is no current user, when the user has a password, or when the phone
        // number is null, empty or the literal "null". A user with no password but a real phone
        // number stays signed in.
        ElneriaApplication app = (ElneriaApplication) act.getApplicationContext();
        if (app.getCurrentUser() != null) {
            if (app.getCurrentUser().isHas_password()) {
                gotologin(act);
            } else {
                String phone = app.getCurrentUser().getPhone_no();
                if (phone == null || "".equals(phone) || "null".equals(phone)) {
                    gotologin(act);
                }
            }
        } else {
            gotologin(act);
        }
    }
    public static void gotologin(final ElneriaActivity act) {
        // A null activity is ignored.
        if (act == null)
            return;
        // The logout request is sent without waiting: both callbacks are empty, and the local
        // teardown below runs whatever the server answers.
        RequestEntity requestEntity = new RequestEntity("account/logout");
        requestEntity.addParam("user_id", AppUtil.getApp(act).getUser_id());
        OkHttpUtilsElneria.OkPhp2JavaGet(AppUtil.getApp(act), requestEntity, new UniversalCallBack() {
            @Override
            public void callBackError(Call call, ResponseEntity responseEntity, int actionId) {

            }

            @Override
            public void callBackSuccess(ResponseEntity responseEntity, int actionId) {

            }
        });

        ((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        AppUtil.getApp(act).clearFile();
        OperationDB_Role.deleteAllRoles(act);
        final ElneriaApplication app = (ElneriaApplication) act.getApplication();
        act.showDialogLoading();
        // The database is cleared on a background thread. After that, on the main thread, the
        // loading dialog is dismissed, the login screen is started, this activity finishes and
        // app.exit runs, in that order.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                DBHelper.clearDb(act);
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                act.dissMissDialogLoading();
                Intent i = new Intent(act, LoginOrRegisterActivityNew.class);
                act.startActivity(i);
                act.finish();
                app.exit();
            }
        }.execute();
    }

    public static void changeNum(View view) {
        // Does nothing for a null view, a null application context or a layout without
        // share_info1.
        if (view == null)
            return;
        if (ElneriaApplication.getContext() != null) {
            RoleEntity role = AppUtil.getApp(ElneriaApplication.getContext()).getCurrentRole();
            String language = PhoneUtils.getLanguage();
            // Rewrites the Share_6 text by replacing every "12" in it. With no role or a negative
            // race, only zh_HK, zh and ko get "19"; other languages leave the view's existing text
            // untouched.
            if ((role == null || role.getRace() < 0)) {
                TextView num1 = (TextView) view.findViewById(R.id.share_info1);
                if (num1 != null) {
                    String weight = ElneriaApplication.getContext().getString(R.string.Share_6);
                    if (language.equals("zh_HK")) {
                        weight = weight.replace("12", "19");
                        num1.setText(weight);
                    } else if (language.equals("zh")) {
                        weight = weight.replace("12", "19");
                        num1.setText(weight);
                    } else if (language.equals("ko")) {
                        weight = weight.replace("12", "19");
                        num1.setText(weight);
                    }
                }
            } else {//不为空的情况
                TextView num1 = (TextView) view.findViewById(R.id.share_info1);
                if (num1 != null) {
                    String weight = ElneriaApplication.getContext().getString(R.string.Share_6);
                    // Race 0 gives "19" for zh, zh_HK and ko, and "13" otherwise. Any other race
                    // gives "17" for those languages and "13" otherwise.
                    if ((role.getRace() == 0)) {
                        if (language.equals("zh") || language.equals("zh_HK") || language.equals("ko")) {
                            weight = weight.replace("12", "19");
                            num1.setText(weight);
                        } else {
                            weight = weight.replace("12", "13");
                            num1.setText(weight);
                        }
                    } else {
                        if (language.equals("zh") || language.equals("ko") || language.equals("zh_HK")) {
                            weight = weight.replace("12", "17");
                            num1.setText(weight);

                        } else {
                            weight = weight.replace("12", "13");
                            num1.setText(weight);
                        }
                    }
                }
            }
        }
    }

    /**
     * 计算体重目标完成进度（百分比）
     *
     * @return
     */
    public static float calculateWeightDegree(RoleEntity current_role, BodyIndexEntity mRecentBodyIndex) {
        // Returns a percentage from 0 to 100. A positive weight_change_target uses the gain
        // formula; zero or negative uses the loss or maintain formula. A null role or body index
        // gives 0.
        float degree = 0;
        if (current_role != null && mRecentBodyIndex != null) {
            if (current_role.getWeight_change_target() > 0) {
                degree = calculatePlusWeightProgressBar(current_role,mRecentBodyIndex);
            } else {
                degree = calculateWeightProgressBar(current_role, mRecentBodyIndex);
            }
        }
        return degree;
    }


    public static float calculatePlusWeightProgressBar(RoleEntity current_role, BodyIndexEntity mRecentBodyIndex) {
        // A weight or goal of zero or less gives 0. Reaching or passing the goal gives 100.
        float degree = 0;
        if (mRecentBodyIndex.getWeight() <= 0 || current_role.getGoal_weight() <= 0) {//体重或目标为0
            degree = 0;
        } else {
            if (mRecentBodyIndex.getWeight() >= current_role.getGoal_weight()) {//达到目标体重
                degree = 1;
            } else {//小于目标体重情况  增重的时候进度大于1的时候即变为1
                // Sets first_weight on the caller's role object when it is unset, so the change is
                // visible to the caller. In that case the current weight is the start, and
                // progress comes out 0.
                if (current_role.getFirst_weight() <= 0) {//初始体重为空时用当前体重
                    current_role.setFirst_weight(mRecentBodyIndex.getWeight());
                }
                // For example, start 60, goal 70 and current 65 give (65 - 60) / (70 - 60) = 0.5,
                // which becomes 50.
                degree = (mRecentBodyIndex.getWeight() - current_role.getFirst_weight()) / (current_role
                        .getGoal_weight() - current_role.getFirst_weight());
                // When the start equals the goal, the division above is by zero; this equality
                // check replaces that result with 1. Values below the start are clamped to 0.
                if (degree >= 1 || current_role.getFirst_weight() == current_role.getGoal_weight()) {
                    degree = 1;
                } else if (degree < 0) {//低于初始体重的时候
                    degree = 0;
                }
            }
            degree = degree * 100;
        }
        return degree;
    }

    public static float calculateWeightProgressBar(RoleEntity current_role, BodyIndexEntity mRecentBodyIndex) {
        // Reaching or going below the goal gives 100. A weight or goal of zero or less gives 0.
        float degree = 0;
        if (mRecentBodyIndex.getWeight() <= 0 || current_role.getGoal_weight() <= 0) {//体重或目标为0
            degree = 0;
        } else {
            if (mRecentBodyIndex.getWeight() <= current_role
                    .getGoal_weight()) {//小于等于目标体重的时候为100
                degree = 1;
            } else {//大于目标体重情况
                if (current_role.getFirst_weight() <= 0) {//初始体重为空时用当前体重
                    current_role.setFirst_weight(mRecentBodyIndex.getWeight());
                }
                // Maintain mode: each unit above the goal costs 20 percent, e.g. goal 60 and
                // current 62 give 1 - 2/5 = 0.6, which becomes 60. Five or more units above the
                // goal gives 0.
                if (current_role.getWeight_change_target() == 0) {//保持体重：超出目标5对应进度0
                    if (mRecentBodyIndex.getWeight() <= current_role.getGoal_weight()) {
                        degree = 1;
                    } else {
                        degree = 1 - (mRecentBodyIndex.getWeight() - current_role.getGoal_weight()) / 5;
                        if (degree < 0) {
                            degree = 0;
                        }
                    }
                } else {//减重
                    // Loss mode, also used for any negative target: start 80, goal 60 and current
                    // 70 give (80 - 70) / (80 - 60) = 0.5, which becomes 50. A current weight
                    // above the start is clamped to 0.
                    degree = (current_role.getFirst_weight() - mRecentBodyIndex.getWeight()) / (current_role
                            .getFirst_weight() - current_role.getGoal_weight());
                    if (degree >= 1 || current_role.getFirst_weight() == current_role.getGoal_weight()) {
                        degree = 1;
                    } else if (degree < 0) {//高于初始体重的时候
                        degree = 0;
                    }
                }
            }
            degree = degree * 100;
        }
        return degree;
    }

    /**
     * 目标记录标注
     */
    public static TimeLineEntity getWeightGoalTimeLine(Context MContext) {
        // Inserts a goal-set timeline record (type 22) for the current role right away; every call
        // adds another row. The current role must not be null.
        long local_time = System.currentTimeMillis();
        TimeLineEntity timeLineEntity = new TimeLineEntity();
        timeLineEntity.setDate(DateFormatUtils.
                changeTimeStampToFormatTime(local_time, "yyyyMMdd"));
        timeLineEntity.setLocal_time(local_time);
        timeLineEntity.setType(22);
        timeLineEntity.setRole_id(AppUtil.getApp(MContext).getCurrentRole().getRole_id());
        timeLineEntity.setContent(MContext.getString(R.string.goal_tips_02));
        // The id stored on the entity is whatever insertTimeLineIndexDB returns for the new row.
        timeLineEntity.setId(OperationDB.insertTimeLineIndexDB(MContext, timeLineEntity));
        return timeLineEntity;
    }

    public static Bitmap getShareBitmap(RelativeLayout share_layout, RelativeLayout canvasGroup, RelativeLayout share_bottom_layout) {
        // Each of the three layouts is drawn at its current size; the output is as wide as
        // share_layout, so wider layouts are cropped on the right.
        int height1 = share_layout.getWidth();
        int height2 = share_layout.getHeight();
        // share_layout alone keeps alpha (ARGB_8888); when it is drawn onto the RGB_565 output,
        // its transparent pixels let the underlying output show through.
        Bitmap temp_bitmap_bottom = Bitmap.createBitmap(height1, height2, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(temp_bitmap_bottom);
        share_layout.draw(c);

        int height3 = canvasGroup.getWidth();
        int height4 = canvasGroup.getHeight();
        Bitmap canvas_temp_bitmap_bottom = Bitmap.createBitmap(height3, height4, Bitmap.Config.RGB_565);
        Canvas canvas1__bottom = new Canvas(canvas_temp_bitmap_bottom);
        canvasGroup.draw(canvas1__bottom);

        int height7 = share_bottom_layout.getWidth();
        int height8 = share_bottom_layout.getHeight();
        Bitmap temp_bitmap_top = Bitmap.createBitmap(height7, height8, Bitmap.Config.RGB_565);
        Canvas canvas1_top = new Canvas(temp_bitmap_top);
        // The bottom section is filled with white before drawing, so its transparent areas come
        // out white.
        canvas1_top.drawColor(Color.WHITE);
        share_bottom_layout.draw(canvas1_top);

        Bitmap wrFbitmap = Bitmap.createBitmap(height1, height2 + height4 + height8, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(wrFbitmap);
        Paint paint = new Paint();
        // 依次绘制 canvasGroup、share_layout、share_bottom_layout
        canvas.drawBitmap(canvas_temp_bitmap_bottom, 0, 0, paint);
        canvas.drawBitmap(temp_bitmap_bottom, 0, height4, paint);
        canvas.drawBitmap(temp_bitmap_top, 0, height2 + height4, paint);

        return wrFbitmap;
    }

    public static Map<String, String> getStateSting(ReportEntity reportEntity) {
        // Returns "bodyType" (a fixed Chinese label) and "stateString". An unknown body type such
        // as 9 returns an empty map with neither key; a known type with an unknown state code gets
        // "" as its stateString.
        Map<String, String> bodyTypeMap = new HashMap<>();
        int bodyType = reportEntity.GetBodyType();
        String stateString;
        switch (bodyType) {
            case 1:
                // Example: body type 2 with state code 4 yields bodyType "脂肪" and stateString
                // "偏胖".
                switch (reportEntity.GetStateCode()) {
                    case 1:
                        stateString = "不足";
                        break;
                    case 2:
                        stateString = "标准";
                        break;
                    case 3:
                        stateString = "优";
                        break;
                    default:
                        stateString = "";
                        break;
                }
                bodyTypeMap.put("bodyType", "肌肉");
                break;
            case 2:
                switch (reportEntity.GetStateCode()) {
                    case 1:
                        stateString = "瘦";
                        break;
                    case 2:
                        stateString = "偏瘦";
                        break;
                    case 3:
                        stateString = "标准";
                        break;
                    case 4:
                        stateString = "偏胖";
                        break;
                    case 5:
                        stateString = "胖";
                        break;
                    default:
                        stateString = "";
                        break;
                }
                bodyTypeMap.put("bodyType", "脂肪");
                break;
            case 3:
                switch (reportEntity.GetStateCode()) {
                    case 1:
                        stateString = "不足";
                        break;
                    case 2:
                        stateString = "标准";
                        break;
                    case 3:
                        stateString = "优";
                        break;
                    default:
                        stateString = "";
                        break;
                }
                bodyTypeMap.put("bodyType", "骨量");
                break;
            case 4:
                switch (reportEntity.GetStateCode()) {
                    case 1:
                        stateString = "偏低";
                        break;
                    case 2:
                        stateString = "标准";
                        break;
                    case 3:
                        stateString = "偏高";
                        break;
                    default:
                        stateString = "";
                        break;
                }
                bodyTypeMap.put("bodyType", "体重");
                break;
            case 5:
                switch (reportEntity.GetStateCode()) {
                    case 1:
                        stateString = "标准";
                        break;
                    case 2:
                        stateString = "警惕";
                        break;
                    case 3:
                        stateString = "危险";
                        break;
                    default:
                        stateString = "";
                        break;
                }
                bodyTypeMap.put("bodyType", "内脏脂肪");
                break;
            case 6:
                switch (reportEntity.GetStateCode()) {
                    case 1:
                        stateString = "不足";
                        break;
                    case 2:
                        stateString = "标准";
                        break;
                    case 3:
                        stateString = "优";
                        break;
                    default:
                        stateString = "";
                        break;
                }
                bodyTypeMap.put("bodyType", "水分");
                break;
            case 7:
                switch (reportEntity.GetStateCode()) {
                    case 1:
                        stateString = "不足";
                        break;
                    case 2:
                        stateString = "标准";
                        break;
                    case 3:
                        stateString = "优";
                        break;
                    default:
                        stateString = "";
                        break;
                }
                bodyTypeMap.put("bodyType", "蛋白质");
                break;
            case 8:
                // Body type 8 defines only two state codes; code 3 or above gives "".
                switch (reportEntity.GetStateCode()) {
                    case 1:
                        stateString = "偏低";
                        break;
                    case 2:
                        stateString = "优";
                        break;
                    default:
                        stateString = "";
                        break;
                }
                bodyTypeMap.put("bodyType", "基础代谢");
                break;
            case 10:
                switch (reportEntity.GetStateCode()) {
                    case 1:
                        stateString = "不足";
                        break;
                    case 2:
                        stateString = "标准";
                        break;
                    case 3:
                        stateString = "优";
                        break;
                    default:
                        stateString = "";
                        break;
                }
                bodyTypeMap.put("bodyType", "骨骼肌");
                break;
            case 11:
                switch (reportEntity.GetStateCode()) {
                    case 1:
                        stateString = "很差";
                        break;
                    case 2:
                        stateString = "偏低";
                        break;
                    case 3:
                        stateString = "标准";
                        break;
                    case 4:
                        stateString = "优秀";
                        break;
                    default:
                        stateString = "";
                        break;
                }
                bodyTypeMap.put("bodyType", "储肌能力等级");
                break;
            default:
                return bodyTypeMap;
        }
        bodyTypeMap.put("stateString", stateString);
        return bodyTypeMap;
    }

    public static boolean isWifiConnection(ElneriaApplication application) {
        // True only when DeviceUtils reports exactly "WIFI"; TextUtils.equals also accepts a null
        // network type without throwing.
        return TextUtils.equals("WIFI", DeviceUtils.getNetworkType(application));
    }

    /**
     * 以 (centerX, centerY) 为中心设置 TextView 的位置
     */
    public static void setLayout(TextView view, int centerX, int centerY) {
        // Copies the current params so the parent must be a RelativeLayout. Left and top margins
        // centre the view, e.g. a 100x40 view at (300, 200) gets left 250 and top 180; the view
        // must already be laid out so its size is not 0.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view.getLayoutParams());
        params.setMargins(centerX - view.getWidth() / 2, centerY - view.getHeight() / 2, centerX + params.width, centerY + params.height);
        view.setLayoutParams(params);
    }

    public static int showHeadData(float weight, int count, ElneriaApplication application) {
        // Returns a code from 0 to 2. A positive count with no weight gives 1; a weight with no
        // count gives 0; both present gives 2.
        if (weight <= 0 && count > 0) {
            return 1;
        }
        if (weight > 0 && count <= 0) {
            return 0;
        }
        // With neither weight nor count, the user flags decide: hasBpg without hasLatin gives 1,
        // both gives 2, and no hasBpg gives 0. The current user must not be null here.
        if (weight <= 0 && count <= 0) {
            boolean hasBpg = application.getCurrentUser().isHasBpg();
            boolean hasLatin = application.getCurrentUserHasLatin();
            if (hasBpg && !hasLatin) {
                return 1;
            }
            if (hasBpg && hasLatin) {
                return 2;
            }
            return 0;
        }
        return 2;
    }

    public static int showTrend(float weight, int count, ElneriaApplication application) {
        // Same decision table as showHeadData, case for case, returning the same codes.
        if (weight <= 0 && count > 0) {
            return 1;
        }
        if (weight > 0 && count <= 0) {
            return 0;
        }
        if (weight <= 0 && count <= 0) {
            boolean hasBpg = application.getCurrentUser().isHasBpg();
            boolean hasLatin = application.getCurrentUserHasLatin();
            if (hasBpg && !hasLatin) {
                return 1;
            }
            if (hasBpg && hasLatin) {
                return 2;
            }
            return 0;
        }
        return 2;
    }

    public static void changeRoleInfor(Context context, int isAthlete) {
        // The current role must not be null. Only 1 sets the athlete flag; any other value clears
        // it.
        ElneriaApplication app = AppUtil.getApp(context);
        RoleEntity role = app.getCurrentRole();
        role.setIs_athlete(isAthlete == 1);
        app.setCurrentRole(role);
        // The same value goes to three stores: the in-memory role, RoleSP (the last argument says
        // whether this is the main role), and two database writes, one for the full row and one
        // for the key/value entry with the int form. Updating one store without the others leaves
        // them out of step.
        RoleSP.changeValueByKey(context, "is_athlete", role.isIs_athlete(), role.getRole_id() == app.getMainRole().getRole_id());
        OperationDB_Role.updateRoleDB(context, role);
        OperationDB_Role.updateValueToDbByKey(context, role.getRole_id(), new DbAssistEntity().setValueAndKey("is_athlete", "" + role.isIs_athleteInt()));
    }

    public static float getTextWidth(Context context, String text, int textSize) {
        // Measures with the default typeface at textSize scaled by scaledDensity, so the width is
        // in pixels and ignores any custom font set on a view.
        TextPaint paint = new TextPaint();
        paint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * textSize);
        return paint.measureText(text);
    }

    public static int getCtWeightIcon(Context context) {
        // Reads weight_unit from the "user-Info" preferences as an Integer; a null value would
        // fail on unboxing. 1 picks the lb icon, 0 with Russian picks the kr variant, and every
        // other case gets kg.
        SharedPreferenceUtils.getWeightUnit(context);
        int weightUnit = (Integer) SharedPreferenceUtils.getValue(context, "user-Info", "weight_unit", Integer.class);
        int icon = R.drawable.icon_ct_weight_kg;
        if (weightUnit == 1) {
            icon = R.drawable.icon_ct_weight_lb;
        } else if (weightUnit == 0 && PhoneUtils.getLanguage().equals("ru")) {
            icon = R.drawable.icon_ct_weight_kr;
        }
        return icon;
    }

    public static int getIdeaWeightIcon(Context context) {
        // Same unit and language selection as getCtWeightIcon, with the plain weight icons.
        SharedPreferenceUtils.getWeightUnit(context);
        int weightUnit = (Integer) SharedPreferenceUtils.getValue(context, "user-Info", "weight_unit", Integer.class);
        int icon = R.drawable.icon_weight_kg;
        if (weightUnit == 1) {
            icon = R.drawable.icon_weight_lb;
        } else if (weightUnit == 0 && PhoneUtils.getLanguage().equals("ru")) {
            icon = R.drawable.icon_weight_kr;
        }
        return icon;
    }

    public static int getIdeaFatIcon(Context context) {
        // Uses only the lb or kg variant, with no Russian case, and reuses the ct weight icons.
        SharedPreferenceUtils.getWeightUnit(context);
        int weightUnit = (Integer) SharedPreferenceUtils.getValue(context, "user-Info", "weight_unit", Integer.class);
        return weightUnit == 1 ? R.drawable.icon_ct_weight_lb : R.drawable.icon_ct_weight_kg;
    }

    public static int getIdeaMuscleIcon(Context context) {
        // Same unit and language selection as getCtWeightIcon, with the muscle weight icons.
        SharedPreferenceUtils.getWeightUnit(context);
        int weightUnit = (Integer) SharedPreferenceUtils.getValue(context, "user-Info", "weight_unit", Integer.class);
        int icon = R.drawable.weight_muscl_weight_kg;
        if (weightUnit == 1) {
            icon = R.drawable.weight_muscl_weight_lb;
        } else if (weightUnit == 0 && PhoneUtils.getLanguage().equals("ru")) {
            icon = R.drawable.weight_muscl_weight_kr;
        }
        return icon;
    }

    public static StateListDrawable createStateListDrawable(Drawable checked, Drawable normal) {
        // StateListDrawable uses the first state set that matches. The empty set matches every
        // state, so it must be added after the checked one, or the checked drawable would never
        // show.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, checked);
        drawable.addState(new int[0], normal);
        return drawable;
    }

    /**
     * 主角色没有测量提醒时生成默认的两条提醒
     */
    public static void getDefaultJson(Context context, long roleId) {
        // Only the main role gets defaults, and only when no reminder JSON is stored for it yet;
        // existing reminders are never replaced here.
        if (roleId != AppUtil.getApp(context).getMainRole().getRole_id()) {
            return;
        }
        try {
            String remindJson = (String) SharedPreferenceUtils.getValue(context, "elneria_remind", "remindJson" + roleId, String.class);
            // Reminder ids come from a per-role counter stored under roleId + "id". For example, a
            // counter of 5 gives the two reminders ids 6 and 7, and 7 is written back. A missing
            // counter throws on unboxing and is swallowed below, so nothing is saved.
            int remindId = (Integer) SharedPreferenceUtils.getValue(context, "elneria_remind", roleId + "id", Integer.class);
            if (remindJson == null || remindJson.equals("")) {
                List<RemindObject.MeasureRemindListBean> list = new ArrayList<>(2);
                RemindObject remindObject = new RemindObject();
                remindObject.setRoleId((int) roleId);
                RemindObject.MeasureRemindListBean morning = new RemindObject.MeasureRemindListBean();
                morning.setDesc(context.getString(R.string.Reminder_01));
                morning.setTitle(context.getString(R.string.Reminder_notification));
                morning.setIsOpen(false);
                // Both defaults start switched off, at 7:00 and 19:00, each repeating on week
                // index "2", which getWeekString turns into Monday.
                morning.setTime("7:00");
                remindId++;
                morning.setId(remindId);
                morning.setWeek(context.getString(R.string.Week_mon));
                morning.setWeekIndex("2");
                list.add(morning);
                RemindObject.MeasureRemindListBean evening = new RemindObject.MeasureRemindListBean();
                evening.setDesc(context.getString(R.string.Reminder_01));
                evening.setTitle(context.getString(R.string.Reminder_notification));
                evening.setIsOpen(false);
                evening.setTime("19:00");
                evening.setWeek(context.getString(R.string.Week_mon));
                evening.setWeekIndex("2");
                remindId++;
                evening.setId(remindId);
                list.add(evening);
                remindObject.setMeasureRemindList(list);
                SharedPreferenceUtils.putValue(context, "elneria_remind", "remindJson" + roleId, JSON.toJSONString(remindObject));
                SharedPreferenceUtils.putValue(context, "elneria_remind", roleId + "id", remindId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 用默认的两条提醒覆盖主角色的测量提醒
     */
    public static void upDateDefaultJson(Context context, long roleId) {
        // Unlike getDefaultJson, this writes the two default reminders whether or not any are
        // stored, replacing the main role's whole reminder list.
        if (roleId != AppUtil.getApp(context).getMainRole().getRole_id()) {
            return;
        }
        try {
            SharedPreferenceUtils.getValue(context, "elneria_remind", "remindJson" + roleId, String.class);
            // Ids continue from the stored counter just as in getDefaultJson, so new reminder ids
            // do not reuse earlier ones.
            int remindId = (Integer) SharedPreferenceUtils.getValue(context, "elneria_remind", roleId + "id", Integer.class);
            List<RemindObject.MeasureRemindListBean> list = new ArrayList<>(2);
            RemindObject remindObject = new RemindObject();
            remindObject.setRoleId((int) roleId);
            RemindObject.MeasureRemindListBean morning = new RemindObject.MeasureRemindListBean();
            morning.setDesc(context.getString(R.string.Reminder_01));
            morning.setTitle(context.getString(R.string.Reminder_notification));
            morning.setIsOpen(false);
            morning.setTime("7:00");
            remindId++;
            morning.setId(remindId);
            morning.setWeek(context.getString(R.string.Week_mon));
            morning.setWeekIndex("2");
            list.add(morning);
            RemindObject.MeasureRemindListBean evening = new RemindObject.MeasureRemindListBean();
            evening.setDesc(context.getString(R.string.Reminder_01));
            evening.setTitle(context.getString(R.string.Reminder_notification));
            evening.setIsOpen(false);
            evening.setTime("19:00");
            evening.setWeek(context.getString(R.string.Week_mon));
            evening.setWeekIndex("2");
            remindId++;
            evening.setId(remindId);
            list.add(evening);
            remindObject.setMeasureRemindList(list);
            SharedPreferenceUtils.putValue(context, "elneria_remind", "remindJson" + roleId, JSON.toJSONString(remindObject));
            SharedPreferenceUtils.putValue(context, "elneria_remind", roleId + "id", remindId);
        } catch (Exception e) {
        }
    }

    public static String getTimeSlotText(Context context, int slot) {
        // Slot 0 maps to S_time_5 and slots 1 to 4 to S_time_1 through S_time_4; any other slot
        // gives "".
        switch (slot) {
            case 0:
                return context.getString(R.string.S_time_5);
            case 1:
                return context.getString(R.string.S_time_1);
            case 2:
                return context.getString(R.string.S_time_2);
            case 3:
                return context.getString(R.string.S_time_3);
            case 4:
                return context.getString(R.string.S_time_4);
            default:
                return "";
        }
    }

    /**
     * 把 "2,3,..." 形式的星期序号转成星期名称，1 为周日
     */
    public static String getWeekString(Context context, String weekIndex) {
        StringBuffer buffer = new StringBuffer();
        // Each recognised token appends "," plus a localized day name in input order, and the
        // leading comma is stripped at the end. For example, "2,4,1" gives Mon,Wed,Sun. Tokens
        // with spaces or outside 1 to 7 are skipped.
        if (!TextUtils.isEmpty(weekIndex)) {
            String[] weeks = weekIndex.split(",");
            for (int i = 0; i < weeks.length; i++) {
                if (weeks[i].equals("2")) {
                    buffer.append("," + context.getString(R.string.Week_mon));
                } else if (weeks[i].equals("3")) {
                    buffer.append("," + context.getString(R.string.Week_tue));
                }
                if (weeks[i].equals("4")) {
                    buffer.append("," + context.getString(R.string.Week_wed));
                }
                if (weeks[i].equals("5")) {
                    buffer.append("," + context.getString(R.string.Week_thu));
                }
                if (weeks[i].equals("6")) {
                    buffer.append("," + context.getString(R.string.Week_fri));
                }
                if (weeks[i].equals("7")) {
                    buffer.append("," + context.getString(R.string.Week_sat));
                }
                if (weeks[i].equals("1")) {
                    buffer.append("," + context.getString(R.string.Week_sun));
                }
            }
        } else {
            // A null or empty index means a one-time reminder. If every token is unrecognised, the
            // result is "".
            buffer.append(context.getString(R.string.Reminder_once));
        }
        return buffer.toString().replaceFirst(",", "");
    }

    public static String getModelString(Context context, int model) {
        // -1 and 0 share the same string; any value above 2 or below -1 gives "".
        switch (model) {
            case -1:
            case 0:
                return context.getString(R.string.blood_ave_07);
            case 1:
                return context.getString(R.string.blood_ave_03);
            case 2:
                return context.getString(R.string.blood_ave_05);
            default:
                return "";
        }
    }

    public static float getTextWidth(Activity activity, String text, int textSize) {
        // Same measurement as the Context overload, using the activity's display metrics.
        TextPaint paint = new TextPaint();
        paint.setTextSize(activity.getResources().getDisplayMetrics().scaledDensity * textSize);
        return paint.measureText(text);
    }

    public static boolean isChina() {
        // Both the "zh" and "zh_HK" codes from PhoneUtils count as Chinese.
        return PhoneUtils.getLanguage().equals("zh") || PhoneUtils.getLanguage().equals("zh_HK");
    }

    public static boolean isRussian() {
        return PhoneUtils.getLanguage().equals("ru");
    }

    /**
     * 最后一个字符使用 unitSize，其余使用 numberSize（单位 sp）
     */
    public static SpannableStringBuilder setNumberSize2(Context context, String text, int numberSize, int unitSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The last character gets unitSize and every character before it gets numberSize, e.g.
        // "65.2%" puts "%" at unitSize. Empty text gives negative span bounds, and setSpan throws.
        AbsoluteSizeSpan numberSpan = new AbsoluteSizeSpan(sp2px(context, numberSize));
        AbsoluteSizeSpan unitSpan = new AbsoluteSizeSpan(sp2px(context, unitSize));
        builder.setSpan(numberSpan, 0, text.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(unitSpan, text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    public static String getLevelString(Context context, String level) {
        // Maps level keys to their "_new" string variants; unknown keys give "" and a null level
        // throws NullPointerException in the String switch.
        switch (level) {
            case "S_balance_level_1":
                return context.getString(R.string.S_balance_level_1_new);
            case "S_balance_level_2":
                return context.getString(R.string.S_balance_level_2_new);
            case "S_balance_level_3":
                return context.getString(R.string.S_balance_level_3_new);
            case "S_balance_level_4":
                return context.getString(R.string.S_balance_level_4_new);
            case "S_bodyvitality_level_5":
                return context.getString(R.string.S_bodyvitality_level_5_new);
            default:
                return "";
        }
    }

    public static void setTypeface(Context context, TextView textView, String font) {
        // Kept as a public entry point; it forwards unchanged to setTypefaceImp.
        setTypefaceImp(context, textView, font);
    }

    public static void setTypefaceImp(Context context, TextView textView, String font) {
        // Null context or view returns quietly. A null font throws in the String switch, and an
        // unknown key leaves the current typeface unchanged.
        if (context == null || textView == null) {
            return;
        }
        switch (font) {
            case Medium:
                // Each font loads from assets on its first request and is cached in its static
                // field; later calls reuse it and never read the context's assets again.
                if (mediumTypeface == null) {
                    mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Medium.otf");
                }
                textView.setTypeface(mediumTypeface);
                break;
            case Italic:
                if (italicTypeface == null) {
                    italicTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Italic.otf");
                }
                textView.setTypeface(italicTypeface);
                break;
            case Regular:
                if (regularTypeface == null) {
                    regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Regular.otf");
                }
                textView.setTypeface(regularTypeface);
                break;
            case DinBlack:
                if (dinBlackTypeface == null) {
                    dinBlackTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-BlackItalic.otf");
                }
                textView.setTypeface(dinBlackTypeface);
                break;
            case Din:
                if (dinTypeface == null) {
                    dinTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN.otf");
                }
                textView.setTypeface(dinTypeface);
                break;
            case Bold:
                if (boldTypeface == null) {
                    boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Bold.otf");
                }
                textView.setTypeface(boldTypeface);
                break;
            default:
                break;
        }
    }

    public static int calculateNewR(Context context, RoleEntity role, float weight, int resistance, long time) {
        // Looks up the latest non-abnormal body index taken before this time for the role. With
        // none, getRRR gets a zero baseline, and since the elapsed time then exceeds the window,
        // the raw resistance is used.
        BodyIndexEntity lastBodyIndex = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNoAbnormal(context, role.getRole_id(), time);
        if (lastBodyIndex == null) {
            return getRRR(0, 0, 0L, weight, resistance, time, 0);
        }
        return getRRR(lastBodyIndex.getWeight(), lastBodyIndex.getElectric_resistance(), lastBodyIndex.getTime(), weight, resistance, time, lastBodyIndex.getCorrection_value_r());
    }

    /**
     * 10 分钟内体重差不超过 1 且阻抗差小于 10 时沿用上次的阻抗（或修正值），结果四舍五入到 10
     */
    public static int getRRR(float lastWeight, int lastR, long lastTime, float weight, int r, long time, int correctionR) {
        double value;
        // Any one condition falls back to the new reading: more than 600000 ms since the last one,
        // a weight change above 1, or a resistance change of 10 or more. A NaN weight also falls
        // back because the test is negated.
        if (time - lastTime > 600000L || !(Math.abs(weight - lastWeight) <= 1.0F) || Math.abs(r - lastR) >= 10) {
            value = r;
        } else {
            // A positive correction value is returned as is, without the rounding to 10 below.
            if (correctionR > 0) {
                return correctionR;
            }
            value = lastR;
        }
        // Rounds to the nearest 10: 503 gives 50.3 + 0.5 = 50.8, truncated to 50, so 500; 505
        // gives exactly 51.0, so 510.
        return (int) (value / 10.0 + 0.5) * 10;
    }

    public static float caclutSaveOnePoint(double value) {
        // Adds 0.001f, widened to double, before rounding half up to one decimal, so values just
        // under a .x5 boundary round up. For example, 2.45 and 2.449 both give 2.5.
        return (float) new BigDecimal(String.valueOf(value + 0.001f)).divide(new BigDecimal("1"), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static float caclutSaveTwoPoint(double value) {
        // Locale.US keeps "." as the decimal separator so Double.parseDouble can read the text
        // back. DecimalFormat rounds half-even, e.g. 0.125 gives ".12", which parses to 0.12.
        return (float) Double.parseDouble(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value));
    }

    public static float caclutSaveThreePoint(double value) {
        // Same approach with three decimals, so 0.0625 formats to ".062" and parses back to 0.062.
        return (float) Double.parseDouble(new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US)).format(value));
    }

    public static float getFat(int sex, float fat) {
        // Zero is passed through as is, without clamping. Otherwise sex 1 clamps to the range 2.4
        // to 62.2 and every other sex to 3.6 to 68.7, e.g. sex 1 with 70 gives 62.2.
        if (fat == 0) {
            return fat;
        }
        if (sex == 1) {
            if (fat < 2.4) {
                fat = 2.4f;
            } else if (fat > 62.2) {
                fat = 62.2f;
            }
        } else {
            if (fat < 3.6) {
                fat = 3.6f;
            } else if (fat > 68.7) {
                fat = 68.7f;
            }
        }
        return fat;
    }

    public static int getType(int type) {
        // Translates 6 to 29 and 7 to 30; every other input gives -1.
        switch (type) {
            case 6:
                return 29;
            case 7:
                return 30;
            default:
                return -1;
        }
    }
}
