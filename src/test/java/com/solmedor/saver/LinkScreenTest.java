/*
 * Serves a post page from a local HTTP server and drives the link screens against it under
 * Robolectric: each screen lists the page's one image and one video, a tap opens the image viewer
 * or the video player, the download button enqueues a DownloadManager request, and empty, missing
 * and media-free links each get their message. Two more tests check webtools' extension and meta
 * tag helpers alone.
 */
package com.solmedor.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

import Utils.webtools;

@RunWith(RobolectricTestRunner.class)
public class LinkScreenTest {
    private HttpServer server;
    private String site;

    @Before
    public void serveAPost() throws Exception {
        new StatusScreenTest().startApp();
        // Port 0 lets the system pick a free loopback port, so the real one is only known after
        // start.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // site is read when a request arrives, after it has been set below, so the
                // og:video content carries the real port; the og:image content is relative, left
                // for the page's address to resolve.
                String page = path.equals("/post") ? "<html><head>"
                        + "<meta property=\"og:image\" content=\"/media/pic.jpg\">"
                        + "<meta property=\"og:video\" content=\"" + site + "/media/clip.mp4?dl=1\">"
                        + "</head></html>" : path.equals("/empty") ? "<html><head><title>none</title></head></html>" : null;
                byte[] body = page == null ? new byte[0] : page.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html");
                // Other paths get 404, and a length of -1 tells HttpServer to send no body; Jsoup
                // then throws on the error status.
                exchange.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        site = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServing() {
        server.stop(0);
    }

    /** Types the link, taps Get and waits for the page to be read off the main thread. */
    private static void get(instaapi activity, String link) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.etLink)).setText(link);
        // Cleared first so the latest toast can only come from this tap.
        ShadowToast.reset();
        activity.findViewById(R.id.btnGet).performClick();
        ListView images = (ListView) activity.findViewById(R.id.lvImages);
        // Polls for up to 5 seconds (500 times 10 ms), running the main looper each time so the
        // worker's posted result reaches the lists; it stops once the image list has an adapter or
        // any toast appears.
        for (int i = 0; i < 500 && images.getAdapter() == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ListAdapter list(instaapi activity, int id) {
        return ((ListView) activity.findViewById(id)).getAdapter();
    }

    @Test
    public void eachLinkScreenListsThePostsImagesAndVideos() throws Exception {
        for (Class<? extends instaapi> screen : Arrays.asList(instaapi.class, pinterest.class, tweetapi.class, faceapi.class)) {
            instaapi activity = Robolectric.buildActivity(screen).setup().get();
            get(activity, site + "/post");
            assertEquals(1, list(activity, R.id.lvImages).getCount());
            assertEquals(1, list(activity, R.id.lvVideos).getCount());
        }
    }

    @Test
    public void aTapOpensTheImageOrPlaysTheVideo() throws Exception {
        instaapi activity = Robolectric.buildActivity(instaapi.class).setup().get();
        get(activity, site + "/post");
        ListView images = (ListView) activity.findViewById(R.id.lvImages);
        images.getAdapter().getView(0, null, images).findViewById(R.id.ivInsta).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(imageview.class.getName(), image.getComponent().getClassName());
        // The relative "/media/pic.jpg" comes back resolved against the page's address.
        assertEquals(site + "/media/pic.jpg", image.getStringExtra("src"));
        Robolectric.buildActivity(imageview.class, image).setup();

        ListView videos = (ListView) activity.findViewById(R.id.lvVideos);
        videos.getAdapter().getView(0, null, videos).findViewById(R.id.ivInsta).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(videoPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals(site + "/media/clip.mp4?dl=1", video.getStringExtra("vid"));
        Robolectric.buildActivity(videoPlayer.class, video).setup();
    }

    @Test
    public void downloadEnqueuesTheFileIntoTheSaveFolder() throws Exception {
        instaapi activity = Robolectric.buildActivity(instaapi.class).setup().get();
        get(activity, site + "/post");
        ListView videos = (ListView) activity.findViewById(R.id.lvVideos);
        videos.getAdapter().getView(0, null, videos).findViewById(R.id.btndl).performClick();

        assertEquals("Download started ...", ShadowToast.getTextOfLatestToast());
        // The newest id in MainActivity.downloadid is taken as this download's.
        long id = MainActivity.downloadid.get(MainActivity.downloadid.size() - 1);
        ShadowDownloadManager manager = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = manager.getRequest(id);
        assertEquals(site + "/media/clip.mp4?dl=1", shadowOf(request).getUri().toString());
        String destination = shadowOf(request).getDestination().getPath();
        // The destination must be in a Saver folder, named with 36 hex digits and dashes as a UUID
        // string is, and end in .mp4, taken from the link's path with its ?dl=1 query left off.
        assertTrue(destination, destination.matches(".*/Saver/[0-9a-f-]{36}\\.mp4"));
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, shadowOf(request).getNotificationVisibility());
    }

    @Test
    public void anEmptyLinkABrokenLinkAndAPageWithoutMediaAreTold() throws Exception {
        instaapi activity = Robolectric.buildActivity(instaapi.class).setup().get();
        get(activity, " ");
        // A blank link, after trimming, is refused at once without a fetch.
        assertEquals("Paste a post link first.", ShadowToast.getTextOfLatestToast());
        get(activity, site + "/missing");
        assertEquals("Can't open that link.", ShadowToast.getTextOfLatestToast());
        get(activity, site + "/empty");
        // This page loads but carries no og: tags.
        assertEquals("No media found at that link.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void extensionsComeFromTheLinksPathOnly() {
        // The query's ".png" is ignored because only the URL's path is examined.
        assertEquals(".jpg", webtools.getExtensionFromUrl("https://host/a/b.jpg?x=1.png"));
        assertEquals(".mp4", webtools.getExtensionFromUrl("https://host/v.mp4#t=1"));
        // A dot in a folder name doesn't count: it lies before the last slash.
        assertEquals("", webtools.getExtensionFromUrl("https://host/dir.v2/file"));
        // The path here is empty, so both indexes are -1 and -1 > -1 fails, giving "".
        assertEquals("", webtools.getExtensionFromUrl("https://host.com"));
    }

    @Test
    public void tagsAreReadByTheirPropertyResolvedAgainstThePage() {
        Document page = Jsoup.parse("<meta property=\"og:image\" content=\"a.jpg\">"
                + "<meta property=\"og:image:width\" content=\"640\">"
                + "<meta name=\"twitter:image\" content=\"t.jpg\">"
                + "<meta property=\"og:image\" content=\"https://cdn/b.jpg?x=1&amp;y=2\">"
                + "<meta property=\"og:image\" content=\"\">", "https://site/p/1");
        assertEquals(Arrays.asList("https://site/p/a.jpg", "https://cdn/b.jpg?x=1&y=2"), webtools.metaContents(page, "og:image"));
    }
}
