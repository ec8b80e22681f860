/*
 * Checks library pieces in isolation: FlowLayout wrapping and mirroring, saved-state parcelling,
 * image header parsing over a parser list, rewarded-ad loading from two threads, file size
 * formatting, and media lookup. Each test builds its input directly, such as a measured
 * FlowLayout, hand-made JPEG and PNG headers, or a small content provider at the media authority.
 * It then asserts exact positions, values or log entries. setUp turns on the app's RTL support,
 * without which layout direction stays left to right.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import app.ads.RewardLoadCallback;
import app.ads.RewardLoadTask;
import app.gallery.CreationAdapter;
import app.savedstate.ExtendableSavedState;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.google.android.material.internal.FlowLayout;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private Application app;
    /**
     * One array pool shared by every header call in a test.
     */
    private final ArrayPool pool = new LruArrayPool();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
    }

    /**
     * Lays out a 300 px wide FlowLayout with 10 px between items and 5 px between rows, adding one
     * 100 by 20 child per visibility given. Height is unspecified, so the measured height reveals
     * the number of rows.
     */
    private FlowLayout flow(int dir, boolean single, int... visibility) {
        FlowLayout f = new FlowLayout(app) {{ setItemSpacing(10); setLineSpacing(5); }};
        f.setLayoutDirection(dir);
        f.setSingleLine(single);
        for (int v : visibility) {
            View c = new View(app);
            c.setVisibility(v);
            f.addView(c, new ViewGroup.MarginLayoutParams(100, 20));
        }
        f.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        f.layout(0, 0, 300, f.getMeasuredHeight());
        return f;
    }

    /**
     * The right edge is checked as left + 100 because every child is 100 wide.
     */
    private static void at(FlowLayout f, int i, int left, int top, int row) {
        View c = f.getChildAt(i);
        assertEquals("left " + i, left, c.getLeft());
        assertEquals("right " + i, left + 100, c.getRight());
        assertEquals("top " + i, top, c.getTop());
        assertEquals("row " + i, row, f.getChildRow(c));
    }

    @Test
    public void flowLayoutWrapsChildrenIntoRows() {
        // Children 0 and 1 sit at 0 and 110. A third at 220 would end at 320 > 300, so child 3
        // wraps to top 20 + 5 = 25. The GONE child takes no space and gets row −1. Height is 25 +
        // 20 = 45.
        FlowLayout f = flow(View.LAYOUT_DIRECTION_LTR, false, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE);
        at(f, 0, 0, 0, 0);
        at(f, 1, 110, 0, 0);
        assertEquals(-1, f.getChildRow(f.getChildAt(2)));
        at(f, 3, 0, 25, 1);
        at(f, 4, 110, 25, 1);
        assertEquals(45, f.getMeasuredHeight());
    }

    @Test
    public void flowLayoutMirrorsRtlAndKeepsSingleLine() {
        // Mirrored from the right edge: 300 − 100 = 200, then 200 − 110 = 90. The third child
        // wraps back to 200 at top 25.
        FlowLayout rtl = flow(View.LAYOUT_DIRECTION_RTL, false, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        at(rtl, 0, 200, 0, 0);
        at(rtl, 1, 90, 0, 0);
        at(rtl, 2, 200, 25, 1);
        // Single line keeps the third child on row 0 at 220 though it ends at 320, past the width,
        // and the height stays one row, 20.
        FlowLayout one = flow(View.LAYOUT_DIRECTION_LTR, true, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        at(one, 2, 220, 0, 0);
        assertEquals(20, one.getMeasuredHeight());
    }

    @Test
    public void extendableSavedStateSurvivesParcel() {
        Bundle sup = new Bundle();
        sup.putString("s", "super");
        ExtendableSavedState state = new ExtendableSavedState(sup);
        // Keys are inserted out of alphabetical order, so the index checks below show that order
        // survives.
        for (String k : new String[] {"zeta", "alpha", "mid"}) {
            Bundle b = new Bundle();
            b.putString("v", k + "!");
            state.states.put(k, b);
        }
        Parcel p = Parcel.obtain();
        state.writeToParcel(p, 0);
        // An int written after the state proves that reading consumed exactly what was written.
        p.writeInt(77);
        p.setDataPosition(0);
        // The ClassLoaderCreator form lets the nested Bundles unparcel with this test's class
        // loader.
        ExtendableSavedState back = ((Parcelable.ClassLoaderCreator<ExtendableSavedState>) ExtendableSavedState.CREATOR)
                .createFromParcel(p, getClass().getClassLoader());
        assertEquals(77, p.readInt());
        p.recycle();
        assertEquals("super", ((Bundle) back.getSuperState()).getString("s"));
        assertEquals(3, back.states.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(state.states.keyAt(i), back.states.keyAt(i));
            assertEquals(back.states.keyAt(i) + "!", back.states.valueAt(i).getString("v"));
        }
    }

    /** Reads four bytes, then gives its fixed answer. */
    static final class Fake implements ImageHeaderParser {
        /**
         * The four-byte read moves the stream or buffer, so a later parser sees the header only if
         * it is rewound between parsers.
         */
        final ImageType type;
        final int orientation;
        Fake(ImageType type, int orientation) { this.type = type; this.orientation = orientation; }
        public ImageType getType(InputStream is) throws IOException { is.read(new byte[4]); return type; }
        public ImageType getType(ByteBuffer bb) { bb.getInt(); return type; }
        public int getOrientation(InputStream is, ArrayPool p) throws IOException { is.read(new byte[4]); return orientation; }
        public int getOrientation(ByteBuffer bb, ArrayPool p) { bb.getInt(); return orientation; }
    }

    /**
     * The order matters: a Fake answering UNKNOWN and −1, the default parser, then a Fake
     * answering GIF and 3. The JPEG asserts expect the middle parser's answers, not either Fake's.
     */
    private final List<ImageHeaderParser> parsers = Arrays.asList(
            new Fake(ImageType.UNKNOWN, -1), new DefaultImageHeaderParser(), new Fake(ImageType.GIF, 3));

    private static byte[] bytes(int... b) {
        byte[] out = new byte[b.length];
        for (int i = 0; i < b.length; i++) out[i] = (byte) b[i];
        return out;
    }

    // SOI, APP1 "Exif\0\0", big-endian TIFF, one IFD entry: orientation (0x0112) SHORT = 6.
    private static final byte[] JPEG = bytes(0xFF, 0xD8, 0xFF, 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
            'M', 'M', 0, 0x2A, 0, 0, 0, 8, 0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0, 0xFF, 0xD9);

    /**
     * colorType fills the header byte the asserts vary: 6 is expected to read as PNG_A and 2 as
     * PNG.
     */
    private static byte[] png(int colorType) {
        return bytes(0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, colorType, 0, 0, 0);
    }

    @Test
    public void imageHeaderFirstAnswerWinsOnStreamBufferAndFile() throws Exception {
        // The same bytes arrive as a file stream, a buffer and file descriptors, each expected to
        // give orientation 6 and JPEG.
        File file = new File(app.getCacheDir(), "exif.jpg");
        Files.write(file.toPath(), JPEG);
        // A fresh stream per call, since parser reads consume it.
        assertEquals(6, a_2.b(parsers, new FileInputStream(file), pool));
        assertEquals(ImageType.JPEG, a_2.f(parsers, new FileInputStream(file), pool));
        assertEquals(6, a_2.c(parsers, ByteBuffer.wrap(JPEG), pool));
        assertEquals(ImageType.JPEG, a_2.g(parsers, ByteBuffer.wrap(JPEG)));
        // Robolectric's Os.lseek does not move the descriptor: a fresh one per call, no skipping parser.
        List<ImageHeaderParser> tail = parsers.subList(1, 3);
        // Only the default parser and the GIF Fake remain, so 6 and JPEG must still come from the
        // default parser.
        assertEquals(6, a_2.a(tail, new ParcelFileDescriptorRewinder(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)), pool));
        assertEquals(ImageType.JPEG, a_2.e(tail, new ParcelFileDescriptorRewinder(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)), pool));
    }

    @Test
    public void imageHeaderPngFallsThroughAndNullIsUnknown() throws Exception {
        assertEquals(ImageType.PNG_A, a_2.f(parsers, new ByteArrayInputStream(png(6)), pool));
        assertEquals(ImageType.PNG, a_2.g(parsers, ByteBuffer.wrap(png(2))));
        // For a PNG the expected orientation is 3, the last Fake's answer, so both earlier parsers
        // are passed over.
        assertEquals(3, a_2.b(parsers, new ByteArrayInputStream(png(6)), pool));
        // Null input is expected to give UNKNOWN or −1, and an empty list gives UNKNOWN even for
        // valid JPEG bytes.
        assertEquals(ImageType.UNKNOWN, a_2.f(parsers, (InputStream) null, pool));
        assertEquals(ImageType.UNKNOWN, a_2.g(parsers, null));
        assertEquals(-1, a_2.b(parsers, (InputStream) null, pool));
        assertEquals(-1, a_2.c(parsers, (ByteBuffer) null, pool));
        assertEquals(ImageType.UNKNOWN, a_2.g(new ArrayList<>(), ByteBuffer.wrap(JPEG)));
    }

    @Test
    public void rewardLoadTaskLoadsAndReportsIllegalState() throws Exception {
        // Events are recorded in order, so a second success or any failure would appear as an
        // extra entry.
        List<String> events = new ArrayList<>();
        RewardLoadCallback cb = new RewardLoadCallback() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdFailedToLoad(String error) { events.add(error); }
        };
        // Run inline on the main looper's thread, the load succeeds once and logs nothing under
        // the load tag.
        new RewardLoadTask(app, "ca-app-pub-rewarded", new request.LoadRequest(), cb).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded"), events);
        assertTrue(ShadowLog.getLogsForTag("RewardedInterstitialAd.load").isEmpty());
        // Run on a separate thread, the load is expected to log one IllegalStateException and call
        // neither callback, leaving one event.
        Thread worker = new Thread(new RewardLoadTask(app, "ca-app-pub-rewarded", new request.LoadRequest(), cb));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("RewardedInterstitialAd.load");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).throwable instanceof IllegalStateException);
        assertEquals(1, events.size());
    }

    @Test
    public void formatFileSizeUnits() {
        // Units step by 1024, and values under 1024 print whole bytes. For example, 1536 / 1024 =
        // 1.5 KB. (2^20 − 1) / 1024 = 1023.999 stays in KB but rounds to 1024.0. 5 · 2^29 = 2.5 ·
        // 2^30 gives 2.5 GB.
        assertEquals("0 B", CreationAdapter.formatFileSize(0));
        assertEquals("1023 B", CreationAdapter.formatFileSize(1023));
        assertEquals("1.0 KB", CreationAdapter.formatFileSize(1024));
        assertEquals("1.5 KB", CreationAdapter.formatFileSize(1536));
        assertEquals("1024.0 KB", CreationAdapter.formatFileSize((1 << 20) - 1));
        assertEquals("1.0 MB", CreationAdapter.formatFileSize(1 << 20));
        assertEquals("2.5 GB", CreationAdapter.formatFileSize(5L << 29));
        assertEquals("1.0 TB", CreationAdapter.formatFileSize(1L << 40));
    }

    /** MediaStore's images table: rows by "_data" path. */
    public static final class Media extends ContentProvider {
        /**
         * Maps each "_data" path to its row id.
         */
        private final Map<String, Integer> ids = new HashMap<>();
        public boolean onCreate() { return true; }
        /**
         * Returns a one-column row holding the id when the first selection argument is a known
         * path, otherwise an empty cursor.
         */
        public Cursor query(Uri u, String[] proj, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(proj);
            if (ids.containsKey(args[0])) c.addRow(new Object[] {ids.get(args[0])});
            return c;
        }
        public Uri insert(Uri u, ContentValues v) {
            // Ids start at 40 and rise by one per insert, so the first registered file becomes
            // media/40.
            int id = 40 + ids.size();
            ids.put(v.getAsString("_data"), id);
            return ContentUris.withAppendedId(u, id);
        }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void findMediaUriRegistersThenFindsFile() throws Exception {
        // Registers the provider under the MediaStore authority so the app's resolver calls reach
        // it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        File pic = new File(app.getCacheDir(), "pic.jpg");
        Files.write(pic.toPath(), JPEG);
        // The first lookup must register the file as id 40. The second must find that row and
        // return the same URI; inserting again would give 41.
        Uri uri = CreationAdapter.findMediaUri(app, pic);
        assertEquals(Uri.parse("content://media/external/images/media/40"), uri);
        assertEquals(uri, CreationAdapter.findMediaUri(app, pic));
        // A file that was never written is expected to give null.
        assertNull(CreationAdapter.findMediaUri(app, new File(app.getCacheDir(), "gone.jpg")));
    }
}
