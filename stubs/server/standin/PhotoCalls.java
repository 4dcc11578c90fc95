/*
 * The stand-in server's photos and albums (part of the stand-in written for this project from the
 * app's calls and reply models; not the real server). An album is a content item of feed code 2005
 * on its owner's wall (its row's LeadContent lists its newest photos as <Photos .../> elements,
 * and it moves up the feed when photos are added); a photo is a 2001 item whose wall is its album.
 * Both take likes, comments and shares through the core by their IDs. Uploaded files are kept
 * under uploads/Photo/ (profile pictures under Uploads/ProfileImage/), which the image host serves
 * for every size the app asks for. Also the place lookup the add-photo screen makes.
 */
package standin;

import static standin.StandInServer.obj;
import static standin.StandInServer.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.State.Item;
import standin.State.User;
import standin.StandInServer.Call;
import standin.StandInServer.Part;
import standin.StandInServer.Reply;

class PhotoCalls {

	/** The wall type of a photo in an album (wall = the album's ID). */
	static final String ALBUM = "album";
	/** Albums come in pages of 10, an album's photos in pages of 25. */
	static final int ALBUM_PAGE = 10;
	static final int PHOTO_PAGE = 25;
	/** How many of its newest photos an album's feed row shows. */
	static final int ROW_PHOTOS = 4;
	/** A place further than this many kilometres from the coordinates is not taken as theirs. */
	static final double PLACE_KM = 25;

	private final State state;
	private final Data data;
	private final FeedCalls feeds;
	private final CommentCalls comments;

	PhotoCalls(State state, Data data, FeedCalls feeds, CommentCalls comments) {
		this.state = state;
		this.data = data;
		this.feeds = feeds;
		this.comments = comments;
		for (int code : new int[] { 2001, 2003, 2004, 2007, 2008 }) {
			feeds.details(code, this::imageDetails);
		}
	}

	/**
	 * PUT /Albums, multipart: the cover "Image", AlbumName, Caption (the cover's), Tags (one field
	 * each), location, AlbumPriivacy (one field each). Answers the new album's ID.
	 */
	Reply createAlbum(Call call) {
		Part image = call.files.get("Image");
		String name = call.param("AlbumName");
		if (image == null || name == null || name.trim().isEmpty()) {
			return Reply.error(400, "An album needs a name and a cover picture");
		}
		Item album = state.addItem(Item.POST, 2005, call.user.id, null);
		album.description = name.trim();
		album.location = call.param("location");
		album.typeDescription = "Album";
		privacy(call, "AlbumPriivacy", album);
		album.fields.put("Tags", call.params.getOrDefault("tags", new ArrayList<String>()));
		addPhoto(call, album, image);
		return Reply.ok("" + album.id);
	}

	/**
	 * POST /albums, multipart: "Image", Caption, privacy (one field each), AlbumID, location; only
	 * the album's owner adds to it. Answers the new photo's ID.
	 */
	Reply addPhoto(Call call) {
		Item album = feeds.item(call.param("AlbumID") == null ? "" : call.param("AlbumID"));
		Part image = call.files.get("Image");
		if (album == null || album.feedCode != 2005 || !album.kind.equals(Item.POST)) {
			return Reply.error(404, "No such album: " + call.param("AlbumID"));
		}
		if (album.owner != call.user.id) {
			return Reply.error(403, "Only its owner adds photos to an album");
		}
		if (image == null) {
			return Reply.error(400, "No picture");
		}
		Item photo = addPhoto(call, album, image);
		privacy(call, "privacy", photo);
		return Reply.ok("" + photo.id);
	}

	/** Keeps the file and adds it to the album as a 2001 item dated now, which the album is dated by too. */
	private Item addPhoto(Call call, Item album, Part image) {
		Item photo = state.addItem(Item.POST, 2001, call.user.id, call.param("Caption"));
		photo.wallType = ALBUM;
		photo.wall = album.id;
		photo.location = call.param("location");
		photo.typeDescription = "Photo";
		photo.attachment = photo.id + "-" + image.fileName;
		photo.privacy.addAll(album.privacy);
		state.putFile("uploads/Photo/" + photo.attachment, image.bytes);
		album.date = photo.date;
		StringBuilder xml = new StringBuilder("<Album>");
		List<Item> photos = photos(album, null);
		for (int i = photos.size() - 1; i >= 0 && i >= photos.size() - ROW_PHOTOS; i--) {
			Item p = photos.get(i);
			xml.append("<Photos PhotoID=\"").append(p.id).append("\" PhotoFile=\"").append(xml(p.attachment))
					.append("\" Caption=\"").append(xml(p.text == null ? "" : p.text))
					.append("\" FeedCode=\"").append(p.feedCode).append("\"/>");
		}
		album.text = xml.append("</Album>").toString();
		return photo;
	}

	/** Sets the item's privacy from the form's repeated field, when any was sent. */
	private static void privacy(Call call, String field, Item item) {
		List<String> ids = call.params.get(field.toLowerCase(Locale.ROOT));
		if (ids != null && !ids.isEmpty()) {
			item.privacy.clear();
			for (String id : ids) {
				item.privacy.add(Integer.parseInt(id.trim()));
			}
		}
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	/** The album's photos in the order they were added; with a viewer, those the viewer may see. */
	private List<Item> photos(Item album, User viewer) {
		List<Item> photos = new ArrayList<Item>();
		for (Item item : state.items.values()) {
			if (item.wallType.equals(ALBUM) && item.wall == album.id && (viewer == null || feeds.visible(item, viewer))) {
				photos.add(item);
			}
		}
		return photos;
	}

	/** GET /ProfileContent/?OwnerID&section=albums&Page: the owner's albums the user may see, newest first, as Album. */
	Reply albums(Call call) {
		int owner = Integer.parseInt(call.param("OwnerID").trim());
		List<Object> albums = new ArrayList<Object>();
		for (Item album : feeds.posts(owner, 2005, call.user)) {
			List<Item> photos = photos(album, call.user);
			albums.add(obj("Caption", album.description, "Location", album.location,
					"TotalPhotos", photos.size(), "IsTitbitsAlbum", false, "IsProfileAlbum", false,
					"CommentCount", album.comments.size(),
					"DefaultImageFile", photos.isEmpty() ? null : photos.get(0).attachment,
					"ID", album.id, "Comments", null, "User", feeds.user(album.owner),
					"Likes", album.likes.size(), "IsLiked", album.likes.contains(call.user.id),
					"LikeType", album.likeType, "ShareType", album.shareType, "PostDate", album.date,
					"FeedCode", album.feedCode, "ShareHeader", null));
		}
		return Reply.ok(page(albums, call.param("Page"), ALBUM_PAGE));
	}

	/** GET /ProfileContent/?OwnerID=<album ID>&section=album-images&Page: its photos the user may see, as Image. */
	Reply albumImages(Call call) {
		Item album = feeds.item(call.param("OwnerID"));
		if (album == null || album.feedCode != 2005 || !feeds.visible(album, call.user)) {
			return Reply.error(404, "No such album: " + call.param("OwnerID"));
		}
		List<Object> images = new ArrayList<Object>();
		for (Item p : page(photos(album, call.user), call.param("Page"), PHOTO_PAGE)) {
			images.add(obj("PhotoID", p.id, "PhotoFile", p.attachment, "Caption", p.text, "FeedCode", p.feedCode));
		}
		return Reply.ok(images);
	}

	/**
	 * POST /Details/ for the photo feed codes: ImageDetails of a photo (one in an album, or a photo
	 * posted as a status), with its album and the IDs of its neighbours there.
	 */
	private Object imageDetails(Call call, int feedId) {
		Item photo = state.items.get(feedId);
		if (photo == null || photo.attachment == null || !feeds.visible(photo, call.user)) {
			return null;
		}
		Item album = photo.wallType.equals(ALBUM) ? state.items.get(photo.wall) : null;
		Integer previous = null;
		Integer next = null;
		if (album != null) {
			List<Item> photos = photos(album, call.user);
			int at = photos.indexOf(photo);
			previous = at > 0 ? photos.get(at - 1).id : null;
			next = at + 1 < photos.size() ? photos.get(at + 1).id : null;
		}
		List<Object> replies = new ArrayList<Object>();
		for (int id : photo.comments) {
			replies.add(comments.comment(state.items.get(id), call.user));
		}
		return obj("FeedCode", photo.feedCode, "LikeType", photo.likeType, "ShareHeader", null,
				"Album", album == null ? null : obj("JPhotoAlbumId", album.id, "UserId", album.owner,
						"Caption", album.description, "PhotoAlbumVisibility", null,
						"DefaultPhotoId", photos(album, null).get(0).id, "Location", album.location,
						"TitbitsAlbum", false, "ProfilePhotoAlbum", false, "CreatedDate", album.date),
				"ShareType", photo.shareType, "PostDate", photo.date, "Caption", photo.text,
				"Photo", obj("PhotoID", photo.id, "PhotoAlbumId", album == null ? null : album.id,
						"CategoryID", null, "UserID", photo.owner, "Caption", photo.text,
						"Location", photo.location, "PhotoFile", photo.attachment, "Views", 0,
						"CreateDate", photo.date, "DisplayOrder", null, "TitbitType", null, "KeyId", null,
						"PhotoVisibility", null),
				"PreviousImage", previous, "NextImage", next, "Likes", photo.likes.size(), "ID", photo.id,
				"IsLiked", photo.likes.contains(call.user.id), "TotalComments", photo.comments.size(),
				"Comments", replies, "User", feeds.user(photo.owner));
	}

	/**
	 * POST /ProfileImage, multipart "Image": the user's new profile picture, kept under
	 * Uploads/ProfileImage/ and named in the user's DisplayImage from then on.
	 */
	Reply profileImage(Call call) {
		Part image = call.files.get("Image");
		if (image == null) {
			return Reply.error(400, "No picture");
		}
		User me = call.user;
		me.displayImage = state.nextId() + "-" + image.fileName;
		state.putFile("Uploads/ProfileImage/" + me.displayImage, image.bytes);
		return Reply.ok(me.displayImage);
	}

	/**
	 * GET /maps/api/geocode/json?latlng=<lat>,<lon> (outside the API, no token; the add-photo
	 * screen's place lookup, pointed here by a setting): the data file's nearest place ("Places",
	 * each with Latitude, Longitude and its address Components from the street number to the
	 * country) within PLACE_KM, as {results: [{address_components: [{long_name, short_name}]}],
	 * status}; no results when none is that near.
	 */
	Reply place(Call call) {
		String[] latLng = (call.param("latlng") == null ? "" : call.param("latlng")).split(",");
		JsonObject nearest = null;
		double best = PLACE_KM;
		try {
			double lat = Double.parseDouble(latLng[0].trim());
			double lon = Double.parseDouble(latLng[1].trim());
			for (JsonElement e : data.get("Places").getAsJsonArray()) {
				JsonObject p = e.getAsJsonObject();
				double km = distanceKm(lat, lon, p.get("Latitude").getAsDouble(), p.get("Longitude").getAsDouble());
				if (km <= best) {
					best = km;
					nearest = p;
				}
			}
		} catch (RuntimeException e) {
			// no readable coordinates: no place
		}
		List<Object> results = new ArrayList<Object>();
		if (nearest != null) {
			List<Object> components = new ArrayList<Object>();
			for (JsonElement c : nearest.getAsJsonArray("Components")) {
				components.add(obj("long_name", c.getAsString(), "short_name", c.getAsString()));
			}
			results.add(obj("address_components", components));
		}
		return Reply.ok(obj("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK"));
	}

	/** The great-circle distance between two points, in kilometres. */
	static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
