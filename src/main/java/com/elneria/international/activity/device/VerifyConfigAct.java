/*
 * Shows the HTML-formatted instructions and optional image from the launching intent, then starts
 * S3LiteConfigActivity with the device extras carried forward. The confirm button either moves on
 * at once or, through isVersion10, hides itself and reveals a connect panel whose "sure" button
 * moves on instead. While that panel is up, the back control restores the confirm button rather
 * than closing the screen. The question link opens a help page built from the same content text.
 * initData must run before the view setup, because the views read the fields it fills.
 */
package com.elneria.international.activity.device;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.aplibrary.tools.MLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.utils.PermissionUtil;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.widget.common.FontTextView;

public class VerifyConfigAct extends ElneriaActivity implements View.OnClickListener {

    private static final String TAG = "VerifyConfigAct";
    private RelativeLayout mTitleLayout;
    /**
     * mBackImgV is a TextView that acts as the back control through the back-icon background that
     * setTitle gives it.
     */
    private TextView mTitelTv,mBackImgV;
    private FontTextView mRemindTv,mQuestionTv;
    private Button mConfirmBtn;

    /**
     * Holds HTML that is rendered into the remind text and also sent, URI-encoded, to the help
     * page.
     */
    private String content;
    private String imageUrl;

    /**
     * These five values are read once in initData and passed unchanged to S3LiteConfigActivity by
     * goToNext.
     */
    private String from;
    private String deviceMac;
    private int deviceId;
    private boolean edit;
    private boolean isRetry;
    /**
     * Panel that replaces the confirm button; its visibility and the button's GONE state together
     * mark which mode the screen is in.
     */
    private LinearLayout connect_relative;
    private int distributionNetworkType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_verify_config);
        // initData comes first because initViews reads content and imageUrl; initEvents comes last
        // because it needs mBackImgV from setTitle and the views from initViews.
        initData();
        setTitle();
        initViews();
        initEvents();
    }

    private void initViews(){
        mRemindTv = (FontTextView) findViewById(R.id.remind_text);
        mQuestionTv = (FontTextView) findViewById(R.id.question_text);
        mConfirmBtn = (Button)findViewById(R.id.confirm_button);
        // When content is empty or null, the remind text keeps whatever the layout defines.
        if(!TextUtils.isEmpty(content)){
            mRemindTv.setText(Html.fromHtml(content));
        }
        ImageView image_view = findViewById(R.id.image_view);
        if(!TextUtils.isEmpty(imageUrl)){
            // Glide loads the image asynchronously; with no URL the ImageView keeps its layout
            // content.
            Glide.with(this).load(imageUrl).into(image_view);
        }
        connect_relative = findViewById(R.id.connect_relative);
        // The panel's "sure" button moves on directly, without calling isVersion10 again.
        connect_relative.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToNext();
            }
        });
    }

    private void setTitle(){
        mTitleLayout = (RelativeLayout) findViewById(R.id.blue_title_layout);
        mTitelTv = (TextView)findViewById(R.id.title_middle_up);
        mTitelTv.setText(R.string.adddevice_34);
        mTitelTv.setTextColor(getResources().getColor(R.color.white));
        mBackImgV = (TextView)findViewById(R.id.title_left);
        mBackImgV.setBackgroundResource(R.drawable.icon_back_white_selector);
        mTitleLayout.setBackgroundColor(Color.parseColor("#00000000"));
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
    }

    private void initEvents(){
        mBackImgV.setOnClickListener(this);
        mQuestionTv.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    private void initData(){
        from = getIntent().getStringExtra("from");
        deviceMac = getIntent().getStringExtra("deviceMac");
        deviceId = getIntent().getIntExtra("deviceId", 0);
        edit = getIntent().getBooleanExtra("edit", false);
        isRetry = getIntent().getBooleanExtra("isRetry", false);
        content = getIntent().getStringExtra("content");
        distributionNetworkType = getIntent().getIntExtra("distributionNetworkType", 0);
        imageUrl = getIntent().getStringExtra("imageUrl");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm_button:
                // isVersion10 hides the confirm button only when it returns true. With attendMode 6
                // on API 29+, the connect panel is shown instead of moving on.
                if(isVersion10()){
                    connect_relative.setVisibility(View.VISIBLE);
                }else{
                    goToNext();
                }
                break;
            case R.id.question_text:
                // Uri.encode percent-encodes the HTML so it can be carried to the help page; 11 is
                // passed through as given.
                WebViewUtils.handlerDeviceDengError(this,11, Uri.encode(content));
                break;
            case R.id.title_left:
                // Only isVersion10 sets the confirm button to GONE, so GONE here means the panel
                // is showing; back then undoes that state and the screen stays open.
                if(mConfirmBtn.getVisibility() == View.GONE){
                    mConfirmBtn.setVisibility(View.VISIBLE);
                    connect_relative.setVisibility(View.GONE);
                }else{
                    finish();
                }
                break;
        }
    }

    private void permission() {
        if (PermissionUtil.checkPermission(this, "android.permission.ACCESS_FINE_LOCATION") && PermissionUtil.checkPermission(this, "android.permission.ACCESS_COARSE_LOCATION")
                && PermissionUtil.checkPermission(this, "android.permission.CHANGE_WIFI_STATE") && PermissionUtil.checkPermission(this, "android.permission.ACCESS_WIFI_STATE")
                && PermissionUtil.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") && PermissionUtil.checkPermission(this, "android.permission.WAKE_LOCK")
        ) {
            if(isVersion10()){
                connect_relative.setVisibility(View.VISIBLE);
            }else{
                goToNext();
            }
        } else {
            PermissionUtil.requestPermission(this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WAKE_LOCK"}, 1);
        }
    }

    /**
     * True on Android 10+ when the attend mode is 6; the confirm button is then hidden.
     */
    private boolean isVersion10() {
        // Example: SDK 30 with attendMode 6 gives true and hides the button; SDK 28, or any other
        // attendMode, gives false and leaves the button as it is.
        boolean result = android.os.Build.VERSION.SDK_INT >= 29 && getIntent().getIntExtra("attendMode", 0) == 6;
        if (result) {
            mConfirmBtn.setVisibility(View.GONE);
        }
       return  result;
    }

    /**
     * The screen does not finish, so it stays on the back stack. attendMode is read from the
     * intent again because it is kept in no field, and content, imageUrl and
     * distributionNetworkType are not forwarded.
     */
    private void goToNext() {
        Intent intent = new Intent(VerifyConfigAct.this, S3LiteConfigActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("deviceMac", deviceMac);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("edit", edit);
        intent.putExtra("isRetry", isRetry);
        intent.putExtra("attendMode", getIntent().getIntExtra("attendMode", 0));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, fine location, decides.
        if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(isVersion10()){
                connect_relative.setVisibility(View.VISIBLE);
            }else{
                goToNext();
            }
        }
        MLog.i("yangzhinan","requestCode=" + requestCode + "---grantResults=" + grantResults.length + "--" + (grantResults[0] == PackageManager.PERMISSION_GRANTED));
    }
}
