/*
 * Robolectric tests for the map screen and the Street View screen. The static helpers launch the
 * app from its package's launch intent, run queued main-looper work, press and read dialogs, cut
 * the network and reach the map-type spinner; CityPickerTest and QuizActivityTest reuse them too.
 * The tests cover the first-run notice and its preferences, double-back exit, camera persistence,
 * markers, map type across recreation, back navigation, and handing a position to Street View.
 */
package com.draretor.capcities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map screen and the Street View screen, started as the launcher starts the app. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the app through its launch intent, as the launcher does. */
	static ActivityController<MainActivity> launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// ScreenState is set through a static setter, so it is reset here before every launch.
		ScreenState.setCurrent("");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		idle();
		return controller;
	}

	static void idle() {
		// Work posted to the main looper only runs when it is idled, so tests call this after each
		// action that posts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void clickOk() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the app sees no connection. The change lasts for the rest
		// of the test, including later launches.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static Spinner mapTypeSpinner(MainActivity activity) {
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.my_toolbar);
		// The map-type spinner is the action view of the toolbar's spinner menu item, not a view
		// in the layout.
		return (Spinner) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.spinner));
	}

	static CameraPosition camera(MainActivity activity) {
		return activity.googleMap.getCameraPosition();
	}

	@Test
	public void startShowsMapScreenWithToolbarAndMapTypeMenu() {
		MainActivity activity = launch().get();
		assertEquals(0, ((ViewAnimator) activity.findViewById(R.id.va_output)).getDisplayedChild());
		assertNotNull(activity.getSupportActionBar());
		Spinner spinner = mapTypeSpinner(activity);
		assertEquals(3, spinner.getCount());
		assertEquals("Normal", spinner.getSelectedItem().toString());
		// 1 is GoogleMap.MAP_TYPE_NORMAL, which matches the "Normal" entry the spinner starts on.
		assertEquals(1, activity.googleMap.getMapType());
		assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());
	}

	@Test
	public void noticeDialogOnceThenCheckboxSkipsItAndDoubleBackChecksAgain() {
		goOffline();
		ActivityController<MainActivity> controller = launch();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		((CheckBox) dialog.findViewById(R.id.cbPricingChk)).setChecked(true);
		clickOk();
		assertFalse(dialog.isShowing());
		assertEquals("No internet connection: the map needs one", ShadowToast.getTextOfLatestToast());

		MainActivity activity = controller.get();
		// The first back press only shows a toast. The second press must finish the activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		// The preferences are read after destroy, so they show what the activity saved while
		// shutting down; mode 0 is private.
		SharedPreferences pref = activity.getPreferences(0);
		assertFalse(pref.getBoolean("NetChecked", true));
		assertTrue(pref.getBoolean("DoNotOpenChecked", false));

		// The shadows are reset so that a dialog or toast from the first launch can't satisfy the
		// assertions after relaunch.
		ShadowDialog.reset();
		ShadowToast.reset();
		launch();
		assertNull(ShadowDialog.getLatestDialog());
		// The offline toast still appears, so only the notice dialog is skipped, not the
		// connectivity check.
		assertEquals("No internet connection: the map needs one", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cameraStartsAtDefaultAndComesBackFromPreferences() {
		ActivityController<MainActivity> controller = launch();
		CameraPosition start = camera(controller.get());
		assertEquals(28.619570, start.target.latitude, 1e-9);
		assertEquals(77.088104, start.target.longitude, 1e-9);
		// Zoom 0 at the default target. The moved camera at zoom 6 must be restored after a full
		// destroy and a new launch.
		assertEquals(0, start.zoom, 0);
		controller.get().googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(48.85, 2.35), 6));
		controller.pause().stop().destroy();
		CameraPosition again = camera(launch().get());
		assertEquals(48.85, again.target.latitude, 1e-9);
		assertEquals(2.35, again.target.longitude, 1e-9);
		assertEquals(6, again.zoom, 0);
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanStartsOverKorea() {
		CameraPosition start = camera(launch().get());
		assertEquals(37.553913, start.target.latitude, 1e-9);
		assertEquals(127.968537, start.target.longitude, 1e-9);
		assertEquals(5, start.zoom, 0);
	}

	@Test
	public void mapTapsKeepOneMarkerAndMapTypeAndMarkerSurviveRecreation() {
		ActivityController<MainActivity> controller = launch();
		MainActivity activity = controller.get();
		activity.onMapClick(new LatLng(10, 20));
		// Each tap replaces the earlier marker, so one marker remains, at the second tap.
		activity.onMapClick(new LatLng(30, 40));
		assertEquals(1, activity.googleMap.markers.size());
		assertEquals(30, activity.googleMap.markers.get(0).getPosition().latitude, 0);

		mapTypeSpinner(activity).setSelection(1);
		idle();
		// Spinner position 1 sets 4, GoogleMap.MAP_TYPE_HYBRID, and position 0 sets 1 again.
		assertEquals(4, activity.googleMap.getMapType());
		mapTypeSpinner(activity).setSelection(0);
		idle();
		assertEquals(1, activity.googleMap.getMapType());
		// Hybrid is selected again before recreating, so the test checks that a non-default type
		// survives.
		mapTypeSpinner(activity).setSelection(1);
		idle();

		// recreate destroys the activity and builds a new one, so the map type, spinner selection
		// and marker must come back from saved state.
		controller.recreate();
		idle();
		activity = controller.get();
		assertEquals(4, activity.googleMap.getMapType());
		assertEquals("Hybrid", mapTypeSpinner(activity).getSelectedItem().toString());
		assertEquals(1, activity.googleMap.markers.size());
		assertEquals(40, activity.marker.getPosition().longitude, 0);
	}

	@Test
	public void choosingMapTypeBeforeMapIsReadyShowsNoMapDialog() {
		MainActivity activity = launch().get();
		// Clearing googleMap mimics a map that has not been delivered yet.
		activity.googleMap = null;
		mapTypeSpinner(activity).setSelection(1);
		idle();
		assertEquals("The map is not ready yet.", dialogMessage());
	}

	@Test
	public void backStepsFromListToContinentsToMap() {
		MainActivity activity = CityPickerTest.openContinents();
		activity.findViewById(R.id.continentsListBtn).performClick();
		activity.onBackPressed();
		assertEquals(1, CityPickerTest.screen(activity));
		activity.onBackPressed();
		assertEquals(0, CityPickerTest.screen(activity));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void infoAndPrivacyDialogsCloseWithOk() {
		MainActivity activity = launch().get();
		shadowOf(activity).clickMenuItem(R.id.action_info);
		assertTrue(dialogMessage().startsWith("Pick a city"));
		clickOk();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(activity).clickMenuItem(R.id.action_privacy);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		clickOk();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	static LatLng panoramaPosition(StreetViewActivity activity) {
		// A lambda can't assign a local variable, so the panorama is captured in a one-element
		// array.
		final StreetViewPanorama[] panorama = new StreetViewPanorama[1];
		((StreetViewPanoramaFragment) activity.getFragmentManager().findFragmentById(R.id.street_view_panorama))
				.getStreetViewPanoramaAsync(p -> panorama[0] = p);
		// The slot is read right after the call, so this relies on the callback running inside
		// getStreetViewPanoramaAsync.
		return panorama[0].position;
	}

	@Test
	public void streetViewItemHandsCameraOrMarkerToStreetViewScreen() {
		MainActivity activity = launch().get();
		Spinner spinner = mapTypeSpinner(activity);
		spinner.setSelection(2);
		idle();
		// Choosing Street View, item 2, starts the other screen and puts the spinner back on item
		// 0.
		assertEquals(0, spinner.getSelectedItemPosition());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(StreetViewActivity.class.getName(), intent.getComponent().getClassName());
		StreetViewActivity streetView = Robolectric.buildActivity(StreetViewActivity.class, intent).setup().get();
		// With no marker, Street View opens at the camera's default target.
		assertEquals(28.619570, panoramaPosition(streetView).latitude, 1e-9);
		assertTrue(((AdView) streetView.findViewById(R.id.adView_sv)).isLoading());
		assertEquals(android.view.View.GONE, streetView.findViewById(R.id.ivMyAd_sv).getVisibility());
		shadowOf(streetView).clickMenuItem(R.id.action_info_sv);
		assertTrue(dialogMessage().startsWith("Street View shows"));
		clickOk();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		activity.onMapClick(new LatLng(-33.86, 151.21));
		spinner.setSelection(2);
		idle();
		// The network is cut before the second StreetViewActivity is built. That screen should
		// then hide the ad view and show the ivMyAd_sv image instead, and it should open at the
		// marker rather than the camera.
		goOffline();
		streetView = Robolectric.buildActivity(StreetViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals(-33.86, panoramaPosition(streetView).latitude, 1e-9);
		assertEquals(151.21, panoramaPosition(streetView).longitude, 1e-9);
		assertEquals(android.view.View.GONE, streetView.findViewById(R.id.adView_sv).getVisibility());
		assertEquals(android.view.View.VISIBLE, streetView.findViewById(R.id.ivMyAd_sv).getVisibility());
	}
}
