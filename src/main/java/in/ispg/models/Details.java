/*
 * Carries one quiz item as flat data: IDs, counts and type codes, the content text, a flag string,
 * a creation date kept as a string, a list of tags and a nested Owner for the user. Fields are
 * public and also have getters and setters, so both paths change the same state. Details and Owner
 * implement Serializable, so serializing a Details also walks its tags, its Owner and that Owner's
 * map. That succeeds only if every value reached that way is itself serializable.
 */
package in.ispg.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Details implements Serializable {

    /**
     * These public fields are primitive ints, so an unset value reads as 0 rather than null,
     * unlike the boxed Integer fields of Owner.
     */
    public int QuizID;
    public int QuizType;
    public int UserId;
    public String LeadContent;
    public String Flags;
    public String CreatedDate;
    public int DataType;
    public String TypeDescription;
    public int FeedCode;
    public int ShareType;
    public int LikeType;
    public int TotalComments;
    public int TotalLikes;
    /**
     * Primitive boolean that defaults to false; getIsLiked returns it directly, so it never yields
     * null.
     */
    public boolean IsLiked;
    /**
     * Initialized empty, so getTags() is non-null unless setTags stores null. setTags keeps the
     * given list itself, not a copy.
     */
    public ArrayList<QuizListingModel.Tag> Tags = new ArrayList<>();
    /**
     * The only private field of Details; it starts as a fresh Owner, so getOwner() is non-null by
     * default. The field shares its type's name, and in expressions such as the setter's
     * assignment the bare name Owner refers to this field.
     */
    private Owner Owner = new Owner();
    public int TotalQuestions;

    public Owner getOwner() {
        return Owner;
    }

    public void setOwner(Owner owner) {
        Owner = owner;
    }

    public int getQuizID() {
        return QuizID;
    }

    public void setQuizID(int quizID) {
        QuizID = quizID;
    }

    public int getQuizType() {
        return QuizType;
    }

    public void setQuizType(int quizType) {
        QuizType = quizType;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getLeadContent() {
        return LeadContent;
    }

    public void setLeadContent(String leadContent) {
        LeadContent = leadContent;
    }

    public String getFlags() {
        return Flags;
    }

    public void setFlags(String flags) {
        Flags = flags;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public int getDataType() {
        return DataType;
    }

    public void setDataType(int dataType) {
        DataType = dataType;
    }

    public String getTypeDescription() {
        return TypeDescription;
    }

    public void setTypeDescription(String typeDescription) {
        TypeDescription = typeDescription;
    }

    public int getFeedCode() {
        return FeedCode;
    }

    public void setFeedCode(int feedCode) {
        FeedCode = feedCode;
    }

    public int getShareType() {
        return ShareType;
    }

    public void setShareType(int shareType) {
        ShareType = shareType;
    }

    public int getLikeType() {
        return LikeType;
    }

    public void setLikeType(int likeType) {
        LikeType = likeType;
    }

    public int getTotalComments() {
        return TotalComments;
    }

    public void setTotalComments(int totalComments) {
        TotalComments = totalComments;
    }

    public int getTotalLikes() {
        return TotalLikes;
    }

    public void setTotalLikes(int totalLikes) {
        TotalLikes = totalLikes;
    }

    public boolean getIsLiked() {
        return IsLiked;
    }

    public void setIsLiked(boolean isLiked) {
        IsLiked = isLiked;
    }

    public ArrayList<QuizListingModel.Tag> getTags() {
        return Tags;
    }

    public void setTags(ArrayList<QuizListingModel.Tag> tags) {
        Tags = tags;
    }

    public int getTotalQuestions() {
        return TotalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        TotalQuestions = totalQuestions;
    }

    /**
     * The user who owns the quiz, nested static and Serializable so it can be serialized along
     * with the enclosing Details. ID and Gender are boxed Integers and stay null until set.
     */
    public static class Owner implements Serializable {

        private Integer ID;
        private String DisplayName;
        private String FirstName;
        private String LastName;
        private String DisplayImage;
        private Integer Gender;
        private String UserType;
        /**
         * HashMap itself is serializable, but serializing an Owner fails if any value put into
         * this map is not.
         */
        private Map<String, Object> AdditionalProperties = new HashMap<>();

        /**
         * Sets nothing beyond the field initializers, so a new Owner has all fields null except an
         * empty AdditionalProperties map.
         */
        public Owner() {

        }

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

        public Map<String, Object> getAdditionalProperties() {
            return AdditionalProperties;
        }

        public void setAdditionalProperties(Map<String, Object> additionalProperties) {
            this.AdditionalProperties = additionalProperties;
        }

    }
}
