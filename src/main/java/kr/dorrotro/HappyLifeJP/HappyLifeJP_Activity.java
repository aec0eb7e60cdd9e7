/*
 * Hosts a Cocos2d-x game on Android: it loads the native library, shows the GL surface, and joins
 * platform services to JNIHspMgr calls. Startup in onCreate does push registration, reads a
 * deep-link serial, starts asynchronous billing setup and sends install and analytics events.
 * Billing state is shared through mHelperInitialized, mHelperInventoryQueued and provideList. A
 * purchase reported by either billing listener stays in provideList until the game calls
 * itemProvideWasDone, which consumes it. The rest is UI that the game calls for: a single text
 * field (name), notice panels over gameLayout, a looping video, and a photo pick that is shrunk to
 * a 110 px thumbnail. The lifecycle methods pause and resume the GL view and the video together,
 * and register and remove the unlock receiver.
 */
package kr.dorrotro.HappyLifeJP;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.smrtbeat.SmartBeat;

import it.partytrack.sdk.Track;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Dictionary;
import java.util.Hashtable;

import jp.co.eeline.eeafsdk.EeafSdkMain;

import kr.dorrotro.HappyLifeJP.kakao.common.MessageUtil;
import kr.dorrotro.billing.util.IabHelper;
import kr.dorrotro.billing.util.IabResult;
import kr.dorrotro.billing.util.Inventory;
import kr.dorrotro.billing.util.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.ini4j.Ini;
import org.ini4j.InvalidFileFormatException;

/**
 * onCreate stores the running instance in activity and the application context in mContext, so
 * static code can reach both once creation has run.
 */
public class HappyLifeJP_Activity extends Cocos2dxActivity {
	public static final String LOG_TAG = "HappyLifeJP_Activity";
	public static Handler handler;
	public static Context mContext = null;
	/**
	 * Request code for the image picker. onActivityResult does not test it; newPhotoState decides
	 * whether a result is a photo pick.
	 */
	private static final int PICK_FROM_ALBUM = 1;
	public static HappyLifeJP_Activity activity;
	public static int viewCount = 0;
	public static int g_startCount = 0;
	
	
	/**
	 * Same number that purchaseItem passes as a literal to launchPurchaseFlow.
	 */
	static final int RC_REQUEST = 10001; // arbitrary: IAB Result request
	
	/**
	 * Sender id given to GCMRegistrar.register when no registration id is stored yet.
	 */
	public static String PROJECT_ID = "YOUR_GCM_SENDER_ID"; 
	public static String API_KEY = "YOUR_GOOGLE_API_KEY";
	public static int NOTIFY_ID_LAST = 99;
	/**
	 * Filled from the deep link's "serial" query parameter. getQueryParameter returns null when
	 * the parameter is absent, so this can become null instead of the empty default.
	 */
	public static String _serialkey = "";
	/**
	 * Raw resource name of the movie now shown. onConfigurationChanged needs it to rebuild the
	 * view, and stopPopupMovie resets it to "".
	 */
	String _videoFileName;
	
	private Cocos2dxGLSurfaceView mGLView;
	static {
		// The static initializer loads the native "game" library once, before any instance exists,
		// so native calls are linked before onCreate runs.
		System.loadLibrary("game");
	}

	
	Dialog _popupDialog =null;
	/**
	 * The only text field on screen. OpenKeyBoardTextBox replaces it and CloseKeyBoard removes it
	 * and sets it to null. Every reader checks it for null first.
	 */
	public Cocos2dxEditText name=null;
	private Uri mImageCaptureUri;
	/**
	 * Set true when purchaseItem starts and false when the purchase listener gets any outcome.
	 */
	private boolean billState = false;
	/**
	 * True from OpenPhotoAlbum until SendOpenPhotoAlbum. While it is true, onActivityResult treats
	 * the incoming result as a picked image.
	 */
	private boolean newPhotoState = false;
	/**
	 * Set by OpenPhotoAlbum and cleared on every activity result, photo or not.
	 */
	private boolean IsAlbumWork =false;
	
	IabHelper mHelper = null; // bill
	/**
	 * Set only by a successful setup callback. StartQueryInventory queues its work until this is
	 * true and the service is connected.
	 */
	private boolean mHelperInitialized = false;
	/**
	 * Set when an inventory query is asked for too early. The setup callback reads it to run the
	 * query once setup succeeds.
	 */
	private boolean mHelperInventoryQueued = false;
	
	/**
	 * The "1" fields hold whichever notice panel a show method built last. showAgreeMent moves one
	 * panel into the "2" fields so two can be on screen together.
	 */
	private ScrollView agreeMentScroll1 = null;
	private ScrollView agreeMentScroll2 = null;
	private TextView agreeMentText1 = null;
	private TextView agreeMentText2 = null;
	
	int exitPopupNumber = 1;
	/**
	 * Pending reward amount. tnkRewardReplay sends it and sets it back to 0 only when the send
	 * reports success.
	 */
	long  tnkRewad =0;
	/**
	 * Mode of the most recent OpenKeyBoardTextBox call.
	 */
	int keyKind = -1;
	/**
	 * Built with + "", so a null id from TelephonyManager becomes the string "null" rather than
	 * null.
	 */
	String deviceId = null;
	VideoView _videoView = null;
	/**
	 * Playing flag for the movie. onStart, onResume, onStop, onPause and onConfigurationChanged
	 * touch _videoView only while it is true.
	 */
	boolean videoPlaying = false;
	// 구글 플레이 통계처리
	private static GoogleAnalytics analytics;
	private static Tracker tracker;
	
	/**
	 * The order of startup matters. The superclass and layout come first so mGLView exists, then
	 * native init runs before anything that calls JNIHspMgr, such as the deep-link serial. Push
	 * registration and the Kakao manager follow, then the deep link is read. Billing setup starts
	 * asynchronously, so purchases and inventory queries depend on its callback. Device id, the ad
	 * SDK, the analytics event and the tracking SDK come last.
	 */
	@Override	protected void onCreate(final Bundle savedInstanceState) 
	{
		Log.d("cocos2d-x debug"," onCreate() ");
		super.onCreate(savedInstanceState);
		activity = this;
		
		mContext = getApplicationContext();
		
		String package_name  =getApplication().getPackageName();
		super.setPackageName(package_name); // 패키지설정
		
		setContentView(R.layout.game_layout);
		// The view must be looked up after setContentView. onPause, onResume, the unlock receiver
		// and the text-field methods all use it.
		this.mGLView = (Cocos2dxGLSurfaceView) findViewById(R.id.game_gl_surfaceview);
		
		// Runs before the deep-link branch below, which may already pass a serial key to the same
		// manager.
		JNIHspMgr.sharedJNIHspMgr().JNIinit();
		
		GCMRegistrar.checkDevice(mContext);
		GCMRegistrar.checkManifest(mContext);
		
		final String regId = GCMRegistrar.getRegistrationId(this);
		Log.v(LOG_TAG, "Already registered-111--["+regId+"]");
		
		
		// register only starts the request; the new id arrives later through the GCM callbacks.
		// The log line after it may still print an empty id.
		if (regId.equals("") || regId.equals(null)) {
			GCMRegistrar.register(this, PROJECT_ID);
			Log.v(LOG_TAG, "Already registered-2222--["+GCMRegistrar.getRegistrationId(this)+"]");
		}else{
			Log.v(LOG_TAG, "Already registered-333--["+GCMRegistrar.getRegistrationId(this)+"]");
	    }
		
		////// kakao
		KakaoJniMgr.sharedKakaoJniMgr();
		
		Intent startIntent = getIntent();
		// if-----deeplink용.
		if (startIntent != null && Intent.ACTION_VIEW.equals(startIntent.getAction())) {
			Log.d("deeplink", "getIntent");
			  Uri uri = startIntent.getData();
			  if (uri != null) {
			    Log.d("Deeplink", "uri=" + uri);
			    String memberno = uri.getQueryParameter("memberno");
			    _serialkey=uri.getQueryParameter("serial");
			    if (_serialkey != null) { 
			    	Log.d("Deeplink", "serial =" +_serialkey);
			    	JNIHspMgr.sharedJNIHspMgr().JNI_setSerialKey(_serialkey);
			    }
			    Log.i(LOG_TAG, "onNewIntent memberno=" + memberno);
			  }
		}else{
			Log.d("deeplink", "intent is null");

		}
		
		Log.d(LOG_TAG, "Creating IAB helper.");
		// A new instance always has a null helper, so setup starts here. startSetup reports back
		// through the listener later, not during this call.
		if(mHelper == null){
			mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
			mHelper.enableDebugLogging(true);
			Log.d(LOG_TAG, "Starting setup.");
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				@Override
				public void onIabSetupFinished(IabResult result) {

					if (!result.isSuccess()) {
						Log.d(LOG_TAG,"IAB helper creation was failed");
					} else {
						Log.d(LOG_TAG, "IAB Helper Setup successful.");
						// Setting the flag first matters, because StartQueryInventory checks it. A
						// query requested before setup finished is replayed now. If setup fails,
						// the flag stays false and a queued query never runs.
						mHelperInitialized = true;
								
						if(mHelperInventoryQueued){
							StartQueryInventory();
						}
					}
				}
			});
		}else{
			Log.d(LOG_TAG, "IAB Helper already initialized");
		}
		
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is kept for tnkRewardReplay, which sends it along with the reward.
		deviceId = tm.getDeviceId() +"";
		Log.d(LOG_TAG, "TelephonyManager.getDeviceId()--["+deviceId+"]");
		
		// eeafAdInit does its SDK init and install conversion only on the first launch. The
		// analytics event and tracking start run on every creation.
		eeafAdInit();
		AnalyticsSend("appliction", "appstart");
		Track.start(mContext, 0 /* PartyTrack app id */, "YOUR_PARTYTRACK_APP_KEY");
	} 
	
	/**
	 * There are three outcomes. If the helper exists but setup has not finished or the service is
	 * disconnected, the request is queued for the setup callback. If it is ready, the query is
	 * posted to the main looper with no delay, so it runs on the UI thread after the current
	 * message. A null helper is only logged. Example: the game calls this during startup, the flag
	 * is set, and onIabSetupFinished calls it again, which now posts the query.
	 */
	public void StartQueryInventory(){
		if (mHelper != null && (!mHelperInitialized || !mHelper.getServiceState()))  {
			Log.d("IAB_RECHECK", "IABHelper wasn't initialized or Disconnected. try later...");
			mHelperInventoryQueued = true;
		}else if(mHelper != null && mHelperInitialized && mHelper.getServiceState()){
			// 아니면 요거라도 바로 실행 
			Handler tempHandler = new Handler(Looper.getMainLooper());
			tempHandler.postDelayed(new Runnable() {
		        @Override
		        public void run() {
		        	Log.d("IAB_RECHECK", "try queryInventoryAsync...");
		    	    mHelper.queryInventoryAsync(mGotInventoryListener);
		        }
		    }, 0);
		}else{
		    Log.d("IAB_RECHECK", "IABHelper is null : "+(mHelper != null ? false : true));
		}
	}
	
	/**
	 * Picks up purchases the store still holds for the six SKUs below, for example one never
	 * consumed before the app closed. Each is reported with code 0, the same as a new purchase, so
	 * the game grants it and then calls itemProvideWasDone. A failed query reports nothing to the
	 * game.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		   public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		       Log.d("HappyLifeJP_Activity", "Query inventory finished. (result:"+result.getMessage()+"||| mResponse:"+result.getResponse()+")");
		       if (result.isFailure()) {
		           return;
		       }
		       Log.d("HappyLifeJP_Activity", "Query inventory was successful.");
		       
		       
		        // Only these SKUs are looked up. A held purchase of any other SKU is not reported
		        // or consumed here.
		        String [] itemName = {"team.k_payment_u02","team.k_payment_u05","team.k_payment_u10"
		        		,"team.k_payment_u30","teamk_payment_u50","team.k_payment_u60"
	        	};
		        
		        for(int i =0; i<itemName.length; i++){
		        	Purchase gasPurchase = inventory.getPurchase(itemName[i]);
		 			if (gasPurchase!=null){
		 				Log.d("HappyLifeJP_Activity", " -- QueryInventoryFinishedListener ----" + gasPurchase.getSku());
		 				
		 				Purchase purchase = inventory.getPurchase(itemName[i]);
		 				// Keyed by SKU, so a second purchase of the same SKU replaces the first
		 				// entry until it is consumed.
		 				provideList.put(purchase.getSku(), purchase);
		 				Log.d("IAB_RECHECK", purchase.getOriginalJson());
		 				JNIHspMgr.sharedJNIHspMgr().JNI_purchaseResult(0,purchase.getSku(),
		 						purchase.getDeveloperPayload(),
		 						purchase.getOrderId(),
		 						purchase.getSignature(),
		 						purchase.getOriginalJson()  /*receipt*/);
		 			}
		        }
		   }
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	    public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	    {
	        Log.d(LOG_TAG, "Purchase finished: " + result + ", purchase: " + purchase);

	        // Cleared first so every outcome, including failure, leaves billing idle.
	        billState = false;
	        if (result.isFailure()) 
	        {
	        	// -1005: purchase cancelled by the user
	        	if(result.getResponse() == -1005){
	        		Log.d(LOG_TAG, "사용자 구매 취소.");
	        		JNIHspMgr.sharedJNIHspMgr().JNI_purchaseResult(1,null,null,null,null,null);
	        	}else{
	        		Log.d(LOG_TAG, "구매실패-111111.");
	        		JNIHspMgr.sharedJNIHspMgr().JNI_purchaseResult(2,null,null,null,null,null);
	        	}
	        	
	        }
	        else 
	        {
	        	Log.d(LOG_TAG, "-- Purchase successful.[[["+purchase.getSku()+"].......["+purchase.getSignature()+"]");
	 			
	 			// Stored before the game is told, so itemProvideWasDone can find it when the game
	 			// confirms delivery.
	 			provideList.put(purchase.getSku(), purchase);
	 			
	 			JNIHspMgr.sharedJNIHspMgr().JNI_purchaseResult(0,purchase.getSku()
 						,purchase.getDeveloperPayload()
 						,purchase.getOrderId()
 						,purchase.getSignature()
 						,purchase.getOriginalJson() /* receipt */
 						);

	        }
	    }
	};
	
	
	/**
	 * Purchases waiting to be consumed, keyed by SKU. Both listeners add entries and
	 * itemProvideWasDone removes them. Hashtable rejects null keys and values, so a purchase
	 * without a SKU could not be stored.
	 */
	Dictionary< String,Purchase > provideList = new Hashtable< String,Purchase > ( );
	/**
	 * Only logs. The entry was already removed from provideList before consumeAsync, so neither
	 * result changes local state.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
	    public void onConsumeFinished(Purchase purchase, IabResult result) {
	        Log.d(LOG_TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
	        result.isSuccess();
	        Log.d(LOG_TAG, "End consumption flow.");
	    }
	};
	



	/**
	 * A photo pick is handled only while newPhotoState is set. The picked image is located in
	 * MediaStore and copied to the cache file, then decoded at half size, cropped to a centered
	 * square and scaled to 110x110. The result is written over the copy as a JPEG and its path
	 * goes to the game. Any failure sends "" instead. Afterwards every result goes to the billing
	 * helper and to the Kakao manager's callback manager.
	 */
	@Override	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if(newPhotoState)
		{
			try {
				// When the user backs out, data can be null. That throws here and the outer catch
				// reports "".
				mImageCaptureUri = data.getData();
				
				// 기본적....
				File original_file = getImageFile(mImageCaptureUri);
				
				// 이미지 크롭과정에서 이미지 용량이 너무 커서 실패하는 경우가 있어 비트맵으로 줄여서 사용.
				mImageCaptureUri = createSaveCropFile();
				File cpoy_file = new File(mImageCaptureUri.getPath());
				
                 try {
                	 // The raw copy is overwritten below when the thumbnail is written, so
                	 // copyResult is only logged.
                	 boolean copyResult = copyFile(original_file, cpoy_file);
 					
                	 if ((cpoy_file == null) || (original_file == null)) 
                	 {
                		 throw new IOException("cpoy_file, original_file");
                	 }
                	 else
                	 {
                		 Log.d("onActivityResult", ""+copyResult);
                		 // The bitmap is decoded from the picked content URI, not from the copied
                		 // file.
                		 AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(data.getData(), "r");
                		 Log.d("onActivityResult", "-----1");
                		 BitmapFactory.Options opt = new BitmapFactory.Options();
                		 Log.d("onActivityResult", "-----2");
                		 // Halves each side and quarters memory. A 4000x3000 photo decodes as
                		 // 2000x1500, which keeps large images from failing to load.
                		 opt.inSampleSize = 2;
                		 
                		 Bitmap uploadBitmap = BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null,opt);
                		 
 						if (uploadBitmap == null) {
 							throw new IOException("Missing file Bitmap");
 						}else{
 							Log.d("onActivityResult", "-----3");
 							FileOutputStream outCopy = new FileOutputStream(cpoy_file); 
 							Log.d("onActivityResult", "-----4");
 							int heightTmpUp = uploadBitmap.getHeight();  
 							int widthTmpUp = uploadBitmap.getWidth();
 							
 							// crop the centre square
 							Bitmap upBitmap = null;
 							// Crop to a centered square of the shorter side. A 1000x800 bitmap is
 							// wider than tall, so x = (1000-800)/2 = 100 and the square is
 							// 800x800. A 600x900 bitmap gets y = 150 and a 600x600 square.
 							if ( heightTmpUp> widthTmpUp) 
 							{
 							    upBitmap = Bitmap.createBitmap(uploadBitmap,0, (heightTmpUp - widthTmpUp)/2,widthTmpUp , widthTmpUp);
 							}
 							else if(heightTmpUp< widthTmpUp )
 							{
 						        upBitmap = Bitmap.createBitmap(uploadBitmap,(widthTmpUp - heightTmpUp)/2,0, heightTmpUp , heightTmpUp);
 						    }
 							else
 							{
 							    upBitmap = Bitmap.createBitmap(uploadBitmap,0,0, heightTmpUp , heightTmpUp);
 							}
 							
 							// The square is always scaled to 110x110 with filtering, whatever size
 							// it was.
 							Bitmap newUploadBitmap = Bitmap.createScaledBitmap(upBitmap,110,110,true);
 							
 	        				// JPEG quality 70 written through outCopy, which truncated the copied
 	        				// original when it was opened.
 	        				newUploadBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outCopy);
 	        			}
 						Log.d("onActivityResult", "SendOpenPhotoAlbum------");
 						
 						
 						// Sends the cache path. SendOpenPhotoAlbum also clears newPhotoState.
 						SendOpenPhotoAlbum(cpoy_file.getPath());
                	 }
                 } catch (IOException e) {
                	Log.d("onActivityResult", "err222");
                	// The game still gets a reply (an empty path) and the user sees a toast.
                	SendOpenPhotoAlbum("");
              		MessageUtil.toast(getApplicationContext(), "사진을 불러 오는데 실패 했습니다!");
 				}
				Log.d("onActivityResult", cpoy_file.getPath());
                 
			} catch (Exception e) {
				Log.d("onActivityResult", "Exception");
				SendOpenPhotoAlbum("");
			}
		}
		
		// Reset on every result, whether or not it came from the photo picker.
		IsAlbumWork = false;
		
		// Pass on the activity result to the helper for handling
		if ((mHelper != null) && (mHelper.getServiceState())) 
		{
			if(!mHelper.handleActivityResult(requestCode, resultCode, data))
			{
				  // not handled, so hand it to our parent...
			  super.onActivityResult(requestCode, resultCode, data);
			}
		}
		// Every result, whatever its request code, is also passed to KakaoJniMgr's
		// FBCallbackManager.
		KakaoJniMgr.sharedKakaoJniMgr().FBCallbackManager.onActivityResult(requestCode, resultCode, data);

	}
	
	/**
	 * Builds cacheDir/userPhoto/myPic.jpg. mkdirs returns false when the folder already exists,
	 * which is ignored.
	 */
	private Uri createSaveCropFile(){
		String url = "myPic.jpg"; // 파일명 입의의 적용
		File userPhoto = new File(getCacheDir(), "userPhoto");
		userPhoto.mkdirs();
		return Uri.fromFile(new File(userPhoto, url));
	}
	
	/**
	 * Reads the DATA (file path) column for the URI, newest modified first. A null URI falls back
	 * to the whole external images table, so its first row is the most recently modified image.
	 * Returns null when the query finds no rows.
	 */
	private File getImageFile(Uri uri) {   
		String[] projection = { MediaStore.Images.Media.DATA }; 

		if(uri == null) 
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; 
		Cursor mCursor = getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");   
		if(mCursor == null || mCursor.getCount() < 1 )
		{
			return null;
		} 
		int column_index = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		mCursor.moveToFirst();

		String path = mCursor.getString(column_index);
		
		if (mCursor != null ) 
		{
			mCursor.close(); 
			mCursor = null;
		}
		Log.d("onActivityResult", "---------"+path);
		return new File(path);
	}
	
	
	/**
	 * Returns false if opening or copying hits an IOException. The input stream is closed in
	 * finally even when copyToFile fails.
	 */
	public static boolean copyFile(File srcFile, File destFile) {
	    boolean result = false;
	    try {
	        InputStream in = new FileInputStream(srcFile);
	        try {
	            result = copyToFile(in, destFile);
	        } finally {
	            in.close();
	        }
	    } catch (IOException e) {
	        result = false;
	    }
	    return result;
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1. A zero-length read keeps the loop going.
	 * The output is closed in finally, and any IOException makes the method return false.
	 */
	private static boolean copyToFile(InputStream inputStream, File destFile) {
	    try {
	        OutputStream out = new FileOutputStream(destFile);
	        try {
	            // Transfer bytes from in to out
	            byte[] buf = new byte[4096];
	            int len;
	            while ((len = inputStream.read(buf)) >= 0) {
	                out.write(buf, 0, len);
	            }
	        } finally {
	            out.close();
	        }
	    } catch (IOException e) {
	        return false;
	    }
	    return true;
	}
	

	/**
	 * billState is set even when the helper is missing or disconnected. In that case no flow
	 * starts and nothing is reported back.
	 */
	public void purchaseItem (final String itemName,final String sku,final String payloadContents){
		Log.d("HappyLifeJP_Activity", "PurchaseItem: " + itemName+" / "+sku+" / "+payloadContents);
		billState = true;
		if ( (mHelper != null)  && (mHelper.getServiceState()))
		{
			// The result comes back through onActivityResult and handleActivityResult to
			// mPurchaseFinishedListener. payloadContents is stored as the developer payload and
			// returned inside the Purchase.
			mHelper.launchPurchaseFlow(this, sku, 10001, mPurchaseFinishedListener, payloadContents);
		}
	}
	
	

	public  void itemProvideWasDone (final String productName){
		// 구글 스토어는 구매 완료된 Transaction들중, 항상 Consume을 거치지 않은 것들에 대해 구글 서버로부터 요청을 받는다. 
		// 따라서 각 구매 Transaction 에 대해 오직 한 번 정확히 Consume함으로써 동기화한다.
		// provideList딕셔너리에 여전히 소비되지 못한 Purchasement를 찾아 필요 시 Remove할 수 있도록 한다.
		if (mHelper == null || (!mHelper.getServiceState()))
		{
			// Nothing is removed while disconnected, so the entry stays and the game can call
			// again later.
			Log.d("IAB_RECHECK", "IAB Helper wasn't initialized or Disconnected! try later");
		}else{
			Log.d("IAB_RECHECK", "ProductName is "+productName);
			if(provideList.get(productName) != null)
			{
			    Handler tempHandler = new Handler(Looper.getMainLooper());
				// Lookup, removal and consumption run together on the main looper. The entry is
				// removed before consumeAsync, so a later call for the same SKU finds nothing to
				// consume.
				tempHandler.postDelayed(new Runnable() {
			        @Override
			        public void run() {
			        	Log.d("IAB_RECHECK", "found target Purchasement, try consumption to that...");
			        	Purchase purchase = provideList.get(productName);
			        	provideList.remove(productName);
			        	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			        }
			    }, 0);
			}
			
		}
	}

	
	/**
	 * On a switch to landscape while a movie plays, playMove rebuilds the view with the new screen
	 * size. Other orientations leave it alone.
	 */
	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
		Log.d("cocos2d-x debug----tk","onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
 			
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			if(_videoView!=null&&videoPlaying){
				playMove(_videoFileName);	
			}
		}
		
			
	}
	
	/**
	 * A playing movie is stopped and started again on onStart, and onResume does the same right
	 * after.
	 */
	@Override
	protected void onStart() 
	{
		Log.d("cocos2d-x debug----tk", " onStart() ");
		super.onStart();	
		
		if(_videoView!=null&&videoPlaying){
			_videoView.stopPlayback();
			_videoView.start();	
		}
	}
	

	/**
	 * Pauses a playing movie. videoPlaying stays true so onStart and onResume restart it.
	 */
	@Override
	protected void onStop() 
	{
		Log.d("--cocos2d-x debug----tk", " onStop() ");
		super.onStop();	
		
		
		if(_videoView!=null&&videoPlaying){
			Log.d("--cocos2d-x debug----tk", " _videoView.pause() ");
			_videoView.pause(); 
		}
	}
	
	/**
	 * SmartBeat and the GL view are paused together with the movie. The unlock receiver is removed
	 * and set to null so the next onResume registers a fresh one.
	 */
	@Override
	protected void onPause() 
	{
		Log.d("cocos2d-x debug----tk", " onPause() ");
		super.onPause();	
		
		SmartBeat.notifyOnPause(this);
		mGLView.onPause();
		
		if(_videoView!=null&&videoPlaying)
			_videoView.pause(); 
		
		if( scrUnlockReceiver != null )
		{
			unregisterReceiver(scrUnlockReceiver);
			scrUnlockReceiver = null;
		}
	}
	
	/**
	 * Non-null exactly while registered. onPause and the receiver itself unregister it and set it
	 * to null.
	 */
	ScreenUnlockReceiver scrUnlockReceiver = null;
	
	/**
	 * Resumes SmartBeat and the GL view, registers the unlock receiver if none is active, restarts
	 * a playing movie, and reports an active user to the ad SDK on every resume.
	 */
	@Override
	protected void onResume() 
	{
		Log.d("cocos2d-x debug----tk", " onResume() ");
		super.onResume();	
		
		SmartBeat.notifyOnResume(this);
		mGLView.onResume();
		
		// The null check prevents registering twice. A receiver that removed itself after an
		// unlock is registered again here.
		if(scrUnlockReceiver == null)
		{
			IntentFilter unlockReceiverfilter = new IntentFilter();
			unlockReceiverfilter.addAction(Intent.ACTION_USER_PRESENT);
			unlockReceiverfilter.addAction("com.igaworks.IgawReceiver");
			
			scrUnlockReceiver = new ScreenUnlockReceiver();
			registerReceiver(scrUnlockReceiver, unlockReceiverfilter);
		}
		
		if(_videoView!=null&&videoPlaying){
			_videoView.stopPlayback();
			_videoView.start(); 
		}
		
		EeafSdkMain.sendActiveUser(this);
		
	}
	
	/**
	 * super runs first. Then the video view is stopped and detached and the billing helper is
	 * disposed, so the helper cannot call back into a destroyed activity.
	 */
	@Override
	protected void onDestroy()
	{
		Log.d("cocos2d-x debug----tk", " onDestroy() ");
		super.onDestroy();	
		Log.d("cocos2d-x debug","onDestroy");
		
		
		if(_videoView!=null){
			videoPlaying = false;
			_videoView.stopPlayback(); 
			_videoView.setZOrderOnTop(false);
			((ViewManager)_videoView.getParent()).removeView(_videoView); 
			_videoView =null;
		}
		
			Log.d(LOG_TAG, "Destroying helper.");
			if (mHelper != null) 
			{
				mHelper.dispose();
			    mHelper = null;
			}
	}

	// Display and removal of the legal and notice text panels placed over the game layout.

	public void HideAgreeMent()
	{
		// Needs both panel pairs to be set, which showAgreeMent does. Each text view is removed
		// from its scroll view, then each scroll view from gameLayout, and all four fields end up
		// null.
		FrameLayout layout = (FrameLayout)findViewById(R.id.gameLayout);
		agreeMentScroll1.removeView(agreeMentText1);
		agreeMentText1 = null;
		agreeMentScroll2.removeView(agreeMentText2);
		agreeMentText2 = null;	

		layout.removeView(agreeMentScroll1);
		agreeMentScroll1 = null;
		layout.removeView(agreeMentScroll2);
		agreeMentScroll2 = null;
	}

	/**
	 * Builds a white-text panel 43% wide and 50% high, placed 29.3% from the left and 25% from the
	 * top of the screen. The new panel replaces agreeMentScroll1 and agreeMentText1, so a panel
	 * shown earlier must be hidden first or nothing will still hold it.
	 */
	public void showCashInfo1()
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		int screenWidth = displaymetrics.widthPixels;
		int screenHeight = displaymetrics.heightPixels;
		
		FrameLayout layout = (FrameLayout)findViewById(R.id.gameLayout);

		agreeMentScroll1 = new ScrollView(this);
		
		// Sizes are fractions of the display, truncated to int when the layout params are built.
		float sizeX = (float)(screenWidth*0.43);
		float sizeY = (float)(screenHeight*0.5);
		FrameLayout.LayoutParams paramtext1 = new FrameLayout.LayoutParams((int)sizeX, (int)sizeY);

		float sizePosX = (float)(screenWidth*0.293);
		float sizePosY = (float)(screenHeight*0.25);
		paramtext1.setMargins((int)sizePosX, (int)sizePosY, 0, 0);
		paramtext1.gravity = Gravity.TOP;

		layout.addView(agreeMentScroll1, paramtext1);
		
		agreeMentText1 = new TextView(this);
		agreeMentText1.setTextColor(Color.WHITE);
		String info1 = "特定商取引法及び資金決済法に基づく表記\n\n"
					 + "お問い合わせ先\n"
				     + "1.事業者名\n"
				     + "株式会社Example\n\n"
				     + "2.所在地\n"
				     + "〒100-0000　東京都架空区見本町1-1-1　サンプルビル1階\n\n"
				     + "3.代表\n"
				     + "山田太郎\n\n"
				     + "4.TEL00-0000-0000\n"
				     + "土日祝日を除く平日 11:00～17:00\n\n"
				     + "5.商品のお引き渡し時期\n"
				     + "購入手続きが完了次第ただちに付与します\n\n"
				     + "6.売買契約の解除に関する事項\n"
				     + "購入後の払い戻しはできません\n\n"
				     + "7.有効期間\n"
				     + "期限はありません\n\n"
				     + "8.利用できる施設・場所\n"
				     + "『私たち、結婚しました』内でご利用になれます\n\n"
				     + "9.支払可能金額等\n"
				     + "上限はありません\n\n"
				     + "10.残高の確認方法\n"
				     + "ゲーム画面上部に表示されます\n\n"
				     + "11.動作環境\n"
				     + "・iOS端末の場合: iOS5.1以上\n"
				     + "・Android端末の場合 : Android 4.0.0以上\n\n"
				     + "12.お支払方法\n"
				     + "・iOS端末の場合: Apple Inc.が指定する方法\n"
				     + "・Android端末の場合 : Google Inc.が指定する方法\n\n"
				     + "詳しくは、ルビー利用規約をご覧下さい。\n"
				     + "※ゲームに関するお問い合わせは原則としてメールでのみ承っております。\n"
				     + "お電話でのお問い合わせはお受けしておりません。ご了承下さい。\n"
				     + "お問い合わせは、お問い合わせメール「support@app.example」までお願いいたします。\n";

		agreeMentText1.setText(info1);
		
		agreeMentScroll1.addView(agreeMentText1);
	}
	
	/**
	 * Removes whatever panel is in slot 1, then sets both fields to null. It needs a panel to
	 * exist, because agreeMentScroll1 is dereferenced.
	 */
	public void hideCashInfo1()
	{
		FrameLayout layout = (FrameLayout)findViewById(R.id.gameLayout);
		agreeMentScroll1.removeView(agreeMentText1);
		agreeMentText1 = null;
		layout.removeView(agreeMentScroll1);
		agreeMentScroll1 = null;
	}
	
	/**
	 * Same layout as showCashInfo1; only the text differs.
	 */
	public void showCashInfo2()
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		int screenWidth = displaymetrics.widthPixels;
		int screenHeight = displaymetrics.heightPixels;
		
		FrameLayout layout = (FrameLayout)findViewById(R.id.gameLayout);

		agreeMentScroll1 = new ScrollView(this);
		
		float sizeX = (float)(screenWidth*0.43);
		float sizeY = (float)(screenHeight*0.5);
		FrameLayout.LayoutParams paramtext1 = new FrameLayout.LayoutParams((int)sizeX, (int)sizeY);

		float sizePosX = (float)(screenWidth*0.293);
		float sizePosY = (float)(screenHeight*0.25);
		paramtext1.setMargins((int)sizePosX, (int)sizePosY, 0, 0);
		paramtext1.gravity = Gravity.TOP;

		layout.addView(agreeMentScroll1, paramtext1);
		
		agreeMentText1 = new TextView(this);
		agreeMentText1.setTextColor(Color.WHITE);
		String info2 = "ルビー利用規約\n\n"
				    + "第1条　ルビー規約\n"
				    + "本規約は、株式会社Example（以下、「当社」といいます。）が別途定める『私たち、結婚しました』ご利用規約に定める個別規約です。本規約に定めのない事項については、『私たち、結婚しました』ご利用規約その他の当社が定める利用条件に従うものとします。\n\n"
					+ "第2条　ルビー\n"
					+ "ルビーとは当社の指定するコンテンツ（ゲーム内アイテムを含みます。以下同じ）を使用するためのポイントをいいます。\n"
					+ "『私たち、結婚しました』会員は、当社の定める金額の料金を当社の定める方法により支払うことでルビーを購入することができます。\n"
					+ "『私たち、結婚しました』会員は、ルビーを当社の定める方法により使用し、当社の定める範囲のコンテンツの使用権を取得することができるものとします。ルビーは当社の指定するサービス内でのみ使用することができます。\n"
					+ "『私たち、結婚しました』会員は、ルビー及びコンテンツの使用権を他の『私たち、結婚しました』会員その他第三者に使用させたり、貸与、譲渡、売買、質入等をしてはならないものとします。ただし、『私たち、結婚しました』会員は、当社が特に認めた場合、当社が指定する条件及び方法で、現金その他の経済的利益を価の一部とすることなく、自己の有するゲーム内アイテムと他の『私たち、結婚しました』会員の有するゲーム内アイテムのみとの交換を行うことができるものとします。\n"
					+ "『私たち、結婚しました』会員は、いかなる場合でも、ルビーの払戻しまたはルビーと他のポイントとの交換を求めることはできないものとします。\n"
					+ "ルビーの有効期間や有効期限の有無は入手方法により異なります。有効期間を経過した場合、未使用分のルビーは消滅するものとします。\n"
					+ "前項に関わらず、『私たち、結婚しました』会員が退会等により『私たち、結婚しました』の利用資格を喪失した場合は、未使用分のルビーも消滅するものとします。\n\n"
					+ "以上";

		agreeMentText1.setText(info2);
		
		agreeMentScroll1.addView(agreeMentText1);
	}
	
	/**
	 * Identical to hideCashInfo1, so either hide method closes any panel held in slot 1.
	 */
	public void hideCashInfo2()
	{
		FrameLayout layout = (FrameLayout)findViewById(R.id.gameLayout);
		agreeMentScroll1.removeView(agreeMentText1);
		agreeMentText1 = null;
		layout.removeView(agreeMentScroll1);
		agreeMentScroll1 = null;
	}

	// Terms of use, in the same panel as the other notices; hideCashInfo1 or hideCashInfo2 removes it.
	public void showCashInfo3()
	{
		// Builds the showCashInfo2 panel and then replaces its text, so this panel has the same
		// size and position.
		showCashInfo2();
		// The terms' text is not part of this source: a placeholder stands in for it.
		String info3 = "ご利用規約\n\n"
					 + "（ここにご利用規約の本文が入ります）";

		// Overwrites the text that showCashInfo2 just set.
		agreeMentText1.setText(info3);
	}

	/**
	 * The terms panel (showCashInfo3) on the left and the privacy-policy panel (showCashInfo4) on
	 * the right; HideAgreeMent removes both.
	 */
	public void showAgreeMent()
	{
		// showCashInfo4 builds the privacy panel in slot 1. The panel is then moved to slot 2
		// before showCashInfo3 builds the terms panel in slot 1, which would otherwise overwrite
		// the only reference. Both panels are 43% wide; their left margins are then changed in
		// place to 7% and 50% of the width. On a 1280 px wide screen that gives 89 and 640.
		showCashInfo4();
		agreeMentScroll2 = agreeMentScroll1;
		agreeMentText2 = agreeMentText1;
		showCashInfo3();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screenWidth = displaymetrics.widthPixels;
		((FrameLayout.LayoutParams)agreeMentScroll1.getLayoutParams()).leftMargin = (int)(screenWidth*0.07);
		((FrameLayout.LayoutParams)agreeMentScroll2.getLayoutParams()).leftMargin = (int)(screenWidth*0.5);
	}


    /**
     * Each call builds a new field and removes the old one. mode sets the size, maximum length,
     * background and position; a mode outside 1 to 6 gets a top-left wrap-content field with no
     * length limit. The field is then given to mGLView, the keyboard is opened, and an action
     * listener checks the text for that mode and forwards it through JNIHspMgr.
     */
    public void OpenKeyBoardTextBox(final int mode, String IntorSay)
    {
    	keyKind = mode;

        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        final int screenWidth = metrics.widthPixels;
        final int screenHeight = metrics.heightPixels;

        final FrameLayout layout = (FrameLayout) findViewById(R.id.gameLayout);

        // Removing the old field first keeps a single field on screen and in name.
        if(name != null)
        {
        	layout.removeView(name);
        	name = null;
        }

        name = new Cocos2dxEditText(this);
        // Size 17 is the default; modes 1 and 4 set it to 14 below.
        name.setTextSize(17);
        Log.d("-----------", "----tekyu-----------------name.getTextSize() --------[" + name.getTextSize() + "]");

        if(mode == 1)
	    {
	        name.setWidth((int) (screenWidth* 0.2435));
	        name.setHeight((int) (screenHeight* 0.1));
	        // The length filter stops typing at 6 characters.
	        name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
	        name.setBackgroundColor(Color.TRANSPARENT);
	        name.setGravity(Gravity.CENTER);
	        name.setTextSize(14);
	        name.setTextColor(Color.WHITE);
	        name.setInputType(InputType.TYPE_CLASS_TEXT);
	        name.setFocusableInTouchMode(true);
	        
	        // The action listener below turns focusability off. Touching restores it so the
	        // nickname can be edited again. Returning false lets the normal touch handling run
	        // too.
	        name.setOnTouchListener(new View.OnTouchListener() 
	        {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Log.d("onTouchName", "onTouch Proceed");
					if(name != null)
					{
						name.setFocusable(true);
						name.setFocusableInTouchMode(true);
						name.requestFocus();
					}
					return false;
				}
	        });
	    }
        else if(mode == 2)
        {
	        name.setWidth((int) (screenWidth* 0.75));
	        name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
	        name.setBackgroundColor(Color.TRANSPARENT);
        }
        else if(mode == 3)
        {
	    	Log.d("HappyLifeJP_Activity", "OpenKeyBoardTextBox[ " + IntorSay);
	
	        // Mode 3 fills the whole screen on a white background, starts with IntorSay as its
	        // text, and allows up to 75 characters.
	        name.setWidth(screenWidth);
	        name.setHeight(screenHeight);
	        name.setGravity(Gravity.TOP);
	        name.setText(IntorSay);
	        
	        name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(75)});
	        name.setBackgroundColor(Color.WHITE);
        }
        else if(mode == 4)
        {
	        name.setTextSize(14);
	        name.setWidth((int) (screenWidth* 0.37));
	        name.setHeight((int) (screenHeight* 0.1));
	        name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
	        name.setBackgroundColor(Color.TRANSPARENT);
        }
        else if(mode == 5)
        {
	        name.setWidth((int) (screenWidth* 0.20));
	        name.setHeight((int) (screenHeight* 0.1));
	        name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
	        name.setBackgroundColor(Color.TRANSPARENT);
	        name.setGravity(Gravity.CENTER);
        }
        else if(mode == 6)
	    {
	        name.setWidth((int) (screenWidth* 0.70));
	        name.setHeight((int) (screenHeight* 0.148));
	        name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(45)});
	        name.setBackgroundColor(Color.TRANSPARENT);
	    }

        name.requestFocus();
        // No extract UI keeps the keyboard from opening a full-screen editor, and the action key
        // shows Done.
        name.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
                    
        float l = 0.0f, t = 0.0f;
        
        // Margins place the field in screen fractions. Mode 1 on 1280x720 is at left 480 and top
        // 504, and mode 4 is at 332 and 180. Mode 3 sits at 0,0.
        FrameLayout.LayoutParams paramtext = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        if(mode == 1)
        {
            l = (float) (screenWidth * 0.375);
            t = (float) (screenHeight * 0.7);

            paramtext.setMargins((int) l, (int) t, 0 , 0);
        }
        else if(mode == 2)
        {
            l = (float) (screenWidth * 0.015);
            t = (float) (screenHeight * 0.15);

            paramtext.setMargins((int) l, (int) t, 0 , 0);
        }
        else if(mode == 3)
        {
        	paramtext.setMargins(0, 0, 0 , 0);
        }
        else if(mode == 4)
        {
            l = (float) (screenWidth * 0.26);
            t = (float) (screenHeight * 0.25);

            paramtext.setMargins((int) l, (int) t, 0 , 0);
        }
        else if(mode == 5)
        {
            l = (float) (screenWidth * 0.400);
            t = (float) (screenHeight * 0.370);

            paramtext.setMargins((int) l, (int) t, 0 , 0);
        }
        else if(mode == 6)
        {
            l = (float) (screenWidth * 0.03);
            t = (float) (screenHeight * 0.01);

            paramtext.setMargins((int) l, (int) t, 0 , 0);
        }
        
        paramtext.gravity = Gravity.TOP;
        
        layout.addView(name, paramtext);

        // The field is given to mGLView before the keyboard opens, so typed input goes into this
        // field.
        mGLView.setTextField(name);

        Cocos2dxGLSurfaceView.openIMEKeyboard();

        // For every mode, focus is cleared and the keyboard hidden before the text is checked, so
        // the user leaves edit state even when the text is rejected.
        name.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) 
			{
			    // ret is returned only on the Enter-key path. Every other path returns false.
			    // For IME Done actions the event is usually null, so these also return false after
			    // the per-mode handling.
			    boolean ret = true;

			    if(name != null)
				{
        			name.clearFocus();
        			name.setFocusable(false);
				}

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(name.getWindowToken(), 0);

			     // Empty text is ignored. CheckImoji with false lets only letters and digits
			     // through. Rejected text is cleared with a toast, and accepted text goes to
			     // JNI_retNickName.
			     if(mode == 1)
                 {
                     if(name.getText().toString().equals("") || name.getText().toString().equals(null))
                     { }
                     else
                     {
                    	 if(CheckImoji(name.getText().toString(), false))
	                   	 { 	                   		 
                   		 	name.setText(""); 
                   		 	Log.d("Check Imoji", "Imoji TRUE");
                   		 	MessageUtil.toast(getApplicationContext(), "入力することができない文字列が含まれています。");
	                   	 }
	                   	 else 
	                   		 JNIHspMgr.sharedJNIHspMgr().JNI_retNickName(name.getText().toString());
                     }
			    }
                else if(mode == 2)
                {
                    // Mode 2 text is only checked here. No JNI call is made for it in this
                    // listener.
                    if(name.getText().toString().equals("") || name.getText().toString().equals(null))
                    {
                        name.setText("");
                    }
                    else
                    {
                    	if(CheckImoji(name.getText().toString(), false)) 
                   	    { 
                   		    name.setText(""); Log.d("Check Imoji", "Imoji TRUE");
                   		    MessageUtil.toast(getApplicationContext(), "入力することができない文字列が含まれています。");
                   	    } 
                    }
                }
                else if(mode == 3)
                {
                    // Empty text becomes a single space, which is not forwarded. Spaces and the
                    // listed punctuation are allowed, and valid text goes to JNI_retMyDiaryMent.
                    if(name.getText().toString().equals("") || name.getText().toString().equals(null))
                    {
                        name.setText(" ");
                    }
                    else
                    {
                    	if(CheckImoji(name.getText().toString(), true)) 
                   	    { 
                   		    name.setText(""); Log.d("Check Imoji", "Imoji TRUE"); 
                   		    MessageUtil.toast(getApplicationContext(), "入力することができない文字列が含まれています。");
                   	    } 
                   	    else JNIHspMgr.sharedJNIHspMgr().JNI_retMyDiaryMent(name.getText().toString());
                    }
                }
                else if(mode == 4)
                {
                    // Non-empty text goes to SendCouponNum, which still requires at least two
                    // characters.
                    if(name.getText().toString().equals("") || name.getText().toString().equals(null))
                    { }
                    else
                    { 
                    	SendCouponNum(); 
                    }
                }
                else if(mode == 5)
                {
	        		// All whitespace is removed first. For example "ne ko" becomes "neko", which
	        		// passes the checks and goes to JNI_retCatRename. Text still longer than 6 is
	        		// cleared.
	        		name.setText(name.getText().toString().replaceAll("\\p{Space}",""));
	        		Log.d("-----------", "----tekyu-------------------length length-----------[" + name.getText().toString().length() + "]");

                    if(name.getText().toString().length() > 6) name.setText("");

                    if(name.getText().toString().equals("") || name.getText().toString().equals(" ") || name.getText().toString().equals(null))
                    { }
                    else
                    {
                    	if(CheckImoji(name.getText().toString(), false)) 
                    	{
                   		 	name.setText("");
                   		 	Log.d("Check Imoji", "Imoji TRUE");
                   		 	MessageUtil.toast(getApplicationContext(), "入力することができない文字列が含まれています。");
                    	}
                    	else JNIHspMgr.sharedJNIHspMgr().JNI_retCatRename(name.getText().toString());
                    }
                }
				else if(mode == 6)
				{
					// Mode 6 text is checked with spaces and punctuation allowed. Rejected text is
					// cleared, and nothing is forwarded.
					if(CheckImoji(name.getText().toString(), true))
					{
						name.setText("");
						Log.d("Check Imoji", "Imoji TRUE");
						MessageUtil.toast(getApplicationContext(), "入力することができない文字列が含まれています。");
					}
				}
			
			     // Only a real Enter key event reaches this path. In mode 3 the full-screen field
			     // is also removed from the layout and focus goes back to mGLView. name keeps its
			     // reference, so its text can still be read afterwards.
			     if(event != null)
			     {
				     if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER )
				     {                   
                		Log.d("HappyLifeJP_Activity", "event code == " + event.getKeyCode());
				    	Log.d("KEYCODE_ENTER", "KEYCODE_ENTER");
				    	 
				    	if(name != null)
				    	{
	                        name.clearFocus();
	                        name.setFocusable(false); 
				    	}
	
				    	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				     
				    	if(mode == 3)
				    	{
				            final FrameLayout layout = (FrameLayout) findViewById(R.id.gameLayout);
					    	layout.removeView(name);
	
					    	mGLView.requestFocus();
				    	}

				    	return ret;
				     }
			     }
			     else Log.d("HappyLifeJP_Activity", "event code == NULL !!!");
				
				return false;
			}
        });
    }
    
    /**
     * Logs the key code and returns true for every key.
     */
    public boolean onKeyPreIme(int keyCode, KeyEvent event) 
    {
    	Log.d("keyCode", "keyCode2 = " + keyCode);

        return true;
    }
    
    /**
     * Does nothing when there is no field. Otherwise it hides the keyboard, removes the field,
     * sets name to null and returns focus to mGLView.
     */
    public void CloseKeyBoard()
    {
    	if(name != null)
    	{
        Log.d("HappyLifeJP_Activity", "name.getText().toString().length()" + name.getText().toString().length());

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(name.getWindowToken(), 0);

        final FrameLayout layout = (FrameLayout) findViewById(R.id.gameLayout);
    	layout.removeView(name);

    	name = null;

        mGLView.requestFocus();
    	}
    }

    /**
     * Returns 0 without a field. The count is in UTF-16 chars, so one emoji outside the BMP counts
     * as 2.
     */
    public int GetTextFieldLength()
    {
        int len = 0;

        if(name != null) len = name.getText().toString().length();

        return len;
    }
    
    /**
     * Forwards the current text with no character check.
     */
    public void kakaoSetNickName()
    {
    	if(name != null) JNIHspMgr.sharedJNIHspMgr().JNI_retNickName(name.getText().toString());
    }
        
    /**
     * Needs at least two characters and only letters and digits. Rejected text is cleared with a
     * toast.
     */
    public void SendSearchNickname()
    {
    	if(name != null && name.getText().toString().length() > 1)
    	{
    		if(CheckImoji(name.getText().toString(), false)) 
    		{
    			name.setText("");
    			Log.d("Check Imoji", "Imoji TRUE");
    			MessageUtil.toast(getApplicationContext(), "入力することができない文字列が含まれています。");
    		}
    		else JNIHspMgr.sharedJNIHspMgr().JNI_searchNickName(name.getText().toString());
    	}
    }

    /**
     * Same two-character minimum as SendSearchNickname, but with no character check here.
     */
    public void SetNicknameWithCheck()
    {
    	if(name != null && name.getText().toString().length() > 1)
    	{
    		JNIHspMgr.sharedJNIHspMgr().JNI_setNicknameWithCheck(name.getText().toString());
    	}
    }
    
    /**
     * With at least two characters, the keyboard closes and focus returns to mGLView before the
     * code is sent. The text stays in the field.
     */
    public void SendCouponNum()
    {
    	if(name != null && name.getText().toString().length() > 1)
    	{
    		Cocos2dxGLSurfaceView.closeIMEKeyboard();
    		mGLView.requestFocus();
    		
    		JNIHspMgr.sharedJNIHspMgr().JNI_retCouponNum(name.getText().toString());
    	}
    }
    
    /**
     * Spaces and punctuation are allowed. When the text is valid, the keyboard closes, the message
     * is sent and the field is cleared. When it is invalid, the field is cleared with a toast and
     * the keyboard stays open.
     */
    public void SendGuestBook()
    {
    	if(name == null || name.getText().toString().equals("") || name.getText().toString().equals(null))
    	{
    		
    	} 
    	else
    	{
    		if(CheckImoji(name.getText().toString(), true)) 
    		{ 
    			name.setText("");
    			Log.d("Check Imoji", "Imoji TRUE");
    			MessageUtil.toast(getApplicationContext(), "入力することができない文字列が含まれています。");
    		} 
    		else
    		{
				Cocos2dxGLSurfaceView.closeIMEKeyboard();
				mGLView.requestFocus();
				JNIHspMgr.sharedJNIHspMgr().JNI_retGuestBookMessage(name.getText().toString());
				name.setText("");
    		}
    	}
    }

    public void SetExitPopupNumber(int _popupNum)
    {
    	exitPopupNumber = _popupNum;
    }
    
    ///////////EEAF BEGIN////////////
    public void eeafAdInit()
    {
    	// Runs from onCreate on every launch, but the preference check below means only the first
    	// launch does any work.
    	Log.d("EEAF", "eeafAdInit");
    	
    	// EEAF_IS_OK defaults to true and is set to false after the first run. Init and the
    	// install conversion therefore happen once, until app data is cleared.
    	SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
    	boolean eeafAdIsOk = pref.getBoolean("EEAF_IS_OK", true);
    	
    	if(eeafAdIsOk == true)
    	{
    		try
    		{
    	    	Log.d("EEAF", "getDeviceId");
    	    	TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
    	    	// The ANDROID_ID result is not kept. Any exception from this lookup is logged and
    	    	// init carries on.
    	    	if( mngr.getDeviceId() == null )
    	    	{
    	    		Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID); 
    	    	}
    		}
    		catch(Exception e) 
    	   	{
            	Log.d("EEAF", "Failed getDeviceId");
            }
    		
        	// Init comes before the install conversion, which is sent with destination 0, no sales
        	// amount and no user id.
        	EeafSdkMain.adInit(this);
    		
        	// first conversion(인스톨)
        	eeafSendConversion(0, 0, true);
        	
        	// commit writes the flag synchronously, so the next onCreate sees false and skips this
        	// block.
        	SharedPreferences.Editor editor = pref.edit();
    		editor.putBoolean("EEAF_IS_OK", false);
    		editor.commit();
		}
    }
    
    /**
     * The user id comes from JNI_retSocialId unless bFirst forces null. A sales value of 0 or less
     * uses the overload without an amount. Example: (3, 500, false) sends "3", the social id and
     * 500, and (0, 0, true) sends "0" with a null id.
     */
    public void eeafSendConversion(int destination, int sales, boolean bFirst)
    {
		String uid = JNIHspMgr.sharedJNIHspMgr().JNI_retSocialId();
		
    	Log.d("EEAF", "destination:" + destination + ", sales:" + sales + ", uid:" + uid);
    	if(bFirst)
		{
			// first conversion(인스톨)
        	uid = null;
		}
        if(sales <= 0)
        	EeafSdkMain.sendConversion(this, String.valueOf(destination), uid);
        else
        	EeafSdkMain.sendConversion(this, String.valueOf(destination), uid, sales);
    }
    
    //uninstall
    public void eeafWithdrawal()
    {
    	Log.d("EEAF", "eeafWithdrawal");
    	
    	EeafSdkMain.sendWithdrawal(this);
    }
    ///////////EEAF END////////////

	public void AnalyticsSend(String category, String action)
	{
		// Builds one event hit from category and action and sends it through the tracker from
		// smbeatapplication. onCreate sends ("appliction", "appstart") this way.
		smbeatapplication.tracker().send(new HitBuilders.EventBuilder(category, action).build());
	}

	/**
	 * Checks the character against a fixed set of ten punctuation marks. '!' and '@' return true,
	 * while ',' and '-' return false.
	 */
	public boolean isPunctutation(char ch) {

		String punctuation = "!?.^_$%@*=";

		for(int i = 0 ; i < punctuation.length(); i++){

			if(ch == punctuation.charAt(i)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if any character is not allowed. With allowSpaceAndPunctuation false, only
	 * letters and digits pass. With true, whitespace and the characters in isPunctutation also
	 * pass. Checks run per UTF-16 char, so emoji surrogate halves count as not allowed while kana
	 * and kanji pass. Examples: "ねこ12" gives false; "a b" gives true with false and false with
	 * true. An empty string gives false.
	 */
	public boolean CheckImoji(String stringTest, boolean allowSpaceAndPunctuation)
	{
		int _imoji = 0;
		// Every character is checked and every offender logged; only whether the count is zero
		// decides the result.
		for (int i = 0; i < stringTest.length(); i++)
		{
			char c = stringTest.charAt(i);
			if(allowSpaceAndPunctuation)
			{
				if(Character.isWhitespace(c))
				{
					Log.d("check imoji", "blank test");
				}
				else if(isPunctutation(c))
				{
					Log.d("check imoji", "Punct test");
				}
				else if(Character.isLetterOrDigit(c))
				{ }
				else
				{
					Log.d("이름 테스트 : ", "진입 " + stringTest);
					_imoji += 1;
				}
			}
			else
			{
				if(Character.isLetterOrDigit(c)) { }
				else
				{
					Log.d("이름 테스트 : ", "진입 " + stringTest);
					_imoji += 1;
				}
			}
		}
		if(_imoji == 0)
		{
			Log.d("이름 테스트 : ", "거짓 " + stringTest);
			return false;
		}
        
		return true;
	} 
		
    /**
     * On ACTION_USER_PRESENT, after the screen is unlocked, it resumes mGLView and unregisters
     * itself, so each registration fires at most once until onResume registers again. The second
     * action is accepted but does nothing.
     */
    private class ScreenUnlockReceiver extends BroadcastReceiver 
    {
    	@Override
    	public void onReceive(Context context, Intent intent) 
    	{
    		Log.d("HappyLifeJP_Activity", "onReceive");
    		// Only handle screen unlock event
    		
    		String action = intent.getAction();
    		Log.d("LOG_TAG", "action == " + action);
    		
    		if (action.equals(Intent.ACTION_USER_PRESENT)) 
    		{
    			mGLView.onResume();
        
                if(scrUnlockReceiver != null)
                {
                    unregisterReceiver(scrUnlockReceiver);

                    scrUnlockReceiver = null;
                }
    		}
    		else if(action.equals("com.igaworks.IgawReceiver"))
    		{

			}
    	}
    }

	// Shows the privacy policy text in a scroll view over the game layout
	public void showCashInfo4() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int phoneWidth = dm.widthPixels;
		int phoneHeigth = dm.heightPixels;

		FrameLayout mainLayout = (FrameLayout) findViewById(R.id.gameLayout);
		float scrollWidth = (float) (phoneWidth * 0.43);
		float scrollHeigth = (float) (phoneHeigth * 0.5);

		// Replaces slot 1 like the other show methods. showAgreeMent depends on this and moves the
		// panel to slot 2 right after.
		agreeMentScroll1 = new ScrollView(this);
		FrameLayout.LayoutParams paramtext1 = new FrameLayout.LayoutParams(
				(int) scrollWidth, (int) scrollHeigth);

		// On a 1280x720 screen the box is 550x360 and sits 375 px from the left and 180 px from
		// the top.
		float textPosX = (float) (phoneWidth * 0.293);
		float textPosY = (float) (phoneHeigth * 0.25);

		paramtext1.setMargins((int) textPosX, (int) textPosY, 0, 0);
		paramtext1.gravity = Gravity.TOP;
		mainLayout.addView(agreeMentScroll1, paramtext1);

		agreeMentText1 = new TextView(this);
		agreeMentText1.setTextColor(Color.WHITE);
		String convString = "プライバシーポリシー\n\n"
				+ "株式会社Exemplar（以下、「当社」）は、当社業務に関連し、下記のとおり個人情報保護方針を定め、個人情報の保護に努めます。\n"
				+ "1.法令等の遵守\n"
				+ "当社は、個人情報について、関係法令その他の規範及び当社策定にかかる各種規程等の定めるところに従い、当社において業務に従事する全ての者に対してその周知・徹底を図り、適切にこれを取り扱います\n\n"
				+ "2.個人情報の適切な収集、利用、提供、委託\n"
				+ "個人情報の収集にあたっては、利用目的を明示した上で、必要な範囲の情報を収集し、利用目的を通知または公表し、その範囲内で利用します。\n\n"
				+ "収集した個人情報は、次の場合を除き、第三者に提供または開示することはしません。あらかじめ本人の同意を得た場合 法令等の規定に従い、提供または開示する場合 個人情報を第三者に委託して利用する場合は、当該第三者における安全管理措置の状況等に照らし、委託を行うことの適切性を検討すると共に、当該第三者と 間で秘密保持契約を締結した上で提供するなどし、委託先への適切な監督をします。\n\n"
				+ "3.個人情報の安全管理措置\n"
				+ "個人情報への不正アクセス、個人情報の漏えい、滅失、またはき損の予防及び是正のため、当社内において規程を整備し安全対策に努めます。\n\n"
				+ "4.改善措置\n"
				+ "個人情報の取扱いに関する社会環境の変化に的確に対応するよう努めます。また必要に応じて本方針をはじめ各種規程等につき、変更、修正、または追加を行うなど、改善をするよう努めます。\n\n"
				+ "5.開示、訂正請求等への対応\n"
				+ "当社が本個人情報保護方針を遵守していないと思われる場合、及び本人の個人情報の開示、訂正、追加または削除、利用停止などを希望される場合には、 以下の連絡先にお問い合わせ下さい。\n\n"
				+ "email：support@mail.example\n" + "電話：03-0000-0000\n" + "プライバシーポリシーの改定\n\n"
				+ "当社のプライバシーポリシーは、事前の了解を得ることなく、プライバシーポリシーを変更することができ、当社業務に関連し、活動を行う個人、法人または団体はこれを承諾するものとします。変更後のプライバシーポリシーは、付則として掲示した日付より効力を発するものとします。\n\n"
				+ "2009年 10月25日制定・施行";
		agreeMentText1.setText(convString);
		agreeMentScroll1.addView(agreeMentText1);
	}

	// Close the app
	public void closeApplication() {
		// Killing the process right after finish also ends the native library's state, so the next
		// launch starts from scratch.
		this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// Load INI
	public void loadIni() {
		// A missing info.cfg asset returns early. Parse errors are printed. The stream is closed
		// in finally whether or not parsing succeeded.
		InputStream is = null;
		try {
			is = this.getAssets().open("info.cfg");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		Ini ini = new Ini();

		try {
			ini.load(is);

		} catch (InvalidFileFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}

	// Back key asks whether to quit
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back opens a quit dialog and reports the key as handled. "Yes" saves play time through
		// JNI_saveGameTime, then finishes and kills the process. "No" only closes the dialog.
		// Every other key returns false without calling super.
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			{
				String alerttext = this.getResources().getString(
						R.string.app_name);
				String submitquest = "終了しますか？";
				String submit = "はい";
				String cancel = "いいえ";

				new AlertDialog.Builder(this)
						.setTitle(alerttext)
						.setMessage(submitquest)
						.setPositiveButton(submit,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										Log.d("--cocos2d-x debug----tk",
												" closeApplication() ");

										// save play time
										JNIHspMgr.sharedJNIHspMgr()
												.JNI_saveGameTime();
										finish();
										android.os.Process
												.killProcess(android.os.Process
														.myPid());
									}

								})
						.setNegativeButton(cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface paramDialogInterface,
											int paramInt) {
									}
								}).show();
				ret = true;
				break;
			}
		default:
			ret = false;
			break;
		}
		return ret;
	}

	// go to store
	public void goStore(String storeid) {
		// storeid must be a full URI with a scheme. If no activity handles the VIEW intent,
		// startActivity throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeid));
		startActivity(intent);
	}
	
	// Stop movie
	public void stopPopupMovie() {
		// Does nothing unless a movie is playing. Otherwise it clears the name, stops playback,
		// drops the view below the window, detaches it and sets _videoView to null.
		if( videoPlaying == true ) {
			videoPlaying = false;
			_videoFileName = "";
			_videoView.stopPlayback();
			_videoView.setZOrderOnTop(false);
			((ViewManager) _videoView.getParent()).removeView(_videoView);
			
			_videoView = null;
		}
	}

	// Play movie
	public void showPopupMovie(String fileName) {
	
		// The flag and file name are set before playMove, so lifecycle callbacks during setup
		// already treat the movie as playing. The view is built on the application context.
		videoPlaying = true;
		Log.d("-----tekyu----", " ========_videoView===== \ufffd\ufffd\ufffd====");
		_videoFileName = fileName;
		
		_videoView = new VideoView(getApplicationContext());
		playMove(fileName);
		
		// Restart the movie when it ends
		_videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.d("-----tekyu----", " ========_videoView====\u8adb\ufffd\ub0ac=\ufffd\u044a\ufffd====");
				// Starting again on completion makes the movie loop.
				_videoView.start();
			}
		});
		
		_videoView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				Log.d("-----tekyu----", " ========_videoView====\ufffd\uacd7\ufffd==\ufffd\u044a\ufffd====");
				// A touch rebuilds and restarts the movie from the beginning. Returning false
				// leaves the event to normal handling.
				playMove(fileName);
				return false;
			}
		});
		
	}
	
	/**
	 * Stops playback and detaches the view, then re-adds it sized to the current screen, so a
	 * rotation or touch can call this again. It is 41% by 42% of the display, centered and raised
	 * by 2% of the height. On 1280x720 that is 524x302 with a top margin of -14.
	 */
	void playMove( String fileName ) {
	
		Log.d("-----tekyu----", " =====playMove==[" + fileName);
		_videoView.stopPlayback();
		if( _videoView.getParent() != null ) {
			Log.d("-----tekyu----", " ======((_videoView.getParent())!=null)===");
			((ViewManager)_videoView.getParent()).removeView(_videoView);
		}
				
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int p_width = dm.widthPixels;
		int p_height = dm.heightPixels;
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int)(p_width*0.41), (int)(p_height*0.42));
		params.gravity = Gravity.CENTER_HORIZONTAL  | Gravity.CENTER_VERTICAL;
		params.leftMargin = p_width * 0;
		params.topMargin = -(int)(p_height*0.02);
		_videoView.setLayoutParams(params);
		// addContentView attaches the movie to the window content rather than to gameLayout.
		addContentView( _videoView, params );
		// fileName is a raw resource name without extension, resolved inside this package.
		Uri path = Uri.parse("android.resource://" + getPackageName() + "/raw/" + fileName);
		_videoView.setVideoURI(path);
		_videoView.start();
		// Z-order on top puts the video surface above the window, so it draws over the GL surface.
		_videoView.setZOrderOnTop( true );
	}

	// camera album
	public void OpenPhotoAlbum() {
		// Both flags are set before the picker opens, so onActivityResult takes the photo branch.
		newPhotoState = true;
		IsAlbumWork = true;
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType("vnd.android.cursor.dir/image");
		startActivityForResult(i, PICK_FROM_ALBUM);
	}

	public void tnkRewardReplay() {
		// The pending amount is cleared only when the send reports true. A failed send keeps it
		// for the next call.
		if (JNIHspMgr.sharedJNIHspMgr().JNI_retTnkReward(tnkRewad, deviceId)) {
			// reward sent, reset it
			tnkRewad = 0;
		}
	}

	// SEND PHOTO SAVE
	public void SendOpenPhotoAlbum(String photoUrl) {
		// Sends the thumbnail path, or "" on failure. Clearing newPhotoState means later results,
		// such as purchases, skip the photo branch.
		Log.d("", "SendOpenPhotoAlbum " + photoUrl.toString());
		JNIHspMgr.sharedJNIHspMgr().JNI_retSavePhoto(photoUrl.toString());
		newPhotoState = false;
	}

}
