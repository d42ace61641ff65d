/*
 * Gives a spinner one view for each CityModel, showing its name. The same
 * simple_spinner_dropdown_item layout is used for the closed spinner and for the open drop-down
 * list.
 */
package Adapter;

import Model.CityModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

//Spinner adapter: shows each item's name; the position indexes the caller's list
public class SpinnerAdapter extends ArrayAdapter<CityModel> {

    private final List<CityModel> data;
    Context context;

    public SpinnerAdapter(List<CityModel> data, Context context) {
        super(context, 0, data);
        this.data = data;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {
        // Delegating here makes the drop-down rows identical to the view of the selected item.
        return getView(position, view, viewGroup);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The whole inflated layout is one TextView, which is why the next line casts the root
        // view directly.
        view = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, viewGroup, false);
        ((TextView) view).setText(data.get(position).getCityname());
        return view;
    }
}
