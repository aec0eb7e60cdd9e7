package kr.dorrotro.HappyLifeJP;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.ini4j.Ini;
import org.ini4j.InvalidFileFormatException;

public class HappyLifeJP_Activity extends Cocos2dxActivity {
	private boolean newPhotoState = false;
	private boolean IsAlbumWork = false;
	private ScrollView agreeMentScroll1 = null;
	private android.widget.TextView agreeMentText1 = null;

	// tnk reward
	long tnkRewad = 0;
	String deviceId = null;

	// popup movie view
	VideoView _videoView = null;
	// play info
	boolean videoPlaying = false;
	String _videoFileName;

	// Shows the privacy policy text in a scroll view over the game layout
	public void showCashInfo4() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int phoneWidth = dm.widthPixels;
		int phoneHeigth = dm.heightPixels;

		FrameLayout mainLayout = (FrameLayout) findViewById(R.id.gameLayout);
		float scrollWidth = (float) (phoneWidth * 0.43);
		float scrollHeigth = (float) (phoneHeigth * 0.5);

		agreeMentScroll1 = new ScrollView(this);
		FrameLayout.LayoutParams paramtext1 = new FrameLayout.LayoutParams(
				(int) scrollWidth, (int) scrollHeigth);

		// The left margin is taken from the screen width and the top margin from the height. On a
		// 1280x720 screen the box is 550x360 and sits 375 px from the left and 180 px from the
		// top.
		float textPosY = (float) (phoneWidth * 0.293);
		float textPosX = (float) (phoneHeigth * 0.25);

		// setMargins takes left, top, right, bottom, so the Y-named value is the left margin and
		// the X-named value is the top margin.
		paramtext1.setMargins((int) textPosY, (int) textPosX, 0, 0);
		paramtext1.gravity = Gravity.TOP;
		mainLayout.addView(agreeMentScroll1, paramtext1);

		agreeMentText1 = new android.widget.TextView(this);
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
		this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// Load INI
	public void loadIni() {
		InputStream is = null;
		try {
			is = this.getAssets().open("info.cfg");
		} catch (IOException e) {
			e.printStackTrace();
			// If info.cfg cannot be opened, nothing is loaded.
			return;
		}

		Ini ini = new Ini();

		try {
			ini.load(is);

		} catch (InvalidFileFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Back key asks whether to quit
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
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
										// killProcess ends the process at once, so the play time
										// has to be saved before it.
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
				// Returning true consumes the back key so the dialog replaces the default finish.
				// Other keys return false and keep their normal handling.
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
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeid));
		startActivity(intent);
	}
	
	// Stop movie
	public void stopPopupMovie() {
		// This does nothing unless a movie is showing, and it leaves _videoView null afterwards.
		if( videoPlaying == true ) {
			videoPlaying = false;
			_videoFileName = "";
			_videoView.stopPlayback();
			// The surface is taken off the top layer before the view is detached.
			_videoView.setZOrderOnTop(false);
			((ViewManager) _videoView.getParent()).removeView(_videoView);
			
			_videoView = null;
		}
	}

	// Play movie
	public void showPopupMovie(String fileName) {
	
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
				// Restarting on completion makes the movie loop until stopPopupMovie is called.
				_videoView.start();
			}
		});
		
		_videoView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				Log.d("-----tekyu----", " ========_videoView====\ufffd\uacd7\ufffd==\ufffd\u044a\ufffd====");
				// A touch rebuilds the view and plays the movie from the start. Returning false
				// leaves the touch unconsumed.
				playMove(fileName);
				return false;
			}
		});
		
	}
	
	void playMove( String fileName ) {
	
		Log.d("-----tekyu----", " =====playMove==[" + fileName);
		// The view is stopped and detached before it is added again, because adding a view that
		// still has a parent throws IllegalStateException.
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
		// A negative top margin lifts the centred video by 2% of the height, which is 14 px on a
		// 720 px screen.
		params.topMargin = -(int)(p_height*0.02);
		_videoView.setLayoutParams(params);
		addContentView( _videoView, params );
		// fileName is the name of a raw resource in this package, without an extension.
		Uri path = Uri.parse("android.resource://" + getPackageName() + "/raw/" + fileName);
		_videoView.setVideoURI(path);
		_videoView.start();
		// VideoView draws on its own surface, and setZOrderOnTop places that surface above the
		// activity window.
		_videoView.setZOrderOnTop( true );
	}

	// camera album
	public void OpenPhotoAlbum() {
		newPhotoState = true;
		IsAlbumWork = true;
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType("vnd.android.cursor.dir/image");
		// Request code 1 identifies this pick when the result comes back.
		startActivityForResult(i, 1);
	}

	public void tnkRewardReplay() {
		// The reward is cleared only when the call reports success, so a failed send is kept for
		// the next call.
		if (JNIHspMgr.sharedJNIHspMgr().JNI_retTnkReward(tnkRewad, deviceId)) {
			// reward sent, reset it
			tnkRewad = 0;
		}
	}

	// SEND PHOTO SAVE
	public void SendOpenPhotoAlbum(String photoUrl) {
		// photoUrl must not be null, because toString is called on it.
		Log.d("", "SendOpenPhotoAlbum " + photoUrl.toString());
		JNIHspMgr.sharedJNIHspMgr().JNI_retSavePhoto(photoUrl.toString());
		newPhotoState = false;
	}

}
