/*
 * Carries out the CellsysPolygonDao operations on a RoomDatabase by mapping each CellsysPolygon to
 * the fifteen columns of its table and back. The constructor prepares three reusable statement
 * holders, an insert-or-replace adapter, an update-by-id adapter and a shared delete statement,
 * which the DAO methods then drive inside transactions. Both write adapters bind the same values
 * in the same column order, with geometry and style turned into strings by a private
 * RoomConverter, and getAll turns those strings back into objects.
 */
package com.lanbero.cellsys_rx.inner.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanbero.cellsys_rx.core.CellsysElementStyle;
import com.lanbero.cellsys_rx.core.CellsysGeometry;
import com.lanbero.cellsys_rx.core.CellsysPolygon;
import com.lanbero.cellsys_rx.core.RoomConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CellsysPolygonDao_Impl implements CellsysPolygonDao {
  private final RoomDatabase __db;

  // Prepared once and reused for each element of a batch insert.
  private final EntityInsertionAdapter<CellsysPolygon> __insertionAdapterOfCellsysPolygon;

  // Turns geometry and style objects into strings for binding and back when reading; this instance
  // is built here rather than supplied by the database.
  private final RoomConverter __roomConverter = new RoomConverter();

  private final EntityDeletionOrUpdateAdapter<CellsysPolygon> __updateAdapterOfCellsysPolygon;

  // Pooled delete statement that must be acquired and released around each use, as deleteAll does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CellsysPolygonDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCellsysPolygon = new EntityInsertionAdapter<CellsysPolygon>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that conflicts on a primary key or
        // unique constraint before inserting, so re-inserting a polygon overwrites it instead of
        // failing.
        return "INSERT OR REPLACE INTO `CellsysPolygon` (`org_id`,`org_name`,`id`,`name`,`type`,`status`,`action`,`buffer_distance`,`create_by`,`create_time`,`description`,`geometry`,`type_name`,`style`,`type_description`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final CellsysPolygon entity) {
        // Placeholder numbers follow the column list in createQuery, so 1 is org_id and 15 is
        // type_description; adding or moving a column means renumbering every bind. Nullable
        // strings are bound as SQL NULL rather than passed to bindString.
        statement.bindLong(1, entity.getOrg_id());
        if (entity.getOrg_name() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOrg_name());
        }
        statement.bindLong(3, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        statement.bindLong(5, entity.getType());
        statement.bindLong(6, entity.getStatus());
        statement.bindLong(7, entity.getAction());
        statement.bindDouble(8, entity.getBuffer_distance());
        statement.bindLong(9, entity.getCreate_by());
        statement.bindLong(10, entity.getCreate_time());
        if (entity.getDescription() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getDescription());
        }
        // Geometry is stored as the converter's string form; a null result from the converter
        // becomes NULL in column 12.
        final String _tmp = __roomConverter.convertCellsysGeometry(entity.getGeometry());
        if (_tmp == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp);
        }
        if (entity.getType_name() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getType_name());
        }
        // Style is stored the same way as geometry, in column 14.
        final String _tmp_1 = __roomConverter.convertCellsysElementStyle(entity.getStyle());
        if (_tmp_1 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_1);
        }
        if (entity.getType_description() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getType_description());
        }
      }
    };
    this.__updateAdapterOfCellsysPolygon = new EntityDeletionOrUpdateAdapter<CellsysPolygon>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rewrites all fifteen columns, with a sixteenth placeholder carrying the id for the WHERE
        // clause; OR ABORT makes a constraint violation throw instead of being resolved.
        return "UPDATE OR ABORT `CellsysPolygon` SET `org_id` = ?,`org_name` = ?,`id` = ?,`name` = ?,`type` = ?,`status` = ?,`action` = ?,`buffer_distance` = ?,`create_by` = ?,`create_time` = ?,`description` = ?,`geometry` = ?,`type_name` = ?,`style` = ?,`type_description` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final CellsysPolygon entity) {
        statement.bindLong(1, entity.getOrg_id());
        if (entity.getOrg_name() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOrg_name());
        }
        statement.bindLong(3, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        statement.bindLong(5, entity.getType());
        statement.bindLong(6, entity.getStatus());
        statement.bindLong(7, entity.getAction());
        statement.bindDouble(8, entity.getBuffer_distance());
        statement.bindLong(9, entity.getCreate_by());
        statement.bindLong(10, entity.getCreate_time());
        if (entity.getDescription() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getDescription());
        }
        final String _tmp = __roomConverter.convertCellsysGeometry(entity.getGeometry());
        if (_tmp == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp);
        }
        if (entity.getType_name() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getType_name());
        }
        final String _tmp_1 = __roomConverter.convertCellsysElementStyle(entity.getStyle());
        if (_tmp_1 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_1);
        }
        if (entity.getType_description() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getType_description());
        }
        // The polygon's own id selects the row, and column 3 sets id to that same value; a polygon
        // whose id matches no row changes nothing.
        statement.bindLong(16, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // SQLite table names ignore case, so this lowercase name reaches the same table the
        // adapters write.
        final String _query = "DELETE FROM cellsyspolygon";
        return _query;
      }
    };
  }

  @Override
  public void insert(final CellsysPolygon... polygons) {
    __db.assertNotSuspendingTransaction();
    // All polygons are written in one transaction: if any bind or insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the batch back, so either every
    // element is stored or none. An empty array commits a transaction that writes nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCellsysPolygon.insert(polygons);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<CellsysPolygon> polygons) {
    __db.assertNotSuspendingTransaction();
    // Same all-or-nothing transaction as the array form, over a list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCellsysPolygon.insert(polygons);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CellsysPolygon... polygons) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once per polygon inside the transaction; a constraint failure under OR
      // ABORT throws here and rolls back the earlier updates of the batch.
      __updateAdapterOfCellsysPolygon.handleMultiple(polygons);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction starts and, through the outer finally, handed
    // back after it ends even if the delete throws, so later calls can acquire it again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<CellsysPolygon> getAll() {
    final String _sql = "SELECT * FROM cellsyspolygon";
    // The query has no placeholders, hence the argument count 0; the statement goes back to Room's
    // pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and an exception is thrown
      // if any of them is missing, so a mismatched schema fails before any row is read.
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfOrgName = CursorUtil.getColumnIndexOrThrow(_cursor, "org_name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfBufferDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "buffer_distance");
      final int _cursorIndexOfCreateBy = CursorUtil.getColumnIndexOrThrow(_cursor, "create_by");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfGeometry = CursorUtil.getColumnIndexOrThrow(_cursor, "geometry");
      final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "type_name");
      final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
      final int _cursorIndexOfTypeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "type_description");
      // Sized to the row count; an empty table yields an empty list, not null.
      final List<CellsysPolygon> _result = new ArrayList<CellsysPolygon>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CellsysPolygon _item;
        _item = new CellsysPolygon();
        final int _tmpOrg_id;
        // Numeric columns are read without a null check, as int except create_time, read as long,
        // and buffer_distance, read as double.
        _tmpOrg_id = _cursor.getInt(_cursorIndexOfOrgId);
        _item.setOrg_id(_tmpOrg_id);
        final String _tmpOrg_name;
        // String columns are checked with isNull first so a stored NULL is set on the polygon as
        // null.
        if (_cursor.isNull(_cursorIndexOfOrgName)) {
          _tmpOrg_name = null;
        } else {
          _tmpOrg_name = _cursor.getString(_cursorIndexOfOrgName);
        }
        _item.setOrg_name(_tmpOrg_name);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpAction;
        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        final double _tmpBuffer_distance;
        _tmpBuffer_distance = _cursor.getDouble(_cursorIndexOfBufferDistance);
        _item.setBuffer_distance(_tmpBuffer_distance);
        final int _tmpCreate_by;
        _tmpCreate_by = _cursor.getInt(_cursorIndexOfCreateBy);
        _item.setCreate_by(_tmpCreate_by);
        final long _tmpCreate_time;
        _tmpCreate_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreate_time(_tmpCreate_time);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final CellsysGeometry _tmpGeometry;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfGeometry)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfGeometry);
        }
        // The stored string, or null for a NULL column, goes back through the converter to rebuild
        // the geometry; style is rebuilt the same way below.
        _tmpGeometry = __roomConverter.reverCellsysGeometry(_tmp);
        _item.setGeometry(_tmpGeometry);
        final String _tmpType_name;
        if (_cursor.isNull(_cursorIndexOfTypeName)) {
          _tmpType_name = null;
        } else {
          _tmpType_name = _cursor.getString(_cursorIndexOfTypeName);
        }
        _item.setType_name(_tmpType_name);
        final CellsysElementStyle _tmpStyle;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStyle)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfStyle);
        }
        _tmpStyle = __roomConverter.reverCellsysElementStyle(_tmp_1);
        _item.setStyle(_tmpStyle);
        final String _tmpType_description;
        if (_cursor.isNull(_cursorIndexOfTypeDescription)) {
          _tmpType_description = null;
        } else {
          _tmpType_description = _cursor.getString(_cursorIndexOfTypeDescription);
        }
        _item.setType_description(_tmpType_description);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and statement are released whether the loop finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns no classes, since the converter this DAO needs is created in its own field.
    return Collections.emptyList();
  }
}
