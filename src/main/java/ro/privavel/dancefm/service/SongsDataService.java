/*
 * Polls a songs API and passes each result to a bound client and to a local broadcast. A start
 * intent either stops the service on ACTION_STOP or supplies the "songsApiDataUri" extra to
 * startUpdatingSongs, which runs a self-reposting Handler loop. Each loop run issues getRequest
 * with a WsCallback that receives this service as its songs callback. The isRunning flag and the
 * handler/runnable pair are shared so only one loop runs and onDestroy can cancel it.
 */
package ro.privavel.dancefm.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import ro.privavel.dancefm.ReqForEnum;
import ro.privavel.dancefm.SongsDataConfig;
import ro.privavel.dancefm.UpdaterInterface;
import ro.privavel.dancefm.WsCallback;

public class SongsDataService extends Service implements WsCallback.WsSongsCallbackInterface {
    public static final String ACTION_STOP = "com.example.action.STOP";
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null while no instance is
     * alive.
     */
    private static SongsDataService sInstance;
    public static SongsDataService getInstance() {
        return sInstance;
    }

    private int NET_CONNECT_TIMEOUT_SECONDS = 10;
    private int NET_WRITE_TIMEOUT_SECONDS = 10;
    private int NET_READ_TIMEOUT_SECONDS = 30;
    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    public class LocalBinder extends Binder {
        public SongsDataService getService() {
            return SongsDataService.this;
        }
    }

    private boolean isRunning;
    public UpdaterInterface serviceCallbacks;
    OkHttpClient okHttpClient = new OkHttpClient();

    @Override
    public void onCreate() {
        sInstance = this;
    }

    public void setCallbacks(UpdaterInterface callback) {
        serviceCallbacks = callback;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // A stop intent ends the service before the URI extra is read.
            if (intent.getAction() != null && intent.getAction().equals(ACTION_STOP)) {
                stopService(intent);
                return START_NOT_STICKY;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every non-stop start intent must carry this extra, since it is read with no null check.
        String songsApiDataUri = (String) intent.getExtras().get("songsApiDataUri");

        startUpdatingSongs(songsApiDataUri);
        return START_NOT_STICKY;
    }

    public void getRequest(String url, Callback callback) {
        new Thread(() -> {
            // Each request builds a new client with these timeouts and replaces the shared field.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(NET_CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(NET_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(NET_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
            System.out.print("GET URL: " + url);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // enqueue is asynchronous, so the callback runs later on an OkHttp thread, not on this
            // one.
            okHttpClient.newCall(request).enqueue(callback);
        }).start();
    }

    public void onWsSongsDataReady(SongsDataConfig songsData){
        // With no client registered through setCallbacks, only the broadcast below is sent.
        if (null != serviceCallbacks) {
            serviceCallbacks.setSongs(songsData);
        }

        Intent intent =  new Intent("currentSongUpdates");
        intent.putExtra("currentSongName", songsData.data.current.songName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }
    Handler handler;
    Runnable runnable;

    private void startUpdatingSongs(String songsApiDataUri) {
        // Prevent to start if is started
        if(isRunning){
            return;
        }
        try {
            // Binds to the looper of the calling thread, which is the main thread for
            // onStartCommand.
            handler = new Handler();
            runnable = () -> {
                // Get ws data
                getRequest(songsApiDataUri, new WsCallback(this, this, ReqForEnum.SONGS));
                isRunning = true;
                // Reposting itself makes the loop: first fetch after 200 ms, then one every 60000
                // ms until removeCallbacks.
                handler.postDelayed(runnable, 60000);
            };

            handler.postDelayed(runnable, 200);
            // Set at once so a start arriving before the first 200 ms run is still ignored.
            isRunning = true;
        }catch(Exception e){
            isRunning = false;
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        isRunning = false;
        // Ends the polling loop, so a later start begins a single new one.
        if (handler != null) handler.removeCallbacks(runnable);
        sInstance = null;
    }
}
