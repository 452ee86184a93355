/*
 * Drives the sharing flows and checks what reaches UMShareAPI. From the trend tab, the menu's
 * share item writes a picture file that is passed to ShareToImageAct, and a share button sends it
 * to a platform. Leaving the girth trend after the picture is made must close the loading dialog
 * and start no share screen. Milestones saved under a weighing id fill the ShareAcivity carousel,
 * which shares the page on show. UMShareAPI's scripted result and last share are static and shared
 * by all tests, so each test records the last share before clicking and compares after.
 */
package com.elneria.international.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.elneria.common.bean.dynamic.MilestoneEntity;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.share.ShareAcivity;
import com.elneria.international.activity.share.ShareToImageAct;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

/** A share picture made from the screen and handed to the chosen target; the milestone carousel. */
public class ShareTest extends AppTest {

    @After
    public void noPlatformInstalled() {
        // The scripted result is static, so it is set back to null after every test; without this,
        // a result scripted in one test would still answer shares in the next.
        UMShareAPI.setScriptedResult(null);
    }

    @Test
    public void theTrendPictureIsMadeAndHandedToFacebook() {
        Session ann = Trends.signIn();
        // Six weighings, from five days ago to today: day 5 has weight 65 and fat 25, and today
        // has 60 and 20.
        for (int day = 5; day >= 0; day--) {
            Trends.storeWeighing(server, ann, day, 60 + day, 20 + day);
        }
        MainTabActivity main = Trends.openTrendTab(ann);
        Trends.await(() -> main.findViewById(R.id.trendgroup) != null);

        // The tab's menu, "share".
        main.findViewById(R.id.title_right).performClick();
        // The menu is a dialog, taken as the latest one shown after the title's right button is
        // clicked.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.linear_share).performClick();
        // Session.await returns the intent that starts ShareToImageAct. FROM_WHERE defaults to 0
        // here, so a missing extra fails the check for 4.
        Intent next = Session.await(ShareToImageAct.class.getName());
        assertEquals(4, next.getIntExtra(ShareAcivity.FROM_WHERE, 0));
        String path = next.getStringExtra("path");
        Bitmap picture = BitmapFactory.decodeFile(path);
        // The path is the assertion message. A null bitmap means the file is missing or could not
        // be decoded, and the length check rules out an empty file.
        assertNotNull(path, picture);
        assertTrue(new File(path).length() > 0);

        ShareToImageAct share = launch(ShareToImageAct.class, next);
        HashMap<String, String> facebook = new HashMap<>();
        facebook.put("uid", "fb-1");
        // The map with a uid is what the scripted share hands back as its result.
        UMShareAPI.setScriptedResult(facebook);
        // The share is kept from before the click, so assertNotSame shows that this click made a
        // new share and not an earlier test's.
        ShareAction before = UMShareAPI.getLastShare();
        share.findViewById(R.id.share0).performClick();
        idle();

        ShareAction shared = UMShareAPI.getLastShare();
        assertNotSame(before, shared);
        assertEquals(SHARE_MEDIA.FACEBOOK, shared.getPlatform());
        Bitmap sent = (Bitmap) shared.getImage().getSource();
        // Matching width and height tie the shared bitmap to the picture written at the path.
        assertEquals(picture.getWidth(), sent.getWidth());
        assertEquals(picture.getHeight(), sent.getHeight());
        // The button is still enabled after the share, so it can be used again.
        assertTrue(share.findViewById(R.id.share0).isEnabled());
    }

    @Test
    public void leavingTheGirthTrendWhileItsPictureIsMadeClosesTheLoadingAndOpensNoShareScreen() throws Exception {
        Session ann = Trends.signIn();
        Trends.storeGirth(server, ann, 3, 82, 95);
        Trends.storeGirth(server, ann, 1, 80, 94);
        MainTabActivity main = Trends.openTrendTab(ann);
        Trends.openGirthPage(main, ann);
        Trends.await(() -> main.findViewById(R.id.body_container).findViewById(R.id.trendgroup) != null);

        // The tab's menu, "share": the loading shows, and 1500 ms later the pool makes the picture.
        main.findViewById(R.id.title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linear_share).performClick();
        // After the share item is clicked, the latest dialog is the loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        ThreadPoolExecutor pool = PicThreadPoolExecutor.getThreadPooll().getPoolExecutor();
        // Moving the main looper's clock on by 1500 ms runs the delayed step that hands the
        // picture job to the pool.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        long end = System.currentTimeMillis() + 15000;
        // The pool's threads run outside the looper, so this polls in real time: while fewer tasks
        // have completed than were submitted, a job is still running. It fails after 15 s and
        // sleeps 10 ms between checks.
        while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }

        // The picture is made, its share screen not yet opened: the user goes to the settings tab.
        main.findViewById(R.id.tab_rb_e).performClick();
        // This runs the tab's fragment swap now instead of on a later looper turn, so the idle
        // that follows sees the trend page already gone.
        main.getSupportFragmentManager().executePendingTransactions();
        idle();

        // Every intent started so far is drained, and none may open ShareToImageAct.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            assertNotEquals(new ComponentName(main, ShareToImageAct.class), next.getComponent());
        }
        assertFalse(loading.isShowing());
    }

    /** One milestone as the weighing's tag answer carries it (landmarkView). */
    private static JSONObject milestone(String title, String word, int type) throws Exception {
        // Every milestone gets emotion 0, the same two image URLs, two background colours and the
        // same shareInfo; only title, word and type differ.
        return new JSONObject().put("title", title).put("word", word).put("type", type).put("emotion", 0)
                .put("emotionImage", "https://example.com/happy.png").put("image", "https://example.com/m.png")
                .put("background", new JSONArray().put("FFB74D").put("FF8A65")).put("shareInfo", "#milestone");
    }

    @Test
    public void theMilestoneCarouselShowsEachMilestoneAndSharesTheShownOne() throws Exception {
        Session ann = Trends.signIn();
        // The same id keys the saved milestones and goes in the MILESTONE_SERVERID extra, so the
        // carousel finds what saveToSp stored.
        long weighing = 4711;
        // What a weighing's tag answer leaves for the milestone card of that weighing.
        new MilestoneEntity(new JSONArray().put(milestone("First kilo down", "1 kg lighter&&Keep going", 1))
                .put(milestone("Ten weighings", "You weighed 10 times", 2))).saveToSp(Trends.app(), weighing);

        // The milestone card opens the carousel as MilestoneModel does.
        Intent open = new Intent(Trends.app(), ShareAcivity.class);
        open.putExtra(ShareAcivity.MILESTONE_SERVERID, weighing);
        open.putExtra(ShareAcivity.FROM_WHERE, ShareAcivity.FROM_DYNAMIC);
        open.putExtra(ShareAcivity.IS_MILESTONE, true);
        // Position 1 asks for the second of the two milestones, and the await below waits until
        // the pager shows it.
        open.putExtra(ShareAcivity.MILESTONE_POSITION, 1);
        ShareAcivity carousel = launch(ShareAcivity.class, open);
        ViewPager pages = carousel.findViewById(R.id.share_vp);
        Trends.await(() -> pages.getCurrentItem() == 1);
        // Two pages, one for each milestone saved.
        assertEquals(2, pages.getAdapter().getCount());
        String shown = Session.text(carousel);
        // Both titles are in the screen's text because a ViewPager by default also builds the page
        // next to the current one.
        assertTrue(shown, shown.contains("First kilo down") && shown.contains("Ten weighings"));

        HashMap<String, String> twitter = new HashMap<>();
        twitter.put("uid", "tw-1");
        UMShareAPI.setScriptedResult(twitter);
        ShareAction before = UMShareAPI.getLastShare();
        carousel.findViewById(R.id.share1).performClick();
        // This polls with the clock moving until a new share replaces the one kept, so the check
        // does not depend on how the share is scheduled.
        Trends.await(() -> UMShareAPI.getLastShare() != before);

        ShareAction shared = UMShareAPI.getLastShare();
        // The share1 button sends to Twitter, and the image carries a bitmap source.
        assertEquals(SHARE_MEDIA.TWITTER, shared.getPlatform());
        assertTrue(shared.getImage().getSource() instanceof Bitmap);
    }
}
