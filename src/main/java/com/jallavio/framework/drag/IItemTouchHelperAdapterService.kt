package com.jallavio.framework.drag

/**
 * Adapter side of dragging; isDraggable lets the adapter refuse a drag for each position.
 */
interface IItemTouchHelperAdapterService {
    /**
     * @param [fromPosition] A先前RecyclerView中的位置。
     * @param [toPosition] A的新位置RecyclerView
     */
    fun onItemMove(fromPosition: Int, toPosition: Int)

    /**
     * 当一个项目开始被拖拽时调用
     *
     * @param [position] 被拖拽的项目的位置
     */
    fun onStartDrag(position: Int)

    /**
     * 当一个项目停止被拖拽时调用
     *
     * @param [position] 被拖拽的项目的位置
     */
    fun onStopDrag(position: Int)

    /**
     * 是否可以拖动item
     */
    fun isDraggable(position: Int): Boolean
}
