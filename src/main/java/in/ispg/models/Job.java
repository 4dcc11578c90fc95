package in.ispg.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One job posting. Boxed fields read as null until set, and nothing here validates or cross-checks
 * their values.
 */
public class Job {

    /**
     * JobType and JobTypeId are stored independently. Nothing keeps the text and the id consistent
     * with each other.
     */
    private String JobType;
    private String Company;
    private Integer JobTypeId;
    /**
     * Page, Friend and ShareHeader are typed Object, so check the runtime type before casting any
     * of them.
     */
    private Object Page;
    /**
     * This field is the User type, while the other models use UserDetails for the same role. Code
     * that reads a user from several models cannot treat this one alike.
     */
    private User User;
    private Object Friend;
    private Integer ID;
    private Integer LikeType;
    private Integer ShareType;
    private String Title;
    private String Description;
    private String ContactDetails;
    /**
     * Compensation and ReferralBonus are free Strings, so no numeric parsing or range check
     * happens here.
     */
    private String Compensation;
    private String ReferralBonus;
    private String DesiredSkills;
    private String CompanyDescription;
    private Integer PostingType;
    /**
     * Likes and IsLiked are set separately. Changing one does not update the other.
     */
    private Integer Likes;
    private Boolean IsLiked;
    private String PostDate;
    /**
     * TotalComments is a plain counter. No comment list is kept here to check it against.
     */
    private Integer TotalComments;
    /**
     * These lists start empty, so their getters never return null on a fresh Job. The setters can
     * still store null.
     */
    private List<String> Locations = new ArrayList<String>();
    /**
     * Functions, Experiencelevels and Industries share the JobDetailSection element type, so a
     * list passed to the wrong setter compiles without complaint.
     */
    private List<JobDetailSection> Functions = new ArrayList<JobDetailSection>();
    private List<JobDetailSection> Experiencelevels = new ArrayList<JobDetailSection>();
    private List<JobDetailSection> Industries = new ArrayList<JobDetailSection>();
    private Integer FeedCode;
    private Object ShareHeader;
    private Map<String, Object> AdditionalProperties = new HashMap<String, Object>();

    /**
     * @return The JobType
     */
    public String getJobType() {
        return JobType;
    }

    /**
     * @param JobType The JobType
     */
    public void setJobType(String JobType) {
        this.JobType = JobType;
    }

    /**
     * @return The JobTypeId
     */
    public Integer getJobTypeId() {
        return JobTypeId;
    }

    /**
     * @param JobTypeId The JobTypeId
     */
    public void setJobTypeId(Integer JobTypeId) {
        this.JobTypeId = JobTypeId;
    }

    /**
     * @return The Title
     */
    public String getTitle() {
        return Title;
    }

    /**
     * @param Title The Title
     */
    public void setTitle(String Title) {
        this.Title = Title;
    }

    /**
     * @return The Description
     */
    public String getDescription() {
        return Description;
    }

    /**
     * @param Description The Description
     */
    public void setDescription(String Description) {
        this.Description = Description;
    }

    /**
     * @return The Company
     */
    public String getCompany() {
        return Company;
    }

    /**
     * @param Company The Company
     */
    public void setCompany(String Company) {
        this.Company = Company;
    }

    /**
     * @return The ContactDetails
     */
    public String getContactDetails() {
        return ContactDetails;
    }

    /**
     * @param ContactDetails The ContactDetails
     */
    public void setContactDetails(String ContactDetails) {
        this.ContactDetails = ContactDetails;
    }

    /**
     * @return The Compensation
     */
    public String getCompensation() {
        return Compensation;
    }

    /**
     * @param Compensation The Compensation
     */
    public void setCompensation(String Compensation) {
        this.Compensation = Compensation;
    }

    /**
     * @return The ReferralBonus
     */
    public String getReferralBonus() {
        return ReferralBonus;
    }

    /**
     * @param ReferralBonus The ReferralBonus
     */
    public void setReferralBonus(String ReferralBonus) {
        this.ReferralBonus = ReferralBonus;
    }

    /**
     * @return The DesiredSkills
     */
    public String getDesiredSkills() {
        return DesiredSkills;
    }

    /**
     * @param DesiredSkills The DesiredSkills
     */
    public void setDesiredSkills(String DesiredSkills) {
        this.DesiredSkills = DesiredSkills;
    }

    /**
     * @return The CompanyDescription
     */
    public String getCompanyDescription() {
        return CompanyDescription;
    }

    /**
     * @param CompanyDescription The CompanyDescription
     */
    public void setCompanyDescription(String CompanyDescription) {
        this.CompanyDescription = CompanyDescription;
    }

    /**
     * @return The PostingType
     */
    public Integer getPostingType() {
        return PostingType;
    }

    /**
     * @param PostingType The PostingType
     */
    public void setPostingType(Integer PostingType) {
        this.PostingType = PostingType;
    }

    /**
     * @return The Locations
     */
    public List<String> getLocations() {
        return Locations;
    }

    /**
     * @param Locations The Locations
     */
    public void setLocations(List<String> Locations) {
        this.Locations = Locations;
    }

    /**
     * @return The Functions
     */
    public List<JobDetailSection> getFunctions() {
        return Functions;
    }

    /**
     * @param Functions The Functions
     */
    public void setFunctions(List<JobDetailSection> Functions) {
        this.Functions = Functions;
    }

    /**
     * @return The Experiencelevels
     */
    public List<JobDetailSection> getExperiencelevels() {
        return Experiencelevels;
    }

    /**
     * @param Experiencelevels The Experiencelevels
     */
    public void setExperiencelevels(List<JobDetailSection> Experiencelevels) {
        this.Experiencelevels = Experiencelevels;
    }

    /**
     * @return The Industries
     */
    public List<JobDetailSection> getIndustries() {
        return Industries;
    }

    /**
     * @param Industries The Industries
     */
    public void setIndustries(List<JobDetailSection> Industries) {
        this.Industries = Industries;
    }

    /**
     * @return The Page
     */
    public Object getPage() {
        return Page;
    }

    /**
     * @param Page The Page
     */
    public void setPage(Object Page) {
        this.Page = Page;
    }

    /**
     * @return The ID
     */
    public Integer getID() {
        return ID;
    }

    /**
     * @param ID The ID
     */
    public void setID(Integer ID) {
        this.ID = ID;
    }

    /**
     * @return The User
     */
    public User getUser() {
        return User;
    }

    /**
     * @param User The User
     */
    public void setUser(User User) {
        this.User = User;
    }

    /**
     * @return The Friend
     */
    public Object getFriend() {
        return Friend;
    }

    /**
     * @param Friend The Friend
     */
    public void setFriend(Object Friend) {
        this.Friend = Friend;
    }

    /**
     * @return The Likes
     */
    public Integer getLikes() {
        return Likes;
    }

    /**
     * @param Likes The Likes
     */
    public void setLikes(Integer Likes) {
        this.Likes = Likes;
    }

    /**
     * @return The IsLiked
     */
    public Boolean getIsLiked() {
        return IsLiked;
    }

    /**
     * @param IsLiked The IsLiked
     */
    public void setIsLiked(Boolean IsLiked) {
        this.IsLiked = IsLiked;
    }

    /**
     * @return The LikeType
     */
    public Integer getLikeType() {
        return LikeType;
    }

    /**
     * @param LikeType The LikeType
     */
    public void setLikeType(Integer LikeType) {
        this.LikeType = LikeType;
    }

    /**
     * @return The ShareType
     */
    public Integer getShareType() {
        return ShareType;
    }

    /**
     * @param ShareType The ShareType
     */
    public void setShareType(Integer ShareType) {
        this.ShareType = ShareType;
    }

    /**
     * @return The PostDate
     */
    public String getPostDate() {
        return PostDate;
    }

    /**
     * @param PostDate The PostDate
     */
    public void setPostDate(String PostDate) {
        this.PostDate = PostDate;
    }

    /**
     * @return The FeedCode
     */
    public Integer getFeedCode() {
        return FeedCode;
    }

    /**
     * @param FeedCode The FeedCode
     */
    public void setFeedCode(Integer FeedCode) {
        this.FeedCode = FeedCode;
    }

    /**
     * @return The TotalComments
     */
    public Integer getTotalComments() {
        return TotalComments;
    }

    /**
     * @param TotalComments The TotalComments
     */
    public void setTotalComments(Integer TotalComments) {
        this.TotalComments = TotalComments;
    }

    /**
     * @return The ShareHeader
     */
    public Object getShareHeader() {
        return ShareHeader;
    }

    /**
     * @param ShareHeader The ShareHeader
     */
    public void setShareHeader(Object ShareHeader) {
        this.ShareHeader = ShareHeader;
    }

    /**
     * Returns the live map. Changes made by the caller are changes to this Job.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.AdditionalProperties;
    }


    /**
     * Replaces the whole map and keeps the caller's reference. Null is stored as given.
     */
    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.AdditionalProperties = additionalProperties;
    }

}
