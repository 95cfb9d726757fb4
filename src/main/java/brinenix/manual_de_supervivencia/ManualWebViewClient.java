/*
 * Handles link taps inside the manual's WebView by reading custom URL schemes. prv: and nxt: step
 * a page counter between 1 and 100 and load HTML built by a GuideRepository. spken: and spksp:
 * speak text from the link in English or Spanish through a TextToSpeech engine kept in a field,
 * loc: opens a map search, tel: opens a prefilled new-contact screen, and menu: or home: finish
 * the Activity. The two shouldOverrideUrlLoading overloads repeat the same dispatch for newer and
 * older platform callbacks, and any load error shows a bundled about page. The enable and disable
 * methods and the isPlaying and showJustSelected strings decide what each link does.
 */
package brinenix.manual_de_supervivencia;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.net.URLDecoder;
import java.util.Locale;

public class ManualWebViewClient extends WebViewClient {

    /**
     * Gates loc: links and the final fallback that loads any other URL directly in the view.
     */
    private boolean mapsEnabled = true;
    /**
     * Read inside each onInit callback, so turning speech off before the engine finishes starting
     * still stops that link from being spoken.
     */
    Boolean speechEnabled = true;
    /**
     * Holds the latest engine only: each speak link shuts down the previous one and replaces it,
     * and page changes call stop on it.
     */
    TextToSpeech speech;
    Context context;
    /**
     * Source of page HTML and of the per-page selection used by nxt: when only selected pages are
     * shown.
     */
    GuideRepository pageProvider;
    private String assetName;
    /**
     * Current page, kept between 1 and 100 by the wrap-around in the prv: and nxt: handling.
     */
    int pageNumber;
    /**
     * Directory used as the base URL for generated pages, so relative links and images inside them
     * resolve against it.
     */
    String folderPath;
    Activity activity;
    /**
     * Only consulted by the older shouldOverrideUrlLoading overload, where it adds one extra
     * forward search before the normal one.
     */
    Boolean firstSkip = false;
    String progFileName = "prog.dat";
    /**
     * Compared against the literal "false": that value loads the plain page, and any other value
     * loads the speech version.
     */
    String isPlaying="";
    /**
     * When not "false", nxt: with isPlaying active skips pages that the repository does not report
     * as selected.
     */
    String showJustSelected="";

    public ManualWebViewClient(Context context, String assetName, Activity activity, int pageNumber, String folderPath, String language, String isPlaying, String showJustSelected) {
        this.activity = activity;
        this.context = context;
        this.assetName = assetName;
        // progFileName already holds "prog.dat" here because field initializers run before the
        // constructor body.
        this.pageProvider = new GuideRepository(this.context, progFileName);
        this.pageNumber = pageNumber;
        this.folderPath= folderPath;
        // Sets the repository's language directly after construction, so pages it builds later use
        // it.
        this.pageProvider.language=language;
        this.isPlaying=isPlaying;
        this.showJustSelected=showJustSelected;
    }

    /**
     * Returns true for every URI, so the newer callback always reports the link as handled and the
     * WebView does not load it by itself.
     */
    private boolean checkUri(Uri uri) {
        return true;
    }

    public void disableSpeech() {
        speechEnabled=false;
    }

    public void enableSpeech() {
        speechEnabled=true;
    }

    public void enableMaps() {
        this.mapsEnabled = true;
    }

    public void disableMaps() {
        this.mapsEnabled = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any load error, whatever the code or URL, replaces the view's content with the bundled
        // about page.
        view.loadUrl("file:///android_asset/Information/about.htm");
    }

    @TargetApi(android.os.Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
        // Redirect to deprecated method, so you can use it in all SDK versions
        onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
    }

    @TargetApi(android.os.Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        String urlString = url.toString();
        // mailto links are not handled here
        if (urlString.startsWith("mailto:")) {
            // Goes through checkUri, which returns true, so mailto links are neither opened nor
            // loaded.
            return checkUri(url);
        }
        if (urlString.startsWith("loc:") && mapsEnabled) {//maps location
            // For "loc:40.4,-3.7" the split gives "40.4,-3.7" as element 1, which becomes the map
            // query; text after a further colon is dropped.
            String[] splitUrl = urlString.split(":");
            Log.d("locvar", splitUrl[1]);
            view.loadUrl("https://www.google.com/maps?q=" + splitUrl[1]);
            // Returns at once, so a loc: link skips every later check.
            return true;
        }

        if (urlString.startsWith("file:")) {
            // No return follows, so the later checks still run; the fallback's pattern excludes
            // file: so the URL is not loaded a second time.
            view.loadUrl(urlString);
        }

        // Steps back one page with wrap-around: from page 1 it goes to 100.
        if (urlString.startsWith("prv:")) {
            if (this.pageNumber > 1) {
                pageNumber--;
            } else {
                pageNumber = 100;
            }
            String baseUrl = "file://" + new File(this.folderPath);
            if (isPlaying.equals("false")) {
                // Stops current speech before the new page loads so the previous page's audio does
                // not keep playing.
                if (this.speech != null) {
                    this.speech.stop();
                }
                view.loadDataWithBaseURL(baseUrl + "/", pageProvider.buildPageHtml(pageNumber), "text/html", "utf-8", null);
            } else {
                if (this.speech != null) {
                    this.speech.stop();
                }
                view.loadDataWithBaseURL(baseUrl + "/", pageProvider.buildSpeechHtml(pageNumber), "text/html", "utf-8", null);

            }
        }

        // Steps forward with wrap-around: from page 100 it goes to 1, then the branches below pick
        // plain or speech HTML.
        if (urlString.startsWith("nxt:")) {
            if (this.pageNumber < 100) {
                pageNumber++;
            } else {
                pageNumber = 1;
            }
            String baseUrl = "file://" + new File(this.folderPath);
            if (showJustSelected.equals("false")) {
                if (isPlaying.equals("false")) {
                    if (this.speech != null) {
                        this.speech.stop();
                    }
                    view.loadDataWithBaseURL(baseUrl + "/", pageProvider.buildPageHtml(pageNumber), "text/html", "utf-8", null);
                } else {
                    if (this.speech != null) {
                        this.speech.stop();
                    }
                    view.loadDataWithBaseURL(baseUrl + "/", pageProvider.buildSpeechHtml(pageNumber), "text/html", "utf-8", null);
                }
            } else {
                if (isPlaying.equals("false")) {
                    if (this.speech != null) {
                        this.speech.stop();
                    }
                    view.loadDataWithBaseURL(baseUrl + "/", pageProvider.buildPageHtml(pageNumber), "text/html", "utf-8", null);
                } else {
                    if (this.speech != null) {
                        this.speech.stop();
                    }
                    // Selected-only playback searches forward from an unselected page. Example:
                    // starting at 5 with only 8 selected, the loop tries 6, 7, 8 and loads 8. The
                    // search stops at 100; if 100 is reached and not selected, nothing is loaded
                    // and pageNumber stays 100.
                    if (!pageProvider.isSelected(pageNumber)) {
                        do {
                            pageNumber++;
                        } while (!pageProvider.isSelected(pageNumber) && pageNumber < 100);
                        if(pageNumber==100){
                            if (pageProvider.isSelected(pageNumber)) {
                                view.loadDataWithBaseURL(baseUrl + "/", pageProvider.buildSpeechHtml(pageNumber), "text/html", "utf-8", null);
                            }
                        }
                        else if(pageNumber<100){
                            view.loadDataWithBaseURL(baseUrl + "/", pageProvider.buildSpeechHtml(pageNumber), "text/html", "utf-8", null);
                        }
                    } else {
                        view.loadDataWithBaseURL(baseUrl + "/", pageProvider.buildSpeechHtml(pageNumber), "text/html", "utf-8", null);
                    }
                }
            }
        }
        if (urlString.startsWith("spken:")) {
            // Each link shuts down the previous engine and replaces the field.
            if (speech != null) speech.shutdown();
            // The listener captures the URL, so the text is taken only when the engine reports
            // ready; an ERROR status skips speaking entirely.
            speech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status != android.speech.tts.TextToSpeech.ERROR) {
                        if(speechEnabled) {
                            // For "spken:/Step (2) go" the split on slashes makes element 1 "Step
                            // (2) go"; text after any later slash is not spoken, and </br> becomes
                            // a newline first.
                            String splitUrl[] = urlString.replaceAll("</br>", "\n").split("/");
                            speech.setLanguage(Locale.US);

                            // Removes parenthesised numbers, so "Step (2) go" becomes "Step  go";
                            // the next two lines rewrite abbreviations before speaking.
                            String string = splitUrl[1].replaceAll("([(]\\d+[)])", "");
                            string = string.replaceAll("U.S.","U.S");
                            string = string.replaceAll("Jr.","Junior");
                            // QUEUE_FLUSH drops anything still queued on this engine before
                            // speaking.
                            speech.speak(string, TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                }
            });
        }
        // Same flow as spken: but with a Spanish locale, URL-decoding first and reading each # as
        // "número". This if heads the else-if chain below, so spksp: links never reach menu:, tel:
        // or the fallback.
        if (urlString.startsWith("spksp:")) {
            if (speech != null) speech.shutdown();
            speech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status != android.speech.tts.TextToSpeech.ERROR) {
                        if(speechEnabled) {
                            String splitUrl[] = urlString.replaceAll("</br>", "\n").split("/");
                            Locale locSpanish = new Locale("es", "ES");

                            speech.setLanguage(locSpanish);
                            String string = URLDecoder.decode(splitUrl[1]).replaceAll("#"," n\u00famero ");

                            string = string.replaceAll("([(]\\d+[)])", "");
                            speech.speak(string, TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                }
            });
        } else
        if (urlString.startsWith("menu:")) {
            // menu: and home: both close the hosting Activity.
            activity.finish();
        } else if (urlString.startsWith("home:")) {
            activity.finish();
        } else if (urlString.startsWith("tel:")) {
            // For "tel:/5551234/Fire_Station" the split puts the number at index 1 and the name at
            // index 2, with underscores turned into spaces.
            String splitUrl[] = urlString.split("/");
            String contactName = splitUrl[2].replace("_", " ");
            String contactNumber = splitUrl[1];
            Intent contactIntent = new Intent(Intent.ACTION_INSERT);
            // Needed because context need not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            contactIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The insert action with this type opens the new-contact screen prefilled with name
            // and phone.
            contactIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
            contactIntent.putExtra(ContactsContract.Intents.Insert.NAME, contactName)
                    .putExtra(ContactsContract.Intents.Insert.PHONE, contactNumber);
            context.startActivity(contactIntent);

        } else if(mapsEnabled && !urlString.matches("(?s)(file|prv|nxt|spken):.*")){
            // Fallback for other schemes such as http: while maps are enabled; the pattern keeps
            // file:, prv:, nxt: and spken: from being loaded here.
            view.loadUrl(urlString);
        }
        return checkUri(url);
    }

    /**
     * Older string-based callback mirroring the newer one, except that it always returns true,
     * routes loc: through if-else instead of returning early, honours firstSkip in nxt:, and skips
     * the abbreviation rewrites in spken:.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
        // mailto links are not handled here
        if (urlString.startsWith("mailto:")) {
            // Returns true without any action, so the WebView does not open mailto links.
            return true;
        }
        if (urlString.startsWith("loc:") && this.mapsEnabled) {//maps location
            String[] splitUrl = urlString.split(":");
            Log.d("locvar", splitUrl[1]);
            view.loadUrl("https://www.google.com/maps?q=" + splitUrl[1]);

        } else {
            if (urlString.startsWith("file:")) {
                view.loadUrl(urlString);
            }

            if (urlString.startsWith("prv:")) {
                if (this.pageNumber > 1) {
                    pageNumber--;
                } else {
                    pageNumber = 100;
                }
                String baseUrl = "file://" + new File(this.folderPath);
                if (isPlaying.equals("false")) {
                    if (this.speech != null) {
                        this.speech.stop();
                    }
                    view.loadDataWithBaseURL(baseUrl + "/", pageProvider.buildPageHtml(pageNumber), "text/html", "utf-8", null);
                } else {
                    if (this.speech != null) {
                        this.speech.stop();
                    }
                    view.loadDataWithBaseURL(baseUrl + "/", pageProvider.buildSpeechHtml(pageNumber), "text/html", "utf-8", null);

                }
            }

            if (urlString.startsWith("nxt:")) {
                if (this.pageNumber < 100) {
                    pageNumber++;
                } else {
                    pageNumber = 1;
                }
                String baseUrl = "file://" + new File(this.folderPath);
                if (showJustSelected.equals("false")) {
                    if (isPlaying.equals("false")) {
                        if (this.speech != null) {
                            this.speech.stop();
                        }
                        view.loadDataWithBaseURL(baseUrl + "/", pageProvider.buildPageHtml(pageNumber), "text/html", "utf-8", null);
                    } else {
                        if (this.speech != null) {
                            this.speech.stop();
                        }
                        view.loadDataWithBaseURL(baseUrl + "/", pageProvider.buildSpeechHtml(pageNumber), "text/html", "utf-8", null);
                    }
                } else {
                    if (isPlaying.equals("false")) {
                        if (this.speech != null) {
                            this.speech.stop();
                        }
                        view.loadDataWithBaseURL(baseUrl + "/", pageProvider.buildPageHtml(pageNumber), "text/html", "utf-8", null);
                    } else {
                        if (this.speech != null) {
                            this.speech.stop();
                        }
                        if (!pageProvider.isSelected(pageNumber)) {
                            // firstSkip starts false: the page number is the page shown, so one
                            // search finds the next selected page.
                            if (firstSkip) {
                                // When firstSkip is set, an extra search runs and the flag is
                                // cleared, so the extra skip applies to one nxt: only.
                                do {
                                    pageNumber++;
                                } while (!pageProvider.isSelected(pageNumber) && pageNumber < 100);
                                firstSkip = false;
                            }
                            // Example: on page 5 with only 8 selected, the loop tries 6, 7, 8 and
                            // loads 8; stopping at an unselected 100 loads nothing.
                            do {
                                pageNumber++;
                            } while (!pageProvider.isSelected(pageNumber) && pageNumber < 100);
                            if(pageNumber==100){
                                if (pageProvider.isSelected(pageNumber)) {
                                    view.loadDataWithBaseURL(baseUrl + "/", pageProvider.buildSpeechHtml(pageNumber), "text/html", "utf-8", null);
                                }
                            }
                            else if(pageNumber<100){
                                view.loadDataWithBaseURL(baseUrl + "/", pageProvider.buildSpeechHtml(pageNumber), "text/html", "utf-8", null);
                            }
                        } else {
                            view.loadDataWithBaseURL(baseUrl + "/", pageProvider.buildSpeechHtml(pageNumber), "text/html", "utf-8", null);
                        }
                    }
                }
            }
            if (urlString.startsWith("spken:")) {
                if (speech != null) speech.shutdown();
                speech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != android.speech.tts.TextToSpeech.ERROR) {
                            if(speechEnabled) {
                                String splitUrl[] = urlString.replaceAll("</br>", "\n").split("/");
                                speech.setLanguage(Locale.US);

                                // Unlike the newer callback, no U.S. or Jr. rewrites are applied
                                // before speaking.
                                String string = splitUrl[1].replaceAll("([(]\\d+[)])", "");
                                speech.speak(string, TextToSpeech.QUEUE_FLUSH, null);
                            }
                        }
                    }
                });
            }
            if (urlString.startsWith("spksp:")) {
                if (speech != null) speech.shutdown();
                speech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != android.speech.tts.TextToSpeech.ERROR) {
                            if(speechEnabled) {
                                String splitUrl[] = urlString.replaceAll("</br>", "\n").split("/");
                                Locale locSpanish = new Locale("es", "ES");
                                speech.setLanguage(locSpanish);
                                String string = URLDecoder.decode(splitUrl[1]).replaceAll("#"," n\u00famero ");
                                string = string.replaceAll("([(]\\d+[)])", "");
                                speech.speak(string, TextToSpeech.QUEUE_FLUSH, null);
                            }
                        }
                    }
                });
            } else if (urlString.startsWith("menu:")) {
                activity.finish();
            } else if (urlString.startsWith("home:")) {
                activity.finish();
            } else if (urlString.startsWith("tel:")) {
                // Same layout as the newer callback: number at index 1, name at index 2.
                String splitUrl[] = urlString.split("/");
                String contactName = splitUrl[2].replace("_", " ");
                String contactNumber = splitUrl[1];
                Intent contactIntent = new Intent(Intent.ACTION_INSERT);
                contactIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contactIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                contactIntent.putExtra(ContactsContract.Intents.Insert.NAME, contactName)
                        .putExtra(ContactsContract.Intents.Insert.PHONE, contactNumber);
                context.startActivity(contactIntent);

            } else if(this.mapsEnabled && !urlString.matches("(?s)(file|prv|nxt|spken):.*")){
                // Loads any remaining scheme while maps are enabled, excluding the ones already
                // handled above.
                view.loadUrl(urlString);
            }
        }
        // Always true, so every link counts as handled here and only the explicit load calls above
        // change the page.
        return true;
    }
}
