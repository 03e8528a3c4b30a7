/*
 * City id and name read from JSON; list turns the JSON text into cities, one per object from
 * getJsonList.
 */
package cn.com.calrizo.bride.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class City extends Parser {
	private String id;
	private String name;

	/**
	 * Public, unlike parse in Channel, CoverBanner and Jewelry, so outside code can fill a City
	 * from an object it already holds.
	 */
	public void parse(JSONObject obj) {
		setParseJson(obj);

		id = parse("id");
		name = parse("name");
	}

	public static List<City> list(String json) {
		List<City> list = new ArrayList<City>();
		List<JSONObject> objects = getJsonList(json);
		for (JSONObject j : objects) {
			City t = new City();
			t.parse(j);
			list.add(t);
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
