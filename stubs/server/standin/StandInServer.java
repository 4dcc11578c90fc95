/*
 * Stand-in for the app's server, written for this project from the calls the app makes (its
 * Retrofit interfaces, request bodies and reply models); it is not the real server. State is kept
 * in memory only. One HTTP server on 127.0.0.1 serves the addresses the app uses: the REST API
 * under /api/ (Constants.URL = http://127.0.0.1:<port>/api/), the image and file host at /
 * (Constants.IMAGESURL = http://127.0.0.1:<port>/) and the place lookup at
 * /maps/api/geocode/json (Constants.GEOCODEURL).
 *
 * Run on its own: java -cp <classes>:<gson jar> standin.StandInServer <port> [dataFile]
 * From a test:    StandInServer server = StandInServer.start(0); ... server.stop();
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInServer {

	/** Where the data file is looked for when none is given, relative to the working directory. */
	public static final String DEFAULT_DATA_FILE = "stubs/server/data.json";

	/** Replies keep null fields, so every field a reply model has is present in the JSON. */
	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	/** One API call: answers with a Reply. */
	interface Handler {
		Reply handle(Call call) throws Exception;
	}

	private final HttpServer http;
	private final State state = new State();
	private final Data data;
	/** "METHOD /normalised/path" (below /api) to its handler. */
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	/** Routes that need no token. */
	private final Set<String> open = new HashSet<String>();
	/** GET /ProfileContent's sections (lower case) to their handlers. */
	private final Map<String, Handler> sections = new HashMap<String, Handler>();
	private final Map<String, byte[]> placeholders = new HashMap<String, byte[]>();
	private final MessageCalls messages;
	/** Outside addresses (normalised paths, GET, no token) whose Result is sent as plain JSON. */
	private final Map<String, Handler> outside = new HashMap<String, Handler>();

	private StandInServer(int port, Data data) throws IOException {
		this.data = data;
		FeedCalls feeds = new FeedCalls(state, data);
		Calls calls = new Calls(state, data, feeds);
		open("PUT /users", calls::signUp);
		open("POST /Authenticate", calls::authenticate);
		open("GET /Content", calls::content);
		add("GET /NotificationCounters", calls::notificationCounters);
		add("POST /NotificationCounters", calls::markSeen);
		add("GET /PrivacyCircles", calls::privacyCircles);
		add("GET /Activity", calls::activities);
		add("GET /Profile", calls::profile);
		add("POST /Location", calls::location);
		add("GET /ProfileContent", this::profileContent);

		// The content core (FeedCalls, CommentCalls): every area's items live in State.items;
		// an area adds its Details reply with feeds.details(code, builder), its walls with
		// feeds.wall(viewer, onWall, lastFetch), its ProfileContent sections with section(...).
		CommentCalls comments = new CommentCalls(state, feeds);
		add("GET /feeds", feeds::feeds);
		add("POST /feeds", feeds::post);
		add("PUT /EventFeeds", feeds::postToEvent);
		add("PUT /GroupFeeds", feeds::postToGroup);
		add("POST /like", feeds::like);
		add("GET /like", feeds::likers);
		add("POST /Details", feeds::details);
		add("POST /Share", feeds::share);
		add("GET /Comment", comments::list);
		add("PUT /Comment", comments::add);
		add("DELETE /Comment", comments::delete);
		FriendCalls friends = new FriendCalls(state, data);
		add("GET /friends", friends::friends);
		add("PUT /Friends", friends::friendRequest);
		add("DELETE /Friends", friends::unfriend);
		add("GET /SearchOptions", friends::searchOptions);
		add("GET /Search", friends::search); // also GET /Search/: paths normalise alike
		// Messages and notifications (MessageCalls); the file host serves attachments too.
		messages = new MessageCalls(state, feeds);
		add("GET /messages", messages::inbox);
		add("GET /Conversation", messages::conversation);
		add("PUT /Conversation", messages::reply);
		add("PUT /Messages", messages::newMessage);
		add("GET /Notifications", messages::notifications);

		ProfileCalls profile = new ProfileCalls(state, data, feeds);
		section("profile-feed", profile::feed);
		section("profile-info", profile::info);
		section("profile-basicinfo", profile::basicInfo);
		add("GET /ProfileInfo", profile::field);
		add("POST /ProfileInfo", profile::save);

		QuizCalls quizzes = new QuizCalls(state, data, feeds);
		section("quiz", quizzes::list);
		add("GET /quiz", quizzes::details);
		add("PUT /Quiz", quizzes::answer);
		// Categories and tags from the data file, for every area's add screens.
		CategoryCalls categories = new CategoryCalls(data);
		add("GET /Categories", categories::categories);
		add("GET /Tags", categories::tags);
		// Articles, blogs and bulletins: items of the content core (feed codes 5007, 5006, 5021).
		ArticleCalls articles = new ArticleCalls(state, feeds, categories);
		add("PUT /Articles", articles::putArticle);
		add("PUT /Blogs", articles::putBlog);
		add("PUT /Bulletin", articles::putBulletin);
		section("articles", articles::articles);
		section("blogs", articles::blogs);
		section("bulletins", articles::bulletins);

		EventCalls events = new EventCalls(state, data, feeds);
		section("events", events::userEvents);
		add("GET /Event", events::nearby);
		add("PUT /Event", events::create);
		add("GET /City", events::cities);
		add("POST /EventSubscription", events::answer);
		add("PUT /EventSubscription", events::invite);
		add("GET /EventSubscription", events::attendees);
		add("GET /eventfeeds", events::wall);

		GroupCalls groups = new GroupCalls(state, data, feeds);
		add("PUT /PrivacyCircles", groups::createCircle);
		add("POST /PrivacyCircles", groups::addToCircles);
		section("circle-memberships", groups::circleMemberships);
		add("GET /Circle", groups::circles);
		add("GET /CircleFeeds", groups::circleFeeds);
		add("GET /Groups", groups::groupList);
		add("GET /Pages", groups::pageList);
		section("pages", groups::pagesSection);
		add("GET /GroupMembers", groups::groupMembers);
		add("GET /GroupFeeds", groups::groupFeeds);
		add("GET /PageFeeds", groups::pageFeeds);
		VideoCalls videos = new VideoCalls(state, data, feeds);
		section("videos", videos::list);
		// Forums (topics 5002, replies 5008) and polls (5001): items of the content core.
		ForumCalls forums = new ForumCalls(state, feeds, categories);
		section("forum-topics", forums::topics);
		add("GET /Forums", forums::replies);
		add("POST /Forums", forums::reply);
		add("PUT /Forums", forums::create);
		PollCalls polls = new PollCalls(state, feeds);
		section("polls", polls::list);
		add("POST /poll", polls::vote);
		add("PUT /poll", polls::create);

		// Photos and albums (PhotoCalls), items of the core; the add-photo screen's place lookup,
		// an outside address that a setting points here.
		PhotoCalls photos = new PhotoCalls(state, data, feeds, comments);
		add("PUT /Albums", photos::createAlbum);
		add("POST /albums", photos::addPhoto);
		add("POST /ProfileImage", photos::profileImage);
		section("albums", photos::albums);
		section("album-images", photos::albumImages);
		outside.put("/maps/api/geocode/json", photos::place);

		placeholders.put("no-img-male.jpg", png(new Color(0x4a, 0x7a, 0xc8)));
		placeholders.put("no-img-female.jpg", png(new Color(0xe8, 0x8a, 0xb4)));
		placeholders.put("no-img.jpg", png(new Color(0xb0, 0xb0, 0xb0)));

		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	/** Routes "METHOD /path" to the handler; returns the route's key. */
	private String add(String call, Handler handler) {
		String[] parts = call.split(" ", 2);
		String key = parts[0] + " " + State.normalise(parts[1]);
		routes.put(key, handler);
		return key;
	}

	private void open(String call, Handler handler) {
		open.add(add(call, handler));
	}

	/** GET /ProfileContent?section=name is answered by the handler given here. */
	private void section(String name, Handler handler) {
		sections.put(name.toLowerCase(Locale.ROOT), handler);
	}

	private Reply profileContent(Call call) throws Exception {
		String section = call.param("section");
		Handler handler = section == null ? null : sections.get(section.toLowerCase(Locale.ROOT));
		return handler == null ? Reply.error(404, "No such section: " + section) : handler.handle(call);
	}

	/** Starts a server on 127.0.0.1 (port 0 = a free port) with the default data file. */
	public static StandInServer start(int port) throws IOException {
		return start(port, DEFAULT_DATA_FILE);
	}

	public static StandInServer start(int port, String dataFile) throws IOException {
		return new StandInServer(port, Data.load(dataFile));
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** What the server has stored, for a test to look at. */
	public State getState() {
		return state;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: standin.StandInServer <port> [dataFile]");
			System.exit(2);
		}
		StandInServer server = start(Integer.parseInt(args[0]),
				args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
		System.out.println("Stand-in server: API http://127.0.0.1:" + server.getPort()
				+ "/api/  images http://127.0.0.1:" + server.getPort() + "/");
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			// A path that starts with "//" (IMAGESURL + "/uploads/...") reads as an authority.
			URI uri = exchange.getRequestURI();
			String path = State.normalise(uri.getRawAuthority() == null ? uri.getRawPath()
					: uri.getRawAuthority() + "/" + uri.getRawPath());
			String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
			if (path.equals("/api") || path.startsWith("/api/")) {
				Reply reply;
				synchronized (state) {
					reply = api(exchange, method, path.substring("/api".length()));
				}
				sendJson(exchange, reply);
			} else if (method.equals("GET") && outside.containsKey(path)) {
				Call call = new Call(null, new byte[0]);
				parseParams(uri.getRawQuery(), call.params);
				Object result;
				synchronized (state) {
					result = outside.get(path).handle(call).result;
				}
				send(exchange, 200, GSON.toJson(result));
			} else if (method.equals("GET")) {
				serveFile(exchange, path);
			} else {
				sendJson(exchange, Reply.error(404, "No such call: " + method + " " + path));
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendJson(exchange, Reply.error(500, "Server error: " + e));
		} finally {
			exchange.close();
		}
	}

	private Reply api(HttpExchange exchange, String method, String path) throws Exception {
		String key = method + " " + (path.isEmpty() ? "/" : path);
		Handler handler = routes.get(key);
		if (handler == null) {
			return Reply.error(404, "No such call: " + method + " /api" + path);
		}
		State.User user = null;
		if (!open.contains(key)) {
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			if (auth != null && auth.startsWith("Bearer ")) {
				Integer id = state.tokens.get(auth.substring("Bearer ".length()).trim());
				user = id == null ? null : state.users.get(id);
			}
			if (user == null) {
				return Reply.error(401, "Authorization has been denied for this request.");
			}
		}
		Call call = new Call(user, readBody(exchange));
		parseParams(exchange.getRequestURI().getRawQuery(), call.params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parseParams(new String(call.body, StandardCharsets.UTF_8), call.params);
		} else if (type != null && type.startsWith("multipart/form-data")) {
			parseParts(type.substring(type.indexOf("boundary=") + "boundary=".length()), call);
		}
		return handler.handle(call);
	}

	/** Files kept by uploads, else the generated placeholder images, else 404. */
	private void serveFile(HttpExchange exchange, String path) throws IOException {
		byte[] bytes;
		String type;
		String name = path.substring(path.lastIndexOf('/') + 1);
		synchronized (state) {
			bytes = state.files.get(path);
			if (path.equals("/messages/filedownload")) {
				Map<String, List<String>> query = new HashMap<String, List<String>>();
				parseParams(exchange.getRequestURI().getRawQuery(), query);
				name = query.containsKey("filename") ? query.get("filename").get(0) : "";
				bytes = messages.attachment(name);
			} else if (bytes == null && path.indexOf('/', 1) > 0) {
				// The app asks for sized copies (uploads/Photo/Thumb6/a.jpg): the upload itself
				// (uploads/photo/a.jpg) is served for every size.
				String folder = path.substring(0, path.lastIndexOf('/'));
				bytes = state.files.get(folder.substring(0, folder.lastIndexOf('/')) + path.substring(path.lastIndexOf('/')));
			}
		}
		if (bytes != null) {
			type = contentType(name);
		} else if (placeholders.containsKey(name)) {
			bytes = placeholders.get(name);
			type = "image/png";
		} else {
			sendJson(exchange, Reply.error(404, "No such file: " + path));
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String contentType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1);
		switch (ext) {
		case "jpg":
		case "jpeg":
			return "image/jpeg";
		case "png":
			return "image/png";
		case "gif":
			return "image/gif";
		case "mp4":
			return "video/mp4";
		default:
			return "application/octet-stream";
		}
	}

	private static void sendJson(HttpExchange exchange, Reply reply) throws IOException {
		Map<String, Object> envelope = new LinkedHashMap<String, Object>();
		envelope.put("StatusCode", reply.code);
		envelope.put("StatusMessage", reply.message);
		envelope.put(reply.resultKey, reply.result);
		send(exchange, reply.http, GSON.toJson(envelope));
	}

	private static void send(HttpExchange exchange, int http, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(http, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readBody(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Adds a=b&c=d pairs to params under lower-case names; a repeated name keeps every value. */
	private static void parseParams(String text, Map<String, List<String>> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			params.computeIfAbsent(name.toLowerCase(Locale.ROOT), k -> new ArrayList<String>()).add(value);
		}
	}

	/**
	 * Reads a multipart/form-data body: text fields go to params (as form fields do), files to
	 * files under their field names.
	 */
	private static void parseParts(String boundary, Call call) {
		String body = new String(call.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split("--" + Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = headerValue(head, "name");
			String fileName = headerValue(head, "filename");
			if (name == null) {
				continue;
			}
			if (fileName == null) {
				call.params.computeIfAbsent(name.toLowerCase(Locale.ROOT), k -> new ArrayList<String>())
						.add(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else {
				call.files.put(name, new Part(fileName, content.getBytes(StandardCharsets.ISO_8859_1)));
			}
		}
	}

	/** The value of name="..." in a part's Content-Disposition header, or null. */
	private static String headerValue(String head, String name) {
		Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	/** A small solid-colour PNG. */
	private static byte[] png(Color color) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** Builds a JSON object from name, value pairs, in order. */
	static Map<String, Object> obj(Object... namesAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			map.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return map;
	}

	/**
	 * Page n of the rows (n from 1; absent, unreadable or below 1: the first), size rows a page;
	 * an empty list past the end.
	 */
	static <T> List<T> page(List<T> rows, String page, int size) {
		int n = 1;
		try {
			n = page == null ? 1 : Math.max(1, Integer.parseInt(page.trim()));
		} catch (NumberFormatException e) {
			// ShareFragment sends an empty Page: the first
		}
		int from = Math.min(rows.size(), (n - 1) * size);
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** Whether the name holds the keyword, ignoring case; no keyword matches every name. */
	static boolean matches(String name, String keyword) {
		return keyword == null || (name != null && name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)));
	}

	/** One request as a handler sees it: the signed-in user (null on open calls), params, body. */
	static final class Call {
		final State.User user;
		final byte[] body;
		/** Query and form parameters under lower-case names. */
		final Map<String, List<String>> params = new HashMap<String, List<String>>();
		/** A multipart body's files under their field names (e.g. "Image"). */
		final Map<String, Part> files = new HashMap<String, Part>();

		Call(State.User user, byte[] body) {
			this.user = user;
			this.body = body;
		}

		/** The first value of a query or form parameter (name matched case-insensitively), or null. */
		String param(String name) {
			List<String> values = params.get(name.toLowerCase(Locale.ROOT));
			return values == null || values.isEmpty() ? null : values.get(0);
		}

		/** The JSON body as an object (an empty object for an empty body). */
		JsonObject json() {
			String text = new String(body, StandardCharsets.UTF_8).trim();
			return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
		}

		/** A string member of the JSON body, or null when absent or null. */
		static String str(JsonObject json, String name) {
			JsonElement e = json.get(name);
			return e == null || e.isJsonNull() ? null : e.getAsString();
		}

		/** The numbers of an array member of the JSON body; none when it is absent or no array. */
		static List<Integer> ints(JsonObject json, String name) {
			List<Integer> ints = new ArrayList<Integer>();
			if (json.has(name) && json.get(name).isJsonArray()) {
				for (JsonElement e : json.getAsJsonArray(name)) {
					ints.add(e.getAsInt());
				}
			}
			return ints;
		}

		/** The strings of an array member of the JSON body; none when it is absent or no array. */
		static List<String> strings(JsonObject json, String name) {
			List<String> strings = new ArrayList<String>();
			if (json.has(name) && json.get(name).isJsonArray()) {
				for (JsonElement e : json.getAsJsonArray(name)) {
					strings.add(e.getAsString());
				}
			}
			return strings;
		}
	}

	/** An uploaded file: its name as sent and its bytes. */
	static final class Part {
		final String fileName;
		final byte[] bytes;

		Part(String fileName, byte[] bytes) {
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}

	/** An answer: HTTP status and the envelope's StatusCode, StatusMessage and Result. */
	static final class Reply {
		final int http;
		final int code;
		final String message;
		final Object result;
		/** The envelope's name for the result: "Result", or "Results" for PUT //Event's reply. */
		String resultKey = "Result";

		Reply(int http, int code, String message, Object result) {
			this.http = http;
			this.code = code;
			this.message = message;
			this.result = result;
		}

		/** OK in the envelope whose result is named "Results". */
		static Reply results(Object result) {
			Reply reply = ok(result);
			reply.resultKey = "Results";
			return reply;
		}

		static Reply ok(Object result) {
			return new Reply(200, 200, "OK", result);
		}

		/** HTTP 200 with a StatusCode of its own, for the calls whose callers read StatusCode. */
		static Reply status(int code, String message, Object result) {
			return new Reply(200, code, message, result);
		}

		/** An HTTP error with the same StatusCode and no Result. */
		static Reply error(int http, String message) {
			return new Reply(http, http, message, null);
		}
	}
}
