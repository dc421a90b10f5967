/*
 * Detail row showing a label or an icon next to text. Each icon setter puts a fixed drawable in
 * table_row_icon and shows its argument, unescaped and then parsed as HTML, in table_row_text.
 * setText fills table_row_name and table_row_text the same way. The constructor picks either the
 * text-only layout or the full layout.
 */
package pl.tordanex.newmykrk2.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.apache.commons.lang.StringEscapeUtils;

import pl.tordanex.newmykrk2.R;
import pl.tordanex.newmykrk2.util.CyfLinkMovementMethod;

public class TableRowView extends LinearLayout {

    public TableRowView(Context context) {
        // A row made with only a context uses the full layout.
        this(context, false);
    }

    /**
     * Only the full layout gets CyfLinkMovementMethod, so links are clickable only there. Icon
     * setters need that layout's table_row_icon.
     */
    public TableRowView(Context context, boolean textOnly) {
        super(context);
        if (textOnly) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.view_table_row_text, this, true);
        } else {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.view_table_row, this, true);
            ((TextView) findViewById(R.id.table_row_text)).setMovementMethod(CyfLinkMovementMethod.getInstance());
        }
    }

    /**
     * The icon and text views are looked up by id on each call rather than cached.
     */
    public void setAdres(String adres) {
        ImageView img = (ImageView) findViewById(R.id.table_row_icon);
        img.setImageResource(R.drawable.ic_adres);
        TextView txt = (TextView) findViewById(R.id.table_row_text);
        // Input is unescaped first and then parsed as HTML, so escaped markup like &lt;b&gt; is
        // rendered as formatting.
        txt.setText(Html.fromHtml(StringEscapeUtils.unescapeHtml(adres)));
    }
    /**
     * Same steps as setAdres, but with the mail icon.
     */
    public void setMail(String mail) {
        ImageView img = (ImageView) findViewById(R.id.table_row_icon);
        img.setImageResource(R.drawable.ic_mail);
        TextView txt = (TextView) findViewById(R.id.table_row_text);
        txt.setText(Html.fromHtml(StringEscapeUtils.unescapeHtml(mail)));
    }
    /**
     * Only anchor tags in the input become link spans; a bare address stays plain text.
     */
    public void setUrlAdress(String urlAdress) {
        ImageView img = (ImageView) findViewById(R.id.table_row_icon);
        img.setImageResource(R.drawable.ic_www);
        TextView txt = (TextView) findViewById(R.id.table_row_text);
        txt.setText(Html.fromHtml(StringEscapeUtils.unescapeHtml(urlAdress)));
    }
    /**
     * Sets the phone icon and shows the number as HTML text; nothing here dials it.
     */
    public void setPhoneNumber(String phoneNumber) {
        ImageView img = (ImageView) findViewById(R.id.table_row_icon);
        img.setImageResource(R.drawable.ic_tel);
        TextView txt = (TextView) findViewById(R.id.table_row_text);
        txt.setText(Html.fromHtml(StringEscapeUtils.unescapeHtml(phoneNumber)));
    }
    /**
     * Needs table_row_name and table_row_text in whichever layout was inflated, because
     * findViewById returns null when a view is absent.
     */
    public void setText(String label, String txt) {
        TextView label_txt = (TextView) findViewById(R.id.table_row_name);
        label_txt.setText(Html.fromHtml(StringEscapeUtils.unescapeHtml(label)));
        TextView details = (TextView) findViewById(R.id.table_row_text);
        details.setText(Html.fromHtml(StringEscapeUtils.unescapeHtml(txt)));
    }
    /**
     * Dates use the same ic_adres drawable as setAdres.
     */
    public void setDate(String date) {
        ImageView img = (ImageView) findViewById(R.id.table_row_icon);
        img.setImageResource(R.drawable.ic_adres);
        TextView txt = (TextView) findViewById(R.id.table_row_text);
        txt.setText(Html.fromHtml(StringEscapeUtils.unescapeHtml(date)));
    }


}
