/*
 * Holds one city's id and name together with the list of FuelPriceModel entries that
 * CitywiseFuelPriceAdapter prints one per line.
 */
package Model;

import java.util.ArrayList;

/**
 * A city with its dated fuel prices.
 */
public class CityWiseFuelModel {
    public String id, cityname;
    /**
     * The constructor stores this list as given. The adapter iterates over it, so it must not be
     * null.
     */
    public ArrayList<FuelPriceModel> pricelist;

    public CityWiseFuelModel(String id, String cityname, ArrayList<FuelPriceModel> pricelist) {
        this.id = id;
        this.cityname = cityname;
        this.pricelist = pricelist;
    }

    public String getCityname() {
        return cityname;
    }

    public ArrayList<FuelPriceModel> getPricelist() {
        return pricelist;
    }
}
