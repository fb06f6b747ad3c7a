/*
 * Converts CompositeExperiment to and from a JSON object with the keys name, key, status and
 * options, using Moshi. Reading makes one pass over the object, hands each known key to a delegate
 * adapter for its type and records in an int mask which keys appeared. The collected values and
 * the mask then go to a constructor found by reflection and cached. Writing emits all four keys in
 * a fixed order from the object's properties.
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

class CompositeExperimentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CompositeExperiment>() {
    /**
     * The key order here fixes the indices selectName returns: 0 for name, 1 for key, 2 for status
     * and 3 for options.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "key", "status",
            "options")

    /**
     * One string adapter serves both name and key; the field name only labels the adapter in
     * Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val experimentStatusAdapter: JsonAdapter<ExperimentStatus> =
            moshi.adapter(ExperimentStatus::class.java, emptySet(), "status")

    private val listOfExperimentOptionAdapter: JsonAdapter<List<ExperimentOption>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ExperimentOption::class.java),
            emptySet(), "options")

    /**
     * Filled by the first fromJson call and reused afterwards; volatile so other threads see the
     * stored value, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CompositeExperiment>? = null

    /**
     * Capacity 41 is the exact length of the result: 21 characters of prefix, 19 of class name and
     * 1 closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CompositeExperiment").append(')')
    }

    override fun fromJson(reader: JsonReader): CompositeExperiment {
        var name: String? = null
        var key: String? = null
        var status: ExperimentStatus? = null
        var options_: List<ExperimentOption>? = null
        // All bits start set, and reading a key clears its bit (bit 0 for name through bit 3 for
        // options), so any bits still set tell the constructor which parameters to default; with
        // only name and status present the mask ends as -6.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are dropped, name and value both, so extra fields never make
                    // parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null throws an exception naming the field instead of being
                    // stored or replaced by a default.
                    name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "name", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    key = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key",
                            "key", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    status = this.experimentStatusAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("status", "status", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    options_ = this.listOfExperimentOptionAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("options_", "options", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // The trailing Integer.TYPE and marker parameters select Kotlin's default-arguments
        // constructor, the only one that accepts the mask.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<CompositeExperiment> = this.constructorRef ?:
                CompositeExperiment::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, ExperimentStatus::class.java, List::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The final null fills the marker slot.
        return localConstructor.newInstance(name, key, status, options_, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: CompositeExperiment?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("key")
        this.stringAdapter.toJson(writer, value.key)
        writer.name("status")
        this.experimentStatusAdapter.toJson(writer, value.status)
        writer.name("options")
        this.listOfExperimentOptionAdapter.toJson(writer, value.options)
        writer.endObject()
    }
}
