package app.file;

import android.net.Uri;

/**
 * A file as the app sees it: its Uri, its name split into base name and extension, its size and
 * time. FileUtils.getFileInfo/parseFileInfo and DocRepository.loadFiles fill it.
 */
public class FileInfo {
    public Uri uri;
    public String fileName;
    public String fileExt;
    public String mimeType;
    public long fileSize;
    public long lastModified;
    public String parentPath;
    public String displayName;

    /** Base name and extension joined with a dot, e.g. "report.docx". */
    public String getFullName() {
        // With no extension there is no trailing dot: "report", not "report.".
        if (fileExt == null || fileExt.isEmpty()) {
            return fileName == null ? "" : fileName;
        }
        return (fileName == null ? "" : fileName) + "." + fileExt;
    }

    public String getName() {
        return getFullName();
    }

    /** The path part of the Uri (the local path for a file Uri). */
    public String getUriPath() {
        return uri == null ? null : uri.getPath();
    }

    /**
     * True for the types the second editor's path (AppComponent, OfficeEditorMgr) is there for: PDF,
     * which OfficeEditorMgr shows in its PDF viewer, and txt, doc, xls and ppt, which AppComponent
     * saves as .docx/.xlsx/.pptx (FeatureFlags.toEditableName). The web editor takes the others.
     */
    public boolean hasKnownExt() {
        // Case is ignored, so "PDF" counts too.
        return config.MimeTypes.containsIgnoreCase(fileExt, new String[]{"pdf", "txt", "doc", "xls", "ppt"});
    }

    /** The full name with suffix put between base name and extension: "a" + "-1" + ".pdf". */
    public String buildName(String suffix) {
        // Works on a blank copy so this object's fields stay unchanged; a null fileName counts as
        // empty.
        FileInfo copy = new FileInfo();
        copy.fileName = (fileName == null ? "" : fileName) + suffix;
        copy.fileExt = fileExt;
        return copy.getFullName();
    }

    public String buildFileName(String suffix) {
        return buildName(suffix);
    }
}
