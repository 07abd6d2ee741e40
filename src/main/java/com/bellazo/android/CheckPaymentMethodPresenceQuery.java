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
 * Query with no variables whose only result is one boolean, marked deprecated throughout.
 */
public final class CheckPaymentMethodPresenceQuery implements j_2<CheckPaymentMethodPresenceQuery.Data, CheckPaymentMethodPresenceQuery.Data, h_2.b> {
  /**
   * Must change together with QUERY_DOCUMENT, since it stands for that text.
   */
  public static final String OPERATION_ID = "6bc77107daee330f25670600bbe142e5e0b2e4f2e5f5b2d3e7eaaf10d5e117e0";
  
  public static final String QUERY_DOCUMENT = "query CheckPaymentMethodPresence {\n"
      + "  checkPaymentMethodPresence\n"
      + "}";
  
  public static final i OPERATION_NAME = new i() {
    @Override
    public String name() {
      return "CheckPaymentMethodPresence";
    }
  };
  
  /**
   * The query declares no variables, so this class has no Variables type of its own.
   */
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
  public i name() {
    return OPERATION_NAME;
  }
  
  @Override
  public Data wrapData(Data data) {
    return data;
  }
  
  @Override
  public l_2<Data> responseFieldMapper() {
    return new Data.Mapper();
  }
  
  @Override
  public h_2.b variables() {
    return variables;
  }
  
  public static class Data implements h_2.a {
    /**
     * The arguments are null because checkPaymentMethodPresence takes none.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.a("checkPaymentMethodPresence", "checkPaymentMethodPresence", null, false, Collections.emptyList())
    };
    
    /**
     * Still stored and read from the response despite the deprecation, so existing responses keep
     * mapping.
     */
    @Deprecated
    public final boolean checkPaymentMethodPresence;
    
    private transient volatile String $toString;
    
    private transient volatile int $hashCode;
    
    private transient volatile boolean $hashCodeMemoized;
    
    public Data(@Deprecated boolean checkPaymentMethodPresence) {
      this.checkPaymentMethodPresence = checkPaymentMethodPresence;
    }
    
    /**
     * This field is deprecated and should no longer be used.
     */
    @Deprecated
    public boolean checkPaymentMethodPresence() {
      return this.checkPaymentMethodPresence;
    }
    
    public m_2 marshaller() {
      return new m_2() {};
    }
    
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "checkPaymentMethodPresence=" + checkPaymentMethodPresence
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
        return (this.checkPaymentMethodPresence == that.checkPaymentMethodPresence);
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Worked values: true gives 1001100 and false gives 1001110, the same as for any
        // one-boolean Data.
        int h = 1000003;
        h ^= Boolean.valueOf(checkPaymentMethodPresence).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }
    
    public static final class Mapper implements l_2<Data> {
      
      @Override
      public Data map(n_2 reader) {
        final boolean checkPaymentMethodPresence = ((l.b.a.l.m.a) reader).b($responseFields[0]);
        return new Data(checkPaymentMethodPresence);
      }
      
    }
    
  }
  
  public static final class Builder {
    /**
     * Nothing to configure, because the query has no inputs.
     */
    public CheckPaymentMethodPresenceQuery build() {
      return new CheckPaymentMethodPresenceQuery();
    }
    
  }
  
}
