/*
 * Defines an Apollo GraphQL mutation with no inputs that sends resendActivationCode and reads back
 * one boolean. The operation returns the library's empty variables, so no inputs are marshalled
 * with the request. The reply is parsed by Data.Mapper into a Data whose resendActivationCode
 * field holds the result. The Builder takes no settings and only calls the no-argument
 * constructor.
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


public final class ResendActivationCodeMutation implements Mutation<ResendActivationCodeMutation.Data, ResendActivationCodeMutation.Data, Operation.Variables> {
  public static final String OPERATION_ID = "31d57d17fdbea8da5b9cee216ac62cc35523e30777c2fcea3fe65c842d430ffd";

  public static final String QUERY_DOCUMENT = "mutation ResendActivationCode {\n"
      + "  resendActivationCode\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "ResendActivationCode";
    }
  };

  /**
   * The library's shared empty variables instance, so this mutation holds no per-instance state.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  public ResendActivationCodeMutation() {
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  public static final class Builder {
    public ResendActivationCodeMutation build() {
      return new ResendActivationCodeMutation();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The field has null arguments because the query passes none, and it is declared with optional
     * false and no conditions; Mapper reads it by index 0.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forBoolean("resendActivationCode", "resendActivationCode", null, false, Collections.emptyList())
    };

    public final boolean resendActivationCode;

    /**
     * Lazily filled caches for toString and hashCode; volatile makes a finished value visible
     * across threads, and a race only makes two threads compute the same value.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(boolean resendActivationCode) {
      this.resendActivationCode = resendActivationCode;
    }

    public boolean resendActivationCode() {
      return this.resendActivationCode;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "resendActivationCode=" + resendActivationCode
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Uses instanceof rather than a class check, so an instance of a Data subclass with the same
      // flag also compares equal.
      if (o instanceof Data) {
        Data that = (Data) o;
        return (this.resendActivationCode == that.resendActivationCode);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: true gives 1000003 ^ 1231 = 1001100 and false gives 1000003 ^ 1237 = 1001110; the
      // flag is set after the value so a reader that sees it also sees $hashCode.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= Boolean.valueOf(resendActivationCode).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader responseReader) {
        // Requires a RealResponseReader, since the cast throws ClassCastException for any other
        // ResponseReader.
        final boolean resendActivationCode = ((RealResponseReader) responseReader).readBoolean($responseFields[0]);
        return new Data(resendActivationCode);
      }
    }
  }
}
