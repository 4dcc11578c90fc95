/*
 * Serializable bean holding an album's caption, location, counts, image file name, id, comments,
 * user, and like and share values. With Gson's default naming, each field maps to the JSON key of
 * the same name, so "Caption" fills Caption. @Expose matters only to a Gson built to exclude
 * unmarked fields. Every field is boxed, so a key absent from the JSON leaves null rather than
 * zero or false.
 */
package in.ispg.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class Album implements Serializable {
    @Expose
    private String Caption;
    @Expose
    private String Location;
    @Expose
    private Integer TotalPhotos;
    @Expose
    private Boolean IsTitbitsAlbum;
    @Expose
    private Boolean IsProfileAlbum;
    @Expose
    private Integer CommentCount;
    @Expose
    private String DefaultImageFile;
    @Expose
    private Integer ID;
    /**
     * Comment is Serializable, so these elements can be written along with the album; the field
     * holds whatever list the setter supplies.
     */
    @Expose
    private List<Comment> Comments;
    @Expose
    private UserDetails User;
    @Expose
    private Integer Likes;
    @Expose
    private Boolean IsLiked;
    @Expose
    private Integer LikeType;
    @Expose
    private Integer ShareType;
    /**
     * Kept as the raw text received; no date parsing happens here.
     */
    @Expose
    private String PostDate;
    @Expose
    private Integer FeedCode;
    /**
     * A String here, while AlbumImages and Article_and_Blogs hold the same key as Object.
     */
    @Expose
    private String ShareHeader;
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

    public Integer getTotalPhotos() {
        return TotalPhotos;
    }

    public void setTotalPhotos(Integer TotalPhotos) {
        this.TotalPhotos = TotalPhotos;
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

    public Integer getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(Integer CommentCount) {
        this.CommentCount = CommentCount;
    }

    public String getDefaultImageFile() {
        return DefaultImageFile;
    }

    public void setDefaultImageFile(String DefaultImageFile) {
        this.DefaultImageFile = DefaultImageFile;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    /**
     * Returns the stored list itself, so changes made to it show in this album.
     */
    public List<Comment> getComments() {
        return Comments;
    }

    /**
     * Stores the given reference, null included; no copy is made.
     */
    public void setComments(List<Comment> comments) {
        Comments = comments;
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

    /**
     * Returns the boxed value; unboxing it in a boolean test throws when it was never set.
     */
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

    public String getShareHeader() {
        return ShareHeader;
    }

    public void setShareHeader(String shareHeader) {
        ShareHeader = shareHeader;
    }

}
