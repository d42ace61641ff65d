/*
 * Shows each VehicleListModel as a two-line list item: getVehiclename on the first line and, below
 * it, the model and the company joined by two spaces.
 */
package Adapter;

import Model.VehicleListModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

//Vehicles of one type: the number, then the model and company
public class VehicleListAdapter extends ArrayAdapter<VehicleListModel> {

    private final List<VehicleListModel> data;
    Context context;

    public VehicleListAdapter(List<VehicleListModel> data, Context context) {
        super(context, 0, data);
        this.data = data;
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The company part shows whatever getVehiclecompany holds. MyVehicleActivity replaces the
        // stored company id with the company name before building this adapter, and an id with no
        // matching company stays as the id.
        view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, viewGroup, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(data.get(position).getVehiclename());
        ((TextView) view.findViewById(android.R.id.text2)).setText(data.get(position).getVehiclemodel() + "  "
                + data.get(position).getVehiclecompany());
        return view;
    }
}
