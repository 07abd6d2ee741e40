package com.facebook;

import java.util.*;

/** Stand-in for Response of the Facebook SDK 3.x (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class Response {
}
