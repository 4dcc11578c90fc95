/*
 * Holds a named field with an ID, an integer field type, a list of Value entries and a
 * string-to-string map of extra properties, each read and replaced through plain get/set pairs
 * with no checks. The list and the map are handed out and taken in by reference, so changes made
 * through a returned list or map show up in this object.
 */
package in.ispg.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiFieldValue {

    private String Name;
    /**
     * Starts as an empty list, so getValues returns a non-null list until setValues is called with
     * null.
     */
    private List<Value> Values = new ArrayList<Value>();
    private Integer ID;
    private Integer FieldType;
    private Map<String, String> AdditionalProperties = new HashMap<String, String>();

    /**
     * 
     * @return
     *     The Name
     */
    public String getName() {
        return Name;
    }

    /**
     * 
     * @param Name
     *     The Name
     */
    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     * 
     * @return
     *     The Values
     */
    public List<Value> getValues() {
        return Values;
    }

    /**
     * 
     * @param Values
     *     The Values
     */
    public void setValues(List<Value> Values) {
        this.Values = Values;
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
     *     The FieldType
     */
    public Integer getFieldType() {
        return FieldType;
    }

    /**
     * 
     * @param FieldType
     *     The FieldType
     */
    public void setFieldType(Integer FieldType) {
        this.FieldType = FieldType;
    }

    public Map<String, String> getAdditionalProperties() {
        return this.AdditionalProperties;
    }

    /**
     * Replaces the map outright; the new map is kept as given, not merged with the old one.
     */
    public void setAdditionalProperties(Map<String, String> AdditionalProperties) {
        this.AdditionalProperties = AdditionalProperties;
    }

}
