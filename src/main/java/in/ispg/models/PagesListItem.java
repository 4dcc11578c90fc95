package in.ispg.models;

/**
 * Declaring this constructor removes the implicit no-argument one, so every instance must be built
 * with all eight values.
 */
public class PagesListItem {

    private Integer PageID;
    private String PageName;
    private User Owner;
    private String DisplayName;
    private String Description;
    private String ImageFile;
    private Integer PageCategoryID;
    private String PageCategoryName;

    /**
     * 
     * @param PageID
     * @param PageName
     * @param Owner
     * @param DisplayName
     * @param Description
     * @param ImageFile
     * @param PageCategoryID
     * @param PageCategoryName
     */
    public PagesListItem(Integer PageID, String PageName, User Owner, String DisplayName, String Description, String ImageFile, Integer PageCategoryID, String PageCategoryName) {
        // Values are stored as given with no null or range checks. An absent owner or category
        // stays null.
        this.PageID = PageID;
        this.PageName = PageName;
        this.Owner = Owner;
        this.DisplayName = DisplayName;
        this.Description = Description;
        this.ImageFile = ImageFile;
        this.PageCategoryID = PageCategoryID;
        this.PageCategoryName = PageCategoryName;
    }

    /**
     * 
     * @return
     *     The PageID
     */
    public Integer getPageID() {
        return PageID;
    }

    /**
     * 
     * @param PageID
     *     The PageID
     */
    public void setPageID(Integer PageID) {
        this.PageID = PageID;
    }

    /**
     * 
     * @return
     *     The PageName
     */
    public String getPageName() {
        return PageName;
    }

    /**
     * 
     * @param PageName
     *     The PageName
     */
    public void setPageName(String PageName) {
        this.PageName = PageName;
    }

    /**
     * 
     * @return
     *     The Owner
     */
    public User getOwner() {
        // Returns the same User instance that was passed in, so changes to it show through this
        // item.
        return Owner;
    }

    /**
     * 
     * @param Owner
     *     The Owner
     */
    public void setOwner(User Owner) {
        // Accepts null, after which getOwner returns null.
        this.Owner = Owner;
    }

    /**
     * 
     * @return
     *     The DisplayName
     */
    public String getDisplayName() {
        return DisplayName;
    }

    /**
     * 
     * @param DisplayName
     *     The DisplayName
     */
    public void setDisplayName(String DisplayName) {
        this.DisplayName = DisplayName;
    }

    /**
     * 
     * @return
     *     The Description
     */
    public String getDescription() {
        return Description;
    }

    /**
     * 
     * @param Description
     *     The Description
     */
    public void setDescription(String Description) {
        this.Description = Description;
    }

    /**
     * 
     * @return
     *     The ImageFile
     */
    public String getImageFile() {
        return ImageFile;
    }

    /**
     * 
     * @param ImageFile
     *     The ImageFile
     */
    public void setImageFile(String ImageFile) {
        this.ImageFile = ImageFile;
    }

    /**
     * 
     * @return
     *     The PageCategoryID
     */
    public Integer getPageCategoryID() {
        return PageCategoryID;
    }

    /**
     * 
     * @param PageCategoryID
     *     The PageCategoryID
     */
    public void setPageCategoryID(Integer PageCategoryID) {
        // Changing the category ID here leaves PageCategoryName as it was. Nothing keeps the two
        // in step.
        this.PageCategoryID = PageCategoryID;
    }

    /**
     * 
     * @return
     *     The PageCategoryName
     */
    public String getPageCategoryName() {
        return PageCategoryName;
    }

    /**
     * 
     * @param PageCategoryName
     *     The PageCategoryName
     */
    public void setPageCategoryName(String PageCategoryName) {
        this.PageCategoryName = PageCategoryName;
    }

}
