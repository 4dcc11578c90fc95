/*
 * A city's id and name, read through getters; both null until set.
 */
package in.ispg.models;

public class City {

    private Integer CityId;
    private String City;

    public String getCity() {
        return City;
    }

    public Integer getCityId() {
        return CityId;
    }

}
