/*
 * Defines an Apollo GraphQL mutation that sends a list of image IDs with a source and a target
 * album ID and reads back one boolean result. Callers create it through the constructor or the
 * Builder, and both reject null inputs. The client takes the operation ID, the query document and
 * the Variables, whose marshaller writes the three inputs. It parses the reply with Data.Mapper
 * into a Data holding moveImages. The field table in Data's static block binds the response field
 * to the same three variable names that the query document declares.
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


public final class MoveImagesMutation implements Mutation<MoveImagesMutation.Data, MoveImagesMutation.Data, MoveImagesMutation.Variables> {
  public static final String OPERATION_ID = "c17c0cbb29b5cecad85632a5a6e9bcf733dee52bc5e54db5b16df8eda847955a";

  /**
   * The variable names $imageIds, $sourceAlbumId and $targetAlbumId must match the keys written by
   * Variables.marshaller() and the variableName entries in Data's static block, or the values will
   * not bind to the declared variables.
   */
  public static final String QUERY_DOCUMENT = "mutation MoveImages($imageIds: [String!]!, $sourceAlbumId: String!, $targetAlbumId: String!) {\n"
      + "  moveImages(imageIds: $imageIds, sourceAlbumId: $sourceAlbumId, targetAlbumId: $targetAlbumId)\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "MoveImages";
    }
  };

  private final Variables variables;

  /**
   * All three inputs are checked for null before Variables is built, so a partly filled mutation
   * cannot exist; the imageIds list is passed on as the same object, not copied.
   */
  public MoveImagesMutation(List<String> imageIds, String sourceAlbumId,
      String targetAlbumId) {
    Utils.checkNotNull(imageIds, "imageIds == null");
    Utils.checkNotNull(sourceAlbumId, "sourceAlbumId == null");
    Utils.checkNotNull(targetAlbumId, "targetAlbumId == null");
    variables = new Variables(imageIds, sourceAlbumId, targetAlbumId);
  }

  public static Builder builder() {
    return new Builder();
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
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * Data also serves as the wrapped result type, so the parsed data is passed through unchanged.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  /**
   * The setters accept null and return this same Builder for chaining; nulls are caught only in
   * build(), which fails if any of the three is unset.
   */
  public static final class Builder {
    private List<String> imageIds;

    private String sourceAlbumId;

    private String targetAlbumId;

    public Builder imageIds(List<String> imageIds) {
      this.imageIds = imageIds;
      return this;
    }

    public Builder sourceAlbumId(String sourceAlbumId) {
      this.sourceAlbumId = sourceAlbumId;
      return this;
    }

    public Builder targetAlbumId(String targetAlbumId) {
      this.targetAlbumId = targetAlbumId;
      return this;
    }

    public MoveImagesMutation build() {
      Utils.checkNotNull(imageIds, "imageIds == null");
      Utils.checkNotNull(sourceAlbumId, "sourceAlbumId == null");
      Utils.checkNotNull(targetAlbumId, "targetAlbumId == null");
      return new MoveImagesMutation(imageIds, sourceAlbumId, targetAlbumId);
    }
  }

  /**
   * Holds the inputs both as fields, used by the getters and the marshaller, and in valueMap, for
   * callers that read variables by name.
   */
  public static final class Variables extends Operation.Variables {
    private final List<String> imageIds;

    private final String sourceAlbumId;

    private final String targetAlbumId;

    /**
     * LinkedHashMap keeps insertion order, so valueMap() lists imageIds, sourceAlbumId and
     * targetAlbumId in that order; it is transient and so is skipped by Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(List<String> imageIds, String sourceAlbumId,
        String targetAlbumId) {
      this.imageIds = imageIds;
      this.sourceAlbumId = sourceAlbumId;
      this.targetAlbumId = targetAlbumId;
      this.valueMap.put("imageIds", imageIds);
      this.valueMap.put("sourceAlbumId", sourceAlbumId);
      this.valueMap.put("targetAlbumId", targetAlbumId);
    }

    public List<String> imageIds() {
      return imageIds;
    }

    public String sourceAlbumId() {
      return sourceAlbumId;
    }

    public String targetAlbumId() {
      return targetAlbumId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // The map view is read-only, but the imageIds list inside it is the caller's own list, so
      // changes to that list still show here and in marshal().
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Each list item is written as a string in the list's iteration order, and an empty list
          // is written as an empty list.
          writer.writeList("imageIds", new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String $item : imageIds) {
                listItemWriter.writeString($item);
              }
            }
          });
          writer.writeString("sourceAlbumId", sourceAlbumId);
          writer.writeString("targetAlbumId", targetAlbumId);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;

    static {
      // Each argument is a map with kind Variable and the variable's name, recording that
      // moveImages takes the operation's variables rather than literal values; every map is
      // wrapped read-only before use.
      Map<String, Object> arguments = new HashMap<>(3);
      Map<String, Object> imageIdsArgument = new HashMap<>(2);
      imageIdsArgument.put("kind", "Variable");
      imageIdsArgument.put("variableName", "imageIds");
      arguments.put("imageIds", Collections.unmodifiableMap(imageIdsArgument));
      Map<String, Object> sourceAlbumIdArgument = new HashMap<>(2);
      sourceAlbumIdArgument.put("kind", "Variable");
      sourceAlbumIdArgument.put("variableName", "sourceAlbumId");
      arguments.put("sourceAlbumId", Collections.unmodifiableMap(sourceAlbumIdArgument));
      Map<String, Object> targetAlbumIdArgument = new HashMap<>(2);
      targetAlbumIdArgument.put("kind", "Variable");
      targetAlbumIdArgument.put("variableName", "targetAlbumId");
      arguments.put("targetAlbumId", Collections.unmodifiableMap(targetAlbumIdArgument));
      // The single boolean field is declared with optional set to false and with no conditions;
      // Mapper reads it by index 0.
      $responseFields = new ResponseField[] {
        ResponseField.forBoolean("moveImages", "moveImages", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    public final boolean moveImages;

    /**
     * Lazily filled caches for toString and hashCode; volatile makes a finished value visible to
     * other threads, and a race only makes two threads compute the same value.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(boolean moveImages) {
      this.moveImages = moveImages;
    }

    public boolean moveImages() {
      return this.moveImages;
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
          + "moveImages=" + moveImages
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
        return (this.moveImages == that.moveImages);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // h is 1 * 1000003 XORed with Boolean's hash, which is 1231 for true and 1237 for false, so
      // true gives 1001100 and false gives 1001110; the flag is written after $hashCode, so a
      // thread that sees the flag also sees the value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= Boolean.valueOf(moveImages).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader responseReader) {
        // The reader must be a RealResponseReader, since the cast throws ClassCastException for
        // any other type; the value comes from $responseFields[0], the only entry.
        final boolean moveImages = ((RealResponseReader) responseReader).readBoolean($responseFields[0]);
        return new Data(moveImages);
      }
    }
  }
}
