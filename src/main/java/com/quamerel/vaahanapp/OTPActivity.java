/*
 * Verifies a one-time code for the mobile number passed in the MOBILENO extra, and can ask the
 * server to send the code again. The continue button and the local "otp" broadcast both go through
 * CALLOTPMETHOD, which posts the code and Firebase token to the verify endpoint, while the resend
 * link posts only the number to the login endpoint. Both paths share OTPUser, its lazily created
 * request queue and one progress dialog. A "200" reply stores the returned profile in
 * AppPreference and opens HomeActivity, and a "300" reply to a verify opens RegisterActivty.
 */
package com.quamerel.vaahanapp;

import Common.AppPreference;
import Common.CommonActivity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity
{
    /**
     * text_mobile_otp shows the number being verified; text_countdown is written by the timer and
     * cleared when it ends.
     */
    private TextView text_mobile_otp, text_countdown;
    private EditText edit_otp;
    private Button btn_continue;
    AppPreference appPreferences;
    private ProgressDialog progressDialog;
    /**
     * status and message hold the code and msg of the latest parsed reply. mobileno comes from the
     * intent extra and is the registerid of every request.
     */
    private String str_otp, status, message, mobileno, gcm_token = "";

    private TextView text_resendotp;
    /**
     * Created on the first OTPUser call and reused by verify and resend, then stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;
    /**
     * Kept as a field so onDestroy can cancel it and no tick writes to a destroyed view.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appPreferences = new AppPreference(OTPActivity.this);
        progressDialog = new ProgressDialog(OTPActivity.this);

        text_mobile_otp = findViewById(R.id.textView_mobile_otp);
        text_countdown = findViewById(R.id.textView_countdowntimer);

        // Read again in CALLOTPMETHOD before each verify, because getToken() returns null until
        // Firebase has generated the token; an empty gcmid is sent until then.
        gcm_token = FirebaseInstanceId.getInstance().getToken();

        if (getIntent().getExtras() != null)
        {
            // Without the MOBILENO extra, mobileno stays null and an empty registerid is posted.
            mobileno  = getIntent().getExtras().getString("MOBILENO");
            text_mobile_otp.setText(mobileno);
        }

        edit_otp = findViewById(R.id.edittext_otp);

        text_resendotp = findViewById(R.id.text_resendotp);
        btn_continue = findViewById(R.id.button_continue);

        // Counts down 121 seconds with one tick per second. Integer division truncates, so 45999
        // ms remaining shows "Seconds remaining: 45". The timer only updates the label and does
        // not block resending.
        countDownTimer = new CountDownTimer(1000 * 121, 1000)
        {
            @Override
            public void onTick(long l)
            {
                text_countdown.setText("Seconds remaining: " + l / 1000);
            }

            @Override
            public void onFinish()
            {
                text_countdown.setText("");
            }
        };
        countDownTimer.start();

        text_resendotp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Resend uses icheck 2, so getParams sends only registerid and a "300" reply does
                // not open registration.
                if (CommonActivity.isNetworkAvailable(OTPActivity.this))
                {
                    progressDialog.setMessage("Waiting.....");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    OTPUser(CommonActivity.loginapi, 2);
                }
                else
                    Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();

            }
        });


        btn_continue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CALLOTPMETHOD();
            }
        });
    }

    private void CALLOTPMETHOD()
    {
        // A token that is still null is later posted as an empty gcmid by getParams.
        gcm_token = FirebaseInstanceId.getInstance().getToken();
        str_otp = edit_otp.getText().toString();

        // toString() never returns null here, so only an empty field is rejected. Any non-empty
        // text, including non-digits typed by hand, is sent as is.
        if (str_otp != null && str_otp.length() == 0)
            Toast.makeText(getApplicationContext(), "Enter OTP", Toast.LENGTH_SHORT).show();
        else if (CommonActivity.isNetworkAvailable(OTPActivity.this))
        {
            progressDialog.setMessage("Waiting.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // icheck 1 marks a verify, which adds verificationcode and gcmid to the posted params.
            OTPUser(CommonActivity.verifyapi, 1);
        }
        else
            Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();

    }

    /**
     * Posts to apis and handles the reply on the main thread. icheck selects the parameters and
     * whether a "300" reply opens registration. Every path through the listeners dismisses the
     * progress dialog that the callers showed.
     */
    private void OTPUser(final String apis, final int icheck)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, apis,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        if (response != null)
                        {
                            try
                            {
                                System.out.println("  response  " + response);
                                JSONObject jsonObj = new JSONObject(response);
                                // getString throws JSONException when a key is missing, so a reply
                                // without code, msg or any of the profile keys below skips to the
                                // catch, which dismisses the dialog and shows no toast.
                                status = jsonObj.getString("code");
                                message = jsonObj.getString("msg");

                                // Taken for verify or resend alike. The returned profile is saved,
                                // and notification settings are reset to status "1" at hour "19",
                                // minute "30".
                                if (status != null && status.equals("200"))
                                {
                                    String userid = jsonObj.getString("userid");
                                    String name = jsonObj.getString("name");
                                    String mobile = jsonObj.getString("mobilenumber");
                                    String email = jsonObj.getString("email");
                                    String state = jsonObj.getString("state");
                                    String district = jsonObj.getString("district");

                                    appPreferences.setName(name);
                                    appPreferences.setMobile(mobile);
                                    appPreferences.setEmail(email);
                                    appPreferences.setState(state);
                                    appPreferences.setDsitrict(district);
                                    appPreferences.setNotifyStatus("1");
                                    appPreferences.setTimeHour("19");
                                    appPreferences.setTimeMinute("30");
                                    appPreferences.setStatus("1");
                                    appPreferences.setUserid(userid);

                                    Intent intent = new Intent();
                                    intent.putExtra("MESSAGE", "1");
                                    // Sets result code 2000 with MESSAGE "1" for the activity that
                                    // started this screen, before finish() below delivers it.
                                    setResult(2000,intent);

                                    Intent in = new Intent(OTPActivity.this, HomeActivity.class);
                                    startActivity(in);
                                    edit_otp.setText("");
                                    finish();
                                }

                                // Only a verify reaches registration; the mobile number is passed
                                // on as REGISTERID.
                                if (status != null && status.equals("300") && icheck == 1)
                                {
                                    Intent in = new Intent(OTPActivity.this, RegisterActivty.class);
                                    in.putExtra("REGISTERID",mobileno);
                                    startActivity(in);
                                    finish();
                                }

                                // Runs for every parsed reply, including after finish() above,
                                // because finish() does not return from this method. A success
                                // therefore still toasts msg.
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
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),"Please try again",Toast.LENGTH_SHORT).show();
                    }
                })
        {
            // Volley calls this when it builds the request body, so str_otp, gcm_token and
            // mobileno are read at send time, not when the request is created. Null values become
            // "" because the map is form-encoded.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                if (icheck == 1)
                {
                    params.put("verificationcode", str_otp);
                    params.put("gcmid", gcm_token == null ? "" : gcm_token);
                }
                params.put("registerid", mobileno == null ? "" : mobileno);
                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(OTPActivity.this);
        // The initial timeout is 0 ms. With Volley's HttpURLConnection stack, a 0 timeout means no
        // connect or read timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so pending requests are not run after the
        // activity is gone.
        countDownTimer.cancel();
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onResume()
    {
        // Registered only while in the foreground, so an OTP broadcast sent while paused is not
        // received here.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    // Fills in the OTP received via local broadcast and submits it
    private BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp"))
            {
                final String message = intent.getStringExtra("message");
                // Non-digits are stripped before submitting, so a message "Your OTP is 4821."
                // fills the field with "4821". A broadcast without a "message" extra makes message
                // null and throws here.
                edit_otp.setText(message.replaceAll("[^0-9]", ""));
                CALLOTPMETHOD();
            }
        }
    };
}
