/*
 * Builds a popup window around a typed view binding while it is being constructed. It inflates the
 * binding class named by the subclass's type argument, applies the gravity and initView hooks,
 * then installs the binding root as content. Each show refreshes the view through updateView
 * before displaying it, and the show and dismiss animations come from the service methods.
 */
package com.jallavio.framework.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import androidx.viewbinding.ViewBinding
import com.jallavio.framework.ktx.saveAsUnchecked
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import razerdp.basepopup.BasePopupWindow

@Suppress("unchecked_cast")
abstract class BaseWindow<VB : ViewBinding>(context: Context) : BasePopupWindow(context),
    IBaseWindowService {
    
    protected var mBinding: VB
    
    /**
     * initView and gravity run from this base constructor, so subclass properties with
     * initializers are not yet set when these overrides execute.
     */
    init {
        val type: Type = javaClass.genericSuperclass!!
        val vbClass = (type as ParameterizedType).actualTypeArguments[0].saveAsUnchecked<Class<*>>()
        val method = vbClass.getDeclaredMethod("inflate", LayoutInflater::class.java)
        method.isAccessible = true
        mBinding = method.invoke(null, LayoutInflater.from(context)).saveAsUnchecked()
        setOverlayNavigationBar(true)
        setPopupGravity(gravity())
        initView()
        contentView = mBinding.root
    }
    
    override fun show(anchorView: View?) {
        updateView()
        showPopupWindow(anchorView)
    }
    
    override fun onCreateShowAnimation(): Animation? {
        return showAnimation()
    }
    
    override fun onCreateDismissAnimation(): Animation? {
        return dismissAnimation()
    }
}
