/*
 * Gives activities a typed binding: setContentView calls viewBinding, which inflates the class
 * named by the subclass's type argument, stores the result in mBinding and shows its root.
 */
package com.jallavio.framework.base

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType

abstract class BaseViewBindingActivity<VB : ViewBinding> : BaseActivity(), IViewBindingService {
    override lateinit var mBinding: VB

    override fun setContentView() {
        mBinding = viewBinding()
        setContentView(mBinding.root)
    }

    @Suppress("UNCHECKED_CAST")
    override fun viewBinding(): VB {
        // This cast works only when the concrete activity extends this class directly with a
        // concrete binding type; any other superclass shape makes it fail.
        val parameterizedType = javaClass.genericSuperclass as ParameterizedType
        val vbClass = parameterizedType.actualTypeArguments[0] as Class<*>
        val inflateMethod: Method = vbClass.getDeclaredMethod("inflate", LayoutInflater::class.java)
        return inflateMethod.invoke(this, layoutInflater) as VB
    }
}
