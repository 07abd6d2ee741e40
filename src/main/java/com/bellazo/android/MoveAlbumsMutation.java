/*
 * Describes a GraphQL mutation that sends a target album id and a list of album ids and gets back
 * one required boolean, moveAlbums. The constructor or Builder rejects null inputs and packs them
 * into Variables. Variables offers the inputs as an ordered map and as a marshaller that writes
 * the id as a string and the list item by item. Data.Mapper reads the boolean through a descriptor
 * whose argument map points each argument at its variable, and Data caches its string form and
 * hash.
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


public final class MoveAlbumsMutation implements Mutation<MoveAlbumsMutation.Data, MoveAlbumsMutation.Data, MoveAlbumsMutation.Variables> {
  public static final String OPERATION_ID = "e93a5e103f2fcaf2693fccd560b00bd1bdccd348bf7c7e21a575d42ac209fc16";

  public static final String QUERY_DOCUMENT = "mutation MoveAlbums($targetAlbumId: String!, $albumIds: [String!]!) {\n"
      + "  moveAlbums(targetAlbumId: $targetAlbumId, albumIds: $albumIds)\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "MoveAlbums";
    }
  };

  private final Variables variables;

  /**
   * Only the two references are checked for null. The list is stored without copying and its items
   * are not inspected, so null or duplicate ids pass through unchanged.
   */
  public MoveAlbumsMutation(String targetAlbumId, List<String> albumIds) {
    Utils.checkNotNull(targetAlbumId, "targetAlbumId == null");
    Utils.checkNotNull(albumIds, "albumIds == null");
    variables = new Variables(targetAlbumId, albumIds);
  }

  @Override public String operationId() {
    return OPERATION_ID;
  }

  @Override public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override public Data wrapData(Data data) {
    return data;
  }

  @Override public Variables variables() {
    return variables;
  }

  @Override public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private String targetAlbumId;

    private List<String> albumIds;

    public Builder targetAlbumId(String targetAlbumId) {
      this.targetAlbumId = targetAlbumId;
      return this;
    }

    public Builder albumIds(List<String> albumIds) {
      this.albumIds = albumIds;
      return this;
    }

    /**
     * Both setters accept null, so this check is what stops an incomplete builder. It checks in
     * field order, so targetAlbumId is reported first when both are missing.
     */
    public MoveAlbumsMutation build() {
      Utils.checkNotNull(targetAlbumId, "targetAlbumId == null");
      Utils.checkNotNull(albumIds, "albumIds == null");
      return new MoveAlbumsMutation(targetAlbumId, albumIds);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String targetAlbumId;

    private final List<String> albumIds;

    /**
     * The LinkedHashMap keeps targetAlbumId before albumIds, the order the constructor puts them
     * in. Being transient, it is left out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(String targetAlbumId, List<String> albumIds) {
      this.targetAlbumId = targetAlbumId;
      this.albumIds = albumIds;
      this.valueMap.put("targetAlbumId", targetAlbumId);
      this.valueMap.put("albumIds", albumIds);
    }

    public String targetAlbumId() {
      return targetAlbumId;
    }

    public List<String> albumIds() {
      return albumIds;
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
          writer.writeString("targetAlbumId", targetAlbumId);
          writer.writeList("albumIds", new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (final String $item : albumIds) {
                listItemWriter.writeString($item);
              }
            }
          });
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;

    static {
      // Each argument entry marks its value as a reference to the operation variable of the same
      // name, not a literal. The keys in arguments must match the argument names in
      // QUERY_DOCUMENT.
      Map<String, Object> targetAlbumIdArgument = new HashMap<>(2);
      targetAlbumIdArgument.put("kind", "Variable");
      targetAlbumIdArgument.put("variableName", "targetAlbumId");
      Map<String, Object> albumIdsArgument = new HashMap<>(2);
      albumIdsArgument.put("kind", "Variable");
      albumIdsArgument.put("variableName", "albumIds");
      Map<String, Object> arguments = new HashMap<>(2);
      arguments.put("targetAlbumId", Collections.unmodifiableMap(targetAlbumIdArgument));
      arguments.put("albumIds", Collections.unmodifiableMap(albumIdsArgument));
      $responseFields = new ResponseField[] {
        ResponseField.forBoolean("moveAlbums", "moveAlbums", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    public final boolean moveAlbums;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(boolean moveAlbums) {
      this.moveAlbums = moveAlbums;
    }

    public boolean moveAlbums() {
      return this.moveAlbums;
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
          + "moveAlbums=" + moveAlbums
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
        return this.moveAlbums == that.moveAlbums;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the same scheme as the other Data types: true gives 1000003 ^ 1231 = 1001100 and
      // false gives 1000003 ^ 1237 = 1001110. The value is stored before the volatile flag is
      // raised.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= Boolean.valueOf(moveAlbums).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        // The cast requires a RealResponseReader. The boolean comes from descriptor index 0, the
        // only entry.
        final boolean moveAlbums = ((RealResponseReader) reader).readBoolean($responseFields[0]);
        return new Data(moveAlbums);
      }
    }
  }
}
