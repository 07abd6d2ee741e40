package com.bellazo.android;

import com.apollographql.apollo.api.ResponseField;

import java.util.Collections;

import l.b.a.g.g;
import l.b.a.g.h_2;
import l.b.a.g.i;
import l.b.a.g.l_2;
import l.b.a.g.m_2;
import l.b.a.g.n_2;

/**
 * Takes no variables. The type argument is the base h_2.b, and variables() always returns h_2.a_4,
 * so there are no constructor arguments to check.
 */
public final class UpdateTokenMutation implements g<UpdateTokenMutation.Data, UpdateTokenMutation.Data, h_2.b> {
  public static final String OPERATION_ID = "55604903148d596ff6c9782740a2c62088a38e81b05a1d361ea05f7f435a6a75";

  public static final String QUERY_DOCUMENT = "mutation UpdateToken {\n"
      + "  updateToken\n"
      + "}";

  public static final i OPERATION_NAME = new i() {
    @Override
    public String name() {
      return "UpdateToken";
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

  @Override
  public UpdateTokenMutation.Data wrapData(UpdateTokenMutation.Data data) {
    return data;
  }

  @Override
  public h_2.b variables() {
    return variables;
  }

  @Override
  public l_2<UpdateTokenMutation.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public i name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unused")
  public static final class Builder {
    public UpdateTokenMutation build() {
      return new UpdateTokenMutation();
    }
  }

  @SuppressWarnings("unused")
  public static class Data implements h_2.a {
    /**
     * The null argument map matches updateToken, which takes no arguments in QUERY_DOCUMENT.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.f("updateToken", "updateToken", null, false, Collections.emptyList())
    };

    public final String updateToken;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * A null token goes to k.o.a.g before the field is set. equals and hashCode call methods on
     * updateToken with no null check.
     */
    public Data(String updateToken) {
      k.o.a.g(updateToken, "updateToken == null");
      this.updateToken = updateToken;
    }

    public String updateToken() {
      return this.updateToken;
    }

    public m_2 marshaller() {
      return new m_2() {};
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "updateToken=" + updateToken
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
        return this.updateToken.equals(that.updateToken);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= updateToken.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements l_2<Data> {
      @Override
      public Data map(n_2 reader) {
        final ResponseField field = $responseFields[0];
        // A null read from g goes straight into the constructor and is checked there by k.o.a.g.
        String updateToken = ((l.b.a.l.m.a) reader).g(field);
        return new Data(updateToken);
      }
    }
  }
}
