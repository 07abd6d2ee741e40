/*
 * Maps the ID custom scalar to its GraphQL type name and the String class.
 */
package com.bellazo.android.type;

public enum CustomType {
  ID {
    @Override public String typeName() {
      return "ID";
    }

    @Override public Class javaType() {
      return String.class;
    }
  };

  public abstract String typeName();

  public abstract Class javaType();
}
