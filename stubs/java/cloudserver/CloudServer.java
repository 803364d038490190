// Stand-in for the app's cloud server (accounts, cameras, push subscriptions and messages, app and
// firmware version records, cloud-recording plans and records) and for the billing pages it serves,
// and for the cloud-storage sign-in page that gives a camera its authorisation code.
// A plain-JDK server bound to 127.0.0.1 that keeps everything in memory. On one port it speaks
// HTTP as the app's ApiUrls sends it: every /api reply is JSON with "errorCode" ("" for success)
// and "failureDetails". On the same port, where the app's push library dials (the host and port of
// the server's URL), it serves the push: a connection whose first line is not an HTTP request is a
// push client, "clientID<TAB>userTag<TAB>appVersion"; it is kept, and each message queued for a
// camera that its account subscribed to is sent to it as one JSON line. Mails go to an outbox that
// tests read. Billing always answers "unpaid": a cloud plan exists only after a test calls grantPlan.
package cloudserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

/**
 * Keeps all accounts, sessions, cameras, push connections, messages, plans and records in static
 * maps that the test methods and request handlers change only while holding LOCK, so tests and
 * server threads share one state. start clears that state, binds the socket and hands it to an
 * accept thread, which gives each connection a daemon thread running serve. serve reads the first
 * line and passes an HTTP request line to handle and any other first line to pushClient. handle
 * merges the query string and form body into one parameter map, then sends /api/ paths through api
 * and route, where a thrown Fail becomes an errorCode reply. Other paths go through page, and a
 * path it does not know gets a 404 page. The JSON writer at the end turns the result maps into
 * reply text, and any other runtime error becomes a 500 plain-text reply.
 */
public class CloudServer {

	/** A mail the server sent: kind is "activation" or "reset"; link is set for activation. */
	public static class Mail {
		public final String to;
		public final String kind;
		public final String code;
		public final String link;

		Mail(String to, String kind, String code, String link) {
			this.to = to;
			this.kind = kind;
			this.code = code;
			this.link = link;
		}

		@Override
		public String toString() {
			return kind + " mail to " + to + ": " + code + (link == null ? "" : " " + link);
		}
	}

	private static class User {
		String username, email, password, activationCode, resetCode, openId, userTag;
		boolean activated;
		long resetExpires;
		int resetTries;
	}

	private static class Session {
		User user;
		long expires;
	}

	private static class Dev {
		User owner;
		final Map<String, Object> f = new LinkedHashMap<String, Object>();
	}

	private static class PushClient {
		final User user;
		final Socket socket;

		PushClient(User user, Socket socket) {
			this.user = user;
			this.socket = socket;
		}
	}

	/** Fields of a camera record, in reply order; the int ones are numbers on the wire. */
	private static final String[] DEVICE_KEYS = { "macAddr", "ipcUid", "username", "password", "ddns", "ddnsPort",
			"ip", "ipPort", "mediaPort", "deviceName", "hasusertag", "supportRichMedia", "oemCode" };
	private static final List<String> INT_KEYS = java.util.Arrays.asList("ddnsPort", "ipPort", "mediaPort",
			"hasusertag", "supportRichMedia");
	private static final int MAX_CODE_TRIES = 5;
	private static final long RESET_CODE_LIFETIME = 30 * 60 * 1000L;
	private static final long CLOUD_SIGN_LIFETIME = 3600 * 1000L;

	private static final Object LOCK = new Object();
	private static final Random random = new Random();
	private static ServerSocket server;
	private static String base;
	private static int tokenLifetime = 7200;
	private static int nextId;

	private static final Map<String, User> users = new HashMap<String, User>();
	private static final Map<String, Session> sessions = new HashMap<String, Session>();
	private static final Map<String, Session> cloudSigns = new HashMap<String, Session>();
	private static final List<Mail> outbox = new ArrayList<Mail>();
	private static final Map<String, Dev> devices = new LinkedHashMap<String, Dev>();
	private static final Map<String, User> pushSubscribers = new HashMap<String, User>();
	private static final Map<String, PushClient> pushConnections = new LinkedHashMap<String, PushClient>();
	private static final Map<String, List<Map<String, Object>>> offline = new HashMap<String, List<Map<String, Object>>>();
	private static final Map<User, List<Map<String, Object>>> systemMessages = new HashMap<User, List<Map<String, Object>>>();
	private static final Map<String, long[]> plans = new HashMap<String, long[]>();
	private static final Map<String, List<long[]>> records = new HashMap<String, List<long[]>>();
	private static final Map<String, String> recordBindings = new HashMap<String, String>();
	private static final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	private static final List<Map<String, Object>> firmware = new ArrayList<Map<String, Object>>();
	private static final List<Map<String, Object>> demoDevices = new ArrayList<Map<String, Object>>();
	private static Map<String, Object> appVersion;

	/** A refusal carrying the server's error code. */
	private static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String details) {
			super(details);
			this.code = code;
		}
	}

	// ---------------------------------------------------------------- test and launcher API

	/**
	 * Starts the server on 127.0.0.1 with empty state (0 = any free port) and returns its base URL,
	 * e.g. "http://127.0.0.1:18080". A server already running is stopped first.
	 */
	public static String start(int port) throws IOException {
		synchronized (LOCK) {
			stop();
			users.clear();
			sessions.clear();
			cloudSigns.clear();
			outbox.clear();
			devices.clear();
			pushSubscribers.clear();
			offline.clear();
			systemMessages.clear();
			plans.clear();
			records.clear();
			recordBindings.clear();
			feedback.clear();
			firmware.clear();
			demoDevices.clear();
			appVersion = null;
			tokenLifetime = 7200;
			ServerSocket listening = server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
			new Thread(() -> accept(listening), "CloudServer").start();
			base = "http://127.0.0.1:" + server.getLocalPort();
			return base;
		}
	}

	/** Closes the port and the push connections; requests in flight end on their own. */
	public static void stop() {
		synchronized (LOCK) {
			if (server != null) {
				close(server);
				server = null;
			}
			dropPushClients(null);
		}
	}

	public static String baseUrl() {
		return base;
	}

	/** The mails sent so far, oldest first. */
	public static List<Mail> outbox() {
		synchronized (LOCK) {
			return new ArrayList<Mail>(outbox);
		}
	}

	/** Access tokens issued from now on live this many seconds (7200 after start). */
	public static void setTokenLifetime(int seconds) {
		synchronized (LOCK) {
			tokenLifetime = seconds;
		}
	}

	/** Gives the camera with this MAC a paid cloud-recording plan of the given days from now. */
	public static void grantPlan(String mac, int days) {
		synchronized (LOCK) {
			plans.put(mac, new long[] { days, now() / 1000 + days * 86400L });
		}
	}

	/** Adds a cloud recording [startSec, endSec) of the camera with this MAC (epoch seconds). */
	public static void addRecord(String mac, long startSec, long endSec, int type) {
		synchronized (LOCK) {
			List<long[]> list = records.get(mac);
			if (list == null) {
				records.put(mac, list = new ArrayList<long[]>());
			}
			list.add(new long[] { startSec, endSec, type });
		}
	}

	/**
	 * Queues an offline push message of the camera with this MAC (msgType 0 = system, else alarm)
	 * that happened at timeSec (epoch seconds) and pushes it to the connections of the account
	 * that subscribed to the camera. Returns its msgId.
	 */
	public static int addOfflineMessage(String mac, int msgType, String title, String description, long timeSec) {
		synchronized (LOCK) {
			Map<String, Object> content = new LinkedHashMap<String, Object>();
			content.put("msg_type", msgType);
			content.put("times", timeSec + "");
			content.put("title", title);
			content.put("description", description);
			content.put("mac", mac);
			int id = ++nextId;
			Map<String, Object> msg = new LinkedHashMap<String, Object>();
			msg.put("msgId", id + "");
			msg.put("msgTime2", timeSec);
			msg.put("content", json(content));
			List<Map<String, Object>> list = offline.get(mac);
			if (list == null) {
				offline.put(mac, list = new ArrayList<Map<String, Object>>());
			}
			list.add(msg);
			Map<String, Object> line = new LinkedHashMap<String, Object>();
			line.put("msgId", id);
			line.put("msgTime", timeSec);
			line.putAll(content);
			push(pushSubscribers.get(mac), json(line) + "\n");
			return id;
		}
	}

	/** Adds a system message for the account. */
	public static void addSystemMessage(String account, String ipcMac, String title, String description, String url,
			String devName) {
		synchronized (LOCK) {
			User u = existing(account);
			Map<String, Object> msg = new LinkedHashMap<String, Object>();
			msg.put("ipcMac", ipcMac);
			msg.put("title", title);
			msg.put("description", description);
			msg.put("url", url);
			msg.put("devName", devName);
			List<Map<String, Object>> list = systemMessages.get(u);
			if (list == null) {
				systemMessages.put(u, list = new ArrayList<Map<String, Object>>());
			}
			list.add(msg);
		}
	}

	/**
	 * Adds a camera to the account, as another phone of the same account would; fields use the
	 * device-list keys (macAddr, ipcUid, username, password, deviceName, ...). Returns its id.
	 */
	public static String addCamera(String account, Map<String, ?> fields) {
		synchronized (LOCK) {
			Map<String, String> p = new HashMap<String, String>();
			for (Map.Entry<String, ?> e : fields.entrySet()) {
				p.put(e.getKey(), String.valueOf(e.getValue()));
			}
			return newDevice(existing(account), p);
		}
	}

	/** Removes a camera from whichever account holds it. */
	public static void removeCamera(String id) {
		synchronized (LOCK) {
			Dev d = devices.remove(id);
			if (d != null) {
				String mac = (String) d.f.get("macAddr");
				pushSubscribers.remove(mac);
				offline.remove(mac);
			}
		}
	}

	/** The account's cameras as the device list gives them. */
	public static List<Map<String, Object>> cameras(String account) {
		synchronized (LOCK) {
			return deviceList(existing(account));
		}
	}

	/** The client ids of the account's push connections. */
	public static List<String> pushClients(String account) {
		synchronized (LOCK) {
			User u = existing(account);
			List<String> ids = new ArrayList<String>();
			for (Map.Entry<String, PushClient> e : pushConnections.entrySet()) {
				if (e.getValue().user == u) {
					ids.add(e.getKey());
				}
			}
			return ids;
		}
	}

	/** Closes the push connections of the account (null: of all), as a dropped network would. */
	public static void dropPushClients(String account) {
		synchronized (LOCK) {
			User u = account == null ? null : existing(account);
			for (Iterator<PushClient> it = pushConnections.values().iterator(); it.hasNext();) {
				PushClient c = it.next();
				if (u == null || c.user == u) {
					close(c.socket);
					it.remove();
				}
			}
		}
	}

	/** The account subscribed to push messages of the camera with this MAC, or null. */
	public static String pushSubscriber(String mac) {
		synchronized (LOCK) {
			User u = pushSubscribers.get(mac);
			return u == null ? null : u.username;
		}
	}

	/** The feedback received so far (account, title, content, contact). */
	public static List<Map<String, Object>> feedback() {
		synchronized (LOCK) {
			return new ArrayList<Map<String, Object>>(feedback);
		}
	}

	/** Publishes the latest app version. */
	public static void setAppVersion(int code, String name, String desc, boolean necessary) {
		synchronized (LOCK) {
			appVersion = new LinkedHashMap<String, Object>();
			appVersion.put("code", code + "");
			appVersion.put("name", name);
			appVersion.put("desc", desc);
			appVersion.put("necessary", necessary);
		}
	}

	/** Publishes a firmware for a product; version is "a.b.c.d". */
	public static void addFirmware(String product, String version, String downloadUri, String name, String descZh,
			String descEn) {
		synchronized (LOCK) {
			String[] v = version.split("\\.");
			Map<String, Object> desc = new LinkedHashMap<String, Object>();
			desc.put("zh", descZh);
			desc.put("en", descEn);
			Map<String, Object> fw = new LinkedHashMap<String, Object>();
			fw.put("product", product);
			fw.put("sysType", false);
			fw.put("downloadUri", downloadUri);
			for (int i = 0; i < 4; i++) {
				fw.put("version" + (i + 1), i < v.length ? v[i] : "0");
			}
			fw.put("name", name);
			fw.put("desc", json(desc));
			firmware.add(fw);
		}
	}

	/** Adds a camera to the shared ("live demo") list. */
	public static void addDemoDevice(String shareId, String description, String deviceId, String thumbnail) {
		synchronized (LOCK) {
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("shareid", shareId);
			d.put("description", description);
			d.put("deviceid", deviceId);
			d.put("status", "1");
			d.put("thumbnail", thumbnail);
			demoDevices.add(d);
		}
	}

	/** Runs the server standalone: java cloudserver.CloudServer [port] (default 18080). */
	public static void main(String[] args) throws IOException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 18080));
	}

	// ---------------------------------------------------------------- connections

	private static void accept(ServerSocket listening) {
		try {
			while (true) {
				Socket s = listening.accept();
				Thread t = new Thread(() -> serve(s), "CloudServer connection");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException closed) {
			// stopped
		}
	}

	/** One connection: an HTTP request, or a push client whose first line is its hello. */
	private static void serve(Socket s) {
		try {
			InputStream in = new BufferedInputStream(s.getInputStream());
			String first = line(in);
			if (first != null && first.matches("[A-Z]+ \\S+ HTTP/1\\.\\d")) {
				handle(s, first, in);
			} else if (first != null) {
				pushClient(s, first.split("\t"), in);
			}
		} catch (IOException e) {
			// the peer went away
		} finally {
			close(s);
		}
	}

	/** A line without its CR LF; null at the end of the stream. */
	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != '\n';) {
			if (c < 0) {
				return b.size() == 0 ? null : b.toString("UTF-8");
			}
			if (c != '\r') {
				b.write(c);
			}
		}
		return b.toString("UTF-8");
	}

	private static void close(Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			// already closed
		}
	}

	// ---------------------------------------------------------------- push

	/** Keeps the connection of the account whose user tag the hello names until either side closes it. */
	private static void pushClient(Socket s, String[] hello, InputStream in) throws IOException {
		PushClient client = null;
		synchronized (LOCK) {
			for (User u : users.values()) {
				if (hello.length > 1 && u.userTag.equals(hello[1])) {
					client = new PushClient(u, s);
				}
			}
			if (client == null) {
				return;
			}
			PushClient old = pushConnections.put(hello[0], client);
			if (old != null) {
				close(old.socket);
			}
		}
		try {
			while (in.read() >= 0) {
				// the client sends nothing after its hello
			}
		} finally {
			synchronized (LOCK) {
				pushConnections.remove(hello[0], client);
			}
		}
	}

	/** Sends the line to each push connection of the account. */
	private static void push(User u, String line) {
		for (Iterator<PushClient> it = pushConnections.values().iterator(); it.hasNext();) {
			PushClient c = it.next();
			if (u != null && c.user == u) {
				try {
					c.socket.getOutputStream().write(line.getBytes("UTF-8"));
				} catch (IOException e) {
					close(c.socket);
					it.remove();
				}
			}
		}
	}

	// ---------------------------------------------------------------- HTTP

	private static void handle(Socket s, String requestLine, InputStream in) throws IOException {
		int status = 200;
		String type = "application/json; charset=UTF-8";
		String text;
		int length = 0;
		for (String h; (h = line(in)) != null && h.length() > 0;) {
			if (h.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(h.substring(15).trim());
			}
		}
		byte[] body = new byte[length];
		new DataInputStream(in).readFully(body);
		String target = requestLine.split(" ")[1];
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		try {
			Map<String, String> p = new HashMap<String, String>();
			decode(q < 0 ? null : target.substring(q + 1), p);
			decode(new String(body, "UTF-8"), p);
			synchronized (LOCK) {
				if (path.startsWith("/api/")) {
					text = json(api(path, p));
				} else {
					type = "text/html; charset=UTF-8";
					text = page(path, p);
					if (text == null) {
						status = 404;
						text = html("Not found", path);
					}
				}
			}
		} catch (RuntimeException e) {
			status = 500;
			type = "text/plain; charset=UTF-8";
			text = String.valueOf(e);
		}
		byte[] bytes = text.getBytes("UTF-8");
		OutputStream out = s.getOutputStream();
		out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		out.write(bytes);
		out.flush();
	}

	private static void decode(String form, Map<String, String> p) throws UnsupportedEncodingException {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** The billing and mail-link pages. Billing always shows "not purchased". */
	private static String page(String path, Map<String, String> p) {
		if (path.equals("/web/purchase") || path.equals("/web/purchase/free") || path.equals("/web/order/history")) {
			// A plan exists only after a test's grantPlan; its page then offers the grant's activation link.
			for (Dev d : devices.values()) {
				long[] plan = plans.get(d.f.get("macAddr"));
				if (plan != null && plan[1] > now() / 1000
						&& (d.f.get("ipcUid").equals(p.get("uid")) || d.f.get("id").equals(p.get("deviceId")))) {
					return html("Cloud recording", "<p>Cloud recording plan: " + plan[0] + " days, paid.</p><p><a href=\""
							+ base + "/web/grant?streamId=" + enc((String) d.f.get("id")) + "&grantId=CLOUD-" + plan[0]
							+ "DAYS&userTag=" + enc(d.owner.userTag) + "\">Activate</a></p>");
				}
			}
			return html("Cloud recording", "<p>No cloud recording plan: not purchased.</p>"
					+ "<p>Purchasing is not available.</p><p><a href=\"" + base + "/web/onbackapp\">Back</a></p>");
		}
		if (path.equals("/oauth2/authorize")) {
			// the cloud-storage sign-in service: the signed-in user allows the camera and gets its code
			return html("Sign in", "<p>Allow the camera to store its recordings?</p><div id=\"auth-code\"><input type=\"text\" data-token=\""
					+ token() + "\" readonly=\"readonly\" class=\"auth-box\" spellcheck=\"false\"></div>");
		}
		if (path.equals("/web/onbackapp")) {
			return html("Cloud recording", "<p>Closed.</p>");
		}
		if (path.equals("/user/activate")) {
			User u = find(p.get("username"));
			if (u == null || u.activationCode == null || !u.activationCode.equals(p.get("code"))) {
				return html("Activation", "<p>This activation link is not valid.</p>");
			}
			u.activated = true;
			u.activationCode = null;
			return html("Activation", "<p>Your account is activated.</p>");
		}
		return null;
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
				+ "</body></html>";
	}

	// ---------------------------------------------------------------- API

	private static Map<String, Object> api(String path, Map<String, String> p) {
		try {
			return route(path, p);
		} catch (Fail f) {
			return result(f.code, f.getMessage());
		}
	}

	private static Map<String, Object> route(String path, Map<String, String> p) {
		Map<String, Object> r = result("", "");
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		User u;
		Dev d;
		switch (path) {
		case "/api/user/register": {
			String email = p("email", p).trim();
			String name = p("username", p).trim().length() > 0 ? p("username", p).trim() : email;
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || p("password", p).length() == 0) {
				throw new Fail("000006", "bad e-mail or password");
			}
			if (p("invitationCode", p).length() > 0) {
				throw new Fail("020050", "invalid invitation code");
			}
			if (find(name) != null || find(email) != null) {
				throw new Fail("020011", "account exists");
			}
			u = new User();
			u.username = name;
			u.email = email;
			u.password = p("password", p);
			u.openId = token();
			u.userTag = token().substring(0, 16);
			users.put(name.toLowerCase(), u);
			sendActivation(u);
			data.put("success", true);
			r.put("data", data);
			return r;
		}
		case "/api/user/activation/resend":
			u = find(p("username", p));
			if (u == null) {
				throw new Fail("020010", "username not exists");
			}
			if (u.activated) {
				throw new Fail("020081", "already activated");
			}
			sendActivation(u);
			data.put("success", true);
			r.put("data", data);
			return r;
		case "/api/user/zone":
			u = find(p("username", p));
			data.put("exists", u != null);
			data.put("status", u != null && u.activated ? 1 : 0);
			data.put("zone", "com");
			r.put("data", data);
			return r;
		case "/api/user/login":
			if (p("username", p).length() == 0 || p("password", p).length() == 0) {
				throw new Fail("000006", "username and password are required");
			}
			u = find(p("username", p));
			if (u == null) {
				throw new Fail("030060", "username not exists");
			}
			if (!u.password.equals(p("password", p))) {
				throw new Fail("030061", "password not match");
			}
			if (!u.activated) {
				throw new Fail("030080", "user account has not been activated");
			}
			r.put("data", newSession(u, true));
			return r;
		case "/api/user/password/code":
			u = activeUser(p("email", p));
			u.resetCode = String.format("%06d", random.nextInt(1000000));
			u.resetExpires = now() + RESET_CODE_LIFETIME;
			u.resetTries = 0;
			outbox.add(new Mail(u.email, "reset", u.resetCode, null));
			return r;
		case "/api/user/password/code/check":
			u = find(p("email", p));
			if (u == null) {
				throw new Fail("020010", "username not exists");
			}
			data.put("yes", checkResetCode(u, p("code", p)));
			r.put("data", data);
			return r;
		case "/api/user/password/reset":
			u = activeUser(p("email", p));
			if (!checkResetCode(u, p("code", p))) {
				throw new Fail("020060", "reset code invalid");
			}
			if (p("password", p).length() == 0) {
				throw new Fail("000006", "password is required");
			}
			u.password = p("password", p);
			u.resetCode = null;
			dropSessions(u);
			return r;
		case "/api/user/password/change":
			u = auth(p);
			if (!u.password.equals(p("oldPassword", p))) {
				throw new Fail("020030", "old password not match");
			}
			if (p("newPassword", p).length() == 0) {
				throw new Fail("000006", "new password is required");
			}
			u.password = p("newPassword", p);
			dropSessions(u);
			r.put("data", newSession(u, false));
			return r;
		case "/api/device/list":
			r.put("data", deviceList(auth(p)));
			return r;
		case "/api/device/add":
			u = auth(p);
			if (p("macAddr", p).length() == 0) {
				throw new Fail("000006", "macAddr is required");
			}
			for (Dev other : devices.values()) {
				if (p("macAddr", p).equals(other.f.get("macAddr"))) {
					throw other.owner == u ? new Fail("020040", "device already added")
							: new Fail("020042", "device added by another account");
				}
			}
			data.put("id", newDevice(u, p));
			r.put("data", data);
			return r;
		case "/api/device/update":
		case "/api/device/credentials":
		case "/api/device/name":
			d = ownDevice(auth(p), p("id", p));
			setFields(d, p);
			return r;
		case "/api/device/delete":
			d = ownDevice(auth(p), p("id", p));
			removeCamera((String) d.f.get("id"));
			return r;
		case "/api/device/push-flag":
			d = ownDevice(auth(p), p("id", p));
			d.f.put("hasusertag", number(p("code", p)));
			return r;
		case "/api/cloud/record/bind":
			d = ownDevice(auth(p), p("mac", p));
			if (p("account", p).length() == 0) {
				throw new Fail("000006", "account is required");
			}
			recordBindings.put((String) d.f.get("macAddr"), p("account", p));
			return r;
		case "/api/push/subscribe":
			u = auth(p);
			if (p("mac", p).length() == 0) {
				throw new Fail("000006", "mac is required");
			}
			if (pushSubscribers.get(p("mac", p)) == u) {
				throw new Fail("040103", "already subscribed");
			}
			if (pushSubscribers.get(p("mac", p)) != null) {
				throw new Fail("040101", "subscribed by another user");
			}
			pushSubscribers.put(p("mac", p), u);
			return r;
		case "/api/push/unsubscribe":
			u = auth(p);
			if (pushSubscribers.get(p("mac", p)) != u) {
				throw new Fail("040102", "not subscribed");
			}
			pushSubscribers.remove(p("mac", p));
			return r;
		case "/api/push/status": {
			u = auth(p);
			List<Object> list = new ArrayList<Object>();
			for (String mac : p("macs", p).split("\\|")) {
				if (mac.length() > 0) {
					Map<String, Object> s = new LinkedHashMap<String, Object>();
					s.put("ipcMac", mac);
					s.put("subscribed", pushSubscribers.get(mac) == u);
					list.add(s);
				}
			}
			r.put("data", list);
			return r;
		}
		case "/api/push/offline": {
			d = ownDevice(auth(p), p("mac", p));
			long after = number(p("msgId", p));
			List<Object> list = new ArrayList<Object>();
			List<Map<String, Object>> queue = offline.get(d.f.get("macAddr"));
			if (queue != null) {
				for (Map<String, Object> msg : queue) {
					if (Long.parseLong((String) msg.get("msgId")) > after) {
						list.add(msg);
					}
				}
			}
			r.put("data", list);
			return r;
		}
		case "/api/message/system": {
			List<Map<String, Object>> list = systemMessages.get(auth(p));
			r.put("data", list == null ? new ArrayList<Object>() : list);
			return r;
		}
		case "/api/cloud/server-info":
			u = auth(p);
			data.put("url", base);
			data.put("sendMsgUrl", base);
			data.put("tag", u.userTag);
			data.put("storeUrl", base + "/web/purchase");
			data.put("storeTag", "");
			r.put("data", data);
			return r;
		case "/api/cloud/token": {
			Session s = new Session();
			s.user = auth(p);
			s.expires = now() + CLOUD_SIGN_LIFETIME;
			String sign = token();
			cloudSigns.put(sign, s);
			data.put("sign", sign);
			data.put("expire", s.expires / 1000 + "");
			r.put("data", data);
			r.put("subsign", token());
			return r;
		}
		case "/api/cloud/plan": {
			d = ownDevice(auth(p), p("mac", p));
			long[] plan = plans.get(d.f.get("macAddr"));
			List<Object> list = new ArrayList<Object>();
			if (plan != null) {
				data.put("grantStatus", plan[1] > now() / 1000 ? "0" : "1");
				data.put("permissionCode", "CLOUD-" + plan[0] + "DAYS");
				data.put("endTime", plan[1] * 1000); // milliseconds: the app shows it as a date of epoch ms
				list.add(data);
			}
			r.put("sysDate", now() / 1000);
			r.put("data", list);
			return r;
		}
		case "/api/cloud/records": {
			List<long[]> recs = cloudRecords(p);
			Calendar day = Calendar.getInstance();
			day.clear();
			day.set((int) number(p("year", p)), (int) number(p("month", p)), (int) number(p("day", p)));
			long from = day.getTimeInMillis() / 1000;
			day.add(Calendar.DAY_OF_MONTH, 1);
			long to = day.getTimeInMillis() / 1000;
			List<Object> list = new ArrayList<Object>();
			for (long[] rec : recs) {
				if (rec[0] < to && rec[1] > from) {
					List<Object> entry = new ArrayList<Object>();
					for (long x : rec) {
						entry.add(x);
					}
					list.add(entry);
				}
			}
			r.put("recordList", list);
			return r;
		}
		case "/api/cloud/record-dates": {
			TreeSet<String> dates = new TreeSet<String>();
			for (long[] rec : cloudRecords(p)) {
				dates.add(new SimpleDateFormat("yyyyMMdd").format(new Date(rec[0] * 1000)));
			}
			r.put("dateList", new ArrayList<String>(dates));
			return r;
		}
		case "/api/cloud/play-url": {
			long t = number(p("startTime", p));
			for (long[] rec : cloudRecords(p)) {
				if (rec[0] <= t && t < rec[1]) {
					d = ownDevice(auth(p), p("deviceId", p));
					r.put("recordUrl", base + "/media/" + enc((String) d.f.get("macAddr")) + "?startTime=" + t);
					return r;
				}
			}
			throw new Fail("50102", "no record at this time");
		}
		case "/api/feedback": {
			u = auth(p);
			if (p("content", p).trim().length() == 0) {
				throw new Fail("000006", "content is required");
			}
			Map<String, Object> f = new LinkedHashMap<String, Object>();
			f.put("account", u.username);
			f.put("title", p("title", p));
			f.put("content", p("content", p));
			f.put("contact", p("contact", p));
			feedback.add(f);
			return r;
		}
		case "/api/app/version":
			if (appVersion != null) {
				r.put("appVersion", appVersion);
			}
			return r;
		case "/api/firmware/latest": {
			auth(p);
			long[] have = { number(p("fw0", p)), number(p("fw2", p)), number(p("fw3", p)) };
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> fw : firmware) {
				long[] offer = { number((String) fw.get("version1")), number((String) fw.get("version3")),
						number((String) fw.get("version4")) };
				if (fw.get("product").equals(p("product", p)) && compare(offer, have) > 0) {
					Map<String, Object> entry = new LinkedHashMap<String, Object>(fw);
					entry.remove("product");
					list.add(entry);
				}
			}
			if (list.isEmpty()) {
				throw new Fail("010011", "firmware is up to date");
			}
			r.put("firmwareList", list);
			return r;
		}
		case "/api/demo/devices":
			r.clear();
			r.put("count", demoDevices.size());
			r.put("device_list", demoDevices);
			return r;
		default:
			throw new Fail("009999", "api not exists");
		}
	}

	private static Map<String, Object> result(String code, String details) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("errorCode", code);
		r.put("failureDetails", details);
		return r;
	}

	private static String p(String key, Map<String, String> p) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private static long number(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			throw new Fail("000006", "not a number: " + text);
		}
	}

	private static int compare(long[] a, long[] b) {
		for (int i = 0; i < a.length; i++) {
			if (a[i] != b[i]) {
				return a[i] < b[i] ? -1 : 1;
			}
		}
		return 0;
	}

	private static long now() {
		return System.currentTimeMillis();
	}

	private static String token() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The account by user name or e-mail, ignoring case. */
	private static User find(String name) {
		if (name == null) {
			return null;
		}
		User u = users.get(name.trim().toLowerCase());
		if (u == null) {
			for (User other : users.values()) {
				if (other.email.equalsIgnoreCase(name.trim())) {
					return other;
				}
			}
		}
		return u;
	}

	private static User existing(String account) {
		User u = find(account);
		if (u == null) {
			throw new IllegalArgumentException("no account " + account);
		}
		return u;
	}

	private static User activeUser(String email) {
		User u = find(email);
		if (u == null) {
			throw new Fail("020010", "username not exists");
		}
		if (!u.activated) {
			throw new Fail("020080", "user account has not been activated");
		}
		return u;
	}

	private static void sendActivation(User u) {
		u.activationCode = String.format("%06d", random.nextInt(1000000));
		outbox.add(new Mail(u.email, "activation", u.activationCode,
				base + "/user/activate?username=" + enc(u.username) + "&code=" + u.activationCode));
	}

	/** Whether code is the account's live reset code; a miss counts as a try. */
	private static boolean checkResetCode(User u, String code) {
		if (u.resetTries >= MAX_CODE_TRIES) {
			throw new Fail("020062", "reset code wrong too many times");
		}
		if (u.resetCode != null && u.resetCode.equals(code) && now() < u.resetExpires) {
			return true;
		}
		u.resetTries++;
		return false;
	}

	private static Map<String, Object> newSession(User u, boolean withBeta) {
		Session s = new Session();
		s.user = u;
		s.expires = now() + tokenLifetime * 1000L;
		String accessToken = token();
		sessions.put(accessToken, s);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("openId", u.openId);
		data.put("accessToken", accessToken);
		data.put("refreshToken", token());
		data.put("expiresIn", tokenLifetime);
		if (withBeta) {
			data.put("betaStatus", "0");
		}
		return data;
	}

	private static void dropSessions(User u) {
		for (Iterator<Session> it = sessions.values().iterator(); it.hasNext();) {
			if (it.next().user == u) {
				it.remove();
			}
		}
	}

	/** The account the request's openId and accessToken belong to. */
	private static User auth(Map<String, String> p) {
		if (p("openId", p).length() == 0 || p("accessToken", p).length() == 0) {
			throw new Fail("000006", "openId and accessToken are required");
		}
		User u = null;
		for (User other : users.values()) {
			if (other.openId.equals(p("openId", p))) {
				u = other;
			}
		}
		if (u == null) {
			throw new Fail("030030", "openid not exists");
		}
		Session s = sessions.get(p("accessToken", p));
		if (s == null || s.user != u) {
			throw new Fail("030040", "accesstoken not match openid");
		}
		if (now() >= s.expires) {
			throw new Fail("030041", "accesstoken expired");
		}
		return u;
	}

	/** The account's camera with this id or MAC address. */
	private static Dev ownDevice(User u, String idOrMac) {
		for (Dev d : devices.values()) {
			if (d.owner == u && (d.f.get("id").equals(idOrMac) || d.f.get("macAddr").equals(idOrMac))) {
				return d;
			}
		}
		throw new Fail("020041", "device not exists");
	}

	private static String newDevice(User u, Map<String, String> p) {
		Dev d = new Dev();
		d.owner = u;
		String id = "ipc" + (++nextId);
		d.f.put("id", id);
		for (String key : DEVICE_KEYS) {
			d.f.put(key, INT_KEYS.contains(key) ? (Object) 0 : "");
		}
		setFields(d, p);
		devices.put(id, d);
		return id;
	}

	private static void setFields(Dev d, Map<String, String> p) {
		for (String key : DEVICE_KEYS) {
			if (p.containsKey(key)) {
				d.f.put(key, INT_KEYS.contains(key) ? (Object) number(p.get(key)) : p.get(key));
			}
		}
	}

	private static List<Map<String, Object>> deviceList(User u) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Dev d : devices.values()) {
			if (d.owner == u) {
				list.add(new LinkedHashMap<String, Object>(d.f));
			}
		}
		return list;
	}

	/**
	 * The records of the requested camera, sorted by start, once the request's cloud sign and the
	 * camera's plan are checked.
	 */
	private static List<long[]> cloudRecords(Map<String, String> p) {
		User u = auth(p);
		Dev d = ownDevice(u, p("deviceId", p));
		Session sign = cloudSigns.get(p("sign", p));
		if (sign == null || sign.user != u) {
			throw new Fail("50110", "cloud token invalid");
		}
		if (now() >= sign.expires) {
			throw new Fail("50109", "cloud token expired");
		}
		long[] plan = plans.get(d.f.get("macAddr"));
		if (plan == null || plan[1] <= now() / 1000) {
			throw new Fail("50102", "no cloud recording plan");
		}
		List<long[]> list = new ArrayList<long[]>();
		if (records.containsKey(d.f.get("macAddr"))) {
			list.addAll(records.get(d.f.get("macAddr")));
		}
		list.sort((a, b) -> Long.compare(a[0], b[0]));
		return list;
	}

	// ---------------------------------------------------------------- JSON

	static String json(Object value) {
		StringBuilder sb = new StringBuilder();
		write(sb, value);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object v) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof Number || v instanceof Boolean) {
			sb.append(v);
		} else if (v instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (v instanceof Collection) {
			sb.append('[');
			boolean first = true;
			for (Object o : (Collection<?>) v) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, o);
			}
			sb.append(']');
		} else {
			String s = v.toString();
			sb.append('"');
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
	}
}
