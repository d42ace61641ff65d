package Adapter;

import Common.CommonActivity;

import Model.VehicleDocModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

//Document kinds of one vehicle, with the expiry date or that it is not added yet
public class VehicleDocumentAdapter extends ArrayAdapter<VehicleDocModel> {

    private final List<VehicleDocModel> data;
    Context context;

    public VehicleDocumentAdapter(List<VehicleDocModel> data, Context context) {
        super(context, 0, data);
        this.data = data;
        this.context = context;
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
