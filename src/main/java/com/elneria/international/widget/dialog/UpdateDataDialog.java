/*
 * Shows a dialog that cannot be cancelled, which fetches the user's device list and then animates
 * a progress bar from 0% to 100% before closing itself. The dialog object is also the network
 * callback: show() sends the GET request, onResponseSuccess passes the response to LoginParse and
 * starts an MtimerTask, and MyHandler raises the bar by 2 on each message whose what is 1. When
 * the bar reaches 100 the dialog dismisses itself. If the request fails, the retry button and its
 * divider appear. createDialog() and setUserId() must run before show(), because the callbacks
 * touch the views that createDialog() inflates.
 */
package com.elneria.international.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.orhanobut.logger.Logger;
import com.elneria.international.R;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.parse.login.LoginParse;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.common.MtimerTask;

import okhttp3.Call;
import okhttp3.Request;

public  class UpdateDataDialog extends ElneriaCallBack implements DialogInterface{
    private Context mContext;
    private LayoutInflater mInflater;
    private Dialog mDialog;
    private ProgressBar mProgressBar;
    private FontTextView mProgressTv;
    private Button mRetryBtn;
    private long userId;
    /**
     * Percent shown on the bar; it grows by 2 on each handler tick and stops at 100.
     */
    private int  count = 0;
    private MyHandler handler;
    private MtimerTask mtimerTask;
    private View line;

    public UpdateDataDialog(Context context) {
        this(context,-1);
    }

    public UpdateDataDialog(Context context, int theme) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        handler = new MyHandler();
        // A theme of -1 means no explicit theme was given, so the bookmark_dialog style is used.
        if(theme == -1)
            theme = R.style.bookmark_dialog;
        mDialog = new Dialog(context, theme);
    }

    public void setUserId(long userId){
        this.userId = userId;
    }
    public void createDialog(){
        View view = mInflater.inflate(R.layout.dialog_model_update_data,null);
        mProgressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
        mProgressTv = (FontTextView) view.findViewById(R.id.progress_text);
        line = view.findViewById(R.id.line);
        mRetryBtn = (Button) view.findViewById(R.id.confirm_button);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry hides the button and divider before resending, so they come back only if
                // this attempt also fails.
                dismissViews();
                getDeviceList(userId);
            }
        });
        mDialog.setContentView(view);
        // Back presses and outside taps cannot close the dialog; it closes when the progress
        // reaches 100 or when dismiss() is called.
        mDialog.setCancelable(false);
    }

    private void dismissViews(){
        mRetryBtn.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }
    private void showViews(){
        mRetryBtn.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }

    private void getDeviceList(long userId){
        RequestEntity requestEntity = new RequestEntity("device/getUserDeviceList");
        requestEntity.addParam("userId", userId);
        OkHttpUtilsElneria.OkGet(mContext, requestEntity, this);
    }

    @Override
    public void dismiss() {
        mDialog.dismiss();
    }

    public void setCancelable(boolean cancelable){
        mDialog.setCancelable(cancelable);
    }

    public boolean isShowing(){
        return mDialog.isShowing();
    }

    public void show(){
        // The request goes out before the dialog appears. It uses the userId set earlier, or 0 if
        // setUserId was never called.
        getDeviceList(userId);
        mDialog.show();
    }

    @Override
    public void onBeforem(Request request, int id) {

    }

    @Override
    public void onAfterm(int id) {

    }

    @Override
    public void onErrorMessage(Call call, ResponseEntity response, int id) {
        Logger.i("请求设备列表失败");
        showViews();
    }

    @Override
    public void onResponseSuccess(ResponseEntity response, int id) {
        // Only a response for the device-list method starts the progress timer; responses for
        // other methods are ignored.
        if(TextUtils.equals("device/getUserDeviceList", response.getMethod())){
            LoginParse.parseDeviceList(mContext, response);
            mtimerTask = new MtimerTask(handler, 40, true, 10);
            mtimerTask.startTimer();
        }
    }

    @Override
    public void cancel() {

    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                Logger.i("count = "+count);
                // Ticks that arrive after completion are ignored, so a late message cannot push
                // the bar past 100 or dismiss the dialog twice.
                if(count >= 100)
                    return;
                count+=2;
                // Stepping by 2 from 0 reaches exactly 100 on the 50th tick. At that point the bar
                // shows 100%, the timer stops and the dialog closes.
                if(count >= 100){
                    mProgressBar.setProgress(100);
                    mProgressTv.setText("100%");
                    mtimerTask.stopTimer();
                    dismiss();
                    return;
                }
                mProgressBar.setProgress(count);
                mProgressTv.setText(count+"%");
            }
        }
    }

}
