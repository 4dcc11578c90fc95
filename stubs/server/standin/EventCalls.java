/*
 * The stand-in server's handlers for events (part of the stand-in written for this project from
 * the app's Retrofit interfaces, request bodies and reply models; not the real server): making
 * events, listing them by owner and near a place, their details and walls, answers (attending,
 * maybe, not attending), invitations and join requests. An event is a 5005 item of the content
 * core (FeedCalls), so it is liked, shared and shown in feeds as any item; State.Event keeps the
 * rest. Event categories and cities come from the data file's "Categories" and "Cities".
 */
package standin;

import static standin.StandInServer.obj;
import static standin.StandInServer.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.State.Event;
import standin.State.Item;
import standin.State.User;
import standin.StandInServer.Call;
import standin.StandInServer.Part;
import standin.StandInServer.Reply;

class EventCalls {

	/** The feed code of events. */
	static final int FEED_CODE = 5005;
	/** The category code of event categories in GET /Categories. */
	static final String EVENT_CATEGORIES = "9";
	/** Events whose city lies within this many kilometres count as nearby. */
	static final double NEARBY_KM = 100;

	/** How the server writes dates. */
	private static final DateTimeFormatter WRITTEN = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	/** The date as the app sends it, and its 12-hour time. */
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd-yyyy");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

	private final State state;
	private final Data data;
	private final FeedCalls feeds;

	EventCalls(State state, Data data, FeedCalls feeds) {
		this.state = state;
		this.data = data;
		this.feeds = feeds;
		feeds.details(FEED_CODE, (call, id) -> {
			Event e = state.events.get(id);
			return e == null || !visible(e, call.user) ? null : model(e, call.user);
		});
	}

	/** GET /ProfileContent/?OwnerID&section=events&Page → the owner's events the user may see, newest first. */
	Reply userEvents(Call call) {
		int owner = Integer.parseInt(call.param("OwnerID"));
		List<Event> list = new ArrayList<Event>();
		for (Event e : state.events.values()) {
			if (e.item.owner == owner && visible(e, call.user)) {
				list.add(0, e);
			}
		}
		return Reply.ok(models(page(list, call.param("Page"), Calls.PAGE), call.user));
	}

	/**
	 * GET /Event/?Section=Events-Nearby&Latitude&Longitude → the events not yet over whose city
	 * lies within NEARBY_KM of the place, nearest first.
	 */
	Reply nearby(Call call) {
		if (!"Events-Nearby".equalsIgnoreCase(call.param("Section"))) {
			return Reply.error(404, "No such section: " + call.param("Section"));
		}
		double lat = Double.parseDouble(call.param("Latitude"));
		double lon = Double.parseDouble(call.param("Longitude"));
		LocalDateTime now = LocalDateTime.now();
		List<Event> list = new ArrayList<Event>();
		final Map<Event, Double> distance = new HashMap<Event, Double>();
		for (Event e : state.events.values()) {
			JsonObject city = city(e.cityId);
			if (city != null && e.end.isAfter(now) && visible(e, call.user)) {
				double km = km(lat, lon, city.get("Latitude").getAsDouble(), city.get("Longitude").getAsDouble());
				if (km <= NEARBY_KM) {
					distance.put(e, km);
					list.add(e);
				}
			}
		}
		list.sort(Comparator.comparing(distance::get));
		return Reply.ok(models(list, call.user));
	}

	/** Great-circle distance in kilometres. */
	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	/**
	 * PUT //Event with a PutEvent body, or PUT Event as multipart with the picture in ImageFile and
	 * the same fields. Dates come as MM-dd-yyyy with 12-hour times. Answers the new event's ID in
	 * the envelope whose result is named Results.
	 */
	Reply create(Call call) {
		if (call.params.isEmpty()) {
			for (Map.Entry<String, JsonElement> m : call.json().entrySet()) {
				if (!m.getValue().isJsonNull()) {
					call.params.put(m.getKey().toLowerCase(Locale.ROOT), Collections.singletonList(m.getValue().getAsString()));
				}
			}
		}
		String name = call.param("EventName");
		String description = call.param("Description");
		String venue = call.param("Venue");
		LocalDateTime start = when(call, "Start");
		LocalDateTime end = when(call, "End");
		JsonObject category = category(call.param("CategoryId"));
		if (blank(name) || blank(description) || blank(venue) || category == null || start == null || end == null) {
			return Reply.error(400, "Name, category, description, start, end and venue are required.");
		}
		if (end.isBefore(start)) {
			return Reply.error(400, "The event ends before it starts.");
		}
		String cityId = call.param("CityId");
		if (!blank(cityId) && city(Integer.valueOf(cityId)) == null) {
			return Reply.error(400, "No such city: " + cityId);
		}
		Item item = state.addItem(Item.POST, FEED_CODE, call.user.id, name);
		item.description = description;
		item.location = call.param("Location");
		item.typeDescription = "Event";
		item.flags.put("CategoryName", category.get("Name").getAsString());
		String privacy = call.param("Privacy");
		for (String id : (privacy == null ? "" : privacy).split(",")) {
			if (!id.trim().isEmpty()) {
				item.privacy.add(Integer.valueOf(id.trim()));
			}
		}
		Part image = call.files.get("ImageFile");
		if (image != null) {
			item.attachment = item.id + "-" + image.fileName;
			state.putFile("Uploads/Event/" + item.attachment, image.bytes);
		}
		Event e = new Event(item);
		e.venue = venue;
		e.start = start;
		e.end = end;
		e.categoryId = category.get("ID").getAsInt();
		e.cityId = blank(cityId) ? null : Integer.valueOf(cityId);
		state.events.put(item.id, e);
		return Reply.results(Collections.singletonList(item.id));
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** The start or end from its date, hours, minutes and AM/PM fields, or null when unreadable. */
	private static LocalDateTime when(Call call, String which) {
		try {
			return LocalDateTime.of(LocalDate.parse(call.param(which + "Date"), DAY),
					LocalTime.parse(call.param(which + "TimeHrs") + ":" + call.param(which + "TimeMin") + " "
							+ call.param(which + "TimeSection").toUpperCase(Locale.ROOT), TIME));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** An event category (code 9) by ID, or null. */
	private JsonObject category(String id) {
		for (JsonElement c : data.get("Categories").getAsJsonArray()) {
			JsonObject o = c.getAsJsonObject();
			if (o.get("CategoryCode").getAsString().equals(EVENT_CATEGORIES) && o.get("ID").getAsString().equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** GET /City/?Keyword → City rows of the data file whose name starts with the keyword. */
	Reply cities(Call call) {
		String keyword = call.param("Keyword") == null ? "" : call.param("Keyword").toLowerCase(Locale.ROOT);
		List<Object> list = new ArrayList<Object>();
		for (JsonElement c : data.get("Cities").getAsJsonArray()) {
			JsonObject o = c.getAsJsonObject();
			if (o.get("City").getAsString().toLowerCase(Locale.ROOT).startsWith(keyword)) {
				list.add(obj("CityId", o.get("CityId").getAsInt(), "City", o.get("City").getAsString()));
			}
		}
		return Reply.ok(list);
	}

	private JsonObject city(Integer id) {
		for (JsonElement c : data.get("Cities").getAsJsonArray()) {
			if (id != null && c.getAsJsonObject().get("CityId").getAsInt() == id) {
				return c.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * POST /EventSubscription?, body EventSubscriptionRequest. The buttons send 0 attending, 1
	 * maybe, 2 not attending; it is kept as 1, 2 and 3, the numbers the counts and lists use.
	 * The owner hears of an attending answer (24).
	 */
	Reply answer(Call call) {
		JsonObject body = call.json();
		Event e = event(Call.str(body, "EventId"), call.user);
		if (e == null) {
			return Reply.error(404, "No such event: " + Call.str(body, "EventId"));
		}
		int status = Integer.parseInt(Call.str(body, "Status"));
		if (status < 0 || status > 2) {
			return Reply.error(400, "No such answer: " + status);
		}
		e.answers.put(call.user.id, status + 1);
		if (status == 0) {
			state.notify(e.item.owner, call.user.id, 24, null, e.item);
		}
		return Reply.ok(true);
	}

	/**
	 * PUT /EventSubscription?, body EventInvitation{EventID, Friends}. From someone other than the
	 * owner naming only themselves it asks to join, or withdraws the request: "true" when asked,
	 * "false" when withdrawn; the owner hears of a request (23). From the owner it invites those
	 * of the owner's friends not yet invited, each of whom hears of it (21): "true" when any was,
	 * "false" when all had been.
	 */
	Reply invite(Call call) {
		JsonObject body = call.json();
		User me = call.user;
		Event e = event(Call.str(body, "EventID"), me);
		if (e == null) {
			return Reply.error(404, "No such event: " + Call.str(body, "EventID"));
		}
		List<Integer> friends = new ArrayList<Integer>();
		for (JsonElement f : body.getAsJsonArray("Friends")) {
			friends.add(f.getAsInt());
		}
		if (e.item.owner != me.id) {
			if (!friends.equals(Collections.singletonList(me.id))) {
				return Reply.error(403, "Only the owner invites to an event.");
			}
			if (e.joinRequests.remove(me.id)) {
				return Reply.ok("false");
			}
			e.joinRequests.add(me.id);
			state.notify(e.item.owner, me.id, 23, null, e.item);
			return Reply.ok("true");
		}
		boolean any = false;
		for (int id : friends) {
			if (!me.friends.contains(id)) {
				return Reply.error(403, "Not a friend: " + id);
			}
			if (e.invited.add(id)) {
				any = true;
				state.notify(id, me.id, 21, null, e.item);
			}
		}
		return Reply.ok(String.valueOf(any));
	}

	/** GET /EventSubscription/?EventId&Status&Page&RecordsPerPage → Invitee rows with that answer (1, 2, 3). */
	Reply attendees(Call call) {
		Event e = event(call.param("EventId"), call.user);
		if (e == null) {
			return Reply.error(404, "No such event: " + call.param("EventId"));
		}
		int status = Integer.parseInt(call.param("Status"));
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<Integer, Integer> a : e.answers.entrySet()) {
			if (a.getValue() == status) {
				list.add(obj("Invitee", feeds.user(a.getKey())));
			}
		}
		String perPage = call.param("RecordsPerPage");
		return Reply.ok(page(list, call.param("Page"), blank(perPage) ? Calls.PAGE : Integer.parseInt(perPage)));
	}

	/**
	 * GET /eventfeeds/?EventId&Page&RecordsPerPage&LastFetch → the event wall's Feeds rows older
	 * than LastFetch, newest first.
	 */
	Reply wall(Call call) {
		Event e = event(call.param("EventId"), call.user);
		if (e == null) {
			return Reply.error(404, "No such event: " + call.param("EventId"));
		}
		int id = e.item.id;
		return Reply.ok(feeds.wall(call.user, i -> i.wallType.equals(Item.EVENT) && i.wall == id, call.param("LastFetch")));
	}

	/** The event with that ID if the user may see it, else null. */
	private Event event(String id, User me) {
		Event e = state.events.get(Integer.valueOf(id));
		return e != null && visible(e, me) ? e : null;
	}

	/** Whom the event's privacy lets in (FeedCalls.visible), and whoever was invited or answered. */
	boolean visible(Event e, User me) {
		return feeds.visible(e.item, me) || e.invited.contains(me.id) || e.answers.containsKey(me.id);
	}

	private List<Object> models(List<Event> events, User me) {
		List<Object> list = new ArrayList<Object>();
		for (Event e : events) {
			list.add(model(e, me));
		}
		return list;
	}

	/** The app's Events model of the event as the user sees it. */
	Map<String, Object> model(Event e, User me) {
		int[] counts = new int[4];
		for (int a : e.answers.values()) {
			counts[a]++;
		}
		JsonObject city = city(e.cityId);
		Integer mine = e.answers.get(me.id);
		Item item = e.item;
		return obj("ID", item.id, "Name", item.text, "Description", item.description,
				"StartDate", e.start.format(WRITTEN), "EndDate", e.end.format(WRITTEN),
				"Venue", e.venue, "Location", item.location,
				"CityName", city == null ? null : city.get("City").getAsString(),
				"ImageFile", item.attachment, "FeedCode", item.feedCode, "LikeType", item.likeType,
				"ShareType", item.shareType, "Likes", item.likes.size(), "IsLiked", item.likes.contains(me.id),
				"User", feeds.user(item.owner),
				"Totalmembers", obj("Attending", counts[1], "MaybeAttending", counts[2], "NotAttending", counts[3],
						"Invited", e.invited.size()),
				"CurrentUserAttendenceStatus", mine == null ? 0 : mine);
	}
}
