package com.quamerel.vaahanapp;

import Adapter.MyVehicleAdapter;
import Adapter.VehicleListAdapter;

import Common.SqliteDB;

import Model.CityModel;
import Model.MyVehicleModel;
import Model.VehicleListModel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Without extras it lists the vehicle types that have vehicles, with their counts. Tapping a type
 * opens this screen again with "VEHICLETYPEID" and "TITLE", which lists that type's vehicles;
 * tapping a vehicle opens VehicleDetailActivity.
 */
public class MyVehicleActivity extends AppCompatActivity {

    private SqliteDB dbhelper;
    private TextView text_nodata;
    private ListView listView;
    private ArrayList<MyVehicleModel> typemodel;
    private ArrayList<VehicleListModel> vehiclemodel;
    private String vehicletypeid = "", title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicledetail);
        dbhelper = new SqliteDB(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        text_nodata = findViewById(R.id.textView_nodatafound);
        listView = findViewById(R.id.listview_type);

        if (getIntent().getExtras() == null) {
            typemodel = dbhelper.ALLMYVEHICLE();
            showList(typemodel.size() == 0);
            listView.setAdapter(new MyVehicleAdapter(typemodel, this));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent in = new Intent(MyVehicleActivity.this, MyVehicleActivity.class);
                    in.putExtra("VEHICLETYPEID", typemodel.get(position).getId());
                    in.putExtra("TITLE", typemodel.get(position).getDocName());
                    startActivity(in);
                }
            });
        } else {
            vehicletypeid = getIntent().getStringExtra("VEHICLETYPEID");
            title = getIntent().getStringExtra("TITLE");
            getSupportActionBar().setTitle(title);
            vehiclemodel = dbhelper.ALLVEHICLELIST(Integer.parseInt(vehicletypeid), title);
            // The vehicle row holds the company id; the name comes from the type's companies
            ArrayList<CityModel> compnymodel = dbhelper.getCompanyDATA(Integer.parseInt(vehicletypeid));
            for (VehicleListModel vehicle : vehiclemodel) {
                for (CityModel company : compnymodel) {
                    if (company.getId().equals(vehicle.getVehiclecompany()))
                        vehicle.setVehiclecompany(company.getCityname());
                }
            }
            showList(vehiclemodel.size() == 0);
            listView.setAdapter(new VehicleListAdapter(vehiclemodel, this));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The same extras AddVehicleActivity gives; the vehicle's number is its
                    // vehiclename and its id the local rid.
                    Intent in = new Intent(MyVehicleActivity.this, VehicleDetailActivity.class);
                    in.putExtra("VEHICLEID", vehiclemodel.get(position).getId());
                    in.putExtra("VEHICLENO", vehiclemodel.get(position).getVehiclename());
                    in.putExtra("VEHICLETYPEID", vehicletypeid);
                    in.putExtra("MODEL", vehiclemodel.get(position));
                    startActivity(in);
                }
            });
        }
    }

    private void showList(boolean empty) {
        text_nodata.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Coming back to this screen finishes it and starts it again with the same intent, so onCreate
     * re-reads the list after a vehicle was deleted.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        finish();
        startActivity(getIntent());
    }
}
