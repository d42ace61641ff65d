/*
 * Background started service that pushes locally stored vehicle, document and delete changes from
 * the SQLite helper to the server each time it starts with a network connection. onStartCommand
 * first posts every vehicle row whose updatekey is not "1". It then uploads pending documents only
 * when no such row remains, and finally sends any vehicle id saved in preferences for deletion.
 * Vehicle and document replies with code "300" write the server ids back into the database and set
 * updatekey to "1". A vehicle reply also repeats the all-synced check, so documents follow once
 * the last vehicle is confirmed.
 */
package com.quamerel.vaahanapp;

import Common.AppPreference;
import Common.CommonActivity;
import Common.SqliteDB;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceActivity extends Service {


    /**
     * Created in onCreate, which runs before any onStartCommand; every sync method and response
     * listener reads these two objects.
     */
    SqliteDB dbhelper;
    AppPreference appPreference;
    /**
     * One queue is shared by all the Volley posts of the service; each post creates it on first
     * use, and onDestroy stops it.
     */
    private RequestQueue requestQueue;
    /**
     * Replaced on each online start; onStartCommand cancels the previous timer first so repeated
     * starts leave at most one running.
     */
    private Timer hourlyTimer;

    @Override
    public void onCreate() {
        super.onCreate();

        // Installing a policy built with no detect options replaces any VM policy set earlier in
        // the process, so StrictMode reports no VM violations from here on.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        dbhelper = new SqliteDB(this);
        appPreference = new AppPreference(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs through startService and
        // onStartCommand.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A Timer runs on its own non-daemon thread, so it has to be cancelled here or it outlives
        // the service.
        if (hourlyTimer != null) hourlyTimer.cancel();
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Offline starts do no work but still return START_STICKY, so syncing waits for the next
        // start.
        if (CommonActivity.isNetworkAvailable(this)){


            // The vehicle posts are asynchronous, so the check below reads the rows before any
            // reply has updated them. A start with unsynced vehicles therefore skips documents
            // here and leaves them to the reply handler in AddVehicleMethodPost.
            AddVehicleMethod();
            // documents are only uploaded once every vehicle is synced (updatekey "1")
            boolean flag = false;
            Cursor cc = dbhelper.selectVehicleData();
            // Example: for rows with updatekey "1", "0", "1" the second row sets flag and
            // documents wait; an empty table leaves flag false, so documents are uploaded at once.
            if (cc.getCount() != 0) {

                if (cc.moveToFirst()) {

                    do {


                        String str_update = cc.getString(cc.getColumnIndex("updatekey"));
                        System.out.println(" str_update######  " + str_update);

                        if (str_update.equals("1")) {

                        }else {
                            flag = true;
                        }

                    }while (cc.moveToNext());


                }


            }
            cc.close();

            if (!flag){

                AddDocumentMethod();
            }

            // A null or empty stored value means no delete is pending; any other value is sent on
            // every online start until the server answers "300".
            if (appPreference.getDeleterecord() == null || appPreference.getDeleterecord().equals("")){

            }else {
                DeleteVehicle();
            }


            if (hourlyTimer != null) hourlyTimer.cancel();
            hourlyTimer = new Timer();


            TimerTask hourlyTask = new TimerTask() {
                @Override
                public void run() {


                }
            };

            // First run is immediate, then every 60000 ms (one minute).
            hourlyTimer.schedule(hourlyTask, 0L, 1000L * 60);

        }


        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }

    /**
     * Walks every vehicle row and posts each one whose updatekey is anything but "1". The row's
     * rid travels with the request so AddVehicleMethodPost can update the same row when the reply
     * arrives.
     */
    private void AddVehicleMethod() {
        Cursor c = dbhelper.selectVehicleData();
        if (c.getCount() != 0) {

            if (c.moveToFirst()) {

                do {


                    System.out.println(" COUNT ######  " + String.valueOf(c.getCount()));

                    String str_update = c.getString(c.getColumnIndex("updatekey"));
                    System.out.println(" str_update######  " + str_update);

                    if (str_update.equals("1")) {
                    }
                    else {

                        String vno = c.getString(c.getColumnIndex("vehiclenumber"));
                        String vtype = c.getString(c.getColumnIndex("vehicletype"));
                        String cname = c.getString(c.getColumnIndex("companyname"));
                        String vmodel = c.getString(c.getColumnIndex("vehiclename"));
                        String rids = c.getString(c.getColumnIndex("rid"));
                        String recordids = c.getString(c.getColumnIndex("recordid"));

                        String userkeys = c.getString(c.getColumnIndex("updatekey"));



                        AddVehicleMethodPost(rids,recordids,vno, vtype, cname, vmodel,userkeys);




                    }


                }while (c.moveToNext());


            }
        }
        // The posts capture only strings, so the cursor can be closed before any reply comes back.
        c.close();
    }


    /**
     * Picks the upload path from each document row's updatekey. "2" and "3" send the image file as
     * multipart through ImageUploader, with that key as meth. "4" sends a form post without a file
     * and with meth "3". Any other key, such as "1" for a confirmed row, is skipped.
     */
    private  void AddDocumentMethod(){

        Cursor c = dbhelper.selectVehicleDocumentData();
        if ( c.getCount() != 0){
            System.out.println(" COUNT ###### IF  " +String.valueOf(c.getCount()));

            if(c.moveToFirst()){

                do {
                    System.out.println(" COUNT ######  " +String.valueOf(c.getCount()));


                    String str_update = c.getString(c.getColumnIndex("updatekey"));
                    System.out.println(" str_update######  " +str_update);

                    if (str_update.equals("2") || str_update.equals("3")){

                        String detailids = c.getString(c.getColumnIndex("detailid"));
                        String ids = c.getString(c.getColumnIndex("id"));
                        String docid = c.getString(c.getColumnIndex("documentid"));
                        String docimage = c.getString(c.getColumnIndex("documentimage"));
                        String exdate = c.getString(c.getColumnIndex("expirydate"));
                        String recordids = c.getString(c.getColumnIndex("recordid"));

                        String userkeys = c.getString(c.getColumnIndex("updatekey"));


                        System.out.println(" RECORDID "+recordids);
                        // The row's recordid goes in as the vehicle id, and every upload is named
                        // sample.jpg whatever the stored path is. onPostExecute of this anonymous
                        // subclass runs on the main thread after doInBackground returns.
                        new ImageUploader(new File(docimage), "sample.jpg",detailids,exdate,docid,recordids,userkeys){

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);

                                // A null result means doInBackground hit a caught I/O error; the
                                // row keeps its key and is tried again on a later pass.
                                if (s != null){

                                    try {
                                        System.out.println(" response 77777777  "+ s.toString());
                                        JSONObject jsonObj = new JSONObject(s);
                                        String status = jsonObj.getString("code");
                                        String Message = jsonObj.getString("msg");

                                        // On "300" the row matched by the returned detailid and id
                                        // gets the returned recordid and key "1", so later passes
                                        // skip it; any other code leaves the row unchanged.
                                        if (status != null && status.equals("300")) {

                                            String detailsid1 = jsonObj.getString("detailid");
                                            String recordid = jsonObj.getString("recordid");
                                            String ids = jsonObj.getString("id");


                                            dbhelper.updateInVEHICLEDOCUMENTTABLE_RECORDID(detailsid1,ids,recordid,"1");


                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                System.out.println("s ####################  "+ s);


                            }
                        }.execute(CommonActivity.adddocumentapi);



                    }




                    if (str_update.equals("4")){


                        String detailids = c.getString(c.getColumnIndex("detailid"));
                        String ids = c.getString(c.getColumnIndex("id"));
                        String docid = c.getString(c.getColumnIndex("documentid"));
                        String docimage = c.getString(c.getColumnIndex("documentimage"));
                        String exdate = c.getString(c.getColumnIndex("expirydate"));
                        String recordids = c.getString(c.getColumnIndex("recordid"));

                        String userkeys = c.getString(c.getColumnIndex("updatekey"));

                        // recordids fills both the recordid1 and the vehicleid slots. Only
                        // vehicleid reaches the request.
                        ADDDocument(detailids,ids,recordids,docid,recordids,exdate,
                                "3");
                    }



                }while (c.moveToNext());

            }


        }
        // Each upload was handed its own copies of the column values, so closing here does not
        // affect uploads still running.
        c.close();
    }

    /**
     * Form post for a document without an image. detailid1, documentid, vehicleid, str_exdate
     * and str_meth are sent; id1 and recordid1 do not appear in the params.
     */
    private void ADDDocument(final String detailid1, final String id1 , final String recordid1 , final String documentid , final String vehicleid, final String str_exdate,final String str_meth) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CommonActivity.adddocumentapi,
                new Response.Listener<String>() {
                    // Reply handling matches the multipart path: only code "300" moves the row to
                    // key "1".
                    @Override
                    public void onResponse(String response) {


                        if (response != null){

                            try {
                                System.out.println(" response 77777777  "+ response.toString());
                                JSONObject jsonObj = new JSONObject(response);
                                String status = jsonObj.getString("code");
                                String Message = jsonObj.getString("msg");

                                if (status != null && status.equals("300")) {

                                    String detailsid1 = jsonObj.getString("detailid");
                                    String recordid = jsonObj.getString("recordid");
                                    String ids = jsonObj.getString("id");


                                    dbhelper.updateInVEHICLEDOCUMENTTABLE_RECORDID(detailsid1,ids,recordid,"1");


                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }




                    }
                },
                new Response.ErrorListener() {
                    // Failures are ignored, so the row keeps key "4" and is posted again on the
                    // next document pass.
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so the user id is read
                // at send time.
                Map<String, String> params = new HashMap<>();
                params.put("detailid", detailid1);
                params.put("documentid",documentid );
                params.put("vehicleid", vehicleid);
                params.put("expirydate", str_exdate);
                params.put("file", ""  );
                params.put("meth",  str_meth );
                params.put("userid", appPreference.getUserid());
                System.out.println(" params 77777777  " +params.toString());
                System.out.println(" meth 77777777  " +str_meth);

                return  params;
            }
        };

        // First post of the service creates the shared queue; later posts reuse it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Background upload of one document with its form fields. The only execute argument is the
     * endpoint URL, and the result is the raw response body, or null after a caught I/O error.
     */
    public class ImageUploader extends AsyncTask<String, String, String> {

        File imageFile = null;
        String fileName = null;
        String detailsid = null;

        String str_exdate = null;
        String  documentid = null;
        String vehicleid = null;
        String str_meth =  null;
        public ImageUploader(File imageFile, String fileName,String detailid,String exdate,String docid,String vehicleid1,String strmeth) {
            this.imageFile = imageFile;
            this.fileName = fileName;
            this.detailsid = detailid;
            this.str_exdate = exdate;
            this.documentid = docid;
            this.vehicleid = vehicleid1;
            this.str_meth = strmeth;

        }

        @Override
        protected String doInBackground(String... params) {

            // The multipart body is written by hand: each part is the boundary line "--*****", its
            // headers, a blank line and its value, and the body ends with "--*****--".
            String url_str = params[0];
            String lineEnd = "\r\n";
            String twoHyphens = "--";
            String boundary = "*****";
            int bytesRead, bytesAvailable, bufferSize;
            byte[] buffer;
            // File bytes are copied in chunks of at most 1024 bytes.
            int maxBufferSize = 1024 * 1;
            HttpURLConnection c = null;
            FileInputStream fin = null;
            try {

                URL url = new URL(url_str);
                c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("POST");
                c.setDoInput(true);
                c.setDoOutput(true);
                c.setRequestProperty("Connection", "Keep-Alive");
                c.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                // The expiry date also goes out as a request header, in addition to the form part
                // below.
                c.setRequestProperty("expirydate", str_exdate);
                c.connect();

                DataOutputStream dos = new DataOutputStream(c.getOutputStream());
                dos.writeBytes(twoHyphens + boundary + lineEnd);
                dos.write("Content-Type: text/plain\r\n".getBytes());
                dos.write("Content-Disposition: form-data; name=\"expirydate\"\r\n".getBytes());
                dos.write(("\r\n" + str_exdate + "\r\n").getBytes());


                dos.writeBytes(twoHyphens + boundary + lineEnd);
                dos.write("Content-Type: text/plain\r\n".getBytes());
                dos.write("Content-Disposition: form-data; name=\"documentid\"\r\n".getBytes());
                dos.write(("\r\n" + documentid + "\r\n").getBytes());

                dos.writeBytes(twoHyphens + boundary + lineEnd);
                dos.write("Content-Type: text/plain\r\n".getBytes());
                dos.write("Content-Disposition: form-data; name=\"vehicleid\"\r\n".getBytes());
                dos.write(("\r\n" + vehicleid + "\r\n").getBytes());


                dos.writeBytes(twoHyphens + boundary + lineEnd);
                dos.write("Content-Type: text/plain\r\n".getBytes());
                dos.write("Content-Disposition: form-data; name=\"meth\"\r\n".getBytes());
                dos.write(("\r\n" + str_meth + "\r\n").getBytes());


                dos.writeBytes(twoHyphens + boundary + lineEnd);
                dos.write("Content-Type: text/plain\r\n".getBytes());
                dos.write("Content-Disposition: form-data; name=\"detailid\"\r\n".getBytes());
                dos.write(("\r\n" + detailsid + "\r\n").getBytes());


                dos.write((twoHyphens + boundary + "\r\n").getBytes());
                dos.write("Content-Type: text/plain\r\n".getBytes());
                dos.write("Content-Disposition: form-data; name=\"userid\"\r\n".getBytes());
                // The user id is read from preferences here, on the background thread.
                dos.write(("\r\n" + appPreference.getUserid() + "\r\n").getBytes());


                dos.writeBytes(twoHyphens + boundary + lineEnd);
                // The file part carries only a Content-Disposition header with the fixed file
                // name, and no Content-Type.
                dos.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + fileName + "\"" + lineEnd);
                dos.writeBytes(lineEnd);


                fin = new FileInputStream(imageFile);
                // Chunk size comes from available(). Example: a 2500-byte file reads 1024, 1024,
                // then 452; available() then returns 0, the read of length 0 returns 0, and the
                // loop ends.
                bytesAvailable = fin.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                buffer = new byte[bufferSize];
                bytesRead = fin.read(buffer, 0, bufferSize);

                while (bytesRead > 0) {
                    dos.write(buffer, 0, bufferSize);
                    bytesAvailable = fin.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesRead = fin.read(buffer, 0, bufferSize);
                }

                dos.writeBytes(lineEnd);
                // Closing boundary, with the trailing "--" marking the end of the body.
                dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                fin.close();
                dos.flush();
                dos.close();

                StringBuilder response = new StringBuilder();
                // Reading the input stream waits for the server reply. Lines are joined without
                // separators, so a multi-line body comes back as one line.
                BufferedReader reader = new BufferedReader(new InputStreamReader(c.getInputStream()));

                while (true) {
                    String line = reader.readLine();
                    if (line == null)
                        break;
                    response.append(line);
                }

                return response.toString();


            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
            } finally {
                // Runs on success and on failure. fin is already closed on the success path, and
                // closing it again has no effect.
                if (c != null) c.disconnect();
                try { if (fin != null) fin.close(); } catch (IOException e) { }
            }

            return null;
        }




    }

    /**
     * Posts one vehicle row. On "300" it stores the server's vehicle id, relinks that vehicle's
     * documents to the new id, and starts the document upload if no vehicle is pending.
     */
    public void AddVehicleMethodPost(final String rid1, final String recordid1, final String strvehicleno, final String typeid, final String companyid, final String str_model,final String str_userkeys) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, CommonActivity.addvehicleapi,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        System.out.println("RESPONSE ADD VICLE&&&  "+response);

                        if (response != null){

                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                String status = jsonObj.getString("code");
                                String Message = jsonObj.getString("msg");

                                if (status != null && status.equals("300")){


                                    String vehicleid = jsonObj.getString("vehicleid");

                                    // The row is found by rid1, captured from the request, and
                                    // gets the server's vehicleid as its recordid with key "1".
                                    dbhelper.updateInVEHICLE_RECORDID(rid1,vehicleid,"1");

                                    System.out.println(" VEHICLED RESPONSE  "+ vehicleid);


                                    // Each document row whose rid equals rid1 is passed to
                                    // updateInVEHICLEDOCUMENTTABLE_RECORDS with the new vehicleid.
                                    // This runs before AddDocumentMethod below, so those rows are
                                    // changed before the document pass reads them.
                                    Cursor c = dbhelper.selectVehicleDocumentData();
                                    if ( c.getCount() != 0){

                                        if(c.moveToFirst()){

                                            do {

                                                String rids = c.getString(c.getColumnIndex("rid"));

                                                if (rids.equals(rid1)){


                                                    String detailids = c.getString(c.getColumnIndex("detailid"));
                                                    String ids = c.getString(c.getColumnIndex("id"));

                                                    dbhelper.updateInVEHICLEDOCUMENTTABLE_RECORDS(detailids,ids,vehicleid);

                                                }



                                            }while (c.moveToNext());

                                        }


                                    }

                                    c.close();


                                    // Same all-synced test as in onStartCommand, now run after
                                    // this row is set to "1". Once the last pending vehicle is
                                    // confirmed, flag stays false and documents are uploaded.
                                    boolean flag = false;
                                    Cursor cc = dbhelper.selectVehicleData();
                                    if (cc.getCount() != 0) {

                                        if (cc.moveToFirst()) {

                                            do {


                                                String str_update = cc.getString(cc.getColumnIndex("updatekey"));
                                                System.out.println(" str_update######  " + str_update);

                                                if (str_update.equals("1")) {

                                                }else {
                                                    flag = true;
                                                }

                                            }while (cc.moveToNext());


                                        }


                                    }
                                    cc.close();

                                    if (!flag){

                                        AddDocumentMethod();
                                    }




                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Sends the local rid, recordid and updatekey along with the vehicle fields.
                Map<String, String> params = new HashMap<>();
                params.put("vehicleno", strvehicleno);
                params.put("vehicletype", typeid);
                params.put("company", companyid);
                params.put("vehiclemodel", str_model);
                params.put("rid", rid1);
                params.put("recordid", recordid1);
                params.put("userkey", str_userkeys);
                params.put("userid", appPreference.getUserid());
                System.out.println("PARAMS ADD VICLE&&&  "+ params.toString());
                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Arguments are Volley's default initial timeout, at most one retry, and a backoff
        // multiplier of 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the vehicle id stored in preferences with meth "1". On "300" the stored id is cleared,
     * which stops onStartCommand from sending it again.
     */
    private void DeleteVehicle() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CommonActivity.deletevehicleapi,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null){


                            try {
                                System.out.println("  response VEHICLEDELETE ######  "+ response.toString());
                                JSONObject jsonObj = new JSONObject(response);
                                String status = jsonObj.getString("code");
                                String Message = jsonObj.getString("msg");

                                if (status != null && status.equals("300")) {

                                    // An empty string fails the check in onStartCommand, so no
                                    // further delete requests go out.
                                    appPreference.setDeleterecord("");

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }


                    }
                },
                new Response.ErrorListener() {
                    // Failures leave the preference set, so the delete is retried on the next
                    // online start.
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("vehicleid", appPreference.getDeleterecord());
                params.put("meth", "1");
                params.put("userid", appPreference.getUserid());
                System.out.println("  response VEHICLEDELETE PARAM ######  "+ params.toString());

                return  params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

}
