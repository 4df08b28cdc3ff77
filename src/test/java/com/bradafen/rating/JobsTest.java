/*
 * Drives the app's screens under Robolectric against the local RatingBackend HTTP server and
 * checks what the screens, Realm and the server hold afterwards. setUp gives each test a new
 * server on a free port, routes HTTP to it through the JVM proxy properties, and empties the Realm
 * operator table. The helpers sign in, reload operators, tap rows and smileys, and read row texts
 * back from RecyclerViews. Replies come from other threads, so the helpers wait for them by
 * pumping the main looper.
 */
package com.bradafen.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradafen.ApiClient;
import com.bradafen.SessionManager;
import com.bradafen.rating.api.ApiInterface;
import com.bradafen.rating.model.FormLogin;
import com.bradafen.rating.model.Soal;
import com.bradafen.rating.model.SoalRespon;
import com.bradafen.rating.realm.ROperator;
import com.squareup.picasso.PicassoProvider;

import backend.RatingBackend;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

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

/**
 * Each job of the app, run as a user runs it from the screens, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class JobsTest {
    /**
     * Row layout is email, password, name, tipe; so INTERNAL[2] is the examiner name the server
     * records as penguji, and OTHER has tipe "eksternal".
     */
    private static final String[] INTERNAL = RatingBackend.USERS[0];
    private static final String[] OTHER = RatingBackend.USERS[1];
    /**
     * Created anew for every test, so tokens and ratings never carry over between tests.
     */
    private RatingBackend backend;
    private ApiInterface api;

    @Before
    public void setUp() throws Exception {
        backend = new RatingBackend();
        // Points plain HTTP at the local server's port, so requests to the API host reach it
        // without changing the app.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        // Picasso takes its context from this provider, and the operator photos load through
        // Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The token is static and would otherwise leak from the previous test.
        ApiClient.token = "";
        Realm realm = Realm.getInstance(ApiClient.getrealm());
        // Realm writes must run inside a transaction; emptying the table lets
        // reloadStoresAndListsOperators expect zero rows before its reload.
        realm.beginTransaction();
        realm.where(ROperator.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        // Built after the proxy is set, so this client also goes to the local server.
        api = ApiClient.getClient().create(ApiInterface.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds: replies and background work arrive from other threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            // The main looper is paused under Robolectric; this advances its clock 20 ms and runs
            // every task due by then, including callbacks posted from network threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // The real sleep gives background threads time to finish; 1000 rounds allow at least
            // ten seconds before failing.
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Builds the screen that the given one has started, after checking which one it is. */
    private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity also removes the intent, so a later call sees only activities
        // started after this one.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // setup() runs create, start and resume with the captured intent, so the new screen gets
        // its extras.
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    private String login(String[] user) throws Exception {
        FormLogin form = new FormLogin();
        form.setEmail(user[0]);
        form.setPassword(user[1]);
        // execute() runs synchronously; body() is null for a refused login, so this suits only
        // valid credentials.
        return api.Login(form).execute().body().getToken();
    }

    private ActivitySignin signIn(String email, String password) {
        ActivitySignin signin = Robolectric.setupActivity(ActivitySignin.class);
        ((EditText) signin.findViewById(R.id.username)).setText(email);
        ((EditText) signin.findViewById(R.id.password)).setText(password);
        // Validation and the login request start from this click; callers wait for the outcome
        // themselves.
        signin.findViewById(R.id.signin).performClick();
        return signin;
    }

    /** Signed in as the examiner, with the operators reloaded from the back end. */
    private OperatorActivity loadedOperators() throws Exception {
        // Sets the token directly, skipping the sign-in screen and the saved session.
        ApiClient.token = login(INTERNAL);
        OperatorActivity screen = Robolectric.setupActivity(OperatorActivity.class);
        screen.findViewById(R.id.reload_operator).performClick();
        waitFor(() -> rows(screen, R.id.nama).size() == RatingBackend.OPERATORS.length);
        return screen;
    }

    /** The texts of one view in each row that a list shows; the operator list unless another is named. */
    private static List<String> rows(Activity screen, int textId) {
        return rows(screen, R.id.listview_operator, textId);
    }

    private static List<String> rows(Activity screen, int listId, int textId) {
        RecyclerView list = screen.findViewById(listId);
        List<String> texts = new ArrayList<String>();
        // Reads only the attached child views; the tall w360dp-h1200dp qualifier keeps all five
        // operator rows on screen, so the child count equals the list size.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The names of the operator rows that show the green circle of a rated operator. */
    private static List<String> ratedRows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.listview_operator);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The green drawable resource marks a rated operator, as the id comparison shows.
            if (shadowOf(row.findViewById(R.id.circle).getBackground()).getCreatedFromResId() == R.drawable.circle_green) {
                names.add(((TextView) row.findViewById(R.id.nama)).getText().toString());
            }
        }
        return names;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void launchShowsLandingAndOpensSignin() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Preferences start empty in each test, so the landing screen reports false.
        assertEquals("User Login Status: false", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.signin).isShown());
        main.findViewById(R.id.signin).performClick();
        opened(main, ActivitySignin.class);
    }

    @Test
    public void internalUserSignsInAndSessionIsSaved() throws Exception {
        ActivitySignin signin = signIn(INTERNAL[0], INTERNAL[1]);
        opened(signin, OperatorActivity.class);
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        assertTrue(session.isUserLoggedIn());
        // The session stores the token, not an address, under the "Email" key.
        assertEquals(ApiClient.token, session.getUserDetails().get("Email"));
        assertEquals("internal", api.getAkses(ApiClient.token).execute().body().getTipe());
    }

    @Test
    public void savedSessionResumesAtOperators() throws Exception {
        String token = login(INTERNAL);
        // The name is left empty; only the stored token is checked afterwards.
        new SessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession("", token);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("User Login Status: true", ShadowToast.getTextOfLatestToast());
        opened(main, OperatorActivity.class);
        // Resuming the saved session puts the stored token back into ApiClient.
        assertEquals(token, ApiClient.token);
    }

    @Test
    public void reloadStoresAndListsOperators() throws Exception {
        ApiClient.token = login(INTERNAL);
        OperatorActivity screen = Robolectric.setupActivity(OperatorActivity.class);
        // With the Realm table emptied in setUp, nothing is listed before the reload.
        assertEquals(0, rows(screen, R.id.nama).size());
        screen.findViewById(R.id.reload_operator).performClick();
        // Checked right after the click, before any looper idling, so the dialog opens at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> rows(screen, R.id.nama).size() == RatingBackend.OPERATORS.length);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // OPERATORS columns are id, nama, jabatan, nik; row 1 is Dewi Lestari, id "2".
        assertEquals(RatingBackend.OPERATORS[1][1], rows(screen, R.id.nama).get(1));
        assertEquals(RatingBackend.OPERATORS[1][3], rows(screen, R.id.nik).get(1));
        assertEquals(RatingBackend.OPERATORS[1][2], rows(screen, R.id.jabatan).get(1));
        RecyclerView list = screen.findViewById(R.id.listview_operator);
        // The photo is loaded asynchronously, so the test waits for a drawable to appear.
        waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.foto)).getDrawable() != null);
        Realm realm = Realm.getInstance(ApiClient.getrealm());
        // The reloaded operators are also stored, one Realm row per operator.
        assertEquals(RatingBackend.OPERATORS.length, realm.where(ROperator.class).findAll().size());
    }

    /** Marks the stored operator as rated, as a saved rating does. */
    private static void markRated(String id) {
        Realm realm = Realm.getInstance(ApiClient.getrealm());
        realm.beginTransaction();
        // "1" marks an operator rated, "0" not yet; findFirst() returns null for an unknown id, so
        // only ids from OPERATORS work here.
        realm.where(ROperator.class).equalTo("id", id).findFirst().setTest("1");
        realm.commitTransaction();
    }

    @Test
    public void searchNarrowsByNameOrNikIgnoringCase() throws Exception {
        OperatorActivity screen = loadedOperators();
        markRated("2");
        EditText pencarian = screen.findViewById(R.id.pencarian);
        // Padding and mixed case still match "Dewi Lestari", so the query is trimmed and compared
        // ignoring case.
        pencarian.setText("  dEWi ");
        waitFor(() -> rows(screen, R.id.nama).size() == 1);
        assertEquals("Dewi Lestari", rows(screen, R.id.nama).get(0));
        // Siti Aminah's nik, so matching also covers the nik field.
        pencarian.setText("3201004");
        waitFor(() -> rows(screen, R.id.nama).equals(Collections.singletonList("Siti Aminah")));
        pencarian.setText("");
        waitFor(() -> rows(screen, R.id.nama).size() == RatingBackend.OPERATORS.length);
        // Clearing the query brings back all five rows, and only Dewi keeps the rated mark set by
        // markRated("2").
        assertEquals(Collections.singletonList("Dewi Lestari"), ratedRows(screen));
    }

    @Test
    public void menuFiltersRatedAndNotRated() throws Exception {
        OperatorActivity screen = loadedOperators();
        markRated("3");
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // performIdentifierAction runs the item's handler as a tap would.
        toolbar.getMenu().performIdentifierAction(R.id.action_sudah, 0);
        waitFor(() -> rows(screen, R.id.nama).size() == 1);
        assertEquals("Rudi Hartono", rows(screen, R.id.nama).get(0));
        toolbar.getMenu().performIdentifierAction(R.id.action_belum_baca, 0);
        // The other four operators stay, and Rudi, the only rated one, drops out.
        waitFor(() -> rows(screen, R.id.nama).size() == RatingBackend.OPERATORS.length - 1);
        assertFalse(rows(screen, R.id.nama).contains("Rudi Hartono"));
    }

    @Test
    public void logoutClearsSessionAndOpensSignin() throws Exception {
        OperatorActivity screen = loadedOperators();
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // A session is written first so logout has something to clear.
        session.createUserLoginSession("", ApiClient.token);
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_logut, 0);
        // Checked without waiting, so the clearing happens synchronously in the menu handler.
        assertFalse(session.isUserLoggedIn());
        int flags = opened(screen, ActivitySignin.class).getIntent().getFlags();
        assertTrue((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** Taps smiley index on the question row at position and types its comment. */
    private static void answer(SoalActivity soal, int position, int smiley, String comment) {
        RecyclerView list = soal.findViewById(R.id.listview_soal);
        // Smiley index i gives nilai i + 1; for example, index 3 stores 4.
        View row = list.getChildAt(position);
        ((ViewGroup) row.findViewById(R.id.smile_rating)).getChildAt(smiley).performClick();
        ((EditText) row.findViewById(R.id.keterangan)).setText(comment);
    }

    @Test
    public void ratingAnOperatorPostsAnswersAndMarksItRated() throws Exception {
        OperatorActivity screen = loadedOperators();
        RecyclerView list = screen.findViewById(R.id.listview_operator);
        // Row 1 is Dewi Lestari, id "2".
        list.getChildAt(1).performClick();
        SoalActivity soal = opened(screen, SoalActivity.class).get();
        RecyclerView questions = soal.findViewById(R.id.listview_soal);
        waitFor(() -> questions.getChildCount() == RatingBackend.SOAL.length);
        assertEquals(RatingBackend.SOAL[0], ((TextView) questions.getChildAt(0).findViewById(R.id.soal)).getText().toString());
        // Smiley indexes 3, 4 and 1 give nilai 4, 5 and 2, checked below against what the server
        // stored.
        answer(soal, 0, 3, "rapi");
        answer(soal, 1, 4, "");
        answer(soal, 2, 1, "kurang bersih");
        saveRefusedThenAgain(soal);

        // On a new server the first rating gets id "1", since the server numbers ratings from size
        // + 1.
        List<Soal> sent = api.getRiwayatDetail("1", "2", ApiClient.token).execute().body().getSoals();
        assertEquals(4, sent.get(0).getNilai());
        assertEquals(5, sent.get(1).getNilai());
        assertEquals(2, sent.get(2).getNilai());
        assertEquals("kurang bersih", sent.get(2).getKeterangan());
        Realm realm = Realm.getInstance(ApiClient.getrealm());
        assertEquals("1", realm.where(ROperator.class).equalTo("id", "2").findFirst().getTest());
        // Id "12", Ahmad Fauzi, was not rated and stays "0".
        assertEquals("0", realm.where(ROperator.class).equalTo("id", "12").findFirst().getTest());
        // The list shows Dewi as rated once the rating screen has closed.
        waitFor(() -> ratedRows(screen).equals(Collections.singletonList("Dewi Lestari")));
    }

    /** Saving with a token the server refuses gives the save button back; with a good one the screen closes. */
    private static void saveRefusedThenAgain(SoalActivity soal) throws Exception {
        String token = ApiClient.token;
        // A token the server never issued is answered with 401.
        ApiClient.token = "kadaluarsa";
        soal.findViewById(R.id.save).performClick();
        // After the refusal the save button comes back and the spinner is hidden.
        waitFor(() -> soal.findViewById(R.id.save).isShown());
        assertEquals(View.GONE, soal.findViewById(R.id.spin_kit).getVisibility());
        ApiClient.token = token;
        soal.findViewById(R.id.save).performClick();
        // A successful save finishes the screen.
        waitFor(soal::isFinishing);
    }

    private void rateByApi(String idOpr, int nilai) throws Exception {
        SoalRespon form = new SoalRespon();
        // Fetches the questions, all with nilai 0, then gives every answer the same nilai.
        form.setSoals(api.getSoal(idOpr, ApiClient.token).execute().body().getSoals());
        for (Soal soal : form.getSoals()) {
            soal.setNilai(nilai);
        }
        form.setId_opr(idOpr);
        form.setToken(ApiClient.token);
        assertEquals(200, api.uploadSoal(form, ApiClient.token).execute().code());
    }


    /** Holds a finger on the view past the long-press timeout, then lifts it. */
    private static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        // Touching the centre keeps both events inside the view.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twice the timeout makes sure the long-press callback, posted for the timeout, has run
        // before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2L * ViewConfiguration.getLongPressTimeout()));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressShowsHistoryAndEditingUpdatesIt() throws Exception {
        OperatorActivity screen = loadedOperators();
        // Three answers of 3 give a mean of 3, shown as "3.0".
        rateByApi("2", 3);
        RecyclerView list = screen.findViewById(R.id.listview_operator);
        longPress(list.getChildAt(1));
        ActivityController<RiwayatActivity> riwayat = opened(screen, RiwayatActivity.class);
        // Only one screen was started, so the long press did not also open the rating screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        RiwayatActivity history = riwayat.get();
        waitFor(() -> rows(history, R.id.list_riwayat, R.id.nilai).size() == 1);
        assertEquals("Dewi Lestari", text(history, R.id.nama));
        assertEquals("3.0", rows(history, R.id.list_riwayat, R.id.nilai).get(0));
        assertEquals(INTERNAL[2], rows(history, R.id.list_riwayat, R.id.penguji).get(0));
        assertFalse(rows(history, R.id.list_riwayat, R.id.created_at).get(0).isEmpty());

        ((RecyclerView) history.findViewById(R.id.list_riwayat)).getChildAt(0).performClick();
        // Sends the history screen to the background, as when the edit screen covers it.
        riwayat.pause().stop();
        SoalActivity edit = opened(history, SoalActivity.class).get();
        assertEquals("Update Penilaian", text(edit, R.id.judul));
        RecyclerView questions = edit.findViewById(R.id.listview_soal);
        waitFor(() -> questions.getChildCount() == RatingBackend.SOAL.length);
        // Smiley index 4 gives nilai 5 on each of the three answers, so the mean becomes "5.0".
        answer(edit, 0, 4, "");
        answer(edit, 1, 4, "");
        answer(edit, 2, 4, "");
        saveRefusedThenAgain(edit);
        // Brings the history screen back to the front, as returning from the edit screen would.
        riwayat.restart().start().resume();
        // Still one entry, so editing changed the rating and did not add another.
        waitFor(() -> rows(history, R.id.list_riwayat, R.id.nilai).equals(Collections.singletonList("5.0")));
    }

    @Test
    public void refreshGivesNewTokenAndRetiresOld() throws Exception {
        String old = login(INTERNAL);
        String fresh = api.Refresh(old).execute().body().getToken();
        assertNotNull(fresh);
        assertEquals(200, api.getAkses(fresh).execute().code());
        // After a refresh the old token is refused for every call, including another refresh.
        assertEquals(401, api.getAkses(old).execute().code());
        assertEquals(401, api.Refresh(old).execute().code());
    }

    // Rules and error paths the jobs rest on

    @Test
    public void signinChecksEmptyFieldsBeforeAsking() throws Exception {
        // A blank email counts as empty. Both messages are checked without waiting, so no request
        // is made.
        ActivitySignin signin = signIn(" ", "x");
        assertEquals("Email Kosong", text(signin, R.id.ersror));
        signin = signIn(INTERNAL[0], "");
        assertEquals("Password Kosong", text(signin, R.id.ersror));
    }

    @Test
    public void signinRefusesWrongPasswordAndUsersWithoutAccess() throws Exception {
        final ActivitySignin wrong = signIn(INTERNAL[0], "salah");
        waitFor(() -> text(wrong, R.id.ersror).equals("email/pass salah !"));
        final ActivitySignin other = signIn(OTHER[0], OTHER[1]);
        // A valid login whose tipe is not internal is refused: no screen starts and no session is
        // saved.
        waitFor(() -> text(other, R.id.ersror).equals("Tidak Memiliki Akses!"));
        assertNull(shadowOf(other).getNextStartedActivity());
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isUserLoggedIn());
    }

    @Test
    public void rejectedTokenAsksToSignInAgain() throws Exception {
        final ActivitySignin signin = Robolectric.setupActivity(ActivitySignin.class);
        ApiClient.token = "kadaluarsa";
        // Calls the access check directly with a token the server rejects.
        signin.getData_user();
        waitFor(() -> text(signin, R.id.ersror).equals("Token Expired, ulangi login"));
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isUserLoggedIn());
    }

    /** Opens the screen and waits until its spinner stops. */
    private static <T extends Activity> T loaded(Class<T> type, Intent intent) throws Exception {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // The spinner turning GONE is taken as the request having ended, whether it succeeded or
        // failed.
        waitFor(() -> screen.findViewById(R.id.spin_kit).getVisibility() == View.GONE);
        return screen;
    }

    @Test
    public void refusedOrLostRepliesStopTheSpinnersAndKeepTheList() throws Exception {
        OperatorActivity screen = loadedOperators();
        ApiClient.token = "kadaluarsa";
        screen.findViewById(R.id.reload_operator).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A refused reload keeps the five rows already stored.
        assertEquals(RatingBackend.OPERATORS.length, rows(screen, R.id.nama).size());
        loaded(RiwayatActivity.class, new Intent().putExtra("id", "2"));
        SoalActivity soal = loaded(SoalActivity.class, new Intent().putExtra("id", "2"));
        // When the questions fail to load, the save button stays hidden.
        assertEquals(View.GONE, soal.findViewById(R.id.save).getVisibility());
        // The variant with both id and id_opr extras fails the same way.
        SoalActivity edit = loaded(SoalActivity.class, new Intent().putExtra("id", "1").putExtra("id_opr", "2"));
        assertEquals(View.GONE, edit.findViewById(R.id.save).getVisibility());
        // With the server stopped, the request fails to connect instead of getting an HTTP error,
        // and the screen still stops its spinner.
        backend.stop();
        soal = loaded(SoalActivity.class, new Intent().putExtra("id", "2"));
        assertEquals(View.GONE, soal.findViewById(R.id.save).getVisibility());
    }
}
