package in.ispg.models;

/**
 * Numeric fields are boxed Integers that stay null until set. Unboxing an unset value throws.
 */
public class Photo {

    private Integer PhotoID;
    private Integer PhotoAlbumId;
    /**
     * Typed as Object, so any value type is accepted. Readers must check the runtime type before
     * casting.
     */
    private Object CategoryID;
    private Integer UserID;
    private String Caption;
    private String Location;
    private String PhotoFile;
    private Integer Views;
    /**
     * Kept as a String with no parsing or format check. Comparing or sorting dates needs parsing
     * first.
     */
    private String CreateDate;
    private Integer DisplayOrder;
    /**
     * Like CategoryID, TitbitType, KeyId and PhotoVisibility are Object-typed and hold whatever
     * was set, with no type check.
     */
    private Object TitbitType;
    private Object KeyId;
    private Object PhotoVisibility;

    /**
     * 
     * @return
     *     The PhotoID
     */
    public Integer getPhotoID() {
        return PhotoID;
    }

    /**
     * 
     * @param PhotoID
     *     The PhotoID
     */
    public void setPhotoID(Integer PhotoID) {
        this.PhotoID = PhotoID;
    }

    /**
     * 
     * @return
     *     The PhotoAlbumId
     */
    public Integer getPhotoAlbumId() {
        return PhotoAlbumId;
    }

    /**
     * 
     * @param PhotoAlbumId
     *     The PhotoAlbumId
     */
    public void setPhotoAlbumId(Integer PhotoAlbumId) {
        this.PhotoAlbumId = PhotoAlbumId;
    }

    /**
     * 
     * @return
     *     The CategoryID
     */
    public Object getCategoryID() {
        // Returns the stored object as is. Callers do their own cast.
        return CategoryID;
    }

    /**
     * 
     * @param CategoryID
     *     The CategoryID
     */
    public void setCategoryID(Object CategoryID) {
        this.CategoryID = CategoryID;
    }

    /**
     * 
     * @return
     *     The UserID
     */
    public Integer getUserID() {
        return UserID;
    }

    /**
     * 
     * @param UserID
     *     The UserID
     */
    public void setUserID(Integer UserID) {
        this.UserID = UserID;
    }

    /**
     * 
     * @return
     *     The Caption
     */
    public String getCaption() {
        return Caption;
    }

    /**
     * 
     * @param Caption
     *     The Caption
     */
    public void setCaption(String Caption) {
        this.Caption = Caption;
    }

    /**
     * 
     * @return
     *     The Location
     */
    public String getLocation() {
        return Location;
    }

    /**
     * 
     * @param Location
     *     The Location
     */
    public void setLocation(String Location) {
        this.Location = Location;
    }

    /**
     * 
     * @return
     *     The PhotoFile
     */
    public String getPhotoFile() {
        return PhotoFile;
    }

    /**
     * 
     * @param PhotoFile
     *     The PhotoFile
     */
    public void setPhotoFile(String PhotoFile) {
        this.PhotoFile = PhotoFile;
    }

    /**
     * 
     * @return
     *     The Views
     */
    public Integer getViews() {
        return Views;
    }

    /**
     * 
     * @param Views
     *     The Views
     */
    public void setViews(Integer Views) {
        // Views is stored as given. Nothing here increments it or rejects negative values.
        this.Views = Views;
    }

    /**
     * 
     * @return
     *     The CreateDate
     */
    public String getCreateDate() {
        return CreateDate;
    }

    /**
     * 
     * @param CreateDate
     *     The CreateDate
     */
    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    /**
     * 
     * @return
     *     The DisplayOrder
     */
    public Integer getDisplayOrder() {
        return DisplayOrder;
    }

    /**
     * 
     * @param DisplayOrder
     *     The DisplayOrder
     */
    public void setDisplayOrder(Integer DisplayOrder) {
        // DisplayOrder is not checked against other photos, so duplicates and gaps can occur.
        this.DisplayOrder = DisplayOrder;
    }

    /**
     * 
     * @return
     *     The TitbitType
     */
    public Object getTitbitType() {
        return TitbitType;
    }

    /**
     * 
     * @param TitbitType
     *     The TitbitType
     */
    public void setTitbitType(Object TitbitType) {
        this.TitbitType = TitbitType;
    }

    /**
     * 
     * @return
     *     The KeyId
     */
    public Object getKeyId() {
        return KeyId;
    }

    /**
     * 
     * @param KeyId
     *     The KeyId
     */
    public void setKeyId(Object KeyId) {
        this.KeyId = KeyId;
    }

    /**
     * 
     * @return
     *     The PhotoVisibility
     */
    public Object getPhotoVisibility() {
        return PhotoVisibility;
    }

    /**
     * 
     * @param PhotoVisibility
     *     The PhotoVisibility
     */
    public void setPhotoVisibility(Object PhotoVisibility) {
        this.PhotoVisibility = PhotoVisibility;
    }

}
