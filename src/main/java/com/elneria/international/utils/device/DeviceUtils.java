/*
 * Helpers for the device-adding screens. They check Bluetooth, location and network state, fill
 * name and image views from a DeviceDetail, and build a help text with a bold, clickable range.
 * isValid ties Bluetooth and location checks to a non-cancelable prompt. Its button goes through
 * handlerRedmindDialog and handler2Setting to the matching system settings screen. The WIFI, BLE
 * and GPS codes select both the settings screen and the default help-link action.
 */
package com.elneria.international.utils.device;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.model.device.DeviceDetail;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;

/**
 * @description: 设备引导相关
 */
public class DeviceUtils {

    /**
     * Type codes passed to handleErrorHelpText and handlerRedmindDialog. handler2Setting switches
     * on them.
     */
    private static final int WIFI = 1;

    private static final int BLE = 2;

    private static final int GPS = 3;

    /**
     * 判断是否为Android 23（Android6.0 API 23）
     * @return
     */
    public static boolean isAndroid23(){
        // Exact match on the release string, so a release such as "6.0.1" returns false.
        if(TextUtils.equals("6.0", Build.VERSION.RELEASE)){
            return true;
        }
        return false;
    }

    /**
     * 蓝牙开关是否开启
     * @return
     */
    public static boolean isBluetoothEnable(){
        // getDefaultAdapter returns null on hardware without Bluetooth, which is reported as
        // disabled.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(null != mBluetoothAdapter){
            if(!mBluetoothAdapter.isEnabled()){
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * GPS开关是否开启
     * @param context
     * @return
     */
    public static boolean isGpsEnable(Context context){
        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // Location counts as on if either the GPS or the network provider is enabled. Only both
        // off gives false.
        boolean gpsEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ;
        boolean netWorkEnable = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if(!gpsEnable && !netWorkEnable){
            return false;
        }
        return true;
    }

    /**
     * 判断活跃网络是否是Wifi
     * @param context
     * @return
     */
    public static boolean  availableNetworkIsWifi(Context context){
        // Compares against the type name from getNetworkType. The empty string returned when there
        // is no available network gives false.
        return TextUtils.equals("WIFI", getNetworkType(context));
    }

    /**
     * 获取当前网络种类
     * @param context
     * @return
     */
    public static String getNetworkType(Context context){
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Only an active network that is also available yields its type name, for example "WIFI"
        // or "MOBILE".
        if (networkInfo != null && networkInfo.isAvailable()) {
            return networkInfo.getTypeName();
        }
        return "";
    }

    public static String getWifiMac(Context context){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if(wifiInfo != null){
            // Returns the BSSID of the access point the device is connected to, not the device's
            // own address.
            return wifiInfo.getBSSID();
        }
        return "";
    }

    /**
     * 设置点击和高亮等
     *  @param context
     * @param type
     */
    public static void handleErrorHelpText(final boolean isBlood, final Context context, final int type, final boolean isAddDevice, FontTextView helpText, ClickableSpan listener){
        // Finds the help-center label inside the message text and makes that range bold and
        // clickable. A caller-supplied span replaces the default click action.
        String str = context.getString(R.string.me_94);
        // Language-specific overrides replace the label text that is searched for.
        if(("").equals(SharedPreferenceUtils.getCurrentLanguage(context))) {
            str = "Служба поддержки";
        } else if(("").equals(SharedPreferenceUtils.getCurrentLanguage(context))) {
            str = "Centrul de ajutor";
        }
        int len = str.length();

        String txt = isAddDevice ? context.getString(R.string.adddevice_52) : context.getString(R.string.adddevice_56);
        String lowerStr = txt.toLowerCase(); // 将字符串str转换为小写
        String lowercast = str.toLowerCase(); // 将要搜索的字符串转换为小写
        // Both strings are lowercased, so the search ignores case.
        int startPosition = lowerStr.indexOf(lowercast);
        // If the label is not found, a fixed range of 4 characters starting at index 12 is used.
        // txt must then have at least 16 characters, or setSpan throws.
        if(startPosition == -1){
            startPosition = 12;
            len = 4;
        }
        SpannableString spannableString = new SpannableString(txt);
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        // EXCLUSIVE_INCLUSIVE means text inserted right after the range would also take the span.
        spannableString.setSpan(boldSpan, startPosition, startPosition + len,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if(null != listener){
            ClickableSpan clickableSpan = listener;
            spannableString.setSpan(clickableSpan, startPosition, startPosition + len,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }else{
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Default click: WIFI opens the configuration-failed web flow and GPS opens
                    // the scan-timeout help. Any other type, including BLE, does nothing.
                    if(type == WIFI){
                        WebViewUtils.handlerConfigS3LiteFailed(isBlood,context, 11);
                    }else if(type  == GPS){
                        WebViewUtils.handlerScanDeviceTimeOut(context);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // 设置链接文字颜色
                    ds.setColor(Color.parseColor(""));
                    ds.setUnderlineText(true); // 显示超链接的下划线
                }
            };
            spannableString.setSpan(clickableSpan, startPosition, startPosition + len,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        //将此属性赋给TextView
        helpText.setText(spannableString);
        //设置可点击文字的背景颜色
        helpText.setHighlightColor(context.getResources().getColor(R.color.transparent_color));
        //设置文字可被点击
        helpText.setMovementMethod(LinkMovementMethod.getInstance());

    }


    /**
     * 系统是否支持的Ble
     * @param mContext
     * @return
     */
    public static boolean isBle(Context mContext) {
        // 判断系统是否支持BLE功能
        if (mContext.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            return true;
        } else{
            return false;
        }
    }

    /**
     * The image is set only when the URL is non-empty; otherwise the view keeps whatever it showed
     * before.
     */
    public static void initTransmitImage(DeviceDetail deviceDetail, SimpleDraweeView imageView){
        if(!TextUtils.isEmpty(deviceDetail.getFrontViewUrl())) {
            imageView.setImageURI(Uri.parse(deviceDetail.getFrontViewUrl()));
        }
    }

    public static void changeButtonText(boolean isNotForce, Button button, Resources res){
        // isNotForce true shows adddevice_75, otherwise adddevice_42.
        if(isNotForce){
            button.setText(res.getString(R.string.adddevice_75));
        }else{
            button.setText(res.getString(R.string.adddevice_42));
        }
    }

    public static void initFindDeviceNameAndImage(DeviceDetail deviceDetail, FontTextView editText, SimpleDraweeView imageView){
        //设置名称
        editText .setText(deviceDetail.getDisplayName());

        if(!TextUtils.isEmpty(deviceDetail.getFrontViewUrl())) {
            imageView.setImageURI(Uri.parse(deviceDetail.getFrontViewUrl()));
        }
    }

    /**
     * 判断蓝牙和GPS是否开启
     * @param bluetoothAdapter
     * @param context
     */
    public static boolean isValid(BluetoothAdapter bluetoothAdapter, Context context, DialogFactory dialogFactory){
        // No adapter means no Bluetooth, so the check fails without showing any prompt.
        if(bluetoothAdapter == null){
            return false;
        }
        // Bluetooth is checked first, and location only once Bluetooth is on, so one call shows at
        // most one prompt.
        if(bluetoothAdapter.isEnabled()){
            // Android 6.0及以上需检查定位开关
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The location switch is checked only on API 23 and later; older versions pass
                // once Bluetooth is on.
                if(!isGpsEnable(context)){
                    handlerRedmindDialog(context, dialogFactory, DeviceUtils.GPS, context.getString(R.string.upgrade_15), context.getString(R.string.help_1_8_text_1), R.drawable.remind_location_1, context.getString(R.string.authorize_06));
                    return false;
                }else{
                    return true;
                }
            }else{
                return true;
            }
        }else{
            //蓝牙未开启
            handlerRedmindDialog(context, dialogFactory, DeviceUtils.BLE, context.getString(R.string.upgrade_15), context.getString(R.string.help_1_6_text_1), R.drawable.remind_bluetooth_1, context.getString(R.string.authorize_06));
            return false;
        }
    }

    /**
     * 处理蓝牙或GPS引导提示框弹出
     */
    private static void handlerRedmindDialog(Context context, DialogFactory dialogFactory, final int type, String title, String text, int imageResourceId, String rightButton) {
        //判断dialog是否已经显示，避免重复show
        if(dialogFactory != null && dialogFactory.isShowing()){
            // The prompt is skipped if the caller's dialog is already showing, so it is not
            // stacked twice.
            return;
        }
        // A fresh dialog is built for each prompt shown.
        dialogFactory = new DialogFactory(context);
        //重设text
        dialogFactory.createModelTitelOneImageOneButton(R.layout.dialog_model_title_one_image_one_button,title, text, imageResourceId, rightButton);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                //去往系统手机蓝牙或GPS设置
                handler2Setting(context, type);
                // The settings screen is launched first, then the prompt closes.
                arg0.dismiss();
            }
        });
        // Non-cancelable: back and outside taps do not close it, only the button does.
        dialogFactory.setCancelable(false);
        dialogFactory.show();
    }
    /**
     * 引导用户去系统设置
     */
    private static void handler2Setting(Context context, int type) {
        // Any type outside the three codes does nothing.
        switch (type) {
            case WIFI:
                go2WifiSetting(context);
                break;
            case BLE:
                go2BleSetting(context);
                break;
            case GPS:
                go2LocationSetting(context);
                break;
        }
    }

    private static void go2WifiSetting(Context context) {
        // Only the Wi-Fi path catches a missing settings activity; the Bluetooth and location
        // paths let ActivityNotFoundException propagate.
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位设置
     */
    private static void go2LocationSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
    }

    /**
     * 蓝牙设置
     */
    private static void go2BleSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
