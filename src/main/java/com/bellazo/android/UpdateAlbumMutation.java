package com.bellazo.android;

import com.apollographql.apollo.api.ResponseField;
import com.bellazo.android.type.AlbumPasswordInput;
import com.bellazo.android.type.AlbumPrivacyMode;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import l.b.a.g.c_2;
import l.b.a.g.d;
import l.b.a.g.e;
import l.b.a.g.g;
import l.b.a.g.h_2;
import l.b.a.g.i;
import l.b.a.g.l_2;
import l.b.a.g.m_2;
import l.b.a.g.n_2;

/**
 * Operation for UpdateAlbum. Only id is required. Every other argument is carried in a c_2
 * wrapper, and its b flag decides whether the argument is sent at all.
 */
public final class UpdateAlbumMutation implements g<UpdateAlbumMutation.Data, UpdateAlbumMutation.Data, UpdateAlbumMutation.Variables> {
    public static final String OPERATION_ID = "4e9b91d1a92c2bd9a3621fdf2c37345b19fd46804588908a49cc600a5fc003fe";
    /**
     * Each $name here must match a valueMap key, a marshaller key and a variableName in
     * Data.$responseFields.
     */
    public static final String QUERY_DOCUMENT = "mutation UpdateAlbum($id: String!, $title: String, $description: String, $privacyMode: AlbumPrivacyMode, $addPasswords: [AlbumPasswordInput], $removePasswords: [AlbumPasswordInput]) {\n"
            + "  updateAlbum(id: $id, title: $title, description: $description, privacyMode: $privacyMode, addPasswords: $addPasswords, removePasswords: $removePasswords)\n"
            + "}";
    public static final i OPERATION_NAME = new i() {
        public String name() {
            return "UpdateAlbum";
        }
    };

    private final Variables variables;

    public UpdateAlbumMutation(String id, c_2<String> title,
                               c_2<String> description,
                               c_2<AlbumPrivacyMode> privacyMode,
                               c_2<List<AlbumPasswordInput>> addPasswords,
                               c_2<List<AlbumPasswordInput>> removePasswords) {
        // All five wrappers must be non-null, because Variables reads their b field directly and a
        // null wrapper would throw NullPointerException there.
        k.o.a.g(id, "id == null");
        k.o.a.g(title, "title == null");
        k.o.a.g(description, "description == null");
        k.o.a.g(privacyMode, "privacyMode == null");
        k.o.a.g(addPasswords, "addPasswords == null");
        k.o.a.g(removePasswords, "removePasswords == null");
        variables = new Variables(id, title, description, privacyMode, addPasswords, removePasswords);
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
        private String id;
        /**
         * Each optional field starts at c_2.a() and keeps that value if its setter is never
         * called.
         */
        private c_2<String> title = c_2.a();
        private c_2<String> description = c_2.a();
        private c_2<AlbumPrivacyMode> privacyMode = c_2.a();
        private c_2<List<AlbumPasswordInput>> addPasswords = c_2.a();
        private c_2<List<AlbumPasswordInput>> removePasswords = c_2.a();

        public Builder() {
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder title(String title) {
            // The plain setters wrap the value with c_2.b. The *Input variants take a ready-made
            // wrapper and check that it is not null.
            this.title = c_2.b(title);
            return this;
        }

        public Builder titleInput(c_2<String> title) {
            k.o.a.g(title, "title == null");
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = c_2.b(description);
            return this;
        }

        public Builder descriptionInput(c_2<String> description) {
            k.o.a.g(description, "description == null");
            this.description = description;
            return this;
        }

        public Builder privacyMode(AlbumPrivacyMode privacyMode) {
            this.privacyMode = c_2.b(privacyMode);
            return this;
        }

        public Builder privacyModeInput(c_2<AlbumPrivacyMode> privacyMode) {
            k.o.a.g(privacyMode, "privacyMode == null");
            this.privacyMode = privacyMode;
            return this;
        }

        public Builder addPasswords(List<AlbumPasswordInput> addPasswords) {
            this.addPasswords = c_2.b(addPasswords);
            return this;
        }

        public Builder addPasswordsInput(c_2<List<AlbumPasswordInput>> addPasswords) {
            k.o.a.g(addPasswords, "addPasswords == null");
            this.addPasswords = addPasswords;
            return this;
        }

        public Builder removePasswords(List<AlbumPasswordInput> removePasswords) {
            this.removePasswords = c_2.b(removePasswords);
            return this;
        }

        public Builder removePasswordsInput(c_2<List<AlbumPasswordInput>> removePasswords) {
            k.o.a.g(removePasswords, "removePasswords == null");
            this.removePasswords = removePasswords;
            return this;
        }

        public UpdateAlbumMutation build() {
            // Only id is checked here because it is the one field without a default. The wrappers
            // already hold theirs.
            k.o.a.g(id, "id == null");
            return new UpdateAlbumMutation(id, title, description, privacyMode, addPasswords, removePasswords);
        }
    }

    public static final class Variables extends h_2.b {
        private final String id;
        private final c_2<String> title;
        private final c_2<String> description;
        private final c_2<AlbumPrivacyMode> privacyMode;
        private final c_2<List<AlbumPasswordInput>> addPasswords;
        private final c_2<List<AlbumPasswordInput>> removePasswords;
        /**
         * Insertion order follows the constructor: id first, then the optional fields in
         * declaration order. This is the same order the marshaller writes them.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        public Variables(String id, c_2<String> title,
                  c_2<String> description,
                  c_2<AlbumPrivacyMode> privacyMode,
                  c_2<List<AlbumPasswordInput>> addPasswords,
                  c_2<List<AlbumPasswordInput>> removePasswords) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.privacyMode = privacyMode;
            this.addPasswords = addPasswords;
            this.removePasswords = removePasswords;
            // id is always put, but an optional field is put only when its b flag is set. A
            // wrapper with b false therefore leaves no key at all rather than a null entry.
            this.valueMap.put("id", id);
            if (title.b) {
                this.valueMap.put("title", title.a);
            }
            if (description.b) {
                this.valueMap.put("description", description.a);
            }
            if (privacyMode.b) {
                this.valueMap.put("privacyMode", privacyMode.a);
            }
            if (addPasswords.b) {
                this.valueMap.put("addPasswords", addPasswords.a);
            }
            if (removePasswords.b) {
                this.valueMap.put("removePasswords", removePasswords.a);
            }
        }

        public String id() {
            return id;
        }

        public c_2<String> title() {
            return title;
        }

        public c_2<String> description() {
            return description;
        }

        public c_2<AlbumPrivacyMode> privacyMode() {
            return privacyMode;
        }

        public c_2<List<AlbumPasswordInput>> addPasswords() {
            return addPasswords;
        }

        public c_2<List<AlbumPasswordInput>> removePasswords() {
            return removePasswords;
        }

        public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(valueMap);
        }

        public d marshaller() {
            return new d() {
                @Override public void a(e writer) throws IOException {
                    writer.d("id", id);
                    if (title.b) {
                        writer.d("title", (String) title.a);
                    }
                    if (description.b) {
                        writer.d("description", (String) description.a);
                    }
                    if (privacyMode.b) {
                        // The enum is sent as its rawValue(). A privacyMode whose flag is set but
                        // whose value is null is written as null.
                        writer.d("privacyMode", privacyMode.a != null ? privacyMode.a.rawValue() : null);
                    }
                    if (addPasswords.b) {
                        // When the flag is set but the list is null, null is written in place of a
                        // list. Null items inside a list are written as null entries, not skipped.
                        writer.b("addPasswords", addPasswords.a != null ? new e.b() {
                            @Override public void a(e.a listItemWriter) throws IOException {
                                for (AlbumPasswordInput $item : (List<AlbumPasswordInput>) addPasswords.a) {
                                    listItemWriter.a($item != null ? $item.marshaller() : null);
                                }
                            }
                        } : null);
                    }
                    if (removePasswords.b) {
                        writer.b("removePasswords", removePasswords.a != null ? new e.b() {
                            @Override public void a(e.a listItemWriter) throws IOException {
                                for (AlbumPasswordInput $item : (List<AlbumPasswordInput>) removePasswords.a) {
                                    listItemWriter.a($item != null ? $item.marshaller() : null);
                                }
                            }
                        } : null);
                    }
                }
            };
        }
    }

    public static class Data implements h_2.a {
        public static final ResponseField[] $responseFields;

        static {
            // All six arguments are always listed, each naming the operation variable of the same
            // name, even when valueMap leaves some of them out.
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
            $responseFields = new ResponseField[] {
                    ResponseField.a("updateAlbum", "updateAlbum",
                            Collections.unmodifiableMap(arguments), false, Collections.emptyList())
            };
        }

        public final boolean updateAlbum;

        /**
         * These fields are lazily cached. A race between threads only recomputes the same value.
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

        public m_2 marshaller() {
            return new m_2() {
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
            if (o instanceof Data) {
                Data that = (Data) o;
                return (this.updateAlbum == that.updateAlbum);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The value is written before the flag, for the same reason as in the other Data
            // class. A true result hashes to 1001100 and a false result to 1001110.
            if (!hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= Boolean.valueOf(updateAlbum).hashCode();
                hashCodeValue = h;
                hashCodeMemoized = true;
            }
            return hashCodeValue;
        }

        public static final class Mapper implements l_2<Data> {
            @Override public Data map(n_2 reader) {
                // The array has a single entry, so this index must change if more fields are
                // added.
                final boolean updateAlbum = ((l.b.a.l.m.a) reader).b($responseFields[0]);
                return new Data(updateAlbum);
            }
        }
    }
}
