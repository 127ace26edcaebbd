/*
 * Robolectric tests that reach the topic list as a user does: store the content base address, open
 * the launcher, tap the examples icon and build the list from the intent that started. They check
 * the four bundled topics, that a row opens Webview_Activity on its page, that topics from a local
 * HTTP server are appended, that a failed or malformed fetch leaves the bundled list, and the back
 * path to the launcher. They also cover the privacy popup's three items and the privacy screen.
 * Background loading is awaited by pumping the main looper.
 */
package com.pritetia.cncprogrammingexamples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    /**
     * Titles shown before or without any online content, in row order; rows() must equal this list
     * exactly.
     */
    private static final List<String> BUNDLED = Arrays.asList("Facing a block (mill)",
            "Peck drilling cycle G83", "Circular pocket with helical entry", "Facing and OD turning (lathe)");

    private final Application app = RuntimeEnvironment.getApplication();

    /** Volley and AsyncTask run on their own threads and post to the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms give background work about ten seconds; each round idles the
        // main looper so results posted there get delivered, and the final assert fails the test
        // on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A base address where nothing listens. */
    private static String deadServer() throws Exception {
        // Port 0 picks a free port, and closing the socket on return leaves nothing bound there,
        // so connections to the address are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** As the app does: the launcher loads menus.json, its examples icon opens the list. */
    private MainActivity openList(String baseUrl) throws Exception {
        // Written with commit before any activity is built, so anything reading CONTENT_BASE_URL
        // during startup sees it.
        app.getSharedPreferences("app_version_code", Context.MODE_PRIVATE).edit()
                .putString("CONTENT_BASE_URL", baseUrl).commit();
        Launcher_Activity launcher = Robolectric.buildActivity(Launcher_Activity.class).setup().get();
        launcher.findViewById(R.id.gallery).performClick();
        // The list is built from the launcher's own intent, so whatever extras it carries reach
        // MainActivity as in the app.
        MainActivity list = Robolectric.buildActivity(MainActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Adap may be set only after setup returns, so the test waits for it rather than reading
        // it at once.
        waitFor(() -> list.Adap != null);
        return list;
    }

    private static RecyclerView layOut(MainActivity list) {
        View root = list.getWindow().getDecorView();
        // Without an explicit measure and layout the RecyclerView has no size and lays out no
        // rows, so getChildCount would be zero.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return list.findViewById(R.id.recyclerview);
    }

    private static List<String> rows(MainActivity list) {
        RecyclerView recycler = layOut(list);
        List<String> titles = new ArrayList<>();
        // Only laid-out children are counted, so a list taller than the 1920-pixel screen would
        // report just its visible rows.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            titles.add(((TextView) recycler.getChildAt(i).findViewById(R.id.img1)).getText().toString());
        }
        return titles;
    }

    /** Taps row i and returns the page the started Webview_Activity loads. */
    private String open(MainActivity list, int i) {
        layOut(list).getChildAt(i).findViewById(R.id.img1).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Webview_Activity.class.getName(), intent.getComponent().getClassName());
        Webview_Activity page = Robolectric.buildActivity(Webview_Activity.class, intent).setup().get();
        // getLastLoadedUrl reports what loadUrl received, so this checks that the page hands the
        // file_path extra straight to the WebView.
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(intent.getStringExtra("file_path"), url);
        return url;
    }

    @Test
    public void listShowsHeadingAndBundledTopics() throws Exception {
        MainActivity list = openList(deadServer());
        assertEquals("CNC Programming Examples", ((TextView) list.findViewById(R.id.heading_text)).getText());
        assertEquals(BUNDLED, rows(list));
    }

    @Test
    public void tapOpensTheRowsPage() throws Exception {
        MainActivity list = openList(deadServer());
        // Row 1 is the second bundled topic, the peck drilling cycle, which opens an asset page
        // bundled with the app.
        assertEquals("file:///android_asset/topics/drilling.html", open(list, 1));
        try (InputStream page = list.getAssets().open("topics/drilling.html")) {
            assertTrue(new String(page.readAllBytes()).contains("G83"));
        }
    }

    @Test
    public void onlineTopicsAreAppendedAndOpen() throws Exception {
        // Port 0 lets the server pick a free port; baseUrl reads the real address back for the app
        // and the assertions.
        HttpServer server = ContentServer.start(ContentServer.WWW, 0);
        try {
            MainActivity list = openList(ContentServer.baseUrl(server));
            // Six rows are the four bundled topics plus the two the server offers, so waiting for
            // that size waits for the fetch to finish.
            waitFor(() -> list.Aldata.size() == 6);
            List<String> expected = new ArrayList<>(BUNDLED);
            expected.addAll(Arrays.asList("Rigid tapping cycle G84", "Thread turning cycle G76"));
            assertEquals(expected, rows(list));
            // Row 4 is the first online topic; its address is the server base joined with a
            // relative html path and is then fetched for real to prove it resolves.
            String url = open(list, 4);
            assertEquals(ContentServer.baseUrl(server) + "html/tapping.html", url);
            try (InputStream page = new URL(url).openStream()) {
                assertTrue(new String(page.readAllBytes()).contains("G84"));
            }
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void failedOrMalformedFetchKeepsBundledList() throws Exception {
        MainActivity list = openList(deadServer());
        // Waiting for a log under this tag means the failed fetch has finished before the rows are
        // compared.
        waitFor(() -> !ShadowLog.getLogsForTag("JSON DATA Error: ").isEmpty());
        assertEquals(BUNDLED, rows(list));

        // A truncated array and an object where an array is expected are fed in directly; neither
        // may add rows or page paths, so Alhtml keeps its four bundled entries and row 3 still
        // opens the bundled turning page.
        list.fetchJsonData("[{\"name\":\"Half a topic\",");
        list.fetchJsonData("{\"name\":\"Not a list\",\"items\":\"x.html\"}");
        assertEquals(BUNDLED, rows(list));
        assertEquals(4, list.Alhtml.size());
        assertEquals("file:///android_asset/topics/turning.html", open(list, 3));
    }

    @Test
    public void backFromListStartsLauncher() throws Exception {
        MainActivity list = openList(deadServer());
        list.onBackPressed();
        assertTrue(list.isFinishing());
        assertEquals(Launcher_Activity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        // Depth-first search; the loop condition stops at leaves because they are not ViewGroups,
        // and the first ListView found wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the privacy icon and the popup item with this id; returns the intent it starts. */
    private static Intent pick(Launcher_Activity launcher, int itemId) {
        launcher.findViewById(R.id.privacy).performClick();
        // Idling lets the popup attach its window before the window list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The newest window is taken as the popup the click just opened.
        ListView menu = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                // Every item is scanned, so each item carrying this id would be clicked.
                menu.performItemClick(null, i, i);
            }
        }
        return shadowOf(launcher).getNextStartedActivity();
    }

    private void handle(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store.app";
        info.activityInfo.name = "store.app.View";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void privacyPopupItemsStartTheirIntents() {
        Launcher_Activity launcher = Robolectric.buildActivity(Launcher_Activity.class).setup().get();
        String pkg = launcher.getPackageName();
        assertEquals(PrivacyPolicyActivity.class.getName(), pick(launcher, R.id.privacy).getComponent().getClassName());

        Intent chooser = pick(launcher, R.id.tellfriend);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the tellafriend string with the package name appended directly.
        assertEquals(launcher.getString(R.string.tellafriend) + pkg, share.getStringExtra(Intent.EXTRA_TEXT));

        // From here startActivity fails for intents nothing resolves. With only the web address
        // registered, the rate item starts that address; once the market address also resolves,
        // the item starts the market address instead.
        shadowOf(app).checkActivities(true);
        handle("http://play.google.com/store/apps/details?id=" + pkg);
        assertEquals("http://play.google.com/store/apps/details?id=" + pkg, pick(launcher, R.id.rateus).getDataString());
        handle("market://details?id=" + pkg);
        assertEquals("market://details?id=" + pkg, pick(launcher, R.id.rateus).getDataString());
    }

    @Test
    public void privacyScreenShowsItsText() {
        PrivacyPolicyActivity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // The policy text is the first child of the policy_main group and must equal the
        // terms_privacy resource.
        TextView text = (TextView) ((ViewGroup) screen.findViewById(R.id.policy_main)).getChildAt(0);
        assertTrue(text.isShown());
        assertEquals(screen.getString(R.string.terms_privacy), text.getText().toString());
        assertTrue(text.getText().toString().startsWith("Privacy policy"));
    }
}
