/*
 * The stand-in server's handlers for the app's calls (part of the stand-in written for this
 * project from the app's Retrofit interfaces, request bodies and reply models; not the real
 * server). Reply keys are the field names of the app's models in in.ispg.models.
 */
package standin;

import static standin.StandInServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.State.Circle;
import standin.State.Entry;
import standin.State.FriendRequest;
import standin.State.Item;
import standin.State.User;
import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class Calls {

	/** Lists page at this many rows; a shorter page tells the app there is no more. */
	static final int PAGE = 10;

	private final State state;
	private final Data data;
	private final FeedCalls feeds;

	Calls(State state, Data data, FeedCalls feeds) {
		this.state = state;
		this.data = data;
		this.feeds = feeds;
	}

	/** PUT /users, body UsersRequest. SignUp counts StatusCode 200/201 as done, else shows StatusMessage. */
	Reply signUp(Call call) {
		JsonObject body = call.json();
		String email = Call.str(body, "Email");
		if (state.userByEmail(email) != null) {
			return Reply.status(409, "The e-mail address " + email + " is already registered.", null);
		}
		User u = new User(state.nextId(), email);
		u.password = Call.str(body, "Password");
		u.firstName = Call.str(body, "FirstName");
		u.lastName = Call.str(body, "LastName");
		u.displayName = u.firstName + " " + u.lastName;
		u.dateOfBirth = Call.str(body, "DateOfBirth");
		u.gender = Integer.parseInt(Call.str(body, "Gender"));
		state.users.put(u.id, u);
		return Reply.status(201, "Created", "User registered");
	}

	/** POST /Authenticate, body LoginRequest. LoginActivity signs in only on StatusCode 200. */
	Reply authenticate(Call call) {
		JsonObject body = call.json();
		User u = state.userByEmail(Call.str(body, "Username"));
		if (u == null || !u.password.equals(Call.str(body, "Password"))) {
			return Reply.status(401, "Wrong e-mail or password.", null);
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		state.tokens.put(token, u.id);
		JsonElement include = body.get("IncludeProfile");
		boolean withProfile = include == null || include.isJsonNull() || include.getAsBoolean();
		return Reply.ok(obj("Token", token, "Profile", withProfile ? profileModel(u) : null));
	}

	/** GET /Content?Section=terms|privacy → ContentsModel. */
	Reply content(Call call) {
		String section = call.param("Section");
		for (Map.Entry<String, JsonElement> e : data.get("Content").getAsJsonObject().entrySet()) {
			if (e.getKey().equalsIgnoreCase(section)) {
				return Reply.ok(obj("Content", e.getValue().getAsString()));
			}
		}
		return Reply.error(404, "No such section: " + section);
	}

	/** GET /NotificationCounters/ → NotoficationCountsModel, from the user's unseen items (held friend requests aside). */
	Reply notificationCounters(Call call) {
		User me = call.user;
		int requests = 0;
		for (FriendRequest r : me.requests) {
			requests += r.seen || r.held ? 0 : 1;
		}
		return Reply.ok(obj("FriendRequests", requests,
				"ActivityNotifications", unseen(me.notifications),
				"Messages", unseen(me.messages)));
	}

	private static int unseen(List<Entry> entries) {
		int n = 0;
		for (Entry e : entries) {
			n += e.seen ? 0 : 1;
		}
		return n;
	}

	/** POST /NotificationCounters/, form Flags: 1 friend requests, 2 messages, 4 notifications. */
	Reply markSeen(Call call) {
		User me = call.user;
		int flags = Integer.parseInt(call.param("Flags"));
		if ((flags & 1) != 0) {
			for (FriendRequest r : me.requests) {
				r.seen = true;
			}
		}
		if ((flags & 2) != 0) {
			for (Entry e : me.messages) {
				e.seen = true;
			}
		}
		if ((flags & 4) != 0) {
			for (Entry e : me.notifications) {
				e.seen = true;
			}
		}
		return Reply.ok("Marked as seen");
	}

	/**
	 * GET /PrivacyCircles/ → PrivacyTypeModel list: the built-in options, then the user's circles.
	 * The app takes the first row as the default privacy; ID 0 marks its own header rows, and the
	 * app unboxes IsFriendsCircle, so every row carries a non-zero ID and IsFriendsCircle.
	 */
	Reply privacyCircles(Call call) {
		List<Object> list = new ArrayList<Object>();
		for (JsonElement e : data.get("PrivacyOptions").getAsJsonArray()) {
			list.add(e);
		}
		for (Circle c : call.user.circles) {
			list.add(obj("ID", c.id, "Name", c.name, "IsFriendsCircle", true));
		}
		return Reply.ok(list);
	}

	/** GET /Activity/ → TipsActivity list; the IDs are those ActivityImageFactory draws. */
	Reply activities(Call call) {
		return Reply.ok(data.get("Activities"));
	}

	/** GET /Profile/?UserID=n → ProfileTitbits. */
	Reply profile(Call call) {
		User me = call.user;
		User u = null;
		try {
			u = state.users.get(Integer.parseInt(call.param("UserID")));
		} catch (NumberFormatException e) {
			// not a user ID: answered as an unknown user
		}
		if (u == null) {
			return Reply.error(404, "No such user: " + call.param("UserID"));
		}
		final int id = u.id;
		boolean self = u == me;
		int friendStatus = self ? 0 : state.friendStatus(me, u);
		Map<String, Object> basicInfo = obj("ID", u.id, "DisplayName", u.displayName,
				"FirstName", u.firstName, "LastName", u.lastName, "DisplayImage", u.displayImage,
				"Gender", u.gender, "SendMessage", !self);
		return Reply.ok(obj("BasicInfo", basicInfo,
				"FriendStatus", friendStatus,
				"Feeds", feeds.wall(me, i -> i.wallType.equals(Item.USER) && i.wall == id, null),
				"HasPostingPrevilage", self || friendStatus == 1));
	}

	/** POST /Location/, body SendLocation. */
	Reply location(Call call) {
		JsonObject body = call.json();
		call.user.longitude = Call.str(body, "Longitude");
		call.user.latitude = Call.str(body, "Latitude");
		return Reply.ok("Location saved");
	}

	/** ProfileModel, as login returns it. */
	static Map<String, Object> profileModel(User u) {
		return obj("ID", u.id, "DisplayName", u.displayName, "FirstName", u.firstName,
				"LastName", u.lastName, "DisplayImage", u.displayImage, "Gender", u.gender,
				"IsTrainer", u.isTrainer);
	}
}
