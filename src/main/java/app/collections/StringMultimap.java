/*
 * Holds String keys bound to String arrays in a public HashMap, with value-based equality and a
 * text form. addValue stores a one-element array and replaces any array already under that key, so
 * a key filled only through addValue holds one value. equals walks this map's keys against the
 * other map's arrays element by element, and toString writes one "key=value " pair per stored
 * element.
 */
package app.collections;

import java.util.HashMap;

/**
  *
  * a wrapper object to handle multiple String values bound to each String key.
  *
  */
public final class StringMultimap {
  public HashMap<String, String[]> values = null;

  public StringMultimap() {    values  = new HashMap<>();  }

  public void addValue(String key, String value) {
    String[] toInsert = {value};
    // put overwrites, so addValue("a","1") then addValue("a","2") leaves a mapped to ["2"] and the
    // map size stays 1.
    values.put(key, toInsert);
  }


  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    StringMultimap toFetch = null;
    try {
      // An argument of another type fails the cast and yields false instead of propagating the
      // exception.
      toFetch = (StringMultimap)obj;
    } catch(ClassCastException ce) {
      return false;
    }
    if (toFetch.values.size() != this.values.size()) {
      return false;
    }
    for (String objKey : values.keySet().toArray(new String[values.keySet().size()])) {
      // A missing or null array on either side counts as empty, so a key absent from the other map
      // still matches a key stored here with a null or empty array.
      String[] toGetValues = toFetch.values.get(objKey);
      if (toGetValues == null) {
        toGetValues = new String[0];
      }
      String[] storedValues = this.values.get(objKey);
      if (storedValues == null) {
        storedValues = new String[0];
      }
      if (toGetValues.length != storedValues.length) {
        return false;
      }
      for (int x=0;x<toGetValues.length;x++) {
        // Arrays are compared in order, so ["a","b"] and ["b","a"] are unequal; a null element in
        // the other map's array throws here.
        if (!toGetValues[x].equals(storedValues[x])) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public String toString() {
    StringBuffer sbuf = new StringBuffer();
    for (String objKey : values.keySet().toArray(new String[values.keySet().size()])) {
      String[] toGetValues = this.values.get(objKey);
      if (toGetValues == null) {
        toGetValues = new String[0];
      }
      for (int x = 0; x < toGetValues.length; x++) {
        sbuf.append(objKey);
        sbuf.append("=");
        sbuf.append(toGetValues[x]);
        sbuf.append(" ");
      }
    }
    return sbuf.toString();
  }
}
