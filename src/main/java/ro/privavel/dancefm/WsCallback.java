/*
 * OkHttp callback that turns an HTTP 200 JSON reply into a call on one of two listener kinds,
 * chosen by the ReqForEnum tag given at construction. The activity constructor serves BOOT and
 * STREAM, whose results are posted to the activity's UI thread; the service constructor serves
 * SONGS, whose reply is parsed with Gson and delivered on the OkHttp thread. Network failures,
 * other status codes, missing bodies and parse errors show a long toast when an activity is
 * present and hide the activity's spinner when its listener is set.
 */
package ro.privavel.dancefm;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import ro.privavel.dancefm.service.SongsDataService;

public class WsCallback implements Callback {

    /**
     * Each instance sets only one pair, the activity with its listener or the service with its
     * songs listener; the other pair stays null.
     */
    private Activity mActivity;
    private WsCallbackInterface mListener;
    private ReqForEnum reqFor;

    private SongsDataService mSongsDataService;
    private WsSongsCallbackInterface mSongsListener;

    public WsCallback(Activity activity, WsCallbackInterface listener, ReqForEnum reqForX) {
        this.mActivity = activity;
        this.mListener = listener;
        this.reqFor = reqForX;
    }

    public WsCallback(SongsDataService songsDataService, WsSongsCallbackInterface songsListener, ReqForEnum reqForX) {
        this.mSongsDataService = songsDataService;
        this.mSongsListener = songsListener;
        this.reqFor = reqForX;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // With the service constructor no toast is shown and nothing is reported.
        if (mActivity != null){
            mActivity.runOnUiThread(() -> {
                Toast.makeText(mActivity, "Nu exista conexiune la internet!", Toast.LENGTH_LONG).show();
            });
            if (mListener != null)
                mActivity.runOnUiThread(() -> {
                    mListener.cancelLoadingUi();
                });
        }
    }

    @Override
    public void onResponse(Call call, Response response) {

        try {
            // Only code 200 counts as success; any other code, even another 2xx, takes the error
            // branch.
            if (response.code() == HttpURLConnection.HTTP_OK) {

                if (response.body() != null) {
                    // The body can be read only once, so the string is kept and reused for the
                    // Gson parse in the SONGS case.
                    String responseBody = response.body().string();

                    // Every tag parses the body as a JSON object first, so a non-JSON reply ends
                    // in the catch block even for SONGS.
                    final JSONObject jsonObject = new JSONObject(responseBody);

                    // Each tag needs its matching constructor: BOOT and STREAM use mActivity and
                    // mListener, SONGS uses mSongsListener.
                    if (mListener != null || mSongsListener != null) {
                        switch (reqFor) {
                            case BOOT:
                            {
                                mActivity.runOnUiThread(() -> {
                                    mListener.onWsBootDataReady(jsonObject);
                                });
                            }
                            break;
                            case STREAM:
                            {
                                mActivity.runOnUiThread(() -> {
                                    mListener.onWsStreamDataReady(jsonObject);
                                });
                            }
                            break;
                            case SONGS:
                            {
                                // Delivered directly on the OkHttp callback thread, not posted to
                                // any UI thread.
                                SongsDataConfig songsData = new Gson().fromJson(responseBody, SongsDataConfig.class);
                                mSongsListener.onWsSongsDataReady(songsData);
                            }
                             break;
                        }
                    }
                } else {
                    mActivity.runOnUiThread(() -> {
                        Toast.makeText(mActivity, "Eroare x 1", Toast.LENGTH_LONG).show();
                    });

                    if (mListener != null) {
                        mActivity.runOnUiThread(() -> {
                            mListener.cancelLoadingUi();
                        });
                    }
                }
            } else if (mActivity != null) {
                mActivity.runOnUiThread(() -> {
                    Toast.makeText(mActivity, "Eroare x 2", Toast.LENGTH_LONG).show();
                });
                if (mListener != null) {
                    mActivity.runOnUiThread(() -> {
                        mListener.cancelLoadingUi();
                    });
                }
            }
        } catch (Exception e) {
            // Catches read and parse errors and anything thrown synchronously by the SONGS
            // listener; exceptions inside the posted BOOT and STREAM runnables occur later on the
            // UI thread and are not caught here.
            e.printStackTrace();
            if (mActivity != null) mActivity.runOnUiThread(() -> {
                Toast.makeText(mActivity, "Eroare x 3", Toast.LENGTH_LONG).show();
            });
            if (mListener != null) {
                mActivity.runOnUiThread(() -> {
                    mListener.cancelLoadingUi();
                });
            }
        } finally {
            // Every response is closed, including those whose body was never read.
            if (response.body() != null) response.close();
        }
    }

    /**
     * Implemented by the activity; all three methods are invoked on its UI thread.
     */
    public interface WsCallbackInterface {
        void onWsBootDataReady(JSONObject jsonObject);
        void onWsStreamDataReady(JSONObject jsonObject);
        void cancelLoadingUi();
    }

    /**
     * Receives parsed SONGS replies on the OkHttp callback thread.
     */
    public interface WsSongsCallbackInterface {
        void onWsSongsDataReady(SongsDataConfig songsData);
    }
}
