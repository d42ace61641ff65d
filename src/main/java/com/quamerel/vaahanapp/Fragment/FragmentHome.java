/*
 * Home dashboard that shows four counts from the local SQLite store (vehicles, vehicle documents,
 * expired documents and documents expiring within 30 days) and links each count to its list
 * screen. When the vehicle type table is empty, it posts the user's saved flags to the server. A
 * background task then rebuilds the local tables from the JSON reply and stores agent details in
 * preferences. Next, one task per document row downloads that document's image to external storage
 * and writes the image's bytes back into its row. The fields total_doc and count_doc are shared
 * across these tasks and decide when the one shared progress dialog is closed. DOCUMENTPROPERTY
 * recounts the dashboard after the rebuild, after each image and on every resume.
 */
package com.quamerel.vaahanapp.Fragment;

import Common.AppPreference;
import Common.CommonActivity;
import Common.SqliteDB;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.quamerel.vaahanapp.AddVehicleActivity;
import com.quamerel.vaahanapp.AllDocumentActivity;
import com.quamerel.vaahanapp.ExpiredActivity;
import com.quamerel.vaahanapp.MyVehicleActivity;
import com.quamerel.vaahanapp.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state used by the nested AsyncTasks: they read and write dbhelper, appPreference,
 * progressDialog and the two counters directly, so all of them must be set up in onCreateView
 * before any task runs.
 */
public class FragmentHome extends Fragment {
    /**
     * Kept across view recreation so the layout, listeners and first-run sync are built once per
     * fragment instance, not on every onCreateView.
     */
    private View view;
    private RelativeLayout layout_nointernet,layout_progressbar;
    private LinearLayout layout_price,layout_myvehicle,layout_expirethirtyday,layout_expired,layout_alldoc;
    private Button button_retry;
    private TextView text_myvehicle,text_doc,text_thirtydays,text_expired;
    SqliteDB dbhelper;
    /**
     * One dialog shared by the sync task and every image download; whichever finishes last closes
     * it.
     */
    ProgressDialog progressDialog;
    private AppPreference appPreference;
    /**
     * Written from the background thread by DocumentDownloadOperation; they hold the reply's
     * "code" and "msg" values.
     */
    private String status, message;
    /**
     * total_doc is the number of vehicle-document rows after a rebuild, and count_doc counts
     * finished image downloads. The dialog closes when the two are equal. For example, with 3 rows
     * it closes after the third DownloadDocumentImage.onPostExecute.
     */
    private int total_doc = 0, count_doc = 0;
    AdView mAdView;
    String str_finalimage;
    /**
     * Created lazily on the first DefaultList call and reused for retries, so repeated retries
     * share one queue that onDestroy can stop.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a first call inflates and wires the view; later calls reuse the cached view and
        // just detach it from its old parent so it can be attached again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            // Folder under the external storage root where the agent photo and document images are
            // saved; mkdir creates only this last folder level.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name)+"/");
            if (!file.exists()) {
                file.mkdir();
            }
            MobileAds.initialize(getActivity(),
                    this.getString(R.string.app_id));
            mAdView = view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);


            appPreference = new AppPreference(getContext());
            // The database helper must exist before DOCUMENTPROPERTY and the vehicle type check
            // below, which both query it.
            dbhelper = SqliteDB.getSqliteDbController(getContext());
            progressDialog = new ProgressDialog(getActivity());
            button_retry = view.findViewById(R.id.button_retry);

            layout_progressbar = view.findViewById(R.id.include_progressbar);
            layout_nointernet = view.findViewById(R.id.include_nointernet);
            layout_price = view.findViewById(R.id.layout_petrolprice);
            button_retry = view.findViewById(R.id.button_retry);
            layout_nointernet = view.findViewById(R.id.include_nointernet);
            text_myvehicle = view.findViewById(R.id.textView_myvehicle);
            text_doc = view.findViewById(R.id.textView_alldoc);
            text_thirtydays = view.findViewById(R.id.textView_thirtydays);
            text_expired = view.findViewById(R.id.textView_expired);

            layout_myvehicle = view.findViewById(R.id.layout_myvehicle);
            layout_expirethirtyday = view.findViewById(R.id.layout_expirethirtyday);
            layout_expired = view.findViewById(R.id.layout_expired);
            layout_alldoc = view.findViewById(R.id.layout_alldocument);

            FloatingActionButton fab = view.findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(getContext(), AddVehicleActivity.class);
                    startActivity(in);
                }
            });

            // Fades the price panel to transparent over 1000 ms while sliding it, then sets it
            // GONE so it no longer takes layout space.
            layout_price.animate()
                    .translationY(view.getHeight())
                    .alpha(0.0f)
                    .setDuration(1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            layout_price.setVisibility(View.GONE);
                        }
                    });

            layout_alldoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getContext(), AllDocumentActivity.class);
                    startActivity(in);
                }
            });

            layout_myvehicle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getContext(), MyVehicleActivity.class);
                    startActivity(in);
                }
            });

            // Both expiry tiles open the same list screen; only the APICALLVALUE extra ("2" here,
            // "1" below) and the title differ between them.
            layout_expired.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getContext(), ExpiredActivity.class);
                    in.putExtra("APICALLVALUE", "2");
                    in.putExtra("TITLE", "Expired");
                    startActivity(in);
                }
            });

            layout_expirethirtyday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getContext(), ExpiredActivity.class);
                    in.putExtra("APICALLVALUE", "1");
                    in.putExtra("TITLE", "Expire in 30 days");
                    startActivity(in);
                }
            });
            // Fills the tiles from whatever is already stored locally before any server sync
            // starts, so counts show at once on later launches.
            DOCUMENTPROPERTY();

            // An empty vehicle type table is the signal for a sync. When the table already has
            // rows, no request is made and the retry panel stays hidden.
            Cursor types = dbhelper.selectInVehicletypeData();
            int typecount = types.getCount();
            types.close();
            if (typecount == 0) {
                if (CommonActivity.isNetworkAvailable(getContext())) {
                    layout_progressbar.setVisibility(View.VISIBLE);
                    DefaultList();
                } else {
                    layout_progressbar.setVisibility(View.GONE);
                    layout_nointernet.setVisibility(View.VISIBLE);
                }
            }
            // Retry does nothing while the device is still offline; the no-internet panel then
            // stays visible.
            button_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonActivity.isNetworkAvailable(getContext())) {
                        layout_nointernet.setVisibility(View.GONE);
                        layout_progressbar.setVisibility(View.VISIBLE);
                        DefaultList();
                    }
                }
            });

        } else if (view.getParent() != null) {
            // A destroyed view was already removed from its container
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /**
     * Sends the user and agent identity plus the last saved flags as POST form fields. A non-null
     * response is handed to DocumentDownloadOperation; a failed request shows the retry panel.
     */
    private void DefaultList() {
        // The reply is passed on as raw text and parsed off the main thread; Volley delivers both
        // listeners on the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CommonActivity.defaultapi,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("response default******  " + response.toString());
                        // The progress bar is swapped for a blocking dialog while the response is
                        // parsed and images are fetched. The dialog is closed either in
                        // DocumentDownloadOperation.onPostExecute or by the last
                        // DownloadDocumentImage. A fragment that was left before the reply has no
                        // screen for them.
                        if (response != null && getContext() != null) {
                            layout_progressbar.setVisibility(View.GONE);
                            progressDialog.setMessage("Waiting.....");
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            new DocumentDownloadOperation().execute(response);
                        } else {
                            layout_progressbar.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        layout_progressbar.setVisibility(View.GONE);
                        layout_nointernet.setVisibility(View.VISIBLE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", appPreference.getUserid());
                params.put("companyflag", appPreference.getCompany());
                params.put("vehicletypeflag", appPreference.getVehicleType());
                params.put("documentflag", appPreference.getDocument());
                params.put("agentkey", appPreference.getAgentFlag());
                params.put("agentcode", appPreference.getAgentcode());
                System.out.println("params default******  " + params.toString());
                return params;
            }
        };
        // Reuses the queue if one exists, so the retry button adds requests to the same queue
        // instead of creating a new one.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }


    //----------------------------------------------//
    //--------- Document Download Process ---------//
    //--------------------------------------------//
    private class DocumentDownloadOperation extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... params) {
            try {
                String response = params[0];
                JSONObject jsonObj = new JSONObject(response);
                // getString throws when a key is missing, so a reply without "code" or "msg" goes
                // straight to the catch block.
                status = jsonObj.getString("code");
                message = jsonObj.getString("msg");
                if (status != null) {
                    // The tables are rebuilt only for the code "300"; any other code leaves the
                    // database and preferences untouched, and onPostExecute still refreshes the
                    // tiles.
                    if (status.equals("300")) {

                        String flag_doc = jsonObj.getString("documentflag");
                        String flag_com = jsonObj.getString("companyflag");
                        String flag_vtype = jsonObj.getString("vehicletypeflag");

                        String agentname = jsonObj.getString("agentname");
                        String mnumber = jsonObj.getString("mobilenumber");
                        String address = jsonObj.getString("address");
                        String email = jsonObj.getString("email");
                        String agentkey = jsonObj.getString("agentkey");
                        String agentcode = jsonObj.getString("agentcode");
                        String agentphoto = jsonObj.getString("agentprofile");

                        // A non-empty photo URL starts a separate download that saves the file and
                        // later stores its local path. An empty URL clears the stored photo path
                        // at once.
                        if (agentphoto != null && !agentphoto.equals("")) {
                            System.out.println("AGENT PHOTO#### " + agentphoto);
                            new DownloadFromURL().execute(agentphoto);
                        } else {
                            appPreference.setAgentphoto("");
                        }
                        appPreference.setAgentcode(agentcode);
                        appPreference.setAgentName(agentname);
                        appPreference.setAgentMobile(mnumber);
                        appPreference.setAgentEmail(email);
                        appPreference.setAgentAddress(address);
                        appPreference.setAgentFlag(agentkey);
                        appPreference.setAgentphotoURL(agentphoto);

                        // These flags are sent back with the next DefaultList call.
                        appPreference.setDocument(flag_doc);
                        appPreference.setCompany(flag_com);
                        appPreference.setVehicleType(flag_vtype);

                        String populate_doc = jsonObj.getString("documentpopulate");
                        String populate_com = jsonObj.getString("companypopulate");
                        String populate_vtype = jsonObj.getString("vehiclepopulate");

                        // Company, document and vehicle type tables are cleared only when the
                        // matching populate value is "YES"; otherwise the list entries below are
                        // inserted next to the rows already present.
                        if (populate_com.equals("YES")) {
                            dbhelper.deleteCompanyAllData();
                        }
                        if (populate_doc.equals("YES")) {
                            dbhelper.deleteDocumentAllData();
                        }
                        if (populate_vtype.equals("YES")) {
                            dbhelper.deleteVehicletypeAllData();
                        }
                        // Vehicles and their documents are always cleared in this branch, because
                        // the vehicle and vehicle-document lists below carry the full set for this
                        // user.
                        dbhelper.deleteVegicleDocumentAllData();
                        dbhelper.deleteVehicleAllData();

                        JSONArray jarray = jsonObj.getJSONArray("companylist");
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject object = jarray.getJSONObject(i);
                            String id = object.getString("companyid");
                            String name = object.getString("companyname");
                            String vehicletype = object.getString("vehicletype");
                            String creationdate = object.getString("creationdate");
                            String addby = object.getString("addedby");
                            dbhelper.insertInCOMPANYTABLE(id, vehicletype, name, creationdate, addby);
                        }

                        JSONArray jarray2 = jsonObj.getJSONArray("documentlist");
                        for (int i = 0; i < jarray2.length(); i++) {
                            JSONObject object = jarray2.getJSONObject(i);
                            String id = object.getString("documentid");
                            String reminderdays = object.getString("reminderdays");
                            String docname = object.getString("documentname");
                            String creationdate = object.getString("creationdate");
                            String addby = object.getString("addedby");

                            dbhelper.insertInDOCUMENTTABLE(id, docname, reminderdays, creationdate, addby);
                        }

                        JSONArray jarray1 = jsonObj.getJSONArray("vehicletypelist");
                        for (int i = 0; i < jarray1.length(); i++) {
                            JSONObject object = jarray1.getJSONObject(i);
                            String id = object.getString("vehicletypeid");
                            String vehicletype = object.getString("vehicletype");
                            String docname = object.getString("documentnames");
                            String creationdate = object.getString("creationdate");
                            String addby = object.getString("addedby");

                            dbhelper.insertInVEHICLETYPETABLE(id, vehicletype, docname, creationdate, addby);
                        }

                        // Vehicles must be inserted before the vehicle documents, because each
                        // document looks up its vehicle's local row id among these rows.
                        JSONArray jarray3 = jsonObj.getJSONArray("vehiclelist");
                        for (int i = 0; i < jarray3.length(); i++) {
                            JSONObject object = jarray3.getJSONObject(i);
                            String id = object.getString("recordid");
                            String vehicletype = object.getString("vehicletype");
                            String vnumber = object.getString("vehiclenumber");
                            String cname = object.getString("companyname");
                            String vname = object.getString("vehiclename");
                            String creationdate = object.getString("creationdate");
                            String userkey = object.getString("userkey");

                            // Each vehicle is stored with the saved user id, the fixed owner type
                            // "USER" and the last argument "1".
                            dbhelper.insertInVEHICLEDATA(id, vnumber, vehicletype, cname, vname, creationdate, appPreference.getUserid(), "USER", userkey,"1");
                        }

                        JSONArray jarray4 = jsonObj.getJSONArray("vehicledocumentlist");
                        for (int i = 0; i < jarray4.length(); i++) {
                            String rid = "";
                            JSONObject object = jarray4.getJSONObject(i);
                            String id = object.getString("id");
                            String recordid = object.getString("recordid");
                            String image = object.getString("documentimage");
                            String rdate = object.getString("registrationdate");
                            String did = object.getString("documentid");
                            String exdate = object.getString("expirydate");
                            String creationdate = object.getString("creationdate");
                            String userkay = object.getString("userkey");

                            System.out.println("   IMAGE@%@%@%@%@%@  " + image);

                            Log.e("DOCID HOME",did);
                            // Look up the local row id of the vehicle this document belongs to
                            Cursor c = dbhelper.selectVehicleData();
                            // Scans every stored vehicle. rid stays "" when no vehicle has the
                            // same recordid, and when several match, the last match is kept.
                            if (c.getCount() != 0) {
                                if (c.moveToFirst()) {
                                    do {
                                        String check_rid = c.getString(c.getColumnIndex("recordid"));
                                        System.out.println("#####@@@@@  CHECKID " + check_rid + "  RECORDID&&## " + recordid);
                                        if (check_rid.equals(recordid)) {
                                            rid = c.getString(c.getColumnIndex("rid"));
                                            System.out.println("#####@@@@@  TRUEEEEE   " + rid);
                                        }
                                    } while (c.moveToNext());
                                }
                            }
                            c.close();


                            // The image bytes are stored as null here; DownloadDocumentImage fills
                            // them in once the file at the image URL has been saved.
                            dbhelper.insertInVEHICLEDOCUMENTTABLE(rid, id, recordid, did, image, null,rdate, exdate, creationdate,appPreference.getUserid(), "USER", userkay,"1");
                        }

                        String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+getString(R.string.app_name);
                        String image_sql, imagename, detailid;
                        Cursor cc = dbhelper.selectVehicleDocumentData();
                        // Set before the downloads start, because each finished download compares
                        // count_doc against this total.
                        total_doc = cc.getCount();
                        if (cc.getCount() != 0) {
                            if (cc.moveToFirst()) {
                                do {
                                    detailid = cc.getString(cc.getColumnIndex("detailid"));
                                    image_sql = cc.getString(cc.getColumnIndex("documentimage"));
                                    System.out.println("#####@@@@@  DETAILID " + detailid + "  IMAGE&&## " + image_sql);
                                    // Each file name joins the app folder, a stamp from
                                    // CommonActivity.getDateTimeFormat and the detail id. For
                                    // example, detail id 42 gives ".../vaahan_<stamp>_42.jpg", so
                                    // rows with different ids never share a file.
                                    imagename = imagePath + "/vaahan_" + CommonActivity.getDateTimeFormat() + "_" + detailid + ".jpg";
                                    // One download task per document row; the URL, target file and
                                    // row id go through the constructor rather than execute().
                                    new DownloadDocumentImage(image_sql,imagename,detailid).execute();
                                } while (cc.moveToNext());
                            }
                        }
                        cc.close();

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
            // The returned value is not read by onPostExecute.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // Tiles are refreshed right after the rebuild. The dialog is closed here only when no
            // document rows exist; otherwise the last image download closes it.
            DOCUMENTPROPERTY();
            if(total_doc == 0) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    //------------------------------------------------//
    //--------- DOWNLOAD IMAGE IN FORMAT BYTE --------//
    //---------------------------------------------//
    class DownloadDocumentImage extends AsyncTask<String, String, String> {
        /**
         * Image URL, local file path and the vehicle-document detail id whose row receives the
         * image bytes.
         */
        private String requestUrl,imagename_,detailid_;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
                // Shows the shared dialog again for each download; while it is already showing,
                // this only resets its text and cancelable flag.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.setMessage("Waiting.....");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                });
        }
        /**
         * The execute() arguments are ignored; doInBackground reads these fields instead.
         */
        private DownloadDocumentImage(String str_url,String imagename,String detailid){
            requestUrl = str_url;
            imagename_ = imagename;
            detailid_ = detailid;
        }

        @Override
        protected String doInBackground(String... fileUrl) {
            int count;
            try {
                // The content length comes from one connection and the bytes come from a second
                // stream opened by url.openStream().
                URL url = new URL(requestUrl);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                int fileLength = urlConnection.getContentLength();
                // download the file
                try (InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                     // Output stream
                     OutputStream outputStream = new FileOutputStream(imagename_)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = inputStream.read(data)) != -1) {
                        total += count;
                        // Percentage of bytes received so far. For example, 512 of 2048 bytes
                        // gives (512*100)/2048 = 25. onProgressUpdate ignores the value.
                        publishProgress("" + (int) ((total * 100) / fileLength));
                        outputStream.write(data, 0, count);
                    }
                    outputStream.flush();
                }
            } catch (Exception e) {
                // Any failure is only logged; onPostExecute still runs and still counts this
                // download.
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
        }


        @Override
        protected void onPostExecute(String file_url) {
            // Reads the saved file back as bytes and stores them in the row with this detail id,
            // then recounts the tiles.
            dbhelper.updateInVEHICLEIMAGE(detailid_,CommonActivity.ImageConvertInByte(imagename_));
            DOCUMENTPROPERTY();
            // Counted on the main thread in onPostExecute, so each finished download adds exactly
            // one, whether it succeeded or failed.
            count_doc++;

            // Only the download that brings count_doc up to total_doc closes the shared dialog.
            if(total_doc == count_doc) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }
    }

    //--------------------------------------------------------//
    //----------- DOWNLOAD AGENT PHOTO ---------------------//
    //----------------------------------------------------//
    class DownloadFromURL extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... fileUrl) {
            int count;
            try {
                URL url = new URL(fileUrl[0]);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                // As in DownloadDocumentImage, the length and the bytes come from two separate
                // openings of the URL.
                int fileLength = urlConnection.getContentLength();
                // download the file
                try (InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                     // Output stream
                     OutputStream outputStream = new FileOutputStream(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/"+getString(R.string.app_name)+"/agentphoto.jpg")) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = inputStream.read(data)) != -1) {
                        total += count;
                        publishProgress("" + (int) ((total * 100) / fileLength));
                        outputStream.write(data, 0, count);
                    }
                    outputStream.flush();
                }
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
        }


        @Override
        protected void onPostExecute(String file_url) {
            // The fixed path is saved once doInBackground returns, including when it only logged
            // an exception.
            String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+getString(R.string.app_name)+"/agentphoto.jpg";
            appPreference.setAgentphoto(imagePath);
        }
    }

    /**
     * Recomputes all four dashboard numbers from the database on the calling thread. Callers are
     * onCreateView, the tasks' onPostExecute methods and onResume, all of which run on the main
     * thread.
     */
    public void DOCUMENTPROPERTY(){
        Cursor c = dbhelper.selectVehicleData();
        if (c.getCount() != 0) {
            // A cursor with no rows shows "0"; otherwise the row count is shown as text.
            text_myvehicle.setText(String.valueOf(c.getCount()));
        }else{
            text_myvehicle.setText("0");
        }
        c.close();

        Cursor c1 = dbhelper.selectVehicleDocumentData();
        if (c1.getCount() != 0) {
            text_doc.setText(String.valueOf(c1.getCount()));
        }else{
            text_doc.setText("0");
        }
        c1.close();

        // The end of the 30-day window uses the yyyy-MM-dd pattern, and the window starts from
        // CommonActivity.getDateTime().
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        text_expired.setText(dbhelper.totalExpiryData(CommonActivity.getDateTime()));
        // Expired documents are counted against today's value; the 30-day tile counts from today
        // up to the date 30 days ahead, as returned by After30days(30).
        text_thirtydays.setText(dbhelper.totalExpiryinThirtyData(CommonActivity.getDateTime(),s.format(After30days(30)).toString()));
    }
    /**
     * Returns the date the given number of days after now, with calendar rollover. For example,
     * adding 30 to the 15th of a 31-day month gives the 14th of the next month.
     */
    private static Date After30days(int days) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.add(Calendar.DATE, days);
        return gc.getTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(dbhelper != null){
            DOCUMENTPROPERTY();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue when the fragment is destroyed, so requests still waiting in it are no
        // longer dispatched.
        if (requestQueue != null) requestQueue.stop();
    }
    public void getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 50, baos);
        byte[] imageBytes = baos.toByteArray();
        long lengthbmp = imageBytes.length;
        System.out.println("lengthbmp  *********    "+String.valueOf(lengthbmp));
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        appPreference.setAgentphoto(encodedImage);
    }


    private class SendHttpRequestTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            URL url ;
            Bitmap bitmap = null;
            try {
                url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);

            } catch (Exception e) {
                Log.d("ContentValues", e.getMessage());
            }
            return bitmap;
        }
        @Override
        protected void onPostExecute(Bitmap result) {
          getStringImage(result);
        }
    }
}
