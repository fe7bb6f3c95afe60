package Utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;

/**
 * Reads post pages: fetches them and takes the media links from their og: meta tags.
 */
public class webtools {

    /**
     * The extension of the URL's path with its dot (".jpg" from "https://host/a/b.jpg?x=1"), or ""
     * when the last path segment has none.
     */
    public static String getExtensionFromUrl(String url) {
        String path = URI.create(url).getPath();
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }

    public static Document fetchPage(String url) throws IOException {
        return Jsoup.connect(url).get();
    }

    /**
     * The content of every meta tag with that property ("og:image", "og:video"), in page order,
     * resolved against the page's address; empty ones are left out.
     */
    public static ArrayList<String> metaContents(Document page, String property) {
        ArrayList<String> links = new ArrayList<String>();
        for (Element meta : page.select("meta[property=" + property + "]")) {
            if (!meta.attr("content").trim().isEmpty()) {
                links.add(meta.absUrl("content"));
            }
        }
        return links;
    }
}
