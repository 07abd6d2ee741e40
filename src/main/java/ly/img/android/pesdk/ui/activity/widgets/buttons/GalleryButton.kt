/*
 * Shows the newest camera image as the button's picture. On creation, unless permissionsChecked is
 * set, it posts a storage permission check, and only if the permission is already held does it
 * start LastImageLoader. The loader runs as a task, queries MediaStore for images, picks the
 * newest existing file under DCIM, decodes it to the button's width, then applies the bitmap and
 * rotation on the main thread.
 */
package ly.img.android.pesdk.ui.activity.widgets.buttons

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import ly.img.android.PESDK
import java.io.File
import ly.img.android.pesdk.utils.BitmapConstants
import ly.img.android.pesdk.utils.RotationUtils
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.ui.utils.PermissionDispatcher

class GalleryButton @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : AppCompatImageButton(context, attrs, defStyle), PermissionDispatcher.Callback {

  val loadLastImage: ThreadUtils.RunnableTask = LastImageLoader(this)

  companion object {

    private val dateColumn = MediaStore.Images.ImageColumns.DATE_TAKEN

    @JvmField
    var permissionsChecked = false

    /**
     * Loads and converts the last added image on a extra tread.
     */
    private class LastImageLoader(private val button: GalleryButton) : ThreadUtils.RunnableTask("LoadLastImage" + System.identityHashCode(null)) {
      override fun run() {
        // The measured width belongs to the UI thread, so it is read there synchronously and used
        // as the decode size.
        val buttonSize: Int = ThreadUtils.runOnMainThreadSync { button.measuredWidth }
        val cols = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, dateColumn)

        // Sorting by date taken, descending, puts the newest image first.
        val c = PESDK.getContext().contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, null, null, "$dateColumn DESC")

        var bitmap: Bitmap? = null

        var rotation = 0f

        c?.use { cursor ->
          if (cursor.count > 0) {
            cursor.moveToFirst()
            do {
              // Index 1 is DATA, following the order of cols, so this is the file path.
              val imageLocation = cursor.getString(1)
              // Set for each row visited, so after the loop it holds the chosen image's rotation,
              // or the last scanned row's if none matched.
              rotation = RotationUtils.getImageRotation(imageLocation)

              if (imageLocation.contains("DCIM") && File(imageLocation).exists()) {
                bitmap = BitmapConstants.decodeBitmap(imageLocation, buttonSize, true)
                break
              }
            } while (cursor.moveToNext())
          }
        }

        ThreadUtils.runOnMainThreadSync {
          // A null bitmap here clears the button image.
          button.setImageBitmap(bitmap)
          button.rotation = rotation
        }
      }
    }
  }


  init {
    if (!permissionsChecked) {
      post { checkStoragePermission() }
    }
  }

  /**
   * Checks the storage permission
   */
  private fun checkStoragePermission() {
    // From Tiramisu on, reading images needs READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
    val permission =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
    if (PermissionDispatcher.hasPermissions(context, arrayOf(permission))) {
      onPermissionGranted()
    }
  }

  override fun onPermissionGranted() {
    post {
      loadLastImage.execute()
    }
  }


  override fun onPermissionDenied() {

  }

}
