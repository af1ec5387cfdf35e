/*
 * Recognises PNG data read through a DiskReader and measures how long each found image is.
 * detectFormat matches the first four signature bytes and returns the single format that the
 * constructor registers. setSize then walks the PNG chunks from the file's start to find its end.
 * getFileInfo and generateThumbnail decode only images under 5,000,000 bytes, through a SubReader
 * window over that range, and hold the reader's lock while they do.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.Bitmap;
import android.os.Bundle;

public class PngFileType extends FileType {

    public PngFileType() {
        formats.add(new FileTypeInfo(this, 0, true, false, 0, false,
                cn.misatix.data.recover.core.R.mipmap.ic_def, "PNG",
                "Images commonly found in web pages.", "image/png"));
    }

    @Override
    public FileTypeInfo detectFormat(byte[] buf, DiskReader reader, long offset) {
        // buf must hold at least four bytes.
        if (buf[0] == (byte) 0x89 && buf[1] == 'P' && buf[2] == 'N' && buf[3] == 'G') {
            return formats.get(0);
        }
        return null;
    }

    @Override
    public void setSize(DiskReader reader, FileInfo info) {
        // The size is the end offset found by findPngEnd, counted from info.getStart().
        info.setSize(findPngEnd(reader, info.getStart()));
    }
    @Override
    public Bundle getFileInfo(DiskReader reader, FileInfo info) {
        Bundle props = new Bundle();
        // res always keeps this size line, so every failure path below can fall back to it.
        String res = "File size: " + Long.toString(info.getSize()) + " bytes";
        String text = null;
        try {
            FileType.readDimensions(null);
            // The lock stops other code synchronized on the same reader from moving its position
            // while the SubReader decodes.
            synchronized (reader) {
                try {
                    text = "";
                    // Files of 5,000,000 bytes or more leave text empty, so they report "(Preview
                    // unavailable)".
                    if (info.getSize() < 5000000L) {
                        text = FileType.readDimensions(new SubReader(reader, info.getStart(), info.getSize()));
                    }
                    // A decoder must also be present for the dimensions to be shown.
                    if (text.length() > 0 && FileType.getDecoder() != null) {
                        text = res + "\nDimensions: " + text;
                    } else {
                        text = res + "\n(Preview unavailable)";
                    }
                } catch (Exception e) {
                    // An Exception also resets the shared decoder through clearDecoder; other
                    // Throwables leave it as it is.
                    FileType.clearDecoder();
                    text = res;
                } catch (Throwable e) {
                    // Errors raised while decoding report only the file size
                    text = res;
                }
                res = text;
            }
        } catch (Exception e) {
            // Only the file size is reported
        }
        props.putString("info", res);
        return props;
    }

    @Override
    public Bitmap generateThumbnail(DiskReader reader, FileInfo info) {
        try {
            synchronized (reader) {
                try {
                    if (info.getSize() < 5000000L) {
                        FileType.cacheThumbnail(new SubReader(reader, info.getStart(), info.getSize()));
                    }
                } catch (Throwable e) {
                    // Decoding failures leave the thumbnail empty
                }
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Finding the PNG end

    public int findPngEnd(DiskReader reader, long start) {
        int size = 0;
        byte[] out;
        int offset;
        boolean inLoop;
        try {
            out = new byte[4];
            reader.seek(start);
            // The eight signature bytes are read into a shared buffer only to move past them;
            // offset counts bytes from start.
            reader.read(FileType.SIGNATURE_BUFFER, 0, 8);
            offset = 8;
            inLoop = false;
        } catch (Exception e) {
            e.printStackTrace();
            return size;
        }
        // Each pass reads one chunk: a 4-byte length, a 4-byte type, the data, then a 4-byte CRC.
        while (true) {
            try {
                reader.read(out, 0, 4);
                offset += 4;
                long plsize = FileType.readUnsignedInt(out, 0);
                reader.read(out, 0, 4);
                // Example: signature 8, IHDR header 8, 13 data bytes and a 4-byte CRC give offset
                // 33, where the next chunk's header is read; each chunk is walked so until IEND.
                size = offset + 4;
                try {
                    if (!inLoop && (out[0] != 'I' || out[1] != 'H' || out[2] != 'D')) {
                        return size;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return size;
                }
                // A first chunk that is not IHDR, or a chunk whose length is over 10,000,000, ends
                // the scan at the end of its header.
                if ((!inLoop && out[3] != 'R') || plsize > 10000000) {
                    return size;
                }
                if (plsize > 0) {
                    reader.skip(plsize);
                    size += plsize;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while reading a chunk returns offset, which by then includes this
                // chunk's length field.
                return offset;
            }
            try {
                reader.skip(4);
                offset = size + 4;
                // For the signature, a 13-byte IHDR and an empty IEND, this returns 45. offset is
                // 33 after IHDR, and the IEND pass adds its 8 header bytes and 4 CRC bytes.
                if (out[0] == 'I' && out[1] == 'E' && out[2] == 'N' && out[3] == 'D') {
                    return offset;
                }
                // After the first chunk the IHDR check is skipped, so later chunks of any type are
                // walked.
                inLoop = true;
            } catch (Exception e) {
                e.printStackTrace();
                return size;
            }
        }
    }
}
