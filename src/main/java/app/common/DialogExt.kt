/*
 * Each helper forwards to DialogUtils2, and the show and dismiss helpers come both as a plain
 * function and as a DialogFragment extension.
 */
package app.common

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.res.StyleIds

/**
 * The top-level forms Kotlin callers import (app.common.showDialogSafely ...); each hands over to
 * the matching DialogUtils2 method.
 */
fun showDialogSafely(dialog: DialogFragment, fragmentManager: FragmentManager) =
    DialogUtils2.showSafely(dialog, fragmentManager)

/**
 * Without a distinct JvmName, this extension and the plain function above would compile to the
 * same static signature and clash.
 */
@JvmName("showSelfSafely")
fun DialogFragment.showDialogSafely(fragmentManager: FragmentManager) =
    DialogUtils2.showSafely(this, fragmentManager)

fun dismissWhenResumed(dialog: DialogFragment) = DialogUtils2.dismissSafely(dialog)

@JvmName("dismissSelfWhenResumed")
fun DialogFragment.dismissWhenResumed() = DialogUtils2.dismissSafely(this)

/**
 * The style defaults to full-screen here, while applyDefaultStyle defaults to the normal style and
 * uses the normal setup.
 */
fun applyStyle(dialog: DialogFragment, style: Int = StyleIds.full_screen_dialog) =
    DialogUtils2.setupFullScreenDialog(dialog, style)

fun applyDefaultStyle(dialog: DialogFragment, style: Int = StyleIds.normal_dialog) =
    DialogUtils2.setupNormalDialog(dialog, style)
