/*
 * Asks the connectivity service for the active network and gives true only when one exists and is
 * connected; with no network it gives false.
 */
package cn.com.calrizo.bride.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * 是否有已连接的网络
	 */
	public static boolean isActiveNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
