/*
 * Stand-in for the merchant gateway, which can't be had here: a small HTTPS server on 127.0.0.1
 * that the app reaches through the JVM's https.proxyHost/https.proxyPort, a tunnel that answers
 * CONNECT. Its certificate, made with the JDK's keytool for the app's gateway host, is the one the
 * JVM's HTTPS connections trust while the stand-in runs. Its state lives in memory, seeded from
 * stubs/gateway-seed.json; each reply is computed from that state and the request, and writes
 * change the state. Replies use the gateway's envelope:
 * {"executed":true,"message":..,"content":"{\"executed\":..,\"message\":..,payload}"}.
 */
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.selmetra.merchantclient.common.application.Constants;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class GatewayServer {

	public static final String SEED = "stubs/gateway-seed.json";

	private final JSONObject state;
	private static final char[] STORE_PASSWORD = "gateway".toCharArray();
	private static SSLContext tls;

	private final HttpsServer server;
	private final ServerSocket tunnel;
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Random random = new Random();

	public GatewayServer(String seedPath) throws IOException {
		state = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)),
				StandardCharsets.UTF_8));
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
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.createContext("/", this::handle);
		tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
	}

	/** Starts a stand-in seeded from stubs/ and points the JVM's HTTPS proxy and trust at it. */
	public static GatewayServer startAsProxy() throws IOException {
		GatewayServer gateway = new GatewayServer(SEED);
		gateway.server.start();
		daemon(gateway::acceptTunnels);
		// From here on, HTTPS connections that use the default socket factory trust only this one
		// certificate, for every host.
		HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(gateway.tunnel.getLocalPort()));
		return gateway;
	}

	public void stop() {
		server.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** Serves and trusts one certificate for the app's gateway host, made once by keytool. */
	private static synchronized SSLContext tls() throws IOException {
		if (tls == null) {
			String host = URI.create(Constants.BASE_URL).getHost();
			Path store = Files.createTempDirectory("gateway").resolve("gateway.p12");
			try {
				Process keytool = new ProcessBuilder(
						Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
						"-genkeypair", "-keyalg", "RSA", "-alias", "gateway", "-dname", "CN=" + host,
						"-ext", "san=dns:" + host, "-validity", "30", "-storetype", "PKCS12",
						"-keystore", store.toString(), "-storepass", new String(STORE_PASSWORD))
						.inheritIO().start();
				if (keytool.waitFor() != 0) {
					throw new IOException("keytool could not make the gateway's certificate");
				}
				KeyStore keys = KeyStore.getInstance("PKCS12");
				try (InputStream in = Files.newInputStream(store)) {
					keys.load(in, STORE_PASSWORD);
				}
				KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(
						KeyManagerFactory.getDefaultAlgorithm());
				keyManagers.init(keys, STORE_PASSWORD);
				TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(
						TrustManagerFactory.getDefaultAlgorithm());
				trustManagers.init(keys);
				tls = SSLContext.getInstance("TLS");
				tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			} catch (GeneralSecurityException | InterruptedException e) {
				throw new IOException(e);
			}
		}
		return tls;
	}

	private static void daemon(Runnable work) {
		Thread thread = new Thread(work, "gateway-tunnel");
		thread.setDaemon(true);
		thread.start();
	}

	private void acceptTunnels() {
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				daemon(() -> relay(client));
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Answers a client's CONNECT, then passes the bytes both ways to the HTTPS server. */
	private void relay(Socket client) {
		try (Socket c = client;
				Socket upstream = new Socket(InetAddress.getLoopbackAddress(),
						server.getAddress().getPort())) {
			InputStream in = c.getInputStream();
			// The CONNECT request ends with an empty line.
			String end = "\r\n\r\n";
			for (int matched = 0; matched < end.length();) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				matched = b == end.charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
			}
			// The CONNECT's target is never read, so every tunnel leads to this server, whatever
			// host the client asked for.
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
					.getBytes(StandardCharsets.US_ASCII));
			Thread back = new Thread(() -> copy(upstream, c), "gateway-tunnel");
			back.setDaemon(true);
			back.start();
			copy(c, upstream);
			back.join();
		} catch (IOException | InterruptedException e) {
			// the connection ended
		}
	}

	private static void copy(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// the other side closed
		}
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
		boolean chunked = false;
		if (uri.getPath().endsWith("/gateway")) {
			JSONObject reply;
			synchronized (this) {
				reply = dispatch(String.valueOf(form.get("method")), form,
						exchange.getRequestHeaders().getFirst("Host"));
			}
			JSONObject envelope = new JSONObject(true);
			envelope.put("executed", true);
			envelope.put("message", "success");
			envelope.put("content", reply.toJSONString());
			body = envelope.toJSONString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		} else if (uri.getPath().endsWith("/app/versionDownload")) {
			body = packageFile(form.get("id"));
			if (body == null) {
				status = 404;
				body = new byte[0];
			}
			// The package goes out chunked, with no length, as a file server may send it.
			chunked = true;
		} else if (uri.getPath().startsWith("/image/")) {
			body = placeholderImage(uri.getPath());
			exchange.getResponseHeaders().set("Content-Type", "image/png");
		} else {
			status = 404;
			body = ("no such page: " + uri.getPath()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, chunked ? 0 : body.length);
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

	private JSONObject dispatch(String method, Map<String, String> f, String host) {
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
		case "selmetra.clientdemand.create":
		case "selmetra.clientdemand.update":
			return saveDemand(f, method.endsWith("create"));
		case "selmetra.venue.querypage":
			return venues(f);
		case "selmetra.venue.querydetail":
			return venueDetail(f, host);
		case "selmetra.product.calendarquery":
			return calendar(f);
		case "selmetra.product.calendardetail":
			return calendarDetail(f);
		case "selmetra.version.update":
			return newestVersion(f);
		case "selmetra.merchantsubuser.shield":
		case "selmetra.merchantsubuser.updatemobile":
		case "selmetra.merchantsubuser.updatepassword":
			return changeUser(method.substring(method.lastIndexOf('.') + 1), f);
		case "selmetra.enquiry.querypage":
			return enquiries(f);
		case "selmetra.enquiry.querydetail":
			return enquiryDetail(f);
		case "selmetra.enquiry.statuschange":
			return changeEnquiry(f);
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
		// No SMS goes out: the code is only printed and kept in smsCodes, where resetPassword
		// checks it and lastCode returns it.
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
			if (String.valueOf(f.get("clientId")).equals(demand.getString("clientId"))) {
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

	/** A plain image of one colour per gallery picture, for /image/<venue>/<n>.png. */
	private static byte[] placeholderImage(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
		int rgb = 0x3C9BE8 ^ (path.hashCode() & 0x7F7F7F);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private JSONObject venues(Map<String, String> f) {
		JSONArray mine = new JSONArray();
		for (Object v : state.getJSONArray("venues")) {
			if (((JSONObject) v).getString("storeId").equals(f.get("storeId"))) {
				JSONObject venue = (JSONObject) ((JSONObject) v).clone();
				for (String key : new String[] { "gallery", "layouts", "facilitys", "features" }) {
					venue.remove(key);
				}
				mine.add(venue);
			}
		}
		JSONObject reply = ok("查询成功");
		JSONObject page = page(mine, f.get("pageable.page"), f.get("pageable.size"));
		reply.put("lastPage", page.remove("last"));
		reply.put("page", page);
		return reply;
	}

	private JSONObject venueDetail(Map<String, String> f, String host) {
		JSONObject venue = find(state.getJSONArray("venues"), "id", f.get("id"));
		if (venue == null) {
			return refuse("场地不存在");
		}
		JSONObject detail = (JSONObject) venue.clone();
		JSONArray gallerys = new JSONArray();
		for (int i = 0; i < venue.getIntValue("gallery"); i++) {
			JSONObject picture = new JSONObject();
			picture.put("imgUrl", "https://" + host + "/image/" + venue.get("id") + "/" + i + ".png");
			gallerys.add(picture);
		}
		detail.remove("gallery");
		detail.put("gallerys", gallerys);
		JSONObject reply = ok("查询成功");
		reply.put("venueDetail", detail);
		return reply;
	}

	/** The slots of active requirements on that venue, by date: {date: [demand, slots]}. */
	private TreeMap<String, List<JSONObject[]>> bookings(String productId) {
		TreeMap<String, List<JSONObject[]>> days = new TreeMap<String, List<JSONObject[]>>();
		for (Object d : state.getJSONArray("demands")) {
			JSONObject demand = (JSONObject) d;
			if ("CANCELED".equals(demand.getString("status"))) {
				continue;
			}
			for (Object p : demand.getJSONArray("reservedProducts")) {
				if (((JSONObject) p).getString("productId").equals(productId)) {
					for (Object c : ((JSONObject) p).getJSONArray("calendars")) {
						JSONObject slots = (JSONObject) c;
						days.computeIfAbsent(slots.getString("calendar"), k -> new ArrayList<JSONObject[]>())
								.add(new JSONObject[] { demand, slots });
					}
				}
			}
		}
		return days;
	}

	private static final String[][] SLOTS = { { "morning", "AM" }, { "nooning", "PM" }, { "evening", "NIGHT" } };

	private JSONObject calendar(Map<String, String> f) {
		String start = f.get("startDate"), end = f.get("endDate");
		JSONArray days = new JSONArray();
		for (Map.Entry<String, List<JSONObject[]>> day : bookings(f.get("productId")).entrySet()) {
			if (start != null && day.getKey().compareTo(start) < 0 || end != null && day.getKey().compareTo(end) > 0) {
				continue;
			}
			JSONArray pieces = new JSONArray();
			for (JSONObject[] booking : day.getValue()) {
				for (String[] slot : SLOTS) {
					if ("T".equals(booking[1].getString(slot[0]))) {
						JSONObject piece = new JSONObject(true);
						piece.put("timeFrame", simpleData(slot[1], null));
						piece.put("status", simpleData(booking[0].getString("status"), null));
						pieces.add(piece);
					}
				}
			}
			JSONObject calendarDay = new JSONObject(true);
			calendarDay.put("calendar", day.getKey());
			calendarDay.put("calendarInfos", pieces);
			days.add(calendarDay);
		}
		JSONObject reply = ok("查询成功");
		reply.put("calendayInfos", days);
		return reply;
	}

	private JSONObject calendarDetail(Map<String, String> f) {
		List<JSONObject[]> day = bookings(f.get("productId")).get(f.get("date"));
		JSONArray infos = new JSONArray();
		for (JSONObject[] booking : day == null ? new ArrayList<JSONObject[]>() : day) {
			JSONObject info = new JSONObject(true);
			String status = booking[0].getString("status");
			info.put("calendar", f.get("date"));
			info.put("eventType", booking[0].get("eventType"));
			info.put("nameBD", booking[0].get("linkman"));
			info.put("linkPhone", booking[0].get("phone"));
			info.put("status", simpleData(status, "LOCKD".equals(status) ? "锁定" : "预定"));
			info.put("am", simpleData("T".equals(booking[1].getString("morning")) ? "T" : "F", null));
			info.put("pm", simpleData("T".equals(booking[1].getString("nooning")) ? "T" : "F", null));
			info.put("night", simpleData("T".equals(booking[1].getString("evening")) ? "T" : "F", null));
			infos.add(info);
		}
		JSONObject reply = ok("查询成功");
		reply.put("calendarInfos", infos);
		return reply;
	}

	private JSONObject typeOf(String types, String value) {
		JSONObject type = find(state.getJSONArray(types), "value", value);
		return type == null ? simpleData(value, value) : type;
	}

	private static Float number(String text) {
		return text == null || text.trim().isEmpty() ? null : Float.valueOf(text.trim());
	}

	private static Long whole(String text) {
		Float value = number(text);
		return value == null ? null : value.longValue();
	}

	/** Records a lock or reservation (create) or re-locks a requirement (update, with id). */
	private JSONObject saveDemand(Map<String, String> f, boolean create) {
		String missing = missing(f, "status", "jsonProducts");
		if (missing != null) {
			return refuse(missing);
		}
		JSONArray demands = state.getJSONArray("demands");
		JSONObject demand = create ? new JSONObject(true) : find(demands, "id", f.get("id"));
		if (demand == null) {
			return refuse("需求不存在");
		}
		if (create) {
			demand.put("id", nextId(demands));
			demand.put("clientId", f.get("clientId") == null ? null : Long.valueOf(f.get("clientId")));
			demand.put("gmtCreate", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
			demands.add(demand);
		}
		demand.put("status", f.get("status"));
		for (String key : new String[] { "eventType", "remark", "company" }) {
			demand.put(key, f.get(key));
		}
		if (create) {
			demand.put("linkman", f.get("linkman"));
			demand.put("phone", f.get("phone"));
		}
		for (String key : new String[] { "peopleMinCount", "peopleMaxCount", "budgetMin", "budgetMax", "reserveDays" }) {
			demand.put(key, whole(f.get(key)));
		}
		float sum = 0, diningSum = 0, roomSum = 0;
		JSONArray products = JSON.parseArray(f.get("jsonProducts"));
		for (Object p : products) {
			Float price = number(((JSONObject) p).getString("price"));
			sum += price == null ? 0 : price;
		}
		JSONArray dinings = new JSONArray();
		for (int i = 0; f.get("dinings[" + i + "].diningTime") != null; i++) {
			String head = "dinings[" + i + "].";
			JSONObject dining = new JSONObject(true);
			String time = f.get(head + "diningTime");
			dining.put("diningTime", simpleData(time, "LUNCH".equals(time) ? "午餐" : "晚餐"));
			dining.put("diningType", typeOf("diningType", f.get(head + "diningType")));
			dining.put("peoples", whole(f.get(head + "peoples")));
			dining.put("diningCount", whole(f.get(head + "diningCount")));
			dining.put("subtotal", number(f.get(head + "subtotal")));
			diningSum += dining.getFloatValue("subtotal");
			dinings.add(dining);
		}
		JSONArray rooms = new JSONArray();
		if (f.get("rooms[0].roomType") != null) {
			JSONObject room = new JSONObject(true);
			room.put("roomType", typeOf("roomType", f.get("rooms[0].roomType")));
			room.put("roomCount", whole(f.get("rooms[0].roomCount")));
			room.put("days", whole(f.get("rooms[0].days")));
			room.put("subtotal", number(f.get("rooms[0].subtotal")));
			roomSum += room.getFloatValue("subtotal");
			rooms.add(room);
		}
		demand.put("reservedProducts", products);
		demand.put("dinings", dinings);
		demand.put("rooms", rooms);
		demand.put("diningSum", diningSum);
		demand.put("roomSum", roomSum);
		demand.put("sum", sum + diningSum + roomSum);
		return ok("LOCKD".equals(f.get("status")) ? "锁定成功" : "预定成功");
	}

	private static final Map<String, String> ENQUIRY_STATUS = new HashMap<String, String>();
	static {
		String[] names = { "INIT", "新询价", "HANDLING", "处理中", "HANDLED", "已报价", "DEFERRED", "已延期",
				"RE_HANDLER", "重报价", "PREPAID", "已确认", "COLSED", "已关闭", "COMPLETED", "已完成",
				"INVALID", "已失效" };
		for (int i = 0; i < names.length; i += 2) {
			ENQUIRY_STATUS.put(names[i], names[i + 1]);
		}
	}

	/** An inquiry as the app reads it: status and contact flag as {"value","displayName"}. */
	private static JSONObject enquiryView(JSONObject enquiry) {
		JSONObject view = (JSONObject) enquiry.clone();
		String status = enquiry.getString("status");
		view.put("hadnoverStatus", simpleData(status, ENQUIRY_STATUS.get(status)));
		view.put("iscontact", simpleData(enquiry.getString("iscontact"), null));
		view.put("id", enquiry.get("hadnoverId"));
		return view;
	}

	private JSONObject enquiries(Map<String, String> f) {
		List<String> statuses = new ArrayList<String>();
		if (f.get("hadnoverStatus") != null) {
			statuses.add(f.get("hadnoverStatus"));
		}
		for (int i = 0; f.get("hadnoverStatusies[" + i + "]") != null; i++) {
			statuses.add(f.get("hadnoverStatusies[" + i + "]"));
		}
		JSONArray found = new JSONArray();
		for (Object e : state.getJSONArray("enquiries")) {
			JSONObject enquiry = (JSONObject) e;
			if (enquiry.getString("assigntoId").equals(f.get("assigntoId"))
					&& statuses.contains(enquiry.getString("status"))
					&& (f.get("handlerId") == null || f.get("handlerId").equals(enquiry.getString("handlerId")))) {
				found.add(enquiryView(enquiry));
			}
		}
		JSONObject reply = ok("查询成功");
		JSONObject page = page(found, f.get("pageable.page"), f.get("pageable.size"));
		reply.put("lastPage", page.remove("last"));
		reply.put("page", page);
		return reply;
	}

	private JSONObject enquiryDetail(Map<String, String> f) {
		JSONObject enquiry = find(state.getJSONArray("enquiries"), "hadnoverId", f.get("id"));
		if (enquiry == null) {
			return refuse("询价单不存在");
		}
		JSONObject reply = ok("查询成功");
		reply.put("info", enquiryView(enquiry));
		return reply;
	}

	/** The statuses from which each action may move an inquiry. */
	private static final Map<String, List<String>> ENQUIRY_FROM = new HashMap<String, List<String>>();
	static {
		ENQUIRY_FROM.put("HANDLING", List.of("INIT"));
		ENQUIRY_FROM.put("HANDLED", List.of("HANDLING"));
		ENQUIRY_FROM.put("RE_HANDLER", List.of("HANDLED", "DEFERRED", "RE_HANDLER", "PREPAID"));
		ENQUIRY_FROM.put("DEFERRED", List.of("HANDLED"));
		ENQUIRY_FROM.put("PREPAID", List.of("HANDLED", "DEFERRED", "RE_HANDLER"));
		ENQUIRY_FROM.put("COLSED", List.of("HANDLING", "HANDLED", "DEFERRED", "RE_HANDLER", "PREPAID"));
	}

	private JSONObject changeEnquiry(Map<String, String> f) {
		JSONObject enquiry = find(state.getJSONArray("enquiries"), "hadnoverId", f.get("hadnoverId"));
		if (enquiry == null) {
			return refuse("询价单不存在");
		}
		String action = f.get("action");
		List<String> from = ENQUIRY_FROM.get(action);
		if (from == null || !from.contains(enquiry.getString("status"))) {
			return refuse("INIT".equals(enquiry.getString("status")) || !"HANDLING".equals(action)
					? "当前状态不能执行该操作" : "该询价单已被领取");
		}
		if ("HANDLING".equals(action)) {
			enquiry.put("handlerId", f.get("operatorId"));
		} else if ("HANDLED".equals(action) || "RE_HANDLER".equals(action)) {
			storeOffer(enquiry, f);
		} else if ("DEFERRED".equals(action)) {
			if (missing(f, "reserveDays") != null) {
				return refuse("请选择延期天数");
			}
			enquiry.put("reserveDays", enquiry.getIntValue("reserveDays") + Integer.parseInt(f.get("reserveDays")));
			enquiry.put("reason", f.get("reason"));
		} else if ("PREPAID".equals(action)) {
			List<String> confirmed = new ArrayList<String>();
			for (int i = 0; f.get("confirmedProducts[" + i + "]") != null; i++) {
				confirmed.add(f.get("confirmedProducts[" + i + "]"));
			}
			if (confirmed.isEmpty()) {
				return refuse("请选择档期");
			}
			for (Object v : enquiry.getJSONArray("venuesResInfos")) {
				JSONObject venue = (JSONObject) v;
				if (confirmed.contains(venue.getString("productId"))) {
					venue.put("status", simpleData("LOCKD", "锁定"));
				}
			}
		} else if ("COLSED".equals(action)) {
			enquiry.put("reason", f.get("reason"));
		}
		enquiry.put("status", action);
		return ok("操作成功");
	}

	/** An offer: the chosen venues with their slots and prices, the dining and room prices. */
	private static void storeOffer(JSONObject enquiry, Map<String, String> f) {
		JSONArray venues = new JSONArray();
		float sum = 0;
		for (Object p : JSON.parseArray(f.get("jsonProducts"))) {
			JSONObject product = (JSONObject) p;
			JSONArray days = new JSONArray();
			for (Object c : product.getJSONArray("calendars")) {
				JSONArray slots = new JSONArray();
				for (String[] frame : SLOTS) {
					if ("T".equals(((JSONObject) c).getString(frame[0]))) {
						JSONObject slot = new JSONObject();
						slot.put("timeFrame", simpleData(frame[1], null));
						slots.add(slot);
					}
				}
				JSONObject day = new JSONObject(true);
				day.put("calendar", ((JSONObject) c).getString("calendar"));
				day.put("venuesSchInfos", slots);
				days.add(day);
			}
			JSONObject venue = new JSONObject(true);
			venue.put("productId", product.get("productId"));
			venue.put("productName", product.get("productName"));
			venue.put("subtotal", product.getString("price"));
			venue.put("reserveDays", f.get("reserveDays"));
			venue.put("status", simpleData("RESERVE", "预定"));
			venue.put("venuesInfos", days);
			venues.add(venue);
			sum += product.getFloatValue("price");
		}
		enquiry.put("venuesResInfos", venues);
		enquiry.put("diningSum", subtotals(enquiry.getJSONArray("dinings"), "demandDiningId", f.get("jsonDinings")));
		enquiry.put("roomSum", subtotals(enquiry.getJSONArray("rooms"), "demandRoomId", f.get("jsonRooms")));
		enquiry.put("sum", sum + enquiry.getFloatValue("diningSum") + enquiry.getFloatValue("roomSum"));
		enquiry.put("reserveDays", f.get("reserveDays"));
		enquiry.put("offerMemo", f.get("memo"));
	}

	/** Keeps each sent price as the subtotal of the dining or room it names, and gives their sum. */
	private static Float subtotals(JSONArray items, String idKey, String json) {
		if (json == null) {
			return null;
		}
		float sum = 0;
		for (Object sent : JSON.parseArray(json)) {
			JSONObject price = (JSONObject) sent;
			JSONObject item = items == null ? null : find(items, "id", price.getString(idKey));
			if (item != null) {
				item.put("subtotal", price.get("subtotal"));
			}
			sum += price.getFloatValue("subtotal");
		}
		return sum;
	}

	/** The newest version for that system; "success" tells whether it is newer than versionNo. */
	private JSONObject newestVersion(Map<String, String> f) {
		JSONObject newest = null;
		for (Object v : state.getJSONArray("versions")) {
			JSONObject version = (JSONObject) v;
			if (version.getString("system").equals(f.get("system"))
					&& (newest == null || version.getLongValue("version") > newest.getLongValue("version"))) {
				newest = version;
			}
		}
		JSONObject reply = ok("查询成功");
		if (newest != null) {
			reply.putAll(newest);
		}
		reply.put("success", newest != null && newest.getLongValue("version") > Long.parseLong(f.get("versionNo")));
		return reply;
	}

	/** The package file of a version: a zip that names it. */
	private byte[] packageFile(String id) throws IOException {
		JSONObject version = find(state.getJSONArray("versions"), "id", id);
		if (version == null) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("version.txt"));
		zip.write(version.getString("showVersion").getBytes(StandardCharsets.UTF_8));
		zip.close();
		return bytes.toByteArray();
	}

	/** The signed-in user's own settings: shield (hide the phone), updatemobile, updatepassword. */
	private JSONObject changeUser(String action, Map<String, String> f) {
		JSONObject user = user("id", f.get("id"));
		if (user == null) {
			return refuse("用户不存在");
		}
		if ("shield".equals(action)) {
			if (!"T".equals(f.get("isOpen")) && !"F".equals(f.get("isOpen"))) {
				return refuse("isOpen不正确");
			}
			user.put("isOpen", f.get("isOpen"));
		} else if ("updatemobile".equals(action)) {
			String mobile = f.get("mobile");
			if (mobile == null || !mobile.matches("1\\d{10}")) {
				return refuse("mobile不是一个合法的手机号码");
			}
			user.put("mobile", mobile);
		} else {
			if (!user.getString("password").equals(f.get("oldPassword"))) {
				return refuse("原密码错误");
			}
			user.put("password", f.get("newPassword"));
		}
		return ok("修改成功");
	}
}
