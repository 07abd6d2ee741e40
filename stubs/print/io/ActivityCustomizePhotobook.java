package print.io;

/** Stand-in for the print-shop SDK's photo book editor (outside code, not served): the design editor, page by page. */
public class ActivityCustomizePhotobook extends ActivityCustomizeProduct {
}
