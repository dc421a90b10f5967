/*
 * ORMLite-mapped name/value pair in "ObjectProperties", linked to its AddressObject through a
 * foreign column; the id is generated by the database when the row is created.
 */
package pl.tordanex.newmykrk2.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ObjectProperties")
public class ObjectProperty {
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String name;

	@DatabaseField
	private String value;

	@DatabaseField(foreign = true)
	private AddressObject addressObject;

	/**
	 * ORMLite needs this no-argument constructor to build the rows it reads.
	 */
	public ObjectProperty() {
	}

	public ObjectProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
