/*
 * STAND-IN for androidx.media3.exoplayer.ima.ImaAdsLoader (the media3 IMA extension), which no
 * registry here serves at any version. It does no ad serving and loads no ad: it only lets
 * PreRollManager's pre-roll path run and end. Every ad request fails, as with no ad server
 * reachable: once a player is attached (setPlayer) or an AdsMediaSource starts it, the
 * AdErrorListener given to the Builder gets a LOAD error on the main thread, as IMA reports it; a
 * started AdsMediaSource gets an AdPlaybackState with no ad group and the load error, so media3
 * plays the content. No AdEvent is ever sent, since no ad is ever loaded.
 */
package androidx.media3.exoplayer.ima;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import java.io.IOException;

public final class ImaAdsLoader implements AdsLoader {

    private static final String NO_AD_SERVER = "No ad server: the IMA ads loader stand-in serves no ads";

    public static final class Builder {

        @Nullable private AdErrorEvent.AdErrorListener adErrorListener;

        public Builder(Context context) {
        }

        public Builder setImaSdkSettings(ImaSdkSettings imaSdkSettings) {
            return this;
        }

        public Builder setAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener) {
            this.adErrorListener = adErrorListener;
            return this;
        }

        /** No ad is ever loaded, so this listener is never called. */
        public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) {
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader(adErrorListener);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable private final AdErrorEvent.AdErrorListener adErrorListener;
    @Nullable private EventListener eventListener;
    private boolean requested;
    private boolean released;

    private ImaAdsLoader(@Nullable AdErrorEvent.AdErrorListener adErrorListener) {
        this.adErrorListener = adErrorListener;
    }

    @Override
    public void setPlayer(@Nullable Player player) {
        if (player != null) {
            requestAds();
        }
    }

    @Override
    public void release() {
        released = true;
        eventListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
                      AdViewProvider adViewProvider, EventListener eventListener) {
        this.eventListener = eventListener;
        handler.post(() -> {
            if (this.eventListener == eventListener) {
                eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
                eventListener.onAdLoadError(
                        AdsMediaSource.AdLoadException.createForAllAds(new IOException(NO_AD_SERVER)),
                        adTagDataSpec);
            }
        });
        requestAds();
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
        this.eventListener = null;
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
                                   IOException exception) {
    }

    /** One ad request per loader; its failure reaches the AdErrorListener unless released first. */
    private void requestAds() {
        if (requested || released) {
            return;
        }
        requested = true;
        AdError error = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.FAILED_TO_REQUEST_ADS,
                NO_AD_SERVER);
        handler.post(() -> {
            if (!released && adErrorListener != null) {
                adErrorListener.onAdError(new AdErrorEvent() {
                    @Override
                    public AdError getError() {
                        return error;
                    }

                    @Override
                    public Object getUserRequestContext() {
                        return null;
                    }
                });
            }
        });
    }
}
