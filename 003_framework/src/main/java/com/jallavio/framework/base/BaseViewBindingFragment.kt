package com.jallavio.framework.base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * viewBinding fragment
 */
open class BaseViewBindingFragment<VB : ViewBinding> : BaseFragment(), IViewBindingService {

    override lateinit var mBinding: VB

    override fun setContentView(): View {
        // Unlike the activity version, the root is only returned and the caller attaches it.
        mBinding = viewBinding()
        return mBinding.root
    }

    override fun viewBinding(): VB {
        val type: Type = javaClass.genericSuperclass
        // The direct subclass must supply a concrete binding as the first type argument, or the
        // casts throw.
        val vbClazz: Class<VB> = (type as ParameterizedType).actualTypeArguments[0] as Class<VB>
        val method = vbClazz.getDeclaredMethod("inflate", LayoutInflater::class.java)
        val obj = method.invoke(this, layoutInflater)
        return obj as VB
    }
}
