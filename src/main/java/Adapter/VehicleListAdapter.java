package Adapter;

import Model.VehicleListModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

//Vehicles of one type: the number, then the model and company
public class VehicleListAdapter extends BaseAdapter {

    private final List<VehicleListModel> data;
    Context context;

    public VehicleListAdapter(List<VehicleListModel> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, viewGroup, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(data.get(position).getVehiclename());
        ((TextView) view.findViewById(android.R.id.text2)).setText(data.get(position).getVehiclemodel() + "  "
                + data.get(position).getVehiclecompany());
        return view;
    }
}
