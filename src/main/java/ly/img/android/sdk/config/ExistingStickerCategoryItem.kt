package ly.img.android.sdk.config

class ExistingStickerCategoryItem {
  /**
   * Existing sticker identifier, Geben sie eine Kennung an um einen vordefinierten Sticker zu verwenden.*/
  var identifier: String? = null

  /**
   * Optionale Kennzeichnung, ob die Anpassungen für das Sticker genutzt werden.
   * ADJUSTMENTS = true*/
  var adjustments: kotlin.Boolean? = null
  var name : kotlin.String? = null

  var stickerURI: URI? = null
  /**
   * Optionaler thumbnail Bild Identifier. Wenn stickerURI angegeben wird, fallen wir auf stickerURI wenn keine angegeben wurde.
   * */
  var thumbnailURI: URI? = null
    get() = field ?: stickerURI
    set(value) {
      field = value
    }

  /**
   * Reads as ADJUSTMENTS whenever adjustments is true, whatever value was stored. Otherwise the
   * stored value is returned.
   */
  var tintMode: TintMode? = null
    get() = if(adjustments == true) TintMode.ADJUSTMENTS else field
}
