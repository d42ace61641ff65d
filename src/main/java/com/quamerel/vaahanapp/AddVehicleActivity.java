/*
 * Form for registering a vehicle in the local SQLite store. The number is typed in four parts:
 * two-character state, two-character state number, a series, and a four-character series number.
 * Focus moves on as each of the first three parts reaches two characters. Type and company come
 * from spinners filled from the database, with the company list reloaded whenever the type
 * changes. On submit the fields are validated and the number is checked against the stored
 * vehicles. A new row is then inserted and its rid read back, and the detail screen is opened with
 * that id and a VehicleListModel. AddVehicleMethod sends the same fields to the server instead and
 * hands off with the id the server returns.
 */
package com.quamerel.vaahanapp;

import Adapter.SpinnerAdapter;

import Common.AppPreference;
import Common.CommonActivity;
import Common.SqliteDB;

import Model.CityModel;
import Model.VehicleListModel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddVehicleActivity extends AppCompatActivity {
    private Button btn_login;
    private Spinner spinner_type, spinner_compny;
    private EditText edit_model,edit_state,edit_stateno,edit_series,edit_seriesno;
    private SpinnerAdapter typeadapter, compnyadapter;
    private ArrayList<CityModel> typemodel, compnymodel;
    /**
     * strvehicleno is built only on a valid submit; str_vehicletype starts empty, which does not
     * match the placeholder check at submit.
     */
    private String status, message,strvehicleno="",typeid,str_vehicletype="";
    private boolean isDelete;
    private AppPreference appPreference;
    private ProgressDialog progressDialog;
    /**
     * str_company is cleared on every type change, and an empty value blocks submission with
     * "Select Company".
     */
    private String str_model, str_company = "",companyid,str_state,str_stateno,str_series,str_seriesno;
    SqliteDB dbhelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addvehicle);
        // The same database helper supplies both spinner lists and holds the vehicle table that is
        // searched and written on submit.
        dbhelper = SqliteDB.getSqliteDbController(this);
        appPreference = new AppPreference(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        spinner_type = findViewById(R.id.spinner_vehicletype);
        spinner_compny = findViewById(R.id.spinner_vehiclecompany);
        btn_login = findViewById(R.id.button_login);
        edit_model = findViewById(R.id.edit_vehiclemodel);
        edit_state=findViewById(R.id.edit_state);
        edit_stateno=findViewById(R.id.edit_stateno);
        edit_series=findViewById(R.id.edit_series);
        edit_seriesno=findViewById(R.id.edit_serieno);
        // move focus to the next part of the vehicle number once two characters are typed
        edit_state.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The full length is read on each change, and only an exact length of 2 moves
                // focus. Pasting three characters leaves focus here, and submit then rejects the
                // part because it requires exactly 2.
                if(edit_state.getText().toString().length()==2)
                {
                    edit_stateno.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edit_stateno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same two-character jump as the state field, from the state number to the series.
                if(edit_stateno.getText().toString().length()==2)
                {
                    edit_series.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edit_series.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The series jumps focus at two characters, but submit never checks the series
                // length, so an empty or longer series is accepted.
                if(edit_series.getText().toString().length()==2)
                {
                    edit_seriesno.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        typemodel = new ArrayList<>();
        compnymodel = new ArrayList<>();

        // The first lists are replaced by the database results. The submit check treats an entry
        // named "--SELECT VEHICLE TYPE--" as no choice made.
        typemodel = dbhelper.getVehicletypeDATA();
        typeadapter = new SpinnerAdapter(typemodel, this);
        spinner_type.setAdapter(typeadapter);

        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner reports its initial selection once laid out, so typeid and the company
                // list are normally set before the user touches the type spinner.
                typeid = typemodel.get(i).getId();
                str_vehicletype=typemodel.get(i).getCityname();
                // Cleared so a company chosen for the previous type is not submitted with the new
                // one.
                str_company = "";

                compnymodel = new ArrayList<>();
                spinner_compny.setAdapter(null);
                // typeid must be a numeric string: parseInt throws NumberFormatException otherwise
                // and the listener fails. The adapter is cleared first so the old company list is
                // not shown while the new one is built.
                compnymodel = dbhelper.getCompanyDATA(Integer.parseInt(typeid));


                compnyadapter = new SpinnerAdapter(compnymodel, AddVehicleActivity.this);
                spinner_compny.setAdapter(compnyadapter);

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_compny.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // With an empty company list the name stays empty, which keeps submission blocked
                // at the company check.
                if (compnymodel.size() != 0) {
                    str_company = compnymodel.get(i).getCityname();
                    companyid= compnymodel.get(i).getId();

                } else {
                    str_company = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });


        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_state = edit_state.getText().toString();
                str_stateno=edit_stateno.getText().toString();
                str_series=edit_series.getText().toString();
                str_seriesno=edit_seriesno.getText().toString();

                str_model = edit_model.getText().toString();

                // Checks run in order: state and state number of length exactly 2, series number
                // of length exactly 4, then type, company and model. The first failure shows a
                // toast and nothing is saved; the first three share the same "Enter Vehicle No"
                // message.
                if (str_state != null && str_state.length() != 2) {
                    Toast.makeText(getApplicationContext(), "Enter Vehicle No", Toast.LENGTH_SHORT).show();
                } else if (str_stateno != null && str_stateno.length() != 2) {
                    Toast.makeText(getApplicationContext(), "Enter Vehicle No", Toast.LENGTH_SHORT).show();
                }
                else if (str_seriesno != null && str_seriesno.length() != 4) {
                    Toast.makeText(getApplicationContext(), "Enter Vehicle No", Toast.LENGTH_SHORT).show();
                }
                else if (str_vehicletype != null && str_vehicletype.equals("--SELECT VEHICLE TYPE--")) {
                    Toast.makeText(getApplicationContext(), "Select vehicle Type", Toast.LENGTH_SHORT).show();
                } else if (str_company != null && str_company.equals("")) {
                    Toast.makeText(getApplicationContext(), "Select Company", Toast.LENGTH_SHORT).show();
                } else if (str_model != null && str_model.equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Model Name", Toast.LENGTH_SHORT).show();
                } else {

                    // Parts are joined with single spaces, e.g. "MH", "12", "AB", "1234" give "MH
                    // 12 AB 1234". This exact string is compared and stored, so case and spacing
                    // must match for the duplicate check to fire.
                    strvehicleno=str_state+" "+str_stateno+" "+str_series+" "+str_seriesno;
                    String vnumber="";
                    // Linear scan of every stored row. On the first equal vehiclenumber the cursor
                    // is closed and the method returns before any insert.
                    Cursor c=dbhelper.selectVehicleData();
                    if (c.getCount() != 0)
                    {
                        if (c.moveToFirst()) {
                            do {
                                vnumber=c.getString(c.getColumnIndex("vehiclenumber"));
                                if(strvehicleno.equals(vnumber))
                                {
                                    Toast.makeText(getApplicationContext(), "Vehicle no. already added before.Please try with another vehicle number", Toast.LENGTH_SHORT).show();
                                    c.close();
                                    return;
                                }

                            }while (c.moveToNext());
                        }
                    }
                    c.close();
                    // The row must be written before the lookup below, which finds the new rid
                    // only by matching the vehiclenumber stored here.
                    dbhelper.insertInVEHICLEDATA("",strvehicleno,typeid,companyid,str_model,CommonActivity.getDateTimeFormat(),appPreference.getUserid(),
                            "USER",CommonActivity.getDateTimeFormat(),"2");
                    // look up the local id of the row just inserted
                    String id="";
                    // The duplicate check above means no earlier row had this number, so the match
                    // found here is the row just inserted. If none matches, id stays empty and is
                    // passed on as it is.
                    Cursor cc=dbhelper.selectVehicleData();
                    if (cc.getCount() != 0)
                    {
                        if (cc.moveToFirst()) {
                            do {
                                vnumber=cc.getString(cc.getColumnIndex("vehiclenumber"));
                                if(strvehicleno.equals(vnumber))
                                {
                                    id=cc.getString(cc.getColumnIndex("rid"));
                                }

                            }while (cc.moveToNext());
                        }
                    }
                    cc.close();
                    // recordid is empty because this vehicle was only stored locally; id is the
                    // local rid.
                    VehicleListModel ll = new VehicleListModel(id,"",strvehicleno, str_vehicletype,
                            str_model, str_company);
                    Intent in = new Intent(AddVehicleActivity.this, VehicleDetailActivity.class);
                    in.putExtra("VEHICLEID", id);
                    in.putExtra("VEHICLENO", strvehicleno);
                    in.putExtra("VEHICLETYPEID", typeid);
                    // Passed whole because VehicleListModel is Serializable; the detail screen
                    // also gets the id, number and type id as separate extras.
                    in.putExtra("MODEL", ll);
                    startActivity(in);
                    // Finishing removes the form from the back stack, so going back from the
                    // detail screen does not reopen it.
                    finish();

                }
            }
        });
    }

    /**
     * Posts the current form values to the add-vehicle endpoint. On code "300" it opens the detail
     * screen with the server's vehicleid, just as the local path does with the row id. The
     * server's msg is toasted on every parsed response, success included.
     */
    private void AddVehicleMethod() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CommonActivity.addvehicleapi, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // code is read before msg; if either is missing, getString throws and the
                        // catch closes the dialog without any toast.
                        status = jsonObj.getString("code");
                        message = jsonObj.getString("msg");
                        if (status != null && status.equals("300")) {
                            String vehicleid = jsonObj.getString("vehicleid");
                            VehicleListModel ll = new VehicleListModel(vehicleid,"",strvehicleno, str_vehicletype,
                                    str_model, str_company);
                            Intent in = new Intent(AddVehicleActivity.this, VehicleDetailActivity.class);
                            in.putExtra("VEHICLEID", vehicleid);
                            in.putExtra("VEHICLENO", strvehicleno);
                            in.putExtra("VEHICLETYPEID", typeid);
                            in.putExtra("MODEL", ll);
                            startActivity(in);
                            finish();
                        }

                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Values are read from the fields when Volley builds the body, so the click
                // handler must have set them before the request is queued.
                Map<String, String> params = new HashMap<String, String>();
                params.put("vehicleno", strvehicleno);
                params.put("vehicletype", typeid);
                params.put("company", companyid);
                params.put("vehiclemodel", str_model);
                params.put("userid", appPreference.getUserid());
                return params;
            }
        };

        // Unlike the about-us screen, each call builds its own new queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The arguments are the initial timeout (0 ms), Volley's default retry count (one retry) and
        // its default backoff multiplier (1.0).
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Leaves the form without saving anything.
        finish();
        return true;
    }

}
