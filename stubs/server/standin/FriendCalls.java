/*
 * The stand-in server's handlers for friends, friend requests and search (part of the stand-in
 * written for this project from the app's Retrofit interfaces, request bodies and reply models;
 * not the real server). Friendships are kept on both users (User.friends), pending requests in the
 * receiver's User.requests. Search finds users only: the data file holds no groups or pages yet.
 */
package standin;

import static standin.StandInServer.matches;
import static standin.StandInServer.obj;
import static standin.StandInServer.page;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import standin.State.FriendRequest;
import standin.State.User;
import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class FriendCalls {

	/** FriendRquestListing pages friend requests at this many rows. */
	static final int REQUESTS_PAGE = 7;

	private final State state;
	private final Data data;

	FriendCalls(State state, Data data) {
		this.state = state;
		this.data = data;
	}

	/**
	 * GET /friends/?OwnerId&Keyword&Page&ListType: ListType Requests → the caller's pending
	 * FriendRequest rows; otherwise ("Freinds", or "Friends" from ShareFragment) the owner's
	 * Friends rows. Both filtered by Keyword in the name, one page of them.
	 */
	Reply friends(Call call) {
		User me = call.user;
		String keyword = call.param("Keyword");
		List<Object> rows = new ArrayList<Object>();
		if ("Requests".equalsIgnoreCase(call.param("ListType"))) {
			for (FriendRequest r : me.requests) {
				User from = state.users.get(r.from);
				if (from != null && !r.held && named(from, keyword)) {
					rows.add(obj("RequestID", r.id, "Requester", friend(me, from), "added", false));
				}
			}
			return Reply.ok(page(rows, call.param("Page"), REQUESTS_PAGE));
		}
		User owner = me;
		try {
			owner = state.users.getOrDefault(Integer.parseInt(call.param("OwnerId")), me);
		} catch (NumberFormatException e) {
			// no owner given: the caller's own friends
		}
		for (int id : owner.friends) {
			User u = state.users.get(id);
			if (named(u, keyword)) {
				rows.add(friend(me, u));
			}
		}
		return Reply.ok(page(rows, call.param("Page"), Calls.PAGE));
	}

	/**
	 * PUT /Friends/, body FriendsRequest{FriendID, RequestType}: 0 sends a request to FriendID;
	 * 1 (accept, and the requests list's confirm) accepts FriendID's request, notifying FriendID
	 * (1, accepted your friend request); null (FriendCircleFragment's hold) holds it: it stays
	 * pending but leaves the requests list and the badge. Answers the friend status
	 * (State.friendStatus) that follows.
	 */
	Reply friendRequest(Call call) {
		JsonObject body = call.json();
		User me = call.user;
		User other = user(Call.str(body, "FriendID"));
		String type = Call.str(body, "RequestType");
		if ("0".equals(type)) {
			if (state.friendStatus(me, other) == 0) {
				other.requests.add(new FriendRequest(state.nextId(), me.id, now()));
			}
		} else if (type == null) {
			for (FriendRequest r : me.requests) {
				if (r.from == other.id) {
					r.held = true;
				}
			}
		} else if (me.requests.removeIf(r -> r.from == other.id)) {
			me.friends.add(other.id);
			other.friends.add(me.id);
			state.notify(other.id, me.id, 1, null, null);
		}
		return Reply.ok(state.friendStatus(me, other));
	}

	/**
	 * DELETE /Friends/, body FriendsRequest{FriendID}: unfriend, cancel a sent request, or "not
	 * now" to a received one; whatever stands between the two users is dropped. Answers whether
	 * there was anything.
	 */
	Reply unfriend(Call call) {
		User me = call.user;
		User other = user(Call.str(call.json(), "FriendID"));
		boolean dropped = me.friends.remove(other.id) | other.friends.remove(me.id)
				| me.requests.removeIf(r -> r.from == other.id) | other.requests.removeIf(r -> r.from == me.id);
		return Reply.ok(dropped);
	}

	/** GET /SearchOptions/ → SearchOption rows from the data file. */
	Reply searchOptions(Call call) {
		return Reply.ok(data.get("SearchOptions"));
	}

	/**
	 * GET /Search?Keywords&Page&MaxRecordsPerPage&Gender=..&ZipCode (FindFriendsListing, to
	 * ProfileSearchResult) and GET /Search/?Keywords&Page&MaxRecordsPerPage (SearchFragment, to
	 * SearchResult): both paths normalise alike and both models have the same fields. Other users
	 * whose name holds the keyword, of a chosen gender if any; no user has a zip code stored, so
	 * one given matches nobody. Most mutual friends first (RelationshipRank), then newest.
	 */
	Reply search(Call call) {
		User me = call.user;
		List<String> genders = call.params.get("gender");
		String zip = call.param("ZipCode");
		List<User> found = new ArrayList<User>();
		for (User u : state.users.values()) {
			if (u != me && named(u, call.param("Keywords"))
					&& (genders == null || genders.contains("" + u.gender))
					&& (zip == null || zip.trim().isEmpty())) {
				found.add(u);
			}
		}
		found.sort(Comparator.comparing((User u) -> mutual(me, u)).thenComparing(u -> u.id).reversed());
		List<Object> rows = new ArrayList<Object>();
		for (User u : found) {
			rows.add(obj("ID", u.id, "Name", u.displayName, "DisplayName", u.displayName,
					"ImageFile", u.displayImage, "Gender", u.gender, "ProfileType", 1,
					"RelationshipRank", mutual(me, u), "IsRelated", me.friends.contains(u.id)));
		}
		int size = Calls.PAGE;
		try {
			size = Integer.parseInt(call.param("MaxRecordsPerPage"));
		} catch (NumberFormatException e) {
			// none given: the app's usual page
		}
		return Reply.ok(page(rows, call.param("Page"), size));
	}

	/** Friends row for u, as me sees it. */
	private Map<String, Object> friend(User me, User u) {
		return obj("ID", u.id, "DisplayName", u.displayName, "FirstName", u.firstName,
				"LastName", u.lastName, "DisplayImage", u.displayImage, "Gender", u.gender,
				"IsFriend", "" + me.friends.contains(u.id), "MutualFriends", mutual(me, u));
	}

	private int mutual(User me, User u) {
		int n = 0;
		for (int id : u.friends) {
			n += me.friends.contains(id) ? 1 : 0;
		}
		return n;
	}

	/** Whether the user's name holds the keyword (trimmed), ignoring case. */
	private static boolean named(User u, String keyword) {
		return matches(u.firstName + " " + u.lastName, keyword == null ? null : keyword.trim());
	}

	private User user(String id) {
		return state.users.get(Integer.parseInt(id));
	}

	private static String now() {
		return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString();
	}
}
