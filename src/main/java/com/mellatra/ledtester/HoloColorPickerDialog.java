/*
 * Shows the color wheel layout in a dialog. When its select button is tapped, it passes the
 * wheel's current color to the listener given at construction. The dialog does not close itself;
 * the listener decides what happens to it.
 */
package com.mellatra.ledtester;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.larswerkman.holocolorpicker.ColorPicker;

public class HoloColorPickerDialog extends Dialog {
	
    private OnColorChangedListener mListener;
    private int mInitialColor;		
	   	    	 
	public HoloColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) 
	{
        super(context);         
        mListener = listener;
        mInitialColor = initialColor;        
	}
	
	/**
	 * Looks views up in the dialog's content, so it only works after setContentView has run, as
	 * onCreate arranges.
	 */
	public void SetupColorPicker()
	{
	    final ColorPicker picker = (ColorPicker) findViewById(R.id.picker);
	    picker.setShowOldCenterColor(false);
	    Button button = (Button) findViewById(R.id.selectcolor);
	    button.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) 
				{	                    				
					int color = picker.getColor();
					mListener.colorChanged(color);
				}
			});		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colorpicker);   
        SetupColorPicker();        				
        setTitle("Pick a Color");
        
    }      
	
}
