/*
 * Three RecyclerView adapters show a fixed list of categories by name, each inflating its own row
 * layout into a BindingHolder. All three follow the same path: getItemCount sizes the list, and
 * onCreateViewHolder inflates without attaching to the parent. onBindViewHolder then writes
 * categoryName and wires a tap to the caller's callback with that category. Only
 * PremiumCategoryAdapter also reports a long press.
 */
package com.example.snplayers.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.snplayers.databinding.ItemCategoryBinding
import com.example.snplayers.databinding.ItemCategoryPremiumBinding
import com.example.snplayers.databinding.ItemCategorySimpleBinding
import com.example.snplayers.model.Category

/**
 * The list is kept as given, and the adapter has no way to swap it, so showing other categories
 * needs a new adapter.
 */
class CategoryAdapter(
    private val categories: List<Category>,
    private val onClick: (Category) -> Unit
) : RecyclerView.Adapter<BindingHolder<ItemCategoryBinding>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingHolder(ItemCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: BindingHolder<ItemCategoryBinding>, position: Int) {
        val category = categories[position]
        holder.binding.categoryName.text = category.categoryName
        // The listener captures this category and is set again on every bind, so a recycled row
        // never reports the item it showed before.
        holder.itemView.setOnClickListener { onClick(category) }
    }
}

class SimpleCategoryAdapter(
    private val categories: List<Category>,
    private val onClick: (Category) -> Unit
) : RecyclerView.Adapter<BindingHolder<ItemCategorySimpleBinding>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingHolder(ItemCategorySimpleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: BindingHolder<ItemCategorySimpleBinding>, position: Int) {
        val category = categories[position]
        holder.binding.categoryName.text = category.categoryName
        holder.itemView.setOnClickListener { onClick(category) }
    }
}

class PremiumCategoryAdapter(
    private val categories: List<Category>,
    private val onClick: (Category) -> Unit,
    private val onLongClick: (Category) -> Unit
) : RecyclerView.Adapter<BindingHolder<ItemCategoryPremiumBinding>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingHolder(ItemCategoryPremiumBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: BindingHolder<ItemCategoryPremiumBinding>, position: Int) {
        val category = categories[position]
        holder.binding.categoryName.text = category.categoryName
        holder.itemView.setOnClickListener { onClick(category) }
        // Returning true marks the long press as handled, so the tap listener does not also fire
        // for it.
        holder.itemView.setOnLongClickListener { onLongClick(category); true }
    }
}
