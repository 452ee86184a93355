/*
 * Asks the user to make location available, then closes itself once that is done. The int extra
 * "isFrom" picks the mode used by the button: in GPS mode the GPS provider must be on first, and
 * if it is off the system location settings open and onActivityResult checks again; in permission
 * mode it goes straight to the runtime request. onRequestPermissionsResult finishes on a grant, or
 * else asks again or shows a dialog. A link in the description text opens a URL taken from string
 * resources.
 */
package com.elneria.international.activity.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.utils.PermissionUtil;
import com.elneria.international.widget.dialog.DialogFactory;

public class PermissionRemindActivity extends ElneriaActivity implements View.OnClickListener{
    /**
     * Has two roles: the isFrom value for permission-only mode, and the request code that
     * onRequestPermissionsResult matches.
     */
    public static final int PERMISSION_LOCATION = 2;
    /**
     * isFrom value for the mode that needs the GPS provider switched on before permission is
     * asked.
     */
    public static final int GPS_PROVIDER = 1;
    /**
     * Request code for the location settings screen, matched in onActivityResult.
     */
    public static final int GPS_PROVIDER_REQUEST = 1;
    private TextView find_official_document_url_txt;
    private ImageView back_img;
    private TextView open_gps_title;
    private TextView open_blue_desc;
    private Button open_gps_btn;
    /**
     * Mode read from the intent; a value other than 1 or 2 makes the button do nothing.
     */
    private int isFrom;
    /**
     * Fetched again before each provider check, so it is set before it is read.
     */
    private LocationManager lm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_remind_layout);
        initView();
        initData();
        initView();
        setLink();
    }

    protected void initData() {
        if(getIntent() != null){
            // Defaults to PERMISSION_LOCATION, so a caller that passes no extra gets the
            // permission-only flow.
            isFrom = getIntent().getIntExtra("isFrom",PERMISSION_LOCATION);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this exit animation replaces the default one; every close
        // path uses it, whether from the back image or a grant.
        overridePendingTransition(R.anim.activity_up2,R.anim.dialog_exit);
    }
    /**
     * Turns all of open_blue_desc into one link whose text is the same resource string it opens.
     */
    private void setLink() {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View tv) {
                if(tv instanceof TextView){
                    //点击事件
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(getString(R.string.official_document_url)));
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                }
            }
            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setUnderlineText(true);            //设置下划线

            }
        };
        SpannableString spanText = new SpannableString(getString(R.string.official_document_url));
        // Covers offsets 0 to length, so the whole text can be tapped; EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge outside the span.
        spanText.setSpan(clickableSpan, 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        open_blue_desc.setText(spanText);
        open_blue_desc.setLinkTextColor(Color.parseColor("#FFFFFF"));
        // Without this movement method the ClickableSpan gets no taps.
        open_blue_desc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initView() {
        back_img = (ImageView) findViewById(R.id.back_img);
        open_gps_title = (TextView) findViewById(R.id.open_gps_title);
        find_official_document_url_txt = (TextView) findViewById(R.id.find_official_document_url_txt);
        open_blue_desc = (TextView) findViewById(R.id.open_blue_desc);
        open_gps_btn = (Button) findViewById(R.id.open_gps_btn);
        open_gps_btn.setOnClickListener(this);
        back_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img:
                finish();
                break;
            case R.id.open_gps_btn:{
                // Example: in GPS mode with the provider off, the settings screen opens; after the
                // user returns, onActivityResult repeats this check.
                if (isFrom == GPS_PROVIDER) {
                    lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (ok) {
                        boolean permssion = PermissionUtil.checkPermission(this,Manifest.permission.ACCESS_FINE_LOCATION);
                        // Only fine location is checked, but fine and coarse are requested
                        // together.
                        if (!permssion){
                            PermissionUtil.requestPermission(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, PERMISSION_LOCATION);
                        }else{
                            finish();
                        }
                    } else {
                        Intent callGPSSettingIntent = new Intent();
                        callGPSSettingIntent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(callGPSSettingIntent, GPS_PROVIDER_REQUEST);
                    }
                }else if (isFrom == PERMISSION_LOCATION) {
                    boolean permssion = PermissionUtil.checkPermission(this,Manifest.permission.ACCESS_FINE_LOCATION);
                    if (!permssion){
                        PermissionUtil.requestPermission(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, PERMISSION_LOCATION
                        );
                    }else{
                        finish();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_LOCATION){
            // Only the first result is read, which is fine location because it is first in the
            // request array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
                finish();
            }else {//权限请求不被允许
                // A false rationale after a denial means the system will not show the prompt
                // again, so a dialog is shown instead of a new request.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_COARSE_LOCATION)){//禁止提示
                    DialogFactory.showPermissionDialog(this,getString(R.string.elneria_use_gps_contact_your_device),Manifest.permission.ACCESS_COARSE_LOCATION,PERMISSION_LOCATION,false);
                }else {
                    // Asks again at once, so the user is asked repeatedly until they grant or
                    // block the prompt.
                    PermissionUtil.requestPermission(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, PERMISSION_LOCATION);
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not used; the provider state is read directly instead. If GPS is still
        // off, the screen stays open and waits for another tap.
        if (requestCode == GPS_PROVIDER_REQUEST){
            lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (gpsEnabled){
                boolean permssion = PermissionUtil.checkPermission(this,Manifest.permission.ACCESS_FINE_LOCATION);
                if (!permssion){
                    PermissionUtil.requestPermission(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, PERMISSION_LOCATION);
                }else{
                    finish();
                }
            }
        }
    }
}
