/*
 * Supplies a fixed version string and codename through two static getters.
 */
package app.resources;

public final class BuildInfo {
	public static String getVersion() {
		return "2.59.0";
	}

	public static String getCodename() {
		return "swan";
	}
}
