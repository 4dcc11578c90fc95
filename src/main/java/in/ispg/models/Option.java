package in.ispg.models;

/**
 * A choice of a SearchOption. ischecked is the checkbox state kept on the device; it starts false.
 */
public class Option {

    private Integer ID;
    private String Name;
    private boolean ischecked = false;

    public Integer getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public boolean ischecked() {
        return ischecked;
    }

    public void setchecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

}
