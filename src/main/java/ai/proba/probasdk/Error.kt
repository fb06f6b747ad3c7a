/*
 * Carries a single error message, read and written by ErrorJsonAdapter.
 */
package ai.proba.probasdk

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Error(val error: String = "")
