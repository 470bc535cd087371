package com.main.drinsta;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The base of the app's tests: the stand-in servers, a fresh app for each test and its end.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected AppDriver app;

    /**
     * The stubs start once per class, while each test builds its own driver.
     */
    @BeforeClass
    public static void startStubs() throws Exception {
        AppDriver.startStubs();
    }

    @Before
    public void startApp() {
        app = new AppDriver();
    }

    /**
     * Each test's driver is closed after it, before the next one is built.
     */
    @After
    public void endApp() throws Exception {
        app.close();
    }
}
