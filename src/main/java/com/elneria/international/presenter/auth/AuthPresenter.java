/*
 * Drives an authorization screen. The view's actions trigger AuthDataModel requests, and the
 * results come back as Handler messages. The constructor attaches the view and then builds the
 * data model with the view's application context and this presenter's AuthHandler. handleMessage
 * routes the four what codes to private methods, which hide the loading indicator and pass the
 * fields read from the message Bundle to the view.
 */
package com.elneria.international.presenter.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.datamodel.auth.AuthDataModel;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.viewmodel.auth.AuthView;

import java.lang.ref.WeakReference;

public class AuthPresenter extends BasePresenter<AuthView> {
	private AuthDataModel dataModel;
	/**
	 * Built during field initialization, so it exists before init hands it to AuthDataModel.
	 * Handler's no-argument constructor binds it to the looper of the constructing thread.
	 */
	private AuthHandler handler = new AuthHandler(this);
	/** 授权登陆成功 */
	public final static int REQUEST_AUTHLOGIN_SUCCEED = 1;
	/** 绑定成功获取到Token */
	public final static int REQUEST_BIND_SUCCEED = 2;
	/** 请求出错 */
	public final static int REQUEST_ERROR = 3;
	/** 授权请求失败 */
	public final static int REQUEST_FAILED = 4;
	public AuthPresenter(AuthView view) {
		// attachView must come first, because init reads the application context through
		// getView(). Reversing the order would dereference a null view.
		attachView(view);
		init();
	}

	@Override
	protected void init() {
		dataModel=new AuthDataModel(getView().getCommonApplicationContext(), handler);
	}
	/**
	 * If no view is attached, nothing is sent and no loading indicator is shown. The same holds
	 * for authApproval.
	 */
	public void authLogin(long clientId,String scope,String redirectUri){
		if(getView()!=null) {
			getView().showLoading();
			dataModel.authLogin(clientId, scope, redirectUri);
		}
	}
	public void authApproval(String clientId,String authorize,String scope){
		if(getView()!=null) {
			getView().showLoading();
			dataModel.authApproval(clientId, authorize, scope);
		}
	}
	/**
	 * 请求出错
	 */
	private void requestError(){
		if(getView()!=null){
			getView().dissMissLoading();
			getView().requestError();
		}
	}
	/**
	 * 获取Token成功
	 */
	private void getTokenSucceed(Bundle bundle){
		if(getView()!=null){
			getView().dissMissLoading();
			String access_token=bundle.getString("access_token");
			String refresh_token=bundle.getString("refresh_token");
			String token_type=bundle.getString("token_type");
			// Bundle.getLong yields 0 when expires_in is absent, and the getString calls yield
			// null for missing keys.
			long expires_in=bundle.getLong("expires_in");
			getView().authGetTokenSucceed(access_token,refresh_token,token_type,expires_in);
		}
	}
	/**
	 * 授权登陆成功
	 */
	private void oauthLoginSucceed(Bundle bundle){
		ElneriaLog.i("TAG", "login succeed getView = "+getView());
		if(getView()!=null){
			ElneriaLog.i("TAG", "AAAA ");
			getView().dissMissLoading();

			String clientIconUri=bundle.getString("clientIconUri");
			String clientName=bundle.getString("clientName");
			String scope=bundle.getString("scope");
			String tips=bundle.getString("tips");

			getView().authLoginSucceed(clientIconUri,clientName,tips,scope);

		}
	}
	/**
	 * 授权请求失败
	 */
	private void oauthFailed(Bundle bundle){
		if(getView()!=null){
			getView().dissMissLoading();
			String resultCode=bundle.getString("errorCode");
			String errorMsg=bundle.getString("errorMsg");
			String clientName=bundle.getString("clientName");
			getView().requestFailed(resultCode,errorMsg,clientName);
		}
	}
	/**
	 * Holds the presenter only weakly, so pending messages do not keep a discarded presenter
	 * alive.
	 */
	static class AuthHandler extends Handler{

		WeakReference<AuthPresenter> reference;
		AuthHandler(AuthPresenter presenter) {
			this.reference = new WeakReference<>(presenter);
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the presenter has been collected are dropped.
			if(reference == null || reference.get() == null){
				return;
			}
			ElneriaLog.i("TAG","请求结果");
			Bundle bundle=msg.getData();
			// Only what values 1 to 4 are handled. Any other code is ignored, though it is still
			// logged above.
			switch (msg.what){
				case REQUEST_AUTHLOGIN_SUCCEED:
					reference.get().oauthLoginSucceed(bundle);
					break;
				case REQUEST_BIND_SUCCEED:
					reference.get().getTokenSucceed(bundle);
					break;
				case REQUEST_ERROR:
					reference.get().requestError();
					break;
				case REQUEST_FAILED:
					reference.get().oauthFailed(bundle);
					break;
			}
		}
	}
}
