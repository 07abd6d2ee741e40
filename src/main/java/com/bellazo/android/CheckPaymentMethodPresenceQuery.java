/*
 * Sends a GraphQL query with no variables that reads the single non-null boolean field
 * checkPaymentMethodPresence. The Apollo runtime sends QUERY_DOCUMENT with the shared empty
 * variables. Through responseFieldMapper(), Data.Mapper reads that one field into an immutable
 * Data value.
 */
package com.bellazo.android;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.internal.response.RealResponseReader;
import com.apollographql.apollo.api.ResponseField;

import java.util.Collections;


public final class CheckPaymentMethodPresenceQuery implements Query<CheckPaymentMethodPresenceQuery.Data, CheckPaymentMethodPresenceQuery.Data, Operation.Variables> {
  public static final String OPERATION_ID = "6bc77107daee330f25670600bbe142e5e0b2e4f2e5f5b2d3e7eaaf10d5e117e0";
  
  public static final String QUERY_DOCUMENT = "query CheckPaymentMethodPresence {\n"
      + "  checkPaymentMethodPresence\n"
      + "}";
  
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CheckPaymentMethodPresence";
    }
  };
  
  /**
   * The shared empty instance: the document declares no variables, so nothing is marshalled and
   * Builder has no setters.
   */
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
  public OperationName name() {
    return OPERATION_NAME;
  }
  
  @Override
  public Data wrapData(Data data) {
    return data;
  }
  
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }
  
  @Override
  public Operation.Variables variables() {
    return variables;
  }
  
  public static class Data implements Operation.Data {
    /**
     * Arguments are null because the field takes none; false marks it non-optional, so Mapper
     * reads it into a primitive through index 0.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forBoolean("checkPaymentMethodPresence", "checkPaymentMethodPresence", null, false, Collections.emptyList())
    };
    
    @Deprecated
    public final boolean checkPaymentMethodPresence;
    
    /**
     * Caches filled on first use; the single final field means they never need resetting.
     */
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
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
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
        // With Boolean's fixed hashes, true yields 1000003 ^ 1231 = 1001100 and false yields
        // 1000003 ^ 1237 = 1001110.
        int h = 1000003;
        h ^= Boolean.valueOf(checkPaymentMethodPresence).hashCode();
        $hashCode = h;
        // Set after $hashCode, so a thread that sees the flag true also sees the stored value.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }
    
    public static final class Mapper implements ResponseFieldMapper<Data> {
      
      @Override
      public Data map(ResponseReader reader) {
        // The cast requires a RealResponseReader; reading through the descriptor keeps the
        // response name defined in one place.
        final boolean checkPaymentMethodPresence = ((RealResponseReader) reader).readBoolean($responseFields[0]);
        return new Data(checkPaymentMethodPresence);
      }
      
    }
    
  }
  
  public static final class Builder {
    /**
     * Each call returns a new query; all are alike, since there is nothing to configure.
     */
    public CheckPaymentMethodPresenceQuery build() {
      return new CheckPaymentMethodPresenceQuery();
    }
    
  }
  
}
