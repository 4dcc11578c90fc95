/*
 * Holds one image post's details: the Photo, its album, caption, post date, like and share state,
 * poster, neighbouring image links and comments. It is a plain bean of get and set pairs, and only
 * Comments starts non-null, as an empty ArrayList.
 */
package in.ispg.models;

import java.util.ArrayList;
import java.util.List;

public class ImageDetails {

    private Integer FeedCode;
    private Integer LikeType;
    /**
     * Typed Object, so any value can be stored and readers must test its type with instanceof
     * before casting.
     */
    private Object ShareHeader;
    private AlbumDetails Album;
    private Integer ShareType;
    private String PostDate;
    private String Caption;
    /**
     * The field has the same simple name as its type; in an expression Java resolves Photo to this
     * field, so a static member of the Photo class must be reached by its qualified name inside
     * this class.
     */
    private Photo Photo;
    /**
     * Declared as Object while NextImage is Integer, so the two are read differently: getNextImage
     * can be unboxed when not null, getPreviousImage needs a cast.
     */
    private Object PreviousImage;
    private Integer NextImage;
    private Integer Likes;
    private Integer ID;
    private Boolean IsLiked;
    /**
     * Stored separately from Comments and never computed from it, so getTotalComments may differ
     * from getComments().size().
     */
    private Integer TotalComments;
    private List<Comment> Comments = new ArrayList<Comment>();
    private UserDetails User;

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public Photo getPhoto() {
        return Photo;
    }

    public void setPhoto(Photo photo) {
        Photo = photo;
    }

    public AlbumDetails getAlbum() {
        return Album;
    }

    public void setAlbum(AlbumDetails albumdetails) {
        Album = albumdetails;
    }

    public Object getPreviousImage() {
        return PreviousImage;
    }

    public void setPreviousImage(Object previousImage) {
        PreviousImage = previousImage;
    }

    public Integer getNextImage() {
        return NextImage;
    }

    public void setNextImage(Integer nextImage) {
        NextImage = nextImage;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer iD) {
        ID = iD;
    }

    public List<Comment> getComments() {
        return Comments;
    }

    public void setComments(List<Comment> comments) {
        Comments = comments;
    }

    public UserDetails getUser() {
        return User;
    }

    public void setUser(UserDetails user) {
        User = user;
    }

    public Integer getLikes() {
        return Likes;
    }

    public void setLikes(Integer likes) {
        Likes = likes;
    }

    public Boolean getIsLiked() {
        return IsLiked;
    }

    public void setIsLiked(Boolean isLiked) {
        IsLiked = isLiked;
    }

    public Integer getLikeType() {
        return LikeType;
    }

    public void setLikeType(Integer likeType) {
        LikeType = likeType;
    }

    public Integer getShareType() {
        return ShareType;
    }

    public void setShareType(Integer shareType) {
        ShareType = shareType;
    }

    public String getPostDate() {
        return PostDate;
    }

    public void setPostDate(String postDate) {
        PostDate = postDate;
    }

    public Integer getFeedCode() {
        return FeedCode;
    }

    public void setFeedCode(Integer feedCode) {
        FeedCode = feedCode;
    }

    public Object getShareHeader() {
        return ShareHeader;
    }

    public void setShareHeader(Object shareHeader) {
        ShareHeader = shareHeader;
    }

    public Integer getTotalComments() {
        return TotalComments;
    }

    public void setTotalComments(Integer totalComments) {
        TotalComments = totalComments;
    }

}
