/*
 * Runs AddChinaCityActivity under the zh qualifier against a local WeatherServer, using the
 * helpers of AddCityActivityTest through a static import. setUp starts the server, points the
 * activity at it with proxy, waits for the 20-city grid and clears broadcasts; tearDown stops the
 * server and clears the proxy properties. Each test ends in saved or checks finishing and locks
 * directly.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import static com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.AddCityActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class AddChinaCityActivityTest {
	HttpServer server;
	ActivityController<AddChinaCityActivity> c;
	AddChinaCityActivity a;
	AdapterView<?> list, grid;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, read back from the bound address.
		server = WeatherServer.start(0);
		proxy(server.getAddress().getPort());
		c = Robolectric.buildActivity(AddChinaCityActivity.class).setup();
		a = c.get();
		list = (AdapterView<?>) a.findViewById(R.id.china_city_result_list);
		grid = (AdapterView<?>) a.findViewById(R.id.china_city_grid);
		// The grid fills after setup returns, so the test waits for its 20 cells.
		await(() -> grid.getCount() == 20);
		// Broadcasts from setup are dropped so that locks counts only the test's own.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
	}

	@After
	public void tearDown() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	void saved(String city) throws InterruptedException {
		// Waits for the activity to finish before reading the saved city; locks must then be
		// exactly 1.
		await(a::isFinishing);
		assertEquals(city, savedCity());
		assertEquals(1, locks());
	}

	@Test
	public void searchPagesAndSavesTheTappedRow() throws Exception {
		((EditText) a.findViewById(R.id.china_city_search_input)).setText("a");
		a.findViewById(R.id.china_city_search_submit).performClick();
		assertTrue(a.searchDialog.isShowing());
		// Ten results plus a Next page row at index 10.
		await(() -> list.getCount() == 11);
		assertEquals("Next page", row(list, 10));
		tap(list, 10);
		await(() -> a.searchResults.getPreviousPage() != null);
		assertEquals("Previous page", row(list, 0));
		// The first result of page two, just after the Previous page row.
		String picked = row(list, 1);
		tap(list, 0);
		await(() -> a.searchResults.getPreviousPage() == null);
		tap(list, 10);
		await(() -> a.searchResults.getPreviousPage() != null);
		// Broadcasts from the paging taps are cleared so the save is counted alone.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		tap(list, 1);
		saved(picked);
	}

	@Test
	public void typingFiltersTheGridGreyingTheRestAndAGridTapSaves() throws Exception {
		EditText input = (EditText) a.findViewById(R.id.china_city_search_input);
		input.setText("shang");
		assertEquals(1, list.getCount());
		Spanned name = (Spanned) ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.addcity_list_item_title)).getText();
		assertEquals("上海, Shanghai, China", name.toString());
		ForegroundColorSpan grey = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
		// "上海, " is four chars, so the grey runs from index 4 over "Shanghai, China".
		assertEquals(4, name.getSpanStart(grey));
		assertEquals(name.length(), name.getSpanEnd(grey));
		input.setText("zzz");
		// No match still leaves one row, and it is disabled.
		assertEquals(1, list.getCount());
		assertFalse(((android.widget.ListAdapter) list.getAdapter()).isEnabled(0));
		input.setText("");
		// An empty query clears the list, while the grid still shows 上海 first.
		assertEquals(0, list.getCount());
		assertEquals("上海", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.text)).getText());
		tap(grid, 0);
		saved("上海, Shanghai, China");
	}

	@Test
	public void gpsLocateOffersTheCityAndAddSavesItOrTheTimerStopsIt() throws Exception {
		View progress = a.findViewById(R.id.china_city_locate_progress);
		a.findViewById(R.id.china_city_locate).performClick();
		assertEquals(View.VISIBLE, progress.getVisibility());
		// The locate timer runs out with no fix, hiding the progress and showing a toast.
		later(60);
		assertEquals("Locating timed out. Please try again.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, progress.getVisibility());

		// Kept so the later offer dialog can be told apart from it.
		Dialog d = ShadowDialog.getLatestDialog();
		gps();
		a.findViewById(R.id.china_city_locate).performClick();
		later(0);
		// A fix in Shanghai brings up a new dialog offering that city.
		gps().simulateLocation(at(31.2, 121.5));
		await(() -> ShadowDialog.getLatestDialog() != d);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("You are in 上海,Shanghai(China). Add this city?",
				((TextView) offer.findViewById(R.id.dialog_tips)).getText().toString());
		offer.findViewById(R.id.dialog_positive_button).performClick();
		saved("上海, Shanghai, China");
	}

	@Test
	public void localeChangeWhilePausedClosesAndSendsTheLock() {
		// Even while paused, the activity reacts to a locale change by finishing and sending one
		// lock.
		c.pause();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertEquals(1, locks());
	}

	@Test
	public void dbHandlerTellsAnExistingCityAndClosesProgressOnANullCursor() {
		CityDbHandler h = new CityDbHandler(a, a.getContentResolver());
		CityQueryParams q = new CityQueryParams();
		// checkExistingAndNull supplies the cursors and checks the activity's progressDialog; each
		// cursor goes to onQueryComplete with token 1 and a fresh CityQueryParams.
		checkExistingAndNull(a.progressDialog, cur -> h.onQueryComplete(1, q, cur));
	}
}
