/*
 * Describes one GraphQL query that sends a list of ids and reads back a non-null list of strings
 * named getDirectLinks. A caller builds it through the constructor or the Builder, and either one
 * wraps the ids in Variables. The runtime writes those variables through Variables.marshaller or
 * valueMap, sends QUERY_DOCUMENT or OPERATION_ID, and turns the response into Data through the
 * Mapper returned by responseFieldMapper(). The Mapper reads its only field by index from
 * $responseFields, so that array and the mapper have to stay in step.
 */
package com.bellazo.android;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


public final class GetDirectLinksQuery implements Query<GetDirectLinksQuery.Data, GetDirectLinksQuery.Data, GetDirectLinksQuery.Variables> {
  public static final String OPERATION_ID = "2ffac4786842e85c984b02d4b1764c483263ff0f36ad92e080473d3804303342";

  public static final String QUERY_DOCUMENT = "query GetDirectLinks($ids: [String!]!) {\n"
      + "  getDirectLinks(ids: $ids)\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetDirectLinks";
    }
  };

  private final Variables variables;

  /**
   * The list is rejected here when null because the Variables constructor stores whatever it is
   * given without a check.
   */
  public GetDirectLinksQuery(List<String> ids) {
    Utils.checkNotNull(ids, "ids == null");
    variables = new Variables(ids);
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
  public Variables variables() {
    return variables;
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private List<String> ids;

    public Builder ids(List<String> ids) {
      this.ids = ids;
      return this;
    }

    /**
     * The builder's list starts out null, so calling build before ids() fails at this check
     * instead of producing a query with no variable.
     */
    public GetDirectLinksQuery build() {
      Utils.checkNotNull(ids, "ids == null");
      return new GetDirectLinksQuery(ids);
    }
  }

  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;

    static {
      // Describes the field's single argument as a reference to the operation variable named ids.
      // That variableName must match the $ids declared in QUERY_DOCUMENT and the key that
      // Variables puts into valueMap.
      Map<String, Object> idsArgument = new HashMap<>(2);
      idsArgument.put("kind", "Variable");
      idsArgument.put("variableName", "ids");
      Map<String, Object> arguments = new HashMap<>(1);
      arguments.put("ids", Collections.unmodifiableMap(idsArgument));
      // The false flag marks the field as not optional, which agrees with the Data constructor
      // throwing on a null list.
      $responseFields = new ResponseField[] {
        ResponseField.forList("getDirectLinks", "getDirectLinks", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    public final List<String> getDirectLinks;

    /**
     * These three fields cache toString and hashCode after their first call. They are transient,
     * so serialization leaves them out, and volatile, so a value written by one thread is visible
     * to others.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(List<String> getDirectLinks) {
      Utils.checkNotNull(getDirectLinks, "getDirectLinks == null");
      this.getDirectLinks = getDirectLinks;
    }

    public List<String> getDirectLinks() {
      return this.getDirectLinks;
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
          + "getDirectLinks=" + getDirectLinks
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
        return this.getDirectLinks.equals(that.getDirectLinks);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Example: for an empty list, whose hashCode is 1, h becomes 1 * 1000003 ^ 1 = 1000002.
        // That result is stored together with the flag, so later calls skip the computation.
        int h = 1;
        h *= 1000003;
        h ^= getDirectLinks.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        // Casts the reader to the runtime's RealResponseReader to call readList, with a ListReader
        // that turns each item into a String. The resulting list goes to Data, whose constructor
        // throws if it is null.
        final List<String> getDirectLinks = ((RealResponseReader) reader).readList($responseFields[0], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readString();
          }
        });
        return new Data(getDirectLinks);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    private final List<String> ids;

    /**
     * The LinkedHashMap keeps keys in insertion order, and transient keeps the map out of
     * serialized form.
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
      // Returns a read-only view, so callers cannot add or remove variables through it.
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
              // Writes every element as a string, in the list's iteration order. The raw Iterator
              // is why each element needs the String cast.
              for (Iterator it = ids.iterator(); it.hasNext();) {
                String $item = (String) it.next();
                listItemWriter.writeString($item);
              }
            }
          });
        }
      };
    }
  }
}
