package ai.proba.probasdk

import com.squareup.moshi.JsonClass

/**
 * Every field has a default, so a JSON object with only some of its keys still decodes.
 */
@JsonClass(generateAdapter = true)
data class CompositeExperiment(
    var name: String = "",
    var key: String = "",
    var status: ExperimentStatus = ExperimentStatus.ACTIVE,
    var options: List<ExperimentOption> = listOf()
)
