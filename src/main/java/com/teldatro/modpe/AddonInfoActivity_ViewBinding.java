/*
 * Binds the activity's tab host and pager by id onto its fields; findRequiredViewAsType throws if
 * either view is missing or of the wrong type, naming the field in its message.
 */
package com.teldatro.modpe;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import it.neokree.materialtabs.MaterialTabHost;

public class AddonInfoActivity_ViewBinding implements Unbinder {
    private AddonInfoActivity target;

    public AddonInfoActivity_ViewBinding(AddonInfoActivity target, View source) {
        this.target = target;

        target.mTabHost = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tabHost, "field 'mTabHost'", MaterialTabHost.class);
        target.mViewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    }

}
