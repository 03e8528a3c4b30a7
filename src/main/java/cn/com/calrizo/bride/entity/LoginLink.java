/*
 * Reads two login link strings from a JSON object: the sina key goes into sina and the qq key goes
 * into tentent. Bad JSON is printed and leaves both fields unchanged, and absent keys give null.
 */
package cn.com.calrizo.bride.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginLink extends Parser{
	private String sina;
	private String tentent;
	public void parseJson(String jsonStr) {
		try {
			JSONObject obj = new JSONObject(jsonStr);
			setParseJson(obj);
			sina = parse("sina");
			tentent = parse("qq");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public String getSina() {
		return sina;
	}
	public void setSina(String sina) {
		this.sina = sina;
	}
	public String getTentent() {
		return tentent;
	}
	public void setTentent(String tentent) {
		this.tentent = tentent;
	}
	
	
	
	
}
