/*
 * Shows fuel prices for three cities from lists built in code; each city gets five dated entries,
 * and the three sublists hold the same values. No data is fetched here. The network check only
 * decides whether the list is bound or the no-internet layout appears. The retry button checks
 * connectivity again and binds the adapter if none is bound yet.
 */
package com.quamerel.vaahanapp;

import Adapter.CitywiseFuelPriceAdapter;

import Common.AppPreference;
import Common.CommonActivity;

import Model.CityWiseFuelModel;
import Model.FuelPriceModel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class CitywiseFuelPriceActivity extends AppCompatActivity {

    private ListView listView;
    private AppPreference appPreference;
    private RelativeLayout layout_nointernet;
    private Button button_retry;
    private CitywiseFuelPriceAdapter adapter;
    /**
     * Holds the city entries; it is filled completely before any adapter is created over it.
     */
    ArrayList<CityWiseFuelModel> arrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citywise_fuel_price);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        arrayList=new ArrayList<>();
        listView=findViewById(R.id.listview_fuelprice);
        button_retry=findViewById(R.id.button_retry);
        layout_nointernet=findViewById(R.id.include_nointernet);

        ArrayList<FuelPriceModel> submodel=new ArrayList<>();
        submodel.add(new FuelPriceModel("1","1","18/09/2018","82.39","75.00"));
        submodel.add(new FuelPriceModel("2","1","17/09/2018","82.39","75.00"));
        submodel.add(new FuelPriceModel("3","1","16/09/2018","82.39","74.00"));
        submodel.add(new FuelPriceModel("4","1","15/09/2018","82.29","75.00"));
        submodel.add(new FuelPriceModel("5","1","14/09/2018","82.39","75.00"));
        // Each city wraps its own sublist object, so later changes to one city's prices would not
        // touch the others.
        arrayList.add(new CityWiseFuelModel("1","Durg",submodel));

        ArrayList<FuelPriceModel> submodel1=new ArrayList<>();
        submodel1.add(new FuelPriceModel("1","1","18/09/2018","82.39","75.00"));
        submodel1.add(new FuelPriceModel("2","1","17/09/2018","82.39","75.00"));
        submodel1.add(new FuelPriceModel("3","1","16/09/2018","82.39","74.00"));
        submodel1.add(new FuelPriceModel("4","1","15/09/2018","82.29","75.00"));
        submodel1.add(new FuelPriceModel("5","1","14/09/2018","82.39","75.00"));
        arrayList.add(new CityWiseFuelModel("2","Bhilai",submodel1));

        ArrayList<FuelPriceModel> submodel2=new ArrayList<>();
        submodel2.add(new FuelPriceModel("1","1","18/09/2018","82.39","75.00"));
        submodel2.add(new FuelPriceModel("2","1","17/09/2018","82.39","75.00"));
        submodel2.add(new FuelPriceModel("3","1","16/09/2018","82.39","74.00"));
        submodel2.add(new FuelPriceModel("4","1","15/09/2018","82.29","75.00"));
        submodel2.add(new FuelPriceModel("5","1","14/09/2018","82.39","75.00"));
        arrayList.add(new CityWiseFuelModel("3","Damtari",submodel2));

        // With no connection, the list stays unbound and the no-internet layout is shown until a
        // retry finds a connection.
        if(CommonActivity.isNetworkAvailable(this)) {
         adapter=new CitywiseFuelPriceAdapter(arrayList,this);
            listView.setAdapter(adapter);
        }
        else{
            layout_nointernet.setVisibility(View.VISIBLE);
        }

        button_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the network is still missing, nothing changes and the no-internet layout
                // stays visible.
                if(CommonActivity.isNetworkAvailable(CitywiseFuelPriceActivity.this)) {
                    layout_nointernet.setVisibility(View.GONE);
                    // adapter is non-null only when the first check passed, so the list is bound
                    // at most once.
                    if(adapter==null) {
                        adapter=new CitywiseFuelPriceAdapter(arrayList,CitywiseFuelPriceActivity.this);
                        listView.setAdapter(adapter);
                    }
                }
            }
        });




    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation finishes the screen.
        finish();
        return true;
    }
}
