package app.brivivo.importfile

import android.app.Application
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.dialog.OptionDialogFragment
import app.sdk.AppContext
import com.galdevik.exceler.R
import com.welbelio.brivivo.ui.activity.KtImportFileActivity
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Import screen (job 8): the caller asks for one file, picks the app's browser, taps a row and gets that file back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImportScreenTest {

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }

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
        AppContext.context = RuntimeEnvironment.getApplication()
        val docs = File(Environment.getExternalStorageDirectory(), "Documents").apply { mkdirs() }
        File(docs, "report.docx").writeText("report")
        File(docs, "manual.pdf").writeText("manual")
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var picked: Uri? = null
        caller.lifecycleScope.launch { picked = KtImportFileActivity.selectFileSingle(caller, intArrayOf(1, 4)) }
        idle()

        val options = caller.supportFragmentManager.fragments.first { it is OptionDialogFragment }
        options.requireView().findViewById<View>(R.id.image_row1)!!.performClick()
        idle()
        val request = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(KtImportFileActivity::class.java, request.intent).setup().get()
        var row: View? = null
        for (i in 0 until 300) {
            idle()
            row = rowOf(screen.window.decorView, "report.docx")
            if (row != null) break
        }
        row!!.performClick()

        assert(screen.isFinishing)
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
        assertEquals(Uri.fromFile(File(docs, "report.docx")), picked)
    }
}
