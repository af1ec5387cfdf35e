/*
 * Collects values for reading and writing zip archives: record signatures, byte sizes and offsets,
 * flag bits, file-mode strings, charset names, error codes and library details. Most are
 * constants, but the signatures, splitIndex, AES_EXTRA_DATA_ID and OFFSET_CENTRAL_DIR_KEY are
 * non-final statics that any code in the process can reassign. Three values are read from system
 * properties when the class initializes.
 */
package cn.belvotor.chat.recovery.manager;

public class ZipConstants {
    /**
     * The signatures are non-final, so assigning to one changes it for every reader in the
     * process.
     */
    public static long ZIP64_END_OF_CENTRAL_DIR_SIGNATURE = 101075792L;
    public static long LOCAL_FILE_HEADER_SIGNATURE = 67324752L;
    public static long DATA_DESCRIPTOR_SIGNATURE = 134695760L;
    public static long CENTRAL_DIRECTORY_SIGNATURE = 33639248L;
    public static long END_OF_CENTRAL_DIRECTORY_SIGNATURE = 101010256L;
    public static long ARCHIVE_EXTRA_DATA_SIGNATURE = 134630224L;
    public static long DIGITAL_SIGNATURE = 84233040L;
    /**
     * Has the same value as DATA_DESCRIPTOR_SIGNATURE, so a comparison cannot tell the two apart.
     */
    public static long SPANNING_MARKER_SIGNATURE = 134695760L;
    public static long ZIP64_END_LOCATOR_SIGNATURE = 117853008L;
    /**
     * A mutable int that starts at 1 and is shared by every user of the class.
     */
    public static int splitIndex = 1;
    public static int AES_EXTRA_DATA_ID = 39169;
    /**
     * Sizes in bytes; in the zip format the local header (30), central directory header (46) and
     * end-of-central-directory record (22) are the fixed parts that come before any
     * variable-length fields.
     */
    public static final int LOCAL_FILE_HEADER_SIZE = 30;
    public static final int CENTRAL_DIRECTORY_HEADER_SIZE = 46;
    public static final int AES_SALT_SIZE = 16;
    public static final int END_OF_CENTRAL_DIRECTORY_SIZE = 22;
    public static final int INT_SIZE = 4;
    public static final int LONG_SIZE = 8;
    public static final int SHORT_SIZE = 6;
    public static final int DOS_DATE_TIME_SIZE = 10;
    public static final int ZIP64_EXTRA_SIZE = 28;
    public static final int AES_MAC_SIZE = 18;
    public static final int ENCRYPTION_HEADER_SIZE = 14;
    public static final int ZIP64_DATA_SIZE = 22;
    public static final int ZIP64_LOCATOR_SIZE = 26;
    public static final int BYTE_SIZE = 8;
    public static final int CRC_SIZE = 4;
    public static final int AES_HEADER_SIZE = 12;
    public static final int FILE_NAME_LENGTH_SIZE = 6;
    public static final int TIMESTAMP_SIZE = 4;
    public static final int SIGNATURE_SIZE = 8;
    public static final int EXTRA_FIELD_HEADER_SIZE = 10;
    /**
     * Byte offsets within header records; several share a value, for example DISK_NUMBER_OFFSET,
     * ENTRY_COUNT_OFFSET and EXTERNAL_ATTRIBUTES_OFFSET are all 16, so each offset applies only
     * within its own record type.
     */
    public static final int AES_DATA_OFFSET = 42;
    public static final int ZIP64_NAME_OFFSET = 24;
    public static final int LOCAL_HEADER_NAME_OFFSET = 12;
    public static final int EXTERNAL_ATTRIBUTES_OFFSET = 16;
    public static final int FILE_MODE_OFFSET = 20;
    public static final int LAST_MOD_TIME_OFFSET = 28;
    public static final int CRC_OFFSET = 30;
    public static final int COMPRESSED_SIZE_OFFSET = 34;
    public static final int UNCOMPRESSED_SIZE_OFFSET = 32;
    public static final int FILE_NAME_OFFSET = 36;
    public static final int EXTRA_FIELD_OFFSET = 38;
    public static final int DISK_NUMBER_OFFSET = 16;
    public static final int VERSION_OFFSET = 10;
    public static final int GENERAL_FLAG_OFFSET = 8;
    public static final int COMPRESSION_METHOD_OFFSET = 12;
    public static final int COMMENT_LENGTH_OFFSET = 20;
    public static final int FILE_COMMENT_OFFSET = 10;
    public static final int ENTRY_COUNT_OFFSET = 16;
    public static final int ZIP_MAX_ENTRIES = 65536;
    /**
     * MAX_SHORT_VALUE and MAX_UNSIGNED_INT are the largest unsigned 16-bit and 32-bit values, and
     * ZIP_MAX_ENTRIES is one more than MAX_SHORT_VALUE.
     */
    public static final long MAX_UNSIGNED_INT = 4294967295L;
    public static String OFFSET_CENTRAL_DIR_KEY = "offsetCentralDir";
    public static final String LIBRARY_VERSION = "1.3.2";
    /**
     * The read and write flags are distinct bits, so they can be combined with bitwise or.
     */
    public static final int MODE_READ_FLAG = 1;
    public static final int MODE_WRITE_FLAG = 2;
    /**
     * These match the mode strings RandomAccessFile accepts.
     */
    public static final String READ_WRITE_MODE = "rw";
    public static final String READ_MODE = "r";
    public static final int NONE = 0;
    public static final int BUFFER_SIZE = 4096;
    /**
     * These method numbers start at 1, while CompressionMode's codes start at 0 for store, so the
     * two sets are not interchangeable.
     */
    public static final int STORE_METHOD = 1;
    public static final int DEFLATE_METHOD = 2;
    public static final String LIBRARY_NAME = "Zip4j";
    /**
     * A property that is unset makes FILE_SEPARATOR or DEFAULT_CHARSET_PROPERTY null.
     */
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");
    public static final String FORWARD_SLASH = "/";
    public static final int MAX_SHORT_VALUE = 65535;
    public static final String CHARSET_WINDOWS_1254 = "windows-1254";
    public static final int ZIP_HEADER_LENGTH = 12;
    public static final int ERR_CODE_33 = 33;
    public static final int ERR_CODE_34 = 34;
    public static final int ERR_CODE_35 = 35;
    public static final int ERR_CODE_38 = 38;
    public static final int ERR_CODE_50 = 50;
    public static final int ERR_CODE_48 = 48;
    public static final int ERR_CODE_16 = 16;
    public static final String CHARSET_CP850 = "Cp850";
    /**
     * Flag values are distinct powers of two, so each is tested with bitwise and against a flags
     * word.
     */
    public static final int UTF8_FLAG = 2048;
    public static final int ENCRYPTED_FLAG = 1;
    public static final int STRONG_ENCRYPTION_FLAG = 2;
    public static final int DATA_DESCRIPTOR_FLAG = 32;
    public static final int ERR_CODE_14 = 14;
    public static final int ERR_CODE_18 = 18;
    public static final int ERR_CODE_22 = 22;
    /**
     * Has the same value as ERR_CODE_18.
     */
    public static final int ERR_CODE_18_ALT = 18;
    public static final String CHARSET_UTF8 = "UTF8";
    public static final int AES_VERSION = 3;
    public static final String DEFAULT_CHARSET_PROPERTY = System.getProperty("file.encoding");
}
