package Utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Hands downloads to Android's DownloadManager.
 */
public class downloaderFile {

    /**
     * Enqueues the download of url into the file at path, with a notification when notify is true,
     * and returns the download id.
     */
    public static long notificationDownloader(Activity activity, String url, String path, boolean notify) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(new File(path)));
        request.setNotificationVisibility(notify
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_HIDDEN);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
