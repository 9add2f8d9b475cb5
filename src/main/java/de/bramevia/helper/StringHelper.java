/*
 * Builds an HTML string with a bold title on its own line followed by the message; if either part
 * is null, the result is empty.
 */
package de.bramevia.helper;

import android.text.SpannableStringBuilder;

public class StringHelper {
	
	public static String getHtmlFormatedPushDialogMessage(String s, String message) {
		String ret = "";
		if(s!=null && message!=null) {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append("<b>");
			builder.append(s);
			builder.append("</b><br>");
			builder.append(message);
			ret = builder.toString();
		}
		return ret;
	}
}
