/*
 * Holds serialization options; every field is null until set, except exportType, which defaults to
 * FILE_URL.
 */
package ly.img.android.sdk.config

public class Serialization {
  public var enabled: Boolean? = null
  public var embedSourceImage: Boolean? = null

  public var filename: String? = null

  public var exportType: SerializationExportType = SerializationExportType.FILE_URL
}
