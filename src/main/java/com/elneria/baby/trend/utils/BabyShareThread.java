/*
 * Builds one shareable image from three views stacked vertically: a top view, the content view and
 * a bottom group, with a side margin. It saves the image as a file and passes its path to a
 * JumpCallBack. setJumpCallBack must be called before share, because the delayed task calls the
 * callback with no null check. Capture first measures the content height, then draws each view
 * onto its own filled bitmap. It composites those onto one canvas and writes the result under the
 * app's external pictures folder. It also has an unrelated helper that sets a baby avatar in a
 * Fresco view, with a gender-based fallback image.
 */
package com.elneria.baby.trend.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.elneria.baby.trend.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BabyShareThread {
    /**
     * Fixed file name, so each share overwrites the previous image.
     */
    public static final String name = "123456789.jpg";

    Activity act;
    private JumpCallBack mJumpCallBack;

    public BabyShareThread(Activity mContext) {
        this.act = mContext;
    }


    public void share(final View content,final View share_top,final ViewGroup share_bottom) {

        // A WebView as the content is rejected with a log message, and the callback is never
        // called.
        if (content instanceof WebView) {
            Logger.e("error", "不能在线程中使用webview");
            return;
        }
        // 延迟生成图片
        Handler handler = new Handler();
        // Capture runs 2000 ms later on the Looper of the thread that called share, which must
        // therefore have one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String imgPath = getShareWeightImageBitmap(act, content,share_top,share_bottom);
                mJumpCallBack.onJump(imgPath);
            }
        }, 2000);

    }

    public void setJumpCallBack(JumpCallBack jumpCallBack){
        this.mJumpCallBack = jumpCallBack;
    }


    private String getShareWeightImageBitmap(final Context mContext,View view,View view1,ViewGroup viewGroup) {
        // If the content's first child is a ScrollView, that child is captured instead, so its
        // full scrolled height is used rather than the visible height.
        if (view instanceof ViewGroup){
            View sv = ((ViewGroup)view).getChildAt(0);
            if (sv instanceof ScrollView){
                view = sv;
            }
        }
        int height = 0;
        // For a WebView, the content height is scaled to pixels. If the scale is 0, the on-screen
        // height is used instead.
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            if (webView.getScale() != 0) {
                height = (int) (webView.getContentHeight() * webView.getScale());
            } else {
                height = webView.getHeight();
            }
        } else if (view instanceof ScrollView) {
            ScrollView sv = (ScrollView) view;
            // Sums the children's heights. For example, a single 2400 px child inside an 800 px
            // ScrollView gives 2400.
            for (int i = 0; i < sv.getChildCount(); i++) {
                height += sv.getChildAt(i).getHeight();
            }
        } else {
            height = view.getHeight();
        }
        return getShareWeightImageBitmap(mContext, view, view1,viewGroup, height);
    }

    private String getShareWeightImageBitmap(Context mContext,View view,View v1,ViewGroup share_bottom,int height) {
        try {
            int width = view.getWidth();

            // RGB_565 has no alpha channel, so each bitmap is filled with a colour before its view
            // is drawn onto it. A zero width or height makes createBitmap throw, and the catch
            // below then returns "".
            Bitmap rgb565Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(rgb565Bitmap);
            // 处理黑色背景
            Paint paint = new Paint();
            // Both gradient stops use the same colour, so the result is a solid fill.
            LinearGradient shader = new LinearGradient(0, 0, 0, height, new int[] {Color.parseColor("#78D2F5"),Color.parseColor("#78D2F5")}, null, Shader.TileMode.REPEAT);
            paint.setShader(shader);
            canvas.drawRect(0, 0, width, height, paint);
            view.draw(canvas);

            int top_width = v1.getWidth();
            int top_height = v1.getHeight();
            int bottom_width = share_bottom.getWidth();
            int bottom_height = share_bottom.getHeight();
            // 顶部
            Bitmap topBitmap = Bitmap.createBitmap(top_width, top_height, Bitmap.Config.RGB_565);
            Canvas canvas1 = new Canvas(topBitmap);
            // 处理黑色背景
            Paint paint1 = new Paint();
            LinearGradient shader1 = new LinearGradient(0, 0, 0, top_height, new int[] {Color.parseColor("#0056F1"),Color.parseColor("#0056F1")}, null, Shader.TileMode.REPEAT);
            paint1.setShader(shader1);
            canvas1.drawRect(0, 0, top_width, top_height, paint1);
            v1.draw(canvas1);

            Bitmap bottomBitmap = Bitmap.createBitmap(bottom_width, bottom_height, Bitmap.Config.RGB_565);
            Canvas canvas2 = new Canvas(bottomBitmap);
            // 处理黑色背景
            Paint paint2 = new Paint();
            LinearGradient shader2 = new LinearGradient(0, 0, 0, bottom_height, new int[] {Color.parseColor("#0056F1"),Color.parseColor("#0056F1")}, null, Shader.TileMode.REPEAT);
            paint2.setShader(shader2);
            canvas2.drawRect(0, 0, bottom_width, bottom_height, paint2);
            share_bottom.draw(canvas2);

            // The extra width is split evenly on both sides. For example, if dp2px gives 150 for a
            // 1080 px wide content, the canvas is 1230 px wide and every part is drawn at x = 75.
            int left_width = DensityUtil.dp2px(mContext, 50);
            int allwidth = left_width + width;
            // The parts are stacked top, content, bottom. For example, heights of 200, 2400 and
            // 300 give 2900 in total, with the content drawn at y = 200 and the bottom at y =
            // 2600.
            int allHeight = bottom_height+top_height+height;
            Bitmap all = Bitmap.createBitmap(allwidth, allHeight, Bitmap.Config.RGB_565);
            Canvas allCV = new Canvas(all);
            // 处理最后的背景
            Paint paintAll = new Paint();
            // The positions array must have as many entries as the colors array, here four. The
            // stops mark the part boundaries, but all four colours are the same, so the fill is
            // uniform.
            LinearGradient shaderAll = new LinearGradient(0, 0, 0, allHeight, new int[] {Color.parseColor("#0056F1"),Color.parseColor("#0056F1"), Color.parseColor("#0056F1"), Color.parseColor("#0056F1") }, new float[] { 0, (float)top_height/(float)allHeight,(float)(top_height+height)/(float)allHeight, 1 }, Shader.TileMode.REPEAT);
            paintAll.setShader(shaderAll);

            allCV.drawRect(0, 0, allwidth, allHeight, paintAll);
            allCV.drawBitmap(topBitmap, left_width/2.0f, 0, paintAll);
            allCV.drawBitmap(rgb565Bitmap, left_width/2.0f, top_height, paintAll);
            allCV.drawBitmap(bottomBitmap, left_width/2.0f, height+top_height, paintAll);

            // Any failure in saving yields "", and that value is still passed to the callback.
            String bitmapPath = saveSdka(mContext, all);
            view.destroyDrawingCache();
            return bitmapPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String saveSdka(Context mContext, Bitmap bitmap) {
        // App-specific external pictures folder; mkdir creates only the last level, elneriaShare.
        String path = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/elneriaShare";
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A null bitmap returns "" after the folder has already been created.
        if (bitmap == null){
            return "";
        }
        File file = new File(appDir + "/" + name);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                // PNG is lossless, so the quality argument of 80 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
                bos.flush();
                bos.close();
            } finally {
                // The finally block closes the file stream even if compressing or flushing throws.
                // The IOException is then logged and "" is returned.
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * Receives the saved file path, or "" when capture or saving failed.
     */
    public interface JumpCallBack{
        void onJump(String path);
    }

    /**
     * A null context returns without touching the view. A null gender is treated as 1. Any value
     * other than 1 selects the girl images.
     */
    public void initBabyHeadImage(Context mContext, SimpleDraweeView sdv_head_icon, String headImg, Integer gender) {
        if (mContext == null){
            return;
        }
        if (gender == null) {
            gender = 1;
        }
        GenericDraweeHierarchy mHierarchy = sdv_head_icon.getHierarchy();
        if (gender == 1) {
            mHierarchy.setPlaceholderImage(R.drawable.icon_baby_boy);
            mHierarchy.setFailureImage(mContext.getResources().getDrawable(R.drawable.icon_baby_boy));
        } else {
            mHierarchy.setPlaceholderImage(R.drawable.icon_baby_girl);
            mHierarchy.setFailureImage(mContext.getResources().getDrawable(R.drawable.icon_baby_girl));
        }

        if (!TextUtils.isEmpty(headImg)) {
            sdv_head_icon.setImageURI(Uri.parse(headImg));
        } else {
            if (gender == 1) {
                sdv_head_icon.setImageURI(Uri.parse("res:///" + R.drawable.icon_baby_boy));
            } else {
                sdv_head_icon.setImageURI(Uri.parse("res:///" + R.drawable.icon_baby_girl));
            }
        }
    }
}
