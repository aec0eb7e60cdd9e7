package kr.dorrotro.HappyLifeJP;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewManager;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.GoogleAnalytics;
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

public class HappyLifeJP_Activity extends Cocos2dxActivity {
	public static final String LOG_TAG = "HappyLifeJP_Activity";
	public static Handler handler;
	public static Context mContext = null;
	private static final int PICK_FROM_ALBUM = 1;
	public static HappyLifeJP_Activity activity;
	public static int viewCount = 0;
	public static int g_startCount = 0;
	
	
	static final int RC_REQUEST = 10001; // arbitrary: IAB Result request
	
	public static String PROJECT_ID = "YOUR_GCM_SENDER_ID"; 
	public static String API_KEY = "YOUR_GOOGLE_API_KEY";
	public static int NOTIFY_ID_LAST = 99;
	public static String _serialkey = "";
	String _videoFileName;
	
	private Cocos2dxGLSurfaceView mGLView;
	static {
		System.loadLibrary("game");
	}

	
	Dialog _popupDialog =null;
	public Cocos2dxEditText name=null;
	private Uri mImageCaptureUri;
	private boolean billState = false;
	private boolean newPhotoState = false;
	private boolean IsAlbumWork =false;
	
	IabHelper mHelper = null; // bill
	private boolean mHelperInitialized = false;
	private boolean mHelperInventoryQueued = false;
	
	private ScrollView agreeMentScroll1 = null;
	private ScrollView agreeMentScroll2 = null;
	private TextView agreeMentText1 = null;
	private TextView agreeMentText2 = null;
	
	int exitPopupNumber = 1;
	long  tnkRewad =0;
	int keyKind = -1;
	String deviceId = null;
	VideoView _videoView = null;
	boolean videoPlaying = false;
	// 구글 플레이 통계처리
	private static GoogleAnalytics analytics;
	private static Tracker tracker;
	
	@Override	protected void onCreate(final Bundle savedInstanceState) 
	{
		Log.d("cocos2d-x debug"," onCreate() ");
		super.onCreate(savedInstanceState);
		activity = this;
		
		mContext = getApplicationContext();
		
		String package_name  =getApplication().getPackageName();
		super.setPackageName(package_name); // 패키지설정
		
		setContentView(R.layout.game_layout);
		this.mGLView = (Cocos2dxGLSurfaceView) findViewById(R.id.game_gl_surfaceview);
		
		JNIHspMgr.sharedJNIHspMgr().JNIinit();
		
		GCMRegistrar.checkDevice(mContext);
		GCMRegistrar.checkManifest(mContext);
		
		final String regId = GCMRegistrar.getRegistrationId(this);
		Log.v(LOG_TAG, "Already registered-111--["+regId+"]");
		
		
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
		deviceId = tm.getDeviceId() +"";
		Log.d(LOG_TAG, "TelephonyManager.getDeviceId()--["+deviceId+"]");
		
		eeafAdInit();
		AnalyticsSend("appliction", "appstart");
		Track.start(mContext, 0 /* PartyTrack app id */, "YOUR_PARTYTRACK_APP_KEY");
	} 
	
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
	
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		   public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		       Log.d("HappyLifeJP_Activity", "Query inventory finished. (result:"+result.getMessage()+"||| mResponse:"+result.getResponse()+")");
		       if (result.isFailure()) {
		           return;
		       }
		       Log.d("HappyLifeJP_Activity", "Query inventory was successful.");
		       
		       
		        String [] itemName = {"team.k_payment_u02","team.k_payment_u05","team.k_payment_u10"
		        		,"team.k_payment_u30","teamk_payment_u50","team.k_payment_u60"
	        	};
		        
		        for(int i =0; i<itemName.length; i++){
		        	Purchase gasPurchase = inventory.getPurchase(itemName[i]);
		 			if (gasPurchase!=null){
		 				Log.d("HappyLifeJP_Activity", " -- QueryInventoryFinishedListener ----" + gasPurchase.getSku());
		 				
		 				Purchase purchase = inventory.getPurchase(itemName[i]);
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
	
	
	Dictionary< String,Purchase > provideList = new Hashtable< String,Purchase > ( );
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
	    public void onConsumeFinished(Purchase purchase, IabResult result) {
	        Log.d(LOG_TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
	        result.isSuccess();
	        Log.d(LOG_TAG, "End consumption flow.");
	    }
	};
	



	@Override	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if(newPhotoState)
		{
			try {
				mImageCaptureUri = data.getData();
				
				// 기본적....
				File original_file = getImageFile(mImageCaptureUri);
				
				// 이미지 크롭과정에서 이미지 용량이 너무 커서 실패하는 경우가 있어 비트맵으로 줄여서 사용.
				mImageCaptureUri = createSaveCropFile();
				File cpoy_file = new File(mImageCaptureUri.getPath());
				
                 try {
                	 boolean copyResult = copyFile(original_file, cpoy_file);
 					
                	 if ((cpoy_file == null) || (original_file == null)) 
                	 {
                		 throw new IOException("cpoy_file, original_file");
                	 }
                	 else
                	 {
                		 Log.d("onActivityResult", ""+copyResult);
                		 AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(data.getData(), "r");
                		 Log.d("onActivityResult", "-----1");
                		 BitmapFactory.Options opt = new BitmapFactory.Options();
                		 Log.d("onActivityResult", "-----2");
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
 							
 							Bitmap newUploadBitmap = Bitmap.createScaledBitmap(upBitmap,110,110,true);
 							
 	        				newUploadBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outCopy);
 	        			}
 						Log.d("onActivityResult", "SendOpenPhotoAlbum------");
 						
 						
 						SendOpenPhotoAlbum(cpoy_file.getPath());
                	 }
                 } catch (IOException e) {
                	Log.d("onActivityResult", "err222");
                	SendOpenPhotoAlbum("");
              		MessageUtil.toast(getApplicationContext(), "사진을 불러 오는데 실패 했습니다!");
 				}
				Log.d("onActivityResult", cpoy_file.getPath());
                 
			} catch (Exception e) {
				Log.d("onActivityResult", "Exception");
			}
		}
		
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
		KakaoJniMgr.sharedKakaoJniMgr().FBCallbackManager.onActivityResult(requestCode, resultCode, data);

	}
	
	private Uri createSaveCropFile(){
		String url = "myPic.jpg"; // 파일명 입의의 적용
		Uri uri = Uri.fromFile(new File("/data/data/kr.dorrotro.HappyLifeJP/cache/userPhoto/", url));
		return uri;
	}
	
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
	

	public void purchaseItem (final String itemName,final String sku,final String payloadContents){
		Log.d("HappyLifeJP_Activity", "PurchaseItem: " + itemName+" / "+sku+" / "+payloadContents);
		billState = true;
		if ( (mHelper != null)  && (mHelper.getServiceState()))
		{
			mHelper.launchPurchaseFlow(this, sku, 10001, mPurchaseFinishedListener, payloadContents);
		}
	}
	
	

	public  void itemProvideWasDone (final String productName){
		// 구글 스토어는 구매 완료된 Transaction들중, 항상 Consume을 거치지 않은 것들에 대해 구글 서버로부터 요청을 받는다. 
		// 따라서 각 구매 Transaction 에 대해 오직 한 번 정확히 Consume함으로써 동기화한다.
		// provideList딕셔너리에 여전히 소비되지 못한 Purchasement를 찾아 필요 시 Remove할 수 있도록 한다.
		if (mHelper == null || (!mHelper.getServiceState()))
		{
			Log.d("IAB_RECHECK", "IAB Helper wasn't initialized or Disconnected! try later");
		}else{
			Log.d("IAB_RECHECK", "ProductName is "+productName);
			if(provideList.get(productName) != null)
			{
			    Handler tempHandler = new Handler(Looper.getMainLooper());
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
	
	private class ScreenUnlockReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) 
		{
			Log.d(LOG_TAG, "onReceive");
			
			String action = intent.getAction();
			Log.d("LOG_TAG", "action == " + action);
			
			if (action.equals(Intent.ACTION_USER_PRESENT)) 
			{
				//on screen unlock
				mGLView.onResume();
				
				if( scrUnlockReceiver != null )
				{
					unregisterReceiver(scrUnlockReceiver);
					scrUnlockReceiver = null;
				}
			}
			else if (action.equals("com.igaworks.IgawReceiver"))
			{
			}
		}
	}
	ScreenUnlockReceiver scrUnlockReceiver = null;
	
	@Override
	protected void onResume() 
	{
		Log.d("cocos2d-x debug----tk", " onResume() ");
		super.onResume();	
		
		SmartBeat.notifyOnResume(this);
		mGLView.onResume();
		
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
}
