/*
 * Sends a GraphQL mutation that takes one required string variable, nonce, and reads back a single
 * boolean. The caller builds the operation through Builder or the constructor. The value is
 * null-checked and held in a Variables object that exposes it as a one-entry value map and writes
 * it through a marshaller. On the way back, Data.Mapper reads the boolean field described by
 * Data.$responseFields into a Data instance.
 */
package com.bellazo.android;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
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

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;


public final class UpdatePaymentMethodMutation implements Mutation<UpdatePaymentMethodMutation.Data, UpdatePaymentMethodMutation.Data, UpdatePaymentMethodMutation.Variables> {
  /**
   * Returned unchanged by operationId(). It is not derived from or checked against QUERY_DOCUMENT
   * here.
   */
  public static final String OPERATION_ID = "ea287a80a5753b8815c7bfe5634963c801055d34c9b7a4efe67bb577eced80d4";

  /**
   * The document declares $nonce as a non-null String and passes it to the server argument of the
   * same name.
   */
  public static final String QUERY_DOCUMENT = "mutation UpdatePaymentMethod($nonce: String!) {\n"
      + "  updatePaymentMethod(nonce: $nonce)\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdatePaymentMethod";
    }
  };

  /**
   * Built once in the constructor and returned as-is by variables().
   */
  private final UpdatePaymentMethodMutation.Variables variables;

  /**
   * Rejects a null nonce before Variables is built, so the value map never receives a null from
   * this path.
   */
  public UpdatePaymentMethodMutation(String nonce) {
    Utils.checkNotNull(nonce, "nonce == null");
    variables = new UpdatePaymentMethodMutation.Variables(nonce);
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
  public UpdatePaymentMethodMutation.Data wrapData(UpdatePaymentMethodMutation.Data data) {
    return data;
  }

  @Override
  public UpdatePaymentMethodMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UpdatePaymentMethodMutation.Data> responseFieldMapper() {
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
   * nonce starts as null, and build() checks it before the constructor repeats the same check.
   * Calling build() without nonce(...) therefore fails with "nonce == null".
   */
  @SuppressWarnings("unused")
  public static final class Builder {
    private String nonce;

    public Builder nonce(String nonce) {
      this.nonce = nonce;
      return this;
    }

    public UpdatePaymentMethodMutation build() {
      Utils.checkNotNull(nonce, "nonce == null");
      return new UpdatePaymentMethodMutation(nonce);
    }
  }

  @SuppressWarnings("unused")
  public static final class Variables extends Operation.Variables {
    private final String nonce;

    /**
     * Ends up holding exactly one key, nonce. Being transient, it is left out of Java
     * serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Has no null check of its own and relies on the mutation's constructor for that.
     */
    public Variables(String nonce) {
      this.nonce = nonce;
      this.valueMap.put("nonce", nonce);
    }

    public String nonce() {
      return nonce;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or remove keys.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the single variable under the name that QUERY_DOCUMENT declares.
          writer.writeString("nonce", nonce);
        }
      };
    }
  }

  @SuppressWarnings("unused")
  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;

    static {
      // Binds the server argument nonce to the operation variable nonce. The HashMap numbers are
      // initial capacities only.
      Map<String, Object> arguments = new HashMap<>(1);
      Map<String, Object> nonceArgument = new HashMap<>(2);
      nonceArgument.put("kind", "Variable");
      nonceArgument.put("variableName", "nonce");
      arguments.put("nonce", Collections.unmodifiableMap(nonceArgument));
      // Describes one boolean field. Here false marks it as not optional, and the empty list means
      // no conditions.
      $responseFields = new ResponseField[] {
        ResponseField.forBoolean("updatePaymentMethod", "updatePaymentMethod", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    @Deprecated
    public final boolean updatePaymentMethod;

    /**
     * Caches toString(). The volatile field makes a string built on one thread visible to others,
     * and a repeated build produces identical text.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Deprecated boolean updatePaymentMethod) {
      this.updatePaymentMethod = updatePaymentMethod;
    }

    @Deprecated
    public boolean updatePaymentMethod() {
      return this.updatePaymentMethod;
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
        // For example, new Data(false).toString() builds and caches
        // "Data{updatePaymentMethod=false}".
        $toString = "Data{"
          + "updatePaymentMethod=" + updatePaymentMethod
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
        // Equality depends only on the boolean value.
        return (this.updatePaymentMethod == that.updatePaymentMethod);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Trace: h = 1 * 1000003, then it is XORed with Boolean's hash. This gives 1001100 for true
      // (1231) and 1001110 for false (1237).
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= Boolean.valueOf(updatePaymentMethod).hashCode();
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
        // Any reader that is not an RealResponseReader fails the cast with ClassCastException.
        boolean updatePaymentMethod = ((RealResponseReader) reader).readBoolean(field);
        return new Data(updatePaymentMethod);
      }
    }
  }
}
