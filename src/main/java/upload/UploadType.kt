package upload

/**
 * How events are uploaded; any other value counts as a plain upload.
 */
enum class UploadType(val value: Int) {
    REALTIME(1),
    HASH(2)
}
