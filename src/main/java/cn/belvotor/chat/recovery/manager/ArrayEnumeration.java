/*
 * Enumerates objects from an array, either given with a count or parsed from an encoded byte array
 * through StreamEnumerator's readVector. The public index cursor starts at zero and advances on
 * each nextElement call until it reaches size.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1ParsingException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Basic utility class to enumerate objects from an Object[].
 */
public class ArrayEnumeration
        implements Enumeration {
    public final Object[] array;
    /**
     * Size can be smaller than array.length, and then only the first size entries are returned.
     */
    public final int size;

    public int index;

    public ArrayEnumeration(Object[] array, int size) {
        this.array = array;
        this.size = size;
        this.index = 0;
    }

    /**
     * The objects of an encoding, one after another.
     */
    public ArrayEnumeration(byte[] encoding) {
        this(readAll(encoding));
    }

    private ArrayEnumeration(Object[] array) {
        this(array, array.length);
    }

    public static Object[] readAll(byte[] encoding) {
        try {
            return new StreamEnumerator(encoding).readVector().elements.toArray();
        } catch (IOException e) {
            // Parse failures become an unchecked ASN1ParsingException, so the byte[] constructor
            // throws no checked exception.
            throw new ASN1ParsingException("malformed encoding: " + e.getMessage(), e);
        }
    }

    @Override
    public boolean hasMoreElements() {
        return index < size;
    }

    @Override
    public Object nextElement() {
        if (index >= size) {
            throw new NoSuchElementException();

        }
        // Post-increment returns the current entry and then moves the cursor forward.
        return array[index++];
    }
}
