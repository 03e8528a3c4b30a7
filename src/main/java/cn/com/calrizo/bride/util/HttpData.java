package cn.com.calrizo.bride.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回数据: {"flag": 1, "message": "...", "<key>": <payload>}. flag 1 is success. Text that
 * is not a JSON object gives isSucess false, and getInfo and getData null.
 */
public class HttpData {

	private JSONObject obj;
	private boolean sucess;
	private String info;
	private String data;

	public HttpData(String json, String key) {
		try {
			obj = new JSONObject(json);
			sucess = obj.optInt("flag") == 1;
			info = getJson("message");
			data = getJson(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean isSucess() {
		return sucess;
	}

	public String getInfo() {
		return info;
	}

	public String getData() {
		return data;
	}

	/**
	 * 取任意key的内容: arrays and objects as JSON text, strings as they are; null when the key is
	 * null, absent or JSON null.
	 */
	public String getJson(String name) {
		if (obj == null || name == null || obj.isNull(name)) {
			return null;
		}
		return obj.opt(name).toString();
	}
}
