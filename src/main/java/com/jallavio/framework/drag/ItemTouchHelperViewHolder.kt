/*
 * Callbacks a view holder receives when its item is selected or cleared.
 */
package com.jallavio.framework.drag

interface ItemTouchHelperViewHolder {
    /**
     * item被选择的时候调用
     */
    fun onItemSelected()

    /**
     * item被清理的时候调用
     */
    fun onItemClear()
}
