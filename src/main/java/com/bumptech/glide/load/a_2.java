/*
 * Queries a list of ImageHeaderParser instances in list order and returns the first answer any of
 * them gives. The answer is either an int from methods a, b and c, where -1 means no answer, or an
 * ImageType from methods e, f and g, where UNKNOWN means no answer. Each public method wraps its
 * source (a ParcelFileDescriptorRewinder, an InputStream or a ByteBuffer) in a one-method
 * callback, and the shared loops d and h run that callback once per parser. After each parser,
 * even one that throws, the callback closes out a fresh descriptor stream, resets the stream, or
 * passes the buffer to Q2.a_2.d.
 */
package com.bumptech.glide.load;

import D2.E_2;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import x2.b_2;

public final class a_2 {

  private interface g_2 {
    int a(ImageHeaderParser parser) throws IOException;
  }


  public static int a(
      List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder,
      final b_2 byteArrayPool)
      throws IOException {
    return d(parsers, new g_2() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        // Each parser gets its own FileInputStream over rewinder.a()'s descriptor, wrapped in E_2
        // with the pool. The finally block calls E_2.i() and rewinder.a() whether the parser
        // returns or throws, before the next parser runs.
        E_2 is = null;
        try {
          is = new E_2(
              new FileInputStream(rewinder.a().getFileDescriptor()), byteArrayPool);
          return parser.d(is, byteArrayPool);
        } finally {
          if (is != null) {
            is.i();
          }
          rewinder.a();
        }
      }
    });
  }


  public static int b(
      List<ImageHeaderParser> parsers, final InputStream is, final b_2
      byteArrayPool) throws IOException {
    if (is == null) {
      return -1;
    }

    // Streams without mark support are wrapped in E_2, so mark and reset go to the wrapper and the
    // caller's stream is read only through it.
    final InputStream toRestore;
    if (!is.markSupported()) {
      toRestore = new E_2(is, byteArrayPool);
    } else {
      toRestore = is;
    }
    // The mark allows 5 * 1024 * 1024 = 5,242,880 bytes. Under the InputStream contract, a parser
    // that reads further may leave reset unable to return to the mark, and reset can then throw.
    toRestore.mark(5 * 1024 * 1024);

    return d(parsers, new g_2() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.d(toRestore, byteArrayPool);
        } finally {
          toRestore.reset();
        }
      }
    });
  }


  public static int c(
      List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer,
      final b_2 byteArrayPool) throws IOException {
    if (byteBuffer == null) {
      return -1;
    }

    return d(parsers, new g_2() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.c(byteBuffer, byteArrayPool);
        } finally {
            Q2.a_2.d(byteBuffer);
        }
      }
    });
  }


  /**
   * Walks the parsers by index and returns the first result other than -1. An empty list, or every
   * parser answering -1, gives -1. Example: answers -1, 6, 3 return 6, and the third parser is
   * never called.
   */
  private static int d(List<ImageHeaderParser> parsers, g_2 function)
      throws IOException {
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, size = parsers.size(); i < size; i++) {
      final ImageHeaderParser parser = parsers.get(i);
      final int result = function.a(parser);
      if (result != -1) {
        return result;
      }
    }
    return -1;
  }

  private interface h_2 {
    ImageType a(ImageHeaderParser parser) throws IOException;
  }

  public static ImageType e(
      List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder,
      final b_2 byteArrayPool) throws IOException {
    return h(
        parsers,
        new h_2() {
          @Override
          public ImageType a(ImageHeaderParser parser) throws IOException {
            E_2 is = null;
            try {
              is = new E_2(
                  new FileInputStream(rewinder.a().getFileDescriptor()), byteArrayPool);
              return parser.b(is);
            } finally {
              if (is != null) {
                is.i();
              }
              rewinder.a();
            }
          }
        });
  }

  public static ImageType f(
      List<ImageHeaderParser> parsers, final InputStream is,
      final b_2 byteArrayPool)
      throws IOException {
    if (is == null) {
      return ImageType.UNKNOWN;
    }

    final InputStream toRestore;
    if (!is.markSupported()) {
      toRestore = new E_2(is, byteArrayPool);
    } else {
      toRestore = is;
    }
    toRestore.mark(5 * 1024 * 1024);

    return h(
        parsers,
        new h_2() {
          @Override
          public ImageType a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.b(toRestore);
            } finally {
              toRestore.reset();
            }
          }
        });
  }


  public static ImageType g(
      List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer)
      throws IOException {
    if (byteBuffer == null) {
      return ImageType.UNKNOWN;

    }

    return h(
        parsers,
        new h_2() {
          @Override
          public ImageType a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.a(byteBuffer);
            } finally {
              Q2.a_2.d(byteBuffer);
            }

          }
        });
  }

  /**
   * Same first-answer loop as d, with UNKNOWN in place of -1: answers UNKNOWN, UNKNOWN, then any
   * other type return that third type.
   */
  private static ImageType h(
      List<ImageHeaderParser> parsers, h_2 function)
      throws IOException {
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, size = parsers.size(); i < size; i++) {
      final ImageHeaderParser parser = parsers.get(i);
      final ImageType type = function.a(parser);
      if (type != ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageType.UNKNOWN;
  }

}
