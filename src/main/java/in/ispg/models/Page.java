/*
 * Holds a page's id, name, picture file name and owning user; all four can only be read through
 * getters.
 */
package in.ispg.models;

public class Page {

    private Integer PageID;
    private String PageName;
    private String ImageFile;
    private UserDetails Owner;

    public Integer getPageID() {
        return PageID;
    }

    public String getPageName() {
        return PageName;
    }

    public String getImageFile() {
        return ImageFile;
    }

    public UserDetails getOwner() {
        return Owner;
    }

}
