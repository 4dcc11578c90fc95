// Part of the vendored wizard pager library (co.dalbeto.libwizardpager), written here with only
// what the app and the library's other classes use.
package co.dalbeto.libwizardpager.wizard.ui;

import co.dalbeto.libwizardpager.wizard.model.Page;

/**
 * Implemented by the fragment that hosts the page fragments (as their parent fragment), which
 * hands them their page by key.
 */
public interface PageFragmentCallbacks {
	Page onGetPage(String key);
}
