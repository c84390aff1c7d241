/*
 * Feeds JSON replies straight to ForumResponse and checks both the status code each parse returns
 * and the data it keeps. The article-list parse returns the server's status, or 1008 when the text
 * is not JSON. The my-info parse fills a ForumMyInfo that getMyInfo returns.
 */
package com.huawei.phoneservicepublic.server.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S5/S6 forum search pages and R2 my-info, as the forum server answers them. */
@RunWith(RobolectricTestRunner.class)
public class ForumResponseTest {

    @Test
    public void searchPageKeepsTitledArticlesAndTheTotalAndPassesAServerError() {
        ForumResponse page = new ForumResponse();
        // A status given as the string "0" is accepted; the article with an empty title and the
        // bare number 7 are dropped, leaving one article, and the total stays 31.
        assertEquals(0, page.parseArticleList("{\"status\":\"0\",\"total\":31,\"results\":["
                + "{\"title\":\"Wi-Fi drops\",\"author\":\"ann\",\"replyNum\":4,\"url\":\"thread-1.html\"},"
                + "{\"title\":\"\",\"url\":\"thread-2.html\"}, 7]}"));
        assertEquals(31, page.getTotal());
        assertEquals(1, page.getArticles().size());
        assertEquals("thread-1.html", page.getArticles().get(0).getUrl());

        ForumResponse failed = new ForumResponse();
        assertEquals(3, failed.parseArticleList("{\"status\":3}"));
        // On a non-zero status the list stays null, not empty.
        assertNull(failed.getArticles());
        assertEquals(1008, failed.parseArticleList("not json"));
    }

    @Test
    public void myInfoCarriesCountsLinksAndNewMarks() {
        ForumResponse response = new ForumResponse();
        // The JSON keys are spelled "Artical" while the getters use "Article".
        assertEquals(0, response.parseMyInfo("{\"status\":0,\"myArticalNum\":2,\"myArticalUrl\":\"my.php\","
                + "\"myArticalHasNew\":true,\"myRepliedArticalNum\":1,\"myRepliedArticalUrl\":\"re.php\","
                + "\"myReplyArticalHasNew\":false,\"myCollArticalNum\":0,\"myCollArticalUrl\":\"c.php\","
                + "\"myCollPlateNum\":5,\"myCollPlateUrl\":\"p.php\",\"myMessages\":3,\"myMessagesUrl\":\"m.php\","
                + "\"myMessageHasNew\":true,\"myDetailUrl\":\"d.php\"}"));
        ForumMyInfo info = response.getMyInfo();
        assertEquals(2, info.getArticleNum());
        assertEquals(5, info.getCollPlateNum());
        assertEquals("d.php", info.getDetailUrl());
        assertTrue(info.isArticleHasNew());
        assertFalse(info.isReplyArticleHasNew());
        assertTrue(info.isMessageHasNew());
    }
}
