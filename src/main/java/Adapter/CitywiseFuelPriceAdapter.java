/*
 * Shows each city as a two-line list item: the city name, then one line for each dated price entry
 * in the city's price list. The price lines are built in the order getPricelist returns them and
 * are joined with newlines.
 */
package Adapter;

import Model.CityWiseFuelModel;
import Model.FuelPriceModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

//Each city with its dated petrol and diesel prices
public class CitywiseFuelPriceAdapter extends ArrayAdapter<CityWiseFuelModel> {

    private final List<CityWiseFuelModel> data;
    Context context;

    public CitywiseFuelPriceAdapter(List<CityWiseFuelModel> data, Context context) {
        super(context, 0, data);
        this.data = data;
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, viewGroup, false);
        // Each entry becomes one line such as "d1  Petrol 101.5  Diesel 94.2" followed by a
        // newline. The trim() below drops the final newline, and an empty price list leaves the
        // second line blank.
        StringBuilder prices = new StringBuilder();
        for (FuelPriceModel price : data.get(position).getPricelist()) {
            prices.append(price.getDate()).append("  Petrol ").append(price.getPetrol())
                    .append("  Diesel ").append(price.getDiesel()).append("\n");
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(data.get(position).getCityname());
        ((TextView) view.findViewById(android.R.id.text2)).setText(prices.toString().trim());
        return view;
    }
}
