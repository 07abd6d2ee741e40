// Stand-in for the photo editor SDK's camera state listener (the SDK is not served): written from
// CameraController: hears the camera's rotation and resolution.
package ly.img.android.acs

fun interface CameraStateListener {
    fun onStateChanged(rotation: Int, width: Int, height: Int)
}
