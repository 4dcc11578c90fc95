/*
 * Carries one status post: its text, identifier, author as a UserDetails, like and comment counts,
 * share data, post date and feed code, plus a map for extra named values. All fields are private
 * and reached only through getters and setters.
 */
package in.ispg.models;

import java.util.HashMap;
import java.util.Map;

public class StatusModel {

	private String Description;
	private Integer FeedCode;
	/**
	 * Friend and ShareHeader are typed Object, so callers must cast or inspect them before use;
	 * the shown code puts no type limit on them.
	 */
	private Object Friend;
	private Integer ID;
	private Boolean IsLiked;
	private Integer LikeType;
	private Integer Likes;
	/**
	 * The post date is kept as a String; nothing here parses or checks its format.
	 */
	private String PostDate;
	private Object ShareHeader;
	private Integer ShareType;
	private String Title;

	private Integer TotalComments;
	private UserDetails User;
	/**
	 * Starts as an empty HashMap, so a new object returns a usable map; setAdditionalProperties
	 * replaces it, including with null.
	 */
	private Map<String, Object> AdditionalProperties = new HashMap<String, Object>();

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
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

	public UserDetails getUser() {
		return User;
	}

	public void setUser(UserDetails user) {
		this.User = user;
	}

	public Object getFriend() {
		return Friend;
	}

	public void setFriend(Object friend) {
		this.Friend = friend;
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

	public String getPostDate() {
		return PostDate;
	}

	public void setPostDate(String postDate) {
		this.PostDate = postDate;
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

	public Object getShareHeader() {
		return ShareHeader;
	}

	public void setShareHeader(Object shareHeader) {
		this.ShareHeader = shareHeader;
	}

	/**
	 * Returns the stored map itself, so changes made by the caller show up in this object.
	 */
	public Map<String, Object> getAdditionalProperties() {
		return this.AdditionalProperties;
	}

	public void setAdditionalProperties(Map<String, Object> additionalProperties) {
		this.AdditionalProperties = additionalProperties;
	}

}
