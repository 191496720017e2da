/*
 * Checks the helper classes behind the screens in isolation. ResourcePackDownloader is run against
 * a LocalFileServer serving zips built in a temporary folder, and its callback records results.
 * RowAdapter, GoogleAppsWebClient and ButtonFonted are hosted in a ModsAddonsActivity. Two plain
 * screens are opened to check their layouts. The remote-file base property is redirected for the
 * downloader test and restored in its finally block.
 */
package com.teldatro.modpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teldatro.modpe.Utills.ColorName;
import com.teldatro.modpe.Utills.DownloadCallback;
import com.teldatro.modpe.Utills.GoogleAppsWebClient;
import com.teldatro.modpe.Utills.ResourcePackDownloader;
import com.teldatro.modpe.Utills.RowAdapter;
import com.teldatro.modpe.Utills.ui.ButtonFonted;
import com.teldatro.modpe.Utills.ui.FontCache;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import remotefiles.LocalFileServer;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * Asset path of the custom font, which Robolectric also reports as the typeface family.
     */
    private static final String FONT = "fonts/Minecraftia.ttf";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void resourcePackDownloaderExtractsDeletesAndRefusesEscapingEntries() throws Exception {
        File root = tmp.newFolder("server");
        zip(new File(root, "files.example/packs/good.zip"), "Pack/", "Pack/manifest.json", "Loose/sub/file.txt");
        // A single entry named "../x" would resolve outside the output folder if extracted.
        zip(new File(root, "files.example/packs/evil.zip"), "../x");
        LocalFileServer server = LocalFileServer.start(root);
        System.setProperty("remote.files.base", server.baseUrl());
        try {
            // A one-element array lets the anonymous callback increment a count that the wait
            // lambdas read.
            int[] errors = {0};
            List<Integer> successes = new ArrayList<>();
            DownloadCallback callback = new DownloadCallback() {
                public void onError() {
                    errors[0]++;
                }

                public void onSuccess(int resultCode) {
                    successes.add(resultCode);
                }
            };
            File out = tmp.newFolder("a", "out");
            File old = tmp.newFolder("old");
            new File(old, "stale.txt").createNewFile();
            // Arguments are the URL, the callback, a path to delete, the output folder (with
            // trailing slash) and the result code passed back to onSuccess.
            new ResourcePackDownloader().download("https://files.example/packs/good.zip", callback, old.getPath(), out.getPath() + "/", 1);
            // Deleting the old folder is the last observable step, so the test waits on it before
            // checking the extracted files.
            TestHost.waitFor(() -> !old.exists());
            // The zip helper writes each entry's own name as its content, so content equals the
            // path.
            assertEquals("Pack/manifest.json", new String(Files.readAllBytes(new File(out, "Pack/manifest.json").toPath()), "UTF-8"));
            assertEquals("Loose/sub/file.txt", new String(Files.readAllBytes(new File(out, "Loose/sub/file.txt").toPath()), "UTF-8"));
            assertEquals(Arrays.asList(1), successes);

            new ResourcePackDownloader().download("https://files.example/packs/evil.zip", callback, out.getPath(), out.getPath() + "/", 1);
            TestHost.waitFor(() -> errors[0] == 1);
            // The escaping entry fails the download without writing outside the output folder.
            assertFalse(new File(out.getParentFile(), "x").exists());
            // Although out was passed as the path to delete, its earlier contents survive the
            // failed download.
            assertTrue(new File(out, "Pack/manifest.json").exists());

            // A missing archive also reports an error, and neither deletes the folder nor calls
            // onSuccess.
            new ResourcePackDownloader().download("https://files.example/packs/none.zip", callback, out.getPath(), out.getPath() + "/", 1);
            TestHost.waitFor(() -> errors[0] == 2);
            assertTrue(out.exists());
            assertEquals(Arrays.asList(1), successes);
        } finally {
            // Restores the stub host so later tests do not reach the stopped server.
            server.stop();
            TestHost.serveRemoteFiles();
        }
    }

    @Test
    public void rowAdapterShowsNamesInMinecraftia() {
        Activity host = Robolectric.buildActivity(ModsAddonsActivity.class).setup().get();
        RowAdapter adapter = new RowAdapter(host, Arrays.asList(new ColorName("Green Tank", "#2E7D32"), new ColorName("Desert Tank", "#C8A165")));
        ListView list = new ListView(host);
        // A null convertView makes the adapter inflate a new row.
        View row = adapter.getView(0, null, list);
        TextView name = row.findViewById(R.id.name);
        assertEquals("Green Tank", name.getText().toString());
        assertEquals(FONT, family(name.getTypeface()));
        // Passing the row back reuses it and rebinds the same TextView to the second item.
        assertSame(row, adapter.getView(1, row, list));
        assertEquals("Desert Tank", name.getText().toString());
    }

    @Test
    public void googleAppsWebClientKeepsNavigationAndShowsFinishedPage() {
        Activity host = Robolectric.buildActivity(ModsAddonsActivity.class).setup().get();
        WebView web = new WebView(host);
        web.setVisibility(View.GONE);
        GoogleAppsWebClient client = new GoogleAppsWebClient(host, web, new View(host), new Button(host));
        web.setWebViewClient(client);
        // Returning true with the URL loaded into the same WebView keeps navigation inside the
        // app.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://accounts.example/next"));
        assertEquals("https://accounts.example/next", shadowOf(web).getLastLoadedUrl());
        client.onPageStarted(web, "https://accounts.example/next", null);
        // The page stays hidden while loading and becomes visible only when loading finishes.
        assertEquals(View.GONE, web.getVisibility());
        client.onPageFinished(web, "https://accounts.example/next");
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void buttonFontedTakesCustomFontFromAssetsOrKeepsDefault() {
        Activity host = Robolectric.buildActivity(ModsAddonsActivity.class).setup().get();
        Button fonted = new ButtonFonted(host, fontAttr(FONT));
        assertEquals(FONT, family(fonted.getTypeface()));
        // The font comes from FontCache, so buttons share one Typeface instance.
        assertSame(FontCache.loadTypeface(FONT, host), fonted.getTypeface());
        Typeface plain = new ButtonFonted(host).getTypeface();
        // A missing asset or a missing customFont attribute leaves the default typeface.
        assertEquals(plain, new ButtonFonted(host, fontAttr("fonts/Missing.ttf")).getTypeface());
        assertEquals(plain, new ButtonFonted(host, Robolectric.buildAttributeSet().build()).getTypeface());
    }

    @Test
    public void bareScreensOpenWithTheirLayouts() {
        for (Class<? extends Activity> screen : Arrays.asList(ModsAddonsActivity.class, ImportTextureActivity.class)) {
            ViewGroup content = Robolectric.buildActivity(screen).setup().get().findViewById(android.R.id.content);
            // Each screen's content view holds exactly one FrameLayout root.
            assertEquals(1, content.getChildCount());
            assertTrue(content.getChildAt(0) instanceof FrameLayout);
        }
    }

    private static AttributeSet fontAttr(String font) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.customFont, font).build();
    }

    private static String family(Typeface typeface) {
        return shadowOf(typeface).getFontDescription().getFamilyName();
    }

    /**
     * Entries ending in "/" become directory entries with no data; every other entry stores its
     * own name as UTF-8 bytes.
     */
    private static void zip(File file, String... entries) throws Exception {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                if (!entry.endsWith("/")) {
                    out.write(entry.getBytes("UTF-8"));
                }
                out.closeEntry();
            }
        }
    }
}
