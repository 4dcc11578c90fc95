/*
 * Holds an album record's ids, caption, visibility, location, flags and creation text, through
 * plain getters and setters, with no annotations or interfaces.
 */
package in.ispg.models;

public class AlbumDetails
{
    /**
     * Every field is boxed, so an unset value reads as null rather than 0 or false.
     */
    private Integer JPhotoAlbumId;
    private Integer UserId;
    private String Caption;
    /**
     * Visibility is kept as text, so no set of allowed values is enforced here.
     */
    private String PhotoAlbumVisibility;
    private Integer DefaultPhotoId;
    private String Location;
    private Boolean TitbitsAlbum;
    /**
     * Typed Object, so any value can be stored, and callers must check its type before use.
     */
    private Object ProfilePhotoAlbum;
    /**
     * Raw date text with no parsing or format check.
     */
    private String CreatedDate;

    public Integer getJPhotoAlbumId() {
        return JPhotoAlbumId;
    }

    public void setJPhotoAlbumId(Integer jPhotoAlbumId) {
        JPhotoAlbumId = jPhotoAlbumId;
    }

    public Integer getUserId() {
        return UserId;
    }

    public void setUserId(Integer userId) {
        UserId = userId;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getPhotoAlbumVisibility() {
        return PhotoAlbumVisibility;
    }

    public void setPhotoAlbumVisibility(String photoAlbumVisibility) {
        PhotoAlbumVisibility = photoAlbumVisibility;
    }

    public Integer getDefaultPhotoId() {
        return DefaultPhotoId;
    }

    public void setDefaultPhotoId(Integer defaultPhotoId) {
        DefaultPhotoId = defaultPhotoId;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public Boolean getTitbitsAlbum() {
        return TitbitsAlbum;
    }

    public void setTitbitsAlbum(Boolean titbitsAlbum) {
        TitbitsAlbum = titbitsAlbum;
    }

    /**
     * Returns the stored Object as it is; no conversion happens.
     */
    public Object getProfilePhotoAlbum() {
        return ProfilePhotoAlbum;
    }

    public void setProfilePhotoAlbum(Object profilePhotoAlbum) {
        ProfilePhotoAlbum = profilePhotoAlbum;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

}
