/*
 * Provides string helpers that treat null and "" alike through isEmpty and return "" or a chosen
 * default rather than failing on null. Besides boxed-number formatting, the class does literal
 * (non-regex) replace, split and contains checks, all built on String.indexOf. Newline
 * normalization is layered on replace, and URL decoding on java.net.URLDecoder. Only
 * integerToString, defaultIfEmpty, isEmpty and the constants are public.
 */
package jp.co.galterix.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
  public static final String EMPTY = "";
  public static final String COMMA = ",";
  public static final String BACKSLASH = "\\";
  public static final String EXISTS = "exists";

  /**
   * A null value gives "" instead of the text "null".
   */
  private static String doubleToString(Double value) {
    return value == null ? EMPTY : value.toString();
  }

  private static String doubleToStringOrDefault(Double value, String defaultValue) {
    return value != null ? value.toString() : defaultValue;
  }

  public static String integerToString(Integer value) {
    return value == null ? EMPTY : value.toString();
  }

  private static String integerToStringOrDefault(Integer value, String defaultValue) {
    return value != null ? value.toString() : defaultValue;
  }

  private static String longToString(Long value) {
    return value == null ? EMPTY : value.toString();
  }

  private static String longToStringOrDefault(Long value, String defaultValue) {
    return value != null ? value.toString() : defaultValue;
  }

  /**
   * Empty also counts as missing: ("", "x") returns "x", and ("a", "x") returns "a".
   */
  public static String defaultIfEmpty(String value, String defaultValue) {
    return (isEmpty(value)) ? defaultValue : value;
  }

  /**
   * Replaces every literal occurrence of findStr. A null replaceStr becomes "", and an empty
   * replacement returns str unchanged, so this method cannot delete text.
   */
  private static String replace(String str, String findStr, String replaceStr) {
    if(replaceStr == null) {
      replaceStr = EMPTY;
    }

    int strLength = findStr.length();
    int replaceLength = replaceStr.length();
    if (strLength == 0 || replaceLength == 0) {
      return str;
    }

    int baseInt = 0;
    int foundInt;

    while ((foundInt = str.indexOf(findStr, baseInt)) >= 0) {
      String tempStr = str.substring(0, foundInt);
      tempStr += replaceStr;
      tempStr += str.substring(foundInt + strLength, str.length());
      str = tempStr;
      // Resuming after the inserted text keeps a replacement that contains findStr from being
      // matched again. For example, replace("aa", "a", "ab") gives "aba", then "abab", and stops.
      baseInt = foundInt + replaceLength;
    }

    return str;
  }

  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }

  private static boolean containsAny(String str, String[] searchStrArray) {
    if(isEmpty(str) || searchStrArray == null || searchStrArray.length == 0) {
      return false;
    }
    for(int i=0; i<searchStrArray.length; i++) {
      // Empty search strings are skipped because indexOf("") matches at 0 in any string, which
      // would make every call true.
      if(searchStrArray[i].length() == 0) {
        continue;
      }
      if(str.indexOf(searchStrArray[i]) != -1) {
        return true;
      }
    }
    return false;
  }

  /**
   * Splits on a literal separator, not a regex. Null or "" input gives a zero-length array, and
   * empty pieces are kept: "a,b," gives ["a", "b", ""].
   */
  private static String[] split(Object joinToSplit, String separatorStr) {
    if(joinToSplit == null) {
      return new String[0];
    }
    String splitTarget = joinToSplit.toString();
    if(splitTarget.length() == 0) {
      return new String[0];
    }
    List<String> resultList = new ArrayList<String>();
    // Drops one leading backslash so a regex-style escape such as "\\|" matches a plain "|". A
    // lone backslash is shorter than 2 characters and stays as the separator.
    if(separatorStr.startsWith(BACKSLASH) && separatorStr.length() >= 2) {
      separatorStr = separatorStr.substring(1);
    }
    int idxFrom = 0;
    int befIdxFrom = 0;
    int separatorStrLength = separatorStr.length();
    while((idxFrom = splitTarget.indexOf(separatorStr, idxFrom)) >= 0) {
      resultList.add(splitTarget.substring(befIdxFrom, idxFrom));
      idxFrom += separatorStrLength;
      befIdxFrom = idxFrom;
    }
    // The text after the last separator is always added, so input with no separator gives a
    // one-element array.
    resultList.add(splitTarget.substring(befIdxFrom));
    String[] resultStrArray = new String[resultList.size()];
    for (int i=0, size=resultStrArray.length; i<size; i++) {
      resultStrArray[i] = resultList.get(i);
    }
    return resultStrArray;
  }

  private static String nullToEmpty(String nullableStrValue) {
    return defaultIfEmpty(nullableStrValue, EMPTY);
  }

  /**
   * Turns "\r\n" into "\n" first, so it counts as one break rather than two, then turns any lone
   * "\r" into "\n". For example, "a\r\nb\rc" with "<br>" gives "a<br>b<br>c". An empty replaceStr
   * leaves the "\n" characters in place, following replace's rule.
   */
  private static String replaceNewlines(String value, String replaceStr) {
    if(!isEmpty(value)) {
      String tmpReplaceStr = replace(value, "\r\n", "\n");
      tmpReplaceStr = replace(tmpReplaceStr, "\r", "\n");
      tmpReplaceStr = replace(tmpReplaceStr, "\n", replaceStr);
      value = tmpReplaceStr;
    }
    return value;
  }

  /**
   * Uses the same matching rules as containsAny, including skipping empty search strings.
   */
  private static boolean containsAnyMatch(String str, String[] searchStrArray) {
    if(isEmpty(str) || searchStrArray == null || searchStrArray.length == 0) {
      return false;
    }
    for(int i=0; i<searchStrArray.length; i++) {
      if(searchStrArray[i].length() == 0) {
        continue;
      }
      if(str.indexOf(searchStrArray[i]) != -1) {
        return true;
      }
    }
    return false;
  }

  /**
   * Behaves exactly like split, with the same backslash stripping and the same handling of empty
   * pieces.
   */
  private static String[] splitOnDelimiter(Object joinToSplit, String separatorStr) {
    if(joinToSplit == null) {
      return new String[0];
    }
    String splitTarget = joinToSplit.toString();
    if(splitTarget.length() == 0) {
      return new String[0];
    }
    List<String> resultList = new ArrayList<String>();
    if(separatorStr.startsWith(BACKSLASH) && separatorStr.length() >= 2) {
      separatorStr = separatorStr.substring(1);
    }
    int idxFrom = 0;
    int befIdxFrom = 0;
    int separatorStrLength = separatorStr.length();
    while((idxFrom = splitTarget.indexOf(separatorStr, idxFrom)) >= 0) {
      resultList.add(splitTarget.substring(befIdxFrom, idxFrom));
      idxFrom += separatorStrLength;
      befIdxFrom = idxFrom;
    }
    resultList.add(splitTarget.substring(befIdxFrom));
    String[] resultStrArray = new String[resultList.size()];
    for (int i=0, size=resultStrArray.length; i<size; i++) {
      resultStrArray[i] = resultList.get(i);
    }
    return resultStrArray;
  }

  /**
   * Null or "" input returns null, not "". URLDecoder turns '+' into a space and %XX escapes into
   * UTF-8 characters, and it throws an uncaught IllegalArgumentException on a malformed escape.
   */
  private static String urlDecode(String nullableStr) {
    String decodedStr = null;
    try {
      if(!isEmpty(nullableStr)) {
        decodedStr = URLDecoder.decode(nullableStr, "UTF-8");
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return decodedStr;
  }
}
