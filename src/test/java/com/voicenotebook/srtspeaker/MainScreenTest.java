/*
 * Covers the main screen's controls without any speaking: the drawer menu and its items, the
 * editor and trace modes, the welcome overlay, loading a file, the keyboard and banner, and the
 * rate link. Most tests open the drawer from the toolbar's first child and click an item by its
 * exact title through choose(). They then read the intent the activity started from the
 * Robolectric activity shadow. No Engine shadow is configured here, so nothing in these tests
 * checks speech.
 */
package com.voicenotebook.srtspeaker;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    MainActivity activity;
    DrawerLayout drawer;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = activity.findViewById(R.id.activity_main);
    }

    /** Opens the drawer with the toolbar button and clicks the item with this title. */
    void choose(int title) {
        ((ViewGroup) activity.toolbar).getChildAt(0).performClick();
        // Clicking the toolbar's first child, the navigation button, must have opened the drawer.
        assertTrue(drawer.isOpen());
        ArrayList<View> rows = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the title, ignoring case, so
        // the next line keeps exact matches only.
        activity.findViewById(R.id.nav_view).findViewsWithText(rows, activity.getString(title), View.FIND_VIEWS_WITH_TEXT);
        rows.removeIf(row -> !((TextView) row).getText().toString().equals(activity.getString(title)));
        // Throws IndexOutOfBoundsException if no item carries the title.
        rows.get(0).performClick();
        // Runs the work posted by the click before checking that the drawer has closed.
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(drawer.isOpen());
    }

    Intent started() {
        // Takes the next started intent off Robolectric's queue, so each call sees a later start,
        // or null if none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensWithItsControlsAndTheWelcomePanel() {
        assertEquals("Start", activity.startButton.getText().toString());
        assertTrue(activity.fromCursorBox.isShown() && activity.generateFileBox.isShown() && activity.textEditor.isShown());
        // The welcome overlay shows on first launch; the auth button hides it, and the reauthorize
        // item brings it back.
        assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
        activity.findViewById(R.id.auth_button).performClick();
        assertEquals(View.GONE, activity.overlayView.getVisibility());
        choose(R.string.action_reauthorize);
        assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
    }

    @Test
    public void drawerItemsLeadToTheirScreens() {
        choose(R.string.action_about);
        assertEquals(About.class.getName(), started().getComponent().getClassName());
        choose(R.string.action_settings);
        assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
        choose(R.string.action_help);
        assertEquals(Help.class.getName(), started().getComponent().getClassName());
        choose(R.string.action_speech_settings);
        assertEquals(SpeechSettings.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void clearShareAndPasteWorkOnTheText() {
        activity.textEditor.setText("abc");
        activity.titleField.setText("movie.srt");
        choose(R.string.action_share);
        // Share starts a chooser whose wrapped send intent carries the editor text.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("abc", send.getStringExtra(Intent.EXTRA_TEXT));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "XY"));
        // With the cursor after a, pasting XY gives aXYbc.
        activity.textEditor.setSelection(1);
        choose(R.string.action_paste);
        assertEquals("aXYbc", activity.textEditor.getText().toString());

        choose(R.string.action_clear);
        // Clear asks for confirmation first; the positive button empties both the editor and the
        // title.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("", activity.textEditor.getText().toString());
        assertEquals("", activity.titleField.getText().toString());

        // Checking the subtitles radio button sets view mode 1, where the trace is shown and the
        // editor is hidden.
        activity.modeGroup.check(R.id.radioSubtitles);
        assertEquals(1, activity.viewMode);
        assertTrue(activity.traceView.isShown());
        assertFalse(activity.textEditor.isShown());
        choose(R.string.action_paste);
        // In this mode, paste is refused with a toast, and share sends the trace under the subject
        // trace_Subtitle.
        assertEquals(activity.getString(R.string.cannotedit), ShadowToast.getTextOfLatestToast());
        choose(R.string.action_share);
        assertEquals("trace_Subtitle", ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void loadFileFillsTheEditorFromTheChosenDocument() {
        choose(R.string.action_load_file);
        // Load file asks for a document with GET_CONTENT; the result is fed back by hand, with a
        // registered stream behind the URI.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://docs/movie.srt");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(LiveSpeakingTest.SRT.getBytes()));
        shadowOf(activity).receiveResult(pick, MainActivity.RESULT_OK, new Intent().setData(uri));
        assertEquals(LiveSpeakingTest.SRT, activity.textEditor.getText().toString());
        // The title is taken from the chosen document's name.
        assertEquals("movie.srt", activity.titleField.getText().toString());
    }

    @Test
    public void openingTheDrawerHidesTheKeyboard() {
        activity.showKeyboard(true);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        android.widget.ImageButton navigation = (android.widget.ImageButton) ((ViewGroup) activity.toolbar).getChildAt(0);
        navigation.performClick();
        // Opening the drawer hides the keyboard and turns the navigation icon fully into its
        // arrow, at progress 1.
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertEquals(1f, ((graphics.ArrowDrawable) navigation.getDrawable()).progress, 0);
        ((ViewGroup) activity.toolbar).getChildAt(0).performClick();
        // The second click closes the drawer again.
        assertFalse(drawer.isOpen());
    }

    @Test
    public void theKeyboardTakesTheBannerRoom() {
        View content = activity.findViewById(R.id.content);
        int height = content.getRootView().getHeight();
        // Halving the content height, as a shown keyboard would, and then dispatching a global
        // layout lets the activity measure the change.
        content.layout(0, 0, content.getWidth(), height / 2);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // A shrunken content area counts as the keyboard being shown, so the banner is hidden; at
        // full height it comes back.
        assertFalse(activity.keyboardHidden);
        assertEquals(View.GONE, activity.bannerArea.getVisibility());
        content.layout(0, 0, content.getWidth(), height);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, activity.bannerArea.getVisibility());
    }

    @Test
    public void rateMeOpensTheStoreOrElseTheWebPage() {
        activity.findViewById(R.id.rate_me).performClick();
        Intent market = started();
        // While any activity is accepted, the first target is the store app URI, opened as a new
        // document.
        assertEquals("market", market.getData().getScheme());
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_DOCUMENT) != 0);

        // From here on, a start needs an activity that resolves it. Only a browser for the web
        // store page is registered, so the click falls back to that https page.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        activity.findViewById(R.id.rate_me).performClick();
        assertEquals("https", started().getData().getScheme());
    }
}
