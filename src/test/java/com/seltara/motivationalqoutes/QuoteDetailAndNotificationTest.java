/*
 * Covers the detail screen, favourites, settings and the repeating notification. Taps on the main
 * list are recorded as intents rather than launched, so each detail activity is built from the
 * intent the tap started. The favourite, previous and next buttons are tested on those built
 * activities. Settings values are written through SettingsActivity and then read back as the alarm
 * interval that the next main screen start schedules. Sending that alarm's PendingIntent posts a
 * notification, and its content intent must reopen the detail screen on the same quote.
 */
package com.seltara.motivationalqoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** The detail screen, favourites, settings and the repeating quote notification. */
public class QuoteDetailAndNotificationTest extends QuoteAppTest {

    private QuoteDetailActivity detail(Intent intent) {
        return Robolectric.buildActivity(QuoteDetailActivity.class, intent).setup().get();
    }

    /** Taps a row of the main screen's list and opens the screen that the tap starts. */
    private QuoteDetailActivity tapRow(QuoteActivity activity, int position) {
        row(activity, position).performClick();
        // Started intents are read from the application's shadow because the row's click is the
        // one that starts it.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(QuoteDetailActivity.class.getName(), started.getComponent().getClassName());
        return detail(started);
    }

    private static int favouriteIcon(QuoteDetailActivity activity) {
        ImageButton button = activity.findViewById(R.id.addToFav);
        // Which icon is shown is identified by the resource id the drawable was created from.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappedRowOpensItsQuoteAndNextPreviousWrap() {
        List<String> quotes = array(R.array.quotes);
        // Row 2 must open quote 2 in white text with the add icon, as nothing is a favourite yet.
        QuoteDetailActivity activity = tapRow(start(), 2);
        TextView quote = activity.findViewById(R.id.qoutetext);
        assertEquals(quotes.get(2), quote.getText().toString());
        assertEquals(Color.WHITE, quote.getCurrentTextColor());
        assertEquals(R.drawable.icon_add_favorite, favouriteIcon(activity));

        activity = tapRow(start(), 0);
        // Starting at index 0, previous wraps to the last quote and next wraps back to index 0.
        activity.findViewById(R.id.previousqoute).performClick();
        assertEquals(quotes.get(quotes.size() - 1), text(activity, R.id.qoutetext));
        activity.findViewById(R.id.nextqoute).performClick();
        assertEquals(quotes.get(0), text(activity, R.id.qoutetext));

        activity.findViewById(R.id.shareqoute).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must begin with the "Thought of the day" prefix followed by the current
        // quote.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Thought of the day :\n " + quotes.get(0)));
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheQuote() throws Exception {
        QuoteActivity main = start();
        String quote = array(R.array.quotes).get(1);
        QuoteDetailActivity activity = tapRow(main, 1);
        // The first tap adds the quote and flips the icon to the remove one.
        activity.findViewById(R.id.addToFav).performClick();
        assertEquals("Quote added to favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_remove_favorite, favouriteIcon(activity));
        // The home item closes the detail screen.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());

        // The favourites list now holds only the quote that was added. Its row 0 opens with the
        // remove icon, and tapping it empties the stored list.
        pickDrawer(main, 2);
        assertEquals(Collections.singletonList(quote), shownQuotes(main));
        activity = tapRow(main, 0);
        assertEquals(R.drawable.icon_remove_favorite, favouriteIcon(activity));
        activity.findViewById(R.id.addToFav).performClick();
        assertEquals("Quote removed from favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_add_favorite, favouriteIcon(activity));
        assertEquals(0, Utility.getTinyDB(app).getListString(Constants.PREF_ARRAY_FAV_QUOTES).size());

        // Favourites stay the selection, now empty: the alarm posts nothing.
        scheduledAlarm().operation.send();
        // idle() lets the broadcast sent by the alarm run before notifications are counted.
        idle();
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void detailOfAnEmptyListShowsAToastAndCloses() {
        // The intent carries no extras, so the detail screen has no quotes and must toast and
        // finish.
        QuoteDetailActivity activity = detail(new Intent(app, QuoteDetailActivity.class));
        assertEquals("No quotes found in this list,Please try other options", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    private ShadowAlarmManager.ScheduledAlarm scheduledAlarm() {
        // Only the next alarm is read, which is the one the latest main screen start scheduled.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    @Test
    public void settingsStoreWhatTheMainScreenReads() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference postAt = (ListPreference) settings.findPreference(Constants.PREFLIST_SETTINGS_POST_AT_TIME);
        // The default post interval is the two-hour choice.
        assertEquals(Constants.PREFLIST_SETTINGS_POST_AT_2HR, postAt.getValue());
        postAt.setValue(Constants.PREFLIST_SETTINGS_POST_AT_10MIN);
        ((CheckBoxPreference) settings.findPreference(Constants.PREF_SETTINGS_REFRESH_ALWAYS)).setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(Constants.PREF_SETTINGS_REFRESH_ALWAYS, false));
        assertTrue(settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(settings.isFinishing());

        start();
        // After choosing ten minutes, a fresh start schedules 10 * 60000 = 600000 ms.
        assertEquals(10 * 60000, scheduledAlarm().getIntervalMs());
    }

    @Test
    public void resumeSchedulesTheAlarmWhoseNotificationOpensItsQuote() throws Exception {
        start();
        ShadowAlarmManager.ScheduledAlarm alarm = scheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // With default settings the interval is 2 * 60 * 60000 = 7200000 ms, on the
        // elapsed-realtime clock with wakeup.
        assertEquals(2 * 60 * 60000, alarm.getIntervalMs());

        // Firing the alarm posts notification 0, whose text must be one of the English quotes.
        alarm.operation.send();
        idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        String quote = shadowOf(notification).getContentText().toString();
        assertTrue(array(R.array.quotes).contains(quote));
        // The saved intent of the notification's PendingIntent builds a detail screen that shows
        // that same quote.
        QuoteDetailActivity activity = detail(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(quote, text(activity, R.id.qoutetext));
    }
}
