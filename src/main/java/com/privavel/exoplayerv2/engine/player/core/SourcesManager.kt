/*
 * Builds Media3 media sources for DASH, HLS and MP4 streams, and keeps enough data to rebuild an
 * HLS source later. getDashSource puts together a Widevine DRM configuration, an HTTP stack that
 * can add DAI headers to matching requests, and item metadata, then wraps them in a
 * DashMediaSource. getHlsSource builds metadata, writes the asset fields and the URL to
 * CustomPlayerStorePreferences, and returns an HlsMediaSource. playbackResumptionReloadMedia reads
 * those stored values back and passes them to getHlsSource. The two mutable fields are used only
 * by getDashSource, and each call replaces them.
 */
package com.privavel.exoplayerv2.engine.player.core

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.exoplayer.dash.DashChunkSource
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.BaseMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import com.privavel.exoplayerv2.R
import com.privavel.exoplayerv2.engine.model.PlayerInput
import com.privavel.exoplayerv2.engine.tools.CustomPlayerStorePreferences
import com.privavel.exoplayerv2.engine.tools.Tools

/**
 * The context supplies the user-agent string resource, the bandwidth meters, the preference writes
 * and the resumption intent.
 */
class SourcesManager(
        private val mContext: Context
) {

    /**
     * Holds the platform and token headers. These go to the DRM license server and, when enabled,
     * to live-tagged chunk requests. It is lateinit, so nothing may read it before the first
     * getDashSource call. The resolving lambda reads this field at request time rather than a
     * copy, so a later getDashSource call changes what an earlier DASH source sends.
     */
    private lateinit var mProxyHeaders: HashMap<String, String>


    /**
     * Rebuilt by each getDashSource call, so a license URI or headers of one call never reach the
     * next.
     */
    private lateinit var mMediaItemDrmConfiguration: MediaItem.DrmConfiguration.Builder





    //region Dash Source Manager
    /**
     * Dash source manager.
     */
    public fun getDashSource(
            nUrl: String,
            nProxy: String,
            nPlayerInput: PlayerInput?
    ): BaseMediaSource {

        // Headers of an earlier call are dropped; only this call's DAI data sets new ones.
        mProxyHeaders = HashMap()
        // Widevine is the only DRM scheme configured here. The builder is turned into the item's
        // DrmConfiguration near the end of this method, after all header changes.
        mMediaItemDrmConfiguration = MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)






        /**
         * Widevine license server.
         */
        mMediaItemDrmConfiguration.setLicenseUri(
                nProxy
        )



        /**
         * Injects header for DRM Content server requests.
         */
        nPlayerInput?.mDaiData?.apply {


            // Inside this apply, mProxyHeaders resolves to the DAI data's own flag, because the
            // receiver's members are searched first. That is why the class field below is written
            // through this@SourcesManager. When the flag is false, the field keeps the empty map
            // made at the start of the call and no license headers are set.
            if (mProxyHeaders) {


                this@SourcesManager.mProxyHeaders = HashMap<String, String>().apply {


                    put(
                            "platform",
                            mHeaderPlatformParams
                    )

                    put(
                            "token",
                            mHeaderToken
                    )


                }


                // The same map object is later attached to live-tagged chunk requests, so license
                // and chunk requests carry identical platform and token values.
                mMediaItemDrmConfiguration.setLicenseRequestHeaders(
                        this@SourcesManager.mProxyHeaders
                )


            }


        }






        /**
         * HTTP data source used for the media chunks.
         */
        val lHttpDataSourceFactory: DataSource.Factory = DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(
                        true
                )
                .setUserAgent(
                        mContext.getString(
                                R.string.player_name
                        )
                )
                .setTransferListener(
                        DefaultBandwidthMeter.Builder(
                                mContext
                        )
                                .setResetOnNetworkTypeChange(
                                        false
                                ).build()
                )





        // Stays the plain HTTP factory when there is no player input, no DAI data, or
        // mRequestLiveHeaders is false.
        var lHttpDataSourceChooseFactory: DataSource.Factory = lHttpDataSourceFactory



        nPlayerInput?.mDaiData?.apply {


            /**
             * Injects the proxy headers into requests whose URI contains the live request tag.
             */
            if(mRequestLiveHeaders) {


                lHttpDataSourceChooseFactory = ResolvingDataSource.Factory(
                        lHttpDataSourceFactory
                ) {

                    if(
                            (
                            it
                                    .uri
                                    .toString()
                            ).contains(
                                    mLiveRequestTag
                            )
                    ) {

                        // If the DAI header flag was false, these are the empty headers from the
                        // start of the call, so tagged requests then carry nothing extra.
                        it.withRequestHeaders(
                                this@SourcesManager.mProxyHeaders
                        )


                    } else {

                        // withRequestHeaders replaces the spec's header map, so untagged requests
                        // go out with no per-request headers at all.
                        it.withRequestHeaders(
                                mutableMapOf<String, String>()
                        )


                    }

                }




            }


        }








        /**
         * Loads the media chunks.
         */
        val lDashChunkSourceFactory: DashChunkSource
        .Factory = DefaultDashChunkSource.Factory(
                lHttpDataSourceChooseFactory
        )












        /**
         * Metacontent of the media
         */
        val lMetadata = MediaMetadata.Builder()
        // With no player input the metadata builder stays empty, and the media item still gets an
        // empty MediaMetadata.
        nPlayerInput?.apply {


            lMetadata






                    .setTitle(
                            (mAssetData.mTitle)
                    )

                    .setArtworkUri(
                            Uri.parse(
                                    mAudioInBackgroundData.mImageUrl
                            )
                    )


                    .setSubtitle(
                            mAssetData.mSubtitle
                    )

                    .setArtist(
                            mAssetData.mSubtitle
                    )




                    .setExtras(
                            Bundle().apply {

                                // Only the id goes into the DASH extras, written as text through a
                                // string template. Unlike the HLS path, there is no mReflection
                                // entry, and nothing is saved for resumption.
                                putString(
                                        "mId",
                                        "${mAssetData.mId}"
                                )


                            }

                    )



        }





        /**
         * Loads the manifest.
         */
        val lUriLoadeHttpDataSourceFactory: DataSource.Factory = DefaultHttpDataSource.Factory()
                .setUserAgent(
                        mContext.getString(
                                R.string.player_name
                        )
                )










        /**
         * Dash
         */
        val lDashMS: BaseMediaSource = DashMediaSource.Factory(
                lDashChunkSourceFactory,
                lUriLoadeHttpDataSourceFactory

        ).createMediaSource(
                MediaItem.Builder().apply {


                    // Title, artwork, subtitle and the extras travel with the item, where session
                    // and notification code can read them.
                    setMediaMetadata(
                            lMetadata.build()
                    )


                    setUri(
                            Uri.parse(
                                    nUrl
                            )
                    )




                    // Built here, after both DAI blocks, so the license URI and any headers from
                    // this call are the ones captured.
                    setDrmConfiguration(
                            mMediaItemDrmConfiguration
                                    .build()
                    )

                    // Declaring the MPD MIME type keeps the item's type consistent with the DASH
                    // source it is handed to.
                    setMimeType(
                            MimeTypes.APPLICATION_MPD
                    )

                    setTag(
                            null
                    )


                }.build()
        )



        return lDashMS

    }

    //endregion

    public fun playbackResumptionReloadMedia(

    ): BaseMediaSource {



        // Rebuilds only the fields getHlsSource reads, using values stored by an earlier
        // getHlsSource call. mReflection is not restored, so the mReflection extra gets whatever a
        // fresh PlayerInput holds.
        val lPlayerInput = PlayerInput().apply {

            mAssetData.mTitle = CustomPlayerStorePreferences.mMediaTitle
            mAssetData.mSubtitle = CustomPlayerStorePreferences.mMediaSubtitle

            mAudioInBackgroundData.mImageUrl = CustomPlayerStorePreferences.mMediaBgImage
            // The stored pending-reflection value becomes mReflectionForResumption, which
            // getHlsSource writes back under the same key.
            mAudioInBackgroundData.mReflectionForResumption = CustomPlayerStorePreferences.mMediaPendingReflectionDefault

            mAssetData.mId = CustomPlayerStorePreferences.mMediaId

        }






        // getHlsSource stores these same values again, so a resumed item stays resumable. Only HLS
        // items can be resumed this way, since no other builder writes the preferences.
        return getHlsSource(
                CustomPlayerStorePreferences.mMediaUrl,
                lPlayerInput
        )

    }


    public fun playbackResumptionReloadPendingIntent(

    ): PendingIntent? {


        // Builds the notification landing intent from the stored reflection and media id. The
        // result may be null, which this method passes on unchanged.
        return Tools(

        ).setNotificationLanding(
                mContext,
                CustomPlayerStorePreferences.mMediaPendingReflectionDefault,
                CustomPlayerStorePreferences.mMediaId

        )


    }




    //region HLS Source Manager
    /**
     * Hls source manager.
     */
    public fun getHlsSource(
        nUrl: String,
            nPlayerInput: PlayerInput?
    ): BaseMediaSource {



        /**
         * HTTP data source used for the stream requests.
         */
        val lHttpDataSourceFactory: DataSource.Factory = DefaultHttpDataSource.Factory()
                .setUserAgent(
                        mContext.getString(
                                R.string.player_name
                        )
                )
                .setTransferListener(
                        DefaultBandwidthMeter.Builder(
                                mContext
                        )
                                .setResetOnNetworkTypeChange(
                                        false
                                ).build()
                )





        /**
         * Metacontent of the media
         */
        val lMetadata = MediaMetadata.Builder().apply {


            // When nPlayerInput is null, all metadata and all preference writes are skipped. The
            // stored resumption data then still describes the previous HLS item.
            nPlayerInput?.apply {


                setTitle(
                        (mAssetData.mTitle)
                )

                setArtworkUri(
                        Uri.parse(
                                mAudioInBackgroundData.mImageUrl
                        )
                )



                setSubtitle(
                        mAssetData.mSubtitle
                )
                setArtist(
                        mAssetData.mSubtitle
                )

                setExtras(
                        Bundle().apply {


                            putString(
                                    "mId",
                                    mAssetData.mId
                            )


                            // mReflection goes into the extras but is never saved; resumption
                            // stores mReflectionForResumption instead.
                            putString(
                                    "mReflection",
                                    mAudioInBackgroundData.mReflection
                            )


                        }
                )




                /**
                 * Stores the media data for playback resumption.
                 */
                CustomPlayerStorePreferences.getInstance().apply {

                    // These writes happen while the source is built, before any playback. The
                    // preferences therefore hold the last requested HLS item even if it never
                    // plays.
                    saveData(
                            CustomPlayerStorePreferences.MEDIA_TITLE,
                            mAssetData.mTitle,
                            mContext
                    )

                    saveData(
                            CustomPlayerStorePreferences.MEDIA_SUBTITLE,
                            mAssetData.mSubtitle,
                            mContext
                    )

                    saveData(
                            CustomPlayerStorePreferences.MEDIA_BG_IMAGE,
                            mAudioInBackgroundData.mImageUrl,
                            mContext
                    )

                    saveData(
                            CustomPlayerStorePreferences.MEDIA_ID,
                            mAssetData.mId,
                            mContext
                    )

                    // This URL is the one playbackResumptionReloadMedia later passes back into
                    // this method.
                    saveData(
                            CustomPlayerStorePreferences.MEDIA_URL,
                            nUrl,
                            mContext
                    )

                    // Stored under the same key that playbackResumptionReloadPendingIntent and
                    // playbackResumptionReloadMedia read.
                    saveData(
                            CustomPlayerStorePreferences.MEDIA_PENDING_REFLECTION_DEFAULT,
                            mAudioInBackgroundData.mReflectionForResumption,
                            mContext
                    )


                }




            }



        }










        /**
         * Hls
         */
        val lHlsMMS: BaseMediaSource = HlsMediaSource
                .Factory(
                        lHttpDataSourceFactory
                )
                .createMediaSource(
                        MediaItem.Builder().apply {
                            // The metadata builder is built here, after its apply block, so the
                            // stored fields and the item metadata come from the same input.
                            setMediaMetadata(
                                    lMetadata.build()
                            )





                            setUri(
                                    Uri.parse(
                                            nUrl
                                    )
                            )

                            // Declaring the M3U8 MIME type keeps the item's type consistent with
                            // the HLS source it is handed to.
                            setMimeType(
                                MimeTypes.APPLICATION_M3U8
                            )

                            setTag(
                                    null
                            )
                        }.build()
                )


        // No DRM configuration is set, so this path plays only content that needs no license.
        return lHlsMMS


    }

    //endregion




    //region MP4 Source Manager
    /**
     * Mp4 source manager.
     */
    public fun getMp4Source(
            nUrl: String
    ): BaseMediaSource {



        /**
         * Factory that always hands out the same data source.
         */
        val lHttpDataSourceFactory: DataSource.Factory = DefaultDataSource(
                mContext,
                mContext.getString(
                        R.string.player_name
                ),
                DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                true
        )
        .let {

            // Takes the default connect and read timeouts and the allowed cross-protocol
            // redirects set above; every createDataSource call returns this one instance.
            DataSource.Factory { it }

        }










        /**
         * Mp4
         */
        val lMp4Source: BaseMediaSource = ProgressiveMediaSource.Factory(
                lHttpDataSourceFactory
        )
                .createMediaSource(
                        MediaItem.fromUri(
                                Uri.parse(
                                        nUrl
                                )
                        )
                )



        // The item is made straight from the URI, so the source has no metadata, DRM or tag.
        // Sources from separate calls never share the data source, because each call creates its
        // own.
        return lMp4Source


    }

    //endregion

}
