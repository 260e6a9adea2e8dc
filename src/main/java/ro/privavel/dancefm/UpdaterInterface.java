/*
 * Callbacks the activity registers with its bound services to stop or retry playback, switch the
 * play icon and show new song lists.
 */
package ro.privavel.dancefm;

public interface UpdaterInterface {
    void onStopPlayer();
    void onPausePlayerUi();
    void onPlayPlayerUi();
    void retryConnection();
    void setSongs(SongsDataConfig songsData);
}
