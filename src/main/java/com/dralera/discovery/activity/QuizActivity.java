package com.dralera.discovery.activity;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.QuizAdapter;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.common.SlowerViewPager;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoverySituationDetails;
import com.dralera.discovery.slider.QuizListener;
import com.dralera.discovery.transformer.QuizTransformer;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class QuizActivity extends AppCompatActivity {

	/**
	 * View Pager to hold the questions
	 */
	public SlowerViewPager viewPager;

	/**
	 * Adapter for the quiz view pager
	 */
	public QuizAdapter quizAdapter;

	/**
	 * QuizTransformer to handle swiping of question pages
	 */
	QuizTransformer quizTransformer;

	/**
	 * Quiz number
	 */
	public int quizNo;

	/**
	 * Associated title to the quiz
	 */
	TextView title;

	/**
	 * Tabs to display under the view pager
	 * (have shown the questions completed in the quiz till now)
	 */
	TabLayout tabLayout;

	/**
	 * Icon to show user information about quiz to the user
	 */
	public ImageView informationView;

	/**
	 * View that shows the Completed Quiz Progress
	 */
	TextView completedView;

	/**
	 * View that shows the pending Quiz Progress
	 */
	TextView pendingView;

	/**
	 * Number of questions answered so far
	 */
	public int completedQuiz;

	/**
	 * TextView to show the current question to the user
	 */
	public TextView situationQues;

	/**
	 * Options in the scale of 1 to 7
	 */
	public ArrayList<RadioButton> radioButtons;

	/**
	 * Holds situation details of the pages in quiz
	 */
	public ArrayList<TraitDiscoverySituationDetails> situationDetailsList;

	/**
	 * 1 = Minimal, 4 = Neutral , 7 = Maximum
	 */
	TextView minimal, nutral, maximal;

	/**
	 * Container to hold the scaling options
	 */
	public RelativeLayout questionOptions;


	/* (non-Javadoc)
		 * @see androidx.appcompat.app.AppCompatActivity#onCreate(android.os.Bundle)
		 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DiscoveryLiteral.setAppFontScale(this);
		setContentView(R.layout.activity_quiz);

		// Only a fresh launch pushes onto the activity stack and reads the intent; a recreated
		// activity takes quizNo back from the saved bundle so it is not pushed twice.
		if (savedInstanceState == null) {
			ActivityStack.pushActivity(this);
			quizNo = getIntent().getIntExtra("quizNo", -1);
		} else {
			quizNo = savedInstanceState.getInt("quizNo");
		}
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		title = findViewById(R.id.title);
		viewPager = findViewById(R.id.quizViewPager);
		tabLayout = findViewById(R.id.tabDots);
		informationView = findViewById(R.id.instruction);
		completedView = findViewById(R.id.completedScale);
		pendingView = findViewById(R.id.pendingScale);
		situationQues = findViewById(R.id.situationQues);
		questionOptions = findViewById(R.id.questionOptions);
		minimal = findViewById(R.id.minimal);
		nutral = findViewById(R.id.nutral);
		maximal = findViewById(R.id.maximal);

		title.setText("Personality Quiz " + quizNo);

		radioButtons = new ArrayList<>();
		radioButtons.add((RadioButton) findViewById(R.id.radioButton1));
		radioButtons.add((RadioButton) findViewById(R.id.radioButton2));
		radioButtons.add((RadioButton) findViewById(R.id.radioButton3));
		radioButtons.add((RadioButton) findViewById(R.id.radioButton4));
		radioButtons.add((RadioButton) findViewById(R.id.radioButton5));
		radioButtons.add((RadioButton) findViewById(R.id.radioButton6));
		radioButtons.add((RadioButton) findViewById(R.id.radioButton7));

		situationDetailsList = new ArrayList<>();
		// For total number of questions in the quiz
		int totalSituation = TraitDiscovery.dhdiscoveryDhGetPersonalitySituationCount(quizNo);

		// For the corresponding situation details to each question
		for (int i = 0; i < totalSituation; i++) {
			// Situation numbers passed to the database are 1-based while list indices are 0-based.
			TraitDiscoverySituationDetails situationDetails = TraitDiscovery.getTraitDiscoveryTraitGamesSituationDetails(quizNo, i + 1);
			situationDetailsList.add(situationDetails);
		}
		// The stored situation number is 1-based, so subtracting one gives the count answered so
		// far, which is also the 0-based page to open on.
		completedQuiz = TraitDiscovery.dhdiscoveryGetPersonalityCurrSituationNo(quizNo) - 1;
		setQuizProgress(completedQuiz);
		quizAdapter = new QuizAdapter(this);
		quizTransformer = new QuizTransformer(quizAdapter);
		viewPager.setAdapter(quizAdapter);
		viewPager.addOnPageChangeListener(quizTransformer);
		viewPager.setPageTransformer(false, quizTransformer);
		// Keeps every question page plus one extra alive, so pages are not torn down and recreated
		// as the user swipes back and forth through the quiz.
		viewPager.setOffscreenPageLimit(situationDetailsList.size() + 1);
		viewPager.setDurationScroll(800);
		viewPager.setCurrentItem(completedQuiz);
		viewPager.setOnTouchListener(new QuizListener(this));
		tabLayout.setupWithViewPager(viewPager, true);
		DiscoveryLiteral.enableTabs(tabLayout, false);

		// When every question has already been answered, the pager opens on the save position, so
		// the information icon is hidden there.
		if (completedQuiz == quizAdapter.savePosition) {
			informationView.setVisibility(View.INVISIBLE);
		}

		informationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DiscoveryLiteral.showInformationDialogue(QuizActivity.this, informationView, getString(R.string.personalityQuizInstructions));
			}
		});
	}

	@Override
	protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		quizNo = savedInstanceState.getInt("quizNo");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Initializes and sets the question in the corresponding view of the view pager
	 *
	 * @param position corresponding to position of the page in the view pager
	 */
	public void setQuizQuestion(int position) {
		situationQues.setText(situationDetailsList.get(position).getQuestionText());
		// Option texts are stored maximum first, so index 2 feeds the minimal label and index 0
		// the maximal one.
		minimal.setText(situationDetailsList.get(position).getOptionText().get(2));
		nutral.setText(situationDetailsList.get(position).getOptionText().get(1));
		maximal.setText(situationDetailsList.get(position).getOptionText().get(0));
		setQuestionVisibility(View.VISIBLE);
		setEnableQuestionOptions(true);
		setCheckedRadio(position);
	}

	/**
	 * This method clears the previously checked radio button and inserts the new one
	 * into the database. The user is then taken automatically to the next page.
	 *
	 * @param radioButton denotes the button that was clicked by the user
	 */
	public void oneRadioButtonClicked(View radioButton) {
		// Same marker setCheckedRadio treats as unanswered; a click from an unknown view is stored
		// with this value.
		final int NOT_ENABLED = DiscoveryLiteral.APP_DEFAULT_VALUE;
		clearCheckedRadio();
		// Options are disabled right after a click, so a second tap cannot log another answer
		// while the pager scrolls to the next page; setQuizQuestion enables them again.
		setEnableQuestionOptions(false);
		int nextPosition;
		int currentPosition = viewPager.getCurrentItem();
		nextPosition = currentPosition + 1;
		int ansValue;
		int position;
		// Only answer while the current page holds a question
		if (situationDetailsList.size() > currentPosition) {
			switch (radioButton.getId()) {
				case R.id.radioButton1:
					ansValue = -3;
					position = 0;
					break;
				case R.id.radioButton2:
					ansValue = -2;
					position = 1;
					break;
				case R.id.radioButton3:
					ansValue = -1;
					position = 2;
					break;
				case R.id.radioButton4:
					ansValue = 0;
					position = 3;
					break;
				case R.id.radioButton5:
					ansValue = 1;
					position = 4;
					break;
				case R.id.radioButton6:
					ansValue = 2;
					position = 5;
					break;
				case R.id.radioButton7:
					ansValue = 3;
					position = 6;
					break;
				default:
					ansValue = NOT_ENABLED;
					position = -1;
					break;
			}
			// The answer is logged to the database before the in-memory copy is updated, so both
			// hold the same value when the page is shown again.
			TraitDiscovery.updateUserResponseLog(quizNo, situationDetailsList.get(currentPosition).getGroupId(), situationDetailsList.get(currentPosition).getSituationId(), ansValue);

			situationDetailsList.get(currentPosition).setUserAnswer(ansValue);
			// For an unknown view id, position is -1 and this get fails; only the seven scale
			// buttons are expected to route here.
			radioButtons.get(position).setChecked(true);

			// position above the current completed quiz
			if (nextPosition > completedQuiz) {
				setQuizProgress(nextPosition);
			}
			// checking for the last enabled position
			if (nextPosition == quizAdapter.savePosition) {
				setQuestionVisibility(View.INVISIBLE);
			} else {
				setQuestionVisibility(View.VISIBLE);
			}
			viewPager.setCurrentItem(nextPosition);
		}
	}

	/**
	 * Sets the previously selected radio button to selected state.
	 *
	 * @param position denotes the position of the page in the view pager.
	 */
	public void setCheckedRadio(int position) {
		clearCheckedRadio();
		int choiceSelected = situationDetailsList.get(position).getUserAnswer();
		int choice = -999;
		// -999 means the question has not been answered yet
		if (choiceSelected != DiscoveryLiteral.APP_DEFAULT_VALUE) {
			// Maps the stored answer -3..3 back to button index 0..6, the reverse of the mapping
			// in oneRadioButtonClicked.
			switch (choiceSelected) {
				case -3:
					choice = 0;
					break;
				case -2:
					choice = 1;
					break;
				case -1:
					choice = 2;
					break;
				case 0:
					choice = 3;
					break;
				case 1:
					choice = 4;
					break;
				case 2:
					choice = 5;
					break;
				case 3:
					choice = 6;
					break;
				default:
					break;
			}
			radioButtons.get(choice).setChecked(true);
		}
	}

	/**
	 * Clears out all the previously selected radio buttons.
	 */
	public void clearCheckedRadio() {
		for (int position = 0; position < radioButtons.size(); position++) {
			if (radioButtons.get(position).isChecked()) {
				radioButtons.get(position).setChecked(false);
			}
		}
	}

	/**
	 * This method sets the width of both completed/pending view
	 * The width of completed view gradually increases
	 * The width of pending view gradually decreases
	 *
	 * @param progress corresponds to the current position of the view pager
	 */
	public void setQuizProgress(int progress) {
		int completed;
		int remaining = DiscoveryLiteral.getScreenWidth();
		if (progress > 0) {
			// Integer math, percent first, then scale to pixels. Example: progress 3 of 7 on a
			// 1080 px screen gives 300/7 = 42 percent, then 42*1080/100 = 453 px. The percent is
			// truncated, so completed can fall slightly short of the full width at the last
			// question.
			completed = (progress * 100) / situationDetailsList.size() * remaining / 100;
			remaining -= completed;
		} else {
			completed = 0;
		}
		// Also keeps completedQuiz in step with the bar, so later checks compare against the
		// furthest page reached.
		completedQuiz = progress;
		completedView.setWidth(completed);
		pendingView.setWidth(remaining);
	}

	public void setQuestionVisibility(int value) {
		situationQues.setVisibility(value);
		questionOptions.setVisibility(value);
	}

	public void setEnableQuestionOptions(boolean value) {
		int colorId;
		if (value) {
			colorId = R.color.white;
		} else {
			colorId = R.color.light_grey;
		}
		// setButtonTintList exists only from Lollipop; older versions fall back to a highlight
		// color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			for (int position = 0; position < radioButtons.size(); position++) {
				radioButtons.get(position).setEnabled(value);
				radioButtons.get(position).setButtonTintList(ColorStateList.valueOf(getResources().getColor(colorId)));
			}
		} else {
			for (int position = 0; position < radioButtons.size(); position++) {
				radioButtons.get(position).setEnabled(value);
				radioButtons.get(position).setHighlightColor(getResources().getColor(colorId));
			}
		}
	}

	/**
	 * {@link androidx.appcompat.app.AppCompatActivity#onOptionsItemSelected(MenuItem)}
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home: {
				// The toolbar up arrow takes the same path as the back key, so the activity is
				// always removed through the activity stack.
				onBackPressed();
				return true;
			}

		}
		return false;
	}

	/**
	 * {@link androidx.appcompat.app.AppCompatActivity#onSaveInstanceState(Bundle)}
	 */
	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("quizNo", quizNo);
	}

	/**
	 * {@link androidx.activity.ComponentActivity#onBackPressed()}
	 */
	@Override
	public void onBackPressed() {
		// super is not called, so closing the screen is left entirely to the activity stack.
		ActivityStack.popActivity(this);
	}
}
