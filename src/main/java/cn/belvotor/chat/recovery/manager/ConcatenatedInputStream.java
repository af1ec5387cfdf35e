/*
 * Presents the octet streams of successive OctetStreamParser objects from a StreamEnumerator as
 * one continuous InputStream. The first read pulls the first parser, and each time a stream ends
 * the next one is fetched. Once readObject returns null the stream stays at end of data, because
 * currentStream is null and firstStream is already false.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.IOException;
import java.io.InputStream;

public class ConcatenatedInputStream extends InputStream {
   public final StreamEnumerator source;
   public InputStream currentStream;
   /**
    * True until the first parser has been fetched. When currentStream is null, this flag tells
    * "not started" apart from "exhausted".
    */
   public boolean firstStream;

   public ConcatenatedInputStream(StreamEnumerator streamEnumerator) {
      this.firstStream = true;
      this.source = streamEnumerator;
   }

   @Override
   public int read() throws IOException {
      if (this.currentStream == null) {
         if (this.firstStream) {
            // The source must yield OctetStreamParser objects or null; any other type fails this
            // cast.
            OctetStreamParser lowlevelinputstream = (OctetStreamParser)this.source.readObject();
            if (lowlevelinputstream == null) {
               return -1;
            }

            this.firstStream = false;
            this.currentStream = lowlevelinputstream.getOctetStream();
         } else {
            return -1;
         }
      }

      while (true) {
         int i = this.currentStream.read();
         if (i >= 0) {
            return i;
         }

         OctetStreamParser lowlevelinputstream1 = (OctetStreamParser)this.source.readObject();
         if (lowlevelinputstream1 == null) {
            this.currentStream = null;
            return -1;
         }

         this.currentStream = lowlevelinputstream1.getOctetStream();
      }
   }

   @Override
   public int read(byte[] data, int off, int length) throws IOException {
      if (this.currentStream == null) {
         if (this.firstStream) {
            OctetStreamParser lowlevelinputstream = (OctetStreamParser)this.source.readObject();
            if (lowlevelinputstream == null) {
               return -1;
            }

            this.firstStream = false;
            this.currentStream = lowlevelinputstream.getOctetStream();
         } else {
            return -1;
         }
      }

      // Keeps filling the caller's buffer across stream boundaries until length bytes are read or
      // the source runs out. A short count is returned only when the source is exhausted, and -1
      // only if nothing at all was read.
      int bytesRead = 0;

      while (true) {
         int t = this.currentStream.read(data, off + bytesRead, length - bytesRead);
         if (t < 0) {
            OctetStreamParser lowlevelinputstream1 = (OctetStreamParser)this.source.readObject();
            if (lowlevelinputstream1 == null) {
               this.currentStream = null;
               return bytesRead < 1 ? -1 : bytesRead;
            }

            this.currentStream = lowlevelinputstream1.getOctetStream();
            continue;
         }

         bytesRead += t;
         if (bytesRead == length) {
            return bytesRead;
         }
      }
   }
}
