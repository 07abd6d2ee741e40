/*
 * Builds and decodes the AddUserTags GraphQL mutation for the Apollo client: a caller supplies
 * image ids and tags, either of which may be absent, and the operation carries a fixed query text
 * and id. Variables turns the defined inputs into both a value map and a marshaller that writes
 * them as string lists. An absent input is left out of both, while a defined null is passed on as
 * null. On response, Data.Mapper reads the addUserTags object at index 0 and hands its reader to
 * AddUserTags.Mapper, which reads __typename and the blacklisted string list. Both response types
 * are immutable and cache their toString and hashCode after first use.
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


public final class AddUserTagsMutation implements Mutation<AddUserTagsMutation.Data, AddUserTagsMutation.Data, AddUserTagsMutation.Variables> {
  /**
   * Fixed identifier returned by operationId(), paired with QUERY_DOCUMENT below as constants that
   * go together.
   */
  public static final String OPERATION_ID = "006175a601686662a31e358595ec7111c077946e9b8b857c237faa2de9c82674";

  /**
   * Both variables are nullable lists of non-null strings, matching the Input wrappers used below.
   * The selection asks for __typename and blacklisted, the two fields AddUserTags.$responseFields
   * reads, in that order.
   */
  public static final String QUERY_DOCUMENT = "mutation AddUserTags($imageIds: [String!], $tags: [String!]) {\n"
      + "  addUserTags(imageIds: $imageIds, tags: $tags) {\n"
      + "    __typename\n"
      + "    blacklisted\n"
      + "  }\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "AddUserTags";
    }
  };

  private final AddUserTagsMutation.Variables variables;

  /**
   * The Input wrappers themselves must be non-null. An absent Input is how a caller leaves a
   * variable out, and the Builder starts both fields as absent.
   */
  public AddUserTagsMutation(Input<List<String>> imageIds,
      Input<List<String>> tags) {
    Utils.checkNotNull(imageIds, "imageIds == null");
    Utils.checkNotNull(tags, "tags == null");
    variables = new AddUserTagsMutation.Variables(imageIds, tags);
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
  public AddUserTagsMutation.Data wrapData(AddUserTagsMutation.Data data) {
    return data;
  }

  @Override
  public AddUserTagsMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<AddUserTagsMutation.Data> responseFieldMapper() {
    return new AddUserTagsMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Starts absent so that an unset field is omitted from the request rather than sent as null.
     */
    private Input<List<String>> imageIds = Input.absent();

    private Input<List<String>> tags = Input.absent();

    public Builder imageIds(List<String> imageIds) {
      // fromNullable marks the input as defined even when imageIds is null, so passing null sends
      // an explicit null instead of omitting the variable.
      this.imageIds = Input.fromNullable(imageIds);
      return this;
    }

    /**
     * Takes a prebuilt Input, which lets a caller pass Input.absent() to clear a value set
     * earlier; only a null wrapper is rejected.
     */
    public Builder imageIdsInput(Input<List<String>> imageIds) {
      Utils.checkNotNull(imageIds, "imageIds == null");
      this.imageIds = imageIds;
      return this;
    }

    public Builder tags(List<String> tags) {
      this.tags = Input.fromNullable(tags);
      return this;
    }

    public Builder tagsInput(Input<List<String>> tags) {
      Utils.checkNotNull(tags, "tags == null");
      this.tags = tags;
      return this;
    }

    /**
     * No checks are needed here: both fields default to absent, so build() with no setters called
     * yields a mutation whose value map is empty.
     */
    public AddUserTagsMutation build() {
      return new AddUserTagsMutation(imageIds, tags);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final Input<List<String>> imageIds;

    private final Input<List<String>> tags;

    /**
     * Excluded from Java serialization; LinkedHashMap keeps imageIds ahead of tags, the order they
     * are added in the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(Input<List<String>> imageIds, Input<List<String>> tags) {
      this.imageIds = imageIds;
      this.tags = tags;
      // only inputs that were set are sent
      if (imageIds.defined) {
        this.valueMap.put("imageIds", imageIds.value);
      }
      if (tags.defined) {
        this.valueMap.put("tags", tags.value);
      }
    }

    public Input<List<String>> imageIds() {
      return imageIds;
    }

    public Input<List<String>> tags() {
      return tags;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view over the map, which is filled once in the constructor and not changed
      // after.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Mirrors the constructor's rule. An absent Input writes nothing, a defined Input with a
          // null list passes null to writeList, and otherwise each string is written in list
          // order.
          if (imageIds.defined) {
            writer.writeList("imageIds", imageIds.value != null ? new InputFieldWriter.ListWriter() {
              @Override
              public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
                for (String item : imageIds.value) {
                  listItemWriter.writeString(item);
                }
              }
            } : null);
          }
          if (tags.defined) {
            writer.writeList("tags", tags.value != null ? new InputFieldWriter.ListWriter() {
              @Override
              public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
                for (String item : tags.value) {
                  listItemWriter.writeString(item);
                }
              }
            } : null);
          }
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;

    static {
      // Describes the single top-level field addUserTags with both arguments bound to operation
      // variables. Each argument map has kind Variable and a variableName pointing at $imageIds or
      // $tags.
      Map<String, Object> arguments = new HashMap<>(2);
      Map<String, Object> imageIdsArgument = new HashMap<>(2);
      imageIdsArgument.put("kind", "Variable");
      imageIdsArgument.put("variableName", "imageIds");
      arguments.put("imageIds", Collections.unmodifiableMap(imageIdsArgument));
      Map<String, Object> tagsArgument = new HashMap<>(2);
      tagsArgument.put("kind", "Variable");
      tagsArgument.put("variableName", "tags");
      arguments.put("tags", Collections.unmodifiableMap(tagsArgument));
      // The false flag marks the field as non-optional, in line with the null check in the Data
      // constructor.
      $responseFields = new ResponseField[] {
        ResponseField.forObject("addUserTags", "addUserTags", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    public final AddUserTagsMutation.AddUserTags addUserTags;

    /**
     * $toString, $hashCode and $hashCodeMemoized are lazy caches, valid because every field is
     * final. Concurrent first calls may each compute the value, but they all get the same result.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(AddUserTagsMutation.AddUserTags addUserTags) {
      Utils.checkNotNull(addUserTags, "addUserTags == null");
      this.addUserTags = addUserTags;
    }

    public AddUserTagsMutation.AddUserTags addUserTags() {
      return this.addUserTags;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      // Built once. For example, __typename X and blacklisted [a] give
      // Data{addUserTags=AddUserTags{__typename=X, blacklisted=[a]}}.
      if ($toString == null) {
        $toString = "Data{"
          + "addUserTags=" + addUserTags
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AddUserTagsMutation.Data) {
        AddUserTagsMutation.Data that = (AddUserTagsMutation.Data) o;
        // Delegates to AddUserTags.equals, which compares __typename and the blacklisted list.
        return this.addUserTags.equals(that.addUserTags);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // h starts at 1 and is multiplied by 1000003, then XORed with the field's hash. The flag is
      // set after $hashCode is stored, so a call that sees it true also sees the stored value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= addUserTags.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AddUserTagsMutation.Data> {
      /**
       * Kept as a field so the same nested mapper serves every map call on this instance.
       */
      public final AddUserTagsMutation.AddUserTags.Mapper addUserTagsFieldMapper = new AddUserTagsMutation.AddUserTags.Mapper();

      @Override
      public AddUserTagsMutation.Data map(ResponseReader reader) {
        // Reads the only field, at index 0 of $responseFields. The cast ties this mapper to
        // readers of type RealResponseReader; any other ResponseReader fails with ClassCastException.
        final AddUserTagsMutation.AddUserTags addUserTags = (AddUserTagsMutation.AddUserTags) ((RealResponseReader) reader).readObject($responseFields[0], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            // The reader passed in here is scoped to the addUserTags object, so the field mapper
            // reads its two fields from inside it.
            return addUserTagsFieldMapper.map(reader);
          }
        });
        return new AddUserTagsMutation.Data(addUserTags);
      }
    }
  }

  public static class AddUserTags {
    /**
     * Order matters: Mapper reads index 0 as __typename and index 1 as blacklisted, matching the
     * order the query selects them.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("blacklisted", "blacklisted", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final List<String> blacklisted;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both values must be non-null. A response that lacks either one fails here in checkNotNull
     * with a NullPointerException.
     */
    public AddUserTags(String __typename, List<String> blacklisted) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(blacklisted, "blacklisted == null");
      this.blacklisted = blacklisted;
    }

    public String __typename() {
      return this.__typename;
    }

    public List<String> blacklisted() {
      return this.blacklisted;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AddUserTags{"
          + "__typename=" + __typename + ", "
          + "blacklisted=" + blacklisted
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AddUserTagsMutation.AddUserTags) {
        AddUserTagsMutation.AddUserTags that = (AddUserTagsMutation.AddUserTags) o;
        // List.equals is order-sensitive, so the same tags in a different order compare unequal.
        return this.__typename.equals(that.__typename)
          && this.blacklisted.equals(that.blacklisted);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Two fields are mixed: h = (1 * 1000003) ^ typenameHash, then multiplied by 1000003 again
        // and XORed with the list hash, so swapping the two values changes the result.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= blacklisted.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AddUserTagsMutation.AddUserTags> {
      @Override
      public AddUserTagsMutation.AddUserTags map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        // Each item of the blacklisted array is read with readString, giving the strings in
        // response order.
        final List<String> blacklisted = responseReader.readList($responseFields[1], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readString();
          }
        });
        return new AddUserTagsMutation.AddUserTags(__typename, blacklisted);
      }
    }
  }
}
