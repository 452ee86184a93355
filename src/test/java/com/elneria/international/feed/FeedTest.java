package com.elneria.international.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elneria.international.AppTest;
import com.elneria.international.accounts.Session;

import org.junit.Test;

import java.util.List;

import server.StubServer;

/** B8: the measurement feed: today's figures in its header, the timeline paged through as the list is scrolled. */
public class FeedTest extends AppTest {

    private static final long NOW = System.currentTimeMillis() / 1000;
    private static final long DAY = 86400;

    @Test
    public void headerShowsTodayAndTheTimelineLoadsMoreAtItsEnd() {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        for (int i = 0; i < 25; i++) {
            Feed.weighing(session, NOW - 3600 - i * DAY, 61.4 + i / 10.0, 24.3);
        }
        Feed.pressure(session, NOW - 1800, 128, 84, 66);
        session.logIn();

        Feed feed = Feed.open(session);
        String header = feed.text();
        assertTrue(header, header.startsWith("Ann|") && header.contains("|61.4|") && header.contains("|24.3|")
                && header.contains("|128/84|"));
        int firstPage = feed.count(0);
        assertTrue("first page: " + feed.types(), firstPage > 0 && firstPage < 25);

        feed.scrollToEnd();
        assertEquals(25, feed.count(0));
        List<StubServer.Call> pages = server.callsTo("mixData/loadingAbroadBodyData");
        StubServer.Call older = pages.get(pages.size() - 1);
        assertEquals("2", older.str("reqType"));
        // the history's first page held the 20 newest entries: the reading and 19 weighings
        assertEquals(NOW - 3600 - 18 * DAY, older.num("bodyTime"));
    }
}
