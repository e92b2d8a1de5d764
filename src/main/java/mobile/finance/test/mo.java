/*
 * Shows a shared layout as ten image buttons, each linked to one personal-finance website that
 * opens in the app's web activity. onCreate loads the layout and this page's artwork. A button tap
 * vibrates and checks connectivity, then hands that button's address to web in an intent extra, or
 * shows a toast when offline. The translucent asb image opens an options menu whose only item
 * starts fav. The back key empties the cache directory before the default back handling runs.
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

public class mo extends Activity {
	
	/**
	 * Assigned in onCreate; both click handlers call vibrate on it, so they depend on onCreate
	 * having run.
	 */
	private Vibrator tvib;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every vibrate call on this service needs the VIBRATE permission in the manifest.
		tvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		setContentView(R.layout.finan);
		
		ImageView asb = (ImageView) findViewById(R.id.asb);
		// With alpha ranging from 0 to 255, 150 gives about 59 percent opacity (150 / 255 ≈ 0.59).
		asb.getBackground().setAlpha(150); 
		// Has to follow setContentView, since its lookups search the layout just loaded.
		initListView();
	}
	
	/**
	 * Fills the generic finan layout with this page's header and the artwork for buttons ib1 to
	 * ib10. The position of each artwork must match the address chosen for the same button in
	 * myClickHandler10.
	 */
	private void initListView() {
		((ImageView)findViewById(R.id.imageView1)).setImageResource(R.drawable.but_mo);
		((ImageButton)findViewById(R.id.ib1)).setBackgroundResource(R.drawable.mo_sm);
		((ImageButton)findViewById(R.id.ib2)).setBackgroundResource(R.drawable.mo_mmc);
		((ImageButton)findViewById(R.id.ib3)).setBackgroundResource(R.drawable.mo_am);
		((ImageButton)findViewById(R.id.ib4)).setBackgroundResource(R.drawable.mo_mm);
		((ImageButton)findViewById(R.id.ib5)).setBackgroundResource(R.drawable.mo_mc);
		((ImageButton)findViewById(R.id.ib6)).setBackgroundResource(R.drawable.mo_kip);
		((ImageButton)findViewById(R.id.ib7)).setBackgroundResource(R.drawable.mo_aa);
		((ImageButton)findViewById(R.id.ib8)).setBackgroundResource(R.drawable.mo_lf);
		((ImageButton)findViewById(R.id.ib9)).setBackgroundResource(R.drawable.mo_fw);
		((ImageButton)findViewById(R.id.ib10)).setBackgroundResource(R.drawable.mo_q);
	}
	
	/**
	 * Any tap vibrates for 50 ms, but only the asb image opens the options menu. The cast works
	 * for ImageButton as well, because it subclasses ImageView.
	 */
	public void myClickHandler(View v) throws IllegalStateException {
		ImageView tempImgV = (ImageView)v;
		tvib.vibrate(50);
		
		if (tempImgV == findViewById(R.id.asb))
			openOptionsMenu();
	}
	

	/**
	 * After a 50 ms vibration it proceeds only if checkNet is true. It then matches the tapped
	 * view against ib1 to ib10 by reference and starts web with that button's address. A view
	 * outside the ten does nothing more. Offline, a short toast asks the user to check the
	 * connection and nothing starts.
	 */
	public void myClickHandler10(View v) throws IllegalStateException {
		ImageButton tempImgB = (ImageButton)v;
		tvib.vibrate(50);
		if(checkNet()){
		if (tempImgB == findViewById(R.id.ib1)){
			Intent intent = new Intent(this, web.class);
			// Each branch sends its address under this one extra key, so web receives exactly one
			// address per launch.
			intent.putExtra("mobile.finance.test.searchKey", "http://www.smartmoney.com/" );
			startActivity(intent);
		}
				
		else if (tempImgB == findViewById(R.id.ib2)){
			Intent intent = new Intent(this, web.class);
			intent.putExtra("mobile.finance.test.searchKey", "http://money.msn.com/" );
			startActivity(intent);
		}
		else if (tempImgB == findViewById(R.id.ib3)){
			Intent intent = new Intent(this, web.class);
			intent.putExtra("mobile.finance.test.searchKey", "http://www.armchairmillionaire.com/" );
			startActivity(intent);
		}
		else if (tempImgB == findViewById(R.id.ib4)){
			Intent intent = new Intent(this, web.class);
			intent.putExtra("mobile.finance.test.searchKey", "http://www.moneyminded.com/" );
			startActivity(intent);
		}
		else if (tempImgB == findViewById(R.id.ib5)){
			Intent intent = new Intent(this, web.class);
			intent.putExtra("mobile.finance.test.searchKey", "http://www.moneyclub.com/" );
			startActivity(intent);
		}
		else if (tempImgB == findViewById(R.id.ib6)){
			Intent intent = new Intent(this, web.class);
			intent.putExtra("mobile.finance.test.searchKey", "http://www.kiplinger.com/" );
			startActivity(intent);
		}
		else if (tempImgB == findViewById(R.id.ib7)){
			Intent intent = new Intent(this, web.class);
			intent.putExtra("mobile.finance.test.searchKey", "http://www.adviceamerica.com/" );
			startActivity(intent);
		}
		else if (tempImgB == findViewById(R.id.ib8)){
			Intent intent = new Intent(this, web.class);
			intent.putExtra("mobile.finance.test.searchKey", "http://www.leadfusion.com/" );
			startActivity(intent);
		}
		else if (tempImgB == findViewById(R.id.ib9)){
			Intent intent = new Intent(this, web.class);
			intent.putExtra("mobile.finance.test.searchKey", "http://www.thefinancialwhiz.com/" );
			startActivity(intent);
		}
		else if (tempImgB == findViewById(R.id.ib10)){
			Intent intent = new Intent(this, web.class);
			intent.putExtra("mobile.finance.test.searchKey", "http://quicken.intuit.com/" );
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
	 * True only when an active network exists and is both connected and available. A null
	 * NetworkInfo, meaning no default network, yields false. The call needs ACCESS_NETWORK_STATE.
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
	 * Menu.FIRST equals 1, so the Favourites item has id 1, the same constant
	 * onOptionsItemSelected switches on.
	 */
	final static int FAVOURITES_ID = Menu.FIRST;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is added on top of the base result, which is returned unchanged.
		boolean result = super.onCreateOptionsMenu(menu);
	
		menu.add(Menu.NONE, FAVOURITES_ID, Menu.NONE, "Favourites");
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Remains false for every id except FAVOURITES_ID, so other items count as unhandled
		// without calling the superclass.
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
		// The cache is emptied synchronously, before super.onKeyDown carries out the default back
		// behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{	
			clearApplicationCache(null);
		}
		return super.onKeyDown(keyCode, event);    
	}
	
	/**
	 * Given null, it recurses once on getCacheDir and then skips its own body, because dir is
	 * still null. Given a directory, it deletes each plain file and recurses into each
	 * subdirectory, so emptied subdirectories stay behind. Any exception, including the one thrown
	 * when listFiles returns null, is caught and silently ends the loop at that level.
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
