/*
 * Sends the checkLoginAvailability mutation with optional email and username variables and reads
 * back its single non-null boolean result. A caller builds it through Builder, which wraps each
 * value in an Input. Variables keeps only the defined Inputs, both in valueMap() and in
 * marshaller(), so an absent Input leaves its variable out of the request. The Apollo runtime
 * sends QUERY_DOCUMENT together with variables(). It then uses responseFieldMapper() to turn the
 * reply into Data, using the field description held in Data.$responseFields.
 */
package com.bellazo.android;

import com.apollographql.apollo.api.Input;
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


public final class CheckLoginAvailabilityMutation implements Mutation<CheckLoginAvailabilityMutation.Data, CheckLoginAvailabilityMutation.Data, CheckLoginAvailabilityMutation.Variables> {
  public static final String OPERATION_ID = "963f5603af8065e4ae1da9fcbb9a83a4ffcafa85f99ce0d9a24b472d8ea8f497";
  
  /**
   * Both variables are declared without '!', so either may be omitted; the field receives them
   * under the same names that Variables writes.
   */
  public static final String QUERY_DOCUMENT = "mutation CheckLoginAvailability($email: String, $username: String) {\n"
      + "  checkLoginAvailability(email: $email, username: $username)\n"
      + "}";
  
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CheckLoginAvailability";
    }
  };
  
  /**
   * Built once in the constructor and returned unchanged by variables(), so every send of this
   * instance carries the same values.
   */
  private final Variables variables;
  
  /**
   * A wrapper must be passed for each input even when that input is not to be sent. The Builder
   * starts both from Input.absent().
   */
  public CheckLoginAvailabilityMutation(Input<String> email, Input<String> username) {
    // Rejects a null wrapper, not a null value: Input.absent() and an Input holding null both
    // pass.
    Utils.checkNotNull(email, "email == null");
    Utils.checkNotNull(username, "username == null");
    variables = new Variables(email, username);
  }
  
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
  public Variables variables() {
    return variables;
  }
  
  public static final class Variables extends Operation.Variables {
    private final Input<String> email;
    
    private final Input<String> username;
    
    /**
     * Insertion-ordered, so valueMap() lists email before username when both are present; it is
     * filled only in the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();
    
    public Variables(Input<String> email, Input<String> username) {
      this.email = email;
      this.username = username;
      // only defined inputs are sent
      if (email.defined) {
        // A defined Input whose value is null is still put, giving an email key mapped to null.
        valueMap.put("email", email.value);
      }
      if (username.defined) {
        valueMap.put("username", username.value);
      }
    }
    
    public Input<String> email() {
      return email;
    }
    
    public Input<String> username() {
      return username;
    }
    
    @Override
    public InputFieldMarshaller marshaller() {
      // Decides again from each Input's defined flag rather than reading valueMap, so the keys
      // written here must stay in step with the constructor when an input is added.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          if (email.defined) {
            // Called even when the value is null, so a defined null is written out as null, while
            // an absent Input writes nothing.
            writer.writeString("email", email.value);
          }
          if (username.defined) {
            writer.writeString("username", username.value);
          }
        }
      };
    }
    
    @Override
    public Map<String, Object> valueMap() {
      // A read-only view of the map, so callers cannot add or remove variables.
      return Collections.unmodifiableMap(valueMap);
    }
  }
  
  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;
    
    static {
      // Builds the argument map in the form ResponseField takes: each argument is recorded as kind
      // Variable, naming the operation variable it reads, as in checkLoginAvailability(email:
      // $email, username: $username).
      Map<String, Object> arguments = new HashMap<>(2);
      Map<String, Object> emailArgument = new HashMap<>(2);
      emailArgument.put("kind", "Variable");
      emailArgument.put("variableName", "email");
      arguments.put("email", Collections.unmodifiableMap(emailArgument));
      Map<String, Object> usernameArgument = new HashMap<>(2);
      usernameArgument.put("kind", "Variable");
      usernameArgument.put("variableName", "username");
      arguments.put("username", Collections.unmodifiableMap(usernameArgument));
      // A single entry; false marks the field as non-optional, matching the primitive boolean that
      // Mapper reads at index 0.
      $responseFields = new ResponseField[] {
        ResponseField.forBoolean("checkLoginAvailability", "checkLoginAvailability", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }
    
    public final boolean checkLoginAvailability;
    
    /**
     * Lazily filled caches; because checkLoginAvailability is final, a cached string or hash never
     * goes stale.
     */
    private transient volatile String $toString;
    
    private transient volatile int $hashCode;
    
    private transient volatile boolean $hashCodeMemoized;
    
    public Data(boolean checkLoginAvailability) {
      this.checkLoginAvailability = checkLoginAvailability;
    }
    
    public boolean checkLoginAvailability() {
      return this.checkLoginAvailability;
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
          + "checkLoginAvailability=" + checkLoginAvailability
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
        return (this.checkLoginAvailability == that.checkLoginAvailability);
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Seed XOR Boolean's fixed hash, 1231 for true and 1237 for false: true gives 1000003 ^
        // 1231 = 1001100 and false gives 1000003 ^ 1237 = 1001110, so the two values always
        // differ.
        int h = 1000003;
        h ^= Boolean.valueOf(checkLoginAvailability).hashCode();
        $hashCode = h;
        // The flag is written after $hashCode, so a thread that sees it true also sees the value;
        // threads racing here just compute the same number twice.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }
    
    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        // The cast requires the reader to be a RealResponseReader; the field is read through the
        // one descriptor at index 0.
        final boolean checkLoginAvailability = ((RealResponseReader) reader).readBoolean($responseFields[0]);
        return new Data(checkLoginAvailability);
      }
    }
  }
  
  public static final class Builder {
    /**
     * Starts absent, so an input never set through the Builder is left out of the request
     * entirely.
     */
    private Input<String> email = Input.absent();
    
    private Input<String> username = Input.absent();
    
    public Builder email(String email) {
      // Wraps the plain value; use emailInput to pass a prepared Input instead, such as
      // Input.absent() to unset it again.
      this.email = Input.fromNullable(email);
      return this;
    }
    
    public Builder emailInput(Input<String> email) {
      Utils.checkNotNull(email, "email == null");
      this.email = email;
      return this;
    }
    
    public Builder username(String username) {
      this.username = Input.fromNullable(username);
      return this;
    }
    
    public Builder usernameInput(Input<String> username) {
      Utils.checkNotNull(username, "username == null");
      this.username = username;
      return this;
    }
    
    public CheckLoginAvailabilityMutation build() {
      return new CheckLoginAvailabilityMutation(email, username);
    }
  }
}
