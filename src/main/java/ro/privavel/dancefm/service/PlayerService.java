/*
 * Plays an HLS radio stream inside an Android service and keeps a media-style foreground
 * notification in step with playback. With the play action, onStartCommand builds or reuses the
 * ExoPlayer wrapper and prepares the stream without starting it. When the player reaches READY,
 * the listener calls onPrepared, which starts playback, watches call state and broadcasts that
 * loading has ended. Notification buttons and player events arrive as broadcasts at
 * AudioPlayerBroadcastReceiver, which restarts the service, releases the player or tears
 * everything down, then updates the notification and the UI callbacks. The static instance, song
 * title and last notification action are set up in onStartCommand and shared by every later path.
 */
package ro.privavel.dancefm.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.app.NotificationCompat;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;

import ro.privavel.dancefm.MainActivity;
import ro.privavel.dancefm.MyExoPlayer;
import ro.privavel.dancefm.R;
import ro.privavel.dancefm.UpdaterInterface;

public class PlayerService extends Service {
    /**
     * These are the two actions onStartCommand tells apart. An intent with any other action only
     * refreshes the shared state and the song receiver, and a null intent or action throws inside
     * the outer try, where it is only logged.
     */
    public static final String ACTION_PLAY = "com.example.action.PLAY";
    public static final String ACTION_STOP = "com.example.action.STOP";
    /**
     * Null means there is no player, and so does a wrapper whose getExoPlayer() is null; the
     * checks below treat both as "build or restart". onDestroy and the pause broadcast release the
     * player and set this to null.
     */
    public MyExoPlayer mMediaPlayer;
    /**
     * Created and registered at most once per play start sequence, and unregistered and set to
     * null in onDestroy, so a later play start registers it again.
     */
    public AudioPlayerBroadcastReceiver Receiver;
    /**
     * Holds the stream of the last play start. start_play and the ACTION_PLAY broadcast reuse it
     * to rebuild the player after a release, and onDestroy clears it so that neither can restart.
     */
    public Uri uri = null;
    /**
     * Makes the stopForeground and cancel step in onDestroy run only once per service object,
     * because onDestroy can be entered both through destroy() and by the system.
     */
    public boolean destroy = false;
    /**
     * Set through setCallbacks and may be null; every use below checks for null first.
     */
    public UpdaterInterface serviceCallbacks;
    /**
     * This class only ever sets it to true, from the play and pause broadcasts. Until then,
     * buffering and stop-loading broadcasts leave the notification unchanged.
     */
    public boolean appInBackground = false;
    private static final String TAG = "MediaPlayerService";
    /**
     * Name of the private preferences file where the receiver stores the "isPlaying" boolean
     * through mEditor.
     */
    private static final String MY_PREFS_IS_PLAYING = "MY_PREFS_IS_PLAYING";
    /**
     * Assigned on each onStartCommand. Inner classes and the player listener reach the service
     * through it, and nothing in this class resets it to null.
     */
    private static PlayerService sInstance;
    /**
     * The last action given to createNotification. Song-title updates use it to redraw the
     * notification with the same button, and each start resets it to "".
     */
    private String mNotificationAction;
    /**
     * The most recent start intent, which destroy() passes to stopService.
     */
    private Intent intent;
    private SharedPreferences.Editor mEditor;


    public PlayerService() {
    }

    /**
     * Returns null until onStartCommand has run at least once.
     */
    public static PlayerService getInstance() {
        return sInstance;
    }

    /**
     * Handed out by onBind so that in-process clients can reach this object through
     * LocalBinder.getService.
     */
    private final IBinder binder = new LocalBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent and instance are stored before anything else because destroy() and every
        // callback depend on them.
        this.intent = intent;
        sInstance = this;
        mNotificationAction = "";
        // Gives notifications an empty title rather than null until the first song broadcast
        // arrives.
        if (mCurrentSong == null) mCurrentSong = "";
        mEditor = getSharedPreferences(MY_PREFS_IS_PLAYING, MODE_PRIVATE).edit();
        // Song titles arrive through the local broadcast "currentSongUpdates" with the extra
        // "currentSongName". Unregistering first keeps one registration over repeated starts.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSongNameReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mSongNameReceiver,
                new IntentFilter("currentSongUpdates"));
        Log.e("jabajabajabajaba", "SERVICE  onStartCommand " );
        Log.e("jabajabajabajaba", " -------------------------- ");
        try {
            // Only the exact ACTION_PLAY or ACTION_STOP string counts; the action is compared
            // case-sensitively here.
            if (intent.getAction().equals(ACTION_PLAY)) {
                Log.d(TAG, "enter if: onStartCommand");
                // The "streamUri" extra must hold a Uri parcelable; a missing extra leaves uri
                // null and MediaItem.fromUri fails further down.
                uri = (Uri) intent.getExtras().get("streamUri");
                // A usable player is reused, not rebuilt, so a repeated play start only stops it
                // and prepares the stream again.
                if (mMediaPlayer == null || (mMediaPlayer != null && mMediaPlayer.getExoPlayer() == null)) {
                    try {
                        // Adaptive track selection, the default load control and a shared
                        // bandwidth meter. If building fails, this is only logged, mMediaPlayer
                        // stays null, and the next call throws into the outer catch, which also
                        // skips registering the receiver.
                        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                        ExoTrackSelection.Factory videoTrackSelectionFactory =
                                new AdaptiveTrackSelection.Factory();
                        TrackSelector trackSelector =
                                new DefaultTrackSelector(videoTrackSelectionFactory);
                        LoadControl loadControl = new DefaultLoadControl();
                        SimpleExoPlayer exoPlayer =
                                new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
                        mMediaPlayer = new MyExoPlayer(exoPlayer);
                    } catch (Exception e) {
                        Log.e("jabajabajabajaba", "SERVICE  onStartCommand e 1");
                        Log.e("jabajabajabajaba", " -------------------------- ");
                    }
                }
                try {
                    // Stopping first ends any stream that is still playing before the new source
                    // is prepared on the same player.
                    mMediaPlayer.stop();

                    // Builds the HTTP user agent from the application name and the given literal.
                    String userAgent = Util.getUserAgent(this, "User Agent");
                    // The default connect timeout (8000 ms) and a 1800000 ms (30 minutes) read timeout;
                    // cross-protocol redirects let the stream move between http and https.
                    DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null,
                            DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                            1800000,
                            true /* allowCrossProtocolRedirects */
                    );

                    // The policy's minimum retry count for failed loads is 1800000, so a failing
                    // segment or playlist retries for a very long time before onPlayerError fires.
                    HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(httpDataSourceFactory)
                            .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(1800000))
                            .createMediaSource(MediaItem.fromUri(uri));

                    // Preparing with playWhenReady false only buffers the stream. Playback starts
                    // when the READY state calls onPrepared, which sets it back to true through
                    // start_play.
                    mMediaPlayer.setPlayWhenReady(false);
                    mMediaPlayer.prepare(hlsMediaSource);
                    // A reused player drops the listener of its earlier start before getting this one.
                    mMediaPlayer.setOnPreparedListener(null);
                    // The listener turns player states into service actions. READY can arrive
                    // again after each rebuffer, which is why start_play does nothing while audio
                    // is already playing.
                    mMediaPlayer.addListener(new ExoPlayer.EventListener() {

                        @Override
                        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                        }

                        @Override
                        public void onLoadingChanged(boolean isLoading) {

                        }

                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            // Buffering is reported as the ACTION_BUFFERING broadcast, so the same
                            // receiver path that serves notification buttons also updates the
                            // notification.
                            if (playbackState == ExoPlayer.STATE_BUFFERING) {
                                Intent intent = new Intent("ro.privavel.dancefm.ACTION_BUFFERING");
                                PendingIntent pending = PendingIntent.getBroadcast(PlayerService.this, 100, intent, 0);
                                try {
                                    pending.send();
                                } catch (PendingIntent.CanceledException e1) {
                                    e1.printStackTrace();
                                }
                            } else if (playbackState == ExoPlayer.STATE_READY) {
                                onPrepared();
                            } else if (playbackState == ExoPlayer.STATE_ENDED) {
                                // The end of the stream tears down the whole service, not just the
                                // player.
                                PlayerService.getInstance().destroy();
                            }
                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error) {
                            // Only the renderer index is logged. Retrying is left to the UI
                            // callback, so with no callback registered an error just stops the
                            // player.
                            Log.e("PlayerService", "" + error.rendererIndex);
                            if (serviceCallbacks != null)
                                serviceCallbacks.retryConnection();
                        }

                        @Override
                        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                        }
                    });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // The null guard keeps repeated play starts from registering the same receiver
                // twice.
                if (Receiver == null) {
                    Receiver = new AudioPlayerBroadcastReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    // The notification buttons send ACTION_PLAY, ACTION_PAUSE and ACTION_STOP,
                    // while the player listener and onPrepared send ACTION_BUFFERING and
                    // ACTION_STOP_LOADING.
                    intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
                    intentFilter.addAction("ro.privavel.dancefm.ACTION_PLAY");
                    intentFilter.addAction("ro.privavel.dancefm.ACTION_PAUSE");
                    intentFilter.addAction("ro.privavel.dancefm.ACTION_NEXT");
                    intentFilter.addAction("ro.privavel.dancefm.ACTION_STOP");
                    intentFilter.addAction("ro.privavel.dancefm.ACTION_BUFFERING");
                    intentFilter.addAction("ro.privavel.dancefm.ACTION_STOP_LOADING");
                    registerReceiver(Receiver, intentFilter);
                }
            } else if (intent.getAction().equals(ACTION_STOP)) {
                // getInstance() is this object here, because it was assigned at the top of this
                // method.
                getInstance().destroy();
                if (mMediaPlayer != null) {
                    mMediaPlayer.setOnPreparedListener(null);
                }
            }
        } catch (Exception e) {
            Log.e("jabajabajabajaba", "SERVICE  onStartCommand e " + e);
            Log.e("jabajabajabajaba", " -------------------------- ");

        }
        // START_NOT_STICKY means the system does not recreate the service after killing it, so
        // playback resumes only through a new play start.
        return START_NOT_STICKY;
    }


    /**
     * Clears the player listener, stops the service using the saved start intent and cancels all
     * of this app's notifications. It then calls onDestroy directly, so that method can run twice,
     * and its null checks and the destroy flag keep the second run harmless.
     */
    public void destroy() {
        Log.e("PlayerService", "destroy");
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnPreparedListener(null);
        }
        stopService(this.intent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        onDestroy();
    }

    @Override
    public void onDestroy() {
        Log.e("PlayerService", "onDestroy");
        try {
            if (Receiver != null) {
                // Unregistering only a receiver that is still set, then setting it to null, lets
                // the next play start register a fresh one.
                unregisterReceiver(Receiver);
            }
            Receiver = null;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mSongNameReceiver);
            // The player is released whether it is playing, buffering or stopped by a call.
            if (mMediaPlayer != null && mMediaPlayer.getExoPlayer() != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (!destroy) {
                destroy = true;
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // stopForeground(false) leaves the notification posted, and cancelAll on the next
                // line then removes it.
                stopForeground(false);
                notificationManager.cancelAll();
            }
            // With uri cleared, start_play and the ACTION_PLAY broadcast can no longer restart the
            // stream.
            uri = null;
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // The call-state listener is only registered while the SIM is ready (in
                // onPrepared), so it is removed under the same condition.
                int simState = telephonyManager.getSimState();
                switch (simState) {
                    case (TelephonyManager.SIM_STATE_READY):
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The UI registers itself here to receive play, pause, stop and retry notices; passing null
     * stops them.
     */
    public void setCallbacks(UpdaterInterface callbacks) {
        serviceCallbacks = callbacks;
    }

    /**
     * Records the action so that song updates can redraw the same button. It picks a builder by
     * API level because notification channels exist only from Android O.
     */
    public void createNotification(String action, String song) {
        mNotificationAction = action;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationForUpperApi(action, song);
        } else {
            createNotificationForLowerApi(action, song);

        }
    }

    /**
     * "play" gives a Play button that sends ACTION_PLAY. "pause", "buffering" and "loading" give a
     * Stop button that sends ACTION_PAUSE. Any other action, such as the "" set on start, leaves
     * icon 0, an empty label and a null intent.
     */
    public void createNotificationForLowerApi(String action, String song) {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String button = "";
            int icon = 0;
            PendingIntent pending = null;
            if (action.equals("play")) {
                button = "Play";
                Intent buttonIntent = new Intent("ro.privavel.dancefm.ACTION_PLAY");
                // Both button intents use request code 100, but their actions differ, so they
                // remain separate PendingIntents and do not overwrite each other.
                pending = PendingIntent.getBroadcast(this, 100, buttonIntent, 0);
                icon = android.R.drawable.ic_media_play;
            }
            if (action.equals("pause") || action.equals("buffering") || action.equals("loading")) {
                button = "Stop";
                Intent buttonIntent = new Intent("ro.privavel.dancefm.ACTION_PAUSE");
                pending = PendingIntent.getBroadcast(this, 100, buttonIntent, 0);
                icon = android.R.drawable.ic_media_pause;
            }

            Intent closeIntent = new Intent("ro.privavel.dancefm.ACTION_STOP");
            // One ACTION_STOP broadcast serves as both the delete intent and the "Închide" action,
            // so either of them shuts the service down through the receiver.
            PendingIntent contentcloseIntent = PendingIntent.getBroadcast(this, 0, closeIntent, 0);

            Intent contentIntent = new Intent(this, MainActivity.class);
            // Tapping the notification body opens MainActivity.
            PendingIntent contentTapIntent = PendingIntent.getActivity(this, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            String ticker = "Dance FM";
            // The ticker reads as loading for both the buffering and loading states.
            if (action.equals("buffering") || action.equals("loading"))
                ticker = "Se încarcă " + "Dance FM";
            Bitmap smallIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_app);
            // For example, a 192×144 icon is wider than tall, so the crop starts at x = 96 − 72 =
            // 24 and takes 144×144.
            Bitmap squareIcon;
            // Crop the app icon to a centered square
            squareIcon = smallIcon.getWidth() >= smallIcon.getHeight() ?
                    Bitmap.createBitmap(
                            smallIcon,
                            smallIcon.getWidth() / 2 - smallIcon.getHeight() / 2,
                            0,
                            smallIcon.getHeight(),
                            smallIcon.getHeight()
                    ) :
                    Bitmap.createBitmap(
                            smallIcon,
                            0,
                            smallIcon.getHeight() / 2 - smallIcon.getWidth() / 2,
                            smallIcon.getWidth(),
                            smallIcon.getWidth()
                    );

            // The builder is called twice with setStyle, and the later MediaStyle replaces
            // BigTextStyle. The compact view then shows action 0 (Play or Stop) and action 1
            // (close).
            Notification notification = new androidx.core.app.NotificationCompat.Builder(this, "DanceFM")
                    .setTicker(ticker)
                    .setContentTitle("Dance FM")
                    .setSmallIcon(R.mipmap.icon_app)
                    .setDeleteIntent(contentcloseIntent)
                    .setContentText(song)
                    .setStyle(new androidx.core.app.NotificationCompat.BigTextStyle().bigText(song))
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setColorized(true)
                    .setContentIntent(contentTapIntent) // Contents of the Notification
                    .addAction(icon, button, pending)
                    .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Închide", contentcloseIntent)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(0, 1))
                    .setLargeIcon(squareIcon)
                    .setPriority(Notification.PRIORITY_MAX)
                    .build();
            // The notification is posted under id 345 and the same id is passed to
            // startForeground, which keeps the service in the foreground while the stream plays.
            notificationManager.notify(345, notification);
            startForeground(345, notification);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("jabajabajabajaba", "Notification exception " + e);
        }
    }

    /**
     * Chooses the button the same way as the lower-API path, but first creates the "DanceFM"
     * channel, which is required from Android O before posting.
     */
    public void createNotificationForUpperApi(String action, String song) {
        try {
            String button = "";
            PendingIntent pending = null;
            int icon = 0;
            if (action.equals("play")) {
                button = "Play";
                Intent buttonIntent = new Intent("ro.privavel.dancefm.ACTION_PLAY");
                pending = PendingIntent.getBroadcast(this, 100, buttonIntent, 0);
                icon = android.R.drawable.ic_media_play;
            }
            if (action.equals("pause") || action.equals("buffering") || action.equals("loading")) {
                button = "Stop";
                Intent buttonIntent = new Intent("ro.privavel.dancefm.ACTION_PAUSE");
                pending = PendingIntent.getBroadcast(this, 100, buttonIntent, 0);
                icon = android.R.drawable.ic_media_pause;
            }

            Intent closeIntent = new Intent("ro.privavel.dancefm.ACTION_STOP");
            PendingIntent contentcloseIntent = PendingIntent.getBroadcast(this, 0, closeIntent, 0);

            Intent contentIntent = new Intent(this, MainActivity.class);
            PendingIntent contentTapIntent = PendingIntent.getActivity(this, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            String ticker = "Dance FM";
            if (action.equals("buffering") || action.equals("loading"))
                ticker = "Se încarcă " + "Dance FM";
            Bitmap smallIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_app);
            Bitmap squareIcon;

            // Crop the app icon to a centered square
            squareIcon = smallIcon.getWidth() >= smallIcon.getHeight() ?
                    Bitmap.createBitmap(
                            smallIcon,
                            smallIcon.getWidth() / 2 - smallIcon.getHeight() / 2,
                            0,
                            smallIcon.getHeight(),
                            smallIcon.getHeight()
                    ) :
                    Bitmap.createBitmap(
                            smallIcon,
                            0,
                            smallIcon.getHeight() / 2 - smallIcon.getWidth() / 2,
                            smallIcon.getWidth(),
                            smallIcon.getWidth()
                    );

            // Creating a channel whose id already exists does not add a second channel, so calling
            // this on every update is harmless. Low importance keeps the notification silent.
            NotificationChannel chan = new NotificationChannel("DanceFM",
                    "DanceFM", NotificationManager.IMPORTANCE_LOW);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            // In this builder BigTextStyle is set last, so it replaces MediaStyle, which is the
            // reverse of the lower-API path.
            Notification notification = new androidx.core.app.NotificationCompat.Builder(this, "DanceFM")
                    .setOngoing(true)
                    .setTicker(ticker)
                    .setSmallIcon(R.mipmap.logo)
                    .setLargeIcon(squareIcon)
                    .setColor(getResources().getColor(R.color.background_main))
                    .setContentTitle("Dance FM")
                    .setContentText(song)
                    .setPriority(androidx.core.app.NotificationCompat.PRIORITY_HIGH)
                    .setCategory(androidx.core.app.NotificationCompat.CATEGORY_SERVICE)
                    .setDeleteIntent(contentcloseIntent)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setContentIntent(contentTapIntent) // Contents of the Notification
                    .setColorized(true)
                    .addAction(icon, button, pending)
                    .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Închide", contentcloseIntent)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1))
                    .setStyle(new androidx.core.app.NotificationCompat.BigTextStyle().bigText(song))
                    .build();

            // Unlike the lower-API path there is no notify call; startForeground alone posts the
            // notification, under id 11211.
            startForeground(11211, notification);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("jabajabajabajaba", "Notification exception " + e);

        }
    }

    /**
     * Runs on every READY state. It starts listening for calls when the SIM is ready, starts
     * playback, and then sends ACTION_STOP_LOADING so the receiver can switch the notification
     * from loading to the Stop button.
     */
    public void onPrepared() {

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            int simState = telephonyManager.getSimState();
            switch (simState) {
                case (TelephonyManager.SIM_STATE_READY):
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    break;
            }
        }
        start_play();
        Intent intent = new Intent("ro.privavel.dancefm.ACTION_STOP_LOADING");
        PendingIntent pending = PendingIntent.getBroadcast(PlayerService.this, 100, intent, 0);
        try {
            pending.send();
        } catch (PendingIntent.CanceledException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * With no usable player, it restarts the service with the stored uri and shows "loading",
     * which needs uri to still be set. With a player that is not playing, it sets playWhenReady
     * and shows the Stop button. While audio is already playing it does nothing.
     */
    private void start_play() {
        Log.e("jabajabajabajaba", "SERVICE  start_play " );
        Log.e("jabajabajabajaba", " -------------------------- ");
        try {
            if (mMediaPlayer == null || (mMediaPlayer != null && mMediaPlayer.getExoPlayer() == null)) {
                if (getInstance() != null && getInstance().uri != null) {
                    Uri uri = getInstance().uri;
                    Intent serviceIntent = new Intent(this, PlayerService.class);
                    serviceIntent.putExtra("streamUri", uri);
                    serviceIntent.setAction(PlayerService.ACTION_PLAY);
                    startService(serviceIntent);
                    getInstance().createNotification("loading", mCurrentSong);
                }
            } else {
                if (!mMediaPlayer.isPlaying()) {
                    mMediaPlayer.setPlayWhenReady(true);
                    createNotification("pause", mCurrentSong);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets a bound client in the same process reach this service object directly.
     */
    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;

        }

    }

    /**
     * wasRinging records that the current call began by ringing. OFFHOOK stops the player, for
     * an outgoing call as after a ring; IDLE never resumes playback and clears the flag.
     */
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public boolean wasRinging;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.e("jabajabajabajaba", "SERVICE  onCallStateChanged " );
            Log.e("jabajabajabajaba", " -------------------------- ");
            // Call states are ignored while there is no usable player.
            if (mMediaPlayer != null && mMediaPlayer.getExoPlayer() != null) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        // Only audio that is actually playing is stopped. The notification then
                        // shows Play and the UI is told the player stopped.
                        if (mMediaPlayer.isPlaying()) {
                            PlayerService.getInstance().mMediaPlayer.stop();
                            createNotification("play", mCurrentSong);
                            if (serviceCallbacks != null)
                                serviceCallbacks.onStopPlayer();
                        }
                        wasRinging = true;
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (!wasRinging) {
                            PlayerService.getInstance().mMediaPlayer.stop();
                        } else {
                            PlayerService.getInstance().mMediaPlayer.stop();
                        }
                        wasRinging = true;
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (wasRinging) {
                            PlayerService.getInstance().mMediaPlayer.stop();
                        }
                        wasRinging = false;
                        break;
                }
            }
            // Hands the event on to the base listener after handling it.
            super.onCallStateChanged(state, incomingNumber);
        }


    };

    /**
     * Handles the notification buttons and the player's own state broadcasts, comparing action
     * strings case-insensitively. It works on the service through getInstance() and the outer
     * fields.
     */
    public class AudioPlayerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("jabajabajabajaba", "SERVICE  onReceive " );
            Log.e("jabajabajabajaba", " -------------------------- ");
            if (action.equalsIgnoreCase("ro.privavel.dancefm.ACTION_PLAY")) {
                // Play is done by starting the service again rather than by resuming the player,
                // because pause releases the player and a new ACTION_PLAY rebuilds it and prepares
                // the stream again.
                appInBackground = true;

                if (getInstance() != null && getInstance().uri != null) {
                    Uri uri = getInstance().uri;
                    Intent serviceIntent = new Intent(context, PlayerService.class);
                    serviceIntent.putExtra("streamUri", uri);
                    serviceIntent.setAction(PlayerService.ACTION_PLAY);
                    context.startService(serviceIntent);
                    getInstance().createNotification("loading", mCurrentSong);
                    if (serviceCallbacks != null)
                        serviceCallbacks.onPlayPlayerUi();
                    // mEditor is created in onStartCommand, so this receiver relies on a start
                    // having run before any broadcast arrives.
                    mEditor.putBoolean("isPlaying", true).apply();
                }
            } else if (action.equalsIgnoreCase("ro.privavel.dancefm.ACTION_PAUSE")) {
                appInBackground = true;
                // Pause acts only on audio that is playing. It releases the player instead of
                // pausing it, so the next Play reconnects to the stream.
                if (getInstance() != null && getInstance().mMediaPlayer != null && getInstance().mMediaPlayer.getExoPlayer() != null && getInstance().mMediaPlayer.isPlaying()) {
                    getInstance().mMediaPlayer.setOnPreparedListener(null);
                    getInstance().mMediaPlayer.stop();
                    getInstance().mMediaPlayer.release();
                    getInstance().mMediaPlayer = null;
                    getInstance().createNotification("play", mCurrentSong);
                    if (serviceCallbacks != null)
                        serviceCallbacks.onPausePlayerUi();
                    mEditor.putBoolean("isPlaying", false).apply();
                }
                // With the player gone, the call-state listener is removed under the same
                // SIM-ready condition used to add it.
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    int simState = telephonyManager.getSimState();
                    switch (simState) {
                        case (TelephonyManager.SIM_STATE_READY):
                            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                            break;
                    }
                }
            } else if (action.equalsIgnoreCase("ro.privavel.dancefm.ACTION_BUFFERING")) {
                // The notification changes only once a notification button has set
                // appInBackground.
                if (appInBackground)
                    getInstance().createNotification("buffering", mCurrentSong);
            } else if (action.equalsIgnoreCase("ro.privavel.dancefm.ACTION_STOP_LOADING")) {
                if (appInBackground)
                    getInstance().createNotification("pause", mCurrentSong);
            } else if (action.equalsIgnoreCase("ro.privavel.dancefm.ACTION_NEXT")) {
            } else if (action.equalsIgnoreCase("ro.privavel.dancefm.ACTION_STOP")) {
                // The UI hears about the stop before destroy() clears the service state. The
                // stopForeground and cancelAll below repeat what destroy and onDestroy have
                // already done.
                if (serviceCallbacks != null)
                    serviceCallbacks.onStopPlayer();
                getInstance().destroy();
                if (mMediaPlayer != null)
                    mMediaPlayer.setOnPreparedListener(null);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                stopForeground(false);
                notificationManager.cancelAll();
            }
        }
    }

    /**
     * The last title received from the "currentSongUpdates" broadcast, or "" after a start if none
     * has arrived yet.
     */
    private String mCurrentSong;
    /**
     * Redraws the notification with the new title, keeping the button from the last action. A
     * broadcast without the extra sets the title to null.
     */
    private BroadcastReceiver mSongNameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String songName = intent.getStringExtra("currentSongName");
            mCurrentSong = songName;
            createNotification(mNotificationAction, songName);
        }
    };

}
