/*
 * Holds a quiz listing entry as public fields: date, type and feed codes, like and share data,
 * counts, tags and IDs; it is Serializable.
 */
package in.ispg.models;

import java.io.Serializable;
import java.util.ArrayList;

public class QuizListingModel implements Serializable {

    public String CreatedDate;


    public Integer DataType;


    public Integer FeedCode;



    public String LeadContent;

    public String Flags;



    /**
     * A non-static inner class, so each Tag needs an enclosing QuizListingModel instance and is
     * serialized along with that instance.
     */
    public class Tag implements Serializable {
        public Integer ID;
        public String Name;
    }

    public QuizListingModel() {
    }


    public Integer LikeType;

    public Integer ShareType;

    public Integer QuizID;

    public Integer UserId;



    public Integer TotalComments;

    public Integer TotalLikes;


    public String TypeDescription;

    public ArrayList<Tag> Tags = new ArrayList<>();

    public Boolean IsLiked;

    public Integer TotalQuestions;
}
