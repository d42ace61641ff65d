/*
 * Runs a three-step exchange with the server through one request method. Opening the screen asks
 * for the states, choosing a state asks for its districts, and the register button posts the form
 * once its checks pass. CALLMETHOD shows a blocking progress dialog and passes the api and a step
 * number to RegisterUser. RegisterUser's response listener fills the matching spinner or, for the
 * form, hands the reply to Submitted. The chosen ids live in stateid and districtid, both "0"
 * until a real entry is picked, and both the click checks and getParams read them. A subclass
 * changes the target, the extra keys and what success does through submitapi, SubmitParams,
 * Submitted and StoreProfile.
 */
package com.quamerel.vaahanapp;

import Adapter.SpinnerAdapter;

import Common.AppPreference;
import Common.CommonActivity;

import Model.CityModel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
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
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a mobile number that the server did not know: name, email, and a state and district
 * from the server's lists. UpdateProfileActivty reuses this form, its lists and its post.
 */
public class RegisterActivty extends AppCompatActivity
{
    protected EditText edit_name, edit_email;
    private Spinner spinner_state, spinner_district;
    protected Button btn_register;
    protected AppPreference appPreference;
    private ProgressDialog progressDialog;
    /**
     * Spinner contents, index for index with their adapters: the listeners read position i from
     * these lists, so a list is only replaced together with the adapter built from it.
     */
    private ArrayList<CityModel> statemodel, districtmodel;
    /**
     * The last reply's code and msg, the form text as read on click, and the chosen ids; "0" is
     * the id of each list's first entry, which means no choice.
     */
    private String status, message, registerid, str_name, str_email, stateid = "0", districtid = "0";
    // Names selected in the lists once they arrive; UpdateProfileActivty sets the stored ones.
    protected String str_state = "", str_district = "";
    /**
     * Post target for step 3. A subclass may replace it after super.onCreate, since this value is
     * only read when the button is clicked.
     */
    protected String submitapi = CommonActivity.registerapi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appPreference = new AppPreference(this);
        progressDialog = new ProgressDialog(this);

        // REGISTERID is only sent on with the form by SubmitParams; without extras it stays null.
        if (getIntent().getExtras() != null)
            registerid = getIntent().getExtras().getString("REGISTERID");

        edit_name = findViewById(R.id.edittext_name);
        edit_email = findViewById(R.id.edittext_email);
        spinner_state = findViewById(R.id.spinner_state);
        spinner_district = findViewById(R.id.spinner_district);
        btn_register = findViewById(R.id.button_register);

        statemodel = new ArrayList<>();
        districtmodel = new ArrayList<>();

        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The spinner may report the same state again; its districts are loaded already.
                if (statemodel.get(i).getId().equals(stateid))
                    return;
                stateid = statemodel.get(i).getId();
                // The districts follow the chosen state; none is chosen until they arrive.
                districtid = "0";
                // Clearing the adapter leaves the district spinner empty, so no district can be
                // picked until step 2 fills it for the new state.
                districtmodel = new ArrayList<>();
                spinner_district.setAdapter(null);
                // Picking the --SELECT STATE-- entry clears the districts without a request, so
                // the click check then stops at "Select State".
                if (!stateid.equals("0"))
                    CALLMETHOD(CommonActivity.districtapi, 2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        spinner_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Entry 0 has id "0", so going back to the prompt makes the click check fail again
                // at "Select District".
                districtid = districtmodel.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        btn_register.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Kept in fields because getParams reads them later, when Volley builds the
                // request body.
                str_name = edit_name.getText().toString();
                str_email = edit_email.getText().toString();

                // Checks run in order and only the first failure shows a toast.
                if (str_name.equals(""))
                    Toast.makeText(getApplicationContext(), "Enter Name", Toast.LENGTH_SHORT).show();
                else if (str_email.equals(""))
                    Toast.makeText(getApplicationContext(), "Enter Email", Toast.LENGTH_SHORT).show();
                else if (stateid.equals("0"))
                    Toast.makeText(getApplicationContext(), "Select State", Toast.LENGTH_SHORT).show();
                else if (districtid.equals("0"))
                    Toast.makeText(getApplicationContext(), "Select District", Toast.LENGTH_SHORT).show();
                else
                    CALLMETHOD(submitapi, 3);
            }
        });

        // Step 1 runs each time the screen is created; until the states arrive, stateid stays "0"
        // and the form cannot pass its checks.
        CALLMETHOD(CommonActivity.stateapi, 1);
    }

    /**
     * Without a network only a toast shows: nothing is queued and the spinners keep what they had.
     * The dialog cannot be cancelled, so the user waits until one of RegisterUser's listeners
     * dismisses it.
     */
    private void CALLMETHOD(String apis, int icheck)
    {
        if (CommonActivity.isNetworkAvailable(this))
        {
            progressDialog.setMessage("Waiting.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
            RegisterUser(apis, icheck);
        }
        else
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts to apis; icheck 1 loads the states, 2 the districts of the chosen state and 3 sends
     * the form. A list arrives with code "300"; any other answer shows msg.
     */
    private void RegisterUser(final String apis, final int icheck)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, apis,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // Each path below ends with the dialog dismissed: a null body, a reply
                        // that is not JSON, or one that lacks code or msg.
                        if (response != null)
                        {
                            try
                            {
                                JSONObject jsonObj = new JSONObject(response);
                                status = jsonObj.getString("code");
                                message = jsonObj.getString("msg");

                                // Code "300" fills a list only for steps 1 and 2. A "300" reply to
                                // step 3 falls to the else branch, where UpdateProfileActivty
                                // treats it as success.
                                if (status.equals("300") && icheck == 1)
                                {
                                    statemodel = CityList(jsonObj.getJSONArray("statelist"), "stateid", "statename", "--SELECT STATE--");
                                    spinner_state.setAdapter(new SpinnerAdapter(statemodel, RegisterActivty.this));
                                    // Position picks the stored state name for
                                    // UpdateProfileActivty, else 0, and the listener then fires.
                                    // Entry 0 matches stateid "0" and does nothing, while an entry
                                    // with id "12" sets stateid to "12" and loads its districts.
                                    spinner_state.setSelection(Position(statemodel, str_state));
                                }
                                else if (status.equals("300") && icheck == 2)
                                {
                                    districtmodel = CityList(jsonObj.getJSONArray("districtlist"), "districtid", "districtname", "--SELECT DISTRICT--");
                                    spinner_district.setAdapter(new SpinnerAdapter(districtmodel, RegisterActivty.this));
                                    spinner_district.setSelection(Position(districtmodel, str_district));
                                }
                                else
                                {
                                    // For steps 1 and 2 with another code, msg is only shown. For
                                    // step 3 the hook decides first, and msg is still shown after
                                    // it, even when Submitted has called finish.
                                    if (icheck == 3)
                                        Submitted(status, jsonObj);
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                }

                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }
                        }
                        else
                        {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                // Step 1 posts no parameters, step 2 only the chosen stateid, and step 3 the form.
                if (icheck == 2)
                    params.put("stateid", stateid);
                if (icheck == 3)
                {
                    params.put("name", str_name);
                    params.put("email", str_email);
                    params.put("state", stateid);
                    params.put("district", districtid);
                    // Called last so that a subclass can add keys or overwrite any of the four
                    // above.
                    SubmitParams(params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(RegisterActivty.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    // The list's first entry, id "0", stands for no choice.
    private static ArrayList<CityModel> CityList(JSONArray jarray, String id, String name, String select) throws JSONException
    {
        ArrayList<CityModel> model = new ArrayList<>();
        model.add(new CityModel("0", select));
        for (int i = 0; i < jarray.length(); i++)
            model.add(new CityModel(jarray.getJSONObject(i).getString(id), jarray.getJSONObject(i).getString(name)));
        return model;
    }

    // Position of the entry with that name, or 0 when there is none.
    private static int Position(ArrayList<CityModel> model, String name)
    {
        for (int i = 0; i < model.size(); i++)
            if (model.get(i).getCityname().equals(name))
                return i;
        return 0;
    }

    // The form's own keys besides name, email, state and district.
    protected void SubmitParams(Map<String, String> params)
    {
        params.put("registerid", registerid);
        // The device's Firebase instance token goes to the server as gcmid with each registration.
        params.put("gcmid", FirebaseInstanceId.getInstance().getToken());
    }

    /**
     * Code "200" signs the new user in as OTPActivity does: the profile, notifications on at
     * 19:30, status "1" and userid, then HomeActivity.
     */
    protected void Submitted(String status, JSONObject jsonObj) throws JSONException
    {
        if (status.equals("200"))
        {
            String userid = jsonObj.getString("userid");
            StoreProfile(jsonObj);
            appPreference.setNotifyStatus("1");
            appPreference.setTimeHour("19");
            appPreference.setTimeMinute("30");
            appPreference.setStatus("1");
            appPreference.setUserid(userid);

            // finish removes the form from the back stack, so back from HomeActivity does not
            // return to it.
            Intent in = new Intent(RegisterActivty.this, HomeActivity.class);
            startActivity(in);
            finish();
        }
    }

    // All five values are read before any is stored, so a missing key leaves the profile as it was.
    protected void StoreProfile(JSONObject jsonObj) throws JSONException
    {
        String name = jsonObj.getString("name");
        String mobile = jsonObj.getString("mobilenumber");
        String email = jsonObj.getString("email");
        String state = jsonObj.getString("state");
        String district = jsonObj.getString("district");

        appPreference.setName(name);
        appPreference.setMobile(mobile);
        appPreference.setEmail(email);
        appPreference.setState(state);
        appPreference.setDsitrict(district);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up closes the screen without a result and drops anything typed.
        finish();
        return true;
    }
}
