/*
 * Data-binding adapters. They map android:textStyle onto a TextView's typeface and
 * talnolor:htmlText onto a WebView or a TextView; the binding picks the overload that matches the
 * view type.
 */
package de.talnolor.utils;

import android.databinding.BindingAdapter;
import android.webkit.WebView;
import android.widget.TextView;

public class DataBindingAdapters {
	
	@BindingAdapter("android:textStyle")
	public static void setTextStyle(TextView textView, int textStyle){
		// A null typeface keeps the default family and applies only the style flags (bold,
		// italic).
		textView.setTypeface(null, textStyle);
	}
	
	@BindingAdapter("talnolor:htmlText")
	public static void setHtmlText(WebView webView, String content){
		String mimeType = "text/html; charset=UTF-8";
		// Loads the string with no base URL and no history URL, so relative links inside the HTML
		// have nothing to resolve against.
		webView.loadDataWithBaseURL(null, content, mimeType, "UTF-8", null);
	}
	
	
	@BindingAdapter("talnolor:htmlText")
	public static void setHtmlText(TextView textView, String content){
		ViewUtils.setHtmlText(textView, content);
	}
	

}
