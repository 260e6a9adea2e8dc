/*
 * Drives the Media3 session service through the real MainActivity and checks four cases:
 * notification metadata with background playback, stopping when background audio is off, force
 * stop shutting the service down, and playback resumption from stored stream data. setUp creates a
 * new service for each test and registers its binder for its component name. Every controller
 * built from that name then reaches this same instance, which the tests inspect through its player
 * and session getters. tearDown destroys the service after each test.
 */
package com.privavel.exoplayerv2.engine.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaSessionService;
import androidx.media3.session.SessionToken;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.provider.FirebaseInitProvider;
import com.privavel.exoplayerv2.customView.CustomPlayerView;
import com.privavel.exoplayerv2.engine.PlayingIn;
import com.privavel.exoplayerv2.engine.StatusStates;
import com.privavel.exoplayerv2.engine.model.PlayerInput;
import com.privavel.exoplayerv2.engine.player.core.SourcesManager;
import com.privavel.exoplayerv2.engine.tools.CustomPlayerStorePreferences;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import ro.privavel.generalradio.tools.CustomDataStorePreferences;
import ro.privavel.generalradio.ui.mainActivity.MainActivity;
import ro.privavel.testing.MainLooper;
import ro.privavel.testing.RadioApiStub;

/**
 * The Media3 session service as the app drives it: MainActivity hands CustomPlayerView a RADIO_SIMPLE
 * input on the stand-in's live HLS stream, and the view's MediaController plays it through this service.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    private Application app;
    private ComponentName component;
    private ServiceController<PlayerService> serviceController;
    private PlayerService service;

    @Before
    public void setUp() {
        // Exceptions thrown on other threads are printed instead of going to the default handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        RadioApiStub.start();
        app = RuntimeEnvironment.getApplication();
        // Firebase's init provider is created under the app's authority before any MainActivity is
        // built.
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create("ro.privavel.generalradio.firebaseinitprovider");
        component = new ComponentName(app, PlayerService.class);
        serviceController = Robolectric.buildService(PlayerService.class).create();
        service = serviceController.get();
        // The binder that onBind returns for the session-service intent is registered for this
        // component, so binding to PlayerService reaches this very instance.
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                service.onBind(new Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)));
    }

    @After
    public void tearDown() {
        serviceController.destroy(); // releases the session, whose id must be unique
    }

    private ActivityController<MainActivity> playRadio(boolean audioInBackground) {
        // The background-audio setting is written before the activity is built. The method returns
        // only once the service's player is actually playing.
        CustomDataStorePreferences.Companion.setMSettingsAudiobackground(audioInBackground);
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue("the service's player plays the stream", MainLooper.pumpUntil(this::servicePlaying, 30));
        return activity;
    }

    private boolean servicePlaying() {
        // The player may not exist yet before the first stream arrives, so it is checked for null
        // first.
        return service.getMPlayer() != null && service.getMPlayer().isPlaying();
    }

    private static CustomPlayerView view(ActivityController<MainActivity> activity) {
        return activity.get().getMBinding().mContainerVideo;
    }

    private Notification notification() {
        // Returns the notification posted under id 12345, or null while none has been posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12345);
    }

    private static String landing(PendingIntent intent) {
        // Returns the class name of the component the pending intent opens.
        return shadowOf(intent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void notificationInfoShowsAndBackgroundPlaybackKeepsPlaying() {
        ActivityController<MainActivity> activity = playRadio(true);

        view(activity).setNotificationInfo("Morning show", "With Ana");
        // The notification updates asynchronously, so the test waits for the new title before
        // reading the other fields.
        assertTrue(MainLooper.pumpUntil(() -> notification() != null
                && "Morning show".equals(String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TITLE))), 10));
        assertEquals("With Ana", String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(MainActivity.class.getName(), landing(notification().contentIntent));

        // Leaving the screen fully (pause and then stop) moves the engine to BACKGROUND, and the
        // service keeps playing after the looper is pumped.
        activity.pause().stop();
        assertEquals(PlayingIn.BACKGROUND, view(activity).getMPlayerInterface().getCurrentPlayingIn());
        MainLooper.pump(1500);
        assertTrue("playback goes on in the background", servicePlaying());
    }

    @Test
    public void withoutAudioInBackgroundLeavingTheScreenStopsPlayback() {
        ActivityController<MainActivity> activity = playRadio(false);

        // With background audio off, pause alone is enough: the service's player goes to IDLE.
        activity.pause();
        assertTrue(MainLooper.pumpUntil(() -> service.getMPlayer().getPlaybackState() == Player.STATE_IDLE, 10));
        assertFalse(service.getMPlayer().isPlaying());
    }

    @Test
    public void forceStopShootsDownTheService() {
        ActivityController<MainActivity> activity = playRadio(true);

        // the library's force stop sends shoot_down_media_controller before releasing its controller
        view(activity).mPlayerInput.getMPlayerLog().getMStatus().setValue(StatusStates.PLAYER_FORCE_STOP);
        // Shutdown is complete when the session is released, the player is cleared and the service
        // has stopped itself.
        assertTrue(MainLooper.pumpUntil(() -> service.getMMediaSession() == null, 10));
        assertNull(service.getMPlayer());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void playbackResumptionRebuildsTheLastStream() throws Exception {
        PlayerInput last = new PlayerInput();
        last.getMAssetData().setMId("77");
        last.getMAssetData().setMTitle("Radio Live");
        last.getMAudioInBackgroundData().setMReflectionForResumption(MainActivity.class.getName());
        // Building the HLS source writes the URL, title and resumption activity to the player
        // store, and the test waits until all three are stored.
        new SourcesManager(app).getHlsSource(RadioApiStub.LIVE_STREAM_URL, last);
        assertTrue(MainLooper.pumpUntil(() -> RadioApiStub.LIVE_STREAM_URL.equals(CustomPlayerStorePreferences.Companion.getMMediaUrl())
                && "Radio Live".equals(CustomPlayerStorePreferences.Companion.getMMediaTitle())
                && MainActivity.class.getName().equals(CustomPlayerStorePreferences.Companion.getMMediaPendingReflectionDefault()), 10));
        // as in a new process: nothing read from the store yet
        CustomPlayerStorePreferences.Companion.setMWasLoaded(false);
        CustomPlayerStorePreferences.Companion.setMMediaUrl("");
        CustomPlayerStorePreferences.Companion.setMMediaTitle("");
        CustomPlayerStorePreferences.Companion.setMMediaPendingReflectionDefault("");

        // A controller of its own, connected by session token, stands in for a system client such
        // as a media button.
        ListenableFuture<MediaController> future = new MediaController.Builder(app, new SessionToken(app, component)).buildAsync();
        assertTrue(MainLooper.pumpUntil(future::isDone, 10));
        future.get().play(); // play on an empty session asks for playback resumption
        assertTrue(MainLooper.pumpUntil(this::servicePlaying, 30));

        // The rebuilt item must carry the stored URL and title, and the session activity must open
        // MainActivity.
        MediaItem item = service.getMPlayer().getCurrentMediaItem();
        assertNotNull(item);
        assertEquals(RadioApiStub.LIVE_STREAM_URL, item.localConfiguration.uri.toString());
        assertEquals("Radio Live", String.valueOf(item.mediaMetadata.title));
        assertEquals(MainActivity.class.getName(), landing(service.getMMediaSession().getSessionActivity()));
    }
}
