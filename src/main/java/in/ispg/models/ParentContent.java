/*
 * Pairs an integer ID, zero by default, with a title.
 */
package in.ispg.models;

public class ParentContent {
    public int ID;
public String Title;
}
