/*
 * Runs one ESPTouch smart-config round off the UI thread and reports the outcome to an
 * IS3LiteConfiguration presenter. onPreExecute starts the presenter's connection timer,
 * doInBackground builds and runs an EsptouchTask from five string arguments, and onPostExecute
 * passes the found device's colon-formatted BSSID to configSucceed or reports configFailed. mLock
 * is shared with cancelEsptouchTask so an interrupt cannot race the task's creation.
 */
package com.elneria.international.datamodel.device;

import android.content.Context;
import android.os.AsyncTask;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.orhanobut.logger.Logger;
import com.elneria.international.presenter.device.IS3LiteConfiguration;

import java.util.List;

/**
 * Asyn send bssid & password task
 */
public class EsptouchAsyncTask3 extends AsyncTask<String, Void, List<IEsptouchResult>> {

	// guards the creation of mEsptouchTask
	private final Object mLock = new Object();
	private EsptouchTask mEsptouchTask;
	private IS3LiteConfiguration mPresenter;
	private Context mContext;
	private String deviceMac;

	public EsptouchAsyncTask3(Context context,IS3LiteConfiguration presenter) {
		mContext = context;
		mPresenter=presenter;
	}

	// 在这个方法中，您可以操作UI。
	@Override
	protected void onPreExecute() {
		Logger.i("onPreExecute");
		mPresenter.startConnectionTimer();

	}

	// 在这里，执行耗时操作，参数来自execute
	@Override
	protected List<IEsptouchResult> doInBackground(String... params) {
		Logger.i("doInBackground");
		int taskResultCount;
		synchronized (mLock) {
			String apSsid = params[0];
			String apBssid = params[1];
			String apPassword = params[2];
			// Argument order is SSID, BSSID, password, hidden flag, result count; only "YES" marks
			// a hidden SSID, and "1" waits for one device.
			String taskResultCountStr = params[4];
			boolean isSsidHiddenBoolean = params[3].equals("YES");
			taskResultCount = Integer.parseInt(taskResultCountStr);
			mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, isSsidHiddenBoolean,mContext);

		}
		// Blocks until enough results arrive or an interrupt comes, and runs outside the lock so
		// cancelEsptouchTask can take it meanwhile.
		List<IEsptouchResult> resultList = mEsptouchTask.executeForResults(taskResultCount);
		return resultList;
	}

	protected void onPostExecute(List<IEsptouchResult> result) {
		Logger.i("onPostExecute");
		// Only the first result decides success; a cancelled one reports nothing to the presenter.
		IEsptouchResult firstResult = result.get(0);
		// check whether the task is cancelled and no results received
		if (!firstResult.isCancelled()) {
			boolean isSuc=firstResult.isSuc();
			if (isSuc) {
				int count = 0;
				// max results to be displayed, if it is more than maxDisplayCount,
				// just show the count of redundant ones
				final int maxDisplayCount = 5;
				// the task received some results including cancelled while
				// executing before receiving enough results
				if (result.size() > 0) {
					StringBuilder sb = new StringBuilder();
					for (IEsptouchResult resultInList : result) {
						sb.append("smartLink 成功了").append("\n bssid（wifi的mac地址） = ").append(resultInList.getBssid())
								.append(",").append("\n").append("InetAddress(ip地址) = ").append(resultInList.getInetAddress().getHostAddress()).append("\n");
						// With several results, deviceMac ends as the BSSID of the last of at most
						// five examined.
						deviceMac=formatMac(resultInList.getBssid());
						count++;
						if (count >= maxDisplayCount) {
							break;
						}
					}
					if (count < result.size()) {
						sb.append("\n").append("还有 ").append(result.size() - count).append(" 个结果没有显示出来\n");
					}
					mPresenter.configSucceed(deviceMac);
				}
			} else {
				mPresenter.configFailed("smartLink失败");
			}
		}
		Logger.i("deviceMac = "+deviceMac);
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// After cancel Android runs onCancelled instead of onPostExecute, so the presenter and
		// context are no longer needed.
		mContext = null;
		mPresenter = null;
	}
	/**
	 * interrupt the {@code mEsptouchTask} if task is running
	 */
	public void cancelEsptouchTask() {
		synchronized (mLock) {
			if(null != mEsptouchTask && !mEsptouchTask.isCancelled()){
				mEsptouchTask.interrupt();
			}
		}
	}
    /*
	* mac地址转换
	* */
	private String formatMac(String mac) {
		// Needs twelve separator-free hex digits; inserting from the highest index down keeps
		// earlier positions fixed, so "a1b2c3d4e5f6" becomes "A1:B2:C3:D4:E5:F6".
		StringBuilder mac_info = new StringBuilder(mac);
		mac_info.insert(10, ":");
		mac_info.insert(8, ":");
		mac_info.insert(6, ":");
		mac_info.insert(4, ":");
		mac_info.insert(2, ":");
		return mac_info.toString().toUpperCase();
	}
}
