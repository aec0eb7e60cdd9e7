package kr.dorrotro.HappyLifeJP;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.android.gms.analytics.HitBuilders;

import jp.co.eeline.eeafsdk.EeafSdkMain;

import kr.dorrotro.HappyLifeJP.kakao.common.MessageUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Game activity that overlays one native text field on the Cocos2d-x GL view. Each input mode
 * (1–6) sets the field's size, its length limit and its position, and decides what happens on
 * Done/Enter.
 */
public class HappyLifeJP_Activity extends Cocos2dxActivity { 

	private Cocos2dxGLSurfaceView mGLView;
	public Cocos2dxEditText name = null; 
	int exitPopupNumber = 1;
	int keyKind = -1;
	ScreenUnlockReceiver scrUnlockReceiver = null;

    public void OpenKeyBoardTextBox(final int mode, String IntorSay)
    {
    	// keyKind holds the last mode opened. It stays -1 until the first call and is not reset on
    	// close.
    	keyKind = mode;

        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        final int screenWidth = metrics.widthPixels;
        final int screenHeight = metrics.heightPixels;

        final FrameLayout layout = (FrameLayout) findViewById(R.id.gameLayout);

        // Only one field exists at a time. The old one is removed before a new one is made, so
        // name always points at the field on screen.
        if(name != null)
        {
        	layout.removeView(name);
        	name = null;
        }

        name = new Cocos2dxEditText(this);
        // Size 17 is the default. Modes 1 and 4 override it with 14.
        name.setTextSize(17);
        Log.d("-----------", "----tekyu-----------------name.getTextSize() --------[" + name.getTextSize() + "]");

        if(mode == 1)
	    {
	        // Sizes are fractions of the display. On 1080×1920, width is 1080×0.2435 = 262 after
	        // truncation and height is 192.
	        name.setWidth((int) ((float) screenWidth* 0.2435));
	        name.setHeight((int) ((float) screenHeight* 0.1));
	        name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
	        name.setBackgroundColor(Color.TRANSPARENT);
	        name.setGravity(Gravity.CENTER);
	        name.setTextSize(14);
	        name.setTextColor(Color.WHITE);
	        name.setInputType(InputType.TYPE_CLASS_TEXT);
	        name.setFocusableInTouchMode(true);
	        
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
	        name.setWidth((int) ((float) screenWidth* 0.75));
	        name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
	        name.setBackgroundColor(Color.TRANSPARENT);
        }
        else if(mode == 3)
        {
	    	Log.d("HappyLifeJP_Activity", "OpenKeyBoardTextBox[ " + IntorSay);
	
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
	        name.setWidth((int) ((float) screenWidth* 0.37));
	        name.setHeight((int) ((float) screenHeight* 0.1));
	        name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
	        name.setBackgroundColor(Color.TRANSPARENT);
        }
        else if(mode == 5)
        {
	        name.setWidth((int) ((float) screenWidth* 0.20));
	        name.setHeight((int) ((float) screenHeight* 0.1));
	        name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
	        name.setBackgroundColor(Color.TRANSPARENT);
	        name.setGravity(Gravity.CENTER);
        }
        else if(mode == 6)
	    {
	        name.setWidth((int) ((float) screenWidth* 0.70));
	        name.setHeight((int) ((float) screenHeight* 0.148));
	        name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(45)});
	        name.setBackgroundColor(Color.TRANSPARENT);
	    }

        name.requestFocus();
        // NO_EXTRACT_UI keeps the keyboard from switching to the full-screen extract editor in
        // landscape, so the field stays where the game placed it. ACTION_DONE gives the key a Done
        // action, which reaches the listener below.
        name.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
                    
        // l and t stay 0 for mode 3 and for any mode outside 1–6, so the field sits at the
        // top-left corner.
        float l = 0.0f, t = 0.0f;
        
        FrameLayout.LayoutParams paramtext = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        if(mode == 1)
        {
            // On 1080×1920 this gives a left margin of 405 and a top margin of 1344.
            l = (float) ((float) screenWidth * 0.375);
            t = (float) ((float) screenHeight * 0.7);

            paramtext.setMargins((int) l, (int) t, 0 , 0);
        }
        else if(mode == 2)
        {
            l = (float) ((float) screenWidth * 0.015);
            t = (float) ((float) screenHeight * 0.15);

            paramtext.setMargins((int) l, (int) t, 0 , 0);
        }
        else if(mode == 3)
        {
        	paramtext.setMargins(0, 0, 0 , 0);
        }
        else if(mode == 4)
        {
            l = (float) ((float) screenWidth * 0.26);
            t = (float) ((float) screenHeight * 0.25);

            paramtext.setMargins((int) l, (int) t, 0 , 0);
        }
        else if(mode == 5)
        {
            l = (float) ((float) screenWidth * 0.400);
            t = (float) ((float) screenHeight * 0.370);

            paramtext.setMargins((int) l, (int) t, 0 , 0);
        }
        else if(mode == 6)
        {
            l = (float) ((float) screenWidth * 0.03);
            t = (float) ((float) screenHeight * 0.01);

            paramtext.setMargins((int) l, (int) t, 0 , 0);
        }
        
        paramtext.gravity = Gravity.TOP;
        
        layout.addView(name, paramtext);

        mGLView.setTextField(name);

        Cocos2dxGLSurfaceView.openIMEKeyboard();

        name.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) 
			{
			    // ___ret is returned only on the Enter-key path. Every other path returns false.
			    // For IME Done actions the event is usually null, so these also return false after
			    // the per-mode handling.
			    boolean ___ret = true;

			    if(name != null)
				{
        			name.clearFocus();
        			name.setFocusable(false);
				}

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(name.getWindowToken(), 0);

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
                    if(name.getText().toString().equals("") || name.getText().toString().equals(null))
                    {
                        // Empty diary text is replaced by a single space and is not sent.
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
                    if(name.getText().toString().equals("") || name.getText().toString().equals(null))
                    { }
                    else
                    { 
                    	SendCouponNum(); 
                    }
                }
                else if(mode == 5)
                {
	        		// \p{Space} matches only ASCII whitespace, so "ab c" becomes "abc" but a
	        		// full-width space stays and then fails CheckImoji.
	        		name.setText(name.getText().toString().replaceAll("\\p{Space}",""));
	        		Log.d("-----------", "----tekyu-------------------length length-----------[" + name.getText().toString().length() + "]");

                    // Text longer than 6 characters is cleared rather than cut short.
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
                    	
                    	JNIHspMgr.sharedJNIHspMgr().JNI_retCatRename(name.getText().toString());
                    }
                }
				else if(mode == 6)
				{
					if(CheckImoji(name.getText().toString(), true))
					{
						name.setText("");
						Log.d("Check Imoji", "Imoji TRUE");
						MessageUtil.toast(getApplicationContext(), "入力することができない文字列が含まれています。");
					}
				}
			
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
				     
				    	// Only mode 3 takes the field out of the layout here. name still refers to
				    	// the detached view, so GetTextFieldLength and the Send methods keep
				    	// reading its text until CloseKeyBoard or the next open.
				    	if(mode == 3)
				    	{
				            final FrameLayout layout = (FrameLayout) findViewById(R.id.gameLayout);
					    	layout.removeView(name);
	
					    	mGLView.requestFocus();
				    	}

				    	return ___ret;
				     }
			     }
			     else Log.d("HappyLifeJP_Activity", "event code == NULL !!!");
				
				return false;
			}
        });
    }
    
    public boolean onKeyPreIme(int keyCode, KeyEvent event) 
    {
    	Log.d("keyCode", "keyCode2 = " + keyCode);

        return true;
    }
    
    /**
     * Does nothing when no field is open. After it runs, name is null, so the Send methods and
     * GetTextFieldLength become no-ops and return 0.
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

    public int GetTextFieldLength()
    {
        int ___len = 0;

        if(name != null) ___len = name.getText().toString().length();

        return ___len;
    }
    
    public void kakaoSetNickName()
    {
    	if(name != null) JNIHspMgr.sharedJNIHspMgr().JNI_retNickName(name.getText().toString());
    }
        
    public void SendSearchNickname()
    {
    	// Text needs at least 2 characters before anything is sent.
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

    public void SetNicknameWithCheck()
    {
    	if(name != null && name.getText().toString().length() > 1)
    	{
    		JNIHspMgr.sharedJNIHspMgr().JNI_setNicknameWithCheck(name.getText().toString());
    	}
    }
    
    /**
     * Also called from the mode 4 Done handler. The keyboard is closed before the coupon text goes
     * to native code.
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
     * The field is cleared only after a message is sent. Rejected text is cleared with a toast,
     * and empty text is ignored.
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
    	Log.d("EEAF", "eeafAdInit");
    	
    	// EEAF_IS_OK defaults to true and is set to false after the first run. Init and the
    	// install conversion therefore happen once, until app data is cleared. Mode 0 is
    	// MODE_PRIVATE.
    	SharedPreferences pref = getSharedPreferences("pref", 0);
    	boolean eeafAdIsOk = pref.getBoolean("EEAF_IS_OK", true);
    	
    	if(eeafAdIsOk == true)
    	{
    		try
    		{
    	    	Log.d("EEAF", "getDeviceId");
    	    	TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
    	    	if( mngr.getDeviceId() == null )
    	    	{
    	    		Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID); 
    	    	}
    		}
    		catch(Exception e) 
    	   	{
            	Log.d("EEAF", "Failed getDeviceId");
            }
    		
        	EeafSdkMain.adInit(this);
    		
        	// first conversion(인스톨)
        	eeafSendConversion(0, 0, true);
        	
        	SharedPreferences.Editor editor = pref.edit();
    		editor.putBoolean("EEAF_IS_OK", false);
    		// commit writes synchronously, so the flag is stored before this method returns.
    		editor.commit();
		}
    }
    
    /**
     * destination is sent as its decimal string, so 0 becomes "0". When bFirst is set the uid is
     * dropped. The sales amount is passed only when it is above zero.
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
		smbeatapplication.tracker().send(new HitBuilders.EventBuilder(category, action).build());
	}

	/**
	 * Returns true only for the ten characters listed in punctuation.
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
	 * Returns true if any character is not allowed. With _boolean false, only letters and digits
	 * pass. With true, whitespace and the characters in isPunctutation also pass. Checks run per
	 * UTF-16 char, so emoji surrogate halves count as not allowed while kana and kanji pass.
	 * Examples: "ねこ12" gives false; "a b" gives true with false and false with true. An empty
	 * string gives false.
	 */
	public boolean CheckImoji(String stringTest, boolean _boolean)
	{
		int _imoji = 0;
		for (int i = 0; i < stringTest.length(); i++)
		{
			char c = stringTest.charAt(i);
			if(_boolean)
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
		
    private class ScreenUnlockReceiver extends BroadcastReceiver 
    {
    	@Override
    	public void onReceive(Context context, Intent intent) 
    	{
    		Log.d("HappyLifeJP_Activity", "onReceive");
    		// Only handle screen unlock event
    		
    		String action = intent.getAction();
    		Log.d("LOG_TAG", "action == " + action);
    		
    		// On unlock the GL view is resumed and the receiver unregisters itself, so it runs
    		// once per registration. The null check avoids unregistering twice.
    		if (action.equals("android.intent.action.USER_PRESENT")) 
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
}
