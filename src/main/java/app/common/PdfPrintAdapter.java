/*
 * Feeds the bytes behind a content Uri to the Android print framework unchanged, without rendering
 * or splitting pages. onLayout reports a document whose page count is unknown, and onWrite then
 * copies the whole stream into the destination the framework supplies.
 */
package app.common;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.io.ByteStreamsKt;

import kotlin.jvm.internal.Intrinsics;

    public final class PdfPrintAdapter extends PrintDocumentAdapter {
        private final Context context;
        private final Uri uri;
        public PdfPrintAdapter(Context context, Uri uri) {
            super();
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(uri, "uri");
            this.context = context;
            this.uri = uri;
        }
        
        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle bundle) {
            Intrinsics.checkNotNullParameter(newAttributes, "newAttributes");
            Intrinsics.checkNotNullParameter(callback, "callback");
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
        
            // Content type 0 is CONTENT_TYPE_DOCUMENT and page count -1 is PAGE_COUNT_UNKNOWN; the
            // document name is the same for every job.
            PrintDocumentInfo info = new PrintDocumentInfo.Builder("print_document").setContentType(0).setPageCount(-1).build();
            Intrinsics.checkNotNullExpressionValue(info, "build(...)");

            // The layout counts as changed whenever the attributes differ; on the first layout
            // oldAttributes is null, so this passes true.
            callback.onLayoutFinished(info, !Intrinsics.areEqual(oldAttributes, newAttributes));
        }
        
        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
            Intrinsics.checkNotNullParameter(pages, "pages");
            Intrinsics.checkNotNullParameter(destination, "destination");
            Intrinsics.checkNotNullParameter(callback, "callback");
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                ContentResolver cr = context.getContentResolver();
                inputStream = cr.openInputStream(this.uri);
                outputStream = new FileOutputStream(destination.getFileDescriptor());
                if (inputStream != null) {
                    // Copies the full stream in 8192-byte chunks regardless of the requested
                    // pages.
                    ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                }
                // Cancellation is checked only after the copy, so a cancelled job still writes all
                // bytes first.
                if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                }
                else {
                    // Reports the requested ranges as written, since the whole file was sent.
                    callback.onWriteFinished(pages);
                }
            } catch (Exception e) {
                // Any exception from opening or copying is reported as a failure carrying the
                // exception's text.
                callback.onWriteFailed(e.toString());
            } finally {
                // Runs on success, cancel and failure alike, so both streams are released
                // whichever path was taken.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException ex) {
                    // closing errors are ignored
                }
            }
        }

    }
