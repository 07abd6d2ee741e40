/*
 * Names four storage modes, each with a lowercase string form. MEMORY and BOTH answer true to
 * cacheInMemory, DISK and BOTH answer true to cacheToDisk, and NONE answers true to neither.
 */
package com.bellazo.android.commons.cache;

public enum CacheStrategy {
	MEMORY("memory"),
	DISK("disk"),
	BOTH("both"),
	NONE("none");
	
	private final String value;
	
	private CacheStrategy( final String value ){
		this.value = value;
	}
	
	public String toString(){
		return value;
	}
	
	public boolean cacheInMemory(){
		return this.equals(CacheStrategy.MEMORY) || this.equals(CacheStrategy.BOTH);
	}
	
	public boolean cacheToDisk(){
		return this.equals(CacheStrategy.DISK) || this.equals(CacheStrategy.BOTH);
	}
}
