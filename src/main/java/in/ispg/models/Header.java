/*
 * Public fields with no accessors; ID and OwnerID default to 0.
 */
package in.ispg.models;

public class Header {
    public int ID;
    public int OwnerID;
    public String NotificationDate;
}
