/*
 * Holds one profile search hit: ID, name, display name, image file, gender, relationship rank,
 * profile type and a related flag, each with a get/set pair.
 */
package in.ispg.models;

public class ProfileSearchResult {

    /**
     * These fields have no access modifier, so they are package-private, and other classes in
     * in.ispg.models can read or write them without the accessors.
     */
    Integer ID, Gender, RelationshipRank, ProfileType;
    String Name, DisplayName, ImageFile;
    /**
     * A primitive boolean, so it reads false when never set, while the Integer fields above read
     * null.
     */
    boolean IsRelated;

    public Integer getID() {
        return this.ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDisplayName() {
        return this.DisplayName;
    }

    public void setDisplayName(String DisplayName) {
        this.DisplayName = DisplayName;
    }

    public String getImageFile() {
        return this.ImageFile;
    }

    public void setImageFile(String ImageFile) {
        this.ImageFile = ImageFile;
    }

    public Integer getGender() {
        return this.Gender;
    }

    public void setGender(Integer Gender) {
        this.Gender = Gender;
    }

    public Integer getRelationshipRank() {
        return this.RelationshipRank;
    }

    public void setRelationshipRank(Integer RelationshipRank) {
        this.RelationshipRank = RelationshipRank;
    }

    public Integer getProfileType() {
        return this.ProfileType;
    }

    public void setProfileType(Integer ProfileType) {
        this.ProfileType = ProfileType;
    }

    public boolean isIsRelated() {
        return this.IsRelated;
    }

    public void setIsRelated(boolean IsRelated) {
        this.IsRelated = IsRelated;
    }
}
