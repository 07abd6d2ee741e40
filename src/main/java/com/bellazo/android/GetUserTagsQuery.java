/*
 * Describes a GraphQL query that sends one required tag pattern string and receives a nullable
 * list of tag strings. The constructor or Builder checks the pattern for null and wraps it in
 * Variables. Variables exposes the pattern both as an ordered name-to-value map and as a
 * marshaller that writes it as a string input. Data.Mapper reads the single list field, whose
 * descriptor carries an argument map pointing at that variable, and wraps the result in Data.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


public final class GetUserTagsQuery implements Query<GetUserTagsQuery.Data, GetUserTagsQuery.Data, GetUserTagsQuery.Variables> {
  public static final String OPERATION_ID = "3c67642f1bda6d9a265241b593106077aec5839e38199f765511827434d8e56f";

  public static final String QUERY_DOCUMENT = "query GetUserTags($tagPattern: String!) {\n"
      + "  getUserTags(tagPattern: $tagPattern)\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "GetUserTags";
    }
  };

  /**
   * Set once in the constructor; because of the null check there, Variables never holds a null
   * tagPattern when built through this class.
   */
  private final Variables variables;

  public GetUserTagsQuery(String tagPattern) {
    Utils.checkNotNull(tagPattern, "tagPattern == null");
    variables = new Variables(tagPattern);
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
    private String tagPattern;

    public Builder tagPattern(String tagPattern) {
      this.tagPattern = tagPattern;
      return this;
    }

    /**
     * This check runs as well as the constructor's, so a missing pattern fails here at build time
     * with the same message.
     */
    public GetUserTagsQuery build() {
      Utils.checkNotNull(tagPattern, "tagPattern == null");
      return new GetUserTagsQuery(tagPattern);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String tagPattern;

    /**
     * The map is insertion-ordered, so valueMap() lists entries in the order the constructor puts
     * them. Being transient, it is left out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(String tagPattern) {
      this.tagPattern = tagPattern;
      this.valueMap.put("tagPattern", tagPattern);
    }

    public String tagPattern() {
      return tagPattern;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or remove variables, though the view still
      // follows this map.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("tagPattern", tagPattern);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;

    static {
      // The argument entry marks tagPattern as a reference to the operation variable of the same
      // name rather than a literal value. The maps are wrapped as unmodifiable before being stored
      // in the shared static descriptor.
      Map<String, Object> tagPatternArgument = new HashMap<>(2);
      tagPatternArgument.put("kind", "Variable");
      tagPatternArgument.put("variableName", "tagPattern");
      Map<String, Object> arguments = new HashMap<>(1);
      arguments.put("tagPattern", Collections.unmodifiableMap(tagPatternArgument));
      $responseFields = new ResponseField[] {
        ResponseField.forList("getUserTags", "getUserTags", Collections.unmodifiableMap(arguments), true, Collections.emptyList())
      };
    }

    public final List<String> getUserTags;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * There is no null check here because the descriptor marks getUserTags optional with the true
     * flag, so a null list is a valid result.
     */
    public Data(List<String> getUserTags) {
      this.getUserTags = getUserTags;
    }

    public List<String> getUserTags() {
      return this.getUserTags;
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
          + "getUserTags=" + getUserTags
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
        return ((this.getUserTags == null) ? (that.getUserTags == null) : this.getUserTags.equals(that.getUserTags));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // A null list adds 0 to the hash, so Data(null) hashes to 1 * 1000003 ^ 0 = 1000003; equals
      // likewise treats two null lists as equal.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (getUserTags == null) ? 0 : getUserTags.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        // The cast requires a RealResponseReader and throws ClassCastException for any other
        // reader. Each list item is read as a string.
        final List<String> getUserTags = ((RealResponseReader) reader).readList($responseFields[0], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader itemReader) {
            return itemReader.readString();
          }
        });
        return new Data(getUserTags);
      }
    }
  }
}
