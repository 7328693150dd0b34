/*
 * Orders Map.Entry objects by their String keys in natural order, for signParams; keys must be
 * non-null Strings, and the constructor argument is ignored.
 */
package com.melmemex.sdk_oversea.pay.http;

import java.util.Comparator;
import java.util.Map;

final class EntryKeyComparator implements Comparator {
  EntryKeyComparator(PayClient payClient) {
  }

  @Override
  public int compare(Object left, Object right) {
    Map.Entry leftEntry = (Map.Entry)left;
    Map.Entry rightEntry = (Map.Entry)right;
    String leftKey = (String)leftEntry.getKey();
    String rightKey = (String)rightEntry.getKey();
    return leftKey.compareTo(rightKey);
  }
}
