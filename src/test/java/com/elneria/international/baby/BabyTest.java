package com.elneria.international.baby;

import com.elneria.international.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;

import java.lang.reflect.Field;

/**
 * Base of the baby tests: the screens a test opened stay subscribed to the app's EventBus, whose
 * default instance outlives the test; a fresh one for the next test keeps them from reacting to
 * its events (its roles and records are gone by then).
 */
public abstract class BabyTest extends AppTest {

    @After
    public void forgetSubscribers() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
