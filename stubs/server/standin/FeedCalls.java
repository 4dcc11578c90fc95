/*
 * The stand-in server's content core (part of the stand-in written for this project from the
 * app's calls and reply models; not the real server). Every area's content is an Item in
 * State.items; this class builds the app's Feeds rows from them (the news feed and any wall) and
 * answers likes, shares and POST /Details/.
 *
 * How another area joins in, from StandInServer's constructor:
 * - an item type: store it with state.addItem(Item.POST, feedCode, owner, text), then set its
 *   wallType and wall (an event's, a group's...), attachment, flags (the row's Flags XML) and
 *   fields (its own reply fields); likes, comments and shares then work on it by its ID.
 * - a Details reply: feeds.details(feedCode, builder); a builder gets the call and the FeedID and
 *   may start from common(item, viewer).
 * - a wall: feeds.wall(viewer, item -> item.wallType.equals(Item.GROUP) && item.wall == id,
 *   call.param("LastFetch")) answers with one page of Feeds rows, newest first.
 */
package standin;

import static standin.StandInServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import standin.State.Circle;
import standin.State.Entry;
import standin.State.Item;
import standin.State.Message;
import standin.State.User;
import standin.StandInServer.Call;
import standin.StandInServer.Part;
import standin.StandInServer.Reply;

class FeedCalls {

	/** Feeds come in pages of this many rows; a shorter page tells the app there is no more. */
	static final int PAGE = 10;
	/** The like type the app sends for a share (DelegateAdapter.sharedliketype). */
	static final int SHARE_LIKE_TYPE = 40;

	/** Builds POST /Details/'s Result for a feed code from the FeedID; null answers 404. */
	interface Details {
		Object reply(Call call, int feedId) throws Exception;
	}

	private final State state;
	private final Map<Integer, Details> details = new HashMap<Integer, Details>();

	FeedCalls(State state, Data data) {
		this.state = state;
		for (int code = 1000; code <= 1005; code++) {
			details(code, this::itemReply);
		}
		details(5020, this::itemReply);
		loadJobs(data);
	}

	/** Registers the reply POST /Details/ gives for FeedType feedCode. */
	void details(int feedCode, Details builder) {
		details.put(feedCode, builder);
	}

	/** The item a number the app sent names, or null. */
	Item item(String id) {
		try {
			return state.items.get(Integer.parseInt(id.trim()));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Whether viewer may see the item: its owner and the user whose wall it is on may; others as
	 * its privacy says: public (1, or none given) everyone, friends (2) the owner's friends, a
	 * circle's ID that circle's members, only me (3) nobody else.
	 */
	boolean visible(Item item, User viewer) {
		if (item.owner == viewer.id || (item.wallType.equals(Item.USER) && item.wall == viewer.id)
				|| item.privacy.isEmpty() || item.privacy.contains(1)) {
			return true;
		}
		User owner = state.users.get(item.owner);
		if (owner == null) {
			return false;
		}
		if (item.privacy.contains(2) && owner.friends.contains(viewer.id)) {
			return true;
		}
		for (Circle c : owner.circles) {
			if (item.privacy.contains(c.id) && c.members.contains(viewer.id)) {
				return true;
			}
		}
		return false;
	}

	/** The owner's posts of the feed code that viewer may see, newest first. */
	List<Item> posts(int owner, int feedCode, User viewer) {
		List<Item> posts = new ArrayList<Item>();
		for (Item item : state.items.values()) {
			if (item.kind.equals(Item.POST) && item.feedCode == feedCode && item.owner == owner && visible(item, viewer)) {
				posts.add(0, item);
			}
		}
		return posts;
	}

	/** The user or one of the user's friends. */
	static boolean near(User me, int id) {
		return id == me.id || me.friends.contains(id);
	}

	/**
	 * One page of Feeds rows, newest first and older than lastFetch (null or unreadable: the
	 * newest), for the posts and shares onWall accepts that viewer may see. A share shows as the
	 * shared item's row, dated by the latest such share when that is later than the item.
	 */
	List<Map<String, Object>> wall(User viewer, Predicate<Item> onWall, String lastFetch) {
		LocalDateTime before = State.parseDate(lastFetch);
		Map<Item, Item> datedBy = new LinkedHashMap<Item, Item>();
		for (Item item : state.items.values()) {
			if (item.kind.equals(Item.COMMENT) || !onWall.test(item) || !visible(item, viewer)) {
				continue;
			}
			Item shown = item.kind.equals(Item.SHARE) ? state.items.get(item.parent) : item;
			if (shown != null && visible(shown, viewer)) {
				Item last = datedBy.get(shown);
				if (last == null || date(item).isAfter(date(last))) {
					datedBy.put(shown, item);
				}
			}
		}
		List<Map.Entry<Item, Item>> sorted = new ArrayList<Map.Entry<Item, Item>>(datedBy.entrySet());
		sorted.sort((a, b) -> date(b.getValue()).compareTo(date(a.getValue())));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map.Entry<Item, Item> e : sorted) {
			if (rows.size() < PAGE && (before == null || date(e.getValue()).isBefore(before))) {
				rows.add(row(e.getKey(), viewer, e.getValue().date));
			}
		}
		return rows;
	}

	private static LocalDateTime date(Item item) {
		return State.parseDate(item.date);
	}

	/** The item as a Feeds row for viewer, dated date (TitbitsDate; ActualDate is its own). */
	Map<String, Object> row(Item item, User viewer, String date) {
		return obj("TitbitsId", item.id, "TitbitsDate", date, "ActualDate", item.date,
				"FeedCode", item.feedCode, "DataType", 0, "TypeDescription", item.typeDescription,
				"LeadContent", item.text, "Description", item.description,
				"Attachment", item.attachment, "Flags", flags(item), "Location", item.location,
				"LikeType", item.likeType, "ShareType", item.shareType,
				"TotalLikes", item.likes.size(), "TotalComments", item.comments.size(),
				"IsLiked", item.likes.contains(viewer.id), "UserId", item.owner,
				"FriendID", friend(item), "ParentId", item.parent, "SharedFriends", null,
				"ActivityID", item.activityId, "User", user(item.owner),
				"ShareSnapshot", shareSnapshot(item, viewer));
	}

	/** The user whose wall the item is on when that is not the owner's, else 0. */
	private static int friend(Item item) {
		return item.wallType.equals(Item.USER) && item.wall != item.owner ? item.wall : 0;
	}

	/** The Flags XML (<flags Name="value" .../>), or null when the item has none. */
	private static String flags(Item item) {
		if (item.flags.isEmpty()) {
			return null;
		}
		StringBuilder xml = new StringBuilder("<flags");
		for (Map.Entry<String, String> e : item.flags.entrySet()) {
			xml.append(' ').append(e.getKey()).append("=\"").append(e.getValue().replace("&", "&amp;")
					.replace("\"", "&quot;").replace("<", "&lt;")).append('"');
		}
		return xml.append("/>").toString();
	}

	/** A user as the models' User and UserDetails have it; null for an unknown ID. */
	Map<String, Object> user(int id) {
		User u = state.users.get(id);
		return u == null ? null : obj("ID", u.id, "DisplayName", u.displayName,
				"FirstName", u.firstName, "LastName", u.lastName, "DisplayImage", u.displayImage,
				"Gender", u.gender, "UserType", null);
	}

	/**
	 * ShareSnapshot: the shares made by viewer and viewer's friends that viewer may see, newest
	 * first (private-message shares are on no wall); TotalShares counts every share.
	 */
	Map<String, Object> shareSnapshot(Item item, User viewer) {
		List<Object> latest = new ArrayList<Object>();
		for (int i = item.shares.size() - 1; i >= 0; i--) {
			Item share = state.items.get(item.shares.get(i));
			if (!share.wallType.equals(Item.MESSAGE) && near(viewer, share.owner) && visible(share, viewer)) {
				latest.add(obj("User", user(share.owner), "PostID", share.id,
						"TotalLikes", share.likes.size(), "TotalComments", share.comments.size(),
						"IsLiked", share.likes.contains(viewer.id), "ShareMessage", share.text,
						"ShareType", share.shareType, "Sharedate", share.date));
			}
		}
		return obj("TotalFriendShares", latest.size(), "TotalShares", item.shares.size(),
				"LatestShareActivities", latest);
	}

	/**
	 * The fields the detail models share (StatusModel, Job, Forums, PollResult...): ID, FeedCode,
	 * Title, Description, User, Friend, PostDate, Likes, IsLiked, LikeType, ShareType,
	 * TotalComments, ShareHeader, then the item's own fields.
	 */
	Map<String, Object> common(Item item, User viewer) {
		Map<String, Object> reply = obj("ID", item.id, "FeedCode", item.feedCode, "Title", item.text,
				"Description", item.description, "User", user(item.owner),
				"Friend", friend(item) == 0 ? null : user(item.wall), "PostDate", item.date,
				"Likes", item.likes.size(), "IsLiked", item.likes.contains(viewer.id),
				"LikeType", item.likeType, "ShareType", item.shareType,
				"TotalComments", item.comments.size(), "ShareHeader", null);
		reply.putAll(item.fields);
		return reply;
	}

	/** StatusModel (1000-1005) and Job (5020): the item's common fields. */
	private Object itemReply(Call call, int feedId) {
		Item item = state.items.get(feedId);
		return item == null || !visible(item, call.user) ? null : common(item, call.user);
	}

	/** GET /feeds/?lastFetch=...: the news feed, posts and shares on the walls of the user and friends. */
	Reply feeds(Call call) {
		User me = call.user;
		return Reply.ok(wall(me, i -> i.wallType.equals(Item.USER) && (near(me, i.owner) || near(me, i.wall)),
				call.param("lastFetch")));
	}

	/**
	 * POST /feeds/: a status or tip as JSON FeedsRequest {type, message, privacy[], targetid,
	 * activityid, location}, or a photo (2001) or video (2002) as a multipart upload of the same
	 * fields with the file as "Image" or "Video". A targetid other than 0 is a user whose wall it
	 * goes on; an upload's EventID or GroupID, the event or group whose wall it goes on; who is
	 * notified (37, posted on your wall). Answers with the new item's ID.
	 */
	Reply post(Call call) {
		boolean form = call.param("type") != null;
		JsonObject body = form ? new JsonObject() : call.json();
		String type = form ? call.param("type") : Call.str(body, "type");
		String message = form ? call.param("message") : Call.str(body, "message");
		Item item = state.addItem(Item.POST, Integer.parseInt(type), call.user.id, message);
		String target = form ? call.param("targetid") : Call.str(body, "targetid");
		if (target != null && !target.trim().isEmpty() && Integer.parseInt(target.trim()) != 0) {
			item.wall = Integer.parseInt(target.trim());
			state.notify(item.wall, item.owner, 37, item, null);
		}
		if (form && call.param("EventID") != null) {
			item.wallType = Item.EVENT;
			item.wall = Integer.parseInt(call.param("EventID"));
		}
		if (form && call.param("GroupID") != null) {
			item.wallType = Item.GROUP;
			item.wall = Integer.parseInt(call.param("GroupID"));
		}
		if (form) {
			for (String p : call.params.getOrDefault("privacy", new ArrayList<String>())) {
				item.privacy.add(Integer.parseInt(p));
			}
		} else {
			item.privacy.addAll(Call.ints(body, "privacy"));
		}
		String activity = form ? call.param("activityid") : Call.str(body, "activityid");
		item.activityId = activity == null || activity.isEmpty() ? 0 : Integer.parseInt(activity);
		item.location = form ? call.param("location") : Call.str(body, "location");
		item.typeDescription = item.feedCode == 1005 ? "Tip" : "Status";
		Part image = call.files.get("Image");
		Part video = call.files.get("Video");
		if (image != null || video != null) {
			Part file = image != null ? image : video;
			item.attachment = item.id + "-" + file.fileName;
			state.putFile((image != null ? "uploads/Photo/" : "uploads/videos/") + item.attachment, file.bytes);
			item.typeDescription = image != null ? "Photo" : "Video";
		}
		if (video != null) {
			// The row's Flags (VideoDelegateAdapter): an uploaded video; no frame is taken from
			// the file, so its thumbnail is the placeholder image.
			item.flags.put("IsExternal", "0");
			item.flags.put("ImageFile", "no-img.jpg");
		}
		return Reply.ok("" + item.id);
	}

	/** PUT /EventFeeds/, body EventFeedsRequest {EventID, Message, Location}: an event update (1004) on the event's wall. */
	Reply postToEvent(Call call) {
		JsonObject body = call.json();
		Item item = state.addItem(Item.POST, 1004, call.user.id, Call.str(body, "Message"));
		item.wallType = Item.EVENT;
		item.wall = body.get("EventID").getAsInt();
		item.location = Call.str(body, "Location");
		item.typeDescription = "Status";
		return Reply.ok("" + item.id);
	}

	/** PUT /GroupFeeds/, body GroupFeedsRequest {Type, GroupID, Message, Location, Description}: a post on the group's wall; answers its ID. */
	Reply postToGroup(Call call) {
		JsonObject body = call.json();
		String type = Call.str(body, "Type");
		Item item = state.addItem(Item.POST, type == null ? 1001 : Integer.parseInt(type), call.user.id,
				Call.str(body, "Message"));
		item.wallType = Item.GROUP;
		item.wall = body.get("GroupID").getAsInt();
		item.location = Call.str(body, "Location");
		item.description = Call.str(body, "Description");
		item.typeDescription = "Status";
		return Reply.ok(item.id);
	}

	/**
	 * POST /like/, body LikeRequest {KeyID, LikeTypeID}: toggles the user's like of any item or
	 * comment, notifying its owner of a like (MessageCalls.liked); "1" when now liked, "0" when not.
	 */
	Reply like(Call call) {
		Item item = item(Call.str(call.json(), "KeyID"));
		if (item == null) {
			return Reply.error(404, "No such item");
		}
		boolean liked = !item.likes.remove(call.user.id);
		if (liked) {
			item.likes.add(call.user.id);
			MessageCalls.liked(state, call.user.id, item);
		}
		return Reply.ok(liked ? "1" : "0");
	}

	/** GET /like/?FeedID&LikeType: who likes the item, as UserDetails. */
	Reply likers(Call call) {
		Item item = item(call.param("FeedID"));
		if (item == null) {
			return Reply.error(404, "No such item");
		}
		List<Object> users = new ArrayList<Object>();
		for (int id : item.likes) {
			users.add(user(id));
		}
		return Reply.ok(users);
	}

	/**
	 * POST /Details/, body DetailsRequest {FeedID, FeedType, ShareID}: the reply the builder
	 * registered for FeedType gives (the item's own feed code's when FeedType has none).
	 */
	Reply details(Call call) throws Exception {
		JsonObject body = call.json();
		String feedId = Call.str(body, "FeedID");
		Details builder = null;
		try {
			builder = details.get(Integer.parseInt(Call.str(body, "FeedType")));
		} catch (RuntimeException e) {
			// no feed type: the item's own is used below
		}
		Item item = item(feedId);
		if (builder == null && item != null) {
			builder = details.get(item.feedCode);
		}
		Object reply = builder == null ? null : builder.reply(call, Integer.parseInt(feedId.trim()));
		return reply == null ? Reply.error(404, "No such item: " + feedId) : Reply.ok(reply);
	}

	/**
	 * POST /Share/, body ShareRequest {FeedType, FeedID, TargetID, ShareMode, ShareMessage}: a
	 * share of the item (of the shared item, when FeedID is a share) by the user, ShareMode 1 on
	 * the own wall, 2 on a friend's wall (who is notified: 37, posted on your wall), 3 in a group,
	 * 4 on a page, 5 as a private message to TargetID (MessageCalls lists it in the inbox).
	 */
	Reply share(Call call) {
		JsonObject body = call.json();
		User me = call.user;
		Item item = item(Call.str(body, "FeedID"));
		if (item != null && item.kind.equals(Item.SHARE)) {
			item = state.items.get(item.parent);
		}
		if (item == null || !visible(item, me)) {
			return Reply.error(404, "No such item");
		}
		int mode = Integer.parseInt(Call.str(body, "ShareMode"));
		String targetText = Call.str(body, "TargetID");
		int target = targetText == null || targetText.isEmpty() ? 0 : Integer.parseInt(targetText);
		if ((mode == 2 && !me.friends.contains(target)) || (mode == 5 && state.users.get(target) == null)
				|| (mode > 2 && target == 0) || mode < 1 || mode > 5) {
			return Reply.error(400, "Cannot share there");
		}
		Item share = state.addItem(Item.SHARE, item.feedCode, me.id, Call.str(body, "ShareMessage"));
		share.parent = item.id;
		share.likeType = SHARE_LIKE_TYPE;
		share.shareType = item.shareType;
		share.wallType = new String[] { Item.USER, Item.USER, Item.GROUP, Item.PAGE, Item.MESSAGE }[mode - 1];
		share.wall = mode == 1 ? me.id : target;
		item.shares.add(share.id);
		if (mode == 2) {
			state.notify(target, me.id, 37, share, null);
		}
		if (mode == 5) {
			Message message = new Message(state.nextId(), me.id, share.text, share.date);
			message.recipients.add(target);
			message.sharedItem = item.id;
			state.users.get(target).messages.add(new Entry(message));
		}
		return Reply.ok("Shared");
	}

	/**
	 * The user a person of the data file ({Email, FirstName, LastName, Gender}) is, made at the
	 * first mention; such a user cannot sign in.
	 */
	User dataUser(JsonObject person) {
		User u = state.userByEmail(Call.str(person, "Email"));
		if (u == null) {
			u = new User(state.nextId(), Call.str(person, "Email"));
			u.password = UUID.randomUUID().toString();
			u.firstName = Call.str(person, "FirstName");
			u.lastName = Call.str(person, "LastName");
			u.displayName = u.firstName + " " + u.lastName;
			u.gender = person.get("Gender").getAsInt();
			state.users.put(u.id, u);
		}
		return u;
	}

	/**
	 * The data file's job posts ("Jobs", each a Job with its "Poster"): each poster becomes a user
	 * who cannot sign in, each job a 5020 item on the poster's wall with its Job fields.
	 */
	private void loadJobs(Data data) {
		JsonElement jobs = data.get("Jobs");
		if (jobs == null) {
			return;
		}
		for (JsonElement e : jobs.getAsJsonArray()) {
			JsonObject job = e.getAsJsonObject();
			User u = dataUser(job.getAsJsonObject("Poster"));
			Item item = state.addItem(Item.POST, 5020, u.id, Call.str(job, "Title"));
			item.description = Call.str(job, "Description");
			item.typeDescription = "Job";
			for (Map.Entry<String, JsonElement> field : job.entrySet()) {
				if (!field.getKey().equals("Poster") && !field.getKey().equals("Title")
						&& !field.getKey().equals("Description")) {
					item.fields.put(field.getKey(), field.getValue());
				}
			}
		}
	}
}
