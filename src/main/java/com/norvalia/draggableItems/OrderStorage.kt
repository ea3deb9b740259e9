package com.norvalia.draggableItems

import android.content.Context
import androidx.core.content.edit

object OrderStorage {

    private fun prefs(context: Context) =
        context.getSharedPreferences("drag_order_prefs", Context.MODE_PRIVATE)

    // SAVE the section order
    fun saveOrder(context: Context, section: String, menuNames: List<String>) {
        prefs(context).edit {
            // Names must not contain commas, because loadOrder splits on them.
            putString(section, menuNames.joinToString(","))
        }
    }

    // LOAD the saved order
    fun loadOrder(context: Context, section: String): List<String> {
        val orderString = prefs(context).getString(section, "") ?: ""
        if (orderString.isEmpty()) return emptyList()

        // Empty entries are dropped, for example "a,,b" gives [a, b].
        return orderString.split(",").filter { it.isNotEmpty() }
    }

    // APPLY saved order to original list
    fun <T> applySavedOrder(
        context: Context,
        section: String,
        originalList: ArrayList<T>,
        getName: (T) -> String
    ): ArrayList<T> {

        val savedOrder = loadOrder(context, section)
        // With nothing saved, the same list instance is returned, not a copy.
        if (savedOrder.isEmpty()) return originalList

        // Map name → item
        val map = originalList.associateBy { getName(it) }

        // Arrange items in saved order
        val result = ArrayList<T>()
        for (name in savedOrder) {
            // Saved names with no matching item are skipped.
            map[name]?.let { result.add(it) }
        }

        // Add items not in saved order (new items)
        for (item in originalList) {
            val name = getName(item)
            // For example, saved [B, A] and original [A, B, C] give [B, A, C].
            if (!savedOrder.contains(name)) {
                result.add(item)
            }
        }

        return result
    }
}
