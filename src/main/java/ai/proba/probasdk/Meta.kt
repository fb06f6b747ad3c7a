package ai.proba.probasdk

import com.squareup.moshi.JsonClass

/**
 * The meta object of an experiments response. A response without one gets DEFAULT.
 */
@JsonClass(generateAdapter = true)
class Meta {
    companion object {
        /**
         * One shared instance, which the tests check by identity.
         */
        val DEFAULT = Meta()
    }
}
