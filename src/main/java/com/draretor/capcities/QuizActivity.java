/*
 * Runs a multiple-choice quiz over records decrypted from an asset file and handles bookmarks,
 * navigation and ads. onCreate reads the saved bookmark and decrypts the records into questions,
 * then startQuiz binds the views and shows the bookmarked or first question. showQuestion fills
 * four options and the state that checkAnswer later reads. The navigation handlers move
 * currentIndex and call updateNavButtons and showQuestion. Every tenth question they pause for
 * three seconds around an interstitial ad first. onPause saves bookmarkedQuestion so the next
 * launch resumes there.
 */
package com.draretor.capcities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class QuizActivity extends android.support.v7.app.AppCompatActivity {
	/**
	 * Decrypted records split on '%'; each must hold a '-' followed later by a ':', and only the
	 * text before the ':' is read here.
	 */
	private String[] questions;
	/**
	 * Filled from a second decrypted asset and split on '%' in the same way as questions.
	 */
	private String[] latLngs;
	/**
	 * Holds the text before the first '-' of the current record, which is what the question view
	 * shows.
	 */
	String questionAnswer;
	/**
	 * correctOption is 1 to 4 once showQuestion has run, questionCount is fixed per locale in
	 * onCreate, and currentIndex is the zero-based record index.
	 */
	int correctOption, questionCount, currentIndex;
	String answerText1, answerText2, answerText3, answerText4;
	/**
	 * Text before the '-' of the record each option was taken from, shown beside that option once
	 * it is answered.
	 */
	String answerCode1, answerCode2, answerCode3, answerCode4;
	/**
	 * currentNumber is the one-based number of the shown question; bookmarkedQuestion is a
	 * one-based number as a string, or "0" when there is no bookmark.
	 */
	String currentNumber, bookmarkedQuestion;

	TextView question, progressCount, cntrAns1, cntrAns2, cntrAns3, cntrAns4;
	Button reset, prev, next;
	ImageButton bookmark, ansButton1, ansButton2, ansButton3, ansButton4;
	TextView ansText1, ansText2, ansText3, ansText4;
	AdView adView;
	ImageView adImage;

	/**
	 * Built in onCreate; the same adRequest is reused for every interstitial load.
	 */
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;

	/* Function to display current question */
	private void showQuestion(int qIndex) {
		// Stored as a one-based string so it can be compared directly with the saved bookmark
		// string.
		currentNumber = Integer.toString((qIndex +1));
		questionAnswer = "";
		correctOption = 0;
		// Tracks records already used in this question, seeded with the current one so it can
		// never appear as a wrong option.
		ArrayList<Integer> indices = new ArrayList<Integer>();
		indices.add(qIndex);

		// Initialize radio buttons and counters
		ansButton1.setImageResource(R.mipmap.radio_button);
		ansButton2.setImageResource(R.mipmap.radio_button);
		ansButton3.setImageResource(R.mipmap.radio_button);
		ansButton4.setImageResource(R.mipmap.radio_button);
		ansButton1.setEnabled(true);
		ansButton2.setEnabled(true);
		ansButton3.setEnabled(true);
		ansButton4.setEnabled(true);
		cntrAns1.setText("");
		cntrAns2.setText("");
		cntrAns3.setText("");
		cntrAns4.setText("");
		ScrollView scrlView = (ScrollView) findViewById(R.id.viewMain);

		scrlView.scrollTo(0, 0);	// Scroll up the view

		progressCount.setText(currentNumber + ":");
		String questionString = questions[qIndex];

		// Extract Q and A from string
		int qAnsSep = questionString.indexOf("-");
		int ansSep = questionString.indexOf(":");
		// The question text ends at the first '-' and the answer runs to the first ':', so in
		// "A-B:C" the question is "A" and the answer "B"; a ':' before the '-' would make
		// substring throw.
		questionAnswer = questionString.substring(0, qAnsSep);
		question.setText(questionAnswer);

		// set 4 options
		String answer = questionString.substring(qAnsSep + 1, ansSep);
		String ansCode;
		Random rand = new Random();
		// Places the right answer in a random slot from 1 to 4; a draw of 2 means slots 1, 3 and 4
		// get wrong answers.
		correctOption = rand.nextInt(4) + 1;
		int option = 1, index = 0;
		while (option <= 4) {
			String ans;
			if (correctOption != option) {
				// Generate random index
				index = rand.nextInt(questionCount);
				// Redraws until the index is unused, so the four options come from distinct
				// records; at least four records must lie below questionCount or this never ends.
				while (indices.contains(index)) {
					index = rand.nextInt(questionCount);
				}
				indices.add(index);
				questionString = questions[index];
				int qAnsSepr = questionString.indexOf("-");
				int ansSepr = questionString.indexOf(":");
				String actualAnswerCode = questionString.substring(0, qAnsSepr);
				ans = questionString.substring(qAnsSepr + 1, ansSepr);
				ansCode = actualAnswerCode;
			}
			else {
				ans = answer;
				ansCode = questionAnswer;
			}
			// Each slot keeps its text in a field as well as in the view, and its code for
			// checkAnswer to reveal.
			switch(option) {
				case 1:
					answerText1 = ans;
					ansText1.setText(ans);
					answerCode1 = ansCode;
					break;
				case 2:
					answerText2 = ans;
					ansText2.setText(ans);
					answerCode2 = ansCode;
					break;
				case 3:
					answerText3 = ans;
					ansText3.setText(ans);
					answerCode3 = ansCode;
					break;
				case 4:
					answerText4 = ans;
					ansText4.setText(ans);
					answerCode4 = ansCode;
					break;
				default:
					break;
			}
			option++;
		}


		// Set bookmark icons and colors
		if(!bookmarkedQuestion.equals("0")) {
			// The icon is set only when some bookmark exists; it shows marked only when the
			// bookmark is this question.
			if (!currentNumber.equals(bookmarkedQuestion)) {
				bookmark.setImageResource(R.mipmap.ic_bookmark);
			}
			else {			
				bookmark.setImageResource(R.mipmap.ic_marked);
			}
		}
	}

	/* Function to check if an ad checkpoint (every tenth question) is reached */
	private boolean isCheckpoint(int index) {
		// True for indices 9, 19, up to 239, i.e. questions 10, 20 and so on; index 9 means moving
		// away from question 10 shows an ad.
		if (index == 9 || index == 19 || index == 29 || index == 39 || index == 49 || index == 59 || index == 69 ||
				index == 79 || index == 89 || index == 99 || index == 109 || index == 119 || index == 129 ||
				index == 139 || index == 149 || index == 159 || index == 169 || index == 179 ||
				index == 189 || index == 199 || index == 209 || index == 219 || index == 229 ||
				index == 239)
			return true;
		return false;
	}

	/* Function to bind views to corresponding resources */
	private void bindViews() {
		// Must run before showQuestion or updateNavButtons, which use these fields; startQuiz
		// calls it first.
		progressCount = (TextView) findViewById(R.id.tvProgress);
		question = (TextView) findViewById(R.id.tvQuestion);
		bookmark = (ImageButton) findViewById(R.id.ibBookmark);
		ansButton1 = (ImageButton) findViewById(R.id.ibAns1);
		ansButton2 = (ImageButton) findViewById(R.id.ibAns2);
		ansButton3 = (ImageButton) findViewById(R.id.ibAns3);
		ansButton4 = (ImageButton) findViewById(R.id.ibAns4);
		ansText1 = (TextView) findViewById(R.id.tvAns1);
		ansText2 = (TextView) findViewById(R.id.tvAns2);
		ansText3 = (TextView) findViewById(R.id.tvAns3);
		ansText4 = (TextView) findViewById(R.id.tvAns4);
		cntrAns1 = (TextView) findViewById(R.id.tvCntr1);
		cntrAns2 = (TextView) findViewById(R.id.tvCntr2);
		cntrAns3 = (TextView) findViewById(R.id.tvCntr3);
		cntrAns4 = (TextView) findViewById(R.id.tvCntr4);
		reset = (Button) findViewById(R.id.btn_reset);
		prev = (Button) findViewById(R.id.btn_prev);
		next = (Button) findViewById(R.id.btn_next);

		// Adds the underline flag while keeping the button's existing paint flags.
		reset.setPaintFlags(reset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		prev.setPaintFlags(prev.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		next.setPaintFlags(next.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	/* Function to disable or enable navigation buttons */
	public void updateNavButtons(int i) {
		// Only the ends change anything: index 0 disables reset and prev, the last index disables
		// next; indices 1 and questionCount - 2 get the same all-enabled state as the middle.
		if (i == 0 || i == 1 || i == questionCount - 2 || i == questionCount - 1) {
			if (i == 0) {
				reset.setEnabled(false);
				reset.setTextColor(Color.parseColor("#848482"));
				prev.setEnabled(false);
				prev.setTextColor(Color.parseColor("#848482"));
				next.setEnabled(true);
				next.setTextColor(Color.parseColor("#3333FF"));
			}
			else if (i == 1) {
				reset.setEnabled(true);
				reset.setTextColor(Color.parseColor("#3333FF"));
				prev.setEnabled(true);
				prev.setTextColor(Color.parseColor("#3333FF"));
				next.setEnabled(true);
				next.setTextColor(Color.parseColor("#3333FF"));
			}
			else if (i == questionCount - 2) {
				reset.setEnabled(true);
				reset.setTextColor(Color.parseColor("#3333FF"));
				prev.setEnabled(true);
				prev.setTextColor(Color.parseColor("#3333FF"));
				next.setEnabled(true);
				next.setTextColor(Color.parseColor("#3333FF"));
			}
			else {
				reset.setEnabled(true);
				reset.setTextColor(Color.parseColor("#3333FF"));
				prev.setEnabled(true);
				prev.setTextColor(Color.parseColor("#3333FF"));
				next.setEnabled(false);
				next.setTextColor(Color.parseColor("#848482"));
			}
		}
		else {
			reset.setEnabled(true);
			reset.setTextColor(Color.parseColor("#3333FF"));
			prev.setEnabled(true);
			prev.setTextColor(Color.parseColor("#3333FF"));
			next.setEnabled(true);
			next.setTextColor(Color.parseColor("#3333FF"));
		}
	}

	/* On click function for radio buttons */
	public void checkAnswer(View view){
		// A wrong choice marks and disables only that button, so the user can try again. A right
		// choice also disables every button still enabled and marks it incorrect, revealing all
		// codes.
		Context context = getApplicationContext();
		int selectedAnswer = 0;
		switch(view.getId()){
			case R.id.ibAns1:
				ansButton1.setEnabled(false);
				cntrAns1.setText("  " + answerCode1 + " ");
				selectedAnswer = 1;
				if (correctOption == 1) {
					ansButton1.setImageResource(R.mipmap.correct);
					if(ansButton2.isEnabled() == true) {
						ansButton2.setEnabled(false);
						cntrAns2.setText("  " + answerCode2 + " ");
						ansButton2.setImageResource(R.mipmap.incorrect);
					}
					if(ansButton3.isEnabled() == true) {
						ansButton3.setEnabled(false);
						cntrAns3.setText("  " + answerCode3 + " ");
						ansButton3.setImageResource(R.mipmap.incorrect);
					}
					if(ansButton4.isEnabled() == true) {
						ansButton4.setEnabled(false);
						cntrAns4.setText("  " + answerCode4 + " ");
						ansButton4.setImageResource(R.mipmap.incorrect);
					}
				}
				else {
					ansButton1.setImageResource(R.mipmap.incorrect);
				}
				break;
			case R.id.ibAns2:
				ansButton2.setEnabled(false);
				cntrAns2.setText("  " + answerCode2 + " ");
				selectedAnswer = 2;
				if (correctOption == 2) {
					ansButton2.setImageResource(R.mipmap.correct);
					if(ansButton1.isEnabled() == true) {
						ansButton1.setEnabled(false);
						cntrAns1.setText("  " + answerCode1 + " ");
						ansButton1.setImageResource(R.mipmap.incorrect);
					}
					if(ansButton3.isEnabled() == true) {
						ansButton3.setEnabled(false);
						cntrAns3.setText("  " + answerCode3 + " ");
						ansButton3.setImageResource(R.mipmap.incorrect);
					}
					if(ansButton4.isEnabled() == true) {
						ansButton4.setEnabled(false);
						cntrAns4.setText("  " + answerCode4 + " ");
						ansButton4.setImageResource(R.mipmap.incorrect);
					}
				}
				else {
					ansButton2.setImageResource(R.mipmap.incorrect);
				}
				break;
			case R.id.ibAns3:
				ansButton3.setEnabled(false);
				cntrAns3.setText("  " + answerCode3 + " ");
				selectedAnswer = 3;
				if (correctOption == 3) {
					ansButton3.setImageResource(R.mipmap.correct);
					if(ansButton1.isEnabled() == true) {
						ansButton1.setEnabled(false);
						cntrAns1.setText("  " + answerCode1 + " ");
						ansButton1.setImageResource(R.mipmap.incorrect);
					}
					if(ansButton2.isEnabled() == true) {
						ansButton2.setEnabled(false);
						cntrAns2.setText("  " + answerCode2 + " ");
						ansButton2.setImageResource(R.mipmap.incorrect);
					}
					if(ansButton4.isEnabled() == true) {
						ansButton4.setEnabled(false);
						cntrAns4.setText("  " + answerCode4 + " ");
						ansButton4.setImageResource(R.mipmap.incorrect);
					}
				}
				else {
					ansButton3.setImageResource(R.mipmap.incorrect);
				}
				break;
			case R.id.ibAns4:
				ansButton4.setEnabled(false);
				cntrAns4.setText("  " + answerCode4 + " ");
				selectedAnswer = 4;
				if (correctOption == 4) {
					ansButton4.setImageResource(R.mipmap.correct);
					if(ansButton1.isEnabled() == true) {
						ansButton1.setEnabled(false);
						cntrAns1.setText("  " + answerCode1 + " ");
						ansButton1.setImageResource(R.mipmap.incorrect);
					}
					if(ansButton2.isEnabled() == true) {
						ansButton2.setEnabled(false);
						cntrAns2.setText("  " + answerCode2 + " ");
						ansButton2.setImageResource(R.mipmap.incorrect);
					}
					if(ansButton3.isEnabled() == true) {
						ansButton3.setEnabled(false);
						cntrAns3.setText("  " + answerCode3 + " ");
						ansButton3.setImageResource(R.mipmap.incorrect);
					}
				}
				else {
					ansButton4.setImageResource(R.mipmap.incorrect);
				}
				break;
		}
		// selectedAnswer stays 0 for an unknown view id, and correctOption is never 0 after
		// showQuestion, so the toast appears only for the right choice.
		if (selectedAnswer == correctOption)
			Toast.makeText(context, R.string.correct, Toast.LENGTH_SHORT).show();

	}

	/* On click function for reset button */
	public void displayFirstQuestion(View view) {
		// Jumps straight to index 0 without the ad checkpoint, and does not change the bookmark.
		currentIndex = 0;
		showQuestion(currentIndex);
		updateNavButtons(currentIndex);
	}

	/* On click function for next button */
	public void displayNextQuestion(View view) {
		// Leaving a checkpoint question needs a network connection; without one the user stays on
		// the current question.
		if (isCheckpoint(currentIndex)) {
			if (!isNetworkAvailable()) {
				Toast.makeText(getBaseContext(), R.string.internet_connection_ad, Toast.LENGTH_LONG).show();
				return;
			}
			// Disable navigation buttons for 3 seconds
			reset.setEnabled(false);
			reset.setTextColor(Color.parseColor("#848482"));
			prev.setEnabled(false);
			prev.setTextColor(Color.parseColor("#848482"));
			next.setEnabled(false);
			next.setTextColor(Color.parseColor("#848482"));
			// Starts the load and registers the listener right away, then the buttons stay
			// disabled until the timer ends.
			interstitialAd.loadAd(adRequest);
			showAd();
			// Runs for 3000 ms with 1000 ms ticks; only onFinish does work, so the move happens
			// three seconds after the click.
			CountDownTimer cdt = new CountDownTimer(3000, 1000) {

				public void onTick(long millisUntilFinished) {}
				public void onFinish() {
					// Enable the navigation buttons again
					reset.setEnabled(true);
					reset.setTextColor(Color.parseColor("#3333FF"));
					prev.setEnabled(true);
					prev.setTextColor(Color.parseColor("#3333FF"));
					next.setEnabled(true);
					next.setTextColor(Color.parseColor("#3333FF"));
					// Buttons are set to enabled first, then updateNavButtons corrects them if the
					// new index is an end; checkpoints stop at 239, so index + 1 stays within 245
					// records.
					currentIndex += 1;
					updateNavButtons(currentIndex);
					showQuestion(currentIndex);
				}
			};
			cdt.start();
		}
		else {
			// Stops at the last index so showQuestion never reads past questionCount.
			if (currentIndex != questionCount - 1) {
				currentIndex += 1;
				updateNavButtons(currentIndex);
				showQuestion(currentIndex);
			}
		}

	}

	/* On click function for previous button */
	public void displayPreviousQuestion(View view) {
		// Same checkpoint and ad delay as the next button, so both directions out of question 10,
		// 20 and so on show an ad.
		if (isCheckpoint(currentIndex)) {
			if (!isNetworkAvailable()) {
				Toast.makeText(getBaseContext(), R.string.internet_connection_ad, Toast.LENGTH_LONG).show();
				return;
			}
			// Disable navigation buttons for 3 seconds
			reset.setEnabled(false);
			reset.setTextColor(Color.parseColor("#848482"));
			prev.setEnabled(false);
			prev.setTextColor(Color.parseColor("#848482"));
			next.setEnabled(false);
			next.setTextColor(Color.parseColor("#848482"));
			interstitialAd.loadAd(adRequest);
			showAd();
			CountDownTimer cdt = new CountDownTimer(3000, 1000) {

				public void onTick(long millisUntilFinished) {}
				public void onFinish() {
					// Enable navigation buttons again
					reset.setEnabled(true);
					reset.setTextColor(Color.parseColor("#3333FF"));
					prev.setEnabled(true);
					prev.setTextColor(Color.parseColor("#3333FF"));
					next.setEnabled(true);
					next.setTextColor(Color.parseColor("#3333FF"));
					// Checkpoints are at least 9, so stepping back here gives at least 8 and never
					// goes below zero.
					currentIndex -= 1;
					updateNavButtons(currentIndex);
					showQuestion(currentIndex);
				}
			};
			cdt.start();
		}
		else {
			// At index 0 nothing happens, even though the button is normally disabled there.
			if (currentIndex != 0) {
				currentIndex -= 1;
				updateNavButtons(currentIndex);
				showQuestion(currentIndex);
			}
		}
	}

	/* Method to check if internet connection is available */
	public boolean isNetworkAvailable() {
		// A null active network, such as in airplane mode, counts as unavailable.
		ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		boolean isAvailable = false;
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			isAvailable = true;
		}
		return isAvailable;
	}

	/* Method to display a full screen ad */
	public void showAd() {
		// Only registers a listener whose override forwards to interstitialAd.show(); it is called
		// right after loadAd in both navigation handlers.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}
		});
	}

	// View binding, bookmark setting and showing question
	public void startQuiz() {
		// Views must be bound before the first question is shown.
		bindViews();
		// The bookmark is one-based, so "3" resumes at index 2; "0" starts at the beginning.
		if (bookmarkedQuestion.equals("0"))
			currentIndex = 0;	//%%%%%%%% Start from 0 %%%%%%%%%
		else
			currentIndex = Integer.parseInt(bookmarkedQuestion) - 1;
		// Display first question of the quiz
		showQuestion(currentIndex);
		// Display the enabled/disabled navigation buttons correctly
		updateNavButtons(currentIndex);
	}

	/* Function called when app is launched */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the bookmark is read and the records decrypted before startQuiz, because
		// showQuestion reads both.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz_layout);
		SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
		// Defaults to "0" on first launch, which means no bookmark.
		bookmarkedQuestion = settings.getString("BookMarkedQst", "0");

		// If file contents are not decrypted, do it
		if (questions == null || latLngs == null) {
			try {
				ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				// The AES key is the hex-decoded value of the "mdHex" meta-data entry in the
				// manifest.
				String hexStr = appInfo.metaData.getString("mdHex");
				byte[] cipherHex = Hex.decodeHex(hexStr.toCharArray());
				SecretKeySpec keySpec = new SecretKeySpec(cipherHex, "AES");
				// The language picks both the asset and questionCount: Korean and the default use
				// 245 records, Spanish 199.
				InputStream iStream;
				byte[] fileBytes, orig;

				// Check language and set number of questions
				if (Locale.getDefault().getLanguage().equals("ko")) {
					iStream = getAssets().open("countriesCitiesKEnc.txt");	// %%%%%%%%% ENC %%%%%%%%%%
					questionCount = 245;
				}
				else if (Locale.getDefault().getLanguage().equals("es")) {
					iStream = getAssets().open("countriesCitiesEsEnc.txt");	// %%%%%%%%% ENC %%%%%%%%%%
					questionCount = 199;
				}
				else {
					iStream = getAssets().open("countriesCitiesEnc.txt");	// %%%%%%%%% ENC %%%%%%%%%%
					questionCount =245;
				}

				// Decrypt contents
				try {
					fileBytes = org.apache.commons.io.IOUtils.toByteArray(iStream);
				} finally {
					iStream.close();
				}
				// Cipher.getInstance("AES") uses the provider's default mode and padding, which
				// must match how the asset was encrypted.
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.DECRYPT_MODE, keySpec);
				orig = cipher.doFinal(fileBytes);
				String plainData = new String(orig, "UTF8");
				// Splitting on '%' gives one array element per quiz record.
				questions = plainData.split("%");


				// Get contents of lat lng file and decrypt contents
				if (Locale.getDefault().getLanguage().equals("ko")) {
					// Only Korean has its own coordinates file; Spanish uses the default one.
					iStream = getAssets().open("countriesCitiesLatLngsKEnc.txt");	// %%%%%%%%% ENC %%%%%%%%%%
				}
				else {
					iStream = getAssets().open("countriesCitiesLatLngsEnc.txt");	// %%%%%%%%% ENC %%%%%%%%%%
				}
				byte[] latLngBytes;
				try {
					latLngBytes = org.apache.commons.io.IOUtils.toByteArray(iStream);
				} finally {
					iStream.close();
				}
				// Re-initialised with the same key before decrypting the second asset.
				cipher.init(Cipher.DECRYPT_MODE, keySpec);
				orig = cipher.doFinal(latLngBytes);
				plainData = new String(orig, "UTF8");
				latLngs = plainData.split("%");

			}
			catch (DecoderException e) {
				// Any failure is only printed, and execution still goes on to startQuiz with
				// whatever arrays were filled.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Started before the banner is set up, so the question shows even while ads load.
		startQuiz();

		adView = (AdView)findViewById(R.id.adView_qz);
		adImage = (ImageView)findViewById(R.id.ivMyAd_qz);
		if (Locale.getDefault().getLanguage().equals("ko"))
			adImage.setImageResource(R.mipmap.my_ad2_ko);
		else
			adImage.setImageResource(R.mipmap.my_ad2_en);
		// Without a network a local image takes the banner's place and no ad request is made.
		if (!isNetworkAvailable()) {
			adView.setVisibility(View.GONE);
			adImage.setVisibility(View.VISIBLE);
		}
		else {
			adView.setVisibility(View.VISIBLE);
			adImage.setVisibility(View.GONE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		// Created after startQuiz; the interstitial is only loaded later from the navigation
		// checkpoints.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adRequest = new AdRequest.Builder().build();
	}

	/* Method called when app moved to background */
	protected void onPause() {
		// Only the bookmark is saved; apply writes to disk in the background, so onPause is not
		// blocked.
		super.onPause();
		// Store the bookmarked question
		SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("BookMarkedQst", bookmarkedQuestion);
		editor.apply();
	}

	/* On click function for bookmark button */
	public void updateBookmark(View view) {
		// Toggles: bookmarking another question replaces any earlier bookmark, and tapping the
		// bookmarked one again clears it to "0".
		if(!currentNumber.equals(bookmarkedQuestion)) {
			bookmarkedQuestion = currentNumber;
			Toast.makeText(getBaseContext(), R.string.bookmarked, Toast.LENGTH_SHORT).show();
			bookmark.setImageResource(R.mipmap.ic_marked);
		}
		else {
			bookmarkedQuestion = "0";
			bookmark.setImageResource(R.mipmap.ic_bookmark);
		}
	}
}
