/*
 * Stand-in for XMarqueeView's adapter (com.stx.xmarqueeview.XMarqueeViewAdapter): a small
 * stand-in written from this app's callers. Holds the items (an empty or null list is accepted:
 * no pages) and builds one view per item for the XMarqueeView it is set on.
 */
package com.stx.xmarqueeview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class XMarqueeViewAdapter<T> {
    protected List<T> mDatas;
    XMarqueeView view;

    public XMarqueeViewAdapter(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public abstract View onCreateView(XMarqueeView parent);

    public abstract void onBindView(View parent, View view, int position);

    int getItemCount() {
        return mDatas.size();
    }

    /** Replaces the items and rebuilds the pages of the view showing them. */
    public void setData(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        if (view != null) view.refresh();
    }
}
