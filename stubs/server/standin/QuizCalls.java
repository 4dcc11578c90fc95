/*
 * The stand-in server's quiz calls (part of the stand-in written for this project from the app's
 * Retrofit interfaces, request bodies and reply models; not the real server). The quizzes, their
 * questions, correct answers, points and result ranges come from the data file's "Quizzes"; each
 * is a 5003 item of the content core (FeedCalls) posted by its Owner, a member made from the data
 * who cannot sign in, so it is liked, commented, shared and shown in feeds as any item. Reply keys
 * are the field names of the app's models (QuizListingModel, QuizDetailsModel, QuizResponse,
 * QuizPointResponse).
 */
package standin;

import static standin.StandInServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.State.Item;
import standin.State.User;
import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class QuizCalls {

	/** The feed code of a quiz. */
	static final int FEEDCODE = 5003;

	private final State state;
	private final FeedCalls feeds;
	/** The data file's quizzes by their item's ID, in the file's order. */
	private final Map<Integer, JsonObject> quizzes = new LinkedHashMap<Integer, JsonObject>();

	QuizCalls(State state, Data data, FeedCalls feeds) {
		this.state = state;
		this.feeds = feeds;
		for (JsonElement e : data.get("Quizzes").getAsJsonArray()) {
			JsonObject quiz = e.getAsJsonObject();
			Item item = state.addItem(Item.POST, FEEDCODE, feeds.dataUser(quiz.getAsJsonObject("Owner")).id,
					Call.str(quiz, "LeadContent"));
			item.date = Call.str(quiz, "CreatedDate");
			item.typeDescription = "Quiz";
			quizzes.put(item.id, quiz);
		}
	}

	/**
	 * GET /ProfileContent?OwnerID&section=quiz → QuizListingModel list. The site publishes the
	 * quizzes, so every member's list holds all of them, oldest first (the app reverses it).
	 */
	Reply list(Call call) {
		List<Object> list = new ArrayList<Object>();
		for (int id : quizzes.keySet()) {
			list.add(listing(id, call.user));
		}
		return Reply.ok(list);
	}

	/** The fields QuizListingModel and the quiz's Details share, the counts as viewer sees them. */
	private Map<String, Object> listing(int id, User viewer) {
		Item item = state.items.get(id);
		JsonObject quiz = quizzes.get(id);
		return obj("QuizID", id, "UserId", item.owner, "LeadContent", item.text, "CreatedDate", item.date,
				"FeedCode", item.feedCode, "DataType", 0, "TypeDescription", item.typeDescription,
				"Flags", null, "LikeType", item.likeType, "ShareType", item.shareType,
				"TotalLikes", item.likes.size(), "IsLiked", item.likes.contains(viewer.id),
				"TotalComments", item.comments.size(), "Tags", quiz.get("Tags"),
				"TotalQuestions", quiz.getAsJsonArray("Questions").size());
	}

	/** GET /quiz/?quizID → QuizDetailsModel{Details, Questions}; the correct answers stay here. */
	Reply details(Call call) {
		int id = quizId(call.param("quizID"));
		JsonObject quiz = quizzes.get(id);
		if (quiz == null) {
			return Reply.error(404, "No such quiz: " + call.param("quizID"));
		}
		Map<String, Object> details = listing(id, call.user);
		details.put("QuizType", quiz.get("QuizType").getAsInt());
		details.put("Owner", feeds.user(state.items.get(id).owner));
		List<Object> questions = new ArrayList<Object>();
		for (JsonElement q : quiz.getAsJsonArray("Questions")) {
			JsonObject question = q.getAsJsonObject();
			questions.add(obj("ID", question.get("ID").getAsInt(), "Title", Call.str(question, "Title"),
					"Answers", question.get("Answers")));
		}
		return Reply.ok(obj("Details", details, "Questions", questions));
	}

	/**
	 * PUT /Quiz/, body QuizPostAnswer{QuizID, Responses[{QuestionID, AnswerID}]}: every question
	 * answered with one of its answers. Kept as the user's answers to the quiz, then scored:
	 * QuizType 1 → QuizResponse{QuizID, Answers[{QuestionID, AnswerID, CorrectAnswerID}]} in the
	 * quiz's order; other types → QuizPointResponse{QuizID, Points, Range, Result}, the range that
	 * holds the sum of the chosen answers' Points. The quiz's owner hears of it (29).
	 */
	Reply answer(Call call) {
		JsonObject body = call.json();
		int id = quizId(Call.str(body, "QuizID"));
		JsonObject quiz = quizzes.get(id);
		if (quiz == null) {
			return Reply.error(404, "No such quiz: " + Call.str(body, "QuizID"));
		}
		Map<Integer, Integer> chosen = new LinkedHashMap<Integer, Integer>();
		for (JsonElement r : body.getAsJsonArray("Responses")) {
			JsonObject response = r.getAsJsonObject();
			chosen.put(response.get("QuestionID").getAsInt(), response.get("AnswerID").getAsInt());
		}
		List<Object> answers = new ArrayList<Object>();
		int points = 0;
		for (JsonElement q : quiz.getAsJsonArray("Questions")) {
			JsonObject question = q.getAsJsonObject();
			int questionId = question.get("ID").getAsInt();
			JsonObject answer = chosen.containsKey(questionId)
					? find(question.getAsJsonArray("Answers"), chosen.get(questionId)) : null;
			if (answer == null) {
				return Reply.error(400, "Question " + questionId + " needs one of its answers.");
			}
			points += answer.has("Points") ? answer.get("Points").getAsInt() : 0;
			answers.add(obj("QuestionID", questionId, "AnswerID", chosen.get(questionId),
					"CorrectAnswerID", question.has("CorrectAnswerID") ? question.get("CorrectAnswerID").getAsInt() : null));
		}
		call.user.quizAnswers.put(id, chosen);
		state.notify(state.items.get(id).owner, call.user.id, 29, state.items.get(id), null);
		if (quiz.get("QuizType").getAsInt() == 1) {
			return Reply.ok(obj("QuizID", id, "Answers", answers));
		}
		for (JsonElement r : quiz.getAsJsonArray("Ranges")) {
			JsonObject range = r.getAsJsonObject();
			if (points >= range.get("Start").getAsInt() && points <= range.get("End").getAsInt()) {
				return Reply.ok(obj("QuizID", id, "Points", points,
						"Range", obj("Start", range.get("Start").getAsInt(), "End", range.get("End").getAsInt()),
						"Result", Call.str(range, "Result")));
			}
		}
		return Reply.error(500, "No result range holds " + points + " points.");
	}

	private static JsonObject find(JsonArray answers, int answerId) {
		for (JsonElement a : answers) {
			if (a.getAsJsonObject().get("ID").getAsInt() == answerId) {
				return a.getAsJsonObject();
			}
		}
		return null;
	}

	private static int quizId(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
