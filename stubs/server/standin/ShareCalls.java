/*
 * The stand-in server's recipient lookups for sharing (part of the stand-in written for this
 * project from the app's calls and reply models; not the real server): friends, groups and pages
 * by keyword. Groups and pages are the data file's ("Groups", "Pages").
 */
package standin;

import static standin.StandInServer.obj;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.State.User;
import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class ShareCalls {

	private final State state;
	private final Data data;

	ShareCalls(State state, Data data) {
		this.state = state;
		this.data = data;
	}

	private static boolean matches(String name, String keyword) {
		return keyword == null || (name != null && name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)));
	}

	/** GET /friends/?OwnerId&Keyword&Page&ListType=Freinds|Friends: the owner's friends (Friends) whose name holds Keyword. */
	Reply friends(Call call) {
		String owner = call.param("OwnerId");
		User u = owner == null || owner.isEmpty() ? call.user : state.users.get(Integer.parseInt(owner));
		if (u == null) {
			return Reply.error(404, "No such user: " + owner);
		}
		List<Object> friends = new ArrayList<Object>();
		for (int id : u.friends) {
			User f = state.users.get(id);
			if (matches(f.displayName, call.param("Keyword"))) {
				friends.add(obj("ID", f.id, "DisplayName", f.displayName, "FirstName", f.firstName,
						"LastName", f.lastName, "DisplayImage", f.displayImage, "Gender", f.gender,
						"IsFriend", String.valueOf(call.user.friends.contains(f.id)), "MutualFriends", 0));
			}
		}
		return Reply.ok(friends);
	}

	/** GET /Groups/?OwnerID&Keyword: the groups (GroupListitem) whose name holds Keyword. */
	Reply groups(Call call) {
		return Reply.ok(named("Groups", "GroupName", call.param("Keyword")));
	}

	/** GET /ProfileContent?OwnerID&section=pages&keyword: the pages (PagesListItem) whose name holds keyword. */
	Reply pages(Call call) {
		return Reply.ok(named("Pages", "PageName", call.param("keyword")));
	}

	private List<Object> named(String key, String nameField, String keyword) {
		List<Object> list = new ArrayList<Object>();
		for (JsonElement e : data.get(key).getAsJsonArray()) {
			if (matches(Call.str(e.getAsJsonObject(), nameField), keyword)) {
				list.add(e);
			}
		}
		return list;
	}
}
