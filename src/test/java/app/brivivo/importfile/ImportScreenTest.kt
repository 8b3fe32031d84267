/*
 * Drives the import screen under Robolectric from both ends. A plain FragmentActivity plays the
 * caller and suspends in a lifecycleScope coroutine on KtImportFileActivity.selectFileSingle, and
 * the screen is then built from the intent that caller started. Between steps, idle runs the main
 * looper's queued work, and rowOf finds a listed file's row by the name it shows. The screen's
 * result is handed back through the caller's shadow, which resumes the waiting coroutine.
 */
package app.brivivo.importfile

import android.app.AppOpsManager
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.dialog.OptionDialogFragment
import app.res.IdRes
import app.sdk.AppContext
import backend.BackendTest
import com.galdevik.exceler.R
import com.welbelio.brivivo.ui.activity.KtImportFileActivity
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** Import screen: the caller asks for one file, picks the app's browser, taps a row and gets that file back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImportScreenTest : BackendTest() {

    /**
     * Runs every task queued on the main looper, then sleeps 10 ms of real time so that work on
     * other threads can post its next step; tests call it in loops where one pass may not be
     * enough.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }

    /**
     * Depth-first search for a TextView whose text equals name. From a match it climbs the parents
     * to the first view with id file_item and returns that row. If no ancestor has that id it
     * returns null, and the loop below goes on with the next sibling.
     */
    private fun rowOf(view: View, name: String): View? {
        if (view is TextView && view.text.toString() == name) {
            var v: View? = view
            while (v != null && v.id != R.id.file_item) v = v.parent as? View
            return v
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) rowOf(view.getChildAt(i), name)?.let { return it }
        return null
    }

    @Test
    fun theTappedFileIsReturnedToTheCaller() {
        // Two files in the Documents folder of the emulated shared storage; only report.docx is
        // tapped, so the file that comes back also shows that the row was found by its name and
        // not by its position.
        val docs = File(Environment.getExternalStorageDirectory(), "Documents").apply { mkdirs() }
        File(docs, "report.docx").writeText("report")
        File(docs, "manual.pdf").writeText("manual")
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var picked: Uri? = null
        // The coroutine suspends until a result is delivered, so picked stays null until the
        // receiveResult step below.
        caller.lifecycleScope.launch { picked = KtImportFileActivity.selectFileSingle(caller, intArrayOf(1, 4)) }
        idle()

        val options = caller.supportFragmentManager.fragments.first { it is OptionDialogFragment }
        // Tapping the dialog's first option starts the import screen for a result, and the
        // caller's shadow records that request.
        options.requireView().findViewById<View>(R.id.image_row1)!!.performClick()
        idle()
        val request = shadowOf(caller).nextStartedActivityForResult
        // The screen is built from the very intent the caller started, so it gets the same extras.
        val screen = Robolectric.buildActivity(KtImportFileActivity::class.java, request.intent).setup().get()
        var row: View? = null
        // The list fills over several looper passes, so this polls up to 300 times, which is at
        // least 3 s of sleeps; if report.docx never shows, row!! throws a NullPointerException.
        for (i in 0 until 300) {
            idle()
            row = rowOf(screen.window.decorView, "report.docx")
            if (row != null) break
        }
        row!!.performClick()

        assert(screen.isFinishing)
        // Robolectric does not pass a result between the two activities by itself: receiveResult
        // hands the screen's result code and intent to the caller, and the idle after it lets the
        // suspended coroutine resume and set picked.
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
        // The picked file comes back as a file: URI of its path in Documents.
        assertEquals(Uri.fromFile(File(docs, "report.docx")), picked)
    }

    /** The caller's wait ends with its screen, so the option dialog that a rotation restores is closed, not left taking a choice. */
    @Test
    fun theOptionDialogIsClosedWhenTheCallerIsRecreated() {
        // The controller is kept because recreate needs it; after recreate, controller.get()
        // returns the new instance, whose fragment manager holds whatever state was restored.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The coroutine lives in the first instance's lifecycleScope, which is cancelled when
        // recreate destroys that instance.
        controller.get().lifecycleScope.launch { KtImportFileActivity.selectFileSingle(controller.get(), intArrayOf(1)) }
        idle()
        controller.recreate()
        idle()
        assertNull(controller.get().supportFragmentManager.fragments.firstOrNull { it is OptionDialogFragment })
    }

    /** With no files and no storage access the screen offers the grant button; a refusal lists nothing. */
    @Test
    fun aRefusedStoragePermissionLeavesTheListEmpty() {
        ShadowEnvironment.addExternalDir("sdcard") // the shared storage volume that the access check looks at
        val app = RuntimeEnvironment.getApplication()
        // MODE_ERRORED for MANAGE_EXTERNAL_STORAGE makes that app op read as refused for this
        // app's uid, so the screen starts without broad storage access.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED)
        // Built directly, with no caller, so no result is collected here.
        val intent = Intent(AppContext.context, KtImportFileActivity::class.java).putExtra("typeList", intArrayOf(1))
        val screen = Robolectric.buildActivity(KtImportFileActivity::class.java, intent).setup().get()
        // 100 looper passes, about a second of sleeps, give the first listing time to finish
        // before the footer is read.
        for (i in 0 until 100) idle()
        val footer = screen.findViewById<View>(IdRes.footer)!!
        assertEquals(View.VISIBLE, footer.visibility)

        // late.docx is created after the first listing, so it could show only if the screen listed
        // the storage again.
        File(Environment.getExternalStorageDirectory(), "late.docx").writeText("late")
        footer.findViewById<View>(IdRes.actionText)!!.performClick()
        idle()
        // lastRequestedPermission is the request the grant button just made; answering it with
        // PERMISSION_DENIED for each requested permission, however many there are, plays a
        // refusal.
        val request = shadowOf(screen).lastRequestedPermission
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        for (i in 0 until 100) idle()

        // After the refusal the footer is still offered and the late file stays out of the list.
        assertEquals(View.VISIBLE, footer.visibility)
        assertNull(rowOf(screen.window.decorView, "late.docx"))
    }
}
