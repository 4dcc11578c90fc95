/*
 * Describes one video entry: its own and its owner's identifiers, category, title, description,
 * video and image files, URL, external flag, location, duration, view count and featured flag,
 * plus the same like, share, post date and feed code fields that StatusModel carries. Every field
 * is public and also has a getter and setter; getters come first, then setters, then the field
 * declarations. No method validates or transforms a value.
 */
package in.ispg.models;

public class VideoListingModel {

	public Integer VideoID;
	public Integer UserID;
	public Integer getVideoID() {
		return VideoID;
	}

	public Integer getUserID() {
		return UserID;
	}

	public Integer getCategoryID() {
		return CategoryID;
	}

	/**
	 * Returns the CategoryName String widened to Object, so callers cast it back to use it as
	 * text.
	 */
	public Object getCategoryName() {
		return CategoryName;
	}

	public String getTitle() {
		return Title;
	}

	public String getDescription() {
		return Description;
	}

	public String getVideoFile() {
		return VideoFile;
	}

	public String getImageFile() {
		return ImageFile;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}

	/**
	 * Boolean getters return null for an unset flag, and unboxing that in an if test throws
	 * NullPointerException.
	 */
	public Boolean getIsExternal() {
		return IsExternal;
	}

	public String getLocation() {
		return Location;
	}

	/**
	 * Duration is kept as a String; no format is enforced or parsed here.
	 */
	public String getDuration() {
		return Duration;
	}

	/**
	 * ViewCount is only stored; nothing here increments it.
	 */
	public Integer getViewCount() {
		return ViewCount;
	}

	public Boolean getFeatured() {
		return Featured;
	}

	public Integer getTotalComments() {
		return TotalComments;
	}

	/**
	 * ID is a separate field from VideoID; the class keeps both and never ties one to the other.
	 */
	public Integer getID() {
		return ID;
	}

	/**
	 * Returns the stored UserDetails reference itself, so edits made through it change this
	 * object's state.
	 */
	public UserDetails getUser() {
		return User;
	}

	/**
	 * Friend and ShareHeader are typed Object and set as Object, so any value is accepted.
	 */
	public Object getFriend() {
		return Friend;
	}

	public Integer getLikes() {
		return Likes;
	}

	public Boolean getIsLiked() {
		return IsLiked;
	}

	public Integer getLikeType() {
		return LikeType;
	}

	public Integer getShareType() {
		return ShareType;
	}

	public String getPostDate() {
		return PostDate;
	}

	public Integer getFeedCode() {
		return FeedCode;
	}

	public Object getShareHeader() {
		return ShareHeader;
	}

	public void setVideoID(Integer videoID) {
		this.VideoID = videoID;
	}

	public void setUserID(Integer userID) {
		this.UserID = userID;
	}

	public void setCategoryID(Integer categoryID) {
		this.CategoryID = categoryID;
	}

	/**
	 * Takes a String while getCategoryName returns Object; both act on the same field.
	 */
	public void setCategoryName(String categoryName) {
		this.CategoryName = categoryName;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	public void setVideoFile(String videoFile) {
		this.VideoFile = videoFile;
	}

	public void setImageFile(String imageFile) {
		this.ImageFile = imageFile;
	}

	public void setVideoUrl(String videoUrl) {
		this.VideoUrl = videoUrl;
	}

	public void setIsExternal(Boolean isExternal) {
		this.IsExternal = isExternal;
	}

	public void setLocation(String location) {
		this.Location = location;
	}

	public void setDuration(String duration) {
		this.Duration = duration;
	}

	public void setViewCount(Integer viewCount) {
		this.ViewCount = viewCount;
	}

	public void setFeatured(Boolean featured) {
		this.Featured = featured;
	}

	public void setTotalComments(Integer totalComments) {
		this.TotalComments = totalComments;
	}

	public void setID(Integer ID) {
		this.ID = ID;
	}

	public void setUser(UserDetails user) {
		this.User = user;
	}

	public void setFriend(Object friend) {
		this.Friend = friend;
	}

	public void setLikes(Integer likes) {
		this.Likes = likes;
	}

	public void setIsLiked(Boolean isLiked) {
		this.IsLiked = isLiked;
	}

	public void setLikeType(Integer likeType) {
		this.LikeType = likeType;
	}

	public void setShareType(Integer shareType) {
		this.ShareType = shareType;
	}

	public void setPostDate(String postDate) {
		this.PostDate = postDate;
	}

	public void setFeedCode(Integer feedCode) {
		this.FeedCode = feedCode;
	}

	public void setShareHeader(Object shareHeader) {
		this.ShareHeader = shareHeader;
	}

	public String CategoryName;
	public String Title;
	public String Description;
	public String VideoFile;
	public String ImageFile;
	public String VideoUrl;
	public Boolean IsExternal;
	public String Location;
	public String Duration;
	public Integer ViewCount;
	public Boolean Featured;
	public Integer TotalComments;
	public Integer ID;
	public UserDetails User;
	public Object Friend;
	public Integer Likes;
	public Boolean IsLiked;
	public Integer LikeType;
	public Integer ShareType;
	public String PostDate;
	public Integer FeedCode;
	public Object ShareHeader;
	public Integer CategoryID;

}
