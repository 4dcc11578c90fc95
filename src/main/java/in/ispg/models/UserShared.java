/*
 * Describes one share of a post by a user: the message, post identifier, sharer's identifier,
 * names, image and gender, share date and type, and like and comment counts. Fields are public and
 * also reachable through the getters and setters declared above them.
 */
package in.ispg.models;

public class UserShared {

	public String getShareMessage() {
		return ShareMessage;
	}

	public void setShareMessage(String shareMessage) {
		this.ShareMessage = shareMessage;
	}

	/**
	 * PostID and the other Integer fields are boxed, so they are null until set and unboxing them
	 * then throws NullPointerException.
	 */
	public Integer getPostID() {
		return PostID;
	}

	public void setPostID(Integer PostID) {
		this.PostID = PostID;
	}

	public Integer getUserID() {
		return UserID;
	}

	public void setUserID(Integer UserID) {
		this.UserID = UserID;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String FirstName) {
		this.FirstName = FirstName;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String LastName) {
		this.LastName = LastName;
	}

	public String getImageFile() {
		return ImageFile;
	}

	public void setImageFile(String ImageFile) {
		this.ImageFile = ImageFile;
	}

	public Integer getGender() {
		return Gender;
	}

	public void setGender(Integer Gender) {
		this.Gender = Gender;
	}

	public String getShareDate() {
		return ShareDate;
	}

	public void setShareDate(String ShareDate) {
		this.ShareDate = ShareDate;
	}

	public Integer getShareType() {
		return ShareType;
	}

	public void setShareType(Integer ShareType) {
		this.ShareType = ShareType;
	}

	public Integer getLikes() {
		return Likes;
	}

	public void setLikes(Integer Likes) {
		this.Likes = Likes;
	}

	public Integer getComments() {
		return Comments;
	}

	public void setComments(Integer Comments) {
		this.Comments = Comments;
	}

	/**
	 * IsLiked is an Integer here, not a Boolean, so callers test a number instead of a flag; it is
	 * null when unset.
	 */
	public Integer getIsLiked() {
		return IsLiked;
	}

	public void setIsLiked(Integer IsLiked) {
		this.IsLiked = IsLiked;
	}

	public String ShareMessage;
	public Integer PostID;
	public Integer UserID;
	public String FirstName;
	public String LastName;
	public String ImageFile;
	public Integer Gender;
	/**
	 * ShareDate stays a String; nothing here parses it.
	 */
	public String ShareDate;
	public Integer ShareType;
	public Integer Likes;
	public Integer Comments;
	public Integer IsLiked;
}
