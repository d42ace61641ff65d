/*
 * Screen that loads terms text from the server and shows each entry as a row of a list. onCreate
 * starts the load at once when a network is available; otherwise it shows the no-internet layout,
 * whose retry button repeats the check and the load. Details posts with no parameters, fills the
 * list on code "300" and toasts the server message otherwise. Every reply path closes the progress
 * dialog, and a parse error or request failure shows the no-internet layout again.
 */
package com.quamerel.vaahanapp;

import Adapter.TermsAdapter;

import Common.CommonActivity;

import Model.TermsModel;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TermsActivity extends AppCompatActivity {


    private ListView listView;
    private ProgressDialog progressDialog;
    private Button button_retry;
    private RelativeLayout layout_nointernet;
    /**
     * Replaced with a fresh list on each reply.
     */
    private ArrayList<TermsModel> termmodel;
    private RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);


        // The up arrow is handled by onSupportNavigateUp, which closes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        listView = findViewById(R.id.listview_terms);
        progressDialog = new ProgressDialog(this);
        button_retry = findViewById(R.id.button_retry);
        layout_nointernet = findViewById(R.id.include_nointernet);

        termmodel = new ArrayList<>();

        // When offline no request is made; the retry button is the only way to load.
        if (CommonActivity.isNetworkAvailable(this)){

            progressDialog.setMessage("Waiting.....");
            progressDialog.setCancelable(false);
            progressDialog.show();

            Details();

        }else {

            layout_nointernet.setVisibility(View.VISIBLE);
        }


        button_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // If the network is still unavailable the click does nothing and the no-internet
                // layout stays visible.
                if (CommonActivity.isNetworkAvailable(TermsActivity.this)){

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

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CommonActivity.termsapi,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                            System.out.println("response#####    "+ response);

                        if (response != null){

                            try {

                                // A new list per reply means a retry does not add rows on top of
                                // the earlier ones.
                                termmodel = new ArrayList<>();
                                JSONObject jsonObj = new JSONObject(response);
                                String Message = jsonObj.getString("msg");
                                String status = jsonObj.getString("code");

                                if (status != null && status.equals("300")){

                                    JSONArray jarray = jsonObj.getJSONArray("terms");
                                    // Example: terms [{"data":"A"},{"data":"B"}] gives two
                                    // TermsModel entries, shown in that order.
                                    for (int i=0; i<jarray.length();i++){

                                        String data = jarray.getJSONObject(i).getString("data");
                                        TermsModel model = new TermsModel(data);
                                        termmodel.add(model);

                                    }

                                    TermsAdapter adapter = new TermsAdapter(termmodel,TermsActivity.this);
                                    listView.setAdapter(adapter);

                                }else {
                                    Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_SHORT).show();

                                }

                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();

                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // A reply that cannot be parsed shows the no-internet layout so
                                // the user can retry.
                                layout_nointernet.setVisibility(View.VISIBLE);
                            }

                        }else {

                            // A null body only closes the dialog; the list and layout stay as they
                            // were.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                        }




                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();

                                }
                                // Any Volley failure, not only a missing connection, shows the
                                // no-internet layout.
                                layout_nointernet.setVisibility(View.VISIBLE);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The endpoint is posted with an empty form body.
                return  params;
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
        // Stopping the queue keeps it from dispatching requests after the activity is gone.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen, and returning true marks the up navigation as handled.
        finish();
        return true;
    }


}
