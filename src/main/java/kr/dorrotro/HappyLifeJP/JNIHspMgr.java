/*
 * Bridges native game code and the Android activity: a lazily created singleton keeps the activity
 * it copies at construction, and static methods reach that activity through it. Most static
 * methods post work to the UI thread with runOnUiThread and return true at once, before the work
 * has run, so their return value says nothing about success. The native instance methods declared
 * mid-class pass strings and numbers into native code. sharedJNIHspMgr must run before any static
 * method that dereferences _mySingleton, and HappyLifeJP_Activity.activity must already be set
 * when it does. JNIinit calls JNI_init only on its first call.
 */
package kr.dorrotro.HappyLifeJP;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.smrtbeat.SmartBeat;

import it.partytrack.sdk.Track;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

public class JNIHspMgr {

	/**
	 * Stays null until sharedJNIHspMgr first runs; most static methods dereference it without a
	 * check, and CheckInventory is the one that tests it for null.
	 */
	private static JNIHspMgr _mySingleton = null;
	private static String _JNIHspMgr_TAG = "HappyLifeJP_ JNIHspMgr";
	
	/**
	 * Copied once from HappyLifeJP_Activity.activity in the constructor, so a later change to that
	 * static field is not seen here.
	 */
	private HappyLifeJP_Activity _activity = null;
	/**
	 * Guards JNIinit so JNI_init runs at most once for this instance.
	 */
	private boolean _init = false;
	private SingleMediaScanner _singleMediaScanner = null;
	
	private long _kakaoInviter = 0;

	private JNIHspMgr()
	{
		_activity = HappyLifeJP_Activity.activity;
	}

	public static JNIHspMgr sharedJNIHspMgr()
	{
		// Lazy creation with no locking; the first call decides which activity the shared instance
		// holds.
		if( _mySingleton == null )
		{
			_mySingleton = new JNIHspMgr();
		}

		return _mySingleton;
	}

	public void JNIinit()
	{
		if( _init == false )
		{
			JNI_init();
			_init = true;
		}
	}

	public static String getModel()
	{
		return android.os.Build.MODEL;
	}
	
	/**
	 * Builds a UUID string from the telephony device id, the SIM serial and the ANDROID_ID
	 * setting.
	 */
	public static String getDeviceID()
	{
	    final TelephonyManager tm = (TelephonyManager) _mySingleton._activity.getSystemService(Context.TELEPHONY_SERVICE);

	    final String tmDevice, tmSerial, androidId;
	    // Prefixing with "" turns a null result into the text "null", so the hashCode calls below
	    // never see null.
	    tmDevice = "" + tm.getDeviceId();
	    tmSerial = "" + tm.getSimSerialNumber();
	    androidId = "" + android.provider.Settings.Secure.getString(_mySingleton._activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

	    // High 64 bits are androidId's hash widened to long; low bits put tmDevice's hash in the
	    // upper 32 and OR in tmSerial's hash. Example: hashes 1, 2 and 3 give most bits 1 and
	    // least bits 0x0000000200000003, printed as 00000000-0000-0001-0000-000200000003.
	    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());

	    return deviceUuid.toString();
	}

	public static String getIMEI()
	{
		final TelephonyManager tm = (TelephonyManager) _mySingleton._activity.getSystemService(Context.TELEPHONY_SERVICE);
		String retIMEI = tm.getDeviceId();
	    
	    // When the telephony device id is null, ANDROID_ID is returned instead and the fallback
	    // value is logged.
	    if(retIMEI == null)
	    {
	    	retIMEI = Settings.Secure.getString(_mySingleton._activity.getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
	    	Log.d("IMEI_Checker", "Secure.getString result: "+retIMEI);
	    }

		return retIMEI;
	}

	public static boolean openUrl(String _url)
	{
		// An empty url starts nothing yet still returns true, and a null url throws here; the view
		// intent starts only when the activity reference is set.
		if( !_url.isEmpty() )
		{
			Log.d("openUrl", "openUrl __ url == "+_url);

			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
			if( i != null && _mySingleton._activity != null )
			{
				Log.d("openUrl", "openUrl __ startActivity __ START");
				
				_mySingleton._activity.startActivity(i);

				Log.d("openUrl", "openUrl __ startActivity ____ END");
			}
		}
		return true;
	}

	public static boolean singleMediaScanner(String _path)
	{
		// Each call replaces the stored scanner with a new one and returns that new scanner's
		// scanFile result.
		_mySingleton._singleMediaScanner = new SingleMediaScanner();
		
		return _mySingleton._singleMediaScanner.scanFile(_path);
	}
	
	public static String getAndroidVersion()
	{
		return android.os.Build.VERSION.RELEASE;
	}
	
	public static boolean refreshMediaStorage()
	{
		// Broadcasts a scan of the whole external storage root on the caller's thread, unlike
		// refreshMediaDB, which posts a single path to the UI thread.
		_mySingleton._activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		return true;
	}

	public static boolean buyCashItemInGoogleStore(String itemId, String paylodekey)
	{
		Log.d("cocos2d-x debug", "--buyCashItemInGoogleStore:"+itemId+"::"+paylodekey);
		// Runs on the caller's thread with the fixed type "item"; true comes back without waiting
		// for the purchase outcome.
		_mySingleton._activity.purchaseItem("item", itemId, paylodekey);

		return true;
	}

	//약관동의창 보이기
	public static boolean showAgreeMent()
	{
		// Posted to the UI thread, so true is returned before showAgreeMent runs; the wrappers
		// below follow the same pattern.
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			_mySingleton._activity.showAgreeMent();
			}
		});
		return true;
	}

	//약관동의창 사라지게하기
	public static boolean HideAgreeMent()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.HideAgreeMent();
			}
		});
		return true;
	}

	//캐시창1 보이기
	public static boolean showCashInfo1()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.showCashInfo1();
			}
		});
		return true;
	}

	//캐시창1 사라지게하기
	public static boolean hideCashInfo1()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.hideCashInfo1();
			}
		});
		return true;
	}

	//캐시창2 보이기
	public static boolean showCashInfo2()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.showCashInfo2();
			}
		});
		return true;
	}

	//캐시창2 사라지게하기
	public static boolean hideCashInfo2()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.hideCashInfo2();
			}
		});
		return true;
	}

	//캐시창3 보이기
	public static boolean showCashInfo3()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.showCashInfo3();
			}
		});
		return true;
	}

	//캐시창4 보이기
	public static boolean showCashInfo4()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.showCashInfo4();
			}
		});
		return true;
	}

	//팝업 동영상 보이기
	public static boolean showPopupMovieJNI(final String filename)
	{
		_mySingleton._activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				_mySingleton._activity.showPopupMovie(filename);
			}
		});
		return true;
	}

	//팝업 동영상 멈추기
	public static boolean stopPopupMovieJNI()
	{
		_mySingleton._activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				_mySingleton._activity.stopPopupMovie();
			}
		});
		return true;
	}

	//나의다이어리 멘트 키보드 오픈
	public static boolean OpenKeyBoardMyDiary(final String intorSay)
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Type 3 is the only text box given a preset string; nickname uses 1, friend
				// search 2, coupon 4, cat rename 5 and guest book 6, each with null.
				_mySingleton._activity.OpenKeyBoardTextBox(3, intorSay);
			}
		});
		return true;
	}

	//닉네임 키보드 오픈
	public static boolean OpenKeyBoardNickName()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.OpenKeyBoardTextBox(1, null);
			}
		});
		return true;
	}

	//친구찾기 키보드 오픈
	public static boolean OpenKeyBoardFindFriend()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.OpenKeyBoardTextBox(2, null);
			}
		});
		return true;
	}

	//쿠폰입력 키보드 오픈
	public static boolean OpenKeyBoardCoupon()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.OpenKeyBoardTextBox(4, null);
			}
		});
		return true;
	}

	//고양이 이름 수정 키보드 오픈
	public static boolean OpenKeyBoardCatRename()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.OpenKeyBoardTextBox(5, null);
			}
		});
		return true;
	}

	public static boolean OpenKeyBoardGuestBook()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.OpenKeyBoardTextBox(6, null);
			}
		});
		return true;
	}

	public static boolean SendGuestBookMessage()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.SendGuestBook();
			}
		});
		return true;
	}

	public static boolean CloseKeyBoard()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.CloseKeyBoard();
			}
		});
		return true;
	}

	public static int GetTextFieldLength()
	{
		// Unlike the keyboard wrappers, this reads synchronously on the caller's thread and
		// returns the activity's value directly.
		return  _mySingleton._activity.GetTextFieldLength();
	}

	public static boolean closeApplication()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.closeApplication();
			}
		});
		return true;
	}

	/**
	 * Joins split parts named firstZipFilePath plus a three-digit suffix from .001 upward into the
	 * file at destDir, stopping at the first missing number. Example: with a.zip.001 and a.zip.002
	 * present and a.zip.003 absent, both are appended and true is returned; with no .001 part, the
	 * destination ends up empty and true is still returned. Any exception is printed and yields
	 * false.
	 */
	public static boolean ConcatZipFiles(String firstZipFilePath, String destDir)
	{
	    try {
		    Log.d("ConcatZipFiles", "root path = " + destDir);
	        Log.d("ConcatZipFiles", "originZipPath = " + firstZipFilePath);
	        
	        File mergedFile = new File(destDir);
	        if (false == mergedFile.exists()) {
	            // Creates missing parent directories and the file; a path without a parent makes
	            // getParentFile return null, which throws into the catch.
	            mergedFile.getParentFile().mkdirs();
	            mergedFile.createNewFile();
	            Log.d("ConcatZipFiles", "file creation was succeed");
	        }
	 
	        // Opened without append, so an existing destination is truncated before the parts are
	        // written.
	        FileOutputStream fostream = new FileOutputStream(mergedFile);
	        
	        int readIndex = 1;
	        File readFile = new File(String.format("%s.%03d", firstZipFilePath, 1));
	        Log.d("ConcatZipFiles", "readFile" + String.format("%s.%03d", firstZipFilePath, 1));
	        //파일이 없을 때까지 반복
	        while( readFile.exists() ) {
	            Log.d("ConcatZipFiles", "readFile" + String.format("%s.%03d : %d byte(s)", firstZipFilePath, readIndex, readFile.length()));
	            
	            FileInputStream fistream = new FileInputStream(readFile);
	            // Copies in 4096-byte chunks; only the count returned by read is written, so a
	            // short final read adds no stale bytes.
	            byte[] temp = new byte[4096];
	            int count = -1;
	            //내부 루프를 돌면서 현재 파일의 끝까지 반복한다.
	            for (;;) {
	                count = fistream.read(temp);
	                if (count == -1) {
	                    break;
	                } else {
	                    fostream.write(temp, 0, count);
	                }
	            }
	            fistream.close();
	            //다음 분할 파일로 이동
	            readIndex++;
	            // %03d gives .002 after .001 and widens past three digits after 999, for example
	            // .1000.
	            readFile = new File(String.format("%s.%03d", firstZipFilePath, readIndex));
	        }
	 
	        fostream.close();
	        Log.d("ConcatZipFiles", "file concatenation was succeed");
	        return true;
	    } catch(Exception e) {
	        e.printStackTrace();
	    }

	    return false;
	}

	public static boolean linkTnk() {
		
		return true;
	}

	public static boolean TnkBuyCompleted(String _productID) 
	{
		// Called directly on the caller's thread rather than posted to the UI thread.
		_mySingleton._activity.itemProvideWasDone(_productID);
		return true;
	}
	
	public static void CheckInventory()
	{
		// With no singleton or activity this silently does nothing.
		if( _mySingleton != null && _mySingleton._activity != null )
		{
			_mySingleton._activity.StartQueryInventory();
		}
	}

	public static boolean TnkAction(String _action) 
	{
		
		return true;
	}
	
	public static boolean linkAdPOPcornLauncher(String user_id) {
		_mySingleton._activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
			}
		});
		return true;
	}

	// 앱 버전 가져오기
	public static String getClientVersion() {

		// Stays null when the package manager cannot find this package; that null is logged and
		// returned.
		String version = null;

		try {
			// 앱버전을 얻음
			PackageInfo i = _mySingleton._activity.getPackageManager().getPackageInfo(_mySingleton._activity.getPackageName(), 0);
			version = i.versionName;
		} catch (PackageManager.NameNotFoundException e) { }

		Log.d(_JNIHspMgr_TAG, "version-----[" + version);

		return version;
	}

	/**
	 * Bodies come from a loaded native library, so calling any of these before it is loaded throws
	 * UnsatisfiedLinkError; within this class only JNI_init is called.
	 */
	public native void JNI_init();
	public native void JNI_setSerialKey(String key);
	public native void JNI_retCouponNum(String coupon);
	public native void JNI_setNicknameWithCheck(String nickName);
	public native void JNI_retNickName(String _name);
	public native void JNI_searchNickName(String _name);
	public native void JNI_retMyDiaryMent(String _myDiary);
	public native String JNI_retSocialId();
	public native void JNI_sendPushToken(String _pushToken);
	public native void JNI_retCatRename(String _catName);
	public native void JNI_retGuestBookMessage(String _guestBookMessage);
	public native void JNI_retSavePhoto(String _photoPath);
	public native boolean JNI_retTnkReward(long _pid, String rewardItemName);
	public native void JNI_saveGameTime();
	public native void JNI_refreshUI();
	public native void JNI_purchaseResult(int _result, String _buyData, String _signature, String _price, String _item, String _orderId);
	public native void JNI_movieEnd();

	public static String getKakaoPartyId()
	{
		return kr.dorrotro.HappyLifeJP.kakao.common.C.CLIENT_ID;
	}
	
	public static boolean kakaoSetNickName() {
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.kakaoSetNickName();
			}
		});
		return true;
	}
	
	public static boolean SendSearchNickname()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.SendSearchNickname();
			}
		});
		return true;
	}
	
	public static boolean SetNicknameWithCheck()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.SetNicknameWithCheck();
			}
		});
		return true;
	}
	
	public static boolean SendCouponNumJNI()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.SendCouponNum();
			}
		});
		return true;
	}

	public static void AdbCheckStep(int step) {
		Log.d(_JNIHspMgr_TAG, "AdbCheckStep---사용안함.-131128-[" + step);
	}

	public static void exitPopupNumJNI( int _popupNum )
	{
		// Forwards on the caller's thread rather than the UI thread.
		_mySingleton._activity.SetExitPopupNumber( _popupNum );
	}

	public static boolean OpenPhotoAlbumJNI() 
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.OpenPhotoAlbum();
			}
		});
		return true;
	}

	public static boolean tnkRewardReplayJNI()
	{
		_mySingleton._activity.tnkRewardReplay();
		return true;
	}

	// EXT 저장소 경로 받아오기 
	public static String getPicUrl() 
	{
		final File dcimDir = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES );
		File picsDir = new File( dcimDir, "Screenshots" );
		// The mkdirs result is ignored, so the Pictures/Screenshots path is returned even when it
		// could not be created.
		picsDir.mkdirs();
				
		return picsDir.toString();
	}
	
	public static boolean refreshMediaDB(final String url) 
	{
		Log.d(_JNIHspMgr_TAG, "------refreshMediaDB------[" +url+ "]");
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		         _mySingleton._activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
		        		 Uri.parse("file://" + url)));
			}
		});
		return true;
	}

	public static boolean eeafAdInit()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.eeafAdInit();
			}
		});
		return true;
	}

	public static void eeafSendConversion(int destination, int sales)
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// destination and sales are captured by the posted runnable and passed through
				// unchanged, with the third argument fixed to false.
				_mySingleton._activity.eeafSendConversion(destination, sales, false);
			}
		});
	}

	public static boolean eeafWithdrawal()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.eeafWithdrawal();
			}
		});
		return true;
	}

	public static boolean AnalyticsSend( final String category, final String action )
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_mySingleton._activity.AnalyticsSend(category, action);
			}
		});
		return true;
	}

	public static boolean PartyTrackSetSocialID(String gameid)
	{

		return false;
	}

	// SmartBeat
	public static boolean SetSmartUserID(final String gameid)
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("Smartbeat", gameid);
				SmartBeat.setUserId(gameid);
			}
		});
		return true;
	}

	// PartyTrack
	public static boolean PartyTrackSendEvent()
	{
		// Sends a fixed PartyTrack event number from the UI thread; native code supplies no
		// arguments.
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("PartyTrack", "send event");
				Track.event(45198);
			}
		});
		return true;
	}
}
