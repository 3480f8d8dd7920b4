/*
 * Lists saved playlist profiles; each row shows the profile's name and a swatch painted with its
 * stored colour. A tap hands the profile to onItemClick. A long press builds a PopupMenu from
 * profile_context_menu, anchored on the row, and routes its edit or delete entry to the matching
 * callback with the same profile.
 */
package com.example.snplayers.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.example.snplayers.R
import com.example.snplayers.databinding.ItemProfileBinding
import com.example.snplayers.db.PlaylistProfile

/**
 * A tap logs in; a long press opens the edit/delete menu.
 */
class ProfileAdapter(
    private val profiles: List<PlaylistProfile>,
    private val onItemClick: (PlaylistProfile) -> Unit,
    private val onEditClick: (PlaylistProfile) -> Unit,
    private val onDeleteClick: (PlaylistProfile) -> Unit
) : RecyclerView.Adapter<BindingHolder<ItemProfileBinding>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingHolder(ItemProfileBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = profiles.size

    override fun onBindViewHolder(holder: BindingHolder<ItemProfileBinding>, position: Int) {
        val profile = profiles[position]
        holder.binding.profileName.text = profile.name
        holder.binding.profileColorView.setBackgroundColor(profile.color)
        holder.itemView.setOnClickListener { onItemClick(profile) }
        // A new popup is built on each long press; returning true consumes the press so no tap
        // follows it.
        holder.itemView.setOnLongClickListener { view ->
            PopupMenu(view.context, view).apply {
                menuInflater.inflate(R.menu.profile_context_menu, menu)
                setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.action_edit_profile -> onEditClick(profile)
                        R.id.action_delete_profile -> onDeleteClick(profile)
                    }
                    // Any selected item counts as handled, even an id neither branch matches.
                    true
                }
                show()
            }
            true
        }
    }
}
