// Part of the vendored wizard pager library (co.dalbeto.libwizardpager), written here with only
// what the app and the library's other classes use.
package co.dalbeto.libwizardpager.wizard.model;

/**
 * Told when a page's data or the page tree changes.
 */
public interface ModelCallbacks {
	void onPageDataChanged(Page page);

	void onPageTreeChanged();
}
