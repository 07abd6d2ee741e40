package com.bellazo.android.util;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Class used to help with logic for deep linking into the app.  The incoming
 * intent will arrive in one of 2 formats:
 * 1) It may be a push notification that includes the following extra:
 *    "deep_link" -> "<url>" as string
 *    
 * 2) It may be a scheme intent with the following data:
 *     Scheme = "photobucket://" || "http://bellazo.com/dl"
 *     Host = "restOfDeepLink"
 *     
 * In both cases, the "restOfDeepLink" will be parsed to determine the destination Fragment.
 * If no fragment is found, then the home menu is the destination.  This parsing
 * will follow these rules:
 * 
 * If the "restOfDeepLink" starts with "albums", the result will be to show the AlbumListFragment.
 * 
 * If the "restOfDeepLink" starts with "categories", then the result will be to show the
 * BrowseCategoryFragment.  This result does not require login.
 * 
 * If the "restOfDeepLink" starts with "prints", then the result will be to show the
 * PrintShopFragment.  If the first path segment can be parsed into an integer, it is returned
 * as the product id.  A "coupon" query parameter, if present, is returned as the promo code.
 * 
 * If the "restOfDeepLink" starts with "gifs", then the result will be to show the GifMakerFragment.
 * 
 * If the "restOfDeepLink" starts with "backups", then the result will be to show the BackupFragment. 
 * 
 * If the "restOfDeepLink" starts with "news", then the result will be to show the NewsfeedFragment.
 */
public class DeepLink {

   /**
    * Fragments that can be deep linked into.
    */
   public enum PbIntentFragments {
      GifMakerFragment,
      BrowseCategoryFragment,
      BackupFragment,
      AlbumListFragment,
      NewsfeedFragment,
      PrintShopFragment,
      HomeMenuFragment
   }
   
   // keys and parsing key constants used from deep links
   public static final String INTENT_DEEP_LINK_KEY = "deep_link";
   public static final String INTENT_HOST_PHOTOBUCKET_DOMAIN = "bellazo.com";   
   public static final String INTENT_SCHEME_PHOTOBUCKET = "photobucket";
   public static final String INTENT_SCHEME_HTTP = "http";
   public static final String INTENT_PREFIX_PHOTOBUCKET = "/dl";

   /**
    * Routing uses startsWith and takes the first match in parseUrl's order. A new route word must
    * not be a prefix of an existing one, or the reverse.
    */
   private static final String URI_ROUTING_START_GIFMAKER = "gifs";
   private static final String URI_ROUTING_START_BROWSE = "categories";
   private static final String URI_ROUTING_START_BACKUP = "backups";
   private static final String URI_ROUTING_START_LIBRARY = "albums";
   private static final String URI_ROUTING_START_NEWSFEED = "news";
   private static final String URI_ROUTING_START_PRINTSHOP = "prints";
   
   // Most will be login required
   private boolean requiresLogin = true;
   
   /**
    * Always set. It is HomeMenuFragment when nothing else matched.
    */
   private PbIntentFragments fragment; // The fragment to show as a result of parsing
   /**
    * The routed link with the route word still at its start. It can be null or empty for the home
    * menu.
    */
   private String destination; // The destination to show in the fragment (remaining part of URL)
   private Integer productId; // If in the PrintsFragment, this is the product ID if parsed from the URL
   private String promoCode; // The coupon code for prints deep linking
   private Uri uri;
   
   /**
    * Private constructor to handle deep linking with only a fragment and destination.
    * Should only be called from parseUrl(rawURL).
    * @param fragment PbIntentFragments destination
    * @param destination String raw path of URI
    */
   private DeepLink(PbIntentFragments fragment, String destination) {
      // requiresLogin keeps its default of true.
      this.fragment = fragment;
      this.destination = destination;
   }

   /**
    * Private constructor to handle deep linking with an explicit login requirement.
    * Should only be called from parseUrl(rawURL).
    * @param fragment PbIntentFragments destination
    * @param destination String raw path of URI
    * @param requiresLogin whether the user must be logged in
    */
   private DeepLink(PbIntentFragments fragment, String destination, boolean requiresLogin) {
      this.fragment = fragment;
      this.destination = destination;
      this.requiresLogin = requiresLogin;
   }

   /**
    * Private constructor to handle deep linking that keeps the parsed uri for
    * inspection at runtime.
    * @param fragment PbIntentFragments destination
    * @param destination String raw path of URI
    * @param uri the results to inspect
    */
   private DeepLink(PbIntentFragments fragment, String destination, Uri uri) {
      this(fragment, destination);
      this.uri = uri;
   }

   /**
    * Private constructor to handle deep linking that keeps the parsed uri for
    * inspection at runtime, with an explicit login requirement.
    * Should only be called from parseUrl(rawURL).
    * @param fragment PbIntentFragments destination
    * @param destination String raw path of URI
    * @param uri the results to inspect
    * @param requiresLogin whether the user must be logged in
    */
   private DeepLink(PbIntentFragments fragment, String destination, Uri uri, boolean requiresLogin) {
      this(fragment, destination, requiresLogin);
      this.uri = uri;
   }
   
   /**
    * Private constructor to handle prints deep linking with only the promo code set.
    * Should only be called from parseUrl(rawURL).
    * @param fragment PbIntentFragments destination
    * @param destination String raw path of URI
    * @param promoCode String coupon code used in printing
    */
   private DeepLink(PbIntentFragments fragment, String destination, String promoCode) {
      this(fragment, destination);
      this.promoCode = promoCode;
   }

   /**
    * Private constructor to handle prints deep linking with all parts set.
    * Should only be called from parseUrl(rawURL).
    * @param fragment PbIntentFragments destination
    * @param destination String raw path of URI
    * @param productId id of product from the first path segment
    * @param promoCode String coupon code used in printing
    */
   private DeepLink(PbIntentFragments fragment, String destination, Integer productId, String promoCode) {
      this(fragment, destination);
      this.productId = productId;
      this.promoCode = promoCode;
   }

   /**
    * Getter for the fragment to show.
    * @return PbIntentFragments to destination
    */
   public PbIntentFragments getFragment() {
      return fragment;
   }

   /**
    * Getter for the destination.
    * @return String destination (path of URI after deep link part)
    */
   public String getDestination() {
      return destination;
   }
   
   /**
    * Getter for the productId.  Note that this is only ever non-null for
    * prints deep linking that has parsed an integer from the first path
    * segment.  If it was not parsed properly, or if it is not a prints
    * deep link, the result of this call will be null.
    * @return Integer productId parsed or null otherwise
    */
   public Integer getProductId() {
      return productId;
   }

   /**
    * Getter for the promoCode.  This will be null in all cases except if the
    * deep link was a prints deep link with a ?coupon=promoCode in the QUERY
    * part of the URL.
    * @return String promoCode or null
    */
   public String getPromoCode() {
      return promoCode;
   }
   
   /**
    * Getter for the URI.  This will be null in all cases except if the
    * deep link was a categories deep link.
    * @return Uri or null
    */
   public Uri getUri() {
      return uri;
   }
   
   
   /**
    * Getter to ask if we should log in the user.
    * @return boolean true if login required, false otherwise
    */
   public boolean requiquesLogin() {
      return requiresLogin;
   }
   
   /**
    * Static helper method to test an intent to see if it is a deep linking intent.
    * @param intent Intent to test
    * @return boolean true if deep linking intent, false otherwise
    */
   public static boolean isDeepLinkIntent(Intent intent) {
      return isPhotobucketSchemeIntent(intent) || isPushNotification(intent);
   }
   
   /**
    * Static helper that determines if this is a push notification.
    * @param intent Intent to test
    * @return boolean true if it is a push notification, false otherwise
    */
   public static boolean isPushNotification(Intent intent) {
      // Any value under the deep_link key counts. Whether it is a string is checked only later,
      // when getStringExtra reads it.
      return (null != intent.getExtras())
            && (intent.hasExtra(INTENT_DEEP_LINK_KEY));
   }
   
   /**
    * Static helper method checks if the intent has data and a scheme
    * of either:
    * 
    *      photobucket://...
    *      http://...
    *      
    * @param intent Intent to test
    * @return boolean true if conforms to scheme, false otherwise
    */  
   public static boolean isPhotobucketSchemeIntent(Intent intent) {
      // Only the scheme is checked here. Any http URI passes whatever its host, while https does
      // not.
      return (null != intent.getData())
            && (null != intent.getScheme())
            && (intent.getScheme().equals(INTENT_SCHEME_PHOTOBUCKET)
                  || intent.getScheme().equals(INTENT_SCHEME_HTTP));
   }   
   
   /**
    * Helper method to make a deep link from the input intent.  This input Intent
    * can come in from 2 routes: push notification or external route.  This push
    * is done so all parsing (especially the album parsing logic) can be done in
    * one place.  Push notifications include a key-value: 
    * 
    *       deep_link -> url (e.g., "photobucket://albums")
    * 
    * To look like a photobucket URI.  External calls to photobucket look like
    * this:
    * 
    *       OPTION1 photobucket://restOfDeepLink
    *       OPTION2 http://bellazo.com/dl/{restOfDeepLink}
    *       
    * @param intent Intent incoming
    * @return DeepLink, or null if the intent is not a deep link
    */
   public static DeepLink extractFromIntent(Intent intent) {
      DeepLink result = null; 
      
      // Push is checked first. An intent with both a deep_link extra and data is routed by the
      // extra alone.
      if (isPushNotification(intent)) {
         // getStringExtra returns null for a non-string extra. parseUrl then falls back to the
         // home menu.
         result = parseUrl(intent.getStringExtra(INTENT_DEEP_LINK_KEY));
      } else if (isPhotobucketSchemeIntent(intent)) {
         result = parseUrl(intent.getData().toString());
      }
      
      return result;
   }
   
   /**
    * Private Static Parsing helper.  This will take the entire URL as passed in
    * and do the proper parsing to create a deep link.  Defaults to showing the
    * HomeMenuFragment.
    * @param rawURL String url with leading scheme and everything
    * @return DeepLink object
    */
   private static DeepLink parseUrl(String rawURL) {
      
      Uri uri;
      String path = null;
      String host = null;
      String rawLink = null;
      String scheme = null;
      List<String> pathSegments;
      
      if (null != rawURL) {
         uri = Uri.parse(rawURL);

         scheme = uri.getScheme();
         path = uri.getPath();
         host = uri.getHost();
         uri.getQuery();
         uri.getQueryParameterNames();
         pathSegments = uri.getPathSegments();
      
         // Identify http scheme or photobucket scheme
         if (INTENT_SCHEME_HTTP.equals(scheme)) {
            // http://bellazo.com/dl/BLAH
            if (path.startsWith(INTENT_PREFIX_PHOTOBUCKET) 
                  && (path.length() > INTENT_PREFIX_PHOTOBUCKET.length())) {

               // strip the prefix and the slash after /dl to get only the rest
               rawLink = path.substring(INTENT_PREFIX_PHOTOBUCKET.length() + 1);
            }
         } else if (INTENT_SCHEME_PHOTOBUCKET.equals(scheme)) {
            // photobucket://BLAH
            rawLink = host;
         }
         
         if (rawLink != null) {
            
            if (rawLink.startsWith(URI_ROUTING_START_LIBRARY)) {
               
               return new DeepLink(PbIntentFragments.AlbumListFragment, rawLink);
               
            } else if (rawLink.startsWith(URI_ROUTING_START_BROWSE)) {
               // Categories is the only route opened without login. It keeps the parsed uri for
               // the fragment to inspect.
               return new DeepLink(PbIntentFragments.BrowseCategoryFragment, rawLink, uri, false);

            } else if (rawLink.startsWith(URI_ROUTING_START_PRINTSHOP)) {
               Integer productId = null;
               
               // Try to parse out a numeric, if there is a numeric to parse
               int productIndex = INTENT_SCHEME_HTTP.equals(scheme) ? 2 : 0;
               if (pathSegments.size() > productIndex) {
                  // Only the segment after the route word is tried. A non-numeric segment leaves
                  // productId null.
                  try {
                     productId = new Integer(pathSegments.get(productIndex));
                  } catch (NumberFormatException nfe) {
                     // Not a number; the print shop is still shown without a product
                  }
               }
               
               // Always try to parse the coupon code.
               String promoCode = uri.getQueryParameter("coupon"); 
               
               // Handle the combination of null and not null for both PromoCode and ProductId
               if (productId != null) {
               	// promoCode may be null in either branch. productId stays null unless it parsed.
               	return new DeepLink(PbIntentFragments.PrintShopFragment, rawLink, productId, promoCode);
               } else {
               	return new DeepLink(PbIntentFragments.PrintShopFragment, rawLink, promoCode);
               }
               
            } else if (rawLink.startsWith(URI_ROUTING_START_GIFMAKER)) {
               return new DeepLink(PbIntentFragments.GifMakerFragment, rawLink);
               
            } else if (rawLink.startsWith(URI_ROUTING_START_BACKUP)) {
               return new DeepLink(PbIntentFragments.BackupFragment, rawLink);
               
            } else if (rawLink.startsWith(URI_ROUTING_START_NEWSFEED)) {
               return new DeepLink(PbIntentFragments.NewsfeedFragment, rawLink);
               
            }
         }
         
      }
      
      // Default is to show the home menu.
      return new DeepLink(PbIntentFragments.HomeMenuFragment, rawLink);
   }
}
