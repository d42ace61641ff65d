/*
 * Supplies the home pager's pages and their tab titles. The title array passed in fixes both the
 * page count and each tab's label, and getItem builds a new fragment for a position when the pager
 * asks for one.
 */
package Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quamerel.vaahanapp.Fragment.FragmentHome;
import com.quamerel.vaahanapp.Fragment.FragmentNewsFeed;

//Fragment adapter
public class FragmentHomeAdapter extends FragmentStatePagerAdapter {
    int tabCount;

    CharSequence Titles[];


    public FragmentHomeAdapter(FragmentManager fm, CharSequence mTitles[]) {
        super(fm);

        this.Titles = mTitles;

    }


    @Override
    public Fragment getItem(int position) {
        // Position 0 gives FragmentHome and 1 gives FragmentNewsFeed, each with an empty Bundle as
        // arguments; other positions return null.
        Fragment fragment = null;

        //Fragment selection according to position
        switch (position) {
            case 0:
                FragmentHome homefrag = new FragmentHome();
                fragment = homefrag;
                Bundle bundle1 = new Bundle();

                homefrag.setArguments(bundle1);

                break;
            case 1:
                FragmentNewsFeed newsfeedfrag = new FragmentNewsFeed();
                Bundle bundle2 = new Bundle();
                newsfeedfrag.setArguments(bundle2);
                fragment = newsfeedfrag;
                break;
        }


        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }


    @Override
    public int getCount() {
        // The page count is the title array's length, so two titles give two pages.
        return Titles.length;
    }

}
