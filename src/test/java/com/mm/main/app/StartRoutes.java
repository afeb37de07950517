/*
 * launcherIntent resolves the package's launch intent and asserts that it targets StartActivity.
 * launch creates StartActivity from a given intent and runs the rest of its lifecycle only if
 * onCreate did not already finish it. It then asserts that the activity is finishing and returns
 * the application's next started intent.
 */
package com.mm.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches StartActivity as the system does (an activity finished in onCreate is not started or
 * resumed) and gives the intent of the screen it opened.
 */
final class StartRoutes {

    private StartRoutes() {
    }

    static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(intent);
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static Intent launch(Intent intent) {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, intent).create();
        // An activity that finishes inside onCreate is not started or resumed by the system, so
        // those steps are skipped for it.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        assertTrue(controller.get().isFinishing());
        // Robolectric removes the returned intent from its queue and answers null if nothing was
        // started.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
