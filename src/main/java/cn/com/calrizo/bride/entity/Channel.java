/*
 * Channel with an id and a name, built one per JSON object by list.
 */
package cn.com.calrizo.bride.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Channel extends Parser {

	/**
	 * Special id value that isn't parsed from JSON; it marks the all-channels entry.
	 */
	public static final String CID_ALL = "ALL";// 所有

	private String cid;/* 频道ID */
	private String name;

	public Channel() {
	}

	public Channel(String name) {
		this.name = name;
	}

	public Channel(String cid, String name) {
		this.cid = cid;
		this.name = name;
	}

	private void parse(JSONObject obj) {
		// The keyed parse calls take only a key, so they depend on the object set here; keep this
		// call first.
		setParseJson(obj);
		cid = parse("cid");
		name = parse("name");
	}

	public static List<Channel> list(String json) {
		List<Channel> list = new ArrayList<Channel>();
		List<JSONObject> objects = getJsonList(json);
		for (JSONObject j : objects) {
			Channel t = new Channel();
			t.parse(j);
			list.add(t);
		}
		return list;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
