/*
 * Exercises the favourites screen fav against the serialized bookmark file that Ui.BOOKMARKS
 * names. It covers listing saved entries with their icons, the hint for a missing file, refusing
 * to add when the file can't be read or storage isn't writable, adding through the NEW dialog,
 * opening a row in web, deleting by long press, and the menu and Back actions. Every test starts
 * with no file, because removeBookmarkFile runs before and after each test, and with mounted
 * storage unless the test sets another state. Files are written with Ui.writeBookmarks before the
 * activity starts, so its startup sees them, and are read back with Ui.readBookmarks.
 */
package mobile.finance.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavTest {

	/**
	 * The toast expected when there is no bookmark file to list. It tells the missing-file case
	 * apart from the unreadable one.
	 */
	static final String HINT = "Please press MENU button to add new favourite.";

	/**
	 * Running in both phases keeps a file left by a failed test, or by the web tests, from leaking
	 * into the next test. delete just returns false when the file is absent.
	 */
	@Before
	@After
	public void removeBookmarkFile() {
		Ui.BOOKMARKS.delete();
	}

	/**
	 * The external storage state must be set explicitly for fav to use the file.
	 * storageNotReadyWarnsAndBlocksAdd overrides it per case.
	 */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Sets only a name and an address, with the first and third constructor arguments null. The
	 * type fav is what gives the jjim icon and the address as bottom text in the listing test.
	 */
	static Bookmark typed(String name, String url) {
		Bookmark b = new Bookmark(null, name, null, url);
		b.setType("fav");
		return b;
	}

	/**
	 * idle runs work posted to the main looper during setup, such as toasts and list updates,
	 * before the test inspects the screen.
	 */
	private fav start() {
		fav a = Robolectric.buildActivity(fav.class).setup().get();
		Ui.idle();
		return a;
	}

	private static ListView list(fav a) {
		return a.findViewById(R.id.listViewB);
	}

	/**
	 * Asks the adapter to build the row view directly, so rows can be read without the ListView
	 * laying them out.
	 */
	private static View row(fav a, int position) {
		return list(a).getAdapter().getView(position, null, list(a));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsSavedFavouritesAndBookmarks() throws Exception {
		// A bookmark-type entry shows its name on top and its description below, while a favourite
		// shows its address below.
		Bookmark page = new Bookmark(null, "News Dec 16 10:00", "News title", "http://news.example/");
		page.setType("bookmark");
		Ui.writeBookmarks(new ArrayList<>(Arrays.asList(typed("Mine", "http://mine.example/"), page)));
		fav a = start();
		assertEquals(2, list(a).getAdapter().getCount());
		View fav = row(a, 0), bookmark = row(a, 1);
		assertEquals("Mine", text(fav, R.id.toptext));
		assertEquals("http://mine.example/", text(fav, R.id.bottomtext));
		assertEquals(R.drawable.jjim, shadowOf(fav.findViewById(R.id.ImageView01).getBackground()).getCreatedFromResId());
		assertEquals("News Dec 16 10:00", text(bookmark, R.id.toptext));
		assertEquals("News title", text(bookmark, R.id.bottomtext));
		assertEquals(R.drawable.bkmark, shadowOf(bookmark.findViewById(R.id.ImageView01).getBackground()).getCreatedFromResId());
		// A list with entries must not show the hint.
		assertNotEquals(HINT, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newFileShowsHint() {
		fav a = start();
		assertEquals(0, list(a).getAdapter().getCount());
		assertEquals(HINT, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreadableFileIsKeptAndBlocksAdd() throws Exception {
		// The Date makes the list hold a non-Bookmark element, which is the case treated as
		// unreadable. The bytes are captured to prove fav neither rewrites nor deletes the file.
		Ui.writeBookmarks(new ArrayList<>(Arrays.asList(typed("Mine", "http://mine.example/"), new Date())));
		byte[] saved = Files.readAllBytes(Ui.BOOKMARKS.toPath());
		fav a = start();
		assertEquals(0, list(a).getAdapter().getCount());
		assertNotEquals(HINT, ShadowToast.getTextOfLatestToast());
		Ui.menu(a, "ADD");
		// No dialog means ADD was refused.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(saved, Files.readAllBytes(Ui.BOOKMARKS.toPath()));
	}

	@Test
	public void storageNotReadyWarnsAndBlocksAdd() {
		// Each pair is a storage state and the toast fav shows at start. After ADD, both states
		// end with the same not-mounted message.
		String[][] cases = {
				{ Environment.MEDIA_UNMOUNTED, "SDcard is not ready.\r\nPlease check if SDcard is mounted." },
				{ Environment.MEDIA_MOUNTED_READ_ONLY,
						"SDcard is not ready to save the favourite.\r\nPlease check if SDcard is properly mounted." } };
		for (String[] c : cases) {
			ShadowEnvironment.setExternalStorageState(c[0]);
			// Reset so getLatestAlertDialog can't return the previous case's dialog.
			ShadowAlertDialog.reset();
			fav a = start();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			Ui.menu(a, "ADD");
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("SDcard is not ready.\r\nPlease check if SDcard is mounted.", ShadowToast.getTextOfLatestToast());
		}
		// Neither state may create the bookmark file.
		assertFalse(Ui.BOOKMARKS.exists());
	}

	/**
	 * Fills both fields of the NEW dialog and confirms it. idle lets the save and the list refresh
	 * finish before the test checks them.
	 */
	private static void add(fav a, String name, String url) {
		Ui.menu(a, "ADD");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("NEW", shadowOf(d).getTitle());
		((EditText) d.findViewById(R.id.name_edit)).setText(name);
		((EditText) d.findViewById(R.id.url_edit)).setText(url);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.idle();
	}

	@Test
	public void addSavesFavouriteAndNextStartListsIt() throws Exception {
		fav a = start();
		add(a, "Mine", "http://mine.example/");
		assertEquals("New favourite saved.", ShadowToast.getTextOfLatestToast());
		assertEquals("Mine", text(row(a, 0), R.id.toptext));
		ArrayList<Bookmark> saved = Ui.readBookmarks();
		assertEquals(1, saved.size());
		assertEquals("fav", saved.get(0).getType());
		assertEquals("http://mine.example/", saved.get(0).getUrl());
		// A second, fresh fav reads the file again, showing the entry was persisted and not only
		// held in memory.
		assertEquals("Mine", text(row(start(), 0), R.id.toptext));
	}

	@Test
	public void addRefusesShortUrl() {
		fav a = start();
		add(a, "Short", "http://a");
		assertEquals("Invalid URL.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(a).getAdapter().getCount());
		// File.length is 0 both for an empty file and for a missing one, so this only shows that
		// nothing was written.
		assertEquals(0, Ui.BOOKMARKS.length());
	}

	@Test
	public void tappingRowOpensItsUrlInWeb() throws Exception {
		Ui.writeBookmarks(new ArrayList<>(Arrays.asList(typed("Mine", "http://mine.example/"))));
		fav a = start();
		ListView l = list(a);
		// Position 0 fires fav's item click listener as a tap on the first row would.
		l.performItemClick(l.getChildAt(0), 0, 0);
		android.content.Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(web.class.getName(), next.getComponent().getClassName());
		assertEquals("http://mine.example/", next.getStringExtra("mobile.finance.test.searchKey"));
	}

	@Test
	public void longPressDeleteRemovesFromListAndFile() throws Exception {
		Ui.writeBookmarks(new ArrayList<>(Arrays.asList(typed("One", "http://one.example/"),
				typed("Two", "http://two.example/"))));
		fav a = start();
		ListView l = list(a);
		// Opens the first row's long-press context menu. Ui.pick then taps the entry whose text
		// equals the title exactly, including the trailing space.
		l.showContextMenuForChild(l.getChildAt(0));
		Ui.pick("Delete this favourite. ");
		assertEquals(1, l.getAdapter().getCount());
		assertEquals("Two", text(row(a, 0), R.id.toptext));
		ArrayList<Bookmark> saved = Ui.readBookmarks();
		assertEquals(1, saved.size());
		// Only the second entry remains, so the first was removed from the file as well as from
		// the list.
		assertEquals("Two", saved.get(0).getName());
	}

	@Test
	public void menuHomeStartsFinanceActivity() {
		fav a = start();
		Ui.menu(a, "Home");
		assertEquals(FinanceActivity.class, Ui.started(a));
	}

	@Test
	public void backClearsCache() throws Exception {
		fav a = start();
		java.io.File[] cache = Ui.fillCache(a);
		Ui.back(a);
		// fav keeps the subfolder but removes the files, the same as the category screens.
		Ui.assertCacheCleared(cache);
	}
}
