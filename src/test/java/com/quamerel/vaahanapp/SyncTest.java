/*
 * Checks a round trip through the sync service (ServiceActivity) and the server the tests hold in
 * `server`. A signed-in user starts with a car, a bike and an insurance photo stored in SqliteDB.
 * The document screen and the local tables change these rows, and the service is started until the
 * rows report themselves sent. The app data is then wiped, and the user signs in through
 * LoginActivity and OTPActivity so that HomeActivity can pull everything back. A second test stops
 * the server and checks that rows stay marked unsent until a new server is reachable.
 */
package com.quamerel.vaahanapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import Common.AppPreference;
import Common.CommonActivity;
import Common.SqliteDB;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;

import com.android.volley.NetworkDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** What is recorded on the device reaches the server and comes back after the app's data is cleared. */
public class SyncTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The JPEG bytes written in setUp; the last assertion of the round trip compares the blob
     * restored from the server against them.
     */
    private byte[] photo;
    private AppPreference preference;
    private SqliteDB db;

    @Before
    public void signedIn() throws Exception {
        preference = new AppPreference(app);
        // Status "1" and user id "1" are stored before any activity or service reads the
        // preferences.
        preference.setStatus("1");
        preference.setUserid("1");
        db = SqliteDB.getSqliteDbController(app);
        // As AddVehicleActivity and ViewDocumentActivity store them: a car with its insurance photo, and a bike
        db.insertInVEHICLEDATA("", "MH 12 AB 1234", "1", "1", "Swift", "2026-01-01 10:00:00", "1", "USER", "k", "2");
        // The two inserts get rid 1 (car) and rid 2 (bike) in that order, which the lookups by
        // "rid" below rely on.
        db.insertInVEHICLEDATA("", "MH 12 CD 5678", "2", "4", "Splendor", "2026-01-01 10:00:00", "1", "USER", "k", "2");
        // A real image, as ViewDocumentActivity shows the stored one
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // A 4x4 bitmap compressed to JPEG at quality 90 gives real image bytes, so the later
        // byte-for-byte comparison is meaningful.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, image);
        photo = image.toByteArray();
        // The photo is both written to a file under the app's files directory and stored as bytes,
        // so the row carries the path and the blob together.
        File file = new File(app.getFilesDir(), "insurance.jpg");
        Files.write(file.toPath(), photo);
        db.insertInVEHICLEDOCUMENTTABLE("1", "", "", "2", file.getPath(), photo, "", "2027-03-01",
                "2026-01-01 10:00:00", "1", "USER", "k", "2");
    }

    @Test
    public void vehiclesDocumentsAndDeletionReachServerAndComeBack() throws Exception {
        // The insurance given a new expiry date, and no new photo, before its first upload
        Intent in = new Intent(app, ViewDocumentActivity.class).putExtra("VEHICLENO", "MH 12 AB 1234")
                .putExtra("MODEL", db.ALLDOCUMENTLISTBYVEHICLE(1, 2, "Insurance").get(0));
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before the clicks.
        Activity view = Robolectric.buildActivity(ViewDocumentActivity.class, in).setup().get();
        // The month is zero-based, so 5 is June and the stored date reads 2027-06-30.
        VehicleTest.pickDate(view, 2027, 5, 30);
        view.findViewById(R.id.button_save).performClick();
        assertEquals("2027-06-30", column(db.selectVehicleDocumentData(), "expirydate"));
        // Waits until the document row's updatekey turns "1", the value every sent row shows in
        // these assertions; the vehicles are sent along with it.
        sync(() -> column(db.selectVehicleDocumentData(), "updatekey").equals("1"));
        // After the sync the car's recordid holds the id the server gave it, and the document's
        // recordid must point at that same id.
        String car = column(db.selectVehicleData(), "recordid", "rid", "1");
        String bike = column(db.selectVehicleData(), "recordid", "rid", "2");
        assertNotEquals("", car);
        assertEquals("1", column(db.selectVehicleData(), "updatekey", "rid", "2"));
        assertEquals(car, column(db.selectVehicleDocumentData(), "recordid"));

        // An edited expiry date without a new photo, and the bike deleted
        db.updateInVEHICLEDOCUMENTTABLEWithoutImage("1", "1", "2", "", "2028-05-31", "2026-02-01 10:00:00", "1", "USER", "k", "4");
        // The local bike row is removed and its server id stored as the pending deletion; the sync
        // below waits until that preference is emptied again.
        db.deletevehicleItemData("2");
        preference.setDeleterecord(bike);
        sync(() -> column(db.selectVehicleDocumentData(), "updatekey").equals("1") && preference.getDeleterecord().equals(""));

        // The app's data cleared, the user signs in again and the first run brings it all back
        app.deleteDatabase(SqliteDB.DATABASE_NAME);
        // The database file is deleted, then the shared preferences are cleared, so the sign-in
        // below starts with no local data.
        newProcess();
        app.getSharedPreferences("Creativemindsoftware", 0).edit().clear().commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edittext_mobile)).setText("9876543210");
        // The OTP screen is built from the intent the login screen started; the code is the digits
        // of the last SMS the server recorded for this number.
        login.findViewById(R.id.button_login).performClick();
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, SignInTest.started(login, OTPActivity.class)).setup().get();
        ((EditText) otp.findViewById(R.id.edittext_otp)).setText(server.lastSms("9876543210").replaceAll("[^0-9]", ""));
        otp.findViewById(R.id.button_continue).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, SignInTest.started(otp, HomeActivity.class)).setup().get();
        // Waits until the home screen counts one document and the latest dialog is closed, i.e.
        // the first-run download has been shown.
        idleUntil(() -> ((TextView) home.findViewById(R.id.textView_alldoc)).getText().toString().equals("1")
                && !ShadowDialog.getLatestDialog().isShowing());
        // db is fetched again after the reset instead of reusing the instance from before the file
        // was deleted.
        db = SqliteDB.getSqliteDbController(app);
        assertEquals("1", ((TextView) home.findViewById(R.id.textView_myvehicle)).getText().toString());
        // With no key, column reads the first row; only the car is expected, since the bike's
        // deletion reached the server.
        assertEquals("MH 12 AB 1234", column(db.selectVehicleData(), "vehiclenumber"));
        // 2028-05-31 is the expiry from the edit without a photo, so the server kept the edit
        // while the photo from the first upload stays, as the blob check shows.
        assertEquals("2028-05-31", column(db.selectVehicleDocumentData(), "expirydate"));
        Cursor c = db.selectVehicleDocumentData();
        c.moveToFirst();
        assertArrayEquals(photo, c.getBlob(c.getColumnIndex("imageblob")));
        c.close();
    }

    @Test
    public void failedRequestsLeaveRowsToBeSentAgain() throws Exception {
        int port = server.port();
        server.stop();
        // The service runs while nothing listens on the old port, so its requests fail.
        Robolectric.buildService(ServiceActivity.class).create().startCommand(0, 1);
        // Gives the failing requests 1.5 s of wall time to finish before the rows are checked.
        long until = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > until);
        // Both rows keep updatekey "2", the value set when they were inserted, so a failed request
        // leaves them to be sent again.
        assertEquals("2", column(db.selectVehicleData(), "updatekey", "rid", "1"));
        assertEquals("2", column(db.selectVehicleDocumentData(), "updatekey"));

        server = ApiServer.start("stubs/api-data.txt");
        // The standard http.proxyPort system property is pointed at the new server's port so the
        // app's next requests reach it.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // A different port proves the retry reached the new server and not the stopped one.
        assertNotEquals(port, server.port());
        sync(() -> column(db.selectVehicleDocumentData(), "updatekey").equals("1"));
        assertEquals("1", column(db.selectVehicleData(), "updatekey", "rid", "1"));
    }

    /** Starts the sync service as HomeActivity does, waits until done holds; stopped, it leaves no request thread. */
    private static void sync(BooleanSupplier done) {
        // Counts the request threads already running so the wait at the end can tell when this
        // service's own threads have gone.
        long before = requestThreads();
        ServiceController<ServiceActivity> service = Robolectric.buildService(ServiceActivity.class).create().startCommand(0, 1);
        idleUntil(done);
        // Destroying the service is meant to stop its request queue; the next wait confirms the
        // dispatcher threads are gone before the next test step.
        service.destroy();
        idleUntil(() -> requestThreads() <= before);
    }

    private static long requestThreads() {
        // Volley's NetworkDispatcher is a Thread subclass, so the live threads of that type are
        // the request queue's workers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The column of the first row, or of the row whose key column holds value. */
    private static String column(Cursor c, String column, String... keyAndValue) {
        String found = null;
        // moveToNext from the cursor's start visits each row once; the loop stops at the first
        // match, and found stays null on an empty cursor or when no row matches.
        while (c.moveToNext() && found == null) {
            if (keyAndValue.length == 0 || c.getString(c.getColumnIndex(keyAndValue[0])).equals(keyAndValue[1])) {
                found = c.getString(c.getColumnIndex(column));
            }
        }
        // The cursor is closed here, so each call takes a freshly queried cursor.
        c.close();
        return found;
    }
}
