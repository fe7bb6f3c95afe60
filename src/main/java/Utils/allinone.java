/*
 * Holds file helpers shared by the screens: sorting paths into video, audio, image or PDF by a
 * lowercase extension, copying or moving a file into a folder, and building intents that view or
 * share a file or launch an installed app. Viewing and sharing both go through fileIntent, which
 * turns the path into a FileProvider content URI and takes the MIME type from the same extension
 * helper.
 */
package Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * File type checks by extension, file copy and move, and the intents that open, share and start
 * other apps.
 */
public class allinone {
    /**
     * Extensions are stored lowercase and without a dot, the form extension returns; a new entry
     * must follow that form or it will never match.
     */
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "amr", "opus");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    /**
     * The lowercase extension without its dot, or "" when the name has none.
     */
    private static String extension(String path) {
        // Taking the name first keeps dots in folder names out of the search: for "/a.b/file" the
        // name "file" has no dot, so the result is "".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the last dot counts, so "x.tar.gz" gives "gz" and "IMG.JPG" gives "jpg";
        // Locale.ROOT keeps the lowercasing the same whatever the device language.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isVideo(String path) {
        return VIDEO.contains(extension(path));
    }

    public static boolean isAudio(String path) {
        return AUDIO.contains(extension(path));
    }

    public static boolean isImage(String path) {
        return IMAGE.contains(extension(path));
    }

    public static boolean isPDF(String path) {
        return extension(path).equals("pdf");
    }

    /**
     * Puts source into folder under its own name and returns the new file. The source is deleted
     * only when move is true. A file already in that folder is returned as it is.
     */
    public static File moveFile(File source, File folder, boolean move) throws IOException {
        File dest = new File(folder, source.getName());
        // Canonical paths catch one file reached by two spellings; copying it onto itself would
        // truncate the very file being read.
        if (dest.getCanonicalPath().equals(source.getCanonicalPath())) {
            return dest;
        }
        InputStream in = new FileInputStream(source);
        try {
            // An existing file of the same name in folder is overwritten, since the output stream
            // starts it empty.
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        // The source is deleted only after the whole copy finished without throwing; if the delete
        // fails, the copy stays and the caller gets an IOException.
        if (move && !source.delete()) {
            throw new IOException("Can't delete " + source);
        }
        return dest;
    }

    public static String getRandomName() {
        return UUID.randomUUID().toString();
    }

    private static Intent fileIntent(String action, String path, Activity activity) {
        File file = new File(path);
        // The authority must match the FileProvider declared for the app; a path outside that
        // provider's configured folders makes getUriForFile throw.
        Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(path));
        if (type == null) {
            type = "*/*";
        }
        Intent intent = new Intent(action);
        // A share carries the file in EXTRA_STREAM, while a view needs it as the intent's data.
        if (action.equals(Intent.ACTION_SEND)) {
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.setDataAndType(uri, type);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static void mPlayer(String path, Activity activity) {
        try {
            activity.startActivity(fileIntent(Intent.ACTION_VIEW, path, activity));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app can open this file.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void mediaShare(String path, Activity activity) {
        activity.startActivity(Intent.createChooser(fileIntent(Intent.ACTION_SEND, path, activity), "Share via"));
    }

    public static void runApp(String packageName, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Toast.makeText(context, "The app is not installed.", Toast.LENGTH_SHORT).show();
        } else {
            // NEW_TASK is required because context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
