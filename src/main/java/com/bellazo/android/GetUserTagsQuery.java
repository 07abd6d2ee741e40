package com.bellazo.android;

import com.apollographql.apollo.api.ResponseField;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import l.b.a.g.d;
import l.b.a.g.e;
import l.b.a.g.h_2;
import l.b.a.g.i;
import l.b.a.g.j_2;
import l.b.a.g.l_2;
import l.b.a.g.m_2;
import l.b.a.g.n_2;

/**
 * Query that sends one required pattern string and reads back a list of tag strings that may be
 * absent.
 */
public final class GetUserTagsQuery implements j_2<GetUserTagsQuery.Data, GetUserTagsQuery.Data, GetUserTagsQuery.Variables> {
  public static final String OPERATION_ID = "3c67642f1bda6d9a265241b593106077aec5839e38199f765511827434d8e56f";

  public static final String QUERY_DOCUMENT = "query GetUserTags($tagPattern: String!) {\n"
      + "  getUserTags(tagPattern: $tagPattern)\n"
      + "}";

  public static final i OPERATION_NAME = new i() {
    @Override public String name() {
      return "GetUserTags";
    }
  };

  private final Variables variables;

  /**
   * QUERY_DOCUMENT declares $tagPattern as String!, so the pattern must not be null.
   */
  public GetUserTagsQuery(String tagPattern) {
    k.o.a.g(tagPattern, "tagPattern == null");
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

  @Override public l_2<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override public i name() {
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
     * tagPattern stays null if the setter was never called, so build requires it to have been set.
     */
    public GetUserTagsQuery build() {
      k.o.a.g(tagPattern, "tagPattern == null");
      return new GetUserTagsQuery(tagPattern);
    }
  }

  public static final class Variables extends h_2.b {
    private final String tagPattern;

    /**
     * LinkedHashMap keeps insertion order. valueMap() returns a read-only view of this map, not a
     * copy.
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
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public d marshaller() {
      return new d() {
        @Override
        public void a(e writer) throws IOException {
          writer.d("tagPattern", tagPattern);
        }
      };
    }
  }

  public static class Data implements h_2.a {
    public static final ResponseField[] $responseFields;

    static {
      // The "variableName" value must match the key used in Variables.valueMap and the $tagPattern
      // name in QUERY_DOCUMENT. Renaming one without the others breaks the link between the
      // argument and its variable.
      Map<String, Object> tagPatternArgument = new HashMap<>(2);
      tagPatternArgument.put("kind", "Variable");
      tagPatternArgument.put("variableName", "tagPattern");
      Map<String, Object> arguments = new HashMap<>(1);
      arguments.put("tagPattern", Collections.unmodifiableMap(tagPatternArgument));
      $responseFields = new ResponseField[] {
        ResponseField.d("getUserTags", "getUserTags", Collections.unmodifiableMap(arguments), true, Collections.emptyList())
      };
    }

    public final List<String> getUserTags;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * The constructor accepts null for getUserTags. For that reason, equals and hashCode below
     * handle null separately.
     */
    public Data(List<String> getUserTags) {
      this.getUserTags = getUserTags;
    }

    public List<String> getUserTags() {
      return this.getUserTags;
    }

    public m_2 marshaller() {
      return new m_2() {};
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
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Worked values: a null list gives 1000003 ^ 0 = 1000003. An empty list has hashCode 1,
        // which gives 1000003 ^ 1 = 1000002.
        h ^= (getUserTags == null) ? 0 : getUserTags.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements l_2<Data> {
      @Override
      public Data map(n_2 reader) {
        final List<String> getUserTags = ((l.b.a.l.m.a) reader).e($responseFields[0], new n_2.b() {
          @Override
          public Object a(n_2.a itemReader) {
            return ((l.b.a.l.m.a.a_2) itemReader).b();
          }
        });
        return new Data(getUserTags);
      }
    }
  }
}
