/*
 * Shop detail read from one JSON object. parseJson parses the text, makes it the parser source,
 * and reads the name, logo, opening hours, phone, address, bus routes, description and
 * coordinates. Latitude and longitude stay strings, so a caller must convert them before using
 * them as numbers. A JSONException is printed and not passed on.
 */
package cn.com.calrizo.bride.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺详情. Text that is not valid JSON leaves every field null.
 */
public class ShopDetail extends Parser {
	private String shopname;
	private String shoplogo;
	private String opentime;/* 营业时间 */
	private String tel;
	private String address;
	private String bus;/* 公交 */
	private String shopdetail;/* 店铺介绍 */
	private String latitude;
	private String longitude;

	public void parseJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// This must run before the reads below, which all take their values from this object.
			setParseJson(obj);
			shopname = parse("shopname");
			shoplogo = parse("shoplogo");
			opentime = parse("opentime");
			tel = parse("tel");
			address = parse("address");
			bus = parse("bus");
			shopdetail = parse("shopdetail");
			latitude = parse("latitude");
			longitude = parse("longitude");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getShopname() {
		return shopname;
	}

	public String getShoplogo() {
		return shoplogo;
	}

	public String getOpentime() {
		return opentime;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public String getBus() {
		return bus;
	}

	public String getShopdetail() {
		return shopdetail;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
