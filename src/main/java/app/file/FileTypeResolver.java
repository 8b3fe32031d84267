package app.file;

import app.util.CommonUtils;

import config.MimeTypes;

/**
 * The editor's document type of a path or URL, by its extension: 0 Word, 1 Excel, 2 PowerPoint,
 * 7 PDF, -1 anything else.
 */
public class FileTypeResolver {
    public static int getFileTypeFromUrl(String url) {
        if (url == null) {
            return -1;
        }
        // The query is cut off first, so "a.pdf?x=1" gives the extension "pdf".
        int query = url.indexOf('?');
        String ext = CommonUtils.getExtension(query >= 0 ? url.substring(0, query) : url);
        if (MimeTypes.isWordExtension(ext)) return 0;
        if (MimeTypes.isExcelExtension(ext)) return 1;
        if (MimeTypes.isPowerPointExtension(ext)) return 2;
        // Checked in this order; the first matching group wins.
        if (MimeTypes.isPdfExtension(ext)) return 7;
        return -1;
    }
}
