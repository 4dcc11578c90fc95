/*
 * The stand-in server's forums (part of the stand-in written for this project from the app's calls
 * and reply models; not the real server). A topic is an item of the content core (FeedCalls, feed
 * code 5002) with its title as its text; a reply is a comment item of the topic with the feed code
 * the app names forum replies with (5008), so the topic's comment count is its reply count, and
 * replies take likes and comments of their own by their ID.
 */
package standin;

import static standin.StandInServer.page;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.State.Item;
import standin.State.User;
import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class ForumCalls {

	static final int TOPIC = 5002;
	static final int REPLY = 5008;

	private final State state;
	private final FeedCalls feeds;
	private final CategoryCalls categories;

	ForumCalls(State state, FeedCalls feeds, CategoryCalls categories) {
		this.state = state;
		this.feeds = feeds;
		this.categories = categories;
		feeds.details(TOPIC, this::details);
	}

	/**
	 * PUT /Forums/, body CreateForum {Title, TopicCategoryID, Description, Privacy, Tags[]}: a
	 * title, a description and a forum category (code 11) are needed; Privacy is the list of
	 * privacy IDs as text ("[1, 3]"). Answers the new topic as Forums.
	 */
	Reply create(Call call) {
		JsonObject body = call.json();
		String title = Call.str(body, "Title");
		String description = Call.str(body, "Description");
		String categoryId = Call.str(body, "TopicCategoryID");
		JsonObject category = categoryId == null || !categoryId.trim().matches("\\d+") ? null
				: categories.category(11, Integer.parseInt(categoryId.trim()));
		if (title == null || title.trim().isEmpty() || description == null || description.trim().isEmpty()) {
			return Reply.error(400, "Title and description are required.");
		}
		if (category == null) {
			return Reply.error(400, "No such category.");
		}
		Item topic = state.addItem(Item.POST, TOPIC, call.user.id, title);
		topic.description = description;
		topic.typeDescription = "Forum";
		String privacy = Call.str(body, "Privacy");
		for (String p : (privacy == null ? "" : privacy).replaceAll("[\\[\\] ]", "").split(",")) {
			if (p.matches("\\d+")) {
				topic.privacy.add(Integer.parseInt(p));
			}
		}
		List<String> tags = Call.strings(body, "Tags");
		topic.fields.put("CategoryId", category.get("ID").getAsInt());
		topic.fields.put("CategoryName", Call.str(category, "Name"));
		topic.fields.put("Tags", tags);
		return Reply.ok(forum(topic, call.user));
	}

	/**
	 * POST /Forums/, body ForumReplyRequest {TopicID, Description, Title}: a reply to a topic the
	 * user may see, whose owner hears of it (8). Answers the reply as Forums.
	 */
	Reply reply(Call call) {
		JsonObject body = call.json();
		Item topic = topic(Call.str(body, "TopicID"), call.user);
		String description = Call.str(body, "Description");
		if (topic == null) {
			return Reply.error(404, "No such topic: " + Call.str(body, "TopicID"));
		}
		if (description == null || description.trim().isEmpty()) {
			return Reply.error(400, "A reply needs words.");
		}
		Item reply = state.addItem(Item.COMMENT, REPLY, call.user.id, Call.str(body, "Title"));
		reply.description = description;
		reply.parent = topic.id;
		reply.wallType = topic.wallType;
		reply.wall = topic.wall;
		topic.comments.add(reply.id);
		state.notify(topic.owner, call.user.id, 8, reply, topic);
		return Reply.ok(forum(reply, call.user));
	}

	/** GET /Forums/?TopicID&Page: one page (1 the first) of the topic's replies, oldest first, as Forums. */
	Reply replies(Call call) {
		Item topic = topic(call.param("TopicID"), call.user);
		if (topic == null) {
			return Reply.error(404, "No such topic: " + call.param("TopicID"));
		}
		List<Object> rows = new ArrayList<Object>();
		for (int id : page(topic.comments, call.param("Page"), FeedCalls.PAGE)) {
			rows.add(forum(state.items.get(id), call.user));
		}
		return Reply.ok(rows);
	}

	/** GET /ProfileContent/?OwnerID&section=forum-topics&Page: a page of the owner's topics the user may see, newest first, as Forums. */
	Reply topics(Call call) {
		int owner = Integer.parseInt(call.param("OwnerID").trim());
		List<Object> rows = new ArrayList<Object>();
		for (Item item : feeds.posts(owner, TOPIC, call.user)) {
			rows.add(forum(item, call.user));
		}
		return Reply.ok(page(rows, call.param("Page"), Calls.PAGE));
	}

	/** POST /Details/ for 5002: the topic as Forums, if the user may see it. */
	private Object details(Call call, int feedId) {
		return topic("" + feedId, call.user) == null ? null : forum(state.items.get(feedId), call.user);
	}

	/** The topic a number the app sent names, if the user may see it, else null. */
	private Item topic(String id, User me) {
		Item topic = id == null ? null : feeds.item(id);
		return topic != null && topic.kind.equals(Item.POST) && topic.feedCode == TOPIC && feeds.visible(topic, me) ? topic : null;
	}

	/**
	 * A topic or a reply as Forums: the item's common fields (a reply's TotalComments are its own
	 * comments), the topic's title as TopicTitle, and no Friend (a String in Forums).
	 */
	private Map<String, Object> forum(Item item, User viewer) {
		Map<String, Object> reply = feeds.common(item, viewer);
		reply.put("TopicTitle", item.feedCode == REPLY ? state.items.get(item.parent).text : item.text);
		reply.put("Friend", null);
		return reply;
	}
}
