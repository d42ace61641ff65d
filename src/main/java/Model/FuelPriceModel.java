package Model;

/**
 * The petrol and diesel prices of one city on one date.
 */
public class FuelPriceModel {
    public String id, cityid, date, petrol, diesel;

    public FuelPriceModel(String id, String cityid, String date, String petrol, String diesel) {
        this.id = id;
        this.cityid = cityid;
        this.date = date;
        this.petrol = petrol;
        this.diesel = diesel;
    }

    public String getDate() {
        return date;
    }

    public String getPetrol() {
        return petrol;
    }

    public String getDiesel() {
        return diesel;
    }
}
