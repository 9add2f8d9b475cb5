/*
 * Replaces the standard link spans in styled text with spans that report clicks to a callback
 * instead of using the default URLSpan handling. fromHTML parses HTML and passes the result to
 * replaceUrlSpans, which swaps each URLSpan in place for an OwnUrlSpan. The new span covers the
 * same range, keeps the same flags and stores the linked text.
 */
package de.bramevia.helper;

import android.os.Parcel;
import android.text.Html;
import android.text.ParcelableSpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;

import java.lang.ref.WeakReference;

public class OwnUrlSpan extends URLSpan{

	/**
	 * Held weakly so a span living in displayed text does not keep the listener alive; once the
	 * listener is collected, clicks do nothing.
	 */
	private final WeakReference<UrlSpanCallback> mUrlSpanCallback;
	private String mText;


	public OwnUrlSpan(String url, UrlSpanCallback clickLsitener) {
		super(url);
		mUrlSpanCallback=new WeakReference<UrlSpanCallback>(clickLsitener);
	}
	
	public OwnUrlSpan(Parcel src, UrlSpanCallback clickLsitener) {
		super(src);
		mUrlSpanCallback=new WeakReference<UrlSpanCallback>(clickLsitener);
	}
	
	@Override
	public void onClick(View widget) {
		if(mUrlSpanCallback!=null && mUrlSpanCallback.get()!=null) {
			mUrlSpanCallback.get().onUrlClick(this, getURL());
		}
	}
	
	public String getText() {
		return mText;
	}
	
	public void setText(String text) {
		this.mText = text;
	}
	
	public static Spanned fromHTML(String txt, UrlSpanCallback callback) {
		return replaceUrlSpans(Html.fromHtml(txt), callback);
	}
	
	public static Spanned replaceUrlSpans(Spanned spann, UrlSpanCallback callback) {
		SpannableStringBuilder spans = null;
		
		// Only a SpannableStringBuilder is edited, in place; any other Spanned input returns null.
		if(spann instanceof SpannableStringBuilder) {
			spans = (SpannableStringBuilder)spann;
			// The array is a snapshot, so removing and adding spans inside the loop does not
			// disturb the iteration.
			Object[] spant = spans.getSpans(0, spans.length(), ParcelableSpan.class);
			for(int i=0;i<spant.length;i++) {
				Object object = spant[i];
				if(object instanceof android.text.style.URLSpan) {
					URLSpan ourlspan = (URLSpan) object;
					OwnUrlSpan span = new OwnUrlSpan(ourlspan.getURL(), callback);
					int start = spans.getSpanStart(ourlspan);
					int end = spans.getSpanEnd(ourlspan);
					int flags = spans.getSpanFlags(ourlspan);
					spans.removeSpan(ourlspan);
					char[] charr = new char[end-start];
					spans.getChars(start, end, charr, 0);
					String text = new String(charr);
					// Stores the characters the link covered, so the callback can read the visible
					// link text as well as the URL.
					span.setText(text);
					spans.setSpan(span, start, end, flags);
				}
			}
		}
		return spans;
	}
	
	
	public interface UrlSpanCallback {
		void onUrlClick(OwnUrlSpan ownUrlSpan, String url);
	}
	
}
