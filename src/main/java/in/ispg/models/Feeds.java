/*
 * Models one feed entry as a mutable bean: IDs, dates kept as strings, counters, type codes and
 * text, plus nested objects for the owner, a friend, the acting user and share statistics. The
 * nested static classes give that shape: a Feeds holds a ShareSnapshot, whose list of
 * LatestShareActivities each point at a User. Friend, User and ShareSnapshot start as fresh empty
 * objects, so their getters return non-null values by default, while Owner starts null. Apart from
 * the primitive isemptyfeed, scalar fields are boxed, so an unset count or ID reads as null, not
 * zero.
 */
package in.ispg.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Feeds {


    private Integer FeedID;
    private String PostedDate;
    /**
     * Unlike Friend and User, this field has no initializer, so getOwner() returns null until
     * setOwner is called.
     */
    private User Owner;
    private Map<String, Object> AdditionalProperties = new HashMap<String, Object>();
    /**
     * Created as an empty User so callers can read getFriend() without a null check; setFriend
     * replaces the reference and may store null.
     */
    private User Friend = new User();

    public Integer getActivityID() {
        return ActivityID;
    }

    public void setActivityID(Integer activityID) {
        ActivityID = activityID;
    }

    private Integer ActivityID;
    private Integer ParentId;
    private Integer UserId;
    private Integer FriendID;
    private String Flags;
    private String SharedFriends;
    /**
     * The field shares its name with the nested type ShareSnapshot; inside setShareSnapshot the
     * bare name resolves to this field, so the assignment updates it.
     */
    private ShareSnapshot ShareSnapshot = new ShareSnapshot();
    /**
     * A third User reference beside Owner and Friend; it starts as an empty User whose fields are
     * all null.
     */
    private User User = new User();
    private Integer ShareType;
    private String LeadContent;
    private Integer FeedCode;
    /**
     * ActualDate, PostedDate and TitbitsDate are held as plain strings; no parsing or format check
     * is done here, so ordering by date needs the text parsed first.
     */
    private String ActualDate;

    private Integer TitbitsId;

    private String TitbitsDate;
    private String TypeDescription;
    private Integer LikeType;
    private String Location;
    private Integer TotalComments;
    private String Attachment;
    private Integer DataType;
    /**
     * Boxed Boolean, null until set; auto-unboxing getIsLiked() into a boolean throws
     * NullPointerException in that case.
     */
    private Boolean IsLiked;
    private String Description;
    private Integer TotalLikes;


    public User getFriend() {
        return Friend;
    }

    public void setFriend(User friend) {
        Friend = friend;
    }


    /**
     * The only top-level field with a primitive type; it defaults to false and is read through
     * isIsemptyfeed().
     */
    private boolean isemptyfeed=false;

    public boolean isIsemptyfeed() {
        return isemptyfeed;
    }

    public void setIsemptyfeed(boolean isemptyfeed) {
        this.isemptyfeed = isemptyfeed;
    }

    public Integer getFeedID() {
        return FeedID;
    }

    public void setFeedID(Integer feedID) {
        this.FeedID = feedID;
    }

    public String getPostedDate() {
        return PostedDate;
    }

    public void setPostedDate(String postedDate) {
        this.PostedDate = postedDate;
    }

    public User getOwner() {
        return Owner;
    }

    public void setOwner(User owner) {
        this.Owner = owner;
    }

    /**
     * Returns the live map rather than a copy, so entries a caller puts in change this Feeds.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.AdditionalProperties;
    }

    public ShareSnapshot getShareSnapshot() {
        return ShareSnapshot;
    }

    public void setShareSnapshot(ShareSnapshot shareSnapshot) {
        ShareSnapshot = shareSnapshot;
    }

    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.AdditionalProperties = additionalProperties;
    }


    /**
     * Person data reused for Owner, Friend and User here and for each LatestShareActivities entry.
     * All fields start null except the empty AdditionalProperties map.
     */
    public static class User {


        private Integer ID;
        private String DisplayName;
        private String FirstName;
        private String LastName;
        private String DisplayImage;
        private Integer Gender;
        private String UserType;
        private Map<String, Object> AdditionalProperties = new HashMap<String, Object>();

        public Integer getID() {
            return ID;
        }

        public void setID(Integer iD) {
            this.ID = iD;
        }

        public String getDisplayName() {
            return DisplayName;
        }

        public void setDisplayName(String displayName) {
            this.DisplayName = displayName;
        }

        public String getFirstName() {
            return FirstName;
        }

        public void setFirstName(String firstName) {
            this.FirstName = firstName;
        }

        public String getLastName() {
            return LastName;
        }

        public void setLastName(String lastName) {
            this.LastName = lastName;
        }

        public String getDisplayImage() {
            return DisplayImage;
        }

        public void setDisplayImage(String displayImage) {
            this.DisplayImage = displayImage;
        }

        public Integer getGender() {
            return Gender;
        }

        public void setGender(Integer gender) {
            this.Gender = gender;
        }

        public String getUserType() {
            return UserType;
        }

        public void setUserType(String userType) {
            this.UserType = userType;
        }

        /**
         * Joins first and last name with one space by string concatenation, so a missing part
         * becomes the text null. For example, FirstName "Ann" with LastName unset gives "Ann
         * null". FirstName is read directly and LastName through its getter, and both read the
         * same fields.
         */
        public String getFullName() {
            return this.FirstName + " " + this.getLastName();
        }

        public Map<String, Object> getAdditionalProperties() {
            return this.AdditionalProperties;
        }

        public void setAdditionalProperties(Map<String, Object> additionalProperties) {
            this.AdditionalProperties = additionalProperties;
        }

    }

    /**
     * Groups share totals with the latest share activities. Both Integer totals stay null until
     * set, and nothing here derives them from the list's size.
     */
    public static class ShareSnapshot {

        private Integer TotalFriendShares;
        private Integer TotalShares;
        /**
         * Starts empty, so getLatestShareActivities() is non-null by default; the setter stores
         * the given list itself.
         */
        private ArrayList<LatestShareActivities> LatestShareActivities = new ArrayList<>();


        public Integer getTotalFriendShares() {
            return TotalFriendShares;
        }

        public void setTotalFriendShares(Integer totalFriendShares) {
            this.TotalFriendShares = totalFriendShares;
        }

        public Integer getTotalShares() {
            return TotalShares;
        }

        public void setTotalShares(Integer totalShares) {
            this.TotalShares = totalShares;
        }

        public ArrayList<LatestShareActivities> getLatestShareActivities() {
            return LatestShareActivities;
        }

        public void setLatestShareActivities(ArrayList<LatestShareActivities> latestShareActivities) {
            this.LatestShareActivities = latestShareActivities;
        }


    }

    /**
     * One recent share of the feed item: who shared it, the post ID, its like and comment counts
     * and liked flag, the message, the share type and the date.
     */
    public static class LatestShareActivities {


        private Integer Sharefeedtable_id;
        /**
         * Starts as an empty User so getUser() is non-null until setUser replaces it.
         */
        private User User = new User();
        private Integer PostID;
        private Integer TotalLikes;
        private Integer TotalComments;
        private Boolean IsLiked;
        /**
         * The only String field in this file given an initializer, so a share with no message
         * reads as empty text rather than null.
         */
        private String ShareMessage = "";
        private Integer ShareType;
        private String Sharedate;

        public Integer getSharefeedtable_id() {
            return Sharefeedtable_id;
        }

        public void setSharefeedtable_id(Integer sharefeedtable_id) {
            this.Sharefeedtable_id = sharefeedtable_id;
        }


        public Integer getPostID() {
            return PostID;
        }

        public void setPostID(Integer postID) {
            this.PostID = postID;
        }

        public User getUser() {
            return User;
        }

        public void setUser(User user) {
            this.User = user;
        }


        public Integer getTotalLikes() {
            return TotalLikes;
        }

        public void setTotalLikes(Integer totalLikes) {
            this.TotalLikes = totalLikes;
        }

        public Integer getTotalComments() {
            return TotalComments;
        }

        public void setTotalComments(Integer totalComments) {
            this.TotalComments = totalComments;
        }


        public Boolean getIsLiked() {
            return IsLiked;
        }

        public void setIsLiked(Boolean isLiked) {
            this.IsLiked = isLiked;
        }

        public String getShareMessage() {
            return ShareMessage;
        }

        public void setShareMessage(String shareMessage) {
            this.ShareMessage = shareMessage;
        }


        public Integer getShareType() {
            return ShareType;
        }

        public void setShareType(Integer shareType) {
            this.ShareType = shareType;
        }

        public String getSharedate() {
            return Sharedate;
        }

        public void setSharedate(String sharedate) {
            this.Sharedate = sharedate;
        }


    }

    /**
     * Attachment is a single String here, not a list of objects; it is stored and returned
     * unchanged.
     */
    public String getAttachment() {
        return Attachment;
    }

    public void setAttachment(String Attachment) {
        this.Attachment = Attachment;
    }

    public Integer getDataType() {
        return DataType;
    }

    public void setDataType(Integer DataType) {
        this.DataType = DataType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public Integer getFeedCode() {
        return FeedCode;
    }

    public void setFeedCode(Integer FeedCode) {
        this.FeedCode = FeedCode;
    }

    public String getFlags() {
        return Flags;
    }

    public void setFlags(String Flags) {
        this.Flags = Flags;
    }

    public Integer getFriendID() {
        return FriendID;
    }

    public void setFriendID(Integer FriendID) {
        this.FriendID = FriendID;
    }

    public String getLeadContent() {
        return LeadContent;
    }

    public void setLeadContent(String LeadContent) {
        this.LeadContent = LeadContent;
    }

    public Integer getLikeType() {
        return LikeType;
    }

    public void setLikeType(Integer LikeType) {
        this.LikeType = LikeType;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public Integer getParentId() {
        return ParentId;
    }

    public void setParentId(Integer ParentId) {
        this.ParentId = ParentId;
    }

    public String getSharedFriends() {
        return SharedFriends;
    }

    public void setSharedFriends(String SharedFriends) {
        this.SharedFriends = SharedFriends;
    }

    public Integer getShareType() {
        return ShareType;
    }

    public void setShareType(Integer ShareType) {
        this.ShareType = ShareType;
    }

    public String getTitbitsDate() {
        return TitbitsDate;
    }

    public void setTitbitsDate(String TitbitsDate) {
        this.TitbitsDate = TitbitsDate;
    }

    public Integer getTitbitsId() {
        return TitbitsId;
    }

    public void setTitbitsId(Integer TitbitsId) {
        this.TitbitsId = TitbitsId;
    }

    public Integer getTotalComments() {
        return TotalComments;
    }

    public void setTotalComments(Integer TotalComments) {
        this.TotalComments = TotalComments;
    }

    public Integer getTotalLikes() {
        return TotalLikes;
    }

    public void setTotalLikes(Integer TotalLikes) {
        this.TotalLikes = TotalLikes;
    }

    public String getTypeDescription() {
        return TypeDescription;
    }

    public void setTypeDescription(String TypeDescription) {
        this.TypeDescription = TypeDescription;
    }

    public Integer getUserId() {
        return UserId;
    }

    public void setUserId(Integer UserId) {
        this.UserId = UserId;
    }

    public Boolean getIsLiked() {
        return IsLiked;
    }

    public void setIsLiked(Boolean IsLiked) {
        this.IsLiked = IsLiked;
    }

    public String getActualDate() {
        return ActualDate;
    }

    public void setActualDate(String ActualDate) {
        this.ActualDate = ActualDate;
    }

    public User getUser() {
        return User;
    }

    public void setUser(User user) {
        User = user;
    }
}
