/*
 * Nested jewelry body holding an id and a name. parse makes the given JSON object the parser
 * source and then reads both fields.
 */
package cn.com.calrizo.bride.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 珠宝主体, nested in JewelryDetail.
 */
public class JewelryBody extends Parser implements Serializable {
	private static final long serialVersionUID = 6098451357206457389L;

	private String id;
	private String name;

	public void parse(JSONObject obj) {
		setParseJson(obj);
		id = parse("id");
		name = parse("name");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
