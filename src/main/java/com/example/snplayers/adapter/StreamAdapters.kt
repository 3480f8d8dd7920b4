/*
 * Adapters that turn a list of Stream objects into rows of different layouts, each wrapping its
 * binding in a BindingHolder. Every one binds by reading the stream at the position, showing its
 * name and wiring taps to caller callbacks. The adapters with images load them through Glide from
 * the stream's icon or cover URL. Only StreamAdapter can swap its list after creation, through
 * updateList.
 */
package com.example.snplayers.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.example.snplayers.databinding.ItemSimpleStreamBinding
import com.example.snplayers.databinding.ItemStreamBinding
import com.example.snplayers.databinding.ItemStreamPremiumBinding
import com.example.snplayers.databinding.ItemStreamVodBinding
import com.example.snplayers.databinding.ItemVodPremiumBinding
import com.example.snplayers.model.Stream

/**
 * Unlike the other adapters, this one also passes the row's position to the tap callback.
 */
class SimpleStreamAdapter(
    private val streams: List<Stream>,
    private val onClick: (Stream, Int) -> Unit
) : RecyclerView.Adapter<BindingHolder<ItemSimpleStreamBinding>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingHolder(ItemSimpleStreamBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = streams.size

    override fun onBindViewHolder(holder: BindingHolder<ItemSimpleStreamBinding>, position: Int) {
        val stream = streams[position]
        holder.binding.simpleStreamName.text = stream.name
        // bindingAdapterPosition is read when the tap happens, not captured at bind time, so it
        // follows moves since the bind. It is NO_POSITION (-1) if the row is no longer bound.
        holder.itemView.setOnClickListener { onClick(stream, holder.bindingAdapterPosition) }
    }
}

/**
 * Live streams use the item_stream row, movies and series the item_stream_vod card. A long press
 * toggles the favourite.
 */
class StreamAdapter(
    private var streams: List<Stream>,
    private val isLive: Boolean,
    private val onClick: (Stream) -> Unit,
    private val onFavorite: (Stream) -> Unit = {}
) : RecyclerView.Adapter<BindingHolder<ViewBinding>>() {

    // The layout depends only on isLive, which is fixed for the adapter's life, so every holder it
    // creates carries the same binding type.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder<ViewBinding> {
        val inflater = LayoutInflater.from(parent.context)
        return BindingHolder(if (isLive) ItemStreamBinding.inflate(inflater, parent, false) else ItemStreamVodBinding.inflate(inflater, parent, false))
    }

    override fun getItemCount() = streams.size

    override fun onBindViewHolder(holder: BindingHolder<ViewBinding>, position: Int) {
        val stream = streams[position]
        // Both bindings expose streamName and streamIcon, but as unrelated types, so the views are
        // pulled out per type. Any binding other than ItemStreamBinding is cast to
        // ItemStreamVodBinding.
        val (name, icon) = when (val b = holder.binding) {
            is ItemStreamBinding -> b.streamName to b.streamIcon
            else -> (b as ItemStreamVodBinding).streamName to b.streamIcon
        }
        name.text = stream.name
        // The icon is preferred and the cover is used when the icon is null; PremiumVodAdapter
        // prefers them the other way round.
        Glide.with(icon).load(stream.streamIcon ?: stream.cover).into(icon)
        holder.itemView.setOnClickListener { onClick(stream) }
        holder.itemView.setOnLongClickListener { onFavorite(stream); true }
    }

    fun updateList(newList: List<Stream>) {
        streams = newList
        // Every row is rebound, since the old and new lists are not compared.
        notifyDataSetChanged()
    }
}

class PremiumStreamAdapter(
    private val streams: List<Stream>,
    private val onClick: (Stream) -> Unit,
    private val onLongClick: (Stream) -> Unit
) : RecyclerView.Adapter<BindingHolder<ItemStreamPremiumBinding>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingHolder(ItemStreamPremiumBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = streams.size

    override fun onBindViewHolder(holder: BindingHolder<ItemStreamPremiumBinding>, position: Int) {
        val stream = streams[position]
        holder.binding.simpleStreamName.text = stream.name
        holder.itemView.setOnClickListener { onClick(stream) }
        holder.itemView.setOnLongClickListener { onLongClick(stream); true }
    }
}

class PremiumVodAdapter(
    private val streams: List<Stream>,
    private val onClick: (Stream) -> Unit
) : RecyclerView.Adapter<BindingHolder<ItemVodPremiumBinding>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingHolder(ItemVodPremiumBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = streams.size

    override fun onBindViewHolder(holder: BindingHolder<ItemVodPremiumBinding>, position: Int) {
        val stream = streams[position]
        holder.binding.vodTitle.text = stream.name
        Glide.with(holder.binding.vodPoster).load(stream.cover ?: stream.streamIcon).into(holder.binding.vodPoster)
        holder.itemView.setOnClickListener { onClick(stream) }
    }
}
