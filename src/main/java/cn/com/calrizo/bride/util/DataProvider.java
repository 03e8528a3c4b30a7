/*
 * Saves and reads string values by key in one private preferences file, so what setEditor writes
 * is what getSharedPreferences later returns for that key.
 */
package cn.com.calrizo.bride.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储, all keys in one SharedPreferences file.
 */
public class DataProvider {

	private static final String PREFS_NAME = "bride";

	public static void setEditor(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, before the method returns.
		sp.edit().putString(key, value).commit();
	}

	public static String getSharedPreferences(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}
}
