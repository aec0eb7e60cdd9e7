package kr.dorrotro.HappyLifeJP;

import android.media.MediaScannerConnection;
import android.util.Log;

/**
 * Has Android's media scanner scan one file, so that it shows in the gallery.
 */
public class SingleMediaScanner {

	public boolean scanFile(String path)
	{
		Log.d("SingleMediaScanner", "scanFile " + path);
		MediaScannerConnection.scanFile(HappyLifeJP_Activity.mContext, new String[] { path }, null, null);
		return true;
	}
}
