/*
 * The stand-in server's handlers for groups, pages, circles and privacy circles (part of the
 * stand-in written for this project from the app's Retrofit interfaces, request bodies and reply
 * models; not the real server). Groups and pages are the data file's ("Groups", "Pages"), each
 * with its "Owner" and "Members" (people of the data file, made users that cannot sign in); what
 * is posted or shared on their walls is the content core's. A privacy circle is one of the user's
 * own lists of friends; the app lists the same circles under GET /Circle/.
 */
package standin;

import static standin.StandInServer.matches;
import static standin.StandInServer.obj;
import static standin.StandInServer.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.State.Circle;
import standin.State.Item;
import standin.State.User;
import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class GroupCalls {

	private final State state;
	private final Data data;
	private final FeedCalls feeds;
	/** The data file's groups and pages by their IDs. */
	private final Map<Integer, JsonObject> groups = new LinkedHashMap<Integer, JsonObject>();
	private final Map<Integer, JsonObject> pages = new LinkedHashMap<Integer, JsonObject>();

	GroupCalls(State state, Data data, FeedCalls feeds) {
		this.state = state;
		this.data = data;
		this.feeds = feeds;
		load("Groups", "GroupID", groups);
		load("Pages", "PageID", pages);
		feeds.details(5004, this::details);
	}

	private void load(String key, String idField, Map<Integer, JsonObject> into) {
		for (JsonElement e : data.get(key).getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			into.put(o.get(idField).getAsInt(), o);
			feeds.dataUser(o.getAsJsonObject("Owner"));
			Set<Integer> members = new LinkedHashSet<Integer>();
			for (JsonElement m : o.getAsJsonArray("Members")) {
				members.add(feeds.dataUser(m.getAsJsonObject()).id);
			}
			state.members.put(o.get(idField).getAsInt(), members);
		}
	}

	/** The entry's own fields (not Owner and Members), with its MemberCount. */
	private Map<String, Object> fields(JsonObject o, int id) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			if (!e.getKey().equals("Owner") && !e.getKey().equals("Members")) {
				row.put(e.getKey(), e.getValue());
			}
		}
		row.put("MemberCount", state.members.get(id).size());
		return row;
	}

	private int owner(JsonObject o) {
		return feeds.dataUser(o.getAsJsonObject("Owner")).id;
	}

	/** GET /Groups/?OwnerID&Keyword&Page → GroupListitem rows of the groups whose name holds Keyword; a page of them when Page is given. */
	Reply groupList(Call call) {
		List<Object> rows = new ArrayList<Object>();
		for (Map.Entry<Integer, JsonObject> g : groups.entrySet()) {
			if (matches(Call.str(g.getValue(), "GroupName"), call.param("Keyword"))) {
				Map<String, Object> row = fields(g.getValue(), g.getKey());
				row.put("Owner", feeds.user(owner(g.getValue())));
				rows.add(row);
			}
		}
		return Reply.ok(call.param("Page") == null ? rows : page(rows, call.param("Page"), Calls.PAGE));
	}

	/** GET /Pages/?PageID&Keyword&Page&RecordsPerPage → Page rows whose name holds Keyword, Page counted from 0. */
	Reply pageList(Call call) {
		int per = Integer.parseInt(call.param("RecordsPerPage"));
		int from = Integer.parseInt(call.param("Page")) * per;
		List<Object> rows = new ArrayList<Object>();
		for (JsonObject p : pages.values()) {
			if (matches(Call.str(p, "PageName"), call.param("Keyword"))) {
				rows.add(obj("PageID", p.get("PageID"), "PageName", p.get("PageName"), "ImageFile", p.get("ImageFile"),
						"Owner", feeds.user(owner(p))));
			}
		}
		return Reply.ok(rows.subList(Math.min(from, rows.size()), Math.min(from + per, rows.size())));
	}

	/** GET /ProfileContent?OwnerID&section=pages&keyword → PagesListItem rows whose name holds keyword. */
	Reply pagesSection(Call call) {
		List<Object> rows = new ArrayList<Object>();
		for (Map.Entry<Integer, JsonObject> p : pages.entrySet()) {
			if (matches(Call.str(p.getValue(), "PageName"), call.param("keyword"))) {
				User owner = state.users.get(owner(p.getValue()));
				Map<String, Object> row = fields(p.getValue(), p.getKey());
				row.put("Owner", obj("UserID", owner.id, "FullName", owner.displayName));
				rows.add(row);
			}
		}
		return Reply.ok(rows);
	}

	/**
	 * POST /Details/ with FeedType 5004 → Group, for a group or (as PageFeedsFragment asks) a
	 * page; GroupMemberStatus tells whether the caller is a member.
	 */
	private Object details(Call call, int id) {
		JsonObject g = groups.get(id);
		JsonObject p = pages.get(id);
		if (g == null && p == null) {
			return null;
		}
		Map<String, Object> reply = g != null ? fields(g, id) : obj("GroupID", id, "GroupName", p.get("PageName"),
				"GroupCategoryID", p.get("PageCategoryID"), "CategoryName", p.get("PageCategoryName"),
				"Description", p.get("Description"), "ImageFile", p.get("ImageFile"), "MemberCount", state.members.get(id).size());
		reply.put("User", feeds.user(owner(g != null ? g : p)));
		reply.put("FeedCode", 5004);
		reply.put("GroupMemberStatus", state.members.get(id).contains(call.user.id));
		return reply;
	}

	/** GET /GroupMembers/?GroupID&Page (from 1) → GroupMember rows of a group's or page's members, ten a page. */
	Reply groupMembers(Call call) {
		Set<Integer> members = state.members.get(Integer.parseInt(call.param("GroupID")));
		if (members == null) {
			return Reply.error(404, "No such group: " + call.param("GroupID"));
		}
		List<Integer> ids = new ArrayList<Integer>(members);
		int from = (Integer.parseInt(call.param("Page")) - 1) * Calls.PAGE;
		List<Object> rows = new ArrayList<Object>();
		for (int i = Math.max(from, 0); i < ids.size() && i < from + Calls.PAGE; i++) {
			User u = state.users.get(ids.get(i));
			int mutual = 0;
			for (int f : u.friends) {
				mutual += call.user.friends.contains(f) ? 1 : 0;
			}
			rows.add(obj("ID", u.id, "FirstName", u.firstName, "LastName", u.lastName,
					"DisplayImage", u.displayImage, "Gender", u.gender, "MutualFriends", mutual));
		}
		return Reply.ok(rows);
	}

	/** GET /GroupFeeds/?GroupID&LastFetch → Feeds rows of what is posted or shared on the group's wall. */
	Reply groupFeeds(Call call) {
		int id = Integer.parseInt(call.param("GroupID"));
		return Reply.ok(feeds.wall(call.user, i -> i.wallType.equals(Item.GROUP) && i.wall == id, call.param("LastFetch")));
	}

	/** GET /PageFeeds/?PageID&LastFetch → Feeds rows of what is posted or shared on the page's wall. */
	Reply pageFeeds(Call call) {
		int id = Integer.parseInt(call.param("PageID"));
		return Reply.ok(feeds.wall(call.user, i -> i.wallType.equals(Item.PAGE) && i.wall == id, call.param("LastFetch")));
	}

	/** PUT /PrivacyCircles/, body PrivacyCircleRequest{name} → the new circle's ID as text. */
	Reply createCircle(Call call) {
		String name = Call.str(call.json(), "name");
		if (name == null || name.trim().isEmpty()) {
			return Reply.error(400, "A circle needs a name.");
		}
		Circle c = new Circle(state.nextId(), name.trim());
		call.user.circles.add(c);
		return Reply.ok(String.valueOf(c.id));
	}

	/** POST /PrivacyCircles/, body AddCirclesRequest{SelectedCircles[], FriendID}: puts a friend into circles. */
	Reply addToCircles(Call call) {
		JsonObject body = call.json();
		User me = call.user;
		int friend = Integer.parseInt(Call.str(body, "FriendID"));
		if (!me.friends.contains(friend)) {
			return Reply.error(400, "Only friends go into circles.");
		}
		List<Circle> chosen = new ArrayList<Circle>();
		for (JsonElement e : body.getAsJsonArray("SelectedCircles")) {
			Circle c = circle(me, e.getAsInt());
			if (c == null) {
				return Reply.error(404, "No such circle: " + e);
			}
			chosen.add(c);
		}
		for (Circle c : chosen) {
			c.members.add(friend);
		}
		return Reply.ok(true);
	}

	/** GET /ProfileContent/?OwnerID=friend&section=circle-memberships → IDs of my circles holding that friend. */
	Reply circleMemberships(Call call) {
		int friend = Integer.parseInt(call.param("OwnerID"));
		List<Integer> ids = new ArrayList<Integer>();
		for (Circle c : call.user.circles) {
			if (c.members.contains(friend)) {
				ids.add(c.id);
			}
		}
		return Reply.ok(ids);
	}

	/** GET /Circle/?Page=n (from 1) → Circle rows of the user's circles, a page at a time. */
	Reply circles(Call call) {
		List<Circle> mine = call.user.circles;
		int from = (Integer.parseInt(call.param("Page")) - 1) * Calls.PAGE;
		List<Object> rows = new ArrayList<Object>();
		for (int i = Math.max(from, 0); i < mine.size() && i < from + Calls.PAGE; i++) {
			Circle c = mine.get(i);
			rows.add(obj("CircleId", c.id, "CircleName", c.name, "MembersCount", c.members.size()));
		}
		return Reply.ok(rows);
	}

	/** GET /CircleFeeds/?CircleID&LastFetch → Feeds rows: what the circle's members post on users' walls that I may see. */
	Reply circleFeeds(Call call) {
		Circle c = circle(call.user, Integer.parseInt(call.param("CircleID")));
		if (c == null) {
			return Reply.error(404, "No such circle: " + call.param("CircleID"));
		}
		return Reply.ok(feeds.wall(call.user, i -> i.wallType.equals(Item.USER) && c.members.contains(i.owner),
				call.param("LastFetch")));
	}

	private static Circle circle(User owner, int id) {
		for (Circle c : owner.circles) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}
}
