package com.jallavio.framework.crop

/**
 * Corners take 0 to 3 clockwise from top-left; edge midpoints take 4 to 7 clockwise from the top
 * edge.
 */
enum class Anchor(val position: Int) {
    /**
     * 左上角
     */
    LT(0),
    /**
     * 右上角
     */
    RT(1),
    /**
     * 右下角
     */
    RB(2),
    /**
     * 左下角
     */
    LB(3),
    /**
     * 上边中间
     */
    T(4),
    /**
     * 右边中间
     */
    R(5),
    /**
     * 下边中间
     */
    B(6),
    /**
     * 左边中间
     */
    L(7);
}
