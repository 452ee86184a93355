/*
 * Uploads a head image file to Alibaba Cloud OSS through AliYunUploadFiles and passes the uploaded
 * file's URL to the view. The constructor attaches the view, then init builds the uploader with a
 * fixed target name and the elneriaCallBack listener. asyncUploadPhotoToAliYun starts the upload,
 * and the listener's success method calls the view's aliYunHeadCallBack. The CommonBackInterface
 * methods take no action.
 */
package com.elneria.international.presenter.settings;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elneria.international.internet.ali.AliYunUploadFiles;
import com.elneria.international.internet.ali.ElneriaAliYunUploadCallBack;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.viewmodel.settings.ChromeView;

public class ChromePresenter extends BasePresenter<ChromeView> implements CommonBackInterface {
	private AliYunUploadFiles aliYun;
	
	public ChromePresenter(ChromeView chromeView){
		// Must run before init, which reads the application context from getView().
		attachView(chromeView);
		init();
	}
	
	@Override
	protected void init() {
		// elneriaCallBack is already set here, because field initializers run before the
		// constructor body calls init().
		aliYun = new AliYunUploadFiles(getView().getCommonApplicationContext(),"picoocheadportrait", elneriaCallBack, null);
	}
	
	/**
	 * The result reaches the view through elneriaCallBack, not through onSuccess/onFail below.
	 */
	public void asyncUploadPhotoToAliYun(String filePath) {
		aliYun.asyncUploadHeadToAliYun(filePath);
	}
	
	private ElneriaAliYunUploadCallBack elneriaCallBack = new ElneriaAliYunUploadCallBack() {
		
		@Override
		public void onSuccess(PutObjectRequest request, PutObjectResult result, String type, String url) {
			// The URL from the uploader goes unchanged to the view, and the type argument is
			// ignored.
			getView().aliYunHeadCallBack(url);
		}
		
		@Override
		public void onFailured(PutObjectRequest request, ClientException clientExcepion,
				ServiceException serviceException, String type) {
		}
	};

	/**
	 * Upload results arrive through elneriaCallBack, so this callback and onFail have empty
	 * bodies.
	 */
	@Override
	public void onSuccess(ResponseEntity responseEntity) {
		
	}

	@Override
	public void onFail(ResponseEntity responseEntity) {
		
	}

}
