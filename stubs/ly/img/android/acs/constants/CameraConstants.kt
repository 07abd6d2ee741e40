// Stand-ins for the photo editor SDK's camera constants (the SDK is not served): written from the
// camera classes in src/main/java/ly/img.
package ly.img.android.acs.constants

enum class CameraFacing { BACK, FRONT }

enum class FlashMode { OFF, ON, AUTO }
