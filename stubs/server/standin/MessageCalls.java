/*
 * The stand-in server's messages and notifications (part of the stand-in written for this project
 * from the app's calls and reply models; not the real server). A message is a State.Message, kept
 * as an Entry in each recipient's messages; its sender and recipients make its conversation, whose
 * ID is the ID of the conversation's first message. A message that shares an item (share mode 5)
 * carries the item's file as its attachment, served under Messages/FileDownload. Notifications
 * are recorded by State.notify from each area's handlers; the types of comments and likes, the
 * same for every area, are chosen here.
 */
package standin;

import static standin.StandInServer.obj;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import standin.State.Entry;
import standin.State.Item;
import standin.State.Message;
import standin.State.Notification;
import standin.State.User;
import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class MessageCalls {

	private final State state;
	private final FeedCalls feeds;

	MessageCalls(State state, FeedCalls feeds) {
		this.state = state;
		this.feeds = feeds;
	}

	/** Every message, oldest first. */
	private List<Message> messages() {
		Map<Integer, Message> all = new TreeMap<Integer, Message>();
		for (User u : state.users.values()) {
			for (Entry e : u.messages) {
				if (e.item instanceof Message) {
					all.put(((Message) e.item).id, (Message) e.item);
				}
			}
		}
		return new ArrayList<Message>(all.values());
	}

	/** The users a message is between: its sender and its recipients. */
	private static Set<Integer> people(Message m) {
		Set<Integer> people = new TreeSet<Integer>(m.recipients);
		people.add(m.sender);
		return people;
	}

	/** The messages between exactly these users, oldest first. */
	private List<Message> conversation(Set<Integer> people) {
		List<Message> list = new ArrayList<Message>();
		for (Message m : messages()) {
			if (people(m).equals(people)) {
				list.add(m);
			}
		}
		return list;
	}

	/** The message a number the app sent names, or null. */
	private Message message(String id) {
		for (Message m : messages()) {
			if (("" + m.id).equals(id == null ? null : id.trim())) {
				return m;
			}
		}
		return null;
	}

	/**
	 * GET /messages/?timestamp: the user's conversations as Message rows, the latest exchange
	 * first, one page of those whose latest exchange is older than timestamp.
	 */
	Reply inbox(Call call) {
		User me = call.user;
		LocalDateTime before = State.parseDate(call.param("timestamp"));
		Map<Set<Integer>, List<Message>> conversations = new LinkedHashMap<Set<Integer>, List<Message>>();
		for (Message m : messages()) {
			if (people(m).contains(me.id)) {
				conversations.computeIfAbsent(people(m), k -> new ArrayList<Message>()).add(m);
			}
		}
		List<List<Message>> sorted = new ArrayList<List<Message>>(conversations.values());
		sorted.sort((a, b) -> last(b).id - last(a).id);
		List<Object> rows = new ArrayList<Object>();
		for (List<Message> list : sorted) {
			if (rows.size() < Calls.PAGE && (before == null || State.parseDate(last(list).date).isBefore(before))) {
				rows.add(inboxRow(me, list));
			}
		}
		return Reply.ok(rows);
	}

	private static Message last(List<Message> list) {
		return list.get(list.size() - 1);
	}

	private Map<String, Object> inboxRow(User me, List<Message> list) {
		Message received = null;
		for (Message m : list) {
			received = m.sender == me.id ? received : m;
		}
		boolean unread = false;
		for (Entry e : me.messages) {
			unread |= !e.seen && list.contains(e.item);
		}
		List<Object> users = new ArrayList<Object>();
		for (int id : people(last(list))) {
			users.add(feeds.user(id));
		}
		return obj("ParentID", list.get(0).id, "TotalExchanges", list.size(), "Users", users,
				"IsUnread", unread, "LastReceivedMessage", received == null ? null : details(received),
				"LastExchange", details(last(list)));
	}

	/** MessageDetails. */
	private Map<String, Object> details(Message m) {
		return obj("MessageID", m.id, "Sender", feeds.user(m.sender), "Message", text(m), "SendDate", m.date);
	}

	/** A message's text; one that shares an item with no words of its own shows the item's. */
	private String text(Message m) {
		Item shared = state.items.get(m.sharedItem);
		String text = (m.text == null || m.text.isEmpty()) && shared != null ? shared.text : m.text;
		return text == null ? "" : text;
	}

	/** The app's Conversation model: one message with its attachments. */
	private Map<String, Object> conversationRow(Message m) {
		Item shared = state.items.get(m.sharedItem);
		List<Object> attachments = new ArrayList<Object>();
		if (shared != null && shared.attachment != null) {
			attachments.add(obj("Name", shared.attachment));
		}
		return obj("ID", m.id, "IsDelivered", true, "Message", text(m), "Sender", feeds.user(m.sender),
				"SentDate", m.date, "Attachments", attachments);
	}

	/**
	 * GET /Conversation/?ConversationID or ?Participants=a&Participants=b (the caller among them),
	 * with LastFetch and RecordsPerPage (10 when empty): the newest messages of the conversation
	 * older than LastFetch, each page oldest first (the app turns each page around).
	 */
	Reply conversation(Call call) {
		User me = call.user;
		Set<Integer> people = new TreeSet<Integer>();
		List<String> participants = call.params.get("participants");
		if (participants != null) {
			for (String p : participants) {
				people.add(Integer.parseInt(p.trim()));
			}
			people.add(me.id);
		} else {
			Message first = message(call.param("ConversationID"));
			if (first == null || !people(first).contains(me.id)) {
				return Reply.error(404, "No such conversation: " + call.param("ConversationID"));
			}
			people = people(first);
		}
		LocalDateTime before = State.parseDate(call.param("LastFetch"));
		int size = Calls.PAGE;
		try {
			size = Integer.parseInt(call.param("RecordsPerPage"));
		} catch (NumberFormatException e) {
			// sent empty: the usual page
		}
		List<Message> list = conversation(people);
		List<Object> page = new ArrayList<Object>();
		for (int i = list.size() - 1; i >= 0 && page.size() < size; i--) {
			if (before == null || State.parseDate(list.get(i).date).isBefore(before)) {
				page.add(0, conversationRow(list.get(i)));
			}
		}
		return Reply.ok(page);
	}

	/** PUT /Conversation/, body ConversationRequest {ConversationID, Message}: a reply to the conversation's other users. */
	Reply reply(Call call) {
		JsonObject body = call.json();
		Message first = message(Call.str(body, "ConversationID"));
		if (first == null || !people(first).contains(call.user.id)) {
			return Reply.error(404, "No such conversation: " + Call.str(body, "ConversationID"));
		}
		Set<Integer> to = people(first);
		to.remove(call.user.id);
		return send(call.user, to, Call.str(body, "Message"));
	}

	/** PUT /Messages/, body MessageRequest {Recipients:int[], Message}: a new message; answers its Conversation. */
	Reply newMessage(Call call) {
		JsonObject body = call.json();
		Set<Integer> to = new TreeSet<Integer>(Call.ints(body, "Recipients"));
		to.remove(call.user.id);
		return send(call.user, to, Call.str(body, "Message"));
	}

	private Reply send(User me, Set<Integer> to, String text) {
		if (text == null || text.trim().isEmpty() || to.isEmpty()) {
			return Reply.error(400, "A message needs words and recipients");
		}
		for (int id : to) {
			if (state.users.get(id) == null) {
				return Reply.error(404, "No such user: " + id);
			}
		}
		Message m = new Message(state.nextId(), me.id, text, state.now());
		m.recipients.addAll(to);
		for (int id : to) {
			state.users.get(id).messages.add(new Entry(m));
		}
		return Reply.ok(conversationRow(m));
	}

	/**
	 * The file host's Messages/FileDownload?filename=name: the upload a message's attachment
	 * names, or null.
	 */
	byte[] attachment(String name) {
		for (Message m : messages()) {
			Item shared = state.items.get(m.sharedItem);
			if (shared != null && name != null && name.equals(shared.attachment)) {
				for (Map.Entry<String, byte[]> file : state.files.entrySet()) {
					if (file.getKey().endsWith(State.normalise(name))) {
						return file.getValue();
					}
				}
			}
		}
		return null;
	}

	/** GET /Notifications/?LastFetch: the user's notifications newest first, one page older than LastFetch. */
	Reply notifications(Call call) {
		User me = call.user;
		LocalDateTime before = State.parseDate(call.param("LastFetch"));
		List<Object> rows = new ArrayList<Object>();
		for (int i = me.notifications.size() - 1; i >= 0 && rows.size() < Calls.PAGE; i--) {
			Object item = me.notifications.get(i).item;
			if (item instanceof Notification
					&& (before == null || State.parseDate(((Notification) item).date).isBefore(before))) {
				rows.add(notification(me, (Notification) item));
			}
		}
		return Reply.ok(rows);
	}

	/** NotificationModel; Attachment is the file of what it is about, else "". */
	private Map<String, Object> notification(User me, Notification n) {
		String attachment = n.lead != null && n.lead.attachment != null ? n.lead.attachment
				: n.parent != null && n.parent.attachment != null ? n.parent.attachment : "";
		return obj("Header", obj("ID", n.id, "OwnerID", me.id, "NotificationDate", n.date),
				"LeadContent", content(n.lead), "ParentContent", content(n.parent),
				"AdditionalInfo", n.additionalInfo, "Actor", feeds.user(n.actor),
				"NotificationType", n.type, "Attachment", attachment);
	}

	/** LeadContent / ParentContent: the item's ID and its text (a share's: the shared item's). */
	private Map<String, Object> content(Item item) {
		if (item == null) {
			return null;
		}
		Item titled = item.kind.equals(Item.SHARE) && state.items.containsKey(item.parent) ? state.items.get(item.parent) : item;
		return obj("ID", item.id, "Title", titled.text == null ? "" : titled.text);
	}

	/** For an item on an event's wall, the event (the app's event notifications open it), else the item. */
	private static Item opened(State state, Item item) {
		Item event = item.wallType.equals(Item.EVENT) ? state.items.get(item.wall) : null;
		return event != null ? event : item;
	}

	/**
	 * The owner of the commented item hears of the comment, where the app has a type for it; a
	 * comment on a forum reply (9) names the topic, whose ID the app reads from AdditionalInfo.
	 */
	static void commented(State state, int actor, Item item, Item comment) {
		int type = commentType(item);
		Item parent = type == 9 ? state.items.get(item.parent) : opened(state, item);
		Notification n = state.notify(item.owner, actor, type, comment, parent);
		if (n != null && type == 9) {
			n.additionalInfo = "" + parent.id;
		}
	}

	/** The owner of a liked post, share or comment hears of the like, where the app has a type for it. */
	static void liked(State state, int actor, Item liked) {
		Item parent = state.items.get(liked.parent);
		int type = likeType(liked, parent);
		if (parent == null) {
			state.notify(liked.owner, actor, type, opened(state, liked), null);
		} else {
			// 432 (a comment on a wall post) and 403 (a forum reply) open their LeadContent as the
			// post or topic; 406 (a comment on a forum reply) its ParentContent as the topic, 404 (a
			// comment on a topic) the topic its AdditionalInfo names
			Notification n = state.notify(liked.owner, actor, type, type == 432 || type == 403 ? parent : liked,
					type == 406 ? state.items.get(parent.parent) : opened(state, parent));
			if (n != null && type == 404) {
				n.additionalInfo = "" + parent.id;
			}
		}
	}

	/** The NotificationType of a comment on the item: photos, videos, albums, polls, forum replies, quizzes, blogs, articles, bulletins. */
	static int commentType(Item item) {
		if (item.kind.equals(Item.COMMENT) && item.feedCode == ForumCalls.REPLY) {
			return 9;
		}
		if (!item.kind.equals(Item.POST)) {
			return 0;
		}
		switch (item.feedCode) {
		case 2001: case 2003: case 2004: case 2007: case 2008:
			return byWall(item, 5, 12, 16, 17);
		case 2002: case 2006:
			return byWall(item, 6, 28, 0, 0);
		case 2005:
			return byWall(item, 10, 11, 0, 0);
		case PollCalls.POLL:
			return 18;
		case QuizCalls.FEEDCODE:
			return 32;
		case ArticleCalls.BLOG:
			return 13;
		case ArticleCalls.ARTICLE:
			return 14;
		case ArticleCalls.BULLETIN:
			return 15;
		default:
			return 0;
		}
	}

	/** The NotificationType of a like of the item: a post, a share, or a comment on parent. */
	static int likeType(Item item, Item parent) {
		if (item.kind.equals(Item.SHARE)) {
			return 440;
		}
		boolean comment = item.kind.equals(Item.COMMENT);
		Item of = comment ? parent : item;
		if (of == null) {
			return 0;
		}
		if (of.kind.equals(Item.SHARE)) {
			return 441;
		}
		switch (of.feedCode) {
		case 1000: case 1001: case 1002: case 1003: case 1004: case 1005:
			return comment ? 432 : byWall(of, 401, 435, 436, 434);
		case 2001: case 2003: case 2004: case 2007: case 2008:
			return comment ? byWall(of, 410, 420, 429, 431) : byWall(of, 408, 419, 428, 430);
		case 2002: case 2006:
			return comment ? byWall(of, 415, 422, 0, 0) : byWall(of, 414, 421, 0, 0);
		case 2005:
			return comment ? byWall(of, 409, 418, 0, 0) : byWall(of, 407, 417, 0, 0);
		case PollCalls.POLL:
			return comment ? 444 : 402;
		case ForumCalls.TOPIC: // the topic itself has no type; a reply to it, a comment on it
			return !comment ? 0 : item.feedCode == ForumCalls.REPLY ? 403 : 404;
		case ForumCalls.REPLY:
			return comment ? 406 : 0;
		case QuizCalls.FEEDCODE:
			return comment ? 445 : 405;
		case 5004:
			return comment ? 0 : 411;
		case EventCalls.FEED_CODE:
			return comment ? 0 : 413;
		case ArticleCalls.BLOG:
			return comment ? 424 : 423;
		case ArticleCalls.ARTICLE:
			return comment ? 442 : 427;
		case ArticleCalls.BULLETIN:
			return comment ? 426 : 425;
		case 5020:
			return comment ? 0 : 447;
		default:
			return 0;
		}
	}

	/** The type for an item on a user's, an event's, a group's or a page's wall. */
	private static int byWall(Item item, int user, int event, int group, int page) {
		switch (item.wallType) {
		case Item.EVENT:
			return event;
		case Item.GROUP:
			return group;
		case Item.PAGE:
			return page;
		default:
			return user;
		}
	}
}
