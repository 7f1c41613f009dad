/*
 * Base fragment, built on a dialog fragment, that inflates its ViewBinding by reflection from the
 * subclass's type argument. It runs init and setupViews while creating the view, and loadData once
 * the view exists. It logs its own lifecycle events and offers the same loading view and toast
 * shortcuts as the base activity.
 */
package com.jallavio.framework.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.jallavio.framework.dialog.BaseDialogFragment
import com.jallavio.framework.dialog.LoadingView
import com.jallavio.framework.ktx.i
import com.jallavio.framework.toast.TipsToast
import com.jallavio.framework.toast.ToastStyle
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<VB : ViewBinding> :
    BaseDialogFragment(),
    IBaseService,
    IViewBindingService,
    LifecycleEventObserver {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var mBinding: VB
    protected val TAG = this::class.java.simpleName
    private val mActivity by lazy { requireActivity() }
    /**
     * Both lazy values resolve the host activity on first use. showLoading and hideLoading must
     * therefore run only while the fragment is attached, because requireActivity throws otherwise.
     */
    private val mLoadingView by lazy { LoadingView(mActivity) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment observes its own lifecycle so that onStateChanged logs each event.
        lifecycle.addObserver(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = viewBinding()
        init()
        setupViews()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loadData is deferred to here so it runs only after onCreateView has returned the root
        // view.
        loadData()
    }

    override fun viewBinding(): VB {
        // For class HomeFragment : BaseFragment<FragmentHomeBinding>, argument 0 is
        // FragmentHomeBinding, and its static inflate(LayoutInflater) is then called; invoke
        // ignores the receiver for a static method. The subclass must extend BaseFragment directly
        // with a concrete binding class, or the casts fail.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val clazz = type as Class<VB>
        val method = clazz.getDeclaredMethod("inflate", LayoutInflater::class.java)
        return method.invoke(this, layoutInflater) as VB
    }

    override fun setContentView() {}

    override fun init() {}

    override fun setupViews() {}

    override fun loadData() {}

    override fun setupStatusBar() {
    }

    override fun statusBarDarkContent(): Boolean = false

    override fun statusBarColor(): Int = Color.TRANSPARENT

    override fun statusBarTranslucent(): Boolean = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        i("FragmentStateChanged: $event")
    }

    override fun showLoading(show: Boolean, message: String?) {
        if (show.not()) return hideLoading()
        mLoadingView.show(message)
    }

    override fun hideLoading() {
        mLoadingView.dismiss()
    }

    override fun success(message: CharSequence?) = TipsToast.success.show(message)

    override fun errors(message: CharSequence?) = TipsToast.errors.show(message)

    override fun warnings(message: CharSequence?) = TipsToast.warnings.show(message)

    override fun info(message: CharSequence?) = TipsToast.infos.show(message)

    override fun custom(
        message: CharSequence?,
        successIcon: Drawable?,
        errorIcon: Drawable?,
        warningIcon: Drawable?,
        gravity: Int,
        xOffset: Int,
        yOffset: Int,
        duration: Int,
        style: ToastStyle?
    ) = TipsToast.custom(
        message,
        successIcon,
        errorIcon,
        warningIcon,
        gravity,
        xOffset,
        yOffset,
        duration,
        style
    )
}
