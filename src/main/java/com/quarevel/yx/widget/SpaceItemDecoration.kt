package com.quarevel.yx.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A small even gap around the items of a list or grid: 2dp on each side, so 4dp between items.
 */
class SpaceItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val halfSpace = Math.round(2 * context.resources.displayMetrics.density)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace)
    }
}
