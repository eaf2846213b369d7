/*
 * Robolectric tests for the capital-city quiz. openQuiz stores a bookmark in the quiz's
 * preferences, launches the map screen and opens the quiz through its menu's started intent, so
 * every test begins at a chosen question. The tests check answer feedback, the reset, previous and
 * next buttons, the network rule around question 10, bookmark saving and the question counts per
 * language.
 */
package com.draretor.capcities;

import static com.draretor.capcities.MainActivityTest.idle;
import static com.draretor.capcities.MainActivityTest.launch;
import static com.draretor.capcities.MainActivityTest.goOffline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The quiz, opened from the map screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
	/**
	 * The three arrays are parallel: index i of each is the same answer slot's capital text,
	 * button and country label.
	 */
	static final int[] ANSWERS = {R.id.tvAns1, R.id.tvAns2, R.id.tvAns3, R.id.tvAns4};
	static final int[] BUTTONS = {R.id.ibAns1, R.id.ibAns2, R.id.ibAns3, R.id.ibAns4};
	static final int[] COUNTRIES = {R.id.tvCntr1, R.id.tvCntr2, R.id.tvCntr3, R.id.tvCntr4};

	static ActivityController<QuizActivity> openQuiz(String bookmark) {
		// commit writes synchronously, so the bookmark is stored before the quiz reads it. "0"
		// opens at "1:", while "10", "245" and "199" open at that number.
		RuntimeEnvironment.getApplication().getSharedPreferences("QuizActivity", 0).edit().putString("BookMarkedQst", bookmark).commit();
		MainActivity main = launch().get();
		shadowOf(main).clickMenuItem(R.id.action_quiz);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(QuizActivity.class, intent).setup();
	}

	static String text(QuizActivity quiz, int id) {
		return ((TextView) quiz.findViewById(id)).getText().toString();
	}

	static int slotOf(QuizActivity quiz, String capital) {
		for (int i = 0; i < 4; i++) {
			if (text(quiz, ANSWERS[i]).equals(capital)) {
				return i;
			}
		}
		throw new AssertionError(capital + " is not an option");
	}

	static int image(QuizActivity quiz, int button) {
		return shadowOf(((ImageButton) quiz.findViewById(button)).getDrawable()).getCreatedFromResId();
	}

	static boolean enabled(QuizActivity quiz, int button) {
		return quiz.findViewById(button).isEnabled();
	}

	/**
	 * Reset, previous and next are checked as enabled or disabled. The next button's text colour
	 * must also be one fixed value when it is enabled and another when it is disabled.
	 */
	static void assertNav(QuizActivity quiz, boolean reset, boolean prev, boolean next) {
		assertEquals(reset, enabled(quiz, R.id.btn_reset));
		assertEquals(prev, enabled(quiz, R.id.btn_prev));
		assertEquals(next, enabled(quiz, R.id.btn_next));
		assertEquals(next ? 0xFF3333FF : 0xFF848482, ((Button) quiz.findViewById(R.id.btn_next)).getCurrentTextColor());
	}

	@Test
	public void opensAtFirstQuestionAndAnswersRevealCountries() {
		QuizActivity quiz = openQuiz("0").get();
		assertEquals("1:", text(quiz, R.id.tvProgress));
		assertEquals("Afghanistan", text(quiz, R.id.tvQuestion));
		Set<String> options = new HashSet<String>();
		for (int id : ANSWERS) {
			options.add(text(quiz, id));
		}
		assertEquals(4, options.size());
		assertNav(quiz, false, false, true);

		int right = slotOf(quiz, "Kabul");
		// This always gives a wrong slot different from the right one; for example, right slot 3
		// gives wrong slot 0.
		int wrong = (right + 1) % 4;
		quiz.findViewById(BUTTONS[wrong]).performClick();
		assertEquals(R.mipmap.incorrect, image(quiz, BUTTONS[wrong]));
		assertFalse(enabled(quiz, BUTTONS[wrong]));
		assertFalse(text(quiz, COUNTRIES[wrong]).trim().isEmpty());
		assertFalse(text(quiz, COUNTRIES[wrong]).contains("Afghanistan"));
		assertTrue(enabled(quiz, BUTTONS[right]));
		// A wrong tap reveals only the tapped slot's country. The right slot stays enabled with an
		// empty label.
		assertEquals("", text(quiz, COUNTRIES[right]));

		quiz.findViewById(BUTTONS[right]).performClick();
		assertEquals(R.mipmap.correct, image(quiz, BUTTONS[right]));
		// The country is padded with two leading spaces and one trailing space, and the comparison
		// is exact.
		assertEquals("  Afghanistan ", text(quiz, COUNTRIES[right]));
		for (int i = 0; i < 4; i++) {
			assertFalse(enabled(quiz, BUTTONS[i]));
			assertFalse(text(quiz, COUNTRIES[i]).trim().isEmpty());
		}
		assertEquals("Correct!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nextPreviousAndFirstMoveTheQuestion() {
		QuizActivity quiz = openQuiz("0").get();
		quiz.findViewById(R.id.btn_next).performClick();
		assertEquals("2:", text(quiz, R.id.tvProgress));
		assertEquals("Aland Islands", text(quiz, R.id.tvQuestion));
		assertNav(quiz, true, true, true);
		quiz.findViewById(R.id.btn_next).performClick();
		quiz.findViewById(R.id.btn_prev).performClick();
		assertEquals("2:", text(quiz, R.id.tvProgress));
		quiz.findViewById(R.id.btn_reset).performClick();
		assertEquals("1:", text(quiz, R.id.tvProgress));
		assertNav(quiz, false, false, true);
	}

	@Test
	public void leavingTenthQuestionNeedsNetworkAndWaitsForTheAd() {
		QuizActivity quiz = openQuiz("10").get();
		ConnectivityManager network = (ConnectivityManager) quiz.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// The connection in use is saved before going offline, so it can be restored below.
		goOffline();
		quiz.findViewById(R.id.btn_next).performClick();
		assertEquals("No internet connection: the next question needs one", ShadowToast.getTextOfLatestToast());
		// Going forward from question 10 while offline is refused, and the quiz stays on question
		// 10.
		assertEquals("10:", text(quiz, R.id.tvProgress));

		shadowOf(network).setActiveNetworkInfo(online);
		quiz.findViewById(R.id.btn_prev).performClick();
		// Right after the tap, all three navigation buttons are disabled while the move is
		// pending.
		assertNav(quiz, false, false, false);
		idle();
		assertEquals("10:", text(quiz, R.id.tvProgress));
		// One plain idle does not move the question. The move to 9 comes only after the looper is
		// advanced 3 seconds, and then all three buttons are enabled again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("9:", text(quiz, R.id.tvProgress));
		assertNav(quiz, true, true, true);
	}

	@Test
	public void bookmarkIsSavedOnPauseAndReopensThere() {
		ActivityController<QuizActivity> controller = openQuiz("0");
		QuizActivity quiz = controller.get();
		quiz.findViewById(R.id.btn_next).performClick();
		quiz.findViewById(R.id.ibBookmark).performClick();
		assertEquals("Bookmarked", ShadowToast.getTextOfLatestToast());
		assertEquals(R.mipmap.ic_marked, image(quiz, R.id.ibBookmark));
		quiz.findViewById(R.id.ibBookmark).performClick();
		assertEquals(R.mipmap.ic_bookmark, image(quiz, R.id.ibBookmark));
		// The third tap marks the question again, so it is saved as marked when the quiz pauses.
		quiz.findViewById(R.id.ibBookmark).performClick();
		controller.pause().stop().destroy();

		// The quiz is built with no intent, so question 2 and its marked icon can only come from
		// what was saved on pause.
		quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
		assertEquals("2:", text(quiz, R.id.tvProgress));
		assertEquals(R.mipmap.ic_marked, image(quiz, R.id.ibBookmark));
	}

	@Test
	public void englishHas245Questions() {
		QuizActivity quiz = openQuiz("245").get();
		assertEquals("245:", text(quiz, R.id.tvProgress));
		// The last question enables reset and previous, but next stays disabled.
		assertNav(quiz, true, true, false);
	}

	@Test
	@Config(qualifiers = "es")
	public void spanishHas199QuestionsFromItsOwnFile() {
		QuizActivity quiz = openQuiz("199").get();
		assertEquals("199:", text(quiz, R.id.tvProgress));
		assertEquals("Zimbabue", text(quiz, R.id.tvQuestion));
		assertNav(quiz, true, true, false);
	}
}
