/*
 * Foreground service that, on a start action, posts an ongoing notification and registers
 * receivers for calendar provider, Wi-Fi and time zone changes, and on a stop action leaves the
 * foreground and unregisters them. The receivers are created once in onCreate and shared by both
 * actions. The receiversRegistered flag records whether the start path registered them, so the
 * stop path knows whether to unregister.
 */
package com.dalnetra.launcher.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import com.jwsoft.nfcactionlauncher.R;
import com.dalnetra.launcher.receiver.CalendarReceiver;
import com.dalnetra.launcher.receiver.TimezoneChangedReceiver;
import com.dalnetra.launcher.receiver.WifiReceiver;
import com.dalnetra.launcher.util.ServiceUtils;

public class CalendarForegroundService extends Service {
    CalendarReceiver calendarReceiver;
    WifiReceiver wifiReceiver;
    TimezoneChangedReceiver timezoneReceiver;
    /**
     * Set only after all three registerReceiver calls succeed, and cleared after unregistering.
     */
    boolean receiversRegistered;
    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind; the service is driven only through start
        // commands.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        Log.d("--","My foreground service onCreate().");

            // Receivers are only constructed here; registration waits for the start action.
            calendarReceiver = new CalendarReceiver();
            wifiReceiver = new WifiReceiver();
            timezoneReceiver = new TimezoneChangedReceiver();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Runs on every start command, including stop requests and restarts that pass a null
        // intent.
        ServiceUtils.initialize(this);


        if(intent!=null) {

            String action = intent.getAction();

            switch (action) {
                case "ACTION_START_FOREGROUND_SERVICE":
                    Log.d("--", "Start foreground service.");

                    // Create notification default intent.
                    Log.d("--","Start foreground service.");

                    Intent notificationIntent = new Intent();
                    // The notification's tap action wraps an empty Intent; FLAG_IMMUTABLE stops
                    // whoever holds the PendingIntent from changing it.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                    // Create notification builder.
                    Notification.Builder builder = new Notification.Builder(this, "w01");

                    Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();

                    bigTextStyle.setBigContentTitle(" foreground service.");

                    bigTextStyle.bigText("Android foreground service is a android service which can run in foreground always, it can be controlled by user via notification.");

                    builder.setStyle(bigTextStyle);
                    builder.setWhen(System.currentTimeMillis());

                    //Set small icon
                    builder.setSmallIcon(R.drawable.icon_notification);

                    // Set large icon.
                    builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));

                    builder.setChannelId("w01");
                    builder.setColor(Color.WHITE);

                    builder.setContentIntent(pendingIntent);

                    Notification notification = builder.build();
                    // Promotes the service to the foreground, and the notification stays visible
                    // while the service remains there.
                    startForeground(291, notification);


                    IntentFilter filter = new IntentFilter("android.intent.action.PROVIDER_CHANGED");
                    // Provider-change broadcasts carry a content URI as data, and a filter without
                    // a data scheme would not match intents that have data.
                    filter.addDataScheme("content");
                    registerReceiver(calendarReceiver, filter);



                    IntentFilter wifiFilter = new IntentFilter();

                    // One receiver handles supplicant state, Wi-Fi enabled state and network
                    // connectivity changes.
                    wifiFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                    wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                    wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

                    registerReceiver(wifiReceiver, wifiFilter);


                    IntentFilter timezoneFilter =  new IntentFilter("android.intent.action.TIMEZONE_CHANGED");

                    registerReceiver(timezoneReceiver, timezoneFilter);
                    receiversRegistered = true;


                    break;
                case "ACTION_STOP_FOREGROUND_SERVICE":
                    Log.d("--", "Stop foreground service.");

                    // unregisterReceiver throws for a receiver that was never registered, so the
                    // receivers are released only when a start in this instance registered them.
                    stopForeground(true);
                    stopSelf();

                    if (receiversRegistered) {
                        unregisterReceiver(calendarReceiver);
                        unregisterReceiver(wifiReceiver);
                        unregisterReceiver(timezoneReceiver);
                        receiversRegistered = false;
                    }

                    break;
            }
        }


        // Returns the base class's default restart mode rather than choosing one here.
        return super.onStartCommand(intent, flags, startId);
    }
}
