/*
 * Serializable record of one answer option: its display order, ID, points and title.
 */
package co.dalbeto.libwizardpager.wizard.model;

import java.io.Serializable;

public class Answer implements Serializable {
	public int DisplayOrder;
	public int ID;
	public int Points;
	public String Title;
}
