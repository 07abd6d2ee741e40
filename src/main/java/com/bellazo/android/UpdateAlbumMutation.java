/*
 * Describes the UpdateAlbum GraphQL mutation for the Apollo client runtime. It takes one required
 * album id plus five optional arguments for title, description, privacy mode and lists of
 * passwords to add or remove, and yields a single boolean. Builder or the constructor gathers the
 * arguments, wrapping the optional ones in Input. Variables then records them twice, as a value
 * map and as a marshaller, and only the defined ones appear in either. On response, Data.Mapper
 * reads the boolean described by Data.$responseFields into an immutable Data value.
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
import com.bellazo.android.type.AlbumPasswordInput;
import com.bellazo.android.type.AlbumPrivacyMode;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/**
 * Operation for UpdateAlbum. Only id is required. Every other argument is carried in an Input
 * wrapper, and its defined flag decides whether the argument is sent at all.
 */
public final class UpdateAlbumMutation implements Mutation<UpdateAlbumMutation.Data, UpdateAlbumMutation.Data, UpdateAlbumMutation.Variables> {
    public static final String OPERATION_ID = "4e9b91d1a92c2bd9a3621fdf2c37345b19fd46804588908a49cc600a5fc003fe";
    /**
     * Only $id is declared non-null (String!). The other five variables are nullable, which is why
     * they travel as Input wrappers rather than plain values.
     */
    public static final String QUERY_DOCUMENT = "mutation UpdateAlbum($id: String!, $title: String, $description: String, $privacyMode: AlbumPrivacyMode, $addPasswords: [AlbumPasswordInput], $removePasswords: [AlbumPasswordInput]) {\n"
            + "  updateAlbum(id: $id, title: $title, description: $description, privacyMode: $privacyMode, addPasswords: $addPasswords, removePasswords: $removePasswords)\n"
            + "}";
    public static final OperationName OPERATION_NAME = new OperationName() {
        public String name() {
            return "UpdateAlbum";
        }
    };

    private final Variables variables;

    /**
     * Every Input argument must itself be non-null even when it carries nothing; to leave an
     * argument out, pass Input.absent(), as Builder does by default. All checks run before
     * Variables is built, so a bad argument throws with its own "name == null" message and no
     * operation is created.
     */
    public UpdateAlbumMutation(String id, Input<String> title,
                               Input<String> description,
                               Input<AlbumPrivacyMode> privacyMode,
                               Input<List<AlbumPasswordInput>> addPasswords,
                               Input<List<AlbumPasswordInput>> removePasswords) {
        Utils.checkNotNull(id, "id == null");
        Utils.checkNotNull(title, "title == null");
        Utils.checkNotNull(description, "description == null");
        Utils.checkNotNull(privacyMode, "privacyMode == null");
        Utils.checkNotNull(addPasswords, "addPasswords == null");
        Utils.checkNotNull(removePasswords, "removePasswords == null");
        variables = new Variables(id, title, description, privacyMode, addPasswords, removePasswords);
    }

    public String operationId() {
        return OPERATION_ID;
    }

    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    /**
     * Data is both the raw and the wrapped result type, so the parsed value is returned as is.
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
        /**
         * Required; it stays null until id() is called, and build() rejects that case.
         */
        private String id;
        /**
         * Each optional field starts at Input.absent() and keeps that value if its setter is never
         * called.
         */
        private Input<String> title = Input.absent();
        private Input<String> description = Input.absent();
        private Input<AlbumPrivacyMode> privacyMode = Input.absent();
        private Input<List<AlbumPasswordInput>> addPasswords = Input.absent();
        private Input<List<AlbumPasswordInput>> removePasswords = Input.absent();

        public Builder() {
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder title(String title) {
            // The plain setters wrap the value with Input.fromNullable. The *Input variants take a ready-made
            // wrapper and check that it is not null.
            this.title = Input.fromNullable(title);
            return this;
        }

        public Builder titleInput(Input<String> title) {
            Utils.checkNotNull(title, "title == null");
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = Input.fromNullable(description);
            return this;
        }

        public Builder descriptionInput(Input<String> description) {
            Utils.checkNotNull(description, "description == null");
            this.description = description;
            return this;
        }

        public Builder privacyMode(AlbumPrivacyMode privacyMode) {
            this.privacyMode = Input.fromNullable(privacyMode);
            return this;
        }

        public Builder privacyModeInput(Input<AlbumPrivacyMode> privacyMode) {
            Utils.checkNotNull(privacyMode, "privacyMode == null");
            this.privacyMode = privacyMode;
            return this;
        }

        public Builder addPasswords(List<AlbumPasswordInput> addPasswords) {
            this.addPasswords = Input.fromNullable(addPasswords);
            return this;
        }

        public Builder addPasswordsInput(Input<List<AlbumPasswordInput>> addPasswords) {
            Utils.checkNotNull(addPasswords, "addPasswords == null");
            this.addPasswords = addPasswords;
            return this;
        }

        public Builder removePasswords(List<AlbumPasswordInput> removePasswords) {
            this.removePasswords = Input.fromNullable(removePasswords);
            return this;
        }

        public Builder removePasswordsInput(Input<List<AlbumPasswordInput>> removePasswords) {
            Utils.checkNotNull(removePasswords, "removePasswords == null");
            this.removePasswords = removePasswords;
            return this;
        }

        /**
         * Only id needs checking here. The optional fields start as Input.absent(), the plain
         * setters always store a fresh wrapper, and the *Input setters refuse null.
         */
        public UpdateAlbumMutation build() {
            Utils.checkNotNull(id, "id == null");
            return new UpdateAlbumMutation(id, title, description, privacyMode, addPasswords, removePasswords);
        }
    }

    /**
     * Keeps the raw Input wrappers, which the accessors return, alongside a map derived from them.
     * The wrappers are final, so the map and the marshaller always agree on which arguments are
     * defined.
     */
    public static final class Variables extends Operation.Variables {
        private final String id;
        private final Input<String> title;
        private final Input<String> description;
        private final Input<AlbumPrivacyMode> privacyMode;
        private final Input<List<AlbumPasswordInput>> addPasswords;
        private final Input<List<AlbumPasswordInput>> removePasswords;
        /**
         * Transient, so Java serialization skips it. Key order follows the puts in the
         * constructor: id, title, description, privacyMode, addPasswords, removePasswords, minus
         * any that were skipped.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        public Variables(String id, Input<String> title,
                  Input<String> description,
                  Input<AlbumPrivacyMode> privacyMode,
                  Input<List<AlbumPasswordInput>> addPasswords,
                  Input<List<AlbumPasswordInput>> removePasswords) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.privacyMode = privacyMode;
            this.addPasswords = addPasswords;
            this.removePasswords = removePasswords;
            // id is always put, but an optional field is put only when its defined flag is set. A
            // wrapper with defined false therefore leaves no key at all rather than a null entry.
            this.valueMap.put("id", id);
            // Example: with id "a1" and only description set to "Trip", the map ends up as {id=a1,
            // description=Trip}. Title and the other absent wrappers add no keys.
            if (title.defined) {
                this.valueMap.put("title", title.value);
            }
            if (description.defined) {
                this.valueMap.put("description", description.value);
            }
            if (privacyMode.defined) {
                this.valueMap.put("privacyMode", privacyMode.value);
            }
            if (addPasswords.defined) {
                this.valueMap.put("addPasswords", addPasswords.value);
            }
            if (removePasswords.defined) {
                this.valueMap.put("removePasswords", removePasswords.value);
            }
        }

        public String id() {
            return id;
        }

        public Input<String> title() {
            return title;
        }

        public Input<String> description() {
            return description;
        }

        public Input<AlbumPrivacyMode> privacyMode() {
            return privacyMode;
        }

        public Input<List<AlbumPasswordInput>> addPasswords() {
            return addPasswords;
        }

        public Input<List<AlbumPasswordInput>> removePasswords() {
            return removePasswords;
        }

        /**
         * Read-only view; a put on it throws UnsupportedOperationException instead of changing the
         * variables.
         */
        public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(valueMap);
        }

        /**
         * Writes the same defined arguments in the same order as the value map, but converts each
         * to its wire form. Id is written unconditionally, matching its non-null declaration.
         */
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeString("id", id);
                    if (title.defined) {
                        writer.writeString("title", title.value);
                    }
                    if (description.defined) {
                        writer.writeString("description", description.value);
                    }
                    if (privacyMode.defined) {
                        // The enum goes out as its rawValue string. A defined wrapper holding null
                        // writes an explicit null, which is not the same as leaving the argument
                        // out.
                        writer.writeString("privacyMode", privacyMode.value != null ? privacyMode.value.rawValue() : null);
                    }
                    if (addPasswords.defined) {
                        // A defined but null list sends null for the whole argument. Otherwise the
                        // ListWriter walks the list when the writer invokes it, writing each
                        // AlbumPasswordInput through its own marshaller and each null element as a
                        // null object. For example, two entries become a two-element list of
                        // objects.
                        writer.writeList("addPasswords", addPasswords.value != null ? new InputFieldWriter.ListWriter() {
                            @Override public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
                                for (AlbumPasswordInput $item : addPasswords.value) {
                                    listItemWriter.writeObject($item != null ? $item.marshaller() : null);
                                }
                            }
                        } : null);
                    }
                    if (removePasswords.defined) {
                        // Mirrors addPasswords for the removal list, with the same null handling
                        // for the list and for its elements.
                        writer.writeList("removePasswords", removePasswords.value != null ? new InputFieldWriter.ListWriter() {
                            @Override public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
                                for (AlbumPasswordInput $item : removePasswords.value) {
                                    listItemWriter.writeObject($item != null ? $item.marshaller() : null);
                                }
                            }
                        } : null);
                    }
                }
            };
        }
    }

    public static class Data implements Operation.Data {
        /**
         * Describes the single boolean field updateAlbum together with its six arguments; Mapper
         * reads it by index 0.
         */
        public static final ResponseField[] $responseFields;

        static {
            // Each entry maps an argument name to a Variable reference of the same name, so all
            // six arguments take their values from the operation's variables rather than from
            // literals.
            Map<String, Object> arguments = new HashMap<>(6);
            Map<String, Object> idVariable = new HashMap<>(2);
            idVariable.put("kind", "Variable");
            idVariable.put("variableName", "id");
            arguments.put("id", Collections.unmodifiableMap(idVariable));
            Map<String, Object> titleVariable = new HashMap<>(2);
            titleVariable.put("kind", "Variable");
            titleVariable.put("variableName", "title");
            arguments.put("title", Collections.unmodifiableMap(titleVariable));
            Map<String, Object> descriptionVariable = new HashMap<>(2);
            descriptionVariable.put("kind", "Variable");
            descriptionVariable.put("variableName", "description");
            arguments.put("description", Collections.unmodifiableMap(descriptionVariable));
            Map<String, Object> privacyModeVariable = new HashMap<>(2);
            privacyModeVariable.put("kind", "Variable");
            privacyModeVariable.put("variableName", "privacyMode");
            arguments.put("privacyMode", Collections.unmodifiableMap(privacyModeVariable));
            Map<String, Object> addPasswordsVariable = new HashMap<>(2);
            addPasswordsVariable.put("kind", "Variable");
            addPasswordsVariable.put("variableName", "addPasswords");
            arguments.put("addPasswords", Collections.unmodifiableMap(addPasswordsVariable));
            Map<String, Object> removePasswordsVariable = new HashMap<>(2);
            removePasswordsVariable.put("kind", "Variable");
            removePasswordsVariable.put("variableName", "removePasswords");
            arguments.put("removePasswords", Collections.unmodifiableMap(removePasswordsVariable));
            // The false argument marks updateAlbum as not optional, and the empty list means no
            // conditions apply to it.
            $responseFields = new ResponseField[] {
                    ResponseField.forBoolean("updateAlbum", "updateAlbum",
                            Collections.unmodifiableMap(arguments), false, Collections.emptyList())
            };
        }

        public final boolean updateAlbum;

        /**
         * The cached values are volatile so other threads see them once written. A race can make
         * two threads compute them, but both derive the same result from the final field.
         */
        private transient volatile String toStringValue;
        private transient volatile int hashCodeValue;
        private transient volatile boolean hashCodeMemoized;

        public Data(boolean updateAlbum) {
            this.updateAlbum = updateAlbum;
        }

        public boolean updateAlbum() {
            return updateAlbum;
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
                        + "updateAlbum=" + updateAlbum
                        + "}";
            }
            return toStringValue;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            // Equality rests only on the boolean, so two Data values carrying the same result are
            // equal and also share a hash. Because Data is not final, instanceof also admits
            // subclasses.
            if (o instanceof Data) {
                Data that = (Data) o;
                return (this.updateAlbum == that.updateAlbum);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // From 1, the multiply gives 1000003, which is XORed with 1231 for true or 1237 for
            // false. The result is cached after the first call.
            if (!hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= Boolean.valueOf(updateAlbum).hashCode();
                hashCodeValue = h;
                hashCodeMemoized = true;
            }
            return hashCodeValue;
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            @Override public Data map(ResponseReader reader) {
                // Reads the only entry of $responseFields and passes the boolean straight into a
                // new Data.
                final boolean updateAlbum = ((RealResponseReader) reader).readBoolean($responseFields[0]);
                return new Data(updateAlbum);
            }
        }
    }
}
