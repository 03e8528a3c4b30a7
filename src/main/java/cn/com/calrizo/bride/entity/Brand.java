package cn.com.calrizo.bride.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONObject;

/**
 * Brand built from JSON. tableId is the primary key when the brand is collected through afinal's
 * database.
 */
public class Brand extends Parser implements Serializable {
	@Transient
	private static final long serialVersionUID = -7440265537722396514L;

	/** 表id */
	@Id
	private int tableId;
	private String bid;/* 品牌id */
	private String name;
	private String img;/* 品牌logo */

	/**
	 * Public, so Jewelry and JewelryDetail can fill their nested brand in place.
	 */
	public void parse(JSONObject obj) {
		setParseJson(obj);
		bid = parse("bid");
		name = parse("name");
		img = parse("img");
	}

	public static List<Brand> list(String json) {
		List<Brand> list = new ArrayList<Brand>();
		List<JSONObject> objects = getJsonList(json);
		for (JSONObject j : objects) {
			Brand t = new Brand();
			t.parse(j);
			list.add(t);
		}
		return list;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}
}
