package com.facebook;

import java.util.*;

/** Stand-in for the Facebook SDK 3.x's Response (outside code, not served): only the members the print-shop screens call. */
public class Response {
}
