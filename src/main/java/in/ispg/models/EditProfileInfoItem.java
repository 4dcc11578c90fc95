/*
 * One editable profile field with its selected value, type code, multi-value flag and choices.
 */
package in.ispg.models;

import java.util.ArrayList;
import java.util.List;

public class EditProfileInfoItem {

    public String FieldName;
    public String SelectedValue;
    public Integer FieldType;
    public boolean IsValueMultiple;
    public List<Value> List = new ArrayList<>();

}
