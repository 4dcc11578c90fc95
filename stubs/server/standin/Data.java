/*
 * The stand-in server's fixed data (part of the stand-in written for this project; not the real
 * server): what the app reads and cannot create, from one plain JSON file loaded at start.
 * Top-level keys: "Content" (section name to HTML), "Activities" (TipsActivity rows),
 * "PrivacyOptions" (the built-in PrivacyTypeModel rows), "SearchOptions" (the advanced search's
 * SearchOption groups; only Gender, the one that users have stored), "Groups" and "Pages"
 * (GroupListitem and PagesListItem fields with their "Owner" and "Members"), "Jobs" (Job posts
 * with their "Poster"), "ProfileFields" (the profile's fields: ID, Name, FieldType, Choices, and
 * User when the value is kept on the user), "Quizzes" (quizzes with their questions, answers and
 * ranges), "Categories" (CategoryCode, ParentID, ID, Name: each area's categories by code), "Tags"
 * (ID, Name), "Cities" (CityId, City, Latitude, Longitude), "Videos" (outside videos, which the
 * app cannot post: Title, Description, VideoUrl, ImageFile and their "Poster") and "Places"
 * (Latitude, Longitude and the address Components, street number to country, that the place
 * lookup answers). Fixed IDs in the file are 90000 and above, clear of the IDs State.nextId gives.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Data {

	private final JsonObject root;

	private Data(JsonObject root) {
		this.root = root;
	}

	public static Data load(String file) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		return new Data(new JsonParser().parse(text).getAsJsonObject());
	}

	/** A top-level entry of the file, or null. */
	public JsonElement get(String key) {
		return root.get(key);
	}
}
