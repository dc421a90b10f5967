/*
 * Builds the app's storage paths: the Context's files directory with a trailing slash, and under
 * it a data directory named after the fixed version string, ending in "2.0/".
 */
package pl.tordanex.newmykrk2.util;

import android.content.Context;

public class AppPaths {
	
	public static enum AppVersion {
		APP_VERSION("2.0");
		
		public final String version;
		private AppVersion(String version) {
			this.version = version;
		}		
	}
	
	public static String getDataDirPath(Context ctx) {
		return getFilesDirPath(ctx) + AppVersion.APP_VERSION.version + "/";
	}
	
	public static String getFilesDirPath(Context ctx) {
		return ctx.getFilesDir().getAbsolutePath() + "/";
	}
	
	public static String getAppVersion() {
		return AppVersion.APP_VERSION.version;
	}
	
}
