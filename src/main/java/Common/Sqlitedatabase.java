/*
 * Keeps a local SQLite store of vehicles, companies, vehicle types, document types and uploaded
 * vehicle documents. For each table it offers insert, update, delete and select helpers, plus join
 * queries that turn rows into model lists. One shared instance from getSqliteDbController opens
 * the writable database once through the inner DBHelper, which creates all five tables on first
 * open, and every method then works on that single handle. The joins link ADDDOCUMENT.addvid to
 * ADDVEHICLE.record_id, ADDVEHICLE.cid to COMPANYDATA.cid, ADDVEHICLE.vid to VEHICLEDATA.vid and
 * ADDDOCUMENT.docid to DOCUMENTDATA.docid. The expiry queries compare exdate text with a
 * yyyy-MM-dd date string, and daysCOUNT or daysCOUNTAfter then turns each gap into a label.
 */
package Common;

import Model.AllDocumentModel;
import Model.ExpiryModel;
import Model.MyVehicleModel;
import Model.VehicleDocModel;
import Model.VehicleListModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Sqlitedatabase {
    /**
     * Passed to SQLiteOpenHelper, which compares it with the version stored in the file to decide
     * whether onCreate or onUpgrade runs.
     */
    public static final int DATABASE_VERSION = 1;
    String TAG = Sqlitedatabase.class.getSimpleName();
    /**
     * Lazily created shared instance; it stays null until the first getSqliteDbController call.
     */
    private static Sqlitedatabase SDC = null;
    SQLiteDatabase sqlitedb;
    /**
     * Helper that opened db in the constructor; helper below is set only by DBHelper.getInstance.
     */
    private DBHelper dbh;
    private DBHelper helper;
    private SQLiteDatabase db;
    public static final String DATABASE_NAME = "Vaahan.db";

    public static final String ADD_VEHICLE = "ADDVEHICLE";
    private static final String ID = "id";
    private static final String RECORDID = "record_id";
    private static final String COMPANYID = "cid";
    private static final String VEHICLETYPE = "vehicletype";
    private static final String VID = "vid";
    private static final String VNO = "vno";
    private static final String VNAME = "vname";
    private static final String CREATEDATE = "createdate";
    private static final String VUPDATE = "vupdate";
    private static final String ADDEDBY = "addedby";

    /**
     * The local key is id, but other tables refer to a vehicle by record_id, which
     * ADDDOCUMENT.addvid is joined against; vid links the vehicle to its VEHICLEDATA type row.
     */
    static final String ADDVEHICLE_CREATE = "create table " + ADD_VEHICLE
            + "( " + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + RECORDID + " text," + COMPANYID
            + " text," + VID + " text,"+ VNO+" text,"+VNAME+" text,"+CREATEDATE+" text,"+VUPDATE+" text)";

    public static final String COMPANY_DETAIL = "COMPANYDATA";

    private static final String COMPANYNAME = "cname";

    /**
     * cid is the join target of ADDVEHICLE.cid, and cname is read as the vehicle model in the
     * expiry lists.
     */
    static final String COMPANY_CREATE = "create table " + COMPANY_DETAIL
            + "( " + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COMPANYID + " text," + VEHICLETYPE
            + " text," + COMPANYNAME + " text,"+ CREATEDATE+" text,"+ADDEDBY+" text)";

//VEHICLETYPE DETAILS

    public static final String VEHICLETYPE_DETAIL = "VEHICLEDATA";

    private static final String DOCNAME = "docname";

    /**
     * vid is matched against ADDVEHICLE.vid; the column named docname here holds whatever the
     * caller passes to insertInVehicletypeData.
     */
    static final String VEHICLETYPE_CREATE = "create table " + VEHICLETYPE_DETAIL
            + "( " + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + VID + " text," + VEHICLETYPE
            + " text," + DOCNAME + " text,"+ CREATEDATE+" text,"+ADDEDBY+" text)";


//DOCUMENT DETAILS

    public static final String DOCUMENT_DETAIL = "DOCUMENTDATA";

    private static final String DOCID = "docid";
    /**
     * The field is REMINDERDAYS, but the column it names is "days".
     */
    private static final String REMINDERDAYS = "days";

    /**
     * docid is what ADDDOCUMENT.docid joins to, and docname supplies the document names shown in
     * the lists.
     */
    static final String DOCUMENT_CREATE = "create table " + DOCUMENT_DETAIL
            + "( " + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + DOCID + " text," + DOCNAME
            + " text," + REMINDERDAYS + " text,"+ CREATEDATE+" text,"+ADDEDBY+" text)";


    //ADDDOCUMENT DETAILS

    public static final String ADD_DOCUMENT = "ADDDOCUMENT";
    private static final String AID= "aid";
    private static final String USERID = "user_id";
    private static final String ADDVEHICLEID = "addvid";
    private static final String IMAGE = "image";
    private static final String REGISTERDATE= "rdate";
    private static final String EXPIRYDATE= "exdate";
    private static final String UPDATEKEY= "updatekey";

    /**
     * The key column is aid rather than id, so ADDDOCUMENT updates filter on aid. exdate is
     * declared date, but SQLite keeps a string such as yyyy-MM-dd as text, so the < and BETWEEN
     * filters compare text; zero-padded yyyy-MM-dd text sorts in date order.
     */
    static final String ADDDOCUMENT_CREATE = "create table " + ADD_DOCUMENT
            + "( " + AID + " INTEGER PRIMARY KEY AUTOINCREMENT," + USERID + " text," + ADDVEHICLEID
            + " text," + IMAGE + " text,"+ REGISTERDATE+" text,"+DOCID+" text,"+ EXPIRYDATE+" date,"+ CREATEDATE+" text,"+UPDATEKEY+" text)";

    //Constructor
    public Sqlitedatabase(Context context) {
        // Opening the writable database runs DBHelper.onCreate on a fresh file. After that,
        // locking is disabled and read_uncommitted is set on this connection.
        dbh = new DBHelper(context);
        db = dbh.getWritableDatabase();
        db.setLockingEnabled(false);
        db.execSQL("PRAGMA read_uncommitted = true;");
    }

    //Get Instance
    public static Sqlitedatabase getSqliteDbController(Context context) {
        // Not synchronized. Only the first caller's context reaches the helper, and later contexts
        // are ignored once SDC is set.
        if (SDC == null) {
            SDC = new Sqlitedatabase(context);
        }
        return SDC;
    }





    //ADDDOCUMENT
    public void insertADDDOCUMENTData(String usrid,String vehid,String images,String regdate,String documid,String expidate,String cdate,String updatedoc) {
        // Inserts one uploaded-document row. Any exception is only logged, and db.insert reports
        // SQL failures by returning -1, which is discarded here, so callers never learn that an
        // insert failed.
        try {
            ContentValues cv = new ContentValues();
            cv.put(USERID,usrid);
            cv.put(ADDVEHICLEID,vehid);
            cv.put(IMAGE,images);
            cv.put(EXPIRYDATE,expidate);
            cv.put(REGISTERDATE,regdate);
            cv.put(DOCID,documid);
            cv.put(CREATEDATE,cdate);
            cv.put(UPDATEKEY,updatedoc);
            db.insert(ADD_DOCUMENT, null, cv);
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);

        }

    }
    /**
     * Overwrites every column of the row whose aid equals id. If no row matches, nothing changes
     * and nothing is reported.
     */
    public void updateADDDOCUMENTData(String id,String usrid,String vehid,String images,String regdate,String documid,String expidate,String cdate,String updatedoc) {


        Log.e("DB UPDATE AID%%% ",id);
        Log.e("DB UPDATE vehID%%% ",vehid);
        Log.e("DB UPDATE  IMAGE%%% ",images);
        Log.e("DB UPDATE  DATE%%% ",expidate);
        ContentValues cv = new ContentValues();
        cv.put(USERID,usrid);
        cv.put(ADDVEHICLEID,vehid);
        cv.put(IMAGE,images);
        cv.put(EXPIRYDATE,expidate);
        cv.put(REGISTERDATE,regdate);
        cv.put(DOCID,documid);
        cv.put(CREATEDATE,cdate);
        cv.put(UPDATEKEY,updatedoc);
        db.update(ADD_DOCUMENT, cv, AID+"=?", new String[]{id});
    }
    /**
     * Same as the update above but never puts IMAGE, and ContentValues writes only the columns it
     * holds, so the stored image value is kept.
     */
    public void updateADDDOCUMENTWithoutImageData(String id,String usrid,String vehid,String regdate,String documid,String expidate,String cdate,String updatedoc) {


        ContentValues cv = new ContentValues();
        cv.put(USERID,usrid);
        cv.put(ADDVEHICLEID,vehid);
        cv.put(EXPIRYDATE,expidate);
        cv.put(REGISTERDATE,regdate);
        cv.put(DOCID,documid);
        cv.put(CREATEDATE,cdate);
        cv.put(UPDATEKEY,updatedoc);
        db.update(ADD_DOCUMENT, cv, AID+"=?", new String[]{id});
    }

    /**
     * Returns an open cursor, newest aid first; the caller owns it and must close it.
     */
    public Cursor selectADDDOCUMENTData() {
        return db.rawQuery("select * from " + ADD_DOCUMENT + " order by "+ AID +" desc" , null);
    }

    /**
     * Removes every document row. Because aid is AUTOINCREMENT, SQLite does not reuse old aid
     * values after this.
     */
    public void deleteADDDOCUMENTAllData() {
        System.out.println("  delete all data ");
        db.execSQL("delete from " + ADD_DOCUMENT);
    }


    //COMPANY SQlite
    public void insertInCOMPANYData(String companyid,String vehicletype,String companyname,String createdate,String addedby) {
        // There is no unique constraint on cid, so inserting the same cid twice keeps both rows,
        // and every join on cid then returns each vehicle once per copy.
        try {
            ContentValues cv = new ContentValues();
            cv.put(COMPANYID, companyid);
            cv.put(VEHICLETYPE, vehicletype);
            cv.put(COMPANYNAME, companyname);
            cv.put(CREATEDATE, createdate);
            cv.put(ADDEDBY, addedby);
            db.insert(COMPANY_DETAIL, null, cv);
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);

        }

    }



    public Cursor selectInCOMPANYData() {
        return db.rawQuery("select * from " + COMPANY_DETAIL + " order by "+ID +" desc" , null);
    }


    public void deleteCOMPANYAllData() {
        System.out.println("  delete all data ");
        db.execSQL("delete from " + COMPANY_DETAIL);
    }



    //VEHICLETYPE SQLite
    public void insertInVehicletypeData(String vid1,String vehicletype,String docname,String createdate,String addedby) {
        // vid1 fills the vid column that ALLMYVEHICLE and the expiry joins match against
        // ADDVEHICLE.vid.
        try {
            ContentValues cv = new ContentValues();
            cv.put(VID, vid1);
            cv.put(VEHICLETYPE, vehicletype);
            cv.put(DOCNAME, docname);
            cv.put(CREATEDATE, createdate);
            cv.put(ADDEDBY, addedby);
            db.insert(VEHICLETYPE_DETAIL, null, cv);
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);

        }

    }
    public Cursor selectInVehicletypeData() {
        return db.rawQuery("select * from " + VEHICLETYPE_DETAIL + " order by "+ID +" desc" , null);
    }

    public void deleteVehicletypeAllData() {
        System.out.println("  delete all data ");
        db.execSQL("delete from " + VEHICLETYPE_DETAIL);
    }



    //DOCUMENT SQLite




    public void insertInDocumentData(String vid1,String docname,String reminderdays,String createdate,String addedby) {
        // The vid1 argument is stored as docid, the key that ADDDOCUMENT rows and the document
        // lists join on.
        try {
            ContentValues cv = new ContentValues();
            cv.put(DOCID, vid1);
            cv.put(DOCNAME, docname);
            cv.put(REMINDERDAYS, reminderdays);
            cv.put(CREATEDATE, createdate);
            cv.put(ADDEDBY, addedby);
            db.insert(DOCUMENT_DETAIL, null, cv);
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);

        }

    }
    public Cursor selectInDocumentData() {
        return db.rawQuery("select * from " + DOCUMENT_DETAIL + " order by "+ID +" desc" , null);
    }

    /**
     * Builds one entry per vehicle type that has at least one vehicle, with the number of joined
     * ADDVEHICLE rows. For example, type vid 2 with three vehicles yields (2, type, "3"); if
     * VEHICLEDATA held two rows for vid 2, the count would be 6.
     */
    public ArrayList<MyVehicleModel> ALLMYVEHICLE()
    {
        ArrayList<MyVehicleModel> model = new ArrayList<>();
        Cursor c = db.rawQuery("select distinct(a.VID),count(a.VID) as nums,a.VEHICLETYPE from VEHICLEDATA a inner join ADDVEHICLE b on b.VID=a.VID group by a.VID",null);
        // An empty result skips the loop and returns an empty list; the cursor is closed on both
        // paths.
        if (c.getCount() != 0 && c.moveToFirst()) {
            do {

                String vid=c.getString(c.getColumnIndex(VID));
                String nums=c.getString(c.getColumnIndex("nums"));
                String vehicletypes=c.getString(c.getColumnIndex(VEHICLETYPE));
                Log.e("VID DATABASE ",vid+ " nums  "+nums+" vehicletype "+vehicletypes);
                model.add(new MyVehicleModel(vid,vehicletypes,nums));

            }
            while (c.moveToNext());
        }
        c.close();
        return model;

    }


    /**
     * Lists the vehicles of one type, sorted by createdate text. The inner join with COMPANYDATA
     * drops vehicles whose cid has no company row. The int id is concatenated straight into the
     * SQL.
     */
    public ArrayList<VehicleListModel> ALLVEHICLELIST(int vehicletypesid,String vecletype)
    {
        ArrayList<VehicleListModel> model = new ArrayList<>();
        Cursor c = db.rawQuery("select a.* from ADDVEHICLE a inner join COMPANYDATA b on b.cid=a.cid where a.VID="+vehicletypesid+" order by a.CREATEDATE",null);
        if (c.getCount() != 0 && c.moveToFirst()) {
            do {

                // The record_id, not the local id, becomes the model's id, which matches what
                // ADDDOCUMENT.addvid stores.
                String vid=c.getString(c.getColumnIndex(RECORDID));
                String vno=c.getString(c.getColumnIndex(VNO));
                Log.e("VID DATABASE ",vno);
                model.add(new VehicleListModel(vid,"",vno,vecletype,"",""));

            }
            while (c.moveToNext());
        }
        c.close();
        return model;

    }

    /**
     * Finds the uploaded documents of type dcid for one vehicle. v_ids is compared with addvid, so
     * it must be a record_id value.
     */
    public ArrayList<VehicleDocModel> ALLDOCUMENTLISTBYVEHICLE(int v_ids,int dcid,String docname)
    {
        ArrayList<VehicleDocModel> model = new ArrayList<>();
        Cursor c = db.rawQuery("select * from ADDDOCUMENT where addvid="+v_ids+" and docid="+dcid,null);

        if (c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {

                    String id = c.getString(c.getColumnIndex(AID));
                    String addvid = c.getString(c.getColumnIndex(ADDVEHICLEID));
                    String url = c.getString(c.getColumnIndex(IMAGE));
                    String exdate = c.getString(c.getColumnIndex(EXPIRYDATE));
                    String rgdate = c.getString(c.getColumnIndex(REGISTERDATE));
                    Log.e("VID DATABASE ", exdate);
                    model.add(new VehicleDocModel(id, addvid, String.valueOf(dcid), docname, String.valueOf(v_ids),url,exdate,rgdate,null));

                }
                while (c.moveToNext());
            }
        }
        else
        {

            // With no match, one placeholder with empty id, image and dates is returned, so the
            // caller always gets at least one entry it can show for that document type.
            model.add(new VehicleDocModel("", "", String.valueOf(dcid), docname, String.valueOf(v_ids),"","","",null));

        }
        c.close();
        return model;

    }
    /**
     * One entry per document type that has uploads, with the upload count in numberofrecord.
     * Duplicate DOCUMENTDATA rows for a docid would multiply that count.
     */
    public ArrayList<MyVehicleModel> ALLDOCUMENTLIST()
    {
        ArrayList<MyVehicleModel> model = new ArrayList<>();
        Cursor c = db.rawQuery("select a.docid,b.docname,count(a.docid) as numberofrecord from ADDDOCUMENT a inner join DOCUMENTDATA b on b.docid=a.docid group by a.docid",null);
        if (c.getCount() != 0 && c.moveToFirst()) {
            do {

                String did=c.getString(c.getColumnIndex(DOCID));
                String dname=c.getString(c.getColumnIndex(DOCNAME));
                String nums=c.getString(c.getColumnIndex("numberofrecord"));
                Log.e("VID DATABASE ",dname);
                model.add(new MyVehicleModel(did,dname,nums));

            }
            while (c.moveToNext());
        }
        c.close();
        return model;

    }
    /**
     * Returns every upload of document type dcid with its vehicle number. The inner joins drop any
     * upload whose vehicle, company, vehicle type or document type row is missing. The join
     * conditions make the duplicated vid and docid columns equal, so either copy gives the same
     * value.
     */
    public ArrayList<AllDocumentModel> ALLVIHICLELISTBYDOCUMENT(int dcid)
    {
        ArrayList<AllDocumentModel> model = new ArrayList<>();
        Cursor c = db.rawQuery("select * from ADDDOCUMENT a inner join ADDVEHICLE b on b.record_id=a.addvid inner join COMPANYDATA c on c.cid=b.cid inner join VEHICLEDATA d on d.vid=b.vid inner join DOCUMENTDATA e on e.docid=a.docid where a.docid="+dcid,null);
        if (c.getCount() != 0 && c.moveToFirst()) {
            do {
                String id=c.getString(c.getColumnIndex(AID));
                String addid=c.getString(c.getColumnIndex(ADDVEHICLEID));
                String v_number=c.getString(c.getColumnIndex(VNO));
                String veh_id=c.getString(c.getColumnIndex(VID));
                String docum_id=c.getString(c.getColumnIndex(DOCID));
                String docu_name=c.getString(c.getColumnIndex(DOCNAME));
                String images=c.getString(c.getColumnIndex("image"));
                String ex_date=c.getString(c.getColumnIndex("exdate"));
                Log.e("V NUMBER DATABASE ",v_number);
                model.add(new AllDocumentModel(id,addid,docu_name,docum_id,v_number,veh_id,images,ex_date,null));

            }
            while (c.moveToNext());
        }
        c.close();
        return model;

    }
    /**
     * Selects uploads whose exdate text sorts strictly before currentdate and labels each with
     * daysCOUNT(currentdate, ex_date). A document that expired 5 days before currentdate gets
     * "Expired before 5 days ".
     */
    public ArrayList<ExpiryModel> ALLEXPIRYDOCUMENT(String currentdate)
    {
        ArrayList<ExpiryModel> model = new ArrayList<>();
        Cursor c = db.rawQuery("select * from ADDDOCUMENT a inner join ADDVEHICLE b on b.record_id=a.addvid inner join COMPANYDATA c on c.cid=b.cid inner join VEHICLEDATA d on d.vid=b.vid inner join DOCUMENTDATA e on e.docid=a.docid where a.exdate<?",new String[]{String.valueOf(currentdate)});
        if (c.getCount() != 0 && c.moveToFirst()) {
            do {
                String id=c.getString(c.getColumnIndex(AID));
                String avid=c.getString(c.getColumnIndex(ADDVEHICLEID));
                String v_model=c.getString(c.getColumnIndex(COMPANYNAME));
                String v_number=c.getString(c.getColumnIndex(VNO));
                String veh_id=c.getString(c.getColumnIndex(VID));
                String docum_id=c.getString(c.getColumnIndex(DOCID));
                String docu_name=c.getString(c.getColumnIndex(DOCNAME));
                String images=c.getString(c.getColumnIndex(IMAGE));
                String ex_date=c.getString(c.getColumnIndex(EXPIRYDATE));
                Log.e("DATABAS EXPIRY  ID%%% ",id);
                Log.e("EXDATE DATABASE ",ex_date+"Image  "+images);
                model.add(new ExpiryModel(id,avid,v_model,v_number,veh_id,docum_id,docu_name,images,ex_date,daysCOUNT(currentdate,ex_date),null));

            }
            while (c.moveToNext());
        }
        c.close();
        return model;

    }

    /**
     * BETWEEN includes both ends, so an exdate equal to currentdate appears here as "Expiring in 0
     * days " and not in ALLEXPIRYDOCUMENT, which uses strict <. thirtydays must be a yyyy-MM-dd
     * string too for the text range to work.
     */
    public ArrayList<ExpiryModel> ALLEXPIRYTHIRTYDAYSDOCUMENT(String currentdate,String thirtydays)
    {

        Log.e("CCDATE ",currentdate+" THIRTYDAYS   "+thirtydays);
        ArrayList<ExpiryModel> model = new ArrayList<>();
        Cursor c = db.rawQuery("select * from ADDDOCUMENT a inner join ADDVEHICLE b on b.record_id=a.addvid inner join COMPANYDATA c on c.cid=b.cid inner join VEHICLEDATA d on d.vid=b.vid inner join DOCUMENTDATA e on e.docid=a.docid where a.exdate between ? and ?",new String[]{String.valueOf(currentdate),String.valueOf(thirtydays)});
        if (c.getCount() != 0 && c.moveToFirst()) {
            do {
                String id=c.getString(c.getColumnIndex(AID));
                String avid=c.getString(c.getColumnIndex(ADDVEHICLEID));
                String v_model=c.getString(c.getColumnIndex(COMPANYNAME));
                String v_number=c.getString(c.getColumnIndex(VNO));
                String veh_id=c.getString(c.getColumnIndex(VID));
                String docum_id=c.getString(c.getColumnIndex(DOCID));
                String docu_name=c.getString(c.getColumnIndex(DOCNAME));
                String images=c.getString(c.getColumnIndex(IMAGE));
                String ex_date=c.getString(c.getColumnIndex(EXPIRYDATE));
                Log.e("EXDATE DATABASE ",ex_date+"Image  "+images);
                model.add(new ExpiryModel(id,avid,v_model,v_number,veh_id,docum_id,docu_name,images,ex_date,daysCOUNTAfter(currentdate,ex_date),null));

            }
            while (c.moveToNext());
        }
        c.close();
        return model;

    }
    /**
     * Counts uploads expiring within 30 days using SQLite's date('now'), which is UTC. The count
     * only reaches the log, and the method returns the constant 0.
     */
    public int EXPIREDTHIRTYDAYS()
    {
        Cursor c = db.rawQuery("select count(a.addvid) AS vals from ADDDOCUMENT a where a.exdate between date('now') and date('now','+30 days')",null);
        if (c.getCount() != 0 && c.moveToFirst()) {
            do {
                String id=c.getString(c.getColumnIndex("vals"));
                Log.e("%%%%%%%%  ",id);
            }
            while (c.moveToNext());
        }
        c.close();
        return 0;

    }

    /**
     * Removes every document-type row. Existing uploads stay, but the joins on DOCUMENTDATA will
     * no longer return them.
     */
    public void deleteDocumentAllData() {
        System.out.println("  delete all data ");
        db.execSQL("delete from " + DOCUMENT_DETAIL);
    }

    //Add Vehicle Database
    public void insertVehicleData(String recordid,String comid,String vehicleid,String vehicleno,String vehiclename,String creatdate,String vehicleupdate) {
        // record_id is what uploaded documents later reference through addvid, so it must be
        // stored as the caller's record id. Failures are only logged.
        try {
            ContentValues cv = new ContentValues();
            cv.put(RECORDID, recordid);
            cv.put(COMPANYID, comid);
            cv.put(VID, vehicleid);
            cv.put(VNO, vehicleno);
            cv.put(VNAME, vehiclename);
            cv.put(CREATEDATE, creatdate);
            cv.put(VUPDATE, vehicleupdate);
            db.insert(ADD_VEHICLE, null, cv);
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);

        }

    }



    /**
     * Returns an open cursor, newest local id first; the caller must close it.
     */
    public Cursor selectVehicleData() {
        return db.rawQuery("select * from " + ADD_VEHICLE + " order by "+ID +" desc" , null);
    }

    /**
     * Filters on the local id column rather than record_id, so the caller must pass the id column
     * value of that row.
     */
    public void updateVehicleData(String id,String recordid,String comid,String vehicleid,String vehicleno,String vehiclename,String creatdate,String vehicleupdate) {


        ContentValues cv = new ContentValues();
        cv.put(RECORDID, recordid);
        cv.put(COMPANYID, comid);
        cv.put(VID, vehicleid);
        cv.put(VNO, vehicleno);
        cv.put(VNAME, vehiclename);
        cv.put(CREATEDATE, creatdate);
        cv.put(VUPDATE, vehicleupdate);
        db.update(ADD_VEHICLE, cv, ID+"=?", new String[]{id});
    }


    /**
     * Deletes by local id with a bound argument. Documents whose addvid pointed at this vehicle's
     * record_id stay in ADDDOCUMENT but drop out of the join queries.
     */
    public void deleteVehicleByid(String id) {
        System.out.println("  delete   id  " + id);
        db.execSQL("delete from " + ADD_VEHICLE + " where id=?", new Object[]{id});
    }



    /**
     * Removes every vehicle row; the join-based document lists then come back empty.
     */
    public void deleteVehicleAllData() {
        System.out.println("  delete all data ");
        db.execSQL("delete from " + ADD_VEHICLE);
    }




    //DBHELPER

    class DBHelper extends SQLiteOpenHelper {

        /**
         * Opens or creates Vaahan.db at DATABASE_VERSION, with the default cursor factory.
         */
        public DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Caches the helper in the outer helper field, so repeated calls on the same
         * Sqlitedatabase return the same DBHelper.
         */
        public synchronized DBHelper getInstance(Context context) {
            if (helper == null) {
                helper = new DBHelper(context);
            }
            return helper;
        }

        /**
         * Runs once, when the database file has no tables yet, and creates all five tables in one
         * pass.
         */
        @Override
        public void onCreate(SQLiteDatabase sld) {
            sld.execSQL(ADDVEHICLE_CREATE);
            sld.execSQL(COMPANY_CREATE);
            sld.execSQL(VEHICLETYPE_CREATE);
            sld.execSQL(DOCUMENT_CREATE);
            sld.execSQL(ADDDOCUMENT_CREATE);
        }

        /**
         * Runs when the stored version is lower than DATABASE_VERSION and executes the same five
         * create statements as onCreate.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sld, int oldverssion, int newverssion) {
            sld.execSQL(ADDVEHICLE_CREATE);
            sld.execSQL(COMPANY_CREATE);
            sld.execSQL(VEHICLETYPE_CREATE);
            sld.execSQL(DOCUMENT_CREATE);
            sld.execSQL(ADDDOCUMENT_CREATE);
        }
    }


    /**
     * The first argument is the current date and the second is the expiry date, both yyyy-MM-dd in
     * the default time zone. diff is current minus expiry in milliseconds, and TimeUnit truncates
     * it to whole days, so a 23-hour gap counts as 0. If either string fails to parse, the stack
     * trace is printed and an empty label is returned.
     */
    private String daysCOUNT(String inputString2,String inputString1)
    {
        String str_finaldays="";
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            Date date1=myFormat.parse(inputString1);
            Date date2 =myFormat.parse(inputString2);
            long diff=date2.getTime()-date1.getTime();
            str_finaldays=(( "Expired before "+TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)+" days "));


        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return str_finaldays;

    }

    /**
     * diff is expiry minus current, the reverse of daysCOUNT, so an expiry 7 days after the
     * current date gives "Expiring in 7 days ". A parse failure yields an empty string.
     */
    private String daysCOUNTAfter(String inputString1,String inputString2)
    {
        String str_finaldays="";
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            Date date1=myFormat.parse(inputString1);
            Date date2 =myFormat.parse(inputString2);
            long diff=date2.getTime()-date1.getTime();
            str_finaldays=(( "Expiring in "+TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)+" days "));


        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return str_finaldays;

    }


}
