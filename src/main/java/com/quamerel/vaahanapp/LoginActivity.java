/*
 * First checks the stored sign-in status and, if the user is signed in, hands off to HomeActivity
 * before any layout is set. Otherwise, a tap on the login button checks the number's length and
 * the network, shows a non-cancelable progress dialog and posts the number with Volley. The
 * response code decides between opening OTPActivity and showing the server's message, and the
 * dialog is dismissed on every outcome.
 */
package com.quamerel.vaahanapp;

import Common.AppPreference;
import Common.CommonActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

/**
 * Launcher: a signed-in user goes straight to HomeActivity; otherwise the mobile number is sent
 * to the server, which texts a one-time code, and OTPActivity asks for it.
 */
public class LoginActivity extends AppCompatActivity
{
    private EditText edit_mobile;
    private Button btn_login;
    AppPreference appPreferences;
    private ProgressDialog progressDialog;
    /**
     * The click handler sets str_mobile before LoginUser runs, and getParams and the OTP intent
     * read it again later, so it must not change while a request is pending.
     */
    private String str_mobile, status, message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        appPreferences = new AppPreference(LoginActivity.this);

        // Status "1" is stored by OTPActivity and RegisterActivty once the user is signed in
        if (appPreferences.getStatus() != null && appPreferences.getStatus().equals("1"))
        {
            Intent in = new Intent(LoginActivity.this, HomeActivity.class);
            startActivity(in);
            finish();
            // Returning here skips setContentView and the findViewById calls, which would
            // otherwise run on an activity that is already finishing.
            return;
        }

        setContentView(R.layout.activity_login);
        progressDialog = new ProgressDialog(LoginActivity.this);

        edit_mobile = findViewById(R.id.edittext_mobile);
        btn_login = findViewById(R.id.button_login);

        btn_login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                str_mobile = edit_mobile.getText().toString();

                // Only the length is checked: any ten characters pass, and nine or eleven digits
                // show the toast.
                if (str_mobile.length() != 10)
                    Toast.makeText(getApplicationContext(), "Enter valid mobile number", Toast.LENGTH_SHORT).show();
                else if (CommonActivity.isNetworkAvailable(LoginActivity.this))
                {
                    progressDialog.setMessage("Waiting.....");
                    // The dialog is not cancelable, so the user cannot dismiss it and tap again
                    // while a request is in flight; every response path below dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    LoginUser();
                }
                else
                    CommonActivity.NoInternetDialog(LoginActivity.this);
            }
        });
    }

    /**
     * Posts the mobile number as registerid; code "300" means the code was sent and opens
     * OTPActivity for that number, any other code shows msg.
     */
    private void LoginUser()
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CommonActivity.loginapi,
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
                                // getString throws JSONException if code or msg is missing. That
                                // lands in the catch below, which closes the dialog and shows the
                                // user nothing.
                                status = jsonObj.getString("code");
                                message = jsonObj.getString("msg");

                                if (status != null && status.equals("300"))
                                {
                                    Intent in = new Intent(LoginActivity.this, OTPActivity.class);
                                    in.putExtra("MOBILENO", str_mobile);
                                    // LoginActivity is not finished here, so pressing back on the
                                    // OTP screen returns to the login form.
                                    startActivity(in);
                                }
                                else
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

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
                        // A network error or timeout only closes the dialog; no message is shown.
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the POST body and sends the map
                // form-encoded, reading str_mobile at that moment.
                params.put("registerid", str_mobile);
                return params;
            }
        };
        // A new request queue is created for each login attempt.
        RequestQueue requestQueue = Volley.newRequestQueue(LoginActivity.this);
        // The initial timeout is given as 0 ms, while the retry count and backoff multiplier use
        // Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
