/*
 * Broadcast receiver run by the repeating alarm that Utility.postQoute schedules. It picks a
 * random quote from the current list and posts it as a notification. Tapping the notification
 * opens QuoteDetailActivity at that quote's index. Every post uses notification id 0, so each new
 * quote replaces the previous one.
 */
package com.seltara.motivationalqoutes;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;

public class QuoteNotificationSender extends BroadcastReceiver {

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onReceive(Context context, Intent intent) {
		// The current time cut to an int gives each PendingIntent its own request code.
		int requestID = (int) System.currentTimeMillis();
		ArrayList<String> currentQuoteArray = Utility.getCurrentQuoteArray(context);
		// An empty selected list, such as favorites with none saved, has no quote to post.
		if (currentQuoteArray.isEmpty()) {
			return;
		}
		// randInt includes both ends, so positions run from 0 to size-1.
		int position = Utility.randInt(0, currentQuoteArray.size() - 1);
		Intent i = new Intent(context, QuoteDetailActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(Constants.EXTRA_QUOTE_INDEX, position);
		i.putExtra(Constants.EXTRA_QUOTE_TEXT, currentQuoteArray.get(position));
		PendingIntent pIntent = PendingIntent.getActivity(context, requestID,i, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification n = new Notification.Builder(context)
				.setContentTitle(context.getResources().getString(R.string.app_name))
				.setContentText(currentQuoteArray.get(position))
				.setSmallIcon(R.drawable.quote_app_icon)
				.setContentIntent(pIntent).setAutoCancel(true).build();

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Cancel then notify on the same id keeps at most one quote notification from this
		// receiver on screen.
		notificationManager.cancel(0);
		notificationManager.notify(0, n);

	}
}
