// Part of the vendored wizard pager library (co.dalbeto.libwizardpager), written here with only
// what the app and the library's other classes use.
package co.dalbeto.libwizardpager.wizard.model;

import java.util.ArrayList;

/**
 * The pages of a wizard, in order.
 */
public class PageList extends ArrayList<Page> {
}
