/*
 * Groups a user's profile fields, languages and multi-value fields with the UserDetails they
 * belong to, plus a String-to-String map of extras. The three lists start empty and the size
 * helpers read straight from them, so getFieldSize returns 3 right after setFields receives a
 * three-item list.
 */
package in.ispg.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Info {

    private List<Field> Fields = new ArrayList<Field>();
    private List<String> Languages = new ArrayList<String>();
    private List<MultiFieldValue> MultiFieldValues = new ArrayList<MultiFieldValue>();
    private UserDetails User;
    /**
     * Values are limited to String, so extras of other types must be converted before being put.
     */
    private Map<String, String> AdditionalProperties = new HashMap<String, String>();

    /**
     * @return The User
     */
    public UserDetails getUser() {
        return User;
    }

    /**
     * @param User The User
     */
    public void setUser(UserDetails User) {
        this.User = User;
    }

    /**
     * @return The Fields
     */
    public List<Field> getFields() {
        return Fields;
    }

    /**
     * @param Fields The Fields
     */
    public void setFields(List<Field> Fields) {
        this.Fields = Fields;
    }

    /**
     * @return The Languages
     */
    public List<String> getLanguages() {
        return Languages;
    }

    /**
     * @param Languages The Languages
     */
    public void setLanguages(List<String> Languages) {
        this.Languages = Languages;
    }

    /**
     * @return The MultiFieldValues
     */
    public List<MultiFieldValue> getMultiFieldValues() {
        return MultiFieldValues;
    }

    /**
     * @param MultiFieldValues The MultiFieldValues
     */
    public void setMultiFieldValues(List<MultiFieldValue> MultiFieldValues) {
        this.MultiFieldValues = MultiFieldValues;
    }

    /**
     * @return The AdditionalProperties
     */
    public Map<String, String> getAdditionalProperties() {
        return this.AdditionalProperties;
    }

    /**
     * @param AdditionalProperties The AdditionalProperties
     */
    public void setAdditionalProperties(Map<String, String> AdditionalProperties) {
        this.AdditionalProperties = AdditionalProperties;
    }

    /**
     * Calls size() on the current list with no null check, so it throws NullPointerException once
     * setFields(null) has run; getLanguageSize and getMultilineSize behave the same for their
     * lists.
     */
    public int getFieldSize() {
        return Fields.size();
    }

    public int getLanguageSize() {
        return Languages.size();
    }

    /**
     * Counts MultiFieldValues entries, not lines of text.
     */
    public int getMultilineSize() {
        return MultiFieldValues.size();
    }
}
