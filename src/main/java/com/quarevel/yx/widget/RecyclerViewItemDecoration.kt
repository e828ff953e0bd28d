package com.quarevel.yx.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A solid divider of dividerHeight px in dividerColor between the items of a list.
 * orientation is the direction of the divider line: LinearLayoutManager.HORIZONTAL (0) draws
 * horizontal lines under the rows of a vertical list, VERTICAL vertical lines right of the items
 * of a horizontal list. No divider follows the last item.
 */
class RecyclerViewItemDecoration(
    context: Context,
    private val orientation: Int,
    private val dividerHeight: Int,
    dividerColor: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.color = dividerColor
        paint.style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0)
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, dividerHeight)
        } else {
            outRect.set(0, 0, dividerHeight, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent, state)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
                c.drawRect(
                    parent.paddingLeft.toFloat(), top.toFloat(),
                    (parent.width - parent.paddingRight).toFloat(), (top + dividerHeight).toFloat(), paint
                )
            } else {
                val left = child.right + params.rightMargin + Math.round(child.translationX)
                c.drawRect(
                    left.toFloat(), parent.paddingTop.toFloat(),
                    (left + dividerHeight).toFloat(), (parent.height - parent.paddingBottom).toFloat(), paint
                )
            }
        }
    }

    private fun isLast(view: View, parent: RecyclerView, state: RecyclerView.State): Boolean {
        val position = parent.getChildAdapterPosition(view)
        return position != RecyclerView.NO_POSITION && position == state.itemCount - 1
    }
}
