/*
 * Wraps the system WifiManager to turn the radio on and off, hold a Wi-Fi lock, scan, join or drop
 * networks, and read details of the current connection. Connection details come from a WifiInfo
 * fetched once in the constructor and never fetched again. The scan and saved-network lists are
 * filled only by startScan, so getWifiList, lookUpScan, getConfiguration and
 * connetionConfiguration expect it to have run. acquireWifiLock expects createWifiLock to have run
 * first. getSSID tries several fallbacks in turn to find a usable network name.
 */
package com.elneria.international.model.device;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.app.AppUtil;

import java.util.List;

public class WifiPro {
	private final WifiManager mWifiManager;   
	
	/**
	 * Null until startScan fills it.
	 */
	private List<ScanResult> mWifiList;
	
	/**
	 * Saved networks captured by startScan; connetionConfiguration indexes into this list.
	 */
	private List<WifiConfiguration> mWifiConfigurations;
	
	/**
	 * Null until createWifiLock assigns it.
	 */
	WifiManager.WifiLock mWifiLock;
	
	private final WifiInfo mWifiInfo;
	
	public WifiPro(Context context){
		mWifiManager=(WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Fetched only here; every connection getter below reads this same object.
		mWifiInfo=mWifiManager.getConnectionInfo();
		app = AppUtil.getApp(context);
	}
	/***
     * 打开wifi
     */
    public void openWifi() {
        // The check means a call on a radio that is already on issues no second request.
        if (!mWifiManager.isWifiEnabled()) {
        	mWifiManager.setWifiEnabled(true);
        }
    }
    /**
     * 关闭wifi
     */
    public void closeWifi(){
    	 if (mWifiManager.isWifiEnabled()) {
         	mWifiManager.setWifiEnabled(false);
         }
    }
    
    public int checkState() {
        return mWifiManager.getWifiState();
    }

    public void acquireWifiLock() {
        // mWifiLock is still null unless createWifiLock has run, so call that first.
        mWifiLock.acquire();
    }

    public void releaseWifiLock() {
        // The isHeld check lets this run safely after the lock was never acquired or was already
        // released.
        if (mWifiLock.isHeld()) {
        	//wifimanager释放
        	mWifiLock.release();
        }
    }

    public void createWifiLock() {
    	// Each call replaces the stored lock; a lock still held through the old reference is not
    	// released here.
    	mWifiLock=mWifiManager.createWifiLock("test");
    }
    
    public List<WifiConfiguration> getConfiguration(){
    	return mWifiConfigurations;
    }
    public void  connetionConfiguration(int index){
    	// Indices at or past the end return without action; the list comes from startScan.
    	if(index>=mWifiConfigurations.size()){
    		return;
    	}
    	// Connects through the saved entry's networkId; passing true also asks the system to
    	// disable the other saved networks.
    	mWifiManager.enableNetwork(mWifiConfigurations.get(index).networkId, true);
    }
    /**
     * 开始扫描范围内的wifi
     */
    private ElneriaApplication app;
    public void startScan(){
    	// startScan only requests a scan, so results read right after may be from an earlier scan.
    	mWifiManager.startScan();
    	mWifiList=mWifiManager.getScanResults();
    	mWifiConfigurations=mWifiManager.getConfiguredNetworks();
    }
    
    public List<ScanResult> getWifiList(){
    	return mWifiList;
    }
    
    public StringBuffer lookUpScan(){
    	StringBuffer sb=new StringBuffer();
    	// Numbering starts at 1; for example, two results give "Index_1:<first>\n" followed by
    	// "Index_2:<second>\n".
    	for(int i=0; i<mWifiList.size(); i++){
    		sb.append("Index_"+new Integer(i+1).toString()+":");
    		sb.append((mWifiList.get(i)).toString()).append("\n");
    	}
    	return sb;
    }
    
    public String getMacAddress(){
    	// Returns the literal "NULL" when the constructor got no connection info.
    	return (mWifiInfo==null) ? "NULL" : mWifiInfo.getMacAddress();
    }
    
    public String getSSID(Context context){
    	String ssid = "";
		if (mWifiManager != null && mWifiInfo != null) {
			ssid = mWifiInfo.getSSID();
		}
		// Strips quotes, so "Home" becomes Home before the placeholder check.
		if (ssid.contains("\"")) {
			ssid = ssid.replace("\"", "");
		}
		
		try {
			// First fallback: when the name is empty or the platform placeholder, take the
			// connected active network's extra info, also unquoted.
			if (TextUtils.isEmpty(ssid) || WIFISSID_UNKNOW.equalsIgnoreCase(ssid.trim())) {
				NetworkInfo networkInfo = getNetworkInfo(context);
				if (networkInfo.isConnected() && networkInfo.getExtraInfo() != null) {
					ssid = networkInfo.getExtraInfo().replace("\"", "");
				}
			}
			// Second fallback: look up the saved network whose id matches the current connection.
			if (TextUtils.isEmpty(ssid) || WIFISSID_UNKNOW.equalsIgnoreCase(ssid.trim())) {
				ssid = getSSIDByNetworkId(context);
			}
		} catch (Exception e) {
			// A failure in either fallback is only logged, and the name found so far is returned.
			Log.e("wifi", e.getMessage());
		}
		
		Log.v("trend", "getSSID(), ssid = " + ssid);
    	return ssid;
    }

	private final static String WIFISSID_UNKNOW="<unknown ssid>";
    private String getSSIDByNetworkId(Context context) {
		// This is returned when no saved network matches the current id.
		String ssid = WIFISSID_UNKNOW;
		WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Side effect: turns Wi-Fi on before reading the connection.
		mWifiManager.setWifiEnabled(true);
		if(null != mWifiManager){
			int networkId = mWifiManager.getConnectionInfo().getNetworkId();
			List<WifiConfiguration> configurations = mWifiManager.getConfiguredNetworks();
			for (WifiConfiguration config : configurations) {
				if (config.networkId == networkId) {
					// The stored SSID is returned as is, and its quotes are not stripped here.
					ssid = config.SSID;
					break;
				}
			}
		}
		return ssid;
	}
    
	public NetworkInfo getNetworkInfo(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Returns null if the service is missing or the lookup throws, so callers must handle
			// null.
			if (cm != null)
			return cm.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
			return null;
			}
	
    public String getBSSID(){
    	return (mWifiInfo==null) ? "NULL" : mWifiInfo.getBSSID();
    }
    
    public int getIpAddress(){
    	// Returns 0 when there is no connection info; otherwise it returns the int-packed address
    	// that WifiInfo gives.
    	return (mWifiInfo==null) ? 0 : mWifiInfo.getIpAddress();
    }
    
    public int getNetWordId(){
    	return (mWifiInfo==null) ? 0 : mWifiInfo.getNetworkId();
    }
    
    public String getWifiInfo(){
    	return (mWifiInfo==null) ? "NULL" : mWifiInfo.toString();
    }
    
    public void addNetWork(WifiConfiguration configuration){
    	int wcgId=mWifiManager.addNetwork(configuration);
    	mWifiManager.enableNetwork(wcgId, true);
    }
    
    public void disConnectionWifi(int netId){
    	// Disables the saved network before disconnecting, so the system does not rejoin it.
    	mWifiManager.disableNetwork(netId);
    	mWifiManager.disconnect();
    }
    
    public String getWifiName(Activity activity){
    	WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    	wifiManager.getWifiState();
    	String wifiName = null;
    	WifiInfo info = wifiManager.getConnectionInfo();
    	if (info != null){
    		wifiName = info.getSSID();
    	}
    	return wifiName;
    }     
    
    /**
     * Returns the saved SSID whose networkId equals the current one, or the raw WifiInfo SSID when
     * there is no match.
     */
    public static String isWifiEnabled(Context context) {
    	
    	WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        int wid=wifiInfo.getNetworkId();
        List<WifiConfiguration> mWifiConfigurations=wifiManager.getConfiguredNetworks();
        // The null check in the loop condition skips the search when no saved list is returned.
        for(int i=0;mWifiConfigurations!=null && i<mWifiConfigurations.size();i++){
        	  if (mWifiConfigurations.get(i).networkId == wid) {
        		  return mWifiConfigurations.get(i).SSID;
        	  }
        }
		        
        return ssid;
    }
   
}
