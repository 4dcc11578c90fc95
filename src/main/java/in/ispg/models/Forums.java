/*
 * Describes a forum post as a serializable bean. It holds the ID, feed code and counts as nullable
 * Integers, several text fields and the post date as strings, and the posting user as a
 * UserDetails. The getters and setters only store and return values.
 */
package in.ispg.models;

import java.io.Serializable;

/**
 * Because it implements Serializable, serializing a Forums also serializes its UserDetails, which
 * succeeds only if that class is serializable too.
 */
public class Forums implements Serializable {

    private Integer ID;

    private Integer FeedCode;

    /**
     * The like count for the post, named Likes here rather than TotalLikes as in Feeds and
     * Details.
     */
    private Integer Likes;

    /**
     * Boxed Boolean; unboxing it while it is still null throws NullPointerException.
     */
    private Boolean IsLiked;


    private Integer LikeType;

    private Integer ShareType;

    private Integer TotalComments;

    private String Title;

    private String TopicTitle;

    private String Description;

    /**
     * Set only through setUser; it has no initializer, so getUser() returns null until then.
     */
    private UserDetails User;

    private String ShareHeader;

    private String PostDate;

    /**
     * A plain String here, unlike the User objects Feeds keeps for a friend.
     */
    private String Friend;


    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public UserDetails getUser() {
        return User;
    }

    public void setUser(UserDetails user) {
        User = user;
    }


    public String getTopicTitle() {
        return TopicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        TopicTitle = topicTitle;
    }


    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer iD) {
        this.ID = iD;
    }

    public Integer getLikes() {
        return Likes;
    }

    public void setLikes(Integer likes) {
        this.Likes = likes;
    }

    public Boolean getIsLiked() {
        return IsLiked;
    }

    public void setIsLiked(Boolean isLiked) {
        this.IsLiked = isLiked;
    }

    public Integer getLikeType() {
        return LikeType;
    }

    public void setLikeType(Integer likeType) {
        this.LikeType = likeType;
    }

    public Integer getShareType() {
        return ShareType;
    }

    public void setShareType(Integer shareType) {
        this.ShareType = shareType;
    }

    public Integer getFeedCode() {
        return FeedCode;
    }

    public void setFeedCode(Integer feedCode) {
        this.FeedCode = feedCode;
    }

    public Integer getTotalComments() {
        return TotalComments;
    }

    public void setTotalComments(Integer totalComments) {
        this.TotalComments = totalComments;
    }

    public String getShareHeader() {
        return ShareHeader;
    }

    public void setShareHeader(String shareHeader) {
        this.ShareHeader = shareHeader;
    }

    public String getPostDate() {
        return PostDate;
    }

    public void setPostDate(String postDate) {
        this.PostDate = postDate;
    }

    public String getFriend() {
        return Friend;
    }

    public void setFriend(String friend) {
        this.Friend = friend;
    }
}
