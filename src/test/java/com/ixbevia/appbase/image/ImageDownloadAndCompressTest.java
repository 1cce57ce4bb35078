/*
 * Runs Robolectric tests of the image pipeline. ImageDownloadManager should store downloads as
 * DCIM files named by ImageKeys.fromUrl and register them in the media store, played here by
 * Media. ImageCompressExecutor should write compressed copies with base64 text and call back
 * afterwards. The tests also check that a batch cancelled while still queued calls back anyway.
 * The tests share the ImageCompressExecutor singleton and Media's static lists.
 */
package com.ixbevia.appbase.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.ixbevia.appbase.bean.ImageInfo;
import com.ixbevia.appbase.image.compress.ImageCompressExecutor;
import com.ixbevia.appbase.image.compress.ImageKeys;
import com.ixbevia.appbase.image.compress.ImageStorage;
import com.ixbevia.appbase.image.config.ImageOptions;
import com.ixbevia.appbase.image.download.ImageDownloadManager;
import com.ixbevia.lib_common.Loopers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloadAndCompressTest {
  /** The device's media store as it was before API 29: it takes a file's path. */
  public static class Media extends ContentProvider {
    /**
     * The lists are static so the test can read what the provider instance received. Copy-on-write
     * lists allow reading while inserts may arrive from another thread.
     */
    static final List<String> paths = new CopyOnWriteArrayList<>();
    static final List<String> types = new CopyOnWriteArrayList<>();
    @Override public Uri insert(Uri uri, ContentValues values) {
      types.add(values.getAsString("mime_type"));
      // _data is the file path column that the media store took before API 29.
      paths.add(values.getAsString("_data"));
      return uri;
    }
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test public void downloadsSaveTheImageUnderItsUrlKey() throws Exception {
    // External storage is reported as mounted so that the DCIM files can be written.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // The provider is registered under the media store's authority, "media", so the manager's
    // inserts land in Media.insert.
    org.robolectric.Robolectric.buildContentProvider(Media.class).create("media");
    MockWebServer server = new MockWebServer();
    byte[] image = {1, 2, 3, 4, 5};
    // One queued response per download; MockWebServer serves them in order.
    server.enqueue(new MockResponse().setBody(new Buffer().write(image)));
    server.enqueue(new MockResponse().setBody(new Buffer().write(image)));
    String progressUrl = server.url("/a.png").toString();
    // The upper-case extension must still be recorded as image/png, as the last assertion checks.
    String blockingUrl = server.url("/b.PNG").toString();
    AtomicLong progress = new AtomicLong();
    // download reports (total, current) progress; load takes no listener.
    ImageDownloadManager.getInstance().download(progressUrl, (total, current) -> progress.set(current));
    ImageDownloadManager.getInstance().load(blockingUrl);
    File first = ImageStorage.getDcimFile(ImageKeys.fromUrl(progressUrl));
    File second = ImageStorage.getDcimFile(ImageKeys.fromUrl(blockingUrl));
    // Both files must hold all 5 bytes before their content is compared.
    Loopers.idleUntil(() -> first.length() == 5 && second.length() == 5);
    assertArrayEquals(image, Files.readAllBytes(first.toPath()));
    assertArrayEquals(image, Files.readAllBytes(second.toPath()));
    // The last progress value equals the number of bytes written, 5.
    assertEquals(5, progress.get());
    // Media registration can come after the file is complete, so it gets its own wait.
    Loopers.idleUntil(() -> Media.paths.size() == 2);
    assertTrue(Media.paths.contains(first.getPath()) && Media.paths.contains(second.getPath()));
    assertEquals("[image/png, image/png]", Media.types.toString());
    server.shutdown();
  }

  @Test public void compressionWritesEachImageAndThenCallsBack() throws Exception {
    File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
    try (FileOutputStream out = new FileOutputStream(src)) {
      // The source is a 400x300 JPEG at quality 100, which is then compressed at quality 50.
      Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
    }
    ImageInfo info = new ImageInfo();
    info.setSrcPath(src.getAbsolutePath());
    ImageOptions options = new ImageOptions();
    options.setQuality(50);
    info.setCompressOptions(options);
    // With needBase64 set, the compressed image's base64 text must also be filled in.
    info.setNeedBase64(true);
    ArrayList<ImageInfo> images = new ArrayList<>();
    images.add(info);
    AtomicBoolean done = new AtomicBoolean();
    ImageCompressExecutor.getInstance().compressImages(RuntimeEnvironment.getApplication(), images, () -> done.set(true));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the batch starts after 200 ms
    Loopers.idleUntil(done::get);
    assertTrue(done.get());
    // The copy keeps the source's file name inside a compress folder.
    assertTrue(info.getDestPath().endsWith("/compress/big.jpg"));
    assertTrue(new File(info.getDestPath()).isFile());
    assertTrue(info.getBase64String().length() > 0);
  }

  @Test public void aBatchCancelledWhileItWaitsStillCallsBack() throws Exception {
    ImageCompressExecutor pool = ImageCompressExecutor.getInstance();
    for (int i = 0; i < 2; i++) { // both workers busy, so the batch's task waits in the queue
      // Each task holds its worker for 60 s, or ends early if interrupted.
      pool.execute(() -> { try { Thread.sleep(60000); } catch (InterruptedException e) { } });
    }
    AtomicInteger sizeCalls = new AtomicInteger();
    // size() is overridden only to count calls, which lets the test see compressImages progress
    // without any hook.
    ArrayList<ImageInfo> images = new ArrayList<ImageInfo>() {
      @Override public int size() { sizeCalls.incrementAndGet(); return super.size(); }
    };
    // An empty ImageInfo is enough here, since its task is cancelled before it runs.
    images.add(new ImageInfo());
    AtomicBoolean done = new AtomicBoolean();
    pool.compressImages(RuntimeEnvironment.getApplication(), images, () -> done.set(true));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    Loopers.idleUntil(() -> sizeCalls.get() == 4); // the batch has queued its one task
    // Cancelling while the task is still queued behind the sleeping tasks must still fire the
    // batch callback.
    pool.cancel();
    Loopers.idleUntil(done::get);
    assertTrue(done.get());
  }
}
