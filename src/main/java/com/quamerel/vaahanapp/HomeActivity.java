/*
 * Builds a two-tab pager from the Titles array and schedules the daily expiry broadcast when the
 * stored notify status is "1". It also starts ServiceActivity every time the screen resumes and
 * routes the four menu items to their screens.
 */
package com.quamerel.vaahanapp;

import Adapter.FragmentHomeAdapter;

import Common.AppPreference;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Calendar;

/**
 * Home screen with the "Home" and "News Feed" tabs. The menu opens the profile, fuel price, about
 * us and terms screens.
 */
public class HomeActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentHomeAdapter adapter;
    private AppPreference appPreference;
    CharSequence Titles[] = {"Home", "News Feed"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        appPreference = new AppPreference(this);

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        adapter = new FragmentHomeAdapter(getSupportFragmentManager(), Titles);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the pager adapter's page titles, so it must run
        // after setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // Daily expiry alert at the time kept in preferences, only while notifications are on
        if (appPreference.getNotifyStatus().equals("1")) {
            // This runs on every onCreate. Because the PendingIntent below uses the same request
            // code and intent each time, a new call replaces the earlier alarm instead of adding a
            // second one.
            DailyNotification();
        }
    }

    /**
     * Schedules DailyReceiver once a day at the stored hour and minute, starting at the next
     * occurrence of that time.
     */
    private void DailyNotification() {
        Calendar calendar = Calendar.getInstance();
        // Both stored values are parsed as integers, so they must be numeric strings; a
        // non-numeric value throws NumberFormatException and stops onCreate.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(appPreference.getTimeHour()));
        calendar.set(Calendar.MINUTE, Integer.parseInt(appPreference.getTimeMiute()));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: a stored time of 08:30 read at 09:00 gives today at 08:30, which has already
        // passed, so one day is added and the first alarm fires tomorrow at 08:30. Read at 08:00,
        // the same time gives an alarm later today.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }
        Intent intent = new Intent(this, DailyReceiver.class);
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent, and FLAG_IMMUTABLE keeps
        // the wrapped intent from being altered by whoever fires it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device. The alarm then repeats every
        // INTERVAL_DAY from the first trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push local changes to the server each time the home screen comes to the front
        startService(new Intent(this, ServiceActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the four items handled here; any other item goes to the
        // superclass.
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.menu_profile:
                startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
                result = true;
                break;
            case R.id.menu_fuelprice:
                startActivity(new Intent(HomeActivity.this, CitywiseFuelPriceActivity.class));
                result = true;
                break;
            case R.id.menu_aboutus:
                startActivity(new Intent(HomeActivity.this, AboutusActivity.class));
                result = true;
                break;
            case R.id.menu_terms:
                startActivity(new Intent(HomeActivity.this, TermsActivity.class));
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
