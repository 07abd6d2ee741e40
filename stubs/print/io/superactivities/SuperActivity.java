package print.io.superactivities;

import java.util.*;

/** Stand-in for the print-shop SDK's SuperActivity (outside code, not served): only the members the print-shop screens call. */
public class SuperActivity extends android.app.Activity {
}
