/*
 * The stand-in server's videos (part of the stand-in written for this project from the app's calls
 * and reply models; not the real server). A video is a content-core item of feed code 2002 (an
 * event's video 2006): uploaded by the app as a video post (POST /feeds/ with the file as "Video",
 * kept under uploads/videos/), or, for outside videos, which the app cannot post, loaded from the
 * data file's "Videos" (each with its "Poster"). Its Flags (IsExternal, ImageFile, EmbedCode =
 * the outside URL) say which it is. Likes, comments and shares are the core's.
 */
package standin;

import static standin.StandInServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.State.Item;
import standin.State.User;
import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class VideoCalls {

	private final State state;
	private final FeedCalls feeds;

	VideoCalls(State state, Data data, FeedCalls feeds) {
		this.state = state;
		this.feeds = feeds;
		feeds.details(2002, this::details);
		feeds.details(2006, this::details);
		JsonElement videos = data.get("Videos");
		for (JsonElement e : videos == null ? Collections.<JsonElement>emptyList() : videos.getAsJsonArray()) {
			JsonObject video = e.getAsJsonObject();
			Item item = state.addItem(Item.POST, 2002, feeds.dataUser(video.getAsJsonObject("Poster")).id,
					Call.str(video, "Title"));
			item.description = Call.str(video, "Description");
			item.typeDescription = "Video";
			item.flags.put("IsExternal", "1");
			item.flags.put("ImageFile", Call.str(video, "ImageFile"));
			item.flags.put("EmbedCode", Call.str(video, "VideoUrl"));
		}
	}

	/**
	 * GET /ProfileContent/?OwnerID&section=videos&Page: one page (from 1) of the owner's video
	 * posts that the user may see, newest first, as VideoListingModel.
	 */
	Reply list(Call call) {
		int owner;
		int page;
		try {
			owner = Integer.parseInt(call.param("OwnerID").trim());
			page = call.param("Page") == null ? 1 : Integer.parseInt(call.param("Page").trim());
		} catch (RuntimeException e) {
			return Reply.error(400, "OwnerID and Page are numbers");
		}
		List<Item> videos = feeds.posts(owner, 2002, call.user);
		List<Object> rows = new ArrayList<Object>();
		for (int i = (page - 1) * FeedCalls.PAGE; i >= 0 && i < videos.size() && rows.size() < FeedCalls.PAGE; i++) {
			rows.add(model(videos.get(i), call.user));
		}
		return Reply.ok(rows);
	}

	/** POST /Details/ for 2002 and 2006: the video as VideoListingModel. */
	private Object details(Call call, int feedId) {
		Item item = state.items.get(feedId);
		return item == null || !item.kind.equals(Item.POST) || !feeds.visible(item, call.user)
				? null : model(item, call.user);
	}

	/** The item as VideoListingModel: the core's common fields and the video's own. */
	private Map<String, Object> model(Item item, User viewer) {
		Map<String, Object> model = feeds.common(item, viewer);
		model.putAll(obj("VideoID", item.id, "UserID", item.owner,
				"Title", item.text == null ? "" : item.text,
				"Description", item.description == null ? "" : item.description,
				"VideoFile", item.attachment, "ImageFile", item.flags.get("ImageFile"),
				"VideoUrl", item.flags.get("EmbedCode"), "IsExternal", "1".equals(item.flags.get("IsExternal")),
				"Location", item.location, "ViewCount", 0, "Featured", false));
		return model;
	}
}
