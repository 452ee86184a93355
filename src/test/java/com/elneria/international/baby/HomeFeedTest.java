package com.elneria.international.baby;

import static org.junit.Assert.assertTrue;

import com.elneria.international.AppTest;

import org.junit.Test;

/** F1: the home of a baby and a pet shows the cards and feed of its synced records (an adult's: BluetoothWeighingTest). */
public class HomeFeedTest extends AppTest {

    private static final long NOW = System.currentTimeMillis() / 1000;

    @Test
    public void babyHomeShowsTheSyncedRecordsOfTheDay() {
        Family family = Family.signIn();
        Family.record(family.miaId, 1, 6.8, NOW - 7200);
        Family.record(family.miaId, 2, 64.5, NOW - 7000);
        Family.record(family.miaId, 3, 41.2, NOW - 6800);
        Family.switchTo(family.miaId);
        Home home = Home.open();
        String text = home.text();
        assertTrue(text, text.contains("Mia") && text.contains("6.8") && text.contains("64.5") && text.contains("41.2"));
    }

    @Test
    public void petHomeShowsTheSyncedWeight() {
        Family family = Family.signIn();
        Family.record(family.rexId, 1, 12.6, NOW - 7200);
        Family.switchTo(family.rexId);
        Home home = Home.open();
        String text = home.text();
        assertTrue(text, text.contains("Rex") && text.contains("12.6"));
    }
}
