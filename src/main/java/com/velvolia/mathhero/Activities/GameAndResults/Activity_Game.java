/*
 * Runs one timed round of multiple-choice arithmetic questions and then sends the answered
 * questions to the results screen. A Random seeded from the "board" extra picks each operator,
 * operand and wrong answer, so one seed always gives the same questions. generateQuestion fills
 * the four calculator keys, and calculatorKeyTouched or the per-question progress timer marks the
 * result and queues the next question 400 ms later. UpdateTimer counts the overall round down on
 * the flip-digit views and ends the game at zero. onPause and onResume detach the keys, cancel the
 * progress timer and record the pause time, and a timed game that resumes too late goes back to
 * the main menu.
 */
package com.velvolia.mathhero.Activities.GameAndResults;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.Services.OneSecondTimerService;
import com.velvolia.core.Services.ServiceManager;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_BaseClassWithTimers;
import com.velvolia.mathhero.Activities.Listeners.CalculatorKeyStroke;
import com.velvolia.mathhero.Activities.Main.Activity_MainMenu;
import com.velvolia.mathhero.AsyncServerComm.Task_GetSNTPtime;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Utils.DrawableFactory;
import com.velvolia.mathhero.Utils.GameTimer;
import com.velvolia.mathhero.Views.CalculatorView;
import com.velvolia.mathhero.Views.Dialogs.CustomDialog;
import com.timelytextview.TimelyView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_Game extends Activity_BaseClassWithTimers implements CalculatorKeyStroke, TaskCompleteListener
{
	private static final String LOG_TAG = Activity_Game.class.getName();

	/**
	 * Numeric value of the current correct answer, compared with the number parsed from the
	 * touched key.
	 */
	private double answer;

	private CalculatorView cv;

	private ProgressBar mProgress;

	private ProgressBarUpdateTask progressBarUpdateTask;

	private Timer progressBarTimer;

	private Task_GetSNTPtime task_sntp;

	/**
	 * Each flag is set once per activity instance, so the time check and each sound run at most
	 * once per game.
	 */
	private boolean have_run_timestamp_check = false;
	private boolean game_10_secs_left_sound_played = false;
	private boolean game_over_sound_played = false;

	/**
	 * 500 ticks of 20 ms give each question 10 seconds before it is skipped.
	 */
	private int maxProgressTimerBarValue = 500;
	private int progressTimerBarValue = maxProgressTimerBarValue;

	private final int progressTickMillis = 20;

	private final int OPERATOR_ADDITION = 0;
	private final int OPERATOR_SUBTRACTION = 1;
	private final int OPERATOR_MULTIPLICATION = 2;
	private final int OPERATOR_DIVISION = 3;

	private static final long SCREEN_REFRESH_DELAY = 400;
	private Random      randomGenerator;
	private long        randomNumberSeed;
	private int remainingTime;

	private boolean infiniteMode;

	/**
	 * -1 in these fields means no pause has been recorded yet, which onResume uses to tell a first
	 * start from a return.
	 */
	private int pauseHours;
	private int pauseMinutes;
	private int pauseSeconds;

	public Activity_Game()
	{
		pauseHours = -1;
		pauseMinutes = -1;
		pauseSeconds = -1;
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_both_game);

		setActionbar(false);

		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
		// get the layout view
		View v      = findViewById(R.id.Outer);
		// create the tiled background texture
		BitmapDrawable bg = DrawableFactory.createTileableBackground(this,
				theme.getGenericBackgroundDrawableResourceID(),theme.getGameScreenBackground());
		// set the tiled background
		v.setBackgroundDrawable(bg);

		// A missing or non-numeric extra makes parseFloat throw, so the caller must always pass a
		// number; "0.5" gives seed 500000.
		String passed_randomSeed = getIntent().getStringExtra("board");
		float rand_seed = Float.parseFloat(passed_randomSeed);
		randomNumberSeed = (long)(1000000*rand_seed);
		randomGenerator = new Random(randomNumberSeed);


		ProgressBar pb = (ProgressBar) findViewById(R.id.timerBar);
		LayerDrawable progressDrawable = (LayerDrawable) pb.getProgressDrawable();
		LayerDrawable timerBarDrawable = DrawableFactory.CreateGameTimerBarDrawable(this, 14);
		// The old drawable's bounds go onto the new drawable so the replacement draws in the same
		// area.
		Rect bounds = pb.getProgressDrawable().getBounds();
		pb.setProgressDrawable(timerBarDrawable);
		pb.getProgressDrawable().setBounds(bounds);
		pb.setProgress(0);
		pb.setMax(maxProgressTimerBarValue);
		pb.invalidate();

		cv = (CalculatorView) findViewById(R.id.calculatorView);

		problems = new ArrayList<ProblemDetails>();
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		CalculatorView keys = (CalculatorView) findViewById(R.id.calculatorView);
		// These are placeholder keys for a new game; generateQuestion below replaces them.
		if(currentProblem == null) keys.setKeys("a","b","c","d");
		keys.setKeyCallback(this);

		//handle the case of this activity being resumed after a pause
		//ie. if we've been resuming from the background we won't create
		//a new instance but OnCreate will not get called, so we need
		//a way to handle this
		if(pauseHours !=-1 && infiniteMode == false)
		{
			// calculate time difference between when we paused and now

			GameTimer g = new GameTimer();
			// The same 35-second offset as UpdateTimer, so both read the remaining game time the
			// same way.
			int time_left = g.getTimeLeftinSeconds().intValue() - 35;

			//this works out the time difference between when the pause happened and resume
			//and if its greater than 2mins (120 seconds), stop the game
			int pause_start =pauseHours*3600+pauseMinutes*60+pauseSeconds ;
			// Wall-clock times are turned into seconds of the day; for example, a pause at
			// 10:00:00 is 36000, and resuming at 10:00:30 with 50 seconds left gives 36080, a gap
			// of 80, so play carries on.
			int t = g.getGameHours()*3600 + g.getGameMinutes()*60+ g.getGameSeconds();
			int this_game_end = t + time_left;

			if(this_game_end - pause_start>120)
			{
				startMainMenu();
			}
			else
			{
				//update the pause time, ie. assume they paused at this point
				//and carry on
				pauseHours = g.getGameHours();
				// Moving the pause mark to now means the next resume measures its gap from this
				// point.
				pauseMinutes = g.getGameMinutes();
				pauseSeconds = g.getGameSeconds();
			}
		}
		//a resumed game keeps the question and keys on screen
		if(currentProblem == null) generateQuestion();

		//use our own timer, released again in onPause
		initializeProgressBarTimer();
	}
	@Override
	protected void onPause()
	{
		super.onPause();

		CalculatorView keys = (CalculatorView) findViewById(R.id.calculatorView);
		// With no callback, touches made while the activity is in the background cannot answer a
		// question.
		keys.setKeyCallback(null);

		releaseProgressBarTimer();

		//store the pause time
		//note we don't stop the main timer here
		GameTimer g = new GameTimer();
		// Only the wall-clock time is stored; the game timer keeps running while paused.
		pauseHours = g.getGameHours();
		pauseMinutes = g.getGameMinutes();
		pauseSeconds = g.getGameSeconds();
	}

	@Override
	public void onBackPressed()
	{
		SoundManager.action_click();

		CustomDialog.Builder alertDialog = new CustomDialog.Builder(this, R.layout.custom_dialog);
		alertDialog.setTitle("Quit Playing");
		alertDialog.setMessage("Are you sure you want to leave ?");
		alertDialog
				.setPositiveButton("Quit", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

						try
						{
							dialog.dismiss();
						}
						catch (Exception e)
						{
							//do nothing
						}

						SoundManager.action_click();

						// An endless game still has a history to show, so quitting it goes to the
						// results; a timed game that is quit goes to the main menu.
						if(infiniteMode)
						{
							StartResultsActivity();
						}
						else
						{
							startMainMenu();
						}
					}
				});
		alertDialog.setNegativeButton("Play", new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				SoundManager.action_click();
				try
				{
					dialog.dismiss();
				}
				catch (Exception e)
				{
					//do nothing
				}
			}

		});

		Dialog dialog = alertDialog.create();
		dialog.show();
	}
	@Override
	protected void createAndStartTimer()
	{
		// The one-second service reports to the inherited handleMessages handler.
		timerService = new ServiceManager(this, OneSecondTimerService.class, handleMessages);
		timerService.start();
	}
	@Override
	protected void UpdateTimer()
	{
		GameTimer timer = new GameTimer();
		// Values below -15 are treated as 120 seconds left.
		int timeLeftInSeconds = timer.getTimeLeftinSeconds().intValue() - 35;

		if(timeLeftInSeconds<-15){
			timeLeftInSeconds = 120;
		}
		// Once the game has more than 60 seconds left, the server time check runs a single time.
		if(timeLeftInSeconds>60 && have_run_timestamp_check==false)
		{
			have_run_timestamp_check=true;
			checkIfWeNeedTimeCorrection();
		}

		if(timeLeftInSeconds ==10)
		{
			playGameWarningAtTenSeconds();
		}

		// Worked example: 75 seconds left gives 74000 ms, shown as "1:14" in UTC, so m=1, s1=1,
		// s2=4.
		remainingTime = (timeLeftInSeconds * 1000);
		if(remainingTime==0){remainingTime=120;}
		remainingTime -=1000;

		TimeZone tz = TimeZone.getTimeZone("UTC");
		SimpleDateFormat df = new SimpleDateFormat("m:ss");
		df.setTimeZone(tz);
		String time = df.format(new Date(remainingTime));

		((TextView) findViewById(R.id.timerText)).setText(""+time );

		int m=0,s2=0,s1=0;

		try
		{
			// The digits are read at fixed positions of "m:ss"; if parsing fails they stay 0.
			m = Integer.parseInt( ""+time.toCharArray()[0]);

			s1 = Integer.parseInt(""+time.toCharArray()[2]);
			s2 = Integer.parseInt(""+time.toCharArray()[3]);
		}
		catch(Exception e)
		{
		}

		// On the first tick all three digit views animate up from 0 to the starting time.
		if(firstTimerRun==true)
		{
			ObjectAnimator objectAnimator_m = ((TimelyView)findViewById(R.id.timelyMinute)).animate(0, m);
			objectAnimator_m.setDuration(300);
			objectAnimator_m.start();
			ObjectAnimator objectAnimator_s1 = ((TimelyView)findViewById(R.id.timelySecondDigit1)).animate(0, s1);
			objectAnimator_s1.setDuration(300);
			objectAnimator_s1.start();
			ObjectAnimator objectAnimator_s2 = ((TimelyView)findViewById(R.id.timelySecondDigit2)).animate(0, s2);
			objectAnimator_s2.setDuration(300);
			objectAnimator_s2.start();

			firstTimerRun=false;
		}

		// Each tick moves the last digit down by one, with carries: "1:00" animates s2 from 0 to
		// 9, s1 from 0 to 5 and the minute from 1 to 0.
		int s2End = s2 - 1;

		if(s2==0){
			s2End=9;
			int s1End = s1-1;
			if(s1==0){
				s1End=5;

				TimelyView timelyView = (TimelyView) findViewById(R.id.timelyMinute);
				ObjectAnimator objectAnimator = timelyView.animate(m, m-1);
				objectAnimator.setDuration(800);
				objectAnimator.start();
			}
			TimelyView timelyView = (TimelyView) findViewById(R.id.timelySecondDigit1);
			ObjectAnimator objectAnimator = timelyView.animate(s1, s1End);
			objectAnimator.setDuration(400);
			objectAnimator.start();
		}

		TimelyView timelyView = (TimelyView) findViewById(R.id.timelySecondDigit2);
		ObjectAnimator objectAnimator = timelyView.animate(s2, s2End);
		objectAnimator.setDuration(400);
		objectAnimator.start();



		// With 1 second left, 1000 - 1000 gives 0, so the game ends on this tick.
		if(this.remainingTime<=0)
		{
			clearTimer();
			StartResultsActivity();
		}
	}
	private void checkIfWeNeedTimeCorrection()
	{
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();

		// With no stored timestamp the default 0 makes the gap huge, so the server is always
		// queried then.
		long last_timecheck = sharedPrefs.getLong(getString(R.string.SERVER_DATA_NTP_TIMESTAMP),0);
		long current_time = System.currentTimeMillis();

		//query the time server again if the last check was more than 30 minutes ago
		if((current_time-last_timecheck) > 1800000L )
		{
			// The time server is queried again only when the last stored check is more than
			// 1,800,000 ms (30 minutes) old.
			task_sntp = new Task_GetSNTPtime(this);
			String serverName = sharedPrefs.getString(getString(R.string.SERVER_DATA_time_server),
					getString(R.string.SERVER_DATA_time_server_DEFAULT));
			task_sntp.execute(new String[]{serverName});
		}
	}
	private void playGameWarningAtTenSeconds()
	{
		if(game_10_secs_left_sound_played==false)
		{
			game_10_secs_left_sound_played = true;
			SoundManager.game_10_secs_left();
		}
	}
	private void playGameOverSound()
	{
		if(game_over_sound_played==false)
		{
			game_over_sound_played = true;
			SoundManager.game_end();
		}
	}
	private void StartResultsActivity()
	{
		// The game-over sound plays at most once, even if the results screen is started from both
		// the timer and the quit dialog.
		playGameOverSound();
		Intent intent = new Intent(this, Activity_Results.class);
		Bundle historyBundle = new Bundle();
		// Only questions already answered or skipped are in the list; generateQuestion adds the
		// current one only when it moves on.
		historyBundle.putParcelableArrayList("history", problems);
		intent.putExtras(historyBundle);
		this.startActivity(intent);

		// finish() removes the game from the back stack, so Back from the next screen does not
		// return to it.
		finish();
	}
	private void startMainMenu()
	{
		Intent intent = new Intent(this, Activity_MainMenu.class);
		this.startActivity(intent);

		finish();
	}

	private void releaseProgressBarTimer()
	{
		if (progressBarTimer != null)
		{
			progressBarTimer.cancel();
		}
	}
	private void initializeProgressBarTimer()
	{
		mProgress = (ProgressBar) findViewById(R.id.timerBar);
		mProgress.setMax(maxProgressTimerBarValue);
		// Progress starts at the current value, not the maximum, so a resumed question keeps the
		// time it had left.
		mProgress.setProgress(progressTimerBarValue);

		progressBarTimer = new Timer();
		progressBarUpdateTask = new ProgressBarUpdateTask();
		// The first tick comes 20 ms after scheduling and then every 20 ms.
		progressBarTimer.schedule(progressBarUpdateTask, progressTickMillis, progressTickMillis);

	}

	/**
	 * Runs on the Timer's background thread and posts each tick to the UI thread, so
	 * progressTimerBarValue and the views are only changed there.
	 */
	class ProgressBarUpdateTask extends TimerTask
	{
		@Override
		public void run()
		{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					// Only the exact step to 0 skips the question; generateQuestion later sets the
					// value back to 500.
					progressTimerBarValue--;
					//we've run out of time for this question so just skip it
					if (progressTimerBarValue == 0)
					{
						currentProblem.setSkipped(true);

						cv.showAnswerIconAndSetTo(false);

						new Handler().postDelayed(new Runnable()
						{
							public void run()
							{
								generateQuestion();
							}
						}, SCREEN_REFRESH_DELAY);

					}
					mProgress.setProgress(progressTimerBarValue);
				}
			});
		}
	}
	private String getPerturbedAnswer(String correct_answer)
	{
		String wrong1 = "x.xx";

		while (wrong1.length() > 3 && (!wrong1.contentEquals(correct_answer)))
		{
			// nextInt(60) gives 0 to 59, so the shift is from -3.0 to 2.9 in steps of 0.1 around
			// the numeric answer.
			double perturbation = Math.abs(randomGenerator.nextInt(60)) / 10.0 - 3;
			wrong1 = cleanAnswer(answer + perturbation, true);
		}

		return wrong1;
	}

	//this function will construct an incorrect answer by re-arranging the digits
	//of the correct answer
	private String getWrongAnswerWithSwitchedDigits(String correct_answer)
	{
		String wrong2 = "";

		// The result depends on length. One digit gives a random 1 to 9. "12" gives "21", but a
		// trailing 0 draws a random 0 to 99 instead. "1.5" gives "5.1". "1.25" gives "1.52" and
		// "12.5" gives "15.2". Any other length gives "", which normaliseAnswer turns into "0".
		switch (correct_answer.length())
		{
			case 1:
				wrong2 = cleanAnswer(Math.abs(randomGenerator.nextInt(9) + 1),
						false);
				break;
			case 2:
				if (!correct_answer.endsWith("0"))
				{
					wrong2 = correct_answer.substring(1, 2)
							+ correct_answer.substring(0, 1);
				} else
				{
					wrong2 = cleanAnswer(Math.abs(randomGenerator.nextInt(100)),
							false);
				}
				break;
			case 3:
				wrong2 = correct_answer.substring(2, 3)
						+ correct_answer.substring(1, 2)
						+ correct_answer.substring(0, 1);
				break;
			case 4:
				if (correct_answer.substring(1, 2).contentEquals("."))
				{
					wrong2 = correct_answer.substring(0, 2)
							+ correct_answer.substring(3, 4)
							+ correct_answer.substring(2, 3);
				} else
				{
					wrong2 = correct_answer.substring(0, 1)
							+ correct_answer.substring(3, 4) + "."
							+ correct_answer.substring(1, 2);
				}
				break;
		}

		// Switched digits such as "12" to "21" go through the same normalising as the correct
		// answer, so both match in form.
		return normaliseAnswer(wrong2);
	}

	/**
	 * Records the question just finished, draws a new one from the seeded Random, and puts the
	 * correct answer and three different wrong ones on the keys in random order. Every draw comes
	 * from randomGenerator in a fixed order, so a given seed repeats the whole sequence.
	 */
	@SuppressLint("DefaultLocale")
	private void generateQuestion()
	{
		//initialize the question
		cv.hideAnswerIcon();

		//store the last question details
		if(currentProblem!=null)
		{
			// Time taken is the ticks used times 20 ms; for example, a bar at 350 gives 150 * 20 =
			// 3000 ms.
			currentProblem.setTimeTakenToAnswer((maxProgressTimerBarValue-progressTimerBarValue) * progressTickMillis);
			currentProblem.setUserAnswer(cv.getInputAreaText());
			problems.add(currentProblem);
		}

		// The bar is reset before the new question is shown, so the next tick starts a full 10
		// seconds.
		progressTimerBarValue = maxProgressTimerBarValue;
		cv.setInputAreaText("");

		// nextInt() can be negative, so the remainder is -3 to 3 and abs maps it to 0 to 3.
		int operator = Math.abs(randomGenerator.nextInt() % 4);

		String currentOperator = "";

		double num1 = 0;
		double num2 = 0;

		String s1, s2, s3, s4;

		ArrayList<String> all_answers = new ArrayList<String>();

		switch (operator)
		{
			case OPERATOR_ADDITION:
				currentOperator = "+";

				boolean useDecimals = randomGenerator.nextBoolean(); // half the time include decimals
				if (useDecimals)
				{
					// The decimal operands are 0.0 to 9.9 and the whole-number ones 0 to 49.
					num1 = Math.abs(randomGenerator.nextInt(100)) / 10.0;
					num2 = Math.abs(randomGenerator.nextInt(100)) / 10.0;
					answer = num1 + num2;

					s1 = cleanAnswer(answer, true);
				} else
				{
					num1 = Math.abs(randomGenerator.nextInt(50));
					num2 = Math.abs(randomGenerator.nextInt(50));
					answer = num1 + num2;

					s1 = cleanAnswer(answer, false);
				}

				// The answer is read back from its cleaned text so that it equals the parsed key;
				// for example, 0.1 + 0.2 = 0.30000000000000004 becomes "0.3" and then 0.3.
				answer = Double.parseDouble(s1);
				all_answers.add(s1);
				break;
			case OPERATOR_SUBTRACTION:
				currentOperator = "-";

				boolean useDecimals_ = randomGenerator.nextBoolean(); // half the time include decimals
				if (useDecimals_)
				{
					num1 = Math.abs(randomGenerator.nextInt(100)) / 10.0;
					num2 = Math.abs(randomGenerator.nextInt(100)) / 10.0;
				} else
				{
					num1 = Math.abs(randomGenerator.nextInt(50));
					num2 = Math.abs(randomGenerator.nextInt(50));
				}
				// Swapping puts the larger number first, so the difference is never negative.
				if (num1<num2)
				{
					double temp = num1;
					num1 = num2;
					num2 = temp;
				}
				answer = num1 - num2;

				s2 = cleanAnswer(answer, true);
				answer = Double.parseDouble(s2);
				all_answers.add(s2);
				break;
			case OPERATOR_MULTIPLICATION:
				currentOperator = "x";

				// The factors are 0 to 20 and 0 to 10, so the product is always whole.
				num1 = Math.abs(randomGenerator.nextInt(21));
				num2 = Math.abs(randomGenerator.nextInt(11));
				answer = num1 * num2;

				s3 = cleanAnswer(answer, true);

				all_answers.add(s3);
				break;
			case OPERATOR_DIVISION:
				currentOperator = "/";
				int num1_ = Math.abs(randomGenerator.nextInt(100));
				num2 = Math.abs(randomGenerator.nextInt(11));

				// Halving 0 to 10 gives 0 to 5, and 0 becomes 2, so the divisor is 1 to 5.
				num2 = (int) num2 / 2;
				if (num2 <= 0)
				{
					num2 += 2;
				}

				// Rounding down and multiplying back makes the dividend a multiple of the divisor;
				// a draw of 47 with divisor 3 gives 15, then 45, and answer 15.
				num1 = (int) (Math.abs(randomGenerator.nextInt(100)) / num2);

				num1 = num1 * num2;

				answer = num1 / num2;
				s4 = cleanAnswer(answer, true);

				all_answers.add(s4);
				break;
		}

		// Passing false keeps the double's own text, such as "45.0", which normaliseAnswer turns
		// into "45".
		String num1Text = cleanAnswer(num1, false);
		String num2Text = cleanAnswer(num2, false);
		String answerText = cleanAnswer(answer, false);

		currentProblem = new ProblemDetails();
		currentProblem.setNum1(num1Text);
		currentProblem.setNum2(num2Text);
		currentProblem.setCorrectAnswer(answerText);

		String q = "" + num1Text + " " + currentOperator + " " + num2Text;
		currentProblem.setQuestion(q);
		cv.setQuestionText(q);


		CalculatorView keys = (CalculatorView) findViewById(R.id.calculatorView);
		//generate some wrong answers

		//get an incorrect answer with switched digits
		String wrong2 = getWrongAnswerWithSwitchedDigits(answerText);

		//add the incorrect answer if not there already
		if (!isItemStringInArray(all_answers, wrong2))
		{
			all_answers.add(wrong2);
		}

		//fill up with perturbed answers until we have 4 in total
		while (all_answers.size() < 4)
		{
			// Perturbed answers that are already in the list are dropped, so the loop keeps
			// drawing until four different strings are present.
			String wrong1 = getPerturbedAnswer(answerText);

			if (!isItemStringInArray(all_answers, wrong1))
			{
				all_answers.add(wrong1);
			}
		}

		//all the answers we'll have 4 of them

		if (all_answers.size() == 4)
		{
			// Whole numbers get ".0" when any answer is longer, so answers of mixed form look
			// alike: {"7","7.5","6","8.2"} becomes "7.0","7.5","6.0","8.2".
			int max = 0;

			//get the length of the longest answer
			for (String num : all_answers)
			{
				if (num.length() > max)
				{
					max = num.length();
				}
			}

			for (int i = 0; i < all_answers.size(); i++)
			{
				String num = all_answers.get(i);

				if (num.length() < max && num.contains(".")==false)
				{
					//specifiaclly reset the string
					num = num + ".0";

					all_answers.set(i, num);
				}
			}

			// Three random picks, each removed from the list, shuffle the answers, and the last
			// one left becomes the fourth key.
			int index = randomGenerator.nextInt(all_answers.size());
			String ans1 = all_answers.get(index);
			all_answers.remove(index);

			index = randomGenerator.nextInt(all_answers.size());
			String ans2 = all_answers.get(index);
			all_answers.remove(index);

			index = randomGenerator.nextInt(all_answers.size());
			String ans3 = all_answers.get(index);
			all_answers.remove(index);

			String ans4 = all_answers.get(0);

			keys.setKeys(ans1, ans2, ans3, ans4);
		}

	}
	/**
	 * Compares by string contents, not by numeric value, so "7" and "7.0" count as different.
	 */
	private boolean isItemStringInArray(ArrayList<String> arry, String checkMe)
	{
		boolean found = false;

		for (String s : arry)
		{
			if (s.contentEquals(checkMe))
			{
				found = true;
				break;
			}
		}

		return found;
	}

	private String cleanAnswer(double num1, boolean runFormat)
	{
		// Without formatting, a double's own text is used, such as "12.0"; with it, two decimals
		// are used, such as "12.00".
		String text = "" + num1;

		if(runFormat)
		{
			text = String.format("%.2f", num1);
		}

		// A locale that writes the decimal point as a comma would format "0,30"; it is changed to
		// "0.30" before normalising.
		text = text.replaceAll(",", ".");

		return normaliseAnswer(text);
	}

	private String normaliseAnswer(String text)
	{
		// Text ending in ".0" loses it through Integer.valueOf, so "10.0" becomes "10"; other text
		// loses its trailing zeros, so "0.30" becomes "0.3" and "7.00" becomes "7." and then "7".
		if(text.endsWith(".0")) //remove point 0
		{
			text = ""+ Integer.valueOf(text.substring(0, text.length() - 2));
		}
		else // this is a decimal just check that it doesn't have any trailing 0s
		{
			// Text with no decimal point also loses its trailing zeros here ("20" would become
			// "2"), so whole numbers are passed in with ".0".
			while(text.endsWith("0") && text.length() >1)
			{
				text = text.substring(0, text.length() - 1);
			}
		}

		if(text.startsWith(".")) // start with a 0 if we start with .
		{
			text = "0"+text;
		}
		if(text.endsWith(".")) // drop a trailing .
		{
			text = text.substring(0,text.length()-1);
		}

		// A leading zero before a whole number is removed, so "05" becomes "5", and a lone "0"
		// becomes "" and then "0" below.
		if(!text.contains("."))
		{
			if(text.startsWith("0"))
			{
				text = text.substring(1);
			}
		}
		if(text.length()==0)
		{
			text = "0";
		}

		return text;

	}

	@Override
	protected String getLOGTAG()
	{
		return LOG_TAG;
	}

	@Override
	public void calculatorKeyTouched(String key)
	{
		// While the last answer's mark shows, the next question is already queued.
		if(findViewById(R.id.imageViewAnswerIcon).getVisibility() == View.VISIBLE)
		{
			return;
		}
		// The touched key's text stays in the input area and is stored later as the user's answer.
		cv.setInputAreaText(key);

		// Comparison is numeric, so a key shown as "7.0" matches an answer of 7.
		double inputAnswer = Double.parseDouble(key);

		if (inputAnswer == answer)
		{
			answerCorrect();
		} else
		{

			answerWrong();
		}

	}
	/**
	 * The marked result is shown for 400 ms before the next question replaces it.
	 */
	private void answerCorrect()
	{
		SoundManager.correctAnswer();
		currentProblem.setRight(true);
		cv.showAnswerIconAndSetTo(true);

		// Called from a key touch on the UI thread, so this Handler posts back to the main thread.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				generateQuestion();
			}
		}, SCREEN_REFRESH_DELAY);
	}

	/**
	 * Like answerCorrect but marks the problem wrong; both leave the answer icon visible, which
	 * blocks further key touches until generateQuestion hides it.
	 */
	private void answerWrong()
	{
		SoundManager.wrongAnswer();
		currentProblem.setRight(false);
		cv.showAnswerIconAndSetTo(false);

		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				generateQuestion();
			}
		}, SCREEN_REFRESH_DELAY);
	}

	/**
	 * Questions finished so far, passed to the results screen as the "history" extra.
	 */
	ArrayList<ProblemDetails> problems;
	/**
	 * Null until the first question is generated; onResume uses it to tell a new game from a
	 * resumed one.
	 */
	ProblemDetails currentProblem = null;
	/**
	 * Makes UpdateTimer animate all three digits up from 0 just once.
	 */
	boolean firstTimerRun =true;

	@Override
	public void onTaskComplete(Object result)
	{
	}



}
