package com.mellatra.ledtester;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HexValidator {
	
  private static Pattern pattern;
  private static Matcher matcher;

  /**
   * Exactly six hex digits, either case, with no leading '#'. Callers add the '#' themselves
   * before parsing.
   */
  private static final String HEX_PATTERN = "^[A-Fa-f0-9]{6}$";  
 
  /**
   * Validate Hex with regular expression
   *
   * @param hex
   *            hex for validation
   * @return true valid hex, false invalid hex
   */
  public static boolean validate(final String hex) {
	  pattern = Pattern.compile(HEX_PATTERN); 
	  matcher = pattern.matcher(hex);
	  return matcher.matches();    	    
  }

}
