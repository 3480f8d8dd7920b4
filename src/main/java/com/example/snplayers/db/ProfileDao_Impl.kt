/*
 * Implements ProfileDao over Room for the profiles table. It offers inserts that replace a row
 * with the same id, deletes by id, a lookup by id, and a name-sorted list that Room emits again
 * whenever the table changes. Two statement adapters are built once in init and reused. Each query
 * prepares a statement on the connection Room hands in, maps each column by name into
 * PlaylistProfile, and closes the statement in finally even if mapping throws.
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
public class ProfileDao_Impl(
  __db: RoomDatabase,
) : ProfileDao {
  private val __db: RoomDatabase

  /**
   * Holds the insert-or-replace SQL and how a PlaylistProfile fills its seven placeholders; built
   * once in init.
   */
  private val __insertAdapterOfPlaylistProfile: EntityInsertAdapter<PlaylistProfile>

  private val __deleteAdapterOfPlaylistProfile: EntityDeleteOrUpdateAdapter<PlaylistProfile>
  init {
    this.__db = __db
    this.__insertAdapterOfPlaylistProfile = object : EntityInsertAdapter<PlaylistProfile>() {
      // nullif(?, 0) turns an id of 0 into NULL so the database assigns the key; any other id
      // replaces the row that has it.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `profiles` (`id`,`name`,`url`,`username`,`password`,`color`,`lastUpdateTimestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PlaylistProfile) {
        // The binding order must match the column list above: id, name, url, username, password,
        // color, timestamp.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.url)
        statement.bindText(4, entity.username)
        statement.bindText(5, entity.password)
        statement.bindLong(6, entity.color.toLong())
        statement.bindLong(7, entity.lastUpdateTimestamp)
      }
    }
    // Rows are matched only on id, so the other fields of the profile passed in need not be
    // current.
    this.__deleteAdapterOfPlaylistProfile = object : EntityDeleteOrUpdateAdapter<PlaylistProfile>() {
      protected override fun createQuery(): String = "DELETE FROM `profiles` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PlaylistProfile) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
  }

  /**
   * Runs as a write inside a transaction (false, true) and returns the rowid of the inserted or
   * replacing row.
   */
  public override suspend fun addProfile(profile: PlaylistProfile): Long = performSuspending(__db,
      false, true) { _connection ->
    val _result: Long = __insertAdapterOfPlaylistProfile.insertAndReturnId(_connection, profile)
    _result
  }

  /**
   * A profile whose id matches no row changes nothing.
   */
  public override suspend fun deleteProfile(profile: PlaylistProfile): Unit = performSuspending(__db,
      false, true) { _connection ->
    __deleteAdapterOfPlaylistProfile.handle(_connection, profile)
  }

  public override fun getAllProfiles(): Flow<List<PlaylistProfile>> {
    val _sql: String = "SELECT * FROM profiles ORDER BY name ASC"
    // The flow reruns this block each time the profiles table is invalidated, so collectors get a
    // fresh name-sorted list after every insert or delete.
    return createFlow(__db, false, arrayOf("profiles")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name because SELECT * fixes no column order; a missing column
        // throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfLastUpdateTimestamp: Int = getColumnIndexOrThrow(_stmt, "lastUpdateTimestamp")
        val _result: MutableList<PlaylistProfile> = mutableListOf()
        while (_stmt.step()) {
          val _item: PlaylistProfile
          val _tmpId: Int
          // id and color come back as Long and are narrowed to Int to fit the entity.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpColor: Int
          _tmpColor = _stmt.getLong(_columnIndexOfColor).toInt()
          val _tmpLastUpdateTimestamp: Long
          _tmpLastUpdateTimestamp = _stmt.getLong(_columnIndexOfLastUpdateTimestamp)
          _item =
              PlaylistProfile(_tmpId,_tmpName,_tmpUrl,_tmpUsername,_tmpPassword,_tmpColor,_tmpLastUpdateTimestamp)
          _result.add(_item)
        }
        // An empty table yields an empty list, not null.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getProfileByIdSync(id: Int): PlaylistProfile? {
    val _sql: String = "SELECT * FROM profiles WHERE id = ? LIMIT 1"
    // true, false: a read-only call outside a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfLastUpdateTimestamp: Int = getColumnIndexOrThrow(_stmt, "lastUpdateTimestamp")
        val _result: PlaylistProfile?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpColor: Int
          _tmpColor = _stmt.getLong(_columnIndexOfColor).toInt()
          val _tmpLastUpdateTimestamp: Long
          _tmpLastUpdateTimestamp = _stmt.getLong(_columnIndexOfLastUpdateTimestamp)
          _result =
              PlaylistProfile(_tmpId,_tmpName,_tmpUrl,_tmpUsername,_tmpPassword,_tmpColor,_tmpLastUpdateTimestamp)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, since every column is plain text or a number.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
