/*
 * Callbacks a drag owner receives when dragging starts and items move.
 */
package com.jallavio.framework.drag

interface IDragService {
    /**
     * item正在被拖拽时调用
     */
    fun onStartDrag()

    /**
     * 有item位置发生改变时调用
     */
    fun onItemMoved(fromPosition: Int, toPosition: Int)
}
