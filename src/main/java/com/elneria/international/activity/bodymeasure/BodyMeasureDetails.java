/*
 * Shows one body girth measurement record in a local HTML page inside a JsBridge WebView, and lets
 * the user share, edit or delete that record. onCreate reads the BodyMeasureEntity from the
 * launching intent. It then sets up the title bar, configures the WebView and the handlers the
 * page can call, and builds a BodyGirthDetailsActModel. From that model it builds three JSON
 * payloads for the page: per-girth changes, body type and the result card. It also fills the share
 * header and footer. The page reports its content height through "girthHeight", and sharing waits
 * for that height. When elneriaShareThread posts message 1 with an image path, the handler opens
 * the image share screen. Edit and delete requests start in the page, and their outcomes go back
 * to the caller as activity result codes.
 */
package com.elneria.international.activity.bodymeasure;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.elneria.browserlibrary.ElneriaJSinterface;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyGirthDetailsActModel;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.share.ShareAcivity;
import com.elneria.international.activity.share.ShareToImageAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.presenter.bodymeasure.BodyMeasureDetailsPresenter;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.photo.elneriaShareThread;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.viewmodel.bodymeasure.BodyMeasureDetailsView;
import com.elneria.international.widget.common.FontTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BodyMeasureDetails extends BaseActivity<BodyMeasureDetailsView, BodyMeasureDetailsPresenter> implements BodyMeasureDetailsView, View.OnClickListener {

    private FontTextView titleLeft, titleRight;
    /**
     * Payload for the page's "infoChange" handler: a "change" array of six girth entries in the
     * order waist, rump, chest, arm, thigh, leg, plus "sex" and "unit".
     */
    private JSONObject dataChangeInfo;
    /**
     * Payload for the page's "bodyType" handler: a body type label, the waist-hip ratio as text
     * and a tag bucket from 0 to 3.
     */
    private JSONObject bodyTypeJson;
    /**
     * Payload for the page's "result" handler: the two ratio thresholds, a percent, a status code
     * and an optional message.
     */
    private JSONObject resultJson;
    private BodyMeasureEntity measureEntity;
    private BridgeWebView webView;
    private RelativeLayout share_top, share_bottom;
    /**
     * Built once in initData from the current role, today's body data and the entity; every JSON
     * builder reads its comparisons and ratio values.
     */
    private BodyGirthDetailsActModel model;
    private ElneriaApplication app;
    /**
     * Content height reported by the page through "girthHeight"; it stays 0 until that callback
     * arrives, and onClick refuses to share while it is 0.
     */
    private int webViewHeight;

    /**
     * Created on the main thread, so share results posted from elneriaShareThread are handled on
     * the UI thread and may touch views.
     */
    private final Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 carries the saved image path in msg.obj; other message codes are ignored.
            if (msg.what == 1) {
                String imagePath = (String) msg.obj;
                Intent shareIntent = new Intent(BodyMeasureDetails.this, ShareToImageAct.class);
                shareIntent.putExtra("shareType", "weightDetailsActShare");
                shareIntent.putExtra("shareParentType", "dynamic");
                shareIntent.putExtra(ShareAcivity.FROM_WHERE, 7);
                shareIntent.putExtra("path", imagePath);
                app.getRole_id();
                app.getMainRole().getRole_id();
                shareIntent.putExtra("content", "");
                shareIntent.putExtra("color", 1);
                shareIntent.putExtra(ShareToImageAct.SHARECATEGORY, 0);
                // DateUtils.isToday treats the value as epoch milliseconds and compares it with
                // the current local day.
                shareIntent.putExtra(ShareToImageAct.ISTODAY, DateUtils.isToday(measureEntity.getTime()));
                // Closes the loading indicator that onClick handed to the share thread, before the
                // share screen opens.
                dissMissDialogLoading();
                BodyMeasureDetails.this.startActivity(shareIntent);
                BodyMeasureDetails.this.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                // Turns the back button visible and makes the share button clickable again after
                // the capture.
                titleLeft.setVisibility(View.VISIBLE);
                titleRight.setClickable(true);
                //是从上一页面传递过来的话，则不显示分享按钮
                if (getIntent().getIntExtra("key", 0) != 2 && getIntent().getIntExtra("key", 0) != 1) {
                    titleRight.setVisibility(View.VISIBLE);
                }
            }
        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enableSlowWholeDocumentDraw must run before any WebView is created, so it comes before
        // setContentView. It lets the WebView draw its whole document, not just the visible part,
        // which a full-length capture needs.
        if (Build.VERSION.SDK_INT > 19) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.win_body_measure_details);
        switchLanguage(SharedPreferenceUtils.getCurrentLanguage(this));

        // measureEntity stays null when the extra is absent; initTitle and initShare check for
        // that before reading the time.
        if (null != getIntent()) {
            measureEntity = (BodyMeasureEntity) getIntent().getSerializableExtra("bodyMeasureEntity");
        }
        app = AppUtil.getApp(this);
        // The order matters: initData uses the WebView set up by initView and the app fetched
        // above, and initShare also reads the app's current role.
        initTitle();
        initView();
        initData();
        initShare();
    }

    @Override
    protected BodyMeasureDetailsPresenter createPresenter() {
        return new BodyMeasureDetailsPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the screen comes back to the foreground, the page is asked to show its bottom
        // buttons; nothing is sent if the WebView is not set up.
        hideOrShowBottomButton(true);
    }

    private void initTitle() {

        titleLeft = findViewById(R.id.title_left);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleLeft.setOnClickListener(this);


        ((FontTextView) findViewById(R.id.title_middle_up)).setText(R.string.me_124);

        FontTextView titleMiddleDown = findViewById(R.id.title_middle_down);
        if (null != measureEntity) {
            titleMiddleDown.setVisibility(View.VISIBLE);
            // The subtitle shows the record's timestamp in the R.string.V_date format.
            titleMiddleDown.setText(DateFormatUtils.changeTimeStampToFormatTime(this.measureEntity.getTime(), getResources().getString(R.string.V_date)));
        }

        titleRight = findViewById(R.id.title_right);
        titleRight.setBackgroundResource(R.drawable.icon_share_black_selector);
        titleRight.setOnClickListener(this);

        findViewById(R.id.title_bottom_line).setVisibility(View.VISIBLE);


    }

    /**
     * Configures the WebView for the local girth page and registers the two handlers the page can
     * call.
     */
    private void initView() {

        webView = (BridgeWebView) findViewById(R.id.detail_webview);
        WebSettings mSettings = webView.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮  
        mSettings.setDisplayZoomControls(false);
        mSettings.setSupportZoom(true); // 支持缩放 
        mSettings.setBlockNetworkImage(false);
        // A wide viewport combined with overview mode scales the page to the screen width.
        mSettings.setUseWideViewPort(true);// 关键点 
        mSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小 
        mSettings.setBuiltInZoomControls(true);
        mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mSettings.setDomStorageEnabled(true);
        mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        getApplicationContext().getCacheDir()
                .getAbsolutePath();
        mSettings.setAllowFileAccess(true);
        // h5接口注册 jason字符串格式
        webView.setDefaultHandler(new DefaultHandler());
        // Exposes an ElneriaJSinterface to page scripts under the global name "mobileApp",
        // separate from the JsBridge handlers below.
        webView.addJavascriptInterface(new ElneriaJSinterface(new Handler()), "mobileApp");
        // The three-argument and two-argument openFileChooser variants forward to the one-argument
        // variant, which ignores the request.
        webView.setWebChromeClient(new WebChromeClient() {

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            }
        });
        // "deleteMeasure" only opens the confirm popup; the bridge callback echoes the data at
        // once, before the user has chosen.
        webView.registerHandler("deleteMeasure", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                deleteBodyMeasure();
                function.onCallBack(data);
            }
        });
        // "editMeasure" opens BodyMeasureAdd for the same entity with request code 22;
        // onActivityResult handles what it returns.
        webView.registerHandler("editMeasure", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent i = new Intent();
                i.setClass(BodyMeasureDetails.this, BodyMeasureAdd.class);
                i.putExtra("bodyMeasureEntity", measureEntity);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(i, 22);
                function.onCallBack(data);
            }
        });
    }

    /**
     * Loads the local page, builds the payloads, then pushes them through bridge calls. JsBridge
     * holds messages sent before the page finishes loading and delivers them once it has loaded,
     * so sending right after loadUrl is acceptable.
     */
    private void initData() {
        model = new BodyGirthDetailsActModel(this, app.getCurrentRole(), app.getTodayBody(), measureEntity);
        webView.loadUrl("file:///android_asset/girthinfo.html");
        // The three builders must run before the calls below, because those calls read
        // dataChangeInfo, bodyTypeJson and resultJson.
        initChangeInfoData();
        initBodyTypeData();
        initBodyResult();
        webView.callHandler("getLanguage", SharedPreferenceUtils.getCurrentLanguage(this), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
        webView.callHandler("infoChange", dataChangeInfo.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
        webView.callHandler("bodyType", bodyTypeJson.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
        webView.callHandler("result", resultJson.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
        // Asks the page for its content height; the reply is JSON such as {"height":1800}, which
        // sets webViewHeight to 1800.
        webView.callHandler("girthHeight", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                JSONObject obj;
                try {
                    obj = new JSONObject(data);
                    webViewHeight = obj.getInt("height");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds one entry per girth. A zero measurement gives only hasnum 2. A nonzero one gives
     * hasnum 1 and the formatted value, then a status that depends on the model's compare value. A
     * positive value uses the model's icon flag and the formatted difference. A value of -1 gives
     * status 5 and changeNum 0. Anything else gives status 6 and a zero in the current unit. The
     * model indices are waist 4, rump 1, chest 2, arm 5, thigh 3, leg 6.
     */
    private void initChangeInfoData() {
        JSONArray changes = new JSONArray();
        JSONObject obj1 = new JSONObject();
        JSONObject obj2 = new JSONObject();
        JSONObject obj3 = new JSONObject();
        JSONObject obj4 = new JSONObject();
        JSONObject obj5 = new JSONObject();
        JSONObject obj6 = new JSONObject();
        dataChangeInfo = new JSONObject();
        try {
            // Example: a waist of 70 with compare value 2 gives hasnum 1, nowNum 70 formatted for
            // the unit, the model's flag as status, and changeNum 2 formatted likewise.
            if (measureEntity.getWaist_measure() != 0) {
                obj1.put("hasnum", 1);
                obj1.put("nowNum", NumUtils.changeLengthUnitStrForH5(this, measureEntity.getWaist_measure()));
                if (model.getGirthCompareValue(4) > 0) {
                    obj1.put("status", model.getGirthCompareIconFlag(4));
                    obj1.put("changeNum", NumUtils.changeLengthUnitStrForH5(this, model.getGirthCompareValue(4)));
                } else if (model.getGirthCompareValue(4) == -1) {
                    obj1.put("status", 5);
                    obj1.put("changeNum", 0);
                } else {
                    obj1.put("status", 6);
                    // In centimetres the zero change reads "0.0"; in any other unit it is a zero
                    // followed by an HTML-escaped inch mark, so the page can render it directly.
                    obj1.put("changeNum", (SharedPreferenceUtils.getLengthUnitTwo(this).equals(NumUtils.UNIT_CM)) ? "0.0" : "0&#34;");
                }
            } else {
                obj1.put("hasnum", 2);
            }
            // Entries are appended in a fixed order even when empty, so the page can match them by
            // position.
            changes.put(obj1);
            if (measureEntity.getRump_measure() != 0) {
                obj2.put("hasnum", 1);
                obj2.put("nowNum", NumUtils.changeLengthUnitStrForH5(this, measureEntity.getRump_measure()));
                if (model.getGirthCompareValue(1) > 0) {
                    obj2.put("status", model.getGirthCompareIconFlag(1));
                    obj2.put("changeNum", NumUtils.changeLengthUnitStrForH5(this, model.getGirthCompareValue(1)));
                } else if (model.getGirthCompareValue(1) == -1) {
                    obj2.put("status", 5);
                    obj2.put("changeNum", 0);
                } else {
                    obj2.put("status", 6);
                    obj2.put("changeNum", (SharedPreferenceUtils.getLengthUnitTwo(this).equals(NumUtils.UNIT_CM) ? "0.0" : "0&#34;"));
                }
            } else {
                obj2.put("hasnum", 2);
            }
            changes.put(obj2);
            if (measureEntity.getChest_measure() != 0) {
                obj3.put("hasnum", 1);
                obj3.put("nowNum", NumUtils.changeLengthUnitStrForH5(this, measureEntity.getChest_measure()));
                if (model.getGirthCompareValue(2) > 0) {
                    obj3.put("status", model.getGirthCompareIconFlag(2));
                    obj3.put("changeNum", NumUtils.changeLengthUnitStrForH5(this, model.getGirthCompareValue(2)));
                } else if (model.getGirthCompareValue(2) == -1) {
                    obj3.put("status", 5);
                    obj3.put("changeNum", 0);
                } else {
                    obj3.put("status", 6);
                    obj3.put("changeNum", (SharedPreferenceUtils.getLengthUnitTwo(this).equals(NumUtils.UNIT_CM) ? "0.0" : "0&#34;"));
                }
            } else {
                obj3.put("hasnum", 2);
            }
            changes.put(obj3);
            if (measureEntity.getArm_measure() != 0) {
                obj4.put("hasnum", 1);
                obj4.put("nowNum", NumUtils.changeLengthUnitStrForH5(this, measureEntity.getArm_measure()));
                if (model.getGirthCompareValue(5) > 0) {
                    obj4.put("status", model.getGirthCompareIconFlag(5));
                    obj4.put("changeNum", NumUtils.changeLengthUnitStrForH5(this, model.getGirthCompareValue(5)));
                } else if (model.getGirthCompareValue(5) == -1) {
                    obj4.put("status", 5);
                    obj4.put("changeNum", 0);
                } else {
                    obj4.put("status", 6);
                    obj4.put("changeNum", (SharedPreferenceUtils.getLengthUnitTwo(this).equals(NumUtils.UNIT_CM) ? "0.0" : "0&#34;"));
                }
            } else {
                obj4.put("hasnum", 2);
            }
            changes.put(obj4);
            if (measureEntity.getThigh_measure() != 0) {
                obj5.put("hasnum", 1);
                obj5.put("nowNum", NumUtils.changeLengthUnitStrForH5(this, measureEntity.getThigh_measure()));
                if (model.getGirthCompareValue(3) > 0) {
                    obj5.put("status", model.getGirthCompareIconFlag(3));
                    obj5.put("changeNum", NumUtils.changeLengthUnitStrForH5(this, model.getGirthCompareValue(3)));
                } else if (model.getGirthCompareValue(3) == -1) {
                    obj5.put("status", 5);
                    obj5.put("changeNum", 0);
                } else {
                    obj5.put("status", 6);
                    obj5.put("changeNum", (SharedPreferenceUtils.getLengthUnitTwo(this).equals(NumUtils.UNIT_CM) ? "0.0" : "0&#34;"));
                }
            } else {
                obj5.put("hasnum", 2);
            }
            changes.put(obj5);
            if (measureEntity.getLeg_measure() != 0) {
                obj6.put("hasnum", 1);
                obj6.put("nowNum", NumUtils.changeLengthUnitStrForH5(this, measureEntity.getLeg_measure()));
                if (model.getGirthCompareValue(6) > 0) {
                    obj6.put("status", model.getGirthCompareIconFlag(6));
                    obj6.put("changeNum", NumUtils.changeLengthUnitStrForH5(this, model.getGirthCompareValue(6)));
                } else if (model.getGirthCompareValue(6) == -1) {
                    obj6.put("status", 5);
                    obj6.put("changeNum", 0);
                } else {
                    obj6.put("status", 6);
                    obj6.put("changeNum", (SharedPreferenceUtils.getLengthUnitTwo(this).equals(NumUtils.UNIT_CM) ? "0.0" : "0&#34;"));
                }
            } else {
                obj6.put("hasnum", 2);
            }
            changes.put(obj6);
            dataChangeInfo.put("change", changes);
            dataChangeInfo.put("sex", app.getCurrentRole().getSex());
            // The unit sent here is the same setting used above to pick the zero-change text.
            dataChangeInfo.put("unit", SharedPreferenceUtils.getLengthUnitTwo(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null type string becomes "none". A ratio of -1 means no ratio, giving rate "--" and
     * tagType 0. Otherwise the ratio is bucketed against the two thresholds: up to the first gives
     * 1, up to the second gives 2, above gives 3. For example, with thresholds 0.8 and 0.85 a
     * ratio of 0.82 gives tagType 2.
     */
    private void initBodyTypeData() {
        try {
            bodyTypeJson = new JSONObject();
            if (null != model.getGirthTypeString()) {
                bodyTypeJson.put("bodyType", model.getGirthTypeString());
            } else {
                bodyTypeJson.put("bodyType", "none");
            }

            if (model.getWhrValue() == -1) {
                bodyTypeJson.put("rate", "--");
                bodyTypeJson.put("tagType", 0);
            } else {
                bodyTypeJson.put("rate", model.getWhrValue() + "");
                if (model.getWhrValue() <= model.getWhrArray()[0]) {
                    bodyTypeJson.put("tagType", 1);
                } else if (model.getWhrValue() > model.getWhrArray()[0] && model.getWhrValue() <= model.getWhrArray()[1]) {
                    bodyTypeJson.put("tagType", 2);
                } else {
                    bodyTypeJson.put("tagType", 3);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Status is 0 when there is no ratio; otherwise getFaceState maps the model's flag. resultInfo
     * carries the model's waist-hip message only when PhoneUtils.isKoSP is true, and is an empty
     * string otherwise.
     */
    private void initBodyResult() {
        try {
            resultJson = new JSONObject();
            resultJson.put("standard1", model.getWhrArray()[0] + "");
            resultJson.put("standard2", model.getWhrArray()[1] + "");
            resultJson.put("percent", model.getWhrFacePercent() + "");
            if (model.getWhrValue() == -1) {
                resultJson.put("status", 0);
            } else {
                resultJson.put("status", getFaceState());
            }
            resultJson.put("resultInfo", PhoneUtils.isKoSP(this) ? model.getWaistComparHipMessage() : "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Translates the model's face flag into the page's status code: 0→1, 1→3, 2→2, 3→4, 4→7, 5→6.
     * Any other flag keeps the default 1.
     */
    private int getFaceState() {
        int status = 1;
        switch (model.getWhrFaceFlag()) {
            case 0:
                status = 1;
                break;
            case 1:
                status = 3;
                break;
            case 2:
                status = 2;
                break;
            case 3:
                status = 4;
                break;
            case 4:
                status = 7;
                break;
            case 5:
                status = 6;
                break;
        }
        return status;
    }

    /**
     * Fills the share header (avatar, name, measurement date) and footer that the share thread
     * draws together with the page content.
     */
    private void initShare() {
        RoleEntity entity = app.getCurrentRole();
        share_top = (RelativeLayout) findViewById(R.id.share_top);
        share_bottom = (RelativeLayout) findViewById(R.id.share_bottom);
        ModUtils.changeNum(share_bottom);
        SimpleDraweeView shareimg = findViewById(R.id.share_headimg);
        ModUtils.initHeadImage(AppUtil.getApp(this), shareimg,
                entity.getHead_portrait_url(), entity.getSex());
        TextView shareName = (TextView) findViewById(R.id.share_name);
        TextView shareTime = (TextView) findViewById(R.id.share_time);
        TextView shareBtTv = (TextView) findViewById(R.id.share_celiang);
        String name = "";
        // A nonzero remote user id takes the remark name instead of the role's own name; either is
        // then shortened by subStringForName with the limit 18.
        if (entity.getRemote_user_id() != 0) {
            name = entity.getRemark_name();
        } else {
            name = entity.getName();
        }
        shareName.setText(StringUtil.subStringForName(name, 18));
        // The share date uses the R.string.V_date_5 format, which can differ from the title's
        // format.
        if (measureEntity != null) {
            String timeText = DateFormatUtils.changeTimeStampToFormatTime(this.measureEntity.getTime(), getString(R.string.V_date_5));
            shareTime.setText(timeText);
        }

        shareBtTv.setText(getString(R.string.Share_1));

    }


    @Override
    public void onClick(View arg0) {
        // A second click on the same view within 800 ms is dropped.
        if (clickUtil.isFastDoubleClick(800L, arg0.getId())) {
            return;
        }
        switch (arg0.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // 如果高度还是0 那么说明h5没有回调给我们，这时候分享是肯定不对的，所以啥也不干。
                if (webViewHeight > 0) {
                    // The page's height is converted with ModUtils.dip2px before it is handed to
                    // the share thread, along with the WebView, header, footer and loading
                    // indicator. The result comes back through mhandler.
                    new elneriaShareThread(this, mhandler, getElneriaLoading()).share(webView, share_top, share_bottom, ModUtils.dip2px(this, webViewHeight));
                }
                break;
        }

    }//end onClick

    /**
     * Only an edit result matters: request 22 with result 24. Launched with "fromNewTrend", it
     * returns 23 with the edited entity and the caller's TrendPosition, which defaults to -1.
     * Otherwise it forwards the editor's data unchanged with 24. In both cases this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22 && resultCode == 24) {
            if (getIntent() != null && getIntent().getBooleanExtra("fromNewTrend", false)) {
                Intent intent = new Intent();
                intent.putExtra("bodyMeasureEntity", (BodyMeasureEntity) data.getSerializableExtra("bodyMeasureEntity"));
                intent.putExtra("TrendPosition", getIntent().getIntExtra("TrendPosition", -1));
                setResult(23, intent);
                finish();
            } else {
                setResult(24, data);
                finish();
            }

        }

    }

    //删除
    private void deleteBodyMeasure() {

        // Confirmation only hands the entity to the presenter; the screen closes later, in
        // deleteSuccess.
        popupWindowUtil.showDeletePop(getResources().getString(R.string.me_121), getResources().getString(R.string.S_action_delete), getResources().getString(R.string.S_action_cancel), getResources().getColor(R.color.popup_window_button_delete_text_color),
                getResources().getColor(R.color.popup_window_button_top_content_text_color),

                new PopupWindowUtil.SelectListener() {
                    @Override
                    public void confirm() {
                        mPresenter.deleteBodyMeasure(measureEntity);
                    }
                });

    }

    /**
     * Callback after the presenter's delete succeeds. Launched with "fromNewTrend", it returns 17
     * with the caller's TrendPosition (default -1). Otherwise it returns 23 with no data.
     */
    @Override
    public void deleteSuccess() {
        if (getIntent() != null && getIntent().getBooleanExtra("fromNewTrend", false)) {
            Intent intent = new Intent();
            intent.putExtra("TrendPosition", getIntent().getIntExtra("TrendPosition", -1));
            setResult(17, intent);
            finish();
        } else {
            setResult(23);
            finish();
        }
    }

    /**
     * Sends {"show": isShow} to the page's "showBottomBtn" handler; it does nothing until initView
     * has assigned the WebView.
     */
    private void hideOrShowBottomButton(boolean isShow) {
        if (null != webView) {
            JSONObject object = new JSONObject();
            try {
                object.put("show", isShow);
                webView.callHandler("showBottomBtn", object.toString(), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
