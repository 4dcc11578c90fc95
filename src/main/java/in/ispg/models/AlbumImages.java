/*
 * Bean holding an album together with its images, caption, user, comments, and like and share
 * values. Unlike Album, it is not Serializable and keeps no photo or comment counts. Images and
 * Comments start as empty lists, so reading them before any set gives an empty list, not null.
 * With Gson's default naming, each field maps to the JSON key of the same name.
 */
package in.ispg.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class AlbumImages
{
    @Expose
    private List<Image> Images = new ArrayList<Image>();
    @Expose
    private String Caption;
    @Expose
    private Integer ID;
    @Expose
    private String Location;
    @Expose
    private UserDetails User;
    @Expose
    private Boolean IsTitbitsAlbum;
    @Expose
    private Boolean IsProfileAlbum;
    /**
     * Elements are typed Object, so entries are not turned into Comment objects; callers must
     * inspect each element.
     */
    @Expose
    private List<Object> Comments = new ArrayList<Object>();
    @Expose
    private Integer Likes;
    @Expose
    private Boolean IsLiked;
    @Expose
    private Integer LikeType;
    @Expose
    private Integer ShareType;
    /**
     * Date text as received, not parsed.
     */
    @Expose
    private String PostDate;
    @Expose
    private Integer FeedCode;
    /**
     * Object here, while Album keeps this key as a String.
     */
    @Expose
    private Object ShareHeader;

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String Caption) {
        this.Caption = Caption;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public Boolean getIsTitbitsAlbum() {
        return IsTitbitsAlbum;
    }

    public void setIsTitbitsAlbum(Boolean IsTitbitsAlbum) {
        this.IsTitbitsAlbum = IsTitbitsAlbum;
    }

    public Boolean getIsProfileAlbum() {
        return IsProfileAlbum;
    }

    public void setIsProfileAlbum(Boolean IsProfileAlbum) {
        this.IsProfileAlbum = IsProfileAlbum;
    }

    /**
     * Returns the live list, so adding to it changes this object.
     */
    public List<Image> getImages() {
        return Images;
    }

    public void setImages(List<Image> Images) {
        this.Images = Images;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public List<Object> getComments() {
        return Comments;
    }

    /**
     * Stores the reference as given, so passing null replaces the empty default.
     */
    public void setComments(List<Object> Comments) {
        this.Comments = Comments;
    }

    public UserDetails getUser() {
        return User;
    }

    public void setUser(UserDetails User) {
        this.User = User;
    }

    public Integer getLikes() {
        return Likes;
    }

    public void setLikes(Integer Likes) {
        this.Likes = Likes;
    }

    public Boolean getIsLiked() {
        return IsLiked;
    }

    public void setIsLiked(Boolean IsLiked) {
        this.IsLiked = IsLiked;
    }

    public Integer getLikeType() {
        return LikeType;
    }

    public void setLikeType(Integer LikeType) {
        this.LikeType = LikeType;
    }

    public Integer getShareType() {
        return ShareType;
    }

    public void setShareType(Integer ShareType) {
        this.ShareType = ShareType;
    }

    public String getPostDate() {
        return PostDate;
    }

    public void setPostDate(String PostDate) {
        this.PostDate = PostDate;
    }

    public Integer getFeedCode() {
        return FeedCode;
    }

    public void setFeedCode(Integer FeedCode) {
        this.FeedCode = FeedCode;
    }

    /**
     * Returns whatever value was stored, with no conversion.
     */
    public Object getShareHeader() {
        return ShareHeader;
    }

    public void setShareHeader(Object ShareHeader) {
        this.ShareHeader = ShareHeader;
    }

}
