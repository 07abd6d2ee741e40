/*
 * Names the three cache kinds, each with a lowercase name that toString returns.
 */
package com.bellazo.android.commons.sqlite;

public enum CacheDataSourceIdentifier {
	
	ALBUMS("albums"),
	CATEGORIES("categories"),
	MEDIA("media");
	
	private final String value;

	private CacheDataSourceIdentifier(String value){
		this.value = value;
	}

	@Override
	public String toString(){
		return value;
	}
	
	/**
	 * Case-insensitive reverse of toString: "ALBUMS" gives ALBUMS, while null or unknown text
	 * gives null.
	 */
	public static CacheDataSourceIdentifier fromString(String text) {
	    if (text != null) {
	      for (CacheDataSourceIdentifier identifier : values()) {
	        if (text.equalsIgnoreCase(identifier.value)) {
	          return identifier;
	        }
	      }
	    }
	    return null;
	}
}
