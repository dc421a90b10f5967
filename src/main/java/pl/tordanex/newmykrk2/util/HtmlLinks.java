/*
 * Turns an HTML string into styled text whose underlined runs are clickable. Each underline span
 * found keeps its place, and a ClickableSpan is laid over the same range with the same flags. A
 * click starts an ACTION_VIEW intent for a fixed web address through the given context.
 */
package pl.tordanex.newmykrk2.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;

public class HtmlLinks {

	/**
	 * Private, so the class is used only through its static method.
	 */
	private HtmlLinks() {
	}

	@SuppressWarnings("deprecation")
	public static SpannableStringBuilder toClickableText(String html, final Context context) {
		final Spanned spanned = Html.fromHtml(html);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(spanned);
		UnderlineSpan[] spans = strBuilder.getSpans(0, 10, UnderlineSpan.class);
		for (UnderlineSpan span : spans) {
			int s = strBuilder.getSpanStart(span);
			int e = strBuilder.getSpanEnd(span);
			int flag = strBuilder.getSpanFlags(span);
			ClickableSpan clickable = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Log.e("ClicableText::OnClick", "on click");
					Uri uri = Uri.parse("http://www.krakow.pl");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				}
			};
			// Reusing the underline's start, end and flags keeps the clickable range exactly the
			// same as the underlined text.
			strBuilder.setSpan(clickable, s, e, flag);
		}
		return strBuilder;
	}

}
