/*
 * Seeds the local SQLite database with three document kinds, one vehicle type, one company and two
 * vehicles, then drives the document list screens and the daily receiver against that data. Each
 * test adds its own vehicle-document rows through doc, whose expiry is an offset in days from
 * today, so the results do not depend on the calendar. rows renders every adapter row and joins
 * the chosen TextViews with "|", which is how list contents are compared. clickRow sends a click
 * through the ListView so that the screen starts its next activity, which the test then reads back
 * from the shadow.
 */
package com.quamerel.vaahanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Common.CommonActivity;
import Common.SqliteDB;

import Model.VehicleDocModel;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** All documents by kind, the expired and expiring lists, and the daily expiry alert. */
public class ExpiryTest extends AppTest {

    private Context app;
    private SqliteDB db;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        db = SqliteDB.getSqliteDbController(app);
        db.insertInDOCUMENTTABLE("1", "RC", "15", day(-30), "1");
        db.insertInDOCUMENTTABLE("2", "Insurance", "15", day(-30), "1");
        db.insertInDOCUMENTTABLE("3", "PUC", "15", day(-30), "1");
        db.insertInVEHICLETYPETABLE("1", "Car", "1,2,3", day(-30), "1");
        db.insertInCOMPANYTABLE("1", "1", "Maruti", day(-30), "1");
        // Vehicle documents and deletevehicleItemData are keyed on the local rid, not on the
        // server ids 11 and 12.
        db.insertInVEHICLEDATA("11", "CG07AB1234", "1", "1", "Swift", day(-30), "1", "1", "k", "0"); // rid 1
        db.insertInVEHICLEDATA("12", "CG07CD5678", "1", "1", "Dzire", day(-30), "1", "1", "k", "0"); // rid 2
    }

    private void doc(String rid, String documentid, int expiresInDays) {
        // Only rid, documentid and the expiry offset vary. The issue date is always 400 days back
        // and the row date 30 days back, like the seeded rows.
        db.insertInVEHICLEDOCUMENTTABLE(rid, "", "", documentid, "", null, day(-400), day(expiresInDays), day(-30), "1", "1", "k", "0");
    }

    /** RC and Insurance expired on vehicle 1; Insurance due in 10 days and PUC far off on vehicle 2. */
    private void allDocs() {
        // These rows give the counts asserted later: RC 1, Insurance 2 (one per vehicle) and PUC
        // 1.
        doc("1", "1", -3);
        doc("1", "2", -5);
        doc("2", "2", 10);
        doc("2", "3", 200);
    }

    /**
     * Writes dates in the yyyy-MM-dd pattern that every seeded row uses, so day(-5) is the date
     * five days ago.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static List<String> rows(Activity activity, int... ids) {
        ListView list = activity.findViewById(R.id.listview_type);
        List<String> rows = new ArrayList<>();
        // Checking the adapter in the loop condition gives an empty list for a screen that never
        // set one, instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so rows works even before
            // the ListView has laid out any children.
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int id : ids) {
                text.append(((TextView) row.findViewById(id)).getText()).append("|");
            }
            rows.add(text.toString());
        }
        return rows;
    }

    private static void clickRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listview_type);
        // The row's position is passed both as the position and as the id to the list's item-click
        // listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void allDocumentsByKindThenVehiclesThenDocument() {
        allDocs();
        AllDocumentActivity kinds = Robolectric.buildActivity(AllDocumentActivity.class).setup().get();
        // Each row shows a kind name and the number of its documents; Insurance is on both
        // vehicles, hence 2.
        assertEquals(Arrays.asList("RC|1|", "Insurance|2|", "PUC|1|"),
                rows(kinds, android.R.id.text1, android.R.id.text2));

        // Position 1 is the Insurance row from the list above.
        clickRow(kinds, 1);
        Intent byKind = shadowOf(kinds).getNextStartedActivity();
        assertEquals(AllDocumentVehicleListActivity.class.getName(), byKind.getComponent().getClassName());
        AllDocumentVehicleListActivity vehicles =
                Robolectric.buildActivity(AllDocumentVehicleListActivity.class, byKind).setup().get();
        assertEquals("Insurance", vehicles.getSupportActionBar().getTitle());
        // The vehicle list shows dates as dd-MMM-yyyy. c moves to -5 days, then 15 days on to +10,
        // which match the Insurance expiries of vehicle 1 and vehicle 2.
        SimpleDateFormat shown = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -5);
        String expired = shown.format(c.getTime());
        c.add(Calendar.DATE, 15);
        assertEquals(Arrays.asList("CG07AB1234|Insurance  " + expired + "|", "CG07CD5678|Insurance  " + shown.format(c.getTime()) + "|"),
                rows(vehicles, android.R.id.text1, android.R.id.text2));

        clickRow(vehicles, 0);
        Intent view = shadowOf(vehicles).getNextStartedActivity();
        assertEquals(ViewDocumentActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("CG07AB1234", view.getStringExtra("VEHICLENO"));
        // The model travels as a Serializable extra and keeps the stored yyyy-MM-dd expiry, not
        // the displayed form.
        VehicleDocModel model = (VehicleDocModel) view.getSerializableExtra("MODEL");
        assertEquals("Insurance", model.getDocName());
        assertEquals(day(-5), model.getExdate());
    }

    /**
     * Starts ExpiredActivity with the two extras that select the list and its title, and checks
     * that the TITLE extra becomes the action bar title.
     */
    private static AppCompatActivity expiryList(String apicallvalue, String title) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ExpiredActivity.class);
        in.putExtra("APICALLVALUE", apicallvalue);
        in.putExtra("TITLE", title);
        AppCompatActivity activity = Robolectric.buildActivity(ExpiredActivity.class, in).setup().get();
        assertEquals(title, activity.getSupportActionBar().getTitle());
        return activity;
    }

    @Test
    public void expiredAndExpiringListsLeaveOutRcAndLaterDocuments() {
        allDocs();
        int[] fields = {R.id.textView_vehicleno, R.id.textView_document, R.id.textView_modelname};
        // With "2", only vehicle 1's Insurance is listed; its RC has also expired but is left out.
        AppCompatActivity expired = expiryList("2", "Expired");
        assertEquals(Arrays.asList("CG07AB1234|Insurance|Maruti|"), rows(expired, fields));
        assertTrue(rows(expired, R.id.textView_title).get(0).matches("Expire \\d+ days ago\\|"));

        // With "1", only vehicle 2's Insurance, due in 10 days, is listed; the PUC at 200 days is
        // outside the window.
        AppCompatActivity expiring = expiryList("1", "Expire in 30 days");
        assertEquals(Arrays.asList("CG07CD5678|Insurance|Maruti|"), rows(expiring, fields));
        assertTrue(rows(expiring, R.id.textView_title).get(0).matches("Expiring in \\d+ days \\|"));
        assertEquals(View.GONE, expiring.findViewById(R.id.textView_nodatafound).getVisibility());

        // Removing rid 2 removes the only expiring document, so the list is hidden and the no-data
        // text is shown.
        db.deletevehicleItemData("2");
        AppCompatActivity none = expiryList("1", "Expire in 30 days");
        assertEquals(View.VISIBLE, none.findViewById(R.id.textView_nodatafound).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.listview_type).getVisibility());
    }

    /**
     * Runs DailyReceiver directly rather than through the alarm, then reads the shadow
     * NotificationManager. It returns null when nothing was posted; otherwise exactly one
     * notification must exist, with id 5. Because every later call still expects a single
     * notification, a repeated alert must replace id 5 rather than add another.
     */
    private String alert() {
        new DailyReceiver().onReceive(app, new Intent(app, DailyReceiver.class));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        if (all.isEmpty()) {
            return null;
        }
        assertEquals(1, all.size());
        return shadowOf(manager).getNotification(5).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void dailyAlertTellsOfExpiredAndExpiringDocuments() {
        // An expired RC and a document due in 200 days: nothing to tell.
        doc("1", "1", -3);
        doc("2", "3", 200);
        assertEquals(null, alert());

        // A document due today (offset 0) counts as expiring within the 30 days.
        doc("2", "2", 0);
        assertEquals("Some data is exprire in 30 days.", alert());

        // An Insurance that expired yesterday on vehicle 1 adds the expired part of the message.
        doc("1", "2", -1);
        assertEquals("Some data is exprire in 30 days and also some data is expired", alert());

        // Deleting vehicle 2 takes away its expiring documents, so only the expired message
        // remains.
        db.deletevehicleItemData("2");
        assertEquals("Some data is exprired", alert());
    }

    @Test
    public void dateHelpersAddDaysAndGiveEmptyForAnotherPattern() {
        // Adding five days crosses the end of the year, so the day, month and year all roll over.
        assertEquals("02-01-2027", CommonActivity.getCalculatedDate("28-12-2026", "dd-MM-yyyy", 5));
        // A slash-separated input that does not fit the expected pattern gives an empty string
        // rather than an exception.
        assertEquals("", CommonActivity.convertDateformatYear("28/12/2026"));
    }
}
