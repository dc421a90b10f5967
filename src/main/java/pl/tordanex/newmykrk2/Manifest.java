/*
 * Declares the app-specific MAPS_RECEIVE permission name as a string constant nested under
 * permission.
 */
package pl.tordanex.newmykrk2;

public final class Manifest
{
	public static final class permission
	{
		public static final String MAPS_RECEIVE = "pl.tordanex.newmykrk2.permission.MAPS_RECEIVE";
	}
}
