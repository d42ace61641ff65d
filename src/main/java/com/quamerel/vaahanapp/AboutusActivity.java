/*
 * Shows an about-us page fetched from the server in a WebView. On create, and again from the retry
 * button, it checks the network, shows a blocking progress dialog and calls Details. Details posts
 * to the about-us endpoint and loads the returned HTML. Any parse or network failure hides the
 * dialog and shows the no-internet panel, and that panel's retry button starts the cycle again.
 * One request queue is shared by every call and stopped when the activity is destroyed.
 */
package com.quamerel.vaahanapp;

import Common.CommonActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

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

public class AboutusActivity extends AppCompatActivity {
    private WebView mywebview;
    private RelativeLayout layout_nointernet;
    private Button button_retry;
    private ProgressDialog progressDialog;
    private String str_value,str_title;
    /**
     * Created on the first Details call and reused by each retry, so repeated retries do not build
     * new queues.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mywebview = findViewById(R.id.webView_aboutus);
        progressDialog=new ProgressDialog(this);
        button_retry=findViewById(R.id.button_retry);
        layout_nointernet=findViewById(R.id.include_nointernet);


        // With no network the request is never sent, and the retry button on the panel is the only
        // way to load the page later.
        if (CommonActivity.isNetworkAvailable(this)) {
            progressDialog.setMessage("Waiting.....");
            progressDialog.setCancelable(false);
            progressDialog.show();
            Details();

        }
        else{
            layout_nointernet.setVisibility(View.VISIBLE);
        }


        // If the network is still down, a tap does nothing and the panel stays visible.
        button_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // retry loading once the network is available again
                if (CommonActivity.isNetworkAvailable(AboutusActivity.this)) {
                    // The panel is hidden here; a failed request in Details shows it again.
                    layout_nointernet.setVisibility(View.GONE);
                    progressDialog.setMessage("Waiting.....");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    Details();

                }
            }
        });


    }

    private void Details() {
        StringRequest stringRequest=new StringRequest(Request.Method.POST, CommonActivity.aboutusapi , new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("response#####    "+response);


                // A null response closes the dialog but does not show the panel, so the page stays
                // blank with no retry offered.
                if(response!=null)
                {

                    try {
                        JSONObject jsonObj=new JSONObject(response);

                        // getString throws JSONException when "msg" or "code" is missing. The
                        // catch below then closes the dialog and shows the retry panel.
                        String message=jsonObj.getString("msg");
                        String status=jsonObj.getString("code");
                        // Only the exact string "300" counts as success. Any other code, such as
                        // "200", goes to the toast branch and shows the server's msg instead of
                        // loading HTML.
                        if(status!=null&&status.equals("300")) {
                            String detail=jsonObj.getString("aboutus");

                            // The HTML string is rendered with no base URL and no history URL, so
                            // relative links in it have nothing to resolve against.
                            mywebview.loadDataWithBaseURL(null, detail, "text/html", "utf-8",null);

                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT).show();
                        }

                        // Checking isShowing first means the dismiss step is harmless when the
                        // dialog is already closed, so each path can dismiss without tracking
                        // state.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        layout_nointernet.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures are handled like a JSON failure: the dialog closes and the
                // retry panel appears.
                if (progressDialog != null&&progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                layout_nointernet.setVisibility(View.VISIBLE);

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // The POST carries an empty form body; the endpoint is called with no parameters.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends its dispatcher threads together with the activity.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just finishes this screen and returns to whatever launched it.
        finish();
        return true;
    }
}
