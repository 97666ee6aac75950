/*
 * Holds one parsed ZIP central directory file header: its fixed-width fields, the three
 * variable-length byte arrays after them, and values derived from them. The companion lists the
 * signature and each fixed field's byte offset from the record start; size tells a reader how far
 * to step to the next record.
 */
package com.zenratro.resource.zip

data class CentralDirectoryFileHeader(
    val versionMadeBy: Short,
    val versionNeeded: Short,
    val generalPurposeBitFlag: Short,
    val compressionMethod: Short,
    val lastModificationTime: Short,
    val lastModificationDate: Short,
    val crc32: Int,
    val compressedSize: Int,
    val uncompressedSize: Int,
    val fileNameLength: Short,
    val extraFieldLength: Short,
    val fileCommentLength: Short,
    val diskNumberStart: Short,
    val internalFileAttributes: Short,
    val externalFileAttributes: Int,
    val relativeOffsetOfLocalHeader: Int,
    val fileName: ByteArray,
    val extraField: ByteArray,
    val fileComment: ByteArray
) {
    companion object {
        const val CDFH_SIGNATURE: Int = 0x02014B50
        /**
         * Offsets 0 to 3 hold the signature; each gap between offsets is a field's width, so 38 to
         * 42 is four bytes.
         */
        const val CDFH_VERSION_MADE_BY_OFFSET: Int = 4
        const val CDFH_VERSION_NEEDED_OFFSET: Int = 6
        const val CDFH_GENERAL_PURPOSE_BIT_FLAG_OFFSET: Int = 8
        const val CDFH_COMPRESSION_METHOD_OFFSET: Int = 10
        const val CDFH_LAST_MODIFICATION_TIME_OFFSET: Int = 12
        const val CDFH_LAST_MODIFICATION_DATE_OFFSET: Int = 14
        const val CDFH_CRC32_OFFSET: Int = 16
        const val CDFH_COMPRESSED_SIZE_OFFSET: Int = 20
        const val CDFH_UNCOMPRESSED_SIZE_OFFSET: Int = 24
        const val CDFH_FILE_NAME_LENGTH_OFFSET: Int = 28
        const val CDFH_EXTRA_FIELD_LENGTH_OFFSET: Int = 30
        const val CDFH_FILE_COMMENT_LENGTH_OFFSET: Int = 32
        const val CDFH_DISK_NUMBER_START_OFFSET: Int = 34
        const val CDFH_INTERNAL_FILE_ATTRIBUTES_OFFSET: Int = 36
        const val CDFH_EXTERNAL_FILE_ATTRIBUTES_OFFSET: Int = 38
        const val CDFH_RELATIVE_OFFSET_OF_LOCAL_HEADER_OFFSET: Int = 42
        const val CDFH_FILENAME_OFFSET: Int = 46
    }

    /**
     * Constant, not read from bytes; e.g. an 8-byte name with empty extra field and comment gives
     * size 46 + 8 = 54.
     */
    val signature: Int = CDFH_SIGNATURE
    // Fixed header part plus the variable-length name, extra field and comment
    val size: Int = CDFH_FILENAME_OFFSET + fileNameLength + extraFieldLength + fileCommentLength
    /**
     * Both strings decode with the platform default charset.
     */
    val fileNameString: String = String(fileName)
    val fileCommentString: String = String(fileComment)
}
