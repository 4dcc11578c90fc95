package in.ispg.models;

/**
 * A category or a tag (the tag search returns the same shape).
 */
public class Categories {

    private Integer ID;
    private String Name;

    public Integer getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

}
