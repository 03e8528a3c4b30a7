/*
 * Logged-in user read from one JSON object: parseJson reads uid, nickname and email after making
 * the parsed object the parser source, and a JSONException is only printed.
 */
package cn.com.calrizo.bride.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户. Text that is not valid JSON leaves every field null.
 */
public class User extends Parser {
	private String uid;
	private String nickname;
	private String email;

	public void parseJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			setParseJson(obj);
			uid = parse("uid");
			nickname = parse("nickname");
			email = parse("email");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getEmail() {
		return email;
	}
}
