package com.elneria.international.weighing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.international.AppTest;
import com.elneria.international.bluetoothscan.ElneriaBlueToothProfile;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** How ElneriaBlueToothProfile reads a connecting scale's frames and reports them to its handler. */
public class ScaleFramesTest extends AppTest {

    private final List<Message> messages = new ArrayList<>();
    private ScaleStandIn scale;
    private ElneriaBlueToothProfile profile;

    @Before
    public void connect() {
        ScaleStandIn.phoneBluetoothOn();
        scale = ScaleStandIn.connecting("ELNERIA-C1", "C4:11:22:33:44:55");
        Context context = Weigh.context();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles msg once handleMessage returns, so a copy is kept; otherwise
                // the fields would be reset by the time a test reads them.
                messages.add(Message.obtain(msg));
            }
        };
        RoleEntity role = new RoleEntity();
        role.setRole_id(7);
        role.setSex(1);
        role.setHeight(175);
        role.setBirthday("19900101");
        role.setRace(1);
        profile = new ElneriaBlueToothProfile(context, handler,
                ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter());
        profile.startScanOrConnect(role);
    }

    /**
     * Returns the earliest recorded message with the code, or null if none has arrived; the settle
     * conditions poll it.
     */
    private Message first(int what) {
        for (Message m : messages) {
            if (m.what == what) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void resultFrameGivesTheWeighingAndIsAcknowledged() {
        // The D0 and D1 frames carry 70 kg × 20 = 1400 and 500 ohm × 10 = 5000 once the app's
        // user-info frame has reached the scale.
        scale.weigh(70.0f, 500);
        Weigh.settle(() -> first(511) != null);
        BodyIndexEntity body = (BodyIndexEntity) first(511).obj;
        assertEquals(70.0f, body.getWeight(), 0.01f);
        assertEquals(500, body.getElectric_resistance());
        assertEquals("C4:11:22:33:44:55", body.getMac());
        assertTrue(body.getBody_fat() > 0);
        assertEquals(-1, body.getHeart_rate_flag());
        byte[] userInfo = scale.received().get(0);
        assertEquals((byte) 0xD8, userInfo[2]);
        assertEquals(175, userInfo[6] & 0xFF);
        // The last frame written is F1 03 D1, the acknowledgement of the result frame.
        assertArrayEquals(new byte[]{(byte) 0xF1, 0x03, (byte) 0xD1}, scale.received().get(scale.received().size() - 1));
    }

    @Test
    public void withoutImpedanceTheWeighingHasWeightOnly() {
        scale.weigh(70.0f, -1);
        Weigh.settle(() -> first(511) != null);
        BodyIndexEntity body = (BodyIndexEntity) first(511).obj;
        // An impedance of -1 goes out as FFFF, and with no impedance the body fat stays 0.
        assertEquals(-1, body.getElectric_resistance());
        assertEquals(0f, body.getBody_fat(), 0f);
    }

    @Test
    public void aHeartRateMeasurementFollowsWhenTheScaleAnnouncesIt() {
        scale.wakeUp();
        Weigh.settle(() -> first(405) != null && scale.isReady());
        // This is a hand-built result frame: 05 78 is 1400, i.e. 70 kg at 1/20 kg, and 13 88 is
        // 5000, i.e. 500 ohm at 0.1 ohm. Then come unit 0, a spare 0 and a final 1 that announces
        // a heart-rate measurement.
        scale.send(ScaleStandIn.frame(0xD1, 0x05, 0x78, 0x13, 0x88, 0, 0, 1));
        Weigh.settle(() -> first(607) != null);
        assertEquals(0, ((BodyIndexEntity) first(607).obj).getHeart_rate_flag());
        assertEquals(null, first(511));
        // D2 with status 0 starts the measurement; status 1 then carries the rate, 72 beats a
        // minute.
        scale.send(ScaleStandIn.frame(0xD2, 0, 0));
        Weigh.settle(() -> first(601) != null);
        scale.send(ScaleStandIn.frame(0xD2, 1, 72));
        Weigh.settle(() -> first(602) != null);
        BodyIndexEntity body = (BodyIndexEntity) first(602).obj;
        assertEquals(72, body.getHeartRate());
        assertEquals(1, body.getHeart_rate_flag());
        assertEquals(70.0f, body.getWeight(), 0.01f);
    }

    @Test
    public void aFailedHeartRateMeasurementKeepsTheWeighing() {
        scale.wakeUp();
        Weigh.settle(scale::isReady);
        scale.send(ScaleStandIn.frame(0xD1, 0x05, 0x78, 0x13, 0x88, 0, 0, 1));
        scale.send(ScaleStandIn.frame(0xD2, 2, 0));
        // Failure status 2 produces a second 607, the latest message, whose weighing keeps its
        // weight.
        Weigh.settle(() -> messages.stream().filter(m -> m.what == 607).count() == 2);
        BodyIndexEntity body = (BodyIndexEntity) messages.get(messages.size() - 1).obj;
        assertEquals(2, body.getHeart_rate_flag());
        assertEquals(70.0f, body.getWeight(), 0.01f);
        assertEquals(null, first(602));
    }

    @Test
    public void aDamagedFrameIsDropped() {
        scale.wakeUp();
        Weigh.settle(scale::isReady);
        byte[] damaged = ScaleStandIn.frame(0xD1, 0x05, 0x78, 0x13, 0x88, 0, 0, 0);
        // Bumping the low weight byte breaks the checksum.
        damaged[3]++;
        scale.send(damaged);
        byte[] shortened = {(byte) 0xD1, 0x0A, 0x05, 0x78};
        scale.send(shortened);
        // This runs one looper pass, then ten idle calls, so that any handling of the two frames
        // can finish.
        Weigh.settle(() -> true);
        for (int i = 0; i < 10; i++) {
            idle();
        }
        assertEquals(null, first(511));
        // No acknowledgement of a D1 frame (three bytes with D1 at index 2) was written back.
        assertFalse(scale.received().stream().anyMatch(f -> f.length == 3 && f[2] == (byte) 0xD1));
    }

    @Test
    public void noScaleWithinTwentySecondsIsReported() {
        // The test restarts with a fresh role and an empty message list. This scale never
        // advertises, so 406 must arrive without 403 and the scan must have stopped.
        profile.stopScan();
        messages.clear();
        profile.startScanOrConnect(new RoleEntity());
        Weigh.settle(() -> first(406) != null);
        assertEquals(null, first(403));
        assertFalse(ScaleStandIn.appIsScanning());
    }

    @Test
    public void aScaleLostBeforeItsResultIsReported() {
        scale.wakeUp();
        Weigh.settle(scale::isReady);
        scale.leave();
        Weigh.settle(() -> first(7) != null);
        assertEquals(null, first(511));
    }
}
