package in.ispg.models;

/**
 * A value of a multi-value profile field, or an option of a field being edited.
 */
public class Value {

    private Integer ID;
    private String Name;
    private boolean Checked;

    public Integer getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setChecked(boolean Checked) {
        this.Checked = Checked;
    }

}
