/*
 * Implements FavoriteDao on a RoomDatabase using raw SQLite statements. The insert and delete
 * adapters are built once in init and reused by the suspend write methods. Reads bind their
 * parameters by position, step through the rows and map columns into FavoriteStream objects.
 * getFavorites wraps its query in a Flow tied to the favorites table, so the query runs again when
 * that table changes. Every statement prepared here is closed in a finally block, whether the
 * query succeeds or throws.
 */
package com.example.snplayers.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class FavoriteDao_Impl(
  __db: RoomDatabase,
) : FavoriteDao {
  /**
   * The database that every method runs against; it is assigned once in init.
   */
  private val __db: RoomDatabase

  /**
   * Its INSERT OR REPLACE SQL matches the REPLACE strategy declared on addFavorite.
   */
  private val __insertAdapterOfFavoriteStream: EntityInsertAdapter<FavoriteStream>

  /**
   * Binds only the two key columns, so a favorite is deleted by identity and not by its content.
   */
  private val __deleteAdapterOfFavoriteStream: EntityDeleteOrUpdateAdapter<FavoriteStream>
  init {
    this.__db = __db
    this.__insertAdapterOfFavoriteStream = object : EntityInsertAdapter<FavoriteStream>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `favorites` (`streamId`,`profileId`,`name`,`streamType`,`streamIcon`,`extension`,`seriesId`) VALUES (?,?,?,?,?,?,?)"

      // Binding positions 1 to 7 follow the column order in createQuery. Nullable fields bind an
      // explicit NULL: a favorite built with extension = null stores NULL, because the "ts"
      // default applies only when the constructor argument is omitted.
      protected override fun bind(statement: SQLiteStatement, entity: FavoriteStream) {
        statement.bindLong(1, entity.streamId.toLong())
        statement.bindLong(2, entity.profileId.toLong())
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.streamType)
        val _tmpStreamIcon: String? = entity.streamIcon
        if (_tmpStreamIcon == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpStreamIcon)
        }
        val _tmpExtension: String? = entity.extension
        if (_tmpExtension == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpExtension)
        }
        val _tmpSeriesId: Int? = entity.seriesId
        if (_tmpSeriesId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpSeriesId.toLong())
        }
      }
    }
    this.__deleteAdapterOfFavoriteStream = object : EntityDeleteOrUpdateAdapter<FavoriteStream>() {
      protected override fun createQuery(): String =
          "DELETE FROM `favorites` WHERE `streamId` = ? AND `profileId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FavoriteStream) {
        statement.bindLong(1, entity.streamId.toLong())
        statement.bindLong(2, entity.profileId.toLong())
      }
    }
  }

  /**
   * The flags mean not read-only and inside a transaction, so the insert runs on a writable
   * connection.
   */
  public override suspend fun addFavorite(favorite: FavoriteStream): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfFavoriteStream.insert(_connection, favorite)
  }

  public override suspend fun removeFavorite(favorite: FavoriteStream): Unit = performSuspending(__db,
      false, true) { _connection ->
    __deleteAdapterOfFavoriteStream.handle(_connection, favorite)
  }

  /**
   * The Flow watches the "favorites" table without a transaction. Any write through this DAO,
   * including deleteByProfile, makes it query again and emit a fresh list.
   */
  public override fun getFavorites(mediaType: String, profileId: Int): Flow<List<FavoriteStream>>  {
    val _sql: String = "SELECT * FROM favorites WHERE streamType = ? AND profileId = ?"
    return createFlow(__db, false, arrayOf("favorites")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, mediaType)
        _argIndex = 2
        _stmt.bindLong(_argIndex, profileId.toLong())
        // Columns are looked up by name once before the loop because SELECT * does not fix their
        // order. A missing column throws here instead of returning misread data.
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "streamIcon")
        val _columnIndexOfExtension: Int = getColumnIndexOrThrow(_stmt, "extension")
        val _columnIndexOfSeriesId: Int = getColumnIndexOrThrow(_stmt, "seriesId")
        val _result: MutableList<FavoriteStream> = mutableListOf()
        // step() returns false after the last row, so an empty match produces an empty list, never
        // null.
        while (_stmt.step()) {
          val _item: FavoriteStream
          val _tmpStreamId: Int
          // Integers come back as Long and are narrowed with toInt(), which assumes the stored ids
          // fit in an Int.
          _tmpStreamId = _stmt.getLong(_columnIndexOfStreamId).toInt()
          val _tmpProfileId: Int
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          // The NULL check has to come before getText, because these three columns are nullable in
          // FavoriteStream.
          val _tmpStreamIcon: String?
          if (_stmt.isNull(_columnIndexOfStreamIcon)) {
            _tmpStreamIcon = null
          } else {
            _tmpStreamIcon = _stmt.getText(_columnIndexOfStreamIcon)
          }
          val _tmpExtension: String?
          if (_stmt.isNull(_columnIndexOfExtension)) {
            _tmpExtension = null
          } else {
            _tmpExtension = _stmt.getText(_columnIndexOfExtension)
          }
          val _tmpSeriesId: Int?
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _tmpSeriesId = null
          } else {
            _tmpSeriesId = _stmt.getLong(_columnIndexOfSeriesId).toInt()
          }
          _item =
              FavoriteStream(_tmpStreamId,_tmpProfileId,_tmpName,_tmpStreamType,_tmpStreamIcon,_tmpExtension,_tmpSeriesId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs read-only and outside a transaction, unlike the write methods.
   */
  public override suspend fun isFavorite(id: Int, profileId: Int): Boolean {
    val _sql: String =
        "SELECT EXISTS(SELECT 1 FROM favorites WHERE streamId = ? AND profileId = ? LIMIT 1)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, id.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, profileId.toLong())
        val _result: Boolean
        // EXISTS always yields one row holding 0 or 1. For example, a stored 1 becomes true, and
        // the else branch is only a fallback.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A single step() runs the DELETE. Deleting for a profile with no favorites removes nothing and
   * does not raise an error.
   */
  public override suspend fun deleteByProfile(profileId: Int): Unit {
    val _sql: String = "DELETE FROM favorites WHERE profileId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, profileId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every column maps directly to an Int, a String or their nullable
     * forms.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
