/*
 * Bridge object exposed to page JavaScript. Each @JavascriptInterface method wraps its argument in
 * an android.os.Message, tags it with one of the integer codes declared here and posts it to the
 * Handler given at construction. WebView calls these methods on its own background thread, so
 * posting them moves the work onto the Handler's Looper thread. No method parses or validates its
 * argument; decoding the String or Boolean in msg.obj and acting on it is left to the handler's
 * switch on msg.what.
 */
package com.elneria.browserlibrary;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

public class ElneriaJSinterface {
    /**
     * Must be non-null; every bridge method calls sendMessage on it and would throw
     * NullPointerException otherwise.
     */
    private Handler handler;
    /**
     * The message codes run from 1 to 43, each value used exactly once, though they are not
     * declared in numeric order. A new code must not reuse any of them, or the handler could not
     * tell the two calls apart.
     */
    public static final int DELETE_ACCOUNT_CANCEL = 1;//取消注销的时候 个人中心页面的账户注销栏目显示
    public static final int DELETE_ACCOUNT_SUCCESS = 2;//注销成功 个人中心页面的个人信息区域展示 并将个人中心页面的账户注销栏目显示
    public static final int SET_BACKGROUND_ALPHA = 3;
    public static final int SHOW_DIALOG = 4;//显示对话框
    public static final int BODYFATLINK = 10;
    public static final int FRIEND_CHANGE_INFO = 5;//关注人页面标题显示
    public static final int FRIEND_SET_RIGHT_BUTTON = 6;//关注人页面设置右上角图标
    public static final int FRIEND_CLOSE_ALL_WEBVIEW = 7;//清除所有页面
    public static final int FRIEND_CLOSE_WEBVIEW = 8;//消除该页面
    public static final int FRIEND_CLOSE_PARENT_WEBVIEW = 9;//关闭上一级页面
    public static final int FRIEND_RELOAD = 13;//修改用户相关信息同时刷新页面
    public static final int RECOMMEND_FRIEND = 11;//进入添加好友界面
    public static final int OPEN_WEBVIEW = 20;//open new webview
    public static final int SETNOREMIND = 12;//不再提示app商店升级提示设置
    public static final int UPLOAD_IMG = 14;//头像选择
    public static final int SHOW_TITLE = 15;//标题显示
    public static final int SAVE_IMG = 16;//保存图片
    public static final int RIGHT_BUTTON = 17;//右上角按钮
    public static final int LEFT_BUTTON = 18;//左上角按钮
    public static final int DELETE_HISTORY = 19;//删除保存的历史页面
    public static final int KEY_BACK = 21;//返回
    public static final int COLLECT = 22;//收藏夹
    public static final int CHANGE_INFO = 23;//修改个人信息返回首页
    public static final int ADD_WAIST = 24;//添加腰围
    public static final int FORBID_LINK = 25;//禁止跳转下一级链接
    public static final int KEY_BOARD_STATUS_FUNCTION = 26;
    public static final int GO_PAY = 27;
    public static final int COPY_CONTENT = 28;
    public static final int GOTO_WEIXIN = 29;
    public static final int GO_TO_HUANXIN_CHAT = 30;
    public static final int NEED_TO_SHOW_RED_POINT = 31;
    public static final int MARKED_ASNEEDTO_REFRESH = 32;
    public static final int GET_TITLE_INFO = 33;
    public static final int CONTROL_TITLE = 34;
    public static final int CONTROL_LEFT = 35;
    public static final int CONTROL_RIGHT = 36;
    public static final int CONTROL_RIGHT_INFO = 37;

    public static final int POPUP = 38;
    public static final int GOTO_EMAIL = 39;//跳转邮箱
    public static final int OPEN_BROWSER = 40;//用外部浏览器打开


    public static final int LOCKSTATUREFRESH = 41;//锁屏或者返回刷新
    public static final int SHOWPICOOCTAOST = 42;//弹出框 评论使用的
    public static final int OFFMESSAGE = 43;//弹出用户信息界面

    /**
     * sendMessage only enqueues, so messages reach the Handler's thread in call order, and each
     * bridge call returns to the script without waiting for the handler.
     */
    public ElneriaJSinterface(Handler mHandler) {
        this.handler = mHandler;
    }

    /**
     * Sends no payload, so msg.obj stays null; the same holds for every bridge method without a
     * parameter.
     */
    @JavascriptInterface
    public void lockStatuRefresh() {
        Message msg = new Message();
        msg.what = LOCKSTATUREFRESH;
        handler.sendMessage(msg);
    }
    @JavascriptInterface
    public void gotoOffSizePage(String goToOffSizePage) {
        Message msg = new Message();
        msg.what = OFFMESSAGE;
        msg.obj = goToOffSizePage;
        handler.sendMessage(msg);
    }
    @JavascriptInterface
    public void controlTitle(String contro) {

        Message message = new Message();
        message.what = CONTROL_TITLE;
        message.obj = contro;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void controlLeft(String controlLeft) {

        Message message = new Message();
        message.what = CONTROL_LEFT;
        message.obj = controlLeft;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void controlRight(String controlRight) {

        Message message = new Message();
        message.what = CONTROL_RIGHT;
        message.obj = controlRight;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void controlRightInfo(String rightMessage) {

        Message message = new Message();
        message.what = CONTROL_RIGHT_INFO;
        message.obj = rightMessage;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void deleteAccountCancel(boolean isShow) {
        Message msg = new Message();
        msg.what = DELETE_ACCOUNT_CANCEL;
        msg.obj = isShow;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void deleteAccountSuccess(boolean isLogin) {
        Message msg = new Message();
        msg.what = DELETE_ACCOUNT_SUCCESS;
        msg.obj = isLogin;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void goToEaseModChat() {
        Message msg = new Message();
        msg.what = GO_TO_HUANXIN_CHAT;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void easeModChatDot(String number) {
        Message msg = new Message();
        msg.what = NEED_TO_SHOW_RED_POINT;
        msg.obj = number;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setBackgroundAlpha(boolean alpha) {
        Message msg = new Message();
        msg.what = SET_BACKGROUND_ALPHA;
        msg.obj = alpha;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void showDialog(boolean isShow) {
        Message msg = new Message();
        msg.what = SHOW_DIALOG;
        msg.obj = isShow;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setPageInfo(String info) {
        Message msg = new Message();
        msg.what = FRIEND_CHANGE_INFO;
        msg.obj = info;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setRightButton(String image) {
        // The only bridge method that filters its input: a null image sends no message at all,
        // while every other method posts even a null argument.
        if (image != null) {
            Message msg = new Message();
            msg.what = FRIEND_SET_RIGHT_BUTTON;
            msg.obj = image;
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void closeWebview(String url) {
        Message msg = new Message();
        msg.what = FRIEND_CLOSE_WEBVIEW;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void closeAllWebview(String url) {
        Message msg = new Message();
        msg.what = FRIEND_CLOSE_ALL_WEBVIEW;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void closeParentWebview(String url) {
        Message msg = new Message();
        msg.what = FRIEND_CLOSE_PARENT_WEBVIEW;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void bodyFatLink() {
        Message msg = new Message();
        msg.what = BODYFATLINK;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setRecommendShare(String platInfo) {
        Message msg = new Message();
        msg.what = RECOMMEND_FRIEND;
        msg.obj = platInfo;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setNoRemind(String remind) {
        Message msg = new Message();
        msg.what = SETNOREMIND;
        msg.obj = remind;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void reloadWebview() {
        Message msg = new Message();
        msg.what = FRIEND_RELOAD;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void uploadImg(String photoInfo) {
        Message msg = new Message();
        msg.what = UPLOAD_IMG;
        msg.obj = photoInfo;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void showTitle(String title) {
        Message msg = new Message();
        msg.what = SHOW_TITLE;
        msg.obj = title;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void saveImg(String path) {
        Message msg = new Message();
        msg.what = SAVE_IMG;
        msg.obj = path;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void showRightBtn(String buildInfo) {
        Message msg = new Message();
        msg.what = RIGHT_BUTTON;
        msg.obj = buildInfo;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void showLeftBtn(String buildInfo) {
        Message msg = new Message();
        msg.what = LEFT_BUTTON;
        msg.obj = buildInfo;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void deleteHistory(String mageGroupId) {
        Message msg = new Message();
        msg.what = DELETE_HISTORY;
        msg.obj = mageGroupId;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void openWebview(String url) {
        Message msg = new Message();
        msg.what = OPEN_WEBVIEW;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void showBackBtn(String url) {
        Message msg = new Message();
        msg.what = KEY_BACK;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setCollect(String isCollected) {
        Message msg = new Message();
        msg.what = COLLECT;
        msg.obj = isCollected;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void makeDataAccord(String list) {
        Message msg = new Message();
        msg.what = CHANGE_INFO;
        msg.obj = list;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void changeGirth(String goAddGrith) {
        Message msg = new Message();
        msg.what = ADD_WAIST;
        msg.obj = goAddGrith;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void forbidLink(String isFottbiden) {
        Message msg = new Message();
        msg.what = FORBID_LINK;
        msg.obj = isFottbiden;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void openKeyBoard(String open) {
        Message msg = new Message();
        msg.what = KEY_BOARD_STATUS_FUNCTION;
        msg.obj = open;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void gotoPay(String params) {
        Message msg = new Message();
        msg.what = GO_PAY;
        msg.obj = params;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void copyContent(String URL) {
        Message msg = new Message();
        msg.what = COPY_CONTENT;
        msg.obj = URL;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void gotoWechat() {
        Message msg = new Message();
        msg.what = GOTO_WEIXIN;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void markedAsNeedToRefresh() {
        Message msg = new Message();
        msg.what = MARKED_ASNEEDTO_REFRESH;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void getTitleInfo(String titleInfo) {
        Message msg = new Message();
        msg.what = GET_TITLE_INFO;
        msg.obj = titleInfo;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void popup(String param) {
        Message msg = new Message();
        msg.what = POPUP;
        msg.obj = param;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void gotoEmail(String email) {
        Message msg = new Message();
        msg.what = GOTO_EMAIL;
        msg.obj = email;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void openBrowserStore(String url) {
        Message msg = new Message();
        msg.what = OPEN_BROWSER;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void commentStatusCallback(String commentStatus) {
        Message msg = new Message();
        msg.what = SHOWPICOOCTAOST;
        msg.obj = commentStatus;
        handler.sendMessage(msg);
    }
}
