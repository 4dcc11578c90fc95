// Part of the vendored wizard pager library (co.dalbeto.libwizardpager), written here with only
// what the app and the library's other classes use.
package co.dalbeto.libwizardpager.wizard.model;

/**
 * One line of the review page: a page's title, the value entered on it, the key of the page (to
 * go back to it) and the id of the chosen value.
 */
public class ReviewItem {
	private String mTitle;
	private String mDisplayValue;
	private String mPageKey;
	private int mId;

	public ReviewItem(String title, String displayValue, String pageKey, int id) {
		mTitle = title;
		mDisplayValue = displayValue;
		mPageKey = pageKey;
		mId = id;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDisplayValue() {
		return mDisplayValue;
	}

	public String getPageKey() {
		return mPageKey;
	}
}
