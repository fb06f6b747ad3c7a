/*
 * Checks the Moshi adapters for the response models: decoding, defaults for missing keys,
 * write-then-read round trips, skipping of unknown keys, refusal of explicit nulls, and refusal to
 * write null.
 */
package ai.proba.probasdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class JsonModelsTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun readsAndWritesAnExperimentsResponse() {
        val adapter = moshi.adapter(ExperimentResponse::class.java)
        val response = adapter.fromJson("""{"experiments": [
            {"key": "button", "value": "red", "optionId": 7},
            {"key": "title", "value": "short", "optionId": 9000000000}],
            "meta": {"page": 1, "more": {"a": [1, 2]}}}""")!!
        // 9000000000 is larger than Int's maximum of 2147483647, so this case only passes if
        // optionId is decoded as a Long.
        assertEquals(listOf(Experiment("button", "red", 7), Experiment("title", "short", 9000000000)),
                response.experiments)

        val empty = adapter.fromJson("{}")!!
        assertEquals(emptyList<Experiment>(), empty.experiments)
        // A missing meta must give the shared DEFAULT instance itself, not just an equal one.
        assertSame(Meta.DEFAULT, empty.meta)

        // Only experiments are compared: Meta is a plain class without equals, so two decoded Meta
        // instances are never equal.
        assertEquals(response.experiments, adapter.fromJson(adapter.toJson(response))!!.experiments)
    }

    @Test
    fun readsACompositeExperimentsResponseWithDefaults() {
        val response = moshi.adapter(CompositeExperimentResponse::class.java).fromJson("""{"experiments": [
            {"name": "Checkout", "key": "checkout", "status": "PAUSED", "options": [
                {"value": "a", "description": "old"}, {"value": "b"}]},
            {"name": "Banner", "key": "banner"}]}""")!!
        // Banner has no status or options, so it expects ACTIVE and an empty list; option b has no
        // description, so it expects "".
        assertEquals(listOf(
                CompositeExperiment("Checkout", "checkout", ExperimentStatus.PAUSED,
                        listOf(ExperimentOption("a", "old"), ExperimentOption("b", ""))),
                CompositeExperiment("Banner", "banner", ExperimentStatus.ACTIVE, emptyList())),
                response.experiments)
    }

    @Test
    fun writesACompositeExperimentsResponseThatReadsBackEqual() {
        val adapter = moshi.adapter(CompositeExperimentResponse::class.java)
        val response = CompositeExperimentResponse(listOf(CompositeExperiment("Checkout", "checkout",
                ExperimentStatus.FINISHED, listOf(ExperimentOption("a", "old")))))
        // The FINISHED status is written and read back by its constant name.
        assertEquals(response, adapter.fromJson(adapter.toJson(response)))
    }

    @Test
    fun readsAnErrorBodyWithAndWithoutItsField() {
        val adapter = moshi.adapter(Error::class.java)
        // The unknown code key is skipped; a missing error field gives "".
        assertEquals(Error("no such key"), adapter.fromJson("""{"error": "no such key", "code": 404}"""))
        assertEquals(Error(""), adapter.fromJson("{}"))
    }

    @Test
    fun buildConfigCarriesTheBuildsVersion() {
        // Fails if the test JVM has no project.version property set, unless VERSION_NAME is also
        // null.
        assertEquals(System.getProperty("project.version"), BuildConfig.VERSION_NAME)
    }

    @Test
    fun unknownKeysAreSkippedAndNullsRefused() {
        // The unknown extra key is skipped with its nested value, and the missing value field
        // gives "".
        assertEquals(Experiment("k", "", 3), moshi.adapter(Experiment::class.java)
                .fromJson("""{"extra": {"x": [null]}, "key": "k", "optionId": 3}"""))

        // Each case sends a key with an explicit null, which must be refused even though leaving
        // the same key out gives a default.
        val explicitNulls: List<Pair<JsonAdapter<*>, String>> = listOf(
                moshi.adapter(ExperimentResponse::class.java) to """{"meta": null}""",
                moshi.adapter(ExperimentResponse::class.java) to """{"experiments": null}""",
                moshi.adapter(Experiment::class.java) to """{"optionId": null}""",
                moshi.adapter(CompositeExperimentResponse::class.java) to """{"experiments": null}""",
                moshi.adapter(CompositeExperiment::class.java) to """{"status": null}""",
                moshi.adapter(CompositeExperiment::class.java) to """{"options": null}""",
                moshi.adapter(ExperimentOption::class.java) to """{"description": null}""",
                moshi.adapter(Error::class.java) to """{"error": null}""")
        for ((adapter, json) in explicitNulls) {
            // The JSON text is the assertion message, so a failure names its case.
            assertThrows(json, JsonDataException::class.java) { adapter.fromJson(json) }
        }

        // Moshi hands these out wrapped in nullSafe(); unwrapped, each adapter refuses to write null.
        for (adapter in listOf(ExperimentResponseJsonAdapter(moshi), MetaJsonAdapter(moshi),
                ExperimentJsonAdapter(moshi), CompositeExperimentResponseJsonAdapter(moshi),
                CompositeExperimentJsonAdapter(moshi), ExperimentOptionJsonAdapter(moshi),
                ErrorJsonAdapter(moshi))) {
            // The adapter's toString is the message, naming which GeneratedJsonAdapter failed.
            assertThrows(adapter.toString(), NullPointerException::class.java) { adapter.toJson(null) }
        }
    }
}
