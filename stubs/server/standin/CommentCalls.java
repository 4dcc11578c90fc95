/*
 * The stand-in server's comments (part of the stand-in written for this project from the app's
 * calls and reply models; not the real server). A comment is an Item of kind COMMENT whose parent
 * is the commented item, so any item (a post of any area, a share, a photo...) takes comments,
 * and a comment takes likes through POST /like/ by its ID.
 */
package standin;

import static standin.StandInServer.obj;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.State.Item;
import standin.State.User;
import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class CommentCalls {

	private final State state;
	private final FeedCalls feeds;

	CommentCalls(State state, FeedCalls feeds) {
		this.state = state;
		this.feeds = feeds;
	}

	/**
	 * GET /Comment/?FeedID&FeedCode&page: the item's comments newest first, page 1 the newest 10
	 * (the app turns each page around to show the oldest first).
	 */
	Reply list(Call call) {
		Item item = feeds.item(call.param("FeedID"));
		if (item == null || !feeds.visible(item, call.user)) {
			return Reply.error(404, "No such item: " + call.param("FeedID"));
		}
		String pageText = call.param("page");
		int page = pageText == null || pageText.isEmpty() ? 1 : Math.max(1, Integer.parseInt(pageText));
		List<Object> comments = new ArrayList<Object>();
		int end = item.comments.size() - (page - 1) * FeedCalls.PAGE;
		for (int i = end - 1; i >= 0 && i >= end - FeedCalls.PAGE; i--) {
			comments.add(comment(state.items.get(item.comments.get(i)), call.user));
		}
		return Reply.ok(comments);
	}

	/** PUT /Comment, body AddCommentRequest {FeedCode, FeedID, Comment}: answers the new Comment; the item's owner is notified (MessageCalls.commented). */
	Reply add(Call call) {
		JsonObject body = call.json();
		Item item = feeds.item(Call.str(body, "FeedID"));
		String text = Call.str(body, "Comment");
		if (item == null || !feeds.visible(item, call.user)) {
			return Reply.error(404, "No such item: " + Call.str(body, "FeedID"));
		}
		if (text == null || text.trim().isEmpty()) {
			return Reply.error(400, "Empty comment");
		}
		Item comment = state.addItem(Item.COMMENT, item.feedCode, call.user.id, text);
		comment.parent = item.id;
		comment.wallType = item.wallType;
		comment.wall = item.wall;
		comment.likeType = item.likeType;
		item.comments.add(comment.id);
		MessageCalls.commented(state, call.user.id, item, comment);
		return Reply.ok(comment(comment, call.user));
	}

	/** DELETE /Comment, body DeleteCommentRequest {FeedCode, FeedID}: FeedID is the comment's ID; only its writer may. */
	Reply delete(Call call) {
		Item comment = feeds.item(Call.str(call.json(), "FeedID"));
		if (comment == null || !comment.kind.equals(Item.COMMENT)) {
			return Reply.error(404, "No such comment");
		}
		if (comment.owner != call.user.id) {
			return Reply.error(403, "Only its writer may delete a comment");
		}
		state.items.remove(comment.id);
		state.items.get(comment.parent).comments.remove((Integer) comment.id);
		return Reply.ok("Deleted");
	}

	/** The app's Comment model. */
	Map<String, Object> comment(Item comment, User viewer) {
		return obj("ID", comment.id, "Comment", comment.text, "PostedDate", comment.date,
				"User", feeds.user(comment.owner), "Likes", comment.likes.size(),
				"IsLiked", comment.likes.contains(viewer.id), "LikeType", comment.likeType,
				"ShareType", comment.shareType);
	}
}
