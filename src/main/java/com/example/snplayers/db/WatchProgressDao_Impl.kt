/*
 * Stores and reads per-profile playback progress in the SQLite table watch_progress through Room,
 * mapping each row to and from WatchProgress. Writes go through one insert adapter built in the
 * initializer. Each read prepares a statement, binds its ids, finds the twelve columns by name and
 * builds WatchProgress objects field by field. Every read and the delete filter on profileId, so
 * one profile's rows never show up in another profile's results. Each call runs its work through
 * performSuspending on the shared database and closes its statement in a finally block.
 */
package com.example.snplayers.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Implements WatchProgressDao over the given RoomDatabase. Apart from the database and the insert
 * adapter the instance holds no state, so it can serve any number of calls, and each call borrows
 * a connection through performSuspending.
 */
@Suppress("UNCHECKED_CAST")
public class WatchProgressDao_Impl(
  __db: RoomDatabase,
) : WatchProgressDao {
  /**
   * Passed to every performSuspending call, which supplies the connection each operation runs on.
   */
  private val __db: RoomDatabase

  /**
   * Built once in the initializer and reused by every saveProgress call. It owns the insert SQL
   * and the mapping from entity fields to statement parameters.
   */
  private val __insertAdapterOfWatchProgress: EntityInsertAdapter<WatchProgress>
  /**
   * Both fields are assigned here because they are declared without initializers. The adapter has
   * to exist before saveProgress is first called.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfWatchProgress = object : EntityInsertAdapter<WatchProgress>() {
      // With OR REPLACE, SQLite deletes any existing row that conflicts on a unique or primary key
      // before it inserts the new one, so saving the same item twice overwrites it rather than
      // failing. The twelve placeholders match the twelve listed columns in order.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `watch_progress` (`streamId`,`profileId`,`name`,`positionMs`,`durationMs`,`lastWatchedTimestamp`,`seriesId`,`seasonNum`,`episodeNum`,`streamIcon`,`mediaType`,`extension`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter indices are 1-based and follow the column list in createQuery by position.
      // Adding or reordering a column means changing both places together, or values land in the
      // wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: WatchProgress) {
        // SQLite stores integers as 64-bit values, so the Int ids are widened to Long. The reverse
        // toInt in the readers restores them unchanged for any value that began as an Int.
        statement.bindLong(1, entity.streamId.toLong())
        statement.bindLong(2, entity.profileId.toLong())
        statement.bindText(3, entity.name)
        statement.bindLong(4, entity.positionMs)
        statement.bindLong(5, entity.durationMs)
        statement.bindLong(6, entity.lastWatchedTimestamp)
        // A null field is bound as SQL NULL rather than a default number, which lets the readers'
        // isNull checks turn it back into null. For example, a movie row saved with seriesId null
        // reads back with seriesId null, not 0.
        val _tmpSeriesId: Int? = entity.seriesId
        if (_tmpSeriesId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpSeriesId.toLong())
        }
        val _tmpSeasonNum: Int? = entity.seasonNum
        if (_tmpSeasonNum == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpSeasonNum.toLong())
        }
        // episodeNum is kept as text, not as a number, so whatever string the entity holds is
        // stored and returned as is.
        val _tmpEpisodeNum: String? = entity.episodeNum
        if (_tmpEpisodeNum == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpEpisodeNum)
        }
        val _tmpStreamIcon: String? = entity.streamIcon
        if (_tmpStreamIcon == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpStreamIcon)
        }
        // mediaType is bound with no null branch. The recent-item queries find a row only if this
        // text equals one of the literals 'MOVIE', 'SERIES' or 'LIVE' used in their WHERE clauses.
        statement.bindText(11, entity.mediaType)
        val _tmpExtension: String? = entity.extension
        if (_tmpExtension == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpExtension)
        }
      }
    }
  }

  /**
   * The flags ask for a writable connection (not read-only) inside a transaction. The adapter
   * prepares createQuery, binds the entity through bind and executes it once. Any SQLite error
   * comes back to the caller as an exception.
   */
  public override suspend fun saveProgress(progress: WatchProgress): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWatchProgress.insert(_connection, progress)
  }

  /**
   * Returns the single row for this stream and profile, or null when there is none. Only the first
   * row is read even if more than one matches.
   */
  public override suspend fun getProgress(id: Int, profileId: Int): WatchProgress? {
    val _sql: String = "SELECT * FROM watch_progress WHERE streamId = ? AND profileId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // Kept as a variable only so each bind names its parameter position. The stream id goes into
      // slot 1 and the profile id into slot 2, matching the order of the placeholders.
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, id.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, profileId.toLong())
        // Columns are looked up by name instead of by position, so the mapping keeps working
        // whatever column order SELECT * returns. A missing column throws here, before any row is
        // read.
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPositionMs: Int = getColumnIndexOrThrow(_stmt, "positionMs")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfLastWatchedTimestamp: Int = getColumnIndexOrThrow(_stmt, "lastWatchedTimestamp")
        val _columnIndexOfSeriesId: Int = getColumnIndexOrThrow(_stmt, "seriesId")
        val _columnIndexOfSeasonNum: Int = getColumnIndexOrThrow(_stmt, "seasonNum")
        val _columnIndexOfEpisodeNum: Int = getColumnIndexOrThrow(_stmt, "episodeNum")
        val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "streamIcon")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfExtension: Int = getColumnIndexOrThrow(_stmt, "extension")
        // step returns true when a row is available and false when the result is empty. The false
        // branch is the only way this method returns null.
        val _result: WatchProgress?
        if (_stmt.step()) {
          val _tmpStreamId: Int
          // Narrowing a 64-bit value with toInt keeps only the low 32 bits. A stored 4294967297
          // would come back as 1, so ids that went in through bind always round-trip exactly.
          _tmpStreamId = _stmt.getLong(_columnIndexOfStreamId).toInt()
          val _tmpProfileId: Int
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPositionMs: Long
          _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpLastWatchedTimestamp: Long
          _tmpLastWatchedTimestamp = _stmt.getLong(_columnIndexOfLastWatchedTimestamp)
          // Each nullable column is checked with isNull before it is read, so SQL NULL becomes
          // Kotlin null instead of a numeric or empty default.
          val _tmpSeriesId: Int?
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _tmpSeriesId = null
          } else {
            _tmpSeriesId = _stmt.getLong(_columnIndexOfSeriesId).toInt()
          }
          val _tmpSeasonNum: Int?
          if (_stmt.isNull(_columnIndexOfSeasonNum)) {
            _tmpSeasonNum = null
          } else {
            _tmpSeasonNum = _stmt.getLong(_columnIndexOfSeasonNum).toInt()
          }
          val _tmpEpisodeNum: String?
          if (_stmt.isNull(_columnIndexOfEpisodeNum)) {
            _tmpEpisodeNum = null
          } else {
            _tmpEpisodeNum = _stmt.getText(_columnIndexOfEpisodeNum)
          }
          val _tmpStreamIcon: String?
          if (_stmt.isNull(_columnIndexOfStreamIcon)) {
            _tmpStreamIcon = null
          } else {
            _tmpStreamIcon = _stmt.getText(_columnIndexOfStreamIcon)
          }
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpExtension: String?
          if (_stmt.isNull(_columnIndexOfExtension)) {
            _tmpExtension = null
          } else {
            _tmpExtension = _stmt.getText(_columnIndexOfExtension)
          }
          // The arguments are positional and follow WatchProgress's constructor order. Reordering
          // the entity's properties means changing this call, or values would be assigned to the
          // wrong fields.
          _result = WatchProgress(_tmpStreamId,_tmpProfileId,_tmpName,_tmpPositionMs,_tmpDurationMs,_tmpLastWatchedTimestamp,_tmpSeriesId,_tmpSeasonNum,_tmpEpisodeNum,_tmpStreamIcon,_tmpMediaType,_tmpExtension)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when binding, a column lookup or
        // row mapping throws.
        _stmt.close()
      }
    }
  }

  /**
   * Finds the most recently watched row of one series for one profile, or null when that profile
   * has no rows for the series.
   */
  public override suspend fun getLastWatchedEpisode(seriesId: Int, profileId: Int): WatchProgress? {
    // Sorting by lastWatchedTimestamp in descending order with LIMIT 1 keeps the newest row. If
    // two rows share the top timestamp, SQLite may return either one. Rows whose seriesId is NULL
    // never match, because NULL = ? is never true.
    val _sql: String = "SELECT * FROM watch_progress WHERE seriesId = ? AND profileId = ? ORDER BY lastWatchedTimestamp DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, seriesId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, profileId.toLong())
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPositionMs: Int = getColumnIndexOrThrow(_stmt, "positionMs")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfLastWatchedTimestamp: Int = getColumnIndexOrThrow(_stmt, "lastWatchedTimestamp")
        val _columnIndexOfSeriesId: Int = getColumnIndexOrThrow(_stmt, "seriesId")
        val _columnIndexOfSeasonNum: Int = getColumnIndexOrThrow(_stmt, "seasonNum")
        val _columnIndexOfEpisodeNum: Int = getColumnIndexOrThrow(_stmt, "episodeNum")
        val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "streamIcon")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfExtension: Int = getColumnIndexOrThrow(_stmt, "extension")
        val _result: WatchProgress?
        if (_stmt.step()) {
          val _tmpStreamId: Int
          _tmpStreamId = _stmt.getLong(_columnIndexOfStreamId).toInt()
          val _tmpProfileId: Int
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPositionMs: Long
          _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpLastWatchedTimestamp: Long
          _tmpLastWatchedTimestamp = _stmt.getLong(_columnIndexOfLastWatchedTimestamp)
          val _tmpSeriesId: Int?
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _tmpSeriesId = null
          } else {
            _tmpSeriesId = _stmt.getLong(_columnIndexOfSeriesId).toInt()
          }
          val _tmpSeasonNum: Int?
          if (_stmt.isNull(_columnIndexOfSeasonNum)) {
            _tmpSeasonNum = null
          } else {
            _tmpSeasonNum = _stmt.getLong(_columnIndexOfSeasonNum).toInt()
          }
          val _tmpEpisodeNum: String?
          if (_stmt.isNull(_columnIndexOfEpisodeNum)) {
            _tmpEpisodeNum = null
          } else {
            _tmpEpisodeNum = _stmt.getText(_columnIndexOfEpisodeNum)
          }
          val _tmpStreamIcon: String?
          if (_stmt.isNull(_columnIndexOfStreamIcon)) {
            _tmpStreamIcon = null
          } else {
            _tmpStreamIcon = _stmt.getText(_columnIndexOfStreamIcon)
          }
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpExtension: String?
          if (_stmt.isNull(_columnIndexOfExtension)) {
            _tmpExtension = null
          } else {
            _tmpExtension = _stmt.getText(_columnIndexOfExtension)
          }
          _result = WatchProgress(_tmpStreamId,_tmpProfileId,_tmpName,_tmpPositionMs,_tmpDurationMs,_tmpLastWatchedTimestamp,_tmpSeriesId,_tmpSeasonNum,_tmpEpisodeNum,_tmpStreamIcon,_tmpMediaType,_tmpExtension)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns up to ten movie rows for the profile, newest first, with the same row mapping as the
   * single-row readers.
   */
  public override suspend fun getRecentMovies(profileId: Int): List<WatchProgress> {
    // The media type is written into the SQL as a literal, so only profileId is bound, in slot 1.
    val _sql: String = "SELECT * FROM watch_progress WHERE mediaType = 'MOVIE' AND profileId = ? ORDER BY lastWatchedTimestamp DESC LIMIT 10"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, profileId.toLong())
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPositionMs: Int = getColumnIndexOrThrow(_stmt, "positionMs")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfLastWatchedTimestamp: Int = getColumnIndexOrThrow(_stmt, "lastWatchedTimestamp")
        val _columnIndexOfSeriesId: Int = getColumnIndexOrThrow(_stmt, "seriesId")
        val _columnIndexOfSeasonNum: Int = getColumnIndexOrThrow(_stmt, "seasonNum")
        val _columnIndexOfEpisodeNum: Int = getColumnIndexOrThrow(_stmt, "episodeNum")
        val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "streamIcon")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfExtension: Int = getColumnIndexOrThrow(_stmt, "extension")
        // The list starts empty and stays empty when nothing matches, so callers get an empty
        // list, never null.
        val _result: MutableList<WatchProgress> = mutableListOf()
        // Each step moves to the next row in descending timestamp order. Adding rows in that order
        // keeps the list sorted newest first.
        while (_stmt.step()) {
          val _item: WatchProgress
          val _tmpStreamId: Int
          _tmpStreamId = _stmt.getLong(_columnIndexOfStreamId).toInt()
          val _tmpProfileId: Int
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPositionMs: Long
          _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpLastWatchedTimestamp: Long
          _tmpLastWatchedTimestamp = _stmt.getLong(_columnIndexOfLastWatchedTimestamp)
          val _tmpSeriesId: Int?
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _tmpSeriesId = null
          } else {
            _tmpSeriesId = _stmt.getLong(_columnIndexOfSeriesId).toInt()
          }
          val _tmpSeasonNum: Int?
          if (_stmt.isNull(_columnIndexOfSeasonNum)) {
            _tmpSeasonNum = null
          } else {
            _tmpSeasonNum = _stmt.getLong(_columnIndexOfSeasonNum).toInt()
          }
          val _tmpEpisodeNum: String?
          if (_stmt.isNull(_columnIndexOfEpisodeNum)) {
            _tmpEpisodeNum = null
          } else {
            _tmpEpisodeNum = _stmt.getText(_columnIndexOfEpisodeNum)
          }
          val _tmpStreamIcon: String?
          if (_stmt.isNull(_columnIndexOfStreamIcon)) {
            _tmpStreamIcon = null
          } else {
            _tmpStreamIcon = _stmt.getText(_columnIndexOfStreamIcon)
          }
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpExtension: String?
          if (_stmt.isNull(_columnIndexOfExtension)) {
            _tmpExtension = null
          } else {
            _tmpExtension = _stmt.getText(_columnIndexOfExtension)
          }
          _item = WatchProgress(_tmpStreamId,_tmpProfileId,_tmpName,_tmpPositionMs,_tmpDurationMs,_tmpLastWatchedTimestamp,_tmpSeriesId,_tmpSeasonNum,_tmpEpisodeNum,_tmpStreamIcon,_tmpMediaType,_tmpExtension)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns at most ten rows for series the profile has watched, with at most one row for each
   * seriesId.
   */
  public override suspend fun getRecentSeries(profileId: Int): List<WatchProgress> {
    // GROUP BY seriesId turns all rows of a series into one result row. With no aggregate
    // function, SQLite takes the other columns from one row of each group, and ORDER BY sorts the
    // groups by that row's timestamp. All rows with a NULL seriesId form a single group.
    val _sql: String = "SELECT * FROM watch_progress WHERE mediaType = 'SERIES' AND profileId = ? GROUP BY seriesId ORDER BY lastWatchedTimestamp DESC LIMIT 10"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, profileId.toLong())
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPositionMs: Int = getColumnIndexOrThrow(_stmt, "positionMs")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfLastWatchedTimestamp: Int = getColumnIndexOrThrow(_stmt, "lastWatchedTimestamp")
        val _columnIndexOfSeriesId: Int = getColumnIndexOrThrow(_stmt, "seriesId")
        val _columnIndexOfSeasonNum: Int = getColumnIndexOrThrow(_stmt, "seasonNum")
        val _columnIndexOfEpisodeNum: Int = getColumnIndexOrThrow(_stmt, "episodeNum")
        val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "streamIcon")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfExtension: Int = getColumnIndexOrThrow(_stmt, "extension")
        val _result: MutableList<WatchProgress> = mutableListOf()
        // The loop reads grouped rows the same way the movie query reads plain rows, so each
        // result is a full WatchProgress taken from one stored row.
        while (_stmt.step()) {
          val _item: WatchProgress
          val _tmpStreamId: Int
          _tmpStreamId = _stmt.getLong(_columnIndexOfStreamId).toInt()
          val _tmpProfileId: Int
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPositionMs: Long
          _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpLastWatchedTimestamp: Long
          _tmpLastWatchedTimestamp = _stmt.getLong(_columnIndexOfLastWatchedTimestamp)
          val _tmpSeriesId: Int?
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _tmpSeriesId = null
          } else {
            _tmpSeriesId = _stmt.getLong(_columnIndexOfSeriesId).toInt()
          }
          val _tmpSeasonNum: Int?
          if (_stmt.isNull(_columnIndexOfSeasonNum)) {
            _tmpSeasonNum = null
          } else {
            _tmpSeasonNum = _stmt.getLong(_columnIndexOfSeasonNum).toInt()
          }
          val _tmpEpisodeNum: String?
          if (_stmt.isNull(_columnIndexOfEpisodeNum)) {
            _tmpEpisodeNum = null
          } else {
            _tmpEpisodeNum = _stmt.getText(_columnIndexOfEpisodeNum)
          }
          val _tmpStreamIcon: String?
          if (_stmt.isNull(_columnIndexOfStreamIcon)) {
            _tmpStreamIcon = null
          } else {
            _tmpStreamIcon = _stmt.getText(_columnIndexOfStreamIcon)
          }
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpExtension: String?
          if (_stmt.isNull(_columnIndexOfExtension)) {
            _tmpExtension = null
          } else {
            _tmpExtension = _stmt.getText(_columnIndexOfExtension)
          }
          _item = WatchProgress(_tmpStreamId,_tmpProfileId,_tmpName,_tmpPositionMs,_tmpDurationMs,_tmpLastWatchedTimestamp,_tmpSeriesId,_tmpSeasonNum,_tmpEpisodeNum,_tmpStreamIcon,_tmpMediaType,_tmpExtension)
          // The list grows to no more than ten items because LIMIT 10 applies after grouping.
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns up to ten live rows for the profile, newest first. It differs from getRecentMovies
   * only in the mediaType literal.
   */
  public override suspend fun getRecentLive(profileId: Int): List<WatchProgress> {
    // positionMs and durationMs are read for live rows just as for movies. Whatever values were
    // saved come back unchanged.
    val _sql: String = "SELECT * FROM watch_progress WHERE mediaType = 'LIVE' AND profileId = ? ORDER BY lastWatchedTimestamp DESC LIMIT 10"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, profileId.toLong())
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPositionMs: Int = getColumnIndexOrThrow(_stmt, "positionMs")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfLastWatchedTimestamp: Int = getColumnIndexOrThrow(_stmt, "lastWatchedTimestamp")
        val _columnIndexOfSeriesId: Int = getColumnIndexOrThrow(_stmt, "seriesId")
        val _columnIndexOfSeasonNum: Int = getColumnIndexOrThrow(_stmt, "seasonNum")
        val _columnIndexOfEpisodeNum: Int = getColumnIndexOrThrow(_stmt, "episodeNum")
        val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "streamIcon")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfExtension: Int = getColumnIndexOrThrow(_stmt, "extension")
        val _result: MutableList<WatchProgress> = mutableListOf()
        while (_stmt.step()) {
          val _item: WatchProgress
          val _tmpStreamId: Int
          _tmpStreamId = _stmt.getLong(_columnIndexOfStreamId).toInt()
          val _tmpProfileId: Int
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPositionMs: Long
          _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpLastWatchedTimestamp: Long
          _tmpLastWatchedTimestamp = _stmt.getLong(_columnIndexOfLastWatchedTimestamp)
          val _tmpSeriesId: Int?
          if (_stmt.isNull(_columnIndexOfSeriesId)) {
            _tmpSeriesId = null
          } else {
            _tmpSeriesId = _stmt.getLong(_columnIndexOfSeriesId).toInt()
          }
          val _tmpSeasonNum: Int?
          if (_stmt.isNull(_columnIndexOfSeasonNum)) {
            _tmpSeasonNum = null
          } else {
            _tmpSeasonNum = _stmt.getLong(_columnIndexOfSeasonNum).toInt()
          }
          val _tmpEpisodeNum: String?
          if (_stmt.isNull(_columnIndexOfEpisodeNum)) {
            _tmpEpisodeNum = null
          } else {
            _tmpEpisodeNum = _stmt.getText(_columnIndexOfEpisodeNum)
          }
          val _tmpStreamIcon: String?
          if (_stmt.isNull(_columnIndexOfStreamIcon)) {
            _tmpStreamIcon = null
          } else {
            _tmpStreamIcon = _stmt.getText(_columnIndexOfStreamIcon)
          }
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpExtension: String?
          if (_stmt.isNull(_columnIndexOfExtension)) {
            _tmpExtension = null
          } else {
            _tmpExtension = _stmt.getText(_columnIndexOfExtension)
          }
          _item = WatchProgress(_tmpStreamId,_tmpProfileId,_tmpName,_tmpPositionMs,_tmpDurationMs,_tmpLastWatchedTimestamp,_tmpSeriesId,_tmpSeasonNum,_tmpEpisodeNum,_tmpStreamIcon,_tmpMediaType,_tmpExtension)
          _result.add(_item)
        }
        // An empty list means the profile has no saved live rows.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row belonging to the profile. A profile with no rows is a no-op, and the number
   * of deleted rows is not reported.
   */
  public override suspend fun deleteByProfile(profileId: Int): Unit {
    val _sql: String = "DELETE FROM watch_progress WHERE profileId = ?"
    // Runs on a writable connection inside a transaction, so the delete either completes fully or
    // leaves the table unchanged.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, profileId.toLong())
        // One step runs the DELETE to completion. Its return value is ignored because a DELETE
        // yields no result rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Room reads this list to see which type converters the DAO needs.
   */
  public companion object {
    /**
     * Empty because every column maps directly to an SQLite integer or text value, so no
     * conversion is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
