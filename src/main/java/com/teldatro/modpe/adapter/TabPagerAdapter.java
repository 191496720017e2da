/*
 * Supplies the three tab fragments of a ViewPager and passes an optional ad to each of the first
 * two tabs. It also keeps weak references to the fragments the pager has instantiated.
 * getCachedFragment uses them to return the live fragment for a tab, or null when there is none.
 */
package com.teldatro.modpe.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.teldatro.modpe.Utills.AdData;
import com.teldatro.modpe.addon.AddonFragment;
import com.teldatro.modpe.addon.MapsFragment;
import com.teldatro.modpe.addon.ModFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Keyed by page position; the references are weak so that a fragment the FragmentManager drops
     * can still be collected.
     */
    private final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();


    private final ArrayList<AdData> ads;
    private ArrayList<String> titles;

    public TabPagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<AdData> ads) {
        super(fm);
        this.titles = titles;
        // A null ads list becomes an empty one, so the size checks in getItem never see null.
        this.ads = ads != null ? ads : new ArrayList<AdData>();
    }


    @Override
    public Fragment getItem(int position) {
        Bundle b = new Bundle();
        switch (position) {
            case 0:
                AddonFragment addonFragment = new AddonFragment();
                if (ads.size() > 0) {
                    b.putParcelable("adData1", ads.get(0));
                    addonFragment.setArguments(b);
                }
                return addonFragment;

            case 1:
                MapsFragment mapsFragment = new MapsFragment();

                if (ads.size() > 1) {
                    b.putParcelable("adData2", ads.get(1));
                    mapsFragment.setArguments(b);
                }

                return mapsFragment;

            case 2:
                return new ModFragment();
        }

        return null;
    }

    @Override
    public int getCount() {
        // The tab count follows the titles list, not the fragments getItem can build.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The parent may return a fragment the FragmentManager already holds instead of calling
        // getItem, so restored fragments are recorded here too.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getCachedFragment(int position) {
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        if ( ref == null )
            return null;
        return ref.get();
    }

}
