// Stand-in for the app's server and the SDK's server (neither can be had): in memory, seeded from seed.json.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers every call by its path, whatever the host: the JVM's proxy settings (proxy()) send the app's
 * plain calls to the HTTP port, and its https calls through CONNECT on the tunnel port to the TLS port.
 * Answers are the app's envelope {"result":"1"|"0","errCode":..,"errMsg":..,"data":..}; the login is a
 * session cookie, and a call that needs one answers errCode "1001" without it.
 */
public class StandIn {

	/** One call: its path, parameters (query and form body), body, headers and the logged-in user. */
	public static class Request {
		public String method, path;
		public Map<String, String> params = new HashMap<String, String>();
		public byte[] body;
		public Map<String, List<String>> headers;
		public JSONObject user;
		String session;

		public String get(String key) {
			return params.containsKey(key) ? params.get(key) : "";
		}
	}

	public interface Route {
		/** Returns the whole answer: a JSONObject (use ok/fail), or byte[] for a file. */
		Object answer(Request request) throws Exception;
	}

	/** The store: tables of records (fastjson objects) by name. */
	public final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<String, List<JSONObject>>();
	public final JSONObject seed;
	/** The paths that have been called over TLS. */
	public final Set<String> secure = ConcurrentHashMap.newKeySet();
	final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private final Map<String, Boolean> needLogin = new ConcurrentHashMap<String, Boolean>();
	private int nextId = 1000;
	private HttpServer http;
	private HttpsServer https;
	private ServerSocket tunnel;

	public StandIn() throws IOException {
		InputStream in = StandIn.class.getResourceAsStream("seed.json");
		seed = JSON.parseObject(new String(readAll(in), "UTF-8"));
		for (String name : seed.keySet()) {
			Object value = seed.get(name);
			if (value instanceof JSONArray && !((JSONArray) value).isEmpty() && ((JSONArray) value).get(0) instanceof JSONObject) {
				table(name).addAll(((JSONArray) value).toJavaList(JSONObject.class));
			}
		}
		Home.routes(this);
		Accounts.routes(this);
		Activities.routes(this);
		Merchants.routes(this);
		Orders.routes(this);
		Messages.routes(this);
		Campaigns.routes(this);
		Sdk.routes(this);
		// 种子里的每张图 (封面, 头像, 相册, 照片...): 一张单色图, 颜色随路径不同
		Matcher images = Pattern.compile("[\\w/]+\\.(jpg|png)").matcher(seed.toJSONString());
		while (images.find()) {
			String path = images.group();
			on("/" + path, r -> picture(path.hashCode() & 0xFFFFFF));
		}
	}

	/** A plain PNG placeholder of one colour (rgb). */
	static byte[] picture(int rgb) throws IOException {
		BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 64, 32);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	public List<JSONObject> table(String name) {
		List<JSONObject> table = tables.get(name);
		if (table == null) {
			table = Collections.synchronizedList(new ArrayList<JSONObject>());
			tables.put(name, table);
		}
		return table;
	}

	public JSONObject find(String table, String id) {
		synchronized (table(table)) {
			for (JSONObject record : table(table)) {
				if (id.equals(record.getString("id"))) {
					return record;
				}
			}
		}
		return null;
	}

	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	/** A route open to all. */
	public void on(String path, Route route) {
		routes.put(path, route);
		needLogin.put(path, false);
	}

	/** A route that needs a login: without the session cookie it answers errCode "1001". */
	public void onLogin(String path, Route route) {
		routes.put(path, route);
		needLogin.put(path, true);
	}

	public static JSONObject ok(Object data) {
		JSONObject answer = new JSONObject(true);
		answer.put("result", "1");
		answer.put("data", data);
		return answer;
	}

	public static JSONObject fail(String errCode, String errMsg) {
		JSONObject answer = new JSONObject(true);
		answer.put("result", "0");
		answer.put("errCode", errCode);
		answer.put("errMsg", errMsg);
		return answer;
	}

	/** A page of rows: {totalPages, rows}; pageNo from 1, limit rows a page (the request's "limit" when given). */
	public static JSONObject page(List<JSONObject> rows, Request request, int limit) {
		if (!request.get("limit").equals("")) {
			limit = Integer.parseInt(request.get("limit"));
		}
		int pageNo = request.get("pageNo").equals("") ? 1 : Math.max(1, Integer.parseInt(request.get("pageNo")));
		JSONObject data = new JSONObject(true);
		data.put("totalPages", (rows.size() + limit - 1) / limit);
		data.put("rows", rows.subList(Math.min(rows.size(), (pageNo - 1) * limit), Math.min(rows.size(), pageNo * limit)));
		return data;
	}

	/** Logs the user in: a new session, whose cookie goes out with this answer. */
	public void login(Request request, JSONObject user) {
		request.session = UUID.randomUUID().toString();
		sessions.put(request.session, user.getString("id"));
		request.user = user;
	}

	public void logout(Request request) {
		String cookie = cookie(request);
		if (cookie != null) {
			sessions.remove(cookie);
		}
		request.user = null;
	}

	private static String cookie(Request request) {
		List<String> cookies = request.headers.get("Cookie");
		if (cookies != null) {
			for (String part : String.join(";", cookies).split(";")) {
				if (part.trim().startsWith("SESSION=")) {
					return part.trim().substring(8);
				}
			}
		}
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Request request = new Request();
		try {
			request.method = exchange.getRequestMethod();
			request.path = exchange.getRequestURI().getPath();
			if (exchange instanceof HttpsExchange) {
				secure.add(request.path);
			}
			request.headers = exchange.getRequestHeaders();
			request.body = readAll(exchange.getRequestBody());
			parse(exchange.getRequestURI().getRawQuery(), request.params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(request.body, "UTF-8"), request.params);
			}
			String session = cookie(request);
			if (session != null && sessions.containsKey(session)) {
				request.user = find("users", sessions.get(session));
			}
			Route route = routes.get(request.path);
			Object answer;
			if (route == null) {
				answer = null;
			} else if (needLogin.get(request.path) && request.user == null) {
				answer = fail("1001", "请先登录");
			} else {
				answer = route.answer(request);
			}
			if (answer == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] bytes = answer instanceof byte[] ? (byte[]) answer : JSON.toJSONString(answer).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=UTF-8");
			if (request.session != null) {
				exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + request.session + "; Path=/");
			}
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private static void parse(String query, Map<String, String> params) throws IOException {
		if (query == null || query.equals("")) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Starts the three ports on loopback. keyStore: the JKS that the build makes (target/standin.jks,
	 * password "standin"), for the TLS port.
	 */
	public StandIn start(String keyStore) throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		KeyStore keys = KeyStore.getInstance("JKS");
		keys.load(new FileInputStream(keyStore), "standin".toCharArray());
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, "standin".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(factory.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", this::handle);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		tunnel = new ServerSocket(0, 50, loopback);
		Thread accept = new Thread(() -> {
			while (!tunnel.isClosed()) {
				try {
					Socket client = tunnel.accept();
					new Thread(() -> connect(client)).start();
				} catch (IOException e) {
					return;
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
		return this;
	}

	/** CONNECT host:443: answers 200 and then carries the bytes both ways to the TLS port. */
	private void connect(Socket client) {
		try {
			InputStream in = client.getInputStream();
			StringBuilder head = new StringBuilder();
			while (!head.toString().endsWith("\r\n\r\n")) {
				int c = in.read();
				if (c < 0) {
					client.close();
					return;
				}
				head.append((char) c);
			}
			if (!head.toString().startsWith("CONNECT ")) {
				client.close();
				return;
			}
			Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
			client.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes("ISO-8859-1"));
			new Thread(() -> pipe(server, client)).start();
			pipe(client, server);
		} catch (IOException e) {
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				out.flush();
			}
		} catch (IOException ignored) {
		} finally {
			try {
				from.close();
				to.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Points the JVM's proxy settings at this stand-in, and trusts its TLS key (trustStore: target/standin-trust.jks). */
	public void proxy(String trustStore) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
		System.setProperty("javax.net.ssl.trustStore", trustStore);
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
	}

	public void stop() throws IOException {
		http.stop(0);
		https.stop(0);
		tunnel.close();
	}
}
