/*
 * Captures a view as a share image and opens ShareToImageAct with the resulting path. share,
 * shareNotOnThread and getBitmap each wait on the calling thread's looper, build the image through
 * ModUtils and send backHandler a message with what 1 and the path as obj; the first two also show
 * the optional loading dialog before waiting. The default backHandler turns that message into the
 * intent and dismisses the dialog, while the Handler-taking constructor replaces it so the caller
 * handles the result.
 */
package com.elneria.international.activity.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.model.share.ShareEntity;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.device.ScreenUtils;

public class ElneriaShareThread {
    Activity act =null;
    private Dialog loadingDialog;
    ShareEntity entity;
    /**
     * Field initializers run before this body, so assigning backHandler here discards the default
     * handler; entity stays null with this constructor.
     */
    public ElneriaShareThread(Activity activity,Handler handler,Dialog cutDialog){
        this.backHandler=handler;
        act=activity;
        this.loadingDialog=cutDialog;
    }

    /**
     * Keeps the default backHandler, which reads entity on every message with what 1, so entity
     * must be non-null here.
     */
    public ElneriaShareThread(Activity activity,ShareEntity entity,Dialog cutDialog){
        act=activity;
        this.entity=entity;
        this.loadingDialog=cutDialog;
    }
    public void share(View v, RelativeLayout share_top, ViewGroup share_bottom){
        // A WebView argument logs an error and returns before the dialog is shown, so no message
        // is ever sent.
        if (v instanceof WebView){
            ElneriaLog.e("error","不能在线程中使用webview");
            return;
        }
        if (loadingDialog!=null){
            loadingDialog.show();
        }


        // new Handler() binds to the calling thread's looper, so the capture runs on that thread
        // 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Message m = Message.obtain();
                m.what = 1;
                m.obj =ModUtils.getShareWeightImageBitmap(act, v, share_top, share_bottom);
                backHandler.sendMessageDelayed(m,0);
            }

        }, 2000);
    }
    public void shareNotOnThread(View v, View share_top, ViewGroup share_bottom){
        if (loadingDialog!=null){
            loadingDialog.show();
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                String path = ModUtils.getShareWeightImageBitmap(act, v, share_top, share_bottom);
                Message m = Message.obtain();
                m.what = 1;
                m.obj =path;
                backHandler.sendMessageDelayed(m,0);
            }

        }, 1500);

    }
    /**
     * Captures the whole screen rather than a given view, 500 ms after the call, without showing
     * the loading dialog.
     */
    public void getBitmap(){
        new Handler().postDelayed(new Runnable() {
        public void run() {
                cutView(act);
        }

        }, 500);
    }
    private void cutView(Activity activity){

        if (null == activity) {
            return;
        }

        final int screenSize[] = ScreenUtils.getScreenSize(activity);
        final int SCREEN_WIDTH = screenSize[0];
        final int SCREEN_HEIGHT = screenSize[1];
        if (backHandler !=null){
            Message msg = new Message();
            msg.what = 1;
            // getSharePath is given height before width, the reverse of the order in the array
            // from getScreenSize.
            msg.obj = ModUtils.getSharePath(activity, SCREEN_HEIGHT, SCREEN_WIDTH);
            backHandler.sendMessage(msg);
        }
    }
    // 默认的回调，可被构造参数中传入的 Handler 替换
    private Handler backHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Intent intent = new Intent(act, ShareToImageAct.class);
            intent.putExtra("path",(String) msg.obj);
            if (msg.what == 1) {
                intent.putExtra("shareType",entity.shareType);
                intent.putExtra("shareParentType",entity.shareParentType);
                intent.putExtra("titel",entity.title);
                intent.putExtra("content",entity.content);
            }
            act.startActivity(intent);
            act.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
            if (loadingDialog!=null){
                loadingDialog.dismiss();
            }
        }
    };
}
