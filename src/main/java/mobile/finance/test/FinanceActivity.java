/*
 * Acts as the main menu screen. onCreate shows the layout, makes the asb image semi-transparent
 * and shows a hint toast. myClickHandler matches the tapped image against each id and starts the
 * activity for it, while asb opens the options menu, whose one added item, id 1, starts fav. The
 * back key is intercepted to show a confirmation dialog whose OK button empties the cache
 * directory and ends the process.
 */
package mobile.finance.test;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class FinanceActivity extends Activity {

	protected static final int DIALOG_YES_NO_MESSAGE = 1;

	/**
	 * Set in onCreate; myClickHandler vibrates it for 50 ms on each tap, whether or not the view
	 * matches an id.
	 */
	private Vibrator tvib;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tvib = (Vibrator)getSystemService(VIBRATOR_SERVICE);

		setContentView(R.layout.main);
		ImageView asb = (ImageView)findViewById(R.id.asb);
		// Drawable alpha runs from 0 to 255, so 150 leaves the background about 59 percent opaque
		// (150/255).
		asb.getBackground().setAlpha(150);

		Context context = getApplicationContext();
		CharSequence text = "Press MENU button for Favourites";
		int duration = Toast.LENGTH_LONG;

		Toast toast = Toast.makeText(context, text, duration);
		toast.show();

	}

	/**
	 * The cast means only ImageView instances may be passed, or a ClassCastException is thrown.
	 * Views are compared by identity with findViewById results, so a view with none of these ids
	 * only vibrates.
	 */
	public void myClickHandler(View v) throws IllegalStateException{

		ImageView tempImgV = (ImageView)v;
		tvib.vibrate(50);

		if (tempImgV==findViewById(R.id.imageView1)) {
			Intent intent = new Intent(FinanceActivity.this, acc.class);
			startActivity(intent);
		} else if (tempImgV==findViewById(R.id.imageView2)) {
			Intent intent = new Intent(FinanceActivity.this, bank.class);
			startActivity(intent);
		} else if (tempImgV==findViewById(R.id.imageView3)) {
			Intent intent = new Intent(FinanceActivity.this, cred.class);
			startActivity(intent);
		} else if (tempImgV==findViewById(R.id.imageView4)) {
			Intent intent = new Intent(FinanceActivity.this, ins.class);
			startActivity(intent);
		} else if (tempImgV==findViewById(R.id.imageView5)) {
			Intent intent = new Intent(FinanceActivity.this, inv.class);
			startActivity(intent);
		} else if (tempImgV==findViewById(R.id.imageView6)) {
			Intent intent = new Intent(FinanceActivity.this, tax.class);
			startActivity(intent);
		} else if (tempImgV==findViewById(R.id.imageView7)) {
			Intent intent = new Intent(FinanceActivity.this, venc.class);
			startActivity(intent);
		
			
		} else if (tempImgV==findViewById(R.id.imageView11)) {
			Intent intent = new Intent(FinanceActivity.this, mo.class);
			startActivity(intent);	
			
		} else if (tempImgV==findViewById(R.id.asb)) {
			openOptionsMenu();
			
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		// Id 1 is the value onOptionsItemSelected switches on; group and order are left as
		// Menu.NONE.
		menu.add(Menu.NONE, 1, Menu.NONE, "Favourites");
		return result;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		
		case 1:
			Intent intent = new Intent(FinanceActivity.this, fav.class);
			startActivity(intent);		
			break;
			
		default:
			// Unknown items report false so the framework can keep looking for a handler.
			result = false;
		}
		return result;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog takes the key, so the default back handling does not close the screen
			// under it.
			showDialog(DIALOG_YES_NO_MESSAGE);
			return true;
		}	
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch(id) {

		case DIALOG_YES_NO_MESSAGE:
			dialog = new AlertDialog.Builder(FinanceActivity.this)
			.setIcon(R.drawable.alert)
			.setTitle("Exit program. OK?")
			.setPositiveButton(R.string.alert_dialog_ok,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
			        try {
			            // Null makes the method start from getCacheDir().
			            clearApplicationCache(null);
			            ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
			            am.restartPackage(getPackageName());
			            // Runs after the package restart request; any Throwable in this block is
			            // only printed, and the app keeps running.
			            System.exit(0);
			        } catch (Throwable e) {
			          e.printStackTrace();
			        }					

				}})
				.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						/* User clicked cancel */
					}
				})
				.create();
			break;

		default:
			// Ids other than DIALOG_YES_NO_MESSAGE fall back to the framework's handling.
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	/**
	 * Recurses into subdirectories and deletes plain files, so directories are emptied but kept.
	 * If listFiles returns null, the NullPointerException at children.length is swallowed by the
	 * catch. Other exceptions are swallowed too and stop only the loop for the current directory.
	 */
	private void clearApplicationCache(File dir){
		if(dir==null) dir = getCacheDir();
		if(dir==null) return;
		File[] children = dir.listFiles();
		try{
			for(int i = 0; i < children.length; i++)
				if(children[i].isDirectory()) clearApplicationCache(children[i]);
				else children[i].delete();
		}
		catch(Exception e){}
	}
	
}
