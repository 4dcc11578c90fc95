/*
 * A TextPage that supplies a NumberFragment as its input screen, keeping the inherited storage,
 * completion check and review output unchanged.
 */
package co.dalbeto.libwizardpager.wizard.model;

import android.support.v4.app.Fragment;

import co.dalbeto.libwizardpager.wizard.ui.NumberFragment;

public class NumberPage extends TextPage {

	public NumberPage(ModelCallbacks callbacks, String title, int ID) {
		super(callbacks, title, ID);
	}

	@Override
	public Fragment createFragment() {
		return NumberFragment.create(getKey());
	}
	
}
