package mobile.finance.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Test helpers that act as a user: pick shown menu entries, press Back, read started screens. */
final class Ui {

	/** Taps the shown menu entry (options panel entry or context menu row) titled title. */
	static void pick(String title) {
		idle();
		List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View text = find(roots.get(i), title);
			if (text == null) continue;
			View row = text;
			while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
			if (row.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				list.performItemClick(row, list.getPositionForView(row), 0);
			} else text.performClick(); // an entry of the options panel (IconMenuView)
			idle();
			return;
		}
		fail("no menu entry shown: " + title);
	}

	private static View find(View v, String title) {
		if (v instanceof TextView && v.isShown() && title.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), title);
				if (f != null) return f;
			}
		return null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the menu button asb, then the entry titled title. */
	static void menu(Activity a, String title) {
		a.findViewById(R.id.asb).performClick();
		pick(title);
	}

	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	static Class<?> started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : shadowOf(i).getIntentClass();
	}

	/** Puts a file in the cache directory and one in a subfolder of it. */
	static File[] fillCache(Activity a) throws IOException {
		File sub = new File(a.getCacheDir(), "sub");
		sub.mkdirs();
		File[] files = { new File(a.getCacheDir(), "a.tmp"), new File(sub, "b.tmp"), sub };
		assertTrue(files[0].createNewFile() && files[1].createNewFile());
		return files;
	}

	static void assertCacheCleared(File[] files) {
		assertFalse(files[0].exists());
		assertFalse(files[1].exists());
		assertTrue("subfolders stay", files[2].isDirectory());
	}

	/** The bookmark file that fav and web share. */
	static final File BOOKMARKS = new File("/sdcard/data/finance_mag/bookmark.ser");

	static void writeBookmarks(ArrayList<?> list) throws IOException {
		BOOKMARKS.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(BOOKMARKS))) {
			out.writeObject(list);
		}
	}

	@SuppressWarnings("unchecked")
	static ArrayList<Bookmark> readBookmarks() throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(BOOKMARKS))) {
			return (ArrayList<Bookmark>) in.readObject();
		}
	}
}
