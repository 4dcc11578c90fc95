/*
 * Holds one group's details as a mutable bean: identity, category, description, image, permission
 * flags, counters, like state and the linked UserDetails. Each field has a get and set pair with
 * no logic beyond storing the value. Every field except AdditionalProperties starts null, because
 * all use boxed types, while AdditionalProperties starts as an empty HashMap. Setters do no
 * checks, so any value, including null or a negative count, is kept as given.
 */
package in.ispg.models;

import java.util.HashMap;
import java.util.Map;

/**
 * No equals, hashCode or toString are defined, so two Group objects holding identical values
 * compare unequal and print as the default identity string.
 */
public class Group {

    private Integer GroupID;
    private String GroupName;
    private Integer GroupCategoryID;
    private String CategoryName;
    private String Description;
    private String CreateDate;
    private String ImageFile;
    /**
     * Boolean flags like this one are null until set; code that writes if (group.getIsPrivate())
     * unboxes and throws NullPointerException for a group whose flag was never filled, so compare
     * with Boolean.TRUE.equals(...) when the value may be absent.
     */
    private Boolean IsPrivate;
    private Boolean CanUploadImages;
    private Boolean CanPostTitbits;
    private Boolean IsModeratorRequired;
    /**
     * Counters are Integer, so null means no value was supplied, which is distinct from 0; an
     * expression such as getMemberCount() + 1 throws NullPointerException while it is null.
     */
    private Integer MemberCount;
    private Integer LikeType;
    private Integer ShareType;
    private Integer Likes;
    private Boolean IsLiked;
    /**
     * Stores the reference passed to setUser, not a copy, so changes made to that UserDetails
     * elsewhere show up here.
     */
    private UserDetails User;
    private Integer FeedCode;
    private Integer LastActiveMembersCount;
    private Integer LastActivePhotosCount;
    private Boolean GroupMemberStatus;
    private Integer GroupAdmin;
    private Integer GroupMemberId;
    /**
     * Starts as an empty HashMap so getAdditionalProperties returns a usable map before any set
     * call; the getter hands back this same map, so puts through it change this Group.
     */
    private Map<String, Object> AdditionalProperties = new HashMap<String, Object>();

    public Integer getGroupID() {
        return GroupID;
    }

    public void setGroupID(Integer groupID) {
        GroupID = groupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public Integer getGroupCategoryID() {
        return GroupCategoryID;
    }

    public void setGroupCategoryID(Integer groupCategoryID) {
        GroupCategoryID = groupCategoryID;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getImageFile() {
        return ImageFile;
    }

    public void setImageFile(String imageFile) {
        ImageFile = imageFile;
    }

    public Boolean getIsPrivate() {
        return IsPrivate;
    }

    public void setIsPrivate(Boolean isPrivate) {
        IsPrivate = isPrivate;
    }

    public Boolean getCanUploadImages() {
        return CanUploadImages;
    }

    public void setCanUploadImages(Boolean canUploadImages) {
        CanUploadImages = canUploadImages;
    }

    public Boolean getCanPostTitbits() {
        return CanPostTitbits;
    }

    public void setCanPostTitbits(Boolean canPostTitbits) {
        CanPostTitbits = canPostTitbits;
    }

    public Boolean getIsModeratorRequired() {
        return IsModeratorRequired;
    }

    public void setIsModeratorRequired(Boolean isModeratorRequired) {
        IsModeratorRequired = isModeratorRequired;
    }

    public Integer getMemberCount() {
        return MemberCount;
    }

    public void setMemberCount(Integer memberCount) {
        MemberCount = memberCount;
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

    public UserDetails getUser() {
        return User;
    }

    public void setUser(UserDetails user) {
        User = user;
    }

    public Integer getFeedCode() {
        return FeedCode;
    }

    public void setFeedCode(Integer feedCode) {
        FeedCode = feedCode;
    }

    public Integer getLastActiveMembersCount() {
        return LastActiveMembersCount;
    }

    public void setLastActiveMembersCount(Integer lastActiveMembersCount) {
        LastActiveMembersCount = lastActiveMembersCount;
    }

    public Integer getLastActivePhotosCount() {
        return LastActivePhotosCount;
    }

    public void setLastActivePhotosCount(Integer lastActivePhotosCount) {
        LastActivePhotosCount = lastActivePhotosCount;
    }

    public Boolean getGroupMemberStatus() {
        return GroupMemberStatus;
    }

    public void setGroupMemberStatus(Boolean groupMemberStatus) {
        GroupMemberStatus = groupMemberStatus;
    }

    public Integer getGroupAdmin() {
        return GroupAdmin;
    }

    public void setGroupAdmin(Integer groupAdmin) {
        GroupAdmin = groupAdmin;
    }

    public Integer getGroupMemberId() {
        return GroupMemberId;
    }

    public void setGroupMemberId(Integer groupMemberId) {
        GroupMemberId = groupMemberId;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.AdditionalProperties;
    }

    /**
     * Replaces the whole map with the caller's and keeps a reference to it; passing null makes
     * later getAdditionalProperties calls return null.
     */
    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.AdditionalProperties = additionalProperties;
    }

}
