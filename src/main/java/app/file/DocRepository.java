package app.file;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's own documents: the files kept in the "myfiles" folder under the app's files dir
 * (AppComponent.getFilesFolder), where opened and moved documents are put.
 */
public class DocRepository {

    /**
     * Only builds the path; the folder may not exist yet (see ensureDir).
     */
    public static File getDocDir(Context context) {
        return new File(context.getFilesDir(), "myfiles");
    }

    /**
     * Lists the files of the documents folder, newest first. Null when the folder cannot be read.
     */
    public static List<FileInfo> loadFiles(Context context) {
        // listFiles gives null when the folder is missing or unreadable, and loadFiles passes that
        // null on.
        File[] files = getDocDir(context).listFiles();
        if (files == null) {
            return null;
        }
        // Sorting comes before filtering, so dropping subfolders keeps the newest-first order.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<FileInfo> list = new ArrayList<>();
        for (File file : files) {
            if (file.isFile()) {
                list.add(FileUtils.parseFileInfo(file.getAbsolutePath()));
            }
        }
        return list;
    }

    /** dir is joined to name by plain concatenation, as the callers build their paths. */
    public static boolean exists(String dir, String name) {
        // No separator is added, so dir must end with one: "/a/" + "b.pdf".
        return new File(dir + name).exists();
    }

    public static boolean ensureDir(String path) {
        File dir = new File(path);
        // True if the folder already exists or was just made; false when the path is a file or
        // mkdirs fails.
        return dir.isDirectory() || dir.mkdirs();
    }
}
