/*
 * Holds one named profile field with an id and a single text value; only the value can be changed
 * once it has been read.
 */
package in.ispg.models;

/**
 * A single-value profile field of Info.
 */
public class Field {

    private Integer ID;
    private String Name;
    private String Value;

    public Integer getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

}
