/*
 * Shows the user's saved favourite links in a list, stored as one serialized ArrayList of Bookmark
 * in a file on external storage. refreshBookmarkListItems is the single path for loading and
 * saving. Callers change jjim_orders in memory, then call it with false to write the whole list,
 * read it back and rebuild the adapter; onCreate calls it with true to load only. The
 * storageNotReady flag, set by that method when storage is missing, read-only or the file is
 * unreadable, gates the ADD dialog in the options menu. Tapping a row opens its URL in the web
 * activity, a long press offers deletion, and BACK empties the cache directory.
 */
package mobile.finance.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

public class fav extends Activity {
	
	/**
	 * Backing list for the adapter; refreshBookmarkListItems replaces it with each freshly read
	 * list, so the adapter must be rebuilt after every reassignment.
	 */
	protected ArrayList<Bookmark> jjim_orders = new ArrayList<Bookmark>();
	/**
	 * Used both for the serialized list under /sdcard/data/finance_mag/ and for the private file
	 * that onCreate creates.
	 */
	protected String FILENAME = "bookmark.ser";	
	protected ListView listViewB;
	/**
	 * Shared by onCreate and the save step, so it holds whichever stream was opened last.
	 */
	protected FileOutputStream fos;
	/**
	 * Set to 1 when external storage is not mounted writable, or the saved file cannot be read, and
	 * never reset here. While it is 1, ADD shows a toast instead of the entry dialog.
	 */
	int storageNotReady;
	
	private Vibrator vibrator;
	
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int ALERT_DIALOG_URL_ENTRY = 1;
	/**
	 * Item id of the single context-menu entry, matched in onContextItemSelected.
	 */
	protected static final int CONTEXTMENU_DELETEITEM = 0;	
	private static final int DIA = R.menu.menu;

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        
        setContentView(R.layout.newsfav);        
        ImageView asb = (ImageView) findViewById(R.id.asb);
        // Alpha 150 of 255 leaves the menu button's background partly transparent.
        asb.getBackground().setAlpha(150);	
                      
        try {
        		// MODE_PRIVATE creates this name in the app's private storage, or empties it if it
        		// is present; the list itself is read and written on external storage in
        		// refreshBookmarkListItems.
        		fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
        		fos.close();
        } catch (IOException e1) {        		
        		e1.printStackTrace();
        }
        
        listViewB = (ListView)findViewById(R.id.listViewB);
		// Must run after listViewB is found, because loading ends by setting its adapter.
		initListViewB();

		// The hint appears only when storage and the file were usable and the file yielded no
		// entries; an unmounted card gets its own toast instead.
		if(storageNotReady != 1 && jjim_orders.isEmpty()){
			final Context context = getApplicationContext();
    	    final CharSequence text = "Please press MENU button to add new favourite.";
    	    final int duration = Toast.LENGTH_LONG;
    	    final Toast toast = Toast.makeText(context, text, duration);
    	    toast.show();
		}		
    }
    
/* Function: make a List of Favourite with Bookmark class.
 * -----------------------*/	
	private void initListViewB() {
        // Passing true loads the file without writing to it first.
        refreshBookmarkListItems(true);
        
		listViewB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes jjim_orders directly, which holds because the adapter is built
			// on that same list.
			String  final_url = jjim_orders.get(position).getUrl();
			Intent i = new Intent(fav.this, web.class);
			i.putExtra("mobile.finance.test.searchKey", final_url);
			// SINGLE_TOP reuses a web activity already on top of the stack instead of stacking
			// another one.
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		}
        });
		listViewB.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo)  {
			menu.setHeaderTitle("ContextMenu");
			// Item id CONTEXTMENU_DELETEITEM ties this entry to the delete case in
			// onContextItemSelected.
			menu.add(Menu.NONE,CONTEXTMENU_DELETEITEM,Menu.NONE,"Delete this favourite. ");			
			}		
		});		
    }

	/**
	 * Vibrates 50 ms for the tapped view and opens the options menu only when that view is the asb
	 * image.
	 */
	public void myClickHandler(View v)  throws IllegalStateException{
		ImageView tempImgV = (ImageView) v;
		vibrator.vibrate(50);
		if(tempImgV == findViewById(R.id.asb)){				
			openOptionsMenu();
		}
	}    
    
/* Function: refresh the favourite list.
 * -----------------------*/    
    private void refreshBookmarkListItems(Boolean isStart) {
    // With isStart false it first overwrites the file with all of jjim_orders, then in every
    // mounted case reads the file back into jjim_orders and rebinds listViewB. After adding a
    // third entry, for example, the file is rewritten with three Bookmarks and the list is re-read
    // from it.
    String state = Environment.getExternalStorageState();    	
    if (Environment.MEDIA_MOUNTED.equals(state)) {        
        File path = new File(	
		"/sdcard/data/finance_mag/");
        
        File tempFile = new File (path, FILENAME);
        if(!path.exists()){
        	// mkdirs creates the whole path, but its result is only logged, so a failure surfaces
        	// later when the file cannot be created or read.
        	boolean dir_created = path.mkdirs();
        	Log.d("Debug", "dir_created: "+dir_created);
           }
        // A freshly created file is empty, so the read below fails; because its length is 0 the
        // flag stays unset and jjim_orders keeps its current contents.
        if(!tempFile.exists()){
           try {
				tempFile.createNewFile();
			} catch (IOException e) {	
				e.printStackTrace();
			}
        }
        
		if(!isStart){
			try {
					// Writes the whole list as one object, replacing anything the file held
					// before.
					fos = new FileOutputStream(tempFile);
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					oos.writeObject(jjim_orders);
					oos.close();
			} catch (Exception e) {
					e.printStackTrace();
					try { fos.close(); } catch (Exception e2) {}
			}	
		}

		FileInputStream fis = null;
		try {
				fis =
					new FileInputStream(tempFile);
				ObjectInputStream ois =
					new ObjectInputStream(fis) {
						// Only ArrayList, Bookmark and String may be resolved; any other class
						// named in the stream raises InvalidClassException, which reaches the
						// catch below like any other read failure.
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc)
								throws IOException, ClassNotFoundException {
							String name = desc.getName();
							if (!name.equals(ArrayList.class.getName())
									&& !name.equals(Bookmark.class.getName())
									&& !name.equals(String.class.getName())) {
								throw new InvalidClassException(name, "Unexpected class in bookmark file");
							}
							return super.resolveClass(desc);
						}
					};
				// The read list replaces the field, so any earlier reference to the old list, such
				// as a previous adapter, no longer tracks changes.
				jjim_orders = (ArrayList<Bookmark>) ois.readObject();
				ois.close();
      	} catch (Exception e) {
      			e.printStackTrace();
      			try { if (fis != null) fis.close(); } catch (IOException e2) {}
      			// A saved list that cannot be read must not be overwritten by the next save.
      			if (tempFile.length() > 0) storageNotReady = 1;
      	}

    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	    	// On read-only media the list is neither loaded nor saved, and the flag blocks adding
	    	// entries.
	    	final Context context = getApplicationContext();
	    	final CharSequence text = "SDcard is not ready to save the favourite.\r\nPlease check if SDcard is properly mounted.";
	    	final int duration = Toast.LENGTH_LONG;
	    	Toast.makeText(context, text, duration).show();
	    	storageNotReady = 1;

    } else {
	    	// Any other state, such as removed or unmounted media, is handled the same way.
	    	final Context context = getApplicationContext();
	    	final CharSequence text = "SDcard is not ready.\r\nPlease check if SDcard is mounted.";
	    	final int duration = Toast.LENGTH_LONG;
	    	Toast.makeText(context, text, duration).show();
	    	storageNotReady = 1;
    	}

        // A new adapter is needed each time, since jjim_orders may now be a different list object
        // from the one the old adapter held.
        BookUrlAdapter b_adapter = 
        		new BookUrlAdapter(fav.this, R.layout.row3, jjim_orders);
        listViewB.setAdapter(b_adapter);
    }    
	
/* Function: contextmenu when longpress the favourite list item.
 * -----------------------*/
    @Override 
    public boolean onContextItemSelected(MenuItem aItem) { 
        // The menu info carries the row position of the long-pressed item.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) aItem.getMenuInfo();
        switch (aItem.getItemId()) {
            case CONTEXTMENU_DELETEITEM:
                Bookmark bookContexted = (Bookmark) listViewB.getAdapter().getItem(menuInfo.position);
                // remove(Object) drops the first element equal to this Bookmark; the list is then
                // saved, re-read and rebound.
                jjim_orders.remove(bookContexted);
                refreshBookmarkListItems(false);
            	// The toast appears whether or not the save step ran.
            	final Context context = getApplicationContext();
        	    final CharSequence text = "Favourite item deleted.";
        	    final int duration = Toast.LENGTH_LONG;
        	    final Toast toast = Toast.makeText(context, text, duration);
        	    toast.show();
                return true;
        default:
            	break;
        }
        return false;
    } 
    
/* Function: dialog of the ADD menu option so that the user adds a new
 * favourite item with Name and Url.
 * -----------------------*/
	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog builds each dialog id once and then reuses it, so this runs only on the first
		// ADD, and the OK handler resets the fields for the next use.
		Dialog dialog = null;
		switch (id) {
			case ALERT_DIALOG_URL_ENTRY:
				LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(
						R.layout.alert_dialog_url_entry, null);
				dialog = new AlertDialog.Builder(fav.this)
						.setView(textEntryView)
						.setTitle("NEW")
						.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int whichButton) {
							try {
								EditText nameEditText = (EditText) textEntryView
										.findViewById(R.id.name_edit);
								String name = nameEditText.getText().toString();
								// Clearing the name here, and resetting the URL field to its
								// prefix below, readies the reused dialog for the next entry.
								nameEditText.setText("");
								
								EditText urlEditText = (EditText) textEntryView
										.findViewById(R.id.url_edit);
								String url = urlEditText.getText().toString();
								urlEditText.setText("http://");
								if(url.length() < 10){
									      Toast.makeText(
									    		  getApplicationContext(),
									    		  "Invalid URL.",
									    		  Toast.LENGTH_SHORT).show();
								}else{
									// Only the name and URL are set; type "fav" picks the
									// favourite icon and shows the URL under the name in
									// BookUrlAdapter.
									Bookmark p = new Bookmark(null, name, null, url);
									p.setType("fav");
									jjim_orders.add(p);
									// Saves the whole list including the new entry, then re-reads
									// and rebinds it.
									refreshBookmarkListItems(false);
									listViewB = (ListView)findViewById(R.id.listViewB);
				
									final Context context = getApplicationContext();
							        final CharSequence text = "New favourite saved.";
							        final int duration = Toast.LENGTH_LONG;
							        final Toast toast = Toast.makeText(context, text, duration);
							        toast.show();
								}
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
						}
					})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int whichButton) {
							dialog.cancel();
						}
					}).create();
				break;
			default:
				break;
		}
		return dialog;
	} 
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
  
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        populateMenu(menu);
        return(super.onCreateOptionsMenu(menu));
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		// Item id 1 is the Home entry from populateMenu.
		case 1:
    		Intent h = new Intent(this, FinanceActivity.class);
    		startActivity(h);
			break;
		// Item id R.menu.menu is the ADD entry, which is gated by the storage flag.
		case R.menu.menu:
			if(storageNotReady != 1){
				showDialog(ALERT_DIALOG_URL_ENTRY);
			}else{
		    	final Context context = getApplicationContext();
	    	    final CharSequence text = "SDcard is not ready.\r\nPlease check if SDcard is mounted.";
	    	    final int duration = Toast.LENGTH_LONG;
	    	    final Toast toast = Toast.makeText(context, text, duration);
	    	    toast.show();
			}
			break;
		default:
			// Other ids get the framework's default handling.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return (result);
	}

	/**
	 * These ids must match the cases in onOptionsItemSelected.
	 */
	private void populateMenu(Menu menu) {
		menu.add(Menu.NONE, 1, Menu.NONE, "Home");
        menu.add(Menu.NONE, R.menu.menu, Menu.NONE, "ADD");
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
	 * Recursively deletes every file under dir, starting at the cache directory when dir is null;
	 * subdirectories are emptied but left in place. If listFiles returns null, reading its length
	 * throws and the catch quietly ends that level, as it does for any other exception.
	 */
	private void clearApplicationCache(File dir){
		if(dir==null)
			dir = getCacheDir();
		if(dir==null)
			return;
		File[] children = dir.listFiles();

		try{
			for(int i=0;i<children.length;i++)
				if(children[i].isDirectory())
					clearApplicationCache(children[i]);
				else children[i].delete();
				}
			catch(Exception e){}
	}
	
    /**
     * Fills each row3 row from one Bookmark, choosing the icon and the second line by its type.
     */
    private class BookUrlAdapter extends ArrayAdapter<Bookmark> {
        private ArrayList<Bookmark> items;
        public BookUrlAdapter(Context context, int textViewResourceId,
                ArrayList<Bookmark> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list passes one and inflates row3 only otherwise.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) fav.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row3, null);
            }
            Bookmark p = items.get(position);
            if (p != null) {
                TextView tt = (TextView) v.findViewById(R.id.toptext);
                TextView tt2 = (TextView) v.findViewById(R.id.bottomtext);
                ImageView iv = (ImageView) v.findViewById(R.id.ImageView01);

                if(iv != null){
                   	Drawable bkmrkImgSrc = fav.this.getResources()
                 	   		.getDrawable(R.drawable.bkmark);
                   	Drawable favmrkImgSrc = fav.this.getResources()
              		   		.getDrawable(R.drawable.jjim);

                    // "bookmark" and "add" get the bkmark icon and "fav" gets jjim; any other type
                    // leaves a recycled row's previous icon.
                    if(p.getType().equalsIgnoreCase("bookmark"))
                    	iv.setBackgroundDrawable(bkmrkImgSrc);
                    if(p.getType().equalsIgnoreCase("fav"))
                    	iv.setBackgroundDrawable(favmrkImgSrc);
                    if(p.getType().equalsIgnoreCase("add"))
                    	iv.setBackgroundDrawable(bkmrkImgSrc);
                   }
                
                // The second line shows "IMAGES" for add, the URL for fav, and the description for
                // any other type.
                if(tt  != null && p.getType().equalsIgnoreCase("add")){
                	tt.setText(p.getName());
                    tt2.setText("IMAGES");

                }else if(tt  != null && p.getType().equalsIgnoreCase("fav")){
                    tt.setText(p.getName());
                    tt2.setText(p.getUrl());
                    
                }else{
                    tt.setText(p.getName());
                    tt2.setText(p.getDscrpt());
                }
            }
            return v;
        }
    }
}
