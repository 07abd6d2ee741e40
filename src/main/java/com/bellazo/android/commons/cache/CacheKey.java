package com.bellazo.android.commons.cache;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.api.client.util.AlbumAssociation;
import com.bellazo.api.client.util.MediaAssociation;
import com.bellazo.api.client.util.MediaSortOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Key identifying a piece of data held in the cache
 */
public class CacheKey {

	// Prefixes used to build the string values of associations
	public static final String ALBUM_ASSOCIATION_PREFIX = "album_";
	/**
	 * The prefixes keep album and media associations apart when the library uses the same name for
	 * both.
	 */
	public static final String CATEGORY_ASSOCIATION_PREFIX = "category_";
	public static final String MEDIA_ASSOCIATION_PREFIX = "media_";

	/**
	 * Quantity of top level data in cache. All data in the cache should be preceeded by one of these in the cache key
	 */
	public enum Quantity {
		INDIVIDUAL, COLLECTION, TREEABLE_COLLECTION
	}

	/**
	 * Each value is a prefix plus the library association's string. fromString and the convert
	 * methods match on exactly that text.
	 */
	public enum Association {
		ALBUM_STATS(ALBUM_ASSOCIATION_PREFIX + AlbumAssociation.STATS.toString()),
		ALBUM_LINKCODES(ALBUM_ASSOCIATION_PREFIX + AlbumAssociation.LINK_CODES.toString()),
		MEDIA_STATS(MEDIA_ASSOCIATION_PREFIX + MediaAssociation.STATS.toString()),
		MEDIA_LINKCODES(MEDIA_ASSOCIATION_PREFIX + MediaAssociation.LINKCODES.toString()),
		MEDIA_TAGS(MEDIA_ASSOCIATION_PREFIX + MediaAssociation.TAGS.toString()),
		MEDIA_SUPPLEMENTAL(MEDIA_ASSOCIATION_PREFIX + MediaAssociation.SUPPLEMENTAL.toString());

		private final String value;

		private Association(final String text) {
			this.value = text;
		}

		@Override
		public String toString() {
			return this.value;
		}

		/**
		 * get the Association from its string representation
		 * 
		 * @param associationString
		 * @return the matching Association, or null if none matches
		 */
		public static Association fromString( final String associationString ) {
			if( associationString != null ){
				for( Association b : Association.values() ){
					if( associationString.equals(b.value) ){
						return b;
					}
				}
			}
			return null;
		}
	}
	
	/**
	 * Enum of the available sort orders for media
	 */
	public enum SortOrder {
		MEDIA_CREATION_DATE(MediaSortOrder.CREATION_DATE.toString()),
		MEDIA_RELEVANCY(MediaSortOrder.RELEVANCY.toString());

		private final String value;

		private SortOrder(final String text) {
			this.value = text;
		}

		@Override
		public String toString() {
			return this.value;
		}

		/**
		 * get the SortOrder from its string representation
		 * 
		 * @param sort
		 * @return the matching SortOrder, or null if none matches
		 */
		public static SortOrder fromString( final String sort ){
			if( sort != null ){
				for( SortOrder b : SortOrder.values() ){
					if( sort.equals(b.value) ){
						return b;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Fields which can be used to uniquely specify a particular key
	 * in the cache
	 */
	public enum KeyField {
		ALBUM_ID("album_id"), ALBUM_PARENT_ID("album_parent_id"), ALBUM_OWNER_ID(
				"album_owner_id"), CATEGORY_ID("category_id"), CATEGORY_PARENT_ID(
				"category_parent_id"), MEDIA_ID("media_id"), MEDIA_OWNER_ID("media_owner_id"), MEDIA_ALBUM_ID(
				"media_album_id"), MEDIA_SEARCH_TERM("media_search");

		private final String value;

		private KeyField(final String text) {
			this.value = text;
		}

		@Override
		public String toString() {
			return this.value;
		}

		/**
		 * Static method get the keyfield from its string representation
		 * 
		 * @param keyFieldString
		 * @return the matching KeyField, or null if none matches
		 */
		public static KeyField fromString( final String keyFieldString ) {
			if( keyFieldString != null ){
				for( KeyField b : KeyField.values() ){
					if( keyFieldString.equals(b.value) ){
						return b;
					}
				}
			}
			return null;
		}
	}

	private static final Logger logger = LoggerFactory.getLogger(CacheKey.class);

	/**
	 * Everything after keyFieldValue may be null and is then written as "null" in the string form.
	 */
	private Quantity cachedQuantity;
	private KeyField keyField;
	private String keyFieldValue;
	private Map<KeyField, String> parentMappings;
	private List<Association> associations;
	private SortOrder sortOrder;
	private Integer offset;
	private Integer limit;

	public Quantity getCachedQuantity() {
		return cachedQuantity;
	}
	public KeyField getKeyField() {
		return keyField;
	}
	public String getKeyFieldValue() {
		return keyFieldValue;
	}
	public Map<KeyField, String> getParentMappings() {
		return parentMappings;
	}
	public List<Association> getAssociations() {
		return associations;
	}
	public SortOrder getSortOrder(){
		return this.sortOrder;
	}
	public Integer getOffset() {
		return offset;
	}
	public Integer getLimit() {
		return limit;
	}

	/**
	 * The first three arguments are required. The map and list are stored as given, so later
	 * changes by the caller alter equals and hashCode.
	 */
	public CacheKey(
			final Quantity cachedQuantity,
			final KeyField keyField,
			final String keyFieldValue,
			final Map<KeyField, String> parentMappings,
			final List<Association> associations,
			final SortOrder sortOrder,
			final Integer offset,
			final Integer limit )
	{
		if( cachedQuantity == null ) {
			throw new IllegalArgumentException("cachedQuantity must not be null");
		}
		if( keyField == null ) {
			throw new IllegalArgumentException("keyField must not be null");
		}
		if( keyFieldValue == null ) {
			throw new IllegalArgumentException("keyFieldValue must not be null");
		}

		this.cachedQuantity = cachedQuantity;
		this.keyField = keyField;
		this.keyFieldValue = keyFieldValue;
		this.parentMappings = parentMappings;
		this.associations = associations;
		this.sortOrder = sortOrder;
		this.offset = offset;
		this.limit = limit;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		StringBuilder stringBuilder = new StringBuilder();

		// The field order here must match the indexes read in fromString.
		stringBuilder.append(cachedQuantity.toString()).append("|");
		stringBuilder.append(keyField.toString()).append("|");
		// A value containing "|", ":" or "=" does not parse back, since those are the separators.
		stringBuilder.append(keyFieldValue).append("|");

		if( parentMappings != null && !parentMappings.isEmpty() ){
			boolean first = true;
			// Pairs are written in the map's iteration order, so equal maps may produce different
			// strings.
			for (Iterator<Map.Entry<KeyField, String>> it = parentMappings.entrySet().iterator(); it.hasNext();) {
				Map.Entry<KeyField, String> pairs = it.next();

				if( !first ){
					stringBuilder.append(":");
				}
				stringBuilder.append(pairs.getKey().toString()+"="+pairs.getValue());

				first = false;
			}
		} else {
			// An empty map is written the same as null and parses back as null. equals treats the
			// two as different.
			stringBuilder.append("null");
		}
		stringBuilder.append("|");

		if( associations != null && !associations.isEmpty() ){
			boolean first = true;
			for( Association assoc : associations ){
				if( !first ){
					stringBuilder.append(":");
				}
				stringBuilder.append(assoc.toString());
				
				first = false;
			}
		} else {
			stringBuilder.append("null");
		}
		stringBuilder.append("|");
		if( sortOrder != null ){
			stringBuilder.append(sortOrder.toString());
		} else {
			stringBuilder.append("null");
		}
		stringBuilder.append("|");
		if( offset != null ){
			stringBuilder.append(String.valueOf(offset));
		} else {
			stringBuilder.append("null");
		}
		stringBuilder.append("|");
		if( limit != null ){
			stringBuilder.append(String.valueOf(limit));
		} else {
			stringBuilder.append("null");
		}

		return stringBuilder.toString();
	}
	
	/**
	 * Build a CacheKey out of a String representation of a Cache Key
	 * 
	 * Note this will return null if the string key is improperly formatted
	 * 
	 * @param cacheKeyString
	 * @return the parsed CacheKey, or null
	 */
	public static CacheKey fromString( final String cacheKeyString ){
		CacheKey cacheKey = null;
		if( cacheKeyString != null ){
			String[] strings = cacheKeyString.split("\\|");
			// Only a wrong field count returns null. An unknown quantity name, an unparsable
			// number or an unknown key field throws instead.
			if( strings.length == 8 ){
				Quantity cachedQuantity = Quantity.valueOf(strings[0]);
				KeyField keyField = KeyField.fromString(strings[1]);
				String keyFieldValue = strings[2];
				Map<KeyField,String> parentMappings = null;
				if( !strings[3].equals("null") ){
					parentMappings = new HashMap<KeyField,String>();
					String[] parentKeys = strings[3].split(":");
					for( String pk : parentKeys ){
						String[] mappings = pk.split("=");
						// A pair without "=" throws here. An unknown key field name is stored
						// under a null key.
						parentMappings.put(KeyField.fromString(mappings[0]), mappings[1]);
					}
				}
				List<Association> associations = null;
				if( !strings[4].equals("null") ){
					associations = new ArrayList<Association>();
					String[] associationStrings = strings[4].split(":");
					for( String as : associationStrings ){
						// An unrecognised association string is added as a null entry.
						associations.add(Association.fromString(as));
					}
				}
				SortOrder sortOrder = null;
				if( !strings[5].equals("null") ){
					sortOrder = SortOrder.fromString(strings[5]);
				}
				Integer offset = null;
				if( !strings[6].equals("null") ){
					offset = Integer.parseInt(strings[6]);
				}
				Integer limit = null;
				if( !strings[7].equals("null") ){
					limit = Integer.parseInt(strings[7]);
				}
				
				cacheKey = new CacheKey(cachedQuantity, keyField, keyFieldValue, parentMappings, associations, sortOrder, offset, limit);
			} else {
				logger.warn("Attempting to parse CacheKey from improperly formatted string");
			}
		}

		return cacheKey;
	}

	/**
	 * Is this the same cached content (quanitity, keyfield, keyfieldvalues,
	 * offset, limit, sort order, associations), irrespective of the parent
	 * keys. i.e. can we serve cached data here for a client request.
	 */
	public boolean isAcceptableCacheKey( final CacheKey otherCacheKey, boolean considerAssociations){
		boolean result = false;
		
		if( otherCacheKey != null ){
			if( getCachedQuantity().equals(otherCacheKey.getCachedQuantity()) ){
				if( getKeyField().equals(otherCacheKey.getKeyField()) ){
					if( getKeyFieldValue().equals(otherCacheKey.getKeyFieldValue()) ){
						if( ( getLimit() == null && otherCacheKey.getLimit() == null ) || 
								( getLimit() != null && getLimit().equals(otherCacheKey.getLimit()) ) ){
							if( ( getOffset() == null && otherCacheKey.getOffset() == null ) || 
									( getOffset() != null && getOffset().equals(otherCacheKey.getOffset()) ) ){
								result = true;
								if( getSortOrder() != null ){
									//A media request with no sort specified matches any media request with a sort specified
									result = (getSortOrder().equals(otherCacheKey.getSortOrder()));
								} 
								if( result && considerAssociations ){
									//All associations must match
									if( getAssociations() != null && getAssociations().size() > 0 ){
										if( otherCacheKey.getAssociations() != null && otherCacheKey.getAssociations().size() > 0 ){
											for( Association thisAssoc: getAssociations() ){
												if( !otherCacheKey.getAssociations().contains(thisAssoc) ){
													result = false;
													break;
												}
											}
										} else {
											result = false;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * is the passed in cache potentially a containing collection cache key
	 * 
	 * @param otherCacheKey - the cache key to use when seeing if you may
	 * 		be a child of.
	 *        
	 */
	public boolean isPossibleContainingCollectionCacheKey ( final CacheKey otherCacheKey, boolean considerAssociations ) {
		// True when the other key is a collection and this individual key's parent mapping for the
		// collection's key field equals the collection's key value. For example, parents
		// {album_id=42} match "COLLECTION|album_id|42|…". Sort, offset and limit are not compared.
		boolean result = false;
		if( otherCacheKey != null ){
			if( otherCacheKey.getCachedQuantity().equals(Quantity.COLLECTION) || otherCacheKey.getCachedQuantity().equals(Quantity.TREEABLE_COLLECTION) ){
				if( this.getCachedQuantity().equals(Quantity.INDIVIDUAL) ){
					if( this.getParentMappings() != null && !this.getParentMappings().isEmpty() ){
						if( this.getParentMappings().containsKey(otherCacheKey.getKeyField()) ){
							if( this.getParentMappings().get(otherCacheKey.getKeyField()).equals(otherCacheKey.getKeyFieldValue()) ){
								result = true;
								if( considerAssociations ){
									//every association of this individual cache key must also be on the collection
									if( getAssociations() != null && getAssociations().size() > 0 ){
										if( otherCacheKey.getAssociations() != null && otherCacheKey.getAssociations().size() > 0 ){
											for( Association thisAssoc: getAssociations() ){
												if( !otherCacheKey.getAssociations().contains(thisAssoc) ){
													result = false;
													break;
												}
											}
										} else {
											result = false;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * has the required associations to be added to the passed in collection cache key,
	 * i.e. every association of the collection is also present on this cache key
	 */
	public boolean hasRequiredAssociationsToAddToCollection( final CacheKey collectionCacheKey ){
		// collectionCacheKey must not be null. A collection with no associations accepts any key,
		// and a key with no associations fits only such a collection.
		boolean result = false;
		
		if( collectionCacheKey.getAssociations() == null || collectionCacheKey.getAssociations().size() == 0 ){
			//no required associations
			result = true;
		} else if( getAssociations() != null && getAssociations().size() > 0 ){
			result = true;
			for( Association thisAssoc: collectionCacheKey.getAssociations() ){
				if( !getAssociations().contains(thisAssoc) ){
					result = false;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Returns null when no Association carries the prefixed value. The argument must not be null.
	 */
	public static Association convertAlbumAssociation( final AlbumAssociation albumAssociation ){
		return Association.fromString(ALBUM_ASSOCIATION_PREFIX + albumAssociation.toString());
	}
	
	public static Association convertMediaAssociation( final MediaAssociation mediaAssociation ){
		return Association.fromString(MEDIA_ASSOCIATION_PREFIX + mediaAssociation.toString());
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals( final Object other ){
		// The association lists are compared in order, so the same associations in a different
		// order are not equal.
		boolean isEqual = false;
		if( other instanceof CacheKey ){
			CacheKey otherKey = (CacheKey) other;
			if( getCachedQuantity().equals(otherKey.getCachedQuantity()) ){
				if( getKeyField().equals(otherKey.getKeyField()) ){
					if( getKeyFieldValue().equals(otherKey.getKeyFieldValue()) ){
						if( ( getParentMappings() == null && otherKey.getParentMappings() == null ) || 
								( getParentMappings() != null && getParentMappings().equals(otherKey.getParentMappings()) )){
							if( ( getAssociations() == null && otherKey.getAssociations() == null ) || 
									( getAssociations() != null && getAssociations().equals(otherKey.getAssociations()) )){
								if( ( getSortOrder() == null && otherKey.getSortOrder() == null ) || 
										( getSortOrder() != null && getSortOrder().equals(otherKey.getSortOrder()))){
									if( ( getOffset() == null && otherKey.getOffset() == null ) || 
											( getOffset() != null && getOffset().equals(otherKey.getOffset()) )){
										if( ( getLimit() == null && otherKey.getLimit() == null ) || 
												( getLimit() != null && getLimit().equals(otherKey.getLimit()) )){
											isEqual = true;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return isEqual;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode(){
		// Plain sum of the field hashes, which is consistent with equals because it uses the same
		// fields.
		int hash = 5;

		hash += getCachedQuantity().hashCode();
		hash += getKeyField().hashCode();
		hash += getKeyFieldValue().hashCode();
		hash += getParentMappings() != null ? getParentMappings().hashCode() : 0;
		hash += getAssociations() != null ? getAssociations().hashCode() : 0;
		hash += getSortOrder() != null ? getSortOrder().hashCode() : 0;
		hash += getOffset() != null ? getOffset().hashCode() : 0;
		hash += getLimit() != null ? getLimit().hashCode() : 0;

		return hash;
	}
}
