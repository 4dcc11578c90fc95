/*
 * Serializable bean holding a title, description, category, featured flag, comment count and list,
 * user, and like and share values. With Gson's default naming, each field maps to the JSON key of
 * the same name. Every field is boxed, so an absent key leaves null. setID is the only setter with
 * a side effect: it logs the incoming ID before storing it.
 */
package in.ispg.models;

import com.google.gson.annotations.Expose;

import in.ispg.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Article_and_Blogs implements Serializable
{
    /**
     * Held apart from the Comments list; nothing here keeps the two in step.
     */
    @Expose
    private Integer TotalComments;
    @Expose
    private Boolean IsFeatured;
    @Expose
    private Integer CategoryId;
    /**
     * Object, so the stored value may be of any type; callers check it before casting.
     */
    @Expose
    private Object CategoryName;
    @Expose
    private String Title;
    @Expose
    private String Description;
    @Expose
    private Integer ID;
    /**
     * Starts empty, so reading it before any set gives an empty list rather than null.
     */
    @Expose
    private List<Comment> Comments = new ArrayList<Comment>();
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
    @Expose
    private String PostDate;
    @Expose
    private Integer FeedCode;
    /**
     * Object, as in AlbumImages, while Album keeps this key as a String.
     */
    @Expose
    private Object ShareHeader;

    public Integer getTotalComments() {
        return TotalComments;
    }

    public void setTotalComments(Integer TotalComments) {
        this.TotalComments = TotalComments;
    }

    public Boolean getIsFeatured() {
        return IsFeatured;
    }

    public void setIsFeatured(Boolean IsFeatured) {
        this.IsFeatured = IsFeatured;
    }

    public Integer getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(Integer CategoryId) {
        this.CategoryId = CategoryId;
    }

    public Object getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(Object CategoryName) {
        this.CategoryName = CategoryName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID)
    {
        // String concatenation logs a null ID as the text null; an ID of 42 logs " setID start
        // 42".
        LogUtils.LOGD("log", " setID start  "+ID);
        this.ID = ID;
    }

    /**
     * Returns the live list, so edits to it change this object.
     */
    public List<Comment> getComments() {
        return Comments;
    }

    /**
     * Stores the given reference, null included.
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

    public Object getShareHeader() {
        return ShareHeader;
    }

    public void setShareHeader(Object ShareHeader) {
        this.ShareHeader = ShareHeader;
    }

}
