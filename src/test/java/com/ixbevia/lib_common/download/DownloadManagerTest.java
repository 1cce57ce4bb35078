/*
 * Tests the download code against MockWebServer. load and downloadWithProgress fetch in the
 * background and save the file under FileUtils.localFile, named after the last path segment, so
 * the tests poll the file through Loopers.idleUntil. A 404 fetched through Downloader must leave
 * the media scanner without any saved path.
 */
package com.ixbevia.lib_common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixbevia.lib_common.Loopers;
import com.ixbevia.lib_common.util.FileUtils;
import com.ixbevia.lib_common.util.ResourceUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
  /**
   * JUnit creates a new instance for every test, so each test gets its own server, which is shut
   * down afterwards.
   */
  private final MockWebServer server = new MockWebServer();

  /**
   * ResourceUtils is initialised with the application before any download call is made.
   */
  @Before public void setUp() { ResourceUtils.init(RuntimeEnvironment.getApplication()); }
  @After public void stop() throws Exception { server.shutdown(); }

  /**
   * Returns "" while the file is missing or unreadable. This lets the polling predicate compare
   * content without throwing while a download is still in progress.
   */
  private static String read(File file) {
    try { return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : ""; } catch (Exception e) { return ""; }
  }

  @Test public void loadSavesTheFileUnderItsName() throws Exception {
    server.enqueue(new MockResponse().setBody("manual v1"));
    DownloadManager.getInstance().load(server.url("/docs/manual.txt").toString());
    // The file name comes from the URL's last segment, "manual.txt".
    File saved = FileUtils.localFile("manual.txt");
    // Polls for up to ten seconds, after which the assertion below reports the failure.
    Loopers.idleUntil(() -> read(saved).equals("manual v1"));
    assertEquals("manual v1", read(saved));
  }

  @Test public void aMissingFileIsNotAnnouncedAsDownloaded() {
    server.enqueue(new MockResponse().setResponseCode(404));
    DownloadRequest request = new DownloadRequest();
    request.setUrl(server.url("/docs/gone.txt").toString());
    new Downloader().fetch(request);
    // The 404 answer must not register any path with the media scanner.
    assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
  }

  @Test public void downloadWithProgressCopiesTheFileAndReportsSizes() throws Exception {
    server.enqueue(new MockResponse().setBody("0123456789"));
    List<String> progress = new ArrayList<>();
    DownloadManager.getInstance().downloadWithProgress(server.url("/img/p.png").toString(),
        (total, current) -> progress.add(current + "/" + total));
    File saved = FileUtils.localFile("p.png");
    Loopers.idleUntil(() -> read(saved).equals("0123456789"));
    assertEquals("0123456789", read(saved));
    // The body is 10 bytes, so the last report must be "10/10".
    assertEquals("10/10", progress.get(progress.size() - 1));
  }
}
