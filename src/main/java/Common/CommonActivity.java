/*
 * Collects static helpers shared across screens: endpoint addresses built at class load, a
 * connectivity check, file-to-bytes and Base64-to-bitmap conversion, date formatting and
 * arithmetic, a no-internet dialog, an intent builder that opens files by extension, and two
 * routines that print local SQLite vehicle tables to standard output. There is no instance state,
 * and the only mutable data are public static fields. Date helpers use SimpleDateFormat with the
 * default locale and time zone. The three that parse input catch the errors themselves and return
 * an empty string or null instead of throwing.
 */
package Common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonActivity {
    public static int dialog_check = 0;
    /**
     * These are computed once, when the class initializes, by appending a script name to the
     * httpapi() prefix; a few further down are full addresses rather than prefixed ones.
     */
    public static String loginapi = httpapi() + "verification.php";
    public static String verifyapi = httpapi() + "verify.php";
    public static String stateapi = httpapi() + "state.php";
    public static String districtapi = httpapi() + "district.php";
    public static String registerapi = httpapi() + "register.php";
    public static String feedbackapi = "http://www.reminderservice.example/api/feedback.php";
    public static String vehicletypeapi = httpapi() + "vehicletypelist.php";
    public static String companyapi = httpapi() + "companylist.php";
    public static String addvehicleapi = httpapi() + "addvehicle.php";
    public static String deletevehicleapi = httpapi() + "vehicledata.php";
    public static String vehicledocumentapi = httpapi() + "vehicledocument.php";
    public static String defaultapi = httpapi() + "defaultdemo.php";
    public static String myvehicleapi = httpapi() + "myvehicle.php";
    public static String vehiclesapi = httpapi() + "vehicles.php";
    public static String profileapi = httpapi() + "profile.php";
    public static String adddocumentapi = httpapi() + "adddocument.php";
    public static String expiryapi = httpapi() + "expired.php";
    public static String expirythirtydayapi = httpapi() + "thirty.php";
    public static String alldocumentapi = httpapi() + "alldocument.php";
    public static String documentdetailapi = httpapi() + "documentdetail.php";
    public static String aboutusapi = httpapi() + "aboutus.php";
    public static String termsapi = httpapi() + "terms.php";
    public static String updateprofileapi = "http://www.reminderservice.example/api/updateprofile.php";
    public static String newslistapi = "http://www.reminderservice.example/api/newslist.php";

    //Common api
    public static String httpapi() {

        String gethttp = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            gethttp = "http://www.reminderservice.example/api/";
        } else {
            gethttp = "http://www.reminderservice.example/api/";
        }
        // The returned prefix ends with a slash, so callers append a bare script name.
        return gethttp;

    }

    //Check network connection
    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        // This needs the network-state permission at run time; the annotation only silences the
        // lint check. It returns false when there is no active network or the network is not
        // connected.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connectivity.getActiveNetworkInfo() != null && connectivity
                .getActiveNetworkInfo().isConnected());

    }

    //Convert image in byte[]
    public static byte[] ImageConvertInByte(String str_image) {
        // Stays null if the file cannot be opened, so callers must check for null.
        byte[] image = null;
        try (FileInputStream fis = new FileInputStream(str_image)) {
            // The buffer is sized from available() and filled by one read call, and
            // try-with-resources closes the stream either way.
            image = new byte[fis.available()];
            fis.read(image);

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static String getDateTimeFormat() {
        // Gives the current local time as yyyy-MM-dd HH:mm:ss on a 24-hour clock.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    //To get current date
    public static String getDateTime() {

        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added before padding; January gives 0 + 1 = 1,
        // which is padded to 01.
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        String str_date = new StringBuilder().append(mYear).append("-")
                .append(checkDigit(mMonth + 1)).append("-").append(checkDigit(mDay)).toString();

        return str_date;
    }

    //Update month and day value
    public static String checkDigit(int number) {
        // Pads to two digits: 7 gives 07 and 12 stays 12; negative numbers also pass the test, so
        // -3 becomes 0-3.
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    //Convert date
    public static String convertDate(String date) {

        String str_convertdate = "";
        try {
            // Reads yyyy-MM-dd and writes dd-MMM-yyyy, where MMM is the month's short name in the
            // default locale; unparseable or null input leaves the empty string.
            SimpleDateFormat client = new SimpleDateFormat("yyyy-MM-dd");

            Date d = client.parse(date);
            SimpleDateFormat server = new SimpleDateFormat("dd-MMM-yyyy");

            str_convertdate = server.format(d);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return str_convertdate;
    }

    //Convert convertDateformatYear year to server format
    public static String convertDateformatYear(String str_date) {
        // Parsing and reformatting with the same dd-MM-yyyy pattern normalises the text.
        // Single-digit days and months gain a leading zero, and because parsing is lenient, an
        // out-of-range day rolls into the next month. A parse failure returns an empty string.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date_ex_30 = null;
        try {
            date_ex_30 = dateFormat.parse(str_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date_ex_30 == null ? "" : dateFormat.format(date_ex_30);
    }

    //Replace date
    public static String REPLACEDATETIME() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        // The first replace removes the listed characters, colons included, and the second removes
        // whitespace, so yyyy-MM-dd HH:mm:ss shrinks to yyyy-MM-ddHHmmss, leaving only digits and
        // hyphens.
        return dateFormat.format(date).replaceAll("[|?*<\":>+\\[\\]/']", "").replaceAll("\\s+", "");
    }

    //Add the given days to the given date, both in the given pattern
    public static String getCalculatedDate(String dateFrom, String dateFormat, int days) {
        // dateFrom must match dateFormat. With pattern dd-MM-yyyy and days 30, the date moves 30
        // days ahead across month and year ends, and a negative count moves it back. A parse
        // failure is caught silently and null is returned.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        String newDate = null;
        try {
            cal.setTime(s.parse(dateFrom));
            cal.add(Calendar.DAY_OF_YEAR, days);
            newDate = s.format(cal.getTime());
        } catch (ParseException e) {

        }
        return newDate;
    }

    //Decode Base64
    public static Bitmap decodeBase64(String input) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    //Dialog for internet connection
    public static void NoInternetDialog(Context context) {

        // The context must be able to host a dialog, such as an Activity; the only button just
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No Internet!");
        builder.setMessage("Check your internet connection");
        builder.setNegativeButton("Dismiss",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        AlertDialog diag = builder.create();

        diag.show();
    }


    //{{---------------FOR DEMO GET ALL DATA DETAIL--------------------------------}}
    public static void FORDEMOGETDOCUMENTDATA(Context context) {

        //Initialize sqlite object
        SqliteDB dbhelper = SqliteDB.getSqliteDbController(context);

        //Get vehicle document list from local database
        Cursor c = dbhelper.selectVehicleDocumentData();

        // getColumnIndex gives -1 for a missing column, which makes getString fail, so the query
        // must return every column name read below.
        if (c.getCount() != 0) {

            if (c.moveToFirst()) {
                do {
                    String DETAILID = c.getString(c
                            .getColumnIndex("detailid"));

                    String RID = c.getString(c
                            .getColumnIndex("rid"));

                    String ID = c.getString(c
                            .getColumnIndex("id"));

                    String RECORDID = c.getString(c
                            .getColumnIndex("recordid"));

                    String DOCID = c.getString(c
                            .getColumnIndex("documentid"));

                    String image = c.getString(c
                            .getColumnIndex("documentimage"));

                    // Expiry, creation and registration dates are read as stored strings, with no
                    // parsing.
                    String Exdate = c.getString(c
                            .getColumnIndex("expirydate"));
                    String createDate = c.getString(c
                            .getColumnIndex("creationdate"));

                    String regDate = c.getString(c
                            .getColumnIndex("registrationdate"));

                    String userkey = c.getString(c
                            .getColumnIndex("userkey"));


                    // Each row is only printed to standard output; nothing is returned or stored.
                    System.out.println("DETAILID " + DETAILID + " RID " + RID + " ID " + ID + " RECORDID "
                            + RECORDID + " DOCID " + DOCID + " Exdate " + Exdate + " image "
                            + image + " createDate " + createDate + " regDate " + regDate + " userkey " + userkey);
                } while (c.moveToNext());
            }
        }
        // The cursor is closed whether or not any rows were found, which releases its resources.
        c.close();
    }

    /**
     * Walks the vehicle table's columns the same way the document dump does.
     */
    public static void FORDEMOGETVEHICLEDATA(Context context) {

        //Initialize sqlite object
        SqliteDB dbhelper = SqliteDB.getSqliteDbController(context);

        //Get vehicle list from local database
        Cursor c = dbhelper.selectVehicleData();

        if (c.getCount() != 0) {

            if (c.moveToFirst()) {
                do {
                    String RID = c.getString(c
                            .getColumnIndex("rid"));

                    String RECORDID = c.getString(c
                            .getColumnIndex("recordid"));

                    String VHICLENO = c.getString(c
                            .getColumnIndex("vehiclenumber"));

                    String VEHICLETYPE = c.getString(c
                            .getColumnIndex("vehicletype"));

                    String COMPANYNAME = c.getString(c
                            .getColumnIndex("companyname"));

                    String VEHICLENAME = c.getString(c
                            .getColumnIndex("vehiclename"));

                    String createDate = c.getString(c
                            .getColumnIndex("creationdate"));

                    String userkey = c.getString(c
                            .getColumnIndex("userkey"));


                    System.out.println(" RID " + RID + " RECORDID "
                            + RECORDID + " VHICLENO " + VHICLENO + " VEHICLETYPE " + VEHICLETYPE + " COMPANYNAME "
                            + COMPANYNAME + " VEHICLENAME " + VEHICLENAME + " createDate " + createDate + " userkey " + userkey);
                } while (c.moveToNext());
            }
        }
        // The cursor is closed after the loop, including when the table is empty.
        c.close();
    }


    //Open file
    public static void openFile(Uri url, Context context) {

        try {

            // Branches are tested top to bottom with substring checks anywhere in the URI text, so
            // the first match wins; for example, .docx is caught by the .doc test and .pptx by the
            // .ppt test.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Check what kind of file you are trying to open, by comparing the url with extensions,
            // and set the matching intent (mime) type so Android knows what application to use
            if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
                // Word document
                intent.setDataAndType(url, "application/msword");
            } else if (url.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(url, "application/pdf");
            } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(url, "application/vnd.ms-powerpoint");
            } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(url, "application/vnd.ms-excel");
            } else if (url.toString().contains(".zip") || url.toString().contains(".rar")) {
                // ZIP or RAR file
                intent.setDataAndType(url, url.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed");
            } else if (url.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(url, "application/rtf");
            } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
                // WAV audio file
                intent.setDataAndType(url, "audio/x-wav");
            } else if (url.toString().contains(".gif")) {
                // GIF file
                intent.setDataAndType(url, "image/gif");
            } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
                // JPG or PNG file
                intent.setDataAndType(url, "image/jpeg");
            } else if (url.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(url, "text/plain");
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") ||
                    url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(url, "video/*");
            } else {
                // Unrecognised extensions get the wildcard type, letting the system offer any app
                // that accepts a view intent for this URI.
                intent.setDataAndType(url, "*/*");
            }
            // NEW_TASK lets this start from a context that is not an Activity, such as an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // This is thrown when no installed app handles the intent and type; the user sees a
            // short toast and the method returns normally.
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }

    }
}
