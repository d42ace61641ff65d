/*
 * Fills one list row per ExpiryModel from the list given at construction: the list size is the row
 * count and a row's position is its id. getView inflates adapter_expired and copies the model
 * name, vehicle number, document, expiry title and the reformatted expiry date into its text
 * views.
 */
package Adapter;

import Common.CommonActivity;

import Model.ExpiryModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quamerel.vaahanapp.R;

import java.util.List;

//Expired adapter
public class ExpiredAdapter extends BaseAdapter {


    private final List<ExpiryModel> data;
    Context context;

    /**
     * The list is kept by reference, so later changes to it appear only once the owning list view
     * is refreshed.
     */
    public ExpiredAdapter(List<ExpiryModel> data, Context context) {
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

        //Get view by id
        view = LayoutInflater.from(context).inflate(R.layout.adapter_expired, null);

        TextView textView_modelname = view.findViewById(R.id.textView_modelname);
        TextView textView_vehicleno = view.findViewById(R.id.textView_vehicleno);
        TextView textView_document = view.findViewById(R.id.textView_document);
        TextView textView_exdate = view.findViewById(R.id.textView_expirydate);
        TextView textView_title = view.findViewById(R.id.textView_title);


        //Set view with data.
        textView_modelname.setText(data.get(position).getModelname());
        textView_vehicleno.setText(data.get(position).getVehicleno());
        textView_document.setText(data.get(position).getDocument());
        // The stored date is read as yyyy-MM-dd; if it does not parse, convertDate returns an
        // empty string and this field shows blank.
        textView_exdate.setText(CommonActivity.convertDate(data.get(position).getExpiraydate()));
        textView_title.setText(data.get(position).getExpiretitle());
        return view;
    }
}
