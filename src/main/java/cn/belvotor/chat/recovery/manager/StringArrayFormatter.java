/*
 * Joins a String array into one string with ", " between elements, for LazyString. The builder's
 * capacity is worked out before appending.
 */
package cn.belvotor.chat.recovery.manager;

public class StringArrayFormatter extends LazyString {

    public StringArrayFormatter(String[] args) {
        super(args);
    }

    @Override
    public String computeString(Object targetData) {
        String[] args = (String[]) targetData;
        // Capacity is the sum of the lengths plus 2 for each separator. For ["a","bc"] that is
        // 1+2+2=5, giving "a, bc". An empty array gives an empty string.
        int len = 0;
        for (int i = 0; i < args.length; i++) {
            if (i != 0) {
                len += 2;
            }
            len += args[i].length();
        }
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < args.length; i++) {
            if (i != 0) {
                sb.append(", ");
            }
            sb.append(args[i]);
        }
        return sb.toString();
    }

}
