/*
 * Radio player screen: it fetches a stream address over HTTP, hands it to a background player
 * service and shows the current and recent songs delivered by a second service. A tap on the play
 * button goes through getRequest, whose WsCallback posts the JSON reply back to
 * onWsStreamDataReady; that method stores the URL and calls setPlayPause, which starts and binds
 * PlayerService. Once bound, both services hold this activity as their UpdaterInterface callbacks,
 * through which playback can be stopped or retried, the icon switched and the song list refreshed.
 * The playing flag is persisted in shared preferences, so a recreated activity restores the icon
 * and rebinds to a player that is still running.
 */
package ro.privavel.dancefm;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import ro.privavel.dancefm.service.PlayerService;
import ro.privavel.dancefm.service.SongsDataService;

public class MainActivity extends AppCompatActivity implements WsCallback.WsCallbackInterface, UpdaterInterface {

    /**
     * Name of the private preferences file; the playing flag inside it is stored under the key
     * "isPlaying".
     */
    private static final String MY_PREFS_IS_PLAYING = "MY_PREFS_IS_PLAYING";
    /**
     * JSON keys read from the stream reply in onWsStreamDataReady; getString throws if either is
     * absent.
     */
    private static final String TAG_STREAM_URL = "stream_url";
    private static final String TAG_STREAM_ERR = "stream_err";
    private String mDeviceId;
    private ImageView mPlayStop;
    private ProgressBar mLoadingBar;
    private LinearLayout historySongsList;
    private TextView currentSong;

    /**
     * Template address; onCreate replaces its UUID placeholder with the id from getDeviceInfo
     * before any request can use it.
     */
    private String mUrlGetStream = "https://api.radio.example/radio/api/v1/streams_r.php?action=getStream&id_radio=3&id_device=UUID&st=hls";
    /**
     * Passed unchanged to SongsDataService as the songsApiDataUri extra.
     */
    private String mUrlGetStreamSongs = "https://api.radio.example/radio/api/v1/tracks.php";

    /**
     * Set only in onWsStreamDataReady; setPlayPause(true) parses it, so it must be set before
     * playback is started.
     */
    private String mUrlStream;
    /**
     * Shared by the start and stop helpers for both services; each call overwrites it with a fresh
     * intent.
     */
    private Intent mMyServiceIntent;

    /**
     * Timeouts in seconds applied to the client that getRequest builds for each request.
     */
    private int NET_CONNECT_TIMEOUT_SECONDS = 10;
    private int NET_WRITE_TIMEOUT_SECONDS = 10;
    private int NET_READ_TIMEOUT_SECONDS = 30;

    /**
     * Target of the BOOT request in checkInternetConnection, whose reply handler onWsBootDataReady
     * does nothing.
     */
    String url_boot_string = "http://www.google.ro";

    /**
     * In-memory copy of the persisted flag; setPlayPause writes both, while onPausePlayerUi and
     * onPlayPlayerUi change only this field.
     */
    private boolean isPlaying;
    /**
     * Replaced by a newly built client on every getRequest call.
     */
    OkHttpClient okHttpClient = new OkHttpClient();
    private SharedPreferences.Editor editor;

    /**
     * Null until onServiceConnected runs, so it may only be used while bound is true.
     */
    PlayerService playerService;
    private Intent mMySongsDataServiceIntent;
    private boolean bound = false;
    SongsDataService songsDataService;

    /**
     * Registering this activity as callbacks lets PlayerService reach the UpdaterInterface
     * methods. The bound flag guards the unbind in unbindPlayerService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            PlayerService.LocalBinder playerServiceBinder = (PlayerService.LocalBinder) binder;
            playerService = playerServiceBinder.getService();
            bound = true;
            playerService.setCallbacks(MainActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };
    private boolean boundSongsDataService = false;
    /**
     * Same scheme for SongsDataService. boundSongsDataService guards the unbind in
     * unbindSongsDataService.
     */
    private ServiceConnection songsDataServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            SongsDataService.LocalBinder songsDataServiceBinder = (SongsDataService.LocalBinder) binder;
            songsDataService = songsDataServiceBinder.getService();
            boundSongsDataService = true;
            songsDataService.setCallbacks(MainActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            boundSongsDataService = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mLoadingBar = findViewById(R.id.loading_bar);
        mPlayStop = findViewById(R.id.play_pause);
        currentSong = findViewById(R.id.current_song_text);
        historySongsList = findViewById(R.id.history_songs_list);

        // When the layout leaves the current song empty, a dash is shown both as the current song
        // and as a single history row, until setSongs replaces them.
        if (currentSong.getText().equals("") || currentSong == null){
            currentSong.setText("-");
            TextView song = new TextView(MainActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Margins are in pixels (left 0, top 5, right 0, bottom 10), the same values setSongs
            // uses for its rows.
            layoutParams.setMargins(0, 5, 0, 10);
            song.setLayoutParams(layoutParams);
            song.setText("-");
            historySongsList.addView(song);
        }

        // The result goes to onRequestPermissionsResult, which looks only at the first permission
        // and ignores the request code.
        askForPermission(Manifest.permission.INTERNET, 1);

        mDeviceId = getDeviceInfo();
        // Every UUID occurrence in the template is replaced, so the device id is sent with each
        // stream request.
        mUrlGetStream = mUrlGetStream.replace("UUID", mDeviceId);

        // start the songs service unless it is already running, in which case just bind to it
        if (!isMyServiceRunning(SongsDataService.class)) {
            startSongsDataService(mUrlGetStreamSongs);
        } else {
            bindService(new Intent(this, SongsDataService.class), songsDataServiceConnection, BIND_AUTO_CREATE);
        }

        // The editor and the initial read use the same private file; setPlayPause writes through
        // this editor.
        editor = getSharedPreferences(MY_PREFS_IS_PLAYING, MODE_PRIVATE).edit();
        isPlaying = getSharedPreferences(MY_PREFS_IS_PLAYING, MODE_PRIVATE)
                .getBoolean("isPlaying", false);

        // The listener runs on every touch event delivered to the button, not only on a completed
        // tap.
        mPlayStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // When not playing, the stream address is requested and the spinner shown;
                // startService_ or cancelLoadingUi hides it again. When playing, playback stops at
                // once.
                if (!isPlaying){
                    getRequest(mUrlGetStream, new WsCallback(MainActivity.this, MainActivity.this, ReqForEnum.STREAM));
                    mLoadingBar.setVisibility(View.VISIBLE);
                }else{
                    setPlayPause(false);
                }
                return false;
            }
        });

        // Restores the icon from the persisted flag; when playing, rebinding lets the running
        // player call back into this new instance.
        if (isPlaying){
            runOnUiThread(() -> {
                if (!MainActivity.this.isFinishing())
                    mPlayStop.setImageResource(R.mipmap.pause_button);
            });
            bindService(new Intent(this, PlayerService.class), serviceConnection, BIND_AUTO_CREATE);
        }else{
            runOnUiThread(() -> {
                if (!MainActivity.this.isFinishing())
                    mPlayStop.setImageResource(R.mipmap.play_button);
            });
        }
    }

    /**
     * Persists the flag with apply, which writes asynchronously, then stops or starts the player;
     * true requires mUrlStream to hold the address from the last stream reply.
     */
    private void setPlayPause(boolean play) {

        this.isPlaying = play;
        editor.putBoolean("isPlaying", isPlaying).apply();

        if (!isPlaying){

            runOnUiThread(() -> {
                if (!MainActivity.this.isFinishing())
                    mPlayStop.setImageResource(R.mipmap.play_button);
            });

            stopService_();
        }else{
            runOnUiThread(() -> {
                if (!MainActivity.this.isFinishing())
                    mPlayStop.setImageResource(R.mipmap.pause_button);
            });
            startService_(Uri.parse(mUrlStream));
        }
    }

    /**
     * The service is started before binding, so it keeps running after this activity unbinds; the
     * Uri travels as the streamUri extra with the PLAY action.
     */
    private void startService_(Uri streamUri) {

        mMyServiceIntent = new Intent(this, PlayerService.class);
        mMyServiceIntent.putExtra("streamUri", streamUri);
        mMyServiceIntent.setAction("com.example.action.PLAY");
        startService(mMyServiceIntent);

        bindService(new Intent(this, PlayerService.class), serviceConnection, BIND_AUTO_CREATE);

        mLoadingBar.setVisibility(View.GONE);
    }

    /**
     * The STOP action is delivered as a start command before the service is stopped and unbound;
     * any exception from unbinding is printed and ignored.
     */
    private void stopService_() {

        mMyServiceIntent = new Intent(this, PlayerService.class);
        mMyServiceIntent.setAction("com.example.action.STOP");
        startService(mMyServiceIntent);

        if (mMyServiceIntent != null)
            stopService(mMyServiceIntent);

        try{
            unbindPlayerService();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears the player service's callbacks and unbinds it, if it is bound.
     */
    private void unbindPlayerService() {
        if (bound) {
            playerService.setCallbacks(null);
            unbindService(serviceConnection);
            bound = false;
        }
    }

    /**
     * Starts the songs service with its API address as an extra, then binds so it can push song
     * lists through setSongs.
     */
    private void startSongsDataService(String urlGetStreamSongs) {

        mMySongsDataServiceIntent = new Intent(this, SongsDataService.class);
        mMySongsDataServiceIntent.putExtra("songsApiDataUri", urlGetStreamSongs);
        startService(mMySongsDataServiceIntent);

        bindService(new Intent(this, SongsDataService.class), songsDataServiceConnection, BIND_AUTO_CREATE);
    }

    public void checkInternetConnection(){
        // make HTTP requests
        getRequest(url_boot_string, new WsCallback(MainActivity.this, MainActivity.this, ReqForEnum.BOOT));
    }

    /**
     * A fresh client is built on a new thread and the call is enqueued, so the callback fires on
     * an OkHttp worker thread; this is why WsCallback posts its activity calls with runOnUiThread.
     */
    public void getRequest(final String url, Callback callback) {
        new Thread(() -> {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(NET_CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(NET_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(NET_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();

            System.out.print("GET URL: " + url);

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            okHttpClient.newCall(request).enqueue(callback);

        }).start();
    }

    /**
     * Compares the full class name against every running service the system reports; the first
     * match returns true.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A request is made only when the permission is not yet granted.
     */
    private void askForPermission(String permission, Integer requestCode) {

        if (ContextCompat.checkSelfPermission(MainActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permission)) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, requestCode);
            }
        }
    }

    // builds a device identifier from build properties and the app's install/update times
    private String getDeviceInfo() {

        String deviceInfo = new String();

        String device = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        String product = android.os.Build.PRODUCT;
        String serial = android.os.Build.SERIAL;

        String codename = android.os.Build.VERSION.CODENAME;
        String androidVersion = android.os.Build.VERSION.RELEASE;
        String sdkVersion = Integer.toString(android.os.Build.VERSION.SDK_INT);

        PackageManager packageManager = this.getPackageManager();

        long lastModifiedApk = 0;
        long installedTime = 0;

        try {
            // A failed lookup of either time leaves that part at 0, so the id is still built.
            final String apkPath = packageManager.getApplicationInfo("ro.privavel.dancefm", 0).sourceDir;
            File apkFile = new File(apkPath);
            lastModifiedApk = apkFile.lastModified();
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            lastModifiedApk = 0;
        }
        try {
            installedTime = packageManager.getPackageInfo("ro.privavel.dancefm", 0).firstInstallTime;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Each of the nine parts keeps only letters, digits, dots and hyphens and they are joined
        // by underscores, e.g. a model "My Phone (2)" becomes "MyPhone2".
        deviceInfo = device.replaceAll("[^A-Za-z0-9.-]+", "") + "_" +
                model.replaceAll("[^A-Za-z0-9.-]+", "") + "_" +
                product.replaceAll("[^A-Za-z0-9.-]+", "") + "_" +
                serial.replaceAll("[^A-Za-z0-9.-]+", "") + "_" +
                codename.replaceAll("[^A-Za-z0-9.-]+", "") + "_" +
                androidVersion.replaceAll("[^A-Za-z0-9.-]+", "") + "_" +
                sdkVersion.replaceAll("[^A-Za-z0-9.-]+", "") + "_" +
                Long.toString(installedTime).replaceAll("[^A-Za-z0-9.-]+", "") + "_" +
                Long.toString(lastModifiedApk).replaceAll("[^A-Za-z0-9.-]+", "");

        return deviceInfo;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The current permission state is checked again instead of reading grantResults, and a
        // toast reports the outcome.
        if (ActivityCompat.checkSelfPermission(MainActivity.this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            // permission was granted
            Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
        } else {
            // permission denied
            Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * BOOT replies are accepted and discarded.
     */
    @Override
    public void onWsBootDataReady(JSONObject jsonObject) {
    }

    /**
     * Runs on the UI thread via WsCallback. stream_err is only logged, and playback starts with
     * whatever stream_url the response held; a response without both fields starts nothing.
     */
    @Override
    public void onWsStreamDataReady(JSONObject jsonObject) {

        String url_str = null;
        String err_code = null;
        try {
            url_str = jsonObject.getString(TAG_STREAM_URL);
            err_code = jsonObject.getString(TAG_STREAM_ERR);
        } catch (JSONException e) {
            e.printStackTrace();
            cancelLoadingUi();
            return;
        }

        Log.d("URL", url_str);
        Log.d("ERR", err_code);

        Log.d("ERR LEN", Integer.toString(err_code.length()));
        Log.d("URL LEN", Integer.toString(url_str.length()));

        // Stored before setPlayPause(true), which parses it into the Uri passed to PlayerService.
        mUrlStream = url_str;

        this.setPlayPause(true);
    }

    /**
     * Called through runOnUiThread by WsCallback when a request fails, returns an error or cannot
     * be parsed.
     */
    @Override
    public void cancelLoadingUi() {
        mLoadingBar.setVisibility(View.GONE);
    }

    /**
     * Routed through setPlayPause so the flag is persisted and the player stopped and unbound.
     */
    @Override
    public void onStopPlayer() {
        this.setPlayPause(false);
    }

    /**
     * Changes only the icon and the in-memory flag; the saved preference keeps its value, so a
     * recreated activity reads the last value setPlayPause stored.
     */
    @Override
    public void onPausePlayerUi() {
        runOnUiThread(() -> {
            if (!MainActivity.this.isFinishing())
                mPlayStop.setImageResource(R.mipmap.play_button);
        });
        isPlaying = false;
    }

    @Override
    public void onPlayPlayerUi() {
        runOnUiThread(() -> {
            if (!MainActivity.this.isFinishing())
                mPlayStop.setImageResource(R.mipmap.pause_button);
        });
        isPlaying = true;
    }

    /**
     * Stops the player, then asks for a fresh stream address; the reply restarts playback through
     * onWsStreamDataReady.
     */
    @Override
    public void retryConnection() {
        this.setPlayPause(false);
        getRequest(mUrlGetStream, new WsCallback(MainActivity.this, MainActivity.this, ReqForEnum.STREAM));
    }

    /**
     * Rebuilds the list on the UI thread; songsData.data, its current song and its history list
     * must all be non-null.
     */
    @Override
    public void setSongs(SongsDataConfig songsData) {
        runOnUiThread(() -> {

            // Clears the old rows, including the dash placeholder added in onCreate, before the
            // history is added in the order received.
            if (historySongsList.getChildAt(0) != null){
                historySongsList.removeAllViews();
            }

            currentSong.setText(songsData.data.current.songName);

            for (int i = 0; i < songsData.data.history.size(); i++){

                TextView song = new TextView(MainActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(0, 5, 0, 10);
                song.setLayoutParams(layoutParams);
                song.setText(songsData.data.history.get(i).songName);
                historySongsList.addView(song);
            }
        });
    }

    /**
     * While playing, the songs service is left running. It is stopped only when playback is off.
     * Both services are unbound either way, so neither keeps calling this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (isPlaying == false){
            stopSongsDataService();
        }
        unbindPlayerService();
        unbindSongsDataService();
    }

    /**
     * Same STOP, stop and unbind sequence as stopService_, applied to SongsDataService.
     */
    private void stopSongsDataService() {

        mMyServiceIntent = new Intent(this, SongsDataService.class);
        mMyServiceIntent.setAction("com.example.action.STOP");
        startService(mMyServiceIntent);

        if (mMyServiceIntent != null)
            stopService(mMyServiceIntent);

        try{
            unbindSongsDataService();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Mirror of unbindPlayerService for SongsDataService.
     */
    private void unbindSongsDataService() {
        if (boundSongsDataService) {
            songsDataService.setCallbacks(null);
            unbindService(songsDataServiceConnection);
            boundSongsDataService = false;
        }
    }
}
