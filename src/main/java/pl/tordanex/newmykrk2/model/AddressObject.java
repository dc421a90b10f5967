/*
 * Maps one address entry to the ORMLite table AddressObjects and adds parsing and lookup on top of
 * its stored fields. When ORMLite loads the phone string, it goes through the setter because of
 * useGetSet, and that setter also fills the phoneNumbers map. Coordinates are read through getters
 * that undo swapped storage. getGraphics matches the object to image files on disk through a
 * class-wide map keyed by module id and object id. Properties live in a lazily loaded child
 * collection, and the add methods write through that collection.
 */
package pl.tordanex.newmykrk2.model;

import android.content.Context;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.tordanex.newmykrk2.util.AppPaths;

@DatabaseTable(tableName = "AddressObjects")
public class AddressObject implements Cloneable {
	/**
	 * Built once and shared by every instance: keys are file name prefixes, values are full file
	 * paths.
	 */
	private static Map<String, List<String>> imageMap = new HashMap<String, List<String>>();
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private int modId;

	@DatabaseField
	private int objId;

	@DatabaseField
	private String name;

	@DatabaseField
	private String adres;

	@DatabaseField(useGetSet = true)
	private String phoneNumber;

	@DatabaseField
	private String mail;

	@DatabaseField
	private String shortDescription;

	@DatabaseField
	private float gpsX;

	@DatabaseField
	private float gpsY;

	@DatabaseField
	private String urlAdress;

	@DatabaseField
	private String modName;

	@DatabaseField
	private int order;

	/**
	 * Stored as the enum ordinal, and read and written through getStatus and setStatus rather than
	 * the field directly.
	 */
	@DatabaseField(dataType = DataType.ENUM_INTEGER, useGetSet = true)
	private ObjectStatusEnum status;

	@DatabaseField
	private String catName;

	@DatabaseField
	private String modifiedDate;
	@DatabaseField
	private String longDescription;

	/**
	 * Assigned by ORMLite only when the object comes through a DAO; on an object made with new it
	 * stays null, so the add methods below need a DAO-backed instance.
	 */
	@ForeignCollectionField(eager = false)
	private ForeignCollection<ObjectProperty> properties;

	/**
	 * Not a column: filled only by setPhoneNumber, keyed by label or by the number itself, with
	 * the number as the value.
	 */
	private Map<String, String> phoneNumbers;

	public ForeignCollection<ObjectProperty> getProperties() {
		return properties;
	}

	public void addProperty(String key, String value) {
		this.addProperty(new ObjectProperty(key, value));
	}

	public void addProperty(ObjectProperty p) {
		properties.add(p);
	}

	public void addProperties(Collection<ObjectProperty> properties) {
		this.properties.addAll(properties);
	}

	/**
	 * Column names for building queries; ORDER sorts by the name column, which is the same column
	 * as QUERY_1.
	 */
	public static final String ID = "id";
	public static final String CAT_ID = "catName";
	public static final String ORDER = "name";

	public static final String QUERY_1 = "name";
	public static final String QUERY_2 = "catName";
	public static final String QUERY_3 = "adres";
	public static final String QUERY_4 = "longDescription";
	public static final String QUERY_5 = "modName";
	public static final String MOD_ID = "modId";

	public AddressObject() {
		phoneNumbers = new HashMap<String, String>();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrlAdress() {
		return urlAdress;
	}

	public void setUrlAdress(String url) {
		this.urlAdress = url;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getObjId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public int getModId() {
		return modId;
	}

	public void setModId(int modId) {
		this.modId = modId;
	}

	public String getModName() {
		return modName;
	}

	public void setModName(String modName) {
		this.modName = modName;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getAdres() {
		return adres;
	}

	public void setAdres(String adres) {
		this.adres = adres;
	}

	// gpsX and gpsY may be stored swapped; a gpsX above 40 means they are
	public float getGpsX() {
		// Example: stored gpsX 50.06 and gpsY 19.94 give getGpsX 19.94 and getGpsY 50.06, while a
		// stored gpsX of 40 or less is returned as is.
		return gpsX > 40 ? gpsY : gpsX;
	}

	public void setGpsX(float gpsX) {
		this.gpsX = gpsX;
	}

	public float getGpsY() {
		return gpsX > 40 ? gpsX : gpsY;
	}

	public void setGpsY(float gpsY) {
		this.gpsY = gpsY;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public Map<String, String> getPhoneNumbers() {
		return phoneNumbers;
	}

	/**
	 * Accepts either a single number or a ';'-separated list of "label~number" entries, with
	 * parentheses stripped from the label; a null argument (no number) adds none.
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
		if (phoneNumber == null) {
			return;
		}
		// Example: "Info (24h)~123;Fax~456" gives the keys "Info 24h" and "Fax". Every ';' entry
		// must contain '~', and a repeated label overwrites the earlier number.
		if (phoneNumber.contains("~")) {
			for (String nr : phoneNumber.split(";")) {
				phoneNumbers.put(nr.substring(0, nr.indexOf("~")).replace("(", "").replace(")", ""),
						nr.substring(nr.indexOf("~") + 1));
			}
		} else {
			// Entries from earlier calls stay, because the map is only ever added to after
			// construction.
			phoneNumbers.put(phoneNumber, phoneNumber);
		}
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public ObjectStatusEnum getStatus() {
		return status;
	}

	/**
	 * Takes an enum constant name; Enum.valueOf throws for null or for any other text.
	 */
	public void setStatus(String status) {
		this.status = ObjectStatusEnum.valueOf(status);
	}

	public void setStatus(ObjectStatusEnum status) {
		this.status = status;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	/**
	 * Shallow copy: the clone shares the phoneNumbers map and the properties collection with this
	 * object.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Locks both this object and the class; the class lock is what guards concurrent building,
	 * since the shared map is replaced inside it.
	 */
	public synchronized List<String> getGraphics(Context context) {
		synchronized (AddressObject.class) {
			// An empty map counts as not yet built, so a directory with no gallery files is listed
			// again on every call.
			if (imageMap.size() == 0) {
				imageMap = new HashMap<String, List<String>>();
				File f = new File(AppPaths.getDataDirPath(context));
				if (f.exists()) {
					String[] files = f.list();
					for (String file : files) {
						// Example: "mod_3_id_17_gallery_2.jpg" goes under the key "mod_3_id_17";
						// names without "_gallery" are skipped.
						int p = file.indexOf("_gallery");
						if (p != -1) {
							String key = file.substring(0, p);
							if (imageMap.containsKey(key)) {
								imageMap.get(key).add(f.getAbsolutePath() + "/" + file);
							} else {
								List<String> gallery = new ArrayList<String>();
								gallery.add(f.getAbsolutePath() + "/" + file);
								imageMap.put(key, gallery);
							}
						}
					}
				}
			}
			// Returns null when this object has no gallery files; paths follow the order of the
			// directory listing.
			return imageMap.get("mod_" + this.getModId() + "_id_" + this.getObjId());
		}
	}

}
