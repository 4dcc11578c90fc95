/*
 * Maps page addresses, each Constants.URL plus a path, to heading text; the constructor fills the
 * map, and gettitle picks the heading whose key occurs within a given link.
 */
package in.ispg.models;

import in.ispg.ollco.Constants;

import java.util.HashMap;

public class Title {

	HashMap<String, String> title = new HashMap<String, String>();

	public Title() {
		additems();
	}

	public void additems() {
		title.put(Constants.URL + "User/Notifications", "Notifications");
		title.put(Constants.URL + "Events/EventListing", "Events");
		title.put(Constants.URL + "User/Myaccount", "News Feed");
		title.put(Constants.URL + "Elibrary", "E-Library");
		title.put(Constants.URL + "User/SearchFriends", "People");
		title.put(Constants.URL + "Blogs/BlogListing", "Bolgs");
		title.put(Constants.URL + "Profile", "Profile");
		title.put(Constants.URL + "Content/Privacy", "Privacy");
		title.put(Constants.URL + "user/AccountSettings", "Settings");
		title.put(Constants.URL + "User/MyFriends", "People");
	}

	public String gettitle(String link) {
		String str = null;
		// Matching is a case-sensitive substring search; if several keys occur in the link, the
		// one seen last in HashMap iteration order wins, and no match gives an empty string.
		for (String key : title.keySet()) {
			if (link.contains(key))
				str = title.get(key);
		}
		if (str == null)
			str = "";

		return str;
	}

}
