package cn.com.calrizo.bride.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 服务器接口地址. The base is read from the system property bride.api on every call, so it can be
 * pointed at another server before a request is built.
 */
public class ApiContans {

	private static final String DEFAULT_BASE = "http://api.bridemag.example/rlw/";

	/**
	 * 服务器根地址, 以"/"结尾
	 */
	private static String getBase() {
		String base = System.getProperty("bride.api", DEFAULT_BASE);
		if (!base.endsWith("/")) {
			base += "/";
		}
		return base;
	}

	public static String getUrl(String name) {
		return getBase() + name;
	}

	/**
	 * 带参数的地址: base + name + "?" + k=v&k=v, each value URL-encoded as utf-8 and a null value
	 * sent as empty.
	 */
	public static String getUrl(String name, Map<String, String> params) {
		StringBuilder sb = new StringBuilder(getUrl(name));
		sb.append("?");
		boolean first = true;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (!first) {
				sb.append("&");
			}
			first = false;
			String value = entry.getValue() == null ? "" : entry.getValue();
			try {
				value = URLEncoder.encode(value, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sb.append(entry.getKey()).append("=").append(value);
		}
		return sb.toString();
	}
}
