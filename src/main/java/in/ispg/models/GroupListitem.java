/*
 * Holds a group entry with an owning UserDetails, filled in all at once by its constructor and
 * adjustable afterwards through a get and set pair per field. There is no no-argument constructor,
 * so creating one requires all twelve values; the setters then overwrite single fields without
 * checks.
 */
package in.ispg.models;

/**
 * Has no equals or hashCode, so list items are compared by identity.
 */
public class GroupListitem {


    private Integer GroupID;
    private String GroupName;
    private Integer GroupCategoryID;
    private String Description;
    private String CreateDate;
    private String ImageFile;
    private Boolean IsPrivate;
    private Boolean CanUploadImages;
    private Boolean CanPostTitbits;
    private Boolean IsModeratorRequired;
    /**
     * Boxed like the other numbers here; null means no count was given, not zero.
     */
    private Integer MemberCount;
    /**
     * Keeps the reference given to the constructor or setOwner, so later changes to that
     * UserDetails are visible here.
     */
    private UserDetails Owner;

    /**
     * Arguments are positional and several share a type: the four Booleans go in the order
     * isPrivate, canUploadImages, canPostTitbits, isModeratorRequired, and swapping two still
     * compiles but stores each flag in the wrong field. Any argument may be null, since none is
     * checked.
     */
    public GroupListitem(Integer groupID, String groupName, Integer groupCategoryID, String description, String createDate, String imageFile, Boolean isPrivate, Boolean canUploadImages, Boolean canPostTitbits, Boolean isModeratorRequired, Integer memberCount, UserDetails owner) {
        GroupID = groupID;
        GroupName = groupName;
        GroupCategoryID = groupCategoryID;
        Description = description;
        CreateDate = createDate;
        ImageFile = imageFile;
        IsPrivate = isPrivate;
        CanUploadImages = canUploadImages;
        CanPostTitbits = canPostTitbits;
        IsModeratorRequired = isModeratorRequired;
        MemberCount = memberCount;
        Owner = owner;
    }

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

    public UserDetails getOwner() {
        return Owner;
    }

    public void setOwner(UserDetails owner) {
        Owner = owner;
    }
}
