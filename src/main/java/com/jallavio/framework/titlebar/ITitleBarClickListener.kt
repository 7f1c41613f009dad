package com.jallavio.framework.titlebar

/**
 * 处理[TitleBar]上的点击事件的回调接口
 */
interface ITitleBarClickListener {
    /**
     * 当放置在左侧的控件被点击时执行的回调函数
     *
     * @param titleBar：[TitleBar]对象
     */
    fun onLeftClick(titleBar: TitleBar)
    { /*Default Implementation*/
    }

    /**
     * 当放置在中间的控件被点击时执行的回调函数
     *
     * @param titleBar：[TitleBar]对象
     */
    fun onTitleClick(titleBar: TitleBar)
    { /*Default Implementation*/
    }

    /**
     * 当放置在右侧的控件被点击时执行的回调函数
     *
     * @param titleBar：[TitleBar]对象
     */
    fun onRightClick(titleBar: TitleBar)
    { /*Default Implementation*/
    }
}
