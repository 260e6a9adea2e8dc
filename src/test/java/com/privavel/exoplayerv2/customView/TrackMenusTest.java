/*
 * Plays the multi-track HLS input through MenuTestHost and checks the audio, video and subtitle
 * menus built from its tracks. It waits until all three containers are filled, compares their row
 * labels, opens the menus with their buttons, and clicks rows. Each click is checked against the
 * tracks the host's player selects and its TrackSelectionParameters.
 */
package com.privavel.exoplayerv2.customView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.media3.common.C;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import com.privavel.exoplayerv2.R;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ro.privavel.testing.MainLooper;

/** Job 14: the audio, video and subtitle menus of CustomPlayerView, built from the stand-in's multi-track HLS. */
@RunWith(RobolectricTestRunner.class)
public class TrackMenusTest {

    private MenuTestHost host;

    @After
    public void stopPlayer() {
        if (host != null) host.stop();
    }

    @Test
    public void menusFillFromTheStreamTheirButtonsOpenThemAndRowsChangeTheSelection() throws Exception {
        host = MenuTestHost.play(MenuTestHost.multiInput());
        ViewGroup audio = host.view.findViewById(R.id.mAudioMiddle);
        ViewGroup video = host.view.findViewById(R.id.mVideoMiddle);
        ViewGroup subs = host.view.findViewById(R.id.mSubtitleMiddle);
        // The menus fill only after the tracks are known, so the test waits for the exact row
        // counts: 2 audio, 2 video and 3 subtitle rows. The subtitle menu has one more row than it
        // has text tracks.
        assertTrue(MainLooper.pumpUntil(
                () -> subs.getChildCount() == 3 && audio.getChildCount() == 2 && video.getChildCount() == 2, 10));
        // Video rows are labelled by height. The first subtitle row is the one that turns
        // subtitles off.
        assertEquals("[ro, en][90p, 180p][Fara, ro, en]", labels(audio) + labels(video) + labels(subs));

        host.click(R.id.nAudio);
        assertEquals(View.VISIBLE, audio.getVisibility());
        // Only one menu is open at a time: opening subtitles hides the audio menu.
        host.click(R.id.nSubtitle);
        assertEquals(View.GONE, audio.getVisibility());
        assertEquals(View.VISIBLE, subs.getVisibility());

        row(subs, "ro").performClick();
        assertTrue("ro subtitles selected", MainLooper.pumpUntil(() -> "ro".equals(selectedText()), 5));
        row(subs, "Fara").performClick();
        assertTrue("no subtitles selected", MainLooper.pumpUntil(() -> selectedText() == null, 5));
        // Turning subtitles off also empties the preferred text languages.
        assertEquals(List.of(), host.player().getTrackSelectionParameters().preferredTextLanguages);

        // An audio row sets a preferred language, while a video row sets a track override instead
        // of a preference.
        row(audio, "en").performClick();
        row(video, "90p").performClick();
        TrackSelectionParameters p = host.player().getTrackSelectionParameters();
        assertEquals(List.of("en"), p.preferredAudioLanguages);
        // Reads the first override, assuming the video row is the only one that set one.
        TrackSelectionOverride o = p.overrides.values().iterator().next();
        assertEquals(C.TRACK_TYPE_VIDEO, o.getType());
        assertEquals(90, o.mediaTrackGroup.getFormat(o.trackIndices.get(0)).height);
    }

    /**
     * Returns the language of track 0 in the first selected text group, or null when no text group
     * is selected.
     */
    private String selectedText() {
        for (Tracks.Group g : host.player().getCurrentTracks().getGroups()) {
            if (g.getType() == C.TRACK_TYPE_TEXT && g.isSelected()) return g.getTrackFormat(0).language;
        }
        return null;
    }

    /**
     * Joins each row's mLabel text in child order as "[a, b]". An empty container gives "[]".
     */
    private static String labels(ViewGroup g) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < g.getChildCount(); i++) {
            b.append(i == 0 ? "" : ", ").append(((TextView) g.getChildAt(i).findViewById(R.id.mLabel)).getText());
        }
        return "[" + b + "]";
    }

    /**
     * Returns the label TextView itself, which serves as the click target. It throws with the
     * labels present when no row matches.
     */
    private static View row(ViewGroup g, String label) {
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView t = g.getChildAt(i).findViewById(R.id.mLabel);
            if (label.contentEquals(t.getText())) return t;
        }
        throw new AssertionError("no row " + label + " in " + labels(g));
    }
}
