/*
 * A circle's id, name and member count; all three are boxed, so each stays null until set.
 */
package in.ispg.models;

public class Circle {

    private Integer CircleId;
    private String CircleName;
    private Integer MembersCount;

    public Integer getCircleId() {
        return CircleId;
    }

    public String getCircleName() {
        return CircleName;
    }

    public Integer getMembersCount() {
        return MembersCount;
    }

}
