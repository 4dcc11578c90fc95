// Part of the vendored wizard pager library (co.dalbeto.libwizardpager), written here with only
// what the app and the library's other classes use.
package co.dalbeto.libwizardpager.wizard.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * One step of the wizard: a title, the question it stands for, and the data entered on it.
 */
public abstract class Page {
	protected ModelCallbacks mCallbacks;

	/**
	 * The page's answer; the subclasses keep it under "_" (text) and "id_" (its id).
	 */
	protected Bundle mData = new Bundle();
	protected String mTitle;
	protected int mQuestionId;
	protected boolean mRequired = false;

	protected Page(ModelCallbacks callbacks, String title, int questionId) {
		mCallbacks = callbacks;
		mTitle = title;
		mQuestionId = questionId;
	}

	public Bundle getData() {
		return mData;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getQuestionId() {
		return mQuestionId;
	}

	/**
	 * The question id identifies the page.
	 */
	public String getKey() {
		return String.valueOf(mQuestionId);
	}

	public boolean isRequired() {
		return mRequired;
	}

	public Page setRequired(boolean required) {
		mRequired = required;
		return this;
	}

	public abstract Fragment createFragment();

	public abstract void getReviewItems(ArrayList<ReviewItem> dest);

	public boolean isCompleted() {
		return true;
	}

	/**
	 * Called after the page's data changed; tells the callbacks the page was made with.
	 */
	public void notifyDataChanged() {
		mCallbacks.onPageDataChanged(this);
	}
}
