/*
 * Sends a GraphQL mutation that has no variables and no arguments, and reads back one required
 * string field. Builder only creates a fresh instance, and variables() returns the shared empty
 * variables object. Data.Mapper reads the string described by Data.$responseFields[0] into a Data,
 * whose constructor rejects null.
 */
package com.bellazo.android;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.internal.response.RealResponseReader;
import com.apollographql.apollo.api.ResponseField;

import java.util.Collections;


/**
 * Takes no variables. The type argument is the base Operation.Variables, and variables() always returns Operation.EMPTY_VARIABLES,
 * so there are no constructor arguments to check.
 */
public final class UpdateTokenMutation implements Mutation<UpdateTokenMutation.Data, UpdateTokenMutation.Data, Operation.Variables> {
  /**
   * Returned unchanged by operationId(). It is not derived from QUERY_DOCUMENT here.
   */
  public static final String OPERATION_ID = "55604903148d596ff6c9782740a2c62088a38e81b05a1d361ea05f7f435a6a75";

  /**
   * The document declares no variables and passes no arguments, which is why the response field
   * below is given null arguments.
   */
  public static final String QUERY_DOCUMENT = "mutation UpdateToken {\n"
      + "  updateToken\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateToken";
    }
  };

  /**
   * Every instance shares Operation.EMPTY_VARIABLES.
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

  @Override
  public UpdateTokenMutation.Data wrapData(UpdateTokenMutation.Data data) {
    return data;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UpdateTokenMutation.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Has no setters. Each build() call returns a new, independent mutation.
   */
  @SuppressWarnings("unused")
  public static final class Builder {
    public UpdateTokenMutation build() {
      return new UpdateTokenMutation();
    }
  }

  @SuppressWarnings("unused")
  public static class Data implements Operation.Data {
    /**
     * Describes one string field with null arguments. Here false marks it as not optional, and the
     * empty list means no conditions.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("updateToken", "updateToken", null, false, Collections.emptyList())
    };

    public final String updateToken;

    /**
     * Caches toString(). The volatile field makes a string built on one thread visible to others,
     * and a repeated build produces identical text.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * A null token goes to Utils.checkNotNull before the field is set. equals and hashCode call methods on
     * updateToken with no null check.
     */
    public Data(String updateToken) {
      Utils.checkNotNull(updateToken, "updateToken == null");
      this.updateToken = updateToken;
    }

    public String updateToken() {
      return this.updateToken;
    }

    /**
     * The marshaller writes nothing, so marshalling a Data through it emits no fields.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // For example, new Data("abc").toString() builds and caches "Data{updateToken=abc}".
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
        // Compares token contents with String.equals, not by reference.
        return this.updateToken.equals(that.updateToken);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Trace: h = 1 * 1000003 = 1000003, then it is XORed with the token's hash. For the token
      // "a" (hash 97) the result is 999970.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= updateToken.hashCode();
        $hashCode = h;
        // The hash is stored before the flag is set, so a thread that sees the flag as true reads
        // the finished hash.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        final ResponseField field = $responseFields[0];
        // A null read from readString goes straight into the constructor and is checked there by Utils.checkNotNull.
        String updateToken = ((RealResponseReader) reader).readString(field);
        return new Data(updateToken);
      }
    }
  }
}
