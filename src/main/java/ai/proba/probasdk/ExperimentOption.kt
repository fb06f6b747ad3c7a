/*
 * Holds an experiment option's value and description; both default to empty.
 */
package ai.proba.probasdk

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExperimentOption(
    var value: String = "",
    var description: String = ""
)
