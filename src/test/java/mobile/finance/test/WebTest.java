/*
 * Tests the in-app browser web: loading the address from the searchKey extra, keeping http links
 * inside its WebView and handing other schemes to the system, showing progress and load errors,
 * walking history on Back, menu shortcuts, URL entry, and adding the page to the bookmark file
 * that fav reads. The long-press actions SAVE and WALLPAPER download the pressed image from a
 * local HttpServer on a background thread. Those tests therefore poll with await, which sleeps and
 * idles the main looper until a toast or broadcast appears. The latch hold lets a test keep the
 * server from answering, to show the download does not block the screen.
 */
package mobile.finance.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

	/**
	 * The shadow WebView records loaded addresses without fetching them, so this host is never
	 * contacted.
	 */
	static final String PAGE = "http://news.example/";
	/**
	 * Deleted before and after each test, so only the second save in saveStoresJpgOnce finds the
	 * file already there.
	 */
	static final File SAVED = new File("/sdcard/data/finance_mag/pic.jpg");

	/**
	 * Created by serve and stopped by stopServer. It stays null in tests that never serve.
	 */
	private HttpServer server;
	/**
	 * The served bytes, compared against the saved file.
	 */
	private byte[] jpeg;
	/** The server answers once this is released, or after five seconds. */
	private CountDownLatch hold = new CountDownLatch(0);

	@Before
	@After
	public void removeFiles() {
		Ui.BOOKMARKS.delete();
		SAVED.delete();
	}

	@After
	public void stopServer() {
		if (server != null) server.stop(0);
	}

	/**
	 * The extra uses the same key the category screens and fav put their address under.
	 */
	private web start() {
		Intent i = new Intent().putExtra("mobile.finance.test.searchKey", PAGE);
		web a = Robolectric.buildActivity(web.class, i).setup().get();
		Ui.idle();
		return a;
	}

	private static WebView view(web a) {
		return a.findViewById(R.id.webview);
	}

	@Test
	public void startLoadsExtraUrlWithJavaScript() {
		web a = start();
		assertEquals(PAGE, shadowOf(view(a)).getLastLoadedUrl());
		assertTrue(view(a).getSettings().getJavaScriptEnabled());
		// showedToast looks through all toasts shown, so a later toast does not hide this one.
		assertTrue(ShadowToast.showedToast("Press MENU button for shortcut options."));
	}

	@Test
	public void httpLinksLoadInPlaceOthersGoOut() {
		web a = start();
		WebView w = view(a);
		// Returning true means the client took the link itself and loaded it in the same WebView,
		// so no activity starts.
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://next.example/"));
		assertEquals("http://next.example/", shadowOf(w).getLastLoadedUrl());
		assertNull(shadowOf(a).getNextStartedActivity());
		// A non-http scheme goes out as an ACTION_VIEW intent and leaves the loaded page
		// unchanged.
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "mailto:desk@news.example");
		Intent out = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("mailto:desk@news.example", out.getDataString());
		assertEquals("http://next.example/", shadowOf(w).getLastLoadedUrl());
	}

	@Test
	public void pageProgressShowsInTitleBar() {
		web a = start();
		// Progress 45 of 100 must appear as 4500 on the window's title progress bar, whose range
		// is 0 to 10000. The bar is found through its framework id.
		shadowOf(view(a)).getWebChromeClient().onProgressChanged(view(a), 45);
		ProgressBar bar = a.getWindow().getDecorView().findViewById(
				Resources.getSystem().getIdentifier("progress_horizontal", "id", "android"));
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(4500, bar.getProgress());
		assertEquals(10000, bar.getMax());
	}

	@Test
	public void loadErrorShowsToast() {
		web a = start();
		// The toast shows the error description with a fixed prefix.
		shadowOf(view(a)).getWebViewClient().onReceivedError(view(a), -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
		assertEquals("Oh no! net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backStepsThroughHistoryBeforeLeaving() {
		web a = start();
		// setCanGoBack controls what canGoBack reports. While it is true, Back calls goBack once
		// and keeps the activity; once it is false, Back finishes the activity.
		shadowOf(view(a)).setCanGoBack(true);
		Ui.back(a);
		assertEquals(1, shadowOf(view(a)).getGoBackInvocations());
		assertFalse(a.isFinishing());
		shadowOf(view(a)).setCanGoBack(false);
		Ui.back(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void menuShortcuts() throws Exception {
		// Each shortcut gets a fresh activity, so no check depends on what the previous shortcut
		// left behind.
		web a = start();
		Ui.menu(a, "Home");
		assertEquals(FinanceActivity.class, Ui.started(a));
		a = start();
		Ui.menu(a, "Refresh");
		assertEquals(1, shadowOf(view(a)).getReloadInvocations());
		a = start();
		File[] cache = Ui.fillCache(a);
		Ui.menu(a, "Clear Cache");
		Ui.assertCacheCleared(cache);
		a = start();
		Ui.menu(a, "Favourites");
		assertEquals(fav.class, Ui.started(a));
	}

	/**
	 * Opens the dialog from the menu, requires its title to equal the menu entry, types into the
	 * given field and confirms.
	 */
	private static AlertDialog dialog(web a, String menu, int field, String text) {
		Ui.menu(a, menu);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu, shadowOf(d).getTitle());
		((EditText) d.findViewById(field)).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.idle();
		return d;
	}

	@Test
	public void enterUrlLoadsIt() {
		web a = start();
		dialog(a, "Enter URL", R.id.url_edit, "bank.example");
		assertEquals("http://bank.example", shadowOf(view(a)).getLastLoadedUrl());
	}

	@Test
	public void enterUrlRefusesShortText() {
		web a = start();
		dialog(a, "Enter URL", R.id.url_edit, "a.bc");
		assertEquals("Invalid URL.", ShadowToast.getTextOfLatestToast());
		// The refused text leaves PAGE as the last loaded address.
		assertEquals(PAGE, shadowOf(view(a)).getLastLoadedUrl());
	}

	@Test
	public void addToFavouritesSavesBookmarkThatFavLists() throws Exception {
		// This class has no setup that mounts storage, so tests that need the file mount it
		// themselves.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		web a = start();
		dialog(a, "Add to Favourites", R.id.name_edit, "Daily");
		assertEquals(a.getString(R.string.bookmark_added), ShadowToast.getTextOfLatestToast());
		ArrayList<Bookmark> saved = Ui.readBookmarks();
		assertEquals(1, saved.size());
		Bookmark b = saved.get(0);
		assertEquals("bookmark", b.getType());
		// The saved name is the typed name plus a stamp such as "Daily Dec 16 10:00". The pattern
		// checks three letters, the day, the hour and the minutes.
		assertTrue(b.getName(), b.getName().matches("Daily \\w{3} \\d{2} \\d{2}:\\d{2}"));
		assertEquals(view(a).getTitle(), b.getDscrpt());
		assertEquals(PAGE, b.getUrl());

		// A fav started right after reads the same file and lists the entry under that name.
		fav f = Robolectric.buildActivity(fav.class).setup().get();
		ListView l = f.findViewById(R.id.listViewB);
		TextView top = l.getAdapter().getView(0, null, l).findViewById(R.id.toptext);
		assertEquals(b.getName(), top.getText().toString());
	}

	@Test
	public void addToFavouritesKeepsUnreadableFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Ui.writeBookmarks(new ArrayList<>(Arrays.asList(new Bookmark("fav", "Mine", null, PAGE))));
		// Keeping only the first 40 bytes leaves a file that can't be deserialized. Adding must be
		// refused and must leave these bytes untouched.
		byte[] saved = Arrays.copyOf(Files.readAllBytes(Ui.BOOKMARKS.toPath()), 40); // cut short
		Files.write(Ui.BOOKMARKS.toPath(), saved);
		web a = start();
		Ui.menu(a, "Add to Favourites");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(saved, Files.readAllBytes(Ui.BOOKMARKS.toPath()));
	}

	@Test
	public void addToFavouritesNeedsStorage() {
		web a = start();
		// No mounted state is set in this test, so the add is refused with the not-mounted toast
		// and no file is made.
		Ui.menu(a, "Add to Favourites");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("SDcard is not ready.\r\nPlease check if SDcard is mounted.", ShadowToast.getTextOfLatestToast());
		assertFalse(Ui.BOOKMARKS.exists());
	}

	/** Serves a real JPEG at every path and returns the address of name. */
	private String serve(String name) throws Exception {
		// A blank 40 by 30 RGB image encoded as JPEG gives real bytes that the app can decode into
		// a wallpaper of that size.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
		jpeg = out.toByteArray();
		// Port 0 lets the system choose a free loopback port, and a backlog of 0 takes the
		// default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			try {
				// With the default zero-count latch, this returns at once. A test that never
				// releases still gets an answer after five seconds.
				hold.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			// Every path gets the same JPEG with status 200, so the name only changes the
			// extension the app sees.
			ex.sendResponseHeaders(200, jpeg.length);
			ex.getResponseBody().write(jpeg);
			ex.close();
		});
		server.start();
		// The name ends the address, for example /img/pic.png.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/img/" + name;
	}

	/**
	 * A null target leaves the hit test result unset.
	 */
	private static void longPressImage(web a, String target, String item) {
		if (target != null)
			shadowOf(view(a)).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, target));
		// The host's WebView hands a long press to the app's listener, then shows the context menu
		// when the listener leaves it unhandled.
		WebView w = view(a);
		// The listener must return false, leaving the press unhandled so the context menu follows.
		assertFalse(shadowOf(w).getOnLongClickListener().onLongClick(w));
		w.showContextMenu();
		Ui.pick(item);
	}

	@Test
	public void saveStoresJpgOnce() throws Exception {
		web a = start();
		String target = serve("pic.jpg");
		// A latch of one holds back the server's reply until countDown, so the file must still be
		// missing right after the menu tap.
		hold = new CountDownLatch(1);
		longPressImage(a, target, "SAVE");
		assertFalse("the screen is free while the image downloads", SAVED.exists());
		hold.countDown();
		// The toast and the file arrive from the background thread, hence polling rather than a
		// single idle.
		awaitToast("File saved! /sdcard/data/finance_mag/");
		assertArrayEquals(jpeg, Files.readAllBytes(SAVED.toPath()));
		longPressImage(a, target, "SAVE");
		awaitToast("  File alread exists!  ");
		// Waits until the application has recorded two broadcast intents across both saves.
		await(() -> shadowOf(a.getApplication()).getBroadcastIntents().size() == 2);
	}

	/** Runs the main looper until done holds; SAVE and WALLPAPER work on their own thread. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Runs at most 1000 rounds of 10 ms, about ten seconds, idling the main looper each round
		// so posted toasts get delivered.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			Ui.idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void wallpaperSetsTheImage() throws Exception {
		web a = start();
		longPressImage(a, serve("pic.jpg"), "WALLPAPER");
		awaitToast("  Wallpaper set!  ");
		// The shadow WallpaperManager keeps the bitmap set for the system flag. Its 40 by 30 size
		// matches the served image.
		Bitmap wall = shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(40, wall.getWidth());
		assertEquals(30, wall.getHeight());
	}

	@Test
	public void onlyJpgIsSavedOrSet() throws Exception {
		web a = start();
		String png = serve("pic.png");
		longPressImage(a, png, "SAVE");
		awaitToast("Only JPG can be saved. ");
		longPressImage(a, png, "WALLPAPER");
		awaitToast("Only JPG can be set as wallpaper. ");
		// The same JPEG bytes served under a .png name are refused by both actions, and nothing is
		// written.
		assertFalse(new File("/sdcard/data/finance_mag/pic.png").exists());
	}

	@Test
	public void noTargetHasNothingToSave() throws Exception {
		web a = start();
		longPressImage(a, null, "SAVE");
		// With no hit test result, there is no image address to download.
		awaitToast("No data to be saved.");
	}
}
