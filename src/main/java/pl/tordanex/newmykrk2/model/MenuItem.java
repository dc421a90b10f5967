/*
 * ORMLite-mapped row of the "MenuItems" table. Items form a tree through the parent reference, and
 * each carries a name, an order, a module type code, target ids, a category string and an icon.
 */
package pl.tordanex.newmykrk2.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;
import java.util.Map;

@DatabaseTable(tableName = "MenuItems")
public class MenuItem {
	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private String name;

	/**
	 * Held in the "parentId" column; foreignAutoRefresh makes ORMLite load the parent's own fields
	 * on each read, so getParent() returns a filled-in item rather than only its id.
	 */
	@DatabaseField(columnName = "parentId", foreign = true, foreignAutoRefresh = true)
	private MenuItem parent;

	@DatabaseField
	private int order;

	/**
	 * Stored as the code of AppModulTypeEnum.valueOfInt().
	 */
	@DatabaseField
	private int appType;

	@DatabaseField
	private int objId;

	@DatabaseField
	private int modId;

	/**
	 * A URL for news feeds and links, a category name for place lists.
	 */
	@DatabaseField
	private String category;

	@DatabaseField
	private String icon;

	/**
	 * Builds a column-to-value map that matches the children of the given id; the key has to stay
	 * equal to the parent field's columnName for a field-value query to match.
	 */
	public static Map<String, Object> findByParent(int parentId) {
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("parentId", parentId);
		return fields;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public MenuItem getParent() {
		return parent;
	}

	public AppModulTypeEnum getAppType() {
		return AppModulTypeEnum.valueOf(appType);
	}

	public int getObjId() {
		return objId;
	}

	public int getModId() {
		return modId;
	}

	public String getCategory() {
		return category;
	}

	public String getIcon() {
		return icon;
	}
}
