package print.io.piopublic;

/**
 * Stand-in for the print-shop SDK's public ProductType (outside code, not served): one kind per product of the
 * catalogue, whose product id is its place in this list, counted from 1 (as ProductTypeUtils reads it).
 */
public enum ProductType {
    ACRYLIC_BLOCKS, ACRYLIC_PRINTS, ART_POSTERS, BEACH_BAGS, BORDERED_PRINTS, CANVAS_MINIS, CANVAS_POSTERS, CANVAS_WRAPS, COASTERS, DOG_BEDS, EVERYTHING_BAGS, FLAT_CARDS, FLEECE_BLANKETS, FRAMED_PRINTS, LAYFLAT_PHOTOBOOKS, MAGNETGRAM, MAGNETS, METAL_MAGNETS, METAL_PRINTS, MINIBOOKS, MOUSEPADS, PHONE_CASES, PRINTS, SHOWER_CURTAINS, SINGLE_PRINTS, SINGLE_PRINTS_LARGE, SQUARE_PRINTS, STICKERBOOKS, STONE_COASTERS, TABLET_CASES, THICK_MAGNETS, THICK_PRINTS, THROW_PILLOWS, TINYBOOKS, TOTE_BAGS, WALL_CALENDARS, WALL_CLINGS, WOOD_PRINTS, WOVEN_BLANKETS;

    /** The catalogue's id of this kind of product. */
    public int getProductId() {
        return ordinal() + 1;
    }
}
