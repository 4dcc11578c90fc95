/*
 * Write-only request body for an article: it has setters and no getters.
 */
package in.ispg.models;

import java.util.ArrayList;

/**
 * Request body; Privacy holds the chosen privacy ids, Tags the tag names.
 */
public class CreateArticle {

    private String Title;
    /**
     * An int, so Category is 0 when never set, while the other fields stay null.
     */
    private int Category;
    private String Description;
    /**
     * Stored by reference, not copied; later changes to the caller's list show in the body.
     */
    private ArrayList<Integer> Privacy;
    private ArrayList<String> Tags;

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setCategory(int Category) {
        this.Category = Category;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setPrivacy(ArrayList<Integer> Privacy) {
        this.Privacy = Privacy;
    }

    public void setTags(ArrayList<String> Tags) {
        this.Tags = Tags;
    }

}
