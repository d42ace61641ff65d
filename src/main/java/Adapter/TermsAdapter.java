package Adapter;

import Model.TermsModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

//One row per terms text
public class TermsAdapter extends BaseAdapter {

    private final List<TermsModel> data;
    Context context;

    public TermsAdapter(List<TermsModel> data, Context context) {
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
        view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        ((TextView) view).setText(data.get(position).getTermsdata());
        return view;
    }
}
