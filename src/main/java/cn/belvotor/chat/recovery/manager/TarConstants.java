package cn.belvotor.chat.recovery.manager;

/**
 * Sizes, offsets, entry types and magic values of tar headers.
 */
public
interface TarConstants {

    int     MODELEN = 8;
    /**
     * Headers are 512-byte blocks, and a record is 20 of them (10240 bytes).
     */
    int     BLOCK_SIZE = 512;
    int     RECORD_SIZE = 10240;

    /*
     * Archive formats
     */
    int     FORMAT_OLDGNU = 2;
    int     FORMAT_POSIX = 3;

    int     NAMELEN = 100;

    int     FORMAT_XSTAR = 4;

    int     UIDLEN = 8;
    int     GIDLEN = 8;

    /**
     * The maximum value that can fit in the user and group id fields.
     */
    long    MAXID = 07777777L;

    int     CHKSUMLEN = 8;
    /**
     * The checksum field starts at byte 148 of the header and is 8 bytes long.
     */
    int     CHKSUM_OFFSET = 148;

    /**
     * The maximum size of a file in a tar archive (That is 11 bytes of
     * octal output).
     */
    long    MAXSIZE = 077777777777L;

    int     SIZELEN = 12;
    /**
     * The 6-byte magic at 257 is followed directly by the 2-byte version at 263 (257 + 6).
     */
    int     MAGIC_OFFSET = 257;
    int     MAGICLEN = 6;
    int     VERSIONLEN = 2;
    int     VERSION_OFFSET = 263;
    int     MODTIMELEN = 12;
    int     ATIME_LENGTH = 12;
    int     UNAMELEN = 32;
    int     GNAMELEN = 32;
    int     DEVLEN = 8;
    int     PREFIX_LENGTH = 155;
    int     CTIME_LENGTH = 12;
    int     OFFSET_LENGTH = 12;
    int     LONGNAMES_LENGTH = 4;
    int     SPARSE_LENGTH = 96;
    int     PAD_LENGTH = 1;
    int     IS_EXTENDED_LENGTH = 1;
    int     REAL_SIZE_LENGTH = 12;

    byte    LF_CHR = (byte) '3';

    /**
     * Each sparse entry is two 12-byte fields, 24 bytes in all. 21 entries fill the 504-byte
     * extension and 4 fit the 96-byte old GNU area.
     */
    int     SPARSE_HEADERS_IN_EXTENSION = 21;
    int     SPARSE_OFFSET_LENGTH = 12;
    int     SPARSE_NUMBYTES_LENGTH = 12;
    int     SPARSE_HEADERS_IN_OLDGNU = 4;
    int     SPARSE_EXTENSION_LENGTH = 504;
    int     EXTENSION_FLAG_LENGTH = 1;

    /*
     * Entry types
     */
    byte    LF_NORMAL = (byte) '0';
    /**
     * Old-style normal entries use a NUL type byte rather than '0'.
     */
    byte    LF_OLDNORM = 0;
    byte    LF_LINK = (byte) '1';
    byte    LF_SYMLINK = (byte) '2';
    byte    LF_CONTIG = (byte) '7';
    byte    LF_DIR = (byte) '5';
    byte    LF_BLK = (byte) '4';
    byte    LF_FIFO = (byte) '6';
    byte    LF_GNUTYPE_LONGLINK = (byte) 'K';
    byte    LF_GNUTYPE_SPARSE = (byte) 'S';
    byte    LF_PAX_EXTENDED_HEADER_LC = (byte) 'x';
    byte    LF_PAX_EXTENDED_HEADER_UC = (byte) 'X';
    byte    LF_PAX_GLOBAL_EXTENDED_HEADER = (byte) 'g';

    /*
     * Magic and version values
     */
    String  MAGIC_USTAR = "ustar\0";
    String  VERSION_00 = "00";
    /**
     * GNU magic differs from the POSIX one only in its sixth byte: a space instead of NUL.
     */
    String  MAGIC_GNU = "ustar ";
    String  VERSION_GNU_SPACE = " \0";
    String  VERSION_GNU_ZERO = "0\0";
    String  MAGIC_USTAR_NUL = "ustar\0";

    /**
     * The name of the GNU tar entry which contains a long name.
     */
    String  GNU_LONGLINK = "././@LongLink";

    String  VERSION_NULL = "\0\0";
    String  MAGIC_TAR = "tar\0";

    /**
     * The XSTAR magic takes the last 4 bytes of the 512-byte header (508 + 4).
     */
    int     XSTAR_MAGIC_OFFSET = 508;

    byte    LF_GNUTYPE_LONGNAME = (byte) 'L';

    int     XSTAR_ATIME_LENGTH = 12;
    int     XSTAR_CTIME_LENGTH = 12;
    int     XSTAR_MAGIC_LENGTH = 4;
    int     XSTAR_PREFIX_LENGTH = 131;
}
