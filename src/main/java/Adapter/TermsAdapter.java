/*
 * Lists the terms texts one per row in the single-line simple_list_item_1 layout, reading each
 * row's text by position from the list passed to the constructor.
 */
package Adapter;

import Model.TermsModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

//One row per terms text
public class TermsAdapter extends ArrayAdapter<TermsModel> {

    private final List<TermsModel> data;
    Context context;

    public TermsAdapter(List<TermsModel> data, Context context) {
        super(context, 0, data);
        this.data = data;
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // That layout's root is itself a TextView, so the row is cast directly instead of being
        // looked up by id.
        view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        ((TextView) view).setText(data.get(position).getTermsdata());
        return view;
    }
}
