/*
 * ORMLite-mapped row of the "Baners" table for one home-screen banner: an image file name, a
 * title, two subtitle lines and the menu item it leads to, read only through getters.
 */
package pl.tordanex.newmykrk2.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Baners")
public class Baner {
	/**
	 * The id is stored with the row as given, not generated by the database.
	 */
	@DatabaseField(id = true)
	private int id;

	/**
	 * File name in the data directory.
	 */
	@DatabaseField
	private String image;

	@DatabaseField
	private String title;

	@DatabaseField
	private String subTitle1;

	@DatabaseField
	private String subTitle2;

	/**
	 * Id of the menu item a tap opens.
	 */
	@DatabaseField
	private int menuPos;

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle1() {
		return subTitle1;
	}

	public String getSubTitle2() {
		return subTitle2;
	}

	public int getMenuPos() {
		return menuPos;
	}
}
