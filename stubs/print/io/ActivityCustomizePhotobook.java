package print.io;

import java.util.*;

/** Stand-in for the print-shop SDK's ActivityCustomizePhotobook (outside code, not served): only the members the print-shop screens call. */
public class ActivityCustomizePhotobook {
}
