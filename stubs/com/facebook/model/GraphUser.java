package com.facebook.model;

import java.util.*;

/** Stand-in for the Facebook SDK 3.x's GraphUser (outside code, not served): only the members the print-shop screens call. */
public class GraphUser {
    public static java.lang.String getName() { return null; }
    public static int getId() { return 0; }
}
