/*
 * String helpers for joining, splitting, trimming and indenting text, built mostly on the
 * regular-expression methods of String.
 */
package com.dorrovo.arghearthlings;

import java.util.Arrays;
import java.util.List;

class AEStringUtils {
	/**
	 * indent is used as a regex replacement string, so "$" or a backslash in it is treated
	 * specially; "a\nb" with two spaces gives "  a\n  b".
	 */
	public static String indentWithReplacement(String str, String indent) {
		return indent + str.replaceAll("\n", "\n" + indent);
	}

	public static String join(List list, String sperator) {
		return join(list.toArray(), sperator);
	}

	public static String join(Object[] list, String sperator) {
		StringBuilder result = new StringBuilder();
		for (Object obj: list) {
			// The separator is skipped while nothing has been written yet, so leading empty
			// strings get no separator: ["", "a"] joins to "a".
			if (result.length() > 0) {
				result.append(sperator);
			}

			result.append(obj);
		}

		return result.toString();
	}

	public static List<String> split(String s) {
		return split(s, ",");
	}

	public static List<String> split(String s, String regex) {
		return Arrays.asList(s.split(regex));
	}

	public static String trim(String s, char c) {
		return s.replaceAll("^" + c + "*", "").replaceAll(c + "*$", "");
	}
}
