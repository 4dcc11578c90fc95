/*
 * The stand-in server's recipient lookups for sharing (part of the stand-in written for this
 * project from the app's calls and reply models; not the real server): friends by keyword (the
 * groups and pages are GroupCalls').
 */
package standin;

import static standin.StandInServer.obj;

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

	static boolean matches(String name, String keyword) {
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
}
