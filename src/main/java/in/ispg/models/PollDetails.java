/*
 * Holds one poll as a flat record: the question and its list of PollStatus answers, flags for
 * multiple selection and whether it was answered, like and share state, a group of Shared details,
 * a group of Owner details, and an open map of extra properties. Every member is a private field
 * behind a get/set pair that stores or returns the value as is, with no checks, defaults or
 * derived values. Null is accepted everywhere, and any consistency between fields is left to the
 * code that fills the object.
 */
package in.ispg.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PollDetails {

    /**
     * Integer ids such as this one are boxed, so an unset id reads back as null, not zero.
     */
    private Integer TitbitsId;
    private Integer UserID;
    private Integer FriendID;
    private String Question;
    /**
     * Has no initializer, so getAnswers returns null until setAnswers is called; PollResult, by
     * contrast, starts its Answers as an empty list.
     */
    private ArrayList<PollStatus> Answers;
    /**
     * Boxed Boolean with three states: true, false, or null when never set, so unboxing it in a
     * condition needs a null check first.
     */
    private Boolean MultipleSelection;
    /**
     * Kept as a String, not a Boolean; no parsing is done here, so callers compare the text
     * themselves.
     */
    private String IsAnswered;
    private Integer ParentId;
    /**
     * Dates here and in ShareDate are plain strings, stored and returned without parsing or format
     * checks.
     */
    private String TitbitsDate;
    private Integer DataType;
    private String TypeDescription;
    private Integer FeedCode;
    private String Privacy;
    private Integer ShareType;
    private Integer LikeType;
    /**
     * An Integer here, while PollResult keeps IsLiked as a Boolean, so copying between the two
     * needs an explicit conversion.
     */
    private Integer IsLiked;
    private Integer TotalLikes;
    /**
     * The Shared fields form a separate group from the Owner fields below; nothing here keeps the
     * two groups in step or fills one from the other.
     */
    private String SharedFirstName;
    private String SharedLastName;
    private String SharedDisplayImage;
    /**
     * A String, whereas OwnerGender is an Integer, so the two gender values can't be compared
     * directly.
     */
    private String SharedGender;
    private String SharedDisplayName;
    private String ShareDate;
    private Integer ShareID;
    private Integer SharedUserID;
    private String OwnerDisplayName;
    private String OwnerFirstName;
    private String OwnerLastName;
    private String OwnerImageFile;
    private Integer OwnerGender;
    /**
     * Starts as an empty HashMap, so getAdditionalProperties is non-null until the setter is given
     * null.
     */
    private Map<String, Object> AdditionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The TitbitsId
     */
    public Integer getTitbitsId() {
        return TitbitsId;
    }

    /**
     * 
     * @param TitbitsId
     *     The TitbitsId
     */
    public void setTitbitsId(Integer TitbitsId) {
        // Setters like this one store the argument unchanged, null included.
        this.TitbitsId = TitbitsId;
    }

    /**
     * 
     * @return
     *     The UserID
     */
    public Integer getUserID() {
        return UserID;
    }

    /**
     * 
     * @param UserID
     *     The UserID
     */
    public void setUserID(Integer UserID) {
        this.UserID = UserID;
    }

    /**
     * 
     * @return
     *     The FriendID
     */
    public Integer getFriendID() {
        return FriendID;
    }

    /**
     * 
     * @param FriendID
     *     The FriendID
     */
    public void setFriendID(Integer FriendID) {
        this.FriendID = FriendID;
    }

    /**
     * The accessors for Question, Answers and MultipleSelection assign by bare field name; their
     * lowercase parameters keep the parameter from shadowing the field, so no this prefix is
     * needed.
     */
    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing answers through it changes
     * this poll.
     */
    public ArrayList<PollStatus> getAnswers() {
        return Answers;
    }

    /**
     * Keeps a reference to the given list; later changes the caller makes to that list show up
     * here.
     */
    public void setAnswers(ArrayList<PollStatus> answers) {
        Answers = answers;
    }

    /**
     * Returns the boxed value, which may be null.
     */
    public Boolean getMultipleSelection() {
        return MultipleSelection;
    }

    public void setMultipleSelection(Boolean multipleSelection) {
        MultipleSelection = multipleSelection;
    }

    /**
     * 
     * @return
     *     The IsAnswered
     */
    public String getIsAnswered() {
        // Returns the string exactly as stored, or null if never set.
        return IsAnswered;
    }

    /**
     * 
     * @param IsAnswered
     *     The IsAnswered
     */
    public void setIsAnswered(String IsAnswered) {
        this.IsAnswered = IsAnswered;
    }

    /**
     * 
     * @return
     *     The ParentId
     */
    public Integer getParentId() {
        return ParentId;
    }

    /**
     * 
     * @param ParentId
     *     The ParentId
     */
    public void setParentId(Integer ParentId) {
        // ParentId is a plain Integer; no lookup or check ties it to any other record.
        this.ParentId = ParentId;
    }

    /**
     * 
     * @return
     *     The TitbitsDate
     */
    public String getTitbitsDate() {
        return TitbitsDate;
    }

    /**
     * 
     * @param TitbitsDate
     *     The TitbitsDate
     */
    public void setTitbitsDate(String TitbitsDate) {
        this.TitbitsDate = TitbitsDate;
    }

    /**
     * 
     * @return
     *     The DataType
     */
    public Integer getDataType() {
        // DataType and TypeDescription are stored separately; setting one never updates the other.
        return DataType;
    }

    /**
     * 
     * @param DataType
     *     The DataType
     */
    public void setDataType(Integer DataType) {
        this.DataType = DataType;
    }

    /**
     * 
     * @return
     *     The TypeDescription
     */
    public String getTypeDescription() {
        return TypeDescription;
    }

    /**
     * 
     * @param TypeDescription
     *     The TypeDescription
     */
    public void setTypeDescription(String TypeDescription) {
        this.TypeDescription = TypeDescription;
    }

    /**
     * 
     * @return
     *     The FeedCode
     */
    public Integer getFeedCode() {
        return FeedCode;
    }

    /**
     * 
     * @param FeedCode
     *     The FeedCode
     */
    public void setFeedCode(Integer FeedCode) {
        this.FeedCode = FeedCode;
    }

    /**
     * 
     * @return
     *     The Privacy
     */
    public String getPrivacy() {
        return Privacy;
    }

    /**
     * 
     * @param Privacy
     *     The Privacy
     */
    public void setPrivacy(String Privacy) {
        this.Privacy = Privacy;
    }

    /**
     * 
     * @return
     *     The ShareType
     */
    public Integer getShareType() {
        return ShareType;
    }

    /**
     * 
     * @param ShareType
     *     The ShareType
     */
    public void setShareType(Integer ShareType) {
        this.ShareType = ShareType;
    }

    /**
     * 
     * @return
     *     The LikeType
     */
    public Integer getLikeType() {
        return LikeType;
    }

    /**
     * 
     * @param LikeType
     *     The LikeType
     */
    public void setLikeType(Integer LikeType) {
        this.LikeType = LikeType;
    }

    /**
     * 
     * @return
     *     The IsLiked
     */
    public Integer getIsLiked() {
        // Returns an Integer; nothing here restricts it to particular values.
        return IsLiked;
    }

    /**
     * 
     * @param IsLiked
     *     The IsLiked
     */
    public void setIsLiked(Integer IsLiked) {
        this.IsLiked = IsLiked;
    }

    /**
     * 
     * @return
     *     The TotalLikes
     */
    public Integer getTotalLikes() {
        // TotalLikes is set independently of IsLiked; changing one never adjusts the other.
        return TotalLikes;
    }

    /**
     * 
     * @param TotalLikes
     *     The TotalLikes
     */
    public void setTotalLikes(Integer TotalLikes) {
        this.TotalLikes = TotalLikes;
    }

    /**
     * 
     * @return
     *     The SharedFirstName
     */
    public String getSharedFirstName() {
        return SharedFirstName;
    }

    /**
     * 
     * @param SharedFirstName
     *     The SharedFirstName
     */
    public void setSharedFirstName(String SharedFirstName) {
        this.SharedFirstName = SharedFirstName;
    }

    /**
     * 
     * @return
     *     The SharedLastName
     */
    public String getSharedLastName() {
        return SharedLastName;
    }

    /**
     * 
     * @param SharedLastName
     *     The SharedLastName
     */
    public void setSharedLastName(String SharedLastName) {
        this.SharedLastName = SharedLastName;
    }

    /**
     * 
     * @return
     *     The SharedDisplayImage
     */
    public String getSharedDisplayImage() {
        return SharedDisplayImage;
    }

    /**
     * 
     * @param SharedDisplayImage
     *     The SharedDisplayImage
     */
    public void setSharedDisplayImage(String SharedDisplayImage) {
        this.SharedDisplayImage = SharedDisplayImage;
    }

    /**
     * 
     * @return
     *     The SharedGender
     */
    public String getSharedGender() {
        return SharedGender;
    }

    /**
     * 
     * @param SharedGender
     *     The SharedGender
     */
    public void setSharedGender(String SharedGender) {
        this.SharedGender = SharedGender;
    }

    /**
     * 
     * @return
     *     The SharedDisplayName
     */
    public String getSharedDisplayName() {
        return SharedDisplayName;
    }

    /**
     * 
     * @param SharedDisplayName
     *     The SharedDisplayName
     */
    public void setSharedDisplayName(String SharedDisplayName) {
        this.SharedDisplayName = SharedDisplayName;
    }

    /**
     * 
     * @return
     *     The ShareDate
     */
    public String getShareDate() {
        return ShareDate;
    }

    /**
     * 
     * @param ShareDate
     *     The ShareDate
     */
    public void setShareDate(String ShareDate) {
        this.ShareDate = ShareDate;
    }

    /**
     * 
     * @return
     *     The ShareID
     */
    public Integer getShareID() {
        return ShareID;
    }

    /**
     * 
     * @param ShareID
     *     The ShareID
     */
    public void setShareID(Integer ShareID) {
        this.ShareID = ShareID;
    }

    /**
     * 
     * @return
     *     The SharedUserID
     */
    public Integer getSharedUserID() {
        return SharedUserID;
    }

    /**
     * 
     * @param SharedUserID
     *     The SharedUserID
     */
    public void setSharedUserID(Integer SharedUserID) {
        this.SharedUserID = SharedUserID;
    }

    /**
     * 
     * @return
     *     The OwnerDisplayName
     */
    public String getOwnerDisplayName() {
        return OwnerDisplayName;
    }

    /**
     * 
     * @param OwnerDisplayName
     *     The OwnerDisplayName
     */
    public void setOwnerDisplayName(String OwnerDisplayName) {
        this.OwnerDisplayName = OwnerDisplayName;
    }

    /**
     * 
     * @return
     *     The OwnerFirstName
     */
    public String getOwnerFirstName() {
        return OwnerFirstName;
    }

    /**
     * 
     * @param OwnerFirstName
     *     The OwnerFirstName
     */
    public void setOwnerFirstName(String OwnerFirstName) {
        this.OwnerFirstName = OwnerFirstName;
    }

    /**
     * 
     * @return
     *     The OwnerLastName
     */
    public String getOwnerLastName() {
        return OwnerLastName;
    }

    /**
     * 
     * @param OwnerLastName
     *     The OwnerLastName
     */
    public void setOwnerLastName(String OwnerLastName) {
        this.OwnerLastName = OwnerLastName;
    }

    /**
     * 
     * @return
     *     The OwnerImageFile
     */
    public String getOwnerImageFile() {
        return OwnerImageFile;
    }

    /**
     * 
     * @param OwnerImageFile
     *     The OwnerImageFile
     */
    public void setOwnerImageFile(String OwnerImageFile) {
        this.OwnerImageFile = OwnerImageFile;
    }

    /**
     * 
     * @return
     *     The OwnerGender
     */
    public Integer getOwnerGender() {
        // Returns the Integer as stored, or null if unset.
        return OwnerGender;
    }

    /**
     * 
     * @param OwnerGender
     *     The OwnerGender
     */
    public void setOwnerGender(Integer OwnerGender) {
        this.OwnerGender = OwnerGender;
    }

    /**
     * Returns the live map, so entries put through it are stored in this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.AdditionalProperties;
    }

    /**
     * Swaps in the given map by reference, dropping every entry of the old one.
     */
    public void setAdditionalProperties(Map<String, Object> AdditionalProperties) {
        this.AdditionalProperties = AdditionalProperties;
    }

}
