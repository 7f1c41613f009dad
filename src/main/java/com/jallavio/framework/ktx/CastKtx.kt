package com.jallavio.framework.ktx

/**
 * 不检查的类型转换，类型不符时在使用处抛出 ClassCastException
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any?.saveAsUnchecked(): T = this as T
