/*
 * Builds a second screen on the same layout and logic as the banking one, with ten image buttons
 * that open the in-app web viewer on fixed credit-related addresses. onCreate loads the layout,
 * makes the overlay button semi-transparent and calls initListView to set the pictures. A button
 * press vibrates and passes through checkNet, then starts the web activity or shows a connectivity
 * toast. The single menu item opens favourites, and Back empties the cache before normal handling.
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

public class cred extends Activity {
	/**
	 * Set in onCreate; both click handlers call it, so they depend on onCreate having run first.
	 */
	private Vibrator tvib;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		setContentView(R.layout.finan);

		ImageView asb = (ImageView) findViewById(R.id.asb);
		// With alpha on a 0 to 255 scale, 150 gives roughly 59% opacity.
		asb.getBackground().setAlpha(150);
		
		initListView();
	}
	
	/**
	 * Picks this screen's header and button images for the shared layout. Button ib1 through ib10
	 * must stay in the same order as the address branches in myClickHandler10.
	 */
	private void initListView() {
		((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.but_cre);
		((ImageButton) findViewById(R.id.ib1)).setBackgroundResource(R.drawable.cre_ce);
		((ImageButton) findViewById(R.id.ib2)).setBackgroundResource(R.drawable.cre_good);
		((ImageButton) findViewById(R.id.ib3)).setBackgroundResource(R.drawable.cre_ct);
		((ImageButton) findViewById(R.id.ib4)).setBackgroundResource(R.drawable.cre_ccm);
		((ImageButton) findViewById(R.id.ib5)).setBackgroundResource(R.drawable.cre_cw);
		((ImageButton) findViewById(R.id.ib6)).setBackgroundResource(R.drawable.cre_nfcc);
		((ImageButton) findViewById(R.id.ib7)).setBackgroundResource(R.drawable.cre_ci);
		((ImageButton) findViewById(R.id.ib8)).setBackgroundResource(R.drawable.cre_abi);
		((ImageButton) findViewById(R.id.ib9)).setBackgroundResource(R.drawable.cre_mmi);
		((ImageButton) findViewById(R.id.ib10)).setBackgroundResource(R.drawable.cre_c);
	}
	
	public void myClickHandler(View v) throws IllegalStateException {
		// The cast succeeds for ImageButtons too, as ImageButton is a subclass of ImageView.
		ImageView tempImgV= (ImageView) v;
		tvib.vibrate(50);
		// Matching is by object reference, so only the overlay button opens the menu; any other
		// view only vibrates.
		if (tempImgV == findViewById(R.id.asb)){
			openOptionsMenu();
		}
	}
	
	public void myClickHandler10(View v) throws IllegalStateException {
		ImageButton tempImgB = (ImageButton) v;
		// Vibrating before the check gives feedback whether or not a page is opened.
		tvib.vibrate(50);
		if(checkNet()){
			if(tempImgB == findViewById(R.id.ib1)){
				Intent intent = new Intent(this, web.class);
				// The address travels to the web activity under this extra key; the remaining
				// branches change only the address.
				intent.putExtra("mobile.finance.test.searchKey", "http://www.creditexpert.com/");
				startActivity(intent);
			}
			
			else if(tempImgB == findViewById(R.id.ib2)){
				Intent intent = new Intent(this, web.class);
				intent.putExtra("mobile.finance.test.searchKey", "http://getoutofdebt.org/");
				startActivity(intent);
			}
			
			else if(tempImgB == findViewById(R.id.ib3)){
				Intent intent = new Intent(this, web.class);
				intent.putExtra("mobile.finance.test.searchKey", "http://www.mastercard.us/tools-and-tips/credit-card-faq.html?GP=ILC-REDmigrated");
				startActivity(intent);
			}
			
			else if(tempImgB == findViewById(R.id.ib4)){
				Intent intent = new Intent(this, web.class);
				intent.putExtra("mobile.finance.test.searchKey", "http://www.creditcardmenu.com/");
				startActivity(intent);
			}
			
			else if(tempImgB == findViewById(R.id.ib5)){
				Intent intent = new Intent(this, web.class);
				intent.putExtra("mobile.finance.test.searchKey", "http://www.cardweb.com/");
				startActivity(intent);
			}
			
			else if(tempImgB == findViewById(R.id.ib6)){
				Intent intent = new Intent(this, web.class);
				intent.putExtra("mobile.finance.test.searchKey", "http://www.nfcc.org/");
				startActivity(intent);
			}
			
			else if(tempImgB == findViewById(R.id.ib7)){
				Intent intent = new Intent(this, web.class);
				intent.putExtra("mobile.finance.test.searchKey", "http://www.creditinfocenter.com/");
				startActivity(intent);
			}
			
			else if(tempImgB == findViewById(R.id.ib8)){
				Intent intent = new Intent(this, web.class);
				intent.putExtra("mobile.finance.test.searchKey", "http://www.abiworld.org/");
				startActivity(intent);
			}
			
			else if(tempImgB == findViewById(R.id.ib9)){
				Intent intent = new Intent(this, web.class);
				intent.putExtra("mobile.finance.test.searchKey", "http://www.cccsintl.org/");
				startActivity(intent);
			}
			
			else if(tempImgB == findViewById(R.id.ib10)){
				Intent intent = new Intent(this, web.class);
				intent.putExtra("mobile.finance.test.searchKey", "http://www.credit.org/");
				startActivity(intent);
			}
		}
		
			else{ 
				Context context = getApplicationContext();
				CharSequence text = "Please check Internet connection.";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			}
	}
	
	
	
	
	
	private boolean checkNet(){
		// No default network means getActiveNetworkInfo returns null, so the null check must come
		// first in the condition.
		ConnectivityManager conMgr =  (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = conMgr.getActiveNetworkInfo();
	    if (ni != null && ni.isConnected() && ni.isAvailable()){
	        return true;
	    }
		else
		{
		    return false;
		    
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		// The id 1 given here is the case onOptionsItemSelected matches.
		menu.add(Menu.NONE, 1, Menu.NONE, "Favourites");
	 	
		return result;
	 }


	 
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
	 	switch (item.getItemId()) {
	 	case 1:
	 	{
	 		Intent intent = new Intent(this, fav.class);
	 		startActivity(intent);
	 		break; 		}
	 	default:
	 		// Unknown ids return false so the framework can go on handling the item.
	 		result = false;
	 	}
	 	return result;
	 }
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {

		    if (keyCode == KeyEvent.KEYCODE_BACK) {

		    	// A null argument tells clearApplicationCache to begin at getCacheDir.
		    	clearApplicationCache(null);

		    }

		    // Calling super afterwards keeps the usual Back behaviour once the cache has been
		    // cleared.
		    return super.onKeyDown(keyCode, event);

		}


		// Deletes the files under the cache directory, recursing into subdirectories.
		private void clearApplicationCache(File dir){

		    if(dir==null)

		        dir = getCacheDir();

		    if(dir==null)

		        return;
		    // If listFiles yields null, reading its length throws and the empty catch below ends
		    // this call quietly.
		    File[] children = dir.listFiles();
		    try{
		        // Files are removed and folders are recursed into but kept. A failure inside a
		        // nested call stays in that call, so its siblings are still processed.
		        for(int i=0;i<children.length;i++)

		            if(children[i].isDirectory())

		                clearApplicationCache(children[i]);

		            else children[i].delete();

		    }

		    catch(Exception e){}

		}
}
