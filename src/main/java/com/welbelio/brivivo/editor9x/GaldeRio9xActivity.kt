/*
 * Hosts an editor web view for one editing session. The session URL, save path, file size and
 * force-save flag come from the launching intent, or from the saved bundle when the system
 * recreates the activity. onCreate fills those fields, then on the main thread attaches a view
 * from GaldeRioMgr and asks it to load the session. onNewIntent rereads the intent and reloads the
 * session. The view stays invisible until showEditor is called, and closeEditor or onDestroy
 * detach the view and drop the reference.
 */
package com.welbelio.brivivo.editor9x

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import app.account.AccountManager
import app.dialog2.BaseActivity
import core.ActivityTracker
import app.galderio.GaldeRioMgr
import app.galderio.GaldeRioView
import app.sdk.AppLog
import app.res.IdRes
import app.res.LayoutIds
import app.ui.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GaldeRio9xActivity : BaseActivity() {

    private var editorView: GaldeRioView? = null
    private var sessionUrl: String? = null
    private var savePath: String? = null
    private var fileSize: Long = 0L
    /**
     * Defaults to true, the same fallback readIntent and restoreState use when the key is absent.
     */
    private var forceSave = true
    /**
     * Assigned only in setupBackCallback, which initEditor skips when the session URL or save path
     * is missing.
     */
    private lateinit var callback: OnBackPressedCallback

    override fun isSafeAreaEnabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.doc_editor)

        if (!AccountManager.getInstance().isUserBound()) {
            initAds()
        }

        if (savedInstanceState == null) {
            AppLog.logDebug("GaldeRio9xActivity.onCreate, $sessionUrl")
            readIntent()
        } else {
            //activity 被系统回收情况
            AppLog.logDebug("GaldeRio9xActivity, recreate, $sessionUrl")
            restoreState(savedInstanceState)
        }
        // initEditor attaches the view first, so resumeEditor finds it non-null and only resumes
        // it and loads the session.
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                initEditor()
                resumeEditor()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        editorView?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveState(outState)
    }

    override fun onPause() {
        super.onPause()
        editorView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        editorView?.onResume()
    }

    override fun onDestroy() {
        releaseEditor()
        // Clears the shared tracker only if it still points at this instance, so a newer activity
        // registered there keeps its entry.
        if (ActivityTracker.current === this)
            ActivityTracker.current = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        readIntent()
        AppLog.logDebug("GaldeRio9xActivity.onNewIntent, $sessionUrl")
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                resumeEditor()
            }
        }
    }

    private fun releaseEditor() {
        // Returns early when no view is attached, so calling this from onDestroy after closeEditor
        // does nothing more.
        val currentEditor = editorView ?: return
        currentEditor.stopLoading()
        currentEditor.clearHistory()
        (currentEditor.parent as? ViewGroup)?.removeView(currentEditor)
        currentEditor.detachFromActivity()
        editorView = null
    }

    private fun attachEditor() {
        // The view is taken from the shared manager rather than built here, and it is hidden right
        // after being added.
        editorView = GaldeRioMgr.instance.obtainWebView(this)
        // The !! throws if the current layout has no view with this id.
        findViewById<ViewGroup>(IdRes.editorContainer)!!.addView(editorView)
        setEditorVisible(false)
    }

    private fun resumeEditor() {
        // After closeEditor or onDestroy has released the view, a fresh one is attached before
        // loading.
        if (editorView == null) {
            attachEditor()
        }

        editorView?.onResume()
        editorView?.loadSession(sessionUrl, savePath, fileSize, forceSave)
        setEditorVisible(false)
    }

    private fun setEditorVisible(show: Boolean) {
        // Posting through runOnUiThread lets showEditor be called from any thread; on the main
        // thread it runs at once.
        runOnUiThread {
            applyVisibility(show)
        }
    }

    private fun applyVisibility(show: Boolean) {
        editorView?.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    private fun initEditor() {
        // Both values are required, and missing either one shows a save-error toast and ends the
        // activity.
        if (sessionUrl == null || savePath == null) {
            ToastUtil.showSaveError()
            finish()
            return
        }
        attachEditor()
        setupBackCallback()
    }

    fun setupBackCallback() {
        callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val currentEditor = editorView ?: return
                // Back does not navigate directly: the view reports a result, and it goes back
                // only when that result is anything but "1". Because the callback stays enabled,
                // back never finishes the activity by itself.
                currentEditor.setSaveNameCallback { result ->
                    if (result != "1") {
                        editorView?.goBack()
                    }
                }
            }
        }

        onBackPressedDispatcher.addCallback(this, callback)
    }

    fun readIntent() {
        val intent = intent
        sessionUrl = intent.getStringExtra("session_url")
        savePath = intent.getStringExtra("file_save_path")
        // A missing size reads as 0.
        fileSize = intent.getLongExtra("file_size", 0)
        forceSave = intent.getBooleanExtra("forceSave", true)
    }

    fun restoreState(savedInstanceState: Bundle) {
        sessionUrl = savedInstanceState.getString("session_url")
        savePath = savedInstanceState.getString("file_save_path")
        fileSize = savedInstanceState.getLong("file_size", 0L)
        forceSave = savedInstanceState.getBoolean("forceSave", true)
    }

    /**
     * Uses the same keys as the intent extras, so restoreState reads back exactly what readIntent
     * would have set.
     */
    fun saveState(outState: Bundle) {
        outState.putString("session_url", sessionUrl)
        outState.putString("file_save_path", savePath)
        outState.putLong("file_size", fileSize)
        outState.putBoolean("forceSave", forceSave)
    }

    fun showEditor() {
        setEditorVisible(true)
    }

    fun closeEditor() {
        // Runs on the main thread so that callers on other threads can close the editor.
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                releaseEditor()
                finish()
            }
        }
    }

}
