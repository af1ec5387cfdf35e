package cn.belvotor.chat.recovery.manager;

/**
 * Class contains some static methods which are related to array and compare operations.
 */
public final class IntArrays {

    /**
     * Combine the int array to string with spaces
     *
     * @param array int array
     * @return joined Joined string
     */
    public static String join(int[] array) {
        // Each element is followed by a space, so {1, 2} gives "1 2 " and an empty array gives "".
        String joined = "";

        for (int index = 0; index < array.length; index++) {
            joined += array[index] + " ";
        }

        return joined;
    }

    /**
     * Copy a int array and return it.
     *
     * @param intPayload the array which need to be deep copied.
     * @return payload The deep copied array
     */
    public static int[] copy(int[] intPayload) {
        int[] payload = new int[intPayload.length];
        System.arraycopy(intPayload, 0, payload, 0, intPayload.length);
        return payload;
    }

    /**
     * Check if the int array is equal to the given content
     *
     * @param array1 int array
     * @param array2 int array
     * @return isEqual Whether the two arrays are equal
     */
    public static boolean isEqual(int[] array1, int[] array2) {

        // Make sure the array length is the same
        if (array1.length != array2.length) {
            return false;
        }

        // There is no early exit; every element pair is compared.
        boolean isEqual = true;

        for (int index = array1.length - 1; index >= 0; index--) {
            isEqual &= (array1[index] == array2[index]);
        }

        return isEqual;
    }

    /**
     * Fill the int array with given value
     *
     * @param array int array
     * @param value  value to write to the array
     */
    public static void fill(int[] array, int value) {
        for (int index = array.length - 1; index >= 0; index--) {
            array[index] = value;
        }
    }


    /**
     * Internal partition method to sort the partial int array
     *
     * @param nums  The partial int array to sort
     * @param left  left index of partial array
     * @param right right index of partial array
     * @param pivot index of the pivot element
     * @return index The final position of the pivot
     */
    public static int partition(int[] nums, int left, int right, int pivot) {

        // We get the pivot value first
        int pivotValue = nums[pivot];

        // Swap the pivot value to the end of the array
        nums[pivot] = nums[right];
        // Parking the pivot at right lets the loop scan left to right - 1 without touching it.
        nums[right] = pivotValue;

        // Maintain the index
        int index = left;

        // Traversal the array by the given left side and right side
        for (int cursor = left; cursor < right; cursor++) {

            // Values up to the pivot are moved to the front; index marks the end of that group.
            if (nums[cursor] <= pivotValue) {

                int temp = nums[index];
                nums[index] = nums[cursor];
                nums[cursor] = temp;

                index++;
            }
        }

        // Swap the value
        int temp = nums[index];
        // The pivot lands between the two groups. For example, [3, 1, 2] becomes [1, 2, 3] and 1
        // is returned.
        nums[index] = nums[right];
        nums[right] = temp;

        return index;
    }

    /**
     * Quick sort method for sorting array in ascending order
     *
     * @param left  left index of the array to perform sorting
     * @param right right index of the array to perform sorting
     * @param array The int array to perform sorting
     */
    public static void quickSort(int[] array, int left, int right) {

        // Ranges of fewer than two elements are already sorted. The last element serves as the
        // pivot.
        if (right > left) {

            // Init the pivot index to be the tail element
            int pivot = right;

            // Traversal the array to find the order
            int index = partition(array, left, right, pivot);

            // Implement recursion by the values of left of pivot and right of pivot
            quickSort(array, left, index - 1);
            quickSort(array, index + 1, right);

        }
    }

    /**
     * Sort int array in ascending order
     *
     * @param array int array
     */
    public static void sort(int[] array) {
        // An empty array gives right = -1, so nothing is done.
        quickSort(array, 0, array.length - 1);
    }

    /**
     * Copy the int array from the certain index range and return the array in the range
     *
     * @param array int array
     * @param startIndex start index to copy
     * @param endIndex end index to copy
     * @return Int array with the given range
     */
    public static int[] copyRange(int[] array, int startIndex, int endIndex) {

        // endIndex is exclusive. For example, 2 to 5 copies the elements at 2, 3 and 4.
        int payloadLength = endIndex - startIndex;
        int[] payload = new int[payloadLength];
        System.arraycopy(array, startIndex, payload, 0, payloadLength);
        return payload;
    }

    public static String encodeToString(int[] value) {
        byte[] bytes = Conversions.toByteArray(value);
        return ByteCodec.encode(bytes);
    }
}
