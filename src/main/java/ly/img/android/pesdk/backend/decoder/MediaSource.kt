/*
 * Source of media samples that supplies its MediaFormat and a sample buffer, and yields successive
 * samples into that buffer or as raw bytes through a callback.
 */
package ly.img.android.pesdk.backend.decoder

import android.media.MediaCodec
import android.media.MediaFormat

import java.nio.ByteBuffer

interface MediaSource {

    fun pullNextSampleData(buffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo)

    fun pullNextRawData(readingCallback: (MediaCodec.BufferInfo, ByteArray) -> Unit): Boolean

    fun createSampleBuffer(): ByteBuffer

    fun getFormat(): MediaFormat
}
