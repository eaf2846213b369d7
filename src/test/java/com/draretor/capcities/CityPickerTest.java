/*
 * Robolectric tests that drive the city picker the way a user would. Each test opens the picker
 * from the map screen's menu, then walks the continent, region and city lists or the search list.
 * A tapped city is checked to land on the map, and the city records are checked for each language.
 * The static helpers here are also used by MainActivityTest, and they lean on that class's launch,
 * idle, camera and dialogMessage helpers.
 */
package com.draretor.capcities;

import static com.draretor.capcities.MainActivityTest.camera;
import static com.draretor.capcities.MainActivityTest.dialogMessage;
import static com.draretor.capcities.MainActivityTest.idle;
import static com.draretor.capcities.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** The city picker: continents with their regions, Oceania, the alphabetical search list. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

	/**
	 * Every test starts here, so each one gets a freshly launched activity already showing the
	 * continents screen, which is ViewAnimator child 1.
	 */
	static MainActivity openContinents() {
		MainActivity activity = launch().get();
		shadowOf(activity).clickMenuItem(R.id.action_cities);
		idle();
		assertEquals(1, screen(activity));
		return activity;
	}

	/**
	 * The ViewAnimator child indexes follow the tests: 0 is the map, 1 the continents and 2 the
	 * alphabetical list.
	 */
	static int screen(MainActivity activity) {
		return ((ViewAnimator) activity.findViewById(R.id.va_output)).getDisplayedChild();
	}

	/** Taps the child whose label starts with the given text, in the group of that list. */
	static void tapChild(ExpandableListView list, int group, String label, int labelId) {
		// The group is expanded before any rows are built, so the matched child has a flat list
		// position to click.
		list.expandGroup(group);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int c = 0; c < adapter.getChildrenCount(group); c++) {
			View row = adapter.getChildView(group, c, false, null, list);
			if (((TextView) row.findViewById(labelId)).getText().toString().startsWith(label)) {
				// The row is built from the adapter with no recycled view. The click goes through
				// performItemClick with the child's flat position, so the list's child-click
				// handling runs as if the row had been tapped.
				list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, c)), c);
				idle();
				return;
			}
		}
		// The assertion fails only after every child in the group has been checked, and its
		// message names the label and group that were searched.
		throw new AssertionError(label + " not in group " + group);
	}

	static void assertOnMapAt(MainActivity activity, double lat, double lng) {
		assertEquals(0, screen(activity));
		CameraPosition camera = camera(activity);
		assertEquals(lat, camera.target.latitude, 1e-9);
		assertEquals(lng, camera.target.longitude, 1e-9);
		// Zoom must be exactly 7 and there must be exactly one marker. Only the marker's latitude
		// is compared, within 1e-9.
		assertEquals(7, camera.zoom, 0);
		assertEquals(1, activity.googleMap.markers.size());
		assertEquals(lat, activity.marker.getPosition().latitude, 1e-9);
	}

	static ListView openList(MainActivity activity) {
		activity.findViewById(R.id.continentsListBtn).performClick();
		assertEquals(2, screen(activity));
		return (ListView) activity.findViewById(R.id.lvCities);
	}

	static String groupLabel(ExpandableListView list, int group) {
		return ((TextView) list.getExpandableListAdapter().getGroupView(group, false, null, list)).getText().toString();
	}

	static String regionLabel(ExpandableListView list, int group) {
		return ((TextView) list.getExpandableListAdapter().getGroupView(group, false, null, list).findViewById(R.id.tvExpListSub)).getText().toString();
	}

	@Test
	public void regionCityLandsOnMapAndAsiaShowsRegionsDialog() {
		MainActivity activity = openContinents();
		ExpandableListView continents = (ExpandableListView) activity.findViewById(R.id.elvContinents);
		// Each continent label carries five leading spaces, and the comparison is exact, so
		// changing the padding breaks this test.
		String[] labels = {"     Asia", "     Africa", "     Europe", "     America", "     Oceania"};
		assertEquals(5, continents.getExpandableListAdapter().getGroupCount());
		for (int g = 0; g < 5; g++) {
			assertEquals(labels[g], groupLabel(continents, g));
		}
		// Expanding Asia, group 0, is expected to open a dialog.
		continents.expandGroup(0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Only the first four continents hold a nested region list as their single child. Oceania,
		// group 4, lists its cities directly, which is why the Oceania tests use tvExpListOcnItem.
		for (int g = 0; g < 4; g++) {
			ExpandableListView regions = (ExpandableListView) continents.getExpandableListAdapter().getChildView(g, 0, true, null, continents);
			for (int r = 0; r < regions.getExpandableListAdapter().getGroupCount(); r++) {
				assertTrue(regions.getExpandableListAdapter().getChildrenCount(r) > 0);
			}
		}
		ExpandableListView asia = (ExpandableListView) continents.getExpandableListAdapter().getChildView(0, 0, true, null, continents);
		assertEquals("East Asia", regionLabel(asia, 2));
		View row = null;
		for (int c = 0; c < 2; c++) {
			// The first row is passed back in as the recycled view for the second row, so the
			// check also covers a reused row getting the new flag.
			row = asia.getExpandableListAdapter().getChildView(2, c, false, row, asia);
			String key = ((TextView) row.findViewById(R.id.tvExpListItem2)).getText().toString();
			int flag = activity.getResources().getIdentifier("flag" + key, "mipmap", activity.getPackageName());
			// The text in tvExpListItem2 must not be "0" and must name an existing mipmap
			// "flag"+key. The flag ImageView must then have been created from that same resource.
			assertTrue(key, !key.equals("0") && flag != 0);
			assertEquals(flag, shadowOf(((ImageView) row.findViewById(R.id.ivFlag)).getDrawable()).getCreatedFromResId());
		}
		tapChild(asia, 2, "South Korea-Seoul", R.id.tvExpListItem);
		assertOnMapAt(activity, 37.5665, 126.9780);
	}

	@Test
	public void oceaniaCityLandsOnMap() {
		MainActivity activity = openContinents();
		tapChild((ExpandableListView) activity.findViewById(R.id.elvContinents), 4, "New Zealand-Wellington", R.id.tvExpListOcnItem);
		assertOnMapAt(activity, -41.2866, 174.7756);
	}

	@Test
	public void placeWithoutCoordinatesShowsDialogAndCameraStays() {
		MainActivity activity = openContinents();
		// The prefix "Nauru-" selects that entry whatever text follows the hyphen.
		tapChild((ExpandableListView) activity.findViewById(R.id.elvContinents), 4, "Nauru-", R.id.tvExpListOcnItem);
		assertEquals("This place has no coordinates.", dialogMessage());
		// After the dialog, the camera is still at the launch default and no marker has been
		// added.
		assertEquals(28.619570, camera(activity).target.latitude, 1e-9);
		assertEquals(0, activity.googleMap.markers.size());
	}

	@Test
	public void searchNarrowsListAndTapLandsOnMapWithKeyboardHidden() throws Exception {
		MainActivity activity = openContinents();
		ListView list = openList(activity);
		EditText search = (EditText) activity.findViewById(R.id.etSearch);
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown first, so the final assertion proves that tapping a result hides
		// it.
		keyboard.showSoftInput(search, 0);
		// Mixed case checks that the filter ignores case.
		search.setText("sEoUl");
		// The filter results come back asynchronously. The loop polls up to 100 times, sleeping 20
		// ms and idling each time, which is about two seconds at most, and stops once one row is
		// left.
		for (int i = 0; i < 100 && list.getAdapter().getCount() != 1; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		idle();
		assertOnMapAt(activity, 37.5665, 126.9780);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void cityFilesKeepTheQuizRules() {
		String[] languages = {"en", "ko", "es"};
		int[] records = {245, 245, 199};
		// Each language reopens the picker under its own default locale and expects its own record
		// count: 245, 245 and 199.
		for (int i = 0; i < 3; i++) {
			Locale.setDefault(new Locale(languages[i]));
			ListAdapter list = openList(openContinents()).getAdapter();
			assertEquals(records[i], list.getCount());
			for (int r = 0; r < records[i]; r++) {
				String record = (String) list.getItem(r);
				// A record needs a hyphen after at least one character, and a colon at least two
				// positions after the hyphen. "A-B:" passes with the hyphen at 1 and the colon at
				// 3. "A-:" fails because 2 is not greater than 2, so the city part cannot be
				// empty.
				assertTrue(record, record.indexOf('-') > 0 && record.indexOf(':') > record.indexOf('-') + 1);
			}
		}
		// Locale.setDefault is JVM-wide, so it is put back to US for the tests that follow.
		Locale.setDefault(Locale.US);
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanNamesAndRegionLabels() {
		MainActivity activity = openContinents();
		ExpandableListView continents = (ExpandableListView) activity.findViewById(R.id.elvContinents);
		assertEquals("     아시아", groupLabel(continents, 0));
		ExpandableListView asia = (ExpandableListView) continents.getExpandableListAdapter().getChildView(0, 0, true, null, continents);
		assertEquals("동아시아", regionLabel(asia, 2));
		tapChild(asia, 2, "대한민국-서울", R.id.tvExpListItem);
		assertOnMapAt(activity, 37.5665, 126.9780);
	}
}
