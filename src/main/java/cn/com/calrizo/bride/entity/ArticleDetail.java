/*
 * Holds one article parsed from a JSON object: scalar fields, flags, an image URL list and a text
 * list. parseJson builds the object and hands it to parse, which reads each key in turn. Any
 * JSONException is printed and swallowed, so keys read before the failing one stay set and the
 * rest keep their defaults. Both lists are appended to and not cleared first, so parsing twice
 * into the same instance accumulates entries.
 */
package cn.com.calrizo.bride.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetail extends Parser implements Serializable {
	private static final long serialVersionUID = 2889950316791338751L;
	private int aid;// 文章id
	private String title;
	private String pubtime;
	private String source;// 来源
	private String channel;// 频道
	private String intro;// 简介
	private boolean top;// 是否为推荐
	private boolean under;// 是否在频道下
	private boolean isvideo;// 是否为视频
	/**
	 * Not read by parse; only set through setVideourl.
	 */
	private String videourl;// 视频地址
	private String logo;

	List<String> imgurls = new ArrayList<String>();
	List<String> texts = new ArrayList<String>();

	public void parseJson(String json) {

		try {
			JSONObject obj = new JSONObject(json);
			parse(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parse(JSONObject obj) {
		setParseJson(obj);
		try {
			setAid(obj.getInt("aid"));
			setTitle(obj.getString("title"));
			setPubtime(obj.getString("pubtime"));
			setSource(obj.getString("source"));
			setIntro(obj.getString("intro"));
			setChannel(obj.getString("channel"));
			setLogo(obj.getString("logo"));
			// Numeric flags become true for any value above zero; 0 or a negative number gives
			// false.
			setIsvideo(obj.getInt("isvideo") > 0);
			setUnder(obj.getInt("under") > 0);
			setTop(obj.getInt("top") > 0);
			// 解析imgurl
			String imgurlStr = obj.getString("imgurl");
			if (!TextUtils.isEmpty(imgurlStr)) {
				JSONArray urlJsonArray = new JSONArray(imgurlStr);
				if (urlJsonArray != null && urlJsonArray.length() > 0) {
					for (int i = 0; i < urlJsonArray.length(); i++) {
						getImgurls().add(
								urlJsonArray.getJSONObject(i).getString("url"));
					}
				}
			}

			// 解析text
			String textStr = obj.getString("text");
			if (!TextUtils.isEmpty(textStr)) {
				JSONArray textJsonArray = new JSONArray(textStr);
				if (textJsonArray != null && textJsonArray.length() > 0) {
					for (int i = 0; i < textJsonArray.length(); i++) {
						// Each element is kept as its string form, whatever its JSON type.
						String text = textJsonArray.get(i).toString();
						getTexts().add(text);
					}
					// Worked case: text ["a","b","c"] leaves texts as ["b","c"].
					if (getTexts().size() > 0) {// 去掉第一条文本
						getTexts().remove(0);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 计算合适的数量
	 */
	public int calculateContentSize() {
		// Larger of the two list sizes, e.g. 3 images and 2 texts give 3; indexes beyond the
		// shorter list have no entry in it.
		return imgurls.size() > texts.size() ? imgurls.size() : texts.size();
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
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

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public boolean isUnder() {
		return under;
	}

	public void setUnder(boolean under) {
		this.under = under;
	}

	public boolean isIsvideo() {
		return isvideo;
	}

	public void setIsvideo(boolean isvideo) {
		this.isvideo = isvideo;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public List<String> getImgurls() {
		return imgurls;
	}

	public void setImgurls(List<String> imgurls) {
		this.imgurls = imgurls;
	}

	public List<String> getTexts() {
		return texts;
	}

	public void setTexts(List<String> texts) {
		this.texts = texts;
	}

}
