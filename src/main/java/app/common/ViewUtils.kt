/*
 * Extension helpers for window insets, system bar styling, screen orientation and guarded click
 * handling. The inset helpers install a ViewCompat listener that keeps the view's starting
 * padding, margin or height and re-adds the current inset on each dispatch, so repeated callbacks
 * do not stack. The bar helpers set light or dark icon appearance from lifecycle callbacks.
 * setFuncClickListener runs a suspend block only after access checks pass, then reports the click.
 */
package app.common

import access.AccessMgr
import android.app.Activity
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge as enableEdgeToEdgeLib
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import config.RequestCodes
import app.account.EventReporter
import app.editor.EditorConfig as FuncFlow
import kotlinx.coroutines.launch

/**
 * Also sets requestedOrientation. Phones are locked to portrait, and rotation is free when either
 * check is true. For example, smallestScreenWidthDp 411 on a non-foldable returns (false, false)
 * and locks to portrait.
 */
fun Activity.checkTabletAndFoldable(): Pair<Boolean, Boolean> {
    val isTablet =
        resources.configuration.smallestScreenWidthDp >= 600 // Common threshold for tablet
    // Check if the device is a foldable
    val isFoldable =
        try {
            // Any exception from the feature query counts as not foldable.
            packageManager.hasSystemFeature("android.hardware.type.foldable")
        } catch (e: Exception) {
            false
        }
    // Set screen orientation based on device type
    requestedOrientation = when {
        isTablet || isFoldable -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED // Allow all orientations
        else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // Lock to portrait
    }
    return Pair(isTablet, isFoldable)
}

fun View.applyBottomInsetPadding(
    asPadding: Boolean,
) {
    // The base is read once, before any insets arrive, so each callback starts from the original
    // value and not the adjusted one.
    val bottomVal = if (asPadding) {
        this.paddingBottom
    } else {
        (this.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    }
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        applyBottomInsets(bottomVal, asPadding, view, insets)
    }
}

/**
 * Adds only the keyboard (IME) inset. For example, a base of 16 with a 300 px keyboard gives 316,
 * and hiding the keyboard restores 16. Without MarginLayoutParams, margin mode changes nothing.
 */
private fun applyBottomInsets(
    bottomMargin: Int,
    asPadding: Boolean,
    view: View,
    insets: WindowInsetsCompat
): WindowInsetsCompat {
    val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
    val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())

    // Always calculate bottom inset based on IME visibility
    val bottomInset = if (imeVisible) {
        bottomMargin + imeInsets.bottom
    } else {
        bottomMargin
    }

    // Update layout according to the asPadding flag
    if (asPadding) {
        view.setPadding(
            view.paddingLeft, view.paddingTop,
            view.paddingRight, bottomInset
        )
    } else {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
            layoutParams.bottomMargin = bottomInset
            view.layoutParams = layoutParams
        }
    }

    return insets
}

fun FragmentActivity.enableEdgeToEdge() {
    enableEdgeToEdgeLib(
        statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
        navigationBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
    )
    // From API 29 the system may draw a contrast scrim behind a transparent navigation bar, and
    // turning it off keeps the bar clear.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        window.isNavigationBarContrastEnforced = false
    }
}

/**
 * invoke runs only when the view has a lifecycle owner, a FragmentActivity is found, state is not
 * saved and both AccessMgr checks return true.
 */
fun View.setFuncClickListener(
    funcFlow: FuncFlow,
    invoke: suspend () -> Unit,
    onError: ((Throwable?) -> Unit)? = null,
    tag: String? = null
) {
    this.setOnClickListener { v ->
        launchFuncClick(this, onError, funcFlow, tag, invoke, v)
    }
}

private fun launchFuncClick(
    view: View,
    onError: ((Throwable?) -> Unit)?,
    funcFlow: FuncFlow,
    tag: String?,
    block: suspend () -> Unit,
    v: View
) {
    val lifecycleOwner = view.findViewTreeLifecycleOwner() ?: return
    val job = lifecycleOwner.lifecycleScope.launch {
        // Walks the baseContext chain, because a view's context may be a ContextWrapper around the
        // activity.
        val activity = generateSequence(view.context) { context ->
            (context as? ContextWrapper)?.baseContext
        }.filterIsInstance<FragmentActivity>()
            .firstOrNull() ?: return@launch
        val fm = activity.supportFragmentManager
        // After state is saved, fragment transactions can no longer be committed normally, so the
        // click is dropped.
        if (fm.isStateSaved) {
            return@launch
        }
        if (AccessMgr.requestPermissions(
                activity,
                funcFlow,
            )
        ) {
            if (AccessMgr.canUse(
                    fm = fm,
                    funcFlow = funcFlow,
                    tag,
                )
            ) {
                block()
            }
        }
        // Runs whether or not block ran, but not after the early returns above or if an earlier
        // step throws.
        EventReporter.reportWithCode100(
            RequestCodes.requestCodeH,
            "${funcFlow.label()} ${tag ?: ""}",
        )
    }
    // invokeOnCompletion passes null on normal completion, so onError is also called on success.
    // On failure or cancellation it receives the cause.
    onError?.let { job.invokeOnCompletion(it) }
}

fun Activity.setSystemBarsAppearance(lightSt: Boolean, isLightNav: Boolean) {
    val controller = WindowCompat.getInsetsController(window, window.decorView)
    controller.setAppearanceLightStatusBars(lightSt)
    controller.setAppearanceLightNavigationBars(isLightNav)
}

/**
 * Applied in onStart, once the dialog window exists, and again on each later start. Nothing
 * happens while the dialog or window is null.
 */
fun DialogFragment.setDialogBarsAppearance(lightSt: Boolean, isLightNav: Boolean) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            this@setDialogBarsAppearance.dialog?.window?.let { window ->
                val controller = WindowCompat.getInsetsController(window, window.decorView)
                controller.setAppearanceLightStatusBars(lightSt)
                controller.setAppearanceLightNavigationBars(isLightNav)
            }
        }
    })
}

/**
 * Must be called while the fragment's view exists, because viewLifecycleOwner throws otherwise.
 * Each resume overwrites the host window's bar appearance.
 */
fun Fragment.setFragmentBarsAppearance(lightSt: Boolean, isLightNav: Boolean) {
    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            activity?.window?.let { window ->
                val controller = WindowCompat.getInsetsController(window, window.decorView)
                controller.setAppearanceLightStatusBars(lightSt)
                controller.setAppearanceLightNavigationBars(isLightNav)
            }
        }
    })
}

/**
 * Direction codes are 0 left, 1 top, 2 right and 3 bottom, and other values are ignored.
 */
fun View.applyPaddingSides(
    vararg direction: Int,
) {
    val left = direction.contains(0)
    val top = direction.contains(1)
    val right = direction.contains(2)
    val bottom = direction.contains(3)
    // Filled on the first insets dispatch and kept afterwards, so insets are always added to the
    // original padding.
    var stLeft: Int? = null
    var stTop: Int? = null
    var stRight: Int? = null
    var stBottom: Int? = null
    var stHeight: Int? = null
    ViewCompat.setOnApplyWindowInsetsListener(this@applyPaddingSides) { view, windowInsets ->
        if (stLeft == null) stLeft = view.paddingLeft
        if (stTop == null) stTop = view.paddingTop
        if (stRight == null) stRight = view.paddingRight
        if (stBottom == null) stBottom = view.paddingBottom
        if (stHeight == null) stHeight = view.layoutParams?.height
        // 获取初始padding
        var initialLeft = stLeft ?: 0
        var initialTop = stTop ?: 0
        var initialRight = stRight ?: 0
        var initialBottom = stBottom ?: 0
        val originalHeight = stHeight
        // 获取系统栏插值
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        // 应用padding
        if (left) initialLeft += insets.left
        if (top) initialTop += insets.top
        if (right) initialRight += insets.right
        if (bottom) initialBottom += insets.bottom
        // 设置新padding
        view.setPadding(initialLeft, initialTop, initialRight, initialBottom)
        // A fixed height grows by the added top and bottom padding, while MATCH_PARENT and
        // WRAP_CONTENT are negative and skipped. For example, height 100 with top padding 8 and a
        // top inset of 24 gives padding 32 and height 124.
        if (originalHeight != null && originalHeight >= 0) {
            val newHeight = originalHeight + (initialTop - (stTop ?: 0)) + (initialBottom - (stBottom ?: 0))
            view.layoutParams = view.layoutParams.apply { height = newHeight }
        }
        // 返回windowInsets
        windowInsets
    }
}

fun View.applyPaddingAllSides() { applyPaddingSides(0, 1, 2, 3) }

/** View helpers called on the class from Kotlin and Java. */
object ViewUtils {
    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
