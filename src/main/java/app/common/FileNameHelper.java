/*
 * Builds a file name from a title, given directly or looked up from a string resource, followed by
 * the current timestamp with no separator, then strips illegal characters and caps the length at
 * 200.
 */
package app.common;

import app.util.StringUtils;

import java.util.Date;

import app.resources.ResourceStrings;
import kotlin.jvm.internal.Intrinsics;

public final class FileNameHelper {
    public static final FileNameHelper INSTANCE = new FileNameHelper();

    private FileNameHelper() {

    }

    public final String getFileNameForResource(int textID) {
        String fileTitle = ResourceStrings.formatString(textID);
        // Throws NullPointerException if the resource lookup returns null.
        Intrinsics.checkNotNull(fileTitle);
        return buildFileName(fileTitle);
    }

    public final String buildFileName(String title) {
        Intrinsics.checkNotNullParameter(title, "title");

        Date date = new Date();
        String timestamp = DateFormatHelper.INSTANCE.formatDate(date, "yyyy-MM-dd-HH-mm-ss");
        String filename = title + timestamp;
        filename = StringUtils.sanitizeFileName(filename);
        Intrinsics.checkNotNullExpressionValue(filename, "filterFileName(...)");
        return filename;
    }
}
