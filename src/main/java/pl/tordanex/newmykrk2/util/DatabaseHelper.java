/*
 * Opens an ORMLite-backed SQLite database inside the versioned data directory and creates a table
 * for each of the eleven model classes on creation. It hands out DAOs from a cache kept per
 * helper. An upgrade reruns creation, which only adds missing tables and leaves existing ones as
 * they are. close clears each cached DAO's object cache and empties the cache before closing the
 * database.
 */
package pl.tordanex.newmykrk2.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;

import pl.tordanex.newmykrk2.model.AddressObject;
import pl.tordanex.newmykrk2.model.Baner;
import pl.tordanex.newmykrk2.model.Comment;
import pl.tordanex.newmykrk2.model.Dokument;
import pl.tordanex.newmykrk2.model.MenuItem;
import pl.tordanex.newmykrk2.model.ObjectProperty;
import pl.tordanex.newmykrk2.model.ObjectRate;
import pl.tordanex.newmykrk2.model.RssObject;
import pl.tordanex.newmykrk2.model.Trasa;
import pl.tordanex.newmykrk2.model.Trasa2Object;
import pl.tordanex.newmykrk2.model.Wydarzenie;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DB_NAME = "mykrk.sqlite";
	/**
	 * Raising this number makes the helper call onUpgrade on an existing database file.
	 */
	private static final int DB_VERSION = 3;
	
	private HashMap<Class<?>, Object> daoCache = new HashMap<Class<?>, Object>();
	
	public DatabaseHelper(Context ctx) {
		// Passing a full path as the name places the file in the directory named after the app
		// version string, so a different version string opens a different file.
		super(ctx,AppPaths.getDataDirPath(ctx) + DB_NAME, null, DB_VERSION);
		Log.d("READ FORM DB", AppPaths.getDataDirPath(ctx) + DB_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			Log.i(DatabaseHelper.class.getName(), "onCreate");
			TableUtils.createTableIfNotExists(connectionSource, AddressObject.class);
			TableUtils.createTableIfNotExists(connectionSource, ObjectRate.class);
			TableUtils.createTableIfNotExists(connectionSource, ObjectProperty.class);
			TableUtils.createTableIfNotExists(connectionSource, Comment.class);
			TableUtils.createTableIfNotExists(connectionSource, Wydarzenie.class);
			TableUtils.createTableIfNotExists(connectionSource, RssObject.class);
			TableUtils.createTableIfNotExists(connectionSource, Baner.class);
			TableUtils.createTableIfNotExists(connectionSource, Trasa.class);
			TableUtils.createTableIfNotExists(connectionSource, Trasa2Object.class);
			TableUtils.createTableIfNotExists(connectionSource, Dokument.class);
			TableUtils.createTableIfNotExists(connectionSource, MenuItem.class);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			// Rethrown unchecked, so opening the database fails outright instead of going on
			// without tables.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Reusing onCreate only adds tables that the old file lacks; tables already present keep
		// their old columns.
		onCreate(database, connectionSource);
	}
	
	public Object cachedDao(Class<?> clazz) throws SQLException {
		// getDao runs once per class, and later calls return the same object. It is typed as
		// Object, so callers must cast it.
		if (!daoCache.containsKey(clazz)) {
			daoCache.put(clazz, getDao(clazz));
		}
		return daoCache.get(clazz);
	}
	
	/** 
	* Clears the cached DAOs and closes the database.
	*/
	@Override
	public void close() {
		// Only entries that are Dao instances get their object caches cleared.
		for (Object dao : daoCache.values()) {
			if (dao instanceof Dao<?, ?>) {
				((Dao<?, ?>)dao).clearObjectCache();
			}
		}
		daoCache.clear();
		super.close();
	}
}
