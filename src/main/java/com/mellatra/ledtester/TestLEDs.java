/*
 * Runs the main screen, turning button taps, a typed hex code or a color picked in the dialog into
 * start intents for LEDFlashingService, which does the actual flashing. A single color is sent as
 * a color extra and disco mode as a discoMode extra; the stop button and destruction of the
 * activity stop the service. Each successful request shows a toast with the color's six hex
 * digits, and the options menu offers hint and about dialogs and a store search.
 */
package com.mellatra.ledtester;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TestLEDs extends Activity implements OnColorChangedListener {
	
	
	private NotificationManager nm;
	private Notification notif;
	private Resources res;
	private static PowerManager.WakeLock mPartialWakeLock = null;
	private static final int LED_NOTIFICATION_ID = 0; 
	HoloColorPickerDialog dialog;	
	
	
	
	/**
	 * Must run after setContentView, since it looks up views in the current layout; onCreate and
	 * onConfigurationChanged both call it in that order.
	 */
	public void initializeUI() 
{
		
	AdView adView = (AdView)this.findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);		
	
		
	// Keeps the keyboard closed and moves focus to a text view so the hex box is not focused on
	// start.
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	
	findViewById(R.id.TextView01).requestFocus();
	res = this.getResources();		
	nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);				
	
	EditText customColorView = (EditText) findViewById(R.id.customcolorbox);
	InputFilter[] FilterArray = new InputFilter[1];
    // Caps input at six characters, the same length HexValidator requires.
    FilterArray[0] = new InputFilter.LengthFilter(6);
	customColorView.setFilters(FilterArray);
	
}
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);		
		initializeUI();
		
	}
	
	/**
	 * Android calls this instead of recreating the activity, so the layout is inflated again here
	 * to pick up resources for the new configuration, and every view must be set up again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.main);		
		initializeUI();
	  }
	
		 
	/**
	 * Receives the clicked view and dispatches on its id; each color button starts the service
	 * with that color and shows its toast.
	 */
	public void clickListener(View v) 
	{
		switch (v.getId()) 
		{
		
			case R.id.ChooseColor:				
				// Created once and reused.
				if (dialog == null)					
					dialog = new HoloColorPickerDialog(TestLEDs.this, TestLEDs.this, Color.TRANSPARENT);
				dialog.show();	                				
				break;	
			case R.id.BtnCustom:
				EditText customColorView = (EditText) findViewById(R.id.customcolorbox);
				String hexCode = customColorView.getText().toString();
				nm.cancel(LED_NOTIFICATION_ID);
		    	if(HexValidator.validate(hexCode))
		        {		    		
			    	// Six validated digits give an opaque color: "ff8800" becomes #ff8800, that is
			    	// 0xFFFF8800, and the toast shows ff8800 again.
			    	int intValue =  Color.parseColor("#" +  hexCode);
		            flashLight(intValue);
		            toast(intValue);
		        }
		    	else
		    		customToast("Hex code must be 6 characters and contain only Digits 0-9 and Letters A to F.");		    					    	
				break;
			case R.id.StopButton:
				// Destroying the service removes its disco runner and clears its light.
				this.stopService(new Intent(this, LEDFlashingService.class));
				customToast("LED's stopped");	
				break;		
			case R.id.BtnGreen:
				flashLight(Color.GREEN);
				toast(Color.GREEN);
				break;				
			case R.id.BtnRed:
				flashLight(Color.RED);
				toast(Color.RED);
				break;				
			case R.id.BtnBlue:
				flashLight(Color.BLUE);
				toast(Color.BLUE);
				break;				
			case R.id.BtnYellow:
				flashLight(Color.YELLOW);
				toast(Color.YELLOW);
				break;				
			case R.id.BtnOrange:				
				flashLight(res.getColor(R.color.orange));
				toast(res.getColor(R.color.orange));
				break;				
			case R.id.BtnCyan:				
				flashLight(Color.CYAN);
				toast(Color.CYAN);
				break;				
			case R.id.BtnWhite:
				flashLight(Color.WHITE);
				toast(Color.WHITE);
				break;				
			case R.id.BtnMagenta:				
				flashLight(Color.MAGENTA);
				toast(Color.MAGENTA);
				break;				
			case R.id.BtnPurple:								
				flashLight(res.getColor(R.color.purple));
				toast(res.getColor(R.color.purple));
				break;
			case R.id.BtnDisco:								
				startDisco();
				customToast("Disco mode started.  Put phone to sleep to view the LED's");
				break;
						
		}
	}
		
	private void startDisco()
	{
		Intent intent = new Intent(this, LEDFlashingService.class);
		intent.putExtra("discoMode", true);
        startService(intent);
	}
	
	
	
	private void flashLight(int color) 
	{	 	
		Intent intent = new Intent(this, LEDFlashingService.class);
    	intent.putExtra("color", color);
        startService(intent);
	}
	

	public void colorChanged(int color) 
	{		
		// A transparent result is treated as no choice, so nothing is started.
		if(color == Color.TRANSPARENT)	    	
	    {	    	
	    	Context context = getApplicationContext();
	    	nm.cancel(LED_NOTIFICATION_ID);
	    	CharSequence text = "No color was selected. Please try again.";
	    	Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.show();
	    }
		else
		{
	        flashLight(color);
	        toast(color);		
	    }	
		// Hidden rather than dismissed, so the same dialog instance can be shown again from the
		// ChooseColor button.
		dialog.hide();	
	}
	
	public void toast(int colorNumber)
	{
		
		 // Integer.toHexString of an opaque color gives eight digits with the "ff" alpha first,
		 // and substring(2) drops them: Color.RED, 0xFFFF0000, gives "ffff0000" and then "ff0000".
		 String clrNumber = Integer.toHexString(colorNumber);
		 Context context = getApplicationContext();
         CharSequence text = "LED Activated. Put phone to sleep to view LED. Color#: " + clrNumber.substring(2,clrNumber.length());
         int duration = Toast.LENGTH_LONG;
         Toast toast = Toast.makeText(context, text, duration);
         toast.show();		
		
	}
	
	public void customToast(CharSequence message)
	{
		 Context context = getApplicationContext();
         int duration = Toast.LENGTH_SHORT;
         Toast toast = Toast.makeText(context, message, duration);
         toast.show();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the service so the LED does not keep flashing after the screen is gone.
		this.stopService(new Intent(this, LEDFlashingService.class));
		nm.cancel(LED_NOTIFICATION_ID);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
	    return true;
	}
	
	@Override
    public boolean onOptionsItemSelected (MenuItem item){
	
	AlertDialog.Builder builder = new AlertDialog.Builder(this);	
	AlertDialog alert;
	
	switch (item.getItemId()) {
        case R.id.help:  
        	builder.setTitle("Hints")
        	  .setIcon(android.R.drawable.ic_menu_help)	
        	  .setMessage(getText(R.string.Hints))        	  
        	  .setPositiveButton("Ok", null)
        	  .show();
        	break;     	     
        case R.id.about:    
        	alert = builder
        	  .setTitle("About")
        	  .setMessage(getText(R.string.about))
        	  .setPositiveButton("Ok", null)        	
        	  .create();
        	// The message view exists only once the dialog is shown, so the link movement method
        	// is set after show() to make links in the about text clickable.
        	alert.show();
        	((TextView)alert.findViewById(android.R.id.message))
        	.setMovementMethod(LinkMovementMethod.getInstance());
            break;
        case R.id.OtherApps:        	        	
        	Intent i = new Intent(Intent.ACTION_VIEW,
              Uri.parse("market://search?q=pub:examplepub"));
        	// The store screen is not kept in the back stack once the user leaves it.
        	i.addFlags(android.content.Intent.FLAG_ACTIVITY_NO_HISTORY);        	
        	startActivity(i);
        	break;   
	  }
	// Reports every item as handled, including ids that match no case.
	return true;	  
	}
	
}
