/*
 * Shows a QR code that the server issues for one blood pressure device. It reads the device MAC
 * and a button type from the intent and sends both as a GET_QRCODE request through the picture
 * thread pool. The background callback takes the "url" field of the response and encodes it into a
 * square bitmap. The UI callback then places that bitmap in the ImageView. The back button only
 * closes the screen.
 */
package com.elneria.international.activity.device;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.zbar.QRCodeUtil;

import org.json.JSONException;

/**
 * 通知新增设备角色
 *
 */
public class BloodPressureUpdateRole extends ElneriaActivity implements View.OnClickListener{
	
	/**
	 * 标题-后退
	 */
	private FontTextView mBackImageView;
	/**
	 * 标题文字
	 */
	private FontTextView mTitleTextView;
	private ElneriaApplication app;
	private ImageView code;
	private String pressureMac;
	/**
	 * Defaults to 0 when the intent has no "btnType" extra, and is sent unchanged as the "btn"
	 * request parameter.
	 */
	private int btnType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_bloodpressure_updaterole);
		if(getIntent() != null){
			btnType = getIntent().getIntExtra("btnType", 0);
		}
		initData();
		setTitle();
		initView();
		initEvent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left://后退
				finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 初始化基本数据
	 */
	private void initData() {
		app = (ElneriaApplication) getApplication();
		// Stays null when the "pressureMac" extra is absent, and is sent as the "mac" parameter
		// anyway.
		pressureMac = getIntent().getStringExtra("pressureMac");
	}
	
	/**
	 * 设置标题
	 */
	private void setTitle() {
		mTitleTextView =  (FontTextView) findViewById(R.id.title_middle_up);
		mTitleTextView.setText(R.string.setbutton_invitebinde_1);
		mBackImageView = (FontTextView) findViewById(R.id.title_left);
		mBackImageView.setBackgroundResource(R.drawable.icon_back_black_selector);
	}
	
	private void initView() {
		code = (ImageView) findViewById(R.id.code);
	}
	
	private void initEvent() {
		mBackImageView.setOnClickListener(this);
		// The request fires once from onCreate, after initView, so the code ImageView exists
		// before duUi can write to it.
		getQRCode(this, pressureMac);
	}
	
	private void getQRCode(final Activity act, String MAC) {
		RequestEntity entity = new RequestEntity(HttpUtils.GET_QRCODE);
		entity.addParam("mac", MAC);
		entity.addParam("btn", btnType);
		entity.setHttpType("getBlood");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(act, entity, true, new HttpCallable<Bitmap>() {

            @Override
            public Bitmap backResponse(ResponseEntity resp) {
                // url stays empty when the response is null, has no "url" key, holds JSON null
                // there, or throws JSONException; each of these returns null and leaves the image
                // blank.
                String url = "";
                try {
                    if (resp.getResp() != null && resp.getResp().has("url") && !resp.getResp().isNull("url")) {
                        url = resp.getResp().getString("url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(url)) {
                    Bitmap mBitmap = null;
                    // Width and height both come from 200 dp, so the generated code is square.
                    mBitmap = QRCodeUtil.createQRCodeBitmap(url, ModUtils.dip2px(BloodPressureUpdateRole.this, 200),
                            ModUtils.dip2px(BloodPressureUpdateRole.this, 200));
                    return mBitmap;
                }
                return null;
            }

            @Override
            public void onError(ElneriaError e) {
                // Errors cause no visible change; the ImageView keeps whatever it showed before.
                e.getException();
            }

            @Override
            public void duUi(Bitmap result) {
                // A null bitmap from backResponse leaves the ImageView untouched.
                if (result != null) {
                    code.setImageBitmap(result);
                }
            }
        });
	}
	
}
