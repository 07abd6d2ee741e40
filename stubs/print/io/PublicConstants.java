package print.io;

/**
 * Stand-in for the print-shop SDK's public constants (outside code, not served): the product ids
 * the screens branch on. The numbers are this stand-in's own; the stand-in print service
 * (stubs/standin/print) serves its catalogue under the same ids.
 */
public final class PublicConstants {
    private PublicConstants() {
    }

    public static class ProductIds {
        public static final int ACRYLIC_BLOCKS = 1;
        public static final int ACRYLIC_PRINTS = 2;
        public static final int ART_POSTERS = 3;
        public static final int BEACH_BAGS = 4;
        public static final int BORDERED_PRINTS = 5;
        public static final int CANVAS_MINIS = 6;
        public static final int CANVAS_POSTERS = 7;
        public static final int CANVAS_WRAPS = 8;
        public static final int COASTERS = 9;
        public static final int DOG_BEDS = 10;
        public static final int EVERYTHING_BAGS = 11;
        public static final int FLAT_CARDS = 12;
        public static final int FLEECE_BLANKETS = 13;
        public static final int FRAMED_PRINTS = 14;
        public static final int LAYFLAT_PHOTOBOOKS = 15;
        public static final int MAGNETGRAM = 16;
        public static final int MAGNETS = 17;
        public static final int METAL_MAGNETS = 18;
        public static final int METAL_PRINTS = 19;
        public static final int MINIBOOKS = 20;
        public static final int MOUSEPADS = 21;
        public static final int PHONE_CASES = 22;
        public static final int PRINTS = 23;
        public static final int SHOWER_CURTAINS = 24;
        public static final int SINGLE_PRINTS = 25;
        public static final int SINGLE_PRINTS_LARGE = 26;
        public static final int SQUARE_PRINTS = 27;
        public static final int STICKERBOOKS = 28;
        public static final int STONE_COASTERS = 29;
        public static final int TABLET_CASES = 30;
        public static final int THICK_MAGNETS = 31;
        public static final int THICK_PRINTS = 32;
        public static final int THROW_PILLOWS = 33;
        public static final int TINYBOOKS = 34;
        public static final int TOTE_BAGS = 35;
        public static final int WALL_CALENDARS = 36;
        public static final int WALL_CLINGS = 37;
        public static final int WOOD_PRINTS = 38;
        public static final int WOVEN_BLANKETS = 39;
    }
}
