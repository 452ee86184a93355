package com.elneria.international.baby;

import static org.junit.Assert.assertTrue;

import com.elneria.international.AppTest;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;

/** The home of a baby and a pet shows the cards and feed of its synced records (an adult's: BluetoothWeighingTest). */
public class HomeFeedTest extends AppTest {

    /** The records fall on today whatever the hour: seconds apart, after midnight. */
    private static final long NOW = Math.max(System.currentTimeMillis() / 1000,
            LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + 3);

    @Test
    public void babyHomeShowsTheSyncedRecordsOfTheDay() {
        Family family = Family.signIn();
        Family.record(family.miaId, 1, 6.8, NOW - 3);
        Family.record(family.miaId, 2, 64.5, NOW - 2);
        Family.record(family.miaId, 3, 41.2, NOW - 1);
        Family.switchTo(family.miaId);
        Home home = Home.open();
        String text = home.text();
        assertTrue(text, text.contains("Mia") && text.contains("6.8") && text.contains("64.5") && text.contains("41.2"));
    }

    @Test
    public void petHomeShowsTheSyncedWeight() {
        Family family = Family.signIn();
        Family.record(family.rexId, 1, 12.6, NOW - 3);
        Family.switchTo(family.rexId);
        Home home = Home.open();
        String text = home.text();
        assertTrue(text, text.contains("Rex") && text.contains("12.6"));
    }
}
