/*
 * Robolectric tests of BaseViewBindingActivity through TestActivity. TestActivity records the
 * order of its hooks, counts right title-bar clicks and shares a view model under the key "scope".
 * JUnit makes a new test instance for each test, so each test gets a fresh, fully set-up activity.
 * Each test checks one feature: hook order and window setup, keyboard tracking, hiding the
 * keyboard on outside taps, the loading dialog and toasts, permission requests with their dialogs,
 * title bar clicks, double back to exit, and view models shared between hosts. Toast text is read
 * through latestToastText, which idles the main looper first because toasts are shown from a
 * coroutine.
 */
package com.jallavio.framework

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModel
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.dialog.LoadingDialog
import com.jallavio.framework.dispatcher.AppExitDispatcher
import com.jallavio.framework.ktx.shareViewModels
import com.jallavio.framework.ktx.vMStores
import com.jallavio.framework.model.Permission
import com.jallavio.framework.titlebar.StyleTransparent
import com.jallavio.framework.titlebar.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class TestActivity : BaseViewBindingActivity<ActivityTestBinding>() {
    val calls = mutableListOf<String>()
    var rightClicks = 0
    val shared by shareViewModels<SharedModel>("scope")

    /**
     * Records whether mBinding is already initialized, so the hook-order test can prove the
     * binding exists before init runs.
     */
    override fun init() { calls += "init:" + ::mBinding.isInitialized }
    override fun setupViews() { calls += "setupViews" }
    override fun loadData() { calls += "loadData" }
    /**
     * The entry is added before super is called, so it marks when the base class invokes this
     * hook.
     */
    override fun setupStatusBar() { calls += "setupStatusBar"; super.setupStatusBar() }
    /**
     * The base class is expected to apply this colour to the window, as the hook-order test checks
     * Color.RED.
     */
    override fun statusBarColor() = Color.RED
    override fun getScreenOrientation() = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    /**
     * onLeftClick is left to the base class, and the title-bar test expects it to finish the
     * activity.
     */
    override fun onRightClick(titleBar: TitleBar) { rightClicks++ }
}

/**
 * cleared lets the sharing test observe when the shared store clears this model.
 */
class SharedModel : ViewModel() {
    var cleared = false
    override fun onCleared() { cleared = true }
}

@RunWith(RobolectricTestRunner::class)
class ActivityTest {
    /**
     * setup() creates, starts, resumes and shows the activity, so every hook has already run when
     * a test reads activity.
     */
    private val controller = Robolectric.buildActivity(TestActivity::class.java).setup()
    private val activity = controller.get()

    @Test
    fun onCreateRunsTheHooksInOrder() {
        // init must already see an initialized mBinding, and setupStatusBar is expected to come
        // after loadData.
        assertEquals(listOf("init:true", "setupViews", "loadData", "setupStatusBar"), activity.calls)
        // The parent of etInput must be the binding's root, which means the activity's content
        // view is that root.
        assertSame(activity.mBinding.root, activity.findViewById<TextView>(R.id.etInput).parent)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        assertEquals(Color.RED, activity.window.statusBarColor)
        // With no override of the content colour, the base class is expected to request a light
        // status bar appearance.
        assertTrue(WindowCompat.getInsetsController(activity.window, activity.window.decorView)!!.isAppearanceLightStatusBars)
    }

    @Test
    fun keyboardVisibilityFollowsTheWindowUntilDestroy() {
        val decor = activity.window.decorView
        // If the decor starts at height H, this makes it 2H. Dispatching a global layout then lets
        // the base class re-measure, and it must report the keyboard visible.
        decor.layout(0, 0, decor.width, decor.height * 2)
        decor.viewTreeObserver.dispatchOnGlobalLayout()
        assertTrue(activity.keyBoardVisible)
        // decor.height is now 2H, so halving it returns to H, and the keyboard must be reported
        // hidden.
        decor.layout(0, 0, decor.width, decor.height / 2)
        decor.viewTreeObserver.dispatchOnGlobalLayout()
        assertFalse(activity.keyBoardVisible)

        // After destroy, the same growth must leave the flag false, so the base class is expected
        // to stop listening when the activity is destroyed.
        controller.pause().stop().destroy()
        decor.layout(0, 0, decor.width, decor.height * 2)
        decor.viewTreeObserver.dispatchOnGlobalLayout()
        assertFalse(activity.keyBoardVisible)
    }

    @Test
    fun tapOutsideTheInputHidesTheKeyboard() {
        val input = activity.mBinding.etInput
        val ime = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        input.requestFocus()
        ime.showSoftInput(input, 0)
        // The title bar sits above the input in the root LinearLayout, so its height offsets y and
        // places this tap in the middle of etInput.
        tap(input.width / 2f, activity.mBinding.titleBar.height + input.height / 2f)
        assertTrue("a tap on the input keeps it", shadowOf(ime).isSoftInputVisible)
        // The last row of the decor lies outside the input, so this tap must hide the soft
        // keyboard.
        tap(input.width / 2f, activity.window.decorView.height - 1f)
        assertFalse(shadowOf(ime).isSoftInputVisible)
    }

    /**
     * Dispatches only ACTION_DOWN through the decor. The base class must decide from the down
     * event alone.
     */
    private fun tap(x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
    }

    @Test
    fun loadingAndToastsFromTheScreen() {
        // showLoading(true, message) shows a LoadingDialog with that message, and
        // showLoading(false) hides it.
        activity.showLoading(true, "上传中")
        val loading = ShadowDialog.getLatestDialog() as LoadingDialog
        assertTrue(loading.isShowing)
        assertEquals("上传中", loading.findViewById<TextView>(R.id.tvLoadingMessage).text)
        activity.showLoading(false)
        assertFalse(loading.isShowing)
        activity.showLoading()
        // A later showLoading() must reuse the same dialog instance rather than create a new one.
        assertSame(loading, ShadowDialog.getLatestDialog())
        activity.hideLoading()
        assertFalse(loading.isShowing)

        // Each toast helper, including custom, is expected to show its message in the view that
        // holds tvMsg.
        activity.success("成功")
        assertEquals("成功", latestToastText())
        activity.errors("失败")
        assertEquals("失败", latestToastText())
        activity.warnings("注意")
        assertEquals("注意", latestToastText())
        activity.info("提示")
        assertEquals("提示", latestToastText())
        activity.custom("自定义")
        assertEquals("自定义", latestToastText())
    }

    @Test
    fun grantedPermissionRunsTheCallback() {
        // CAMERA is granted up front, so the callback must run at once, without a request.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        var granted = false
        activity.withPermission(Permission.CAMERA, { granted = true })
        assertTrue(granted)
    }

    @Test
    fun requestShowsTheExplanationUntilTheResult() {
        var result = ""
        // READ_CONTACTS is not granted, so a request is made and an explanation dialog stays open
        // while it is pending. A denied result must call the second callback and dismiss the
        // dialog.
        activity.withPermission(Permission.READ_CONTACTS, { result = "granted" }, { result = "denied" })
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())
        val explanation = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(explanation.isShowing)
        assertEquals("权限使用说明", explanation.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("denied", result)
        assertFalse(explanation.isShowing)

        activity.withPermission(Permission.RECORD_AUDIO, {})
        assertSame("no explanation for this permission", explanation, ShadowDialog.getLatestDialog())
    }

    @Test
    fun rationaleOpensTheSettingsPage() {
        // When a rationale should be shown, the base class shows a dialog whose positive button
        // opens the app details settings page. With no activity resolving that intent, a toast
        // reports the failure instead.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        activity.withPermission(Permission.CAMERA, {})
        clickPositive()
        assertEquals("无法打开应用信息页面", latestToastText())

        // Registering a resolver for exactly this intent makes the second attempt start the
        // settings page with a package: URI.
        val settings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        shadowOf(activity.packageManager).addResolveInfoForIntent(settings, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "Details" }
        })
        activity.withPermission(Permission.CAMERA, {})
        clickPositive()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals("package:" + activity.packageName, started.dataString)
    }

    /**
     * Shared by both rationale attempts. It checks that the message mentions the camera (相机),
     * clicks the positive button, and idles the looper so the click's posted work runs. Then it
     * expects the dialog to be gone.
     */
    private fun clickPositive() {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("相机"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun titleBarShowsTheTitleAndReportsClicks() {
        val titleBar = activity.mBinding.titleBar
        assertEquals(activity.title, titleBar.titleView.text)
        assertNotNull(titleBar.leftView.compoundDrawablesRelative[0])
        // The right and title views are both clicked, but only onRightClick is counted. Title
        // clicks reach the base class, which must not finish the activity.
        titleBar.rightView.performClick()
        titleBar.titleView.performClick()
        assertEquals(1, activity.rightClicks)
        assertFalse(activity.isFinishing)
        titleBar.leftView.performClick()
        assertTrue(activity.isFinishing)

        // StyleTransparent is expected to give the title white text.
        titleBar.setStyle(StyleTransparent())
        assertEquals(Color.WHITE, titleBar.titleView.currentTextColor)
    }

    @Test
    fun secondBackWithinTwoSecondsExits() {
        var exits = 0
        // The callback throws so the test can see the exit happen. The first back press only shows
        // the hint toast.
        AppExitDispatcher.register(activity) { exits++; throw ExitCalled() }
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("再按一次返回键退出APP", latestToastText())
        // 2100 ms is past the two-second window. The next press therefore counts as a new first
        // press and only warns.
        idleFor(2100)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("a late second press only warns again", 0, exits)
        // That press restarted the window, so a press 1000 ms later falls inside it and must exit
        // exactly once.
        idleFor(1000)
        assertThrows(ExitCalled::class.java) { activity.onBackPressedDispatcher.onBackPressed() }
        assertEquals(1, exits)
    }

    class ExitCalled : RuntimeException()

    @Test
    fun hostsShareTheViewModelUntilTheLastIsDestroyed() {
        val other = Robolectric.buildActivity(TestActivity::class.java).setup()
        assertSame(activity.shared, other.get().shared)
        controller.pause().stop().destroy()
        assertTrue(vMStores.containsKey("scope"))
        assertFalse(activity.shared.cleared)
        other.pause().stop().destroy()
        assertFalse(vMStores.containsKey("scope"))
        assertTrue(activity.shared.cleared)
        val next = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        assertNotSame(activity.shared, next.shared)
    }
}
