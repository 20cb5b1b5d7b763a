/*
 * Static helpers for slash-separated paths, "{}" message formatting, the current year as text,
 * list lookups, key=value line parsing and scale suffixes in file names.
 */
package com.dorrovo.arghearthlings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

class AEUtils {
	public static final String PATH_SPERETOR = "/";
	public static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy");

	private static final Pattern FILTER = Pattern.compile("^\"(.*)\" = \"(.*)\";$");
	
	public static Object defaultValue(Object source, Object defaultValue) {
		if (source == null) {
			return defaultValue;
		}

		return source;
	}

	/**
	 * Drops everything up to and including the first "/": "a/b/c" gives "b/c". With no slash the
	 * index is -1 and the whole string is returned.
	 */
	public static String enterPath(String path) {
		int index = path.indexOf(PATH_SPERETOR);
		return path.substring(index + 1, path.length());
	}

	/**
	 * "a/b/c.png" gives "c.png"; with no slash the whole string is returned.
	 */
	public static String filename(String path) {
		int index = path.lastIndexOf(PATH_SPERETOR);
		return path.substring(index + 1, path.length());
	}
	
	public static String format(String pattern, Object... list) {
        for (Object obj: list) {
        	// Each argument fills the leftmost remaining "{}", with null written as empty text.
        	// Extra arguments are ignored and unused placeholders stay. Values pass through
        	// replaceFirst as replacement strings, so "$" or a backslash in them is treated
        	// specially.
        	pattern = pattern.replaceFirst("\\{\\}", defaultValue(obj, "").toString());
        }

        return pattern;
    }

	public static String getCurrentYear() {
		return YEAR_FORMAT.format(new Date());
	}
	
	/**
	 * Returns the index in searchList of the first entry of searchList2 found there, or -1 when
	 * none is found or searchList2 is empty.
	 */
	public static long indexOfStrings(List<String> searchList, List<String> searchList2) {
		// loop over searchList2 and do an indexOf check in searchList
		long res = -1;
		for (String string : searchList2) {
			res = searchList.indexOf(string);
			if (res > -1) {
				break;
			}
		}
		return res;
	}
	
    public static String[] parseKeysValue(String s) {
    	String[] tuple = null;
    	
    	// Null comes back for null, empty, "#" or "//" lines, lines without "=", and empty keys or
    	// values. Trace for "k" = "v"; with quotes: "=" is at 4, spc 1, fst 1, key is substring(1,
    	// 2) "k"; sec 1, eom 1, value is substring(7, 8) "v". A line ending in "=" makes charAt
    	// throw.
    	if ((s != null) && !s.isEmpty() && !s.startsWith("#") && !s.startsWith("//")) {
	        char assign = '=';
	        tuple = new String[2];

	        int idx = s.indexOf(assign);
	        if (idx < 0) {
	            return null;
	        }
	        int spc = (s.charAt(idx + 1) == ' ') ? 1 : 0;
	        int fst = (s.startsWith("\"")) ? 1 : 0;

	        // fetch key, symbols and leading & tailing quotes
	        String k = s.substring(fst, idx - fst - spc);

	        // unescape quotes on phrases
	        while (fst != 0 && k.contains("\\\"")) {
	            k = k.replace("\\\"", "\"");
	        }

	        // fetch value, symbols and trailing quotes
	        int sec = (s.contains((spc != 0) ? "= \"" : "=\"")) ? 1 : 0;
	        int eom = (s.endsWith(";")) ? 1 : 0;
	        String v = s.substring(idx + sec + 1 + spc, s.length() - sec - eom);

	        // unescape quotes on phrases
	        while (sec != 0 && v.contains("\\\"")) {
	            v = v.replace("\\\"", "\"");
	        }

	        if ((k == null || k.isEmpty()) || (v == null || v.isEmpty())) {
	        	tuple = null;
	        } else {
	        	tuple[0] = k;
	        	tuple[1] = v;
	        }
    	}
        return tuple;
    }
    
    public static String[] parseSimpleKeysValue(String line) {
    	String[] tuple = null;
    	
    	if ((line != null) && !line.isEmpty() && !line.startsWith("#") && !line.startsWith("//")) {
            char assign = '=';
            tuple = new String[2];

            int idx = line.indexOf(assign);
            if (idx < 0) {
            	return null;
            }
            String key = line.substring(0, idx);
            // Splits at the first "=", so the value may contain "=". Neither side is trimmed: "a =
            // b" gives "a " and " b".
            String value = line.substring(idx + 1, line.length());
            
            if ((key == null || key.isEmpty()) || (value == null || value.isEmpty())) {
            	tuple = null;
            } else {
            	tuple[0] = key;
            	tuple[1] = value;
            }
    	}

        return tuple;
    }
	
	public static String path(String path) {
		int index = path.lastIndexOf(PATH_SPERETOR);
		
		// With no slash the whole string is kept; "a/b/c.png" gives "a/b".
		if (index < 0) {
			index = path.length();
		}
		
		return path.substring(0, index);
	}

	public static String scaleFilename(String filename, int factor) {
		if (filename != null) {
			int indexOfStart = filename.indexOf('@');
			int indexOfEnd = filename.indexOf('x', indexOfStart);

			if (indexOfStart > 1) {
				String scaleString = (factor > 1) ? "@" + factor + "x" : "";
				filename = filename.substring(0, indexOfStart) + scaleString + filename.substring(indexOfEnd + 1, filename.length());
			}
		}
		
		return filename;
	}
	
	public static String stripExtension(String path) {
		if (path != null) {
			// only a dot inside the file name starts an extension
			int start = (path.lastIndexOf(PATH_SPERETOR) + 1);
			int end = path.lastIndexOf('.');

			// start is 0 when there is no slash. "dir.v2/file" keeps its dot because it lies
			// before start, while "a/b.png" becomes "a/b".
			if (end >= start) {
				path = path.substring(0, end);
			}
		}
		return path;
	}
}
