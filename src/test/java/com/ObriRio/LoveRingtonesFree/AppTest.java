package com.ObriRio.LoveRingtonesFree;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

// Starts Main as the launcher does and stops it after each test, so that its fragments leave EventBus.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<Main> controller;

    protected Main startMain() {
        controller = Robolectric.buildActivity(Main.class).setup();
        // Runs posted work, such as the pager's fragments, before a test looks at the screen.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @After
    public void stopMain() {
        // Runs after every test and needs controller, so each test must call startMain.
        controller.pause().stop().destroy();
    }
}
