/*
 * Runs one Wi-Fi provisioning round over UDP and reports its outcome through a OneShotListener.
 * startConnect stores the SSID and password, and startLink starts two threads. UDPReqThread sends
 * the credentials through the smart-config object, while UDPRevThread waits for a reply datagram
 * on port 65534. Both threads share the volatile isThreadDisable flag that ends the listener, and
 * both post to MyHandler, which turns the messages into success or failed callbacks. Once a
 * success is handled, isConnect makes the handler drop later failure messages.
 */
package com.velrelix;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elneria.common.R;
import com.elneria.common.utils.ElneriaLog;
import com.winnermicro.smartconfig.ConfigType;
import com.winnermicro.smartconfig.IOneShotConfig;
import com.winnermicro.smartconfig.SmartConfigFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class LSDUDPHelper implements OneShot {

    private SmartConfigFactory factory = null;
    private IOneShotConfig oneshotConfig = null;

    private WifiManager wifiManager = null;
    private Context context;

    /**
     * Set this before startConnect: while it is null, every result is dropped.
     */
    @Override
    public void setOneShotListener(OneShotListener oneShotListener) {
        this.oneShotListener = oneShotListener;
    }

    private OneShotListener oneShotListener;

    public static final int UDP_REV_MESSAGE_SUCCESS = 100;

    public static final int UDP_REV_MESSAGE_FAILURE = 101;

    /**
     * Reset by startConnect and set after a handled success; MyHandler reads it to drop failure
     * reports handled after that success.
     */
    private boolean isConnect = false;
    /**
     * Created in the constructor with no Looper argument, so it binds to the constructing thread's
     * Looper; callbacks run there, and the helper must be built on a thread that has one.
     */
    private Handler handler;

    public LSDUDPHelper(Context context) {
        super();
        this.context = context;
        handler = new MyHandler(this);
        factory = new SmartConfigFactory();
        oneshotConfig = factory.createOneShotConfig(ConfigType.UDP);
        wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
    }

    private String ssid;
    private String pwd;

    @Override
    public void startConnect(String account, String pwd) {
        // TextUtils.isEmpty treats null and "" alike, so either missing value reports failure
        // without starting any thread.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            // Both flags are reset because a previous round leaves isThreadDisable true, which
            // would make the new listener loop exit at once, and may leave isConnect true, which
            // would hide this round's failure.
            isConnect = false;
            isThreadDisable = false;
            this.ssid = account;
            this.pwd = pwd;
            startLink();
        } else {
            if (oneShotListener != null) {
                oneShotListener.failed("account or pwd not null");
            }
        }
    }


    /**
     * Static, with a weak reference, so queued messages do not keep the helper alive; once the
     * helper is collected, messages are ignored.
     */
    static class MyHandler extends Handler {
        WeakReference<LSDUDPHelper> weakReference;

        public MyHandler(LSDUDPHelper lsducpHelper) {
            weakReference = new WeakReference<>(lsducpHelper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case UDP_REV_MESSAGE_SUCCESS:
                    String ip = (String) msg.obj;
                    if (weakReference.get() != null && weakReference.get().oneShotListener != null) {
                        weakReference.get().oneShotListener.success(ip);
                        // Set after the callback, so a failure message from UDPReqThread that is
                        // handled after this one is skipped.
                        weakReference.get().isConnect = true;
                    }
                    break;
                case UDP_REV_MESSAGE_FAILURE:
                    if (weakReference.get() != null && weakReference.get().oneShotListener != null && !weakReference.get().isConnect) {
                        String msgStr = weakReference.get() != null? weakReference.get().context.getString(R.string.adddevice_50):"";
                        weakReference.get().oneShotListener.failed(msgStr);
                    }

                    break;

                default:
                    break;
            }
        }
    }


    /**
     * UDP监听接收线程
     *
     */
    class UDPRevThread implements Runnable {


        /**
         * Taken only while each receive call waits, so the Wi-Fi stack passes multicast packets to
         * the app during reads without the lock being held between them.
         */
        private WifiManager.MulticastLock lock;

        public UDPRevThread() {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            lock = wm.createMulticastLock("UDPwifi");
        }

        public void StartListen() {
            // UDP服务器监听的端口
            Integer port = 65534;
            // 接收的字节大小
            byte[] message = new byte[100];
            String ip = "";
            try {
                // 建立Socket
                DatagramSocket datagramSocket = new DatagramSocket(port);
                datagramSocket.setBroadcast(true);
                // A one-second timeout makes receive return regularly so the loop can see
                // isThreadDisable set by the sender thread; a timeout is swallowed below and the
                // loop simply retries.
                datagramSocket.setSoTimeout(1000);
                // At most 100 bytes of each datagram are kept in this buffer; the rest is
                // discarded.
                DatagramPacket datagramPacket = new DatagramPacket(message,
                        message.length);
                try {
                    while (!isThreadDisable) {
                        ElneriaLog.d("UDPHelper", "准备接受");
                        lock.acquire();

                        try {
                            datagramSocket.receive(datagramPacket);
                            // 收到的数据按十六进制以冒号拼接
                            StringBuilder stringBuilder = new StringBuilder();
                            // Example: payload bytes 0x0A 0xFF give "0a:ff" once the trailing
                            // colon is removed below; an empty payload gives an empty string,
                            // which keeps the loop running.
                            for (int i = 0; i < datagramPacket.getLength(); i++) {
                                String hex = String.format("%02x", datagramPacket.getData()[i]);
                                stringBuilder.append(hex);
                                stringBuilder.append(":");
                            }
                            if (stringBuilder.length() > 0) {
                                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                            }
                            ip = stringBuilder.toString();
                            ElneriaLog.d("UDPHelper", datagramPacket.getAddress().getHostAddress().toString()+":"+ip);
                            if (!TextUtils.isEmpty(ip)){
                                // Any non-empty payload ends the loop; the outer finally block
                                // then posts it as a success.
                                isThreadDisable = true;
                            }
                        } catch (SocketTimeoutException e) {
                        } finally {
                            lock.release();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    isThreadDisable = true;
                    Message msg = handler.obtainMessage();
                    msg.what = UDP_REV_MESSAGE_FAILURE;
                    handler.sendMessage(msg);
                }

                // 断开连接
                datagramSocket.close();

            } catch (SocketException e) {
                e.printStackTrace();
                isThreadDisable = true;
                Message msg = handler.obtainMessage();
                msg.what = UDP_REV_MESSAGE_FAILURE;
                handler.sendMessage(msg);
            }finally {
                // Runs on every exit path but posts success only when a payload was read; the
                // failure paths above are reached while ip is still empty.
                if (!TextUtils.isEmpty(ip)) {
                    Message msg = handler.obtainMessage();
                    msg.obj = ip;
                    msg.what = UDP_REV_MESSAGE_SUCCESS;
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void run() {
            StartListen();
        }
    }

    /**
     * UDP发送配网数据线程
     */
    class UDPReqThread implements Runnable {
        public void run() {
            try {
                // Credentials are sent only when Wi-Fi is on or the hotspot is enabled; otherwise
                // the finally block still reports failure.
                if (wifiManager.isWifiEnabled() || isWifiApEnabled()) {

                    ElneriaLog.i("testerOne", "连胜德配网--开始连接=ssid="+ssid);


                    oneshotConfig.start(ssid, pwd, 62,
                            context);
                }
            }catch (Exception e){
                e.printStackTrace();
                isThreadDisable = true;
            } finally {
                ElneriaLog.d("UDPHelper", "断开连接");
                // Stops the listener loop at its next check, at most one receive timeout later,
                // whether start returned normally or threw.
                isThreadDisable = true;
                oneshotConfig.stop();
                // The one failure report of this run, after an error too.
                Message msg = handler.obtainMessage();
                msg.what = UDP_REV_MESSAGE_FAILURE;
                handler.sendMessage(msg);
            }
        }
    }

    private volatile boolean isThreadDisable = false;


    /**
     * Clears pending messages so their callbacks never run; it does not stop the two worker
     * threads.
     */
    public void destroy(){
        if (handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    //开始连接
    public void startLink() {
        // 启动UDP监听线程
        Thread UDPRevThread = new Thread(new UDPRevThread());
        // The listener starts first; nothing waits on either thread, so startLink returns at once
        // and results arrive only through the handler.
        UDPRevThread.start();

        // 启动UDP发送线程
        Thread UDPReqThread = new Thread(new UDPReqThread());
        UDPReqThread.start();


    }


    // 各种状态信息.
    public enum WIFI_AP_STATE {
        /**
         * Declaration order matters: getWifiApState indexes these constants by the raw state
         * number, so DISABLING is 0 and FAILED is 4.
         */
        WIFI_AP_STATE_DISABLING, WIFI_AP_STATE_DISABLED, WIFI_AP_STATE_ENABLING, WIFI_AP_STATE_ENABLED, WIFI_AP_STATE_FAILED
    }

    /**
     * Check if is wifi ap enabled
     *
     * @return {@code true} if wifi ap is enabled
     * {@code false} if wifi ap is disabled
     */
    public boolean isWifiApEnabled() {
        return getWifiApState() == WIFI_AP_STATE.WIFI_AP_STATE_ENABLED;
    }

    /**
     * Get wifi ap state
     *
     * @return one of {@link WIFI_AP_STATE}
     */
    private WIFI_AP_STATE getWifiApState() {
        try {
            // Calls getWifiApState on WifiManager by reflection; any lookup, call or cast error
            // returns FAILED.
            int tmp = ((Integer) this.wifiManager.getClass()
                    .getMethod("getWifiApState").invoke(this.wifiManager));
            // 部分系统返回的状态值带有10的偏移
            if (tmp > 10) {
                // Example: 13 becomes 3, which is WIFI_AP_STATE_ENABLED; 10 stays 10 and, like any
                // value past 4, fails the array index and falls to FAILED.
                tmp = tmp - 10;
            }

            return WIFI_AP_STATE.class.getEnumConstants()[tmp];
        } catch (Exception e) {
            e.printStackTrace();
            return WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
        }
    }

    /**
     * Callbacks run on the handler's thread; the content passed to success is the colon-separated
     * hex text from the listener.
     */
    public interface OneShotListener {
        /**
         * Success.
         *
         * @param content the content
         */
        void success(String content);

        /**
         * failed
         *
         * @param message the message
         */
        void failed(String message);
    }
}
