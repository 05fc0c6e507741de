/*
 * Receives push messages, fetches their details, and shows a notification that opens a screen
 * chosen from those details. onMessageReceived stores the message id, title and body and starts a
 * detail request for that id. onEventMainThread takes the detail result, maps its action and
 * content type to a deep link type, and passes that link on to DeepLinkDispatcher.
 * DeepLinkDispatcher picks the target activity, and createNotification builds the tap intent:
 * straight to the target when an app screen is visible, otherwise through SplashActivity. The
 * steps pass data through instance fields rather than parameters.
 */
package com.vallevel.rbt.baseline.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetPushNotificationDetails;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.MessageDetailEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.MessageData;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.MessageDeepLink;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.MessageDeepLink.Type;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.NotificationLinkAction;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.utils.Logger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class GcmMessageHandler extends GcmListenerService {

	/**
	 * Key under which the background intent's bundle names the activity class to open.
	 */
	public static final String				PUSH_ACTION			= "classname";

	/**
	 * Intent extra key holding the whole bundle built on the background path.
	 */
	public static final String				PUSH_NOTIFY			= "from_push";

	public static final int					MESSAGE_NOTIFICATION_ID	= 435345;
	private static final Logger				sLogger				= Logger.getLogger(GcmMessageHandler.class);
	Intent									notifyIntent;
	Class									targetActivity;
	PendingIntent							notificationIntent;
	/**
	 * msg_id, title and body are set in onMessageReceived, and type_id is set in
	 * DeepLinkDispatcher; the notification builders read them later.
	 */
	String									msg_id, type_id, title, body;
	/**
	 * Request code for the next PendingIntent, taken from the clock in createNotification.
	 */
	int										iUniqueId;

	/**
	 * Picks the activity a notification opens from the deep link type, then posts the
	 * notification. A null deep link or type makes the switch throw, and the catch then falls
	 * back to HomeActivity.
	 */
	private void DeepLinkDispatcher(MessageDeepLink deepLink) {

		try {
			MessageDeepLink.Type type = deepLink.getType();
			type_id = deepLink.getId();

			// Every type except RINGBACK and CHART opens HomeActivity; only those two later carry
			// type_id into the intent.
			switch (type) {
				case ARTIST_ALBUMS:
					targetActivity = HomeActivity.class;
					break;
				case ARTIST_BUNDLES:
					targetActivity = HomeActivity.class;
					break;
				case ARTIST_RINGBACKS:
					targetActivity = HomeActivity.class;
					break;
				case ARTIST_RINGTONES:
					targetActivity = HomeActivity.class;
					break;
				case ARTIST_TRACKS:
					targetActivity = HomeActivity.class;
					break;
				case RINGTONE_HOME:
					targetActivity = HomeActivity.class;
					break;
				case RINGBACK_HOME:
					targetActivity = HomeActivity.class;
					break;
				case BUNDLE:
					targetActivity = HomeActivity.class;
					break;
				case TRACK:
					targetActivity = HomeActivity.class;
					break;
				case ALBUM:
					targetActivity = HomeActivity.class;
					break;
				case TRACKS_HOME:
					targetActivity = HomeActivity.class;
					break;
				case RINGTONE:
					targetActivity = HomeActivity.class;
					break;
				case RINGBACK:
					targetActivity = MusicSingleActivity.class;
					break;
				case CHART:
					targetActivity = ChartViewActivity.class;
					break;
				default:
					targetActivity = HomeActivity.class;
					break;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			sLogger.v("Exception in GcmMessageHandler");
			targetActivity = HomeActivity.class;
		}

		// Both the normal and the fallback path reach this call, so every successful detail result
		// leads to posting a notification.
		createNotification(title, body);

	}

	private void createNotification(String title, String body) {
		// Casting the millisecond clock to int keeps its low 32 bits, which may be negative; as
		// the request code, it gives notifications posted in different milliseconds separate
		// PendingIntents.
		iUniqueId = (int) System.currentTimeMillis();

		Context context = getBaseContext();

		// The static isVisible flag is read when the notification is posted, not when it is
		// tapped, so the chosen path reflects app state at arrival.
		if (BaseActivity.isVisible == true) {
			notificationIntent = makeNotificationIntentFore(context);
		}
		else {
			notificationIntent = makeNotificationIntent(context);
		}

		NotificationCompat.Builder mNotification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setContentIntent(notificationIntent)
				.setAutoCancel(true)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(body))
				.setContentText(body);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is msg_id parsed as an int, so a null or non-numeric id throws here.
		// A message with the same id replaces the earlier notification instead of adding one.
		mNotificationManager.notify(Integer.parseInt(msg_id), mNotification.build());
	}

	/**
	 * Returns null for any pair not listed, e.g. GO_TO_STORE with an album content type. Because
	 * equals is called on the constant strings, a null action or content type also just gives
	 * null.
	 */
	private static Type getDeepLinkType(String action, String contentType) {
		Type type = null;
		if (NotificationLinkAction.GO_TO_ARTIST.actionString().equals(action)) {
			if (ContentItemType.TRACK.getTypeString().equals(contentType)) {
				type = Type.ARTIST_TRACKS;
			}
			else if (ContentItemType.RING_TONE.getTypeString().equals(contentType)) {
				type = Type.ARTIST_RINGTONES;
			}
			else if (ContentItemType.RINGBACK_TONE.getTypeString().equals(contentType)) {
				type = Type.ARTIST_RINGBACKS;
			}
			else if (ContentItemType.BUNDLE.getTypeString().equals(contentType)) {
				type = Type.ARTIST_BUNDLES;
			}
			else if (ContentItemType.ALBUM.getTypeString().equals(contentType)) {
				type = Type.ARTIST_ALBUMS;
			}
		}
		else if (NotificationLinkAction.GO_TO_STORE.actionString().equals(action)) {
			if (ContentItemType.TRACK.getTypeString().equals(contentType)) {
				type = Type.TRACKS_HOME;
			}
			else if (ContentItemType.RING_TONE.getTypeString().equals(contentType)) {
				type = Type.RINGTONE_HOME;
			}
			else if (ContentItemType.RINGBACK_TONE.getTypeString().equals(contentType)) {
				type = Type.RINGBACK_HOME;
			}
		}
		else if (NotificationLinkAction.GO_TO_CONTENT.actionString().equals(action)) {
			if (ContentItemType.BUNDLE.getTypeString().equals(contentType)) {
				type = Type.BUNDLE;
			}
			else if (ContentItemType.ALBUM.getTypeString().equals(contentType)) {
				type = Type.ALBUM;
			}
			else if (ContentItemType.TRACK.getTypeString().equals(contentType)) {
				type = Type.TRACK;
			}
			else if (ContentItemType.RINGBACK_TONE.getTypeString().equals(contentType)) {
				type = Type.RINGBACK;
			}
			else if (ContentItemType.RING_TONE.getTypeString().equals(contentType)) {
				type = Type.RINGTONE;
			}
			else if (ContentItemType.CHART.getTypeString().equals(contentType)) {
				type = Type.CHART;
			}
		}
		return type;
	}

	/**
	 * The intent always starts SplashActivity, and the real target travels as a class name under
	 * PUSH_ACTION inside the PUSH_NOTIFY bundle. Only chart and ringback targets add an id and a
	 * class name; for the others PUSH_ACTION stays unset.
	 */
	private PendingIntent makeNotificationIntent(Context context) {

		notifyIntent = new Intent(context, SplashActivity.class);

		Bundle bnd = new Bundle();
		sLogger.e("null " + targetActivity + " " + context);
		if (targetActivity.equals(ChartViewActivity.class)) {
			bnd.putString("ChartID", type_id);
			bnd.putString(PUSH_ACTION, ChartViewActivity.class.getName());
		}
		else if (targetActivity.equals(MusicSingleActivity.class)) {
			bnd.putString("TrackId", type_id);
			bnd.putString(PUSH_ACTION, MusicSingleActivity.class.getName());
		}

		String URL = msg_id;

		// Using the message id as intent data keeps intents for different messages from comparing
		// equal when PendingIntent looks for an existing match.
		Uri data = Uri.parse(URL);

		notifyIntent.setData(data);

		bnd.putString("push_notification_message", msg_id);
		bnd.putBoolean("isFromBanner", true);
		notifyIntent.putExtra(PUSH_NOTIFY, bnd);

		// FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take these new extras
		// instead of keeping its old ones.
		PendingIntent pIntent = PendingIntent.getActivity(context, iUniqueId, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pIntent;

	}

	/**
	 * The id and message extras go straight onto an intent for the target activity, with no bundle
	 * and no class name.
	 */
	private PendingIntent makeNotificationIntentFore(Context context) {

		notifyIntent = new Intent(context, targetActivity);

		if (targetActivity.equals(ChartViewActivity.class)) {
			notifyIntent.putExtra("ChartID", type_id);
		}
		else if (targetActivity.equals(MusicSingleActivity.class)) {
			notifyIntent.putExtra("TrackId", type_id);
		}
		
		String URL = msg_id;

		Uri data = Uri.parse(URL);

		notifyIntent.setData(data);
		
		notifyIntent.putExtra("isFromBanner", true);
		notifyIntent.putExtra("push_notification_message", msg_id);

		// With flags 0, a matching PendingIntent that already exists is returned with its old
		// extras kept.
		PendingIntent pIntent = PendingIntent.getActivity(context, iUniqueId, notifyIntent, 0);
		return pIntent;

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registration is what delivers MessageDetailEvent to onEventMainThread. The service stops
		// once the message is handed over, before the details come, so it stays registered until
		// they do.
		EventBus.getDefault().register(this);
	}

	@Subscribe
	public void onEventMainThread(MessageDetailEvent event) {
		sLogger.e("push event : " + event);
		// Unregistering before the result check means only the first detail event is handled,
		// whether it succeeded or not; a failed result posts no notification.
		EventBus.getDefault().unregister(this);
		if (event.getResult() == Constants.Result.SUCCESS) {
			MessageData messageData = event.getDto().getData();

			String action = messageData.getAction();
			String contentType = messageData.getContentType();
			String contentId = messageData.getContentId();

			Type type = getDeepLinkType(action, contentType);

			MessageDeepLink deepLink = null;
			// With no mapped type the deep link stays null, and the dispatcher then opens
			// HomeActivity. For example, GO_TO_CONTENT with the chart content type gives CHART,
			// which opens ChartViewActivity with the content id as ChartID.
			if (type != null) {
				deepLink = new MessageDeepLink();
				deepLink.setType(type);
				deepLink.setId(contentId);
			}

			DeepLinkDispatcher(deepLink);
		}
	}

	@Override
	public void onMessageReceived(String from, Bundle bundle) {
		// The title and body kept here are the ones shown later, when the details arrive.
		msg_id =  bundle.getString("internal_message_id");
		title = bundle.getString("title");
		body = bundle.getString("description");
		
		Configuration.getInstance();
		// Sets a static flag in Configuration recording that a push arrived; nothing in this
		// handler resets it.
		Configuration.PUSH_BOOLEAN = true;

		GetPushNotificationDetails.PushNotificationRequestBuilder builder = new GetPushNotificationDetails.PushNotificationRequestBuilder();
		builder.msg_id(msg_id);
		// The detail request is keyed only by msg_id and uses this service as its context.
		builder.build(GcmMessageHandler.this).execute();

		sLogger.e("push msg rcved " + bundle.toString());
	}

}
