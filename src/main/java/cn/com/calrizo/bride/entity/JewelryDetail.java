/*
 * Turns the JSON text for one jewelry item into a flat bean with nested brand, material and body
 * objects. parseJson hands the root object to the inherited Parser readers, which fill each scalar
 * field by key; an absent or null key gives null, or 0 for sex. The nested brand and body objects
 * are then given their sub-objects, material is taken from a JSON array string, and the img array
 * is appended to imgs. imgs is never cleared, so parsing twice into one instance lists each image
 * twice. The rest is plain getters and setters.
 */
package cn.com.calrizo.bride.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JewelryDetail extends Parser implements Serializable {

	private static final long serialVersionUID = -267971340315737263L;
	
	private String jid;
	private String name;
	// 品牌
	private Brand brand = new Brand();
	// 材质
	private JewelryMaterial material = new JewelryMaterial();
	// 主体
	private JewelryBody body = new JewelryBody();

	private String category;
	private int sex;
	// 颜色, 对应json中的color
	private String jcolor;
	private String content;
	private String tags;
	private String theurl;
	// 图片url
	private List<String> imgs = new ArrayList<String>();
	private String modifytime;
	// 点赞数
	private String likes;
	// 浏览量
	private String views;
	private String delflag;
	private String pjid;

	// 试戴的图片
	private String tryImg;

	/**
	 * Malformed text fails at the JSONObject constructor, is printed, and leaves every field as it
	 * was.
	 */
	public void parseJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			setParseJson(obj);
			jid = parse("jid");
			name = parse("name");
			category = parse("category");
			// Yields 0 when sex is absent, null or not a number.
			sex = parseInt("sex");
			jcolor = parse("color");
			content = parse("content");
			tags = parse("tags");
			theurl = parse("theurl");
			modifytime = parse("modifytime");
			likes = parse("likes");
			views = parse("views");
			delflag = parse("delflag");
			pjid = parse("pjid");
			// The JSON key try_img is read into tryImg.
			tryImg = parse("try_img");
			// The nested steps share one catch, so a failure in one step skips the steps after it,
			// while the scalar fields above stay set.
			try {
				if (!obj.isNull("brand")) {
					// 品牌
					brand.parse(obj.getJSONObject("brand"));
				}
				// Material arrives as a JSON array string, and only its first entry is kept. An empty
				// array keeps the empty material.
				if (!obj.isNull("material")) {
					// 材质
					List<JewelryMaterial> materialList = JewelryMaterial
							.list(obj.getString("material"));
					if (!materialList.isEmpty()) {
						material = materialList.get(0);
					}
				}
				if (!obj.isNull("body")) {
					// 主体
					body.parse(obj.getJSONObject("body"));
				}
				// getJSONArray throws when img is missing or is not an array, which lands in the
				// inner catch after brand, material and body are already set.
				JSONArray imgsJsonArray = obj.getJSONArray("img");
				// Each entry is appended to the existing list, so earlier contents are kept.
				if(imgsJsonArray != null && imgsJsonArray.length() > 0) {
	            	for (int i = 0; i < imgsJsonArray.length(); i++) {
	                    String imgStr = imgsJsonArray.getString(i);
	                    imgs.add(imgStr);
					}
            	}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Brand getBrand() {
		return brand;
	}

	public void setBrand(Brand brand) {
		this.brand = brand;
	}

	public JewelryMaterial getMaterial() {
		return material;
	}

	public void setMaterial(JewelryMaterial material) {
		this.material = material;
	}

	public JewelryBody getBody() {
		return body;
	}

	public void setBody(JewelryBody body) {
		this.body = body;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getJcolor() {
		return jcolor;
	}

	public void setJcolor(String jcolor) {
		this.jcolor = jcolor;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getTheurl() {
		return theurl;
	}

	public void setTheurl(String theurl) {
		this.theurl = theurl;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getDelflag() {
		return delflag;
	}

	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}

	public String getPjid() {
		return pjid;
	}

	public void setPjid(String pjid) {
		this.pjid = pjid;
	}

	public String getTryImg() {
		return tryImg;
	}

	public void setTryImg(String tryImg) {
		this.tryImg = tryImg;
	}

}
