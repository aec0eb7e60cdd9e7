/*
 * Connects native game code to the Facebook Android SDK. The static CPP_ methods are entry points
 * that native code calls, and each one reports back by calling one of the native JNI_ methods
 * declared at the end. A lazily created singleton holds the CallbackManager, which the SDK
 * initialization callback creates and which the login and game-request dialogs register on.
 * SocialOnActivityResult feeds activity results into that manager so those callbacks fire. The
 * activity reference is captured when the singleton is built, so sharedKakaoJniMgr must run before
 * any entry point that uses the activity or the callback manager. Most work is posted to the UI
 * thread, and Graph API requests run asynchronously, so failures reach native code later as "0"
 * placeholder values rather than as exceptions.
 */
package kr.dorrotro.HappyLifeJP;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

import kr.dorrotro.HappyLifeJP.kakao.common.MessageUtil;

public class KakaoJniMgr {
	
	/**
	 * Set on the first call to sharedKakaoJniMgr. Static entry points reach the callback manager
	 * through this field.
	 */
	static KakaoJniMgr	_mySingleton	= null;
	/**
	 * Copied from HappyLifeJP_Activity.activity in the constructor. Used as the context for
	 * dialogs, toasts, login and runOnUiThread.
	 */
	static HappyLifeJP_Activity		_HappyLifeActivity	= null;
	static String    		_logTag = "---devlog---KakaoJniMgr---";
	
	/**
	 * Stays null until the SDK initialization callback runs. Login, the game-request dialog and
	 * activity-result forwarding all use it.
	 */
	public CallbackManager FBCallbackManager;
	
	/**
	 * Created lazily without synchronization. The first call builds the instance and starts SDK
	 * initialization, and later calls return that same instance.
	 */
	public static KakaoJniMgr sharedKakaoJniMgr() 
    {
        if( _mySingleton == null ) {
        	_mySingleton = new KakaoJniMgr();
        }
        return _mySingleton;
    }
	
	private KakaoJniMgr()
    {
        Log.d(_logTag, " ----KakaoJniMgr---- ");
        
        // Has to be read before sdkInitialize, because it is passed as that call's context.
        _HappyLifeActivity = HappyLifeJP_Activity.activity;
                
        //初期化呼び出し//
        FacebookSdk.sdkInitialize(_HappyLifeActivity, new FacebookSdk.InitializeCallback(){
            public void onInitialized(){
                Log.d("HLKakaoJniMgr", "initialized succeed");
                // The callback manager is created here, so it exists only once SDK initialization
                // has completed.
                _mySingleton.FBCallbackManager = CallbackManager.Factory.create();
                //ログインに成功したか確認//
                if (AccessToken.getCurrentAccessToken() == null){
                    Log.d("HLKakaoJniMgr", "login failed");
                    MessageUtil.toast(_HappyLifeActivity, "FBアカウントログインに失敗しました");
                    JNI_KakaoGetLocalUserComplete("0","0","0","0","0",0);
                }else{    
                    // When a token already exists, nothing is sent to native code here. User data
                    // is fetched only through the login flow.
                    Log.d("HLFacebook", "try to getting localUser");
                }
            }
        });
    }
	
	/**
	 * Must be called from the activity's result handling. Without it, the login and game-request
	 * callbacks registered on FBCallbackManager never receive their results. The call is posted to
	 * the UI thread with the original arguments.
	 */
	public void SocialOnActivityResult(final int requestCode, final int resultCode, final Intent data){
        _HappyLifeActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                _mySingleton.FBCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
        });
        
    }
	
	/**
	 * Only checks whether the SDK currently holds an access token. No request is made to confirm
	 * that the token is still valid.
	 */
	public static boolean CPP_KakaoLogInChk() {
        return (AccessToken.getCurrentAccessToken() != null);
	}
	
	public static void CPP_KakaoLogIn() {
        //ログイン開始//
        Log.d("HLKakaoJniMgr", "StartkakaoLogin");
        // The callback is registered before logInWithReadPermissions so that the result forwarded
        // by SocialOnActivityResult reaches it. Native code learns the outcome only through
        // JNI_KakaoGetLocalUserComplete. Success leads to a real user fetch with callType 0, while
        // cancel and error send the "0" placeholders with callType 0.
        LoginManager.getInstance().registerCallback(_mySingleton.FBCallbackManager,
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.d("HLFacebook", "complete login successfully");
                    //ログイン後、ローカルユーザー情報所得//
                    CPP_KakaoGetLocalUser(0);
                }
                @Override
                public void onCancel() {
                    Log.d("HLFacebook", "canceled on login");
                    MessageUtil.toast(_HappyLifeActivity, "FBのIDでのログインを取り消しました！");
                    JNI_KakaoGetLocalUserComplete("0","0","0","0","0",0);
                }
                @Override
                public void onError(FacebookException error) {
                    Log.d("HLFacebook", "failed to login");
                    MessageUtil.toast(_HappyLifeActivity, "FBアカウントログインに失敗しました");
                    JNI_KakaoGetLocalUserComplete("0","0","0","0","0",0);
                }  
            });
        
        
        // Starts the SDK login screen for the email, public_profile and user_friends read
        // permissions. The result comes back through the callback registered above.
        LoginManager.getInstance().logInWithReadPermissions(
                    _HappyLifeActivity,Arrays.asList("email", "public_profile", "user_friends"));
        
	}	
	
	/**
	 * Shows a confirmation on the UI thread. Only the positive button logs out and notifies native
	 * code; the negative button just closes the dialog, with no native callback.
	 */
	public static void CPP_KakaoLogOutAlert() {
		_HappyLifeActivity.runOnUiThread(new Runnable(){
			public void run() {
				Log.d("gotoGuestAlert", "gotoGuestAlert");
				AlertDialog.Builder builder = new AlertDialog.Builder(_HappyLifeActivity);				
				builder.setTitle("お知らせ");
				builder.setMessage("ログアウトしてプログラムを終了します。");

				builder.setPositiveButton("確認", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The SDK session is cleared before native code is told, so
						// CPP_KakaoLogInChk already returns false when JNI_KakaoLogoutComplete
						// runs.
						LoginManager.getInstance().logOut();
						JNI_KakaoLogoutComplete();
					}
				});

				builder.setNegativeButton("取り消す", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {	
						 dialog.cancel();
					}
				});

				builder.show();
			}
		});
	}

	/**
	 * A confirmation dialog around the same permission-deleting request that CPP_KakaoUnregister
	 * sends with no prompt. Cancelling sends nothing to native code.
	 */
	public static void CPP_KakaoUnregisterAlert() {
		_HappyLifeActivity.runOnUiThread(new Runnable(){
			public void run() {
				Log.d(_logTag, "----CPP_KakaoUnregister()---");
				AlertDialog.Builder builder = new AlertDialog.Builder(_HappyLifeActivity);				
				builder.setTitle("お知らせ");
				builder.setMessage("退会の30日後にゲームデータが削除されます。");
				builder.setPositiveButton("確認", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// "me/permissions" に対する DELETE リクエスト
					    GraphRequest request = GraphRequest.newMeRequest(
					        AccessToken.getCurrentAccessToken(),
					        new GraphRequest.GraphJSONObjectCallback() {
					            @Override
					            public void onCompleted(JSONObject object, GraphResponse response) {
					            	// Called on both success and failure, because the response and
					            	// its error are never examined.
					            	JNI_KakaoUnregisterComplete();
					            }
					        });
					    Bundle parameters = new Bundle();
					    // An empty "permissions" parameter is sent along with the DELETE on "me/permissions".
					    parameters.putString("permissions", "");
					    request.setParameters(parameters);
					    request.setGraphPath("me/permissions");
					    request.setHttpMethod(HttpMethod.DELETE);
					    request.executeAsync();	
					}
				});

				builder.setNegativeButton("取り消す", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {	
						 dialog.cancel();
					}
				});

				builder.show();
			}
		});
	}
	
	/**
	 * The logout flag only decides whether native code gets JNI_KakaoLogoutComplete. Passing false
	 * signs out silently, and the SDK session is cleared in both cases.
	 */
	public static void CPP_KakaoLogOut(final boolean logout) {
		_HappyLifeActivity.runOnUiThread(new Runnable(){
			public void run() {
				LoginManager.getInstance().logOut();
				if(logout){
					JNI_KakaoLogoutComplete();
				}
			}
		});
	}
	
	/**
	 * Sends the same DELETE on me/permissions as the alert version, but without confirmation.
	 * JNI_KakaoUnregisterComplete fires whatever the response is.
	 */
	public static void CPP_KakaoUnregister() {
		_HappyLifeActivity.runOnUiThread(new Runnable(){
			public void run() {
				GraphRequest request = GraphRequest.newMeRequest(
						        AccessToken.getCurrentAccessToken(),
						        new GraphRequest.GraphJSONObjectCallback() {
						            @Override
						            public void onCompleted(JSONObject object, GraphResponse response) {
						            	JNI_KakaoUnregisterComplete();
						            }
						        });
				Bundle parameters = new Bundle();
				parameters.putString("permissions", "");
				request.setParameters(parameters);
				request.setGraphPath("me/permissions");
				request.setHttpMethod(HttpMethod.DELETE);
				request.executeAsync();	
			}
		});		
		
	}

	/**
	 * callType is handed unchanged to JNI_KakaoGetLocalUserComplete so native code can tell which
	 * flow made the request; the login flow passes 0. Only the me node is read, using the current
	 * access token.
	 */
	private static void CPP_KakaoGetLocalUser( final int callType ) {
        Log.d("HLKakaoJniMgr", "StartKakaoGetLocalUser");
        //ログイン後、ローカルユーザー情報所得//
        _HappyLifeActivity.runOnUiThread(new Runnable(){
            public void run() {
                GraphRequest getLocalUserRequest = GraphRequest.newMeRequest(
                            AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    // On error, native code is notified when the user taps "Yes"
                                    // or dismisses the dialog.
                                    if(response.getError() != null){
                                        //エラーが発生した場合//
                                        Log.d("HLFacebook", "error on getlocaluser:" + response.getError().getErrorMessage());
                                        // The dialog shows the SDK's user-facing error text.
                                        // Native code hears nothing until the user taps Yes or
                                        // dismisses the dialog.
                                        String message = response.getError().getErrorUserMessage();
                                        new AlertDialog.Builder(_HappyLifeActivity)
                                              .setMessage(message)
                                              .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                                                public void onClick(DialogInterface dialog, int which){
                                                    JNI_KakaoGetLocalUserComplete("0","0","0","0","0",callType);
                                                }
                                              })
                                              .setOnCancelListener(new DialogInterface.OnCancelListener(){
                                                public void onCancel(DialogInterface dialog){
                                                    JNI_KakaoGetLocalUserComplete("0","0","0","0","0",callType);
                                                }
                                              })                                           
                                              .create()
                                              .show();  
                                     }else{
                                        //正常に取れたとき//
                                        Log.d("HLFacebook", "complete getlocaluser successfully");    
                                        // optString returns an empty string for a missing key, so
                                        // an absent name or id reaches native code as "" rather
                                        // than null.
                                        String nickname = object.optString("name");
                                        String user_id = object.optString("id");
                                        // The image URL sits nested at picture.data.url. The
                                        // picture field is present only because the fields
                                        // parameter below asks for it.
                                        String profile_image_url = object.optJSONObject("picture").optJSONObject("data").optString("url");
                                        String message_blocked = "false";
                                        // On this path the country_iso argument is always empty
                                        // and message_blocked is always "false". Note that the
                                        // argument order is nickname first, then id.
                                        JNI_KakaoGetLocalUserComplete(nickname, user_id, profile_image_url, "", message_blocked, callType);
                                    }
                                }
                            });
                    Bundle parameters = new Bundle();
                    // Restricts the me request to id, name and picture, which are the three keys
                    // read in the success branch.
                    parameters.putString("fields","id,name,picture");
                    getLocalUserRequest.setParameters(parameters);
                    getLocalUserRequest.setHttpMethod(HttpMethod.GET);
                    getLocalUserRequest.executeAsync();   
            }
        });
	}
	
	/**
	 * Friends are streamed to native code one at a time through the Add methods, followed by
	 * exactly one JNI_KakaoGetFrienListComplete call on every path.
	 */
	public static void CPP_KakaoGetFrienList() {
		//友達リスト//
        _HappyLifeActivity.runOnUiThread(new Runnable(){
            public void run() {
                // Two chained requests. "me/friends" fills the game-friend list, then
                // "me/invitable_friends" fills the general list. JNI_KakaoGetFrienListComplete
                // fires once either fails or both succeed.
                GraphRequest gameFriendsRequest = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "me/friends",
                new GraphRequest.Callback() 
                {
                    @Override
                    public void onCompleted(GraphResponse response) 
                    {
                        if(response.getError() == null){
                            Log.d("HLFacebook", "complete getFriendList successfully");
                            // The "data" array holds one JSON object per friend.
                            JSONArray appFriendArray = response.getJSONObject().optJSONArray("data");
                            // Each non-null entry becomes one JNI_KakaoAddGameFriendList call with
                            // id first and name second, which is the reverse of the name-first
                            // order JNI_KakaoGetLocalUserComplete uses. For example, three entries
                            // give three Add calls before the second request starts.
                            for(int i=0; i<appFriendArray.length(); i++){
                                JSONObject friend = appFriendArray.optJSONObject(i);
                                if(friend != null){
                                    String user_id = friend.optString("id");
                                    String nickname = friend.optString("name");
                                    String profile_image_url = friend.optJSONObject("picture").optJSONObject("data").optString("url");
                                    String message_blocked = "false";
                                    JNI_KakaoAddGameFriendList(user_id, nickname, profile_image_url, message_blocked);
                                }
                            }
                            // This request is built and sent only inside the first request's
                            // success branch. So the general list is never requested until every
                            // game friend has been delivered, and the two lists never interleave.
                            GraphRequest invitefriendsRequest = GraphRequest.newGraphPathRequest(
                                AccessToken.getCurrentAccessToken(),
                                "me/invitable_friends",
                                new GraphRequest.Callback(){
                                    @Override
                                    public void onCompleted(GraphResponse response){
                                        if(response.getError() == null){
                                            Log.d("HLFacebook", "complete getFriendList successfully");
                                            // Same parsing as the game-friend loop, but each entry
                                            // goes to JNI_KakaoAddGeneralFriendList instead.
                                            JSONArray friendArray = response.getJSONObject().optJSONArray("data");
                                            for(int i=0; i<friendArray.length(); i++){
                                                JSONObject friend = friendArray.optJSONObject(i);
                                                if(friend != null){
                                                    String user_id = friend.optString("id");
                                                    String nickname = friend.optString("name");
                                                    String profile_image_url = friend.optJSONObject("picture").optJSONObject("data").optString("url");
                                                    String message_blocked = "false";
                                                    JNI_KakaoAddGeneralFriendList(user_id, nickname, profile_image_url, message_blocked);
                                                }
                                            }
                                            // Both error branches report completion too, with the
                                            // entries already handed on.
                                            JNI_KakaoGetFrienListComplete();
                                        }else{
                                            Log.d("HLFacebook", "error on getFriendList:" + response.getError().getErrorMessage());
                                            Log.d("facebookGraphAPI", ""+response.getError().getErrorMessage());
                                            JNI_KakaoGetFrienListComplete();
                                        }
                                    }});
                                    // Same fields and limit as the first request, so both lists
                                    // carry id, name and picture URL.
                                    Bundle Invifriends_parameters = new Bundle();
                                    Invifriends_parameters.putString("fields","id,name,picture");
                                    // Asks for up to 300 entries in one response. Only that first
                                    // page is read, since no paging request follows.
                                    Invifriends_parameters.putString("limit","300");
                                    invitefriendsRequest.setParameters(Invifriends_parameters);
                                    invitefriendsRequest.setHttpMethod(HttpMethod.GET);
                                    invitefriendsRequest.executeAsync();
                        }else{
                            // If the first request fails, the invitable-friends request is never
                            // sent. Native code gets completion with no friends added.
                            Log.d("HLFacebook", "error on getFriendList:" + response.getError().getErrorMessage());
                            Log.d("facebookGraphAPI", ""+response.getError().getErrorMessage());
                            JNI_KakaoGetFrienListComplete();
                        }
                    }
                });
                // These parameters belong to the first request and are applied before
                // executeAsync, which returns immediately; the callbacks above run later.
                Bundle req_parameters = new Bundle();
                req_parameters.putString("fields","id,name,picture");
                req_parameters.putString("limit","300");
                gameFriendsRequest.setParameters(req_parameters);
                gameFriendsRequest.setHttpMethod(HttpMethod.GET);
                gameFriendsRequest.executeAsync();
            }
        });
	}

	/**
	 * Opens the SDK game-request dialog addressed to the single friend id, with the given message.
	 * The outcome comes back through FBCallbackManager once SocialOnActivityResult forwards it.
	 */
	public static void CPP_KakaoSendMessage( final String friendID , final String message , final int type ) {
		//メッセージを送信//　
		_HappyLifeActivity.runOnUiThread(new Runnable(){
		    public void run() {
                GameRequestContent content = new GameRequestContent.Builder()
                    .setMessage(message)
                    .setTo(friendID)
                    .build();
                GameRequestDialog requestDialogue = new GameRequestDialog(_HappyLifeActivity);
                // Registered on the shared callback manager, so FBCallbackManager must already
                // exist when this runs.
                requestDialogue.registerCallback(_mySingleton.FBCallbackManager, new FacebookCallback<GameRequestDialog.Result>()
                {
                    @Override
                    public void onSuccess(GameRequestDialog.Result result)
                    {
                        Log.d("Facebook", "Invite was executed successfully");
                        String returnMessage = "メッセージの送信に\n成功しました。";
                        // The user sees a success alert before native code is notified.
                        MessageUtil.alert(_HappyLifeActivity, returnMessage);
                        // The result string is "1" for sent and "0" for error or cancel. type and
                        // friendID are echoed back unchanged so native code can match the reply.
                        JNI_KakaosendMessageComplete("1", type, friendID);
                    }
                    @Override
                    public void onError(FacebookException error)
                    {   
                        Log.d("Facebook", "an error occurred in invitement");
                        error.printStackTrace();
                        // Falls back to an empty string when the exception has no message, so the
                        // alert never receives null.
                        String s = (error.getLocalizedMessage() != null)?error.getLocalizedMessage():"";
                        MessageUtil.alert(_HappyLifeActivity, s);
                        JNI_KakaosendMessageComplete("0", type, friendID);
                    }
                    @Override
                    public void onCancel() {
                         // A cancelled send is reported as not sent.
                         Log.d("Facebook", "Invite was canceled");
                         JNI_KakaosendMessageComplete("0", type, friendID);
                    }
                });
            
                // Returns immediately; exactly one of the three callbacks above fires later.
                requestDialogue.show(content);
            }
		});
	}

	/**
	 * Only shows a notice on the UI thread; nothing is sent to native code.
	 */
	public static void CPP_KakaoSendMessageInfoAlert() {
		//FBメッセージ送信間隔のお知らせ//
		_HappyLifeActivity.runOnUiThread(new Runnable(){
		      public void run() {          
			    MessageUtil.alert(_HappyLifeActivity, "お知らせ", "FBメッセージ送信間隔は１分です！");  				
			}
		});
	}

	/**
	 * Passes both token strings straight to native code without touching the SDK.
	 */
	public void kakaoAccessTokenSet(String accessToken, String refreshToken) {
		JNI_KakaoAccessTokenComplete(accessToken, refreshToken);
	}

	/**
	 * Only the confirm button notifies native code, through JNI_KakaoGuestLoginComplete. Cancel
	 * only writes a log line, so native code has to treat silence as a refusal.
	 */
	public static void kakaoGuestLoginAlert() {
		// アラートをだしてゲストログインするか確認する
        MessageUtil.alertWithSelection(_HappyLifeActivity, "お知らせ", "「ゲストログインした場合、プレイデータが失われる可能性がございます。\n"
        		+ "ご注意ください。\n＊運営事務局では、Facebookログインを推奨しております。」", "確認", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                JNI_KakaoGuestLoginComplete();
            }
        }, "取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Log.d("HappyLifeJP", "GuestLogin was canceled");
            }
        });
		
	}
	
	/**
	 * Unlike the guest alert, both buttons reach native code here: confirm calls
	 * JNI_LoginAlertConfirm and cancel calls JNI_LoginAlertCancel.
	 */
	public static void kakaoLoginAlert() {
		// セーブされているプレイデータがありません。ログインしますか?
        MessageUtil.alertWithSelection(_HappyLifeActivity, "お知らせ", "セーブされているプレイデータが有りません。\nfacebookを利用してゲームを始めますか?", "確認", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                JNI_LoginAlertConfirm();
            }
        }, "取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Log.d("HappyLifeJP", "Login was canceled");
                JNI_LoginAlertCancel();
            }
        });
	}

	
	
	/**
	 * Implemented in the loaded native library. Calling any of these before that library is loaded
	 * throws UnsatisfiedLinkError.
	 */
	public static native void JNI_KakaoAccessTokenComplete(String accessToken, String refreshToken);
	
	
	
    static public native void JNI_KakaoLogInSuccess();
        
    /**
     * Called once per game friend, before JNI_KakaoGetFrienListComplete.
     */
    static public native void JNI_KakaoAddGameFriendList(String user_id, String nickname, String profile_image_url, String message_blocked);
    
    /**
     * Called once per invitable friend, and only after every game friend has been added.
     */
    static public native void JNI_KakaoAddGeneralFriendList(String user_id, String nickname, String profile_image_url, String message_blocked);
    
    static public native void JNI_KakaoLogoutComplete();    
    
    static public native void JNI_KakaoUnregisterComplete();    
    
    /**
     * Failure paths pass "0" for all five strings. Successful fetches pass an empty country_iso
     * and "false" for message_blocked.
     */
    static public native void JNI_KakaoGetLocalUserComplete( String nickname, String user_id, String profile_image_url, String country_iso, String message_blocked, int callType );
    
    static public native void JNI_KakaoGetFrienListComplete();
    
    /**
     * result is "1" when sent and "0" on error or cancel; type and friendID are the caller's own
     * arguments.
     */
    static public native void JNI_KakaosendMessageComplete(String result, int type, String friendID);

	static public native void JNI_KakaoGuestLoginComplete();

	static public native void JNI_LoginAlertConfirm();

	static public native void JNI_LoginAlertCancel();
}
