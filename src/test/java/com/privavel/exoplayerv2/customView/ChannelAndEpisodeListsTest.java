/*
 * Drives a CustomPlayerView hosted in a MenuTestHost under a landscape configuration to check its
 * channel, season and episode lists. The test takes the multi-track input, adds twelve channels
 * and two seasons of two and three episodes, and marks the asset as the series c8. It then starts
 * playback, opens the episodes panel and taps rows. Taps are read back from host.taps in order,
 * and the @After hook stops the player so the next test starts with a fresh session.
 */
package com.privavel.exoplayerv2.customView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.privavel.exoplayerv2.R;
import com.privavel.exoplayerv2.engine.model.PlayerChannel;
import com.privavel.exoplayerv2.engine.model.PlayerEpisode;
import com.privavel.exoplayerv2.engine.model.PlayerInput;
import com.privavel.exoplayerv2.engine.model.PlayerSeason;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import ro.privavel.testing.MainLooper;

/** Job 15: the channel list and the season/episode lists of CustomPlayerView, and their taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ChannelAndEpisodeListsTest {

    private MenuTestHost host;

    @After
    public void stopPlayer() {
        if (host != null) host.stop();
    }

    @Test
    public void listsFillSeasonsSwapEpisodesAndTapsStopThePlayerAndReachTheCaller() throws Exception {
        PlayerInput in = MenuTestHost.multiInput();
        for (int i = 0; i < 12; i++) {
            PlayerChannel c = new PlayerChannel();
            c.setMId("c" + i);
            c.setMName("Channel " + i);
            in.getMPlayerData().getMChannels().add(c);
        }
        in.getMAssetData().setMId("c8");
        in.getMAssetData().setMIsSeries(true);
        in.getMAssetData().getMSeasons().add(season("s1", 2));
        in.getMAssetData().getMSeasons().add(season("s2", 3));
        host = MenuTestHost.play(in);
        RecyclerView channels = host.view.findViewById(R.id.nChannels);
        RecyclerView seasons = host.view.findViewById(R.id.mSeasonList);
        RecyclerView episodes = host.view.findViewById(R.id.mEpisodeList);

        assertEquals(View.VISIBLE, channels.getVisibility());
        // Position 8 holds c8, the asset's id, so the channel list must have scrolled to the
        // playing channel.
        assertEquals(8, ((LinearLayoutManager) channels.getLayoutManager()).findFirstVisibleItemPosition());
        host.click(R.id.nEpisodes);
        assertEquals(View.VISIBLE, host.view.findViewById(R.id.mSeasonsEpisodesContainer).getVisibility());
        // At first only the first season's episodes, s1e0 and s1e1, are listed, so both lists have
        // two children.
        assertTrue(MainLooper.pumpUntil(() -> seasons.getChildCount() == 2 && episodes.getChildCount() == 2, 5));

        // Tapping the second season swaps the episode list to the three episodes of s2. Waiting
        // for position 2 to get a view holder confirms the swap has been laid out.
        seasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(MainLooper.pumpUntil(() -> episodes.findViewHolderForAdapterPosition(2) != null, 5));
        assertEquals(3, episodes.getAdapter().getItemCount());

        // The channel tap reaches onAssetTap as the first recorded tap and leaves no player. The
        // episode tap after it is the second recorded tap, and s2e2 is the third episode of s2.
        channels.findViewHolderForAdapterPosition(8).itemView.performClick();
        assertNull("the channel tap stops the player", host.player());
        assertEquals("c8", ((PlayerChannel) host.taps.get(0)).getMId());
        episodes.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("s2e2", ((PlayerEpisode) host.taps.get(1)).getMId());

        // Switching to portrait and dispatching the new configuration to the view must hide the
        // channel list.
        RuntimeEnvironment.setQualifiers("+port");
        host.view.dispatchConfigurationChanged(host.getResources().getConfiguration());
        assertEquals(View.GONE, channels.getVisibility());
    }

    private static PlayerSeason season(String id, int n) {
        PlayerSeason s = new PlayerSeason();
        s.setMId(id);
        List<PlayerEpisode> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            PlayerEpisode e = new PlayerEpisode();
            e.setMId(id + "e" + i);
            list.add(e);
        }
        s.setMEpisodeList(list);
        return s;
    }
}
