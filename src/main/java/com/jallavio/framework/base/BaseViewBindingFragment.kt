package com.jallavio.framework.base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

open class BaseViewBindingFragment<VB : ViewBinding> : BaseFragment<VB>(),
    IViewBindingService {

    /**
     * Set in onCreateView; reading it earlier throws.
     */
    override lateinit var mBinding: VB


    /**
     * Resolves the binding class from the first generic argument of the superclass
     * and calls its static `inflate(LayoutInflater)` method.
     */
    override fun viewBinding(): VB {
        val type: Type = javaClass.genericSuperclass!!
        // Only works when the runtime class directly extends this one with a concrete binding
        // type. Another subclass in between, or a type variable, makes this cast throw
        // ClassCastException.
        val clazz: Class<VB> = (type as ParameterizedType).actualTypeArguments[0] as Class<VB>
        val inflate: Method = clazz.getDeclaredMethod(
            "inflate",
            LayoutInflater::class.java
        )

        // inflate is static, so reflection ignores the `this` receiver.
        return inflate.invoke(this, layoutInflater) as VB
    }
}
