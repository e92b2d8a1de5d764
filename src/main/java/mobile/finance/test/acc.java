/*
 * Shows ten image buttons, each given a drawable in initListView, plus the asb image. Tapping a
 * button first vibrates, then checks for a live network. With a network, the button's fixed URL
 * goes into an intent extra and the web activity starts; without one, a short toast asks the user
 * to check the connection. The asb image opens the options menu, whose id 1 item starts fav, and
 * the back key empties the cache directory before the normal back handling runs.
 */
package mobile.finance.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class acc extends Activity {
	
	/**
	 * Set in onCreate; both click handlers vibrate it for 50 ms before deciding anything else.
	 */
	private Vibrator tvib;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		
		setContentView(R.layout.finan);
		ImageView asb = (ImageView)findViewById(R.id.asb);
		// Alpha 150 of 255 keeps the asb background partly see-through, as on the main screen.
		asb.getBackground().setAlpha(150);
		// Must follow setContentView, because initListView looks up ib1 to ib10 in the finan
		// layout.
		initListView();		
	}
	
	/**
	 * Only sets backgrounds; no click listeners are attached here.
	 */
	private void initListView() {
	    ImageButton ib1 = (ImageButton)findViewById(R.id.ib1);
	    ib1.setBackgroundResource(R.drawable.acc_aipb);
	    ImageButton ib2 = (ImageButton)findViewById(R.id.ib2);
	    ib2.setBackgroundResource(R.drawable.acc_cpa);
	    ImageButton ib3 = (ImageButton)findViewById(R.id.ib3);
	    ib3.setBackgroundResource(R.drawable.acc_tn);
	    ImageButton ib4 = (ImageButton)findViewById(R.id.ib4);
	    ib4.setBackgroundResource(R.drawable.acc_at);
	    ImageButton ib5 = (ImageButton)findViewById(R.id.ib5);
	    ib5.setBackgroundResource(R.drawable.acc_cpan);
	    ImageButton ib6 = (ImageButton)findViewById(R.id.ib6);
	    ib6.setBackgroundResource(R.drawable.acc_as);
	    ImageButton ib7 = (ImageButton)findViewById(R.id.ib7);
	    ib7.setBackgroundResource(R.drawable.acc_d);
	    ImageButton ib8 = (ImageButton)findViewById(R.id.ib8);
	    ib8.setBackgroundResource(R.drawable.acc_ey);
	    ImageButton ib9 = (ImageButton)findViewById(R.id.ib9);
	    ib9.setBackgroundResource(R.drawable.acc_a);
	    ImageButton ib10 = (ImageButton)findViewById(R.id.ib10);
	    ib10.setBackgroundResource(R.drawable.acc_ccpa);
	}	
	
	/**
	 * Only the asb image does more than vibrate; other ImageViews are ignored.
	 */
	public void myClickHandler(View v) throws IllegalStateException{
		
		ImageView tempImgV = (ImageView)v;
		tvib.vibrate(50);
			
		if (tempImgV==findViewById(R.id.asb)) {
			openOptionsMenu();
			
		}
	}	
	
	/**
	 * The cast requires an ImageButton. The network check runs once per tap, before any matching,
	 * so an offline tap on any button, even one with no matching id, shows the toast.
	 */
	public void myClickHandler10(View v) throws IllegalStateException {
	
		ImageButton tempImgB = (ImageButton)v;
		tvib.vibrate(50);
		
		if(checkNet()) {
		if (tempImgB == findViewById(R.id.ib1)) {
			Intent intent = new Intent(acc.this, web.class);
			String searchKey = "http://www.aipb.org/";
			// The key string must match the one the receiving activity reads; every branch below
			// uses the same key with a different URL.
			intent.putExtra("mobile.finance.test.searchKey", searchKey);
			startActivity(intent);	
		} 
		else if (tempImgB == findViewById(R.id.ib2)) {
			Intent intent = new Intent(acc.this, web.class);
			String searchKey = "http://www.cpalink.com/";
			intent.putExtra("mobile.finance.test.searchKey", searchKey);
			startActivity(intent);	
		}
		else if (tempImgB == findViewById(R.id.ib3)) {
			Intent intent = new Intent(acc.this, web.class);
			String searchKey = "http://www.tax-news.com/";
			intent.putExtra("mobile.finance.test.searchKey", searchKey);
			startActivity(intent);	
		}
		else if (tempImgB == findViewById(R.id.ib4)) {
			Intent intent = new Intent(acc.this, web.class);
			String searchKey = "http://www.accountingtoday.com/";
			intent.putExtra("mobile.finance.test.searchKey", searchKey);
			startActivity(intent);	
		}
		else if (tempImgB == findViewById(R.id.ib5)) {
			Intent intent = new Intent(acc.this, web.class);
			String searchKey = "http://www.cpanet.com/";
			intent.putExtra("mobile.finance.test.searchKey", searchKey);
			startActivity(intent);	
		}		
		
		else if (tempImgB == findViewById(R.id.ib6)) {
			Intent intent = new Intent(acc.this, web.class);
			String searchKey = "http://www.accountant-search.com/";
			intent.putExtra("mobile.finance.test.searchKey", searchKey);
			startActivity(intent);	
		}
		else if (tempImgB == findViewById(R.id.ib7)) {
			Intent intent = new Intent(acc.this, web.class);
			String searchKey = "http://www.deloitte.com/";
			intent.putExtra("mobile.finance.test.searchKey", searchKey);
			startActivity(intent);	
		}
		else if (tempImgB== findViewById(R.id.ib8)) {
			Intent intent = new Intent(acc.this, web.class);
			String searchKey = "http://www.ey.com/";
			intent.putExtra("mobile.finance.test.searchKey", searchKey);
			startActivity(intent);	
		}
		else if (tempImgB == findViewById(R.id.ib9)) {
			Intent intent = new Intent(acc.this, web.class);
			String searchKey = "http://www.aicpa.org/";
			intent.putExtra("mobile.finance.test.searchKey", searchKey);
			startActivity(intent);	
		}
		else if (tempImgB == findViewById(R.id.ib10)) {
			Intent intent = new Intent(acc.this, web.class);
			String searchKey = "http://www.calcpa.org/";
			intent.putExtra("mobile.finance.test.searchKey", searchKey);
			startActivity(intent);	
		}
		
		} else {
			Context context = getApplicationContext();
			CharSequence text = "Please check Internet connection.";
			int duration = Toast.LENGTH_SHORT;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();		
		}		
	
	}
	
	/**
	 * Returns true only if there is an active network that is both connected and available; with
	 * no active network, getActiveNetworkInfo gives null and the result is false.
	 */
	private boolean checkNet() {
		boolean ret = false;
		ConnectivityManager conMgr = 
			(ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNet = conMgr.getActiveNetworkInfo();

		// The null check comes first so the short-circuit && never calls methods on a null
		// NetworkInfo.
		if (mNet != null && mNet.isConnected() && mNet.isAvailable()) {
			ret = true;
		}
		return ret; 
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		// Same single Favourites item as the main screen, with id 1 matched in
		// onOptionsItemSelected.
		menu.add(Menu.NONE, 1, Menu.NONE, "Favourites");
		return result;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		
		case 1:
			Intent intent = new Intent(acc.this, fav.class);
			startActivity(intent);		
			break;
			
		default:
			result = false;
		}
		return result;
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    // The key is not consumed, so super's default back handling still runs after the cache
		    // is cleared.
		    clearApplicationCache(null);
		}	
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Same recursion as on the main screen: files are deleted and subdirectories are emptied but
	 * kept. Any exception, including a NullPointerException when listFiles returns null, silently
	 * ends only that directory's loop.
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
