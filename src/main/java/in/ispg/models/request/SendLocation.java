/*
 * Holds longitude and latitude as unparsed strings; the constructor takes longitude first.
 */
package in.ispg.models.request;

public class SendLocation {
    public String Longitude;
    public String Latitude;

    public SendLocation(String Longitude, String Latitude) {
        this.Longitude = Longitude;
        this.Latitude = Latitude;
    }

}
