/*
 * The stand-in server's articles, blogs and bulletins (part of the stand-in written for this
 * project from the app's calls and reply models; not the real server). Each is an item of the
 * content core (FeedCalls) with its own feed code, so it shows in the feed, takes likes, comments
 * and shares, and opens through POST /Details/ as the app's Article_and_Blogs.
 */
package standin;

import static standin.StandInServer.page;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.State.Item;
import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class ArticleCalls {

	static final int BLOG = 5006;
	static final int ARTICLE = 5007;
	static final int BULLETIN = 5021;

	private final State state;
	private final FeedCalls feeds;
	private final CategoryCalls categories;

	ArticleCalls(State state, FeedCalls feeds, CategoryCalls categories) {
		this.state = state;
		this.feeds = feeds;
		this.categories = categories;
		for (int code : new int[] { BLOG, ARTICLE, BULLETIN }) {
			feeds.details(code, this::details);
		}
	}

	/** PUT /Articles/, body CreateArticle {Title, Category, Description, Privacy[], Tags[]}: answers the new article's ID. */
	Reply putArticle(Call call) {
		return put(call, ARTICLE, 3, "Article");
	}

	/** PUT /Blogs/, body CreateBlog, as PUT /Articles/. */
	Reply putBlog(Call call) {
		return put(call, BLOG, 5, "Blog");
	}

	/** PUT /Bulletin/, body CreateBulletin, as PUT /Articles/. */
	Reply putBulletin(Call call) {
		return put(call, BULLETIN, 4, "Bulletin");
	}

	/**
	 * Stores the item on its writer's wall: Title and Description (HTML) are needed, Category must
	 * be one of categoryCode's. Privacy holds option and circle IDs, Tags tag names.
	 */
	private Reply put(Call call, int feedCode, int categoryCode, String type) {
		JsonObject body = call.json();
		String title = Call.str(body, "Title");
		String description = Call.str(body, "Description");
		JsonObject category = body.has("Category") ? categories.category(categoryCode, body.get("Category").getAsInt()) : null;
		if (title == null || title.trim().isEmpty() || description == null || description.trim().isEmpty()) {
			return Reply.error(400, "Title and description are required.");
		}
		if (category == null) {
			return Reply.error(400, "No such category.");
		}
		Item item = state.addItem(Item.POST, feedCode, call.user.id, title);
		item.description = description;
		item.typeDescription = type;
		item.privacy.addAll(Call.ints(body, "Privacy"));
		List<String> tags = Call.strings(body, "Tags");
		item.fields.put("CategoryId", category.get("ID").getAsInt());
		item.fields.put("CategoryName", Call.str(category, "Name"));
		item.fields.put("IsFeatured", false);
		item.fields.put("Tags", tags);
		return Reply.ok(item.id);
	}

	/** GET /ProfileContent/?OwnerID&section=articles&Page: the owner's articles the user may see, as list(). */
	Reply articles(Call call) {
		return list(call, ARTICLE);
	}

	Reply blogs(Call call) {
		return list(call, BLOG);
	}

	Reply bulletins(Call call) {
		return list(call, BULLETIN);
	}

	/** One page (Page, 1 the newest) of the owner's items of the feed code, newest first, as Article_and_Blogs. */
	private Reply list(Call call, int feedCode) {
		int owner = Integer.parseInt(call.param("OwnerID").trim());
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Item item : feeds.posts(owner, feedCode, call.user)) {
			rows.add(feeds.common(item, call.user));
		}
		return Reply.ok(page(rows, call.param("Page"), FeedCalls.PAGE));
	}

	/** POST /Details/ for 5006, 5007 and 5021: the item as Article_and_Blogs, if the user may see it. */
	private Object details(Call call, int feedId) {
		Item item = state.items.get(feedId);
		return item == null || !item.kind.equals(Item.POST) || (item.feedCode != BLOG && item.feedCode != ARTICLE
				&& item.feedCode != BULLETIN) || !feeds.visible(item, call.user) ? null : feeds.common(item, call.user);
	}
}
