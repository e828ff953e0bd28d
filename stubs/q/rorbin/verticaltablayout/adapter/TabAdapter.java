/*
 * Stand-in for VerticalTabLayout's tab adapter (q.rorbin.verticaltablayout.adapter.TabAdapter):
 * a small stand-in written from this app's callers. getBackground answers a drawable resource id,
 * or a value <= 0 for none; icons and badges may be null (this stand-in shows only titles).
 */
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

public interface TabAdapter {
    int getCount();

    ITabView.TabBadge getBadge(int position);

    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    int getBackground(int position);
}
