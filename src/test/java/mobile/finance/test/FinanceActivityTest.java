/*
 * Checks the launcher screen FinanceActivity: that the package's launch intent resolves to it,
 * that its eight images show the expected art and open their category screens, that the menu opens
 * favourites, and that Back asks before clearing the cache and exiting. IMAGES, ART and SCREENS
 * are parallel arrays read with one index, so reordering one means reordering all three. The exit
 * test swaps the JVM security manager to catch System.exit, which would otherwise end the test
 * run.
 */
package mobile.finance.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import java.io.File;
import java.security.Permission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinanceActivityTest {

	static final int[] IMAGES = { R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4,
			R.id.imageView5, R.id.imageView6, R.id.imageView7, R.id.imageView11 };
	static final int[] ART = { R.drawable.but_acc, R.drawable.but_bank, R.drawable.but_cre, R.drawable.but_ins,
			R.drawable.but_inv, R.drawable.but_tax, R.drawable.but_vc, R.drawable.but_mo };
	static final Class<?>[] SCREENS = { acc.class, bank.class, cred.class, ins.class, inv.class, tax.class,
			venc.class, mo.class };

	/**
	 * Resolving the launch intent from the manifest makes a change to the launcher entry fail
	 * here, before the activity is built.
	 */
	private FinanceActivity start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("mobile.finance.test");
		assertEquals(FinanceActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(FinanceActivity.class, launch).setup().get();
	}

	@Test
	public void launcherShowsEightCategoriesAndToast() {
		FinanceActivity a = start();
		for (int i = 0; i < IMAGES.length; i++) {
			ImageView v = a.findViewById(IMAGES[i]);
			assertEquals(ART[i], shadowOf(v.getDrawable()).getCreatedFromResId());
		}
		assertEquals("Press MENU button for Favourites", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachImageOpensItsCategory() {
		FinanceActivity a = start();
		for (int i = 0; i < IMAGES.length; i++) {
			a.findViewById(IMAGES[i]).performClick();
			// Each click's intent is taken at once, so the queue holds at most one intent per
			// round.
			assertEquals(SCREENS[i], Ui.started(a));
		}
	}

	@Test
	public void menuFavouritesStartsFav() {
		FinanceActivity a = start();
		Ui.menu(a, "Favourites");
		assertEquals(fav.class, Ui.started(a));
	}

	private AlertDialog askExit(FinanceActivity a) {
		Ui.back(a);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("Exit program. OK?", shadowOf(d).getTitle());
		assertEquals(R.drawable.alert, shadowOf(d).getIconId());
		return d;
	}

	@Test
	public void backCancelKeepsTheApp() throws Exception {
		FinanceActivity a = start();
		File[] cache = Ui.fillCache(a);
		// Cancel must leave the cache file in place and the activity running.
		askExit(a).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Ui.idle();
		assertTrue(cache[0].exists());
		assertFalse(a.isFinishing());
	}

	@Test
	public void backOkClearsCacheAndExits() throws Exception {
		FinanceActivity a = start();
		File[] cache = Ui.fillCache(a);
		AlertDialog d = askExit(a);
		// An array cell lets the anonymous security manager record the exit code.
		final Integer[] status = { null };
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allowing every permission keeps other framework work from failing while this manager
			// is installed.
			@Override public void checkPermission(Permission perm) {}
			@Override public void checkExit(int code) {
				status[0] = code;
				// Throwing stops System.exit from halting the JVM, after the code has been
				// recorded.
				throw new SecurityException("exit " + code);
			}
		});
		try {
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Ui.idle();
		} finally {
			// Restored in finally so later tests run without the recording manager.
			System.setSecurityManager(old);
		}
		assertEquals(Integer.valueOf(0), status[0]);
		Ui.assertCacheCleared(cache);
	}
}
