/*
 * ORMLite-mapped feed item in "RssObjects". Each item keeps its feed's URL, an order value, text
 * fields, a link, a saved image path and a publication date that is read back as formatted text.
 */
package pl.tordanex.newmykrk2.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.SimpleDateFormat;
import java.util.Date;

@DatabaseTable(tableName = "RssObjects")
public class RssObject {
	/**
	 * The id is not generated, so setId has to be called before the row is created.
	 */
	@DatabaseField(id = true)
	private int id;

	/**
	 * The feed's URL, so each feed's items are found again.
	 */
	@DatabaseField
	private String uId;

	@DatabaseField
	private int order;

	@DatabaseField
	private String title;

	@DatabaseField
	private String summary;

	@DatabaseField
	private String description;

	@DatabaseField
	private String link;

	/**
	 * Path of the downloaded image file.
	 */
	@DatabaseField
	private String image;

	@DatabaseField
	private Date publicationDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUId(String uId) {
		this.uId = uId;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * @return the publication date as display text
	 */
	public String getPublicationDate() {
		// A new formatter is built on each call, so no SimpleDateFormat, which is not thread-safe,
		// is shared. A missing date gives an empty string; otherwise the result is day.month.year
		// then 24-hour time.
		return publicationDate == null ? "" : new SimpleDateFormat("dd.MM.yyyy HH:mm").format(publicationDate);
	}

	public void setPublicationDate(Date publicationDate) {
		this.publicationDate = publicationDate;
	}

	@Override
	public String toString() {
		// Only id, feed URL, order, title and link appear; summary, description, image and date
		// are left out.
		return "RssObject [id=" + id + ", uId=" + uId + ", order=" + order + ", title=" + title + ", link=" + link + "]";
	}
}
