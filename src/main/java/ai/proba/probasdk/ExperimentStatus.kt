package ai.proba.probasdk

/**
 * Read and written by Moshi's built-in enum adapter, by constant name.
 */
enum class ExperimentStatus {
    /**
     * JSON carries these names, so renaming a constant changes what is read and written.
     */
    ACTIVE,
    PAUSED,
    FINISHED
}
