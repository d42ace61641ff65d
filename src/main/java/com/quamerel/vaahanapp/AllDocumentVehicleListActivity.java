/*
 * Shows the vehicles that hold one document type, loaded from SQLite by document id and titled
 * with the name the caller passed. Tapping a row copies that row's fields into a VehicleDocModel
 * and opens ViewDocumentActivity for a result. When that screen returns MESSAGE "1", this screen
 * restarts with its original intent, so the list is read again.
 */
package com.quamerel.vaahanapp;

import Adapter.AllDocumentAdapter;

import Common.AppPreference;
import Common.SqliteDB;

import Model.AllDocumentModel;
import Model.VehicleDocModel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class AllDocumentVehicleListActivity extends AppCompatActivity {

    SqliteDB dbhelper;
    /**
     * Filled from the DOCUMENTID and TITLE extras; title is applied to the action bar again on
     * every resume.
     */
    private String documentid="",title="";
    private TextView text_expiry,text_nodata;
    private ListView listView;
    private AllDocumentAdapter adapter;
    private ArrayList<AllDocumentModel> docmodel;
    private AppPreference appPreference;
    private ProgressDialog progressDialog;
    private String status,message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicledetail);
        appPreference=new AppPreference(this);
        dbhelper=new SqliteDB(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        docmodel=new ArrayList<>();
        listView=findViewById(R.id.listview_type);
        text_nodata=findViewById(R.id.textView_nodatafound);
        if(getIntent().getExtras()!=null){

            documentid=getIntent().getStringExtra("DOCUMENTID");
            title=getIntent().getStringExtra("TITLE");
            getSupportActionBar().setTitle(title);
        }

        // Integer.parseInt throws NumberFormatException unless documentid holds a numeric string.
        docmodel=dbhelper.ALLVIHICLELISTBYDOCUMENT(Integer.parseInt(documentid));
        // An empty result shows only the no-data text; any other result is shown through a new
        // adapter.
        if(docmodel!=null&&docmodel.size()==0){
            text_nodata.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else{
            listView.setVisibility(View.VISIBLE);
            text_nodata.setVisibility(View.GONE);
            adapter=new AllDocumentAdapter(docmodel,this);
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Copies the tapped row's record fields into the model that ViewDocumentActivity
                // receives; the vehicle number is sent as a separate extra.
                VehicleDocModel model=new VehicleDocModel(docmodel.get(position).getId(),
                        docmodel.get(position).getRid(),docmodel.get(position).getDocumentid(),docmodel.get(position).getDocName(),
                        docmodel.get(position).getVehicleid(),docmodel.get(position).getDocUrl(),
                        docmodel.get(position).getExdate(),"",docmodel.get(position).getBlob());


                Intent in = new Intent(AllDocumentVehicleListActivity.this,ViewDocumentActivity.class);
                in.putExtra("MODEL",model);
                in.putExtra("VEHICLENO",docmodel.get(position).getVehicleno());
                // Request code 3 is the value onActivityResult checks for.
                startActivityForResult(in, 3);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3 && data != null) {

            String message = data.getStringExtra("MESSAGE");
            if(message!= null && message.equals("1")){
                Intent intent = getIntent();
                // getIntent still carries DOCUMENTID and TITLE, so the restarted screen queries
                // the same document type.
                finish();
                startActivity(intent);
            }
        }
    }




    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // title is null when extras were present but lacked TITLE; in that case the current action
        // bar title is kept.
        if(title!= null){
            getSupportActionBar().setTitle(title);
        }

    }
}
