/*
 * Holds one material's id and name read from JSON. list turns a JSON array string into materials:
 * it splits the string with Parser.getJsonList and then parses each object in order into a new
 * instance.
 */
package cn.com.calrizo.bride.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONObject;

public class JewelryMaterial extends Parser implements Serializable {
	@Transient
	private static final long serialVersionUID = -4002339005719849108L;
	
	// 材质id
	private String id;
	// 材质名称
	private String name;

	public void parse(JSONObject obj) {
		setParseJson(obj);
		id = parse("id");
		name = parse("name");
	}

	/**
	 * Malformed text yields an empty list, because getJsonList catches the parse error. Array
	 * elements that are arrays contribute their first object.
	 */
	public static List<JewelryMaterial> list(String json) {
		List<JewelryMaterial> materials = new ArrayList<JewelryMaterial>();
		List<JSONObject> objects = getJsonList(json);
		for (JSONObject obj : objects) {
			JewelryMaterial material = new JewelryMaterial();
			material.parse(obj);
			materials.add(material);
		}
		return materials;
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
