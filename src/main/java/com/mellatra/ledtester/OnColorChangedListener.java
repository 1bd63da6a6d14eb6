/*
 * Callback that receives the ARGB color picked in the color dialog.
 */
package com.mellatra.ledtester;

public interface OnColorChangedListener 
{	
	void colorChanged(int color);
}
