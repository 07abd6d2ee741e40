/*
 * Sends a GraphQL mutation that updates one image, identified by a required album id and image id,
 * with an optional description, title and tag list, and reads back a single boolean. The caller
 * builds the operation through Builder or the constructor, and both end in one Variables object.
 * That object keeps the five values, mirrors them in an ordered value map and writes them through
 * its marshaller, leaving out optional values whose wrapper is not defined. On the way back,
 * Data.Mapper reads the one boolean field described in Data.$responseFields into a Data instance.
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
import java.util.List;
import java.util.Map;


public final class UpdateImageMutation implements Mutation<UpdateImageMutation.Data, UpdateImageMutation.Data, UpdateImageMutation.Variables> {
  /**
   * Returned unchanged by operationId(). Nothing in this class derives it from QUERY_DOCUMENT or
   * checks it against that document.
   */
  public static final String OPERATION_ID = "aeb55c6dada83b386765fdb9aac571c1b0eab14dccd7812119ecbe6c8a13e742";

  /**
   * The document declares $albumId and $id as non-null and the other three as nullable. The server
   * argument imageId is fed from the variable $id, so the Java name id and the server name imageId
   * refer to the same value.
   */
  public static final String QUERY_DOCUMENT = "mutation UpdateImage($albumId: String!, $description: String, $id: String!, $title: String, $userTags: [String]) {\n"
      + "  updateImage(albumId: $albumId, description: $description, imageId: $id, title: $title, userTags: $userTags)\n"
      + "}";

  /**
   * One shared anonymous instance whose name() matches the operation name in QUERY_DOCUMENT's
   * header.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateImage";
    }
  };

  /**
   * Built once in the constructor and returned as-is by variables(), so every call sees the same
   * object.
   */
  private final UpdateImageMutation.Variables variables;

  /**
   * The three optional values arrive wrapped in Input, so Utils.checkNotNull checks the wrapper itself, not the
   * value inside it.
   */
  public UpdateImageMutation(String albumId, Input<String> description,
      String id, Input<String> title, Input<List<String>> userTags) {
    Utils.checkNotNull(albumId, "albumId == null");
    Utils.checkNotNull(description, "description == null");
    Utils.checkNotNull(id, "id == null");
    Utils.checkNotNull(title, "title == null");
    Utils.checkNotNull(userTags, "userTags == null");
    // Variables fills its value map as soon as it is constructed, so the wrappers' state at this
    // point decides which optional keys appear.
    variables = new UpdateImageMutation.Variables(albumId, description, id, title, userTags);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Returns its argument unchanged, because the raw data type and the wrapped type are the same
   * Data class.
   */
  @Override
  public UpdateImageMutation.Data wrapData(UpdateImageMutation.Data data) {
    return data;
  }

  @Override
  public UpdateImageMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UpdateImageMutation.Data> responseFieldMapper() {
    // Returns a new Mapper on each call. Mapper keeps no state and only reads $responseFields[0].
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
   * Collects values through chained setters that each return this. build() checks only albumId and
   * id, because the three Input fields start from non-null absent wrappers.
   */
  @SuppressWarnings("unused")
  public static final class Builder {
    /**
     * Stays null until albumId(...) is called, and build() rejects it while it is null.
     */
    private String albumId;

    /**
     * The optional fields start as Input.absent(), so build() succeeds when their setters are never
     * called. albumId and id have no default.
     */
    private Input<String> description = Input.absent();

    private String id;

    private Input<String> title = Input.absent();

    private Input<List<String>> userTags = Input.absent();

    /**
     * No null check here, so a null is caught only later, by build().
     */
    public Builder albumId(String albumId) {
      this.albumId = albumId;
      return this;
    }

    /**
     * The value goes into Input.fromNullable with no check here. descriptionInput, by contrast, sends a null
     * wrapper to Utils.checkNotNull.
     */
    public Builder description(String description) {
      this.description = Input.fromNullable(description);
      return this;
    }

    public Builder descriptionInput(Input<String> description) {
      Utils.checkNotNull(description, "description == null");
      this.description = description;
      return this;
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    /**
     * Follows the same pattern as description(String): the value is wrapped with no check, and
     * titleInput is the variant that rejects a null wrapper.
     */
    public Builder title(String title) {
      this.title = Input.fromNullable(title);
      return this;
    }

    public Builder titleInput(Input<String> title) {
      Utils.checkNotNull(title, "title == null");
      this.title = title;
      return this;
    }

    /**
     * The list is wrapped as given, with no check here. Its items are only read later, when the
     * marshaller writes them one by one.
     */
    public Builder userTags(List<String> userTags) {
      this.userTags = Input.fromNullable(userTags);
      return this;
    }

    public Builder userTagsInput(Input<List<String>> userTags) {
      Utils.checkNotNull(userTags, "userTags == null");
      this.userTags = userTags;
      return this;
    }

    /**
     * albumId is checked before id. For example, builder().id("x").build() fails with "albumId ==
     * null" and never reaches the id check. The constructor then repeats all five null checks.
     */
    public UpdateImageMutation build() {
      Utils.checkNotNull(albumId, "albumId == null");
      Utils.checkNotNull(id, "id == null");
      return new UpdateImageMutation(albumId, description, id, title, userTags);
    }
  }

  /**
   * Holds the five values and exposes them in two forms, a value map and a field marshaller. Both
   * leave out any optional value whose wrapper is not defined.
   */
  @SuppressWarnings("unused")
  public static final class Variables extends Operation.Variables {
    private final String albumId;

    private final Input<String> description;

    private final String id;

    private final Input<String> title;

    private final Input<List<String>> userTags;

    /**
     * The LinkedHashMap keeps insertion order, which is albumId, description, id, title, userTags
     * minus any skipped keys. Being transient, the map is left out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(String albumId, Input<String> description, String id,
        Input<String> title, Input<List<String>> userTags) {
      this.albumId = albumId;
      this.description = description;
      this.id = id;
      this.title = title;
      this.userTags = userTags;
      // Required values are stored with no check of their own. The null checks live in the
      // UpdateImageMutation constructor and in Builder.build().
      this.valueMap.put("albumId", albumId);
      // An optional key is added only when its wrapper's defined is true. Otherwise the key is absent
      // from the map, not mapped to null.
      if (description.defined) {
        this.valueMap.put("description", description.value);
      }
      this.valueMap.put("id", id);
      if (title.defined) {
        this.valueMap.put("title", title.value);
      }
      if (userTags.defined) {
        this.valueMap.put("userTags", userTags.value);
      }
    }

    public String albumId() {
      return albumId;
    }

    public Input<String> description() {
      return description;
    }

    public String id() {
      return id;
    }

    public Input<String> title() {
      return title;
    }

    public Input<List<String>> userTags() {
      return userTags;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view of the same map, so callers cannot change it but see exactly the
      // keys added in the constructor.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes fields in the same order as the value map and with the same skip rule. For example,
      // with description defined and title and userTags absent, it writes albumId, description and
      // id, in that order.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("albumId", albumId);
          // The qualified this reaches the enclosing Variables field. The anonymous class has no
          // field of that name, so the unqualified description.value on the next line reads the
          // same field.
          if (UpdateImageMutation.Variables.this.description.defined) {
            writer.writeString("description", description.value);
          }
          writer.writeString("id", id);
          if (UpdateImageMutation.Variables.this.title.defined) {
            writer.writeString("title", title.value);
          }
          if (UpdateImageMutation.Variables.this.userTags.defined) {
            final List<String> value = (List<String>) (List) UpdateImageMutation.Variables.this.userTags.value;
            // If userTags.defined is true and the list is null, null is written for the whole list. A
            // non-null list is written item by item, in list order.
            writer.writeList("userTags", value != null ? new InputFieldWriter.ListWriter() {
              @Override
              public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
                for (String _item : value) {
                  listItemWriter.writeString(_item);
                }
              }
            } : null);
          }
        }
      };
    }
  }

  /**
   * Holds the mutation's boolean result. The static $responseFields describes the single response
   * field, together with how its arguments bind to the operation's variables.
   */
  @SuppressWarnings("unused")
  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;

    static {
      // Each argument entry has kind "Variable" and a variableName that names a variable in
      // QUERY_DOCUMENT. The entry keyed imageId points at the variable "id". The numbers passed to
      // HashMap are initial capacities, not limits.
      Map<String, Object> arguments = new HashMap<>(5);
      Map<String, Object> albumIdArgument = new HashMap<>(2);
      albumIdArgument.put("kind", "Variable");
      albumIdArgument.put("variableName", "albumId");
      arguments.put("albumId", Collections.unmodifiableMap(albumIdArgument));
      Map<String, Object> descriptionArgument = new HashMap<>(2);
      descriptionArgument.put("kind", "Variable");
      descriptionArgument.put("variableName", "description");
      arguments.put("description", Collections.unmodifiableMap(descriptionArgument));
      Map<String, Object> imageIdArgument = new HashMap<>(2);
      imageIdArgument.put("kind", "Variable");
      imageIdArgument.put("variableName", "id");
      arguments.put("imageId", Collections.unmodifiableMap(imageIdArgument));
      Map<String, Object> titleArgument = new HashMap<>(2);
      titleArgument.put("kind", "Variable");
      titleArgument.put("variableName", "title");
      arguments.put("title", Collections.unmodifiableMap(titleArgument));
      Map<String, Object> userTagsArgument = new HashMap<>(2);
      userTagsArgument.put("kind", "Variable");
      userTagsArgument.put("variableName", "userTags");
      arguments.put("userTags", Collections.unmodifiableMap(userTagsArgument));
      // Describes one boolean field under the same response and field name. Here false marks it as
      // not optional, and the empty list means no conditions.
      $responseFields = new ResponseField[] {
        ResponseField.forBoolean("updateImage", "updateImage", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    /**
     * The deprecated public field and the deprecated accessor below return the same value.
     */
    @Deprecated
    public final boolean updateImage;

    /**
     * Caches toString(). Because the field is volatile, a string built on one thread is visible to
     * others. Two threads may both build it, but both produce the same text.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Deprecated boolean updateImage) {
      this.updateImage = updateImage;
    }

    @Deprecated
    public boolean updateImage() {
      return this.updateImage;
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
      // For example, new Data(true).toString() builds and caches "Data{updateImage=true}".
      if ($toString == null) {
        $toString = "Data{"
          + "updateImage=" + updateImage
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
        // Equality depends only on the boolean, so any two Data objects with the same value are
        // equal.
        return (this.updateImage == that.updateImage);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Trace: h = 1 * 1000003 = 1000003, then it is XORed with Boolean's hash. For true (1231)
      // this gives 1001100, and for false (1237) it gives 1001110.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= Boolean.valueOf(updateImage).hashCode();
        $hashCode = h;
        // The hash is stored before the flag is set. A thread that sees the volatile flag as true
        // therefore also sees the stored hash.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        // Index 0 is the only response field. Any reader that is not an RealResponseReader fails the cast
        // with ClassCastException.
        final ResponseField field = $responseFields[0];
        boolean updateImage = ((RealResponseReader) reader).readBoolean(field);
        return new Data(updateImage);
      }
    }
  }
}
