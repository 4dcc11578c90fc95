/*
 * Event payload carrying a field ID, the selected value and the field's type, all set by the
 * constructor.
 */
package in.ispg.events;

public class AboutMeFragmentRefreh {
    public int fieldid;
    public String selection;
    public String fieldtype="";

    public AboutMeFragmentRefreh(int fieldid, String selection, String fieldtype) {
        this.fieldid=fieldid;
        this.selection=selection;
        this.fieldtype=fieldtype;
    }
}
