/*
 * Models a free-text wizard page. setValue stores the text under "_" and an ID under "id_", and
 * isCompleted requires non-empty text. getReviewItems reports the title, text, page key and that
 * ID.
 */
package co.dalbeto.libwizardpager.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.ui.TextFragment;

import java.util.ArrayList;

/**
 * A page requesting free text input.
 */
public class TextPage extends Page {

	public TextPage(ModelCallbacks callbacks, String title, int questionID) {
		super(callbacks, title,questionID);
	}

	@Override
	public Fragment createFragment() {
		return TextFragment.create(getKey());
	}

	public TextPage setValue(String value,int id) {
		mData.putString("_", value);
		mData.putInt("id_", id);
		return this;
	}

	@Override
	public void getReviewItems(ArrayList<ReviewItem> dest) {
		dest.add(new ReviewItem(getTitle(), mData.getString("_"),
				getKey(), mData.getInt("id_")));
	}

	@Override
	public boolean isCompleted() {
		// TextUtils.isEmpty treats null and "" alike, so a page never given a value is incomplete.
		return !TextUtils.isEmpty(mData.getString("_"));
	}

}
