/*
 * Shows each MyVehicleModel as a two-line list item, with the name from getDocName on top and the
 * count from getNums below. Rows are read by position from the list given to the constructor.
 */
package Adapter;

import Model.MyVehicleModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

//Vehicle type or document kind with its count
public class MyVehicleAdapter extends ArrayAdapter<MyVehicleModel> {

    private final List<MyVehicleModel> data;
    Context context;

    public MyVehicleAdapter(List<MyVehicleModel> data, Context context) {
        super(context, 0, data);
        this.data = data;
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // getNums is a String, so setText shows it as text; an int passed to setText would instead
        // be read as a resource id.
        view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, viewGroup, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(data.get(position).getDocName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(data.get(position).getNums());
        return view;
    }
}
