package Model;

/**
 * An id with its name: a state, a district, a vehicle type or a company, as the spinners show
 * them.
 */
public class CityModel {
    public String id, cityname;

    public CityModel(String id, String cityname) {
        this.id = id;
        this.cityname = cityname;
    }

    public String getId() {
        return id;
    }

    public String getCityname() {
        return cityname;
    }
}
