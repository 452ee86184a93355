/*
 * Opens the Flutter girth screen from the settings tab and sends method calls on the
 * pk_flutter_girth channel as its Dart side would, then checks the Android side's answers and
 * effects. call sends one MethodCall through the screen's DartExecutor, idles, and returns the
 * recorded Answer. args builds map arguments from key-value pairs. The test checks that a boundary
 * call gets a float array, that a delete call removes the locally kept record, that an add call
 * clears the role's loaded flag, and that an unknown method gets an error.
 */
package com.elneria.international.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.bodymeasure.BodyMeasureFlutterActivity;
import com.elneria.international.activity.main.MainTabActivity;

import org.junit.Test;

import java.util.HashMap;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The Flutter girth screen's channel, answered through the engine stand-in. */
public class GirthFlutterTest extends AppTest {

    /** What the Android side answered one call. */
    private static final class Answer implements MethodChannel.Result {
        /**
         * Whichever callback ran leaves its field set, while the others stay null or false.
         */
        Object value;
        String error;
        boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            // Only the code and message are kept, and the details are dropped.
            error = code + ": " + message;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
        }
    }

    private static Answer call(DartExecutor dart, String method, Object arguments) {
        Answer answer = new Answer();
        // The answer is filled through callbacks, so the idle lets queued main-thread work run
        // before the fields are read.
        dart.sendMethodCall("pk_flutter_girth", new MethodCall(method, arguments), answer);
        idle();
        return answer;
    }

    private static HashMap<String, Object> args(Object... pairs) {
        HashMap<String, Object> map = new HashMap<>();
        // Elements are read two at a time. An odd trailing element is ignored, and a key that is
        // not a String throws ClassCastException.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void theGirthScreensBoundaryAddAndDeleteCallsAreAnswered() {
        Session ann = Trends.signIn();
        // storeGirth returns the record's server id, which is later sent as the id of the delete
        // call.
        long id = Trends.storeGirth(server, ann, 2, 80, 94);
        MainTabActivity main = Trends.openTrendTab(ann);
        Trends.openGirthPage(main, ann);
        // Opening the girth page has copied the record into the app's own store, so the delete
        // below has something to remove.
        assertTrue(OperationDB_BodyMeasure.queryFirstBodyMeasureLocalTime(main, ann.roleId, 6) > 0);

        // Settings tab, "my girth".
        main.findViewById(R.id.tab_rb_e).performClick();
        idle();
        main.findViewById(R.id.my_body_measure_layout).performClick();
        Intent next = nextStarted();
        assertEquals(BodyMeasureFlutterActivity.class.getName(), next.getComponent().getClassName());
        BodyMeasureFlutterActivity girth = launch(BodyMeasureFlutterActivity.class, next);
        // The initial route must open the girth detail page for this role. The route itself serves
        // as the failure message.
        assertTrue(girth.getInitialRoute(), girth.getInitialRoute().startsWith("bodyGirthDetail?")
                && girth.getInitialRoute().contains("currentRoleId=" + ann.roleId));
        DartExecutor dart = girth.getFlutterEngine().getDartExecutor();

        Answer boundary = call(dart, "boundary", null);
        // The boundary method must answer with a non-empty float array.
        assertTrue(String.valueOf(boundary.value),
                boundary.value instanceof float[] && ((float[]) boundary.value).length > 0);

        // The page deleted the waist entry: the app drops it from its own store.
        call(dart, "delete", args("type", 6, "id", (int) id));
        // The result is zero once the delete has removed the role's only record of that type.
        assertEquals(0, OperationDB_BodyMeasure.queryFirstBodyMeasureLocalTime(main, ann.roleId, 6));

        // The page added an entry: the girth trend loads again next time.
        call(dart, "add", args("type", 6));
        // The add call sets this role's all_body_round_load flag to false. Because the default is
        // true, a missing key would fail the check.
        assertFalse(main.getSharedPreferences("role_body_round_data_load", Context.MODE_PRIVATE)
                .getBoolean("all_body_round_load" + ann.roleId, true));

        Answer unknown = call(dart, "share", null);
        // A method the Android side does not handle comes back through error, not through
        // notImplemented.
        assertTrue(unknown.error != null);
    }
}
