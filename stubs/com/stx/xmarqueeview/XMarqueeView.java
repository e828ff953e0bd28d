/*
 * Stand-in for XMarqueeView (com.stx.xmarqueeview.XMarqueeView): a small stand-in written from
 * this app's callers. A ViewFlipper that shows one adapter item per page, sliding upwards;
 * startFlipping/stopFlipping are ViewFlipper's own.
 */
package com.stx.xmarqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public class XMarqueeView extends ViewFlipper {
    private XMarqueeViewAdapter<?> adapter;

    public XMarqueeView(Context context) {
        this(context, null);
    }

    public XMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(500);
        return a;
    }

    public void setAdapter(XMarqueeViewAdapter<?> adapter) {
        if (this.adapter != null) this.adapter.view = null;
        this.adapter = adapter;
        if (adapter != null) adapter.view = this;
        refresh();
    }

    /** Rebuilds the pages from the adapter (called again when its data changes). */
    void refresh() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View item = adapter.onCreateView(this);
            adapter.onBindView(this, item, i);
            addView(item);
        }
    }
}
