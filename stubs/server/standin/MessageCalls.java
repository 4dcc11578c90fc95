/*
 * The stand-in server's messages and notifications (part of the stand-in written for this project
 * from the app's calls and reply models; not the real server). A message is a State.Message, kept
 * as an Entry in each recipient's messages; its sender and recipients make its conversation, whose
 * ID is the ID of the conversation's first message. A message that shares an item (share mode 5)
 * carries the item's file as its attachment, served under Messages/FileDownload.
 */
package standin;

import static standin.StandInServer.obj;

import com.google.gson.JsonElement;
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
		Set<Integer> to = new TreeSet<Integer>();
		if (body.has("Recipients") && body.get("Recipients").isJsonArray()) {
			for (JsonElement id : body.getAsJsonArray("Recipients")) {
				to.add(id.getAsInt());
			}
		}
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
}
