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
 * Mutation with no input whose only result is a boolean logout flag.
 */
public final class LogoutMutation implements g<LogoutMutation.Data, LogoutMutation.Data, h_2.b> {
  public static final String OPERATION_ID = "4dd5e09a6943966646de294d531f616888562a7af4752bcae8b685c994923f01";

  public static final String QUERY_DOCUMENT = "mutation Logout {\n"
      + "  logout\n"
      + "}";

  public static final i OPERATION_NAME = new i() {
    @Override public String name() {
      return "Logout";
    }
  };

  /**
   * QUERY_DOCUMENT declares no variables, so every instance returns the shared h_2.a_4.
   */
  private final h_2.b variables = h_2.a_4;

  @Override public String operationId() {
    return OPERATION_ID;
  }

  @Override public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override public Data wrapData(Data data) {
    return data;
  }

  @Override public h_2.b variables() {
    return variables;
  }

  @Override public l_2<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override public i name() {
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

  public static class Data implements h_2.a {
    public static final ResponseField[] $responseFields = {
      ResponseField.a("logout", "logout", null, false, Collections.emptyList())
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

    public m_2 marshaller() {
      return new m_2() {};
    }

    @Override
    public String toString() {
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
        return this.logout == that.logout;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked values: Boolean.hashCode is 1231 for true and 1237 for false. This gives 1000003 ^
      // 1231 = 1001100 or 1000003 ^ 1237 = 1001110, the only two possible hashes.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= Boolean.valueOf(logout).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements l_2<Data> {
      @Override
      public Data map(n_2 reader) {
        // The result is held as a primitive boolean, so this Data has no null state.
        final boolean logout = ((l.b.a.l.m.a) reader).b($responseFields[0]);
        return new Data(logout);
      }
    }
  }
}
