/*
 * Holds the experiment list that Moshi reads; a missing key leaves it empty.
 */
package ai.proba.probasdk

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompositeExperimentResponse(
        var experiments: List<CompositeExperiment> = emptyList()
)
