/*
 * Bridges JavaScript in a WebView to native code: every public method is annotated
 * @JavascriptInterface, so page script can call it once an instance is registered with
 * addJavascriptInterface. No method does the work itself. Each wraps its argument in a Message
 * tagged with one of the int codes below and sends it to the injected Handler. The handling
 * therefore runs on that Handler's looper thread, not on the WebView's background bridge thread.
 * The receiver tells the calls apart only by what, and must cast obj to the type the matching
 * method stores: String, Boolean or nothing.
 */
package com.elneria.international.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

public class JSinterface {
	Context mContxt;
	/**
	 * Target of every bridge message; it must be non-null, since each method calls sendMessage on
	 * it with no check.
	 */
	private Handler handler;
	/**
	 * Message.what codes, one per bridge method, numbered 0 through 33 with no repeats. A receiver
	 * tells the calls apart only by these values, so two sharing a value or a renumbering on one
	 * side would misroute calls.
	 */
	public static final int DISCOVERY_SHARE=0;//发现页分享
	public static final int DELETE_ACCOUNT_CANCEL=1;
	public static final int DELETE_ACCOUNT_SUCCESS=2;
	public static final int SET_BACKGROUND_ALPHA=3;//设置activity所属View背景透明度
	public static final int SHOW_DIALOG=4;//显示加载动画
	public static final int FRIEND_CHANGE_INFO=5;//修改页面信息
	public static final int FRIEND_SET_RIGHT_BUTTON=6;//设置右侧按钮
	public static final int FRIEND_CLOSE_ALL_WEBVIEW=7;//关闭所有webview
	public static final int FRIEND_CLOSE_WEBVIEW=8;//关闭当前webview
	public static final int FRIEND_CLOSE_PARENT_WEBVIEW=9;//关闭上级webview
	public static final int BODYFATLINK=10;//体脂链接
	public static final int RECOMMEND_FRIEND=11;//推荐好友
	public static final int SETNOREMIND=12;//不再提醒
	public static final int FRIEND_RELOAD=13;//重新加载网页
	public static final int UPLOAD_IMG=14;//上传图片
	public static final int SHOW_TITLE=15;//显示标题的
	public static final int SAVE_IMG=16;//保存图片
	public static final int RIGHT_BUTTON=17;//显示右边文字按钮
	public static final int LEFT_BUTTON=18;//显示左边文字按钮
	public static final int DELETE_HISTORY=19;//删除历史
	public static final int OPEN_WEBVIEW=20;//打开新的页面
	public static final int KEY_BACK=21;//显示后退键
	public static final int COLLECT=22;//显示收藏
	public static final int CHANGE_INFO=23;//调整信息
	public static final int ADD_WAIST=24;//添加腰围
	public static final int FORBID_LINK=25;//禁止返回或者关闭
	public static final int KEY_BOARD_STATUS_FUNCTION=26;//打开键盘
	public static final int GO_PAY=27;//去支付
	public static final int COPY_CONTENT=28;//复制内容
	public static final int GOTO_WEIXIN=29;//跳转微信
	public static final int GO_TO_HUANXIN_CHAT=30;//跳转环信聊天界面
	public static final int NEED_TO_SHOW_RED_POINT=31;//私信红点
	public static final int MARKED_ASNEEDTO_REFRESH=32;//标记需要刷新
	public static final int GET_TITLE_INFO=33;//标题信息
	/**
	 * Both arguments are stored as given; the handler's looper thread is where every message below
	 * gets delivered.
	 */
	public JSinterface(Context context,Handler handler) {
		  mContxt = context;
		  this.handler=handler;
	}
	
	        /**
	         * 获取分享信息
	         */
	        @JavascriptInterface
	        public void getShareInfo(String str) {
	        	// Builds a fresh Message instead of taking one from the pool; obj carries the
	        	// page's share string unchanged, including null.
	        	Message msg=new Message();
	        	msg.what=DISCOVERY_SHARE;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        /**
	         * 删除账号合理提示
	         */
	        @JavascriptInterface
	        public void deleteAccountCancel(boolean str) {
	        	// The boolean is autoboxed into obj, so for DELETE_ACCOUNT_CANCEL the receiver
	        	// must cast to Boolean, not String.
	        	Message msg=new Message();
	        	msg.what=DELETE_ACCOUNT_CANCEL;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        /**
	         * 删除账号合理提示
	         */
	        @JavascriptInterface
	        public void deleteAccountSuccess(boolean str) {
	        	// Same Boolean payload as deleteAccountCancel but under code 2, so the two are
	        	// told apart only by what.
	        	Message msg=new Message();
	        	msg.what=DELETE_ACCOUNT_SUCCESS;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        /**
	         * 进入聊天界面
	         */
	        
	        @JavascriptInterface
	        public void goToEaseModChat() {
	        	// No payload: obj stays null, so the receiver must act on the code alone.
	        	Message msg=new Message();
	        	msg.what=GO_TO_HUANXIN_CHAT;
	        	handler.sendMessage(msg);
	        }
	        /**
	         * 私信红点
	         */
	        @JavascriptInterface
	        public void easeModChatDot(String mdotColor) {
	        	// The colour string is passed through untouched as obj; nothing parses it here.
	        	Message msg=new Message();
	        	msg.what=NEED_TO_SHOW_RED_POINT;
	        	msg.obj=mdotColor;
	        	handler.sendMessage(msg);
	        }

	        @JavascriptInterface
	        public void setBackgroundAlpha(boolean str) {
	        	// Boolean payload: setBackgroundAlpha(true) from script yields what=3 with
	        	// obj=Boolean.TRUE.
	        	Message msg=new Message();
	        	msg.what=SET_BACKGROUND_ALPHA;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }

	        @JavascriptInterface
	        public void showDialog(boolean str) {
	        	// Boolean payload: showDialog(false) yields what=4 with obj=Boolean.FALSE, and the
	        	// receiver decides what each value means.
	        	Message msg=new Message();
	        	msg.what=SHOW_DIALOG;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void setPageInfo(String str) {
	        	// The page info string is forwarded as is under code 5; its format is whatever the
	        	// page sends.
	        	Message msg=new Message();
	        	msg.what=FRIEND_CHANGE_INFO;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void setRightButton(String  str) {
	        	// The only method that filters input: a null string sends nothing at all. Every
	        	// other String method here forwards null as obj.
	        	if (str!=null) {
		        	Message msg=new Message();
		        	msg.what=FRIEND_SET_RIGHT_BUTTON;
		        	msg.obj=str;
		        	handler.sendMessage(msg);
				}
	        }
	        	        
	        @JavascriptInterface
	        public void closeWebview(String str) {
	        	// The three close methods differ only in code (8 here, 7 for all, 9 for parent);
	        	// each forwards its string unchanged.
	        	Message msg=new Message();
	        	msg.what=FRIEND_CLOSE_WEBVIEW;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        	        
	        @JavascriptInterface
	        public void closeAllWebview(String str) {
	        	Message msg=new Message();
	        	msg.what=FRIEND_CLOSE_ALL_WEBVIEW;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        	        
	        @JavascriptInterface
	        public void closeParentWebview(String str) {
	        	Message msg=new Message();
	        	msg.what=FRIEND_CLOSE_PARENT_WEBVIEW;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        	        
	        @JavascriptInterface
	        public void bodyFatLink() {
	        	// No payload; only what=10 reaches the handler.
	        	Message msg=new Message();
	        	msg.what=BODYFATLINK;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void setRecommendShare(String str) {
	        	Message msg=new Message();
	        	msg.what=RECOMMEND_FRIEND;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void setNoRemind(String str) {
	        	// Forwards the string under code 12; nothing is stored here, so any persistence
	        	// happens on the receiving side.
	        	Message msg=new Message();
	        	msg.what=SETNOREMIND;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void reloadWebview() {
	        	// Argument-free like bodyFatLink; obj stays null.
	        	Message msg=new Message();
	        	msg.what=FRIEND_RELOAD;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void uploadImg(String str) {
	        	// The string is forwarded as is; any image handling happens on the receiving side.
	        	Message msg=new Message();
	        	msg.what=UPLOAD_IMG;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        	        
	        @JavascriptInterface
	        public void showTitle(String str) {
	        	Message msg=new Message();
	        	msg.what=SHOW_TITLE;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void saveImg(String str) {
	        	Message msg=new Message();
	        	msg.what=SAVE_IMG;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void showRightBtn(String str) {
	        	Message msg=new Message();
	        	msg.what=RIGHT_BUTTON;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	         
	        @JavascriptInterface
	        public void showLeftBtn(String str) {
	        	Message msg=new Message();
	        	msg.what=LEFT_BUTTON;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void deleteHistory(String str) {
	        	Message msg=new Message();
	        	msg.what=DELETE_HISTORY;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void openWebview(String str) {
	        	// Sends what=20 with the page's string as obj; opening it, or rejecting it, is
	        	// left to the receiver.
	        	Message msg=new Message();
	        	msg.what=OPEN_WEBVIEW;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void showBackBtn(String str) {
	        	// Code 21, with the string passed unchanged; the receiver interprets its content.
	        	Message msg=new Message();
	        	msg.what=KEY_BACK;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void setCollect(String str) {
	        	Message msg=new Message();
	        	msg.what=COLLECT;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void makeDataAccord(String str) {
	        	Message msg=new Message();
	        	msg.what=CHANGE_INFO;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void changeGirth(String str) {
	        	Message msg=new Message();
	        	msg.what=ADD_WAIST;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void forbidLink(String str) {
	        	Message msg=new Message();
	        	msg.what=FORBID_LINK;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void openKeyBoard(String str) {
	        	Message msg=new Message();
	        	msg.what=KEY_BOARD_STATUS_FUNCTION;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void gotoPay(String str) {
	        	// Forwards the payment string untouched under code 27; the bridge itself checks
	        	// nothing.
	        	Message msg=new Message();
	        	msg.what=GO_PAY;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void copyContent(String str) {
	        	// The content to copy travels as obj; the clipboard is not touched in this class.
	        	Message msg=new Message();
	        	msg.what=COPY_CONTENT;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void gotoWechat() {
	        	// No payload, like bodyFatLink and reloadWebview.
	        	Message msg=new Message();
	        	msg.what=GOTO_WEIXIN;
	        	handler.sendMessage(msg);
	        }
	        
	        @JavascriptInterface
	        public void markedAsNeedToRefresh() {
	        	// No payload; code 32 alone carries the signal.
	        	Message msg=new Message();
	        	msg.what=MARKED_ASNEEDTO_REFRESH;
	        	handler.sendMessage(msg);
	        }
	        @JavascriptInterface
	        public void getTitleInfo(String str) {
	        	// Uses the highest code, 33. A new bridge method needs a new unique constant
	        	// above, and the receiver must learn that code and the type of obj.
	        	Message msg=new Message();
	        	msg.what=GET_TITLE_INFO;
	        	msg.obj=str;
	        	handler.sendMessage(msg);
	        }
}
