package com.bellazo.android;

import com.apollographql.apollo.api.ResponseField;

import java.util.Collections;

import l.b.a.g.h_2;
import l.b.a.g.i;
import l.b.a.g.j_2;
import l.b.a.g.l_2;
import l.b.a.g.m_2;
import l.b.a.g.n_2;

/**
 * Query with no variables. QUERY_DOCUMENT declares none, so variables() always returns the shared
 * h_2.a_4, and Builder has no setters.
 */
public final class GetBraintreeClientTokenQuery implements j_2<GetBraintreeClientTokenQuery.Data, GetBraintreeClientTokenQuery.Data, h_2.b> {
  public static final String OPERATION_ID = "3e44d1f2faa92cc77c14ee2253ddad1b4a8b6eaa3b5f9db37f0a41a4d3b89a52";

  public static final String QUERY_DOCUMENT = "query GetBraintreeClientToken {\n"
      + "  getBraintreeClientToken\n"
      + "}";

  public static final i OPERATION_NAME = new i() {
    @Override
    public String name() {
      return "GetBraintreeClientToken";
    }
  };

  private final h_2.b variables = h_2.a_4;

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
  public h_2.b variables() {
    return variables;
  }

  @Override
  public l_2<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public i name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    /**
     * Each call returns a new instance. All instances carry the same constants and the same
     * variables object.
     */
    public GetBraintreeClientTokenQuery build() {
      return new GetBraintreeClientTokenQuery();
    }
  }

  public static class Data implements h_2.a {
    public static final ResponseField[] $responseFields = {
      ResponseField.f("getBraintreeClientToken", "getBraintreeClientToken", null, false, Collections.emptyList())
    };

    /**
     * Marked deprecated, so reading this field or its accessor raises a compiler warning.
     */
    public final @Deprecated String getBraintreeClientToken;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Deprecated String getBraintreeClientToken) {
      // The token is checked at construction. equals and hashCode then call methods on it without
      // a null test.
      k.o.a.g(getBraintreeClientToken, "getBraintreeClientToken == null");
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
        return this.getBraintreeClientToken.equals(that.getBraintreeClientToken);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= getBraintreeClientToken.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public m_2 marshaller() {
      return new m_2() {};
    }

    public static final class Mapper implements l_2<Data> {
      @Override
      public Data map(n_2 reader) {
        // The reader must be an l.b.a.l.m.a at run time. Any other n_2 implementation throws
        // ClassCastException here.
        final String getBraintreeClientToken = ((l.b.a.l.m.a) reader).g($responseFields[0]);
        return new Data(getBraintreeClientToken);
      }
    }
  }
}
