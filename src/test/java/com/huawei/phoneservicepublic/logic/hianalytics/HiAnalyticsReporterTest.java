/*
 * Checks that HiAnalyticsReporter holds its reports in memory and writes them only on flush, one
 * JSON object per line in LOG_FILE. The flushed helper flushes and then reads the whole file back,
 * so every count is for the whole file. ReportVersionTask is checked to add a version line only
 * when the package's versionName changes.
 */
package com.huawei.phoneservicepublic.logic.hianalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HiAnalyticsReporterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads every line of the log, not just the new ones, so a second call shows whether a flush
     * added anything.
     */
    private List<String> flushed() throws Exception {
        HiAnalyticsReporter.flush(context);
        return Files.readAllLines(context.getFileStreamPath(HiAnalyticsReporter.LOG_FILE).toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void reportsAreHeldUntilFlushWritesThemOnce() throws Exception {
        HiAnalyticsReporter.reportLaunch(context);
        HiAnalyticsReporter.reportEvent(context, "searchKey", "wifi");
        HiAnalyticsReporter.reportOnce(context);
        HiAnalyticsReporter.reportModule(context);
        // None of the four calls writes the file by itself.
        assertTrue(!context.getFileStreamPath(HiAnalyticsReporter.LOG_FILE).exists());

        List<String> lines = flushed();
        // Four report calls give three lines; the first line is the searchKey event, which carries
        // the module name.
        assertEquals(3, lines.size());
        JSONObject event = new JSONObject(lines.get(0));
        assertEquals("event searchKey wifi PhoneServiceApplication",
                event.getString("type") + " " + event.getString("key") + " " + event.getString("value") + " " + event.getString("module"));
        assertTrue(new JSONObject(lines.get(1)).has("duration"));
        assertEquals("module", new JSONObject(lines.get(2)).getString("type"));
        // A second flush with nothing new leaves the file at three lines, so reports already
        // written are not written again.
        assertEquals(3, flushed().size());
    }

    @Test
    public void versionIsReportedOncePerVersion() throws Exception {
        new ReportVersionTask(context).run();
        // A second run at the same version adds no report.
        new ReportVersionTask(context).run();
        // Changes the versionName in the shadow package manager, so the next run sees a new
        // version.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "2.0";
        new ReportVersionTask(context).run();

        List<String> lines = flushed();
        assertEquals(2, lines.size());
        assertEquals("1.0", new JSONObject(lines.get(0)).getString("value"));
        assertEquals("2.0", new JSONObject(lines.get(1)).getString("value"));
    }
}
