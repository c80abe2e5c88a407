/*
 * Base class for the Robolectric tests of the app. Before each test it starts and resets
 * BackendServer, gives every media source a fixed length, and registers an Events recorder on the
 * app EventBus. After each test it tears down every activity launched through start, unregisters
 * the recorder, stops MusicItemPayController, dismisses the dialogs still shown and drains the
 * main looper. waitFor keeps idling the main looper, so results posted from other threads, such as
 * WorkTask callbacks, are delivered. start and next cover launching a screen and reading the
 * intent it started.
 */
package com.evnovik.opera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evnovik.opera.backend.BackendServer;

import com.evnovik.opera.bean.NewsEventBean;
import com.evnovik.opera.eventbus.bean.ItemPayStatusEventBus;
import com.evnovik.opera.eventbus.bean.LoginStatusChangeEventBus;
import com.evnovik.opera.eventbus.bean.MusicStatusForPay;
import com.evnovik.opera.eventbus.core.EventBus;
import com.evnovik.opera.itempay.MusicItemPayController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Runs each test in the app under Robolectric against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() {
        // Calling reset after ensureStarted means each test begins from the reset backend state.
        BackendServer.ensureStarted();
        BackendServer.reset();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(org.robolectric.shadows.util.DataSource source) {
                // Every media source reports a 600000 ms (ten-minute) duration and no preparation
                // delay.
                return new ShadowMediaPlayer.MediaInfo(600000, 0);
            }
        });
        EventBus.getDefault().register(events);
    }

    /** The app's singletons outlive a test: close what it left open. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            // Takes each screen through pause, stop and destroy, so its lifecycle cleanup runs
            // before the next test.
            controller.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(events);
        MusicItemPayController.getInstance().pause();
        MusicItemPayController.getInstance().stopRepeater();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // Idling last runs any callbacks that the destroys and dismissals posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public final Events events = new Events();

    /** Records the events the app posts. */
    public static class Events {
        /**
         * Events in the order they arrived; each handler below appends one event type.
         */
        public final List<Object> posted = new ArrayList<Object>();

        /**
         * Only these four event types have handlers here, so only they are recorded.
         */
        public void onEventMainThread(NewsEventBean event) {
            posted.add(event);
        }

        public void onEventMainThread(ItemPayStatusEventBus event) {
            posted.add(event);
        }

        public void onEventMainThread(LoginStatusChangeEventBus event) {
            posted.add(event);
        }

        public void onEventMainThread(MusicStatusForPay event) {
            posted.add(event);
        }

        @SuppressWarnings("unchecked")
        public <T> T last(Class<T> type) {
            // Scans from the end, so the most recent matching event is returned; subclasses match
            // through isInstance, and null means none was posted.
            for (int i = posted.size() - 1; i >= 0; i--) {
                if (type.isInstance(posted.get(i))) {
                    return (T) posted.get(i);
                }
            }
            return null;
        }
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds with 20 ms sleeps, about 10 s, before failing; the condition is checked
        // after each idle, so posted callbacks have already run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // True once a toast with exactly this text has been shown during the test.
                return ShadowToast.showedToast(text);
            }
        });
    }

    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    public <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup() brings the activity to the resumed, visible state; the controller is kept so
        // closeScreens can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        started.add(controller);
        return controller.get();
    }

    public <T extends Activity> T start(Class<T> activity, String... extras) {
        Intent intent = new Intent();
        // Extras come in key-value pairs, so ("title","T","type","2") puts title=T and type=2; the
        // count must be even.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(activity, intent);
    }

    public static Intent next(Activity activity) {
        // Takes the next intent this activity started, or null if none is left, so each call uses
        // up one intent.
        return shadowOf(activity).getNextStartedActivity();
    }
}
