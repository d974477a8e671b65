/*
 * Opens the app's SQLite database through one lazily created SQLiteOpenHelper and hands out
 * readable or writable handles. It also provides raw query and execute helpers that print
 * exceptions and swallow them. The helper's schema version is the build's version code.
 * Constructing the helper copies the bundled asset database into place when no file exists yet,
 * then stores that version in shared preferences. Other static methods delete the database
 * directory, the database file, or the rows of named tables, and resetDBHelper drops the cached
 * helper so the next access builds a new one.
 */
package com.belvonix.xhb.lib.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvonix.xhb.lib.app.AppCurr;
import com.belvonix.xhb.lib.app.Shared;
import com.belvonix.xhb.lib.util.UtilBuild;
import com.belvonix.xhb.lib.util.UtilFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("NewApi")
public class DBHelper extends SQLiteOpenHelper {
	private static final String sTAG = DBHelper.class.getSimpleName();
	private static final String TAG = "QLIB";
	private static final String VERSION_INHOUSE_PREFKEY = "VERSION_INHOUSE";
	private static DBHelper _dbHelper;
    /**
     * Resolved when the class loads, so AppCurr.getInstance() must already return a usable context
     * by then.
     */
    public static final File dbFile = AppCurr.getInstance().getDatabasePath(DBDef.DBFILE_NAME);		

	public DBHelper(Context context) {
		// The build version code serves as the database version, so a build with a higher code
		// triggers onUpgrade on the next open.
		super(context, DBDef.DBFILE_NAME, null, getVersion());

        int previousVerDB = getVersion_inhouse();
        
        if (shouldBackNClearPrevious(previousVerDB)
        		&& dbAlreadyExists()
        	) {
        }
        
        // first run: start from the database bundled in assets
        if (!dbAlreadyExists()) {
        	copyAssetDB();
        }
        
        // Records the current build code so the next construction can read it back as
        // previousVerDB. getVersion_inhouse returns -1 when nothing has been stored yet.
        setVersion_inhouse(getVersion());
	}
	
	private boolean shouldBackNClearPrevious(int previousVerDB) {
		return false;
	}

	private boolean shouldUpdateDB_forXXX(int oldVersion) {
		return false;
	}

		private void deleteOldDBFile() {
			boolean dbExist = dbAlreadyExists();
			if (dbExist) {
				try {
					wipeOffDB(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	private static void setVersion_inhouse(int ver) {
        SharedPreferences.Editor shPrfEtr_verDB = Shared.shPrf_verDB.edit();
        shPrfEtr_verDB.putInt(VERSION_INHOUSE_PREFKEY, ver);
        shPrfEtr_verDB.commit(); // Sync write into shared preferences
	}
	private static int getVersion() {
		return UtilBuild.BuildInfo.VersionCode;
	}
	
	private static int getVersion_inhouse() {
		int version_inhouse = Shared.shPrf_verDB.getInt(VERSION_INHOUSE_PREFKEY, -1);
	    return version_inhouse;
	}
	
	/**
	 * Synchronized so that concurrent first calls still create only one helper.
	 */
	private static synchronized DBHelper getInstance() {
		if (_dbHelper == null) {
			_dbHelper = new DBHelper(AppCurr.getInstance());
		}
		return _dbHelper;
	}
	public static SQLiteDatabase getWritable() {
		return getInstance().getWritableDatabase();
	}
	
	public static SQLiteDatabase getReadable() {
		return getInstance().getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No tables are created here. The tables come from the asset file that the constructor
		// copies before any open.
		db.setVersion(getVersion());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.setVersion(getVersion());
		
		// Only an upgrade from exactly version 1 to version 2 replaces the file with the asset
		// copy. Any other version pair keeps the existing data and only stamps the new version.
		if (oldVersion == 1 && newVersion == 2) {
			dbFile.delete();
			copyAssetDB();
		}
		
	}
	
	public static boolean wipeOffDB(String excludeFile) {
		File dbDir = dbFile.getParentFile();
		// This targets the parent directory of dbFile, not just the file itself, and passes
		// excludeFile on to UtilFile.deleteDir. If that directory does not exist, nothing is
		// deleted and the method returns true.
		return dbDir.exists() ?  UtilFile.deleteDir(dbDir, true, excludeFile) : true;
	}

	/**
	 * Deletes the database file and its companion files.
	 * 
	 * @return success or not
	 */
	public static boolean wipeOffDatabases02() {
		return SQLiteDatabase.deleteDatabase(dbFile);
	}

	public static boolean wipeOffTables(String ...tblNames) {
		try {
			// An exception partway through leaves the tables already processed emptied and the
			// rest untouched.
			SQLiteDatabase db = getWritable();
			for (int i = 0; i < tblNames.length; i++) {
				// The where clause "1" deletes every row but keeps the table. This method returns
				// false when a delete throws.
				db.delete(tblNames[i], "1", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static void resetDBHelper() {
		// The old helper is closed and the cached reference cleared; the next call builds a new
		// helper, which runs the constructor checks again.
		if (_dbHelper != null)
			_dbHelper.close();
		_dbHelper = null;
	}
	
	private boolean copyAssetDB() {
		boolean copyDB = false;
		try {
			copyDB = copyDB();
		} catch (Exception e) {
			// don't care about copy db 
			e.printStackTrace();
		}
		return copyDB;
	}

	private boolean copyDB() {
		try {
			InputStream is = AppCurr.getInstance().getAssets().open(DBDef.DBFILE_NAME);
			File dbDir = dbFile.getParentFile();
			// On first run the databases directory may not exist yet, and FileOutputStream cannot
			// create a file in a missing directory.
			if (!dbDir.exists()) {
				dbDir.mkdirs();
			}
			OutputStream os = new FileOutputStream(dbFile);


			UtilFile.CopyStream(is, os);
			return true;
		} catch (Exception e) {
			// don't care about copy db 
			e.printStackTrace();
			return false;
		}
	}

	private boolean dbAlreadyExists() {
		return dbFile.exists();
	}
	
    /**
     * Returns null when the query throws, so callers must check for null. No selection arguments
     * are passed, so the SQL must be complete, like the strings DBDef builds.
     */
    public static Cursor getCursorRaw(String sqlSatement) {
    	Cursor csr = null;
    	try {
        	csr = getReadable().rawQuery(sqlSatement, null);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	return csr;
    }
    /**
     * Failures are only printed, so the caller cannot tell whether the statement ran.
     */
    public static void executeWriteRaw(String sqlSatement) {
    	try {
    		getWritable().execSQL(sqlSatement);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        return;
    }
}
