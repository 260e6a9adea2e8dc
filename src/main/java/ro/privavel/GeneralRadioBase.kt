/*
 * Application base whose initFresco sets up the Fresco image pipeline with disk cache off,
 * downsampling on and buffer-backed memory chunks, then clears the pipeline's caches.
 */
package ro.privavel

import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType

open class GeneralRadioBase: Application() {

    protected fun initFresco() {
        Fresco.initialize(
            this,
            ImagePipelineConfig.newBuilder(this)
                .setDiskCacheEnabled(false)
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build()
        )
        // Exceptions thrown while clearing the caches are caught and ignored, so startup
        // continues.
        try {
            Fresco.getImagePipeline().clearCaches()
            Fresco.getImagePipeline().clearDiskCaches()
        } catch (e: Exception) {
        }
    }
}
