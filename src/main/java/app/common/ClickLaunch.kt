package app.common

import android.view.View
import app.editor.EditorConfig

/** Runs the click's work in the view's lifecycle once the feature's permissions and access pass. */
fun View.launchOnClick(funcFlow: EditorConfig, invoke: suspend () -> Unit) = setFuncClickListener(funcFlow, invoke)
