/*
 * Brand detail read from a single JSON object. parseJson parses the text, makes it the inherited
 * parser's source, then reads the logo, both names, origin, founding time and story; a
 * JSONException is only printed and never reaches the caller.
 */
package cn.com.calrizo.bride.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌详情. Text that is not valid JSON leaves every field null.
 */
public class BrandDetail extends Parser {
	private String img;/* logo */
	private String cname;/* 中文名 */
	private String name;/* 英文名 */
	private String origin;/* 发源地 */
	private String found;/* 创建时间 */
	private String content;/* 品牌故事 */

	public void parseJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// This must come before the reads, because each parse call takes its value from this
			// object.
			setParseJson(obj);
			img = parse("img");
			cname = parse("cname");
			name = parse("name");
			origin = parse("origin");
			found = parse("found");
			content = parse("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getImg() {
		return img;
	}

	public String getCname() {
		return cname;
	}

	public String getName() {
		return name;
	}

	public String getOrigin() {
		return origin;
	}

	public String getFound() {
		return found;
	}

	public String getContent() {
		return content;
	}
}
