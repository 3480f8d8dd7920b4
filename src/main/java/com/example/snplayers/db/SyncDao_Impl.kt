/*
 * Implements SyncDao over a Room database. Two insert adapters turn CategoryEntity and
 * StreamEntity objects into positional INSERT OR REPLACE statements. Each query method prepares
 * its SQL, binds arguments by position, steps through the rows and rebuilds entities column by
 * column. Writes go through performSuspending in a writable transaction. The list queries are
 * wrapped in createFlow, which watches the named table and re-runs the query when that table
 * changes, so an insert, update or clear done here pushes fresh lists to collectors. The database
 * handle and the two adapters built in init are the only shared state.
 */
package com.example.snplayers.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Each instance wraps one RoomDatabase and keeps no cached rows, so every read goes to the
 * database. Every prepared statement is closed in a finally block, so an exception thrown while
 * binding or reading still releases it.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class SyncDao_Impl(
  __db: RoomDatabase,
) : SyncDao {
  /**
   * Source of every connection used below; createFlow also uses it to learn when the watched
   * tables have been written.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertCategories call; it prepares the INSERT and runs
   * bind once per entity in the list.
   */
  private val __insertAdapterOfCategoryEntity: EntityInsertAdapter<CategoryEntity>

  private val __insertAdapterOfStreamEntity: EntityInsertAdapter<StreamEntity>
  /**
   * The adapters capture nothing but their SQL text, so building them here once costs nothing per
   * call.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfCategoryEntity = object : EntityInsertAdapter<CategoryEntity>() {
      // OR REPLACE means a row that clashes on a unique key is deleted and this one inserted in
      // its place, so re-syncing the same category overwrites it instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `categories` (`id`,`profileId`,`mediaType`,`name`,`parentId`) VALUES (?,?,?,?,?)"

      // Positions 1 to 5 must follow the column order in createQuery; reordering one without the
      // other writes values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.profileId.toLong())
        statement.bindText(3, entity.mediaType)
        statement.bindText(4, entity.name)
        // A null parentId is stored as SQL NULL, and the readers turn NULL back into null, so the
        // round trip keeps the difference between "no parent" and any text value.
        val _tmpParentId: String? = entity.parentId
        if (_tmpParentId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpParentId)
        }
      }
    }
    this.__insertAdapterOfStreamEntity = object : EntityInsertAdapter<StreamEntity>() {
      // The whole row is replaced on conflict, so the isFavorite, isRecent, recentTimestamp and
      // isLocked values carried by the entity overwrite whatever updateFavorite or addToHistory
      // set earlier.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `streams` (`uid`,`profileId`,`mediaType`,`categoryId`,`streamId`,`name`,`icon`,`extension`,`rating`,`added`,`seriesId`,`isFavorite`,`isRecent`,`recentTimestamp`,`isLocked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fifteen positions, in the same order as the column list above; the nullable text columns 7
      // to 11 each get bindNull when their property is null.
      protected override fun bind(statement: SQLiteStatement, entity: StreamEntity) {
        statement.bindText(1, entity.uid)
        statement.bindLong(2, entity.profileId.toLong())
        statement.bindText(3, entity.mediaType)
        statement.bindText(4, entity.categoryId)
        statement.bindText(5, entity.streamId)
        statement.bindText(6, entity.name)
        val _tmpIcon: String? = entity.icon
        if (_tmpIcon == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpIcon)
        }
        val _tmpExtension: String? = entity.extension
        if (_tmpExtension == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpExtension)
        }
        val _tmpRating: String? = entity.rating
        if (_tmpRating == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpRating)
        }
        val _tmpAdded: String? = entity.added
        if (_tmpAdded == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpAdded)
        }
        val _tmpSeriesId: String? = entity.seriesId
        if (_tmpSeriesId == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpSeriesId)
        }
        // Booleans are stored as integers 1 and 0; the readers treat any nonzero value as true.
        statement.bindLong(12, if (entity.isFavorite) 1L else 0L)
        statement.bindLong(13, if (entity.isRecent) 1L else 0L)
        // The timestamp is stored unchanged as a 64-bit integer, and getHistory sorts on it.
        statement.bindLong(14, entity.recentTimestamp)
        statement.bindLong(15, if (entity.isLocked) 1L else 0L)
      }
    }
  }

  /**
   * The arguments false and true request a writable connection and one transaction, so the whole
   * list commits together or not at all; an empty list inserts nothing.
   */
  public override suspend fun insertCategories(categories: List<CategoryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCategoryEntity.insert(_connection, categories)
  }

  /**
   * Same transaction rule as insertCategories; since createFlow watches "streams", each successful
   * call makes the stream flows below query again.
   */
  public override suspend fun insertStreams(streams: List<StreamEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStreamEntity.insert(_connection, streams)
  }

  /**
   * Returns a Flow rather than a list: each collector gets the current categories for one profile
   * and media type, then a new list after every write to "categories".
   */
  public override fun getCategories(profileId: Int, type: String): Flow<List<CategoryEntity>> {
    val _sql: String = "SELECT * FROM categories WHERE profileId = ? AND mediaType = ?"
    // The table array tells createFlow which invalidations re-run this block; a write to "streams"
    // alone does not trigger it.
    return createFlow(__db, false, arrayOf("categories")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, type)
        // The columns are found by name, not position, because SELECT * returns them in table
        // order. A missing column throws here before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _result: MutableList<CategoryEntity> = mutableListOf()
        // step returns false once the rows run out, so no match yields an empty list, not null.
        while (_stmt.step()) {
          val _item: CategoryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProfileId: Int
          // The integer column is read as a Long and narrowed to Int to fit CategoryEntity.
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpParentId: String?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          }
          _item = CategoryEntity(_tmpId,_tmpProfileId,_tmpMediaType,_tmpName,_tmpParentId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Unlike getCategories, this is a one-shot suspend read with no media type filter. The arguments
   * true and false give a read-only connection without a transaction, and the list is built from a
   * single snapshot and not updated later.
   */
  public override suspend fun getAllCategoriesSync(profileId: Int): List<CategoryEntity> {
    val _sql: String = "SELECT * FROM categories WHERE profileId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _result: MutableList<CategoryEntity> = mutableListOf()
        // The same row-to-entity mapping as getCategories; a change to CategoryEntity's
        // constructor must be made in both places.
        while (_stmt.step()) {
          val _item: CategoryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProfileId: Int
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpParentId: String?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          }
          _item = CategoryEntity(_tmpId,_tmpProfileId,_tmpMediaType,_tmpName,_tmpParentId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the streams of one profile, media type and category, then emits again after each write
   * to "streams".
   */
  public override fun getStreams(
    profileId: Int,
    type: String,
    catId: String?,
  ): Flow<List<StreamEntity>> {
    val _sql: String = "SELECT * FROM streams WHERE profileId = ? AND mediaType = ? AND categoryId = ?"
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, type)
        _argIndex = 3
        // A null catId is bound as NULL, and in SQL "categoryId = NULL" is never true. So a null
        // category gives an empty list and does not select uncategorised streams.
        if (catId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, catId)
        }
        // Fifteen column lookups, matching the fifteen StreamEntity constructor arguments used
        // below.
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfExtension: Int = getColumnIndexOrThrow(_stmt, "extension")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfAdded: Int = getColumnIndexOrThrow(_stmt, "added")
        val _columnIndexOfSeriesId: Int = getColumnIndexOrThrow(_stmt, "seriesId")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfIsRecent: Int = getColumnIndexOrThrow(_stmt, "isRecent")
        val _columnIndexOfRecentTimestamp: Int = getColumnIndexOrThrow(_stmt, "recentTimestamp")
        val _columnIndexOfIsLocked: Int = getColumnIndexOrThrow(_stmt, "isLocked")
        val _result: MutableList<StreamEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StreamEntity
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpProfileId: Int
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpCategoryId: String
          // categoryId is read as non-null text here, while getStreams accepts a nullable catId
          // for the filter.
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          val _tmpStreamId: String
          _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpIcon: String?
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _tmpIcon = null
          } else {
            _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          }
          val _tmpExtension: String?
          if (_stmt.isNull(_columnIndexOfExtension)) {
            _tmpExtension = null
          } else {
            _tmpExtension = _stmt.getText(_columnIndexOfExtension)
          }
          val _tmpRating: String?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating)
          }
          val _tmpAdded: String?
          if (_stmt.isNull(_columnIndexOfAdded)) {
            _tmpAdded = null
          } else {
            _tmpAdded = _stmt.getText(_columnIndexOfAdded)
          }
          val _tmpSeriesId: String?
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _tmpSeriesId = null
          } else {
            _tmpSeriesId = _stmt.getText(_columnIndexOfSeriesId)
          }
          // Boolean decoding: the stored integer is read, narrowed to Int and compared with zero.
          // A stored 1 gives true, 0 gives false, and any other nonzero value, such as 2, also
          // gives true.
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpIsRecent: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsRecent).toInt()
          _tmpIsRecent = _tmp_1 != 0
          val _tmpRecentTimestamp: Long
          // Read as a full Long with no narrowing, so large epoch-style values keep their value.
          _tmpRecentTimestamp = _stmt.getLong(_columnIndexOfRecentTimestamp)
          val _tmpIsLocked: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsLocked).toInt()
          _tmpIsLocked = _tmp_2 != 0
          // The arguments are positional, so their order must match StreamEntity's constructor;
          // swapping two String values here would compile without error.
          _item = StreamEntity(_tmpUid,_tmpProfileId,_tmpMediaType,_tmpCategoryId,_tmpStreamId,_tmpName,_tmpIcon,_tmpExtension,_tmpRating,_tmpAdded,_tmpSeriesId,_tmpIsFavorite,_tmpIsRecent,_tmpRecentTimestamp,_tmpIsLocked)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping as getStreams, filtered on isFavorite = 1. The filter needs the stored value to
   * be exactly 1, and the inserter and updateFavorite only ever write 1 or 0.
   */
  public override fun getFavorites(profileId: Int, type: String): Flow<List<StreamEntity>> {
    val _sql: String = "SELECT * FROM streams WHERE profileId = ? AND mediaType = ? AND isFavorite = 1"
    // Since it watches "streams", this list refreshes after updateFavorite changes a row as well
    // as after inserts and clears.
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, type)
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfExtension: Int = getColumnIndexOrThrow(_stmt, "extension")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfAdded: Int = getColumnIndexOrThrow(_stmt, "added")
        val _columnIndexOfSeriesId: Int = getColumnIndexOrThrow(_stmt, "seriesId")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfIsRecent: Int = getColumnIndexOrThrow(_stmt, "isRecent")
        val _columnIndexOfRecentTimestamp: Int = getColumnIndexOrThrow(_stmt, "recentTimestamp")
        val _columnIndexOfIsLocked: Int = getColumnIndexOrThrow(_stmt, "isLocked")
        val _result: MutableList<StreamEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StreamEntity
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpProfileId: Int
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          val _tmpStreamId: String
          _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpIcon: String?
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _tmpIcon = null
          } else {
            _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          }
          val _tmpExtension: String?
          if (_stmt.isNull(_columnIndexOfExtension)) {
            _tmpExtension = null
          } else {
            _tmpExtension = _stmt.getText(_columnIndexOfExtension)
          }
          val _tmpRating: String?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating)
          }
          val _tmpAdded: String?
          if (_stmt.isNull(_columnIndexOfAdded)) {
            _tmpAdded = null
          } else {
            _tmpAdded = _stmt.getText(_columnIndexOfAdded)
          }
          val _tmpSeriesId: String?
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _tmpSeriesId = null
          } else {
            _tmpSeriesId = _stmt.getText(_columnIndexOfSeriesId)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpIsRecent: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsRecent).toInt()
          _tmpIsRecent = _tmp_1 != 0
          val _tmpRecentTimestamp: Long
          _tmpRecentTimestamp = _stmt.getLong(_columnIndexOfRecentTimestamp)
          val _tmpIsLocked: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsLocked).toInt()
          _tmpIsLocked = _tmp_2 != 0
          _item = StreamEntity(_tmpUid,_tmpProfileId,_tmpMediaType,_tmpCategoryId,_tmpStreamId,_tmpName,_tmpIcon,_tmpExtension,_tmpRating,_tmpAdded,_tmpSeriesId,_tmpIsFavorite,_tmpIsRecent,_tmpRecentTimestamp,_tmpIsLocked)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getHistory(profileId: Int, type: String): Flow<List<StreamEntity>> {
    // Returns at most 20 rows: the recent rows sorted by recentTimestamp from newest to oldest.
    // With 25 recent rows stamped 1 to 25, the result runs from 25 down to 6; the rows stamped 1
    // to 5 stay recent in the table but are left out.
    val _sql: String = "SELECT * FROM streams WHERE profileId = ? AND mediaType = ? AND isRecent = 1 ORDER BY recentTimestamp DESC LIMIT 20"
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, type)
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfExtension: Int = getColumnIndexOrThrow(_stmt, "extension")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfAdded: Int = getColumnIndexOrThrow(_stmt, "added")
        val _columnIndexOfSeriesId: Int = getColumnIndexOrThrow(_stmt, "seriesId")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfIsRecent: Int = getColumnIndexOrThrow(_stmt, "isRecent")
        val _columnIndexOfRecentTimestamp: Int = getColumnIndexOrThrow(_stmt, "recentTimestamp")
        val _columnIndexOfIsLocked: Int = getColumnIndexOrThrow(_stmt, "isLocked")
        val _result: MutableList<StreamEntity> = mutableListOf()
        // Rows arrive already sorted by the query, and the loop keeps that order, so the list is
        // newest first.
        while (_stmt.step()) {
          val _item: StreamEntity
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpProfileId: Int
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          val _tmpStreamId: String
          _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpIcon: String?
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _tmpIcon = null
          } else {
            _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          }
          val _tmpExtension: String?
          if (_stmt.isNull(_columnIndexOfExtension)) {
            _tmpExtension = null
          } else {
            _tmpExtension = _stmt.getText(_columnIndexOfExtension)
          }
          val _tmpRating: String?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating)
          }
          val _tmpAdded: String?
          if (_stmt.isNull(_columnIndexOfAdded)) {
            _tmpAdded = null
          } else {
            _tmpAdded = _stmt.getText(_columnIndexOfAdded)
          }
          val _tmpSeriesId: String?
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _tmpSeriesId = null
          } else {
            _tmpSeriesId = _stmt.getText(_columnIndexOfSeriesId)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpIsRecent: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsRecent).toInt()
          _tmpIsRecent = _tmp_1 != 0
          val _tmpRecentTimestamp: Long
          _tmpRecentTimestamp = _stmt.getLong(_columnIndexOfRecentTimestamp)
          val _tmpIsLocked: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsLocked).toInt()
          _tmpIsLocked = _tmp_2 != 0
          // Same positional constructor call as in getStreams and getFavorites; all three must
          // change together with StreamEntity.
          _item = StreamEntity(_tmpUid,_tmpProfileId,_tmpMediaType,_tmpCategoryId,_tmpStreamId,_tmpName,_tmpIcon,_tmpExtension,_tmpRating,_tmpAdded,_tmpSeriesId,_tmpIsFavorite,_tmpIsRecent,_tmpRecentTimestamp,_tmpIsLocked)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Rows are matched on profileId and streamId, not on uid. Every stream row in the profile with
   * that streamId is updated, whatever its mediaType or category.
   */
  public override suspend fun updateFavorite(
    profileId: Int,
    streamId: String,
    isFav: Boolean,
  ): Unit {
    val _sql: String = "UPDATE streams SET isFavorite = ? WHERE profileId = ? AND streamId = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Stored as 1 or 0 so that getFavorites' isFavorite = 1 filter matches it.
        val _tmp: Int = if (isFav) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, profileId.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, streamId)
        // A single step runs the UPDATE. If no row matches, nothing changes and no error is
        // raised, so a caller cannot tell a missing stream from a successful update.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks matching rows as recent and sets their timestamp. Nothing here clears isRecent on other
   * rows, so the recent set only grows; getHistory caps what is shown at 20.
   */
  public override suspend fun addToHistory(
    profileId: Int,
    streamId: String,
    timestamp: Long,
  ): Unit {
    // Setting recentTimestamp again on an already recent row moves it back to the top of
    // getHistory's order.
    val _sql: String = "UPDATE streams SET isRecent = 1, recentTimestamp = ? WHERE profileId = ? AND streamId = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The argument order is timestamp, profileId, streamId, following the placeholders in the
        // SET clause and then the WHERE clause.
        _stmt.bindLong(_argIndex, timestamp)
        _argIndex = 2
        _stmt.bindLong(_argIndex, profileId.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, streamId)
        // Like updateFavorite, zero matching rows is not an error, so the call finishes quietly
        // for a streamId that is not stored.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes only this profile's categories; other profiles' rows stay. It runs in its own
   * transaction, so a clear followed by insertCategories is two separate commits, not one.
   */
  public override suspend fun clearCategories(profileId: Int): Unit {
    val _sql: String = "DELETE FROM categories WHERE profileId = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId.toLong())
        // The change to "categories" makes getCategories collectors for this profile receive an
        // empty list until new categories are inserted.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every stream row of the profile, including favorite and recent flags. Those flags come
   * back only if the entities later passed to insertStreams carry them.
   */
  public override suspend fun clearStreams(profileId: Int): Unit {
    val _sql: String = "DELETE FROM streams WHERE profileId = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId.toLong())
        // getStreams, getFavorites and getHistory all watch "streams", so each of them emits again
        // after this delete.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Room asks for this list of type converters. It is empty because every column here is bound and
   * read directly as text or a long, with no custom conversion.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
