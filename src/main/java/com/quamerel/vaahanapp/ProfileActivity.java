/*
 * Shows the stored user's name, email, mobile, state, district and agent code from AppPreference,
 * filling each view only when its value is non-empty. UserProfile can fetch the same fields from
 * the profile endpoint by userid, writing them to preferences and the views on a "300" reply. The
 * edit menu item opens UpdateProfileActivty for a result. A returned MESSAGE of "1" restarts this
 * screen so onCreate reads the updated preferences again.
 */
package com.quamerel.vaahanapp;

import Common.AppPreference;
import Common.CommonActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity
{
    private TextView text_name, text_email, text_mobile, text_state, text_district,text_agentcode;

    private AppPreference appPreference;
    private ProgressDialog progressDialog;
    /**
     * status and message hold the code and msg of the latest parsed profile reply.
     */
    private String status, message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appPreference = new AppPreference(this);

        progressDialog = new ProgressDialog(this);

        text_name = findViewById(R.id.textView_name);
        text_email = findViewById(R.id.textView_emailid);
        text_mobile = findViewById(R.id.textView_mobileno);
        text_state = findViewById(R.id.textView_state);
        text_district = findViewById(R.id.textView_district);
        text_agentcode = findViewById(R.id.textView_agentcode);

        // Null or empty preference values leave each view with its layout text instead of blanking
        // it.
        if (appPreference.getName() != null && !appPreference.getName().equals(""))
            text_name.setText(appPreference.getName());
        if (appPreference.getEmail() != null && !appPreference.getEmail().equals(""))
            text_email.setText(appPreference.getEmail());
        if (appPreference.getMobile() != null && !appPreference.getMobile().equals(""))
            text_mobile.setText(appPreference.getMobile());
        if (appPreference.getState() != null && !appPreference.getState().equals(""))
            text_state.setText(appPreference.getState());
        if (appPreference.getDistrict() != null && !appPreference.getDistrict().equals(""))
            text_district.setText(appPreference.getDistrict());
        if (appPreference.getAgentcode() != null && !appPreference.getAgentcode().equals(""))
            text_agentcode.setText(appPreference.getAgentcode());

    }

    /**
     * Posts the stored userid to the profile endpoint and builds a new RequestQueue on each call.
     * The listeners dismiss the progress dialog on every outcome, including a null reply, a parse
     * failure and a network error.
     */
    private void UserProfile()
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CommonActivity.profileapi,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        if (response != null)
                        {
                            try
                            {
                                JSONObject jsonObj = new JSONObject(response);
                                // A missing code, msg or profile key throws JSONException, which
                                // leaves the views and preferences unchanged.
                                status = jsonObj.getString("code");
                                message = jsonObj.getString("msg");

                                // Only a "300" reply updates anything. Other codes just dismiss
                                // the dialog and show nothing.
                                if (status != null && status.equals("300"))
                                {
                                    String name = jsonObj.getString("name");
                                    String email = jsonObj.getString("email");
                                    String mobile = jsonObj.getString("mobilenumber");
                                    String state = jsonObj.getString("statename");
                                    String district = jsonObj.getString("districtname");
                                    // agentcode is only displayed; it is not written to
                                    // preferences, unlike the other five fields.
                                    String agentcode = jsonObj.getString("agentcode");

                                    appPreference.setName(name);
                                    appPreference.setMobile(mobile);
                                    appPreference.setEmail(email);
                                    appPreference.setState(state);
                                    appPreference.setDsitrict(district);

                                    text_name.setText(name);
                                    text_email.setText(email);
                                    text_mobile.setText(mobile);
                                    text_state.setText(state);
                                    text_district.setText(district);
                                    text_agentcode.setText(agentcode);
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
                // The userid saved by OTPActivity on a successful verify is what identifies the
                // user here.
                params.put("userid", appPreference.getUserid());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(ProfileActivity.this);
        // A 0 ms initial timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_editprofile, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.profile_edit:
                Intent in = new Intent(ProfileActivity.this, UpdateProfileActivty.class);
                // Request code 2001 is what onActivityResult matches to decide whether to reload.
                startActivityForResult(in,2001);
                result = true;
                break;

            default:
                // Unhandled items go to the superclass, which returns false for items it does not
                // consume.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Reload the screen after the profile was updated
        if(requestCode == 2001 && data !=null)
        {
            // Any other MESSAGE value, or a cancelled edit with null data, leaves the screen as it
            // is.
            String message = data.getStringExtra("MESSAGE");
            if (message != null && message.equals("1"))
            {
                // finish() followed by startActivity with the same intent recreates the screen, so
                // onCreate rereads every preference field.
                finish();
                startActivity(getIntent());
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
