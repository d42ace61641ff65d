package Adapter;

import Common.CommonActivity;

import Model.VehicleDocModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

//Document kinds of one vehicle, with the expiry date or that it is not added yet
public class VehicleDocumentAdapter extends BaseAdapter {

    private final List<VehicleDocModel> data;
    Context context;

    public VehicleDocumentAdapter(List<VehicleDocModel> data, Context context) {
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
        // A kind without a document row has an empty expiry date
        if (data.get(position).getExdate().equals(""))
            ((TextView) view.findViewById(android.R.id.text2)).setText("Not added yet");
        else
            ((TextView) view.findViewById(android.R.id.text2)).setText("Expiry date  "
                    + CommonActivity.convertDate(data.get(position).getExdate()));
        return view;
    }
}
