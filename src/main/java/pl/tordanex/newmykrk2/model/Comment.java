/*
 * Maps a user comment to the ORMLite table Comments, linked to one AddressObject through the
 * addressobject_id column. Because of foreignAutoRefresh, loading a comment also loads that
 * address object's fields.
 */
package pl.tordanex.newmykrk2.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Comments")
public class Comment {
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String name;

	@DatabaseField
	private Date date;

	@DatabaseField
	private String comment;

	@DatabaseField(columnName = "addressobject_id", foreign = true, foreignAutoRefresh = true)
	private AddressObject addressobject;

	/**
	 * ORMLite builds rows through this no-argument constructor.
	 */
	public Comment() {
	}

	/**
	 * Stamps the current time with the given id and text; name and address object stay null until
	 * set.
	 */
	public static Comment getNewComment(int id, String comment) {
		Comment c = new Comment();
		c.setDate(new Date());
		c.setComment(comment);
		c.setId(id);
		return c;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public AddressObject getAddressObject() {
		return addressobject;
	}

	public void setAddressObject(AddressObject addressobject) {
		this.addressobject = addressobject;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
