/*
 * Indexes small book XML documents through SearchEngineLoader, either from a file path or from an
 * in-memory stream, and reads them back through SearchTable's key query against the search
 * database. The book helper assembles the XML, index feeds it to the loader as UTF-8 bytes, and
 * search runs a query by key and language. The tests expect status 0 when a book is accepted and
 * 1004 when it is refused. Rows build up within a test, so a later search sees every book indexed
 * earlier in that test.
 */
package com.huawei.phoneservicepublic.logic.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.phoneservicepublic.data.db.SearchDatabaseHelper;
import com.huawei.phoneservicepublic.model.result.ModelItem;
import com.huawei.phoneservicepublic.model.result.ResultItem;
import com.huawei.phoneservicepublic.search.SearchTable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H4 and S5: a book XML indexed by SearchEngineLoader is found by SearchTable's key query. */
@RunWith(RobolectricTestRunner.class)
public class SearchEngineLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Items are appended verbatim, so callers write the key, file and position elements
     * themselves; a null type leaves out the type element entirely, which exercises the
     * default-type path.
     */
    private static String book(Integer type, String... items) {
        StringBuilder xml = new StringBuilder("<book>");
        if (type != null) {
            xml.append("<type>").append(type).append("</type>");
        }
        for (String item : items) {
            xml.append("<indexItem>").append(item).append("</indexItem>");
        }
        return xml.append("</book>").toString();
    }

    /**
     * Returns the loader's status code rather than throwing, so each test asserts the code
     * directly.
     */
    private int index(String xml, String lang) {
        return new SearchEngineLoader().buildIndex(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), context, lang);
    }

    private List<ModelItem> search(String key, String lang) {
        return SearchTable.search(new SearchDatabaseHelper(context), key, lang);
    }

    @Test
    public void indexedBooksAreFoundByKeyInTheirLanguageHighestTypeFirst() throws Exception {
        // The first book goes through a real file in the files dir so that buildIndexFromFile is
        // covered; the others use the stream path.
        File faq = new File(context.getFilesDir(), "faq.xml");
        Files.write(faq.toPath(), book(3,
                "<key>Wi-Fi does not connect</key><file>faq/wifi.html</file><position>p2</position>",
                "<key>Battery drains fast</key><file>faq/battery.html</file>",
                "<key>No file here</key>").getBytes(StandardCharsets.UTF_8));
        assertEquals(0, new SearchEngineLoader().buildIndexFromFile(faq.getPath(), context, "en-us"));
        // A book without <type> is indexed as type 2 (user guide).
        assertEquals(0, index(book(null, "<key>Turn on Wi-Fi</key><file>guide/wifi.html</file>"), "en-us"));
        assertEquals(0, index(book(1, "<key>Wi-Fi tips</key><file>skills/wifi.html</file>"), "en-us"));
        // Same key and type, but indexed under zh-cn, so it must not appear in the en-us search.
        assertEquals(0, index(book(3, "<key>Wi-Fi zh</key><file>faq/wifi.html</file>"), "zh-cn"));

        // Lowercase "wi-fi" matches the "Wi-Fi" titles, so matching ignores case; of the four
        // Wi-Fi rows only three are en-us, and they come back ordered by type: 3, then 2, then 1.
        List<ModelItem> hits = search("wi-fi", "en-us");
        assertEquals(3, hits.size());
        ResultItem first = (ResultItem) hits.get(0);
        assertEquals(3, first.getType());
        assertEquals("Wi-Fi does not connect", first.getTitle());
        assertEquals("faq/wifi.html", first.getUrl());
        // The item's position element is returned as the anchor.
        assertEquals("p2", first.getAnchor());
        assertEquals(2, ((ResultItem) hits.get(1)).getType());
        assertEquals(1, ((ResultItem) hits.get(2)).getType());
        assertEquals(1, search("Wi-Fi", "zh-cn").size());
        // The item without a file was skipped.
        assertTrue(search("No file", "en-us").isEmpty());
    }

    @Test
    public void reindexingABookReplacesItsRowsAndABadBookLeavesThem() {
        // The second type-3 en-us book replaces the first book's rows, so "Old answer" is gone.
        assertEquals(0, index(book(3, "<key>Old answer</key><file>a.html</file>"), "en-us"));
        assertEquals(0, index(book(3, "<key>New answer</key><file>b.html</file>"), "en-us"));
        // A book whose only item lacks a file is refused outright, unlike the first test where a
        // fileless item in an otherwise valid book was skipped; neither refusal removes "New
        // answer".
        assertEquals(1004, index(book(3, "<key>Key only</key>"), "en-us"));
        assertEquals(1004, index("<book><type>3", "en-us"));

        List<ModelItem> hits = search("answer", "en-us");
        assertEquals(1, hits.size());
        assertEquals("New answer", hits.get(0).getName());
    }

    @Test
    public void aBookWhoseTypeIsEmptyOrNotANumberIsRefused() {
        // An empty or non-numeric type is refused with 1004 instead of falling back to type 2 as a
        // missing type does.
        assertEquals(1004, index("<book><type></type><indexItem><key>Empty type</key><file>a.html</file>"
                + "</indexItem></book>", "en-us"));
        assertEquals(1004, index("<book><type>faq</type><indexItem><key>Word type</key><file>a.html</file>"
                + "</indexItem></book>", "en-us"));
    }

    @Test
    public void likeWildcardsInTheKeyMatchLiterally() {
        assertEquals(0, index(book(1, "<key>Save 50% power</key><file>a.html</file>",
                "<key>Save 50 percent</key><file>b.html</file>",
                "<key>file_name</key><file>c.html</file>", "<key>filename</key><file>d.html</file>"), "en-us"));
        // % and _ match literally: "50%" finds only "Save 50% power", and "file_" finds file_name
        // but not filename.
        assertEquals(1, search("50%", "en-us").size());
        assertEquals(1, search("file_", "en-us").size());
    }
}
