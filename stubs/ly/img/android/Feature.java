// Stand-in for the photo editor SDK's feature enum (the SDK is not served): the tools a product
// offers, written from the callers in src/main/java/ly/img.
package ly.img.android;

public enum Feature {
  TRANSFORM, FILTER, ADJUSTMENTS, FOCUS, STICKER, TEXT, TEXT_DESIGN, OVERLAY, FRAME, BRUSH,
  COMPOSITION, TRIM, AUDIO
}
