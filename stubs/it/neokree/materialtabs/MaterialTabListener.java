// Stand-in (stubs/) for MaterialTabs' MaterialTabListener: a tab selected, reselected or unselected.
package it.neokree.materialtabs;

public interface MaterialTabListener {
    void onTabSelected(MaterialTab tab);

    void onTabReselected(MaterialTab tab);

    void onTabUnselected(MaterialTab tab);
}
