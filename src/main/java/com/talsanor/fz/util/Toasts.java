/*
 * Shows a short toast from either a text string or a string resource id.
 */
package com.talsanor.fz.util;

import android.content.Context;
import android.widget.Toast;

public class Toasts
{
	public static void toastMessage(String message, Context context) {  
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();  
	}  

	public static void toastMessage(int messageId, Context context) {  
		Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();  
	}
}
