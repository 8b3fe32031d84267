/*
 * Classifies files by MIME type or extension and maps the numeric kinds 1 to 8 to their MIME
 * types, extensions and icons. The static block builds per-kind arrays and three parallel tables
 * indexed by kind. getExtensionsForKinds and getMimeTypesForKinds flatten a set of kinds through
 * those tables. The extension checks match case-insensitively through containsIgnoreCase, while
 * the MIME checks are case-sensitive prefix tests.
 */
package config;

import app.resources.ResourceIds;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MimeTypes {
    public static String imageWildcard = "image/*";
    public static String audioWildcard = "audio/*";
    public static String videoWildcard = "video/*";
    public static String imageJpeg = "image/jpeg";
    public static final String[] wordMimeTypes;
    public static final String[] excelMimeTypes;
    public static final String[] powerPointMimeTypes;
    public static final String[] pdfMimeTypes;
    public static final String[] textMimeTypes;
    public static final String[] audioMimeTypes;
    public static final String[] videoMimeTypes;
    public static final String[] imageMimeTypes;
    public static final String[] wordExtensions;
    public static final String[] excelExtensions;
    public static final String[] powerPointExtensions;
    public static final String[] pdfExtensions;
    public static final String[] textExtensions;
    public static final String[] audioExtensions;
    public static final String[] imageExtensions;
    private static final String[] videoExtensions;
    private static final String[] officeExtensions;
    public static final String[][] mimeTypesByKind;
    public static final String[][] extensionsByKind;
    public static final int[] typeIcons;

    /**
     * A null value gives false; matches ignore case, so "PDF" matches "pdf", and a null entry in
     * candidates never matches.
     */
    public static boolean containsIgnoreCase(String value, String[] candidates) {
        if (value == null) return false;
        for (String candidate : candidates) {
            if (value.equalsIgnoreCase(candidate)) return true;
        }
        return false;
    }

    public static boolean isImageMime(String mimeType) {
        // Case-sensitive prefix test, so "Image/png" gives false.
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isPdfFile(String path) {
        // Leaves extension extraction to CommonUtils, then checks the result against
        // pdfExtensions, ignoring case.
        return isPdfExtension(CommonUtils.getExtension(path));
    }

    public static boolean isOfficeExtension(String extension) {
        // Only docx, xlsx and pptx count, so "doc" returns false here even though isWordExtension
        // accepts it.
        return containsIgnoreCase(extension, officeExtensions);
    }

    public static boolean isPdfExtension(String extension) {
        return containsIgnoreCase(extension, pdfExtensions);
    }

    public static boolean isPowerPointExtension(String extension) {
        return containsIgnoreCase(extension, powerPointExtensions);
    }

    public static boolean isTextExtension(String extension) {
        return containsIgnoreCase(extension, textExtensions);
    }

    public static boolean isVideoMime(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public static boolean isWordExtension(String extension) {
        return containsIgnoreCase(extension, wordExtensions);
    }

    public static boolean isExcelExtension(String extension) {
        return containsIgnoreCase(extension, excelExtensions);
    }

    static {
        // These local arrays are stored both in the named fields and, below, in mimeTypesByKind,
        // so both refer to the same array objects.
        String[] mimeTypes = new String[]
                {
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        };
        wordMimeTypes = mimeTypes;
        String[] mimeTypes2 = new String[]{
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "text/csv"
        };
        // The Excel MIME types include text/csv, matching csv in excelExtensions.
        excelMimeTypes = mimeTypes2;
        String[] mimeTypes3 = new String[]{
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        };
        powerPointMimeTypes = mimeTypes3;
        pdfMimeTypes = new String[]{"application/pdf"};
        textMimeTypes = new String[]{"text/plain"};
        // Audio and video use a wildcard, while images list only PNG and JPEG.
        audioMimeTypes = new String[]{"audio/*"};
        videoMimeTypes = new String[]{"video/*"};
        imageMimeTypes = new String[]{"image/png", "image/jpeg"};
        wordExtensions = new String[]{"doc", "docx", "dot", "dotx"};
        excelExtensions = new String[]{"xls", "xlsx", "csv"};
        powerPointExtensions = new String[]{"ppt", "pptx"};
        pdfExtensions = new String[]{"pdf"};
        textExtensions = new String[]{"txt"};
        // mp4 appears among both the audio and the video extensions, so a .mp4 path belongs to
        // both kinds.
        audioExtensions = new String[]{"mp3", "aac", "wav", "ogg", "wma", "m4a", "flac", "amr", "mp4"};
        imageExtensions = new String[]{"png", "jpg", "jpeg"};
        videoExtensions = new String[]{"mp4", "3gp", "webm", "mkv"};
        officeExtensions = new String[]{"docx", "xlsx", "pptx"};
        // Index 0 is unused; kinds start at 1.
        mimeTypesByKind = new String[][]{
                null,
                mimeTypes,
                mimeTypes2,
                mimeTypes3,
                pdfMimeTypes,
                audioMimeTypes,
                imageMimeTypes,
                videoMimeTypes,
                textMimeTypes};
        // extensionsByKind and typeIcons use the same index as mimeTypesByKind: 1 Word, 2 Excel, 3
        // PowerPoint, 4 PDF, 5 audio, 6 image, 7 video, 8 text.
        extensionsByKind = new String[][]{null, wordExtensions, excelExtensions, powerPointExtensions, pdfExtensions, audioExtensions, imageExtensions, videoExtensions, textExtensions};
        // Slot 0 holds 0, which keeps the icons aligned with the kind numbers.
        typeIcons = new int[]{0, ResourceIds.wordIcon, ResourceIds.excelIcon, ResourceIds.powerPointIcon, ResourceIds.pdfIcon, ResourceIds.audioIcon, ResourceIds.imageIcon, ResourceIds.videoIcon, ResourceIds.textIcon};
    }

    /**
     * Concatenates the extensions of each positive kind in the given order and keeps duplicates:
     * {1, 4} gives doc, docx, dot, dotx, pdf, and {5, 7} lists mp4 twice.
     */
    public static String[] getExtensionsForKinds(int[] kinds) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < kinds.length; i++) {
            int kind = kinds[i];
            // Zero and negative kinds are skipped; a kind above 8 throws
            // ArrayIndexOutOfBoundsException.
            if (kind > 0) {
                arrayList.addAll(Arrays.asList(extensionsByKind[kind]));
            }
        }
        return (String[]) arrayList.toArray(new String[0]);
    }

    /**
     * Works like getExtensionsForKinds, but over mimeTypesByKind; {2} gives three types, the last
     * being text/csv.
     */
    public static String[] getMimeTypesForKinds(int[] kinds) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < kinds.length; i++) {
            int kind = kinds[i];
            if (kind > 0) {
                arrayList.addAll(Arrays.asList(mimeTypesByKind[kind]));
            }
        }
        return (String[]) arrayList.toArray(new String[0]);
    }

    public static boolean isAudioMime(String mimeType) {
        // Prefix test like isImageMime; a null type gives false.
        return mimeType != null && mimeType.startsWith("audio/");
    }
}
