/*
 * Public ID and Title fields; ID defaults to 0, Title to null.
 */
package in.ispg.models;

public class LeadContent {
    public int ID;
    public String Title;
}
