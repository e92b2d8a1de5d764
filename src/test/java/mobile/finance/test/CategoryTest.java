/*
 * Drives each of the eight category screens under Robolectric from one table, SCREENS, and checks
 * five things per screen: the header art, the backgrounds of its ten image buttons, the web screen
 * and address each button opens, that a click without a network only warns, and the menu and Back
 * behavior. Every test loops over all rows and starts a fresh activity per row through start,
 * which finds the screen class by its simple name through reflection. drawable turns an image name
 * from the table into its resource id the same way. Menu taps, Back presses and the cache checks
 * come from Ui.
 */
package mobile.finance.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric supplies the Android framework on the JVM, so activities, views, toasts and started
 * intents can be inspected through their shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	/** Screen, header image, then for ib1..ib10 the button image and the site it opens. */
	static final String[][] SCREENS = {
			{ "acc", "but_acc",
				"acc_aipb http://www.aipb.org/",
				"acc_cpa http://www.cpalink.com/",
				"acc_tn http://www.tax-news.com/",
				"acc_at http://www.accountingtoday.com/",
				"acc_cpan http://www.cpanet.com/",
				"acc_as http://www.accountant-search.com/",
				"acc_d http://www.deloitte.com/",
				"acc_ey http://www.ey.com/",
				"acc_a http://www.aicpa.org/",
				"acc_ccpa http://www.calcpa.org/" },
			{ "bank", "but_bank",
				"ba_br http://www.bankrate.com/",
				"ba_bq http://www.banx.com/",
				"ba_ab http://www.americanbanker.com/",
				"ba_acc http://www.accuitysolutions.com/",
				"ba_wbg http://www.worldbank.org/",
				"ba_mb http://www.mybank.com/",
				"ba_ba http://www.banking2020.com/",
				"ba_obr http://www.onlinebankingreport.com/",
				"ba_fdic http://www.fdic.gov/",
				"ba_bb http://www.gfmag.com/" },
			{ "cred", "but_cre",
				"cre_ce http://www.creditexpert.com/",
				"cre_good http://getoutofdebt.org/",
				"cre_ct http://www.mastercard.us/tools-and-tips/credit-card-faq.html?GP=ILC-REDmigrated",
				"cre_ccm http://www.creditcardmenu.com/",
				"cre_cw http://www.cardweb.com/",
				"cre_nfcc http://www.nfcc.org/",
				"cre_ci http://www.creditinfocenter.com/",
				"cre_abi http://www.abiworld.org/",
				"cre_mmi http://www.cccsintl.org/",
				"cre_c http://www.credit.org/" },
			{ "ins", "but_ins",
				"ins_ins http://www.insure.com/",
				"ins_inn http://insurancenewsnet.com/",
				"ins_am http://www.ambest.com/",
				"ins_pc http://www.propertyandcasualty.com/",
				"ins_ap http://www.agentpage.com/",
				"ins_cm http://www.propertycasualty360.com/",
				"ins_ri http://www.riskandinsurance.com/",
				"ins_ic http://us.appliedsystems.com/",
				"ins_ii http://www.iiaba.net/",
				"ins_naic http://www.naic.org/" },
			{ "inv", "but_inv",
				"inv_tmf http://www.fool.com/",
				"inv_s http://www.stockhouse.com/",
				"inv_sc http://www.stockchase.com/",
				"inv_it http://www.investools.com/",
				"inv_il http://www.investorlinks.com/",
				"inv_vl http://www.valueline.com/",
				"inv_td http://www.tradingday.com/",
				"inv_ig http://www.investorguide.com/",
				"inv_invt http://www.investopedia.com/",
				"inv_ip http://www.investorpoint.com/" },
			{ "mo", "but_mo",
				"mo_sm http://www.smartmoney.com/",
				"mo_mmc http://money.msn.com/",
				"mo_am http://www.armchairmillionaire.com/",
				"mo_mm http://www.moneyminded.com/",
				"mo_mc http://www.moneyclub.com/",
				"mo_kip http://www.kiplinger.com/",
				"mo_aa http://www.adviceamerica.com/",
				"mo_lf http://www.leadfusion.com/",
				"mo_fw http://www.thefinancialwhiz.com/",
				"mo_q http://quicken.intuit.com/" },
			{ "tax", "but_tax",
				"t_irs http://www.irs.gov/",
				"t_ta http://www.tax.org/",
				"t_tp http://www.taxplanet.com/",
				"t_tg http://fairmark.com/",
				"t_sp http://www.taxkit.com/",
				"t_th http://taxhelponline.com/",
				"t_thp http://www.taxhistory.org/",
				"t_ttp http://www.taxprophet.com/",
				"t_tw http://www.taxworld.org/",
				"t_ts http://www.taxsites.com/" },
			{ "venc", "but_vc",
				"vc_nyp http://www.nyppex.com/",
				"vc_vc http://vcfodder.com/",
				"vc_nvst http://www.nvst.com/",
				"vc_vb http://www.vcbuzz.com/",
				"vc_in http://www.internetnews.com/",
				"vc_dj http://www.dowjones.com/privatemarkets/index.asp",
				"vc_mt https://www.pwcmoneytree.com/MTPublic/ns/index.jsp",
				"vc_vf http://www.vfinance.com/",
				"vc_bp http://www.businesspartners.com/",
				"vc_nvca http://www.nvca.org/" },
	};

	/**
	 * BUTTONS[i] pairs with entry i + 2 of a SCREENS row, so ib1 matches the third entry and ib10
	 * the last.
	 */
	static final int[] BUTTONS = { R.id.ib1, R.id.ib2, R.id.ib3, R.id.ib4, R.id.ib5, R.id.ib6, R.id.ib7,
			R.id.ib8, R.id.ib9, R.id.ib10 };

	/**
	 * Column 0 gives the simple class name, for example acc becomes mobile.finance.test.acc. setup
	 * then drives the activity through create, start and resume. Class.forName throws if the name
	 * is missing, and asSubclass throws if the class is not an Activity.
	 */
	static Activity start(String[] screen) throws Exception {
		Class<? extends Activity> c = Class.forName("mobile.finance.test." + screen[0]).asSubclass(Activity.class);
		return Robolectric.buildActivity(c).setup().get();
	}

	/**
	 * Reads a static int field of the generated R.drawable class by name. A misspelled image name
	 * in SCREENS fails with NoSuchFieldException instead of being compared against a wrong id.
	 */
	static int drawable(String name) throws Exception {
		return R.drawable.class.getField(name).getInt(null);
	}

	@Test
	public void startShowsHeaderAndButtonImages() throws Exception {
		for (String[] s : SCREENS) {
			Activity a = start(s);
			ImageView header = a.findViewById(R.id.imageView1);
			// getCreatedFromResId reports which resource the drawable was built from, so the test
			// compares resource ids rather than pixels.
			assertEquals(s[0], drawable(s[1]), shadowOf(header.getDrawable()).getCreatedFromResId());
			for (int i = 0; i < 10; i++) {
				// Each entry from column 2 on is an image name and an address separated by one
				// space. Token 0 is the drawable name; for acc with i = 0 it is acc_aipb.
				String image = s[i + 2].split(" ")[0];
				// Buttons are checked by their background, while the header is checked by its
				// image drawable.
				int shown = shadowOf(a.findViewById(BUTTONS[i]).getBackground()).getCreatedFromResId();
				assertEquals(s[0] + " ib" + (i + 1), drawable(image), shown);
			}
		}
	}

	@Test
	public void buttonsOpenTheirSitesInWeb() throws Exception {
		for (String[] s : SCREENS) {
			Activity a = start(s);
			for (int i = 0; i < 10; i++) {
				// Each click queues one intent, and getNextStartedActivity takes the oldest, so
				// the ten clicks are matched one by one in order.
				a.findViewById(BUTTONS[i]).performClick();
				Intent next = shadowOf(a).getNextStartedActivity();
				assertEquals(web.class.getName(), next.getComponent().getClassName());
				// The address travels as a string extra under mobile.finance.test.searchKey, and
				// token 1 of the table entry is the expected value.
				assertEquals(s[i + 2].split(" ")[1], next.getStringExtra("mobile.finance.test.searchKey"));
			}
		}
	}

	@Test
	public void offlineButtonsOnlyWarn() throws Exception {
		for (String[] s : SCREENS) {
			Activity a = start(s);
			ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null active network makes the screen's connectivity check see no connection.
			shadowOf(cm).setActiveNetworkInfo(null);
			// Clears recorded toasts so the toast checked below must come from this row's click,
			// not from an earlier screen.
			ShadowToast.reset();
			a.findViewById(R.id.ib1).performClick();
			// Only ib1 is tried per screen, and no activity may start from it.
			assertNull(s[0], shadowOf(a).getNextStartedActivity());
			assertEquals("Please check Internet connection.", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void menuFavouritesStartsFav() throws Exception {
		for (String[] s : SCREENS) {
			Activity a = start(s);
			Ui.menu(a, "Favourites");
			// Ui.started takes the next started intent and returns its target class, or null when
			// nothing was started.
			assertEquals(s[0], fav.class, Ui.started(a));
		}
	}

	@Test
	public void backClearsCacheAndLeaves() throws Exception {
		for (String[] s : SCREENS) {
			Activity a = start(s);
			// fillCache makes one file in the cache directory and one in a subfolder.
			// assertCacheCleared expects both files gone and the subfolder kept.
			File[] cache = Ui.fillCache(a);
			Ui.back(a);
			Ui.assertCacheCleared(cache);
			// Back must finish the screen directly, with no confirmation dialog of the kind the
			// launcher shows.
			assertTrue(s[0], a.isFinishing());
		}
	}
}
