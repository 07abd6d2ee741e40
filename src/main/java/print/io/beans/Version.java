/*
 * Reads a version descriptor from JSON: the "Version" string, the "Number" integer and the
 * "ForceUpgrade" flag. Missing keys give the opt defaults of an empty string, 0 and false.
 */
package print.io.beans;

import org.json.JSONObject;

public class Version {

	private String version;
	
	private int numberOfVersion;
	
	private boolean forceUpgrade;
	
	public Version(JSONObject object) {
	
		this.version = object.optString("Version");
		
		this.numberOfVersion = object.optInt("Number");
		
		this.forceUpgrade = object.optBoolean("ForceUpgrade");
	}

	public int getNumberOfVersion() {
		return numberOfVersion;
	}

	public String getVersion() {
		return version;
	}

	public boolean isForceUpgrade() {
		return forceUpgrade;
	}

	@Override
	public String toString() {
		return "Version [version=" + version + ", numberOfVersion="
				+ numberOfVersion + ", forceUpgrade=" + forceUpgrade + "]";
	}
}
