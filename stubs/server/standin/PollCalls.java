/*
 * The stand-in server's polls (part of the stand-in written for this project from the app's calls
 * and reply models; not the real server). A poll is an item of the content core (FeedCalls, feed
 * code 5001), so it shows in the feed, takes likes, comments and shares, and opens through
 * POST /Details/; its answers and votes are a State.Poll, and every count is worked out from
 * the votes stored.
 */
package standin;

import static standin.StandInServer.obj;
import static standin.StandInServer.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.State.Item;
import standin.State.Poll;
import standin.State.User;
import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class PollCalls {

	static final int POLL = 5001;

	private final State state;
	private final FeedCalls feeds;

	PollCalls(State state, FeedCalls feeds) {
		this.state = state;
		this.feeds = feeds;
		feeds.details(POLL, this::details);
	}

	/**
	 * PUT /poll, body CreatePollRequest {Question, Answers[], AllowMultiSelection, Tags[],
	 * Privacy[], IsResultPrivate, PollPlacementID, PollPlacementType}: a question and at least two
	 * different answers are needed. A poll placed on an event (PollPlacementType 5005, the event's
	 * feed code) or a group (5004) goes on that wall, else on its maker's. Answers the new PollResult.
	 */
	Reply create(Call call) {
		JsonObject body = call.json();
		String question = Call.str(body, "Question");
		Set<String> answers = new LinkedHashSet<String>();
		int given = 0;
		if (body.has("Answers") && body.get("Answers").isJsonArray()) {
			for (JsonElement a : body.getAsJsonArray("Answers")) {
				if (!a.isJsonNull() && !a.getAsString().trim().isEmpty()) {
					answers.add(a.getAsString().trim());
					given++;
				}
			}
		}
		if (question == null || question.trim().isEmpty() || answers.size() < 2 || answers.size() != given) {
			return Reply.error(400, "A poll needs a question and at least two different answers.");
		}
		Item item = state.addItem(Item.POST, POLL, call.user.id, question.trim());
		item.typeDescription = "Poll";
		int placement = body.has("PollPlacementType") ? body.get("PollPlacementType").getAsInt() : 0;
		if (placement == EventCalls.FEED_CODE || placement == 5004) {
			item.wallType = placement == EventCalls.FEED_CODE ? Item.EVENT : Item.GROUP;
			item.wall = body.get("PollPlacementID").getAsInt();
		}
		item.privacy.addAll(Call.ints(body, "Privacy"));
		List<String> tags = Call.strings(body, "Tags");
		item.fields.put("Tags", tags);
		Poll poll = new Poll(item);
		poll.multiple = body.has("AllowMultiSelection") && !body.get("AllowMultiSelection").isJsonNull()
				&& body.get("AllowMultiSelection").getAsBoolean();
		for (String a : answers) {
			poll.answers.put(state.nextId(), a);
		}
		state.polls.put(item.id, poll);
		return Reply.ok(result(poll, call.user));
	}

	/**
	 * POST /poll/, body PollRequest {PollID, Answers[], ShareID}: the user's answers become those
	 * of Answers that are the poll's (the first only, unless it allows several; none takes the
	 * vote back), and the poll's owner hears of the vote (7). Answers the PollResult.
	 */
	Reply vote(Call call) {
		JsonObject body = call.json();
		Poll poll = state.polls.get(body.get("PollID").getAsInt());
		if (poll == null || !feeds.visible(poll.item, call.user)) {
			return Reply.error(404, "No such poll");
		}
		Set<Integer> chosen = new LinkedHashSet<Integer>();
		if (body.has("Answers") && body.get("Answers").isJsonArray()) {
			for (JsonElement a : body.getAsJsonArray("Answers")) {
				if (poll.answers.containsKey(a.getAsInt()) && (poll.multiple || chosen.isEmpty())) {
					chosen.add(a.getAsInt());
				}
			}
		}
		if (chosen.isEmpty()) {
			poll.votes.remove(call.user.id);
		} else {
			poll.votes.put(call.user.id, chosen);
			state.notify(poll.item.owner, call.user.id, 7, poll.item, poll.item);
		}
		return Reply.ok(result(poll, call.user));
	}

	/** GET /ProfileContent/?OwnerID&section=polls&Page: one page (1 the newest) of the owner's polls the user may see, newest first. */
	Reply list(Call call) {
		int owner = Integer.parseInt(call.param("OwnerID").trim());
		List<Poll> polls = new ArrayList<Poll>(state.polls.values());
		List<Object> rows = new ArrayList<Object>();
		for (int i = polls.size() - 1; i >= 0; i--) {
			Poll poll = polls.get(i);
			if (poll.item.owner == owner && feeds.visible(poll.item, call.user)) {
				rows.add(result(poll, call.user));
			}
		}
		return Reply.ok(page(rows, call.param("Page"), FeedCalls.PAGE));
	}

	/** POST /Details/ for 5001: the poll as PollResult, if the user may see it. */
	private Object details(Call call, int feedId) {
		Poll poll = state.polls.get(feedId);
		return poll == null || !feeds.visible(poll.item, call.user) ? null : result(poll, call.user);
	}

	/**
	 * PollResult for viewer: the item's common fields, the question, and each answer (PollStatus)
	 * with its votes counted from the stored ones and whether it is one of viewer's.
	 */
	private Map<String, Object> result(Poll poll, User viewer) {
		Map<String, Object> reply = feeds.common(poll.item, viewer);
		Set<Integer> mine = poll.votes.get(viewer.id);
		List<Object> answers = new ArrayList<Object>();
		for (Map.Entry<Integer, String> a : poll.answers.entrySet()) {
			int votes = 0;
			for (Set<Integer> v : poll.votes.values()) {
				votes += v.contains(a.getKey()) ? 1 : 0;
			}
			answers.add(obj("ID", a.getKey(), "AnswerID", a.getKey(), "QuestionID", poll.item.id,
					"DisplayOrder", answers.size() + 1, "Votes", votes,
					"IsMyAnswer", mine != null && mine.contains(a.getKey()), "Title", a.getValue()));
		}
		reply.put("Question", poll.item.text);
		reply.put("Answers", answers);
		reply.put("MultipleSelection", poll.multiple);
		reply.put("IsAnswered", mine == null ? "0" : "1");
		return reply;
	}
}
