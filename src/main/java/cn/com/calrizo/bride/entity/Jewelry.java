/*
 * Jewelry item parsed from JSON objects, with a brand, an image list and the first image kept
 * apart as img. list builds one item per object, and toItemList pairs items two per row. The
 * tableId field is the key for afinal's sqlite mapping.
 */
package cn.com.calrizo.bride.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Jewelry extends Parser implements Serializable {

	/** 表id */
	@Id
	private int tableId;
	private String id;/* 珠宝id */
	private String name;/* 珠宝名称 */
	private List<String> imgs = new ArrayList<String>();/* 图片（数组） */
	private String img;/* 缩略图 */
	/**
	 * Starts as an empty Brand, so getBrand is non-null unless setBrand(null) is called.
	 */
	private Brand brand = new Brand();/* 品牌(object) */
	private String brandName;
	private String tryImg;// 试戴图

	private void parse(JSONObject obj) {
		setParseJson(obj);
		id = parse("pjid");
		name = parse("name");
		tryImg = parse("try_img");
		try {
			// The brand is read before the image array, so a missing img key still leaves brand
			// and brandName set.
			if (!obj.isNull("brand")) {
				brand.parse(obj.getJSONObject("brand"));
				brandName = brand.getName();
			}
			// getJSONArray throws when img is absent or not an array; the catch then leaves imgs
			// empty and img null.
			JSONArray imgsJsonArray = obj.getJSONArray("img");
			if (imgsJsonArray != null && imgsJsonArray.length() > 0) {
				for (int i = 0; i < imgsJsonArray.length(); i++) {
					String imgStr = imgsJsonArray.getString(i);
					imgs.add(imgStr);
					// The first image doubles as the thumbnail.
					if (i == 0) {
						img = imgStr;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static List<Jewelry> list(String json) {
		List<Jewelry> jewelries = new ArrayList<Jewelry>();
		List<JSONObject> objects = getJsonList(json);
		for (JSONObject j : objects) {
			Jewelry jewelry = new Jewelry();
			jewelry.parse(j);
			jewelries.add(jewelry);
		}
		return jewelries;
	}

	public static List<JewelryItem> toItemList(List<Jewelry> jewelries) {
		List<JewelryItem> items = new ArrayList<JewelryItem>();

		// Null or empty input yields an empty list, not null.
		if (jewelries != null && jewelries.size() > 0) {
			for (int i = 0; i < jewelries.size(); i++) {// 每次加2条数据
				JewelryItem item = new JewelryItem();
				item.setLeftItem(jewelries.get(i));

				// ++i advances the loop counter too, so 5 items give rows 0-1, 2-3 and 4 with no
				// right item.
				if (++i < jewelries.size())
					item.setRightItem(jewelries.get(i));
				items.add(item);
			}
			return items;
		} else {
			return items;
		}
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

	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	public Brand getBrand() {
		return brand;
	}

	public void setBrand(Brand brand) {
		this.brand = brand;
	}

	public int getTableId() {
		return tableId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getTryImg() {
		return tryImg;
	}

	public void setTryImg(String tryImg) {
		this.tryImg = tryImg;
	}
}
