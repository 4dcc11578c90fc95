package in.ispg.models;

import java.util.ArrayList;
import java.util.List;

/**
 * An advanced-search filter group (ItemName such as "Gender") and its options.
 */
public class SearchOption {

    private String ItemName;
    private List<Option> Options = new ArrayList<Option>();

    public String getItemName() {
        return ItemName;
    }

    public List<Option> getOptions() {
        return Options;
    }

}
