/*
 * Describes a GraphQL mutation with no parameters whose reply is one required boolean, logout. A
 * client sends QUERY_DOCUMENT with the shared empty variables. The Data.Mapper from
 * responseFieldMapper() reads that boolean into an immutable Data value, which caches its string
 * form and hash after first use.
 */
package com.bellazo.android;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.internal.response.RealResponseReader;
import com.apollographql.apollo.api.ResponseField;

import java.util.Collections;


public final class LogoutMutation implements Mutation<LogoutMutation.Data, LogoutMutation.Data, Operation.Variables> {
  public static final String OPERATION_ID = "4dd5e09a6943966646de294d531f616888562a7af4752bcae8b685c994923f01";

  public static final String QUERY_DOCUMENT = "mutation Logout {\n"
      + "  logout\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "Logout";
    }
  };

  /**
   * QUERY_DOCUMENT declares no variables, so every instance returns the shared Operation.EMPTY_VARIABLES.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override public String operationId() {
    return OPERATION_ID;
  }

  @Override public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Raw and wrapped data are the same type, so the parsed object is returned as is.
   */
  @Override public Data wrapData(Data data) {
    return data;
  }

  @Override public Operation.Variables variables() {
    return variables;
  }

  @Override public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public LogoutMutation build() {
      return new LogoutMutation();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The false flag marks the field non-optional; the mapper reads it by index 0, its only entry.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forBoolean("logout", "logout", null, false, Collections.emptyList())
    };

    public final boolean logout;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(boolean logout) {
      this.logout = logout;
    }

    public boolean logout() {
      return this.logout;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      // Cached after the first call; because logout is final, the cached text always matches the
      // value.
      if ($toString == null) {
        $toString = "Data{"
          + "logout=" + logout
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Compares the primitive directly, so two Data objects are equal exactly when both carry
        // the same logout value.
        return this.logout == that.logout;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Boolean.hashCode gives 1231 for true and 1237 for false, so the result is 1000003 ^ 1231 =
      // 1001100 for true and 1000003 ^ 1237 = 1001110 for false. The value is stored before the
      // flag, so a thread that sees the flag also sees the hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= Boolean.valueOf(logout).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        // The cast ties map to RealResponseReader, and any other reader throws ClassCastException.
        final boolean logout = ((RealResponseReader) reader).readBoolean($responseFields[0]);
        return new Data(logout);
      }
    }
  }
}
