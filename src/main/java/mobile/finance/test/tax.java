/*
 * Shows a shared layout as ten image buttons, each linked to a tax-information website that opens
 * in the app's web activity. onCreate loads the layout and the tax artwork. A button tap vibrates,
 * tests connectivity, then passes that button's address to web in an intent extra, or shows a
 * toast when offline. The translucent asb image opens an options menu with a single item that
 * starts fav. Back empties the cache directory, then the default back handling runs.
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

public class tax extends Activity {
	
	/**
	 * Initialised in onCreate and shared by both click handlers, which therefore need onCreate to
	 * have run.
	 */
	private Vibrator tvib;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Vibrating through this service requires the VIBRATE permission.
		tvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		setContentView(R.layout.finan);
		
		ImageView asb = (ImageView) findViewById(R.id.asb);
		// On the 0 to 255 alpha scale, 150 means roughly 59 percent opaque (150 / 255 ≈ 0.59).
		asb.getBackground().setAlpha(150);
		// Runs after setContentView, because it looks up views in the layout just inflated.
		initListView();
	}
	
	/**
	 * Reuses the finan layout, setting the tax header and the artwork for ib1 to ib10. Each
	 * button's artwork must line up with the address myClickHandler10 gives the same button.
	 */
	private void initListView() {
		((ImageView)findViewById(R.id.imageView1)).setImageResource(R.drawable.but_tax);
		((ImageButton)findViewById(R.id.ib1)).setBackgroundResource(R.drawable.t_irs);
		((ImageButton)findViewById(R.id.ib2)).setBackgroundResource(R.drawable.t_ta);
		((ImageButton)findViewById(R.id.ib3)).setBackgroundResource(R.drawable.t_tp);
		((ImageButton)findViewById(R.id.ib4)).setBackgroundResource(R.drawable.t_tg);
		((ImageButton)findViewById(R.id.ib5)).setBackgroundResource(R.drawable.t_sp);
		((ImageButton)findViewById(R.id.ib6)).setBackgroundResource(R.drawable.t_th);
		((ImageButton)findViewById(R.id.ib7)).setBackgroundResource(R.drawable.t_thp);
		((ImageButton)findViewById(R.id.ib8)).setBackgroundResource(R.drawable.t_ttp);
		((ImageButton)findViewById(R.id.ib9)).setBackgroundResource(R.drawable.t_tw);
		((ImageButton)findViewById(R.id.ib10)).setBackgroundResource(R.drawable.t_ts);
	}
	
	/**
	 * Vibrates for 50 ms on every tap and opens the options menu only when the view is asb.
	 * ImageButton is an ImageView subclass, so the cast holds for either.
	 */
	public void myClickHandler(View v) throws IllegalStateException {
		ImageView tempImgV = (ImageView)v;
		tvib.vibrate(50);
		
		if (tempImgV == findViewById(R.id.asb))
			openOptionsMenu();
	}
	

	/**
	 * Vibrates, then continues only if checkNet reports a connection. It identifies the tapped
	 * button among ib1 to ib10 by reference and launches web with that button's address. A view
	 * matching none of them does nothing further. Offline, a short toast asks the user to check
	 * the connection.
	 */
	public void myClickHandler10(View v) throws IllegalStateException {
		ImageButton tempImgB = (ImageButton)v;
		tvib.vibrate(50);
		if(checkNet()){
			if (tempImgB == findViewById(R.id.ib1)){
				Intent intent = new Intent(this, web.class);
				// All ten branches use this same extra key, so web gets a single address per
				// launch under one name.
				intent.putExtra("mobile.finance.test.searchKey", "http://www.irs.gov/" );
				startActivity(intent);
			}
					
			else if (tempImgB == findViewById(R.id.ib2)){
				Intent intent = new Intent(this, web.class);
				intent.putExtra("mobile.finance.test.searchKey", "http://www.tax.org/" );
				startActivity(intent);
			}
			else if (tempImgB == findViewById(R.id.ib3)){
				Intent intent = new Intent(this, web.class);
				intent.putExtra("mobile.finance.test.searchKey", "http://www.taxplanet.com/" );
				startActivity(intent);
			}
			else if (tempImgB == findViewById(R.id.ib4)){
				Intent intent = new Intent(this, web.class);
				intent.putExtra("mobile.finance.test.searchKey", "http://fairmark.com/" );
				startActivity(intent);
			}
			else if (tempImgB == findViewById(R.id.ib5)){
				Intent intent = new Intent(this, web.class);
				intent.putExtra("mobile.finance.test.searchKey", "http://www.taxkit.com/" );
				startActivity(intent);
			}
			else if (tempImgB == findViewById(R.id.ib6)){
				Intent intent = new Intent(this, web.class);
				intent.putExtra("mobile.finance.test.searchKey", "http://taxhelponline.com/" );
				startActivity(intent);
			}
			else if (tempImgB == findViewById(R.id.ib7)){
				Intent intent = new Intent(this, web.class);
				intent.putExtra("mobile.finance.test.searchKey", "http://www.taxhistory.org/" );
				startActivity(intent);
			}
			else if (tempImgB == findViewById(R.id.ib8)){
				Intent intent = new Intent(this, web.class);
				intent.putExtra("mobile.finance.test.searchKey", "http://www.taxprophet.com/" );
				startActivity(intent);
			}
			else if (tempImgB == findViewById(R.id.ib9)){
				Intent intent = new Intent(this, web.class);
				intent.putExtra("mobile.finance.test.searchKey", "http://www.taxworld.org/" );
				startActivity(intent);
			}
			else if (tempImgB == findViewById(R.id.ib10)){
				Intent intent = new Intent(this, web.class);
				intent.putExtra("mobile.finance.test.searchKey", "http://www.taxsites.com/" );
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
	 * Gives true only if an active network exists and is connected and available. A null
	 * NetworkInfo, meaning no default network, gives false. Reading network state needs
	 * ACCESS_NETWORK_STATE.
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
	 * Menu.FIRST is 1, so Favourites carries id 1, which onOptionsItemSelected matches.
	 */
	final static int FAVOURITES_ID = Menu.FIRST;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The Favourites item is added after the base call, whose result is returned as is.
		boolean result = super.onCreateOptionsMenu(menu);
	
		menu.add(Menu.NONE, FAVOURITES_ID, Menu.NONE, "Favourites");
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Remains false unless the id is FAVOURITES_ID, leaving other items unhandled and never
		// calling the superclass.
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
		// The cache clearing finishes before super.onKeyDown applies the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{	
			clearApplicationCache(null);
		}
		return super.onKeyDown(keyCode, event);    
	}
	
	/**
	 * With null it recurses once using getCacheDir and then does nothing more itself, because dir
	 * is still null. With a directory it deletes each plain file and recurses into each
	 * subdirectory, so subdirectories survive, emptied. Any exception, including the one thrown
	 * when listFiles returns null, is swallowed and quietly ends the loop at that level.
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
