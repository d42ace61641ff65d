/*
 * Opens HomeActivity, switches to the News Feed tab and waits for the news list to fill from the
 * ApiServer. Each page fragment is then detached and attached again to rebuild its view, and the
 * test checks that the list still has its items. Clicking the first item must start
 * NewsDetailActivity with the raw HTML. That screen, built from the same intent, shows the title,
 * the date and the HTML as plain text.
 */
package com.quamerel.vaahanapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The news tab lists the stand-in's news; an item opens in full with its HTML as text. */
public class NewsFeedTest extends AppTest {

    @Test
    public void newsItemOpensInFull() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("News Feed", tabs.getTabAt(1).getText());
        // Selecting the tab must move the ViewPager to page 1.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());

        ListView list = home.findViewById(R.id.listview_news);
        // The wait is on laid-out children, not just the adapter, because a child view is clicked
        // later.
        idleUntil(() -> list.getChildCount() > 0);
        assertEquals(3, list.getAdapter().getCount());

        // Both pages come back after their views were destroyed, as from the back stack
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            // commitNow applies each detach and attach at once, so every fragment view is
            // destroyed and created again before the next page.
            home.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            home.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        }
        // The list is looked up again because the rebuilt view holds a new ListView.
        assertEquals(3, ((ListView) home.findViewById(R.id.listview_news)).getAdapter().getCount());
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2024-05-02", detail.getStringExtra("DATE"));
        // The DETAIL extra carries the item's HTML unchanged; NewsDetailActivity renders it.
        assertEquals("<p>Pollution checks are now done at <b>most city fuel pumps</b>.</p>", detail.getStringExtra("DETAIL"));

        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        assertEquals("PUC checks at city fuel pumps", text(news, R.id.textView_newstitle));
        assertEquals("2024-05-02", text(news, R.id.textView_newsdate));
        // The tags are gone in the shown text, and trim ignores any whitespace left around it.
        assertEquals("Pollution checks are now done at most city fuel pumps.", text(news, R.id.textView_newsdetail).trim());
    }

    private static String text(NewsDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
