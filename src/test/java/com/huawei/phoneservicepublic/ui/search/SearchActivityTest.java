package com.huawei.phoneservicepublic.ui.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.huawei.phoneservicepublic.model.result.ModelItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** S5: the local index's hits (ModelItems, as IndexSearchTask sends them) are listed grouped by type, the caller's type first. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static ModelItem hit(int type, String key, String file) {
        ModelItem item = new ModelItem(type);
        item.setName(key);
        item.setCategory(file);
        return item;
    }

    @Test
    public void indexHitsAreGroupedByType() {
        // opened from the FAQ screen: its type is listed first
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("PriorityType", 3)).setup().get();
        List<ModelItem> hits = new ArrayList<ModelItem>();
        hits.add(hit(3, "battery life", "faq1.html"));
        hits.add(hit(3, "battery saving", "faq2.html"));
        hits.add(hit(1, "battery widget", "skill1.html"));
        SearchActivity.showGroupedResults(screen, hits, "battery");
        // one title row per type, then its hits
        assertEquals(5, screen.resultAdapter.getCount());
        assertEquals("faq1.html", screen.resultAdapter.getEntry(1).getSubtitle());
    }
}
