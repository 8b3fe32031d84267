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

import q5.ByteStreamsKt;

import t5.Intrinsics;

    public final class PdfPrintAdapter extends PrintDocumentAdapter {
        private final Context context;
        private final Uri uri;
        public PdfPrintAdapter(Context context, Uri uri) {
            super();
            Intrinsics.e(context, "context");
            Intrinsics.e(uri, "uri");
            this.context = context;
            this.uri = uri;
        }
        
        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle bundle) {
            Intrinsics.e(newAttributes, "newAttributes");
            Intrinsics.e(callback, "callback");
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
        
            // Page count -1 leaves the count unknown to the print framework.
            PrintDocumentInfo info = new PrintDocumentInfo.Builder("print_document").setContentType(0).setPageCount(-1).build();
            Intrinsics.d(info, "build(...)");

            // Reports changed content only when the attributes differ from the previous layout.
            callback.onLayoutFinished(info, !Intrinsics.a(oldAttributes, newAttributes));
        }
        
        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
            Intrinsics.e(pages, "pages");
            Intrinsics.e(destination, "destination");
            Intrinsics.e(callback, "callback");
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                ContentResolver cr = context.getContentResolver();
                inputStream = cr.openInputStream(this.uri);
                outputStream = new FileOutputStream(destination.getFileDescriptor());
                // A null stream from the resolver still reports success with an empty output.
                if (inputStream != null) {
                    ByteStreamsKt.b(inputStream, outputStream, 0, 2, null);
                }
                // Cancellation is checked only after the full copy, not during it.
                if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                }
                else {
                    // Echoes the requested ranges although the whole file is copied.
                    callback.onWriteFinished(pages);
                }
            } catch (Exception e) {
                callback.onWriteFailed(e.toString());
            } finally {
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
