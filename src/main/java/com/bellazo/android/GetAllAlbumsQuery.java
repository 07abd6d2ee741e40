/*
 * Wraps a GraphQL query that fetches all albums sorted by a required Sorter value and turns the
 * response into a list of immutable GetAllAlbum records. The constructor or Builder null-checks
 * the sorter and stores it in Variables, which writes it as a nested input object through the
 * sorter's own marshaller. On the way back, Data.Mapper reads the getAllAlbums list and hands each
 * item to one shared GetAllAlbum.Mapper. That mapper reads six fields in the order of
 * GetAllAlbum.$responseFields and converts the privacy-mode string to AlbumPrivacyMode. Both
 * result types cache their string and hash forms after first use.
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
import com.bellazo.android.type.AlbumPrivacyMode;
import com.bellazo.android.type.Sorter;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


public final class GetAllAlbumsQuery implements Query<GetAllAlbumsQuery.Data, GetAllAlbumsQuery.Data, GetAllAlbumsQuery.Variables> {
  public static final String OPERATION_ID = "ce9303d0a5a6be0ec7bee9d7b0c8a067ce4f94183ee60fa652fa7449855a6a0a";

  /**
   * The selection set lists the same six fields that GetAllAlbum.$responseFields reads, in the
   * same order. Adding a field here means adding it there, in the constructor and in the mapper.
   */
  public static final String QUERY_DOCUMENT = "query GetAllAlbums($sortBy: Sorter!) {\n"
      + "  getAllAlbums(sortBy: $sortBy) {\n"
      + "    __typename\n"
      + "    id\n"
      + "    imageCount\n"
      + "    parentAlbumId\n"
      + "    privacyMode\n"
      + "    title\n"
      + "  }\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetAllAlbums";
    }
  };

  private final GetAllAlbumsQuery.Variables variables;

  /**
   * A null sorter is rejected up front, because Variables does no checking of its own.
   */
  public GetAllAlbumsQuery(Sorter sortBy) {
    Utils.checkNotNull(sortBy, "sortBy == null");
    variables = new GetAllAlbumsQuery.Variables(sortBy);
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
  public GetAllAlbumsQuery.Variables variables() {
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

  public static final class Builder {
    private Sorter sortBy;

    public Builder sortBy(Sorter sortBy) {
      this.sortBy = sortBy;
      return this;
    }

    public GetAllAlbumsQuery build() {
      Utils.checkNotNull(sortBy, "sortBy == null");
      return new GetAllAlbumsQuery(sortBy);
    }
  }

  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;

    static {
      // The sortBy argument is a reference to the operation variable of the same name, not a
      // literal value.
      Map<String, Object> arguments = new HashMap<>(1);
      Map<String, Object> sortByArgument = new HashMap<>(2);
      sortByArgument.put("kind", "Variable");
      sortByArgument.put("variableName", "sortBy");
      arguments.put("sortBy", Collections.unmodifiableMap(sortByArgument));
      // The list is declared non-optional and Data's constructor rejects null. A missing
      // getAllAlbums list therefore ends in a NullPointerException rather than an empty Data.
      $responseFields = new ResponseField[] {
        ResponseField.forList("getAllAlbums", "getAllAlbums", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    public final List<GetAllAlbum> getAllAlbums;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(List<GetAllAlbum> getAllAlbums) {
      Utils.checkNotNull(getAllAlbums, "getAllAlbums == null");
      this.getAllAlbums = getAllAlbums;
    }

    public List<GetAllAlbum> getAllAlbums() {
      return this.getAllAlbums;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getAllAlbums=" + getAllAlbums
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
        // Equality delegates to List.equals, which compares elements one by one in order using
        // GetAllAlbum.equals. The same albums in a different order are not equal.
        return this.getAllAlbums.equals(that.getAllAlbums);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // The list's own hash already folds in each GetAllAlbum hash in order. XORing it with
        // 1000003 gives the result, which is computed once and then cached.
        h ^= getAllAlbums.hashCode();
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
      /**
       * One GetAllAlbum.Mapper is created per Data.Mapper and reused for every list item. That
       * mapper keeps no per-item fields, so sharing it is sound.
       */
      public final GetAllAlbum.Mapper getAllAlbumFieldMapper = new GetAllAlbum.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The result is a raw List. The GetAllAlbum element type is enforced only by the cast on
        // each item below. A reader that is not an RealResponseReader throws ClassCastException.
        final List getAllAlbums = ((RealResponseReader) reader).readList($responseFields[0], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            // Each list item is read as an object through getAllAlbumFieldMapper
            ResponseReader.ObjectReader<GetAllAlbum> objectReader = r -> getAllAlbumFieldMapper.map(r);
            return (GetAllAlbum) listItemReader.readObject(objectReader);
          }
        });
        return new Data(getAllAlbums);
      }
    }
  }

  /**
   * One album row of the response. The constructor enforces non-null __typename, id and
   * privacyMode, while parentAlbumId and title may be null.
   */
  public static class GetAllAlbum {
    /**
     * The mapper relies on this index order: 0 __typename, 1 id, 2 imageCount, 3 parentAlbumId, 4
     * privacyMode, 5 title. The fourth argument true marks parentAlbumId and title as optional,
     * which matches the nullable fields and the null-aware checks in equals and hashCode.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("id", "id", null, false, Collections.emptyList()),
      ResponseField.forInt("imageCount", "imageCount", null, false, Collections.emptyList()),
      ResponseField.forString("parentAlbumId", "parentAlbumId", null, true, Collections.emptyList()),
      ResponseField.forString("privacyMode", "privacyMode", null, false, Collections.emptyList()),
      ResponseField.forString("title", "title", null, true, Collections.emptyList())
    };

    public final String __typename;

    public final String id;

    public final int imageCount;

    public final String parentAlbumId;

    /**
     * The response carries this as a string field in $responseFields, and the Mapper converts it
     * to the enum.
     */
    public final AlbumPrivacyMode privacyMode;

    public final String title;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Checks are interleaved with the assignments, so a null required value throws before the
     * object is returned to any caller. Nullable parentAlbumId and title are stored as given.
     */
    public GetAllAlbum(String __typename, String id, int imageCount,
        String parentAlbumId, AlbumPrivacyMode privacyMode,
        String title) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(id, "id == null");
      this.id = id;
      this.imageCount = imageCount;
      this.parentAlbumId = parentAlbumId;
      Utils.checkNotNull(privacyMode, "privacyMode == null");
      this.privacyMode = privacyMode;
      this.title = title;
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public int imageCount() {
      return this.imageCount;
    }

    public String parentAlbumId() {
      return this.parentAlbumId;
    }

    public AlbumPrivacyMode privacyMode() {
      return this.privacyMode;
    }

    public String title() {
      return this.title;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetAllAlbum{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "imageCount=" + imageCount + ", "
          + "parentAlbumId=" + parentAlbumId + ", "
          + "privacyMode=" + privacyMode + ", "
          + "title=" + title
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetAllAlbum) {
        GetAllAlbum that = (GetAllAlbum) o;
        // Required fields are compared directly because the constructor guarantees they are
        // non-null, while the two optional fields need explicit null branches. Two nulls count as
        // equal.
        return (this.__typename.equals(that.__typename))
         && (this.id.equals(that.id))
         && (this.imageCount == that.imageCount)
         && ((this.parentAlbumId == null) ? (that.parentAlbumId == null) : this.parentAlbumId.equals(that.parentAlbumId))
         && (this.privacyMode.equals(that.privacyMode))
         && ((this.title == null) ? (that.title == null) : this.title.equals(that.title));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each of the six rounds does h = h * 1000003 then XOR with one field's hash, in declaration
      // order, so swapping the values of parentAlbumId and title generally changes the result. A
      // null optional field XORs in 0, which leaves that round's product unchanged.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= imageCount;
        h *= 1000003;
        h ^= (parentAlbumId == null) ? 0 : parentAlbumId.hashCode();
        h *= 1000003;
        h ^= privacyMode.hashCode();
        h *= 1000003;
        h ^= (title == null) ? 0 : title.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetAllAlbum> {
      @Override
      public GetAllAlbum map(ResponseReader reader) {
        // The reader is cast once up front, and every read below goes through the concrete
        // RealResponseReader. Any other ResponseReader implementation throws ClassCastException
        // here.
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        final String id = responseReader.readString($responseFields[1]);
        final int imageCount = responseReader.readInt($responseFields[2]);
        final String parentAlbumId = responseReader.readString($responseFields[3]);
        // The privacy mode arrives as a raw string, and a non-null string is converted through
        // AlbumPrivacyMode.safeValueOf. A null string gives a null enum, which the GetAllAlbum
        // constructor then rejects with NullPointerException.
        final String privacyModeValue = responseReader.readString($responseFields[4]);
        final AlbumPrivacyMode privacyMode = privacyModeValue != null ? AlbumPrivacyMode.safeValueOf(privacyModeValue) : null;
        final String title = responseReader.readString($responseFields[5]);
        return new GetAllAlbum(__typename, id, imageCount, parentAlbumId, privacyMode, title);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    private final Sorter sortBy;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(Sorter sortBy) {
      this.sortBy = sortBy;
      this.valueMap.put("sortBy", sortBy);
    }

    public Sorter sortBy() {
      return sortBy;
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
          // Sorter is sent as a nested input object using the marshaller it supplies, not as a
          // plain string. sortBy is non-null here whenever the query came from its constructor or
          // Builder.
          writer.writeObject("sortBy", sortBy.marshaller());
        }
      };
    }
  }
}
