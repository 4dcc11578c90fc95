/*
 * Holds just the name of one section of a job's details.
 */
package in.ispg.models;

public class JobDetailSection {

    private String Name;

    public String getName() {
        return Name;
    }

}
