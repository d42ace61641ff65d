/*
 * Picks an expiry query from the intent and runs it synchronously on the main thread against the
 * local SQLite database. It then shows the results through ExpiredAdapter, or shows the no-data
 * text instead. Both queries take today's date from CommonActivity.getDateTime as their lower
 * bound, and the thirty-day query takes its upper bound from After30days.
 */
package com.quamerel.vaahanapp;

import Adapter.ExpiredAdapter;

import Common.CommonActivity;
import Common.SqliteDB;

import Model.ExpiryModel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Lists documents from the local database. "APICALLVALUE" "2" lists those already expired, "1"
 * those expiring from today through 30 days ahead. "TITLE" goes on the action bar.
 */
public class ExpiredActivity extends AppCompatActivity {

    SqliteDB dbhelper;
    /**
     * These start as empty strings so that the equals checks below still work when the activity
     * opens with no extras; in that case neither query runs.
     */
    private String apicallvalue="",title="";
    private TextView text_nodata;
    private ListView listView;
    private ExpiredAdapter adapter;
    private ArrayList<ExpiryModel> expirymodel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicledetail);
        dbhelper=new SqliteDB(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts empty so that an unknown APICALLVALUE falls through to the no-data branch.
        expirymodel=new ArrayList<>();
        listView=findViewById(R.id.listview_type);
        text_nodata=findViewById(R.id.textView_nodatafound);
        if(getIntent().getExtras()!=null){

            apicallvalue=getIntent().getStringExtra("APICALLVALUE");
            title=getIntent().getStringExtra("TITLE");
            getSupportActionBar().setTitle(title);
        }

        // Dates are compared as zero-padded yyyy-MM-dd text, the form getDateTime gives.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        if(apicallvalue.equals("2")){
            expirymodel=dbhelper.ALLEXPIRYDOCUMENT(CommonActivity.getDateTime());
        }
        else if(apicallvalue.equals("1")){
            // The range runs from today to the date 30 days ahead; for example, from the 15th of a
            // 31-day month to the 14th of the next month.
            expirymodel=dbhelper.ALLEXPIRYTHIRTYDAYSDOCUMENT(CommonActivity.getDateTime(),s.format(After30days(30)));
        }

        if(expirymodel!=null&&expirymodel.size()==0){
            text_nodata.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else{
            listView.setVisibility(View.VISIBLE);
            text_nodata.setVisibility(View.GONE);
            adapter=new ExpiredAdapter(expirymodel,this);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Returns the current time moved forward by the given number of days.
     */
    private static Date After30days(int days) {
        // GregorianCalendar rolls over at month and year ends and keeps the time of day, which the
        // yyyy-MM-dd format then drops.
        GregorianCalendar gc = new GregorianCalendar();
        gc.add(Calendar.DATE, days);
        return gc.getTime();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
