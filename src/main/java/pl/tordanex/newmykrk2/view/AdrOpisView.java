/*
 * Builds the detail view of an address. A table gets one contact row for each value that is
 * non-null, non-empty and not a single space: the address, the mail, the web address and each
 * phone entry. A single HTML text then joins each property as a bold name with its value, followed
 * by the long description. The first graphic file fills the gallery image, which is hidden when
 * there is none. Links in the text are handled by CyfLinkMovementMethod.
 */
package pl.tordanex.newmykrk2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;

import pl.tordanex.newmykrk2.R;
import pl.tordanex.newmykrk2.model.AddressObject;
import pl.tordanex.newmykrk2.model.ObjectProperty;
import pl.tordanex.newmykrk2.util.CyfLinkMovementMethod;

public class AdrOpisView extends LinearLayout
{

	public AdrOpisView(Context context, AddressObject adr)
	{
		
		super(context, null);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.view_adr_opis, this, true);
		
		TableLayout table = (TableLayout) findViewById(R.id.adr_tab_info);
		
		// Drops any rows the layout defines, so the table holds only the rows added below.
		table.removeAllViews();
		
		if (adr.getAdres() != null && !adr.getAdres().equals("") && !adr.getAdres().equals(" ")) {
			TableRowView row = new TableRowView(context);
			row.setAdres(adr.getAdres());
			table.addView(row);
		}

		if (adr.getMail() != null && !adr.getMail().equals("") && !adr.getMail().equals(" ")) {
			TableRowView row = new TableRowView(context);
			row.setMail(adr.getMail());
			table.addView(row);
		}
		
		if (adr.getUrlAdress() != null && !adr.getUrlAdress().equals("") && !adr.getUrlAdress().equals(" ")) {
			TableRowView row = new TableRowView(context);
			row.setUrlAdress(adr.getUrlAdress());

			table.addView(row);
		}
		
		// getPhoneNumbers must not return null. Each value is shown plainly when it equals its
		// key; otherwise it becomes a link to the key, so key "123" with value "Info" gives <a
		// href="123">Info</a>.
		if (adr.getPhoneNumbers().size() > 0)
		{
			Set<Map.Entry<String, String>> set = adr.getPhoneNumbers().entrySet();
			
			for (Map.Entry<String, String> entry : set)
			{
				Log.d("AdrOpisView", entry.getKey() + "-" + entry.getValue());
				if (entry.getValue() != null && !entry.getValue().equals("") && !entry.getValue().equals(" ")) {
					TableRowView row = new TableRowView(context);
					
					row.setPhoneNumber(entry.getValue().equals(entry.getKey()) ? entry.getValue() : "<a href=\""+entry.getKey()+"\">"+entry.getValue()+"</a>");
					table.addView(row);
				}
			
			}
		}
		
		StringBuilder stb = new StringBuilder();
		
		for(ObjectProperty prop : adr.getProperties()){
			// Names that are empty, a single space or an empty paragraph are skipped; the value
			// follows the bold name on its own line.
			if (prop.getName() != null && !prop.getName().equals("") && !prop.getName().equals(" ") && !prop.getName().equals("<p> </p>")) {
				stb.append("<b>").append(StringEscapeUtils.unescapeHtml(prop.getName())).append("</b>").append("<br/>").append(StringEscapeUtils.unescapeHtml(prop.getValue())).append("<br/>");
			}
		}
		
		List<String> strGraphics = adr.getGraphics(context);
		
		if (strGraphics != null && strGraphics.size() > 0)
		{
			// The first file is decoded at full size; if it cannot be decoded, decodeFile returns
			// null and the image view stays visible but empty.
			Bitmap bitmap = BitmapFactory.decodeFile(strGraphics.get(0));
			
			ImageView imageView = (ImageView)findViewById(R.id.adr_gallery);
			
			imageView.setImageBitmap(bitmap);
			
		} else
		{
			this.findViewById(R.id.adr_gallery).setVisibility(GONE);
		}
		
		
		
		// The long description comes after all the properties in the same text view.
		stb.append(StringEscapeUtils.unescapeHtml(adr.getLongDescription()));
		TextView textView = (TextView) findViewById(R.id.adr_opis);
		textView.setText(Html.fromHtml(stb.toString()));
		textView.setLinksClickable(true);
		// Links inside the HTML respond to taps only with a movement method set.
		textView.setMovementMethod(CyfLinkMovementMethod.getInstance());
	}
}
