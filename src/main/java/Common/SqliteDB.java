/*
 * Keeps the app's vehicles, companies, vehicle types, document kinds and per-vehicle document
 * records in one local SQLite database, and answers the list and count queries the screens need.
 * getSqliteDbController makes one shared instance, whose constructor opens the database through
 * the inner DBHelper; DBHelper creates the five tables on first use, and every method then works
 * on the same db handle. Rows link through text columns, not declared keys: a vehicle's
 * vehicletype and companyname hold a type id and a company id, and a vehicle document holds its
 * vehicle's rid and a documentid. The expiry queries compare dates as text and parse them as
 * yyyy-MM-dd to build day-count labels.
 */
package Common;

import Model.AllDocumentModel;
import Model.CityModel;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SqliteDB {

    String TAG = SqliteDB.class.getSimpleName();
    private DBHelper dbh;
    /**
     * Instance handed out by getSqliteDbController: null until the first call, then the same
     * object is returned each time while this static field holds it.
     */
    private static SqliteDB SDC = null;
    private DBHelper helper;
    SQLiteDatabase sqlitedb;

    // Database Name
    public static final String DATABASE_NAME = "Vaahan.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file; raising
     * it makes DBHelper.onUpgrade run the next time the database is opened.
     */
    public static final int DATABASE_VERSION = 1;


    // Table Name
    public static final String VEHICLE_TABLE = "vehicle_tbl";
    public static final String COMPANY_TABLE = "company_tbl";
    public static final String VEHICLETYPE_TABLE = "vehicletype_tbl";
    public static final String DOCUMENT_TABLE = "document_tbl";
    public static final String VEHICLEDOCUMENT_TABLE = "vehicledocument_tbl";


    // Vehicle Table
    private static final String RID = "rid";
    private static final String RECORDID = "recordid";
    private static final String VEHICLENUMBER = "vehiclenumber";
    /**
     * In vehicle_tbl this holds a vehicle type id, matched against vehicletype_tbl.vehicletypeid
     * in joins; in company_tbl it holds the type id a company belongs to, which getCompanyDATA
     * filters on.
     */
    private static final String VEHICLETYPE = "vehicletype";
    /**
     * In vehicle_tbl this column holds a company id, not a name: the list and expiry queries join
     * it to company_tbl.companyid, and only company_tbl keeps the readable name here.
     */
    private static final String COMPANYNAME = "companyname";
    private static final String VEHICLENAME = "vehiclename";
    private static final String CREATIONDATE = "creationdate";
    private static final String ADDEDBY = "addedby";
    private static final String ADDEDTYPE = "addedtype";
    private static final String USERKEY = "userkey";
    private static final String UPDATEKEY = "updatekey";

    // Document Table
    private static final String DOCUMENTID = "documentid";
    private static final String DOCUMENTNAME = "documentname";
    private static final String REMINDERDAYS = "reminderdays";

    // Vehicle Type Table
    private static final String VEHICLETYPEID = "vehicletypeid";
    private static final String DOCUMENTNAMES = "documentnames";

    // Company Table
    private static final String COMPANYID = "companyid";

    // Vehicle Document Table
    private static final String DETAILID = "detailid";
    /**
     * Integer primary key in the company, vehicle type and document tables, but a plain text
     * column in vehicledocument_tbl that updateInVEHICLEDOCUMENTTABLE_RECORDID and _RECORDS
     * overwrite.
     */
    private static final String ID = "id";
    private static final String IMAGE = "documentimage";
    /**
     * Image bytes stored inline as a BLOB, next to the text image column.
     */
    private static final String IMAGEBLOB = "imageblob";
    private static final String REGISTRATIONDATE = "registrationdate";
    /**
     * Stored as text, so the < and between filters in the expiry queries compare it character by
     * character; that follows date order only while all values share the same zero-padded
     * yyyy-MM-dd layout that daysCOUNT parses.
     */
    private static final String EXPIRYDATE = "expirydate";
    private static final String ADDEDUSER = "addeduser";



    /**
     * Each create statement gives its table an integer auto-increment key and keeps every other
     * value as text, so ids written by the app are compared as strings in the joins below.
     */
    static final String COMPANY_CREATE = "create table " + COMPANY_TABLE + "( "
            + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COMPANYID + " text,"
            + VEHICLETYPE + " text,"
            + COMPANYNAME + " text,"
            + CREATIONDATE + " text,"
            + ADDEDBY + " text" + ")";

    static final String VEHICLETYPE_CREATE = "create table " + VEHICLETYPE_TABLE + "( "
            + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + VEHICLETYPEID + " text,"
            + VEHICLETYPE + " text,"
            + DOCUMENTNAMES + " text,"
            + CREATIONDATE + " text,"
            + ADDEDBY + " text" + ")";

    static final String DOCUMENT_CREATE = "create table " + DOCUMENT_TABLE + "( "
            + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + DOCUMENTID + " text,"
            + DOCUMENTNAME + " text,"
            + REMINDERDAYS + " text,"
            + CREATIONDATE + " text,"
            + ADDEDBY + " text" + ")";

    static final String VEHICLE_CREATE = "create table " + VEHICLE_TABLE + "( "
            + RID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + RECORDID + " text,"
            + VEHICLENUMBER + " text,"
            + VEHICLETYPE + " text,"
            + COMPANYNAME + " text,"
            + VEHICLENAME + " text,"
            + CREATIONDATE + " text,"
            + ADDEDBY + " text,"
            + ADDEDTYPE + " text,"
            + USERKEY + " text,"
            + UPDATEKEY + " text" + ")";

    /**
     * creationdate is declared as date here, which SQLite maps to numeric affinity, unlike the
     * text columns used for it in the other tables.
     */
    static final String VEHICLEDOCUMENT_CREATE = "create table " + VEHICLEDOCUMENT_TABLE + "( "
            + DETAILID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + RID + " text,"
            + ID + " text,"
            + RECORDID + " text,"
            + DOCUMENTID + " text,"
            + IMAGE + " text,"
            + IMAGEBLOB + " BLOB,"
            + REGISTRATIONDATE + " text,"
            + EXPIRYDATE + " text,"
            + CREATIONDATE + " date,"
            + ADDEDBY + " text,"
            + ADDEDUSER + " text,"
            + USERKEY + " text,"
            + UPDATEKEY + " text" + ")";


    public SqliteDB(Context context) {
        dbh = new DBHelper(context);
        db = dbh.getWritableDatabase();
        db.setLockingEnabled(false);
        db.execSQL("PRAGMA read_uncommitted = true;");
    }

    /**
     * Builds the instance on the first call and returns that object on later calls; only the
     * Context passed in the first call reaches DBHelper, and later ones are ignored.
     */
    public static SqliteDB getSqliteDbController(Context context) {
        if (SDC == null) {
            SDC = new SqliteDB(context);
        }
        return SDC;
    }

    /**
     * Writable handle opened in the constructor and used by every query and write in this class.
     */
    private SQLiteDatabase db;

    /**
     * Gives SQLiteOpenHelper the file name and version and creates the schema; no cursor factory
     * is passed, so queries return the default cursor type.
     */
    class DBHelper extends SQLiteOpenHelper {
        public DBHelper(Context c) {
            super(c, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Returns the DBHelper cached in the outer helper field, building one on the first call;
         * the method is synchronized on this DBHelper object.
         */
        public synchronized DBHelper getInstance(Context context) {
            if (helper == null) {
                helper = new DBHelper(context);
            }
            return helper;
        }

        // Method is called during creation of the database
        @Override
        public void onCreate(SQLiteDatabase sld) {
            // Runs once, when the database file is first created: vehicles first, then the lookup
            // tables, then the document records that refer to them, though no foreign keys are
            // declared.
            sld.execSQL(VEHICLE_CREATE);
            sld.execSQL(COMPANY_CREATE);
            sld.execSQL(VEHICLETYPE_CREATE);
            sld.execSQL(DOCUMENT_CREATE);
            sld.execSQL(VEHICLEDOCUMENT_CREATE);

        }

        // Method is called during an upgrade of the database,
        // e.g. if you increase the database version
        @Override
        public void onUpgrade(SQLiteDatabase sld, int oldverssion, int newverssion) {
            // Runs the same five create statements as onCreate, for any pair of old and new
            // versions.
            sld.execSQL(VEHICLE_CREATE);
            sld.execSQL(COMPANY_CREATE);
            sld.execSQL(VEHICLETYPE_CREATE);
            sld.execSQL(DOCUMENT_CREATE);
            sld.execSQL(VEHICLEDOCUMENT_CREATE);
        }
    }

    /**
     * Adds one vehicle document row, and SQLite assigns its detailid. SQLiteDatabase.insert
     * reports a failure by returning -1, which is dropped here, and any exception thrown is only
     * logged, so callers get no sign that a row was not stored.
     */
    public void insertInVEHICLEDOCUMENTTABLE(String rid1, String id1, String recordid1, String documentid, String image1, byte[] imageBytes, String registerdate1,  String expirydate1,String creationdate1, String addedby1, String addeduser1, String userkey1, String update1) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(RID, rid1);
            cv.put(ID, id1);
            cv.put(RECORDID, recordid1);
            cv.put(DOCUMENTID, documentid);
            cv.put(IMAGE, image1);
            cv.put(IMAGEBLOB, imageBytes);
            cv.put(REGISTRATIONDATE, registerdate1);
            cv.put(EXPIRYDATE, expirydate1);
            cv.put(CREATIONDATE, creationdate1);
            cv.put(ADDEDBY, addedby1);
            cv.put(ADDEDUSER, addeduser1);
            cv.put(USERKEY, userkey1);
            cv.put(UPDATEKEY, update1);
            db.insert(VEHICLEDOCUMENT_TABLE, null, cv);
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
        }
    }

    /**
     * Adds a company under a vehicle type id; that id is what getCompanyDATA filters on.
     */
    public void insertInCOMPANYTABLE(String companyid1, String vehicletype1, String companyname1, String createdate1, String addedby1) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(COMPANYID, companyid1);
            cv.put(VEHICLETYPE, vehicletype1);
            cv.put(COMPANYNAME, companyname1);
            cv.put(CREATIONDATE, createdate1);
            cv.put(ADDEDBY, addedby1);
            db.insert(COMPANY_TABLE, null, cv);
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
        }
    }

    /**
     * Adds a vehicle type; vehicletypeid1 is the value that vehicles store in their vehicletype
     * column and that the joins match on.
     */
    public void insertInVEHICLETYPETABLE(String vehicletypeid1, String vehicletype1, String docname1, String createdate1, String addedby1) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(VEHICLETYPEID, vehicletypeid1);
            cv.put(VEHICLETYPE, vehicletype1);
            cv.put(DOCUMENTNAMES, docname1);
            cv.put(CREATIONDATE, createdate1);
            cv.put(ADDEDBY, addedby1);
            db.insert(VEHICLETYPE_TABLE, null, cv);
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
        }
    }

    /**
     * Adds a document kind; documentid1 is the value that vehicle document rows and the expiry
     * joins match on.
     */
    public void insertInDOCUMENTTABLE(String documentid1, String docname1, String reminderdays1, String createdate1, String addedby1) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(DOCUMENTID, documentid1);
            cv.put(DOCUMENTNAME, docname1);
            cv.put(REMINDERDAYS, reminderdays1);
            cv.put(CREATIONDATE, createdate1);
            cv.put(ADDEDBY, addedby1);
            db.insert(DOCUMENT_TABLE, null, cv);
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
        }
    }

    /**
     * Adds a vehicle whose rid SQLite assigns and this method does not return. companyname1 and
     * vehicletype1 must be a company id and a type id, because the list and expiry queries drop
     * vehicles whose values match no row in company_tbl or vehicletype_tbl.
     */
    public void insertInVEHICLEDATA(String recordid1, String vehiclenumber1, String vehicletype1, String companyname1, String vehiclename1, String creatdate1, String addedby1, String addedtype1, String userkey1, String update1) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(RECORDID, recordid1);
            cv.put(VEHICLENUMBER, vehiclenumber1);
            cv.put(VEHICLETYPE, vehicletype1);
            cv.put(COMPANYNAME, companyname1);
            cv.put(VEHICLENAME, vehiclename1);
            cv.put(CREATIONDATE, creatdate1);
            cv.put(ADDEDBY, addedby1);
            cv.put(ADDEDTYPE, addedtype1);
            cv.put(USERKEY, userkey1);
            cv.put(UPDATEKEY, update1);
            db.insert(VEHICLE_TABLE, null, cv);
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
        }
    }

    /**
     * Returns an open cursor over every vehicle, highest rid first; the caller owns the cursor and
     * must close it.
     */
    public Cursor selectVehicleData() {
        return db.rawQuery("select * from " + VEHICLE_TABLE + " order by RID desc", null);
    }

    /**
     * Counts by running the full select and reading getCount, then closes the cursor; an empty
     * table gives 0.
     */
    public int getCountVehicleData() {
        Cursor cursor = db.rawQuery("select * from " + VEHICLE_TABLE + " order by RID desc", null);
        int counts = cursor.getCount();
        cursor.close();
        return counts;
    }

    /**
     * Open cursor over all document rows, newest detailid first; the caller closes it.
     */
    public Cursor selectVehicleDocumentData() {
        return db.rawQuery("select * from " + VEHICLEDOCUMENT_TABLE + " order by detailid desc", null);
    }

    /**
     * Deletes every row. AUTOINCREMENT keys are not reset, so later inserts keep numbering after
     * the highest id ever used.
     */
    public void deleteCompanyAllData() {
        System.out.println("  delete all data ");
        db.execSQL("delete from " + COMPANY_TABLE);
    }

    /**
     * Clears vehicle types. Vehicles keep their vehicletype ids, but they drop out of ALLMYVEHICLE
     * and the five-table joins until matching types are inserted again.
     */
    public void deleteVehicletypeAllData() {
        System.out.println("  delete all data ");
        db.execSQL("delete from " + VEHICLETYPE_TABLE);
    }

    /**
     * Clears document kinds. Vehicle document rows stay but fall out of ALLDOCUMENTLIST and the
     * joined expiry lists, while the totalExpiry counts, which do not join, still include them.
     */
    public void deleteDocumentAllData() {
        System.out.println("  delete all data ");
        db.execSQL("delete from " + DOCUMENT_TABLE);
    }

    /**
     * Clears vehicles only; their rows in vehicledocument_tbl remain, whereas
     * deletevehicleItemData removes one vehicle together with its documents.
     */
    public void deleteVehicleAllData() {
        System.out.println("  delete all data ");
        db.execSQL("delete from " + VEHICLE_TABLE);
    }

    /**
     * Removes every vehicle document row, image blobs included.
     */
    public void deleteVegicleDocumentAllData() {
        System.out.println("  delete all data ");
        db.execSQL("delete from " + VEHICLEDOCUMENT_TABLE);
    }

    /**
     * Counts vehicles per vehicle type. The inner join keeps only types that have at least one
     * vehicle, and group by gives one row per type with its count in nums; for example, two
     * vehicles of type 3 and none of type 4 give the single model (3, type name, "2"). An empty
     * result skips the loop and returns an empty list.
     */
    public ArrayList<MyVehicleModel> ALLMYVEHICLE() {
        ArrayList<MyVehicleModel> model = new ArrayList<>();
        String qr = "select distinct(a.vehicletypeid),count(a.vehicletype) as nums,a.vehicletype from vehicletype_tbl a inner join vehicle_tbl b on b.vehicletype=a.vehicletypeid group by a.vehicletypeid";
        Cursor c = db.rawQuery(qr, null);
        if (c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    String vid = c.getString(c.getColumnIndex(VEHICLETYPEID));
                    String nums = c.getString(c.getColumnIndex("nums"));
                    String vehicletypes = c.getString(c.getColumnIndex(VEHICLETYPE));
                    model.add(new MyVehicleModel(vid, vehicletypes, nums));
                } while (c.moveToNext());
            }
        }
        c.close();
        return model;
    }

    /**
     * Lists the vehicles of one type in creationdate text order. The join to company_tbl drops
     * vehicles whose companyname matches no companyid, and vecletype is never queried; it is
     * copied into every model as the type label.
     */
    public ArrayList<VehicleListModel> ALLVEHICLELIST(int vehicletypesid, String vecletype) {
        ArrayList<VehicleListModel> model = new ArrayList<>();
        // The int is pasted into the SQL; SQLite gives the literal the column's text affinity
        // before comparing, so 3 matches a stored "3".
        String qr = "select a.* from vehicle_tbl a inner join company_tbl b on b.companyid=a.companyname where a.VEHICLETYPE=" + vehicletypesid + " order by a.CREATIONDATE";
        Cursor c = db.rawQuery(qr, null);
        if (c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    String rid = c.getString(c.getColumnIndex(RID));
                    String recordid = c.getString(c.getColumnIndex(RECORDID));
                    String vno = c.getString(c.getColumnIndex(VEHICLENUMBER));
                    String vname = c.getString(c.getColumnIndex(VEHICLENAME));
                    String cname = c.getString(c.getColumnIndex(COMPANYNAME));
                    model.add(new VehicleListModel(rid, recordid, vno, vecletype, vname, cname));
                } while (c.moveToNext());
            }
        }
        c.close();
        return model;
    }

    /**
     * Documents of one kind for one vehicle, matched on the text rid and documentid columns; dcid
     * and docname in each model come from the arguments, not from the row.
     */
    public ArrayList<VehicleDocModel> ALLDOCUMENTLISTBYVEHICLE(int v_ids, int dcid, String docname) {
        ArrayList<VehicleDocModel> model = new ArrayList<>();
        String qr = "select * from vehicledocument_tbl where rid=" + v_ids + " and documentid=" + dcid;
        Cursor c = db.rawQuery(qr, null);
        if (c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    String rid = c.getString(c.getColumnIndex(RID));
                    String detailid = c.getString(c.getColumnIndex(DETAILID));
                    String url = c.getString(c.getColumnIndex(IMAGE));
                    byte[] blob = c.getBlob(c.getColumnIndex(IMAGEBLOB));
                    String exdate = c.getString(c.getColumnIndex(EXPIRYDATE));
                    String rgdate = c.getString(c.getColumnIndex(REGISTRATIONDATE));
                    model.add(new VehicleDocModel(detailid, rid, String.valueOf(dcid), docname, String.valueOf(v_ids), url, exdate, rgdate, blob));
                } while (c.moveToNext());
            }
        } else {
            // With no matching rows, one placeholder goes back instead, so callers always get at
            // least one element: for v_ids 7 and dcid 2 it is ("7", "7", "2", docname, "7", "",
            // "", "", null), with the vehicle id filling the detail id slot.
            model.add(new VehicleDocModel(String.valueOf(v_ids), String.valueOf(v_ids), String.valueOf(dcid), docname, String.valueOf(v_ids), "", "", "", null));
        }
        c.close();
        return model;
    }

    /**
     * Lists documents whose expiry text sorts before currentdate, each joined to its vehicle,
     * company, vehicle type and document kind; a row missing any of those links is dropped. Rows
     * named by either of the two checked labels are skipped, and each kept row gets a day-count
     * label from daysCOUNT.
     */
    public ArrayList<ExpiryModel> ALLEXPIRYDOCUMENT(String currentdate) {
        ArrayList<ExpiryModel> model = new ArrayList<>();
        String qr = "select * from vehicledocument_tbl a inner join vehicle_tbl b on b.rid=a.rid  inner join company_tbl c on c.companyid=b.companyname inner join vehicletype_tbl d on d.vehicletypeid=b.vehicletype inner join document_tbl e on e.documentid=a.documentid where a.expirydate<?";
        Cursor c = db.rawQuery(qr, new String[]{String.valueOf(currentdate)});
        if (c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    // The name comes from document_tbl through the join; a null name passes the
                    // check below, so such rows are still listed.
                    String docu_name = c.getString(c.getColumnIndex(DOCUMENTNAME));
                    // RC documents are not listed as expired
                    if (docu_name == null || !(docu_name.equals("RC") || docu_name.equals("आरसी कार्ड"))) {
                        String id = c.getString(c.getColumnIndex(DETAILID));

                        String rid = c.getString(c.getColumnIndex(RID));
                        String v_model = c.getString(c.getColumnIndex(COMPANYNAME));
                        String v_number = c.getString(c.getColumnIndex(VEHICLENUMBER));
                        String veh_id = c.getString(c.getColumnIndex(VEHICLETYPEID));
                        String docum_id = c.getString(c.getColumnIndex(DOCUMENTID));
                        String images = c.getString(c.getColumnIndex(IMAGE));
                        byte[] blob = c.getBlob(c.getColumnIndex(IMAGEBLOB));
                        String ex_date = c.getString(c.getColumnIndex(EXPIRYDATE));
                        // daysCOUNT receives the current date first and the expiry second, which
                        // makes N positive for past expiries.
                        model.add(new ExpiryModel(id, rid, v_model, v_number, veh_id, docum_id, docu_name, images, ex_date, daysCOUNT(currentdate, ex_date), blob));
                        // Re-sorting after each add means that when the loop ends the list is
                        // ordered by expiry text, latest first; equal dates keep their query order
                        // because Collections.sort is stable.
                        Collections.sort(model, new Comparator<ExpiryModel>() {
                            @Override
                            public int compare(ExpiryModel o1, ExpiryModel o2) {
                                if (o1.getExpiraydate() != null && o1.getExpiraydate() != null)
                                    return o2.getExpiraydate().compareTo(o1.getExpiraydate());
                                else return 0;
                            }
                        });

                    }
                } while (c.moveToNext());
            }
        }
        c.close();
        return model;
    }

    /**
     * Uses the same joins and name filter as ALLEXPIRYDOCUMENT, but keeps documents whose expiry
     * text lies between currentdate and thirtydays, both ends included, and labels them with
     * daysCOUNTAfter.
     */
    public ArrayList<ExpiryModel> ALLEXPIRYTHIRTYDAYSDOCUMENT(String currentdate, String thirtydays) {
        ArrayList<ExpiryModel> model = new ArrayList<>();

        String qr = "select * from vehicledocument_tbl a inner join vehicle_tbl b on b.rid=a.rid  inner join company_tbl c on c.companyid=b.companyname inner join vehicletype_tbl d on d.vehicletypeid=b.vehicletype inner join document_tbl e on e.documentid=a.documentid where a.expirydate between ? and ?";
        Cursor c = db.rawQuery(qr, new String[]{String.valueOf(currentdate), String.valueOf(thirtydays)});
        if (c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    String docu_name = c.getString(c.getColumnIndex(DOCUMENTNAME));
                    // RC documents are not listed as expiring
                    if (docu_name == null || !(docu_name.equals("RC") || docu_name.equals("आरसी कार्ड"))) {
                        String id = c.getString(c.getColumnIndex(DETAILID));
                        String rid = c.getString(c.getColumnIndex(RID));
                        String v_model = c.getString(c.getColumnIndex(COMPANYNAME));
                        String v_number = c.getString(c.getColumnIndex(VEHICLENUMBER));
                        String veh_id = c.getString(c.getColumnIndex(VEHICLETYPEID));
                        String docum_id = c.getString(c.getColumnIndex(DOCUMENTID));
                        String images = c.getString(c.getColumnIndex(IMAGE));
                        byte[] blob = c.getBlob(c.getColumnIndex(IMAGEBLOB));
                        String ex_date = c.getString(c.getColumnIndex(EXPIRYDATE));
                        Log.e("EXDATE DATABASE ", ex_date + "Image  " + images);
                        model.add(new ExpiryModel(id, rid, v_model, v_number, veh_id, docum_id, docu_name, images, ex_date, daysCOUNTAfter(currentdate, ex_date), blob));
                        // Sorted by expiry text ascending, so the document that expires soonest
                        // comes first.
                        Collections.sort(model, new Comparator<ExpiryModel>() {
                            @Override
                            public int compare(ExpiryModel o1, ExpiryModel o2) {
                                if (o1.getExpiraydate() != null && o1.getExpiraydate() != null)
                                    return o1.getExpiraydate().compareTo(o2.getExpiraydate());
                                else return 0;
                            }
                        });

                    }
                } while (c.moveToNext());
            }
        }
        c.close();
        return model;
    }

    /**
     * Number of vehicle document rows per document kind, through an inner join with document_tbl,
     * so kinds with no rows are absent. The result reuses MyVehicleModel as (documentid,
     * documentname, count); for example, three rows with documentid 2 give ("2", name, "3").
     */
    public ArrayList<MyVehicleModel> ALLDOCUMENTLIST() {
        ArrayList<MyVehicleModel> model = new ArrayList<>();
        String qr = "select a.documentid,b.documentname,count(a.documentid) as numberofrecord from vehicledocument_tbl a inner join document_tbl b on b.documentid=a.documentid group by a.documentid";
        Cursor c = db.rawQuery(qr, null);
        if (c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    String did = c.getString(c.getColumnIndex(DOCUMENTID));
                    String dname = c.getString(c.getColumnIndex(DOCUMENTNAME));
                    String nums = c.getString(c.getColumnIndex("numberofrecord"));
                    Log.e("VID DATABASE ", dname);
                    model.add(new MyVehicleModel(did, dname, nums));
                } while (c.moveToNext());
            }
        }
        c.close();
        return model;
    }

    /**
     * All records of one document kind with their vehicle number, through the same five-table
     * inner join as the expiry lists, so records whose vehicle, company, type or kind is missing
     * are left out. An empty string fills the sixth model slot.
     */
    public ArrayList<AllDocumentModel> ALLVIHICLELISTBYDOCUMENT(int dcid) {
        ArrayList<AllDocumentModel> model = new ArrayList<>();
        String qr = "select * from vehicledocument_tbl a inner join vehicle_tbl b on b.rid=a.rid  inner join company_tbl c on c.companyid=b.companyname inner join vehicletype_tbl d on d.vehicletypeid=b.vehicletype inner join document_tbl e on e.documentid=a.documentid where a.documentid=" + dcid;
        Cursor c = db.rawQuery(qr, null);
        if (c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    String id = c.getString(c.getColumnIndex(DETAILID));
                    String rid = c.getString(c.getColumnIndex(RID));
                    String v_number = c.getString(c.getColumnIndex(VEHICLENUMBER));
                    String docum_id = c.getString(c.getColumnIndex(DOCUMENTID));
                    String docu_name = c.getString(c.getColumnIndex(DOCUMENTNAME));
                    String images = c.getString(c.getColumnIndex(IMAGE));
                    byte[] blob = c.getBlob(c.getColumnIndex(IMAGEBLOB));
                    String ex_date = c.getString(c.getColumnIndex(EXPIRYDATE));
                    Log.e("V NUMBER DATABASE ", v_number);
                    model.add(new AllDocumentModel(id, rid, docu_name, docum_id, v_number, "", images, ex_date, blob));
                } while (c.moveToNext());
            }
        }
        c.close();
        return model;
    }

    /**
     * Counts document rows whose expiry text sorts before currentdate, with no joins and no name
     * check; rows whose documentid is "1" are not counted. The count comes back as decimal text,
     * "0" when nothing matches.
     */
    public String totalExpiryData(String currentdate) {
        int totaldoc = 0;
        String qr = "select * from vehicledocument_tbl where expirydate<?";
        Cursor c = db.rawQuery(qr, new String[]{String.valueOf(currentdate)});
        if (c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    if (!c.getString(c.getColumnIndex(DOCUMENTID)).equals("1"))
                        totaldoc++;
                } while (c.moveToNext());
            }
        }
        c.close();
        return String.valueOf(totaldoc);
    }

    /**
     * Inclusive-range version of totalExpiryData: it counts rows with expiry text from currentdate
     * through thirtydays and applies the same documentid "1" exclusion.
     */
    public String totalExpiryinThirtyData(String currentdate, String thirtydays) {
        System.out.println("Currentdate  " + currentdate + "  thirtydate  " + thirtydays);
        int totaldoc = 0;
        String qr = "select * from vehicledocument_tbl where expirydate between ? and ?";
        Cursor c = db.rawQuery(qr, new String[]{String.valueOf(currentdate), String.valueOf(thirtydays)});
        if (c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    if (!c.getString(c.getColumnIndex(DOCUMENTID)).equals("1"))
                        totaldoc++;
                } while (c.moveToNext());
            }
        }
        c.close();
        return String.valueOf(totaldoc);
    }

    /**
     * Deletes one vehicle, then every document row carrying its rid; both statements bind the id
     * as a parameter, so it is not pasted into the SQL.
     */
    public void deletevehicleItemData(String vehicle_id) {
        Log.e("RID  ", vehicle_id);
        db.execSQL("delete from " + VEHICLE_TABLE + " where rid=?", new Object[]{vehicle_id});
        db.execSQL("delete from " + VEHICLEDOCUMENT_TABLE + " where rid=?", new Object[]{vehicle_id});
    }

    /**
     * Builds the vehicle type picker: if the table has rows, a placeholder with id "0" goes in
     * first, then each type, and the list is re-sorted by label, ignoring case, after each add.
     * The placeholder label starts with '-', which sorts before digits and letters, so it stays
     * first unless a label begins with a lower character such as a space. An empty table gives an
     * empty list with no placeholder.
     */
    public ArrayList<CityModel> getVehicletypeDATA() {
        ArrayList<CityModel> model = new ArrayList<>();

        Cursor c = db.rawQuery("select * from " + VEHICLETYPE_TABLE + " order by ID desc", null);
        if (c.getCount() != 0) {
            model.add(new CityModel("0", "--SELECT VEHICLE TYPE--"));
            if (c.moveToFirst()) {
                do {
                    String id = c.getString(c.getColumnIndex(VEHICLETYPEID));
                    String vtype = c.getString(c.getColumnIndex(VEHICLETYPE));
                    model.add(new CityModel(id, vtype));
                    Collections.sort(model, new Comparator<CityModel>() {
                        @Override
                        public int compare(CityModel s1, CityModel s2) {
                            return s1.getCityname().compareToIgnoreCase(s2.getCityname());
                        }
                    });
                } while (c.moveToNext());
            }
        }
        c.close();
        return model;
    }

    /**
     * Companies for one vehicle type as id and name pairs sorted by name, ignoring case; unlike
     * getVehicletypeDATA, no placeholder is added, and an unknown type gives an empty list.
     */
    public ArrayList<CityModel> getCompanyDATA(int vtypeid) {
        ArrayList<CityModel> model = new ArrayList<>();
        // vtypeid is pasted in as a number and compared with the text vehicletype column, which
        // SQLite does by turning the literal into text.
        String qr = "select * from " + COMPANY_TABLE + " where " + VEHICLETYPE + "=" + vtypeid;
        Cursor c = db.rawQuery(qr, null);
        if (c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    String id = c.getString(c.getColumnIndex(COMPANYID));
                    String cname = c.getString(c.getColumnIndex(COMPANYNAME));

                    model.add(new CityModel(id, cname));
                    Collections.sort(model, new Comparator<CityModel>() {
                        @Override
                        public int compare(CityModel s1, CityModel s2) {
                            return s1.getCityname().compareToIgnoreCase(s2.getCityname());
                        }
                    });
                } while (c.moveToNext());
            }
        }
        c.close();
        return model;
    }

    /**
     * Open cursor over document kinds, highest id first; the caller closes it.
     */
    public Cursor selectInDocumentData() {
        return db.rawQuery("select * from " + DOCUMENT_TABLE + " order by ID desc", null);
    }

    /**
     * Open cursor over vehicle types, highest id first; the caller closes it.
     */
    public Cursor selectInVehicletypeData() {
        return db.rawQuery("select * from " + VEHICLETYPE_TABLE + " order by ID desc", null);
    }

    /**
     * Rewrites every column of the document row with this detailid except id and recordid; a
     * detailid that matches nothing changes no rows and raises nothing.
     */
    public void updateInVEHICLEDOCUMENTTABLE(String detailid1, String rid1, String documentid, String image1, byte[] imageblob1, String registerdate1, String expirydate1, String creationdate1, String addedby1, String addeduser1, String userkey1, String update1) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(RID, rid1);
            cv.put(DOCUMENTID, documentid);
            cv.put(IMAGE, image1);
            cv.put(IMAGEBLOB, imageblob1);
            cv.put(REGISTRATIONDATE, registerdate1);
            cv.put(EXPIRYDATE, expirydate1);
            cv.put(CREATIONDATE, creationdate1);
            cv.put(ADDEDBY, addedby1);
            cv.put(ADDEDUSER, addeduser1);
            cv.put(USERKEY, userkey1);
            cv.put(UPDATEKEY, update1);
            db.update(VEHICLEDOCUMENT_TABLE, cv, DETAILID + "=?", new String[]{String.valueOf(detailid1)});
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
        }
    }

    /**
     * Replaces only the image blob of one document row and leaves the text image column as stored.
     */
    public void updateInVEHICLEIMAGE(String detailid, byte[] imageblob1) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(IMAGEBLOB, imageblob1);
            db.update(VEHICLEDOCUMENT_TABLE, cv, DETAILID + "=?", new String[]{String.valueOf(detailid)});
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
        }
    }

    /**
     * Same update as updateInVEHICLEDOCUMENTTABLE, but both image columns keep their stored
     * values.
     */
    public void updateInVEHICLEDOCUMENTTABLEWithoutImage(String detailid1, String rid1, String documentid, String registerdate1, String expirydate1, String creationdate1, String addedby1, String addeduser1, String userkey1, String update1) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(RID, rid1);
            cv.put(DOCUMENTID, documentid);
            cv.put(REGISTRATIONDATE, registerdate1);
            cv.put(EXPIRYDATE, expirydate1);
            cv.put(CREATIONDATE, creationdate1);
            cv.put(ADDEDBY, addedby1);
            cv.put(ADDEDUSER, addeduser1);
            cv.put(USERKEY, userkey1);
            cv.put(UPDATEKEY, update1);
            db.update(VEHICLEDOCUMENT_TABLE, cv, DETAILID + "=?", new String[]{String.valueOf(detailid1)});
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
        }
    }

    /**
     * Sets the id and recordid columns of one document row together with updatekey.
     */
    public void updateInVEHICLEDOCUMENTTABLE_RECORDID(String detailid1, String id1, String recordid1, String update1) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(ID, id1);
            cv.put(RECORDID, recordid1);
            cv.put(UPDATEKEY, update1);
            db.update(VEHICLEDOCUMENT_TABLE, cv, DETAILID + "=?", new String[]{String.valueOf(detailid1)});
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
        }
    }

    /**
     * Sets only id and recordid of one document row and leaves updatekey as stored.
     */
    public void updateInVEHICLEDOCUMENTTABLE_RECORDS(String detailid1, String id1, String recordid1) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(ID, id1);
            cv.put(RECORDID, recordid1);
            db.update(VEHICLEDOCUMENT_TABLE, cv, DETAILID + "=?", new String[]{String.valueOf(detailid1)});
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
        }
    }

    /**
     * Rewrites every column of the vehicle with this rid except rid itself; no match means no
     * change and no error.
     */
    public void updateInVEHICLEDATA(String rid1, String recordid, String vehiclenumber1, String vehicletype1, String companyname1, String vehiclename1, String creatdate1, String addedby1, String addedtype1, String userkey1, String update1) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(RECORDID, recordid);
            cv.put(VEHICLENUMBER, vehiclenumber1);
            cv.put(VEHICLETYPE, vehicletype1);
            cv.put(COMPANYNAME, companyname1);
            cv.put(VEHICLENAME, vehiclename1);
            cv.put(CREATIONDATE, creatdate1);
            cv.put(ADDEDBY, addedby1);
            cv.put(ADDEDTYPE, addedtype1);
            cv.put(USERKEY, userkey1);
            cv.put(UPDATEKEY, update1);
            db.update(VEHICLE_TABLE, cv, RID + "=?", new String[]{String.valueOf(rid1)});
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
        }
    }

    /**
     * Sets only recordid and updatekey on one vehicle, found by rid.
     */
    public void updateInVEHICLE_RECORDID(String rid1, String recordid, String update1) {
        try {
            ContentValues cv = new ContentValues();

            cv.put(RECORDID, recordid);
            cv.put(UPDATEKEY, update1);
            db.update(VEHICLE_TABLE, cv, RID + "=?", new String[]{String.valueOf(rid1)});
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
        }
    }

    /**
     * Whole days from the expiry date (inputString1) to the current date (inputString2), labelled
     * "Expire N days ago". An expiry ten days before the current date gives 864,000,000 ms and N =
     * 10, and a later expiry gives a negative N. TimeUnit.convert truncates toward zero, and a
     * parse failure is printed and returns the empty string.
     */
    private String daysCOUNT(String inputString2, String inputString1) {
        String str_finaldays = "";
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = myFormat.parse(inputString1);
            Date date2 = myFormat.parse(inputString2);
            long diff = date2.getTime() - date1.getTime();
            str_finaldays = "Expire " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + " days ago";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str_finaldays;
    }

    /**
     * Whole days from the current date (inputString1) to the expiry date (inputString2), labelled
     * "Expiring in N days " with a trailing space. An expiry five days ahead gives 432,000,000 ms
     * and N = 5, and the same day gives 0; a parse failure returns the empty string.
     */
    private String daysCOUNTAfter(String inputString1, String inputString2) {
        String str_finaldays = "";
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = myFormat.parse(inputString1);
            Date date2 = myFormat.parse(inputString2);
            long diff = date2.getTime() - date1.getTime();
            str_finaldays = "Expiring in " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + " days ";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str_finaldays;
    }


}
