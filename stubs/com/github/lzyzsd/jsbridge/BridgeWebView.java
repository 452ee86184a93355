// Stand-in for the lzyzsd JsBridge library (not served by any registry): a WebView that keeps the
// native handlers the app registers and the messages it sends to the page. A message from the page
// (callFromPage, also reachable from page script as window.jsBridge.callHandler) runs the handler
// registered under its name, or the default handler. Messages to the page are kept in order and,
// once the page has loaded, handed to its script as window.jsBridgeReceive(name, data, callbackId);
// the page answers through window.jsBridge.response(callbackId, data).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final List<String[]> sentMessages = new ArrayList<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private long uniqueId;
    private boolean pageLoaded;
    private int delivered;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addJavascriptInterface(new PageSide(), "jsBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoaded = true;
                deliverToPage();
            }
        });
    }

    /** Hands the messages not yet delivered to the page script. */
    private void deliverToPage() {
        while (pageLoaded && delivered < sentMessages.size()) {
            String[] message = sentMessages.get(delivered++);
            String script = "window.jsBridgeReceive && window.jsBridgeReceive("
                    + JSONObject.quote(message[0] == null ? "" : message[0]) + ","
                    + JSONObject.quote(message[1] == null ? "" : message[1]) + ","
                    + JSONObject.quote(message[2]) + ")";
            evaluateJavascript(script, null);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        messageHandlers.remove(handlerName);
    }

    /** Sends a message to the page handler named handlerName; the page's answer goes to responseCallback. */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        String callbackId = "";
        if (responseCallback != null) {
            callbackId = "java_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, responseCallback);
        }
        sentMessages.add(new String[]{handlerName, data, callbackId});
        deliverToPage();
    }

    public void send(String data) {
        send(data, null);
    }

    public void send(String data, CallBackFunction responseCallback) {
        callHandler(null, data, responseCallback);
    }

    /** The messages sent to the page so far: {handlerName, data, callbackId}. */
    public List<String[]> getSentMessages() {
        return sentMessages;
    }

    /** The page answers the message that carried callbackId. */
    public void responseFromPage(String callbackId, String data) {
        CallBackFunction function = responseCallbacks.remove(callbackId);
        if (function != null) {
            function.onCallBack(data);
        }
    }

    /** The page calls the native handler handlerName with data; its answer goes to responseCallback. */
    public void callFromPage(String handlerName, String data, CallBackFunction responseCallback) {
        BridgeHandler handler = handlerName == null ? null : messageHandlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(data, responseCallback != null ? responseCallback : new CallBackFunction() {
                @Override
                public void onCallBack(String answer) {
                }
            });
        }
    }

    /** The object page script sees as window.jsBridge; calls run on the main thread. */
    private class PageSide {
        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    responseFromPage(callbackId, data);
                }
            });
        }

        @JavascriptInterface
        public void callHandler(final String handlerName, final String data) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callFromPage(handlerName, data, null);
                }
            });
        }
    }
}
