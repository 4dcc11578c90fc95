package in.ispg.models;

/**
 * An entry of the autocomplete lists and chips (tags, cities, share targets): a name and an id.
 */
public class autoCompleteItem {

    public String name;
    public int Id;

    public autoCompleteItem(String name, int Id) {
        this.name = name;
        this.Id = Id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return Id;
    }

    /**
     * A plain AutoCompleteTextView (the city field of CreateEventFragment) writes the picked item's
     * toString into its text, so this returns the name.
     */
    @Override
    public String toString() {
        return name;
    }

}
