/*
 * Shows a shared layout as a page of ten image buttons, each with its own artwork and tied to one
 * investing website that opens in the app's web activity. onCreate loads the layout and artwork. A
 * tap on a button vibrates and checks the network, then passes that button's address to web in an
 * intent extra, or shows a toast when offline. The translucent asb image opens an options menu
 * whose only item starts fav. Pressing back first empties the app's cache directory, then lets the
 * default key handling run.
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

public class inv extends Activity {
	
	/**
	 * Set in onCreate and used by both click handlers, so those handlers rely on onCreate having
	 * run first.
	 */
	private Vibrator tvib;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched before the layout loads; each vibrate call needs the VIBRATE permission in the
		// manifest.
		tvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		setContentView(R.layout.finan);
		
		ImageView asb = (ImageView) findViewById(R.id.asb);
		// Alpha runs from 0 to 255, so 150 leaves the background about 59 percent opaque (150 /
		// 255 ≈ 0.59).
		asb.getBackground().setAlpha(150);
		// Must come after setContentView, because it looks up views in the layout just loaded.
		initListView();
	}
	
	/**
	 * Reuses the generic finan layout and swaps in this page's header image and the artwork for
	 * ib1 to ib10. The button order here has to match the address order in myClickHandler10, or a
	 * button's picture and its website drift apart.
	 */
	private void initListView() {
		((ImageView)findViewById(R.id.imageView1)).setImageResource(R.drawable.but_inv);
		((ImageButton)findViewById(R.id.ib1)).setBackgroundResource(R.drawable.inv_tmf);
		((ImageButton)findViewById(R.id.ib2)).setBackgroundResource(R.drawable.inv_s);
		((ImageButton)findViewById(R.id.ib3)).setBackgroundResource(R.drawable.inv_sc);
		((ImageButton)findViewById(R.id.ib4)).setBackgroundResource(R.drawable.inv_it);
		((ImageButton)findViewById(R.id.ib5)).setBackgroundResource(R.drawable.inv_il);
		((ImageButton)findViewById(R.id.ib6)).setBackgroundResource(R.drawable.inv_vl);
		((ImageButton)findViewById(R.id.ib7)).setBackgroundResource(R.drawable.inv_td);
		((ImageButton)findViewById(R.id.ib8)).setBackgroundResource(R.drawable.inv_ig);
		((ImageButton)findViewById(R.id.ib9)).setBackgroundResource(R.drawable.inv_invt);
		((ImageButton)findViewById(R.id.ib10)).setBackgroundResource(R.drawable.inv_ip);
	}
	
	/**
	 * Vibrates for 50 ms on any tap but opens the menu only for asb. The cast also accepts an
	 * ImageButton, since ImageButton extends ImageView.
	 */
	public void myClickHandler(View v) throws IllegalStateException {
		ImageView tempImgV = (ImageView)v;
		tvib.vibrate(50);
		
		if (tempImgV == findViewById(R.id.asb))
			openOptionsMenu();
	}

	/**
	 * Vibrates, then acts only if checkNet reports a live connection. It finds which of ib1 to
	 * ib10 was tapped by comparing references and starts web with that button's address. A view
	 * that matches none of the ten gets only the vibration. Offline, no activity starts and a
	 * short toast asks the user to check the connection.
	 */
	public void myClickHandler10(View v) throws IllegalStateException {
		ImageButton tempImgB = (ImageButton)v;
		tvib.vibrate(50);
		if(checkNet()){
		if (tempImgB == findViewById(R.id.ib1)){
			Intent intent = new Intent(this, web.class);
			// Every branch uses this same extra key, so web always gets one address per launch
			// under one name.
			intent.putExtra("mobile.finance.test.searchKey", "http://www.fool.com/" );
			startActivity(intent);
		}
				
		else if (tempImgB == findViewById(R.id.ib2)){
			Intent intent = new Intent(this, web.class);
			intent.putExtra("mobile.finance.test.searchKey", "http://www.stockhouse.com/" );
			startActivity(intent);
		}
		else if (tempImgB == findViewById(R.id.ib3)){
			Intent intent = new Intent(this, web.class);
			intent.putExtra("mobile.finance.test.searchKey", "http://www.stockchase.com/" );
			startActivity(intent);
		}
		else if (tempImgB == findViewById(R.id.ib4)){
			Intent intent = new Intent(this, web.class);
			intent.putExtra("mobile.finance.test.searchKey", "http://www.investools.com/" );
			startActivity(intent);
		}
		else if (tempImgB == findViewById(R.id.ib5)){
			Intent intent = new Intent(this, web.class);
			intent.putExtra("mobile.finance.test.searchKey", "http://www.investorlinks.com/" );
			startActivity(intent);
		}
		else if (tempImgB == findViewById(R.id.ib6)){
			Intent intent = new Intent(this, web.class);
			intent.putExtra("mobile.finance.test.searchKey", "http://www.valueline.com/" );
			startActivity(intent);
		}
		else if (tempImgB == findViewById(R.id.ib7)){
			Intent intent = new Intent(this, web.class);
			intent.putExtra("mobile.finance.test.searchKey", "http://www.tradingday.com/" );
			startActivity(intent);
		}
		else if (tempImgB == findViewById(R.id.ib8)){
			Intent intent = new Intent(this, web.class);
			intent.putExtra("mobile.finance.test.searchKey", "http://www.investorguide.com/" );
			startActivity(intent);
		}
		else if (tempImgB == findViewById(R.id.ib9)){
			Intent intent = new Intent(this, web.class);
			intent.putExtra("mobile.finance.test.searchKey", "http://www.investopedia.com/" );
			startActivity(intent);
		}
		else if (tempImgB == findViewById(R.id.ib10)){
			Intent intent = new Intent(this, web.class);
			intent.putExtra("mobile.finance.test.searchKey", "http://www.investorpoint.com/" );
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
		
	/**
	 * Returns true only when an active network exists and reports itself both connected and
	 * available. A null NetworkInfo, meaning no default network, gives false. getActiveNetworkInfo
	 * needs the ACCESS_NETWORK_STATE permission.
	 */
	private boolean checkNet(){
        boolean result=false;
        ConnectivityManager conMgr =  (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo i = conMgr.getActiveNetworkInfo();
        if (i == null)
                result=false;
        else if (!i.isConnected())
                result=false;
        else if (!i.isAvailable())
                result=false;
        else 
                result=true;
                return result;
	}

	/**
	 * Menu.FIRST is 1, so the Favourites item gets id 1, and onOptionsItemSelected matches on this
	 * same constant.
	 */
	static final int FAVOURITES_ID = Menu.FIRST;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The base result is passed through unchanged, so whether the menu shows follows the base
		// Activity's decision.
		boolean result = super.onCreateOptionsMenu(menu);
	
		menu.add(Menu.NONE, FAVOURITES_ID, Menu.NONE, "Favourites");
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays false for any id other than FAVOURITES_ID, reporting the item as unhandled. The
		// superclass handler is not consulted.
		boolean result = false;
		switch (item.getItemId()) {
		case FAVOURITES_ID:
			Intent intent = new Intent(this, fav.class);
			startActivity(intent);
			result = true;
			break;
		}
		return result;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
		// The cache is cleared synchronously before super.onKeyDown runs the default back
		// handling, so the files are gone before the activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{	
			clearApplicationCache(null);
		}
		return super.onKeyDown(keyCode, event);    
	}
	
	/**
	 * Called with null, it recurses once with the app's cache directory and then skips its own
	 * body, because dir is still null. Given a directory, it deletes each plain file and recurses
	 * into each subdirectory, so subdirectories remain but are emptied. Any exception, including
	 * the one thrown when listFiles returns null, is swallowed by the catch and ends the loop at
	 * that level quietly.
	 */
	private void clearApplicationCache(final java.io.File dir){
	
	    if(dir==null){
	        clearApplicationCache(getCacheDir());
	    }
	    if(dir!=null){
	        java.io.File[] children = dir.listFiles();
	        try{
	            for(int i=0;i<children.length;i++)
	                if(children[i].isDirectory())
	                    clearApplicationCache(children[i]);
	                else children[i].delete();       	
	        }
	        catch(Exception e){}
	    }
 	}
  
 }
