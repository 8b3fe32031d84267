/*
 * Checks that DocViewModel lists the files in the app's files/myfiles folder newest first by
 * last-modified time, with name, extension and size, and narrows them by substring keyword. It
 * also checks that FileListAdapter binds a header at position 0 and the files after it. setUp
 * points AppContext.context at the Robolectric application and writes three files with distinct
 * timestamps. The tests read results right after constructing the model without calling anything
 * else.
 */
package app.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.Ids;
import app.file.FileInfo;
import app.sdk.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ui.adapter.FileListAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocViewModelTest {
    private Context context;

    private void put(String name, long modified) throws IOException {
        // mkdirs is harmless when the folder already exists, since each put call reuses it.
        File dir = new File(context.getFilesDir(), "myfiles");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is "content of " plus the name, so each file's size is known; for
            // budget.xlsx that is 11 + 11 = 22 bytes.
            out.write(("content of " + name).getBytes());
        }
        // The timestamp is set after the stream closes, because writing would otherwise overwrite
        // the modification time.
        file.setLastModified(modified);
    }

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        AppContext.context = context;
        // Timestamps 1,000,000, 3,000,000 and 2,000,000 ms sort newest first to budget.xlsx,
        // manual.pdf, report.docx, which differs from both the write order and alphabetical order.
        put("report.docx", 1_000_000L);
        put("budget.xlsx", 3_000_000L);
        put("manual.pdf", 2_000_000L);
    }

    private static List<String> names(List<FileInfo> list) {
        List<String> names = new ArrayList<>();
        for (FileInfo info : list) names.add(info.getFullName());
        return names;
    }

    @Test
    public void listsTheDocumentsFolderNewestFirstAndFiltersByKeyword() {
        DocViewModel model = new DocViewModel();
        List<FileInfo> all = model.getResults().getValue();
        assertEquals(List.of("budget.xlsx", "manual.pdf", "report.docx"), names(all));
        assertEquals("xlsx", all.get(0).fileExt);
        assertEquals("content of budget.xlsx".length(), all.get(0).fileSize);

        // "port" occurs only inside report.docx.
        model.search("port");
        assertEquals(List.of("report.docx"), names(model.getResults().getValue()));

        // Matching is case-sensitive, and an empty keyword brings every file back.
        model.search("Report");
        assertTrue(model.getResults().getValue().isEmpty());
        model.search("");
        assertEquals(3, model.getResults().getValue().size());
    }

    @Test
    public void adapterShowsTheHeaderThenEachFile() {
        DocViewModel model = new DocViewModel();
        List<FileInfo> rows = new ArrayList<>();
        // An empty FileInfo fills position 0, the slot the adapter binds as its header.
        rows.add(new FileInfo());
        rows.addAll(model.getResults().getValue());
        FileListAdapter fileListAdapter = new FileListAdapter();
        fileListAdapter.setItems(rows);
        RecyclerView.Adapter adapter = fileListAdapter;

        FrameLayout parent = new FrameLayout(context);
        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(header, 0);
        // The header shows this fixed label, whatever the FileInfo at position 0 holds.
        assertEquals("文档使用帮助", ((TextView) header.itemView.findViewById(Ids.fileLabel)).getText().toString());

        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        // Position 2 is rows[2]: the header is at 0 and budget.xlsx at 1, so the second file,
        // manual.pdf, is expected.
        adapter.onBindViewHolder(row, 2);
        assertEquals("manual.pdf", ((TextView) row.itemView.findViewById(Ids.fileLabel)).getText().toString());
        // Header plus three files gives 4.
        assertEquals(4, adapter.getItemCount());
    }
}
