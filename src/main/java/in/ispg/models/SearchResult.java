/*
 * Holds one search hit (display name, identifier, image file, profile type, relation flag, gender,
 * name and relationship rank). Each value is a public field and also has a getter and setter pair.
 */
package in.ispg.models;

public class SearchResult {

	public String DisplayName;
	public Integer ID;
	public String ImageFile;

	public Integer ProfileType;
	/**
	 * Boxed, so it is null when unset, and unboxing that into a boolean throws
	 * NullPointerException.
	 */
	public Boolean IsRelated;
	public Integer Gender;

	public String Name;
	public Integer RelationshipRank;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public Integer getRelationshipRank() {
		return RelationshipRank;
	}

	public void setRelationshipRank(Integer relationshipRank) {
		this.RelationshipRank = relationshipRank;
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

	public String getImageFile() {
		return ImageFile;
	}

	public void setImageFile(String imageFile) {
		this.ImageFile = imageFile;
	}

	public Integer getProfileType() {
		return ProfileType;
	}

	/**
	 * The argument is written to ProfileType, not to Gender; use setGender for that field.
	 */
	public void setProfileType(Integer gender) {
		this.ProfileType = gender;
	}

	public Boolean getIsRelated() {
		return IsRelated;
	}

	public void setIsRelated(Boolean isRelated) {
		this.IsRelated = isRelated;
	}

	public Integer getGender() {
		return Gender;
	}

	public void setGender(Integer gender) {
		this.Gender = gender;
	}

}
