/*
 * Bean holding one comment's id, text, posted date, user, and like and share values, plus a
 * string-keyed map of extra values. Every field is boxed, and the map starts empty.
 */
package in.ispg.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The field named Comment shares the class name and maps the JSON key "Comment". Serializable
 * because the Serializable models that hold a list of them (Article_and_Blogs, Album) write it.
 */
public class Comment implements Serializable {

    private Integer ID;
    private String Comment;
    /**
     * Date text as received, not parsed.
     */
    private String PostedDate;
    private UserDetails User;
    private Integer Likes;
    /**
     * Boxed, so an unset value is null, and unboxing it throws.
     */
    private Boolean IsLiked;
    private Integer LikeType;
    private Integer ShareType;
    /**
     * Java serialization writes this map along with the rest of the object, so each value put into
     * it must itself be Serializable or the write fails.
     */
    private Map<String, Object> AdditionalProperties = new HashMap<String, Object>();

    public Integer getID() {
        return ID;
    }

    /**
     * Returns the live map, so entries put through it change this comment.
     */
    public Map<String, Object> getAdditionalProperties() {
        return AdditionalProperties;
    }

    /**
     * Replaces the map by reference; passing null makes later getAdditionalProperties calls return
     * null.
     */
    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        AdditionalProperties = additionalProperties;
    }

    public void setID(Integer iD) {
        ID = iD;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getPostedDate() {
        return PostedDate;
    }

    public void setPostedDate(String postedDate) {
        PostedDate = postedDate;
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

}
