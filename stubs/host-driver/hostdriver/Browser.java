package hostdriver;

import android.app.Activity;
import android.view.View;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.robolectric.Shadows;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's web engine for the app's WebViews, which render nothing under Robolectric. Lines:
 * {@code web} fetches the page the top screen's WebView was last asked to load (over HTTP: a page of
 * the wallet backend stand-in), prints its text and the ids of its links, and tells the WebView's
 * own WebViewClient the page loaded (onPageStarted, onPageFinished); {@code web <link>} follows
 * that page's link with that id, and its redirects, and hands the URL reached to the client as a
 * browser does: shouldOverrideUrlLoading, then, unless the client takes it, the load (onPageStarted,
 * onPageFinished). {@code link <text>} taps the link (clickable span) with that text in a text
 * shown on the top screen.
 */
public final class Browser
{
    private static final Pattern LINK = Pattern.compile("<a\\s[^>]*id=\"([^\"]+)\"[^>]*href=\"([^\"]*)\"");

    private Browser()
    {
    }

    /** True for a line this class plays. */
    public static boolean plays(String line)
    {
        return line.matches("web(\\s+\\S+)?|link\\s.+");
    }

    /** Plays one web line on the top activity's WebView; false when it cannot be done. */
    public static boolean play(Activity top, String line) throws IOException
    {
        if (line.startsWith("link"))
        {
            boolean found = link(top.getWindow().getDecorView(), line.substring(4).trim());
            if (!found)
            {
                System.out.println("! no link \"" + line.substring(4).trim() + "\" shown on " + top.getClass().getSimpleName());
            }
            return found;
        }
        WebView view = find(top.getWindow().getDecorView());
        String url = view == null ? null : view.getUrl();
        WebViewClient client = view == null ? null : Shadows.shadowOf(view).getWebViewClient();
        if (url == null || client == null)
        {
            System.out.println("! " + top.getClass().getSimpleName() + " shows no WebView that was asked to load a URL");
            return false;
        }
        String[] parts = line.trim().split("\\s+");
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        String html = read(page);
        if (parts.length == 1)
        {
            List<String> links = new ArrayList<>();
            for (Matcher link = LINK.matcher(html); link.find(); )
            {
                links.add(link.group(1));
            }
            System.out.println("web page " + url + " (" + page.getResponseCode() + "): " + html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()
                    + (links.isEmpty() ? "" : " | links: " + String.join(", ", links)));
            client.onPageStarted(view, url, null);
            client.onPageFinished(view, url);
            return true;
        }
        for (Matcher link = LINK.matcher(html); link.find(); )
        {
            if (link.group(1).equals(parts[1]))
            {
                HttpURLConnection next = (HttpURLConnection) new URL(new URL(url), link.group(2)).openConnection();
                read(next);
                String reached = next.getURL().toString();
                System.out.println("web -> " + reached + " (" + next.getResponseCode() + ")");
                if (!client.shouldOverrideUrlLoading(view, reached))
                {
                    view.loadUrl(reached);
                    client.onPageStarted(view, reached, null);
                    client.onPageFinished(view, reached);
                }
                return true;
            }
        }
        System.out.println("! the page " + url + " has no link " + parts[1]);
        return false;
    }

    private static String read(HttpURLConnection connection) throws IOException
    {
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream())
        {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Clicks the clickable span with that text in a shown TextView under view; false when there is none. */
    private static boolean link(View view, String text)
    {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned)
        {
            Spanned spanned = (Spanned) ((TextView) view).getText();
            for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class))
            {
                if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(text))
                {
                    span.onClick(view);
                    return true;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && i < ((ViewGroup) view).getChildCount(); i++)
        {
            if (link(((ViewGroup) view).getChildAt(i), text))
            {
                return true;
            }
        }
        return false;
    }

    /** The first shown WebView under view. */
    private static WebView find(View view)
    {
        if (view instanceof WebView && view.getVisibility() == View.VISIBLE)
        {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && i < ((ViewGroup) view).getChildCount(); i++)
        {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
