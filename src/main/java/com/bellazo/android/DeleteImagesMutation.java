/*
 * Wraps a GraphQL mutation that sends an album id string and a list of image id strings, both
 * required, and reads back the boolean field deleteImages. The constructor and Builder.build()
 * each check both values for null before they are stored in Variables. Variables keeps them as a
 * name-to-value map and writes them as the albumId string and the imageIds list. The response goes
 * through Data.Mapper, which reads the one boolean described by Data.$responseFields into a Data
 * value, and wrapData passes that value through unchanged.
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
import java.util.List;
import java.util.Map;


public final class DeleteImagesMutation implements Mutation<DeleteImagesMutation.Data, DeleteImagesMutation.Data, DeleteImagesMutation.Variables> {
  public static final String OPERATION_ID = "a828bdd847f2de60d359d4d86aab8101114797e5cb8467cc11d85b90251d23e7";

  /**
   * $albumId and $imageIds must match the valueMap keys, the marshaller's field names and the
   * argument references in Data.$responseFields. A rename in any one place breaks the binding.
   */
  public static final String QUERY_DOCUMENT = "mutation DeleteImages($albumId: String!, $imageIds: [String]!) {\n"
      + "  deleteImages(albumId: $albumId, imageIds: $imageIds)\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "DeleteImages";
    }
  };

  private final DeleteImagesMutation.Variables variables;

  /**
   * Both checks run before Variables is built, so a null in either argument throws
   * NullPointerException and no mutation is created. Empty strings and empty lists pass.
   */
  public DeleteImagesMutation(String albumId, List<String> imageIds) {
    Utils.checkNotNull(albumId, "albumId == null");
    Utils.checkNotNull(imageIds, "imageIds == null");
    variables = new DeleteImagesMutation.Variables(albumId, imageIds);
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
  public DeleteImagesMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The setters may be called in any order and repeated, and the last value wins. build() checks
   * both fields, so a builder missing either one throws.
   */
  public static final class Builder {
    private String albumId;

    private List<String> imageIds;

    public Builder albumId(String albumId) {
      this.albumId = albumId;
      return this;
    }

    public Builder imageIds(List<String> imageIds) {
      this.imageIds = imageIds;
      return this;
    }

    public DeleteImagesMutation build() {
      Utils.checkNotNull(albumId, "albumId == null");
      Utils.checkNotNull(imageIds, "imageIds == null");
      return new DeleteImagesMutation(albumId, imageIds);
    }
  }

  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;

    static {
      // This builds two argument references of the form {kind: Variable, variableName: ...}. They
      // bind the field's albumId and imageIds arguments to the operation variables of the same
      // names.
      Map<String, Object> arguments = new HashMap<>(2);
      Map<String, Object> albumIdArgument = new HashMap<>(2);
      albumIdArgument.put("kind", "Variable");
      albumIdArgument.put("variableName", "albumId");
      arguments.put("albumId", Collections.unmodifiableMap(albumIdArgument));
      Map<String, Object> imageIdsArgument = new HashMap<>(2);
      imageIdsArgument.put("kind", "Variable");
      imageIdsArgument.put("variableName", "imageIds");
      arguments.put("imageIds", Collections.unmodifiableMap(imageIdsArgument));
      $responseFields = new ResponseField[] {
        ResponseField.forBoolean("deleteImages", "deleteImages", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    public final @Deprecated boolean deleteImages;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Deprecated boolean deleteImages) {
      this.deleteImages = deleteImages;
    }

    public @Deprecated boolean deleteImages() {
      return this.deleteImages;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "deleteImages=" + deleteImages
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Equality rests only on the boolean, so any two Data objects holding the same result are
      // equal and also produce the same hash below.
      if (o instanceof Data) {
        Data that = (Data) o;
        return (this.deleteImages == that.deleteImages);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is computed once: 1 * 1000003, then XOR with the Boolean hash, which is 1231 for
      // true and 1237 for false. The result is 1001100 for true or 1001110 for false.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= Boolean.valueOf(deleteImages).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        // The reader is cast to RealResponseReader, so any other ResponseReader implementation
        // fails with ClassCastException. The value read is the non-optional deleteImages boolean
        // at index 0.
        boolean deleteImages = ((RealResponseReader) reader).readBoolean($responseFields[0]);
        return new Data(deleteImages);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String albumId;

    private final List<String> imageIds;

    /**
     * Insertion order puts albumId before imageIds in the map that valueMap() returns.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * No null checks happen here; only the mutation's constructor and Builder validate these
     * arguments before this constructor runs.
     */
    public Variables(String albumId, List<String> imageIds) {
      this.albumId = albumId;
      this.imageIds = imageIds;
      this.valueMap.put("albumId", albumId);
      this.valueMap.put("imageIds", imageIds);
    }

    public String albumId() {
      return albumId;
    }

    public List<String> imageIds() {
      return imageIds;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The album id is written first, then the image ids are written as a list in iteration
          // order. An empty list produces a list with no items.
          writer.writeString("albumId", albumId);
          writer.writeList("imageIds", new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String $item : imageIds) {
                listItemWriter.writeString($item);
              }
            }
          });
        }
      };
    }
  }
}
