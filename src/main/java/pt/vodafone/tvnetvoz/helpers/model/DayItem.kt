/*
 * Mutable pair of strings, a day's number and name; data-class equality compares both fields.
 */
package pt.vodafone.tvnetvoz.helpers.model

data class DayItem(
        var number: String, var name: String
)
