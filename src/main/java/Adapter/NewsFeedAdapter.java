/*
 * Shows news items from the given list as rows, each with a title, an HTML-rendered description, a
 * date and an image loaded through Picasso. Tapping a row opens NewsDetailActivity with that
 * item's date, title and raw description as extras. The list is held by reference and read by
 * position twice: once when the row is built and again when it is clicked.
 */
package Adapter;

import Model.NewsFeedModel;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerel.vaahanapp.NewsDetailActivity;
import com.quamerel.vaahanapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

//News feed adapter
public class NewsFeedAdapter extends BaseAdapter {

    private Context mContext;
    ArrayList<NewsFeedModel> array_List;

    public NewsFeedAdapter(Context c, ArrayList<NewsFeedModel> catList) {
        mContext = c;

        array_List = catList;
    }

    @Override
    public int getCount() {
        return array_List.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row rather than reusing convertView.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_newsfeed, null);

        final ImageView image = convertView.findViewById(R.id.imageView_newsimage);
        TextView textView_title = convertView.findViewById(R.id.textView_newstitle);
        TextView textView_desc = convertView.findViewById(R.id.textView_description);
        TextView textView_date = convertView.findViewById(R.id.textView_newsdate);

        //set data to its field
        textView_title.setText(array_List.get(position).getTITLE());
        // Html.fromHtml turns the description markup into styled text, while the detail screen
        // receives the unrendered string.
        textView_desc.setText(Html.fromHtml(array_List.get(position).getDesc()));
        textView_date.setText(array_List.get(position).getDate());

        //Load news image
        Picasso.with(mContext)
                .load(array_List.get(position).getIMAGE())
                .error(R.mipmap.logo_vahan)
                .resize(400, 400)

                .into(image);


        // The listener captures the final position, and the extras are read from the list at tap
        // time, not when the row was drawn.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(mContext, NewsDetailActivity.class);

                myIntent.putExtra("DATE", array_List.get(position).getDate());
                myIntent.putExtra("TITLE", array_List.get(position).getTITLE());
                myIntent.putExtra("DETAIL", array_List.get(position).getDesc());
                mContext.startActivity(myIntent);

            }
        });

        return convertView;
    }

}
