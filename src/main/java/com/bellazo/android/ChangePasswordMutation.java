/*
 * Builds and decodes the ChangePassword GraphQL mutation: three required strings (current
 * password, new password and its confirmation) are sent and a single boolean comes back. The
 * constructor and Builder.build() each reject null for all three. Variables then keeps them in a
 * value map and writes them as strings in its marshaller. Data.Mapper reads the changePassword
 * boolean at index 0 into an immutable Data whose toString and hashCode are cached on first use.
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


public final class ChangePasswordMutation implements Mutation<ChangePasswordMutation.Data, ChangePasswordMutation.Data, ChangePasswordMutation.Variables> {
  public static final String OPERATION_ID = "c55ee2b6a74a907f73979439d8d3b815c433a0d648dadf046eb5fce38dfb9962";

  /**
   * All three variables are non-null strings. The field returns a scalar, so there is no selection
   * set and nothing nested to map.
   */
  public static final String QUERY_DOCUMENT = "mutation ChangePassword($currentPassword: String!, $newPassword: String!, $confirmNewPassword: String!) {\n"
      + "  changePassword(currentPassword: $currentPassword, newPassword: $newPassword, confirmNewPassword: $confirmNewPassword)\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "ChangePassword";
    }
  };

  private final ChangePasswordMutation.Variables variables;

  /**
   * Arguments are checked in declared order, so when several are null the message names the first
   * of them.
   */
  public ChangePasswordMutation(String currentPassword, String newPassword,
      String confirmNewPassword) {
    Utils.checkNotNull(currentPassword, "currentPassword == null");
    Utils.checkNotNull(newPassword, "newPassword == null");
    Utils.checkNotNull(confirmNewPassword, "confirmNewPassword == null");
    // newPassword and confirmNewPassword are not compared on the client; all three values are
    // passed on as given.
    variables = new ChangePasswordMutation.Variables(currentPassword, newPassword, confirmNewPassword);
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
  public ChangePasswordMutation.Data wrapData(ChangePasswordMutation.Data data) {
    return data;
  }

  @Override
  public ChangePasswordMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<ChangePasswordMutation.Data> responseFieldMapper() {
    return new ChangePasswordMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * All three fields start null. build() throws for the first one still unset, checked in
   * currentPassword, newPassword, confirmNewPassword order.
   */
  public static final class Builder {
    private String currentPassword;

    private String newPassword;

    private String confirmNewPassword;

    public Builder currentPassword(String currentPassword) {
      this.currentPassword = currentPassword;
      return this;
    }

    public Builder newPassword(String newPassword) {
      this.newPassword = newPassword;
      return this;
    }

    public Builder confirmNewPassword(String confirmNewPassword) {
      this.confirmNewPassword = confirmNewPassword;
      return this;
    }

    /**
     * Repeats the constructor's checks so that a missing value is reported from build() itself.
     */
    public ChangePasswordMutation build() {
      Utils.checkNotNull(currentPassword, "currentPassword == null");
      Utils.checkNotNull(newPassword, "newPassword == null");
      Utils.checkNotNull(confirmNewPassword, "confirmNewPassword == null");
      return new ChangePasswordMutation(currentPassword, newPassword, confirmNewPassword);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String currentPassword;

    private final String newPassword;

    private final String confirmNewPassword;

    /**
     * Insertion order here matches the order the three variables appear in the query text.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(String currentPassword, String newPassword,
        String confirmNewPassword) {
      this.currentPassword = currentPassword;
      this.newPassword = newPassword;
      this.confirmNewPassword = confirmNewPassword;
      // Keys must match the variable names in QUERY_DOCUMENT and the variableName entries in
      // Data's static block.
      this.valueMap.put("currentPassword", currentPassword);
      this.valueMap.put("newPassword", newPassword);
      this.valueMap.put("confirmNewPassword", confirmNewPassword);
    }

    public String currentPassword() {
      return currentPassword;
    }

    public String newPassword() {
      return newPassword;
    }

    public String confirmNewPassword() {
      return confirmNewPassword;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view; the map is filled once in the constructor.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes all three unconditionally, in the same order as the value map. Through
          // ChangePasswordMutation every value has already passed a null check; the public
          // Variables constructor performs none of its own.
          writer.writeString("currentPassword", currentPassword);
          writer.writeString("newPassword", newPassword);
          writer.writeString("confirmNewPassword", confirmNewPassword);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;

    static {
      // Three arguments, each bound to the variable of the same name; the initial capacity of 3
      // matches that count.
      Map<String, Object> arguments = new HashMap<>(3);
      Map<String, Object> currentPasswordArgument = new HashMap<>(2);
      currentPasswordArgument.put("kind", "Variable");
      currentPasswordArgument.put("variableName", "currentPassword");
      arguments.put("currentPassword", Collections.unmodifiableMap(currentPasswordArgument));
      Map<String, Object> newPasswordArgument = new HashMap<>(2);
      newPasswordArgument.put("kind", "Variable");
      newPasswordArgument.put("variableName", "newPassword");
      arguments.put("newPassword", Collections.unmodifiableMap(newPasswordArgument));
      Map<String, Object> confirmNewPasswordArgument = new HashMap<>(2);
      confirmNewPasswordArgument.put("kind", "Variable");
      confirmNewPasswordArgument.put("variableName", "confirmNewPassword");
      arguments.put("confirmNewPassword", Collections.unmodifiableMap(confirmNewPasswordArgument));
      // The false flag marks changePassword as non-optional, in line with the primitive boolean
      // held by Data.
      $responseFields = new ResponseField[] {
        ResponseField.forBoolean("changePassword", "changePassword", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    public final boolean changePassword;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Primitive value, so no null check applies; Mapper supplies it from the response.
     */
    public Data(boolean changePassword) {
      this.changePassword = changePassword;
    }

    public boolean changePassword() {
      return this.changePassword;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Cached after the first call. For example, a false result prints
        // Data{changePassword=false}.
        $toString = "Data{"
          + "changePassword=" + changePassword
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ChangePasswordMutation.Data) {
        ChangePasswordMutation.Data that = (ChangePasswordMutation.Data) o;
        // Only the single boolean is compared, so any two results with the same outcome are equal.
        return this.changePassword == that.changePassword;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same scheme as other Data types: 1 times 1000003, XORed with Boolean.hashCode (1231 for
      // true, 1237 for false). The flag is set last, so a reader that sees it true also sees the
      // value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= Boolean.valueOf(changePassword).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ChangePasswordMutation.Data> {
      @Override
      public ChangePasswordMutation.Data map(ResponseReader reader) {
        // This reads index 0 of $responseFields, the only field. The cast ties this mapper to
        // readers of type RealResponseReader.
        final boolean changePassword = ((RealResponseReader) reader).readBoolean($responseFields[0]);
        // Wraps the boolean read above. Because the field is non-optional and primitive, no null
        // case reaches the constructor.
        return new ChangePasswordMutation.Data(changePassword);
      }
    }
  }
}
