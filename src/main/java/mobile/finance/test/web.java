/*
 * In-app browser activity: loads the address passed in an intent extra into a WebView, keeps Back
 * inside the page history, and offers an options menu for home, reload, cache clearing, typed URL
 * entry and favourites. Favourites are Bookmark objects held in jjim_orders and stored by Java
 * serialization in a file on external storage. refreshBookmarkListItems writes that file and reads
 * it back, and sdCardError records when storage or the file is unusable. A long press on the page
 * registers a context menu whose SAVE and WALLPAPER items fetch the pressed target on a background
 * thread and report back through showToast.
 */
package mobile.finance.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Browser;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

public class web extends Activity {
	/**
	 * Assigned in onCreate; onKeyDown, the menu handlers and the dialogs all assume it is already
	 * set.
	 */
	WebView webview;
	private Vibrator tvib;
	
	/**
	 * Kept as a field so the catch in refreshBookmarkListItems can close it after a failed write;
	 * each save opens it again, truncating the file.
	 */
	protected FileOutputStream bookmarkOutput;
	
	/**
	 * Replaced wholesale by whatever the file yields on each refresh, so a newly added entry
	 * survives only because it is written out before the read-back.
	 */
	protected ArrayList<Bookmark> jjim_orders = new ArrayList<Bookmark>();
	/**
	 * Stored in /sdcard/data/finance_mag/, the same directory where savePic puts images.
	 */
	protected String FILENAME = "bookmark.ser";
	/**
	 * Set to 1 when external storage is not writable, or the saved file cannot be read, which
	 * blocks adding favourites. Nothing in this class resets it.
	 */
	int sdCardError;
	/** The long-pressed target, read on the UI thread before SAVE or WALLPAPER downloads it. */
	private WebView.HitTestResult hitTestResult;
	/**
	 * Passed to showDialog and matched in onCreateDialog; the two ids must stay distinct.
	 */
	protected static final int DIALOG_URL_ENTRY = 0;
	protected static final int DIALOG_BOOKMARK_ENTRY = 1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestFeature must run before setContentView, otherwise the window throws; it enables
		// the progress bar that onProgressChanged drives.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		tvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		setContentView(R.layout.web);

		ImageView asb = (ImageView) findViewById(R.id.asb);
		asb.getBackground().setAlpha(150);
		Context context = getApplicationContext();
		CharSequence text = "Press MENU button for shortcut options.";
		int duration = Toast.LENGTH_LONG;

		Toast toast = Toast.makeText(context, text, duration);
		toast.show();

		// Stays empty when the intent has no extras; if extras exist but lack the key, getString
		// returns null instead.
		String final_url = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			final_url = extras.getString("mobile.finance.test.searchKey");
		}
		
		// true makes this a read-only refresh, loading the saved favourites without first
		// overwriting the file with the empty list the activity starts with.
		refreshBookmarkListItems(true);

		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setPluginsEnabled(true);
		// Scale 1 (percent) together with the wide viewport makes pages open zoomed out.
		webview.setInitialScale(1);
		webview.getSettings().setUseWideViewPort(true);
		String userAgent = webview.getSettings().getUserAgentString();
		// Only the exact substring "Android 2.2" is rewritten; any other user agent string is left
		// unchanged.
		String newUserAgent = userAgent.replace("Android 2.2", "Android 2.1");
		webview.getSettings().setUserAgentString(newUserAgent);
		webview.getSettings().setBuiltInZoomControls(true);
		
		// Activities and WebViews measure progress with different scales.
		// The progress meter will automatically disappear when we reach 100%
		webview.setWebChromeClient(new WebChromeClient() {
		   public void onProgressChanged(WebView view, int progress) {
		     // The WebView reports 0 to 100 and the activity bar expects 0 to 10000, so for
		     // example 45 becomes 4500.
		     web.this.setProgress(progress * 100);
		   }
		});
		webview.loadUrl(final_url);
		webview.setWebViewClient(new HelloWebViewClient());
		webview.setOnLongClickListener(new View.OnLongClickListener() {  
			public boolean onLongClick(View view) {
				Log.d("Debug", "On Long Press Web View");
				// Registration happens on the long press itself, and returning false leaves the
				// event unconsumed so the platform's own long-click handling still runs.
				registerForContextMenu(view);
				return false;  
			}
		});

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history while there is any; only when canGoBack is false
		// does the default handling close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
  	public boolean onCreateOptionsMenu(Menu menu)
    {

        boolean supRetVal = super.onCreateOptionsMenu(menu);

        // Ids 1 to 6 are the case labels in onOptionsItemSelected.
        menu.add(Menu.NONE, 1, Menu.NONE, "Home");
        menu.add(Menu.NONE, 2, Menu.NONE, "Refresh");
        menu.add(Menu.NONE, 3, Menu.NONE, "Clear Cache");
        menu.add(Menu.NONE, 4, Menu.NONE, "Enter URL");
        menu.add(Menu.NONE, 5, Menu.NONE, "Add to Favourites");
        menu.add(Menu.NONE, 6, Menu.NONE, "Favourites");

        return supRetVal;
    }
 
  	public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        boolean ret_val = false;

        switch (menuItem.getItemId())
        {
        case 1:
        	Intent int_home = new Intent(this, FinanceActivity.class);
        	startActivity(int_home);
        	ret_val = true;
        	break;
        case 2:
      		webview.reload();
      		ret_val = true;
      		break;
        case 3:
       	   ret_val = true;
		   clearApplicationCache(null);
           break;
        case 4:
           // Start dialog for user to enter URL to visit
           showDialog(DIALOG_URL_ENTRY);
           ret_val = true;
           break;
        case 5:
       	   ret_val = true;
           // sdCardError is set only by refreshBookmarkListItems and is never cleared, so after
           // one storage failure adding favourites stays blocked for the life of this instance.
           if (sdCardError != 1) {
        	   showDialog(DIALOG_BOOKMARK_ENTRY);
           } else {
        		Context context = getApplicationContext();
    			CharSequence text = "SDcard is not ready.\r\nPlease check if SDcard is mounted.";
    			int duration = Toast.LENGTH_LONG;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
           }
          break;
        case 6:	
			Intent int_jjim = new Intent(this, fav.class);
			startActivity(int_jjim);
			ret_val = true;
			break;

        }
        return ret_val;
    }

  	/**
  	 * The platform calls this once per id and reuses the dialog on later showDialog calls, which
  	 * is why each positive handler clears its EditText after reading it.
  	 */
  	protected Dialog onCreateDialog(int id) {
          Dialog dialog;
          final View URLEntryView;
     	  final View bookmarkEntryView;

          switch(id) {
          case DIALOG_URL_ENTRY:
               LayoutInflater URLEntryFactory = LayoutInflater.from(this);
               	URLEntryView = URLEntryFactory.inflate(R.layout.dialog_url_entry, null);
          		AlertDialog.Builder URLEntryBuilder = new AlertDialog.Builder(this);
               
               URLEntryBuilder.setView(URLEntryView).setTitle(R.string.web_menu_url)
               .setPositiveButton("Go", new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int whichButton) {
                          try {
                               EditText URLEditText = (EditText) URLEntryView.findViewById(R.id.url_edit);
                               String url = URLEditText.getText().toString();
                               URLEditText.setText("");

          					  	   // Text shorter than five characters is rejected, so "a.io" (4
          					  	   // characters) gives the toast.
          					  	   if (url.length() < 5) {
                        			Toast.makeText(getApplicationContext(), "Invalid URL.", Toast.LENGTH_SHORT).show();
                        		   } else {
                        			    webview.loadUrl(url.matches("[a-zA-Z][a-zA-Z0-9+.-]*://.*") ? url : "http://" + url);
                        		   }
  					              
                          } catch (NullPointerException e) {
                               e.printStackTrace();
                          }
                     }
               })
               .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int whichButton) {
                          dialog.cancel();
                     }
               });
               dialog = URLEntryBuilder.create();
               break;
          case DIALOG_BOOKMARK_ENTRY:
               LayoutInflater bookmarkEntryFactory = LayoutInflater.from(this);
               bookmarkEntryView = bookmarkEntryFactory.inflate(R.layout.dialog_bookmark_entry, null);
               AlertDialog.Builder bookmarkEntryBuilder = new AlertDialog.Builder(this);

               bookmarkEntryBuilder.setView(bookmarkEntryView).setTitle(R.string.web_menu_add_bookmark)
                    .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int whichButton) {
                              try {
                                   EditText nameEditText = (EditText) bookmarkEntryView.findViewById(R.id.name_edit);
                                   String name = nameEditText.getText().toString();
                                   nameEditText.setText("");

                                   // substring(3,16) of Date.toString() keeps a leading space, the
                                   // month, the day and the hour:minute, so the name ends with a
                                   // creation stamp. The title and URL come from the page
                                   // currently shown.
                                   Bookmark bk = new Bookmark(null, (name+new Date().toString().substring(3,16)),  webview.getTitle(), webview.getUrl());
                                   bk.setType("bookmark");
                                   jjim_orders.add(bk);
                                   // false writes the list, including the new entry, and then
                                   // reads it back.
                                   refreshBookmarkListItems (false);

                                   Context context = getApplicationContext();
                    			   int duration = Toast.LENGTH_SHORT;

                    			   Toast toast = Toast.makeText(context, R.string.bookmark_added, duration);
                    			   toast.show();  
                    			   
                              } catch (Throwable t) {
                                   t.printStackTrace();   
                              }
                         }
                    })
                    .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int whichButton) {
                         }
                    });
               dialog = bookmarkEntryBuilder.create();
               break;
          default:
               dialog = super.onCreateDialog(id);
               break;
          }

          return dialog;
  	}
  	
	/**
	 * Runs on the download thread after validCheckRegion. Only URLs whose last four characters are
	 * ".jpg", in any case, are saved: "x/Photo.JPG" passes and "x/pic.jpeg" is refused. An
	 * existing file of the same name is never overwritten, and every outcome is reported through
	 * showToast.
	 */
	void savePic() throws IOException 
	{
		HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(hitTestResult.getExtra());
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			URL url = new URL(hitTestResult.getExtra());    
			Log.d("Debug", "URL~~~~~~~~~~~~~~~~~~~~~~@@@@@: "+url.toString());
			if (entity != null) {
				//JPG check					
					int urlLength = url.toString().length();
					Log.d("Debug", "URL~~~~~~~~~~~~~~~~~~~~~~: "+url.toString());
				
					if(!url.toString().substring(urlLength-4, urlLength).equalsIgnoreCase(".jpg")){				
						Context context = getApplicationContext();
						CharSequence text = "Only JPG can be saved. ";
						int duration = Toast.LENGTH_SHORT;

						showToast(context, text, duration);					
					}
					else {	
						Log.d("Debug", "HitResult URL"+url.toString());
						String fileName = url.getFile();
						Log.d("Debug", "file name"+fileName);
						// substring(slash) keeps the slash, so "/img/cat.jpg" becomes "/cat.jpg",
						// which File(path, child) still places inside path.
						int slash = fileName.lastIndexOf("/");
						if (slash >= 0) {
							fileName = fileName.substring(slash);
						}		            
						File path = new File("/sdcard/data/finance_mag/");
						File tempFile = new File(path, fileName);		  

						if (!path.exists()) {
							path.mkdirs();
						}

						if (!tempFile.exists()) {
							try {
								tempFile.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
								Context context = getApplicationContext();
								CharSequence text = "  Sorry. Saving failed!  ";
								int duration = Toast.LENGTH_LONG;
								showToast(context, text, duration);		
							}
							InputStream instream = entity.getContent();
					                BufferedInputStream bufferedinput = new BufferedInputStream(
					                        instream);

					                // The body is read one byte at a time into a buffer that grows
					                // from 50 bytes, then written to the file in a single call.
					                ByteArrayBuffer baf = new ByteArrayBuffer(50);
					                int current = 0;
					                while ((current = bufferedinput.read()) != -1) {
					                        baf.append((byte) current);
					                }
					                bufferedinput.close();

					                FileOutputStream fos = new FileOutputStream(tempFile);
					                try {
					                	fos.write(baf.toByteArray());
					                } finally {
					                	fos.close();
					                }
							Context context = getApplicationContext();
							CharSequence text = "File saved! /sdcard/data/finance_mag/";
							int duration = Toast.LENGTH_SHORT;
							showToast(context, text, duration);		  			
						} else {
							Context context = getApplicationContext();
							CharSequence text = "  File alread exists!  ";
							int duration = Toast.LENGTH_SHORT;
							showToast(context, text, duration);
						}

						//sdcard indexing
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+ Environment.getExternalStorageDirectory())));			
					}
				}
			httpclient.getConnectionManager().shutdown();
	}
	
	/**
	 * Same ".jpg" rule as savePic. The image is then fetched again over HttpURLConnection and
	 * decoded into a Bitmap for the wallpaper. A NullPointerException is reported to the user as a
	 * failure, while an IOException is only logged.
	 */
	void setWall() throws IOException 
	{
		HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(hitTestResult.getExtra());
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			
			if (entity != null) {				
				URL url = new URL(hitTestResult.getExtra());   
				Log.d("Debug", "HitResult URL"+url.toString());
				//JPG check	
				int urlLength = url.toString().length();
				if(!url.toString().substring(urlLength-4, urlLength).equalsIgnoreCase(".jpg")){				
					Context context = getApplicationContext();
					CharSequence text = "Only JPG can be set as wallpaper. ";
					int duration = Toast.LENGTH_LONG;
					showToast(context, text, duration);						
				} else {
					try {							
						HttpURLConnection conn = (HttpURLConnection)url.openConnection();     
						conn.setDoInput(true);
						conn.connect(); 
						InputStream is = conn.getInputStream();
						Bitmap bmImg = BitmapFactory.decodeStream(is);
						try {
							WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
							wallpaperManager.setBitmap(bmImg);								
							is.close();
							Context context = getApplicationContext();
							CharSequence text = "  Wallpaper set!  ";
							int duration = Toast.LENGTH_LONG;
							showToast(context, text, duration);
						} catch (NullPointerException e) {

							e.printStackTrace();
							Context context = getApplicationContext();
							CharSequence text = "  Sorry. Setting as wallpaper failed!  ";
							int duration = Toast.LENGTH_LONG;
							showToast(context, text, duration);		
						}

					} catch (IOException e) {

						Log.d("Debug", "setWall() exception");
						e.printStackTrace();
					}
				}
			}
			httpclient.getConnectionManager().shutdown();
	}
	public void onConfigurationChanged ( Configuration newConfig ) {
	    super.onConfigurationChanged( newConfig );
	}

	/**
	 * Both items take the view's id as their item id, so onContextItemSelected tells them apart by
	 * title alone.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle("MENU LIST");
		menu.add(Menu.NONE,v.getId(),Menu.NONE,"SAVE");
		menu.add(Menu.NONE,v.getId(),Menu.NONE,"WALLPAPER");
	}

	public boolean onContextItemSelected(MenuItem item) {

		// WebView methods belong to the UI thread; the downloads run on their own thread.
		hitTestResult = webview.getHitTestResult();
		if(item.getTitle()=="SAVE"){
			new Thread(new Runnable() { public void run() {
			try {
				if(validCheckRegion()){
					savePic();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			}}).start();
		}
		else if(item.getTitle()=="WALLPAPER"){
			new Thread(new Runnable() { public void run() {
			try {
				if(validCheckRegion()){
					setWall();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			}}).start();
		}
		return false;
	}
	
	/**
	 * Performs a complete GET of the pressed target and returns true if nothing throws. Any
	 * exception gives the "No data" toast and false. Because of this probe, SAVE fetches the
	 * target twice and WALLPAPER three times.
	 */
	public boolean validCheckRegion(){
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(hitTestResult.getExtra());
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			httpclient.getConnectionManager().shutdown();
			return true;
		} catch(Exception e){
			Context context = getApplicationContext();
			CharSequence text = "No data to be saved.";
			int duration = Toast.LENGTH_LONG;

			showToast(context, text, duration);
			return false;
		}
	}
	
	/**
	 * Ensures the directory and file exist, writes the current list unless isStart is set, then
	 * always reads the file back. A failed read, such as on a newly created empty file, leaves
	 * jjim_orders as it was; on a file that is not empty it also blocks adding favourites.
	 */
	private void refreshBookmarkListItems (Boolean isStart)
	{
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File path = new File("/sdcard/data/finance_mag/");
			File tempFile = new File(path, FILENAME);		  

			if (!path.exists()) {
				boolean dir_created = path.mkdirs();
				Log.d ("Debug", "dir_created: "+dir_created);
			}

			if (!tempFile.exists()) {
				try {
					tempFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}	

			// Only a non-start refresh writes. A failed write is printed and the stream closed,
			// and the read below still runs.
			if (!isStart)
			{
				try {

					bookmarkOutput = new FileOutputStream(tempFile);
					ObjectOutputStream oos = new ObjectOutputStream(bookmarkOutput);
					oos.writeObject(jjim_orders);
					oos.close();
					
				} catch (Exception e) {
					e.printStackTrace();
					try { bookmarkOutput.close(); } catch (Exception e2) {}
				}
			}

			FileInputStream fis = null;
			try { 
				fis = new FileInputStream(tempFile);  
				// Resolves only classes that isBookmarkClass accepts. Leading '[' are stripped
				// first: primitive arrays such as "[B" pass straight through, and object arrays
				// like "[Ljava.lang.String;" are checked as "java.lang.String". Proxy classes are
				// always refused.
				ObjectInputStream ois = new ObjectInputStream(fis) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						String name = desc.getName();
						boolean array = name.startsWith("[");
						name = name.replaceFirst("^\\[+", "");
						if (array && name.length() == 1) {
							return super.resolveClass(desc);
						}
						if (array && name.startsWith("L") && name.endsWith(";")) {
							name = name.substring(1, name.length() - 1);
						}
						if (!isBookmarkClass(name)) {
							throw new InvalidClassException(desc.getName(), "Unexpected class in bookmark file");
						}
						return super.resolveClass(desc);
					}

					@Override
					protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
						throw new InvalidClassException("Unexpected proxy class in bookmark file");
					}
				}; 
				// The cast is unchecked, so the element types of the list are not verified here.
				jjim_orders = (ArrayList<Bookmark>) ois.readObject();
				ois.close();               

			} catch (Exception e) {
				e.printStackTrace();
				try { if (fis != null) fis.close(); } catch (IOException e2) {}
				// A saved list that cannot be read must not be overwritten by the next save.
				if (tempFile.length() > 0) sdCardError = 1;
			}

		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			Context context = getApplicationContext();
			CharSequence text = "SDcard is not ready to save the favourite.\r\nPlease check if SDcard is properly mounted.";
			int duration = Toast.LENGTH_LONG;

			Toast.makeText(context, text, duration).show();
			sdCardError = 1;
		} else {
			Context context = getApplicationContext();
			CharSequence text = "SDcard is not ready.\r\nPlease check if SDcard is mounted.";
			int duration = Toast.LENGTH_LONG;

			Toast.makeText(context, text, duration).show();
			sdCardError = 1;
		}
	}

	/**
	 * Accepts a name that sits directly in java.lang, java.util or Bookmark's own package, with no
	 * further dot after the prefix. "java.util.ArrayList" passes because no '.' follows index 10,
	 * but "java.util.concurrent.X" is refused.
	 */
	private static boolean isBookmarkClass(String name) {
		String pkg = Bookmark.class.getName();
		pkg = pkg.substring(0, pkg.lastIndexOf('.') + 1);
		for (String prefix : new String[] { "java.lang.", "java.util.", pkg }) {
			if (name.startsWith(prefix) && name.indexOf('.', prefix.length()) < 0) {
				return true;
			}
		}
		return false;
	}

	/** Shows a toast from any thread: SAVE and WALLPAPER report from their download thread. */
	private void showToast(final Context context, final CharSequence text, final int duration) {
		runOnUiThread(new Runnable() { public void run() {
			Toast.makeText(context, text, duration).show();
		}});
	}

	/**
	 * Deletes every file below the cache directory but keeps the directories. A null listFiles
	 * result or any exception ends that level silently through the empty catch.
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

	/**
	 * Shows load errors as a short toast and decides which links the WebView loads itself.
	 */
	private class HelloWebViewClient extends WebViewClient {
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Toast.makeText(web.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("Debug", "HellowWebViewClient: "+url);
			if(url.startsWith("http://")) {
				view.loadUrl(url);
				return true;
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));    
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
				try {
					startActivity(intent);
					return true;
				} catch (ActivityNotFoundException ex) {

					ex.printStackTrace();
				}
			}
			// Reached when no activity handles the link; false lets the WebView try to load it
			// itself.
			return false;

		}
	}

	/**
	 * Vibrates on every click, and opens the options menu only when the clicked view is asb; a
	 * view that is not an ImageView makes the cast throw.
	 */
	public void myClickHandler(View v) throws IllegalStateException {
    	ImageView tempImgV = (ImageView) v;
    	tvib.vibrate(50);
    	if(tempImgV == findViewById(R.id.asb)) {
    		openOptionsMenu();
    	} 
    }
}
