/*
 * Article list entry read from JSON. list turns a JSON text into Articles by taking each object
 * from getJsonList and filling a new Article from it. parse makes that object the inherited
 * parser's source before it reads aid, title, pubtime and logo.
 */
package cn.com.calrizo.bride.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONObject;

/**
 * Article list item built from JSON. tableId is the primary key when the article is collected
 * through afinal's database.
 */
public class Article extends Parser implements Serializable {
	@Transient
	private static final long serialVersionUID = 5316794458224093524L;

	/** 表id */
	@Id
	private int tableId;
	private String aid;/* 文章id */
	private String title;
	private String pubtime;
	private String logo;/* 缩略图 */

	private void parse(JSONObject obj) {
		// This must come first, since each parse call below reads from the object set here.
		setParseJson(obj);
		aid = parse("aid");
		title = parse("title");
		pubtime = parse("pubtime");
		logo = parse("logo");
	}

	public static List<Article> list(String json) {
		List<Article> list = new ArrayList<Article>();
		List<JSONObject> objects = getJsonList(json);
		for (JSONObject j : objects) {
			// Each JSON object gets its own Article, so the items share no parsed state.
			Article t = new Article();
			t.parse(j);
			list.add(t);
		}
		return list;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPubtime() {
		return pubtime;
	}

	public String getLogo() {
		return logo;
	}
}
