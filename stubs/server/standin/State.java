/*
 * The stand-in server's state, in memory only (part of the stand-in written for this project; not
 * the real server). Handlers run one at a time while holding this object's lock.
 */
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class State {

	/** Users by ID. */
	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	/** Issued tokens to the user's ID. */
	public final Map<String, Integer> tokens = new HashMap<String, Integer>();
	/** Uploaded files under their normalised path (see putFile). */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	/** IDs come from one sequence, above the built-in privacy options' IDs. */
	private int lastId = 99;

	public int nextId() {
		return ++lastId;
	}

	public User userByEmail(String email) {
		for (User u : users.values()) {
			if (u.email.equalsIgnoreCase(email)) {
				return u;
			}
		}
		return null;
	}

	/** Keeps a file for the image host, e.g. putFile("Uploads/ProfileImage/Thumb8/a.jpg", bytes). */
	public void putFile(String relativePath, byte[] bytes) {
		files.put(normalise(relativePath), bytes);
	}

	/** 0 none, 1 friends, 2 me sent other a request, 3 other sent me a request. */
	public int friendStatus(User me, User other) {
		if (me.friends.contains(other.id)) {
			return 1;
		}
		for (FriendRequest r : other.requests) {
			if (r.from == me.id) {
				return 2;
			}
		}
		for (FriendRequest r : me.requests) {
			if (r.from == other.id) {
				return 3;
			}
		}
		return 0;
	}

	/**
	 * Lower case, repeated slashes collapsed, trailing slash dropped, leading slash kept:
	 * "/api//Event/" and "/API/event" both give "/api/event".
	 */
	public static String normalise(String path) {
		String p = ("/" + path).replaceAll("/+", "/").toLowerCase(Locale.ROOT);
		return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
	}

	private static final DateTimeFormatter DAY_MONTH_YEAR = new DateTimeFormatterBuilder()
			.parseCaseInsensitive().appendPattern("d-MMM-yyyy").toFormatter(Locale.ENGLISH);

	/**
	 * Reads the dates the app sends and the server writes: "2015-03-01T10:20:30" with an optional
	 * fraction and "Z" (taken as UTC), or "12-Feb-2099". Null or anything else gives null.
	 */
	public static LocalDateTime parseDate(String text) {
		if (text == null) {
			return null;
		}
		String t = text.trim();
		try {
			if (t.indexOf('T') > 0) {
				return LocalDateTime.parse(t.endsWith("Z") ? t.substring(0, t.length() - 1) : t);
			}
			return java.time.LocalDate.parse(t, DAY_MONTH_YEAR).atStartOfDay();
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static final class User {
		public final int id;
		public final String email;
		public String password;
		public String firstName;
		public String lastName;
		public String displayName;
		public String dateOfBirth;
		/** 1 male, 2 female (as SignUp sends it). */
		public int gender;
		/** File name under Uploads/ProfileImage/...; null = no image (the app shows a placeholder). */
		public String displayImage;
		public boolean isTrainer;
		/** Last location the app sent, as sent. */
		public String latitude;
		public String longitude;

		/** IDs of friends (kept on both sides). */
		public final Set<Integer> friends = new LinkedHashSet<Integer>();
		/** Pending friend requests sent to this user. */
		public final List<FriendRequest> requests = new ArrayList<FriendRequest>();
		/** Activity notifications for this user. */
		public final List<Entry> notifications = new ArrayList<Entry>();
		/** Messages received by this user. */
		public final List<Entry> messages = new ArrayList<Entry>();
		/** The user's own privacy circles. */
		public final List<Circle> circles = new ArrayList<Circle>();

		/** Quizzes taken: quiz ID to the answer IDs sent, by question ID (the last try counts). */
		public final Map<Integer, Map<Integer, Integer>> quizAnswers = new HashMap<Integer, Map<Integer, Integer>>();

		public User(int id, String email) {
			this.id = id;
			this.email = email;
		}

		/** Saved values of the profile fields not kept above (data.json ProfileFields), by field ID. */
		public final Map<Integer, String> profile = new HashMap<Integer, String>();
	}

	/** A pending friend request, kept in the receiver's requests. */
	public static final class FriendRequest {
		public final int id;
		public final int from;
		public final String added;
		/** Set when the receiver marked friend requests seen (counter flag 1). */
		public boolean seen;
		/** Set when the receiver held it (hold on): still pending, but no longer listed or counted. */
		public boolean held;

		public FriendRequest(int id, int from, String added) {
			this.id = id;
			this.from = from;
			this.added = added;
		}
	}

	/** A notification or received message; seen once the user marked that kind seen. */
	public static final class Entry {
		public final Object item;
		public boolean seen;

		public Entry(Object item) {
			this.item = item;
		}
	}

	/** A privacy circle of friends, listed in the privacy chooser with IsFriendsCircle true. */
	public static final class Circle {
		public final int id;
		public final String name;
		public final Set<Integer> members = new LinkedHashSet<Integer>();

		public Circle(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/**
	 * Content items by ID: posts of every feed code, shares and comments alike, so a KeyID, FeedID
	 * or PostID the app sends names one item. FeedCalls builds the app's Feeds rows and replies
	 * from them.
	 */
	public final Map<Integer, Item> items = new LinkedHashMap<Integer, Item>();

	private LocalDateTime lastStamp;

	/**
	 * Now, as the server writes dates ("2015-03-01T10:20:30.123"), each later than the last one
	 * given, so that paging by "older than this date" never skips an item.
	 */
	public String now() {
		LocalDateTime t = LocalDateTime.now();
		t = t.withNano(t.getNano() / 1000000 * 1000000);
		if (lastStamp != null && !t.isAfter(lastStamp)) {
			t = lastStamp.plusNanos(1000000);
		}
		lastStamp = t;
		return t.format(STAMP);
	}

	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

	/** A new item on its owner's own wall, dated now, liked and shared as its feed code. */
	public Item addItem(String kind, int feedCode, int owner, String text) {
		Item item = new Item(nextId(), kind, feedCode, owner, now());
		item.wall = owner;
		item.text = text;
		item.likeType = feedCode;
		item.shareType = feedCode;
		items.put(item.id, item);
		return item;
	}

	/**
	 * A post (a status, photo, job, event... by its feed code), a share of another item, or a
	 * comment on one. Areas keep their own detail fields in fields and Flags attributes in flags.
	 */
	public static final class Item {
		public static final String POST = "post";
		public static final String SHARE = "share";
		public static final String COMMENT = "comment";
		/** Wall types: a user's wall (wall = user ID), an event's, a group's, a page's. */
		public static final String USER = "user";
		public static final String EVENT = "event";
		public static final String GROUP = "group";
		public static final String PAGE = "page";
		/** A share sent as a private message (wall = the recipient); on no wall. */
		public static final String MESSAGE = "message";

		public final int id;
		public final String kind;
		public int feedCode;
		/** The poster, sharer or commenter. */
		public final int owner;
		public String date;
		public String wallType = USER;
		public int wall;
		/** A post's text (HTML, the row's LeadContent), a share's message, a comment's text. */
		public String text;
		public String description;
		/** The row's TypeDescription, e.g. "Status". */
		public String typeDescription;
		/** An uploaded file's name (photos, videos). */
		public String attachment;
		public String location;
		public int activityId;
		/** The shared or commented item; 0 for posts. */
		public int parent;
		public int likeType;
		public int shareType;
		/** Privacy option and circle IDs as the app sent them; empty means public. */
		public final List<Integer> privacy = new ArrayList<Integer>();
		/** Attributes of the row's Flags XML, named as the app's Flag fields. */
		public final Map<String, String> flags = new LinkedHashMap<String, String>();
		/** An area's own reply fields (a job's Company, ...), copied into its Details reply. */
		public final Map<String, Object> fields = new LinkedHashMap<String, Object>();
		/** IDs of the users who like it. */
		public final Set<Integer> likes = new LinkedHashSet<Integer>();
		/** IDs of its comments and of its shares, oldest first. */
		public final List<Integer> comments = new ArrayList<Integer>();
		public final List<Integer> shares = new ArrayList<Integer>();

		public Item(int id, String kind, int feedCode, int owner, String date) {
			this.id = id;
			this.kind = kind;
			this.feedCode = feedCode;
			this.owner = owner;
			this.date = date;
		}
	}

	/** A private message, kept as an Entry in each recipient's messages. */
	public static final class Message {
		public final int id;
		public final int sender;
		public final List<Integer> recipients = new ArrayList<Integer>();
		public final String text;
		public final String date;
		/** The item shared with it (share mode 5), else 0. */
		public int sharedItem;

		public Message(int id, int sender, String text, String date) {
			this.id = id;
			this.sender = sender;
			this.text = text;
			this.date = date;
		}
	}

	/**
	 * Events by ID. An event is also a 5005 item of items under the same ID (name as its text,
	 * description, picture as its attachment, privacy, likes, shares); this holds the rest.
	 */
	public final Map<Integer, Event> events = new LinkedHashMap<Integer, Event>();

	/** An event's own fields, beside its item. */
	public static final class Event {
		public final Item item;
		public int categoryId;
		public LocalDateTime start;
		public LocalDateTime end;
		public String venue;
		/** A city of the data file's "Cities", or null when none was picked. */
		public Integer cityId;
		/** User ID to answer: 1 attending, 2 maybe, 3 not attending (as the lists and counts ask). */
		public final Map<Integer, Integer> answers = new LinkedHashMap<Integer, Integer>();
		/** Users the owner invited. */
		public final Set<Integer> invited = new LinkedHashSet<Integer>();
		/** Users who asked to join. */
		public final Set<Integer> joinRequests = new LinkedHashSet<Integer>();

		public Event(Item item) {
			this.item = item;
		}
	}

	/**
	 * Records a notification for the user concerned (none when that is the actor, or for type 0):
	 * type is a NotificationType the app's renderers know (in.ispg.ollco.Notification), lead the
	 * item it is about and parent the item that one belongs to, either null when there is none.
	 * The user's notifications badge counts it until the user opens the list.
	 */
	public Notification notify(int user, int actor, int type, Item lead, Item parent) {
		User u = users.get(user);
		if (u == null || user == actor || type == 0) {
			return null;
		}
		Notification n = new Notification(nextId(), actor, type, now(), lead, parent);
		u.notifications.add(new Entry(n));
		return n;
	}

	/** An activity notification, kept as an Entry in its user's notifications. */
	public static final class Notification {
		public final int id;
		public final int actor;
		public final int type;
		public final String date;
		public final Item lead;
		public final Item parent;
		/** The AdditionalInfo some renderers read (the ID of the forum topic it is in); null for none. */
		public String additionalInfo;

		public Notification(int id, int actor, int type, String date, Item lead, Item parent) {
			this.id = id;
			this.actor = actor;
			this.type = type;
			this.date = date;
			this.lead = lead;
			this.parent = parent;
		}
	}

	/** Members (user IDs) of the data file's groups and pages, by the group's or page's ID. */
	public final Map<Integer, Set<Integer>> members = new HashMap<Integer, Set<Integer>>();

	/**
	 * Polls by ID. A poll is also a 5001 item of items under the same ID (the question as its
	 * text, privacy, likes, comments, shares); this holds its answers and votes.
	 */
	public final Map<Integer, Poll> polls = new LinkedHashMap<Integer, Poll>();

	/** A poll's own fields, beside its item. */
	public static final class Poll {
		public final Item item;
		/** Whether a user may choose several answers. */
		public boolean multiple;
		/** Answer ID to its text, in the order given. */
		public final Map<Integer, String> answers = new LinkedHashMap<Integer, String>();
		/** User ID to the answer IDs the user chose. */
		public final Map<Integer, Set<Integer>> votes = new LinkedHashMap<Integer, Set<Integer>>();

		public Poll(Item item) {
			this.item = item;
		}
	}
}
