/*
 * Captures on-screen views into a share image after a fixed delay and reports the result to a
 * Handler. Each share method shows the optional loading dialog, then posts a Runnable on a new
 * Handler bound to the calling thread's Looper. After the delay, ModUtils builds or saves the
 * image and a Message goes to backHandler. A what 1 message carries the saved path in obj, while
 * what 2 carries the Bitmap in obj and the path and viewId in its bundle. With the entity
 * constructor, backHandler is the inner handler, which dismisses the dialog and opens
 * ShareToImageAct on what 1.
 */
package com.elneria.international.utils.photo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.orhanobut.logger.Logger;
import com.elneria.international.R;
import com.elneria.international.activity.share.ShareToImageAct;
import com.elneria.international.model.share.ShareEntity;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.device.ScreenUtils;

public class elneriaShareThread {

    /**
     * Receives every result Message; it comes from the caller in the first constructor and from
     * the inner handler field in the second.
     */
    private Handler backHandler;
    private Dialog loadingDialog;
    ShareEntity entity;
    Activity act = null;
    /**
     * Results go straight to the caller's handler, so entity stays null and the inner handler is
     * never the target.
     */
    public elneriaShareThread(Activity act, Handler handler, Dialog loadingDialog) {
        this.backHandler = handler;
        this.act = act;
        this.loadingDialog = loadingDialog;
    }
    public elneriaShareThread(Activity act, ShareEntity entity, Dialog loadingDialog) {
        // Refers to the field initialized at the end of the class; instance initializers run
        // before the constructor body, so this is already the inner handler.
        this.backHandler = handler;
        this.act = act;
        this.entity = entity;
        this.loadingDialog = loadingDialog;
    }
    /**
     * Builds the bitmap from the three layouts, saves it, and sends what 2 with both the Bitmap
     * and its saved path.
     */
    public void shareMilestone(final RelativeLayout content, final RelativeLayout share_top, final RelativeLayout share_bottom, final int viewId) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The 2000 ms wait gives the views time to lay out and draw before capture; the Runnable
        // runs on the calling thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Bitmap shareWeightImageBitmap = ModUtils.getShareBitmap(content, share_top, share_bottom);
                String savePathStr = ModUtils.saveSdka(shareWeightImageBitmap);
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("path",savePathStr);
                bundle.putInt("viewId",viewId);
                message.what = 2;
                message.obj = shareWeightImageBitmap;
                message.setData(bundle);
                backHandler.sendMessageDelayed(message, 0);
            }
        }, 2000);
    }
    /**
     * Same flow as the overload above, but the bitmap is built by the ModUtils method that also
     * takes the context.
     */
    public void shareMilestone(final Context context, final RelativeLayout content, final RelativeLayout share_top, final RelativeLayout share_bottom, final int viewId) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Bitmap shareWeightImageBitmap = ModUtils.getShareWeightImageBitmapNew(context, content, share_top, share_bottom);
                String savePathStr = ModUtils.saveSdka(shareWeightImageBitmap);
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("path",savePathStr);
                bundle.putInt("viewId",viewId);
                message.what = 2;
                message.obj = shareWeightImageBitmap;
                message.setData(bundle);
                backHandler.sendMessageDelayed(message, 0);
            }
        }, 2000);
    }
    public void share(final View content, final RelativeLayout share_top, final ViewGroup share_bottom) {
        // WebView content is refused with a logged error before the dialog is shown, and no
        // message is sent.
        if (content instanceof WebView) {
            Logger.e("error","不能在线程中使用webview");
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                String savePathStr = ModUtils.getShareWeightImageBitmap(act, content, share_top, share_bottom);
                Message message = Message.obtain();
                message.what = 1;
                message.obj = savePathStr;
                backHandler.sendMessageDelayed(message, 0);
            }
        }, 2000);
    }

    /**
     * @param content         排除的view范围
     * @param excludeResource 需要隐藏的资源id
     */
    public void share(final View content, final View share_top, final ViewGroup share_bottom, final int... excludeResource) {
        if (content instanceof WebView) {
            Logger.e("error","不能在线程中使用webview");
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each id must exist under content, since the lookup result is used directly; the
                // views are set GONE before capture so they are left out of the image.
                for (int id : excludeResource) {
                    content.findViewById(id).setVisibility(View.GONE);
                }
                String savePathStr = ModUtils.getShareWeightImageBitmap(act, content, share_top, share_bottom);
                Message message = Message.obtain();
                message.what = 1;
                message.obj = savePathStr;
                backHandler.sendMessageDelayed(message, 0);
            }
        }, 2000);
    }

    /**
     * Passes height to ModUtils as an extra argument; unlike the other share overloads, this one
     * has no WebView check.
     */
    public void share(final View content, final RelativeLayout share_top, final ViewGroup share_bottom, final int height) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                String savePathStr = ModUtils.getShareWeightImageBitmap(act, content, share_top, share_bottom, height);
                Message message = Message.obtain();
                message.what = 1;
                message.obj = savePathStr;
                backHandler.sendMessageDelayed(message, 0);
            }
        }, 2000);
    }
    /**
     * Same capture as share, but it waits 1500 ms and accepts any View as the top part.
     */
    public void shareNotOnThread(final View content, final View share_top, final ViewGroup share_bottom) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                String savePathStr = ModUtils.getShareWeightImageBitmap(act, content, share_top, share_bottom);
                Message message = Message.obtain();
                message.what = 1;
                message.obj = savePathStr;
                backHandler.sendMessageDelayed(message, 0);
            }
        }, 1500);
    }
    /**
     * Waits 500 ms, then captures through cutView using act; no loading dialog is shown and no
     * views are passed in.
     */
    public void getBitmap() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cutView(act);
            }
        }, 500);
    }

    private void cutView(final Activity mActivity) {
        // Without an activity, nothing is captured and no message is sent.
        if (mActivity == null) return;
        int[] screenSize = ScreenUtils.getScreenSize(mActivity);
        float scale = (float) screenSize[0];

        // Passes the second screen-size entry, and the first entry as a float, to ModUtils, which
        // returns the saved path.
        String savePathStr = ModUtils.getSharePath(mActivity, screenSize[1], scale);

        if (backHandler != null) {
            // A what 1 message makes the inner handler open the share screen with this path.
            Message m = new Message();
            m.what = 1;
            m.obj = savePathStr;
            backHandler.sendMessage(m);
        }
    }

    /**
     * Bound to the Looper of the thread that constructs this object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed for every message, including what 2, which triggers nothing
            // further.
            dismiss();
            if (msg.what == 1) {
                // Forwards the path and the share fields of entity; entity is set only by the
                // second constructor, whose backHandler is this handler.
                Intent intent = new Intent(act, ShareToImageAct.class);
                intent.putExtra("path", (String) msg.obj);
                intent.putExtra("shareType", entity.shareType);
                intent.putExtra("shareParentType", entity.shareParentType);
                intent.putExtra("titel", entity.title);
                intent.putExtra("content", entity.content);
                intent.putExtra(ShareToImageAct.ISTODAY,entity.isToday);
                intent.putExtra(ShareToImageAct.SHARECATEGORY,entity.ShareCategory);
                act.startActivity(intent);
                // Replaces the default transition with the app's animations; it must follow
                // startActivity to apply to this launch.
                act.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
            }
        }

        private void dismiss() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    };
}
