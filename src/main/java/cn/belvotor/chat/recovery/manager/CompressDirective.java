/*
 * Wraps template output in a writer that collapses each run of whitespace into one separator and
 * drops whitespace before the first and after the last visible character. getWriter reads the
 * optional buffer_size and single_line arguments, falling back to this instance's bufferSize and
 * to false, and hands them to WhitespaceStrippingWriter. That writer cuts incoming text into
 * chunks that fit its buffer, and appendChars filters each chunk. updateLineState records the
 * first line break in the current run, and appendLineBreak emits the run's separator only when the
 * next visible character arrives. Buffered text reaches the wrapped writer only on flush, close,
 * or when the buffer fills.
 */
package cn.belvotor.chat.recovery.manager;

import freemarker.template.TemplateModelException;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public class CompressDirective implements TransformModel {
    public static final String BUFFER_SIZE_KEY = "buffer_size";
    public static final CompressDirective INSTANCE;
    public static final String SINGLE_LINE_KEY = "single_line";
    /**
     * Default buffer capacity in chars, used when the directive gets no buffer_size argument; the
     * no-argument constructor sets 2048.
     */
    public int bufferSize;

    public static class WhitespaceStrippingWriter extends Writer {
        public static final int STATE_TEXT = 2;
        public static final int STATE_TEXT_ALT = 2;
        public static final int STATE_START = 0;
        public static final int STATE_SPACE = 1;
        public static final int STATE_CR = 3;
        public static final int STATE_CR_PENDING = 4;
        public static final int STATE_CRLF = 5;
        public static final int STATE_LF = 6;
        public int bufferCount = 0;
        public final char[] buffer;
        /**
         * Separator owed for the current run: 0 nothing (start of output), 1 or 2 a space, 3 or 4
         * a lone '\r', 5 "\r\n", 6 "\n". States 3 to 6 are reached only from 2, so in single-line
         * mode (state 1) every run collapses to a space.
         */
        public int lineState;
        public final Writer out;
        /**
         * Starts true while lineState is 0, so whitespace before the first visible character
         * produces no output.
         */
        public boolean pendingWhitespace;
        public final boolean singleLine;

        public WhitespaceStrippingWriter(Writer writer, int bufferSize, boolean singleLine) {
            this.pendingWhitespace = true;
            this.lineState = 0;
            this.out = writer;
            this.singleLine = singleLine;
            this.buffer = new char[bufferSize];
        }

        /**
         * Whitespace only sets pendingWhitespace and feeds updateLineState, and the first visible
         * character after a run pulls in the run's separator. Example in multi-line mode: input "a
         * \r\n\t b" yields "a\r\nb".
         */
        public final void appendChars(char[] chars, int off, int len) {
            int end = len + off;
            while (off < end) {
                char c = chars[off];
                if (Character.isWhitespace(c)) {
                    this.pendingWhitespace = true;
                    updateLineState(c);
                } else if (this.pendingWhitespace) {
                    this.pendingWhitespace = false;
                    appendLineBreak();
                    this.buffer[this.bufferCount++] = c;
                } else {
                    this.buffer[this.bufferCount++] = c;
                }
                off++;
            }
        }

        public final void appendLineBreak() {
            switch (this.lineState) {
                case 1:
                case 2:
                    this.buffer[this.bufferCount++] = ' ';
                    break;
                case 3:
                case 4:
                    this.buffer[this.bufferCount++] = '\r';
                    break;
                case 5:
                    this.buffer[this.bufferCount++] = '\r';
                    // falls through to append the '\n' of a CRLF
                case 6:
                    this.buffer[this.bufferCount++] = '\n';
                    break;
                default:
                    break;
            }
            // After any visible character the next run defaults to a space: state 1 in single-line
            // mode, otherwise 2, which a later '\r' or '\n' can still upgrade.
            this.lineState = this.singleLine ? 1 : 2;
        }

        public final void flushBuffer() throws IOException {
            this.out.write(this.buffer, 0, this.bufferCount);
            this.bufferCount = 0;
        }

        /**
         * Only state 2 accepts a new break character, and state 3 settles on the next whitespace:
         * '\n' makes it CRLF (5), anything else a lone '\r' (4). In states 4, 5 and 6, further
         * whitespace in the run is ignored.
         */
        public final void updateLineState(char c) {
            int state = this.lineState;
            if (state == 3) {
                if (c == '\n') {
                    this.lineState = 5;
                } else {
                    this.lineState = 4;
                }
            }
            // state still holds the value from before the update above, so a character that
            // resolved state 3 returns here and is not tested again below.
            if (state != 2) {
                return;
            }
            if (c == '\r') {
                this.lineState = 3;
                return;
            }
            if (c == '\n') {
                this.lineState = 6;
            }
        }

        @Override
        public void close() throws IOException {
            flushBuffer();
        }

        @Override
        public void flush() throws IOException {
            flushBuffer();
            this.out.flush();
        }

        @Override
        public void write(char[] chars, int off, int len) throws IOException {
            while (true) {
                // keep two chars in reserve for a pending line break
                int length = (this.buffer.length - this.bufferCount) - 2;
                // Collapsing never makes a chunk longer than its input, except that a run pending
                // from an earlier call can add up to two chars, which the reserve covers.
                if (length >= len) {
                    appendChars(chars, off, len);
                    return;
                } else if (length <= 0) {
                    flushBuffer();
                } else {
                    appendChars(chars, off, length);
                    flushBuffer();
                    off += length;
                    len -= length;
                }
            }
        }
    }

    static {
        INSTANCE = new CompressDirective();
    }

    public CompressDirective() {
        this(2048);
    }

    @Override
    public Writer getWriter(Writer writer, Map map) throws TemplateModelException {
        // Each call builds a new writer, so per-call arguments never change the shared instance's
        // bufferSize.
        int size = this.bufferSize;
        boolean singleLine;
        if (map != null) {
            try {
                // A non-numeric buffer_size fails the cast and is reported as a
                // TemplateModelException; a fractional number is truncated by intValue.
                NumberModel sizeModel = (NumberModel) map.get(BUFFER_SIZE_KEY);
                if (sizeModel != null) {
                    size = sizeModel.getAsNumber().intValue();
                }
            } catch (ClassCastException e) {
                throw new TemplateModelException("Expecting numerical argument to buffer_size");
            }
            try {
                freemarker.template.TemplateBooleanModel singleLineModel = (freemarker.template.TemplateBooleanModel) map.get(SINGLE_LINE_KEY);
                // An absent single_line argument means multi-line mode.
                singleLine = singleLineModel == null ? false : singleLineModel.getAsBoolean();
            } catch (ClassCastException e) {
                throw new TemplateModelException("Expecting boolean argument to single_line");
            }
        } else {
            singleLine = false;
        }
        return new WhitespaceStrippingWriter(writer, size, singleLine);
    }

    public CompressDirective(int bufferSize) {
        this.bufferSize = bufferSize;
    }
}
