/*
 * Opens the girth pages the way the feed does: through the jump service found by its router path,
 * which starts BodyMeasureFlutterActivity. The test then launches the activity from that intent.
 * call sends a method call on a channel of the engine's DartExecutor, as the Dart side would, runs
 * the main looper, and returns the Answer. The tests cover the base channel's link opening, the
 * localisation channel's language saving, string lookup and error answers, and the UI channel's
 * sheet and loading dialog.
 */
package com.elneria.international.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IJumpService;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.bodymeasure.BodyMeasureFlutterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The three Flutter plugins on the engine of the girth pages, called as the Dart side calls them. */
public class FlutterPluginsTest extends CoreTest {

    /** What the Dart side gets back. */
    static class Answer implements MethodChannel.Result {
        /**
         * value holds the result, or "code: message" for an error. answered is set only by success
         * and error, so an unimplemented method leaves it false and sets notImplemented instead.
         */
        Object value;
        boolean answered;
        boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
            answered = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            value = code + ": " + message;
            answered = true;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
        }
    }

    private static Answer call(DartExecutor dart, String channel, String method, Object arguments) {
        Answer answer = new Answer();
        // Running the looper after the send lets a handler that replies on the main thread answer
        // before the Answer is returned.
        dart.sendMethodCall(channel, new MethodCall(method, arguments), answer);
        idle();
        return answer;
    }

    /** The girth pages as the feed opens them (JumpServiceImpl.jumpToBodyMeasureDetails). */
    private static BodyMeasureFlutterActivity girthPages() {
        IJumpService jump = (IJumpService) ARouter.getInstance().build("/app/JumpServiceImpl").navigation();
        // The jump needs an activity to start from, so a blank resumed one is built; the intent it
        // starts is picked up with nextStarted.
        jump.jumpToBodyMeasureDetails(Robolectric.buildActivity(androidx.activity.ComponentActivity.class).setup().get());
        return launch(BodyMeasureFlutterActivity.class, nextStarted());
    }

    private static DartExecutor dart(BodyMeasureFlutterActivity pages) {
        return pages.getFlutterEngine().getDartExecutor();
    }

    @Test
    public void theGirthPagesEngineCarriesThePluginsAndOpensALink() {
        Session.signIn();
        BodyMeasureFlutterActivity pages = girthPages();
        // The initial route must carry the test server's address followed by /v1/api/ as the
        // baseUrl parameter, set off by ampersands on both sides.
        assertTrue(pages.getInitialRoute(), pages.getInitialRoute().contains("&baseUrl=" + server.url() + "/v1/api/&"));
        DartExecutor dart = dart(pages);
        for (String channel : new String[]{"com.elneria.pk_flutter_base", "com.elneria.lokalise", "com.elneria.ui"}) {
            assertTrue(channel, dart.hasHandler(channel));
        }

        // openURL answers true and starts an ACTION_VIEW intent for the same address; close is not
        // handled on this channel.
        Answer answer = call(dart, "com.elneria.pk_flutter_base", "openURL", "https://shop.example/scale");

        assertEquals(true, answer.value);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.example/scale", view.getDataString());
        assertTrue(call(dart, "com.elneria.pk_flutter_base", "close", null).notImplemented);
    }

    @Test
    public void lokaliseKeepsASupportedLanguageAndLooksStringsUpByName() {
        Session.signIn();
        BodyMeasureFlutterActivity pages = girthPages();
        DartExecutor dart = dart(pages);
        String kg = RuntimeEnvironment.getApplication().getString(R.string.unit_kg);

        call(dart, "com.elneria.lokalise", "setSupportLanguageCodes", new ArrayList<>(Arrays.asList("en", "de")));
        // French is not in the list of supported languages just set, so saving it is answered as
        // not implemented and nothing is stored; the saved language therefore still reads as an
        // empty string.
        assertTrue(call(dart, "com.elneria.lokalise", "SaveChoosedLanguage", "fr").notImplemented);
        assertEquals("", call(dart, "com.elneria.lokalise", "GetChoosedLanguage", null).value);

        // Saving a supported language answers true, finishes these pages and starts a new
        // BodyMeasureFlutterActivity; the saved code is then returned.
        assertEquals(true, call(dart, "com.elneria.lokalise", "SaveChoosedLanguage", "de").value);
        assertTrue(pages.isFinishing());
        assertEquals(BodyMeasureFlutterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("de", call(dart, "com.elneria.lokalise", "GetChoosedLanguage", null).value);

        // A string is looked up by its resource name, and an unknown name comes back unchanged.
        // GetLanguageValues maps each name it is given by the same rule.
        assertEquals(kg, call(dart, "com.elneria.lokalise", "GetLanguageValue", "unit_kg").value);
        assertEquals("no_such_key", call(dart, "com.elneria.lokalise", "GetLanguageValue", "no_such_key").value);
        Map<String, String> both = new HashMap<>();
        both.put("unit_kg", kg);
        both.put("no_such_key", "no_such_key");
        assertEquals(both, call(dart, "com.elneria.lokalise", "GetLanguageValues", Arrays.asList("unit_kg", "no_such_key")).value);
    }

    @Test
    public void lokaliseAnswersItsStartAndTheLanguageList() {
        Session.signIn();
        DartExecutor dart = dart(girthPages());

        assertTrue(call(dart, "com.elneria.lokalise", "initLokalise", null).answered);
        Answer codes = call(dart, "com.elneria.lokalise", "setSupportLanguageCodes", new ArrayList<>(Arrays.asList("en", "de")));

        assertTrue(codes.answered);
        assertEquals(true, codes.value);
    }

    @Test
    public void lokaliseAnswersACallItCannotCarryOutWithAnError() {
        Session.signIn();
        BodyMeasureFlutterActivity pages = girthPages();
        DartExecutor dart = dart(pages);

        // a language saved before the list of supported ones is set, and a key that is no string
        Answer early = call(dart, "com.elneria.lokalise", "SaveChoosedLanguage", "de");
        Answer number = call(dart, "com.elneria.lokalise", "GetLanguageValue", 5);

        // A save made before any language list is set is answered with an error whose code gives
        // "Exception: " as the start of value, and the pages stay open; the numeric key gets an
        // answer too.
        assertTrue(early.answered);
        assertTrue(early.value.toString(), early.value.toString().startsWith("Exception: "));
        assertFalse(pages.isFinishing());
        assertTrue(number.answered);
    }

    private static Map<String, Object> item(String title, boolean top, boolean blank) {
        Map<String, Object> item = new HashMap<>();
        item.put("title", title);
        item.put("top", top);
        item.put("blank", blank);
        // Each sheet item carries its title, the top and blank flags, and its styling: font size,
        // font, colour and alpha.
        item.put("fontSize", 16);
        item.put("font", "");
        item.put("titleColor", "#333333");
        item.put("alpha", 1.0);
        return item;
    }

    @Test
    public void theUiPluginShowsTheSheetAndTellsTheChosenItemAndTheLoading() {
        Session.signIn();
        DartExecutor dart = dart(girthPages());
        List<Map<String, Object>> sheet = Arrays.asList(item("Delete this record?", true, false),
                item("Delete", false, false), item("Edit", false, true), item("Cancel", false, false));

        Answer answer = call(dart, "com.elneria.ui", "showDialog", sheet);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = dialog.findViewById(com.elneria.pk_flutter_ui.R.id.list_menu);
        // The top item is the title and the item after the blank one is the cancel button, so only
        // two rows are listed.
        assertEquals(2, rows.getCount());
        // Position 1 is the second row, "Edit"; the answer's index counts over the whole item
        // list, where the title is item 0.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        idle();

        // "Edit" was flagged blank, so the next item ("Cancel") is the cancel button; the rows are
        // "Delete" (item 1) and "Edit" (item 2).
        Map<String, Object> chosen = new HashMap<>();
        chosen.put("index", 2);
        assertEquals(chosen, answer.value);
        assertFalse(dialog.isShowing());

        call(dart, "com.elneria.ui", "showLoading", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // removeLoading must close the same loading dialog that showLoading opened.
        call(dart, "com.elneria.ui", "removeLoading", null);
        assertFalse(loading.isShowing());
    }
}
