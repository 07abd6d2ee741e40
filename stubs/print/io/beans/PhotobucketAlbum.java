package print.io.beans;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's PhotobucketAlbum (outside code, not served): only the members the print-shop screens call. */
public class PhotobucketAlbum {
    public int getId() { return 0; }
}
