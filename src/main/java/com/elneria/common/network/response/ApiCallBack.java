/*
 * Base observer for API calls that drives the loading UI and funnels every outcome into onSuccess
 * or onError(int, String). onStart shows a dialog or a loading view according to loadingType and
 * showLoading, and onNext and onException hide it again when dismissLoading is set. A result with
 * code 200 or 0 goes to onSuccess. Stream failures are mapped by exception type to one of the
 * error codes, recorded in DEFAULT_STATE, reported through onError, and shown as an error layout
 * when loadingType is LOADING_VIEW and showErrorLayout is set.
 */
package com.elneria.common.network.response;

import com.google.gson.JsonParseException;
import com.orhanobut.logger.Logger;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.base.BaseModel;
import com.elneria.common.base.IBaseView;
import com.elneria.common.network.constants.LoadType;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.List;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 请求的回调封装类，统一处理加载框和错误
 */
public abstract class ApiCallBack<T> extends DisposableObserver<BaseModel<T>> {
    /**
     * Local error codes passed to onError(int, String); they are separate from server codes, which
     * reach the view through onErrorCode.
     */
    public static final int PARSE_ERROR = 1001;//数据解析错误
    public static final int BAD_NETWORK = 1002;//网络出现问题
    public static final int CONNECT_ERROR = 1003;//网络连接错误
    public static final int CONNECT_TIMEOUT = 1004;//网络连接超时
    public static final int NOT_TRUE_OVER = 1005;//数据请求失败
    public static final int MANUAL_INTERRUPT = 1006;//手动中断
    public static final int COMPOSITE_ERROR =1007;//compositeerror
    public static final int NETWORK_ERROR = 100000;

    /**
     * 最近一次的错误码，初始为 0
     */
    public int DEFAULT_STATE = 0;

    /**
     * Text for the loading dialog unless a constructor supplies its own.
     */
    protected String loadingTips = "正在加载";
    /**
     * Set only by the constructor that takes a Type.
     */
    protected Type type;
    protected IBaseView view;
    /**
     * Compared to LoadType constants; with the no-argument constructor it stays 0, which matches
     * none of them, so no loading UI is shown.
     */
    protected int loadingType;
    /**
     * When false, the loading UI stays visible after success or error, and hiding it is left to
     * the caller.
     */
    protected boolean dismissLoading;
    /**
     * Consulted only when loadingType is LOADING_VIEW.
     */
    protected boolean showErrorLayout;
    /**
     * Gates showing in onStart but not hiding; only the five-flag constructor can set it to false.
     */
    protected boolean showLoading;

    /**
     * 构造
     */
    public ApiCallBack() {

    }

    /**
     * 构造
     *
     * @param view 当前加载的view
     */
    public ApiCallBack(IBaseView view) {
        // Defaults: dialog loading that is shown and hidden automatically, with error layouts
        // enabled.
        this.view = view;
        this.loadingType = LoadType.LOADING_DIALOG;
        this.dismissLoading = true;
        this.showErrorLayout = true;
        this.showLoading = true;
    }

    /**
     * 构造
     *
     * @param view            当前加载的view
     * @param loadingType     加载窗样式
     * @param dismissLoading  是否隐藏加载窗
     */
    public ApiCallBack(IBaseView view, int loadingType, boolean dismissLoading) {
        this.view = view;
        this.loadingType = loadingType;
        this.dismissLoading = dismissLoading;
        this.showErrorLayout = true;
        this.showLoading = true;
    }

    /**
     * 构造
     *
     * @param view            当前加载的view
     * @param loadingType     加载窗样式
     * @param dismissLoading  是否隐藏加载窗
     * @param showErrorLayout 错误时,是否显示错误提示窗
     */
    public ApiCallBack(IBaseView view, int loadingType,  boolean dismissLoading, boolean showErrorLayout) {
        this.view = view;
        this.loadingType = loadingType;
        this.dismissLoading = dismissLoading;
        this.showErrorLayout = showErrorLayout;
        this.showLoading = true;
    }

    /**
     * The only constructor that leaves showLoading up to the caller.
     */
    public ApiCallBack(IBaseView view, int loadingType, boolean showLoading, boolean dismissLoading, boolean showErrorLayout) {
        this.view = view;
        this.loadingType = loadingType;
        this.showLoading = showLoading;
        this.dismissLoading = dismissLoading;
        this.showErrorLayout = showErrorLayout;
    }


    /**
     * 构造
     *
     * @param view 当前加载的view
     * @param loadingType 加载窗样式
     * @param type        返回的类型
     * @param dismissLoading
     * @param showErrorLayout
     * @param loadingTips
     */
    public ApiCallBack(IBaseView view, int loadingType, Type type, boolean dismissLoading, boolean showErrorLayout, String loadingTips) {
        this.view = view;
        this.loadingType = loadingType;
        this.type = type;
        this.dismissLoading = dismissLoading;
        this.showErrorLayout = showErrorLayout;
        this.loadingTips = loadingTips;
        this.showLoading = true;
    }


    public ApiCallBack( IBaseView view, int loadingType, boolean dismissLoading, String loadingTips ) {
        this.view = view;
        this.loadingType = loadingType;
        this.dismissLoading = dismissLoading;
        this.showErrorLayout = true;
        this.showLoading = true;
        this.loadingTips = loadingTips;
    }

    /**
     * Called only for result codes 200 or 0; an exception thrown here is caught in onNext and
     * becomes onError with NOT_TRUE_OVER.
     */
    public abstract void onSuccess(BaseModel<T> model);

    /**
     * Receives the local error codes above with a user-facing message; a CompositeException
     * triggers one call per inner exception.
     */
    public abstract void onError(int code, String msg);

    /**
     * 请求开始做的一些操作
     */
    @Override
    protected void onStart() {
        // Without a view nothing is shown; LOADING_REFRESH and LOADING_SILENT also show nothing
        // here.
        if (view != null) {
            if (loadingType == LoadType.LOADING_DIALOG && showLoading) {
                view.showLoadingDialog(loadingTips);
            } else if (loadingType == LoadType.LOADING_VIEW && showLoading ) {
                view.showLoading();
            }
        }
    }

    @Override
    public void onNext(BaseModel<T> result) {
        try {

            // The loading UI is hidden before the result is dispatched, so the callbacks see it
            // already dismissed.
            if (this.view != null) {
                if (loadingType == LoadType.LOADING_DIALOG && dismissLoading) {
                    view.hideLoadingDialog();
                } else if (loadingType == LoadType.LOADING_VIEW && dismissLoading ) {
                    view.hideLoading();
                }
            }
            // Both 200 and 0 count as success. Any other server code goes to view.onErrorCode, not
            // onError. With a null view, onError gets NOT_TRUE_OVER instead.
            if (result.getCode() == 200 || result.getCode() == 0) {
                onSuccess(result);
                Logger.t("remote").json(GsonUtils.BeanToJson(result));
            } else {
                if (view != null) {
                    view.onErrorCode(result);
                } else {
                    onError(NOT_TRUE_OVER, "数据请求失败");
                }
            }
        } catch (Exception e) {
            // Exceptions from onSuccess or onErrorCode are routed through onException, which hides
            // the loading UI again and calls onError.
            e.printStackTrace();
            onException(NOT_TRUE_OVER, e.toString());
        }
    }


    @Override
    public void onError(Throwable e) {
        // The checks run in order and the first matching type decides the code;
        // InterruptedIOException also covers SocketTimeoutException.
        if (e instanceof HttpException) {     //   HTTP错误
            onException(BAD_NETWORK,"数据加载失败");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {   //   连接错误
            onException(CONNECT_ERROR,"网络连接失败");
        } else if (e instanceof InterruptedIOException) {   //  连接超时
            onException(CONNECT_TIMEOUT,"数据加载失败");
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            //  解析错误
            onException(PARSE_ERROR,"数据加载失败");
            e.printStackTrace();
        }else if (e instanceof CompositeException){//合成异常
            // Each inner exception is reported separately with COMPOSITE_ERROR and its own
            // message, so onError may run several times for one failure; an empty list reports
            // nothing.
            CompositeException compositeE = (CompositeException)e;
            List<Throwable> throwables = compositeE.getExceptions();
            if (throwables!=null&&throwables.size()>0){
                for (int i =0;i < throwables.size();i++){
                    onException(COMPOSITE_ERROR, throwables.get(i).getMessage());
                }
            }
        } else {
            if(e != null){
                // Matched on message text: an error whose text contains null ObservableSource is
                // treated as a manual interruption.
                if (e.toString().contains("null ObservableSource")){
                    onException(MANUAL_INTERRUPT, "数据加载失败");
                }else {
                    onException(NOT_TRUE_OVER, e.toString());
                }
            }else{
                // A null throwable still produces a NOT_TRUE_OVER report.
                onException(NOT_TRUE_OVER, "未知错误");
            }
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * Shared failure path. It records the code in DEFAULT_STATE and hides the loading UI under the
     * same rules as onNext. It then reports through onError and, for LOADING_VIEW with
     * showErrorLayout, shows an error layout.
     */
    private void onException(int code, String msg) {
        DEFAULT_STATE = code;

            // 数据请求失败
            if (this.view != null) {
                if (loadingType == LoadType.LOADING_DIALOG && dismissLoading) {
                    view.hideLoadingDialog();
                } else if (loadingType == LoadType.LOADING_VIEW && dismissLoading) {
                    view.hideLoading();
                }
            }
            switch (code) {
                //数据解析错误
                case PARSE_ERROR:
                    // onError gets a fixed text here; the incoming message goes only to the data
                    // error view.
                    onError(code, "数据解析失败");
                    if (loadingType == LoadType.LOADING_VIEW && showErrorLayout)
                        view.showDataErrorView(msg);
                    break;
                //网络连接错误
                case BAD_NETWORK:
                    onError(code, "网络出现问题");
                    if (loadingType == LoadType.LOADING_VIEW && showErrorLayout)
                        view.showDataErrorView(msg);
                    break;
                //网络连接错误
                case CONNECT_ERROR:
                    // The only case that shows the network error view instead of the data error
                    // view.
                    onError(code, "网络连接错误");
                    if (loadingType == LoadType.LOADING_VIEW && showErrorLayout)
                        view.showNetErrorView();
                    break;
                //网络连接超时
                case CONNECT_TIMEOUT:
                    onError(code, "网络连接超时");
                    if (loadingType == LoadType.LOADING_VIEW && showErrorLayout)
                        view.showDataErrorView(msg);
                    break;
                //数据请求失败
                case NOT_TRUE_OVER:
                    // The incoming message, such as an exception's text, goes straight to onError,
                    // while the layout shows a fixed text.
                    onError(code, msg);
                    if (loadingType == LoadType.LOADING_VIEW && showErrorLayout)
                        view.showDataErrorView("数据加载失败~");
                    break;
                case MANUAL_INTERRUPT:
                    onError(code, "数据加载失败");
                    if (loadingType == LoadType.LOADING_VIEW && showErrorLayout)
                        view.showDataErrorView(msg);
                    break;
                // Shows no error layout, whatever showErrorLayout says.
                case COMPOSITE_ERROR:
                    onError(code, msg);
                    break;
                // Codes other than the seven constants are recorded in DEFAULT_STATE but reported
                // nowhere.
                default:
                    break;
            }
    }
}
