/*
 * Holds one titbit feed item as plain strings: attachment, type, description, owner name parts and
 * image, dates, identifiers, like and comment totals, share data and a liked flag. Every field is
 * a String, counts and the liked flag included, so callers convert values themselves and must
 * expect text that may not parse as a number or boolean. Each field has just a getter and a
 * setter, with no checks, defaults or conversion.
 */
package in.ispg.models;

public class TitbitModel {

	private String Attachment;
	private String DataType;
	private String Description;
	private String FeedCode;
	/**
	 * Flags is one string; no bit or value meaning is decoded in this class.
	 */
	private String Flags;
	private String FriendID;
	/**
	 * ActualDate and TitbitsDate are two separate date strings; neither is parsed or compared
	 * here.
	 */
	private String ActualDate;
	private String LeadContent;
	private String LikeType;
	private String Location;
	private String OwnerDisplayName;
	private String OwnerFirstName;
	private String OwnerGender;
	private String OwnerImageFile;
	private String OwnerLastName;
	/**
	 * ParentId and FriendID are kept as text, so comparing them with numeric identifiers needs an
	 * explicit parse.
	 */
	private String ParentId;
	private String SharedFriends;

	private String ShareType;
	private String TitbitsDate;
	private String TitbitsId;

	/**
	 * TotalComments and TotalLikes hold counts as text; Integer.parseInt on them throws
	 * NumberFormatException for null or non-numeric values.
	 */
	private String TotalComments;
	private String TotalLikes;
	private String TypeDescription;

	private String UserId;

	/**
	 * IsLiked is text rather than a Boolean; Boolean.parseBoolean yields true only for "true" in
	 * any letter case, so any other value, null included, reads as false.
	 */
	private String IsLiked;

	/**
	 * Getters return the stored reference as is, so an unset field comes back as null, not an
	 * empty string.
	 */
	public String getAttachment() {
		return Attachment;
	}

	public void setAttachment(String attachment) {
		this.Attachment = attachment;
	}

	public String getDataType() {
		return DataType;
	}

	public void setDataType(String dataType) {
		this.DataType = dataType;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	public String getFeedCode() {
		return FeedCode;
	}

	public void setFeedCode(String feedCode) {
		this.FeedCode = feedCode;
	}

	public String getFlags() {
		return Flags;
	}

	public void setFlags(String flags) {
		this.Flags = flags;
	}

	public String getFriendID() {
		return FriendID;
	}

	public void setFriendID(String friendID) {
		this.FriendID = friendID;
	}

	public String getLeadContent() {
		return LeadContent;
	}

	public void setLeadContent(String leadContent) {
		this.LeadContent = leadContent;
	}

	public String getLikeType() {
		return LikeType;
	}

	public void setLikeType(String likeType) {
		this.LikeType = likeType;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		this.Location = location;
	}

	public String getOwnerDisplayName() {
		return OwnerDisplayName;
	}

	public void setOwnerDisplayName(String ownerDisplayName) {
		this.OwnerDisplayName = ownerDisplayName;
	}

	public String getOwnerFirstName() {
		return OwnerFirstName;
	}

	public void setOwnerFirstName(String ownerFirstName) {
		this.OwnerFirstName = ownerFirstName;
	}

	public String getOwnerGender() {
		return OwnerGender;
	}

	public void setOwnerGender(String ownerGender) {
		this.OwnerGender = ownerGender;
	}

	public String getOwnerImageFile() {
		return OwnerImageFile;
	}

	public void setOwnerImageFile(String ownerImageFile) {
		this.OwnerImageFile = ownerImageFile;
	}

	public String getOwnerLastName() {
		return OwnerLastName;
	}

	public void setOwnerLastName(String ownerLastName) {
		this.OwnerLastName = ownerLastName;
	}

	public String getParentId() {
		return ParentId;
	}

	public void setParentId(String parentId) {
		this.ParentId = parentId;
	}

	public String getSharedFriends() {
		return SharedFriends;
	}

	public void setSharedFriends(String sharedFriends) {
		this.SharedFriends = sharedFriends;
	}

	public String getShareType() {
		return ShareType;
	}

	public void setShareType(String shareType) {
		this.ShareType = shareType;
	}

	public String getTitbitsDate() {
		return TitbitsDate;
	}

	public void setTitbitsDate(String titbitsDate) {
		this.TitbitsDate = titbitsDate;
	}

	public String getTitbitsId() {
		return TitbitsId;
	}

	public void setTitbitsId(String titbitsId) {
		this.TitbitsId = titbitsId;
	}

	public String getTotalComments() {
		return TotalComments;
	}

	public void setTotalComments(String totalComments) {
		this.TotalComments = totalComments;
	}

	public String getTotalLikes() {
		return TotalLikes;
	}

	public void setTotalLikes(String totalLikes) {
		this.TotalLikes = totalLikes;
	}

	public String getTypeDescription() {
		return TypeDescription;
	}

	public void setTypeDescription(String typeDescription) {
		this.TypeDescription = typeDescription;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}

	public String getIsLiked() {
		return IsLiked;
	}

	public void setIsLiked(String isLiked) {
		this.IsLiked = isLiked;
	}

	/**
	 * The ActualDate accessors sit at the end although the field is declared among the others;
	 * member order has no effect.
	 */
	public String getActualDate() {
		return ActualDate;
	}

	public void setActualDate(String actualDate) {
		this.ActualDate = actualDate;
	}

}
