package com.quamerel.vaahanapp;

import Adapter.VehicleDocumentAdapter;

import Common.AppPreference;
import Common.SqliteDB;

import Model.VehicleDocModel;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the document kinds of one vehicle's type with their expiry dates. Tapping a row opens
 * ViewDocumentActivity for that document; the menu deletes the vehicle.
 */
public class VehicleDetailActivity extends AppCompatActivity {

    SqliteDB dbhelper;
    private AppPreference appPreference;
    private String vehicleid = "", vehicleno = "", vehicletypeid = "";
    private TextView text_nodata;
    private ListView listView;
    private VehicleDocumentAdapter adapter;
    private ArrayList<VehicleDocModel> docmodel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicledetail);
        dbhelper = new SqliteDB(this);
        appPreference = new AppPreference(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = findViewById(R.id.listview_type);
        text_nodata = findViewById(R.id.textView_nodatafound);
        if (getIntent().getExtras() != null) {
            // VEHICLEID is the local rid of the vehicle
            vehicleid = getIntent().getStringExtra("VEHICLEID");
            vehicleno = getIntent().getStringExtra("VEHICLENO");
            vehicletypeid = getIntent().getStringExtra("VEHICLETYPEID");
            getSupportActionBar().setTitle(vehicleno);
        }

        DocumentList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(VehicleDetailActivity.this, ViewDocumentActivity.class);
                in.putExtra("MODEL", docmodel.get(position));
                in.putExtra("VEHICLENO", vehicleno);
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(in, 1);
            }
        });
    }

    /**
     * Reads the document ids of the vehicle's type (documentnames, comma separated) and, for each
     * one found in the document table, the vehicle's document of that kind or a placeholder.
     */
    private void DocumentList() {
        docmodel = new ArrayList<>();
        String documentnames = "";
        Cursor c = dbhelper.selectInVehicletypeData();
        if (c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    if (c.getString(c.getColumnIndex("vehicletypeid")).equals(vehicletypeid)) {
                        documentnames = c.getString(c.getColumnIndex("documentnames"));
                    }
                } while (c.moveToNext());
            }
        }
        c.close();

        for (String documentid : documentnames.split(",")) {
            Cursor cc = dbhelper.selectInDocumentData();
            if (cc.getCount() != 0) {
                if (cc.moveToFirst()) {
                    do {
                        if (cc.getString(cc.getColumnIndex("documentid")).equals(documentid.trim())) {
                            String docname = cc.getString(cc.getColumnIndex("documentname"));
                            docmodel.addAll(dbhelper.ALLDOCUMENTLISTBYVEHICLE(Integer.parseInt(vehicleid),
                                    Integer.parseInt(documentid.trim()), docname));
                        }
                    } while (cc.moveToNext());
                }
            }
            cc.close();
        }

        if (docmodel.size() == 0) {
            text_nodata.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            text_nodata.setVisibility(View.GONE);
            adapter = new VehicleDocumentAdapter(docmodel, this);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A "MESSAGE" of "1" means a document was saved, so the list is read again.
        if (requestCode == 1 && data != null) {
            String message = data.getStringExtra("MESSAGE");
            if (message != null && message.equals("1")) {
                DocumentList();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_vehicledetail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.vehicle_delete:
                // The server's recordid of this vehicle, read before the row is deleted. It stays
                // "" for a vehicle the server has not stored yet.
                String recordid = "";
                Cursor c = dbhelper.selectVehicleData();
                if (c.getCount() != 0) {
                    if (c.moveToFirst()) {
                        do {
                            if (c.getString(c.getColumnIndex("rid")).equals(vehicleid)) {
                                recordid = c.getString(c.getColumnIndex("recordid"));
                            }
                        } while (c.moveToNext());
                    }
                }
                c.close();
                dbhelper.deletevehicleItemData(vehicleid);
                // ServiceActivity sends the deletion to the server on its next start.
                if (recordid != null && !recordid.equals("")) {
                    appPreference.setDeleterecord(recordid);
                }
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
