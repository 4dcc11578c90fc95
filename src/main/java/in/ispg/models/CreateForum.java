/*
 * Request body for a forum topic, written through setters only; unlike the article, blog and
 * bulletin bodies, its category id and privacy are strings, and privacy is a single value.
 */
package in.ispg.models;

import java.util.ArrayList;

/**
 * Request body for a new forum topic.
 */
public class CreateForum {

    private String Title;
    private String TopicCategoryID;
    private String Description;
    private String Privacy;
    /**
     * The list is kept by reference, so edits to it after setTags change the body.
     */
    private ArrayList<String> Tags;

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setTopicCategoryID(String TopicCategoryID) {
        this.TopicCategoryID = TopicCategoryID;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setPrivacy(String Privacy) {
        this.Privacy = Privacy;
    }

    public void setTags(ArrayList<String> Tags) {
        this.Tags = Tags;
    }

}
