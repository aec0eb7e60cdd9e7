/*
 * Shows short toasts and either OK-only or two-button alert dialogs for a given context. Only
 * toast checks which thread it is called on. The alert methods build and show their dialog at once
 * on the calling thread.
 */
package kr.dorrotro.HappyLifeJP.kakao.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class MessageUtil {

	/**
	 * A short toast. Callable from any thread: it is shown on the main thread.
	 */
	public static void toast(final Context context, final String message)
	{
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		};
		// On the main thread the toast shows before toast returns; from any other thread it is
		// posted to the main looper and appears later.
		if (Looper.myLooper() == Looper.getMainLooper())
			show.run();
		else
			new Handler(Looper.getMainLooper()).post(show);
	}

	public static void alert(Context context, String message)
	{
		// A null listener on OK means the button only dismisses the dialog.
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
	}

	public static void alert(Context context, String title, String message)
	{
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}

	/**
	 * Either listener may be null, and that button then only closes the dialog.
	 */
	public static void alertWithSelection(Context context, String title, String message,
			String positiveText, DialogInterface.OnClickListener positiveListener,
			String negativeText, DialogInterface.OnClickListener negativeListener)
	{
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener)
				.show();
	}
}
