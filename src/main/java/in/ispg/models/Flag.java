/*
 * Collects optional attributes, each a boxed Integer or a String that stays null until its setter
 * runs. No method converts or checks a value.
 */
package in.ispg.models;

public class Flag {


    /**
     * Boxed Integers, so both read null until set, and unboxing them into int throws then.
     */
    private Integer IsExternal;
    private Integer TitbitType;
    /**
     * Kept as a String even though the name starts with is, as is IsAnswered below; no boolean
     * conversion happens in this class.
     */
    private String isMultiOption;
    private String IsAnswered;
    /**
     * CategoryID and CategoryId are two separate fields that differ only in letter case, each with
     * its own getter and setter; setting one leaves the other unchanged.
     */
    private String CategoryID;
    private String Attending;

    /**
     * EmbedCode and EmbededCode are likewise separate fields, so a value set through one accessor
     * is not visible through the other.
     */
    private String EmbedCode;
    private String ImageFile;
    private String EmbededCode;

    private Integer Members;
    private String CategoryId;
    private String CategoryName;

    public String getEmbedCode() {
        return EmbedCode;
    }

    public void setEmbedCode(String embedCode) {
        EmbedCode = embedCode;
    }

    public String getImageFile() {
        return ImageFile;
    }

    public void setImageFile(String imageFile) {
        ImageFile = imageFile;
    }

    public String getEmbededCode() {
        return EmbededCode;
    }

    public void setEmbededCode(String embededCode) {
        EmbededCode = embededCode;
    }

    public Integer getIsExternal() {
        return IsExternal;
    }

    public void setIsExternal(Integer isExternal) {
        IsExternal = isExternal;
    }

    public Integer getTitbitType() {
        return TitbitType;
    }

    public void setTitbitType(Integer titbitType) {
        TitbitType = titbitType;
    }

    public String getIsMultiOption() {
        return isMultiOption;
    }

    public void setIsMultiOption(String isMultiOption) {
        this.isMultiOption = isMultiOption;
    }

    public String getIsAnswered() {
        return IsAnswered;
    }

    public void setIsAnswered(String isAnswered) {
        IsAnswered = isAnswered;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public String getAttending() {
        return Attending;
    }

    public void setAttending(String attending) {
        Attending = attending;
    }


    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }


    public Integer getMembers() {
        return Members;
    }

    public void setMembers(Integer members) {
        Members = members;
    }


}
