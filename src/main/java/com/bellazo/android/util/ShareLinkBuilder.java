package com.bellazo.android.util;

import com.bellazo.android.app.ConfigManager;

/**
 * This is a builder class that creates sharing links.
 * <p>
 * The different ways to create a link are:
 * <ul>
 * <li>Album Link</li>
 * <li>Photo Link</li>
 * </ul>
 */
public class ShareLinkBuilder {

    /**
     * Create a web album link
     *
     * @param albumToken The album token
     * @param subdomain  The subdomain
     * @return A String representing an album link.
     */
    public static String createAlbumDirectLink(String albumToken, String subdomain) {
        // The host is concatenated directly, so it must end with '/'. The result is host +
        // u/{subdomain}/a/{albumToken}.
        String shareLinkHost = ConfigManager.getShareLinkHost();
        return shareLinkHost + "u/" + subdomain + "/a/" + albumToken;
    }

    /**
     * Create a simple photo link
     *
     * @param subdomain  The subdomain
     * @param albumToken The album token
     * @param mediaToken The media token
     * @return A String representing a photo link.
     */
    public static String createAlbumPhotoLink(String subdomain, String albumToken, String mediaToken) {
        // The arguments here come subdomain first, unlike createAlbumDirectLink.
        String shareLinkHost = ConfigManager.getShareLinkHost();
        return shareLinkHost + "u/" + subdomain + "/a/" + albumToken + "/p/" + mediaToken;
    }

    public static String createPhotoEmailLink(String subdomain, String mediaToken) {
        String shareLinkHost = ConfigManager.getShareLinkHost();
        return shareLinkHost + "u/" + subdomain + "/p/" + mediaToken;
    }

    public static String createPhotoImageLink(String linkURL, String imageURL) {
        // Forum BBCode form: [URL=link][IMG]image[/IMG][/URL].
        return "[URL=" + linkURL + "]" + "[IMG]" + imageURL + "[/IMG]" + "[/URL]";
    }

    public static String createPhotoHtmlLink(String linkURL, String imageURL) {
        // Takes the file name after the last '/' and drops its extension: ".../pics/cat.jpg" gives
        // "cat". The name must contain a '.', or substring(0, -1) throws.
        String imageName = imageURL.substring(imageURL.lastIndexOf('/') + 1);
        imageName = imageName.substring(0, imageName.lastIndexOf('.'));
        String retLink = "<a href=" +
                "\"" +
                linkURL +
                "\"" +
                "target=\"_blank\"" +
                "> <img src=" +
                "\"" +
                imageURL +
                "\"" +
                "border=" +
                "\"0\"" +
                "alt=" +
                "\"" +
                imageName +
                "\"/> </a>";
        return retLink;
    }

    public static String getAlbumHtmlLink(String albumToken, String subdomain) {
        String shareLinkHost = ConfigManager.getShareLinkHost();
        // Builds a 480x360 iframe pointing at host +
        // shared/slideshow/u/{subdomain}/a/{albumToken}.
        String retLink = "<iframe width = \"480\" height = \"360\" " +
                "src = \"" +
                shareLinkHost +
                "shared/slideshow/" +
                "u/" + subdomain + "/a/" + albumToken + "\" " +

                "></iframe>";
        return retLink;
    }

}
