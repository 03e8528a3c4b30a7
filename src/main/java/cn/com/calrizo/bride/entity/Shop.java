/*
 * Shop list item built from JSON. list creates one Shop for each object returned by getJsonList
 * and fills it through the private parse. parse first makes the object the parser source and then
 * reads id, shopname and address.
 */
package cn.com.calrizo.bride.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 店铺列表项; serializable so it can be passed to the shop detail screen.
 */
public class Shop extends Parser implements Serializable {
	private static final long serialVersionUID = 3472120841509427156L;

	private String id;
	private String shopname;
	private String address;

	private void parse(JSONObject obj) {
		setParseJson(obj);
		id = parse("id");
		shopname = parse("shopname");
		address = parse("address");
	}

	public static List<Shop> list(String json) {
		List<Shop> list = new ArrayList<Shop>();
		List<JSONObject> objects = getJsonList(json);
		for (JSONObject j : objects) {
			// A new Shop for each object keeps the list items independent.
			Shop t = new Shop();
			t.parse(j);
			list.add(t);
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getShopname() {
		return shopname;
	}

	public String getAddress() {
		return address;
	}
}
