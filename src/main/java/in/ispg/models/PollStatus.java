package in.ispg.models;

import java.util.HashMap;
import java.util.Map;

/**
 * AnswerID and ID are separate fields. Setting one never fills the other.
 */
public class PollStatus {

    private Integer AnswerID;
    private Integer ID;
    private Integer QuestionID;
    /**
     * DisplayOrder is not checked for duplicates across answers.
     */
    private Integer DisplayOrder;
    /**
     * Votes is a boxed Integer with no range check. It is null, not 0, until set.
     */
    private Integer Votes;
    /**
     * Null when unset, so unboxing it in a condition throws a NullPointerException.
     */
    private Boolean IsMyAnswer;
    private String Title;
    private Map<String, Object> AdditionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The AnswerID
     */
    public Integer getAnswerID() {
        return AnswerID;
    }

    /**
     * 
     * @param AnswerID
     *     The AnswerID
     */
    public void setAnswerID(Integer AnswerID) {
        this.AnswerID = AnswerID;
    }

    /**
     * 
     * @return
     *     The ID
     */
    public Integer getID() {
        return ID;
    }

    /**
     * 
     * @param ID
     *     The ID
     */
    public void setID(Integer ID) {
        this.ID = ID;
    }

    /**
     * 
     * @return
     *     The QuestionID
     */
    public Integer getQuestionID() {
        return QuestionID;
    }

    /**
     * 
     * @param QuestionID
     *     The QuestionID
     */
    public void setQuestionID(Integer QuestionID) {
        this.QuestionID = QuestionID;
    }

    /**
     * 
     * @return
     *     The DisplayOrder
     */
    public Integer getDisplayOrder() {
        return DisplayOrder;
    }

    /**
     * 
     * @param DisplayOrder
     *     The DisplayOrder
     */
    public void setDisplayOrder(Integer DisplayOrder) {
        this.DisplayOrder = DisplayOrder;
    }

    /**
     * 
     * @return
     *     The Votes
     */
    public Integer getVotes() {
        return Votes;
    }

    /**
     * 
     * @param Votes
     *     The Votes
     */
    public void setVotes(Integer Votes) {
        this.Votes = Votes;
    }

    /**
     * 
     * @return
     *     The IsMyAnswer
     */
    public Boolean getIsMyAnswer() {
        return IsMyAnswer;
    }

    /**
     * 
     * @param IsMyAnswer
     *     The IsMyAnswer
     */
    public void setIsMyAnswer(Boolean IsMyAnswer) {
        this.IsMyAnswer = IsMyAnswer;
    }

    /**
     * 
     * @return
     *     The Title
     */
    public String getTitle() {
        return Title;
    }

    /**
     * 
     * @param Title
     *     The Title
     */
    public void setTitle(String Title) {
        this.Title = Title;
    }

    /**
     * Starts empty and is returned as the live map, so puts by the caller change this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.AdditionalProperties;
    }

    public void setAdditionalProperties(Map<String, Object> AdditionalProperties) {
        this.AdditionalProperties = AdditionalProperties;
    }

}
