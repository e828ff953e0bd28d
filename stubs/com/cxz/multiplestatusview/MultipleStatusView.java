/*
 * Stand-in for MultipleStatusView (com.cxz.multiplestatusview.MultipleStatusView): a small
 * stand-in written from this app's callers. A FrameLayout whose children from the layout are the
 * content; showEmpty/showError/showLoading hide the content and show a centred text or progress
 * bar (made in code, no resources), showContent shows the content again (the initial state).
 */
package com.cxz.multiplestatusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class MultipleStatusView extends FrameLayout {
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_ERROR = 3;

    private View emptyView;
    private View errorView;
    private View loadingView;
    private int viewStatus = STATUS_CONTENT;
    private final Map<View, Integer> contentVisibility = new HashMap<>();

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void showContent() {
        show(STATUS_CONTENT, null);
    }

    public void showEmpty() {
        if (emptyView == null) emptyView = addStateView(text("暂无数据"));
        show(STATUS_EMPTY, emptyView);
    }

    public void showError() {
        if (errorView == null) errorView = addStateView(text("加载失败，请稍后重试"));
        show(STATUS_ERROR, errorView);
    }

    public void showLoading() {
        if (loadingView == null) loadingView = addStateView(new ProgressBar(getContext()));
        show(STATUS_LOADING, loadingView);
    }

    private TextView text(String message) {
        TextView view = new TextView(getContext());
        view.setText(message);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private View addStateView(View view) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    private boolean isStateView(View view) {
        return view == emptyView || view == errorView || view == loadingView;
    }

    /** Content children keep the visibility they had when the content was last shown. */
    private void show(int status, View stateView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isStateView(child)) {
                child.setVisibility(child == stateView ? VISIBLE : GONE);
            } else if (status == STATUS_CONTENT) {
                Integer saved = contentVisibility.get(child);
                if (saved != null) child.setVisibility(saved);
            } else {
                if (viewStatus == STATUS_CONTENT) contentVisibility.put(child, child.getVisibility());
                child.setVisibility(GONE);
            }
        }
        if (status == STATUS_CONTENT) contentVisibility.clear();
        viewStatus = status;
    }
}
