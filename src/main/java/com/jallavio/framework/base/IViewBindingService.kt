/*
 * Exposes a view binding and the method that creates it.
 */
package com.jallavio.framework.base

import androidx.viewbinding.ViewBinding

interface IViewBindingService {
    fun viewBinding(): ViewBinding

    val mBinding: ViewBinding
}
