package com.bellazo.android.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.webkit.MimeTypeMap;

import com.appboy.Appboy;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.commons.api.service.PbDownloadService;
import com.bellazo.android.commons.util.MediaUtils;
import com.bellazo.android.dialog.CopyLinksDialogFragment;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.model.user.media.MediaLinkCodes;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Share utility class containing methods for getting pull lists of share options and launching intents to share.
 */
public class ShareUtils {

    private static final String SHARE_INTENT_PACKAGE_GMAIL = "com.google.android.gm";
    private static final String SHARE_INTENT_PACKAGE_MESSAGING = "com.android.mms";
    private static final String SHARE_INTENT_PACKAGE_HANGOUTS = "com.google.android.talk";
    private static final String SHARE_INTENT_PACKAGE_FACEBOOK = "com.facebook.katana";
    private static final String SHARE_INTENT_PACKAGE_TWITTER = "com.twitter.android";
    private static final String SHARE_INTENT_PACKAGE_PHOTOBUCKET = "com.bellazo";
    /**
     * The order here is the order these packages are placed at the top of share lists. Entries are
     * package-name prefixes.
     */
    private static final List<String> TOP_SHARE_INTENTS = new ArrayList<String>() {
        {
            add(SHARE_INTENT_PACKAGE_GMAIL);
            add(SHARE_INTENT_PACKAGE_MESSAGING);
            add(SHARE_INTENT_PACKAGE_HANGOUTS);
            add(SHARE_INTENT_PACKAGE_FACEBOOK);
            add(SHARE_INTENT_PACKAGE_TWITTER);
        }
    };
    /**
     * Packages starting with any of these prefixes are removed from every share list.
     */
    private static final List<String> SHARE_INTENTS_BLACKLIST = new ArrayList<String>() {
        {
            add(SHARE_INTENT_PACKAGE_PHOTOBUCKET);
        }
    };
    /**
     * Search share links are this base followed by the term as given, with no encoding.
     */
    public static final String MEDIA_SHARE_SEARCH_URL = "http://www.bellazo.com/images/";

    /**
     * Analytics event strings.
     */
    private static final String GA_SHARE_LABEL_SAVE_TO_PHONE = "save_to_phone";
    private static final String GA_SHARE_LABEL_COPY_TO_CLIPBOARD = "copy_to_clipboard";

    /**
     * Analytics share type strings.
     */
    private static final String GA_SHARE_EVENT = "share";
    private static final String GA_SHARE_IMAGE = "share_image";
    private static final String GA_SHARE_GIF = "share_gif";
    private static final String GA_SHARE_VIDEO = "share_video";
    private static final String GA_SHARE_ALBUM = "share_album";
    private static final String GA_SHARE_SEARCH_TERM = "share_search";
    private static final String GA_SHARE_MULTIPLE = "share_multiple";

    /**
     * Appboy attribution strings.
     */
    private static final String APPBOY_SHARE_MEDIA_SOCIAL_NETWORK = "mobile_media_share_social_network";
    private static final String APPBOY_SHARE_MEDIA_EMAIL = "mobile_media_share_email";
    private static final String APPBOY_SHARE_MEDIA_SMS = "mobile_media_share_sms";
    private static final String APPBOY_SHARE_MEDIA_LINK = "mobile_media_share_link";
    private static final String APPBOY_SHARE_ALBUM = "mobile_media_share_album";

    private static Logger logger = LoggerFactory.getLogger(ShareUtils.class);

    /**
     * Hidden ctor.
     */
    private ShareUtils() {
    }

    /**
     * Gets a list of share options sorted.  This filters particular intents out then brings desired ones to the top
     *
     * @param context      Context.
     * @param shareMedia     Media to be shared.
     * @param shareFile   File to be shared.
     * @return List of resolve info's for populating a pull list.
     */
    public static List<ResolveInfo> getMediaShareOptionsSorted(Context context, Media shareMedia, File shareFile) {
        // The download option is included only because shareMedia is non-null; passing null media
        // drops it.
        return getSingleShareOptionsSorted(context, shareMedia, shareFile, null);
    }

    /**
     * Returns a list of album share options sorted.  This filters particular intents out then brings desired ones to the top.
     * @param context
     * @param album
     */
    public static List<ResolveInfo> getAlbumShareOptionsSorted(Context context, Album album) {
        // The album must have link codes. Its detail URL is shared as text, and no download option
        // is added.
        return getSingleShareOptionsSorted(context, null, null, album.getLinkcodes().getDetailUrl());
    }

    /**
     * Returns a list of share options sorted.
     * @param context
     * @param shareTerm Term to share.
     * @return List of resolve info's for a pull list.
     */
    public static List<ResolveInfo> getSearchTermShareOptionsSorted(Context context, String shareTerm) {
        // The term is appended to the base as given.
        return getSingleShareOptionsSorted(context, null, null, MEDIA_SHARE_SEARCH_URL + shareTerm);
    }

    /**
     * Gets a list of share options for sharing multiple media items and sorts the pull list.  This filter particular intents out then brings desired ones to the top
     *
     * @param context   Context.
     * @param includeCustomShareOptions Flag to determine if custom sharing (download/copy links) options should be included in the returned list.
     * @return List of resolve info's for populating a pull list.
     */
    public static List<ResolveInfo> getMultipleMediaShareOptionsSorted(Context context, boolean includeCustomShareOptions) {
        // Passing null builds the options from a generic multi-send intent typed image/jpeg with
        // no streams.
        return getMultipleMediaShareOptionsSorted(context, null, includeCustomShareOptions);
    }

    /**
     * Gets a list of share options for sharing multiple media items and sorts the pull list.  This filters particular intents out then brings desired ones to the top
     *
     * @param context   Context.
     * @param shareMedias The media list for which to get genrate the share options.
     * @param includeCustomShareOptions Flag to determine if custom sharing (download/copy links) options should be included in the returned list.
     * @return List of resolve info's for populating a pull list.
     */
    public static List<ResolveInfo> getMultipleMediaShareOptionsSorted(Context context, List<ShareMedia> shareMedias, boolean includeCustomShareOptions) {
        //get array lists of the share items and the uri's of the share items
        List<ShareMedia> shareMediasWithFiles = new ArrayList<ShareMedia>();
        final ArrayList<Uri> shareMediasWithFilesUris = new ArrayList<Uri>();
        // A null list skips the filtering and builds a multi-send query typed image/jpeg with no
        // stream.
        if (shareMedias != null) {
            for (ShareMedia shareMedia : shareMedias) {
                if (shareMedia.getMediaFile() != null) {
                    shareMediasWithFiles.add(shareMedia);
                    shareMediasWithFilesUris.add(Uri.fromFile(shareMedia.getMediaFile()));
                }
            }

            //if fewer than two media items have files, base the share options on a single item instead
            if (shareMediasWithFiles.size() < 2) {
                ShareMedia exampleMedia;
                if (shareMediasWithFiles.size() == 1) {
                    exampleMedia = shareMediasWithFiles.get(0);
                }
                else {
                    exampleMedia = shareMedias.get(0);
                }
                return getMediaShareOptionsSorted(context, exampleMedia.getMedia(), exampleMedia.getMediaFile());
            }
        }

        //create new share intent
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");

        //set the mime type of the overall share intent to be that of the first file we have
        if (shareMediasWithFiles.size() > 0) {
            // The whole intent takes the MIME type of the first file's extension even if later
            // files differ. For example, a .png followed by a .mp4 queries as image/png.
            shareIntent.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MediaUtils.findExtension(shareMediasWithFiles.get(0).getMediaFile().getName())));
            //add the list of uri's of media items to be shared
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareMediasWithFilesUris);
        }
        else {
            //just default to jpeg if we don't have filepaths
            shareIntent.setType("image/jpeg");
        }

        //find the activies we need and pull the list of share options
        List<ResolveInfo> shareOptions = context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        shareOptions = removeBlacklistedActivities(shareOptions);

        //return the sorted list
        return moveDesiredToTopAndAddCustomShareOptions(context, shareOptions, includeCustomShareOptions, true);
    }

    /**
     * Launches the album share intent that the user specified from the pull list and track in analytics.
     * @param activity Activity.
     * @param gaTracker Google analytics tracker.
     * @param resolveInfo The item from the pull list to be launched.
     * @param album Album being shared.
     */
    public static void launchAlbumShareIntentAndTrack(Activity activity, Tracker gaTracker, ResolveInfo resolveInfo, Album album) {
        launchShareIntent(activity, gaTracker, resolveInfo, null, null, album, null);
    }

    /**
     * Launches the search term share intent that the user specified from the pull list and track in analytics.
     * @param activity Activity.
     * @param gaTracker Google analytics tracker.
     * @param resolveInfo The item from the pull list to be launched.
     * @param searchTerm Term to be shared.
     */
    public static void launchSearchTermShareIntentAndTrack(Activity activity, Tracker gaTracker, ResolveInfo resolveInfo, String searchTerm) {
        launchShareIntent(activity, gaTracker, resolveInfo, null, null, null, searchTerm);
    }

    /**
     * Launches the single media share intent that the user specified from the pull list and track in analytics.
     * @param activity
     * @param gaTracker
     * @param resolveInfo The item from the pull list to be launched.
     * @param mediaToShare The media to be shared.
     * @param mediaFileToShare A local file of the media to be shared, may be null.
     */
    public static void launchSingleMediaShareIntentAndTrack(Activity activity, Tracker gaTracker, ResolveInfo resolveInfo, Media mediaToShare, File mediaFileToShare) {
        launchShareIntent(activity, gaTracker, resolveInfo, mediaToShare, mediaFileToShare, null, null);
    }

    /**
     * Shares several items through the option picked from the pull list. Each ShareMedia needs a
     * Media with link codes, while its file may be null.
     */
    public static void launchMultipleMediaShareIntentAndTrack(Activity activity, Tracker gaTracker, ResolveInfo resolveInfo, List<ShareMedia> shareMediasToShare) {
        //if we only have one media, go down the single media sharing route, instead
        if (shareMediasToShare.size() == 1) {
            ShareMedia shareMedia = shareMediasToShare.get(0);
            launchSingleMediaShareIntentAndTrack(activity, gaTracker, resolveInfo, shareMedia.getMedia(), shareMedia.getMediaFile());
        }
        else {
            Resources resources = activity.getResources();
            StringBuilder detailLinksTextStringBuilder = new StringBuilder();
            StringBuilder imageLinksTextStringBuilder = new StringBuilder();
            StringBuilder htmlLinksTextStringBuilder = new StringBuilder();
            StringBuilder bbCodeTextStringBuilder = new StringBuilder();
            StringBuilder messageBodyTextStringBuilder = new StringBuilder();
            StringBuilder messageBodyHtmlStringBuilder = new StringBuilder(resources.getString(R.string.share_dialog_html_prefix));

            final ArrayList<Uri> shareMediasWithFilesUris = new ArrayList<Uri>();
            final ArrayList<String> shareMediasUrls = new ArrayList<String>();
            //generate mime type
            String mimeType = null;

            boolean sharingOnlyVideos = true;
            boolean sharingAnyVideos = false;
            for (ShareMedia shareMedia : shareMediasToShare) {
                Media tempMedia = shareMedia.getMedia();
                MediaLinkCodes tempMediaLinkCodes = tempMedia.getLinkcodes();

                // Null title and description become empty strings, since String.format would
                // otherwise write "null" into the message.
                String shareItemTitle = tempMedia.getTitle() != null ? tempMedia.getTitle() : "";
                String shareItemDescription = tempMedia.getDescription() != null ? tempMedia.getDescription() : "";;
                String detailLinkText = tempMediaLinkCodes.getDetailUrl();

                // One line per item, each ending in a newline; two items give "urlA\nurlB\n".
                // These four strings feed only the copy-links dialog.
                detailLinksTextStringBuilder.append(detailLinkText).append("\n");
                imageLinksTextStringBuilder.append(tempMediaLinkCodes.getImageUrl()).append("\n");
                htmlLinksTextStringBuilder.append(tempMediaLinkCodes.getHtmlInclude()).append("\n");
                bbCodeTextStringBuilder.append(tempMediaLinkCodes.getBbcodeInclude()).append("\n");

                messageBodyTextStringBuilder.append(String.format(resources.getString(R.string.share_dialog_non_html_email_image_gif_video_album), shareItemTitle, shareItemDescription, detailLinkText));

                messageBodyHtmlStringBuilder.append(String.format(resources.getString(R.string.share_dialog_html_section_image_gif_video_album), shareItemTitle, shareItemDescription, detailLinkText));

                if (shareMedia.getMediaFile() != null) {
                    shareMediasWithFilesUris.add(Uri.fromFile(shareMedia.getMediaFile()));

                    //set the mime type of the overall share intent to be that of the first file we have
                    if (mimeType == null) {
                        // An unknown extension gives a null type from MimeTypeMap, so the next
                        // file's extension is tried. If no file yields a type, text/plain is used
                        // below.
                        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MediaUtils.findExtension(shareMedia.getMediaFile().getName()));
                    }
                }

                shareMediasUrls.add(tempMedia.getFileUrl());

                // media type 2 is video
                if (MediaUtils.determineMediaType(tempMedia) != MediaUtils.TYPE_VIDEO) {
                    // sharingOnlyVideos starts true and any non-video clears it, while
                    // sharingAnyVideos is set by any video. An empty list leaves only-videos true
                    // and any-videos false.
                    sharingOnlyVideos = false;
                } else {
                    sharingAnyVideos = true;
                }
            }

            if (mimeType == null) {
                mimeType = "text/plain";
            }

            messageBodyHtmlStringBuilder.append(resources.getString(R.string.share_dialog_html_suffix));

            // Same rule as the single path: a null nonLocalizedLabel marks a real activity, and
            // any label means one of the custom options built in this class.
            if (resolveInfo.nonLocalizedLabel == null) {
                // actual sharing package
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                ComponentName compName =
                        new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);

                // Create intent to share item
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setComponent(compName);
                shareIntent.setType(mimeType);
                //TODO: STRINGS
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                // Without files no stream extra is set, and the receiving app gets only subject
                // and text.
                if (shareMediasWithFilesUris.size() > 0) {
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareMediasWithFilesUris);
                }

                // Labelled with the target package name, as on the single path.
                gaTracker.send(new HitBuilders.EventBuilder().setCategory(GA_SHARE_EVENT).setAction(GA_SHARE_MULTIPLE).setLabel(compName.getPackageName()).build());

                //use the username from the session or use from resources if signed out
                String username;
                // The session user's id, or a fixed signed-out name, fills the subject template.
                if (((PbApplication) activity.getApplication()).getSignedInUser() != null) {
                    username = ((PbApplication) activity.getApplication()).getSignedInUser().getId();
                }
                else {
                    username = resources.getString(R.string.share_dialog_signed_out_username);
                }

                //generate the meat of the subject of the message
                String shareSubjectIdentifier;
                if (sharingOnlyVideos) {
                    if (shareMediasToShare.size() > 0) {
                        shareSubjectIdentifier = resources.getString(R.string.share_dialog_subject_video_plural);
                    } else {
                        shareSubjectIdentifier = resources.getString(R.string.share_dialog_subject_video_singular);
                    }
                } else {
                    if (shareMediasToShare.size() > 0) {
                        shareSubjectIdentifier = resources.getString(R.string.share_dialog_subject_photo_plural);
                    } else {
                        shareSubjectIdentifier = resources.getString(R.string.share_dialog_subject_photo_singular);
                    }
                }
                // generate the subject of the message
                //TODO: STRINGS
                String shareSubject = String.format(resources.getString(R.string.share_dialog_subject_multiples), username, shareSubjectIdentifier);

                // Determine if sharing by email
                boolean isEmailShare = false;
                // Gmail is recognised by package prefix. Other clients are recognised by being
                // among the handlers of a mailto SENDTO intent, so their names need not be listed.
                if (resolveInfo.activityInfo.packageName.toLowerCase().startsWith(SHARE_INTENT_PACKAGE_GMAIL)) {
                    isEmailShare = true;
                } else {
                    // Create intent for email, so we can avoid handling all the email client names
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                    // The subject and body in this URI only serve the handler lookup; this intent
                    // is never started.
                    final Uri uri = Uri.parse(
                            "mailto:" + "?subject="
                                    + Uri.encode("the subject") + "&body="
                                    + Uri.encode("the body of the message"));
                    emailIntent.setData(uri);

                    List<ResolveInfo> shareOptions =
                            activity.getPackageManager().queryIntentActivities(
                                    emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (shareOptions != null) {
                        for (ResolveInfo ri : shareOptions) {
                            // Compared by activity class name only, not by package.
                            if (ri.activityInfo.name.equals(resolveInfo.activityInfo.name)) {
                                isEmailShare = true;
                                break;
                            }
                        }
                    }
                }

                // The multi-share path logs only the email or social-network event; there is no
                // text-message variant here.
                if (isEmailShare) {
                    Appboy.getInstance(activity).logCustomEvent(APPBOY_SHARE_MEDIA_EMAIL);
                } else {
                    Appboy.getInstance(activity).logCustomEvent(APPBOY_SHARE_MEDIA_SOCIAL_NETWORK);
                }

                if (compName.getPackageName().contains(SHARE_INTENT_PACKAGE_FACEBOOK)) {
                    if (sharingAnyVideos) {
                        // Multiple videos are not shared to Facebook.
                        DialogUtils.showError(activity, null, R.string.share_multiple_facebook_video_error);
                        // Returning here skips startActivity, but the analytics and Appboy events
                        // above have already been sent, so a blocked share is still counted.
                        return;
                    } else {
                        ArrayList<Uri> mediaUris = updateUrisForFacebook(activity, shareMediasWithFilesUris);
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mediaUris);
                    }
                }

                // Uses the same key as the earlier placeholder subject, so this value replaces it.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                // Only the plain-text body is attached; the subject and stream set above complete
                // the intent.
                shareIntent.putExtra(Intent.EXTRA_TEXT, messageBodyTextStringBuilder.toString());

                activity.startActivity(shareIntent);
            } else if (resolveInfo.nonLocalizedLabel.toString().toLowerCase().contains(activity.getString(R.string.share_dialog_copy_link).toLowerCase())) {
                gaTracker.send(new HitBuilders.EventBuilder().setCategory(GA_SHARE_EVENT).setAction(GA_SHARE_MULTIPLE).setLabel(GA_SHARE_LABEL_COPY_TO_CLIPBOARD).build());

                Appboy.getInstance(activity).logCustomEvent(APPBOY_SHARE_MEDIA_LINK);

                //handle copying links
                CopyLinksDialogFragment copyLinksDialogFragment = new CopyLinksDialogFragment();
                copyLinksDialogFragment.setActivity(activity);
                copyLinksDialogFragment.setLinkCodes(detailLinksTextStringBuilder.toString(), imageLinksTextStringBuilder.toString(), htmlLinksTextStringBuilder.toString(), bbCodeTextStringBuilder.toString());
                FragmentManager fragmentManager = activity.getFragmentManager();
                copyLinksDialogFragment.show(fragmentManager, CopyLinksDialogFragment.class.getSimpleName());
            } else if (resolveInfo.nonLocalizedLabel.toString().toLowerCase().contains(activity.getString(R.string.share_dialog_save_to_phone).toLowerCase())) {
                gaTracker.send(new HitBuilders.EventBuilder().setCategory(GA_SHARE_EVENT).setAction(GA_SHARE_MULTIPLE).setLabel(GA_SHARE_LABEL_SAVE_TO_PHONE).build());

                //handle downloading items to the phone
                Intent intent = new Intent(activity.getApplicationContext(), PbDownloadService.class);
                // Every item's getFileUrl() is passed, including items without a local file.
                intent.putExtra("com.bellazo.android.commons.service.PbDownloadService.ALBUM_MEDIA_URLS", shareMediasUrls);
                activity.startService(intent);
            }
        }
    }

    /**
     * Gets a custom share option to add to a pull list for allowing the user to download to their phone.
     * @param context Activity.
     * @return Resolve info fabricated for download functionality.
     */
    public static ResolveInfo getDownloadCustomShareOption(Context context) {
        // The label doubles as the identifier: launch methods match it against
        // R.string.share_dialog_save_to_phone, and its presence keeps the option off the
        // startActivity path.
        ResolveInfo customResolveInfo = new ResolveInfo();
        customResolveInfo.nonLocalizedLabel = context.getString(R.string.share_dialog_save_to_phone);
        customResolveInfo.icon = R.drawable.ic_action_download;
        return customResolveInfo;
    }

    /**
     * Gets a custom share option to add to a pull list for allowing the user to copy a link to the clipboard.
     * @param context Activity.
     * @return Resolve info fabricated for copy link functionality.
     */
    public static ResolveInfo getCopyLinksCustomShareOption(Context context) {
        // The label doubles as the identifier: launch methods match it against
        // R.string.share_dialog_copy_link, and its presence keeps the option off the startActivity
        // path.
        ResolveInfo customResolveInfo = new ResolveInfo();
        customResolveInfo.nonLocalizedLabel = context.getString(R.string.share_dialog_copy_link);
        customResolveInfo.icon = R.drawable.ic_action_link;
        return customResolveInfo;
    }

    /**
     * Gets a list of share options sorted and do some custom decorating.
     *
     * @param context            context.
     * @param shareMedia           media to be shared (may be null).
     * @param shareFile          File to share (may be null if neither search term nor single media is being shared).
     * @param shareText          The text to share. May be null if media or file is specified.
     * @return List of resolve info's for populating a pull list of share options.
     */
    private static List<ResolveInfo> getSingleShareOptionsSorted(Context context, Media shareMedia, File shareFile, String shareText) {
        String mimeType;
        if (shareFile != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MediaUtils.findExtension(shareFile.getName()));
        }
        else {
            mimeType = "text/plain";
        }

        // Create intent to show the chooser dialog
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mimeType);
        if (shareFile != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareFile);
        }
        else if (shareText != null) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        }

        // Find activities that can handle intent and gather details about them
        List<ResolveInfo> shareOptions = context.getPackageManager().queryIntentActivities(shareIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        // Download is offered only when shareMedia is non-null, so album and search-term lists get
        // copy link but never save to phone. Copy link is always added on this path.
        shareOptions = removeBlacklistedActivities(shareOptions);

        //return the sorted list
        return moveDesiredToTopAndAddCustomShareOptions(context, shareOptions, true, shareMedia != null);
    }

    /**
     * Removes any undesired share activities.  Right now we're blocking Photobucket app.
     * @param shareOptions
     * @return New share options list with removed values.
     */
    private static List<ResolveInfo> removeBlacklistedActivities(List<ResolveInfo> shareOptions) {
        List<ResolveInfo> returnList = null;

        if (shareOptions != null) {
            // Works on a copy so the list from the package manager is left unchanged; the
            // LinkedList makes removal through the iterator cheap.
            returnList = new LinkedList<>(shareOptions);
            Iterator<ResolveInfo> iterator = returnList.iterator();
            while (iterator.hasNext()) {
                ResolveInfo resolveInfo = iterator.next();
                for (String blacklistPackage : SHARE_INTENTS_BLACKLIST) {
                    // Matched by prefix on the lowercased package name, so any package beginning
                    // with a listed value is dropped.
                    if (resolveInfo.activityInfo.packageName.toLowerCase().startsWith(blacklistPackage)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }

        return returnList;
    }

    /**
     * Generates a new list of resolve infos that have artificially moved certain items higher in a pull list.
     * @param shareOptions List that we want to rearrange.
     * @param addCustomShareOptions Flag to determine if our custom share options of downloading to phone and copying link will be included in the returned list.
     * @param downloadableMedia Flag to dtermine if our custom share option of downloading to phone will be included in the returned list.
     * @return List of renamed resoveInfos representing the inital sort.
     */
    private static List<ResolveInfo> moveDesiredToTopAndAddCustomShareOptions(Context context, List<ResolveInfo> shareOptions, boolean addCustomShareOptions, boolean downloadableMedia) {
        // Null input gives null output rather than an empty list.
        List<ResolveInfo> returnList = null;

        if (shareOptions != null) {
            /**
             * Pull things up to the top based on their priority:
             * Gmail
             * mms
             * Hangouts
             * Faceb**k
             * Twitter
             * remainder
             */
            List<ResolveInfo> copyList = new LinkedList<>(shareOptions);
            // Result order is the matches in TOP_SHARE_INTENTS order, then the custom options,
            // then everything not moved in query order. For example, query [X, Twitter, Gmail]
            // with custom options and downloadable media gives [Gmail, Twitter, save to phone,
            // copy link, X].
            returnList = new LinkedList<>();
            //go through each of the top share intents in order of desired priority
            for (String topShareIntent : TOP_SHARE_INTENTS) {
                //iterate over copy of full list
                Iterator<ResolveInfo> iterator = copyList.iterator();
                while (iterator.hasNext()) {
                    //remove it from the normal list and add it to the new list (if it is found), matching by package prefix like the blacklist
                    ResolveInfo resolveInfo = iterator.next();
                    // Each preferred prefix moves at most one activity. The break stops at the
                    // first match, so a second activity from the same package stays in copyList
                    // and ends up among the remainder in query order.
                    if (resolveInfo.activityInfo.packageName.toLowerCase().startsWith(topShareIntent)) {
                        iterator.remove();
                        returnList.add(resolveInfo);
                        //break out of second inner loop to go back into first
                        break;
                    }
                }
            }

            if (addCustomShareOptions) {
                //add in custom resolve info objects
                if (downloadableMedia) {
                    returnList.add(getDownloadCustomShareOption(context));
                }
                returnList.add(getCopyLinksCustomShareOption(context));
            }

            //finally add back in any remaining values at the bottom of the list
            for (ResolveInfo remainingResolveInfo : copyList) {
                returnList.add(remainingResolveInfo);
            }
        }
        return returnList;
    }

    /**
     * Starts a share intent based on which resolve info was specified by the user along with tracking the analytics.
     * The method attaches the specified media or file only per single media share. May also share search and album tags.
     * @param activity Activity.
     * @param gaTracker Analytics tracker.
     * @param resolveInfo The user selected resolve info.
     * @param mediaToShare The image/video to. May be null if sharing file or search term.
     * @param mediaFileToShare The image/video to share. May be null if sharing Photobucket media or search term.
     * @param albumToShare The album to share. May be null if sharing Photobucket media or search term.
     * @param searchTermToShare The search term to share. May be null if sharing Photobucket media or a file.
     */
    private static void launchShareIntent(Activity activity, Tracker gaTracker, ResolveInfo resolveInfo, Media mediaToShare, File mediaFileToShare, Album albumToShare, String searchTermToShare) {
        // Stays null when none of the three are given, and the event is then sent with a null
        // action.
        String analyticsAction = null;

        if (albumToShare != null) {
            analyticsAction = GA_SHARE_ALBUM;
        } else if (searchTermToShare != null) {
            analyticsAction = GA_SHARE_SEARCH_TERM;
        } else if (mediaToShare != null) {
            // Generate a label for single media analytics tracking (3 is gif, 2 is video)
            int mediaType = MediaUtils.determineMediaType(mediaToShare);
            // These codes come from MediaUtils.determineMediaType: 3 is gif, 2 is video, and any
            // other code is tracked as an image. The subject switch below handles only 1, 2 and 3,
            // so other codes leave the subject, and outside email the message, null.
            if (mediaType == MediaUtils.TYPE_GIF) {
                analyticsAction = GA_SHARE_GIF;
            } else if (mediaType == MediaUtils.TYPE_VIDEO) {
                analyticsAction = GA_SHARE_VIDEO;
            } else {
                analyticsAction = GA_SHARE_IMAGE;
            }
        }

        // Only the custom options built in this class set nonLocalizedLabel, so a null label is
        // treated as a real activity from queryIntentActivities. Labelled options fall to the
        // checks below, which match by substring of the lowercased localized label, and copy link
        // is tested before save to phone.
        if (resolveInfo.nonLocalizedLabel == null) {
            String mimeType;
            if (mediaFileToShare != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MediaUtils.findExtension(mediaFileToShare.getName()));
            } else {
                mimeType = "text/plain";
            }

            // actual sharing package
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            ComponentName compName =
                    new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);

            // Create intent to share item
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // An explicit component makes this intent go straight to the chosen activity without a
            // chooser.
            shareIntent.setComponent(compName);
            shareIntent.setType(mimeType);

            gaTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(GA_SHARE_EVENT)
                    .setAction(analyticsAction)
                    .setLabel(compName.getPackageName())
                    .build());

            // determine what is being shared from the passed in arguments
            String linkText = null;
            if (mediaToShare != null) {
                linkText = mediaToShare.getLinkcodes().getDetailUrl();
            } else if (albumToShare != null) {
                linkText = albumToShare.getLinkcodes().getDetailUrl();
            } else if (searchTermToShare != null) {
                linkText = MEDIA_SHARE_SEARCH_URL + searchTermToShare;
            }

            // determine if we're sending by text.  Otherwise, send by email, or regular sharing
            boolean isSMSShare = false;
            // This uses contains, not startsWith, so any package name holding either value counts
            // as a text-message share. Such shares get no subject or formatted message, only the
            // stream or the bare link below.
            if (compName.getPackageName().contains(SHARE_INTENT_PACKAGE_MESSAGING)
                    || compName.getPackageName().contains(SHARE_INTENT_PACKAGE_HANGOUTS)) {
                isSMSShare = true;
            }

            if (!isSMSShare) {
                String username;
                if (((PbApplication) activity.getApplication()).getSignedInUser() != null) {
                    username = ((PbApplication) activity.getApplication()).getSignedInUser().getId();
                } else {
                    username =
                            activity.getResources().getString(R.string.share_dialog_signed_out_username);
                }

                String shareSubject = null;
                String shareMessage = null;

                Resources resources = activity.getResources();

                // Determine if sharing by email
                boolean isEmailShare = false;
                boolean isGmailShare = false;
                // Gmail sets both flags and gets the HTML template converted by Html.fromHtml.
                // Other mail clients get the non-HTML template.
                if (resolveInfo.activityInfo.packageName.toLowerCase().startsWith(SHARE_INTENT_PACKAGE_GMAIL)) {
                    isEmailShare = true;
                    isGmailShare = true;
                } else {
                    // Create intent for email, so we can avoid handling all the email client names
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                    // The subject and body in this URI only serve the handler lookup; this intent
                    // is never started.
                    final Uri uri = Uri.parse(
                            "mailto:" + "?subject="
                                    + Uri.encode("the subject") + "&body="
                                    + Uri.encode("the body of the message"));
                    emailIntent.setData(uri);

                    List<ResolveInfo> shareOptions =
                            activity.getPackageManager().queryIntentActivities(
                                    emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (shareOptions != null) {
                        for (ResolveInfo ri : shareOptions) {
                            // Compared by activity class name only, not by package.
                            if (ri.activityInfo.name.equals(resolveInfo.activityInfo.name)) {
                                isEmailShare = true;
                                break;
                            }
                        }
                    }
                }

                if (isEmailShare) {
                    // For email the body is built here from title, description and link. The
                    // per-type blocks below leave shareMessage alone because of their
                    // !isEmailShare checks.
                    if (mediaToShare != null || albumToShare != null) {

                        String shareItemTitle = "";
                        String shareItemDescription = "";
                        // The media title wins over the album title when both are given, and a
                        // missing title or description stays an empty string.
                        if (mediaToShare != null && mediaToShare.getTitle() != null) {
                            shareItemTitle = mediaToShare.getTitle();
                        } else if (albumToShare != null && albumToShare.getTitle() != null) {
                            shareItemTitle = albumToShare.getTitle();
                        }

                        if (mediaToShare != null && mediaToShare.getDescription() != null) {
                            shareItemDescription = mediaToShare.getDescription();
                        } else if (albumToShare != null && albumToShare.getDescription() != null) {
                            shareItemDescription = albumToShare.getDescription();
                        }

                        if (isGmailShare) {
                            shareMessage =
                                    resources.getString(R.string.share_dialog_html_prefix)
                                            + String.format(
                                            resources.getString(R.string.share_dialog_html_section_image_gif_video_album),
                                            shareItemTitle, shareItemDescription, linkText)
                                            + resources.getString(R.string.share_dialog_html_suffix);
                        } else {
                            shareMessage =
                                    String.format(
                                            resources.getString(R.string.share_dialog_non_html_email_image_gif_video_album),
                                            shareItemTitle, shareItemDescription, linkText);
                        }
                    } else if (searchTermToShare != null) {
                        if (isGmailShare) {
                            // The HTML search template takes the link then the term, while the
                            // plain template below takes the term then the link.
                            shareMessage =
                                    String.format(resources.getString(R.string.share_dialog_html_search),
                                            linkText, searchTermToShare);
                        } else {
                            shareMessage =
                                    String.format(resources.getString(R.string.share_dialog_non_html_email_search),
                                            searchTermToShare, linkText);
                        }
                    }
                }

                if (mediaToShare != null) {
                    // Only works for single media
                    if (isSMSShare) {
                        Appboy.getInstance(activity).logCustomEvent(APPBOY_SHARE_MEDIA_SMS);
                    } else if (isEmailShare) {
                        Appboy.getInstance(activity).logCustomEvent(APPBOY_SHARE_MEDIA_EMAIL);
                    } else {
                        Appboy.getInstance(activity).logCustomEvent(APPBOY_SHARE_MEDIA_SOCIAL_NETWORK);
                    }

                    switch (MediaUtils.determineMediaType(mediaToShare)) {
                        case MediaUtils.TYPE_IMAGE: // image
                            shareSubject =
                                    String.format(resources.getString(R.string.share_dialog_subject_image),
                                            username);
                            if (!isEmailShare) {
                                shareMessage =
                                        String.format(resources.getString(R.string.share_dialog_text_image),
                                                username, linkText);
                            }
                            break;
                        case MediaUtils.TYPE_VIDEO: // video
                            shareSubject =
                                    String.format(resources.getString(R.string.share_dialog_subject_video),
                                            username);
                            if (!isEmailShare) {
                                shareMessage =
                                        String.format(resources.getString(R.string.share_dialog_text_video),
                                                username, linkText);
                            }
                            break;
                        case MediaUtils.TYPE_GIF: // gif
                            shareSubject =
                                    String.format(resources.getString(R.string.share_dialog_subject_gif),
                                            username);
                            if (!isEmailShare) {
                                shareMessage =
                                        String.format(resources.getString(R.string.share_dialog_text_gif),
                                                username, linkText);
                            }
                            break;
                        default:
                            break;
                    }
                } else if (albumToShare != null) {
                    Appboy.getInstance(activity).logCustomEvent(APPBOY_SHARE_ALBUM);

                    shareSubject =
                            String.format(resources.getString(R.string.share_dialog_subject_album),
                                    username);
                    if (!isEmailShare) {
                        shareMessage =
                                String.format(resources.getString(R.string.share_dialog_text_album),
                                        username, linkText);
                    }
                } else if (searchTermToShare != null) {
                    shareSubject =
                            String.format(resources.getString(R.string.share_dialog_subject_search),
                                    username);
                    if (!isEmailShare) {
                        shareMessage =
                                String.format(resources.getString(R.string.share_dialog_text_search),
                                        username, linkText);
                    }
                }

                // For Facebook the file is never attached and the type is forced to text/plain
                // even when a file was given, so only subject and text arrive.
                if (compName.getPackageName().contains(SHARE_INTENT_PACKAGE_FACEBOOK)) {
                    // Facebook is shared text only
                    shareIntent.setType("text/plain");
                } else if (mediaFileToShare != null) {
                    // Only add stream directly for apps other than Facebook.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mediaFileToShare));
                }

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                if (isGmailShare) {
                    // Html.fromHtml turns the markup into styled text, so Gmail receives
                    // formatting rather than raw tags.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareMessage));
                } else {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                }
            } else if (mediaFileToShare != null) {
                // sharing media
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mediaFileToShare));
            } else {
                // SMS only gets the Photobucket link as text
                shareIntent.putExtra(Intent.EXTRA_TEXT, linkText);
            }

            activity.startActivity(shareIntent);
        } else if (resolveInfo.nonLocalizedLabel.toString().toLowerCase().contains(activity.getString(R.string.share_dialog_copy_link).toLowerCase())) {
            gaTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(GA_SHARE_EVENT)
                    .setAction(analyticsAction)
                    .setLabel(GA_SHARE_LABEL_COPY_TO_CLIPBOARD)
                    .build());

            // Link codes come from the media first, then the album, and otherwise from the search
            // URL.
            CopyLinksDialogFragment copyLinksDialogFragment = new CopyLinksDialogFragment();
            copyLinksDialogFragment.setActivity(activity);
            if (mediaToShare != null) {
                copyLinksDialogFragment.setLinkCodes(mediaToShare);
            } else if (albumToShare != null) {
                copyLinksDialogFragment.setLinkCodes(albumToShare);
            } else {
                copyLinksDialogFragment.setLinkCodes(MEDIA_SHARE_SEARCH_URL + searchTermToShare);
            }

            FragmentManager fragmentManager = activity.getFragmentManager();
            copyLinksDialogFragment.show(fragmentManager, CopyLinksDialogFragment.class.getSimpleName());

        } else if (resolveInfo.nonLocalizedLabel.toString().toLowerCase().contains(activity.getString(R.string.share_dialog_save_to_phone).toLowerCase())) {
            gaTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(GA_SHARE_EVENT)
                    .setAction(analyticsAction)
                    .setLabel(GA_SHARE_LABEL_SAVE_TO_PHONE)
                    .build());

            //handle downloading items to the phone
            Intent intent = new Intent(activity.getApplicationContext(), PbDownloadService.class);
            // Requires mediaToShare to be non-null. On the single path the save-to-phone option is
            // only offered when media was given.
            intent.putExtra("com.bellazo.android.commons.service.PbDownloadService.INDIVIDUAL_MEDIA_URL", mediaToShare.getFileUrl());
            activity.startService(intent);
        }
    }

    /**
     * Given a list of file URIs, returns the matching "content://" URIs.
     *
     * @param context
     * @param uris
     */
    private static ArrayList<Uri> updateUrisForFacebook(Context context, ArrayList<Uri> uris) {
        ArrayList<Uri> newUris = new ArrayList<>();
        Uri newUri;
        for (Uri uri : uris) {
            // The path of a file URI is the plain filesystem path used for the MediaStore lookup.
            String path = uri.getPath();
            File imageFile = new File(path);
            newUri = getImageContentUri(context, imageFile);
            newUris.add(newUri);
        }
        return newUris;
    }

    /**
     * Gets the URI (of form "content://...") of the given image file.  This allows the file to be shared with Facebook
     * through the "content://" scheme.
     *
     * @param context   Context.
     * @param imageFile The image file to determine the URI for.
     * @return The URI for the file, of the form "content://...", or null if there was an error.
     */
    private static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up an existing MediaStore image row whose DATA column equals the absolute path.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                return Uri.withAppendedPath(baseUri, "" + id);
            }
            else {
                // With no row, a new row is inserted for an existing file and its URI returned. A
                // missing file gives null.
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                else {
                    return null;
                }
            }
        } finally {
            // Closed in finally, so the cursor is released on every return path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
