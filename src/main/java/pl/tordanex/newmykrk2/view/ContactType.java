/*
 * Enum of contact kinds, each pairing a display label with its drawable icon resource.
 */
package pl.tordanex.newmykrk2.view;

import pl.tordanex.newmykrk2.R;

public enum ContactType {
	ADRES("Adres", R.drawable.ic_adres),
	MAIL("Email", R.drawable.ic_mail),
	TEL("Tel", R.drawable.ic_tel);
	
	public String label;
	public int iconRes;
	
	ContactType(String label, int iconRes) {
		this.label = label;
		this.iconRes = iconRes;
	}
}
