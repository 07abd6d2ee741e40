/*
 * Wraps a GraphQL query with no variables that asks for one required string,
 * getBraintreeClientToken, and returns it inside Data. Builder.build() and the implicit
 * no-argument constructor produce equivalent instances. Data.Mapper reads the string described by
 * Data.$responseFields, Data's constructor rejects a null value, and wrapData returns the Data
 * unchanged.
 */
package com.bellazo.android;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.internal.response.RealResponseReader;
import com.apollographql.apollo.api.ResponseField;

import java.util.Collections;


/**
 * Query with no variables. QUERY_DOCUMENT declares none, so variables() always returns the shared
 * Operation.EMPTY_VARIABLES, and Builder has no setters.
 */
public final class GetBraintreeClientTokenQuery implements Query<GetBraintreeClientTokenQuery.Data, GetBraintreeClientTokenQuery.Data, Operation.Variables> {
  public static final String OPERATION_ID = "3e44d1f2faa92cc77c14ee2253ddad1b4a8b6eaa3b5f9db37f0a41a4d3b89a52";

  public static final String QUERY_DOCUMENT = "query GetBraintreeClientToken {\n"
      + "  getBraintreeClientToken\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetBraintreeClientToken";
    }
  };

  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  public static Builder builder() {
    return new Builder();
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

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Builder has no fields to set, so build() cannot fail and returns a new query on each call.
   */
  public static final class Builder {
    public GetBraintreeClientTokenQuery build() {
      return new GetBraintreeClientTokenQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The field takes no arguments, so no argument map is built and null is passed in its place.
     * The false flag marks the value as required.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("getBraintreeClientToken", "getBraintreeClientToken", null, false, Collections.emptyList())
    };

    public final @Deprecated String getBraintreeClientToken;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * A null token throws NullPointerException, so a response lacking the field cannot produce a
     * Data.
     */
    public Data(@Deprecated String getBraintreeClientToken) {
      Utils.checkNotNull(getBraintreeClientToken, "getBraintreeClientToken == null");
      this.getBraintreeClientToken = getBraintreeClientToken;
    }

    public @Deprecated String getBraintreeClientToken() {
      return this.getBraintreeClientToken;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getBraintreeClientToken=" + getBraintreeClientToken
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
        // The token is never null after construction, so equals can call it without a null check.
        // Comparison is by string content.
        return this.getBraintreeClientToken.equals(that.getBraintreeClientToken);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is computed once as 1000003 XOR the token's String hash. For example, a token "a"
      // has hash 97, and 1000003 ^ 97 = 999970.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= getBraintreeClientToken.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * The reader is cast to RealResponseReader, so another ResponseReader implementation fails
       * with ClassCastException before any field is read.
       */
      @Override
      public Data map(ResponseReader reader) {
        // The reader must be an RealResponseReader at run time. Any other ResponseReader implementation throws
        // ClassCastException here.
        final String getBraintreeClientToken = ((RealResponseReader) reader).readString($responseFields[0]);
        return new Data(getBraintreeClientToken);
      }
    }
  }
}
