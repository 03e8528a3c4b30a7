// Stands in for the app's content server (the /rlw/*.php API of the wedding magazine): a small
// HTTP server on 127.0.0.1 that answers from contentserver/data.json on the class path and serves
// placeholder pictures from contentserver/img/.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentServer {
	private static final int PAGE_SIZE = 10;
	private static final int TURN_SIZE = 4;

	private final HttpServer server;
	private final ExecutorService pool;
	private final JSONObject data;
	private final List<JSONObject> users = new ArrayList<JSONObject>();
	private final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
	private int brandTurn = 1;
	private int tryTurn = 1;

	private ContentServer(int port) throws IOException, JSONException {
		try (InputStream in = ContentServer.class.getResourceAsStream("/contentserver/data.json")) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		users.addAll(list("users"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "content-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
	}

	public static ContentServer start(int port) {
		try {
			ContentServer s = new ContentServer(port);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/rlw/";
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		ContentServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.base());
	}

	/** One request: its query and form parameters together, and the host it was sent to. */
	private static class Request {
		final Map<String, String> params = new HashMap<String, String>();
		String host;

		String get(String name) {
			return params.get(name);
		}

		boolean has(String name) {
			String v = params.get(name);
			return v != null && !v.isEmpty();
		}

		int getInt(String name, int def) {
			try {
				return has(name) ? Integer.parseInt(get(name)) : def;
			} catch (NumberFormatException e) {
				return def;
			}
		}

		String img(String name) {
			return name == null || name.isEmpty() ? "" : "http://" + host + "/img/" + name + ".png";
		}

		void parse(String encoded) {
			if (encoded == null || encoded.isEmpty())
				return;
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(decode(k), decode(v));
			}
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Request r = new Request();
			r.host = ex.getRequestHeaders().getFirst("Host");
			if (r.host == null)
				r.host = "127.0.0.1:" + server.getAddress().getPort();
			r.parse(ex.getRequestURI().getRawQuery());
			r.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));

			if (path.startsWith("/img/") && path.endsWith(".png")) {
				String name = path.substring(5, path.length() - 4);
				InputStream in = name.matches("[A-Za-z0-9_-]+")
						? ContentServer.class.getResourceAsStream("/contentserver/img/" + name + ".png") : null;
				if (in == null) {
					send(ex, 404, "text/plain", "not found");
				} else {
					try (in) {
						send(ex, 200, "image/png", in.readAllBytes());
					}
				}
			} else if (path.equals("/rlw/login/sina") || path.equals("/rlw/login/qq")) {
				String html = "<html><head><meta charset=\"utf-8\"></head><body>"
						+ linkUser(path.substring(path.lastIndexOf('/') + 1)).replace("&", "&amp;").replace("<", "&lt;")
						+ "</body></html>";
				send(ex, 200, "text/html; charset=utf-8", html);
			} else if (path.startsWith("/rlw/") && path.endsWith(".php")) {
				String answer = answer(path.substring(5, path.length() - 4), r);
				if (answer == null)
					send(ex, 404, "text/plain", "not found");
				else
					send(ex, 200, "application/json; charset=utf-8", answer);
			} else {
				send(ex, 404, "text/plain", "not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", "server error: " + e);
		}
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The answer text for one endpoint, or null when there is no such endpoint. */
	private String answer(String name, Request r) throws JSONException {
		switch (name) {
		case "getJIndex": {
			JSONObject o = ok("首页");
			JSONArray focus = new JSONArray();
			for (JSONObject b : list("banners"))
				focus.put(banner(b, r));
			o.put("focus", focus);
			o.put("try", pieces(first(tryPieces(), TURN_SIZE), r));
			o.put("brand", brands(first(list("brands"), TURN_SIZE), r));
			o.put("J", pieces(first(list("jewelry"), TURN_SIZE), r));
			return o.toString();
		}
		case "getBrandChange":
			return ok("换一批品牌", "brand", brands(turn(list("brands"), true), r));
		case "getTryChange":
			return ok("换一批珠宝", "try", pieces(turn(list("jewelry"), false), r));
		case "getBrandList": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject b : list("brands"))
				if (!r.has("firstName") || b.getString("letter").equalsIgnoreCase(r.get("firstName")))
					found.add(b);
			return ok("品牌列表", "b_info", brands(page(found, r), r));
		}
		case "getBrandHot": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject b : list("brands"))
				if (b.optInt("hot") > 0)
					found.add(b);
			return ok("热门品牌", "brand", brands(found, r));
		}
		case "getBrandDetails": {
			JSONObject b = find("brands", "bid", r.get("bid"));
			if (b == null)
				return fail("品牌不存在");
			JSONObject o = new JSONObject();
			o.put("bid", b.getString("bid"));
			o.put("img", r.img(b.getString("img")));
			o.put("cname", b.getString("cname"));
			o.put("name", b.getString("name"));
			o.put("origin", b.getString("origin"));
			o.put("found", b.getString("found"));
			o.put("content", b.getString("content"));
			return ok("品牌详情", "b_info", o);
		}
		case "getJList": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject j : list("jewelry"))
				if (!r.has("bid") || j.getString("bid").equals(r.get("bid")))
					found.add(j);
			return ok("珠宝列表", "JList", pieces(page(found, r), r));
		}
		case "getJ": {
			JSONObject j = find("jewelry", "pjid", r.get("pjid"));
			if (j == null)
				return fail("珠宝不存在");
			JSONObject o = piece(j, r);
			o.put("jid", j.getString("pjid"));
			o.put("category", j.getString("category"));
			o.put("sex", j.getInt("sex"));
			o.put("color", j.getString("color"));
			o.put("content", j.getString("content"));
			o.put("tags", j.getString("tags"));
			o.put("theurl", "");
			o.put("modifytime", j.getString("modifytime"));
			o.put("likes", j.getString("likes"));
			o.put("views", j.getString("views"));
			o.put("delflag", "0");
			o.put("material", j.getJSONArray("material").toString());
			o.put("body", new JSONObject().put("name", j.getString("body")));
			return ok("珠宝详情", "J", o);
		}
		case "searchJByTag": {
			if (!r.has("tag"))
				return fail("请输入搜索内容");
			String tag = r.get("tag");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject j : list("jewelry"))
				if (j.getString("tags").contains(tag) || j.getString("name").contains(tag))
					found.add(j);
			return ok("找到" + found.size() + "件珠宝", "JList", pieces(found, r));
		}
		case "getJTryPhList":
			return ok("试戴珠宝", "try", pieces(tryPieces(), r));
		case "getShopCity": {
			if (!"cha".equals(r.get("flag")))
				return fail("不支持的分组方式");
			JSONObject groups = new JSONObject();
			for (char c = 'a'; c <= 'z'; c++) {
				JSONArray cities = new JSONArray();
				for (JSONObject city : list("cities"))
					if (city.getString("letter").equals(String.valueOf(c)))
						cities.put(new JSONObject().put("id", city.getString("id")).put("name", city.getString("name")));
				if (cities.length() > 0)
					groups.put(String.valueOf(c), cities);
			}
			return ok("城市列表", "city", groups);
		}
		case "getShopListByCity": {
			if (!r.has("bid") || !r.has("cityId"))
				return fail("缺少品牌或城市");
			JSONArray shops = new JSONArray();
			for (JSONObject s : list("shops"))
				if (s.getString("bid").equals(r.get("bid")) && s.getString("cityId").equals(r.get("cityId")))
					shops.put(new JSONObject().put("id", s.getString("id")).put("shopname", s.getString("shopname"))
							.put("address", s.getString("address")));
			return ok("门店列表", "shop", shops);
		}
		case "getShopById": {
			JSONObject s = find("shops", "id", r.get("id"));
			if (s == null)
				return fail("门店不存在");
			JSONObject o = new JSONObject();
			for (String k : new String[] { "id", "shopname", "opentime", "tel", "address", "bus", "shopdetail",
					"latitude", "longitude" })
				o.put(k, s.getString(k));
			o.put("shoplogo", r.img(s.getString("shoplogo")));
			return ok("门店详情", "shop", o);
		}
		case "getChannelList": {
			JSONArray channels = new JSONArray();
			for (JSONObject c : list("channels"))
				channels.put(new JSONObject().put("cid", c.getString("cid")).put("name", c.getString("name")));
			return ok("频道列表", "channel", channels);
		}
		case "getArticleList": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject a : list("articles"))
				if (!r.has("cid") || a.getString("cid").equals(r.get("cid")))
					found.add(a);
			JSONArray articles = new JSONArray();
			for (JSONObject a : page(found, r))
				articles.put(new JSONObject().put("aid", a.getInt("aid")).put("title", a.getString("title"))
						.put("pubtime", a.getString("pubtime")).put("logo", r.img(a.getString("logo"))));
			return ok("文章列表", "article", articles);
		}
		case "getArticle": {
			JSONObject a = find("articles", "aid", r.get("id"));
			if (a == null)
				return fail("文章不存在");
			JSONObject o = new JSONObject();
			o.put("aid", a.getInt("aid"));
			o.put("title", a.getString("title"));
			o.put("pubtime", a.getString("pubtime"));
			o.put("source", a.getString("source"));
			o.put("intro", a.getString("intro"));
			o.put("channel", find("channels", "cid", a.getString("cid")).getString("name"));
			o.put("logo", r.img(a.getString("logo")));
			o.put("isvideo", 0);
			o.put("under", 1);
			o.put("top", a.getInt("top"));
			JSONArray urls = new JSONArray();
			JSONArray imgs = a.getJSONArray("img");
			for (int i = 0; i < imgs.length(); i++)
				urls.put(new JSONObject().put("url", r.img(imgs.getString(i))));
			o.put("imgurl", urls.toString());
			JSONArray texts = new JSONArray();
			texts.put(a.getString("intro"));
			JSONArray paragraphs = a.getJSONArray("text");
			for (int i = 0; i < paragraphs.length(); i++)
				texts.put(paragraphs.getString(i));
			o.put("text", texts.toString());
			return ok("文章详情", "article", o);
		}
		case "userLogin": {
			String nickname = r.has("nickname") ? r.get("nickname") : "";
			synchronized (users) {
				for (JSONObject u : users)
					if (u.getString("nickname").equals(nickname)) {
						if (!u.getString("password").isEmpty() && u.getString("password").equals(r.get("userpass")))
							return ok("登录成功", "user", user(u));
						return fail("密码错误");
					}
			}
			return fail("用户不存在");
		}
		case "userRegister": {
			if (!r.has("nickname") || !r.has("email") || !r.has("password"))
				return fail("请填写昵称、邮箱和密码");
			synchronized (users) {
				int uid = 0;
				for (JSONObject u : users) {
					if (u.getString("nickname").equals(r.get("nickname")))
						return fail("该昵称已被使用");
					uid = Math.max(uid, Integer.parseInt(u.getString("uid")));
				}
				JSONObject u = new JSONObject().put("uid", String.valueOf(uid + 1)).put("nickname", r.get("nickname"))
						.put("password", r.get("password")).put("email", r.get("email"));
				users.add(u);
				return ok("注册成功", "user", user(u));
			}
		}
		case "loginLink": {
			String base = "http://" + r.host + "/rlw/";
			return ok("登录链接", "link", new JSONObject().put("sina", base + "login/sina").put("qq", base + "login/qq"));
		}
		case "appFeedBack": {
			if (!r.has("content"))
				return fail("请填写反馈内容");
			if (!r.has("email") && !r.has("mobile"))
				return fail("请留下邮箱或手机号");
			synchronized (feedbacks) {
				feedbacks.add(new JSONObject().put("content", r.get("content")).put("email", r.has("email") ? r.get("email") : "")
						.put("mobile", r.has("mobile") ? r.get("mobile") : ""));
			}
			return ok("感谢您的反馈").toString();
		}
		case "appRecommend": {
			if (!r.has("signature") || !r.has("source"))
				return fail("缺少签名或来源");
			JSONArray apps = new JSONArray();
			for (JSONObject a : list("apps"))
				apps.put(new JSONObject().put("name", a.getString("name")).put("intro", a.getString("intro"))
						.put("icon", r.img(a.getString("icon"))).put("appurl", r.img(a.getString("appurl"))));
			return ok("推荐应用", "app", apps);
		}
		default:
			return null;
		}
	}

	/** The answer of a third-party login page: the first user of the data signed in through that site. */
	private String linkUser(String via) throws JSONException {
		synchronized (users) {
			for (JSONObject u : users)
				if (via.equals(u.optString("via")))
					return ok("登录成功", "user", user(u));
		}
		return fail("登录失败");
	}

	private static JSONObject ok(String message) throws JSONException {
		return new JSONObject().put("flag", 1).put("message", message);
	}

	private static String ok(String message, String key, Object payload) throws JSONException {
		return ok(message).put(key, payload).toString();
	}

	private static String fail(String message) throws JSONException {
		return new JSONObject().put("flag", 0).put("message", message).toString();
	}

	private List<JSONObject> list(String name) throws JSONException {
		List<JSONObject> items = new ArrayList<JSONObject>();
		JSONArray a = data.getJSONArray(name);
		for (int i = 0; i < a.length(); i++)
			items.add(a.getJSONObject(i));
		return items;
	}

	private JSONObject find(String name, String key, String value) throws JSONException {
		for (JSONObject o : list(name))
			if (o.getString(key).equals(value))
				return o;
		return null;
	}

	/** Page pageIndex (from 1) of pageNumber items (10 unless given); past the end it is empty. */
	private static List<JSONObject> page(List<JSONObject> items, Request r) {
		int size = Math.max(1, r.getInt("pageNumber", PAGE_SIZE));
		int from = (Math.max(1, r.getInt("pageIndex", 1)) - 1) * size;
		return from >= items.size() ? new ArrayList<JSONObject>() : items.subList(from, Math.min(items.size(), from + size));
	}

	private static List<JSONObject> first(List<JSONObject> items, int n) {
		return items.subList(0, Math.min(n, items.size()));
	}

	/** The next TURN_SIZE items after the last call's, wrapping round; the first call follows the index page's. */
	private synchronized List<JSONObject> turn(List<JSONObject> items, boolean brands) {
		int t = brands ? brandTurn++ : tryTurn++;
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < TURN_SIZE && i < items.size(); i++)
			out.add(items.get((t * TURN_SIZE + i) % items.size()));
		return out;
	}

	private List<JSONObject> tryPieces() throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject j : list("jewelry"))
			if (!j.getString("try_img").isEmpty())
				found.add(j);
		return found;
	}

	private JSONObject brand(JSONObject b, Request r) throws JSONException {
		return new JSONObject().put("bid", b.getString("bid")).put("name", b.getString("name"))
				.put("img", r.img(b.getString("img")));
	}

	private JSONArray brands(List<JSONObject> items, Request r) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject b : items)
			a.put(brand(b, r));
		return a;
	}

	private JSONObject piece(JSONObject j, Request r) throws JSONException {
		JSONArray imgs = new JSONArray();
		JSONArray names = j.getJSONArray("img");
		for (int i = 0; i < names.length(); i++)
			imgs.put(r.img(names.getString(i)));
		return new JSONObject().put("pjid", j.getString("pjid")).put("name", j.getString("name"))
				.put("try_img", r.img(j.getString("try_img"))).put("brand", brand(find("brands", "bid", j.getString("bid")), r))
				.put("img", imgs);
	}

	private JSONArray pieces(List<JSONObject> items, Request r) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject j : items)
			a.put(piece(j, r));
		return a;
	}

	private static JSONObject banner(JSONObject b, Request r) throws JSONException {
		return new JSONObject().put("id", b.getString("id")).put("rec_id", b.getString("rec_id"))
				.put("rec_for", b.getString("rec_for")).put("rec_img", r.img(b.getString("rec_img")))
				.put("title", b.getString("title")).put("pubtime", b.getString("pubtime"));
	}

	private static JSONObject user(JSONObject u) throws JSONException {
		return new JSONObject().put("uid", u.getString("uid")).put("nickname", u.getString("nickname"))
				.put("email", u.getString("email"));
	}
}
