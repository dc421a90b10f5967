package pl.tordanex.newmykrk2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import pl.tordanex.newmykrk2.view.ActionDialog;

/**
 * Constructed directly with a context rather than bound (onBind returns null). Keeps the best fix
 * so far and passes each improvement to the listener.
 */
public class LocationTracker extends Service implements LocationListener {
 
    private final Context mContext;
    private Location currentBestLocation = null;
    private OnChangeLocationListner listner;
    
    private static String TRACER_GPS = "gpsOn";
    private static String TRACER_NETWORK = "networkOn";
    /**
     * Static, so the settings dialog appears at most once per process across all trackers. The
     * shown code never resets it.
     */
    private static boolean alertDialogShow = false;
 
    // The minimum distance to change Updates in meters
    private static final long MIN_DIST_BW_UPDATES = 10;
 
    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 5;
    
    // Two minutes in milliseconds
    private static final long TWO_MINUTES = 1000 * 60 * 2;
 
    
    // Declaring a Location Manager
    protected LocationManager locationManager;
 
    public LocationTracker(Context context) {
        this.mContext = context;
    }
 
    public Location getLocation() {
    	return currentBestLocation;
    }
 
    public void startTrackingLocation() {
    	try {
    		 Log.e("LocationTracker", "startTrackingLocation");
    		 SharedPreferences locationData = PreferenceManager.getDefaultSharedPreferences(mContext);
    		 Log.e("LocationTracker", locationData.toString());
    		 // Getting LocationManager object
    	     locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
    	    
    	     // When the preference is unset, GPS defaults to on and network to off. GPS updates
    	     // are limited to one every 5 s at any distance. Network updates come after 10 m of
    	     // movement at any interval.
    	     if(locationData.getBoolean(TRACER_GPS, true)) {
    	         // Getting GPS status
    	         boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    	         Log.d("LocationTracker", "GPS: " + (isGPSEnabled ? "ACTIVE" : "INACTIVE"));
    	         if (isGPSEnabled)
    	         	locationManager.requestLocationUpdates(
    	         					LocationManager.GPS_PROVIDER,
    	                             MIN_TIME_BW_UPDATES,
    	                             0, this);
    	         else
    	         	this.showSettingsAlert();
    	         	
    	     }
   	    
    	     if(locationData.getBoolean(TRACER_NETWORK, false)) {
    	    	// Getting network status
    	         boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    	         Log.d("LocationTracker", "NETWORK: " + (isNetworkEnabled ? "ACTIVE" : "INACTIVE"));
    	         if (isNetworkEnabled)
    	             locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
    	            		 0, MIN_DIST_BW_UPDATES, this);
    	         else
    	        	 this.showSettingsAlert();
    	     }
    	} catch (Exception e) {
    		Log.e("LocationTracker", e.toString() + " " + e.getLocalizedMessage());
            e.printStackTrace();
        }
 
        return;
    }
    
    public void stopTrackingLocation() {
        // Does nothing until startTrackingLocation has obtained the manager.
        if(locationManager != null){
            locationManager.removeUpdates(LocationTracker.this);
        }
    }

	 /**
     * Function to show settings alert dialog
     * */
    public void showSettingsAlert() {
    	if(!alertDialogShow) {
    		alertDialogShow = true;
	        ActionDialog.createLocationDialog(mContext).show();
    	}
    }
	
	@Override
	public synchronized void onLocationChanged(Location location) {
		synchronized (this) {
			// Only a fix that beats the current one replaces it and reaches the listener.
			if (isBetterLocation(location)) {
				currentBestLocation = location;
				Log.d("LocationTracker", "Latitude: " + currentBestLocation.getLatitude() + 
					  					 " Longitude: " + currentBestLocation.getLongitude() +
					  					 " Accuracy: " + currentBestLocation.getAccuracy());
				if(listner != null) 
					synchronized (listner) {
						if (currentBestLocation != null)
							listner.onChange(currentBestLocation);
					}
			}
		}
	}
	
	/**
	 * Passing null stops further notifications.
	 */
	public synchronized void setOnChangeLocationListner(OnChangeLocationListner listener) {
		if(this.listner != null)
			synchronized (listner) {
				this.listner = listener;
			}
		else 
			this.listner = listener; 
	}
	
	@Override
	public void onProviderDisabled(String provider) {}
	
	@Override
	public void onProviderEnabled(String provider) {}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	/** Determines whether one Location reading is better than the current Location fix
	  * @param location  The new Location that you want to evaluate
	  */
	private boolean isBetterLocation(Location location) {
	    // A fix more than 2 minutes newer always wins, and one more than 2 minutes older always
	    // loses. Within that window, it wins when more accurate, or when newer and not less
	    // accurate. It also wins when newer, from the same provider and at most 200 m less
	    // accurate.
	    boolean isBetter = false;
	    if (currentBestLocation == null) {
	        // A new location is always better than no location
	        isBetter = true;
	    } else {
	        // Check whether the new location fix is newer or older
	        long timeDelta = location.getTime() - currentBestLocation.getTime();
	        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
	        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
	        boolean isNewer = timeDelta > 0;
	    
	        // If it's been more than two minutes since the current location, use the new location
	        if (isSignificantlyNewer) {
	        	 isBetter = true;
	        // If the new location is more than two minutes older, it must be worse
	        } else if (isSignificantlyOlder) {
	        	 isBetter = false;
	        } else {
		    	// Check whether the new location fix is more or less accurate
		        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		        boolean isLessAccurate = accuracyDelta > 0;
		        boolean isMoreAccurate = accuracyDelta < 0;
		        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		        // Check if the old and new location are from the same provider
		        boolean isFromSameProvider = isSameProvider(location.getProvider(),
		                									currentBestLocation.getProvider());
		        // Determine location quality using a combination of timeliness and accuracy
		        if (isMoreAccurate) {
		            isBetter = true;
		        } else if (isNewer && !isLessAccurate) {
		            isBetter = true;
		        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
		            isBetter = true;
		        }   
	        }
	    }
	    return isBetter;
	}

	/** Checks whether two providers are the same */
	private boolean isSameProvider(String provider1, String provider2) {
	    // Two null providers count as the same provider.
	    if (provider1 == null) {
	      return provider2 == null;
	    }
	    return provider1.equals(provider2);
	}
	
	public interface OnChangeLocationListner {
		public void onChange(Location location);
	}
}
