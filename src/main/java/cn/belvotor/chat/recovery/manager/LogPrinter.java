/*
 * Console and log output helpers: messages are passed to LogRecorder and printed to standard
 * output unless the static quiet flag is set. Byte, int and long arrays are written as bracketed
 * lists cut off after 62 entries. Object arrays are written as comma lists. Array text passes
 * through logAndParseStats, which also scans it for a package-stats line and stores a parsed data
 * size in AppConfig2.apkDataSize. The array printers test quiet first, so while it is set they
 * neither print nor record.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.PrintStream;

public final class LogPrinter {
    public static final String printPrefix = "打印";
    /**
     * When true, console output is suppressed; printLine and printHexDump still record their text.
     */
    public static boolean quiet;

    public static void printLine(String msg) {
        LogRecorder.record(msg);
        if (!quiet) {
            PrintStream ps = System.out;
            ps.println(msg);
        }
    }

    public static void printHexBytes(String prefix, byte[] bArr) {
        printHexDump(prefix, "", bArr, 0);
    }

    public static void printHexBytesWithLabel(String prefix, String label, byte[] bArr) {
        printHexDump(prefix, label, bArr, 0);
    }

    /**
     * str is the prefix (null or empty becomes a space), str2 a label placed before the bracket,
     * and i the starting offset. Each byte becomes two lowercase hex digits, with negatives shown
     * unsigned (-1 as ff). After the 62nd byte "...." is appended and the loop stops, and an
     * offset at or past the end gives empty brackets. Example: printHexBytes("p", {1,-1}) yields
     * printPrefix + "p[01ff]".
     */
    public static void printHexDump(String str, String str2, byte[] bArr, int i) {
        if (str == null || str.length() == 0) {
            str = " ";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str2);
        sb.append("[");
        int length = bArr.length;
        int i3 = i;
        int i4 = 0;
        while (true) {
            if (i3 >= length) {
                break;
            }
            sb.append(String.format("%02x", new Object[]{Byte.valueOf(bArr[i3])}));
            if (i4 > 60) {
                sb.append("....");
                break;
            } else {
                i4++;
                i3++;
            }
        }
        sb.append("]");
        LogRecorder.record(printPrefix + str + sb.toString());
        if (!quiet) {
            PrintStream ps = System.out;
            ps.println(printPrefix + str + sb.toString());
        }
    }

    public static void printHexDumpAt(String prefix, byte[] bArr, int offset) {
        printHexDump(prefix, "", bArr, offset);
    }

    public static void printHex(byte[] bArr) {
        printHexDumpAt("", bArr, 0);
    }

    public static void printHexAt(byte[] bArr, int offset) {
        printHexDumpAt("", bArr, offset);
    }


    /**
     * The counter i only advances while it is 60 or less, so 62 elements are written before "...."
     * ends the loop. An empty array gives "label[null]"; otherwise the last character (a comma or
     * a dot) is replaced by "]". For example, {1,2} gives "label[1,2]".
     */
    public static void printIntArray(String str, String str2, int[] iArr) {
        if (!quiet) {
            int i = 0;
            StringBuilder sb = new StringBuilder();
            sb.append(str2);
            sb.append("[");
            int length = iArr.length;
            for (int i2 = 0; i2 < length; i2++) {
                int i3 = iArr[i2];
                StringBuilder sb2 = new StringBuilder();
                sb2.append(i3);
                sb2.append(",");
                sb.append(sb2.toString());
                int i4 = i + 1;
                if (i > 60) {
                    sb.append("....");
                    break;
                }
                i = i4;
            }
            if (i == 0) {
                sb.append("null]");
            } else {
                sb.replace(sb.length() - 1, sb.length(), "]");
            }
            StringBuilder sb3 = new StringBuilder();
            sb3.append(printPrefix);
            sb3.append(str);
            logAndParseStats(sb3.toString(), sb.toString());
        }
    }


    /**
     * Same layout and 62-element cut-off as printIntArray, applied to long values.
     */
    public static void printLongArray(String prefix, String str2, long[] jArr) {
        if (!quiet) {
            int i = 0;
            StringBuilder sb = new StringBuilder();
            sb.append(str2);
            sb.append("[");
            int length = jArr.length;
            for (int i2 = 0; i2 < length; i2++) {
                long j = jArr[i2];
                StringBuilder sb2 = new StringBuilder();
                sb2.append(j);
                sb2.append(",");
                sb.append(sb2.toString());
                int i3 = i + 1;
                if (i > 60) {
                    sb.append("....");
                    break;
                }
                i = i3;
            }
            if (i == 0) {
                sb.append("null]");
            } else {
                sb.replace(sb.length() - 1, sb.length(), "]");
            }
            StringBuilder sb3 = new StringBuilder();
            sb3.append(printPrefix);
            sb3.append(prefix);
            logAndParseStats(sb3.toString(), sb.toString());
        }
    }

    /**
     * Passes the same text as printPrefix, with no further prefix.
     */
    public static void printStrings(String[] strArray) {
        if (!quiet) {
            printObjects("打印", (Object[]) strArray);
        }
    }

    /**
     * Every element, including null, is followed by a comma, and the trailing comma is kept; an
     * empty array gives "null".
     */
    public static void printObjects(String str, Object[] objArr) {
        if (!quiet) {
            StringBuffer stringBuffer = new StringBuffer();
            if (objArr.length > 0) {
                for (Object obj : objArr) {
                    stringBuffer.append(obj + ",");
                }
            } else {
                stringBuffer.append("null");
            }
            logAndParseStats(str, stringBuffer.toString());
        }
    }


    /**
     * For a non-empty array the trailing comma becomes "]", so {a,b} gives "label:[a,b]".
     */
    public static void printArray(String prefix, String str2, Object[] objArr) {
        if (!quiet) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(str2);
            stringBuffer.append(":[");
            if (objArr.length > 0) {
                for (Object obj : objArr) {
                    stringBuffer.append(obj);
                    stringBuffer.append(",");
                }
            } else {
                stringBuffer.append("null");
            }
            stringBuffer.replace(stringBuffer.length() - 1, stringBuffer.length(), "]");
            logAndParseStats(prefix, stringBuffer.toString());
        }
    }

    /**
     * Ignores s and sends the trace to standard error through Throwable.printStackTrace, bypassing
     * both LogRecorder and the quiet flag.
     */
    public static void printStackTrace(String s, Throwable ex) {
        ex.printStackTrace();
    }

    /**
     * Records the message only; it is never printed.
     */
    public static void logMessage(String message) {
        LogRecorder.record(message);
    }

    public static void logAndParseStats(String str, String str2) {
        LogRecorder.record(str + str2);
        // Captures mApkDataSize from stats lines of the com.tencent.mm package
        if (str2.contains("mPkgName:com.tencent.mm")) {
            // The text is split on commas, and a matching field's text after its first colon must
            // be a bare long. Otherwise NumberFormatException is thrown, or
            // ArrayIndexOutOfBoundsException when the field has no colon. A later matching field
            // overwrites an earlier one.
            String[] split = str2.split(",");
            for (int i = 0; i < split.length; i++) {
                if (split[i].contains("mApkDataSize")) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(split[i].split(":")[1]);
                    long j = Long.parseLong(sb.toString());
                    // Negative values are shifted up by 4294967294; for example, "mApkDataSize:-2"
                    // stores 4294967292.
                    if (j < 0) {
                        j += 4294967294L;
                    }
                    AppConfig2.apkDataSize = j;
                }
            }
        }
        if (!quiet) {
            PrintStream ps = System.out;
            PrintStream printStream = ps;
            printStream.println(str + str2);
        }
    }

}
