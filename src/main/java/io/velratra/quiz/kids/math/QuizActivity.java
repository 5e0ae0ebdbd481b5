/*
 * Runs a children's math quiz in one activity that swaps layouts for the main menu, game, options,
 * settings and score graph, and records them in screenStack so the back key can return to the
 * previous screen. On first launch a background thread writes generated questions, each with four
 * numeric options, into the greenDAO database before the menu is built; consecutive questions
 * share a level id in groups of three. Choosing a category loads its first level, and showGame,
 * startLevel, advanceQuestion, answerQuestion and playAnswerFeedback then loop: show a question,
 * start the countdown, score a tap or a timeout, pause, then show the next question. Progress
 * lives in one QuizSession and, from the second question on, is also saved as a six-value JSON
 * array per category, so a later visit can offer to continue. A finished category stores an
 * AnswerRecord score, and the GDPR consent callbacks decide whether ads are personalized and
 * whether crash reporting starts.
 */
package io.velratra.quiz.kids.math;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppConfig;
import app.config.Strings;

import com.crashlytics.android.Crashlytics;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.michaelflisar.gdprdialog.GDPRSetup;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.consent.GdprHelper;
import lib.core.app.ads.AdType;
import lib.core.app.lang.AppLanguage;
import lib.core.app.lang.TextKey;
import lib.core.app.prefs.JsonPrefs;
import app.ads2.HouseAd;
import app.ads2.HouseAdCloseListener;
import app.ads2.HouseAdImageListener;
import lib.core.app.state.AnswerType;
import lib.core.app.state.Screen;
import lib.core.app.timer.TickerCallback;
import lib.core.app.timer.TickerTimer;
import lib.core.app.ui.BusyFlag;
import lib.core.app.ui.ViewHelper;
import app.common.AppUtils;
import lib.screen.ScreenStack;

import org.json.JSONArray;
import org.json.JSONException;

import quiz.AnswerOption;
import quiz.CountdownController;
import quiz.EffectsClickListener;
import quiz.LanguageClickListener;
import quiz.MusicClickListener;
import quiz.QuizBaseActivity;
import quiz.QuizSession;
import quiz.SoundController;
import quiz.greendao.AnswerRecord;
import quiz.greendao.Category;
import quiz.greendao.Language;
import quiz.greendao.Level;
import quiz.greendao.LevelDao;
import quiz.greendao.Option;
import quiz.greendao.OptionDao;
import quiz.greendao.Question;
import quiz.greendao.QuestionDao;

/**
 * Most state lives in fields that the UI thread and the anonymous listeners and runnables below
 * share. The static BusyFlag lets only one tap or one timeout score each question.
 */
public final class QuizActivity extends QuizBaseActivity implements com.michaelflisar.gdprdialog.a_2.a_3 {

    private static final String TAG = QuizActivity.class.getSimpleName();

    /**
     * Holds this activity so the anonymous listeners and runnables below can pass it to ViewHelper
     * and showScreen.
     */
    @SuppressWarnings("all")
    private QuizActivity self = this;
    /**
     * Built from the tapped category id only. Its id keys the saved-position preference, the
     * question-count cache and the delete and generate calls, so those methods need a category to
     * be chosen first.
     */
    Category category;
    /**
     * Shared progress of the running game, with several fields used apart from their names.
     * wrongCount is the index of the next question, hintsUsed is the number of the shown question
     * across the category, and streak is the category's question total. elapsedTime is the score,
     * lives counts taps on the current question, correctCount is the 1-based position of the right
     * option, and category holds the current Level.
     */
    QuizSession quizSession;

    /**
     * Recreated in each showGame; it wraps the TickerTimer whose callbacks update timeText and
     * score a timeout.
     */
    CountdownController questionTimer;
    TextView timeText;

    private TextView pointText;
    /**
     * Set by startLevel when a saved position is found, and cleared once startLevelSession has
     * restored it or found it stale.
     */
    private boolean hasSavedGame;
    /**
     * First level of the chosen category, loaded when its button is tapped; showGame and
     * restartCategory both start from it.
     */
    private Level currentLevel;
    private TextView questionText;
    private TextView questionCountText;
    /**
     * The four answer views in button order, rebuilt for each question; answerQuestion indexes it
     * with the 1-based button number minus one.
     */
    private List<TextView> answerButtons;
    /**
     * Levels of the chosen category in query order; advanceQuestion moves to the entry after the
     * current level once a level's questions run out.
     */
    private List<Level> levels;
    /**
     * While true, startLevel skips the saved position. advanceQuestion sets it once a question is
     * shown, and stopTimer clears it on pause or on leaving the game screen, so the next
     * startLevel after that checks the save again.
     */
    private boolean resumeSkipped;
    private Animation slideInAnimation;
    /**
     * Cache of question totals per category id, filled by getCategoryQuestionCount. The
     * finished-category screen writes 0 here, which makes the next game regenerate questions.
     */
    HashMap<Long, Integer> questionCounts;

    // Default values
    protected boolean personalizedAds = false;
    /**
     * Read from the playEffectSound preference (default true) in showGame; it decides whether the
     * countdown ticks and whether answer sounds play.
     */
    protected boolean effectSoundEnabled = false;
    /**
     * Created lazily by getGdprSetup and reused by the consent dialog callback b_.
     */
    private GDPRSetup gdprSetup;
    private long initialId = 1L;

    /**
     * Shows the consent dialog with the stored setup. It relies on onCreate having already filled
     * gdprSetup through getGdprSetup.
     */
    @Override
    public void b_() {
        GdprHelper.showConsentDialog(this, gdprSetup);
    }

    /**
     * Receives the consent decision. Only a personal consent starts crash reporting through
     * Fabric, and the result sets personalizedAds, which every showAd call in this class forwards.
     */
    @Override
    public void a(com.michaelflisar.gdprdialog.b_2 consent, boolean userPrefersAdFree) {
        boolean personalizedAd = consent == com.michaelflisar.gdprdialog.b_2.PERSONAL_CONSENT;
        if (personalizedAd) {
            Fabric.with(this, new Crashlytics());
        }
        personalizedAds = personalizedAd;

        // When the second argument is true, the choice is also written to the consent SDK's
        // ConsentInformation: personal consent maps to PERSONALIZED and any other value to
        // NON_PERSONALIZED.
        if (userPrefersAdFree) {
            ConsentStatus status;
            switch (consent) {
                case PERSONAL_CONSENT:
                    status = ConsentStatus.PERSONALIZED;
                    break;
                default:
                    status = ConsentStatus.NON_PERSONALIZED;
                    break;
            }
            ConsentInformation.getInstance(this).setConsentStatus(status);
        }
    }

    /**
     * Takes a View so it can serve as a click handler. It wipes the stored consent, then shows or
     * requests consent again with the same setup.
     */
    public void gpdrResetButtonOnClick(View v) {
        GdprHelper.resetConsent();
        GDPRSetup setup = getGdprSetup();
        GdprHelper.showOrRequestConsent(this, setup);
    }

    /**
     * Builds the setup once from the first privacy URL and the configured ad networks; later calls
     * return the same object.
     */
    private GDPRSetup getGdprSetup() {
        if (gdprSetup == null) {
            gdprSetup = GdprHelper.createSetup(AppConfig.privacyUrls[0], AppConfig.gdprNetworks);
        }
        return gdprSetup;
    }

    /**
     * Shows the loading layout, prepares consent, then does first-run database work off the UI
     * thread. setupViews has to wait for that work, so the thread posts it back with runOnUiThread
     * when it finishes instead of onCreate calling it directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        // setup GDPR helper
        com.michaelflisar.gdprdialog.a_2 gdpr = com.michaelflisar.gdprdialog.a_2.a();
        gdpr.a = this.getApplicationContext();
        gdpr.b = getSharedPreferences(getString(com.michaelflisar.gdprdialog.R.string.gdpr_preference_file), Context.MODE_PRIVATE);
        com.michaelflisar.gdprdialog.c.a(this);

        // show or request GDPR consent
        GDPRSetup setup = getGdprSetup();
        GdprHelper.showOrRequestConsent(this, setup);

        new Thread(new Runnable() {

            @Override
            public void run() {
                // On first run, questions for categories 1 to 4 are generated here; any other
                // category gets its questions later, when getCategoryQuestionCount finds none.
                // language2 is set to English only during the generation and is reset to null
                // before the stored language is chosen.
                if (isFirstRun()) {
                    language2 = new Language(Long.valueOf(AppLanguage.ENGLISH.code));
                    generateQuestions(1);
                    generateQuestions(2);
                    generateQuestions(3);
                    generateQuestions(4);
                    language2 = null;
                    saveLanguagePreference();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupViews();
                    }
                });
            }
        }).start();
    }

    /**
     * Stores the device language index as the LANGUAGE preference, falling back to English when
     * that language is not in AppConfig.supportedLanguages.
     */
    void saveLanguagePreference() {
        int language = AppUtils.getLanguageIndex();
        if (!AppConfig.supportedLanguages.contains(AppLanguage.fromCode(language))) {
            language = AppLanguage.ENGLISH.code;
        }
        AppUtils.putPref(context, "LANGUAGE", AppUtils.PrefType.INT, language);
    }

    /**
     * Sets language2 and applies it before building the menu; if getLanguage returns null, the
     * showScreen call in loadContent starts language selection instead.
     */
    @Override
    public void setupViews() {
        language2 = getLanguage();
        applyLanguage();

        loadContent();
        playBackgroundSound();
    }

    /**
     * Builds the main menu: one button per category plus a more-apps footer. It returns early when
     * showScreen refuses because no language is set, or when the layout lacks categoryLayout.
     */
    @Override
    public void loadContent() {
        if (!showScreen(self, R.layout.activity_main, Screen.MAIN))
            return;

        setLogoText(Strings.get(TextKey.CATEGORIES));

        LinearLayout layout = (LinearLayout) findViewById(R.id.categoryLayout);
        if (layout == null) return;

        final int countCategories = 7;
        final List<Category> list = new ArrayList<Category>(countCategories);
        // Ids 1 to 7 map to the titles in the switch. Id 5 gets a button and a listener but is
        // never added to the layout, so it cannot be chosen from this menu.
        for (long i = 1; i < 8; i++) {
            list.add(new Category(Long.valueOf(i)));
        }
        for (final Category item : list) {
            if (item == null) continue;

            String categoryTitle = "*****";
            switch (item.id.intValue()) {
                case 1:
                    categoryTitle = Strings.get(TextKey.ADDITION);
                    break;
                case 2:
                    categoryTitle = Strings.get(TextKey.SUBTRACTION);
                    break;
                case 3:
                    categoryTitle = Strings.get(TextKey.MULTIPLICATION);
                    break;
                case 4:
                    categoryTitle = Strings.get(TextKey.DIVISION);
                    break;
                case 5:
                    categoryTitle = Strings.get(TextKey.MIX);
                    break;
                case 6:
                    categoryTitle = Strings.get(TextKey.EXPONENTIATION);
                    break;
                case 7:
                    categoryTitle = Strings.get(TextKey.SQUARE_ROOT);
                    break;
            }
            final TextView text = ViewHelper.createButton(context, categoryTitle,
                    R.drawable.btn_blue, R.dimen.d15);
            // A tap stores the category, loads its levels in query order and starts the game on
            // the first one. Nothing happens if the category has no levels or the first level
            // cannot be reloaded by its id.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    category = new Category(item.id);
                    levels = getDatabase().levelDao.queryBuilder().where(LevelDao.Properties.categoryId.eq(item.id)).list();
                    if (levels == null || levels.isEmpty()) return;

                    final Level level = levels.get(0);
                    if (level != null) {
                        long levelId = level.id;
                        currentLevel = getDatabase().levelDao.load(levelId);
                        if (currentLevel != null) {
                            showGame();
                        }
                    }
                }
            });

            // The exponentiation title goes through Html.fromHtml instead of being set as plain
            // text.
            if (item.id.intValue() == 6) {
                text.setText(Html.fromHtml(categoryTitle));
            }
            if (item.id.intValue() != 5) {
                layout.addView(text);
            }
        }

        TextView footerButton1 = ViewHelper.createButton(context, Strings.get(TextKey.moreApps),
                R.drawable.btn_orange, R.dimen.categoryOptionMargin);
        // Uses the chosen language for the store page, or English when none is set yet.
        footerButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int language = AppLanguage.ENGLISH.code;
                if (self.language2 != null) {
                    language = self.language2.id.intValue();
                }
                openDeveloperPage(language);
            }
        });
        layout.addView(footerButton1);
    }

    /**
     * Opens the developer's store page with its language parameter taken from the language code
     * for the given index.
     */
    public void openDeveloperPage(int language) {
        AppUtils.openUrl(context, "https://play.google.com/store/apps/developer?id=Velratra+Studio&hl=" + AppUtils.getLanguageCode(language));
    }

    /**
     * Plots every stored AnswerRecord score, in the order loadAll returns them, after a leading
     * origin point. Example: three records with scores 12, 7 and 15 give the points (0,0), (1,12),
     * (2,7) and (3,15).
     */
    private void showGraph() {
        if (!showScreen(self, R.layout.activity_graph, Screen.GRAPH))
            return;

        setLogoText(Strings.get(TextKey.SCORE_TABLE));

        ViewHelper.bindText(this, R.id.graphTitle, Strings.get(TextKey.yourScores));
        TextView graphMessage = ViewHelper.findTextView(this, R.id.graphMessage);

        List<AnswerRecord> records = getDatabase().answerRecordDao.loadAll();
        int countRecords = records.size();
        if (countRecords > 0) {
            // The array grows by one so slot 0 can hold the origin point.
            countRecords++;

            com.b.a.b_2.b_3[] dataPoints = new com.b.a.b_2.b_3[countRecords];
            dataPoints[0] = new com.b.a.b_2.b_3(0.0, 0.0);
            int index = 1;
            for (AnswerRecord record : records) {
                dataPoints[index] = new com.b.a.b_2.b_3(index, record.score);
                index++;
            }

            com.b.a.d series = new com.b.a.d(dataPoints);
            com.b.a.b_2 graphView = new com.b.a.f(context, "");
            series.d.add(graphView);
            graphView.f.add(series);
            graphView.a();

            int count = dataPoints.length;
            // More than ten points, which means at least ten records, makes the graph scrollable,
            // shows the drag hint and caps the count passed to the style at 10.
            if (count > 10) {
                graphView.d = 2.0;
                graphView.e = 10.0;
                graphView.setScrollable(true);
                graphView.b();
                graphMessage.setText(Strings.get(TextKey.canDragGraph));
                count = 10;
            }

            graphView.getGraphViewStyle().c = Color.GRAY;
            graphView.getGraphViewStyle().b = Color.MAGENTA;
            graphView.getGraphViewStyle().a = Color.RED;
            graphView.getGraphViewStyle().d = getResources().getDimension(R.dimen.graphText);
            graphView.getGraphViewStyle().f = 5;
            graphView.getGraphViewStyle().g = count;

            graphView.setHorizontalLabels(new String[]{""});
            LinearLayout layout = (LinearLayout) findViewById(R.id.graphLayout);
            layout.addView(graphView);
        } else {
            graphMessage.setText(Strings.get(TextKey.noGraphData));
        }
    }

    /**
     * Shows the options screen with labels from Strings and wires its image buttons. Only btnGraph
     * is null-checked; the other five image ids are dereferenced directly, so activity_info has to
     * provide them.
     */
    @Override
    public void showOptions() {
        if (!showScreen(self, R.layout.activity_info, Screen.INFO))
            return;

        setLogoText(Strings.get(TextKey.OPTIONS));

        ViewHelper.bindText(this, R.id.btnGraph, Strings.get(TextKey.statistics));
        ViewHelper.bindText(this, R.id.btnRate, Strings.get(TextKey.rate));
        ViewHelper.bindText(this, R.id.btnWebsite, Strings.get(TextKey.website));
        ViewHelper.bindText(this, R.id.btnMoreApps, Strings.get(TextKey.moreApps));
        ViewHelper.bindText(this, R.id.btnShare, Strings.get(TextKey.share));
        ViewHelper.bindText(this, R.id.btnFacebook, Strings.get(TextKey.facebook));

        ImageView btnGraph = (ImageView) findViewById(R.id.btnGraphImg);
        ImageView btnMoreApps = (ImageView) findViewById(R.id.btnMoreAppsImg);
        ImageView btnRate = (ImageView) findViewById(R.id.btnRateImg);
        ImageView btnShare = (ImageView) findViewById(R.id.btnShareImg);
        ImageView btnWebsite = (ImageView) findViewById(R.id.btnWebsiteImg);
        ImageView btnFacebook = (ImageView) findViewById(R.id.btnFacebookImg);

        if (btnGraph != null) {
            btnGraph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showGraph();
                }
            });
        }
        btnMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int language = AppLanguage.ENGLISH.code;
                if (language2 != null) {
                    language = language2.id.intValue();
                }

                openDeveloperPage(language);
            }
        });
        // Rate and share both use this app's store listing, while the website and social buttons
        // open fixed pages.
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openUrl(context, "https://play.google.com/store/apps/details?id=io.velratra.quiz.kids.math");
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
        btnWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openUrl(context, "http://www.website.example/");
            }
        });
        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openUrl(context, "https://www.facebook.com/examplepage");
            }
        });
    }

    /**
     * Shares the store listing, passing the current language, or English when none is chosen.
     */
    @Override
    public void shareApp() {
        int language = AppLanguage.ENGLISH.code;
        if (self.language2 != null) {
            language = self.language2.id.intValue();
        }
        AppUtils.shareApp(context, "", "https://play.google.com/store/apps/details?id=io.velratra.quiz.kids.math", AppLanguage.fromCode(language));
    }

    /**
     * Creates a SoundController bound to this activity and publishes it in
     * SoundController.instance before the listeners that receive it are attached. All the wiring
     * happens only when showScreen succeeds, while the title below is set either way.
     */
    @Override
    public void showSettings() {
        SoundController controller = new SoundController(self);
        SoundController.instance = controller;
        if (controller.activity.showScreen(controller.activity, R.layout.activity_settings, Screen.SETTINGS)) {
            ViewHelper.bindText(controller.activity, R.id.btnEffectsText, Strings.get(TextKey.soundEffects));
            ViewHelper.bindText(controller.activity, R.id.btnMusicText, Strings.get(TextKey.backgroundMusic));
            TextView changeLanguageText = ViewHelper.bindText(controller.activity, R.id.btnChangeLanguageText, Strings.get(TextKey.changeLanguage));
            ImageView changeLanguageButton = (ImageView) controller.activity.findViewById(R.id.btnChangeLanguage);
            if (changeLanguageButton != null) {
                changeLanguageButton.setOnClickListener(new LanguageClickListener(controller));
            }
            // When language change is disabled, the button and its label are hidden with
            // INVISIBLE, which keeps their space in the layout.
            if (!AppConfig.languageChangeEnabled) {
                if (changeLanguageButton != null) {
                    changeLanguageButton.setVisibility(View.INVISIBLE);
                }
                if (changeLanguageText != null) {
                    changeLanguageText.setVisibility(View.INVISIBLE);
                }
            }
            ImageView effectsButton = (ImageView) controller.activity.findViewById(R.id.btnEffectsSound);
            if (effectsButton != null) {
                effectsButton.setOnClickListener(new EffectsClickListener(controller));
            }
            ImageView musicButton = (ImageView) controller.activity.findViewById(R.id.btnBgSound);
            if (musicButton != null) {
                musicButton.setOnClickListener(new MusicClickListener(controller));
            }
            controller.loadSoundSettings();
        }

        setLogoText(Strings.get(TextKey.settings));
    }

    /**
     * Enters the game screen for currentLevel: binds the status views, builds a fresh countdown,
     * drops any previous session and starts the level, which may restore a saved position.
     * currentLevel has to be set by a category tap before this runs.
     */
    @Override
    public void showGame() {
        if (!showScreen(self, R.layout.activity_game, Screen.GAME))
            return;

        // The bound views are kept in fields because the timer callbacks and setPointText write to
        // them later.
        timeText = ViewHelper.bindText(self, R.id.timeText, Strings.get(TextKey.timer));
        pointText = ViewHelper.bindText(self, R.id.pointText, Strings.get(TextKey.point));
        questionCountText = ViewHelper.findTextView(self, R.id.questionCountText);
        questionText = ViewHelper.findTextView(self, R.id.questionText);

        // The slide-in animation is loaded once and kept across games.
        if (slideInAnimation == null) {
            slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        }

        setPointText("0");

        effectSoundEnabled = AppUtils.getBooleanPref(context, "playEffectSound", true);
        // A new controller is built for every game; its TickerTimer gets the ticking sound only
        // when effect sounds are on, and null otherwise.
        questionTimer = new CountdownController(this);
        String tickSound = effectSoundEnabled ? "sound/ticking.ogg" : null;
        TickerTimer timer = new TickerTimer(context, "ticker", tickSound);
        timer.finishCallback = new TickerCallback() {
            @Override
            public void onFinish() {
                // A tap already being scored wins, and a timeout blocks taps as answerQuestion does.
                if (BusyFlag.isBusy()) return;
                BusyFlag.setBusy(true);
                timeText.setText(Strings.get(TextKey.timer) + ": " + "0");
                // A timeout is scored as a pass. Setting lives to 5 selects the negative default
                // rate in playAnswerFeedback, and passing false for playSound keeps the answer
                // sound silent.
                quizSession.lives = 5;
                quizSession.increment(AnswerType.PASS);
                playAnswerFeedback(false, false);
            }
        };
        timer.tickCallback = new TickerCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the ceiling of the remaining milliseconds divided by 100. Example: 950 ms
                // and 901 ms both display 10, and 900 ms displays 9.
                timeText.setText(Strings.get(TextKey.timer) + ": "
                        + String.valueOf((int) Math.ceil(millisUntilFinished / 100.0)));
            }
        };
        timer.duration = 10;
        questionTimer.timer = timer;

        // The session is cleared so startLevel builds a new one with a fresh question total;
        // adPending stays false unless a restore raises it.
        quizSession = null;
        adPending = false;

        startLevel(currentLevel);

        showAd(AdType.BANNER, "ca-app-pub-0000000000000000/0000000000");
    }

    /**
     * pointText has to be bound by showGame first.
     */
    private void setPointText(String s) {
        pointText.setText(Strings.get(TextKey.point) + ": " + s);
    }

    /**
     * Begins a level. A new session is created only when none exists, so moving on to the next
     * level keeps the score and counts and resets only the tap count. The saved position is read
     * only while resumeSkipped is false, that is, before any question has been shown since the
     * last stopTimer.
     */
    private void startLevel(Level level) {

        if (quizSession == null) {
            quizSession = new QuizSession();
            quizSession.level = 3;
            // The category total is fetched only for a new session. If the category has no
            // questions yet, this generates them on the UI thread.
            quizSession.streak = getCategoryQuestionCount();
        }
        quizSession.lives = 0;

        JSONArray lastQuestion = null;
        if (!resumeSkipped) {
            lastQuestion = loadSavedPosition();
            if (lastQuestion != null) {
                hasSavedGame = true;
            }
        }
        // Questions for the requested level; startLevelSession may replace them with those of the
        // saved question's level.
        List<Question> questions = loadQuestions(level);
        startLevelSession(level, questions, lastQuestion);
    }

    /**
     * Installs the questions in the session and shows the first one. On a restore, the counts,
     * question number and score come from the saved array, and the level switches to the saved
     * question's level.
     */
    private void startLevelSession(Level level, List<Question> questions, JSONArray lastQuestion) {
        // This loop restores a saved position at most once. A successful restore ends in break. A
        // saved question id that no longer exists zeroes the stored position, clears hasSavedGame,
        // sets lastQuestion to null and continues, which ends the loop without restoring or pausing.
        while (hasSavedGame && lastQuestion != null) {
            int hintsUsed = 0;
            long elapsedTime = 0L;
            long lastQuestionId = 0L;
            int correctCount = 0;
            int wrongCount = 0;
            int passCount = 0;
            try {
                // Slots are read in the order advanceQuestion writes them. A parse failure on one
                // slot leaves that slot and every later one at zero.
                hintsUsed = lastQuestion.getInt(0);
                elapsedTime = lastQuestion.getLong(1);
                lastQuestionId = lastQuestion.getLong(2);
                correctCount = lastQuestion.getInt(3);
                wrongCount = lastQuestion.getInt(4);
                passCount = lastQuestion.getInt(5);
            } catch (JSONException ignored) {
            }

            Question question = getDatabase().questionDao.load(lastQuestionId);
            if (question == null && category != null) {
                // the saved question no longer exists, so the saved position is zeroed out
                long categoryId = category.id;
                JSONArray emptyPosition = new JSONArray();
                try {
                    emptyPosition.put(0, 0);
                    emptyPosition.put(1, 0);
                    emptyPosition.put(2, 0);
                    emptyPosition.put(3, 0);
                    emptyPosition.put(4, 0);
                    emptyPosition.put(5, 0);
                    // The zeroed array goes through JsonPrefs under the same per-category key that
                    // loadSavedPosition and clearSavedPosition use.
                    JsonPrefs.putArray(context, "ocos", "lastQuestionPosition-" + categoryId, emptyPosition);
                } catch (JSONException ignored) {
                }
                hasSavedGame = false;
                lastQuestion = null;
                continue;
            }

            // The level is taken from the saved question, so the restore lands in that question's
            // level even when another level was requested.
            Level l = question != null
                    ? getDatabase().levelDao.load(question.levelId)
                    : level;
            questions = loadQuestions(l);
            if (quizSession != null) {
                quizSession.setCount(AnswerType.CORRECT, correctCount);
                quizSession.setCount(AnswerType.WRONG, wrongCount);
                quizSession.setCount(AnswerType.PASS, passCount);
            }

            // wrongCount becomes the saved question's index, so advanceQuestion shows that
            // question again. Example: a save made while question 3 was shown at index 2 holds 2
            // in slot 0. Restoring sets hintsUsed to 2 and wrongCount to 2, and advanceQuestion
            // then shows index 2 as question 3.
            quizSession.wrongCount = questions.lastIndexOf(question);
            quizSession.questions = questions;
            quizSession.hintsUsed = hintsUsed;
            quizSession.elapsedTime = elapsedTime;

            setPointText(String.valueOf(elapsedTime));
            adPending = true;
            // Switching level here lets the common code below install the restored level in the
            // session.
            level = l;
            break;
        }

        // Runs for both a fresh start and a restored one; category here is the Level whose
        // multiplier playAnswerFeedback uses.
        quizSession.category = level;
        quizSession.questions = questions;
        // On the UI thread, runOnUiThread inside advanceQuestion runs at once, so the question is
        // shown and its timer started before the check below.
        advanceQuestion();

        // After a restore, the timer that was just started is stopped and the continue-or-restart
        // overlay is shown; choseGameStatus resumes or rebuilds from there.
        if (hasSavedGame) {
            questionTimer.stopTimer();
            setGameStatusVisible(true);
            hasSavedGame = false;
        }
    }

    /**
     * Returns the number of questions across all levels of the chosen category, from the cache or
     * from a count over the join of question and level filtered by category. A total of zero
     * regenerates the category's questions and caches 15 without recounting. Returns 0 when no
     * category is set.
     */
    private int getCategoryQuestionCount() {
        int streak = 0;
        if (category != null) {
            if (questionCounts == null || questionCounts.isEmpty()) {
                questionCounts = new HashMap<Long, Integer>();
            }
            if (questionCounts.containsKey(category.id)) {
                streak = questionCounts.get(category.id);
            } else {
                SQLiteDatabase db = getDatabase().db;
                Cursor cursor = db.rawQuery("select count(question._id) as counter from question join level on question.level_id = level._id where category = ?",
                        new String[]{String.valueOf(category.id)});
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int column = cursor.getColumnIndex("counter");
                    streak = cursor.getInt(column);
                    questionCounts.put(category.id, streak);
                    cursor.close();
                }
            }
            if (streak == 0) {
                generateQuestions(category.id.intValue());
                questionCounts.put(category.id, 15);
                streak = 15;
            }
        }
        return streak;
    }

    /**
     * Shows the next question of the current level. When the level is used up, it either finishes
     * the category or starts the next level. The work is always posted to the UI thread, because
     * this method is also reached from onPostExecute and from startLevelSession.
     */
    public void advanceQuestion() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QuizSession session = quizSession;
                boolean hasNextQuestion;
                // The level is used up when wrongCount reaches the list size; wrongCount is then
                // reset to 0 for the next level.
                if (session.questions != null && session.wrongCount < session.questions.size()) {
                    hasNextQuestion = true;
                } else {
                    session.wrongCount = 0;
                    hasNextQuestion = false;
                }
                if (hasNextQuestion) {
                    adPending = false;
                    resumeSkipped = true;
                    session.lives = 0;
                    Question question;
                    if (session.wrongCount < session.questions.size()) {
                        question = session.questions.get(session.wrongCount++);
                    } else {
                        question = null;
                    }
                    // hintsUsed counts the questions shown in the whole category, so it keeps
                    // growing across levels and is compared with streak at the end.
                    session.hintsUsed = session.hintsUsed + 1;
                    // From the second shown question on, the position of the question now shown is
                    // saved together with the number of questions before it. Example: showing
                    // question 4 at index 0 of the second level saves 3, the score and that
                    // question's id.
                    boolean saveGame = session.hintsUsed > 1;
                    if (saveGame) {
                        long hintsUsed = session.hintsUsed - 1L;
                        long elapsedTime = session.elapsedTime;
                        // saved position: question number, score, question id, correct, wrong and pass counts
                        JSONArray savedQuestions = new JSONArray();
                        try {
                            savedQuestions.put(0, hintsUsed);
                            savedQuestions.put(1, elapsedTime);
                            // wrongCount was already incremented when the question was fetched, so
                            // minus one points back at the shown question; the clamp keeps the
                            // index from going below 0.
                            int index = session.wrongCount - 1;
                            if (index < 0) {
                                index = 0;
                            }
                            savedQuestions.put(2, session.questions.get(index).id);
                            savedQuestions.put(3, session.getCount(AnswerType.CORRECT));
                            savedQuestions.put(4, session.getCount(AnswerType.WRONG));
                            savedQuestions.put(5, session.getCount(AnswerType.PASS));
                            JsonPrefs.putArray(context, "ocos", "lastQuestionPosition-" + category.id, savedQuestions);
                        } catch (JSONException ignored) {
                        }
                    }
                    // question is non-null here, because the outer check has already proved that
                    // the index is in range.
                    String questionText2 = question.text;
                    // A caret splits the text into a base and an exponent. The caret is dropped,
                    // and the part after it is raised and shrunk to 60 percent. Example: "2^3"
                    // becomes "23" with the 3 superscripted from index 1 to 2.
                    if (questionText2.contains("^")) {
                        TextView textView = questionText;
                        SpannableString questionSpannableText;
                        if (!questionText2.contains("^")) {
                            questionSpannableText = new SpannableString(questionText2);
                        } else {
                            int index1 = questionText2.indexOf('^');
                            String s1 = questionText2.substring(0, index1);
                            String powerNumber = questionText2.substring(index1 + 1);
                            int x = powerNumber.length() + index1;
                            String questionTextStr = s1 + powerNumber;
                            questionSpannableText = new SpannableString(questionTextStr);
                            questionSpannableText.setSpan(new SuperscriptSpan(), index1, x, 0);
                            questionSpannableText.setSpan(new RelativeSizeSpan(0.6f), index1, x, 0);
                        }
                        textView.setText(questionSpannableText);
                    } else {
                        questionText.setText(questionText2);
                    }
                    // Progress is shown as the question number over the category total, for
                    // example 4 / 15.
                    String count = session.hintsUsed + " / " + session.streak;
                    questionCountText.setText(count);

                    // Options come in insertion order unless the question asks for shuffling;
                    // questions made by generateQuestions set shuffleOptions to false.
                    List<Option> options = getDatabase().optionDao.queryBuilder().where(OptionDao.Properties.questionId.eq(question.id)).list();
                    if (question.shuffleOptions) {
                        Collections.shuffle(options);
                    }

                    TextView answerButton1 = ViewHelper.findTextView(self, R.id.btnResourceGame1);
                    TextView answerButton2 = ViewHelper.findTextView(self, R.id.btnResourceGame2);
                    TextView answerButton3 = ViewHelper.findTextView(self, R.id.btnResourceGame3);
                    TextView answerButton4 = ViewHelper.findTextView(self, R.id.btnResourceGame4);
                    // Each listener passes its 1-based button number, which answerQuestion
                    // compares with correctCount.
                    answerButton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            answerQuestion(1);
                        }
                    });
                    answerButton2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            answerQuestion(2);
                        }
                    });
                    answerButton3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            answerQuestion(3);
                        }
                    });
                    answerButton4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            answerQuestion(4);
                        }
                    });

                    // Reset buttons
                    answerButton1.setVisibility(View.GONE);
                    answerButton2.setVisibility(View.GONE);
                    answerButton3.setVisibility(View.GONE);
                    answerButton4.setVisibility(View.GONE);
                    answerButton1.setTextColor(Color.BLACK);
                    answerButton2.setTextColor(Color.BLACK);
                    answerButton3.setTextColor(Color.BLACK);
                    answerButton4.setTextColor(Color.BLACK);
                    answerButton1.setBackgroundResource(R.drawable.btn_game);
                    answerButton2.setBackgroundResource(R.drawable.btn_game);
                    answerButton3.setBackgroundResource(R.drawable.btn_game);
                    answerButton4.setBackgroundResource(R.drawable.btn_game);
                    // All four buttons start hidden, black and enabled. showAnswerOptions makes
                    // only as many visible as there are options, so a question with fewer than
                    // four options shows fewer buttons.
                    answerButton1.setEnabled(true);
                    answerButton2.setEnabled(true);
                    answerButton3.setEnabled(true);
                    answerButton4.setEnabled(true);

                    answerButtons = new ArrayList<TextView>();
                    answerButtons.add(answerButton1);
                    answerButtons.add(answerButton2);
                    answerButtons.add(answerButton3);
                    answerButtons.add(answerButton4);

                    // showAnswerOptions also sets correctCount, which has to be in place before
                    // the timer or a tap can score.
                    showAnswerOptions(options);
                    questionTimer.startTimer(session.timeLimitMillis);
                    // The busy flag is released only after the question is fully set up, which
                    // lets a tap or the timeout score it.
                    BusyFlag.setBusy(false);
                } else {
                    // The category counts as finished only when every counted question has been
                    // shown; otherwise the next level in levels is started.
                    if (quizSession.hintsUsed == quizSession.streak) {

                        // A score record is stored for the finished category, linked to the
                        // current level; a null level throws DaoException instead of storing a
                        // record without one.
                        final AnswerRecord record = new AnswerRecord();
                        Level level = quizSession.category;
                        if (level == null) {
                            throw new DaoException("To-one property 'levelId' has not-null constraint; cannot set to-one to null");
                        }
                        synchronized (record) {
                            record.level = level;
                            record.levelId = level.id;
                            record.levelIdCache = record.levelId;
                        }
                        record.score = quizSession.elapsedTime;
                        record.date = new Date();
                        getDatabase().answerRecordDao.insert(record);

                        // The saved position is cleared so the next visit does not offer to
                        // continue a finished category.
                        clearSavedPosition();

                        // The summary shows the score and the three counts. The busy flag stays
                        // set, so answer taps stay blocked while the summary is up.
                        setCategoryStatusVisible(true);
                        ViewHelper.bindText(self, R.id.categoryStatusPointText, Strings.get(TextKey.categoryTotal) + ": " + quizSession.elapsedTime);
                        ViewHelper.bindText(self, R.id.categoryStatusCorrectText, Strings.get(TextKey.correctAnswer) + ": " + quizSession.getCount(AnswerType.CORRECT));
                        ViewHelper.bindText(self, R.id.categoryStatusWrongText, Strings.get(TextKey.wrongAnswer) + ": " + quizSession.getCount(AnswerType.WRONG));
                        ViewHelper.bindText(self, R.id.categoryStatusPassText, Strings.get(TextKey.passAnswer) + ": " + quizSession.getCount(AnswerType.PASS));
                        ViewHelper.bindText(self, R.id.categoryStatusText, Strings.get(TextKey.categoryFinished));
                        ViewHelper.bindText(self, R.id.categoryStatusTextAdditional, Strings.get(TextKey.categoryFinishedAdditional));
                        Button button = ViewHelper.bindButton(self, R.id.btnCategoryMain, Strings.get(TextKey.categoryGotoMain));
                        Button button2 = ViewHelper.bindButton(self, R.id.btnCategoryRestart, Strings.get(TextKey.categoryRestart));

                        // Going to the main menu deletes the category's questions and zeroes its
                        // cached total, so the next game generates new ones through
                        // getCategoryQuestionCount.
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resetLevelQuestions(category.id.intValue());
                                questionCounts.put(category.id, 0);
                                loadContent();

                                // An interstitial is attempted while adCount is under 10000. If
                                // showAd reports failure, adPending and the count are rolled back;
                                // a banner is requested in either case inside this branch.
                                if (adCount < 10000) {
                                    adPending = true;
                                    adCount++;
                                    if (!showAd(AdType.INTERSTITIAL, "")) {
                                        adPending = false;
                                        adCount--;
                                    }
                                    showAd(AdType.BANNER, "ca-app-pub-0000000000000000/0000000000");
                                }

                            }
                        });
                        button2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Restart regenerates the questions and starts again from
                                // currentLevel, then hides the summary.
                                restartCategory();
                                setCategoryStatusVisible(false);

                                if (adCount < 10000) {
                                    adPending = true;
                                    adCount++;
                                    if (!showAd(AdType.INTERSTITIAL, "")) {
                                        adPending = false;
                                        adCount--;
                                    }
                                    showAd(AdType.BANNER, "ca-app-pub-0000000000000000/0000000000");
                                }

                            }
                        });
                    } else {
                        // The next level is the entry after the current one, found with
                        // lastIndexOf. When the current level is the last, or levels is null, no
                        // level starts and only the busy flag is released.
                        if (levels != null) {
                            int index = levels.lastIndexOf(quizSession.category) + 1;
                            if (index < levels.size()) {
                                startLevel(levels.get(index));
                            }
                        }
                        BusyFlag.setBusy(false);
                    }
                }
            }
        });
    }

    /**
     * Raised while an interstitial or a restored game is pending, and cleared once a question is
     * shown or the interstitial call fails.
     */
    boolean adPending;
    /**
     * Counts the interstitial attempts that showAd accepted; no further attempts are made once it
     * reaches 10000.
     */
    int adCount = 0;

    /**
     * Forwards the consent result kept in personalizedAds.
     */
    private boolean showAd(int adType, String adUnitId) {
        return showAd(adType, adUnitId, personalizedAds);
    }

    /**
     * Questions of one level sorted by orderIndex, which generateQuestions numbers in insertion
     * order.
     */
    private List<Question> loadQuestions(Level level) {
        return getDatabase().questionDao.queryBuilder().where(QuestionDao.Properties.levelId.eq(level.id)).orderAsc(QuestionDao.Properties.orderIndex).list();
    }


    /**
     * Scores a tap on button i, from 1 to 4. The busy flag lets only the first tap or the timeout
     * score a question, and it stays set until advanceQuestion shows the next one. A wrong tap
     * turns that button red, marks the right one green and sets lives to 5 for the penalty rate.
     */
    public void answerQuestion(int i) {
        boolean correct = false;
        if (BusyFlag.isBusy()) return;

        BusyFlag.setBusy(true);
        // lives was reset to 0 when the question was shown, so a correct first tap gives 1 and the
        // full rate.
        quizSession.lives++;
        if (quizSession.correctCount == i) {
            quizSession.increment(AnswerType.CORRECT);
            answerButtons.get(i - 1).setBackgroundResource(R.drawable.btn_green);
            answerButtons.get(i - 1).setTextColor(Color.WHITE);
            correct = true;
        } else {
            answerButtons.get(i - 1).setBackgroundResource(R.drawable.btn_red);
            answerButtons.get(i - 1).setTextColor(Color.WHITE);
            answerButtons.get(quizSession.correctCount - 1).setBackgroundResource(R.drawable.btn_green);
            answerButtons.get(quizSession.correctCount - 1).setTextColor(Color.WHITE);

            quizSession.lives = 5;
            quizSession.increment(AnswerType.WRONG);
        }
        playAnswerFeedback(correct, true);
    }

    /**
     * Plays the answer sound off the UI thread and posts the score update to the UI thread. After
     * a 1.5 s wait it advances, but only if the player is still on the game screen.
     */
    private void playAnswerFeedback(final boolean correct, final boolean playSound) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                if (playSound && effectSoundEnabled) {
                    // Only the first sound of each configured list is played.
                    AppUtils.playSound(context, (correct ? AppConfig.correctSounds : AppConfig.wrongSounds)[0]);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        questionTimer.stopTimer();

                        QuizSession session = quizSession;
                        // wrongCount already points past the shown question, so minus one picks
                        // it; its points times the level multiplier give the full value.
                        double point = session.category.multiplier * session.questions.get(session.wrongCount - 1).points;

                        double rate;
                        // The tap count picks the rate, and 5, set by a wrong tap or a timeout,
                        // falls to the default. Example: multiplier 10 and points 1.0 give +10 for
                        // a correct first tap and -2 for a wrong one, because the long cast
                        // truncates -2.5 toward zero.
                        switch (session.lives) {
                            case 1:
                                rate = 1.0;
                                break;
                            case 2:
                                rate = 0.75;
                                break;
                            case 3:
                                rate = 0.5;
                                break;
                            case 4:
                                rate = 0.25;
                                break;
                            default:
                                rate = -0.25;
                                break;
                        }

                        long successValue = (long) (rate * point);
                        // elapsedTime holds the score shown in pointText and saved in slot 1;
                        // startTime receives the same change.
                        session.elapsedTime += successValue;
                        session.startTime = successValue + session.startTime;
                        setPointText(String.valueOf(quizSession.elapsedTime));
                    }
                });
                AppUtils.sleep(1500L);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Leaving the game screen during the pause keeps the session from advancing; the
                // busy flag then stays set until a question is shown again.
                if (screenStack.current == Screen.GAME) {
                    advanceQuestion();
                }
            }
        }.execute(new Void[]{null});
    }

    /**
     * Writes the option texts to the buttons in order and stores in correctCount the 1-based
     * position of the option marked correct. If several are marked, the last one wins; if none is
     * marked, correctCount keeps its previous value.
     */
    private void showAnswerOptions(List<Option> options) {
        int count = answerButtons.size();

        int optionId = 0;
        List<AnswerOption> answerOptions = new ArrayList<AnswerOption>();
        for (Option option : options) {
            optionId++;
            if (option.correct == 1L) {
                quizSession.correctCount = optionId;
            }
            AnswerOption answerOption = new AnswerOption();
            answerOption.text = option.text;
            answerOptions.add(answerOption);
        }
        int index = 0;
        for (AnswerOption answerOption : answerOptions) {
            TextView textView = answerButtons.get(index++);
            textView.setText(answerOption.text);
            textView.setVisibility(View.VISIBLE);
            // Stops after the last button, so options beyond the fourth are not shown.
            if (index == count) {
                break;
            }
        }
    }

    /**
     * Reads this category's saved array. It returns null when the key is missing, the stored text
     * is not a JSON array, or the array is empty. A zeroed array written by startLevelSession has
     * six entries and is returned.
     */
    private JSONArray loadSavedPosition() {
        JSONArray array = null;
        try {
            String prefKey = "lastQuestionPosition-" + category.id;
            SharedPreferences preferences = context.getSharedPreferences("ocos", Context.MODE_PRIVATE);
            array = new JSONArray(preferences.getString(JsonPrefs.toKey(prefKey), "[]"));
        } catch (JSONException ignored) {
            return null;
        }
        if (array.length() == 0) {
            array = null;
        }
        return array;
    }

    /**
     * Shows or hides the continue-or-restart overlay; nothing changes if the layout lacks
     * gameStatusContainer.
     */
    private void setGameStatusVisible(boolean b) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.gameStatusContainer);
        if (layout == null) return;

        ViewHelper.setOverlayVisible(self, b);

        layout.setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            ViewHelper.bindText(self, R.id.gameStatusText, Strings.get(TextKey.continueGame));
            ViewHelper.bindButton(self, R.id.btnGameContinue, Strings.get(TextKey.continueYes));
            ViewHelper.bindButton(self, R.id.btnGameRestart, Strings.get(TextKey.restart));
        }
    }

    /**
     * Handles the overlay buttons: continue restarts the timer on the question already shown, and
     * restart deletes the save and rebuilds the category. Setting resumeSkipped afterwards keeps a
     * later startLevel from reading the save again.
     */
    public void choseGameStatus(View view) {
        int id = view.getId();
        if (id == R.id.btnGameContinue) {
            questionTimer.startTimer(quizSession.timeLimitMillis);
        } else if (id == R.id.btnGameRestart) {
            clearSavedPosition();
            restartCategory();
        }
        setGameStatusVisible(false);
        resumeSkipped = true;
    }

    /**
     * Removes the key only if it is present; commit writes the change synchronously.
     */
    private void clearSavedPosition() {
        String prefKey = "lastQuestionPosition-" + category.id;
        SharedPreferences preferences = context.getSharedPreferences("ocos", Context.MODE_PRIVATE);
        if (preferences != null && preferences.contains(JsonPrefs.toKey(prefKey))) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.remove(JsonPrefs.toKey(prefKey));
                editor.commit();
            }
        }
    }

    /**
     * Rebuilds the chosen category. If it has at least one level, the session and the shown score
     * are reset, its questions regenerated and the game started again at currentLevel.
     */
    final void restartCategory() {
        // The one-row level query serves as an existence check before anything is reset.
        QueryBuilder builder = getDatabase().levelDao.queryBuilder().where(LevelDao.Properties.categoryId.eq(category.id)).orderAsc(LevelDao.Properties.categoryId);
        builder.limit(1);
        List list = builder.list();
        if (list != null && list.size() > 0) {
            quizSession = null;
            setPointText("0");
            // Regeneration runs before startLevel, so loadQuestions finds the new rows for
            // currentLevel.
            generateQuestions(category.id.intValue());
            startLevel(currentLevel);
        }
    }

    /**
     * Shows or hides the finished-category summary; nothing changes if the layout lacks
     * categoryStatusContainer.
     */
    private void setCategoryStatusVisible(boolean b) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.categoryStatusContainer);
        if (layout == null) return;

        ViewHelper.setOverlayVisible(self, b);

        layout.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Level id base shared by resetLevelQuestions and the question callback in generateQuestions;
     * after a generation it holds the last level id written.
     */
    int questionOffset = 0;

    /**
     * Deletes the questions whose level id falls in the category's block of five ids, and sets
     * questionOffset to the start of that block for generateQuestions. Example: category 3 deletes
     * level ids 11 to 15 and leaves questionOffset at 10.
     */
    public void resetLevelQuestions(int categoryId) {
        questionOffset = (categoryId - 1) * 5;
        int start = questionOffset;
        int end = categoryId * 5;

        SQLiteDatabase db = getDatabase().db;
        db.execSQL("delete from question where question.level_id > ? AND question.level_id <= ? ",
                new String[]{String.valueOf(start), String.valueOf(end)});
    }

    /**
     * Replaces the category's questions. It clears the block, then the generator's callback
     * inserts each question and its four options. Example: for category 2 with questionIndex at 0,
     * questions 1 to 3 go to level 6 and questions 4 to 6 to level 7.
     */
    private void generateQuestions(int categoryId) {
        resetLevelQuestions(categoryId);
        QuestionGenerator questionGenerator = new QuestionGenerator(new QuestionGenerator.QuestionListener() {
            @Override
            public void onQuestion(String text, int result, int[] options) {
                Question question = new Question();
                question.points = 1.0;
                question.type = 1;
                // The first question of every group of three bumps questionOffset. questionIndex
                // is not reset here, so grouping and orderIndex continue from earlier calls, and
                // groups stay aligned only while each call adds a multiple of three questions.
                if (questionIndex % 3 == 0) {
                    questionOffset++;
                }
                question.orderIndex = ++questionIndex;
                question.levelId = questionOffset;
                question.shuffleOptions = false;
                question.text = text;
                getDatabase().questionDao.insert(question);
                long questionId = question.id;

                for (int i = 0; i < 4; i++) {
                    Option option = new Option();
                    // Every option whose value equals the result is marked correct; the others are
                    // left unset.
                    if (options[i] == result) {
                        option.correct = 1L;
                    }
                    option.questionId = questionId;
                    option.text = String.valueOf(options[i]);
                    getDatabase().optionDao.insert(option);
                }
            }
        });

        questionGenerator.generate(categoryId);
    }

    /**
     * Running counter behind orderIndex and the groups of three in generateQuestions.
     */
    int questionIndex = 0;

    /**
     * Stops the countdown if one exists, and clears resumeSkipped so the next startLevel looks for
     * a saved position.
     */
    private void stopTimer() {
        if (questionTimer != null) {
            questionTimer.stopTimer();
        }
        resumeSkipped = false;
    }

    /**
     * Shows the logo bar and its title when the current layout has one.
     */
    private void setLogoText(String title) {
        LinearLayout logoLayout = (LinearLayout) findViewById(R.id.layoutLogo);
        if (logoLayout != null) {
            logoLayout.setVisibility(View.VISIBLE);
            ViewHelper.bindText(self, R.id.logoText, title);
        }
    }

    /**
     * Stopping here keeps the countdown from running out while the activity is in the background.
     */
    @Override
    public void onPause() {
        stopTimer();

        super.onPause();
    }

    /**
     * On the game screen with no category summary showing, the timer restarts directly on the
     * first question. Any later question, or a missing session, shows the continue-or-restart
     * overlay instead.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (screenStack.current != null) {
            if (screenStack.current == Screen.GAME) {
                LinearLayout layout = (LinearLayout) findViewById(R.id.categoryStatusContainer);
                if (layout == null || layout.getVisibility() != View.VISIBLE) {
                    if (quizSession != null && quizSession.hintsUsed == 1) {
                        if (questionTimer != null) {
                            questionTimer.startTimer(quizSession.timeLimitMillis);
                        }

                    } else {
                        setGameStatusVisible(true);
                    }
                }
            }
        }
    }


    /**
     * Routes the shared header buttons by view id; each id matches at most one branch.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.btnBack == id) {
            onBackPressed();
        }
        if (R.id.btnSettings == id) {
            showSettings();
        }
        if (R.id.btnInfo == id) {
            showOptions();
        }
        if (R.id.btnHome == id) {
            loadContent();
        }
    }

    /**
     * Navigates the screen stack. With two or more entries it drops the top two and reopens the
     * second, whose show method pushes it back. Example: [LOAD, MAIN, GAME] becomes [LOAD], then
     * loadContent pushes MAIN. From the main menu the target becomes LOAD, which may show the
     * house-ad popup instead of closing.
     */
    @Override
    public void onBackPressed() {
        if (screenStack.screens != null) {
            int sc = screenStack.screens.size();
            if (sc > 1) {
                Screen screen = screenStack.screens.get(sc - 2);
                // The top entry is removed first, so index sc - 2 still points at the second
                // entry.
                screenStack.screens.remove(sc - 1);
                screenStack.screens.remove(sc - 2);
                if (screenStack.current == Screen.MAIN) {
                    screen = Screen.LOAD;
                }

                boolean adShown = false;
                switch (screen) {
                    case LOAD:
                        // The popup is offered only when the ad is not disabled, has not reached
                        // its show limit, its package is not installed and its image path exists.
                        // An installed package also sets that package's stored count to the
                        // maximum.
                        if (!HouseAd.isDisabled(context, "com.miniklerogreniyor.gamepack")) {
                            int language = language2 != null ? language2.id.intValue() : AppUtils.getLanguageIndex();
                            HouseAd houseAd = new HouseAd(self, "com.miniklerogreniyor.gamepack", language,
                                    (ViewGroup) self.findViewById(R.id.screenMain));
                            if (houseAd.showCount >= houseAd.maxShowCount) {
                                houseAd.showPopup = false;
                            }
                            if (AppUtils.isPackageInstalled(houseAd.appContext, houseAd.adName)) {
                                AppUtils.putPref(houseAd.appContext, houseAd.adName, AppUtils.PrefType.INT, Integer.valueOf(houseAd.maxShowCount));
                                houseAd.showPopup = false;
                            }
                            if (HouseAd.getHouseAdPath(houseAd.appContext, houseAd.language, houseAd.adName) == null) {
                                houseAd.showPopup = false;
                            }
                            if (houseAd.showPopup) {
                                View popup = houseAd.activity.getLayoutInflater()
                                        .inflate(com.adpopup.library.R.layout.activity_ad_popup, houseAd.parent);
                                if (popup == null) {
                                    houseAd.showPopup = false;
                                } else {
                                    houseAd.adContainer = (ViewGroup) popup.findViewById(com.adpopup.library.R.id.AdPopupLayout);
                                    if (houseAd.adContainer != null) {
                                        houseAd.adContainer.setVisibility(View.GONE);
                                        ImageView closeImage = houseAd.getCloseView();
                                        if (closeImage != null) {
                                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeImage.getLayoutParams();
                                            int[] screenSize = AppUtils.getScreenSize(houseAd.activity);
                                            int screenWidth = screenSize[0];
                                            int screenHeight = screenSize[1];
                                            // Example: a portrait 1080 x 1920 screen gives 108000
                                            // / 600 = 180 by 192000 / 960 = 200 pixels, with a
                                            // left margin of 900 and a bottom margin of 1720.
                                            int width = screenWidth * 100 / (houseAd.portrait ? 600 : 960);
                                            int height = screenHeight * 100 / (!houseAd.portrait ? 600 : 960);
                                            layoutParams.width = width;
                                            layoutParams.height = height;
                                            layoutParams.setMargins(screenWidth - width, 0, 0, screenHeight - height);
                                        }
                                        ImageView adImage = houseAd.getAdImageView();
                                        if (adImage != null) {
                                            String imagePath = HouseAd.getHouseAdPath(houseAd.appContext, houseAd.language, houseAd.adName);
                                            if (imagePath != null) {
                                                AppUtils.loadImage(houseAd.appContext, imagePath, adImage);
                                            } else {
                                                houseAd.showPopup = false;
                                            }
                                        }
                                    }
                                }
                                // The close image then receives new square params of dimension
                                // d60, aligned top-right, replacing the ones set above.
                                int closeSize = (int) self.getResources().getDimension(R.dimen.d60);
                                ImageView closeImage = houseAd.getCloseView();
                                if (closeImage != null) {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeSize, closeSize);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    closeImage.setLayoutParams(params);
                                }
                                // Listeners are attached only when none exist yet. The container
                                // is then shown, animated when animate is set, and an auto-close
                                // task is started when autoHide is set.
                                if (houseAd.showPopup) {
                                    if (houseAd.imageClickListener == null) {
                                        ImageView adImage = houseAd.getAdImageView();
                                        if (adImage != null) {
                                            adImage.setOnClickListener(new HouseAdImageListener(houseAd));
                                        }
                                    }
                                    if (houseAd.closeClickListener == null) {
                                        ImageView closeButton = houseAd.getCloseView();
                                        if (closeButton != null) {
                                            closeButton.setOnClickListener(new HouseAdCloseListener(houseAd));
                                        }
                                    }
                                    houseAd.adContainer.setVisibility(View.VISIBLE);
                                    if (houseAd.animate) {
                                        Animation animation = AnimationUtils.loadAnimation(houseAd.appContext, houseAd.animationRes);
                                        houseAd.adContainer.startAnimation(animation);
                                    }
                                    if (houseAd.autoHide) {
                                        // AutoCloseTask is an inner class, so it is created
                                        // through the houseAd instance.
                                        houseAd.loadTask = houseAd.new AutoCloseTask();
                                        houseAd.loadTask.execute(new Void[]{null});
                                    }
                                    adShown = true;
                                }
                            }
                        }
                        // A shown popup keeps the activity open; otherwise the back press falls
                        // through to finish.
                        if (adShown) return;
                        break;
                    case MAIN:
                        loadContent();
                        return;
                    case GAME:
                        showGame();
                        return;
                    case INFO:
                        showOptions();
                        return;
                    case SETTINGS:
                        showSettings();
                        return;
                    case GRAPH:
                        showGraph();
                        return;
                    default:
                        return;
                }
            } else if (!HouseAd.isDisabled(context, "com.miniklerogreniyor.gamepack")) {
                HouseAd.incrementShowCount(context, "com.miniklerogreniyor.gamepack");
            }
            finish();
        }
    }

    /**
     * The first run also prefetches the house ad image. onCreate calls this from its background
     * thread.
     */
    @Override
    public boolean isFirstRun() {
        boolean firstRun = super.isFirstRun();
        if (firstRun) {
            HouseAd.prefetchHouseAd(self, AppUtils.getLanguageIndex(), new String[]{"com.miniklerogreniyor.gamepack"});
        }
        return firstRun;
    }

    @Override
    public boolean hasConsent(boolean valueWhenGdprSdkNotSupported) {
        return super.hasConsent(valueWhenGdprSdkNotSupported);
    }

    /**
     * Swaps the activity layout and records the screen. Without a language, any screen but
     * LANGUAGE starts language selection and returns false, so callers stop. Leaving the game
     * stops the timer. The stack starts as [LOAD], and a screen is appended only the first time it
     * appears, so it holds no duplicates.
     */
    private boolean showScreen(Activity activity, int viewId, Screen screen) {
        if (screen != Screen.LANGUAGE && getLanguage() == null) {
            initLanguage();
            return false;
        }

        if (this.screenStack.current == Screen.GAME) {
            stopTimer();
        }

        ScreenStack stack = this.screenStack;
        activity.setContentView(viewId);
        if (stack.screens == null) {
            stack.screens = new ArrayList<Screen>();
            stack.current = Screen.LOAD;
            stack.screens.add(stack.current);
        }
        if (!stack.screens.contains(screen)) {
            stack.screens.add(screen);
        }
        stack.current = screen;
        return true;
    }

    /**
     * Returning false keeps the options menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return false;
    }

    /**
     * Starts background music only when the playBgSound preference is on (default off) and music
     * is not already playing, so repeated calls do not restart it.
     */
    public void playBackgroundSound() {
        boolean playBgSound = AppUtils.getBooleanPref(context, "playBgSound", false);
        if (playBgSound && !AppUtils.isBackgroundMusicPlaying()) {
            AppUtils.playBackgroundMusic(context, "sound/background_1.ogg");
        }
    }


}
