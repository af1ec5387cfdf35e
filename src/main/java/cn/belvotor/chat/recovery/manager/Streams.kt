/*
 * Adds extension helpers that turn strings, byte arrays and raw streams into buffered streams,
 * readers and writers, with UTF-8 as the default charset. Copying and reading to a byte array both
 * go through a loop that drains the source in chunks. A lazy iterator walks a buffered stream one
 * byte at a time. None of these helpers close the streams they receive or wrap.
 */
package cn.belvotor.chat.recovery.manager

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import java.util.NoSuchElementException

fun String.stringToInputStream(charset: Charset = Charsets.UTF_8)= ByteArrayInputStream(this.toByteArray(charset))

/**
 * Reuses the stream when it is already buffered, so it is not wrapped a second time and bufferSize
 * is then ignored.
 */
fun InputStream.toBufferedInputStream(bufferSize: Int = DEFAULT_BUFFER_SIZE) =
        this as? BufferedInputStream ?: BufferedInputStream(this, bufferSize)

fun OutputStream.toBufferedOutputStream(bufferSize: Int = DEFAULT_BUFFER_SIZE) =
        this as? BufferedOutputStream ?: BufferedOutputStream(this, bufferSize)

/**
 * The charset decoder always sits under a BufferedReader of DEFAULT_BUFFER_SIZE.
 */
fun InputStream.toBufferedReader(charset: Charset = Charsets.UTF_8) =
        InputStreamReader(this, charset).let { reader ->
            reader as? BufferedReader
                    ?: BufferedReader(reader, DEFAULT_BUFFER_SIZE)
        }

fun OutputStream.toBufferedWriter(charset: Charset = Charsets.UTF_8) =
        OutputStreamWriter(this, charset).let { writer ->
            writer as? BufferedWriter
                    ?: BufferedWriter(writer, DEFAULT_BUFFER_SIZE)
        }

/**
 * Reads until read() returns -1 and returns the total number of bytes written. With 10000 bytes
 * and an 8192-byte buffer, the reads return 8192, then 1808, then -1, so the result is 10000.
 */
fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }
    return bytesCopied
}

fun ByteArray.toInputStream(offset: Int, length: Int): ByteArrayInputStream
        = ByteArrayInputStream(this, offset, length)

fun ByteArray.toInputStream() = ByteArrayInputStream(this)

fun BufferedInputStream.byteIterator() = object : ByteIterator() {

    // Holds a single byte of lookahead. Once finished is set it stays set, so the stream is not
    // read again after the end.
    var nextPrepared = false
    var finished = false
    var next: Int = -1

    override fun nextByte(): Byte {
        prepareNext()
        if (!finished) {
            // The int from read() is cut to a signed byte, so 255 becomes -1. That value is still
            // data, because the end of the stream is tracked in finished.
            val result = next.toByte()
            nextPrepared = false
            return result
        } else {
            throw NoSuchElementException("Input stream is over.")
        }
    }

    override fun hasNext(): Boolean {
        prepareNext()
        return !finished
    }

    // Reads at most once for each element, however many times hasNext() is called before
    // nextByte().
    fun prepareNext() {
        if (!nextPrepared && !finished) {
            next = read()
            nextPrepared = true
            finished = next == -1
        }
    }
}

@Deprecated("Use readBytes() overload without estimatedSize parameter",
        ReplaceWith("readBytes()"))
public fun java.io.InputStream.readBytes2(estimatedSize: Int = DEFAULT_BUFFER_SIZE): ByteArray {
    // available() is only an estimate that sets the starting capacity; the output buffer grows as
    // needed while the copy runs.
    val buffer = ByteArrayOutputStream(maxOf(estimatedSize, this.available()))
    this.copyTo(buffer)
    return buffer.toByteArray()
}

@SinceKotlin("1.3")
public fun java.io.InputStream.readBytes3(): ByteArray {
    val buffer = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, this.available()))
    this.copyTo(buffer)
    return buffer.toByteArray()
}

fun InputStream.toInputStreamReader(charset: Charset = Charsets.UTF_8)
        = InputStreamReader(this, charset)

fun OutputStream.toOutputStreamWriter(charset: Charset = Charsets.UTF_8)
        = OutputStreamWriter(this, charset)
