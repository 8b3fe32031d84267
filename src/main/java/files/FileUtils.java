/*
 * True when path is already a directory or mkdirs creates it.
 */
package files;

import java.io.File;

public class FileUtils {
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
