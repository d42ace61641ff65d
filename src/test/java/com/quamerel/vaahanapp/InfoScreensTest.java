/*
 * Opens the about, terms and city-wise fuel price screens and checks what they show from the
 * ApiServer's data. The about screen is built while the shadow network reports disconnected, so it
 * shows its offline panel; the network is then reconnected and retry is pressed. Terms waits for
 * its list adapter. Fuel prices are checked right after setup.
 */
package com.quamerel.vaahanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** About us, terms and city-wise fuel prices, through the screens and the server stand-in. */
public class InfoScreensTest extends AppTest {

    /**
     * Renders one adapter row fresh and returns the text of one of its TextViews.
     */
    private static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutUsShowsRetryWithoutNetworkThenLoadsTheServersHtml() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The existing NetworkInfo is kept but marked disconnected, which tests a network object
        // that is present but not connected.
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        View offline = about.findViewById(R.id.include_nointernet);
        assertEquals(View.VISIBLE, offline.getVisibility());

        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        about.findViewById(R.id.button_retry).performClick();
        WebView web = about.findViewById(R.id.webView_aboutus);
        // The page is loaded with loadDataWithBaseURL; the wait ends once the shadow has recorded
        // that call.
        idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>About Vaahan</h2>"));
        assertEquals(View.GONE, offline.getVisibility());
    }

    @Test
    public void termsShowOneRowPerText() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        ListView list = terms.findViewById(R.id.listview_terms);
        idleUntil(() -> list.getAdapter() != null);
        // Three terms are expected; position 1 is the second.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("You are responsible for the correctness of the dates you enter.",
                row(list, 1, android.R.id.text1));
    }

    @Test
    public void fuelPricesShowEachCityWithDatedPrices() {
        CitywiseFuelPriceActivity prices = Robolectric.buildActivity(CitywiseFuelPriceActivity.class).setup().get();
        ListView list = prices.findViewById(R.id.listview_fuelprice);
        // The count is asserted straight after setup, without waiting.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Durg", row(list, 0, android.R.id.text1));
        assertEquals("Damtari", row(list, 2, android.R.id.text1));
        // text2 holds one line per date, newest first, each with the date and both prices;
        // startsWith allows further lines after these two.
        assertTrue(row(list, 2, android.R.id.text2).startsWith(
                "18/09/2018  Petrol 82.39  Diesel 75.00\n17/09/2018  Petrol 82.39  Diesel 75.00"));
    }
}
