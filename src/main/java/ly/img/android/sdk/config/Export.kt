/*
 * Copies export options onto the editor's save settings. A photo product gets the output mode, the
 * path, the JPEG quality and the image format. A video product gets the output mode, the path, the
 * bit rate and the codec. Each product branch runs in its own try block that swallows
 * NoClassDefFoundError, so a product whose classes are absent just skips its branch. Formats the
 * code has no Android target for are mapped to a supported one and a warning is logged.
 */
package ly.img.android.sdk.config

import android.net.Uri
import android.util.Log

import kotlin.math.roundToInt

import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

import ly.img.android.IMGLYProduct

import ly.img.android.pesdk.backend.model.constant.ImageExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.constant.VideoExportFormat

class Export {
  /**
   * Wenn true, wird das Ergebnis immer exportiert, sonst nur wenn nötig.
   */
  var force: kotlin.Boolean = false

  /**
   * Read only when the product is PESDK.
   */
  var image: Image? = null

  /**
   * Read only when the product is VESDK.
   */
  var video: Video? = null

  var serialization: Serialization? = null

  /**
   * Setzt die export Uri zu der das Ergebnis gespeichert wird.
   * Siehe auch force.
   *
   * Eine Uri mit "file://" oder "content://" Schema wird unverändert als Zielpfad verwendet.
   * Bei allen anderen Schemas wird der Teil nach "://" am letzten "/" in Ordner und Dateiname geteilt.
   */
  var filename: kotlin.String? = null

  /**
   * The output mode is always written for the matching product. A null image, video or filename
   * leaves the matching settings as they were.
   */
  fun applyOn(settingsList: SettingsList) {
    try {
      if (settingsList.getProduct() == IMGLYProduct.PESDK) {
        val save = settingsList.getSettingsModel(PhotoEditorSaveSettings::class.java)
        save.setOutputMode(if (force) OutputMode.EXPORT_ALWAYS else OutputMode.EXPORT_IF_NECESSARY)

        // Called only for a non-null filename, so setExportPath's setOutputToTemp fallback is
        // never reached from here.
        filename?.let { setExportPath(it, save) }

        // Quality is a fraction scaled by 100 and rounded, so 0.855 becomes 86. Values outside
        // 0..1 are passed through unclamped.
        this.image?.let { config ->
          config.quality?.let { save.setJpegQuality((it.toFloat() * 100).roundToInt()) }
          config.format?.let { save.setExportFormat(
            when(it) {
              ImageFormat.IMAGE_PNG -> ImageExportFormat.PNG
              ImageFormat.IMAGE_JPEG -> ImageExportFormat.JPEG
              // apply runs the log and then yields PNG itself as the chosen format.
              ImageFormat.IMAGE_TIFF -> ImageExportFormat.PNG.apply {
                Log.w("ConfigLoader", "image.format TIFF not supported on Android fallback to PNG.")
              }
              ImageFormat.IMAGE_HEIF -> ImageExportFormat.JPEG.apply {
                Log.w("ConfigLoader", "image.format HEIF not supported on Android fallback to JPEG.")
              }
            })
          }
        }
      }
    } catch (e: NoClassDefFoundError) {}

    try {
      if (settingsList.getProduct() == IMGLYProduct.VESDK) {
        val save = settingsList.getSettingsModel(VideoEditorSaveSettings::class.java)
        save.setOutputMode(if (force) OutputMode.EXPORT_ALWAYS else OutputMode.EXPORT_IF_NECESSARY)

        filename?.let { setExportPath(it, save) }

        this.video?.let { config ->
          config.bitRate?.let { save.setBitRate(it.toInt()) }
          config.codec?.let {
            save.setVideoFormat(
              when (it) {
                VideoCodec.H264 -> VideoExportFormat.MP4
                VideoCodec.VP8 -> VideoExportFormat.VP8
                VideoCodec.HEVC -> VideoExportFormat.MP4.apply {
                  Log.w(
                    "ConfigLoader",
                    "video.codec HEVC not supported on Android fallback to H264."
                  )
                }
              }
            )
          }
          // The container format is never stored. Quicktime only logs a warning, and every other
          // value is ignored.
          config.format?.let {
            when (it) {
              VideoFormat.VIDEO_QUICKTIME -> Log.w("ConfigLoader",
                  "video.format quicktime container not supported on Android fallback to MP4.")
              else -> {}
            }
          }

        }
      }
    } catch (e: NoClassDefFoundError) {}
  }
  companion object {
    fun setExportPath(exportUri: kotlin.String?, save: SaveSettings) {
      exportUri?.let {
        if (it.startsWith("content://")) {
          save.setOutputToUri(Uri.parse(it))
        } else if (it.startsWith("file://")) {
          save.setOutputToUri(Uri.parse(it))
        } else {
          val uri = it.substringAfter("://")
          save.setOutputToGallery(uri.substringBeforeLast("/"), uri.substringAfterLast("/"))
        }
        // Unit keeps the let result non-null, so the elvis runs only for a null exportUri.
        Unit
      } ?: save.setOutputToTemp()
    }
  }
}
