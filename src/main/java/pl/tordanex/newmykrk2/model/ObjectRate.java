/*
 * ORMLite-mapped "ObjectRates" table whose rows hold only a database-generated id.
 */
package pl.tordanex.newmykrk2.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ObjectRates")
public class ObjectRate {
	@DatabaseField(generatedId = true)
	private int id;
}
