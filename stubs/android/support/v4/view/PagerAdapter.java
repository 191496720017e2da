// Stand-in (stubs/) for the support library's PagerAdapter: the pages a ViewPager asks for.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Creates (or finds) the page object for a position; its view ends up a child of container. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** The page object is no longer kept. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);
}
