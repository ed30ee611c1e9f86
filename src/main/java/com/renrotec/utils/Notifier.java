package com.renrotec.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Lazy singleton with no locking. init must run before notify, or context is null and notify only
 * logs the exception.
 */
public class Notifier {
    private static Notifier instance = null;
    private Context context = null;

    public static Notifier getInstance(){
    	if(null == instance){
    		instance = new Notifier();
    	}
    	return instance;
    }

    public void init(Context context){
    	setContext(context);
    }

    /**
     * notify - notify the player with a simple message
	 * @param key - not used, every notification is posted with id 0
	 * @param title - the title of the notification
	 * @param message - the message of the notification
	 */
	public void notify(int key, String title, String message){
		try
		{
			ApplicationInfo app = context.getApplicationInfo();
			int iconRes = app.icon;

			Bitmap iconBmp = BitmapFactory.decodeResource(context.getResources(), iconRes);

			// Tapping opens the launcher activity. If it cannot be loaded, the exception is caught
			// and nothing is posted.
			String mainActName = "com.renrotec.ldxm.CardActivity";

			Intent it = new Intent(context,  context.getClassLoader().loadClass(mainActName));
			// Request code 0 with FLAG_UPDATE_CURRENT means all notifications share one
			// PendingIntent, updated on each call.
			PendingIntent inte = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationManagerCompat nm = NotificationManagerCompat.from(context.getApplicationContext());

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext())
					.setAutoCancel(true)
					.setContentTitle(title)
					.setContentText(message)
					.setTicker(message)
					.setSmallIcon(iconRes)
					.setLargeIcon(iconBmp)
					.setContentIntent(inte);

			Notification notification = builder.build();
			// Fixed id 0, so a new notification replaces the previous one.
			nm.notify(0, notification);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

    private void setContext(Context context){
    	// Holds the application context, not the caller's Activity.
    	this.context = context.getApplicationContext();
    }
}
