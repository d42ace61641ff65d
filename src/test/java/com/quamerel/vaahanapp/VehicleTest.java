/*
 * Drives the vehicle screens under Robolectric: adding a vehicle (AddVehicleActivity), listing its
 * documents (VehicleDetailActivity), saving a document with a date and a photo
 * (ViewDocumentActivity), browsing My vehicles and deleting. Each test checks the SqliteDB rows,
 * the list rows and the toasts. setUp seeds vehicle type 1 (Car, documents 1 and 2), document
 * kinds RC and Insurance, company 10 and user id 7. The private helpers build the next activity
 * from a started intent, read or click list rows, pick a date, play the camera, and press save
 * while checking the refusal toast or the finish.
 */
package com.quamerel.vaahanapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import Common.AppPreference;
import Common.CommonActivity;
import Common.SqliteDB;
import Model.VehicleListModel;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adds a vehicle and its documents, edits one, finds the vehicle under My vehicles, deletes it. */
public class VehicleTest extends AppTest {

    private SqliteDB db;

    @Before
    public void lookups() {
        // Seed rows for the lookups the screens read: type 1 lists documents 1 and 2, which become
        // rows 0 (RC) and 1 (Insurance) on the detail screen.
        db = new SqliteDB(RuntimeEnvironment.getApplication());
        db.insertInVEHICLETYPETABLE("1", "Car", "1,2", "", "");
        db.insertInDOCUMENTTABLE("1", "RC", "15", "", "");
        db.insertInDOCUMENTTABLE("2", "Insurance", "15", "", "");
        db.insertInCOMPANYTABLE("10", "1", "Maruti", "", "");
        // User id 7 matches the user column of the vehicle and document rows the tests insert.
        new AppPreference(RuntimeEnvironment.getApplication()).setUserid("7");
    }

    @Test
    public void addVehicleThenDocumentWithPhoto() throws Exception {
        Activity add = addVehicle();
        // The add screen starts the detail screen of the new vehicle; it is built from that
        // intent.
        Activity detail = start(shadowOf(add).getNextStartedActivity());
        assertEquals("MH 12 AB 1234", ((AppCompatActivity) detail).getSupportActionBar().getTitle());
        assertEquals("Not added yet", row(detail, 1, android.R.id.text2));

        // Clicking row 0 (RC) opens the document screen for a result; the intent is kept to return
        // that result later.
        row(detail, 0, 0);
        IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        Activity view = start(open.intent);
        // Saving is refused first for a missing expiry date, then for a missing photo, before the
        // third save succeeds.
        save(view, "Select Expiry Date");
        // Month 2 is March (zero-based), so the row stores 2031-03-05 and the list shows
        // 05-Mar-2031.
        pickDate(view, 2031, 2, 5);
        save(view, "Take Document Photo");
        String photo = takePhoto(view);
        save(view, null);

        Cursor c = document();
        // rid 1 is the vehicle just added and documentid 1 is RC.
        assertEquals("1", c.getString(c.getColumnIndex("rid")));
        assertEquals("1", c.getString(c.getColumnIndex("documentid")));
        assertEquals("2031-03-05", c.getString(c.getColumnIndex("expirydate")));
        assertEquals(photo, c.getString(c.getColumnIndex("documentimage")));
        assertArrayEquals(CommonActivity.ImageConvertInByte(photo), c.getBlob(c.getColumnIndex("imageblob")));
        // A new, unsent document row gets updatekey "2".
        assertEquals("2", c.getString(c.getColumnIndex("updatekey")));
        // The view screen's result is handed back so the detail list refreshes and shows the new
        // expiry.
        shadowOf(detail).receiveResult(open.intent, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
        assertEquals("Expiry date  05-Mar-2031", row(detail, 0, android.R.id.text2));
    }

    @Test
    public void editDocumentKeepsOrReplacesPhoto() throws Exception {
        // This vehicle has server recordid 55 and updatekey "1", like a row already sent; its
        // document carries the blob {1}.
        db.insertInVEHICLEDATA("55", "MH 12 AB 1234", "1", "10", "Swift", "", "7", "USER", "", "1");
        db.insertInVEHICLEDOCUMENTTABLE("1", "9", "55", "1", "/old.jpg", new byte[]{1}, "", "2030-01-01", "", "7", "USER", "", "1");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), VehicleDetailActivity.class);
        in.putExtra("VEHICLEID", "1").putExtra("VEHICLENO", "MH 12 AB 1234").putExtra("VEHICLETYPEID", "1");
        Activity detail = start(in);

        row(detail, 0, 0);
        IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        Activity view = start(open.intent);
        // Month 11 is December, so the date stored is 2032-12-31.
        pickDate(view, 2032, 11, 31);
        save(view, null);
        Cursor c = document();
        assertEquals("2032-12-31", c.getString(c.getColumnIndex("expirydate")));
        // A save without a new photo keeps the old blob and marks the row with updatekey "4".
        assertArrayEquals(new byte[]{1}, c.getBlob(c.getColumnIndex("imageblob")));
        assertEquals("4", c.getString(c.getColumnIndex("updatekey")));
        shadowOf(detail).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(view).getResultIntent());

        row(detail, 0, 0);
        view = start(shadowOf(detail).getNextStartedActivityForResult().intent);
        // A new photo updates the same row (the count stays 1), keeps the date and marks it with
        // updatekey "3".
        String photo = takePhoto(view);
        save(view, null);
        c = document();
        assertEquals(1, c.getCount());
        assertEquals("2032-12-31", c.getString(c.getColumnIndex("expirydate")));
        assertEquals(photo, c.getString(c.getColumnIndex("documentimage")));
        assertEquals("3", c.getString(c.getColumnIndex("updatekey")));
    }

    @Test
    public void myVehiclesReachVehicleThenDelete() throws Exception {
        db.insertInVEHICLEDATA("55", "MH 12 AB 1234", "1", "10", "Swift", "", "7", "USER", "", "1");
        // This document has no blob; the test only looks at its dates.
        db.insertInVEHICLEDOCUMENTTABLE("1", "9", "55", "1", "/old.jpg", null, "", "2030-01-01", "", "7", "USER", "", "1");

        Activity types = Robolectric.buildActivity(MyVehicleActivity.class).setup().get();
        // The type list shows the type name and, in text2, how many vehicles of that type exist.
        assertEquals("Car", row(types, 0, android.R.id.text1));
        assertEquals("1", row(types, 0, android.R.id.text2));
        row(types, 0, 0);
        Activity vehicles = start(shadowOf(types).getNextStartedActivity());
        // The vehicle row shows the model, two spaces, and the company name found from company id
        // 10.
        assertEquals("Swift  Maruti", row(vehicles, 0, android.R.id.text2));
        row(vehicles, 0, 0);
        Intent in = shadowOf(vehicles).getNextStartedActivity();
        assertEquals("1", in.getStringExtra("VEHICLEID"));
        assertEquals("1", in.getStringExtra("VEHICLETYPEID"));
        // The MODEL extra carries the vehicle's server recordid, which the deletion below records.
        assertEquals("55", ((VehicleListModel) in.getSerializableExtra("MODEL")).getRecordid());
        Activity detail = start(in);
        assertEquals("MH 12 AB 1234", ((AppCompatActivity) detail).getSupportActionBar().getTitle());
        assertEquals("Expiry date  01-Jan-2030", row(detail, 0, android.R.id.text2));

        // The delete menu item finishes the screen, removes the vehicle and its documents locally
        // and stores recordid 55 as the pending server deletion.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.vehicle_delete));
        assertTrue(detail.isFinishing());
        assertEquals(0, db.getCountVehicleData());
        assertEquals(0, db.selectVehicleDocumentData().getCount());
        assertEquals("55", new AppPreference(detail).getDeleterecord());
        // A fresh My vehicles screen lists no types once the only vehicle is gone.
        assertEquals(0, Robolectric.buildActivity(MyVehicleActivity.class).setup().get()
                .<ListView>findViewById(R.id.listview_type).getCount());
    }

    @Test
    public void sameNumberIsRefused() {
        // A vehicle with the same number already exists, so adding it shows the toast and starts
        // no screen.
        db.insertInVEHICLEDATA("", "MH 12 AB 1234", "1", "10", "Swift", "", "7", "USER", "", "2");
        Activity add = addVehicle();
        assertEquals("Vehicle no. already added before.Please try with another vehicle number",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    private Activity addVehicle() {
        Activity add = Robolectric.buildActivity(AddVehicleActivity.class).setup().get();
        // parts and ids are parallel arrays: each number part goes into the edit text at the same
        // index.
        String[] parts = {"MH", "12", "AB", "1234", "Swift"};
        int[] ids = {R.id.edit_state, R.id.edit_stateno, R.id.edit_series, R.id.edit_serieno, R.id.edit_vehiclemodel};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) add.findViewById(ids[i])).setText(parts[i]);
        }
        ((Spinner) add.findViewById(R.id.spinner_vehicletype)).setSelection(1);
        // Position 1 is selected on the type spinner; idling the main looper delivers the
        // spinner's posted selection callback before the click reads it.
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.button_login).performClick();
        return add;
    }

    private static Activity start(Intent in) throws Exception {
        // The activity class comes from the intent's component name; asSubclass fails if that
        // class is not an Activity.
        return Robolectric.buildActivity(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in)
                .setup().get();
    }

    /** The text of a list row's view, or a click on the row when id is 0. */
    private static String row(Activity activity, int position, int id) {
        ListView list = activity.findViewById(R.id.listview_type);
        // getView with a null convert view builds a fresh row view from the adapter for that
        // position.
        android.view.View row = list.getAdapter().getView(position, null, list);
        if (id == 0) {
            // The row's position doubles as its id for the click.
            list.performItemClick(row, position, position);
            return null;
        }
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void pickDate(Activity view, int year, int month, int day) {
        view.findViewById(R.id.button_expirydate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month; the positive button hands the date to the screen's
        // listener.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the screen act on the picked date before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the camera: writes a PNG into the file it was given and reports success. */
    private static String takePhoto(Activity view) throws Exception {
        view.findViewById(R.id.button_camera).performClick();
        IntentForResult camera = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent must name an output Uri; its path is the file the screen expects the
        // photo in.
        String path = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with no data: the screen has to read the photo from the path it gave, and that
        // path is returned for comparison with the documentimage column.
        shadowOf(view).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return path;
    }

    private static void save(Activity view, String refusal) {
        view.findViewById(R.id.button_save).performClick();
        // With no refusal expected this compares null to null; otherwise the latest toast must
        // match the refusal text.
        assertEquals(refusal, refusal == null ? null : ShadowToast.getTextOfLatestToast());
        // A refused save leaves the screen open; a successful one finishes it with MESSAGE "1" in
        // the result.
        assertEquals(refusal == null, view.isFinishing());
        if (refusal == null) {
            assertEquals("1", shadowOf(view).getResultIntent().getStringExtra("MESSAGE"));
        }
    }

    private Cursor document() {
        Cursor c = db.selectVehicleDocumentData();
        // Moves to the first document row so the caller can read its columns; callers rely on
        // there being one row.
        c.moveToFirst();
        return c;
    }
}
