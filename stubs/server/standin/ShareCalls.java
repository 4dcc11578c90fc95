/*
 * The stand-in server's recipient lookups for sharing (part of the stand-in written for this
 * project from the app's calls and reply models; not the real server): groups and pages by
 * keyword, from the data file ("Groups", "Pages"). Friends are FriendCalls' GET /friends/.
 */
package standin;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class ShareCalls {

	private final Data data;

	ShareCalls(Data data) {
		this.data = data;
	}

	private static boolean matches(String name, String keyword) {
		return keyword == null || (name != null && name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)));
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
