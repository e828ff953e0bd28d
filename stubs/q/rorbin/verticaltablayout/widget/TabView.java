/*
 * Stand-in for VerticalTabLayout's TabView (q.rorbin.verticaltablayout.widget.TabView): a small
 * stand-in written from this app's callers. One tab: its title, coloured by its checked state.
 */
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * A null title gives empty text, black when checked and gray otherwise. Checking also bolds the
 * text, and padding is 12dp on every side.
 */
public class TabView extends TextView implements ITabView, Checkable {
    private final ITabView.TabTitle title;
    private boolean checked;

    public TabView(Context context, ITabView.TabTitle title) {
        super(context);
        this.title = title != null ? title : new ITabView.TabTitle.Builder().build();
        setText(this.title.content);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setTextColor(checked ? title.colorSelected : title.colorNormal);
        setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
