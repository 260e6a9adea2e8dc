/*
 * Builds a SongsDataService alone, with no activity, and hands it to WsCallback as both of its
 * first two arguments together with ReqForEnum.SONGS. It then feeds two canned OkHttp responses
 * straight to onResponse, a 500 and a 200 with an empty JSON object. The test passes if neither
 * response throws and no toast appears.
 */
package ro.privavel.dancefm;

import static org.junit.Assert.assertNull;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import ro.privavel.dancefm.service.SongsDataService;

/** A failed tracks call of SongsDataService (no activity to tell) passes silently instead of killing the app. */
@RunWith(RobolectricTestRunner.class)
public class WsCallbackTest {

    @Test
    public void serviceSideFailedResponsesPassSilently() {
        SongsDataService service = Robolectric.buildService(SongsDataService.class).create().get();
        WsCallback callback = new WsCallback(service, service, ReqForEnum.SONGS);
        callback.onResponse(null, response(500, "{}")); // the API's error status
        callback.onResponse(null, response(200, "{}")); // a body without data
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * The Call argument is passed as null, so these response paths must not touch it.
     */
    private static Response response(int code, String body) {
        return new Response.Builder().request(new Request.Builder().url("https://api.radio.example/radio/api/v1/tracks.php").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("x")
                .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
    }
}
