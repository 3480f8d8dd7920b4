package com.example.snplayers.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A row of any adapter here, holding the binding of its item layout.
 */
class BindingHolder<T : ViewBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root)
