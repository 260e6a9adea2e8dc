package com.privavel.exoplayerv2.engine.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ro.privavel.testing.MainLooper;

/** The player's store, which keeps the media for playback resumption (job 8) and the cast settings. */
@RunWith(RobolectricTestRunner.class)
public class CustomPlayerStorePreferencesTest {
    private static final CustomPlayerStorePreferences.Companion FIELDS = CustomPlayerStorePreferences.Companion;

    @Test
    public void valuesSavedAsAnyTypeAreReadBackAndLoadUpMedia3WaitsForLoadUp() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        CustomPlayerStorePreferences store = FIELDS.getInstance();
        store.saveData(FIELDS.getCAST_TRACK_ID_AUDIO(), "2", app); // text under a key read as a number
        store.saveData(FIELDS.getCAST_SUBTITLE_SHADOW(), "true", app); // text under a key read as a flag
        store.saveDataLong(FIELDS.getCAST_TRACK_ID_SUBTITLE(), 5L, app);
        store.saveData(FIELDS.getMEDIA_URL(), "https://cdn.example/last.m3u8", app);
        assertTrue(MainLooper.pumpUntil(() -> FIELDS.getMCastTrackIdAudio() == 2 && FIELDS.getMCastSubtitleShadow()
                && FIELDS.getMCastTrackIdSubtitle() == 5 && !FIELDS.getMMediaUrl().isEmpty(), 10));

        // a new process: the view's loadUp starts first, then the session service asks for the values
        FIELDS.setMWasLoaded(false);
        FIELDS.setMMediaUrl("");
        store.loadUp(app);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> store.loadUpMedia3(app, done));
        assertEquals("https://cdn.example/last.m3u8", FIELDS.getMMediaUrl());
    }
}
