/*
 * Groups a list of Experiment objects with a Meta value; both have defaults.
 */
package ai.proba.probasdk

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExperimentResponse(
    var experiments: List<Experiment> = listOf(),
    var meta: Meta = Meta.DEFAULT
)
