/*
 * The stand-in server's handlers for groups, pages, circles and privacy circles (part of the
 * stand-in written for this project from the app's Retrofit interfaces, request bodies and reply
 * models; not the real server). A privacy circle is one of the user's own lists of friends; the
 * app lists the same circles under GET /Circle/.
 */
package standin;

import static standin.StandInServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.State.Circle;
import standin.State.Item;
import standin.State.User;
import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class GroupCalls {

	private final State state;
	private final Data data;
	private final FeedCalls feeds;

	GroupCalls(State state, Data data, FeedCalls feeds) {
		this.state = state;
		this.data = data;
		this.feeds = feeds;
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
