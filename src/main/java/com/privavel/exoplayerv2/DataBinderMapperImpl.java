/*
 * Connects this library's layout resources to their binding classes for the data-binding runtime.
 * A layout id is first turned into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. A
 * positive constant selects a switch case that checks the root view's tag "layout/<name>_0" and
 * builds the matching BindingImpl. getLayoutId goes the other way, from a tag to a layout id, and
 * convertBrIdToString turns a variable id into its name. Both inner holder classes fill their
 * static tables when they are first used, and collectDependencies hands back the base-adapters
 * mapper as this mapper's single dependency.
 */
package com.privavel.exoplayerv2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.privavel.exoplayerv2.databinding.PlayerActivityBindingImpl;
import com.privavel.exoplayerv2.databinding.PlayerIncludeTrackBindingImpl;
import com.privavel.exoplayerv2.databinding.PlayerMainMenuBottomBindingImpl;
import com.privavel.exoplayerv2.databinding.PlayerPodcastBindingImpl;
import com.privavel.exoplayerv2.databinding.PlayerRadioBindingImpl;
import com.privavel.exoplayerv2.databinding.PlayerRadioSimpleBindingImpl;
import com.privavel.exoplayerv2.databinding.PlayerRowChannelsBindingImpl;
import com.privavel.exoplayerv2.databinding.PlayerRowEpisodeBindingImpl;
import com.privavel.exoplayerv2.databinding.PlayerRowSeasonBindingImpl;
import com.privavel.exoplayerv2.databinding.PlayerVhMp4BindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data-binding mapper of the player library's layouts. It makes the binding of a layout from the
 * root tag "layout/<name>_0" that the layout's root carries. The app's merged mapper adds it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean "not a layout of this package".
   */
  private static final int LAYOUT_PLAYERACTIVITY = 1;

  private static final int LAYOUT_PLAYERINCLUDETRACK = 2;

  private static final int LAYOUT_PLAYERMAINMENUBOTTOM = 3;

  private static final int LAYOUT_PLAYERPODCAST = 4;

  private static final int LAYOUT_PLAYERRADIO = 5;

  private static final int LAYOUT_PLAYERRADIOSIMPLE = 6;

  private static final int LAYOUT_PLAYERROWCHANNELS = 7;

  private static final int LAYOUT_PLAYERROWEPISODE = 8;

  private static final int LAYOUT_PLAYERROWSEASON = 9;

  private static final int LAYOUT_PLAYERVHMP4 = 10;

  /**
   * Keys are R.layout ids and values are the local constants above; the capacity of 10 matches the
   * ten entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // Each entry here needs a matching switch case in getDataBinder and a tag in
    // InnerLayoutIdLookup, so adding a layout means touching all three and adding a new constant.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privavel.exoplayerv2.R.layout.player_activity, LAYOUT_PLAYERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privavel.exoplayerv2.R.layout.player_include_track, LAYOUT_PLAYERINCLUDETRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privavel.exoplayerv2.R.layout.player_main_menu_bottom, LAYOUT_PLAYERMAINMENUBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privavel.exoplayerv2.R.layout.player_podcast, LAYOUT_PLAYERPODCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privavel.exoplayerv2.R.layout.player_radio, LAYOUT_PLAYERRADIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privavel.exoplayerv2.R.layout.player_radio_simple, LAYOUT_PLAYERRADIOSIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privavel.exoplayerv2.R.layout.player_row_channels, LAYOUT_PLAYERROWCHANNELS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privavel.exoplayerv2.R.layout.player_row_episode, LAYOUT_PLAYERROWEPISODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privavel.exoplayerv2.R.layout.player_row_season, LAYOUT_PLAYERROWSEASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privavel.exoplayerv2.R.layout.player_vh_mp4, LAYOUT_PLAYERVHMP4);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.player_radio yields 5 and reaches the LAYOUT_PLAYERRADIO case, while a
    // layout id from another package yields 0, skips the whole block and gets null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be checked, so this throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact "_0" tag of its own layout; any other tag value,
      // including another layout's tag, throws IllegalArgumentException with the received tag in
      // the message.
      switch(localizedLayoutId) {
        case  LAYOUT_PLAYERACTIVITY: {
          if ("layout/player_activity_0".equals(tag)) {
            return new PlayerActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERINCLUDETRACK: {
          if ("layout/player_include_track_0".equals(tag)) {
            return new PlayerIncludeTrackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_include_track is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERMAINMENUBOTTOM: {
          if ("layout/player_main_menu_bottom_0".equals(tag)) {
            return new PlayerMainMenuBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_main_menu_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERPODCAST: {
          if ("layout/player_podcast_0".equals(tag)) {
            return new PlayerPodcastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_podcast is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERRADIO: {
          if ("layout/player_radio_0".equals(tag)) {
            return new PlayerRadioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_radio is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERRADIOSIMPLE: {
          if ("layout/player_radio_simple_0".equals(tag)) {
            return new PlayerRadioSimpleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_radio_simple is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERROWCHANNELS: {
          if ("layout/player_row_channels_0".equals(tag)) {
            return new PlayerRowChannelsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_row_channels is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERROWEPISODE: {
          if ("layout/player_row_episode_0".equals(tag)) {
            return new PlayerRowEpisodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_row_episode is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERROWSEASON: {
          if ("layout/player_row_season_0".equals(tag)) {
            return new PlayerRowSeasonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_row_season is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERVHMP4: {
          if ("layout/player_vh_mp4_0".equals(tag)) {
            return new PlayerVhMp4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_vh_mp4 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are not in the lookup, since every known case either
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout of this package has a merge root, so there is never more than one root view.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload; only views[0] is checked for a tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout with an untagged first view still throws here, even though the empty switch
      // below means no binding is built.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    // Null is returned for every layout id, known or unknown, once the tag check has passed.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value used for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // A known tag such as "layout/player_podcast_0" gives R.layout.player_podcast; any other
    // string gives 0. The null check must come before unboxing, which would otherwise throw
    // NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 15, because SparseArray.get returns null for a missing
    // key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 for the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names are keyed by the same numbers as the BR constants, so entry 6 is "showLoading"; the two
   * lists must change together.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "data");
      sKeys.put(3, "mData");
      sKeys.put(4, "mInterface");
      sKeys.put(5, "mView");
      sKeys.put(6, "showLoading");
      sKeys.put(7, "showText");
      sKeys.put(8, "vConfiType");
      sKeys.put(9, "vMainActivity");
      sKeys.put(10, "vSettingsFragment");
      sKeys.put(11, "vSettingsInterface");
      sKeys.put(12, "vSwitchType");
      sKeys.put(13, "vTextString");
      sKeys.put(14, "view");
      sKeys.put(15, "viewModel");
    }
  }

  /**
   * Keys are the root tags that getDataBinder checks, and values are the R.layout ids from
   * INTERNAL_LAYOUT_ID_LOOKUP. Each key must match the string in its switch case exactly.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/player_activity_0", com.privavel.exoplayerv2.R.layout.player_activity);
      sKeys.put("layout/player_include_track_0", com.privavel.exoplayerv2.R.layout.player_include_track);
      sKeys.put("layout/player_main_menu_bottom_0", com.privavel.exoplayerv2.R.layout.player_main_menu_bottom);
      sKeys.put("layout/player_podcast_0", com.privavel.exoplayerv2.R.layout.player_podcast);
      sKeys.put("layout/player_radio_0", com.privavel.exoplayerv2.R.layout.player_radio);
      sKeys.put("layout/player_radio_simple_0", com.privavel.exoplayerv2.R.layout.player_radio_simple);
      sKeys.put("layout/player_row_channels_0", com.privavel.exoplayerv2.R.layout.player_row_channels);
      sKeys.put("layout/player_row_episode_0", com.privavel.exoplayerv2.R.layout.player_row_episode);
      sKeys.put("layout/player_row_season_0", com.privavel.exoplayerv2.R.layout.player_row_season);
      sKeys.put("layout/player_vh_mp4_0", com.privavel.exoplayerv2.R.layout.player_vh_mp4);
    }
  }
}
