/*
 * Wraps a GraphQL mutation that sends a required list of string ids and reads back one boolean
 * field, deleteAlbums. The list reaches the constructor either directly or through Builder, and
 * both paths reject null. It is stored once in Variables, which exposes it as a name-to-value map
 * and also writes it item by item as the ids input list. On the response side,
 * responseFieldMapper() returns a Data.Mapper that reads the single boolean described by
 * Data.$responseFields, and wrapData returns that Data unchanged.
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


public final class DeleteAlbumsMutation implements Mutation<DeleteAlbumsMutation.Data, DeleteAlbumsMutation.Data, DeleteAlbumsMutation.Variables> {
  public static final String OPERATION_ID = "da224c248030b453f87736b8d7b72a6074beed7cc747f5041d7fdba007f978dc";

  /**
   * The $ids variable name must match the valueMap key, the marshaller's list name and the
   * argument reference in Data.$responseFields. The deleteAlbums selection is the field the mapper
   * reads back.
   */
  public static final String QUERY_DOCUMENT = "mutation DeleteAlbums($ids: [String]!) {\n"
      + "  deleteAlbums(ids: $ids)\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "DeleteAlbums";
    }
  };

  private final DeleteAlbumsMutation.Variables variables;

  /**
   * The null check happens here rather than in Variables, so code that constructs Variables
   * directly skips it. An empty list passes the check.
   */
  public DeleteAlbumsMutation(List<String> ids) {
    Utils.checkNotNull(ids, "ids == null");
    variables = new DeleteAlbumsMutation.Variables(ids);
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
  public DeleteAlbumsMutation.Variables variables() {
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
   * Mutable holder whose ids field stays null until ids(...) is called. Calling build() before
   * that throws from the null check.
   */
  public static final class Builder {
    private List<String> ids;

    public Builder ids(List<String> ids) {
      this.ids = ids;
      return this;
    }

    public DeleteAlbumsMutation build() {
      Utils.checkNotNull(ids, "ids == null");
      return new DeleteAlbumsMutation(ids);
    }
  }

  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;

    static {
      // Each argument entry maps the field's argument name to a reference of the form {kind:
      // Variable, variableName: ids}. That form marks the value as coming from the operation's ids
      // variable rather than being a literal. Both maps are wrapped as unmodifiable before being
      // shared through the static array.
      Map<String, Object> arguments = new HashMap<>(1);
      Map<String, Object> idsArgument = new HashMap<>(2);
      idsArgument.put("kind", "Variable");
      idsArgument.put("variableName", "ids");
      arguments.put("ids", Collections.unmodifiableMap(idsArgument));
      // The false flag marks the field as non-optional, which matches the primitive boolean that
      // cannot hold null.
      $responseFields = new ResponseField[] {
        ResponseField.forBoolean("deleteAlbums", "deleteAlbums", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    public final boolean deleteAlbums;

    /**
     * These cached string and hash fields are volatile, so a value written by one thread is
     * visible to others. A race that recomputes them yields the same result, because the data
     * field is final.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(boolean deleteAlbums) {
      this.deleteAlbums = deleteAlbums;
    }

    public boolean deleteAlbums() {
      return this.deleteAlbums;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "deleteAlbums=" + deleteAlbums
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
        return (this.deleteAlbums == that.deleteAlbums);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The separate flag records whether the hash has been computed yet. Worked value: h = 1 *
      // 1000003 = 1000003. For true it is XORed with the Boolean hash 1231, giving 1001100; for
      // false it is XORed with 1237, giving 1001110.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= Boolean.valueOf(deleteAlbums).hashCode();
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
        // The reader must be an RealResponseReader at run time. Any other ResponseReader implementation throws
        // ClassCastException here.
        boolean deleteAlbums = ((RealResponseReader) reader).readBoolean($responseFields[0]);
        return new Data(deleteAlbums);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    private final List<String> ids;

    /**
     * LinkedHashMap keeps insertion order, and transient keeps the map out of serialization.
     * valueMap() hands out a read-only view of it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(List<String> ids) {
      this.ids = ids;
      this.valueMap.put("ids", ids);
    }

    public List<String> ids() {
      return ids;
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
          writer.writeList("ids", new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              // Items are written in list order, and for an empty list the loop writes no items.
              for (String $item : ids) {
                listItemWriter.writeString($item);
              }
            }
          });
        }
      };
    }
  }
}
