/*
 * Shows a Dokument as two HTML texts, its summary and its description, after unescaping their
 * entities. Images in the description are loaded by FileImageGetter, and both texts have clickable
 * links through CyfLinkMovementMethod.
 */
package pl.tordanex.newmykrk2.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.apache.commons.lang.StringEscapeUtils;

import pl.tordanex.newmykrk2.R;
import pl.tordanex.newmykrk2.model.Dokument;
import pl.tordanex.newmykrk2.util.CyfLinkMovementMethod;
import pl.tordanex.newmykrk2.util.FileImageGetter;

public class DokumentContentView extends LinearLayout
{

	public DokumentContentView(Context context, Dokument d)
	{
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The layout is inflated into this view, so the ids used below are found on it.
		inflater.inflate(R.layout.view_dokument_content, this, true);
		
		((TextView)this.findViewById(R.id.dok_summary)).setText(Html.fromHtml(StringEscapeUtils.unescapeHtml(d.getSummary())));
		((TextView)this.findViewById(R.id.dok_summary)).setLinksClickable(true);
		((TextView)this.findViewById(R.id.dok_summary)).setClickable(true);
		((TextView)this.findViewById(R.id.dok_summary)).setMovementMethod(CyfLinkMovementMethod.getInstance());
		
		((TextView)this.findViewById(R.id.dok_description)).setLinksClickable(true);
		((TextView)this.findViewById(R.id.dok_description)).setMovementMethod(CyfLinkMovementMethod.getInstance());
		((TextView)this.findViewById(R.id.dok_description)).setText(Html.fromHtml(StringEscapeUtils.unescapeHtml(d.getDescription()), new FileImageGetter(context) , null));
	}

}
