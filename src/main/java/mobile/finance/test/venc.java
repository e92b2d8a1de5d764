/*
 * Shows ten image buttons, each of which opens the in-app browser activity on a fixed web address
 * once a network check passes. onCreate loads the layout, gets the vibrator used for click
 * feedback and calls initListView to set the artwork. The public click handlers identify the
 * clicked view by comparing it with views looked up by id. The options menu offers a single entry
 * that opens the favourites screen, and pressing Back empties the app cache directory before the
 * default Back handling runs.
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

public class venc extends Activity {
	/**
	 * Set in onCreate; both click handlers pulse it for 50 ms, so neither may run before onCreate
	 * has finished.
	 */
	private Vibrator tvib;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
   	 	super.onCreate(savedInstanceState);
   	 	
   	 	tvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        setContentView(R.layout.finan);
      
        ImageView asb = (ImageView) findViewById(R.id.asb);
        // Alpha runs from 0 to 255, so 150 makes the button background about 59% opaque (150 / 255
        // ≈ 0.59).
        asb.getBackground().setAlpha(150);
        
        
        // Must follow setContentView, because findViewById returns null for views that have not
        // been inflated yet.
        initListView();
    }
    
    /**
     * Only sets images: the header picture and one background drawable for each of ib1 to ib10,
     * matching the button order that myClickHandler10 checks.
     */
    private void initListView() {
    	ImageView iv1 = (ImageView) findViewById(R.id.imageView1);
    	iv1.setImageResource(R.drawable.but_vc);
    	
    	ImageButton bt1 = (ImageButton)findViewById(R.id.ib1);
    	bt1.setBackgroundResource(R.drawable.vc_nyp);
    	
    	ImageButton bt2 = (ImageButton)findViewById(R.id.ib2);
    	bt2.setBackgroundResource(R.drawable.vc_vc);
    	
    	ImageButton bt3 = (ImageButton)findViewById(R.id.ib3);
    	bt3.setBackgroundResource(R.drawable.vc_nvst);
    	
    	ImageButton bt4 = (ImageButton)findViewById(R.id.ib4);
    	bt4.setBackgroundResource(R.drawable.vc_vb);
    	
    	ImageButton bt5 = (ImageButton)findViewById(R.id.ib5);
    	bt5.setBackgroundResource(R.drawable.vc_in);
    	
    	ImageButton bt6 = (ImageButton)findViewById(R.id.ib6);
    	bt6.setBackgroundResource(R.drawable.vc_dj);
    	
    	ImageButton bt7 = (ImageButton)findViewById(R.id.ib7);
    	bt7.setBackgroundResource(R.drawable.vc_mt);
    	
    	ImageButton bt8 = (ImageButton)findViewById(R.id.ib8);
    	bt8.setBackgroundResource(R.drawable.vc_vf);
    	
    	ImageButton bt9 = (ImageButton)findViewById(R.id.ib9);
    	bt9.setBackgroundResource(R.drawable.vc_bp);
    	
    	ImageButton bt10 = (ImageButton)findViewById(R.id.ib10);
    	bt10.setBackgroundResource(R.drawable.vc_nvca);
	}
    

	/**
	 * The cast throws ClassCastException for a view that is not an ImageView, and the vibration
	 * happens before the id check, so any click that reaches here buzzes even when it is not the
	 * asb view.
	 */
	public void myClickHandler(View v) throws IllegalStateException {
    	ImageView tempImgV = (ImageView) v;
    	tvib.vibrate(50);
    	if(tempImgV == findViewById(R.id.asb)) {
    		openOptionsMenu();
    	}
    }
	
	/**
	 * Each branch compares the clicked view by identity with one looked-up button, so at most one
	 * branch runs. A button outside ib1 to ib10 still vibrates and checks the network but opens
	 * nothing, and with no connection only the toast appears.
	 */
	public void myClickHandler10(View v) throws IllegalStateException {
    	ImageButton tempImgB = (ImageButton) v;
    	tvib.vibrate(50);
		 	
		if(checkNet()) {
			
			if(tempImgB == findViewById(R.id.ib1)) {
	    		// The extra key must match the key web.onCreate reads; its value becomes the first
	    		// page that activity loads.
	    		Intent intent = new Intent(this,web.class);
	    		intent.putExtra("mobile.finance.test.searchKey", "http://www.nyppex.com/");
	    		startActivity(intent);
	    	}
			else if(tempImgB == findViewById(R.id.ib2)) {
	    		Intent intent = new Intent(this,web.class);
	    		intent.putExtra("mobile.finance.test.searchKey", "http://vcfodder.com/");
	    		startActivity(intent);
	    	}
			else if(tempImgB == findViewById(R.id.ib3)) {
	    		Intent intent = new Intent(this,web.class);
	    		intent.putExtra("mobile.finance.test.searchKey", "http://www.nvst.com/");
	    		startActivity(intent);
	    	}
			else if(tempImgB == findViewById(R.id.ib4)) {
	    		Intent intent = new Intent(this,web.class);
	    		intent.putExtra("mobile.finance.test.searchKey", "http://www.vcbuzz.com/");
	    		startActivity(intent);
	    	}
			else if(tempImgB == findViewById(R.id.ib5)) {
	    		Intent intent = new Intent(this,web.class);
	    		intent.putExtra("mobile.finance.test.searchKey", "http://www.internetnews.com/");
	    		startActivity(intent);
	    	}
			else if(tempImgB == findViewById(R.id.ib6)) {
	    		Intent intent = new Intent(this,web.class);
	    		intent.putExtra("mobile.finance.test.searchKey", "http://www.dowjones.com/privatemarkets/index.asp");
	    		startActivity(intent);
	    	}
			else if(tempImgB == findViewById(R.id.ib7)) {
	    		Intent intent = new Intent(this,web.class);
	    		intent.putExtra("mobile.finance.test.searchKey", "https://www.pwcmoneytree.com/MTPublic/ns/index.jsp");
	    		startActivity(intent);
	    	}
			else if(tempImgB == findViewById(R.id.ib8)) {
	    		Intent intent = new Intent(this,web.class);
	    		intent.putExtra("mobile.finance.test.searchKey", "http://www.vfinance.com/");
	    		startActivity(intent);
	    	}
			else if(tempImgB == findViewById(R.id.ib9)) {
	    		Intent intent = new Intent(this,web.class);
	    		intent.putExtra("mobile.finance.test.searchKey", "http://www.businesspartners.com/");
	    		startActivity(intent);
	    	}
			else if(tempImgB == findViewById(R.id.ib10)) {
	    		Intent intent = new Intent(this,web.class);
	    		intent.putExtra("mobile.finance.test.searchKey", "http://www.nvca.org/");
	    		startActivity(intent);
	    	}
		} 
		else {
			Context context = getApplicationContext();
			CharSequence text = "Please check Internet connection.";
			int duration = Toast.LENGTH_SHORT;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
    }
	
	/**
	 * Returns true only when an active network exists and reports itself both connected and
	 * available; a null network info counts as offline.
	 */
	private boolean checkNet() 
	{
		ConnectivityManager conMgr = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo i = conMgr.getActiveNetworkInfo();
		if (i == null)
			return false;
		if (!i.isConnected())
			return false;
		if (!i.isAvailable())
			return false;
		return true;
	}
	
	public boolean onCreateOptionsMenu(Menu menu)
	{

		// The superclass result is returned unchanged, so adding the item does not alter whether
		// the menu is shown.
		boolean supRetVal = super.onCreateOptionsMenu(menu);    	

		// Item id 1 is the value onOptionsItemSelected switches on.
		menu.add(Menu.NONE, 1, Menu.NONE, "Favourites");

		return supRetVal;
	}
	
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		// Any id other than 1 returns false, leaving the selection to the default handling.
		boolean ret_val = false;

		switch (menuItem.getItemId())
		{

		case 1:	
			Intent int_jjim = new Intent(this, fav.class);
			startActivity(int_jjim);
			ret_val = true;
			break;
		}
		return ret_val;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The cache is cleared but the event is not consumed, so the superclass still carries out
		// the normal Back action.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearApplicationCache(null);    
		} 
		return super.onKeyDown(keyCode, event);
	}  
	
	/**
	 * A null argument means start at the app cache directory. Files are deleted and subdirectories
	 * are descended into but kept. If listFiles returns null, the loop's NullPointerException is
	 * swallowed by the empty catch, as is any other exception, which ends that level of the pass
	 * silently.
	 */
	private void clearApplicationCache(File dir) {


		if (dir == null)
			dir = getCacheDir();
		if (dir == null)
			return;

		File[] children = dir.listFiles();
		try{
			for (int i = 0; i < children.length; i++){
				if (children[i].isDirectory())
					clearApplicationCache(children[i]);
				else children[i].delete();
			}} catch(Exception e){}
	}


}
