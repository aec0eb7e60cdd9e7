/*
 * Application subclass whose onCreate starts a SmartBeat session with screen capture and logcat
 * enabled, then creates a Google Analytics tracker with exception reporting, advertising id
 * collection and automatic activity tracking. Both are kept in static fields, so analytics() and
 * tracker() return null until onCreate has run.
 */
package kr.dorrotro.HappyLifeJP;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.smrtbeat.SmartBeat;

public class smbeatapplication extends Application {

    private static final String PROPERTY_ID = "UA-XXXXXXX-X";

    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    

    public static GoogleAnalytics analytics() {
      return analytics;
    }
    
    public static Tracker tracker() {
       return tracker;
    }

    @Override
    public void onCreate() {
        SmartBeat.initAndStartSession(this, "YOUR_SMARTBEAT_API_KEY");
		SmartBeat.enableAutoScreenCapture();
		SmartBeat.enableLogCat();
        
        
        analytics = GoogleAnalytics.getInstance(smbeatapplication.this);
        tracker = analytics.newTracker(PROPERTY_ID);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }
}
