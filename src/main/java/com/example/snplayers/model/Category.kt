/*
 * Gson category model; its Any-typed id goes through IdAdapter, while the name and parent id may
 * be null.
 */
package com.example.snplayers.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class Category(
    @JsonAdapter(IdAdapter::class)
    @SerializedName("category_id") val categoryId: Any,
    @SerializedName("category_name") val categoryName: String?,
    @SerializedName("parent_id") val parentId: Any?
)
