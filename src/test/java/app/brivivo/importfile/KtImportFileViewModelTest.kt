/*
 * Checks that KtImportFileViewModel lists files of the asked-for types from external storage and
 * filters them by keyword. The test writes four files under Documents and Download, then runs init
 * with types 1 and 4. It reads allList and wordList through awaitNames. That helper idles the main
 * looper, sorts the names and retries up to 200 times with 10 ms sleeps, about two seconds,
 * because the lists fill from background work. It returns the last names it read, so a failed
 * assertion shows what was actually listed.
 */
package app.brivivo.importfile

import android.app.Application
import android.os.Environment
import android.os.Looper
import app.sdk.AppContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KtImportFileViewModelTest {

    private fun put(dir: File, name: String) {
        dir.mkdirs()
        // Files get non-empty text content named after the file.
        File(dir, name).writeText("content of $name")
    }

    /** Lets the main-thread collectors and the Default-dispatcher work run until names match. */
    private fun awaitNames(expected: List<String>, read: () -> List<File>): List<String> {
        var names = emptyList<String>()
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            names = read().map { it.name }.sorted()
            if (names == expected) return names
            Thread.sleep(10)
        }
        return names
    }

    @Test
    fun listsDeviceFilesOfTheChosenTypesAndFiltersByKeyword() {
        // Set before the view model is built, so it runs with the Robolectric application as
        // context.
        AppContext.context = RuntimeEnvironment.getApplication()
        val docs = File(Environment.getExternalStorageDirectory(), "Documents")
        put(docs, "report.docx")
        put(docs, "manual.pdf")
        put(docs, "budget.xlsx")
        // A second folder, so the listing must cover both Documents and Download.
        put(File(Environment.getExternalStorageDirectory(), "Download"), "letter.doc")

        val model = KtImportFileViewModel()
        // Word (1) and PDF (4) only: the sheet is not listed.
        runBlocking { model.init(intArrayOf(1, 4), true, 1) }

        // Names are sorted before comparing, so the order the model lists them in does not matter.
        assertEquals(listOf("letter.doc", "manual.pdf", "report.docx"), awaitNames(listOf("letter.doc", "manual.pdf", "report.docx")) { model.allList.value })
        // wordList keeps both .doc and .docx but leaves out the PDF that allList has.
        assertEquals(listOf("letter.doc", "report.docx"), awaitNames(listOf("letter.doc", "report.docx")) { model.wordList.value })

        // The keyword matches names whatever their case.
        model.searchKeyword.value = "MAN"
        assertEquals(listOf("manual.pdf"), awaitNames(listOf("manual.pdf")) { model.allList.value })
    }
}
