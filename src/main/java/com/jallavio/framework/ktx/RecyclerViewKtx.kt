/*
 * Chainable setup helpers for a RecyclerView. Each one returns the same view, so the layout
 * manager, adapter and decorations can be set in one expression. The decoration helpers add
 * anonymous ItemDecorations. Some reserve space around items through getItemOffsets, and
 * lineDecorate draws divider lines over the children in onDrawOver. singleItemDecoration and
 * marginDecorate first remove every existing decoration, while the other decoration helpers add to
 * what is already there, so call order decides which decorations remain.
 */
package com.jallavio.framework.ktx

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.vertical(reverseLayout: Boolean = false): RecyclerView {
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, reverseLayout)
    return this
}

fun RecyclerView.grid(spanCount: Int, orientation: Int = RecyclerView.VERTICAL, reverseLayout: Boolean = false): RecyclerView {
    layoutManager = GridLayoutManager(context, spanCount, orientation, reverseLayout)
    return this
}

fun <T : RecyclerView.Adapter<*>> RecyclerView.adapter(adapter: T): RecyclerView {
    this.adapter = adapter
    return this
}

fun <T : RecyclerView.ItemDecoration> RecyclerView.itemDecoration(itemDecoration: T): RecyclerView {
    addItemDecoration(itemDecoration)
    return this
}

/**
 * 移除已有的ItemDecoration后再添加
 */
fun <T : RecyclerView.ItemDecoration> RecyclerView.singleItemDecoration(itemDecoration: T): RecyclerView {
    // Removal runs from the last index down to 0, so each removeItemDecorationAt call leaves the
    // remaining lower indices valid.
    if (itemDecorationCount > 0) (itemDecorationCount - 1 downTo 0).forEach { removeItemDecorationAt(it) }
    addItemDecoration(itemDecoration)
    return this
}

fun RecyclerView.marginDecorate(includeEdge: Boolean = true, marginVertical: Int = 15.dpInt, marginStart: Int = 0, marginEnd: Int = 0): RecyclerView {
    if (itemDecorationCount > 0) (itemDecorationCount - 1 downTo 0).forEach { removeItemDecorationAt(it) }
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every item except the last adapter item gets bottom space, and every item except the
            // first gets top space. Two neighbours are therefore separated by twice marginVertical
            // (30dp with the default 15dp). The first item gets top space only when includeEdge is
            // set.
            if (parent.getChildLayoutPosition(view) < (parent.adapter?.itemCount ?: 0) - 1) {
                outRect.bottom = marginVertical
            }
            if (parent.getChildLayoutPosition(view) == 0) {
                if (includeEdge) {
                    outRect.top = marginVertical
                }
            } else {
                outRect.top = marginVertical
            }
            if (marginStart > 0) {
                outRect.left = marginStart
            }
            if (marginEnd > 0) {
                outRect.right = marginEnd
            }
        }
    })
    return this
}

fun RecyclerView.lineDecorate(lineColor: Int = Color.parseColor("#E5E5E5"),
							  lineWidth: Float = 0.5F.dpFloat,
							  marginStart: Float = 54F.dpFloat, marginEnd: Float = 0F): RecyclerView {
	addItemDecoration(object : RecyclerView.ItemDecoration() {
		override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
			val paint = Paint()
			paint.color = lineColor
			paint.strokeWidth = lineWidth
			paint.isAntiAlias = true

			// Only currently attached children are walked, and the last of them gets no line; with
			// no children, repeat(-1) runs no iterations. Each line goes from x = marginStart to
			// the child's right edge minus marginEnd, at the child's bottom.
			val childCount = parent.childCount
			// 根据子View的个数循环遍历，依次绘制线条
			repeat(childCount - 1) {
				val child = parent.getChildAt(it)
				// 绘制线条的起始X坐标
				val startX = marginStart
				// 绘制线条的起始Y坐标
				val startY = child.bottom.toFloat()
				// 绘制线条的终点X坐标
				val stopX = child.right - marginEnd
				// 绘制线条的终点Y坐标
				val stopY = child.bottom.toFloat()
				// 绘制从起始点到终点的线条
				c.drawLine(startX, startY, stopX, stopY, paint)
			}
		}
	})
	return this
}

/**
 * Grid布局分割线
 */
fun RecyclerView.gridDecorate(spanCount: Int, spacing: Int, includeEdge: Boolean): RecyclerView {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column
            if (includeEdge) {
                // With spanCount 3 and spacing 30, the columns get left/right offsets of 30/10,
                // 20/20 and 10/30. Each cell keeps the same total width, and every gap, including
                // the outer edges, is 30.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // Without the edge, the same example gives 0/20, 10/10 and 20/0: inner gaps stay
                // 30 and the outer edges get none. Only rows after the first get top spacing. The
                // column comes from position % spanCount, which assumes each item fills one cell.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    })
    return this
}
