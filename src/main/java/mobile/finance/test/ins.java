/*
 * Shows a fixed screen of ten image buttons, each opening one insurance website in the web
 * activity. initListView assigns the header image and each button's background. myClickHandler10
 * checks for an active connection before mapping the pressed button to its URL. The options menu
 * has a single Favourites entry that opens fav, and BACK empties the cache directory, as fav does.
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

public class ins extends Activity {
	
	private Vibrator vibrator;	
	
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            setContentView(R.layout.finan);
	        ImageView asb = (ImageView) findViewById(R.id.asb);
	        // Alpha 150 of 255 leaves the menu button's background partly transparent.
	        asb.getBackground().setAlpha(150);
	        
	        initListView();
	    }
	    
	    private void initListView() {    	
	    	// Only sets images; which site each button opens is decided in myClickHandler10 by
	    	// comparing against these same ids, ib1 to ib10.
	    	ImageView v = ((ImageView) findViewById(R.id.imageView1));
	    	v.setImageResource(R.drawable.but_ins);
	    	
	    	((ImageButton) findViewById(R.id.ib1)).setBackgroundResource(R.drawable.ins_ins);
	    	((ImageButton) findViewById(R.id.ib2)).setBackgroundResource(R.drawable.ins_inn);
	    	((ImageButton) findViewById(R.id.ib3)).setBackgroundResource(R.drawable.ins_am);
	    	((ImageButton) findViewById(R.id.ib4)).setBackgroundResource(R.drawable.ins_pc);
	    	((ImageButton) findViewById(R.id.ib5)).setBackgroundResource(R.drawable.ins_ap);
	    	((ImageButton) findViewById(R.id.ib6)).setBackgroundResource(R.drawable.ins_cm);
	    	((ImageButton) findViewById(R.id.ib7)).setBackgroundResource(R.drawable.ins_ri);
	    	((ImageButton) findViewById(R.id.ib8)).setBackgroundResource(R.drawable.ins_ic);
	    	((ImageButton) findViewById(R.id.ib9)).setBackgroundResource(R.drawable.ins_ii);
	    	((ImageButton) findViewById(R.id.ib10)).setBackgroundResource(R.drawable.ins_naic);
	    }
	    
	    /**
	     * Vibrates 50 ms for the tapped view and opens the options menu only when that view is the
	     * asb image.
	     */
	    public void myClickHandler(View v)  throws IllegalStateException{
			ImageView tempImgV = (ImageView) v;
			vibrator.vibrate(50);
			
	    	if(tempImgV == findViewById(R.id.asb)){				
	    		openOptionsMenu();
	    	}
	    }

	    /**
	     * Each button is matched by identity against the views found for ib1 to ib10 and opens one
	     * fixed URL, passed to web under the same extra key fav uses. A button outside that set
	     * only vibrates.
	     */
	    public void myClickHandler10(View v) throws IllegalStateException {
	    	ImageButton tempImgB = (ImageButton) v;
	    	vibrator.vibrate(50);
	    	
	    	// Without a usable network nothing opens, and a short toast explains why.
	    	if(checkNet()){
			  if(tempImgB == findViewById(R.id.ib1)){
			     Intent k = new Intent(this, web.class);
			     k.putExtra("mobile.finance.test.searchKey", "http://www.insure.com/");
			     startActivity(k);
			  }else if(tempImgB == findViewById(R.id.ib2)){
				     Intent k = new Intent(this, web.class);
				     k.putExtra("mobile.finance.test.searchKey", "http://insurancenewsnet.com/");
				     startActivity(k);
			  }else if(tempImgB == findViewById(R.id.ib3)){
				     Intent k = new Intent(this, web.class);
				     k.putExtra("mobile.finance.test.searchKey", "http://www.ambest.com/");
				     startActivity(k);
				     
			  }else if(tempImgB == findViewById(R.id.ib4)){
				     Intent k = new Intent(this, web.class);
				     k.putExtra("mobile.finance.test.searchKey", "http://www.propertyandcasualty.com/");
				     startActivity(k);
					     
			  }else if(tempImgB == findViewById(R.id.ib5)){
				     Intent k = new Intent(this, web.class);
				     k.putExtra("mobile.finance.test.searchKey", "http://www.agentpage.com/");
				     startActivity(k);
					     
			  }else if(tempImgB == findViewById(R.id.ib6)){
				     Intent k = new Intent(this, web.class);
				     k.putExtra("mobile.finance.test.searchKey", "http://www.propertycasualty360.com/");
				     startActivity(k);
					     
			  }else if(tempImgB == findViewById(R.id.ib7)){
				     Intent k = new Intent(this, web.class);
				     k.putExtra("mobile.finance.test.searchKey", "http://www.riskandinsurance.com/");
				     startActivity(k);
					     
			  }else if(tempImgB == findViewById(R.id.ib8)){
				     Intent k = new Intent(this, web.class);
				     k.putExtra("mobile.finance.test.searchKey", "http://us.appliedsystems.com/");
				     startActivity(k);
					     
			  }else if(tempImgB == findViewById(R.id.ib9)){
				     Intent k = new Intent(this, web.class);
				     k.putExtra("mobile.finance.test.searchKey", "http://www.iiaba.net/");
				     startActivity(k);
					     
			  }else if(tempImgB == findViewById(R.id.ib10)){
				     Intent k = new Intent(this, web.class);
				     k.putExtra("mobile.finance.test.searchKey", "http://www.naic.org/");
				     startActivity(k);
			  }
	    		
	    	}else{
		    	final Context context = getApplicationContext();
	    	    final CharSequence text = "Please check Internet connection.";
	    	    final int duration = Toast.LENGTH_SHORT;
	    	    final Toast toast = Toast.makeText(context, text, duration);
	    	    toast.show();
	    	}

	    }
	    
/* Function: check the active network connection.
 * -----------------------*/
		private boolean checkNet() {
			// True only when an active network exists and reports itself both connected and
			// available; with no active network, getActiveNetworkInfo returns null and the result
			// is false.
			ConnectivityManager conMgr = (ConnectivityManager) ins.this
			.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);	
			NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
			if(netInfo !=null && netInfo.isConnected() && netInfo.isAvailable()){
					return true;
				}
			return false;

		}
	
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // The default menu result is taken before the Favourites item is added and is returned
	        // unchanged.
	        boolean result = super.onCreateOptionsMenu(menu);

	        menu.add(Menu.NONE, 1, Menu.NONE, "Favourites");
	        return (result);
	    }
	    
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean result = true;

			switch (item.getItemId()) {
			// Item id 1 is the Favourites entry added above.
			case 1:
	    			Intent i = new Intent(this, fav.class);
	    			startActivity(i);

				break;
			default:
				// Any other id is reported as unhandled rather than passed to the framework.
				result = false;
				break;
			}
			return (result);
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// BACK empties the cache, then super still handles the key, so the activity closes as
			// usual.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				clearApplicationCache(null);
			}
	    	return super.onKeyDown(keyCode, event);   

		}
		
		/**
		 * Same recursive cache cleanup as in fav: deletes every file below dir and keeps the
		 * subdirectories, while a null listFiles result or any other exception silently ends that
		 * level.
		 */
		private void clearApplicationCache(java.io.File dir){
			if(dir==null)
				dir = getCacheDir();
			if(dir==null)
				return;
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
