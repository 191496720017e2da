// Stand-in (stubs/) for MaterialTabs' MaterialTabListener: a(tab) selected, b(tab) reselected, c(tab) unselected.
package it.neokree.materialtabs;

public interface MaterialTabListener {
    void a(MaterialTab tab);

    void b(MaterialTab tab);

    void c(MaterialTab tab);
}
