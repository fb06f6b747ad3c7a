/*
 * Holds one experiment's key, its value and the chosen option id.
 */
package ai.proba.probasdk

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Experiment(
    var key: String = "",
    var value: String = "",
    var optionId: Long = 0
)
