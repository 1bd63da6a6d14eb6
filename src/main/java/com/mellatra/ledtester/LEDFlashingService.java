/*
 * Drives the notification LED from a started service: each start intent selects either one fixed
 * color or disco mode, which cycles through a list of colors. The light is shown only after the
 * screen turns off and is cleared when it turns on, through receivers registered at runtime, with
 * all timed work posted on one Handler. Each start also reschedules a stop that ends the flashing
 * and the service thirty minutes later.
 */
package com.mellatra.ledtester;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;

public class LEDFlashingService extends Service {
	
	private NotificationManager mNM = null;
	private static final int LED_NOTIFICATION_ID = 3;
	private static final int SERVICE_START_ID = 1;
	/**
	 * Color.TRANSPARENT means no single color has been chosen; FlashLight then only clears the
	 * notification.
	 */
	private int ledColor = Color.TRANSPARENT;
	private Handler handler = null;
	private Runnable ledFlashRunnable = null;
	private Runnable stopRunnable = null;
	private ScreenOnListener screenOnListener = new ScreenOnListener();
	private ScreenOffListener screenOffListener = new ScreenOffListener();
	private long switchInterval = 500L;
	private int ledSwitch = 0;
	private ArrayList<Integer> colorList = new ArrayList<Integer>();
	private boolean discoMode = true;
	
	
	@Override
	public void onCreate() 
	{
		// discoMode still holds true from its field initializer here, so the color list and runner
		// are always built, before any start intent is read.
		if (discoMode) 
		{
			addColors();
			ledFlashRunnable = new LEDFlashRunner();
		}
				
		handler = new Handler();		
		setScreenListeners();
		
		}
	
	private void addColors()	
	{
		Resources res = getResources();
		colorList.add(Color.YELLOW);
		colorList.add(Color.BLUE);
		colorList.add(Color.RED);
		colorList.add(Color.GREEN);
		colorList.add(Color.MAGENTA);
		colorList.add(Color.CYAN);
		colorList.add(res.getColor(R.color.orange));
		colorList.add(res.getColor(R.color.purple));
		colorList.add(Color.WHITE);
	}
	
	// Cycles through the color list, showing the next color on each run
	private class LEDFlashRunner implements Runnable
	{	
		public void run()
		{
			// Advances before showing and wraps after the last entry: starting from 0 on the
			// nine-color list, the first run shows index 1 (blue), and after index 8 (white) it
			// returns to 0 (yellow).
			if(ledSwitch < colorList.size() - 1)
				ledSwitch++;			
			else
				ledSwitch = 0;			
			
			FlashLight(colorList.get(ledSwitch));
			handler.postDelayed(this, switchInterval);			
		}		
	}		
		
	@Override
	public void onStart(Intent intent, int startId) 
	{		
		handleStart(intent, startId);		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    handleStart(intent, startId);
	    // If the service is killed, the system restarts it and redelivers the last start intent.
	    return START_REDELIVER_INTENT;
	}
	
	public void handleStart(Intent intent, int startId) {
		// A disco start carries no color and a single-color start carries no discoMode, so each
		// start replaces both settings before the next screen-off reads them.
		discoMode = intent.getBooleanExtra("discoMode", false);
		ledColor =  intent.getIntExtra("color", Color.TRANSPARENT);
		int stopAfter = 1800000;
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);  
  
	// Stops the flashing and the service after the delay, counted from the latest start
	handler.removeCallbacks(stopRunnable);
	handler.postDelayed(stopRunnable = new Runnable() {  
		public void run() 
		{  
			handler.removeCallbacks(ledFlashRunnable);
			stopSelf();
		}  
	}, stopAfter);
	
	}	
	
	@Override  
	public void onDestroy() {  
		if ((screenOnListener != null) && (screenOffListener != null))
		{
			unregisterReceiver(screenOnListener);
			unregisterReceiver(screenOffListener);
		}
		
		handler.removeCallbacks(ledFlashRunnable);
		mNM.cancel(LED_NOTIFICATION_ID);
		}  
  
	public void FlashLight(int color) 
	{				
	    // Cancels first so each call replaces the previous light rather than adding to it, and so
	    // a transparent color just switches it off.
	    mNM.cancel(LED_NOTIFICATION_ID);
	    if(color != Color.TRANSPARENT)	    	
	    {
		    Notification ledNotification = new Notification();	     		     
		    ledNotification.ledARGB = color;
		    ledNotification.flags = Notification.FLAG_SHOW_LIGHTS;
		    ledNotification.ledOnMS = 3000;
		    ledNotification.ledOffMS = 100;	
		    mNM.notify(LED_NOTIFICATION_ID, ledNotification);
	    }
	}	
  
		@Override  
		public IBinder onBind(Intent intent) {  
			return null;  
		}	
		
		
	public class ScreenOffListener extends BroadcastReceiver 
	{
	@Override
	public void onReceive(Context context, Intent intent) 
	    {				
		// Reads the mode set by the latest start; disco mode hands off to the self-reposting
		// runner.
		if(discoMode)
			handler.post(ledFlashRunnable);
		else
			FlashLight(ledColor);		    			
        }
	}
		  
    public class ScreenOnListener extends BroadcastReceiver 
    {
	@Override
	public void onReceive(Context context, Intent intent) 
	    {		
    	mNM.cancel(LED_NOTIFICATION_ID);
    	handler.removeCallbacks(ledFlashRunnable);			        
        }
	}
  

	
	public void setScreenListeners()
	    {		
	    registerReceiver(screenOnListener, new IntentFilter(Intent.ACTION_SCREEN_ON));	    
	    registerReceiver(screenOffListener, new IntentFilter(Intent.ACTION_SCREEN_OFF));	    
	    }	
	
	
  }
