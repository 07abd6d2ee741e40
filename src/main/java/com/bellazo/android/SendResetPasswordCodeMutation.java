/*
 * Describes one GraphQL mutation that takes a single required login string and expects one boolean
 * back, in the shape the Apollo client runtime consumes. A caller builds the operation with the
 * constructor or with Builder, and both reject a null login. The login is stored in Variables,
 * whose marshaller writes it into the request. When a response arrives, the runtime asks
 * responseFieldMapper for a Data.Mapper. That mapper reads the boolean described by
 * Data.$responseFields and wraps it in an immutable Data value.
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


public final class SendResetPasswordCodeMutation implements Mutation<SendResetPasswordCodeMutation.Data, SendResetPasswordCodeMutation.Data, SendResetPasswordCodeMutation.Variables> {
    public static final String OPERATION_ID = "ae76e47481c4eea58c85603965b45af64b8adb1ce6cda732bc7465a17f056cb7";
    /**
     * The text declares $login as String!, so the variables sent with it must carry a non-null
     * login, which the constructor enforces.
     */
    public static final String QUERY_DOCUMENT = "mutation SendResetPasswordCode($login: String!) {\n"
            + "  sendResetPasswordCode(login: $login)\n"
            + "}";
    public static final OperationName OPERATION_NAME = new OperationName() {
        public String name() {
            return "SendResetPasswordCode";
        }
    };

    private final Variables variables;

    public SendResetPasswordCodeMutation(String login) {
        Utils.checkNotNull(login, "login == null");
        variables = new Variables(login);
    }

    public String operationId() {
        return OPERATION_ID;
    }

    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    /**
     * Data is both the raw and the wrapped result type, so the parsed value is handed back
     * unchanged.
     */
    public Data wrapData(Data data) {
        return data;
    }

    public Variables variables() {
        return variables;
    }

    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    public OperationName name() {
        return OPERATION_NAME;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String login;

        public Builder() {
        }

        public Builder login(String login) {
            this.login = login;
            return this;
        }

        /**
         * Repeats the constructor's null check, so an unset login fails here with "login == null"
         * before any operation object exists.
         */
        public SendResetPasswordCodeMutation build() {
            Utils.checkNotNull(login, "login == null");
            return new SendResetPasswordCodeMutation(login);
        }
    }

    public static final class Variables extends Operation.Variables {
        private final String login;
        /**
         * Insertion-ordered and transient, so Java serialization leaves it out; it only ever holds
         * the single login entry put by the constructor.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        public Variables(String login) {
            this.login = login;
            valueMap.put("login", login);
        }

        public String login() {
            return login;
        }

        /**
         * Callers get a read-only view, so a put on the returned map throws
         * UnsupportedOperationException instead of altering the variables.
         */
        public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(valueMap);
        }

        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override public void marshal(InputFieldWriter writer) throws IOException {
                    // Writes under the same name the query declares as $login.
                    writer.writeString("login", login);
                }
            };
        }
    }

    public static class Data implements Operation.Data {
        public static final ResponseField[] $responseFields;

        static {
            // Builds the argument description login: $login. Kind Variable with variableName login
            // says the value comes from the operation's variable rather than from a literal.
            Map<String, Object> arguments = new HashMap<>(1);
            Map<String, Object> loginVariable = new HashMap<>(2);
            loginVariable.put("kind", "Variable");
            loginVariable.put("variableName", "login");
            arguments.put("login", Collections.unmodifiableMap(loginVariable));
            // The false argument marks sendResetPasswordCode as not optional, and the empty list
            // means no conditions apply to the field.
            $responseFields = new ResponseField[] {
                    ResponseField.forBoolean("sendResetPasswordCode", "sendResetPasswordCode",
                            Collections.unmodifiableMap(arguments), false, Collections.emptyList())
            };
        }

        public final boolean sendResetPasswordCode;

        /**
         * The cached string and hash are volatile, so another thread sees a completed value. Two
         * threads may both compute them at once, but they derive identical results from the same
         * final field.
         */
        private transient volatile String toStringValue;
        private transient volatile int hashCodeValue;
        private transient volatile boolean hashCodeMemoized;

        public Data(boolean sendResetPasswordCode) {
            this.sendResetPasswordCode = sendResetPasswordCode;
        }

        public boolean sendResetPasswordCode() {
            return sendResetPasswordCode;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        @Override
        public String toString() {
            if (toStringValue == null) {
                toStringValue = "Data{"
                        + "sendResetPasswordCode=" + sendResetPasswordCode
                        + "}";
            }
            return toStringValue;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;
                return (this.sendResetPasswordCode == that.sendResetPasswordCode);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Starting from 1 and multiplying by 1000003 gives 1000003. That is then XORed with
            // Boolean's hash, 1231 for true or 1237 for false, so the two possible results differ.
            if (!hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= Boolean.valueOf(sendResetPasswordCode).hashCode();
                hashCodeValue = h;
                hashCodeMemoized = true;
            }
            return hashCodeValue;
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            @Override public Data map(ResponseReader reader) {
                // Reads the only entry of $responseFields and passes the boolean straight into a
                // new Data.
                final boolean sendResetPasswordCode = ((RealResponseReader) reader).readBoolean($responseFields[0]);
                return new Data(sendResetPasswordCode);
            }
        }
    }
}
