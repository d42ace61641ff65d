/*
 * Turns a list of AllDocumentModel rows into two-line list items: the vehicle number on top, and
 * below it the document name followed by its expiry date as CommonActivity.convertDate formats it.
 * Rows are read by position from the list given to the constructor.
 */
package Adapter;

import Common.CommonActivity;

import Model.AllDocumentModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

//Vehicles holding one document kind, with the kind and its expiry date
public class AllDocumentAdapter extends ArrayAdapter<AllDocumentModel> {

    private final List<AllDocumentModel> data;
    Context context;

    public AllDocumentAdapter(List<AllDocumentModel> data, Context context) {
        super(context, 0, data);
        this.data = data;
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Each call inflates a fresh row and ignores the passed-in view, so nothing from a
        // previous row carries over into this one.
        view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, viewGroup, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(data.get(position).getVehicleno());
        ((TextView) view.findViewById(android.R.id.text2)).setText(data.get(position).getDocName() + "  "
                + CommonActivity.convertDate(data.get(position).getExdate()));
        return view;
    }
}
