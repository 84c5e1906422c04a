/*
 * Runs a timed mental-arithmetic game (multiply, add, subtract, divide) either alone or as a
 * two-player turn-based match through Google Play Games services. It moves between menu, play,
 * settings, score and match-result screens by switching layout visibility. The chosen game type
 * picks an operation and a keypad fragment, and a Handler-driven timerRunnable counts down
 * per-task and whole-game time while onCheck updates score and level after each answer. When the
 * game clock runs out, stop either saves the result as a match turn (onDoneClicked in round one,
 * onFinishClicked in round two) or opens the score screen, whose own countdown returns to the main
 * menu. Sign-in, match, ad and billing callbacks all change shared fields (mMatch, mTurnData,
 * gameType, the Show* flags), so the order of these calls matters.
 */
package com.software.altemic.countbattle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.software.altemic.util.IabHelper;
import com.software.altemic.util.IabResult;
import com.software.altemic.util.Inventory;
import com.software.altemic.util.Purchase;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, Games connection callback, invitation and match-update
 * listener, and the callback for the people load started in onConnected, so all of these events
 * reach the methods below on the UI thread.
 */
public class MultiplyActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnInvitationReceivedListener, OnTurnBasedMatchUpdateReceivedListener, ResultCallback<People.LoadPeopleResult> {

    //Main
    public static final String TAG = "MultiplyActivity";
    /**
     * Built in onCreate with the Plus and Games APIs. Every match, leaderboard and achievement
     * call below goes through it, so those calls assume it is connected.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Holds only a match delivered in the connection hint to onConnected. Both sign-in buttons
     * reset it to null before connecting.
     */
    private TurnBasedMatch mTurnBasedMatch;

    /**
     * Set while a sign-in resolution is in progress so that further failures are ignored.
     * onActivityResult clears it when the RC_SIGN_IN result returns.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * Loaded from the auto-login setting. onConnectionFailed clears it after one resolution
     * attempt, so later failures only start sign-in again if a sign-in button is clicked.
     */
    private boolean mAutoStartSignInFlow = false;
    private boolean mSignInClicked = false;
    /**
     * The request codes below are kept distinct so that onActivityResult can tell which screen
     * returned a result.
     */
    private static final int RC_SIGN_IN = 9001;
    static final int RC_SELECT_PLAYERS = 10000;
    static final int RC_LOOK_AT_MATCHES = 10001;
    static final int REQUEST_LEADERBOARD = 10002;
    static final int REQUEST_PURCHASE = 10003;
    /**
     * The match being played. startMatch and updateMatch set it, the participant helpers and turn
     * methods read it, and rematch clears it after sending its request.
     */
    public TurnBasedMatch mMatch;
    /**
     * Per-match turn state. startMatch creates it and updateMatch unpersists it from match data.
     * It is read by stop and by the finish/done and result screens, then set to null again once a
     * turn is submitted or a screen change abandons it.
     */
    public GameTurn mTurnData;
    /**
     * Current match data parsed as JSON just before a turn is saved. It is handed to persist so
     * the new turn can be written on top of the previous one.
     */
    public JSONObject initialGameData = null;
    public GameTurn gameTurn;

    /**
     * True while the local player is playing their own match turn. setGameplayUI sets it, and the
     * result handlers recompute it from the match's turn status.
     */
    public boolean isDoingTurn = false;

    private AlertDialog mAlertDialog;

    public TextView mDataView;
    public TextView mTurnTextView;

    static final int TOAST_DELAY = Toast.LENGTH_SHORT;

    //Game
    TextView Title;
    /**
     * Maps a running point total to a Level through WhichLevel. onCheck uses it after every
     * answer.
     */
    Data dataStore = new Data();
    Settings settings;
    /**
     * Reset to level 1 by initialize, then replaced after each answer from the total points. It
     * supplies the task time, the points multiplier and the number used for achievement gates.
     */
    Level currentLevel;
    /**
     * Digits typed on the full keypad for the current task. initializeRound clears it at the start
     * of every task.
     */
    UserResult userResult = new UserResult();
    /**
     * Points collected during one game. stop and showMainMenu clear it, but only after the score
     * screens and turn methods have read it.
     */
    Score score = new Score();
    boolean startMatchClicked = false;
    TextView MultiplyActivityMessageTextView, MultiplyActivityTaskTextView, MultiplyActivitySecondsLeft, MultiplyActivityMiSecondsLeft, MultiplyActivityScoreTextView;
    LinearLayout MultiplyActivityNumPadLayout;
    /**
     * Chosen in initialize from the game type. It decides which keypad fragment is installed, how
     * the task is written and how checkAnswer judges it.
     */
    NumPad numPadType;

    //BUTTONS
    Button BuyButton;
    /**
     * These views are looked up in initialize, but refreshKeyboard relabels the buttons held by
     * numPadFragment instead.
     */
    Button button1;
    Button button2;
    Button button3;
    Button button4;
    Button button5;
    Button button6;
    Button button7;
    Button button8;
    Button button9;
    Button button0;

    Messages messages;

    //timers
    int timeLeft;
    int fullTime;
    int messageTime;
    int scoreTableTime;
    Handler timerHandler = new Handler();
    /**
     * Each tick takes one of four branches in order: count down the task and game clocks; once the
     * task time is used up, show the ready message while messageTime lasts; once that is spent,
     * start a new task if game time remains; otherwise end the game. A task that times out earns
     * no points, because onCheck is never called for it. Only the first branch lowers fullTime, so
     * the ready pause does not use up game time.
     */
    Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            boolean end = false;

            // For example, with a refresh step of 100 and timeLeft at 250, two ticks leave 50.
            // Since 50 is below the step, the next tick falls to the message branch. Because
            // fullTime may reach exactly 0 here and still pass this test, setting fullTime to 0
            // from outside (onPause, onStop, back) ends the game after a few more ticks instead of
            // at once.
            if (timeLeft >= Data.getRefreshTime() && fullTime >= 0) {
                timeLeft -= Data.getRefreshTime();
                fullTime -= Data.getRefreshTime();

                // Dividing by 1000.0 keeps the fraction, so 2500 ms shows as 2.5. The whole-game
                // label below uses integer division and shows whole seconds.
                double timeLeftToShow = timeLeft / 1000.0;

                String timeLeftToShowString = String.valueOf(timeLeftToShow);
                MultiplyActivityMiSecondsLeft.setText(timeLeftToShowString);

                int fullTimeToShow = fullTime / 1000;
                String fullTimeToShowString = String.valueOf(fullTimeToShow);
                MultiplyActivitySecondsLeft.setText(fullTimeToShowString);
            } else if (messageTime > Data.getRefreshTime() && fullTime >= 0) {
                messageTime -= Data.getRefreshTime();
                MultiplyActivityTaskTextView.setText(messages.getReady());
            } else if (fullTime > Data.getRefreshTime() && fullTime >= 0) {
                // Starts the next task without calling onCheck, so the missed task scores nothing.
                // initializeRound does not refill fullTime here because firstTime is already
                // false.
                initializeRound();
            } else {
                timerHandler.removeCallbacks(timerRunnable);
                end = true;
            }

            // This is the only place the runnable reposts itself. Once end is set the loop stops,
            // and nothing restarts it until playRound runs again.
            if (!end) {
                updateTimeView();
                timerHandler.postDelayed(this, Data.getRefreshTime());
            }

            // End of game: shows the game-over text, then stop decides between saving a match turn
            // and showing the score screen.
            if (end) {
                MultiplyActivityTaskTextView.setText(messages.getGameOver());
                stop();
            }
        }
    };

    /**
     * Drives the score and match-result screens back to the main menu. It is posted by those
     * screens and after an ad closes, and removed when an ad opens, when a rematch is accepted and
     * in showMainMenu.
     */
    Handler exitYourScoreTimerHandler = new Handler();
    Runnable exitYourScoreTimerRunnable = new Runnable() {

        @Override
        public void run() {
            // This timer counts the score screen down one refresh step per tick and returns to the
            // main menu when the count reaches zero or below. showYourScoreLayout does not refill
            // scoreTableTime, so it uses the value set when the game's first round or the turn
            // began.
            scoreTableTime -= Data.getRefreshTime();
            if (scoreTableTime > 0) {
                exitYourScoreTimerHandler.postDelayed(this, Data.getRefreshTime());

            } else {
                exitYourScoreTimerHandler.removeCallbacks(exitYourScoreTimerRunnable);
                closeHighScoreLayout();
            }

        }
    };

    //operation
    OperationBase operation = new Multiply();

    //Numbers
    int[] numPad;
    /**
     * setKeyboard fills in whichever of these matches numPadType. The other keeps whatever it held
     * before.
     */
    NumPadFragment numPadFragment;
    YesNoFragment yesNoFragment;

    /**
     * True at the start of each game (playOnClick sets it). It makes initializeRound fill fullTime
     * and scoreTableTime once per game instead of on every task.
     */
    private boolean firstTime = true;

    //BILLING
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    /**
     * Created and set up in onStart and disposed in onDestroy. The buy button and REQUEST_PURCHASE
     * results depend on it having been set up.
     */
    IabHelper mHelper;
    IInAppBillingService mService;

    //other
    public boolean quickMatch;
    /**
     * Mirrors the premium flag stored in settings. setPremium keeps this field, the ad service and
     * settings in step.
     */
    public boolean PREMIUM;
    public AdMob adService;
    /**
     * Each show* method sets exactly one of these screen flags (showPlayMenu sets two) and clears
     * the rest. onBackPressed reads them to decide whether to leave the app, return to the main
     * menu or stop a running game.
     */
    boolean MainMenu;
    boolean ShowChooseAction;
    boolean ShowYourScore;
    boolean showSettings;
    boolean ifMultiplayer = false;
    boolean emptyActivityResult;
    boolean ShowMatchCompleteLayout;
    boolean ShowPlayMenu;
    /**
     * The in-app product id used both for the purchase flow and for the inventory query in
     * onStart.
     */
    String PremiumSKU;
    /**
     * Encodes the operation, keypad kind, multiplayer and difficulty. GameType helpers test and
     * convert it, and it is saved into match turn data so the opponent plays the same kind of
     * game.
     */
    String gameType;
    /**
     * Product ids requested from the billing inventory; it holds only PremiumSKU.
     */
    List additionalSkuList;
    /**
     * Achievement id to state, filled by AchievementLoad after connecting. It is empty until that
     * load returns, so WhichAchievementToUnlock then reports 1.
     */
    Map<String, Integer> achievementList;

    /**
     * Layout weights for the keypad area, applied in setKeyboard: 0.5 for the full keypad and 2
     * for the yes/no pad. The share of height each gets depends on the weights of its siblings.
     */
    LinearLayout.LayoutParams NumPadFragmentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
    LinearLayout.LayoutParams YesNoFragmentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);

    /**
     * Each settings switch is restored from Settings in onCreate and writes every change straight
     * back. onClick reads multiplayer and keyboard mode to choose the game type.
     */
    Switch multiplayerSwitch;
    Switch keyboardModeSwitch;
    Switch autoLoginSwitch;
    Switch difficultyLevelSwitch;
    Switch keepScreenOnSwitch;

    //METHODS
    private void initialize(String gameType) {
        MultiplyActivityTaskTextView = findViewById(R.id.MultiplyActivityTaskTextView);
        MultiplyActivityMiSecondsLeft = findViewById(R.id.MultiplyActivityMiSecondsLeft);
        MultiplyActivitySecondsLeft = findViewById(R.id.MultiplyActivitySecondsLeft);
        MultiplyActivityScoreTextView = findViewById(R.id.MultiplyActivityScoreTextView);
        MultiplyActivityMessageTextView = findViewById(R.id.MultiplyActivityMessageTextView);
        MultiplyActivityNumPadLayout = findViewById(R.id.MultiplyActivityNumPadLayout);
        timeView = findViewById(R.id.MultiplyActivityTimeView);

        button0 = findViewById(R.id.button0);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        button3 = findViewById(R.id.button3);
        button4 = findViewById(R.id.button4);
        button5 = findViewById(R.id.button5);
        button6 = findViewById(R.id.button6);
        button7 = findViewById(R.id.button7);
        button8 = findViewById(R.id.button8);
        button9 = findViewById(R.id.button9);


        findViewById(R.id.ScoreMessageLayout).getBackground().setAlpha(Data.getMainOpacity());

        // Resets the keypad mapping to the identity so a new game does not keep a previous game's
        // mixed order.
        numPad = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

        // Single-player and multiplayer variants of the same game map to the same operation and
        // keypad. A base type not listed keeps the previous numPadType and operation.
        switch (GameType.BaseGameType(gameType)) {
            case GameType.MULTIPLY_FULL:
                numPadType = NumPad.Full;
                operation = new Multiply();
                break;
            case GameType.MULTIPLY_FULL_MULTIPLAYER:
                numPadType = NumPad.Full;
                operation = new Multiply();
                break;
            case GameType.MULTIPLY_YESNO:
                numPadType = NumPad.YesNo;
                operation = new Multiply();
                break;
            case GameType.MULTIPLY_YESNO_MULTIPLAYER:
                numPadType = NumPad.YesNo;
                operation = new Multiply();
                break;
            case GameType.ADDITION_FULL:
                numPadType = NumPad.Full;
                operation = new Addition();
                break;
            case GameType.ADDITION_FULL_MULTIPLAYER:
                numPadType = NumPad.Full;
                operation = new Addition();
                break;
            case GameType.ADDITION_YESNO:
                numPadType = NumPad.YesNo;
                operation = new Addition();
                break;
            case GameType.ADDITION_YESNO_MULTIPLAYER:
                numPadType = NumPad.YesNo;
                operation = new Addition();
                break;
            case GameType.SUBTRACTION_FULL:
                numPadType = NumPad.Full;
                operation = new Subtraction();
                break;
            case GameType.SUBTRACTION_FULL_MULTIPLAYER:
                numPadType = NumPad.Full;
                operation = new Subtraction();
                break;
            case GameType.SUBTRACTION_YESNO:
                numPadType = NumPad.YesNo;
                operation = new Subtraction();
                break;
            case GameType.SUBTRACTION_YESNO_MULTIPLAYER:
                numPadType = NumPad.YesNo;
                operation = new Subtraction();
                break;
            case GameType.DIVISION_FULL:
                numPadType = NumPad.Full;
                operation = new Division();
                break;
            case GameType.DIVISION_FULL_MULTIPLAYER:
                numPadType = NumPad.Full;
                operation = new Division();
                break;
            case GameType.DIVISION_YESNO:
                numPadType = NumPad.YesNo;
                operation = new Division();
                break;
            case GameType.DIVISION_YESNO_MULTIPLAYER:
                numPadType = NumPad.YesNo;
                operation = new Division();
                break;
        }

        // Must run before playRound: refreshKeyboard and the answer handlers reach the fragment
        // that setKeyboard installs.
        setKeyboard(numPadType);

        currentLevel = Data.GetLevel(1);

        showGamePlayUI();

        // Prepares the first task and schedules the first timer tick.
        playRound();
    }

    private void stop() {
        stop(true);
    }

    /**
     * Ends a game. It resets the score label, stops the timer and optionally shows an interstitial
     * ad (never from the main menu). In a connected multiplayer game it saves the turn; otherwise
     * it opens the score screen. score.Clear must stay last, because onDoneClicked,
     * onFinishClicked and showYourScoreLayout all read score.getPoints() first.
     */
    private void stop(boolean showAd) {
        setScoreMessage(0);
        MultiplyActivityMessageTextView.setText(messages.getHelloCounter());
        timerHandler.removeCallbacks(timerRunnable);

        if (showAd && !MainMenu)
            adService.ShowInterstitialAd();

        // Recomputed from gameType here rather than trusting the field, which onClick may have set
        // to true when the match inbox was opened.
        ifMultiplayer = GameType.IsMultiplayer(gameType);

        // Round numbers decide how the match moves on. The player who starts marks the data as
        // round 2 and passes the turn with onDoneClicked. When the other player's game ends, the
        // data already says 2, so onFinishClicked completes the match.
        if (ifMultiplayer && mGoogleApiClient.isConnected()) {
            int no = mTurnData.getRoundNo();
            if (no == 2)
                onFinishClicked();
            else {
                mTurnData.setRoundNo(2);
                onDoneClicked();
            }
        } else {
            showYourScoreLayout();
        }

        score.Clear();
    }

    /**
     * The first task is shown immediately, and the first countdown tick arrives one refresh step
     * later.
     */
    private void playRound() {
        initializeRound();

        timerHandler.postDelayed(timerRunnable, Data.getRefreshTime());
    }

    /**
     * Prepares one task. It is called at the start of a game, after every answer through onCheck,
     * and by the timer when a task times out.
     */
    private void initializeRound() {

        userResult.ClearResult();

        // Hard mode mixes the keypad (or swaps the yes/no labels) on every task, not only once per
        // game.
        if (GameType.IsHard(gameType))
            refreshKeyboard(false);

        // Each task gets the current level's task time and a fresh ready-message pause. The game
        // clock itself is not touched after the first round.
        timeLeft = currentLevel.getTaskTime();
        messageTime = Data.getMessageTime();

        // The game clock and the score-screen countdown are filled only on a game's first task (or
        // a quick match). Every later task shares the fullTime already running down.
        if (firstTime || quickMatch) {
            fullTime = Data.getFullTime();
            firstTime = false;
            quickMatch = false;
            scoreTableTime = Data.getScoreTableTime();
        }

        // The full keypad shows "a op b = ?". The yes/no pad shows a proposed result that the
        // player judges as right or wrong.
        operation.setNumbers(currentLevel);

        switch (numPadType) {
            case Full:
                setTask(operation.getNumbers());
                break;
            case YesNo:
                setTask(operation.getNumbers(), operation.getFakeResult(currentLevel));
                break;
        }
    }

    //CHECKING
    public void MultiplyActivityCheckButtonClicked(View v) {
        onCheck(checkAnswer());
    }

    /**
     * Yes means the shown equation is true, so the answer is correct exactly when checkAnswer is
     * true. When yesNoFragment.ifMessed() reports true, the verdict is inverted.
     */
    public void MultiplyActivityYesButtonClicked(View v) {
        if (!yesNoFragment.ifMessed())
            onCheck(checkAnswer());
        else
            onCheck(!checkAnswer());
    }

    /**
     * Mirror of the Yes button: No is correct when the shown equation is false, again inverted
     * when ifMessed() is true.
     */
    public void MultiplyActivityNoButtonClicked(View v) {
        if (!yesNoFragment.ifMessed())
            onCheck(!checkAnswer());
        else
            onCheck(checkAnswer());
    }

    /**
     * Scores one answer and moves straight to the next task without waiting for the timer.
     */
    public void onCheck(boolean ifCorrect) {
        String message;
        if (ifCorrect)
            message = messages.getCorrect();
        else
            message = messages.getInCorrect();

        // Multiplication happens before the integer division, so with multiplier 3 and timeLeft
        // 2500 the round is worth 3*2500/1000 = 7. Dividing first would give 6. Faster answers
        // earn more.
        int pointsThisRound = currentLevel.getMultiplier() * timeLeft / 1000;

        score.updatePoints(ifCorrect, pointsThisRound);
        // The level is recomputed from the new total, so the next task already uses the new
        // level's task time and multiplier.
        currentLevel = dataStore.WhichLevel(score.getPoints());

        setScoreMessage(score.getPoints());
        MultiplyActivityMessageTextView.setText(message);
        initializeRound();

    }

    /**
     * Backspace for the full keypad: drops one digit from the typed answer and redraws the task
     * with what remains.
     */
    public void MultiplyActivityCorrectButtonClicked(View v) {
        userResult.DeleteOne();
        setTask(operation.getNumbers(), userResult.GetResult());
    }

    /**
     * For the full keypad the typed number must equal the true result. For the yes/no pad the
     * answer counts as correct when the proposed result equals the true result, meaning the
     * displayed equation is true. The returned Boolean is never null.
     */
    public Boolean checkAnswer() {
        Boolean correct = false;
        int result = operation.getResult();

        switch (numPadType) {
            case Full:
                if (userResult.GetResult() == result)
                    correct = true;
                break;
            case YesNo:
                if (operation.getFakeResult() == result)
                    correct = true;
                break;
        }

        return correct;
    }

    //VIEW
    public void setTask(Number num) {
        String task = num.getFirstNumber() + operation.opSymbol() + num.getSecondNumber() + " = ?";
        makeTask(task);
    }

    /**
     * Shows a number after "=": the proposed result on the yes/no pad, or the digits typed so far
     * on the full keypad.
     */
    public void setTask(Number num, int answer) {
        String task = num.getFirstNumber() + operation.opSymbol() + num.getSecondNumber() + " = " + answer;
        makeTask(task);

    }

    private void makeTask(String message) {
        MultiplyActivityTaskTextView.setText(" " + message);
    }

    /**
     * Score label. stop passes 0 to reset it between games.
     */
    private void setScoreMessage(int actualScore) {
        String message = messages.getScore() + actualScore;
        MultiplyActivityScoreTextView.setText(message);
    }

    /**
     * Swaps the keypad fragment and resizes its container by weight. Because commit is
     * asynchronous, executePendingTransactions is needed so that findFragmentByTag returns the new
     * fragment immediately. Without it the lookup could return the old fragment or null, and the
     * first round would touch the wrong buttons.
     */
    public void setKeyboard(NumPad type) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (type) {
            case Full:
                fragmentTransaction.replace(R.id.MultiplyActivityNumPadFrameLayout, new NumPadFragment(), "FullNumPad");
                MultiplyActivityNumPadLayout.setLayoutParams(NumPadFragmentParams);
                fragmentTransaction.commit();
                fragmentManager.executePendingTransactions();
                numPadFragment = (NumPadFragment) fragmentManager.findFragmentByTag("FullNumPad");
                break;
            case YesNo:
                fragmentTransaction.replace(R.id.MultiplyActivityNumPadFrameLayout, new YesNoFragment(), "YesNoNumPad");
                MultiplyActivityNumPadLayout.setLayoutParams(YesNoFragmentParams);
                fragmentTransaction.commit();
                fragmentManager.executePendingTransactions();
                yesNoFragment = (YesNoFragment) fragmentManager.findFragmentByTag("YesNoNumPad");
                break;
        }
    }

    private void refreshKeyboard(boolean def) {
        // Which fragment is touched follows numPadType, the pad that setKeyboard put in place.
        if (numPadType == NumPad.Full) {
            // Within this activity refreshKeyboard is called only with false, from initializeRound
            // in hard mode, so the mixed branch is the one in use.
            RefreshKeyboard refKey = new RefreshKeyboard();

            if (!def) numPad = refKey.getMixedNumbers();
            if (def) numPad = refKey.getDefaultNumbers();

            // Labels come from numPad, so each button shows exactly the value
            // MultiplyActivityNumPadClicked will enter for it.
            numPadFragment.button0.setText((String.valueOf(numPad[0])));
            numPadFragment.button1.setText((String.valueOf(numPad[1])));
            numPadFragment.button2.setText((String.valueOf(numPad[2])));
            numPadFragment.button3.setText((String.valueOf(numPad[3])));
            numPadFragment.button4.setText((String.valueOf(numPad[4])));
            numPadFragment.button5.setText((String.valueOf(numPad[5])));
            numPadFragment.button6.setText((String.valueOf(numPad[6])));
            numPadFragment.button7.setText((String.valueOf(numPad[7])));
            numPadFragment.button8.setText((String.valueOf(numPad[8])));
            numPadFragment.button9.setText((String.valueOf(numPad[9])));
        } else {
            // When x is 0 the yes/no labels stay as they are; any other value puts the No text on
            // the Yes button and the reverse.
            Context c = getApplicationContext();
            if (!def) {
                RandomNumber rand = new RandomNumber();
                int x = rand.getRandomNumber(0, 2);

                if (x == 0) {
                    yesNoFragment.YesButton.setText(c.getString(R.string.YesMessage));
                    yesNoFragment.NoButton.setText(c.getString(R.string.NoMessage));
                } else {
                    yesNoFragment.YesButton.setText(c.getString(R.string.NoMessage));
                    yesNoFragment.NoButton.setText(c.getString(R.string.YesMessage));
                }

            } else {
                yesNoFragment.YesButton.setText(c.getString(R.string.YesMessage));
                yesNoFragment.NoButton.setText(c.getString(R.string.NoMessage));
            }

        }
    }

    TimeView timeView;

    /**
     * Feeds the ring display with two fractions: the outer ring is task time left over the level's
     * task time, and the inner ring is game time left over the full game time. For example,
     * timeLeft 2500 of taskTime 5000 gives 0.5. The float casts keep these fractions from
     * truncating to 0.
     */
    private void updateTimeView() {

        int taskTime = currentLevel.getTaskTime();
        int roundTime = Data.getFullTime();

        float outerRatio = (float) timeLeft / (float) taskTime;
        float innerRatio = (float) fullTime / (float) roundTime;

        timeView.update(innerRatio, outerRatio);
    }

    /**
     * Finds the pressed button's position from its view id and enters the digit that numPad holds
     * for that position, then redraws the task with the typed number.
     */
    public void MultiplyActivityNumPadClicked(View v) {
        switch (v.getId()) {
            case R.id.button1:
                userResult.setNum(numPad[1]);
                break;
            case R.id.button2:
                userResult.setNum(numPad[2]);
                break;
            case R.id.button3:
                userResult.setNum(numPad[3]);
                break;
            case R.id.button4:
                userResult.setNum(numPad[4]);
                break;
            case R.id.button5:
                userResult.setNum(numPad[5]);
                break;
            case R.id.button6:
                userResult.setNum(numPad[6]);
                break;
            case R.id.button7:
                userResult.setNum(numPad[7]);
                break;
            case R.id.button8:
                userResult.setNum(numPad[8]);
                break;
            case R.id.button9:
                userResult.setNum(numPad[9]);
                break;
            case R.id.button0:
                userResult.setNum(numPad[0]);
                break;
        }
        setTask(operation.getNumbers(), userResult.GetResult());
    }

    private String getBase64EncodedPublicKey() {
        return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    }

    //ACTIVITY EVENTS
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiply);

        //Initialization

        settings = new Settings(MultiplyActivity.this);
        messages = new Messages(MultiplyActivity.this);
        PremiumSKU = "cb_premium";
        // The activity opens on the main menu, so back from here leaves the app.
        MainMenu = true;
        showSettings = false;
        ShowChooseAction = false;
        ShowYourScore = false;
        adService = new AdMob(MultiplyActivity.this);
        PREMIUM = settings.getPremium();
        adService.setPremium(PREMIUM);
        quickMatch = false;
        ShowPlayMenu = false;
        mTurnData = null;
        emptyActivityResult = false;
        achievementList = new HashMap<String, Integer>();


        showMainMenu();

        Title = findViewById(R.id.TitleTextView);


        BuyButton = findViewById(R.id.BuyButton);

        setPremium(PREMIUM);

        // A failed purchase is only logged. A successful one for PremiumSKU turns premium on and
        // confirms it with a dialog. Purchases of other ids are ignored.
        mPurchaseFinishedListener =
                new IabHelper.OnIabPurchaseFinishedListener() {
                    public void onIabPurchaseFinished(IabResult result,
                                                      Purchase purchase) {
                        if (result.isFailure()) {
                            Log.d(TAG, "Error purchasing: " + result);
                        } else if (purchase.getSku().equals(PremiumSKU)) {
                            setPremium(true);
                            showWarning(getString(R.string.BuyButton), getString(R.string.BoughtPremium));
                        }
                    }
                };

        TextView Hello_TV = findViewById(R.id.HelloTextView);
        Hello_TV.setText(messages.getHello() + " !");


        // With auto-login on, connect is attempted both here and again in onStart.
        mAutoStartSignInFlow = settings.getAutoLogin();

        findViewById(R.id.sign_in_button).setOnClickListener(this);
        findViewById(R.id.sign_out_button).setOnClickListener(this);


        findViewById(R.id.sign_in_button2).setOnClickListener(this);
        findViewById(R.id.sign_out_button2).setOnClickListener(this);

        findViewById(R.id.LookAtMatchesButton).setOnClickListener(this);

        findViewById(R.id.PlayButton).setOnClickListener(this);
        findViewById(R.id.HighscoreButton).setOnClickListener(this);
        // The leaderboard and match inbox stay disabled until onConnected enables them, since both
        // need a connected client.
        findViewById(R.id.HighscoreButton).setEnabled(false);
        findViewById(R.id.LookAtMatchesButton).setEnabled(false);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();

        if (mAutoStartSignInFlow) {
            mGoogleApiClient.connect();
        }

        // Each switch is restored from the stored setting and then saves every change back. Only
        // keep-screen-on also acts on the window right away.
        multiplayerSwitch = findViewById(R.id.MultiplayerSwitch);
        multiplayerSwitch.setChecked(settings.getMultiplayer());
        multiplayerSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setMultiplayer(multiplayerSwitch.isChecked());
            }
        });

        keyboardModeSwitch = findViewById(R.id.KeyboardModeSwitch);
        keyboardModeSwitch.setChecked(settings.getKeyboardMode());
        keyboardModeSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setKeyboardType(keyboardModeSwitch.isChecked());
            }
        });

        autoLoginSwitch = findViewById(R.id.SettingsAutoLogin);
        autoLoginSwitch.setChecked(settings.getAutoLogin());
        autoLoginSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setAutoLogin(autoLoginSwitch.isChecked());
            }
        });

        difficultyLevelSwitch = findViewById(R.id.LevelSwitch);
        difficultyLevelSwitch.setChecked(settings.getDifficultyLevel());
        difficultyLevelSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setDifficultyLevel(difficultyLevelSwitch.isChecked());
            }
        });

        keepScreenOnSwitch = findViewById(R.id.SettingsKeepScreenOn);
        keepScreenOnSwitch.setChecked(settings.getKeepScreenOn());
        keepScreenOnSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setKeepScreenOn(keepScreenOnSwitch.isChecked());

                if (keepScreenOnSwitch.isChecked())
                    getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                else
                    getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });

        // Applies the stored keep-screen-on choice at startup, because the listener above only
        // reacts to later changes.
        if (keepScreenOnSwitch.isChecked())
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Ad events steer the score countdown. Opening an ad pauses it, and closing one restarts
        // it at full length. A failed load resets the request and tries again, and leaving the app
        // through an ad preloads the next one.
        adService.loadInterstitialAd();
        adService.getInterstitialAd().setAdListener(new AdListener()

                                                     {

                                                         @Override

                                                         public void onAdLoaded() {

                                                             super.onAdLoaded();

                                                         }

                                                         @Override

                                                         public void onAdOpened() {

                                                             super.onAdOpened();
                                                             exitYourScoreTimerHandler.removeCallbacks(exitYourScoreTimerRunnable);
                                                         }

                                                         @Override

                                                         public void onAdLeftApplication() {

                                                             super.onAdLeftApplication();

                                                             adService.loadInterstitialAd();
                                                         }

                                                         @Override

                                                         public void onAdFailedToLoad(int errorCode) {

                                                             super.onAdFailedToLoad(errorCode);

                                                             adService.ResetLoadRequest();
                                                             adService.loadInterstitialAd();
                                                         }

                                                         @Override

                                                         public void onAdClosed() {

                                                             super.onAdClosed();
                                                             // Refilled so the score screen gets its full time
                                                             // after the ad instead of whatever was left when the
                                                             // ad opened.
                                                             scoreTableTime = Data.getScoreTableTime();
                                                             exitYourScoreTimerHandler.postDelayed(exitYourScoreTimerRunnable, Data.getDelayTime());
                                                             adService.loadInterstitialAd();


                                                         }

                                                     }

        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the billing helper created in onStart. Setting it to null lets the buy button
        // check see that it is gone.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    public void setPremium(boolean val) {

        // Premium stores the flag, turns ads off and hides the buy button; without it the buy
        // button shows again.
        if (val) {
            PREMIUM = true;
            adService.setPremium(true);
            settings.setPremium(true);
            BuyButton.setEnabled(false);
            BuyButton.setVisibility(View.GONE);
        } else {
            PREMIUM = false;
            adService.setPremium(false);
            settings.setPremium(false);
            BuyButton.setEnabled(true);
            BuyButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a game of the chosen type from a menu button. It marks a new game (firstTime), sets
     * the localized title and upgrades the type to hard when the difficulty switch is on.
     * Multiplayer games go to the choose-action screen when signed out, or to the opponent picker
     * when connected. Single-player games start at once.
     */
    public void playOnClick(String gameType, View v) {
        MainMenu = false;
        firstTime = true;
        this.gameType = gameType;
        String gameName = GameType.getName(this.gameType);

        gameTurn = null;

        // The upper-cased game name picks a localized title; any other name falls back to a fixed
        // title.
        switch (gameName.toUpperCase()) {
            case "MULTIPLY":
                gameName = messages.getMultiplication();
                break;
            case "ADDITION":
                gameName = messages.getAddition();
                break;
            case "DIVISION":
                gameName = messages.getDivision();
                break;
            case "SUBTRACTION":
                gameName = messages.getSubtraction();
                break;
            default:
                gameName = "Count Battle";
                break;
        }

        Title.setText(gameName);


        if (difficultyLevelSwitch.isChecked())
            this.gameType = GameType.ChangeToHard(gameType);

        // Tested on the parameter, which has the same multiplayer flag as the hard-converted
        // field.
        ifMultiplayer = GameType.IsMultiplayer(gameType);

        if (ifMultiplayer) {
            if (!mGoogleApiClient.isConnected())
                showChooseAction();
            else if (mGoogleApiClient.isConnected())
                onStartMatchClicked(v);
        } else
            initialize(gameType);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_multiply, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Connects when auto-login is on, then sets up billing. After a successful setup it queries
     * the premium product: a known price is added to the buy button, and owning it turns premium
     * on while not owning it turns premium off. A failed query changes nothing. Any exception
     * during setup shows a warning and falls back to the free mode.
     */
    @Override
    protected void onStart() {
        super.onStart();

        Log.d(TAG, "onStart(): Connecting to Google APIs");
        if (mAutoStartSignInFlow)
            mGoogleApiClient.connect();

        try {
            additionalSkuList = new ArrayList<>();
            additionalSkuList.add(PremiumSKU);
            mHelper = new IabHelper(this, getBase64EncodedPublicKey());
            mHelper.startSetup(new
                                       IabHelper.OnIabSetupFinishedListener() {
                                           public void onIabSetupFinished(IabResult result) {
                                               if (!result.isSuccess()) {
                                                   Log.d(TAG, "Problem setting up In-app Billing: " + result);
                                               } else {
                                                   // Look up our inventory of owned items and their details
                                                   mHelper.queryInventoryAsync(true, additionalSkuList,
                                                           new IabHelper.QueryInventoryFinishedListener() {
                                                               public void onQueryInventoryFinished(IabResult result,
                                                                                                    Inventory inventory) {

                                                                   if (!result.isFailure()) {
                                                                       if (inventory.hasDetails(PremiumSKU)) {
                                                                           String PREMIUM_PRICE = inventory.getSkuDetails(PremiumSKU).getPrice();
                                                                           BuyButton.setText(getString(R.string.BuyButton) + " [" + PREMIUM_PRICE + "]");
                                                                       }
                                                                       if (inventory.hasPurchase(PremiumSKU)) {
                                                                           setPremium(true);
                                                                       } else {
                                                                           setPremium(false);
                                                                       }
                                                                   }
                                                               }
                                                           });

                                               }
                                           }

                                       }
            );

        } catch (Exception e) {
            showWarning("Billing error.", "There was an error with billing service. \n Temporarily the game will be available only in FREE mode. \n Sorry for the inconvenience");
            setPremium(false);
        }

    }

    @Override
    public void onPause() {
        // Zeroing the game clock makes a running timerRunnable reach its end branch within a few
        // ticks and call stop, so a game does not keep running while paused.
        fullTime = 0;
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Ends a running game the same way as onPause, then disconnects from the Games services.
        fullTime = 0;
        Log.d(TAG, "onStop(): Disconnecting from Google APIs");
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "onConnected(): Connection successful");

        Plus.PeopleApi.loadVisible(mGoogleApiClient, null).setResultCallback(MultiplyActivity.this);

        findViewById(R.id.HighscoreButton).setEnabled(true);

        if (connectionHint != null) {
            mTurnBasedMatch = connectionHint.getParcelable("turn_based_match");

            if (mTurnBasedMatch != null) {
                if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
                    Log.d(TAG, "Warning: accessing TurnBasedMatch when not connected");
                }
                updateMatch(mTurnBasedMatch);
                return;
            }
        }

        findViewById(R.id.LookAtMatchesButton).setEnabled(true);

        findViewById(R.id.sign_in_button).setVisibility(View.GONE);
        findViewById(R.id.sign_out_button).setVisibility(View.VISIBLE);

        findViewById(R.id.sign_in_button2).setVisibility(View.GONE);
        findViewById(R.id.sign_out_button2).setVisibility(View.VISIBLE);

        Games.Invitations.registerInvitationListener(mGoogleApiClient, this);
        Games.TurnBasedMultiplayer.registerMatchUpdateListener(mGoogleApiClient, this);

        //LOAD ACHIEVEMENTS
        Games.Achievements.load(mGoogleApiClient, false).setResultCallback(new AchievementLoad());

        // The choose-action screen appears when a multiplayer game was chosen while signed out, so
        // once connected the player is taken straight to picking an opponent.
        if (ShowChooseAction) {
            ShowChooseAction = false;
            onStartMatchClicked();
        } else {
            showMainMenu();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        findViewById(R.id.LookAtMatchesButton).setEnabled(false);

        if (ifMultiplayer) {
            Log.d(TAG, "onConnectionSuspended():  Trying to reconnect.");
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed(): attempting to resolve");

        findViewById(R.id.LookAtMatchesButton).setEnabled(false);


        findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
        findViewById(R.id.sign_out_button).setVisibility(View.GONE);

        findViewById(R.id.sign_in_button2).setVisibility(View.VISIBLE);
        findViewById(R.id.sign_out_button2).setVisibility(View.GONE);

        if (mResolvingConnectionFailure) {
            // 	Already resolving
            Log.d(TAG, "onConnectionFailed(): ignoring connection failure, already resolving.");
            return;
        }

        // Launch the sign-in flow if the button was clicked or if auto sign-in is enabled
        if (mSignInClicked || mAutoStartSignInFlow) {
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = true;

            // Attempt to resolve the connection failure using BaseGameUtils.
            if (!BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient, connectionResult, RC_SIGN_IN, getString(R.string.signin_other_error))) {
                mResolvingConnectionFailure = false;
            }
        }
    }

    //MULTIPLAYER
    public void onCheckGamesClicked(View view) {
        if (mGoogleApiClient.isConnected()) {
            Intent intent = Games.TurnBasedMultiplayer.getInboxIntent(mGoogleApiClient);
            startActivityForResult(intent, RC_LOOK_AT_MATCHES);
        }
    }

    /**
     * Asks for exactly one opponent (minimum 1, maximum 1), allowing an automatch slot. The choice
     * comes back under RC_SELECT_PLAYERS.
     */
    public void onStartMatchClicked(View view) {
        Intent intent = Games.TurnBasedMultiplayer.getSelectOpponentsIntent(mGoogleApiClient, 1, 1, true);
        startActivityForResult(intent, RC_SELECT_PLAYERS);
    }

    /**
     * Same picker without a view, used by onConnected after sign-in from the choose-action screen.
     */
    public void onStartMatchClicked() {
        Intent intent = Games.TurnBasedMultiplayer.getSelectOpponentsIntent(mGoogleApiClient, 1, 1, true);
        startActivityForResult(intent, RC_SELECT_PLAYERS);
    }

    /**
     * Connected: creates an automatch match for one opponent, and processResult then starts it
     * through startMatch, which picks a random game because quickMatch is set. Signed out: picks a
     * random game, converts it to single player and plays it locally instead.
     */
    public void onQuickMatchClicked(View v) {
        if (mGoogleApiClient.isConnected()) {
            quickMatch = true;
            Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);

            TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder()
                    .setAutoMatchCriteria(autoMatchCriteria).build();

            showSpinner();
            ResultCallback<TurnBasedMultiplayer.InitiateMatchResult> cb =
                    new ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>() {
                        @Override
                        public void onResult(TurnBasedMultiplayer.InitiateMatchResult result) {
                            processResult(result);
                        }
                    };

            Games.TurnBasedMultiplayer. createMatch(mGoogleApiClient, tbmc).setResultCallback(cb);
        } else {
            RandomGame();
            gameType = GameType.ChangeToSinglePlayer(gameType, true);
            playOnClick(gameType, v);
        }
    }

    /**
     * Cancels the match and then also leaves it during the turn, passing play to the next
     * participant. Each request reports through its own processResult overload.
     */
    public void onCancelClicked(View view) {
        showSpinner();
        Games.TurnBasedMultiplayer.cancelMatch(mGoogleApiClient, mMatch.getMatchId()).
                setResultCallback(new ResultCallback<TurnBasedMultiplayer.CancelMatchResult>() {
                    @Override
                    public void onResult(TurnBasedMultiplayer.CancelMatchResult result) {
                        processResult(result);
                    }
                });
        isDoingTurn = false;

        String nextParticipantId = getNextParticipantId();

        Games.TurnBasedMultiplayer.leaveMatchDuringTurn(mGoogleApiClient, mMatch.getMatchId(),
                nextParticipantId).setResultCallback(new ResultCallback<TurnBasedMultiplayer.LeaveMatchResult>() {
            @Override
            public void onResult(TurnBasedMultiplayer.LeaveMatchResult result) {
                // The cancel has ended the match, so this leave is refused: that refusal is expected
                // and not shown.
                if (result.getStatus().getStatusCode() != GamesStatusCodes.STATUS_OK)
                    return;
                processResult(result);
            }
        });


    }

    //ACHIEVEMENTS
    public void IncrementAchievement(int ac) {
        switch (ac) {
            case 1:
                Games.Achievements.increment(mGoogleApiClient, getApplicationContext().getString(R.string.Achievement1), 1);
                break;
            case 2:
                Games.Achievements.increment(mGoogleApiClient, getApplicationContext().getString(R.string.Achievement2), 1);
                break;
            case 3:
                Games.Achievements.increment(mGoogleApiClient, getApplicationContext().getString(R.string.Achievement3), 1);
                break;
            case 4:
                Games.Achievements.increment(mGoogleApiClient, getApplicationContext().getString(R.string.Achievement4), 1);
                break;
            case 5:
                Games.Achievements.reveal(mGoogleApiClient, getApplicationContext().getString(R.string.Achievement3));
                break;
        }
    }

    /**
     * Counts achievements in state 0, which the Games API uses for unlocked, and returns the next
     * one in order. For example, two unlocked gives 3. An empty list (before the load returns)
     * gives 1.
     */
    public int WhichAchievementToUnlock() {
        int last = 0;
        for (Map.Entry<String, Integer> entry : achievementList.entrySet()) {
            if (entry.getValue().equals(0)) {
                last++;
            }
        }

        return last + 1;
    }

    /**
     * Only the next achievement in order can advance, and from the third on it also needs a
     * minimum level. For example, toUnlock 4 at level 2 does nothing, while at level 3 it
     * increments achievement 4.
     */
    public void UnlockAchievement() {
        int toUnlock = WhichAchievementToUnlock();
        int level = currentLevel.getNumber();

        switch (toUnlock) {
            case 1:
                IncrementAchievement(1);
                break;
            case 2:
                IncrementAchievement(2);
                break;
            case 3:
                if (level >= 2)
                    IncrementAchievement(3);
                break;
            case 4:
                if (level >= 3)
                    IncrementAchievement(4);
                break;
            case 5:
                if (level >= 4)
                    IncrementAchievement(5);
                break;
        }
    }

    /**
     * Completes a match after the second player's game. It records this player's score in the turn
     * data, ranks the two scores, posts the leaderboard score and sends finishMatch with the saved
     * data and results. The match-result screen then reads mTurnData before clearing it.
     */
    public void onFinishClicked() {

        showSpinner();
        mTurnData.setScore(score.getPoints(), getCurrentParticipantId(), gameType);

        if (ifMultiplayer && mGoogleApiClient.isConnected()) {

            try {
                // If parsing fails the error is only printed, and initialGameData keeps its
                // earlier value (or null) for persist.
                initialGameData = new JSONObject(new String(mMatch.getData(), "UTF-8"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            UnlockAchievement();

            Map<String, Integer> participants = mTurnData.getParticipants();
            String currentParticipantId = getCurrentParticipantId();
            String oponentParticipantId = getNextParticipantId();
            // Unboxing requires the participant map to hold an entry for the current participant;
            // otherwise it throws NullPointerException.
            int yourScore = participants.get(currentParticipantId);
            int oponentScore = mTurnData.getOponentScore();

            ParticipantResult[] participantResults = new ParticipantResult[2];

            // A higher score wins with placing 1 and the opponent loses with placing 2. Equal
            // scores tie, with both placed 1.
            if (yourScore > oponentScore) {
                participantResults[0] = new ParticipantResult(currentParticipantId,
                        ParticipantResult.MATCH_RESULT_WIN, 1);
                participantResults[1] = new ParticipantResult(oponentParticipantId,
                        ParticipantResult.MATCH_RESULT_LOSS, 2);
            } else if (yourScore == oponentScore) {
                participantResults[0] = new ParticipantResult(currentParticipantId,
                        ParticipantResult.MATCH_RESULT_TIE, 1);
                participantResults[1] = new ParticipantResult(oponentParticipantId,
                        ParticipantResult.MATCH_RESULT_TIE, 1);
            } else {
                participantResults[0] = new ParticipantResult(currentParticipantId,
                        ParticipantResult.MATCH_RESULT_LOSS, 2);
                participantResults[1] = new ParticipantResult(oponentParticipantId,
                        ParticipantResult.MATCH_RESULT_WIN, 1);
            }

            PostHighscore(score.getPoints());

            Games.TurnBasedMultiplayer.finishMatch(mGoogleApiClient, mMatch.getMatchId(), mTurnData.persist(initialGameData),
                    participantResults).setResultCallback(new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
                @Override
                public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
                    processResult(result);
                }
            });
            isDoingTurn = false;
        }


        showMatchCompleteLayout();

    }

    /**
     * Ends the first player's half of a match. It records the score, posts achievements and the
     * leaderboard score, and takes the turn with the saved data. The turn goes to the next
     * participant, or to null in a quick match so the service can fill the open slot. The score
     * screen is shown while the request runs.
     */
    public void onDoneClicked() {

        showSpinner();
        // Looked up before the score is recorded. It depends only on mMatch and the signed-in
        // player.
        String nextParticipantId = getNextParticipantId();
        mTurnData.setScore(score.getPoints(), getCurrentParticipantId(), gameType);

        try {
            initialGameData = new JSONObject(new String(mMatch.getData(), "UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        UnlockAchievement();
        PostHighscore(score.getPoints());

        Games.TurnBasedMultiplayer.takeTurn(mGoogleApiClient, mMatch.getMatchId(),
                mTurnData.persist(initialGameData), quickMatch ? null : nextParticipantId).setResultCallback(
                new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
                    @Override
                    public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
                        processResult(result);
                    }
                }
        );

        showYourScoreLayout();

        mTurnData = null;
    }

    /**
     * Starts local play for a match turn. It marks the turn as in progress and runs initialize
     * with the gameType that updateMatch read from the match data.
     */
    public void setGameplayUI() {
        startMatchClicked = true;
        isDoingTurn = true;

        initialize(gameType);
        showGamePlayUI();
    }

    /**
     * A full-screen progress overlay shown while a Games request is pending. Each processResult
     * overload dismisses it first thing.
     */
    public void showSpinner() {
        findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
    }

    public void dismissSpinner() {
        findViewById(R.id.progressLayout).setVisibility(View.GONE);
    }

    /**
     * A non-cancelable dialog whose OK button only closes it. The dialog is kept in mAlertDialog.
     */
    public void showWarning(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MultiplyActivity.this);

        alertDialogBuilder.setTitle(title)
                .setMessage(message);

        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.show();
    }

    /**
     * Offered from processResult when the finished match allows a rematch. Yes stops the score
     * countdown so the menu does not replace the new match; No only closes the dialog.
     */
    public void askForRematch() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MultiplyActivity.this);

        alertDialogBuilder.setMessage(messages.getDoYouWantRematch());

        alertDialogBuilder.setCancelable(false)
                .setPositiveButton(messages.getSureRematch(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        exitYourScoreTimerHandler.removeCallbacks(exitYourScoreTimerRunnable);
                        rematch();
                    }
                })
                .setNegativeButton(messages.getNo() + ".", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });


        alertDialogBuilder.show();

    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        if (request == RC_SIGN_IN) {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            // Only an OK result while not yet connected triggers a connect; any other combination
            // shows the sign-in error dialog.
            if (response == RESULT_OK && !mGoogleApiClient.isConnected())
                mGoogleApiClient.connect();
            else
                BaseGameUtils.showActivityResultError(this, request, response, R.string.signin_other_error);
        } else if (request == RC_LOOK_AT_MATCHES) {
            // A chosen match is opened with updateMatch. OK without a match marks
            // emptyActivityResult so back returns to the main menu. A cancelled inbox changes
            // nothing.
            if (response == RESULT_OK) {
                TurnBasedMatch match = data.getParcelableExtra("turn_based_match");
                if (match != null)
                    updateMatch(match);
                else
                    emptyActivityResult = true;

                Log.d(TAG, "Match = " + match);
            }
        } else if (request == RC_SELECT_PLAYERS) {
            // A cancelled picker marks emptyActivityResult so back returns to the main menu.
            if (response != RESULT_OK) {
                emptyActivityResult = true;
            } else {
                final ArrayList<String> invitees = data.getStringArrayListExtra("players");

                // If the extras are missing, both limits default to 1. Automatch criteria are only
                // added when the minimum is above 0, which leaves the match to the invited players
                // otherwise.
                int minAutoMatchPlayers = data.getIntExtra("min_automatch_players", 1);
                int maxAutoMatchPlayers = data.getIntExtra("max_automatch_players", 1);

                Bundle autoMatchCriteria = null;

                if (minAutoMatchPlayers > 0)
                    autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers,
                            maxAutoMatchPlayers, 0);

                TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder()
                        .addInvitedPlayers(invitees).setAutoMatchCriteria(autoMatchCriteria).build();

                Games.TurnBasedMultiplayer.createMatch(mGoogleApiClient, tbmc).setResultCallback(
                        new ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>() {
                            @Override
                            public void onResult(TurnBasedMultiplayer.InitiateMatchResult result) {
                                processResult(result);
                            }
                        }
                );

                showSpinner();
            }
        } else if (request == REQUEST_PURCHASE) {
            // The helper handles the purchase result and calls mPurchaseFinishedListener; the main
            // menu is shown in either case.
            mHelper.handleActivityResult(request, response, data);
            showMainMenu();
        }
    }

    /**
     * Sets up a brand-new match that has no data yet. It creates turn data, picks a random game
     * for a quick match and records the game type. It then takes the first turn assigned to this
     * same participant, with no earlier data. The UpdateMatchResult therefore reports my turn, and
     * processResult passes the match to updateMatch, which starts play.
     */
    public void startMatch(TurnBasedMatch match) {
        mTurnData = new GameTurn();
        if (quickMatch)
            RandomGame();
        mTurnData.setGameType(gameType);
        mMatch = match;

        String playerId = Games.Players.getCurrentPlayerId(mGoogleApiClient);
        String myParticipantId = mMatch.getParticipantId(playerId);

        showSpinner();

        Games.TurnBasedMultiplayer.takeTurn(mGoogleApiClient, match.getMatchId(),
                mTurnData.persist(null), myParticipantId).setResultCallback(new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
            @Override
            public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
                processResult(result);
            }
        });

    }

    /**
     * no1 picks the operation and no2 the keypad (0 means full keypad, anything else yes/no). Any
     * other no1 falls back to multiplication. The result is always a multiplayer type. It also
     * clears quickMatch, so it runs once per quick match.
     */
    public void RandomGame() {
        quickMatch = false;

        RandomNumber rn = new RandomNumber();

        int no1 = rn.getRandomNumber(0, 4);
        int no2 = rn.getRandomNumber(0, 2);

        switch (no1) {
            case 0:
                if (no2 == 0)
                    gameType = GameType.MULTIPLY_FULL_MULTIPLAYER;
                else
                    gameType = GameType.MULTIPLY_YESNO_MULTIPLAYER;
                break;
            case 1:
                if (no2 == 0)
                    gameType = GameType.ADDITION_FULL_MULTIPLAYER;
                else
                    gameType = GameType.ADDITION_YESNO_MULTIPLAYER;
                break;
            case 2:
                if (no2 == 0)
                    gameType = GameType.DIVISION_FULL_MULTIPLAYER;
                else
                    gameType = GameType.DIVISION_YESNO_MULTIPLAYER;
                break;
            case 3:
                if (no2 == 0)
                    gameType = GameType.SUBTRACTION_FULL_MULTIPLAYER;
                else
                    gameType = GameType.SUBTRACTION_YESNO_MULTIPLAYER;
                break;
            default:
                if (no2 == 0)
                    gameType = GameType.MULTIPLY_FULL_MULTIPLAYER;
                else
                    gameType = GameType.MULTIPLY_YESNO_MULTIPLAYER;
                break;
        }

    }

    /**
     * Asks for a rematch of the finished match. The new match arrives through
     * processResult(InitiateMatchResult), so mMatch can be cleared at once.
     */
    public void rematch() {
        showSpinner();
        quickMatch = false;
        Games.TurnBasedMultiplayer.rematch(mGoogleApiClient, mMatch.getMatchId())
                .setResultCallback(new ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>() {
                    @Override
                    public void onResult(TurnBasedMultiplayer.InitiateMatchResult result) {
                        processResult(result);
                    }
                });
        mMatch = null;
        isDoingTurn = false;
    }

    /**
     * Returns the participant after this player, wrapping around. For example, with ids [p1, p2],
     * p1 gets p2. For p2 the index would be 2, equal to the size, so the result is p1 when no
     * automatch slots remain and null when a slot is still open, leaving the service to assign the
     * next player.
     */
    public String getNextParticipantId() {
        String playerId = Games.Players.getCurrentPlayerId(mGoogleApiClient);
        String myParticipantId = mMatch.getParticipantId(playerId);

        ArrayList<String> participantIds = mMatch.getParticipantIds();

        int desiredIndex = -1;

        for (int i = 0; i < participantIds.size(); i++)
            if (participantIds.get(i).equals(myParticipantId))
                desiredIndex = i + 1;

        if (desiredIndex < participantIds.size())
            return participantIds.get(desiredIndex);

        if (mMatch.getAvailableAutoMatchSlots() <= 0)
            return participantIds.get(0);
        else
            return null;
    }

    public String getCurrentParticipantId() {
        String playerId = Games.Players.getCurrentPlayerId(mGoogleApiClient);
        return mMatch.getParticipantId(playerId);
    }

    public String getCurrentPlayerId() {
        return Games.Players.getCurrentPlayerId(mGoogleApiClient);
    }

    /**
     * Looks up a display name by participant id and falls back to a fixed placeholder when none
     * matches, for example when the next player is still null.
     */
    public String getParticipantName(String ParticipantId) {
        ArrayList<Participant> participants = mMatch.getParticipants();

        for (Participant p : participants)
            if (p.getParticipantId().equals(ParticipantId))
                return p.getDisplayName();

        return "UnknownPlayer";
    }

    /**
     * Opens a match according to its status. Cancelled, expired and still-automatching matches
     * only show a warning. A completed match loads its turn data and shows the result screen. For
     * an active match, my turn loads the data and game type and starts play, while an invitation
     * or the opponent's turn shows a warning and then the choose-action screen.
     */
    public void updateMatch(TurnBasedMatch match) {

        mMatch = match;

        int status = match.getStatus();
        int turnStatus = match.getTurnStatus();

        switch (status) {
            case TurnBasedMatch.MATCH_STATUS_CANCELED:
                showWarning(messages.get_MATCH_STATUS_CANCELED_TITLE(), messages.get_MATCH_STATUS_CANCELED_MESSAGE());
                return;
            case TurnBasedMatch.MATCH_STATUS_EXPIRED:
                showWarning(messages.get_MATCH_STATUS_EXPIRED_TITLE(), messages.get_MATCH_STATUS_EXPIRED_MESSAGE());
                return;
            case TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING:
                showWarning(messages.get_MATCH_STATUS_AUTO_MATCHING_TITLE(), messages.get_MATCH_STATUS_AUTO_MATCHING_MESSAGE());
                return;
            case TurnBasedMatch.MATCH_STATUS_COMPLETE:
                if (turnStatus == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN)
                    Games.TurnBasedMultiplayer.finishMatch(mGoogleApiClient, match.getMatchId());
                if (turnStatus == TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE) {
                    showWarning(messages.get_MATCH_STATUS_COMPLETE_TITLE(), messages.get_MATCH_STATUS_COMPLETE_MESSAGE());
                }
                mTurnData = GameTurn.unpersist(mMatch.getData(),
                        mMatch.getParticipants(), getCurrentParticipantId());
                // true refills the score countdown so the result screen stays up for its full
                // time.
                showMatchCompleteLayout(true);
                break;
            default:
                switch (turnStatus) {
                    case TurnBasedMatch.MATCH_TURN_STATUS_INVITED:
                        showWarning(messages.getGoodInitiative(), messages.getWaitingForInvitations());
                        break;
                    case TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN:
                        mTurnData = GameTurn.unpersist(mMatch.getData(), mMatch.getParticipants(),
                                getCurrentParticipantId());
                        gameType = mTurnData.getGameType();
                        // A turn opened from the inbox or a notification may start with firstTime
                        // already false, and then initializeRound would not refill the game clock
                        // or the score-screen countdown. Both are therefore filled here, before
                        // setGameplayUI starts the round.
                        fullTime = Data.getFullTime();
                        scoreTableTime = Data.getScoreTableTime();

                        Title.setText(GameType.getName(gameType));

                        setGameplayUI();
                        return;
                    case TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN:
                        showWarning(messages.getAlas(), messages.getItsNotYourTurn());
                        break;
                }
                if (match == null)
                    Toast.makeText(this, messages.getNoActiveMatches(), TOAST_DELAY).show();

                mTurnData = null;
                showChooseAction();
        }
    }

    private void processResult(TurnBasedMultiplayer.CancelMatchResult result) {
        dismissSpinner();

        // Each processResult overload first dismisses the spinner and stops if checkStatusCode
        // reports an error.
        if (!checkStatusCode(null, result.getStatus().getStatusCode()))
            return;

        isDoingTurn = false;
        showWarning(messages.getMatch(), messages.get_MATCH_STATUS_CANCELED_MESSAGE());
    }

    private void processResult(TurnBasedMultiplayer.InitiateMatchResult result) {
        TurnBasedMatch match = result.getMatch();

        dismissSpinner();

        if (!checkStatusCode(match, result.getStatus().getStatusCode())) {
            return;
        }

        // A match that already carries data is handled like an opened match through updateMatch;
        // an empty new one is started with startMatch.
        if (match.getData() != null) {
            updateMatch(match);
        } else
            startMatch(match);
    }

    private void processResult(TurnBasedMultiplayer.LeaveMatchResult result) {
        TurnBasedMatch match = result.getMatch();
        dismissSpinner();
        if (!checkStatusCode(match, result.getStatus().getStatusCode())) {
            return;
        }
        // Leaving may hand the turn back, so isDoingTurn follows the returned match's turn status.
        isDoingTurn = (match.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN);
        showWarning(messages.getLeft(), messages.getLeftMatchMessage());
    }

    public void processResult(TurnBasedMultiplayer.UpdateMatchResult result) {
        TurnBasedMatch match = result.getMatch();
        dismissSpinner();

        if (!checkStatusCode(match, result.getStatus().getStatusCode())) {
            return;
        }

        // The rematch offer appears whenever the returned match allows one, even while the code
        // below may reopen the match.
        if (match.canRematch()) {
            askForRematch();
        }

        // When the update leaves it this player's turn (as after startMatch's self-assigned first
        // turn), play continues through updateMatch.
        isDoingTurn = (match.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN);

        if (isDoingTurn) updateMatch(match);
    }

    @Override
    public void onInvitationReceived(Invitation invitation) {
        Toast.makeText(this, messages.getInvitationArrived() + invitation.getInviter().getDisplayName(), TOAST_DELAY).show();
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
        Toast.makeText(this, messages.getInvitationRemoved(), TOAST_DELAY).show();
    }

    @Override
    public void onTurnBasedMatchReceived(TurnBasedMatch match) {
        Toast.makeText(this, messages.getMatchWasUpdated(), TOAST_DELAY).show();
    }

    @Override
    public void onTurnBasedMatchRemoved(String matchId) {
        Toast.makeText(this, messages.getMatchWasRemoved(), TOAST_DELAY).show();
    }

    /**
     * Only stringId decides the text; the match and status code are not shown.
     */
    public void showErrorMessage(TurnBasedMatch match, int statusCode, int stringId) {

        showWarning(messages.getWarning(), getResources().getString(stringId));
    }

    /**
     * Success and a deferred network operation both count as success, so play continues offline.
     * Any other code shows the match error and stops the caller.
     */
    private boolean checkStatusCode(TurnBasedMatch match, int statusCode) {
        switch (statusCode) {
            case GamesStatusCodes.STATUS_OK:
            case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_DEFERRED:
                return true;
            default:
                showErrorMessage(match, statusCode, R.string.MatchError);
                return false;
        }
    }

    //listeners
    @Override
    public void onClick(View v) {
        boolean multiplayer = multiplayerSwitch.isChecked();
        boolean fullKeyboard = keyboardModeSwitch.isChecked();

        switch (v.getId()) {
            case R.id.PlayButton:
                showPlayMenu();
                break;
            case R.id.LookAtMatchesButton:
                // Marked as multiplayer so that a suspended connection in onConnectionSuspended
                // reconnects while the inbox is in use.
                ifMultiplayer = true;
                onCheckGamesClicked(v);
                break;
            case R.id.HighscoreButton:
                showHighscore();
                break;
            case R.id.sign_in_button:
                mSignInClicked = true;
                mTurnBasedMatch = null;
                // The sign-in button sets mSignInClicked so that onConnectionFailed starts a
                // resolution even with auto-login off.
                mGoogleApiClient.connect();
                break;
            case R.id.sign_out_button:
                findViewById(R.id.LookAtMatchesButton).setEnabled(false);
                // Signs out of Games before disconnecting. It then restores both sign-in buttons
                // and disables the leaderboard and inbox, which need a connection.
                Games.signOut(mGoogleApiClient);
                mGoogleApiClient.disconnect();
                findViewById(R.id.sign_out_button).setVisibility(View.GONE);
                findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);

                findViewById(R.id.sign_out_button2).setVisibility(View.GONE);
                findViewById(R.id.sign_in_button2).setVisibility(View.VISIBLE);

                findViewById(R.id.HighscoreButton).setEnabled(false);
                break;
            case R.id.SettingsButton:
                showSettings();
                break;
            case R.id.BuyButton:
                // The buy flow assumes mHelper exists, which holds only after onStart created it
                // and before onDestroy disposed it.
                if (mHelper != null) mHelper.flagEndAsync();
                mHelper.launchPurchaseFlow(this, PremiumSKU, REQUEST_PURCHASE, mPurchaseFinishedListener, "premiumrequest");
                break;
            case R.id.MultiplicationButton:
                // Each operation button maps the two switches to four types: multiplayer with full
                // keypad, multiplayer with yes/no, single with full keypad, and single with
                // yes/no.
                if (multiplayer && fullKeyboard) playOnClick(GameType.MULTIPLY_FULL_MULTIPLAYER, v);
                else if (multiplayer && !fullKeyboard) playOnClick(GameType.MULTIPLY_YESNO_MULTIPLAYER, v);
                else if (!multiplayer && fullKeyboard) playOnClick(GameType.MULTIPLY_FULL, v);
                else playOnClick(GameType.MULTIPLY_YESNO, v);
                break;
            case R.id.AddingButton:
                if (multiplayer && fullKeyboard) playOnClick(GameType.ADDITION_FULL_MULTIPLAYER, v);
                else if (multiplayer && !fullKeyboard)
                    playOnClick(GameType.ADDITION_YESNO_MULTIPLAYER, v);
                else if (!multiplayer && fullKeyboard) playOnClick(GameType.ADDITION_FULL, v);
                else playOnClick(GameType.ADDITION_YESNO, v);
                break;
            case R.id.SubtractionButton:
                if (multiplayer && fullKeyboard) playOnClick(GameType.SUBTRACTION_FULL_MULTIPLAYER, v);
                else if (multiplayer && !fullKeyboard)
                    playOnClick(GameType.SUBTRACTION_YESNO_MULTIPLAYER, v);
                else if (!multiplayer && fullKeyboard) playOnClick(GameType.SUBTRACTION_FULL, v);
                else playOnClick(GameType.SUBTRACTION_YESNO, v);
                break;
            case R.id.DivideButton:
                if (multiplayer && fullKeyboard) playOnClick(GameType.DIVISION_FULL_MULTIPLAYER, v);
                else if (multiplayer && !fullKeyboard)
                    playOnClick(GameType.DIVISION_YESNO_MULTIPLAYER, v);
                else if (!multiplayer && fullKeyboard) playOnClick(GameType.DIVISION_FULL, v);
                else playOnClick(GameType.DIVISION_YESNO, v);
                break;
            case R.id.sign_in_button2:
                mSignInClicked = true;
                mTurnBasedMatch = null;
                mGoogleApiClient.connect();
                break;
            case R.id.sign_out_button2:
                findViewById(R.id.LookAtMatchesButton).setEnabled(false);
                Games.signOut(mGoogleApiClient);
                mGoogleApiClient.disconnect();
                findViewById(R.id.sign_out_button).setVisibility(View.GONE);
                findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);

                findViewById(R.id.sign_out_button2).setVisibility(View.GONE);
                findViewById(R.id.sign_in_button2).setVisibility(View.VISIBLE);

                findViewById(R.id.HighscoreButton).setEnabled(false);

                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        fullTime = 0;
        adService.BackKeyPressed();
        if (MainMenu) {
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
            super.onBackPressed();
        } else if (ShowChooseAction || ShowYourScore || showSettings || emptyActivityResult || ShowMatchCompleteLayout || ShowPlayMenu)
            showMainMenu();
        else {
            stop(false);
        }
    }

    /**
     * Shows the single-player or turn score. It hides every other layout, sets its own flag and
     * starts the countdown back to the menu after the delay time.
     */
    public void showYourScoreLayout() {
        findViewById(R.id.choose_action_layout).setVisibility(View.GONE);
        findViewById(R.id.game_layout).setVisibility(View.GONE);
        findViewById(R.id.scoretable_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.matchresult_layout).setVisibility(View.GONE);
        findViewById(R.id.MenuLayout).setVisibility(View.GONE);
        findViewById(R.id.SettingsLayout).setVisibility(View.GONE);
        findViewById(R.id.PlayLayout).setVisibility(View.GONE);
        mTurnData = null;

        MainMenu = false;
        ShowChooseAction = false;
        showSettings = false;
        ShowYourScore = true;
        ShowPlayMenu = false;

        TextView actualScoreTextView = findViewById(R.id.scoretable_actualscoreTextView);
        actualScoreTextView.setText(Messages.ConsoleFormat(score.getPoints()));
        findViewById(R.id.scoretable_layout).getBackground().setAlpha(Data.getMainOpacity());

        exitYourScoreTimerHandler.postDelayed(exitYourScoreTimerRunnable, Data.getDelayTime());
    }

    public void showMatchCompleteLayout() {
        showMatchCompleteLayout(true);
    }

    /**
     * Shows the win, draw or loss against the opponent by name, with both scores. It needs
     * mTurnData to be set, which onFinishClicked and updateMatch guarantee, and clears it
     * afterwards. reset refills the menu countdown first.
     */
    public void showMatchCompleteLayout(boolean reset) {
        if (reset)
            scoreTableTime = Data.getScoreTableTime();
        findViewById(R.id.choose_action_layout).setVisibility(View.GONE);
        findViewById(R.id.game_layout).setVisibility(View.GONE);
        findViewById(R.id.scoretable_layout).setVisibility(View.GONE);
        findViewById(R.id.matchresult_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.MenuLayout).setVisibility(View.GONE);
        findViewById(R.id.SettingsLayout).setVisibility(View.GONE);
        findViewById(R.id.PlayLayout).setVisibility(View.GONE);

        TextView whoWonTextView = findViewById(R.id.GameOverLayoutResultTextView);
        TextView yourScoreTextView = findViewById(R.id.GameOverLayoutYourScoreTextView);
        TextView oponentScoreTextView = findViewById(R.id.GameOverLayoutOponentScoreTextView);
        MainMenu = false;
        ShowChooseAction = false;
        showSettings = false;
        ShowYourScore = false;
        ShowMatchCompleteLayout = true;
        ShowPlayMenu = false;

        Map<String, Integer> participants = mTurnData.getParticipants();
        int yourScore = participants.get(getCurrentParticipantId());
        String oponentName = getParticipantName(getNextParticipantId());
        int oponentScore = mTurnData.getOponentScore();

        if (yourScore > oponentScore)
            whoWonTextView.setText(messages.getYouWin() + " " + messages.getWith() + " " + oponentName + "!");
        else if (yourScore == oponentScore)
            whoWonTextView.setText(messages.getDraw() + " " + messages.getWith() + " " + oponentName + "!");
        else
            whoWonTextView.setText(messages.getYouLoose() + " " + messages.getWith() + " " + oponentName + "!");

        yourScoreTextView.setText(messages.getYourScore() + " " + yourScore);
        oponentScoreTextView.setText(messages.getOponentScore() + String.valueOf(oponentScore));
        mTurnData = null;
        exitYourScoreTimerHandler.postDelayed(exitYourScoreTimerRunnable, Data.getDelayTime());
        findViewById(R.id.matchresult_layout).getBackground().setAlpha(Data.getMainOpacity());
    }

    public void closeHighScoreLayout() {
        showMainMenu();
    }

    /**
     * The correct (backspace) button is only usable with the full keypad.
     */
    public void showGamePlayUI() {
        findViewById(R.id.choose_action_layout).setVisibility(View.GONE);
        findViewById(R.id.game_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.scoretable_layout).setVisibility(View.GONE);
        findViewById(R.id.matchresult_layout).setVisibility(View.GONE);
        findViewById(R.id.MenuLayout).setVisibility(View.GONE);
        findViewById(R.id.SettingsLayout).setVisibility(View.GONE);
        findViewById(R.id.PlayLayout).setVisibility(View.GONE);

        if (!GameType.IsFullKeyboard(gameType))
            findViewById(R.id.CorrectButton).setEnabled(false);
        else
            findViewById(R.id.CorrectButton).setEnabled(true);
        MainMenu = false;
        ShowChooseAction = false;
        showSettings = false;
        ShowYourScore = false;
        ShowMatchCompleteLayout = false;
        ShowPlayMenu = false;

    }

    /**
     * Shown for multiplayer play while signed out and after an inbox match that cannot be played.
     * Its flag makes onConnected open the opponent picker.
     */
    public void showChooseAction() {
        findViewById(R.id.game_layout).setVisibility(View.GONE);
        findViewById(R.id.choose_action_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.scoretable_layout).setVisibility(View.GONE);
        findViewById(R.id.matchresult_layout).setVisibility(View.GONE);
        findViewById(R.id.MenuLayout).setVisibility(View.GONE);
        findViewById(R.id.SettingsLayout).setVisibility(View.GONE);
        findViewById(R.id.PlayLayout).setVisibility(View.GONE);

        MainMenu = false;
        ShowChooseAction = true;
        showSettings = false;
        ShowYourScore = false;
        ShowMatchCompleteLayout = false;
        ShowPlayMenu = false;

        findViewById(R.id.ChooseActionConsoleTableLayout).getBackground().setAlpha(Data.getMainOpacity());

    }

    /**
     * A full reset to the menu. It stops both timers, clears the score, turn data and every screen
     * flag, zeroes the game clock and loads the next ad. Any running game is dropped without being
     * scored.
     */
    public void showMainMenu() {
        findViewById(R.id.game_layout).setVisibility(View.GONE);
        findViewById(R.id.choose_action_layout).setVisibility(View.GONE);
        findViewById(R.id.scoretable_layout).setVisibility(View.GONE);
        findViewById(R.id.matchresult_layout).setVisibility(View.GONE);
        findViewById(R.id.MenuLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.SettingsLayout).setVisibility(View.GONE);
        findViewById(R.id.PlayLayout).setVisibility(View.GONE);

        findViewById(R.id.MainMenuBlackboard).getBackground().setAlpha(Data.getMainOpacity());

        mTurnData = null;
        fullTime = 0;

        MainMenu = true;
        ShowChooseAction = false;
        showSettings = false;
        ShowYourScore = false;
        ShowMatchCompleteLayout = false;
        emptyActivityResult = false;
        ShowPlayMenu = false;
        score.Clear();

        adService.ResetBackKeyPressed();
        exitYourScoreTimerHandler.removeCallbacks(exitYourScoreTimerRunnable);
        timerHandler.removeCallbacks(timerRunnable);
        adService.loadInterstitialAd();
    }

    /**
     * Sets both showSettings and ShowPlayMenu; either one sends back to the main menu.
     */
    public void showPlayMenu() {
        findViewById(R.id.game_layout).setVisibility(View.GONE);
        findViewById(R.id.choose_action_layout).setVisibility(View.GONE);
        findViewById(R.id.scoretable_layout).setVisibility(View.GONE);
        findViewById(R.id.matchresult_layout).setVisibility(View.GONE);
        findViewById(R.id.MenuLayout).setVisibility(View.GONE);
        findViewById(R.id.SettingsLayout).setVisibility(View.GONE);
        findViewById(R.id.PlayLayout).setVisibility(View.VISIBLE);

        findViewById(R.id.PlayMenuBlackboard).getBackground().setAlpha(Data.getMainOpacity());

        MainMenu = false;
        ShowChooseAction = false;
        showSettings = true;
        ShowYourScore = false;
        ShowMatchCompleteLayout = false;
        ShowPlayMenu = true;

    }

    public void showSettings() {
        findViewById(R.id.game_layout).setVisibility(View.GONE);
        findViewById(R.id.choose_action_layout).setVisibility(View.GONE);
        findViewById(R.id.scoretable_layout).setVisibility(View.GONE);
        findViewById(R.id.matchresult_layout).setVisibility(View.GONE);
        findViewById(R.id.MenuLayout).setVisibility(View.GONE);
        findViewById(R.id.SettingsLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.PlayLayout).setVisibility(View.GONE);

        MainMenu = false;
        ShowChooseAction = false;
        showSettings = true;
        ShowYourScore = false;
        ShowMatchCompleteLayout = false;
        ShowPlayMenu = false;

    }

    @Override
    public void onResult(People.LoadPeopleResult loadPeopleResult) {

        if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {

            Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);

            String userName = currentPerson.getName().getGivenName();

            TextView Hello_TV = findViewById(R.id.HelloTextView);
            Hello_TV.setText(messages.getHello() + " " + userName + " !");

            TextView Hello_TVStart = findViewById(R.id.HelloStartTextView);
            Hello_TVStart.setText(messages.getHello() + " " + userName + " !");
        }

    }

    /**
     * Submits the points to the leaderboard whose id comes from resources. Both match turn methods
     * call it.
     */
    public void PostHighscore(int points) {
        Games.Leaderboards.submitScore(mGoogleApiClient,
                getApplicationContext().getString(R.string.HighscoreLeaderboard),
                points);
    }

    /**
     * Opens the leaderboard screen; REQUEST_LEADERBOARD is not handled in onActivityResult.
     */
    public void showHighscore() {
        this.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
                getApplicationContext().getString(R.string.HighscoreLeaderboard)), REQUEST_LEADERBOARD);
    }

    //ACHIEVEMENT LOAD RESULT

    class AchievementLoad implements ResultCallback<Achievements.LoadAchievementsResult> {

        @Override
        public void onResult(Achievements.LoadAchievementsResult result) {
            AchievementBuffer aBuffer = result.getAchievements();
            Iterator<Achievement> aIterator = aBuffer.iterator();

            while (aIterator.hasNext()) {
                Achievement ach = aIterator.next();
                achievementList.put(ach.getAchievementId(), ach.getState());
            }
            aBuffer.release();
        }
    }

}
