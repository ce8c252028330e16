/*
 * Drives the main screen through its drawer entries, profile controls, exit button, back dialog
 * and refresh setting. Drawer entries are picked by index, and the assertions fix their meaning: 0
 * English, 1 Hindi, 2 favourites, 3 share, 4 rate, 5 settings and 6 about. Most tests build a
 * second activity with start() after acting on the first. Anything the second one shows must
 * therefore have been stored in preferences, not just held in memory.
 */
package com.seltara.motivationalqoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The main screen's jobs: drawer entries, profile, exit, back dialog and the refresh setting. */
public class QuoteActivityJobsTest extends QuoteAppTest {

    /**
     * Quotes, drawer labels and exit text are checked together because a language pick is expected
     * to change all three.
     */
    private void assertShowsLanguage(QuoteActivity activity, int quotes, int labels, String exit) {
        assertEquals(array(quotes), shownQuotes(activity));
        assertEquals(array(labels), drawerLabels(activity));
        assertEquals(exit, text(activity, R.id.exit_button));
    }

    @Test
    public void drawerSwitchesBetweenEnglishAndHindiAndTheChoiceIsStored() {
        // The Hindi exit label is read from the resource, while the English one is compared with
        // the literal "Exit".
        String hindiExit = app.getString(R.string.exit);
        QuoteActivity activity = start();
        // Picking Hindi queues a new load, so finishLoading() is needed before the Hindi quotes
        // appear.
        pickDrawer(activity, 1);
        finishLoading();
        assertShowsLanguage(activity, R.array.quotes_hindi, R.array.drawer_choice_hindi, hindiExit);

        // The new activity gets no drawer pick, so showing Hindi proves the choice was saved.
        QuoteActivity restarted = start();
        assertShowsLanguage(restarted, R.array.quotes_hindi, R.array.drawer_choice_hindi, hindiExit);
        // No finishLoading() follows this pick, so the English list must be shown once the looper
        // is idle, with no queued task run.
        pickDrawer(restarted, 0);
        assertShowsLanguage(restarted, R.array.quotes, R.array.drawer_choices_english, "Exit");
    }

    @Test
    public void emptyFavouritesGiveAToastAndKeepTheEarlierChoice() {
        QuoteActivity activity = start();
        pickDrawer(activity, 1);
        finishLoading();
        // Favourites are empty in a fresh test, so this pick only gives the toast.
        pickDrawer(activity, 2);
        assertEquals(app.getString(R.string.no_quote_added_toast), ShadowToast.getTextOfLatestToast());
        // The fresh start still shows Hindi, so the failed pick did not replace the stored choice.
        assertEquals(array(R.array.quotes_hindi), shownQuotes(start()));
    }

    @Test
    public void shareAndRateTheApp() {
        QuoteActivity activity = start();
        // Share wraps an ACTION_SEND in a chooser titled "Share via", and the shared text ends
        // with the store URL.
        pickDrawer(activity, 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constants.APP_PLAYSTORE_URL));

        // With checkActivities on, starting an intent that nothing resolves fails. With no
        // resolvers registered yet, the rate entry starts nothing and shows the market toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        pickDrawer(activity, 4);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.APP_PLAYSTORE_URL));
        // With only the web URL resolvable, the rate entry falls back to it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        pickDrawer(activity, 4);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        // Once the market URI resolves as well, it is the one started, so it wins when both are
        // available.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
        pickDrawer(activity, 4);
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void settingsAndAboutOpenFromTheDrawer() {
        QuoteActivity activity = start();
        pickDrawer(activity, 5);
        // Settings opens at position 5.
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // About is opened after switching to Hindi, so its extra must carry TYPE_QUOTE_HIN.
        // AboutApp reads that extra to pick its text.
        pickDrawer(activity, 1);
        pickDrawer(activity, 6);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutApp.class.getName(), about.getComponent().getClassName());
        assertEquals(Constants.TYPE_QUOTE_HIN, about.getIntExtra(Constants.PREF_LAST_SELECTED_QUOTE_TYPE, -1));
    }

    private static Bitmap profilePicture(QuoteActivity activity) {
        // Expects the profile view to hold a BitmapDrawable, which is true both for a picked image
        // and for the default resource.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.profile_image)).getDrawable()).getBitmap();
    }

    @Test
    public void pickedProfilePictureIsShownAndStored() throws Exception {
        QuoteActivity activity = start();
        activity.findViewById(R.id.profile_image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A real 7x5 PNG is written so the returned file URI can be decoded. A width of 7 tells it
        // apart from the default picture.
        File file = new File(app.getCacheDir(), "me.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(7, profilePicture(activity).getWidth());
        // A fresh activity also shows width 7, so the pick outlives the activity that received it.
        assertEquals(7, profilePicture(start()).getWidth());

        // Once the file is gone, a fresh start cannot read it and must fall back to
        // profile_pic_default.
        assertTrue(file.delete());
        ImageView unreadable = start().findViewById(R.id.profile_image);
        assertEquals(R.drawable.profile_pic_default, shadowOf(unreadable.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void profileNameIsEditedStoredAndShownAgain() {
        QuoteActivity activity = start();
        // The same button toggles: the first click shows the edit box, and the second saves the
        // typed text as "Hi " plus the name.
        activity.findViewById(R.id.userTextChange).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.profileEditText).getVisibility());
        ((android.widget.EditText) activity.findViewById(R.id.profileEditText)).setText("Asha");
        activity.findViewById(R.id.userTextChange).performClick();
        assertEquals("Hi Asha", text(activity, R.id.hiUserTextView));
        // A new activity shows the same greeting, so the name was stored.
        assertEquals("Hi Asha", text(start(), R.id.hiUserTextView));
    }

    @Test
    public void exitButtonAndBackDialogFinishTheScreen() {
        QuoteActivity activity = start();
        activity.findViewById(R.id.exit_button).performClick();
        assertTrue(activity.isFinishing());

        activity = start();
        // The back press asks before exiting. Each button is clicked and idle() runs what the
        // click posts before the result is checked. Negative only closes the dialog, neutral opens
        // a market: URI, and positive finishes the screen.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshAlwaysShufflesTheQuotesAtStart() {
        // The setting is written straight into default preferences before any activity starts, so
        // start() reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Constants.PREF_SETTINGS_REFRESH_ALWAYS, true).apply();
        List<String> quotes = array(R.array.quotes);
        List<String> shown = shownQuotes(start());
        // A shuffle can keep the original order by chance, so up to 20 more starts are tried
        // before a different order is required.
        for (int i = 0; i < 20 && shown.equals(quotes); i++) {
            shown = shownQuotes(start());
        }
        assertNotEquals(quotes, shown);
        // Sorting both lists shows the shuffle kept exactly the same quotes, with none lost or
        // repeated.
        List<String> sorted = new ArrayList<String>(shown);
        Collections.sort(sorted);
        List<String> expected = new ArrayList<String>(quotes);
        Collections.sort(expected);
        assertEquals(expected, sorted);
    }
}
