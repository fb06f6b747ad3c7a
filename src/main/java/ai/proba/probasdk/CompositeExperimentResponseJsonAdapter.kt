/*
 * Reads and writes CompositeExperimentResponse as a JSON object with one key, experiments, whose
 * array is parsed by the CompositeExperiment list adapter Moshi supplies. Parsing skips other
 * keys, tracks in a one-bit mask whether experiments appeared and builds the result through a
 * cached reflective constructor. Writing always emits the experiments key.
 */
package ai.proba.probasdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class CompositeExperimentResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CompositeExperimentResponse>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("experiments")

    private val listOfCompositeExperimentAdapter: JsonAdapter<List<CompositeExperiment>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CompositeExperiment::class.java),
            emptySet(), "experiments")

    /**
     * Looked up once and reused across calls; volatile so the stored constructor is visible to
     * other threads.
     */
    @Volatile
    private var constructorRef: Constructor<CompositeExperimentResponse>? = null

    /**
     * The 27 characters of the class name plus 22 for the wrapper give the capacity of 49.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("CompositeExperimentResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): CompositeExperimentResponse {
        var experiments: List<CompositeExperiment>? = null
        // Bit 0 stays set when experiments is absent, so the constructor falls back to the
        // empty-list default; when the key is present the mask becomes -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A present but null experiments value throws rather than falling back to the
                    // default.
                    experiments = this.listOfCompositeExperimentAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("experiments", "experiments", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<CompositeExperimentResponse> = this.constructorRef ?:
                CompositeExperimentResponse::class.java.getDeclaredConstructor(List::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(experiments, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: CompositeExperimentResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("experiments")
        this.listOfCompositeExperimentAdapter.toJson(writer, value.experiments)
        writer.endObject()
    }
}
