/*
 * The stand-in server's profile calls (part of the stand-in written for this project from the
 * app's calls and models; not the real server): the wall's older pages (GET /ProfileContent
 * section profile-feed, on the content core's items), "about me" (section profile-info), one field for its editor (GET /ProfileInfo), saving it (POST /ProfileInfo) and
 * the signed-in user's basic info (section profile-basicinfo). The fields (IDs, names, types,
 * choices) are data.json's "ProfileFields"; a field with a "User" key keeps its value on the user
 * (name, date of birth, gender, which /Profile/ and sign-in show too), any other in User.profile.
 */
package standin;

import static standin.StandInServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.State.Item;
import standin.State.User;
import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class ProfileCalls {

	/** FieldType values: free text, one choice, several choices, a date typed as yyyy-MM-dd. */
	static final int TEXT = 1, CHOICE = 2, CHOICES = 3, DATE = 4;

	private final State state;
	private final Data data;
	private final FeedCalls feeds;

	ProfileCalls(State state, Data data, FeedCalls feeds) {
		this.state = state;
		this.data = data;
		this.feeds = feeds;
	}

	/**
	 * GET /ProfileContent/?OwnerID=n&section=profile-feed&LastFetch=date → the page of the owner's
	 * wall older than the date (the last row's TitbitsDate), after the first that /Profile/ gives.
	 */
	Reply feed(Call call) {
		User u = user(call.param("OwnerID"));
		if (u == null) {
			return Reply.error(404, "No such user: " + call.param("OwnerID"));
		}
		int id = u.id;
		return Reply.ok(feeds.wall(call.user, i -> i.wallType.equals(Item.USER) && i.wall == id,
				call.param("LastFetch")));
	}

	/**
	 * GET /ProfileContent?OwnerID=n&section=profile-info → Info: the owner, the one-value fields
	 * (Value "" when unset, which the app leaves out) and the several-value fields with the chosen
	 * values only.
	 */
	Reply info(Call call) {
		User u = user(call.param("OwnerID"));
		if (u == null) {
			return Reply.error(404, "No such user: " + call.param("OwnerID"));
		}
		List<Object> fields = new ArrayList<Object>();
		List<Object> multiFields = new ArrayList<Object>();
		for (JsonElement e : data.get("ProfileFields").getAsJsonArray()) {
			JsonObject f = e.getAsJsonObject();
			if (type(f) == CHOICES) {
				multiFields.add(obj("ID", id(f), "Name", Call.str(f, "Name"), "FieldType", CHOICES,
						"Values", choices(f, value(u, f), true)));
			} else {
				fields.add(obj("ID", id(f), "Name", Call.str(f, "Name"), "Value", shown(f, value(u, f))));
			}
		}
		Map<String, Object> owner = obj("ID", u.id, "DisplayName", u.displayName, "FirstName", u.firstName,
				"LastName", u.lastName, "DisplayImage", u.displayImage, "Gender", u.gender);
		return Reply.ok(obj("User", owner, "Fields", fields, "MultiFieldValues", multiFields));
	}

	/** GET /ProfileContent?section=profile-basicinfo → the signed-in user's ProfileModel. */
	Reply basicInfo(Call call) {
		return Reply.ok(Calls.profileModel(call.user));
	}

	/**
	 * GET /ProfileInfo?FieldID=n → EditProfileInfoItem for the signed-in user: a choice field lists
	 * every choice with the chosen ones checked; a text or date field has no List, so the app
	 * offers a text box.
	 */
	Reply field(Call call) {
		JsonObject f = field(call.param("FieldID"));
		if (f == null) {
			return Reply.error(404, "No such field: " + call.param("FieldID"));
		}
		String value = value(call.user, f);
		boolean choice = type(f) == CHOICE || type(f) == CHOICES;
		return Reply.ok(obj("FieldName", Call.str(f, "Name"), "SelectedValue", shown(f, value),
				"FieldType", type(f), "IsValueMultiple", type(f) == CHOICES,
				"List", choice ? choices(f, value, false) : null));
	}

	/**
	 * POST /ProfileInfo, form FieldID and Value (the text, a yyyy-MM-dd date, or the chosen IDs
	 * joined by commas) → the field's ID. A value the field can't take is refused with HTTP 400.
	 */
	Reply save(Call call) {
		JsonObject f = field(call.param("FieldID"));
		if (f == null) {
			return Reply.error(404, "No such field: " + call.param("FieldID"));
		}
		String value = call.param("Value") == null ? "" : call.param("Value").trim();
		if (type(f) == DATE) {
			LocalDate date = date(value);
			if (date == null) {
				return Reply.error(400, "Not a date (yyyy-MM-dd): " + value);
			}
			value = date + "T00:00:00";
		} else if (type(f) != TEXT) {
			List<String> ids = Arrays.asList(value.split(","));
			if (type(f) == CHOICE && ids.size() != 1 || choices(f, value, true).size() != ids.size()) {
				return Reply.error(400, "Not a choice of " + Call.str(f, "Name") + ": " + value);
			}
		}
		User u = call.user;
		switch (String.valueOf(Call.str(f, "User"))) {
		case "FirstName":
			u.firstName = value;
			u.displayName = u.firstName + " " + u.lastName;
			break;
		case "LastName":
			u.lastName = value;
			u.displayName = u.firstName + " " + u.lastName;
			break;
		case "DateOfBirth":
			u.dateOfBirth = value;
			break;
		case "Gender":
			u.gender = Integer.parseInt(value);
			break;
		default:
			u.profile.put(id(f), value);
		}
		return Reply.ok(id(f));
	}

	/** The user's stored value of the field, "" when unset. */
	private static String value(User u, JsonObject f) {
		String value;
		switch (String.valueOf(Call.str(f, "User"))) {
		case "FirstName":
			value = u.firstName;
			break;
		case "LastName":
			value = u.lastName;
			break;
		case "DateOfBirth":
			value = u.dateOfBirth;
			break;
		case "Gender":
			value = String.valueOf(u.gender);
			break;
		default:
			value = u.profile.get(id(f));
		}
		return value == null ? "" : value;
	}

	/** The value as "about me" shows it: a choice's name, a date as yyyy-MM-ddT00:00:00. */
	private static String shown(JsonObject f, String value) {
		if (type(f) == DATE) {
			LocalDate date = date(value);
			return date == null ? "" : date + "T00:00:00";
		}
		if (type(f) == CHOICE) {
			List<Map<String, Object>> chosen = choices(f, value, true);
			return chosen.isEmpty() ? "" : (String) chosen.get(0).get("Name");
		}
		return value;
	}

	/** The field's choices as Values, Checked when their ID is among the comma-joined ids. */
	private static List<Map<String, Object>> choices(JsonObject f, String ids, boolean onlyChosen) {
		List<String> chosen = Arrays.asList(ids.split(","));
		List<Map<String, Object>> values = new ArrayList<Map<String, Object>>();
		for (JsonElement e : f.getAsJsonArray("Choices")) {
			JsonObject c = e.getAsJsonObject();
			boolean checked = chosen.contains(String.valueOf(id(c)));
			if (checked || !onlyChosen) {
				values.add(obj("ID", id(c), "Name", Call.str(c, "Name"), "Checked", checked));
			}
		}
		return values;
	}

	/** A date as the app sends it (yyyy-MM-dd) or as stored (sign-up's dd-MMM-yyyy, ISO), or null. */
	private static LocalDate date(String text) {
		try {
			return LocalDate.parse(text);
		} catch (DateTimeParseException e) {
			LocalDateTime t = State.parseDate(text);
			return t == null ? null : t.toLocalDate();
		}
	}

	private JsonObject field(String id) {
		for (JsonElement e : data.get("ProfileFields").getAsJsonArray()) {
			if (String.valueOf(id(e.getAsJsonObject())).equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private User user(String id) {
		try {
			return state.users.get(Integer.parseInt(id));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static int id(JsonObject o) {
		return o.get("ID").getAsInt();
	}

	private static int type(JsonObject f) {
		return f.get("FieldType").getAsInt();
	}
}
