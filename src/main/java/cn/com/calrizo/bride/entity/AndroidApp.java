package cn.com.calrizo.bride.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 推荐应用. Not a Parser subclass, because its static parse(String) would clash with
 * Parser.parse(String); each object is read through a Parser instance instead.
 */
public class AndroidApp {
	private String name;
	private String intro;/* 简介 */
	private String icon;/* 图标地址 */
	private String appurl;/* 下载地址 */

	public static List<AndroidApp> parse(String json) {
		List<AndroidApp> list = new ArrayList<AndroidApp>();
		List<JSONObject> objects = Parser.getJsonList(json);
		for (JSONObject j : objects) {
			Parser parser = new Parser();
			parser.setParseJson(j);
			AndroidApp app = new AndroidApp();
			app.name = parser.parse("name");
			app.intro = parser.parse("intro");
			app.icon = parser.parse("icon");
			app.appurl = parser.parse("appurl");
			list.add(app);
		}
		return list;
	}

	public String getName() {
		return name;
	}

	public String getIntro() {
		return intro;
	}

	public String getIcon() {
		return icon;
	}

	public String getAppurl() {
		return appurl;
	}
}
