/*
 * Room row for the holiday table, storing one year/month/day date with an integer status and a
 * generated id.
 */
package com.ralrazo.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "holiday")
data class HolidayEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int,
    var year: Int,
    var month: Int,
    var day: Int,
    var status: Int
)
