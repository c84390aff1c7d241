/*
 * Tests the content update path against StandInServer, and against a local HttpServer for the bad
 * cases. AppUpdateManager builds the CheckEx request, stores the parsed offers per component id,
 * and reports its progress as handler messages. These messages are collected in messages only when
 * the main looper is idled, which await does. A download is fetched, checked against its MD5,
 * unzipped under ContentStorage, and recorded in PreferenceStore, and a report is sent to
 * UpdateEndpoints.REPORTS. That list keeps growing across downloads, so each check first notes its
 * size and reads only the entries added after it.
 */
package com.huawei.phoneservicepublic.logic.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.phoneservicepublic.data.db.SearchDatabaseHelper;
import com.huawei.phoneservicepublic.download.DownloadTask;
import com.huawei.phoneservicepublic.logic.update.info.AppInfo;
import com.huawei.phoneservicepublic.logic.update.info.AppUpdateInfo;
import com.huawei.phoneservicepublic.request.ProvinceRequest;
import com.huawei.phoneservicepublic.search.SearchTable;
import com.huawei.phoneservicepublic.storage.ContentStorage;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.util.Constants;
import com.huawei.phoneservicepublic.util.Md5Utils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;
import stubs.server.UpdateEndpoints;

/** J1/J3/J8: the CheckEx round trip, then a content package downloaded, checked, unzipped and reported. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> messages = new ArrayList<Integer>();
    /**
     * Bound to the main looper, so messages reach handleMessage only when the test idles that
     * looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };

    @Test
    public void offeredContentIsDownloadedUnzippedIndexedAndReported() throws Exception {
        // Checks the request body before any network call: the language rule and five components,
        // the second being a package at version code "0".
        JSONObject request = new AppUpdateInfo(context).toJson();
        assertEquals("en-us", request.getJSONObject("rules").getString("Language"));
        JSONArray sent = request.getJSONArray("components");
        assertEquals("9", sent.getJSONObject(0).getString("componentID"));
        assertEquals("com.huawei.usageskill", sent.getJSONObject(1).getString("PackageName"));
        assertEquals("0", sent.getJSONObject(1).getString("PackageVersionCode"));
        assertEquals(5, sent.length());

        StandInServer.start();
        AppUpdateManager manager = AppUpdateManager.getInstance();
        manager.checkUpdate(context, handler);
        // Message 1 is awaited before the parsed offers are read from the manager.
        await(1);
        assertFalse(manager.isCheckingVersion());
        AppInfo info = manager.getAppInfo(8);
        assertEquals(8, info.getComponentId());
        assertEquals("2", info.getVersion());
        assertTrue(info.getUrl().endsWith("/phoneservice/v2/files/8-2.zip"));
        // The size from the offer is taken as the content length.
        assertEquals(info.getSize(), info.getContentLength());
        assertEquals("2024-03-01", info.getVersionDate());
        assertTrue(info.getExpectedMd5().matches("[0-9a-f]{32}"));
        assertEquals("2", manager.getAppInfo(9).getVersion());

        // The report count is noted before the download, so this download's report is the entry at
        // that index.
        int reports = UpdateEndpoints.REPORTS.size();
        manager.startDownload(context, handler, 8);
        await(8);
        String dir = ContentStorage.getContentDir() + 8;
        assertTrue(new File(dir, "en-us/index.html").isFile());
        // The downloaded zip is deleted once it has been unzipped.
        assertFalse(new File(context.getFilesDir(), info.getFileName()).exists());
        assertEquals("2", PreferenceStore.getNewVersionInfo("8"));
        // The component's directory is stored as a file URL ending with a slash, pointing at the
        // unzipped language folder.
        assertEquals("file://" + dir + "/en-us/", PreferenceStore.getComponentDir(8));
        // A finished offer is removed from the manager.
        assertNull(manager.getAppInfo(8));
        awaitReport(reports);
        assertEquals("3", UpdateEndpoints.REPORTS.get(reports).getString("state"));
        // The unzipped content is also indexed for search, so "Battery" is found in the en-us
        // pages.
        assertEquals(1, SearchTable.search(new SearchDatabaseHelper(context), "Battery", "en-us").get(0).getId());
    }

    @Test
    public void refusedOffersAndBadDownloadsAreReported() throws Exception {
        AppUpdateManager manager = AppUpdateManager.getInstance();
        StandInServer.start();
        Map<Integer, AppInfo> none = new HashMap<Integer, AppInfo>();
        // parseComponentList returns the response's status and fills the map only with listed
        // components; an empty list leaves the map empty.
        assertEquals("1", UpdateTools.parseComponentList("{\"status\":\"1\",\"components\":[]}", none));
        assertTrue(none.isEmpty());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("en-us/"));
            out.putNextEntry(new ZipEntry("en-us/index.html"));
            out.write("<html>guide</html>".getBytes(StandardCharsets.UTF_8));
            // An entry whose name climbs out of the target folder; the assertion on outside.txt
            // shows it is not written outside the content directory.
            out.putNextEntry(new ZipEntry("../outside.txt"));
            out.write('x');
        }
        final byte[] zip = bytes.toByteArray();
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        files.createContext("/chunked/", exchange -> {
            // A response length of 0 makes HttpServer send a chunked body with no Content-Length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        files.start();
        String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/7.zip";
        try {
            int reports = UpdateEndpoints.REPORTS.size();
            // The offer is placed directly in the manager with the correct MD5, so this download
            // is expected to succeed.
            offer(7, url, zip.length, Md5Utils.md5Hex(zip));
            manager.startDownload(context, handler, 7);
            await(8);
            awaitReport(reports);
            assertTrue(new File(ContentStorage.getContentDir() + 7, "en-us/index.html").isFile());
            assertFalse(new File(ContentStorage.getContentDir(), "outside.txt").exists());

            reports = UpdateEndpoints.REPORTS.size();
            // An MD5 that does not match the bytes: the download must end with message 4, leave no
            // zip and no folder, and be reported with state "4".
            offer(6, url, zip.length, "0123456789abcdef0123456789abcdef");
            manager.startDownload(context, handler, 6);
            await(4);
            assertFalse(new File(context.getFilesDir(), "component_6.zip").exists());
            assertFalse(new File(ContentStorage.getContentDir() + 6).exists());
            // Reports from earlier downloads may still arrive, so any new report with state "4"
            // counts.
            assertTrue(awaitState(reports, "4"));

            // Message 4 is already in the list from the MD5 case, so without clearing it await(4)
            // would return at once.
            messages.clear();
            // A chunked body from an offer whose size is one byte more than the zip must also fail
            // with message 4, and nothing may be unzipped.
            offer(5, url.replace("/7.zip", "/chunked/5.zip"), zip.length + 1, Md5Utils.md5Hex(zip));
            manager.startDownload(context, handler, 5);
            await(4);
            assertFalse(new File(ContentStorage.getContentDir() + 5).exists());
        } finally {
            files.stop(0);
        }
    }

    @Test
    public void aServiceDataDownloadThreadEndsOnceItsReplyIsSaved() throws Exception {
        StandInServer.start();
        ProvinceRequest request = new ProvinceRequest(context);
        request.setUrl(Constants.PROVINCES_URL);
        request.prepare();
        // The task is given 14 as its message code, which is what await waits for below.
        Thread download = new Thread(new DownloadTask(handler, 14, request, context, "provincesinfo.zip"));
        // A daemon thread cannot keep the JVM running if the task hangs.
        download.setDaemon(true);
        download.start();
        await(14);
        // Waits at most 5 s after the message for the thread to end.
        download.join(5000);
        assertFalse(download.isAlive());
    }

    /**
     * Replaces the manager's whole offer map with this single offer at version "3", so
     * startDownload picks it up without a CheckEx round trip.
     */
    private static void offer(int id, String url, int size, String md5) {
        AppInfo info = new AppInfo();
        info.setComponentId(id);
        info.setVersion("3");
        info.setUrl(url);
        info.setSize(size);
        info.setExpectedMd5(md5);
        Map<Integer, AppInfo> infos = new HashMap<Integer, AppInfo>();
        infos.put(id, info);
        AppUpdateManager.getInstance().appInfos = infos;
    }

    /**
     * Polls up to 400 times at 50 ms, about 20 s, idling the main looper each time so that posted
     * messages reach the handler.
     */
    private void await(int what) throws InterruptedException {
        for (int i = 0; i < 400 && !messages.contains(what); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("message " + what + " not among " + messages, messages.contains(what));
    }

    /** Reports of earlier downloads may still arrive, so look at every report after {@code before}. */
    private static boolean awaitState(int before, String state) throws Exception {
        // Up to 200 rounds of 50 ms, about 10 s; on timeout it returns false and leaves the
        // failure to the caller's assertion.
        for (int i = 0; i < 200; i++) {
            for (int r = before; r < UpdateEndpoints.REPORTS.size(); r++) {
                if (state.equals(UpdateEndpoints.REPORTS.get(r).getString("state"))) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static void awaitReport(int before) throws InterruptedException {
        // Waits up to about 10 s for a report beyond the noted count; it returns quietly on
        // timeout, so the assertion that reads the report is what fails.
        for (int i = 0; i < 200 && UpdateEndpoints.REPORTS.size() <= before; i++) {
            Thread.sleep(50);
        }
    }
}
