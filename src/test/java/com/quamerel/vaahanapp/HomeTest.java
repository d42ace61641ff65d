/*
 * Tests HomeActivity's first sync. Each test puts data on the ApiServer with direct HTTP posts,
 * which reach it through the proxy that AppTest sets. It then writes a signed-in user into
 * AppPreference and lets the home screen download until its counters settle. The checks cover the
 * downloaded rows and photo, the service start, the repeating alarm, the screens opened from the
 * tiles and the menu, and the retry path when there is no network or the server is stopped. post
 * sends raw bodies through HttpURLConnection. addDocument builds the multipart body by hand so
 * that the photo bytes arrive unchanged.
 */
package com.quamerel.vaahanapp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Common.AppPreference;
import Common.SqliteDB;

import android.app.AlarmManager;
import android.app.Application;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.quamerel.vaahanapp.Fragment.FragmentHome;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/** First run of the home screen: the user's vehicles, documents and photos come down from the stand-in. */
public class HomeTest extends AppTest {

    /**
     * A field initialiser runs once per test instance, so each test gets the application that
     * Robolectric created for it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunDownloadsVehiclesDocumentsAndPhotos() throws Exception {
        // Another device of the seeded user (userid 1) put a car with an expired insurance and a
        // PUC expiring in ten days on the server
        String car = post("addvehicle.php", "vehicleno=MH12AB1234&vehicletype=1&company=1&vehiclemodel=Swift"
                + "&rid=1&recordid=&userkey=1&userid=1").getString("vehicleid");
        // After the download these exact bytes are compared with assertArrayEquals, so any change
        // to the stored image fails the test.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, (byte) 0xFF, (byte) 0xD9};
        addDocument(car, "2", "2020-01-31", photo);
        // Ten days from today falls inside the 30-day window, while the other document's expiry is
        // long past; this gives the expired count and the thirty-day count of 1 each.
        addDocument(car, "3", LocalDate.now().plusDays(10).toString(), new byte[]{7, 8, 9});
        signIn();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the all-documents count reaches 2 and the progress dialog has closed, so the
        // counters read next reflect the finished download.
        idleUntil(() -> text(home, R.id.textView_alldoc).equals("2") && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", text(home, R.id.textView_myvehicle));
        assertEquals("1", text(home, R.id.textView_expired));
        assertEquals("1", text(home, R.id.textView_thirtydays));
        // The photo posted for document 2 must come back byte for byte in the imageblob column.
        assertArrayEquals(photo, blob("2"));

        // Local changes are pushed and the daily alert is set for 19:30
        assertEquals(ServiceActivity.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // ahead > 0 means that if 19:30 has already passed today, the alarm must be set for
        // tomorrow.
        long ahead = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY + AlarmManager.INTERVAL_HOUR); // an hour for DST
        // The alarm's PendingIntent targets DailyReceiver, the same receiver that ExpiryTest calls
        // directly.
        assertEquals(DailyReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The tiles, the add button and the menu open their screens
        int[] tiles = {R.id.layout_myvehicle, R.id.layout_alldocument, R.id.layout_expired, R.id.layout_expirethirtyday, R.id.fab};
        Class<?>[] lists = {MyVehicleActivity.class, AllDocumentActivity.class, ExpiredActivity.class, ExpiredActivity.class, AddVehicleActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(lists[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        int[] items = {R.id.menu_profile, R.id.menu_fuelprice, R.id.menu_aboutus, R.id.menu_terms};
        Class<?>[] screens = {ProfileActivity.class, CitywiseFuelPriceActivity.class, AboutusActivity.class, TermsActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void retryAfterNoNetworkDownloads() throws Exception {
        post("addvehicle.php", "vehicleno=MH12CD5678&vehicletype=2&company=4&vehiclemodel=Splendor&rid=1&recordid=&userkey=1&userid=1");
        signIn();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is removed before the activity is built, so the first download cannot start.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View page = homePage(home);
        View noInternet = page.findViewById(R.id.include_nointernet);
        // Retrying while still offline must leave the no-internet panel visible.
        page.findViewById(R.id.button_retry).performClick();
        assertEquals(View.VISIBLE, noInternet.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        page.findViewById(R.id.button_retry).performClick();
        idleUntil(() -> text(home, R.id.textView_myvehicle).equals("1") && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, noInternet.getVisibility());
        // Two vehicle types in the local table show that the server's reference data was
        // downloaded after the retry.
        assertEquals(2, SqliteDB.getSqliteDbController(app).selectInVehicletypeData().getCount());
    }

    @Test
    public void failedDownloadOffersRetry() {
        signIn();
        // With the server stopped before the screen opens, the download fails to connect. The
        // screen must then offer retry and hide its progress bar.
        server.stop();
        View page = homePage(Robolectric.buildActivity(HomeActivity.class).setup().get());
        idleUntil(() -> page.findViewById(R.id.include_nointernet).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.include_progressbar).getVisibility());
    }

    /**
     * The retry button and the panels belong to the FragmentHome view, so they are looked up there
     * rather than in the activity.
     */
    private static View homePage(HomeActivity home) {
        return home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentHome).findFirst().get().getView();
    }

    /**
     * Writes the preferences that the home screen reads: signed-in status, user 1 (the server's
     * seeded user), and notifications on at 19:30, which the alarm check expects.
     */
    private void signIn() {
        AppPreference preference = new AppPreference(app);
        preference.setStatus("1");
        preference.setUserid("1");
        preference.setNotifyStatus("1");
        preference.setTimeHour("19");
        preference.setTimeMinute("30");
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Scans every vehicle-document row and keeps the imageblob of the last row that matches; it
     * returns null if no row has that documentid. The cursor is closed before returning.
     */
    private byte[] blob(String documentid) {
        Cursor c = SqliteDB.getSqliteDbController(app).selectVehicleDocumentData();
        byte[] blob = null;
        while (c.moveToNext()) {
            if (c.getString(c.getColumnIndex("documentid")).equals(documentid)) {
                blob = c.getBlob(c.getColumnIndex("imageblob"));
            }
        }
        c.close();
        return blob;
    }

    /** A document with its photo, posted as ServiceActivity.ImageUploader posts it. */
    private static void addDocument(String vehicleid, String documentid, String expiry, byte[] photo) throws Exception {
        StringBuilder parts = new StringBuilder();
        String[][] fields = {{"expirydate", expiry}, {"documentid", documentid}, {"vehicleid", vehicleid},
                {"meth", "2"}, {"detailid", "1"}, {"userid", "1"}};
        // Each field becomes one part that opens with the ***** boundary and uses the CRLF line
        // ends multipart requires.
        for (String[] field : fields) {
            parts.append("--*****\r\nContent-Disposition: form-data; name=\"").append(field[0])
                    .append("\"\r\n\r\n").append(field[1]).append("\r\n");
        }
        // The file part's headers end with a blank line. The photo is copied between head and tail
        // with arraycopy, never turned into a String, so bytes that are not UTF-8 survive.
        parts.append("--*****\r\nContent-Disposition: form-data; name=\"file\";filename=\"sample.jpg\"\r\n\r\n");
        byte[] head = parts.toString().getBytes(UTF_8), tail = "\r\n--*****--\r\n".getBytes(UTF_8);
        byte[] body = new byte[head.length + photo.length + tail.length];
        System.arraycopy(head, 0, body, 0, head.length);
        System.arraycopy(photo, 0, body, head.length, photo.length);
        System.arraycopy(tail, 0, body, head.length + photo.length, tail.length);
        // The test requires the reply's code field to be 300 before it goes on.
        assertEquals("300", post("adddocument.php", body, "multipart/form-data;boundary=*****").getString("code"));
    }

    /**
     * The form is sent as given, so callers must URL-encode any values; the values used here need
     * no encoding.
     */
    private static JSONObject post(String endpoint, String form) throws Exception {
        return post(endpoint, form.getBytes(UTF_8), "application/x-www-form-urlencoded");
    }

    private static JSONObject post(String endpoint, byte[] body, String type) throws Exception {
        // The host is not local; the http.proxyHost and http.proxyPort set in AppTest send this
        // request to the ApiServer.
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.reminderservice.example/api/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        // An HTTP error status makes getInputStream throw, which fails the test; otherwise the
        // whole reply body is parsed as one JSON object.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
    }
}
