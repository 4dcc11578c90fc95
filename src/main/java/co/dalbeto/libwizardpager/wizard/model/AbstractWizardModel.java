// Part of the vendored wizard pager library (co.dalbeto.libwizardpager), written here with only
// what the app and the library's other classes use.
package co.dalbeto.libwizardpager.wizard.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a wizard's pages, as given by the subclass's onNewRootPageList, and passes page
 * notifications on to its registered listeners.
 */
public abstract class AbstractWizardModel implements ModelCallbacks {
	protected Context mContext;

	private List<ModelCallbacks> mListeners = new ArrayList<ModelCallbacks>();
	private PageList mRootPageList;

	/**
	 * Takes the page list here, once; pages added to that list later are part of the model.
	 */
	public AbstractWizardModel(Context context) {
		mContext = context;
		mRootPageList = onNewRootPageList();
	}

	protected abstract PageList onNewRootPageList();

	@Override
	public void onPageDataChanged(Page page) {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).onPageDataChanged(page);
		}
	}

	@Override
	public void onPageTreeChanged() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).onPageTreeChanged();
		}
	}

	/**
	 * Null when no page has the key.
	 */
	public Page findByKey(String key) {
		for (Page page : mRootPageList) {
			if (page.getKey().equals(key)) {
				return page;
			}
		}
		return null;
	}

	/**
	 * The pages in order, as they are now.
	 */
	public List<Page> getCurrentPageSequence() {
		return new ArrayList<Page>(mRootPageList);
	}

	public void registerListener(ModelCallbacks listener) {
		mListeners.add(listener);
	}

	public void unregisterListener(ModelCallbacks listener) {
		mListeners.remove(listener);
	}
}
