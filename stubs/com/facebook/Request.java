package com.facebook;

import java.util.*;

/** Stand-in for the Facebook SDK 3.x's Request (outside code, not served): only the members the print-shop screens call. */
public class Request {
    public interface GraphUserListCallback {
        void onCompleted(List<GraphUser> list, Response arg1);
    }
    public static void executeBatchAsync(com.facebook.Request a0) {  }
}
