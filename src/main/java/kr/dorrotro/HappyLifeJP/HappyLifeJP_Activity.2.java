package kr.dorrotro.HappyLifeJP;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxActivity;

// Display and removal of the legal and notice text panels placed over the game layout.
public class HappyLifeJP_Activity extends Cocos2dxActivity{

	/**
	 * Only the first scroll view and text view are assigned by the show methods; both notice
	 * panels share them, so only one panel can be on screen at a time.
	 */
	private ScrollView agreeMentScroll1 = null;
	private ScrollView agreeMentScroll2 = null;
	private TextView agreeMentText1 = null;
	private TextView agreeMentText2 = null;

	/**
	 * Removes both panels, text views first and then their scroll views, and clears every field.
	 */
	public void HideAgreeMent()
	{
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
	 * Adds a scrolling white-text panel over the game layout, sized and placed as fractions of the
	 * display in pixels.
	 */
	public void showCashInfo1()
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		int screenWidth = displaymetrics.widthPixels;
		int screenHeight = displaymetrics.heightPixels;
		
		FrameLayout layout = (FrameLayout)findViewById(R.id.gameLayout);

		agreeMentScroll1 = new ScrollView(this);
		
		// For a 1280x720 display, the panel is 550x360, since the int casts truncate 550.4.
		float sizeX = (float)(screenWidth*0.43);
		float sizeY = (float)(screenHeight*0.5);
		FrameLayout.LayoutParams paramtext1 = new FrameLayout.LayoutParams((int)sizeX, (int)sizeY);

		// The same display gives margins of 375 left and 180 top, so the panel spans rows 180 to
		// 540, centred vertically.
		float sizePosX = (float)(screenWidth*0.293);
		float sizePosY = (float)(screenHeight*0.25);
		paramtext1.setMargins((int)sizePosX, (int)sizePosY, 0, 0);
		// Only vertical gravity is set, so the left margin is measured from the layout's left
		// edge.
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
	 * Call this only while the panel from showCashInfo1 is shown, because the fields it reads are
	 * cleared here.
	 */
	public void hideCashInfo1()
	{
		FrameLayout layout = (FrameLayout)findViewById(R.id.gameLayout);
		agreeMentScroll1.removeView(agreeMentText1);
		agreeMentText1 = null;
		layout.removeView(agreeMentScroll1);
		agreeMentScroll1 = null;
	}
	
	public void showCashInfo2()
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		int screenWidth = displaymetrics.widthPixels;
		int screenHeight = displaymetrics.heightPixels;
		
		FrameLayout layout = (FrameLayout)findViewById(R.id.gameLayout);

		// This reuses the same fields as showCashInfo1, so showing it while that panel is up
		// leaves the first panel unreachable.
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
	 * Call this only after showCashInfo2, since it removes the same shared views.
	 */
	public void hideCashInfo2()
	{
		FrameLayout layout = (FrameLayout)findViewById(R.id.gameLayout);
		agreeMentScroll1.removeView(agreeMentText1);
		agreeMentText1 = null;
		layout.removeView(agreeMentScroll1);
		agreeMentScroll1 = null;
	}

}
