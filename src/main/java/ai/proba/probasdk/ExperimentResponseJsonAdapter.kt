/*
 * Reads and writes ExperimentResponse by hand through Moshi's streaming reader and writer, passing
 * the experiments list and the meta object to adapters taken from the Moshi instance. Reading
 * matches each name against a fixed name table and records in a bit mask which keys appeared. It
 * then builds the object through a reflective constructor that gives absent fields their defaults.
 * Writing always emits both keys.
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

class ExperimentResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ExperimentResponse>() {
    /**
     * Index order matters: selectName returns 0 for experiments and 1 for meta, and the when
     * branches in fromJson rely on that.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("experiments", "meta")

    private val listOfExperimentAdapter: JsonAdapter<List<Experiment>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Experiment::class.java),
            emptySet(), "experiments")

    private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")

    @Volatile
    private var constructorRef: Constructor<ExperimentResponse>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ExperimentResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ExperimentResponse {
        var experiments: List<Experiment>? = null
        var meta: Meta? = null
        // Bits still set when the constructor is called give those fields their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Any other name is skipped together with its whole value, however deeply
                    // nested.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit null throws through Util.unexpectedNull, which the tests see as
                    // JsonDataException, instead of falling back to the default.
                    experiments = this.listOfExperimentAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("experiments", "experiments", reader)
                    // If only meta appears, the mask ends at -3, with bit 0 still set, so
                    // experiments gets its default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    meta = this.metaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meta",
                            "meta", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<ExperimentResponse> = this.constructorRef ?:
                ExperimentResponse::class.java.getDeclaredConstructor(List::class.java,
                Meta::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
        // The trailing null fills the marker parameter that tells this constructor apart from the
        // primary one.
        return localConstructor.newInstance(experiments, meta, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ExperimentResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("experiments")
        this.listOfExperimentAdapter.toJson(writer, value.experiments)
        writer.name("meta")
        this.metaAdapter.toJson(writer, value.meta)
        writer.endObject()
    }
}
