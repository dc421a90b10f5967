/*
 * Maps a database row that links one Trasa to one AddressObject through the trasa_id and obj_id
 * foreign-key columns, with id as a primary key that is set rather than generated.
 */
package pl.tordanex.newmykrk2.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Trasa2Object")
public class Trasa2Object
{
	public static String ORDER = "id";
	public static String TRA_ID = "trasa_id";
	
	@DatabaseField(id = true)
	private int id;

	/**
	 * Only the id of the linked object is filled when a row loads, because foreignAutoRefresh is
	 * not set.
	 */
	@DatabaseField(foreign = true, columnName = "trasa_id", foreignColumnName = "id")
	public Trasa trasaObject;
	
	@DatabaseField(foreign = true, columnName = "obj_id", foreignColumnName = "id")
	public AddressObject addressObject;

	/**
	 * @return the id
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id)
	{
		this.id = id;
	}
	
	
}
