/*
 * Base class for JSON beans. A subclass first stores one JSONObject with setParseJson, and then
 * reads keys from that shared object through the typed readers. Each reader returns a default
 * instead of throwing: null for strings, 0 for numbers and false for booleans. The default comes
 * back when no object was set, when the key is absent or null, or when the value cannot be
 * converted.
 */
package cn.com.calrizo.bride.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 /**
  * json解析封装类.
  */
public class Parser {
	private JSONObject parseJson;
	/**
	 * 设置父类json.
	 */
	public void setParseJson(JSONObject parseJson){
		this.parseJson = parseJson;
	}
	
	/**
	 * 解析json的key，找到它的值，并返回
	 * 
	 * @param label
	 *            jsonobject中的key
	 * @return 相应的value
	 */
	public String parse(String label){
		String result = null;
		if(parseJson != null){
			try {
				if (!parseJson.isNull(label)) {
					result = parseJson.getString(label);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	public int parseInt(String label){
		if(parseJson != null){
			try {
				if (!parseJson.isNull(label)) {
					return parseJson.getInt(label);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	public long parseLong(String label){
		if(parseJson != null){
			try {
				if (!parseJson.isNull(label)) {
					return parseJson.getLong(label);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	/**
	 * Reads the value as an int and gives true only when it is above zero. For example, 1 gives
	 * true, while 0 or -1 give false, and a JSON literal true fails getInt, so it also gives
	 * false.
	 */
	public boolean parseBoolean(String label){
		boolean result = false;
		if(parseJson != null){
			try {
				if (!parseJson.isNull(label)) {
					int value = parseJson.getInt(label);
					if(value > 0)
						result = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	public double parseDouble(String label){
		if(parseJson != null){
			try {
				if (!parseJson.isNull(label)) {
					return parseJson.getDouble(label);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * 转换为jsonobject的列表
	 */
    public static List<JSONObject> getJsonList(String jsonStr){
    	List<JSONObject> objs = new ArrayList<JSONObject>();
    	try {
			JSONArray jsonArray = new JSONArray(jsonStr);
            if(jsonArray != null && jsonArray.length() > 0) {
            	for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        objs.add(obj);
                    }catch (JSONException ex) {
                        objs.add(jsonArray.getJSONArray(i).getJSONObject(0));
                    }
				}
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objs;
    }
}
