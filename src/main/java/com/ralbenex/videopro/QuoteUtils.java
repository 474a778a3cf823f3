/*
 * Wraps each string in double quotes, joins them with single spaces, prints the result and returns
 * it.
 */
package com.ralbenex.videopro;

public class QuoteUtils {
    public static String joinQuoted(String[] array) {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            // No space follows the last element, so {a, b} gives "a" "b".
            if (i == array.length - 1) {
                sb.append("\"");
                sb.append(array[i]);
                sb.append("\"");

            } else {
                sb.append("\"");
                sb.append(array[i]);
                sb.append("\" ");
            }
        }
        String str = sb.toString();
        System.out.println(str);
        return str;
    }
}
