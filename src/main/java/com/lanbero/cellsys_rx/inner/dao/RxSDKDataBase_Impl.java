/*
 * Builds and opens the SQLite store behind RxSDKDataBase and hands out its DAO. createOpenHelper
 * wraps a RoomOpenHelper delegate for schema version 1. The delegate creates the CellsysPolygon
 * table and the master table when the file is new, checks the live table against the expected
 * columns, and connects the open database to the invalidation tracker. The hash written at
 * creation must equal the identity hash given to RoomOpenHelper, or Room refuses the file when
 * opening it. clearAllTables empties the table, and cellsysPolygonDao lazily builds one shared DAO
 * per database object.
 */
package com.lanbero.cellsys_rx.inner.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database Room.databaseBuilder looks up by name, in the form room-compiler 2.6.1 gives it:
 * one CellsysPolygon table whose columns follow the entity's fields, as CellsysPolygonDao_Impl
 * names them. The identity hashes are the ones Room computes for that schema.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RxSDKDataBase_Impl extends RxSDKDataBase {
  // volatile, so a DAO assigned inside the lock is seen fully built by threads that read it on the
  // unlocked fast path.
  private volatile CellsysPolygonDao _cellsysPolygonDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) is the schema version that Room compares with the file's stored version to
    // decide whether migrations must run.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Primitive entity fields become NOT NULL columns and reference fields become nullable
        // ones, and id alone is the key. Names, types and nullability here must match
        // onValidateSchema exactly, or validation fails. IF NOT EXISTS makes a repeated run
        // harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CellsysPolygon` (`org_id` INTEGER NOT NULL, `org_name` TEXT, `id` INTEGER NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `action` INTEGER NOT NULL, `buffer_distance` REAL NOT NULL, `create_by` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `description` TEXT, `geometry` TEXT, `type_name` TEXT, `style` TEXT, `type_description` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row, so rerunning creation overwrites the stored hash
        // instead of adding another. The value must equal the first hash passed to RoomOpenHelper
        // below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b45e20f61d26d29a69616ad8683c02d3')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only this table is dropped. Callbacks registered on the builder hear of the loss through
        // onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `CellsysPolygon`");
        // The callback list is read into a local once, so the null check and the loop use the same
        // list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker is initialised on this connection, and user
        // callbacks run last, so they see tracking already in place.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Clears FTS sync triggers before a migration changes tables. This schema declares no FTS
        // tables of its own.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Builds the expected table shape. Each Column gives the name, the SQLite type, whether it
        // is NOT NULL, its position in the primary key (0 when not part of it) and no default. The
        // capacity of 15 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsCellsysPolygon = new HashMap<String, TableInfo.Column>(15);
        _columnsCellsysPolygon.put("org_id", new TableInfo.Column("org_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellsysPolygon.put("org_name", new TableInfo.Column("org_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 1 makes id the only key column, matching PRIMARY KEY(`id`) in createAllTables.
        _columnsCellsysPolygon.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellsysPolygon.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellsysPolygon.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellsysPolygon.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellsysPolygon.put("action", new TableInfo.Column("action", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellsysPolygon.put("buffer_distance", new TableInfo.Column("buffer_distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellsysPolygon.put("create_by", new TableInfo.Column("create_by", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellsysPolygon.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellsysPolygon.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellsysPolygon.put("geometry", new TableInfo.Column("geometry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellsysPolygon.put("type_name", new TableInfo.Column("type_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellsysPolygon.put("style", new TableInfo.Column("style", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellsysPolygon.put("type_description", new TableInfo.Column("type_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCellsysPolygon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCellsysPolygon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCellsysPolygon = new TableInfo("CellsysPolygon", _columnsCellsysPolygon, _foreignKeysCellsysPolygon, _indicesCellsysPolygon);
        // Reads the live table from the file. Any missing column or changed type or nullability
        // makes it unequal to the expected shape; for example, a buffer_distance found as INTEGER
        // instead of REAL.
        final TableInfo _existingCellsysPolygon = TableInfo.read(db, "CellsysPolygon");
        if (!_infoCellsysPolygon.equals(_existingCellsysPolygon)) {
          // Both shapes go into the message, so the mismatch can be read from the error Room
          // raises for an invalid result.
          return new RoomOpenHelper.ValidationResult(false, "CellsysPolygon(com.lanbero.cellsys_rx.core.CellsysPolygon).\n"
                  + " Expected:\n" + _infoCellsysPolygon + "\n"
                  + " Found:\n" + _existingCellsysPolygon);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b45e20f61d26d29a69616ad8683c02d3", "6b55ba750e29b94cc2cb68b22c07190f");
    // The file name comes from the builder's configuration, so different names open separate
    // files, and a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // CellsysPolygon is the only table watched for changes. There are no shadow tables or views to
    // map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CellsysPolygon");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since the delete
    // and VACUUM below do disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction, so the table is either fully cleared or left as it
      // was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CellsysPolygon`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it also runs after a failed delete. The FULL checkpoint moves
      // write-ahead log pages into the main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction, such
      // as one from runInTransaction, is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks these converter classes against the ones supplied to the builder when the DAO is
    // first built.
    _typeConvertersMap.put(CellsysPolygonDao.class, CellsysPolygonDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so Room has no spec instances to require from the
    // builder.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // The list is empty, so any move past version 1 depends on migrations or fallbacks set on the
    // builder.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public CellsysPolygonDao cellsysPolygonDao() {
    // Double-checked locking: later calls return without the lock, and the second null check
    // inside it stops two racing threads from each building a DAO.
    if (_cellsysPolygonDao != null) {
      return _cellsysPolygonDao;
    } else {
      synchronized(this) {
        if(_cellsysPolygonDao == null) {
          _cellsysPolygonDao = new CellsysPolygonDao_Impl(this);
        }
        return _cellsysPolygonDao;
      }
    }
  }
}
