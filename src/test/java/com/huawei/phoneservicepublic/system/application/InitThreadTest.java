/*
 * Checks the first-start initialisation end to end. SystemInit.init runs on its own thread and
 * reports back through a Handler on the main looper. The test polls the run-once flag to know when
 * that thread has finished, then drains the looper to collect the messages. It then checks the
 * component directories, version info and language list in PreferenceStore, and the search index
 * built from the bundled books.
 */
package com.huawei.phoneservicepublic.system.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.phoneservicepublic.data.db.SearchDatabaseHelper;
import com.huawei.phoneservicepublic.model.result.ModelItem;
import com.huawei.phoneservicepublic.search.SearchTable;
import com.huawei.phoneservicepublic.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H4: the first start registers the bundled content and indexes its books for search. */
@RunWith(RobolectricTestRunner.class)
public class InitThreadTest {

    @Test
    public void firstStartRegistersAndIndexesBundledContent() throws Exception {
        // Collects msg.what values in arrival order, so the later equality check also fixes their
        // order.
        final List<Integer> messages = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        SystemInit.init(handler);
        // Polls up to 400 times at 50 ms, about 20 s, and stops as soon as this version's run-once
        // flag is set; if it never is, the assertion below fails.
        for (int i = 0; i < 400 && !PreferenceStore.isRunOnce(SystemInit.version); i++) {
            Thread.sleep(50);
        }
        // The main looper is paused, so messages posted by the init thread reach handleMessage
        // only when it is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(4, 2), messages);
        assertTrue(PreferenceStore.isRunOnce(SystemInit.version));
        assertEquals("file:///android_asset/defaultcontent/01/en-us/", PreferenceStore.getComponentDir(8));
        assertEquals("file:///android_asset/defaultcontent/04/en-us/", PreferenceStore.getComponentDir(5));
        assertTrue(PreferenceStore.hasKey(6));
        assertEquals("1", PreferenceStore.getNewVersionInfo("7"));
        assertTrue(PreferenceStore.isInLanguageList("en-us", 7));

        // A fresh helper on the application reads the index the init thread wrote.
        List<ModelItem> found = SearchTable.search(new SearchDatabaseHelper(RuntimeEnvironment.getApplication()),
                "screenshot", "en-us");
        assertEquals(1, found.size());
        assertEquals(1, found.get(0).getId());
        assertEquals("index.html", found.get(0).getCategory());
        assertEquals("screenshot", found.get(0).getDescription());
        // The same word under de-de finds nothing, so search results depend on the language as
        // well as the word.
        assertEquals(Collections.emptyList(), SearchTable.search(
                new SearchDatabaseHelper(RuntimeEnvironment.getApplication()), "screenshot", "de-de"));
    }
}
