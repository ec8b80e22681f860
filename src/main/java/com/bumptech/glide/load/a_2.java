/*
 * Asks a list of ImageHeaderParser instances, in list order, for an image's orientation or type
 * from one of three sources: a ParcelFileDescriptorRewinder, an InputStream or a ByteBuffer. Each
 * public method wraps its source in a small callback (g_2 for orientation, h_2 for type). The
 * callback runs one parser and then rewinds the source, so the next parser starts from the same
 * position. d and h loop over the parsers and return the first result that is not the "unknown"
 * value: -1 for orientation, ImageType.UNKNOWN for type.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bytes.ByteBufferRewinder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class a_2 {
  /**
   * Each parser gets a new stream on the rewinder's file descriptor. rewinder.rewindAndGet() is called again
   * in finally, even when the parser throws.
   */
  public static int a(List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool)
      throws IOException {
    // Opens a fresh buffered stream per parser from the rewound descriptor, and release() gives
    // the stream's buffer back to byteArrayPool.
    g_2 orientationParser = new g_2() {
      public int a(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream stream = null;
        try {
          stream = new RecyclableBufferedInputStream(
              new FileInputStream(
                  rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
          return parser.getOrientation(stream, byteArrayPool);
        } finally {
          if (stream != null)
            stream.release();
          rewinder.rewindAndGet();
        }
      }
    };
    return d(parsers, orientationParser);
  }

  public static int b(List<ImageHeaderParser> parsers, InputStream stream,
      final ArrayPool byteArrayPool) throws IOException {
    // A null stream returns -1 without asking any parser, the same value as "no parser knew the
    // orientation".
    if (stream == null)
      return -1;
    InputStream inputStream = stream;
    // reset() needs mark support, so a stream without it is wrapped in RecyclableBufferedInputStream first.
    if (!stream.markSupported())
      inputStream = new RecyclableBufferedInputStream(stream, byteArrayPool);
    final InputStream markedStream = inputStream;
    // Each parser may read up to 5242880 bytes past the mark. Reading further can make the reset()
    // in the finally block fail, and that IOException ends the whole search.
    inputStream.mark(5242880);
    g_2 orientationParser = new g_2() {
      public int a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getOrientation(markedStream, byteArrayPool);
        } finally {
          markedStream.reset();
        }
      }
    };
    return d(parsers, orientationParser);
  }

  public static int c(List<ImageHeaderParser> parsers, final ByteBuffer buffer,
      final ArrayPool byteArrayPool) throws IOException {
    if (buffer == null)
      return -1;
    g_2 orientationParser = new g_2() {
      public int a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getOrientation(buffer, byteArrayPool);
        } finally {
          // Puts the shared buffer back at position 0 after each parser, so the next parser sees
          // the whole buffer.
          new ByteBufferRewinder(buffer).rewindAndGet();
        }
      }
    };
    return d(parsers, orientationParser);
  }

  /**
   * Stops at the first answer that is not -1. For example, with parsers [p0, p1, p2] where p0
   * returns -1 and p1 returns 6, p2 is never called and 6 is returned. An empty list returns -1.
   * An IOException from a parser propagates and skips the rest.
   */
  private static int d(List<ImageHeaderParser> parsers, g_2 orientationParser) throws IOException {
    int size = parsers.size();
    for (int index = 0; index < size; index++) {
      int orientation = orientationParser.a(parsers.get(index));
      if (orientation != -1)
        return orientation;
    }
    return -1;
  }

  /**
   * Same descriptor pattern as the orientation lookup, but asks each parser for getType.
   */
  public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool) throws IOException {
    h_2 typeParser = new h_2() {
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream stream = null;
        try {
          stream = new RecyclableBufferedInputStream(
              new FileInputStream(
                  rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
          return parser.getType(stream);
        } finally {
          if (stream != null)
            stream.release();
          rewinder.rewindAndGet();
        }
      }
    };
    return h(parsers, typeParser);
  }

  public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> parsers, InputStream stream, final ArrayPool byteArrayPool) throws IOException {
    if (stream == null)
      return ImageHeaderParser.ImageType.UNKNOWN;
    InputStream inputStream = stream;
    if (!stream.markSupported())
      inputStream = new RecyclableBufferedInputStream(stream, byteArrayPool);
    final InputStream markedStream = inputStream;
    // Same mark limit as the orientation path, because getType runs between mark and reset for
    // each parser.
    inputStream.mark(5242880);
    h_2 typeParser = new h_2() {
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getType(markedStream);
        } finally {
          markedStream.reset();
        }
      }
    };
    return h(parsers, typeParser);
  }

  public static ImageHeaderParser.ImageType g(List<ImageHeaderParser> parsers, final ByteBuffer buffer) throws IOException {
    // A null buffer yields UNKNOWN without calling any parser.
    if (buffer == null)
      return ImageHeaderParser.ImageType.UNKNOWN;
    h_2 typeParser = new h_2() {
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getType(buffer);
        } finally {
          new ByteBufferRewinder(buffer).rewindAndGet();
        }
      }
    };
    return h(parsers, typeParser);
  }

  /**
   * Returns the first type other than UNKNOWN. If every parser answers UNKNOWN, or the list is
   * empty, UNKNOWN is returned.
   */
  private static ImageHeaderParser.ImageType h(List<ImageHeaderParser> parsers, h_2 typeParser) throws IOException {
    int size = parsers.size();
    for (int index = 0; index < size; index++) {
      ImageHeaderParser.ImageType imageType = typeParser.a(parsers.get(index));
      if (imageType != ImageHeaderParser.ImageType.UNKNOWN)
        return imageType;
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * One call handles one parser. The implementations restore the source in finally, so d can call
   * it again with the next parser.
   */
  private static interface g_2 {
    int a(ImageHeaderParser parser) throws IOException;
  }

  private static interface h_2 {
    ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
  }
}
