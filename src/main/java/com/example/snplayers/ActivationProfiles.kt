package com.example.snplayers

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.example.snplayers.adapter.BindingHolder
import com.example.snplayers.api.V2SyncResponse
import com.example.snplayers.databinding.ItemAddPlaylistV2Binding
import com.example.snplayers.databinding.ItemProfileV2Binding
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.PlaylistProfile
import com.example.snplayers.db.ProfileDao
import com.example.snplayers.util.DeviceManager
import kotlinx.coroutines.flow.first

// Profile grid and profile storage of ActivationActivity.

suspend fun loadProfilesFromDb(dao: ProfileDao, activity: ActivationActivity) {
    // first() takes a single snapshot of the flow, so the grid does not follow later database
    // changes; every write below reloads it explicitly.
    activity.recyclerView.adapter = ActivationProfileAdapter(activity, dao.getAllProfiles().first())
}

/**
 * addProfile is INSERT OR REPLACE, so a profile with an existing id overwrites that row and id 0
 * adds a new one. The whole list is then uploaded.
 */
suspend fun saveVerifiedProfile(activity: ActivationActivity, profile: PlaylistProfile, dialog: AlertDialog) {
    AppDatabase.getDatabase(activity).profileDao().addProfile(profile)
    dialog.dismiss()
    activity.loadProfiles()
    activity.uploadAllToCloud()
}

suspend fun deleteProfile(activity: ActivationActivity, profile: PlaylistProfile) {
    val db = AppDatabase.getDatabase(activity)
    // The profile's favourites and watch progress are removed before the profile row, so no rows
    // keyed by its id remain.
    db.favoriteDao().deleteByProfile(profile.id)
    db.watchProgressDao().deleteByProfile(profile.id)
    db.profileDao().deleteProfile(profile)
    activity.loadProfiles()
    activity.uploadAllToCloud()
}

/**
 * Adds the portal's playlists that are not stored yet and updates the name and password of those
 * that are; a playlist is the same when url and username match.
 */
suspend fun applySyncResponse(activity: ActivationActivity, response: V2SyncResponse, silent: Boolean) {
    val dao = AppDatabase.getDatabase(activity).profileDao()
    // This is a mutable copy, so playlists added in this pass are found by later remote entries.
    // The same url and username listed twice is inserted only once.
    val local = dao.getAllProfiles().first().toMutableList()
    // When playlists is null nothing is stored, but the status text and grid are still refreshed.
    response.playlists?.forEach { remote ->
        val existing = local.find { it.url == remote.url && it.username == remote.username }
        if (existing == null) {
            // Id 0 is bound as NULL by nullif, so SQLite assigns a new id.
            val added = PlaylistProfile(0, remote.name, remote.url, remote.username, remote.password, Color.RED)
            // The returned row id replaces the 0, so later matches refer to the stored row.
            local.add(added.copy(id = dao.addProfile(added).toInt()))
        } else if (existing.name != remote.name || existing.password != remote.password) {
            // This is the same id, so INSERT OR REPLACE rewrites the row; lastUpdateTimestamp is
            // kept as it was.
            dao.addProfile(existing.copy(name = remote.name, password = remote.password))
        }
    }
    activity.updateStatusText(DeviceManager.getTrialDaysLeft(activity))
    activity.loadProfiles()
    // silent suppresses only the toast; the status and grid still update.
    if (!silent) Toast.makeText(activity, activity.getString(R.string.v2_sync_complete), Toast.LENGTH_SHORT).show()
}

/**
 * The profiles, then the add card.
 */
private class ActivationProfileAdapter(
    private val activity: ActivationActivity,
    private val profiles: List<PlaylistProfile>
) : RecyclerView.Adapter<BindingHolder<ViewBinding>>() {
    /**
     * This is read once per adapter. With -1 stored when no profile is saved, no card is tagged
     * unless a profile has id -1.
     */
    private val currentProfileId = activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getInt("CURRENT_PROFILE_ID", -1)

    /**
     * The extra slot is the add card, always last.
     */
    override fun getItemCount() = profiles.size + 1

    /**
     * 0 is a profile card, and 1 is the add card at position profiles.size.
     */
    override fun getItemViewType(position: Int) = if (position < profiles.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder<ViewBinding> {
        val inflater = LayoutInflater.from(parent.context)
        return BindingHolder(if (viewType == 0) ItemProfileV2Binding.inflate(inflater, parent, false) else ItemAddPlaylistV2Binding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: BindingHolder<ViewBinding>, position: Int) {
        val b = holder.binding
        if (b is ItemAddPlaylistV2Binding) {
            (b.clickableAreaAdd ?: b.root).setOnClickListener { activity.showAddOrEditProfileDialog(null) }
            return
        }
        b as ItemProfileV2Binding
        val profile = profiles[position]
        b.profileName.text = profile.name
        b.profileUrl.text = profile.url
        b.connectedTag.visibility = if (profile.id == currentProfileId) View.VISIBLE else View.GONE
        // Without clickableArea the whole card takes the clicks.
        val area = b.clickableArea ?: b.root
        area.setOnClickListener { activity.loginWithProfile(profile) }
        area.setOnLongClickListener { view ->
            PopupMenu(activity, view).apply {
                menuInflater.inflate(R.menu.profile_context_menu, menu)
                setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.action_edit_profile -> activity.showAddOrEditProfileDialog(profile)
                        R.id.action_delete_profile -> activity.showDeleteConfirmation(profile)
                    }
                    true
                }
                show()
            }
            // Returning true consumes the long press, so the tap listener does not also fire.
            true
        }
    }
}
