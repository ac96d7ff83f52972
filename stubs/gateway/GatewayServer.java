/*
 * Stand-in for the merchant gateway, which can't be had here: a small HTTP server on 127.0.0.1 that
 * the app reaches through the JVM's http.proxyHost/http.proxyPort. Its state lives in memory,
 * seeded from stubs/gateway-seed.json; each reply is computed from that state and the request, and
 * writes change the state. Replies use the gateway's envelope:
 * {"executed":true,"message":..,"content":"{\"executed\":..,\"message\":..,payload}"}.
 */
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmetra.merchantclient.common.utils.MD5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class GatewayServer {

	public static final String SEED = "stubs/gateway-seed.json";

	private final JSONObject state;
	private final HttpServer server;
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Random random = new Random();

	public GatewayServer(String seedPath) throws IOException {
		state = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)),
				StandardCharsets.UTF_8));
		for (Object user : state.getJSONArray("users")) {
			JSONObject u = (JSONObject) user;
			u.put("password", MD5Util.MD5(u.getString("password")));
		}
		// Seeded slots name their day as an offset from today, so that they stay ahead.
		for (Object demand : state.getJSONArray("demands")) {
			for (Object product : ((JSONObject) demand).getJSONArray("reservedProducts")) {
				for (Object day : ((JSONObject) product).getJSONArray("calendars")) {
					JSONObject d = (JSONObject) day;
					d.put("calendar", LocalDate.now().plusDays(d.getIntValue("day")).toString());
					d.remove("day");
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
	}

	/** Starts a stand-in seeded from stubs/ and points the JVM's HTTP proxy at it. */
	public static GatewayServer startAsProxy() throws IOException {
		GatewayServer gateway = new GatewayServer(SEED);
		gateway.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(gateway.server.getAddress().getPort()));
		return gateway;
	}

	public void stop() {
		server.stop(0);
	}

	public JSONObject state() {
		return state;
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		Map<String, String> form = parseForm(uri.getRawQuery());
		form.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(),
				StandardCharsets.UTF_8)));
		byte[] body;
		int status = 200;
		if (uri.getPath().endsWith("/gateway")) {
			JSONObject reply;
			synchronized (this) {
				reply = dispatch(String.valueOf(form.get("method")), form);
			}
			JSONObject envelope = new JSONObject(true);
			envelope.put("executed", true);
			envelope.put("message", "success");
			envelope.put("content", reply.toJSONString());
			body = envelope.toJSONString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		} else {
			status = 404;
			body = ("no such page: " + uri.getPath()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> parseForm(String text) {
		Map<String, String> form = new HashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return form;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}

	private JSONObject dispatch(String method, Map<String, String> f) {
		switch (method) {
		case "selmetra.merchantsubuser.login":
			return login(f);
		case "selmetra.merchatclient.querypage":
			return customers(f);
		case "selmetra.merchantsubuser.smsend":
			return sendCode(f);
		case "selmetra.merchantsubuser.resetpassword":
			return resetPassword(f);
		case "selmetra.merchantclient.create":
		case "selmetra.merchantclient.update":
			return saveCustomer(f, method.endsWith("create"));
		case "selmetra.clientdemand.querypage":
			return demands(f);
		case "selmetra.clientdemand.querydetail":
			return demandDetail(f);
		case "selmetra.clientdemand.changestatus":
			return changeDemandStatus(f);
		default:
			return refuse("未知的方法: " + method);
		}
	}

	private static JSONObject ok(String message) {
		JSONObject reply = new JSONObject(true);
		reply.put("executed", true);
		reply.put("message", message);
		return reply;
	}

	private static JSONObject refuse(String message) {
		JSONObject reply = ok(message);
		reply.put("executed", false);
		return reply;
	}

	private static JSONObject find(JSONArray items, String key, Object value) {
		for (Object item : items) {
			if (String.valueOf(value).equals(((JSONObject) item).getString(key))) {
				return (JSONObject) item;
			}
		}
		return null;
	}

	private JSONObject user(String key, String value) {
		return find(state.getJSONArray("users"), key, value);
	}

	private static JSONObject simpleData(String value, String displayName) {
		JSONObject data = new JSONObject(true);
		data.put("value", value);
		data.put("displayName", displayName);
		return data;
	}

	/** A page of the items: pageNo counts from 0. */
	private static JSONObject page(JSONArray items, String pageNo, String size) {
		int number = pageNo == null ? 0 : Integer.parseInt(pageNo);
		int count = size == null ? 10 : Integer.parseInt(size);
		int from = Math.min(items.size(), number * count);
		int to = Math.min(items.size(), from + count);
		JSONObject page = new JSONObject(true);
		page.put("content", new JSONArray(items.subList(from, to)));
		page.put("last", to >= items.size());
		return page;
	}

	private JSONObject login(Map<String, String> f) {
		JSONObject user = user("username", f.get("login"));
		if (user == null || !user.getString("password").equals(f.get("password"))) {
			return refuse("用户名或密码错误");
		}
		JSONObject info = new JSONObject(true);
		info.putAll(user);
		info.remove("password");
		boolean hidden = "T".equals(user.getString("isOpen"));
		info.put("isOpen", simpleData(hidden ? "T" : "F", hidden ? "是" : "否"));
		JSONObject reply = ok("登录成功");
		reply.put("info", info);
		reply.put("activityType", state.get("activityType"));
		reply.put("diningType", state.get("diningType"));
		reply.put("roomType", state.get("roomType"));
		return reply;
	}

	private JSONObject customers(Map<String, String> f) {
		if (user("id", f.get("id")) == null) {
			return refuse("用户不存在");
		}
		JSONArray mine = new JSONArray();
		for (Object c : state.getJSONArray("customers")) {
			if (((JSONObject) c).getString("merchantSubuserId").equals(f.get("id"))) {
				mine.add(0, c);
			}
		}
		JSONObject reply = ok("查询成功");
		reply.put("page", page(mine, f.get("pageNo"), f.get("size")));
		return reply;
	}

	private JSONObject sendCode(Map<String, String> f) {
		if (user("username", f.get("userName")) == null) {
			return refuse("用户不存在");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(f.get("userName"), code);
		System.out.println("[gateway] SMS code for " + f.get("userName") + ": " + code);
		return ok("验证码已发送");
	}

	/** The code that the last smsend made for that user, as its SMS would carry it. */
	public synchronized String lastCode(String username) {
		return smsCodes.get(username);
	}

	private JSONObject resetPassword(Map<String, String> f) {
		JSONObject user = user("username", f.get("username"));
		String code = smsCodes.get(f.get("username"));
		if (user == null || code == null || !code.equals(f.get("code"))) {
			return refuse("验证码错误");
		}
		if (f.get("newPassword") == null || f.get("newPassword").isEmpty()) {
			return refuse("新密码不能为空");
		}
		user.put("password", f.get("newPassword"));
		smsCodes.remove(f.get("username"));
		return ok("密码重置成功");
	}

	private static long nextId(JSONArray items) {
		long max = 0;
		for (Object item : items) {
			max = Math.max(max, ((JSONObject) item).getLongValue("id"));
		}
		return max + 1;
	}

	private static String missing(Map<String, String> f, String... names) {
		for (String name : names) {
			if (f.get(name) == null || f.get(name).trim().isEmpty()) {
				return name + "不能为空";
			}
		}
		return null;
	}

	private JSONObject saveCustomer(Map<String, String> f, boolean create) {
		String missing = missing(f, "company", "name", "phone");
		if (missing != null) {
			return refuse(missing);
		}
		JSONArray customers = state.getJSONArray("customers");
		JSONObject customer;
		if (create) {
			customer = new JSONObject(true);
			customer.put("id", nextId(customers));
			customer.put("merchantSubuserId", Long.parseLong(f.get("merchantSubuserId")));
			customer.put("creator", f.get("creator"));
			customers.add(customer);
		} else {
			customer = find(customers, "id", f.get("id"));
			if (customer == null) {
				return refuse("客户不存在");
			}
		}
		customer.put("company", f.get("company"));
		customer.put("name", f.get("name"));
		customer.put("phone", f.get("phone"));
		customer.put("modifier", f.get("modifier"));
		JSONObject reply = ok(create ? "添加成功" : "修改成功");
		reply.put("merchantClient", customer);
		return reply;
	}

	private JSONObject demands(Map<String, String> f) {
		JSONArray mine = new JSONArray();
		for (Object d : state.getJSONArray("demands")) {
			JSONObject demand = (JSONObject) d;
			if (demand.getString("clientId").equals(f.get("clientId"))) {
				JSONObject summary = new JSONObject(true);
				for (String key : new String[] { "id", "clientId", "gmtCreate", "status",
						"eventType", "peopleMinCount", "peopleMaxCount" }) {
					summary.put(key, demand.get(key));
				}
				mine.add(summary);
			}
		}
		JSONObject reply = ok("查询成功");
		reply.put("page", page(mine, f.get("pageable.page"), f.get("pageable.size")));
		return reply;
	}

	/** A requirement as the app reads it: each chosen slot as {"value":"T"}. */
	private static JSONObject demandInfo(JSONObject demand) {
		JSONObject info = (JSONObject) demand.clone();
		JSONArray products = new JSONArray();
		for (Object p : demand.getJSONArray("reservedProducts")) {
			JSONObject product = (JSONObject) ((JSONObject) p).clone();
			JSONArray calendars = new JSONArray();
			for (Object c : product.getJSONArray("calendars")) {
				JSONObject calendar = (JSONObject) ((JSONObject) c).clone();
				for (String slot : new String[] { "morning", "nooning", "evening" }) {
					if (calendar.get(slot) != null) {
						calendar.put(slot, simpleData(calendar.getString(slot), null));
					}
				}
				calendars.add(calendar);
			}
			product.put("calendars", calendars);
			products.add(product);
		}
		info.put("reservedProducts", products);
		return info;
	}

	private JSONObject demandDetail(Map<String, String> f) {
		JSONObject demand = find(state.getJSONArray("demands"), "id", f.get("id"));
		if (demand == null) {
			return refuse("需求不存在");
		}
		JSONObject reply = ok("查询成功");
		reply.put("demandInfo", demandInfo(demand));
		return reply;
	}

	private JSONObject changeDemandStatus(Map<String, String> f) {
		JSONObject demand = find(state.getJSONArray("demands"), "id", f.get("demandId"));
		if (demand == null) {
			return refuse("需求不存在");
		}
		String status = f.get("status");
		if (!"LOCKD".equals(status) && !"CANCELED".equals(status)) {
			return refuse("状态不正确: " + status);
		}
		demand.put("status", status);
		return ok("LOCKD".equals(status) ? "锁定成功" : "取消成功");
	}
}
