/*
 * Checks documents reached through content Uris before they are opened, and sends them to the
 * system print service. Damage checks pick a test by extension: PDFs are tried with PdfRenderer,
 * and Word, Excel and PowerPoint files must read as a zip with at least one entry. Size checks
 * compare each XML part inside an Office zip, or the reported size of any other file, against
 * per-type limits. Printing streams the file's raw bytes to the print framework.
 */
package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.file.FileInfo;
import config.AppConfig;
import config.MimeTypes;
import app.analytics.EditorEvents;
import app.sdk.AppContext;
import app.sdk.AppLog;

public class DocumentUtils {

    public static final String[] OFFICE_ENTRY_NAMES = {
            "word/settings.xml",
            "xl/workbook.xml",
            "xl/worksheets/",
            "ppt/presentation.xml"
    };

    public static final String[] NO_ENTRIES = {};

    /**
     * Stream names that an encrypted Office document stores instead of the usual zip parts.
     */
    public static final String[] ENCRYPTED_ENTRY_NAMES = {"EncryptedPackage", "EncryptionInfo"};

    /**
     * Returns true only when the file is judged damaged; an unreadable file, an error while
     * checking, or an extension outside PDF and the Office types all give false.
     */
    public static boolean isBrokenFile(FileInfo fileinfo) {
        if (MimeTypes.isPdfExtension(fileinfo.fileExt)) {
            return isBrokenPdf(fileinfo);
        }
        else if (MimeTypes.isWordExtension(fileinfo.fileExt) || MimeTypes.isExcelExtension(fileinfo.fileExt) || MimeTypes.isPowerPointExtension(fileinfo.fileExt)) {
            try {
                ContentResolver contentResolver = AppContext.context.getContentResolver();
                InputStream inputStream = contentResolver.openInputStream(fileinfo.uri);
                if (inputStream == null) {
                    AppLog.logError(fileinfo.fileName + ", 文件打开失败");
                    return false;
                }

                // a zip archive without any entry is broken
                ZipInputStream zipstream = new ZipInputStream(inputStream);
                // getNextEntry gives null when no entry header can be read, as for an empty
                // archive or data that does not start as a zip.
                if (zipstream.getNextEntry() == null) {
                    return true;
                }
            }
            catch(Exception ex) {
               AppLog.logException(ex);
            }
        }
        return false;
    }

    public static boolean isBrokenPdf(FileInfo fileinfo)
    {
        // 检查 pdf文件是否破损
        ParcelFileDescriptor fileDescriptor = null;
        try {
            ContentResolver contentResolver = AppContext.context.getContentResolver();
            fileDescriptor = contentResolver.openFileDescriptor(fileinfo.uri, "r");

        }
        catch (Exception ex) {
            AppLog.logException(ex);
        }
        if (fileDescriptor == null) {
            // When the file cannot be opened its state is unknown, so it is not reported as
            // damaged.
            return false;
        }

        try {
            new PdfRenderer(fileDescriptor);
        }
        catch (SecurityException ex) {
            AppLog.logException(ex);
            return true;
        }
        catch (IOException ex) {
            AppLog.logException(ex);
        }
        return false;
    }

    /**
     * Result of checkSizeLimit: largeFile marks a file past its normal size and supported marks
     * one that is accepted; both start false.
     */
    public static final class SizeCheckResult {
        public boolean largeFile = false;
        public boolean supported =  false;
    }

    // 检查文件是否在支持范围内
    public static SizeCheckResult checkSizeLimit(FileInfo fileinfo) {
        SizeCheckResult result = new SizeCheckResult();
        // With no file or no extension, both flags stay false.
        if (fileinfo == null || fileinfo.fileExt == null) {
            return result;
        }

        long normalsize;
        long maxsize;

        // Exact lower-case match; any other extension gets the default limits of 10 MiB
        // (10,485,760 bytes) normal and 100 MiB maximum.
        switch (fileinfo.fileExt) {
            case "docx":
            normalsize = AppConfig.docxNormalSize;
            maxsize = AppConfig.docxMaxSize;
                break;
            case "xlsx":
                normalsize = AppConfig.xlsxNormalSize;
                maxsize = AppConfig.xlsxMaxSize;
                break;
            case "pptx":
                normalsize = AppConfig.pptxNormalSize;
                maxsize = AppConfig.pptxMaxSize;
                break;
            default:
                normalsize = 10 * 1024 * 1024;
                maxsize = 100 * 1024 * 1024;
                break;
        }

        AppLog.logDebug("normalsize=" + normalsize + ", maxsize=" + maxsize);

        // Office files are judged by the uncompressed size of each XML part, not by the size of
        // the file.
        if (MimeTypes.isOfficeExtension(fileinfo.fileExt))
        {
            ContentResolver contentResolver = AppContext.context.getContentResolver();
            try {
                InputStream inputStream = contentResolver.openInputStream(fileinfo.uri);
                if (inputStream == null) {
                    AppLog.logError(fileinfo.fileName + ", 文件打开失败");
                    // A stream that cannot be opened counts as both large and unsupported.
                    result.largeFile = true;
                    result.supported = false;
                    return result;
                }

                ZipInputStream zipstream = new ZipInputStream(inputStream);
                // supported is cleared only by an oversized part, so an archive with no XML
                // entries passes.
                result.supported = true; // 先设置长度检查通过
                for (;;) {
                    ZipEntry entry = zipstream.getNextEntry();
                    if (entry == null) {
                        break;
                    }

                    String filename = entry.getName();
                    if (!filename.endsWith(".xml")) {
                        continue;
                    }

                    // Sizes come from the local headers; getSize() returns -1 when a header does
                    // not record it, which is below both limits.
                    long uncompressedSize = entry.getSize();
                    AppLog.logDebug("filename:" + filename);
                    AppLog.logDebug("uncompressedSize:" + uncompressedSize);

                    // With the default limits a 20 MiB part sets largeFile but stays supported,
                    // while a 120 MiB part is reported, clears supported and stops the scan.
                    if (uncompressedSize >= normalsize) {
                        result.largeFile = true;
                        if (uncompressedSize > maxsize) {
                            EditorEvents.reportOversize(filename);
                            AppLog.logDebug( "超出maxsize");
                            result.supported = false;
                            break;
                        }
                    }
                }

                inputStream.close();
                return result;

            }
            catch (Exception ex) {
                // A read error is logged and the flags reached so far are returned, so supported
                // can still be true.
                AppLog.logException(ex);
            }
        }
        else {
            // Non-Office files compare only the reported file size with maxsize; one at or below
            // it is supported.
            result.supported = true;
            // normalsize plays no part here, so largeFile is set only together with supported
            // being false.
            if (fileinfo.fileSize > maxsize) {
                result.largeFile = true;
                result.supported = false;
                return result;
            }
        }

        return result;
    }

    /**
     * Prints the file by handing its raw bytes to the print framework under the file's name; an
     * error while setting up the job is logged.
     */
    public static void printFile(Activity activity, FileInfo info) {
        try {
            PrintDocumentAdapter adapter =new PrintDocumentAdapter() {
                @Override
                public void onLayout(PrintAttributes oldAttributes,
                                     PrintAttributes newAttributes,
                                     CancellationSignal cancellationSignal,
                                     PrintDocumentAdapter.LayoutResultCallback callback,
                                     Bundle metadata) {

                    if (cancellationSignal.isCanceled()) {
                        callback.onLayoutCancelled();
                        return;
                    }

                    // No page count is set, and the layout is reported as changed on every call.
                    PrintDocumentInfo pdi = new PrintDocumentInfo.Builder(info.fileName)
                            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                            .build();

                    callback.onLayoutFinished(pdi, true);

                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback callback) {
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    try {
                        ContentResolver cr = AppContext.context.getContentResolver();
                        inputStream = cr.openInputStream(info.uri);
                        outputStream = new FileOutputStream(destination.getFileDescriptor());

                        // Copies in 1024-byte reads until read returns -1 at end of stream; every
                        // byte is sent, whatever pages were asked for.
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int size = inputStream.read(buffer);
                            if (size > 0) {
                                outputStream.write(buffer, 0, size);
                            } else {
                                break;
                            }
                        }

                        // The write is reported as covering all pages, whichever ranges were
                        // requested.
                        callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                    } catch (Exception ex) {
                        // Any failure to open or copy, including a stream that could not be
                        // opened, is passed to the framework as the exception text and logged.
                        callback.onWriteFailed(ex.toString());
                        AppLog.logException(ex);
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException ex) {
                            AppLog.logException(ex);
                        }
                    }
                }
            };

            // create a print job with name and adapter instance
            PrintManager printManager = (PrintManager)activity.getSystemService(Context.PRINT_SERVICE);
            printManager.print(info.fileName, adapter, null);
        }
        catch (Exception ex) {
            AppLog.logException(ex);
        }
    }
}
