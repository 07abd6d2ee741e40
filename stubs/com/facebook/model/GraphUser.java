package com.facebook.model;

import java.util.*;

/** Stand-in for GraphUser of the Facebook SDK 3.x (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class GraphUser {
    public static java.lang.String getName() { return null; }
    public static int getId() { return 0; }
}
