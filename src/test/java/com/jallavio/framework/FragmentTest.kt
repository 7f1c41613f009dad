/*
 * Robolectric tests of BaseViewBindingFragment and BaseFragment. Each fragment is added to a plain
 * FragmentActivity's content view. BindingFragment records the order of its hooks. PlainFragment
 * overrides no hooks and checks that BaseFragment inflates the binding named by its type argument
 * and that its loading dialog and error toast helpers work.
 */
package com.jallavio.framework

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jallavio.framework.base.BaseFragment
import com.jallavio.framework.base.BaseViewBindingFragment
import com.jallavio.framework.dialog.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

class BindingFragment : BaseViewBindingFragment<ActivityTestBinding>() {
    val calls = mutableListOf<String>()
    /**
     * init reads mBinding, so the binding must exist before init runs. loadData records whether
     * the fragment's view is already set.
     */
    override fun init() { calls += "init:" + mBinding.etInput.id }
    override fun setupViews() { calls += "setupViews" }
    override fun loadData() { calls += "loadData:" + (view != null) }
}

class PlainFragment : BaseFragment<ActivityTestBinding>() {
    var viewCreated = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
    }
}

@RunWith(RobolectricTestRunner::class)
class FragmentTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun <F : Fragment> add(fragment: F): F {
        // commitNow runs the transaction at once against the resumed activity, so the fragment's
        // view exists before add returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun bindingFragmentInflatesAndRunsTheHooks() {
        val fragment = add(BindingFragment())
        assertEquals(listOf("init:" + R.id.etInput, "setupViews", "loadData:true"), fragment.calls)
        // The binding's root must be the very view the fragment returned.
        assertSame(fragment.mBinding.root, fragment.view)
        assertFalse("added to a container, it is no dialog", fragment.showsDialog)
    }

    @Test
    fun baseFragmentInflatesItsTypeArgument() {
        val fragment = add(PlainFragment())
        assertTrue(fragment.viewCreated)
        // With no overrides, BaseFragment itself must create ActivityTestBinding and attach its
        // root, title bar included, to the window.
        assertSame(fragment.mBinding.root, fragment.view)
        assertTrue(fragment.mBinding.titleBar.isAttachedToWindow)
    }

    @Test
    fun loadingAndToastsFromAFragment() {
        val fragment = add(PlainFragment())
        // The message passed to showLoading must appear in the LoadingDialog, and hideLoading must
        // dismiss it.
        fragment.showLoading(true, "同步中")
        val loading = ShadowDialog.getLatestDialog() as LoadingDialog
        assertEquals("同步中", loading.findViewById<TextView>(R.id.tvLoadingMessage).text)
        fragment.hideLoading()
        assertFalse(loading.isShowing)
        fragment.errors("出错了")
        assertEquals("出错了", latestToastText())
    }
}
