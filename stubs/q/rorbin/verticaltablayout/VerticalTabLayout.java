/*
 * Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout.VerticalTabLayout): a small stand-in
 * written from this app's callers. A scrollable vertical list of tabs built from a TabAdapter;
 * the first tab is selected when the adapter is set (without notifying); a tap selects a tab and
 * notifies the listeners (onTabReselected when it already was selected).
 */
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.TabView;

/**
 * Each tab is built as a plain TabView, and the selection is shown by bold, recoloured text, plus
 * a white background on tabs without a drawable. Only super reads attrs, so the library's XML
 * attributes, such as indicator colour and tab height, are ignored here, and no indicator is
 * drawn.
 */
public class VerticalTabLayout extends ScrollView {
    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTabAdapter(TabAdapter adapter) {
        tabStrip.removeAllViews();
        selected = -1;
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final TabView tab = new TabView(getContext(), adapter.getTitle(i));
            int background = adapter.getBackground(i);
            if (background > 0) tab.setBackgroundResource(background);
            tab.setTag(background > 0);
            tab.setOnClickListener(v -> {
                boolean reselected = position == selected;
                select(position);
                for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                    if (reselected) l.onTabReselected(tab, position);
                    else l.onTabSelected(tab, position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (adapter.getCount() > 0) select(0);
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TabView tab = (TabView) tabStrip.getChildAt(i);
            tab.setChecked(i == position);
            if (!Boolean.TRUE.equals(tab.getTag())) tab.setBackgroundColor(i == position ? Color.WHITE : Color.TRANSPARENT);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }
}
