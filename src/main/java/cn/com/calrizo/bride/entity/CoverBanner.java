/*
 * Banner record parsed from JSON objects, one per entry through list. The TYPE_ constants name the
 * rec_for values that end up in the type field.
 */
package cn.com.calrizo.bride.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CoverBanner extends Parser{

	public static final String TYPE_ARTICLE 	= "article";/* 文章 */
	public static final String TYPE_JEWELRY 	= "j";/* 珠宝  */
	public static final String TYPE_BRAND 		= "brand";/* 品牌  */
	public static final String TYPE_AD 			= "ad";/* 广告  */
	
	/**
	 * Held as a string, unlike the int article id in ArticleDetail.
	 */
	private String aid;/* 编号  */
	private String pubtime;/* 发布时间 */
	private String rec_id;
	private String title;
	private String type;/* 类型：article|j|brand|ad */
	private String img;/* 图片  */
	
	/**
	 * JSON keys differ from field names: aid comes from id, type from rec_for, img from rec_img.
	 */
	private void parse(JSONObject obj){
		// The keyed reads below take only a key, so this call must come first.
		setParseJson(obj);
		aid = parse("id");
		pubtime = parse("pubtime");
		rec_id = parse("rec_id");
		type = parse("rec_for");
		img = parse("rec_img");
		title = parse("title");
	}
	
	public static List<CoverBanner> list(String json){
		List<CoverBanner> banners = new ArrayList<CoverBanner>();
		List<JSONObject> objects = getJsonList(json);
		for (JSONObject j : objects) {
			CoverBanner banner = new CoverBanner();
			banner.parse(j);
			banners.add(banner);
		}
		return banners;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getRec_id() {
		return rec_id;
	}

	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
