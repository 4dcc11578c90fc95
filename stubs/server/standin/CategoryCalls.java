/*
 * The stand-in server's categories and tags (part of the stand-in written for this project from
 * the app's calls and reply models; not the real server). Both come from the data file: every
 * area's categories under "Categories" (rows with CategoryCode, ParentID, ID, Name: articles 3,
 * bulletins 4, blogs 5, events 9, forums 11), the tag suggestions under "Tags" (ID, Name).
 */
package standin;

import static standin.StandInServer.matches;
import static standin.StandInServer.obj;
import static standin.StandInServer.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class CategoryCalls {

	private final Data data;

	CategoryCalls(Data data) {
		this.data = data;
	}

	/**
	 * GET /Categories/?CategoryCode&ParentID&Keyword&Page&RecordsPerPage: one page (1 the first;
	 * all rows when not given) of the categories of that code under that parent (0 = the top
	 * level, also when not given) whose name holds Keyword, as Categories {ID, Name}.
	 */
	Reply categories(Call call) {
		String parent = call.param("ParentID");
		List<Object> rows = new ArrayList<Object>();
		for (JsonElement e : data.get("Categories").getAsJsonArray()) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("CategoryCode").getAsString().equals(call.param("CategoryCode"))
					&& c.get("ParentID").getAsString().equals(parent == null || parent.isEmpty() ? "0" : parent)
					&& matches(Call.str(c, "Name"), call.param("Keyword"))) {
				rows.add(obj("ID", c.get("ID").getAsInt(), "Name", Call.str(c, "Name")));
			}
		}
		String page = call.param("Page");
		String size = call.param("RecordsPerPage");
		if (page != null && size != null && !page.isEmpty() && !size.isEmpty()) {
			rows = page(rows, page, Integer.parseInt(size));
		}
		return Reply.ok(rows);
	}

	/** A category of that code by ID, or null. */
	JsonObject category(int code, int id) {
		for (JsonElement e : data.get("Categories").getAsJsonArray()) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("CategoryCode").getAsInt() == code && c.get("ID").getAsInt() == id) {
				return c;
			}
		}
		return null;
	}

	/** GET /Tags/?Keyword: the tags (Categories {ID, Name}) whose name holds Keyword, ignoring case. */
	Reply tags(Call call) {
		List<Object> rows = new ArrayList<Object>();
		for (JsonElement e : data.get("Tags").getAsJsonArray()) {
			if (matches(Call.str(e.getAsJsonObject(), "Name"), call.param("Keyword"))) {
				rows.add(e);
			}
		}
		return Reply.ok(rows);
	}
}
