/*
 * Concrete AppDatabase whose hooks Room calls to build, open, check and clear the five tables.
 * createOpenDelegate returns the SQL that creates and drops the tables, plus a check that compares
 * each live table with the column layout the entities expect. Opening a connection also starts the
 * invalidation tracker over the same five table names. DAO objects are built lazily and shared,
 * and the auto-migration hooks return empty results, so schema changes rely on the destructive
 * fallback set in AppDatabase.getDatabase.
 */
package com.example.snplayers.db

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.Lazy
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on the first favoriteDao() call and reused after that; Kotlin's default lazy is
   * synchronized, so concurrent first calls still get one shared instance. The other three DAO
   * fields follow the same rule.
   */
  private val _favoriteDao: Lazy<FavoriteDao> = lazy {
    FavoriteDao_Impl(this)
  }

  private val _watchProgressDao: Lazy<WatchProgressDao> = lazy {
    WatchProgressDao_Impl(this)
  }

  private val _profileDao: Lazy<ProfileDao> = lazy {
    ProfileDao_Impl(this)
  }

  private val _syncDao: Lazy<SyncDao> = lazy {
    SyncDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(15,
        "cfb556a8f2ea6d8e932a4014ec874cd3", "bb584eda98faee221b53e5451487d0aa") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The primary key is (streamId, profileId), so the same stream can be a favorite once per
        // profile: rows (7, 1) and (7, 2) coexist, but a second (7, 1) conflicts.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`streamId` INTEGER NOT NULL, `profileId` INTEGER NOT NULL, `name` TEXT NOT NULL, `streamType` TEXT NOT NULL, `streamIcon` TEXT, `extension` TEXT, `seriesId` INTEGER, PRIMARY KEY(`streamId`, `profileId`))")
        // Uses the same composite key as favorites, so each profile keeps one progress row per
        // stream. seriesId, seasonNum and episodeNum are nullable, and episodeNum is stored as
        // TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `watch_progress` (`streamId` INTEGER NOT NULL, `profileId` INTEGER NOT NULL, `name` TEXT NOT NULL, `positionMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `lastWatchedTimestamp` INTEGER NOT NULL, `seriesId` INTEGER, `seasonNum` INTEGER, `episodeNum` TEXT, `streamIcon` TEXT, `mediaType` TEXT NOT NULL, `extension` TEXT, PRIMARY KEY(`streamId`, `profileId`))")
        // With AUTOINCREMENT, SQLite never reuses the id of a deleted profile for a new row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `profiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, `color` INTEGER NOT NULL, `lastUpdateTimestamp` INTEGER NOT NULL)")
        // The key is id alone, and profileId is an ordinary column, so two profiles supplying the
        // same category id map to the same row key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` TEXT NOT NULL, `profileId` INTEGER NOT NULL, `mediaType` TEXT NOT NULL, `name` TEXT NOT NULL, `parentId` TEXT, PRIMARY KEY(`id`))")
        // Here streamId is TEXT, while favorites and watch_progress store it as INTEGER, so values
        // compared across these tables need converting. The Boolean flags are stored as INTEGER
        // 0/1.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `streams` (`uid` TEXT NOT NULL, `profileId` INTEGER NOT NULL, `mediaType` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `streamId` TEXT NOT NULL, `name` TEXT NOT NULL, `icon` TEXT, `extension` TEXT, `rating` TEXT, `added` TEXT, `seriesId` TEXT, `isFavorite` INTEGER NOT NULL, `isRecent` INTEGER NOT NULL, `recentTimestamp` INTEGER NOT NULL, `isLocked` INTEGER NOT NULL, PRIMARY KEY(`uid`))")
        // Records the schema identity hash. INSERT OR REPLACE keeps exactly one row at id 42 even
        // if table creation runs again.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cfb556a8f2ea6d8e932a4014ec874cd3')")
      }

      // Drops the five entity tables but not room_master_table; the next createAllTables
      // overwrites its single row.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `favorites`")
        connection.execSQL("DROP TABLE IF EXISTS `watch_progress`")
        connection.execSQL("DROP TABLE IF EXISTS `profiles`")
        connection.execSQL("DROP TABLE IF EXISTS `categories`")
        connection.execSQL("DROP TABLE IF EXISTS `streams`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts table-change tracking on each opened connection, so observers of the five tables
      // listed in createInvalidationTracker are notified of writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step and removes FTS sync triggers so they do not fire during
      // table rewrites.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the tables in this order: favorites, watch_progress, profiles, categories, streams.
      // It stops at the first one whose live description differs from the expected one. Every
      // table is built and compared the same way: expected columns, empty foreign-key and index
      // sets, then equality against what read finds.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsFavorites: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments: name, SQLite type, NOT NULL, and position in the primary key, where 0
        // means not part of the key. streamId is 1 and profileId is 2, which matches PRIMARY
        // KEY(streamId, profileId) in createAllTables.
        _columnsFavorites.put("streamId", TableInfo.Column("streamId", "INTEGER", true, 1, null, 1))
        _columnsFavorites.put("profileId", TableInfo.Column("profileId", "INTEGER", true, 2, null,
            1))
        _columnsFavorites.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsFavorites.put("streamType", TableInfo.Column("streamType", "TEXT", true, 0, null,
            1))
        _columnsFavorites.put("streamIcon", TableInfo.Column("streamIcon", "TEXT", false, 0, null,
            1))
        _columnsFavorites.put("extension", TableInfo.Column("extension", "TEXT", false, 0, null, 1))
        _columnsFavorites.put("seriesId", TableInfo.Column("seriesId", "INTEGER", false, 0, null,
            1))
        // The expected sets are empty, so a live table that has extra foreign keys or indices also
        // fails the check.
        val _foreignKeysFavorites: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFavorites: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFavorites: TableInfo = TableInfo("favorites", _columnsFavorites,
            _foreignKeysFavorites, _indicesFavorites)
        // Reads the columns, foreign keys and indices actually present in the open file under this
        // table name.
        val _existingFavorites: TableInfo = read(connection, "favorites")
        // The columns are held in a map keyed by name, so their insertion order here does not
        // affect equality.
        if (!_infoFavorites.equals(_existingFavorites)) {
          // The failure message includes the expected and found table descriptions, so a column
          // mismatch can be read straight from it.
          return ValidationResult(false, """
              |favorites(com.example.snplayers.db.FavoriteStream).
              | Expected:
              |""".trimMargin() + _infoFavorites + """
              |
              | Found:
              |""".trimMargin() + _existingFavorites)
        }
        // Expects nine NOT NULL columns, counting the two key parts, with seriesId, seasonNum,
        // episodeNum, streamIcon and extension nullable. This matches the watch_progress CREATE
        // statement above.
        val _columnsWatchProgress: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWatchProgress.put("streamId", TableInfo.Column("streamId", "INTEGER", true, 1, null,
            1))
        _columnsWatchProgress.put("profileId", TableInfo.Column("profileId", "INTEGER", true, 2,
            null, 1))
        _columnsWatchProgress.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsWatchProgress.put("positionMs", TableInfo.Column("positionMs", "INTEGER", true, 0,
            null, 1))
        _columnsWatchProgress.put("durationMs", TableInfo.Column("durationMs", "INTEGER", true, 0,
            null, 1))
        _columnsWatchProgress.put("lastWatchedTimestamp",
            TableInfo.Column("lastWatchedTimestamp", "INTEGER", true, 0, null, 1))
        _columnsWatchProgress.put("seriesId", TableInfo.Column("seriesId", "INTEGER", false, 0, null,
            1))
        _columnsWatchProgress.put("seasonNum", TableInfo.Column("seasonNum", "INTEGER", false, 0,
            null, 1))
        _columnsWatchProgress.put("episodeNum", TableInfo.Column("episodeNum", "TEXT", false, 0,
            null, 1))
        _columnsWatchProgress.put("streamIcon", TableInfo.Column("streamIcon", "TEXT", false, 0,
            null, 1))
        _columnsWatchProgress.put("mediaType", TableInfo.Column("mediaType", "TEXT", true, 0, null,
            1))
        _columnsWatchProgress.put("extension", TableInfo.Column("extension", "TEXT", false, 0, null,
            1))
        val _foreignKeysWatchProgress: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWatchProgress: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWatchProgress: TableInfo = TableInfo("watch_progress", _columnsWatchProgress,
            _foreignKeysWatchProgress, _indicesWatchProgress)
        val _existingWatchProgress: TableInfo = read(connection, "watch_progress")
        if (!_infoWatchProgress.equals(_existingWatchProgress)) {
          return ValidationResult(false, """
              |watch_progress(com.example.snplayers.db.WatchProgress).
              | Expected:
              |""".trimMargin() + _infoWatchProgress + """
              |
              | Found:
              |""".trimMargin() + _existingWatchProgress)
        }
        // The key is only id (position 1). Editing a profile column here also requires matching
        // the CREATE statement and the PlaylistProfile entity.
        val _columnsProfiles: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProfiles.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsProfiles.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsProfiles.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
        _columnsProfiles.put("username", TableInfo.Column("username", "TEXT", true, 0, null, 1))
        _columnsProfiles.put("password", TableInfo.Column("password", "TEXT", true, 0, null, 1))
        _columnsProfiles.put("color", TableInfo.Column("color", "INTEGER", true, 0, null, 1))
        _columnsProfiles.put("lastUpdateTimestamp",
            TableInfo.Column("lastUpdateTimestamp", "INTEGER", true, 0, null, 1))
        val _foreignKeysProfiles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProfiles: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoProfiles: TableInfo = TableInfo("profiles", _columnsProfiles,
            _foreignKeysProfiles, _indicesProfiles)
        val _existingProfiles: TableInfo = read(connection, "profiles")
        if (!_infoProfiles.equals(_existingProfiles)) {
          return ValidationResult(false, """
              |profiles(com.example.snplayers.db.PlaylistProfile).
              | Expected:
              |""".trimMargin() + _infoProfiles + """
              |
              | Found:
              |""".trimMargin() + _existingProfiles)
        }
        val _columnsCategories: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCategories.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        // profileId has key position 0 here, which matches categories being keyed by id alone.
        _columnsCategories.put("profileId", TableInfo.Column("profileId", "INTEGER", true, 0, null,
            1))
        _columnsCategories.put("mediaType", TableInfo.Column("mediaType", "TEXT", true, 0, null, 1))
        _columnsCategories.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsCategories.put("parentId", TableInfo.Column("parentId", "TEXT", false, 0, null, 1))
        val _foreignKeysCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCategories: TableInfo = TableInfo("categories", _columnsCategories,
            _foreignKeysCategories, _indicesCategories)
        val _existingCategories: TableInfo = read(connection, "categories")
        if (!_infoCategories.equals(_existingCategories)) {
          return ValidationResult(false, """
              |categories(com.example.snplayers.db.CategoryEntity).
              | Expected:
              |""".trimMargin() + _infoCategories + """
              |
              | Found:
              |""".trimMargin() + _existingCategories)
        }
        // The only key column is uid (position 1); every other streams column has position 0.
        val _columnsStreams: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStreams.put("uid", TableInfo.Column("uid", "TEXT", true, 1, null, 1))
        _columnsStreams.put("profileId", TableInfo.Column("profileId", "INTEGER", true, 0, null, 1))
        _columnsStreams.put("mediaType", TableInfo.Column("mediaType", "TEXT", true, 0, null, 1))
        _columnsStreams.put("categoryId", TableInfo.Column("categoryId", "TEXT", true, 0, null, 1))
        // This is expected as TEXT; an INTEGER streamId column in an existing streams table fails
        // validation.
        _columnsStreams.put("streamId", TableInfo.Column("streamId", "TEXT", true, 0, null, 1))
        _columnsStreams.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsStreams.put("icon", TableInfo.Column("icon", "TEXT", false, 0, null, 1))
        _columnsStreams.put("extension", TableInfo.Column("extension", "TEXT", false, 0, null, 1))
        _columnsStreams.put("rating", TableInfo.Column("rating", "TEXT", false, 0, null, 1))
        _columnsStreams.put("added", TableInfo.Column("added", "TEXT", false, 0, null, 1))
        _columnsStreams.put("seriesId", TableInfo.Column("seriesId", "TEXT", false, 0, null, 1))
        // isFavorite, isRecent and isLocked are expected as NOT NULL INTEGER columns, which is how
        // the entity's flags are stored.
        _columnsStreams.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null,
            1))
        _columnsStreams.put("isRecent", TableInfo.Column("isRecent", "INTEGER", true, 0, null, 1))
        _columnsStreams.put("recentTimestamp", TableInfo.Column("recentTimestamp", "INTEGER", true,
            0, null, 1))
        _columnsStreams.put("isLocked", TableInfo.Column("isLocked", "INTEGER", true, 0, null, 1))
        val _foreignKeysStreams: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStreams: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStreams: TableInfo = TableInfo("streams", _columnsStreams, _foreignKeysStreams,
            _indicesStreams)
        val _existingStreams: TableInfo = read(connection, "streams")
        if (!_infoStreams.equals(_existingStreams)) {
          return ValidationResult(false, """
              |streams(com.example.snplayers.db.StreamEntity).
              | Expected:
              |""".trimMargin() + _infoStreams + """
              |
              | Found:
              |""".trimMargin() + _existingStreams)
        }
        // Reached only when all five tables match their expected descriptions.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * There are no shadow (FTS) tables or views, so both maps are empty; only the five base table
   * names are tracked.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "favorites", "watch_progress",
        "profiles", "categories", "streams")
  }

  /**
   * Deletes the rows of all five tables but keeps the tables themselves. The false argument tells
   * performClear there are no foreign keys to handle.
   */
  public override fun clearAllTables() {
    super.performClear(false, "favorites", "watch_progress", "profiles", "categories", "streams")
  }

  /**
   * Maps each DAO interface to the converter classes it needs, as reported by the DAO class
   * itself.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(FavoriteDao::class, FavoriteDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(WatchProgressDao::class, WatchProgressDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProfileDao::class, ProfileDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SyncDao::class, SyncDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so this set is always empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no migrations, so any version change falls back to the destructive rebuild configured
   * in AppDatabase.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Reads the lazy field: the first call builds the DAO and later calls return the same object.
   */
  public override fun favoriteDao(): FavoriteDao = _favoriteDao.value

  public override fun watchProgressDao(): WatchProgressDao = _watchProgressDao.value

  public override fun profileDao(): ProfileDao = _profileDao.value

  public override fun syncDao(): SyncDao = _syncDao.value
}
