package com.elneria.international.core;

import com.elneria.international.AppTest;

import org.junit.Before;

/** The tests of the shared core: each starts with its own local database (LocalData). */
public abstract class CoreTest extends AppTest {

    @Before
    public void freshLocalData() {
        LocalData.reset();
    }
}
