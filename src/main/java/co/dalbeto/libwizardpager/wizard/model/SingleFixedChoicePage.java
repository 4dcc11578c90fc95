/*
 * Models a wizard page whose answer is one pick from a list of Answer choices. The choices are
 * exposed by index through getOptionCount and getOptionAt. setValue records the pick as a title
 * under "_" and an ID under "id_" in the page data. isCompleted and getReviewItems read those same
 * two keys back, so the page counts as done only after setValue stores a non-empty title.
 */
package co.dalbeto.libwizardpager.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.ui.SingleChoiceFragment;

import java.util.ArrayList;

/**
 * A page offering the user a number of mutually exclusive choices.
 */
public class SingleFixedChoicePage extends Page {
    protected ArrayList<Answer> mChoices = new ArrayList<Answer>();

    public SingleFixedChoicePage(ModelCallbacks callbacks, String title, int ID) {
        super(callbacks, title, ID);
    }

    /**
     * Appends rather than replaces, so a second call adds its choices after the first set; returns
     * this for chaining.
     */
    public SingleFixedChoicePage setChoices(ArrayList<Answer> choices) {
        mChoices.addAll(choices);
        return this;
    }

    @Override
    public Fragment createFragment() {
        return SingleChoiceFragment.create(getKey());
    }

    public Answer getOptionAt(int position) {
        return mChoices.get(position);
    }

    public int getOptionCount() {
        return mChoices.size();
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem(getTitle(), mData.getString("_"), getKey(), mData.getInt("id_")));
    }

    @Override
    public boolean isCompleted() {
        // A null or empty stored title counts as unanswered, so setValue("", id) leaves the page
        // incomplete.
        return !TextUtils.isEmpty(mData.getString("_"));
    }

    public SingleFixedChoicePage setValue(String value, int ID) {
        mData.putString("_", value);
        mData.putInt("id_", ID);
        return this;
    }
}
