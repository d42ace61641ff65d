package Adapter;

import Model.MyVehicleModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

//Vehicle type or document kind with its count
public class MyVehicleAdapter extends BaseAdapter {

    private final List<MyVehicleModel> data;
    Context context;

    public MyVehicleAdapter(List<MyVehicleModel> data, Context context) {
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
        ((TextView) view.findViewById(android.R.id.text1)).setText(data.get(position).getDocName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(data.get(position).getNums());
        return view;
    }
}
