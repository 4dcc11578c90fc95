/*
 * Holds a poll with its question, the posting user as UserDetails, an answer list, like, share and
 * comment figures, a post date, a feed code, an ID, selection and answered flags, and a map of
 * extra properties. Each field sits behind a get/set pair that stores and returns values
 * unchanged, with no checks or derived values.
 */
package in.ispg.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PollResult {

    private String Question;
    private UserDetails User;
    /**
     * Typed as Object, so getFriend gives no type information; callers must check with instanceof
     * before casting.
     */
    private Object Friend;
    /**
     * Starts as an empty list, so getAnswers is non-null unless setAnswers(null) is called;
     * PollDetails leaves its list null instead.
     */
    private ArrayList<PollStatus> Answers = new ArrayList<PollStatus>();
    private Integer Likes;
    /**
     * Boxed Boolean, unlike the Integer IsLiked in PollDetails; it is null when never set.
     */
    private Boolean IsLiked;
    private Integer LikeType;
    private Integer ShareType;
    private String PostDate;
    private Integer FeedCode;
    private Integer TotalComments;
    /**
     * Also typed as Object, with the same check-then-cast rule as Friend.
     */
    private Object ShareHeader;
    private Integer ID;
    private Boolean MultipleSelection;
    /**
     * A String rather than a Boolean, matching PollDetails, so no conversion is needed when
     * copying between them.
     */
    private String IsAnswered;
    private Map<String, Object> AdditionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The Question
     */
    public String getQuestion() {
        return Question;
    }

    /**
     * 
     * @param Question
     *     The Question
     */
    public void setQuestion(String Question) {
        this.Question = Question;
    }

    /**
     * 
     * @return
     *     The User
     */
    public UserDetails getUser() {
        // Returns the same UserDetails object that was set, not a copy.
        return User;
    }

    /**
     * 
     * @param User
     *     The User
     */
    public void setUser(UserDetails User) {
        this.User = User;
    }

    /**
     * 
     * @return
     *     The Friend
     */
    public Object getFriend() {
        return Friend;
    }

    /**
     * 
     * @param Friend
     *     The Friend
     */
    public void setFriend(Object Friend) {
        this.Friend = Friend;
    }

    /**
     * 
     * @return
     *     The Answers
     */
    public ArrayList<PollStatus> getAnswers() {
        return Answers;
    }

    /**
     * 
     * @param Answers
     *     The Answers
     */
    public void setAnswers(ArrayList<PollStatus> Answers) {
        // Stores the given list by reference, so the caller and this object share it from here on.
        this.Answers = Answers;
    }

    public Boolean getMultipleSelection() {
        return MultipleSelection;
    }

    /**
     * Assigns by bare field name; the lowercase parameter avoids shadowing, unlike the setters
     * that use this.
     */
    public void setMultipleSelection(Boolean multipleSelection) {
        MultipleSelection = multipleSelection;
    }

    public String getIsAnswered() {
        return IsAnswered;
    }

    public void setIsAnswered(String isAnswered) {
        IsAnswered = isAnswered;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    /**
     * 
     * @return
     *     The Likes
     */
    public Integer getLikes() {
        // Likes is stored apart from IsLiked; setting one never changes the other.
        return Likes;
    }

    /**
     * 
     * @param Likes
     *     The Likes
     */
    public void setLikes(Integer Likes) {
        this.Likes = Likes;
    }

    /**
     * 
     * @return
     *     The IsLiked
     */
    public Boolean getIsLiked() {
        return IsLiked;
    }

    /**
     * 
     * @param IsLiked
     *     The IsLiked
     */
    public void setIsLiked(Boolean IsLiked) {
        this.IsLiked = IsLiked;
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
     *     The PostDate
     */
    public String getPostDate() {
        return PostDate;
    }

    /**
     * 
     * @param PostDate
     *     The PostDate
     */
    public void setPostDate(String PostDate) {
        this.PostDate = PostDate;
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
     *     The TotalComments
     */
    public Integer getTotalComments() {
        // Returns the stored count as is; nothing here recounts comments.
        return TotalComments;
    }

    /**
     * 
     * @param TotalComments
     *     The TotalComments
     */
    public void setTotalComments(Integer TotalComments) {
        this.TotalComments = TotalComments;
    }

    /**
     * 
     * @return
     *     The ShareHeader
     */
    public Object getShareHeader() {
        return ShareHeader;
    }

    /**
     * 
     * @param ShareHeader
     *     The ShareHeader
     */
    public void setShareHeader(Object ShareHeader) {
        this.ShareHeader = ShareHeader;
    }

    /**
     * Returns the live map; entries added through it stay with this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.AdditionalProperties;
    }

    public void setAdditionalProperties(Map<String, Object> AdditionalProperties) {
        this.AdditionalProperties = AdditionalProperties;
    }

}
