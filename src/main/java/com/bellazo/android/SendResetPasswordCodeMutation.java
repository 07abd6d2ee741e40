package com.bellazo.android;

import com.apollographql.apollo.api.ResponseField;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import l.b.a.g.d;
import l.b.a.g.e;
import l.b.a.g.g;
import l.b.a.g.h_2;
import l.b.a.g.i;
import l.b.a.g.l_2;
import l.b.a.g.m_2;
import l.b.a.g.n_2;

/**
 * Operation for the SendResetPasswordCode mutation. Data is both of the first two type arguments,
 * which is why wrapData can return its argument unchanged.
 */
public final class SendResetPasswordCodeMutation implements g<SendResetPasswordCodeMutation.Data, SendResetPasswordCodeMutation.Data, SendResetPasswordCodeMutation.Variables> {
    public static final String OPERATION_ID = "ae76e47481c4eea58c85603965b45af64b8adb1ce6cda732bc7465a17f056cb7";
    /**
     * The variable $login must match the "login" key written by Variables and the variableName in
     * Data.$responseFields.
     */
    public static final String QUERY_DOCUMENT = "mutation SendResetPasswordCode($login: String!) {\n"
            + "  sendResetPasswordCode(login: $login)\n"
            + "}";
    public static final i OPERATION_NAME = new i() {
        public String name() {
            return "SendResetPasswordCode";
        }
    };

    private final Variables variables;

    /**
     * Login is checked here, before Variables is built, because Variables stores whatever it is
     * given without checking.
     */
    public SendResetPasswordCodeMutation(String login) {
        k.o.a.g(login, "login == null");
        variables = new Variables(login);
    }

    public String operationId() {
        return OPERATION_ID;
    }

    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    public Data wrapData(Data data) {
        return data;
    }

    public Variables variables() {
        return variables;
    }

    public l_2<Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    public i name() {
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

        public SendResetPasswordCodeMutation build() {
            k.o.a.g(login, "login == null");
            return new SendResetPasswordCodeMutation(login);
        }
    }

    public static final class Variables extends h_2.b {
        private final String login;
        /**
         * This map is insertion-ordered and transient. It is filled once in the constructor and
         * only handed out as an unmodifiable view.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        public Variables(String login) {
            this.login = login;
            valueMap.put("login", login);
        }

        public String login() {
            return login;
        }

        public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(valueMap);
        }

        public d marshaller() {
            return new d() {
                @Override public void a(e writer) throws IOException {
                    writer.d("login", login);
                }
            };
        }
    }

    public static class Data implements h_2.a {
        public static final ResponseField[] $responseFields;

        static {
            Map<String, Object> arguments = new HashMap<>(1);
            // The argument refers to the operation variable "login" by name, not to a literal
            // value, so renaming the variable means changing it here as well.
            Map<String, Object> loginVariable = new HashMap<>(2);
            loginVariable.put("kind", "Variable");
            loginVariable.put("variableName", "login");
            arguments.put("login", Collections.unmodifiableMap(loginVariable));
            $responseFields = new ResponseField[] {
                    ResponseField.a("sendResetPasswordCode", "sendResetPasswordCode",
                            Collections.unmodifiableMap(arguments), false, Collections.emptyList())
            };
        }

        public final boolean sendResetPasswordCode;

        /**
         * These fields are lazily cached. A race between threads only recomputes the same value.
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

        public m_2 marshaller() {
            return new m_2() {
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
            // hashCodeValue is written before hashCodeMemoized, and both are volatile, so a thread
            // that sees the flag true also sees the value. Swapping the two writes could let a
            // reader return 0.
            if (!hashCodeMemoized) {
                int h = 1;
                // For example, 1000003 ^ 1231 = 1001100 when the flag is true, and 1000003 ^ 1237
                // = 1001110 when it is false.
                h *= 1000003;
                h ^= Boolean.valueOf(sendResetPasswordCode).hashCode();
                hashCodeValue = h;
                hashCodeMemoized = true;
            }
            return hashCodeValue;
        }

        public static final class Mapper implements l_2<Data> {
            @Override public Data map(n_2 reader) {
                // The array has a single entry, so this index must change if more fields are
                // added.
                final boolean sendResetPasswordCode = ((l.b.a.l.m.a) reader).b($responseFields[0]);
                return new Data(sendResetPasswordCode);
            }
        }
    }
}
