package com.facebook;

/** Plain stand-in for the Facebook SDK 3's response (sign-in service): a response with no data. */
public class Response {
}
