/*
 * Lists document types with their record counts, read from the local SQLite helper when the screen
 * is created, and opens the vehicle list for a document type when a row is tapped. The same
 * vehiclemodel list backs both the adapter and the click handler, so a tapped position maps
 * straight to its model. DocumentList posts the user id to the all-documents endpoint with Volley.
 * When the response code is "300", it appends the returned entries to that list and rebinds it.
 * Returning to the screen after it was stopped restarts it, so the list is loaded again.
 */
package com.quamerel.vaahanapp;

import Adapter.MyVehicleAdapter;

import Common.AppPreference;
import Common.CommonActivity;
import Common.SqliteDB;

import Model.MyVehicleModel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllDocumentActivity extends AppCompatActivity {

    private TextView text_nodata;
    /**
     * Shared by the adapter, the click listener and DocumentList, so list positions and row
     * positions always line up.
     */
    private ArrayList<MyVehicleModel> vehiclemodel;
    private SqliteDB dbhelper;
    private ListView listView;
    private MyVehicleAdapter adapter;
    private AppPreference appPreference;
    private ProgressDialog progressDialog;
    private String status,message;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicledetail);
        dbhelper = new SqliteDB(this);
        appPreference= new AppPreference(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        text_nodata=findViewById(R.id.textView_nodatafound);
        listView=findViewById(R.id.listview_type);
        vehiclemodel=new ArrayList<>();
        // Rows come from dbhelper.ALLDOCUMENTLIST, and this same list object is handed to the
        // adapter below.
        vehiclemodel=dbhelper.ALLDOCUMENTLIST();
        adapter=new MyVehicleAdapter(vehiclemodel,AllDocumentActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent in=new Intent(AllDocumentActivity.this,AllDocumentVehicleListActivity.class);
                // AllDocumentVehicleListActivity reads DOCUMENTID with getStringExtra and passes
                // it to Integer.parseInt, so the id must arrive as a numeric string.
                in.putExtra("DOCUMENTID",vehiclemodel.get(position).getId());
                in.putExtra("TITLE",vehiclemodel.get(position).getDocName());
                startActivity(in);
            }
        });
    }

    /**
     * Builds a form POST to CommonActivity.alldocumentapi and queues it; Volley later runs the
     * response or error listener on the main thread, and both work on the activity's fields.
     */
    private void DocumentList()
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CommonActivity.alldocumentapi, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                if(response!= null){

                    try {
                        System.out.println("  response%%%%%%%   "+response.toString());

                        JSONObject jsonObj = new JSONObject(response);
                        // getString throws JSONException if code or msg is absent, which lands in
                        // the catch block and only dismisses the dialog.
                        status = jsonObj.getString("code");
                        message = jsonObj.getString("msg");
                        // documentlist is read only for a code of "300"; any other code leaves the
                        // list and the views untouched.
                        if (status!=null&&status.equals("300")){
                            JSONArray jarray=jsonObj.getJSONArray("documentlist");
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject object=jarray.getJSONObject(i);
                                String id=object.getString("documentid");
                                String name=object.getString("documentname");
                                String qty=object.getString("records");

                                MyVehicleModel model=new MyVehicleModel(id,name,qty);
                                // Entries are appended after whatever the list already holds, so
                                // with 2 database rows and 3 returned entries the list holds 5.
                                vehiclemodel.add(model);
                            }
                            // Shows the no-data text when the list is still empty; otherwise it
                            // shows the list and binds a fresh adapter over the same list.
                            if (vehiclemodel != null && vehiclemodel.size() == 0) {
                                text_nodata.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.VISIBLE);
                                text_nodata.setVisibility(View.GONE);
                                adapter = new MyVehicleAdapter(vehiclemodel, AllDocumentActivity.this);
                                listView.setAdapter(adapter);

                            }

                        }
                        // Runs for every response that parsed, whatever its code.
                        if(progressDialog!=null&&progressDialog.isShowing())
                            progressDialog.dismiss();



                    } catch (JSONException e) {
                        e.printStackTrace();

                        if(progressDialog!=null&&progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                }
                else{
                    if(progressDialog!=null&&progressDialog.isShowing())
                        progressDialog.dismiss();

                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(progressDialog!=null&&progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The user id from appPreference is the only form field sent.
                params.put("userid",appPreference.getUserid());

                System.out.println("  params%%%%%%%   "+params.toString());
                return params;
            }

        };

        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(AllDocumentActivity.this);
        // The arguments are the initial timeout in milliseconds (0 here), the library's default
        // retry count and its default backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);


    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just finishes this screen.
        finish();
        return true;
    }
    @Override
    protected void onRestart() {
        super.onRestart();

        // Finishing and starting again with the same intent reruns onCreate, so the list is reread
        // from the database each time the user comes back.
        finish();
        startActivity(getIntent());
    }
}
