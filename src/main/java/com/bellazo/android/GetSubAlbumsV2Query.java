/*
 * Describes one GraphQL query that fetches the sub-albums of one album, with optional image count,
 * page size and scroll pointer inputs, and turns the response into immutable value objects for the
 * Apollo client. Callers build it through Builder or the constructor, and the checked arguments
 * are stored in Variables. Variables exposes them both as an ordered map and as a marshaller that
 * writes only the defined optional inputs. The client sends QUERY_DOCUMENT with those variables
 * and parses the reply with responseFieldMapper(). Data.Mapper reads the root object, and each
 * nested Mapper reads its own $responseFields by index, handing sub-objects and list elements down
 * through GetSubAlbumsV2, Item, Image and ThumbnailImage. Each value class rejects null for its
 * required fields in its constructor and caches its toString and hashCode on first use.
 */
package com.bellazo.android;

import com.apollographql.apollo.api.Input;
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


public final class GetSubAlbumsV2Query implements Query<GetSubAlbumsV2Query.Data, GetSubAlbumsV2Query.Data, GetSubAlbumsV2Query.Variables> {
  public static final String OPERATION_ID = "e7e171fdfb701e3424e1710d7cd48b5f4519a1f223b44fb98930a719e299108a";

  /**
   * The two non-null variables ($albumId: String!, $sortBy: Sorter!) are the ones passed bare to
   * the constructor. The three nullable ones are wrapped in Input and may be left out of the
   * variables. Every selected field here needs a ResponseField entry with the same name in the
   * matching class below.
   */
  public static final String QUERY_DOCUMENT = "query GetSubAlbumsV2($albumId: String!, $nestedImagesCount: Int, $pageSize: Int, $scrollPointer: String, $sortBy: Sorter!) {\n"
      + "  getSubAlbumsV2(albumId: $albumId, nestedImagesCount: $nestedImagesCount, pageSize: $pageSize, scrollPointer: $scrollPointer, sortBy: $sortBy) {\n"
      + "    __typename\n"
      + "    items {\n"
      + "      __typename\n"
      + "      hasNestedAlbums\n"
      + "      id\n"
      + "      imageCount\n"
      + "      parentAlbumId\n"
      + "      images {\n"
      + "        __typename\n"
      + "        id\n"
      + "        isBlurred\n"
      + "        isVideoType\n"
      + "        thumbnailImage {\n"
      + "          __typename\n"
      + "          url\n"
      + "        }\n"
      + "        uploadDate\n"
      + "      }\n"
      + "      privacyMode\n"
      + "      title\n"
      + "      nestedAlbumsCount\n"
      + "    }\n"
      + "    scrollPointer\n"
      + "  }\n"
      + "}";

  /**
   * A single shared instance; name() returns the same operation name that follows the word query
   * in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetSubAlbumsV2";
    }
  };

  /**
   * Built once in the constructor and returned by variables(). No setter replaces it, so the
   * inputs stay fixed for the life of the query object.
   */
  private final GetSubAlbumsV2Query.Variables variables;

  /**
   * Each argument is passed to Utils.checkNotNull with its own message before Variables is built.
   */
  public GetSubAlbumsV2Query(String albumId, Input<Integer> nestedImagesCount,
      Input<Integer> pageSize, Input<String> scrollPointer,
      Sorter sortBy) {
    Utils.checkNotNull(albumId, "albumId == null");
    Utils.checkNotNull(nestedImagesCount, "nestedImagesCount == null");
    Utils.checkNotNull(pageSize, "pageSize == null");
    Utils.checkNotNull(scrollPointer, "scrollPointer == null");
    Utils.checkNotNull(sortBy, "sortBy == null");
    // Variables does no null checks of its own and reads the defined flag of each wrapper, so
    // these checks must run before it is built.
    variables = new GetSubAlbumsV2Query.Variables(albumId, nestedImagesCount, pageSize, scrollPointer, sortBy);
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
   * Data is both the raw and the wrapped type in the Query signature, so the parsed result is
   * handed back unchanged.
   */
  @Override
  public GetSubAlbumsV2Query.Data wrapData(GetSubAlbumsV2Query.Data data) {
    return data;
  }

  @Override
  public GetSubAlbumsV2Query.Variables variables() {
    return variables;
  }

  /**
   * A new Data.Mapper is created on each call, and it creates the nested mappers it needs as its
   * own fields.
   */
  @Override
  public ResponseFieldMapper<GetSubAlbumsV2Query.Data> responseFieldMapper() {
    return new GetSubAlbumsV2Query.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Only albumId and sortBy start unset, and build() passes both to Utils.checkNotNull before constructing.
   * The three optional inputs keep their Input.absent() start value unless a setter replaces it.
   */
  public static final class Builder {
    private String albumId;

    /**
     * The optional inputs start absent. An input that is never set is left out of both valueMap
     * and the marshalled variables.
     */
    private Input<Integer> nestedImagesCount = Input.absent();

    private Input<Integer> pageSize = Input.absent();

    private Input<String> scrollPointer = Input.absent();

    private Sorter sortBy;

    /**
     * Stores null without complaint. A missing albumId is only reported when build() runs.
     */
    public Builder albumId(String albumId) {
      this.albumId = albumId;
      return this;
    }

    /**
     * Wraps the plain value with Input.fromNullable. nestedImagesCountInput instead stores a wrapper the caller
     * already built.
     */
    public Builder nestedImagesCount(Integer nestedImagesCount) {
      this.nestedImagesCount = Input.fromNullable(nestedImagesCount);
      return this;
    }

    /**
     * Unlike nestedImagesCount(Integer), this rejects a null wrapper at once. Passing
     * Input.absent() here clears a value that was set earlier.
     */
    public Builder nestedImagesCountInput(Input<Integer> nestedImagesCount) {
      Utils.checkNotNull(nestedImagesCount, "nestedImagesCount == null");
      this.nestedImagesCount = nestedImagesCount;
      return this;
    }

    /**
     * Wraps the plain value with Input.fromNullable. pageSizeInput stores a prebuilt wrapper as is.
     */
    public Builder pageSize(Integer pageSize) {
      this.pageSize = Input.fromNullable(pageSize);
      return this;
    }

    /**
     * Same contract as nestedImagesCountInput: a null wrapper throws, and an absent one drops
     * pageSize from the variables.
     */
    public Builder pageSizeInput(Input<Integer> pageSize) {
      Utils.checkNotNull(pageSize, "pageSize == null");
      this.pageSize = pageSize;
      return this;
    }

    /**
     * Wraps the plain value with Input.fromNullable. scrollPointerInput stores a prebuilt wrapper as is.
     */
    public Builder scrollPointer(String scrollPointer) {
      this.scrollPointer = Input.fromNullable(scrollPointer);
      return this;
    }

    /**
     * Same contract as the other Input setters: the wrapper itself must not be null.
     */
    public Builder scrollPointerInput(Input<String> scrollPointer) {
      Utils.checkNotNull(scrollPointer, "scrollPointer == null");
      this.scrollPointer = scrollPointer;
      return this;
    }

    /**
     * Like albumId, a null sortBy is only caught in build().
     */
    public Builder sortBy(Sorter sortBy) {
      this.sortBy = sortBy;
      return this;
    }

    /**
     * Setters may be called in any order. This call is the point where an unset albumId or sortBy
     * fails, with a message naming that field.
     */
    public GetSubAlbumsV2Query build() {
      Utils.checkNotNull(albumId, "albumId == null");
      Utils.checkNotNull(sortBy, "sortBy == null");
      return new GetSubAlbumsV2Query(albumId, nestedImagesCount, pageSize, scrollPointer, sortBy);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String albumId;

    private final Input<Integer> nestedImagesCount;

    private final Input<Integer> pageSize;

    private final Input<String> scrollPointer;

    private final Sorter sortBy;

    /**
     * A LinkedHashMap keeps insertion order, so the map lists albumId first, then whichever
     * optional inputs are defined, then sortBy. It is transient, so Java serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(String albumId, Input<Integer> nestedImagesCount,
        Input<Integer> pageSize, Input<String> scrollPointer,
        Sorter sortBy) {
      this.albumId = albumId;
      this.nestedImagesCount = nestedImagesCount;
      this.pageSize = pageSize;
      this.scrollPointer = scrollPointer;
      this.sortBy = sortBy;
      this.valueMap.put("albumId", albumId);
      // Optional inputs are only included when they were explicitly defined
      if (nestedImagesCount.defined) {
        this.valueMap.put("nestedImagesCount", nestedImagesCount.value);
      }
      if (pageSize.defined) {
        this.valueMap.put("pageSize", pageSize.value);
      }
      if (scrollPointer.defined) {
        this.valueMap.put("scrollPointer", scrollPointer.value);
      }
      // sortBy is stored as the Sorter object itself. The marshaller below writes it through its
      // own marshaller instead.
      this.valueMap.put("sortBy", sortBy);
    }

    public String albumId() {
      return albumId;
    }

    public Input<Integer> nestedImagesCount() {
      return nestedImagesCount;
    }

    public Input<Integer> pageSize() {
      return pageSize;
    }

    public Input<String> scrollPointer() {
      return scrollPointer;
    }

    public Sorter sortBy() {
      return sortBy;
    }

    /**
     * Returns a read-only view over the map that the constructor filled, so callers cannot add or
     * remove variables through it.
     */
    @Override public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes the same keys as valueMap, in the same order and under the same defined checks. A
     * change to one of the two must be mirrored in the other.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("albumId", albumId);
          if (nestedImagesCount.defined) {
            writer.writeInt("nestedImagesCount", nestedImagesCount.value);
          }
          if (pageSize.defined) {
            writer.writeInt("pageSize", pageSize.value);
          }
          if (scrollPointer.defined) {
            writer.writeString("scrollPointer", scrollPointer.value);
          }
          // sortBy is an input object, so it is written as a nested object through
          // sortBy.marshaller(). The constructor checks guarantee it is non-null here.
          writer.writeObject("sortBy", sortBy.marshaller());
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Holds a single entry, the root field, which Mapper reads at index 0.
     */
    public static final ResponseField[] $responseFields;

    static {
      // Each argument of the root field is a map with kind Variable and the variable's name, so
      // its value is taken from Variables when the request is made. The keys must match the
      // $-names declared in QUERY_DOCUMENT.
      Map<String, Object> arguments = new HashMap<>(5);
      Map<String, Object> albumIdArgument = new HashMap<>(2);
      albumIdArgument.put("kind", "Variable");
      albumIdArgument.put("variableName", "albumId");
      arguments.put("albumId", Collections.unmodifiableMap(albumIdArgument));
      Map<String, Object> nestedImagesCountArgument = new HashMap<>(2);
      nestedImagesCountArgument.put("kind", "Variable");
      nestedImagesCountArgument.put("variableName", "nestedImagesCount");
      arguments.put("nestedImagesCount", Collections.unmodifiableMap(nestedImagesCountArgument));
      Map<String, Object> pageSizeArgument = new HashMap<>(2);
      pageSizeArgument.put("kind", "Variable");
      pageSizeArgument.put("variableName", "pageSize");
      arguments.put("pageSize", Collections.unmodifiableMap(pageSizeArgument));
      Map<String, Object> scrollPointerArgument = new HashMap<>(2);
      scrollPointerArgument.put("kind", "Variable");
      scrollPointerArgument.put("variableName", "scrollPointer");
      arguments.put("scrollPointer", Collections.unmodifiableMap(scrollPointerArgument));
      Map<String, Object> sortByArgument = new HashMap<>(2);
      sortByArgument.put("kind", "Variable");
      sortByArgument.put("variableName", "sortBy");
      arguments.put("sortBy", Collections.unmodifiableMap(sortByArgument));
      // The fourth argument, false, marks the root field as not optional, which matches the null
      // check in the Data constructor.
      $responseFields = new ResponseField[] {
        ResponseField.forObject("getSubAlbumsV2", "getSubAlbumsV2", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    public final GetSubAlbumsV2Query.GetSubAlbumsV2 getSubAlbumsV2;

    /**
     * These three fields are caches. They are transient so they are not serialized, and volatile
     * so a value written by one thread is visible to others.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(GetSubAlbumsV2Query.GetSubAlbumsV2 getSubAlbumsV2) {
      Utils.checkNotNull(getSubAlbumsV2, "getSubAlbumsV2 == null");
      this.getSubAlbumsV2 = getSubAlbumsV2;
    }

    public GetSubAlbumsV2Query.GetSubAlbumsV2 getSubAlbumsV2() {
      return this.getSubAlbumsV2;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      // Built on the first call and reused after that.
      if ($toString == null) {
        $toString = "Data{"
          + "getSubAlbumsV2=" + getSubAlbumsV2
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
        // getSubAlbumsV2 cannot be null after construction, so it is dereferenced without a check.
        return this.getSubAlbumsV2.equals(that.getSubAlbumsV2);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Starts at 1, multiplies by 1000003 and XORs in the field's hash. With one field the result
      // is 1000003 ^ getSubAlbumsV2.hashCode(), which is 1000003 when that hash is 0. Two threads
      // may both compute the value, with the same result.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= getSubAlbumsV2.hashCode();
        // The hash is stored before the flag is set. A thread that sees the flag as true therefore
        // also sees the finished hash.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and used for the root object.
       */
      public final GetSubAlbumsV2Query.GetSubAlbumsV2.Mapper getSubAlbumsV2FieldMapper = new GetSubAlbumsV2Query.GetSubAlbumsV2.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The reader must be an RealResponseReader instance; any other ResponseReader implementation fails this cast
        // with ClassCastException.
        final GetSubAlbumsV2Query.GetSubAlbumsV2 getSubAlbumsV2 = (GetSubAlbumsV2Query.GetSubAlbumsV2) ((RealResponseReader) reader).readObject($responseFields[0], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return getSubAlbumsV2FieldMapper.map(reader);
          }
        });
        // A null root object fails the constructor's null check.
        return new Data(getSubAlbumsV2);
      }
    }
  }

  public static class GetSubAlbumsV2 {
    /**
     * Mapper reads these entries by index 0 to 2, so inserting a field means shifting those
     * indexes. Only scrollPointer is marked optional (true), and it is the one field the
     * constructor lets be null.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("items", "items", null, false, Collections.emptyList()),
      ResponseField.forString("scrollPointer", "scrollPointer", null, true, Collections.emptyList())
    };

    public final String __typename;

    public final List<GetSubAlbumsV2Query.Item> items;

    /**
     * May be null. equals and hashCode both allow for that.
     */
    public final String scrollPointer;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public GetSubAlbumsV2(String __typename, List<GetSubAlbumsV2Query.Item> items,
        String scrollPointer) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      // An empty list is accepted; only a null list fails.
      Utils.checkNotNull(items, "items == null");
      this.items = items;
      this.scrollPointer = scrollPointer;
    }

    public String __typename() {
      return this.__typename;
    }

    public List<GetSubAlbumsV2Query.Item> items() {
      return this.items;
    }

    public String scrollPointer() {
      return this.scrollPointer;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetSubAlbumsV2{"
          + "__typename=" + __typename + ", "
          + "items=" + items + ", "
          + "scrollPointer=" + scrollPointer
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetSubAlbumsV2) {
        GetSubAlbumsV2 that = (GetSubAlbumsV2) o;
        // scrollPointer is compared so that two nulls count as equal. The other two fields are
        // non-null by construction and use plain equals.
        return this.__typename.equals(that.__typename)
         && this.items.equals(that.items)
         && ((this.scrollPointer == null) ? (that.scrollPointer == null) : this.scrollPointer.equals(that.scrollPointer));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Follows the same scheme as Data.hashCode, folded over the three fields in declaration
      // order. A null scrollPointer contributes 0, which matches equals treating two nulls as
      // equal.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= items.hashCode();
        h *= 1000003;
        h ^= (scrollPointer == null) ? 0 : scrollPointer.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetSubAlbumsV2> {
      /**
       * A single Item.Mapper serves every element of items.
       */
      public final GetSubAlbumsV2Query.Item.Mapper itemFieldMapper = new GetSubAlbumsV2Query.Item.Mapper();

      @Override
      public GetSubAlbumsV2 map(ResponseReader reader) {
        // Has the same RealResponseReader requirement as Data.Mapper.
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        // readList calls the ListReader once per element. Each element is read as an object and
        // mapped by itemFieldMapper, so the resulting list keeps the response order.
        final List<GetSubAlbumsV2Query.Item> items = responseReader.readList($responseFields[1], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader() {
              @Override
              public Object read(ResponseReader reader) {
                return itemFieldMapper.map(reader);
              }
            });
          }
        });
        // A JSON null gives a null String here, which the constructor accepts.
        final String scrollPointer = responseReader.readString($responseFields[2]);
        return new GetSubAlbumsV2(__typename, items, scrollPointer);
      }
    }
  }

  public static class Item {
    /**
     * Mapper reads these entries by fixed index 0 to 8. parentAlbumId, title and nestedAlbumsCount
     * are marked optional and are the fields the constructor leaves unchecked. privacyMode is
     * declared as a string and turned into the enum in Mapper.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forBoolean("hasNestedAlbums", "hasNestedAlbums", null, false, Collections.emptyList()),
      ResponseField.forString("id", "id", null, false, Collections.emptyList()),
      ResponseField.forInt("imageCount", "imageCount", null, false, Collections.emptyList()),
      ResponseField.forString("parentAlbumId", "parentAlbumId", null, true, Collections.emptyList()),
      ResponseField.forList("images", "images", null, false, Collections.emptyList()),
      ResponseField.forString("privacyMode", "privacyMode", null, false, Collections.emptyList()),
      ResponseField.forString("title", "title", null, true, Collections.emptyList()),
      ResponseField.forInt("nestedAlbumsCount", "nestedAlbumsCount", null, true, Collections.emptyList())
    };

    public final String __typename;

    public final boolean hasNestedAlbums;

    public final String id;

    /**
     * This is a primitive int, so the value must be present: Mapper unboxes the reader's Integer
     * for it.
     */
    public final int imageCount;

    public final String parentAlbumId;

    public final List<GetSubAlbumsV2Query.Image> images;

    public final AlbumPrivacyMode privacyMode;

    public final String title;

    /**
     * Kept as a boxed Integer so a missing count can stay null, unlike imageCount.
     */
    public final Integer nestedAlbumsCount;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Item(String __typename, boolean hasNestedAlbums, String id,
        int imageCount, String parentAlbumId, List<GetSubAlbumsV2Query.Image> images,
        AlbumPrivacyMode privacyMode, String title,
        Integer nestedAlbumsCount) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.hasNestedAlbums = hasNestedAlbums;
      Utils.checkNotNull(id, "id == null");
      this.id = id;
      this.imageCount = imageCount;
      this.parentAlbumId = parentAlbumId;
      Utils.checkNotNull(images, "images == null");
      this.images = images;
      // A null here also arises when Mapper receives no privacyMode string.
      Utils.checkNotNull(privacyMode, "privacyMode == null");
      this.privacyMode = privacyMode;
      this.title = title;
      this.nestedAlbumsCount = nestedAlbumsCount;
    }

    public String __typename() {
      return this.__typename;
    }

    public boolean hasNestedAlbums() {
      return this.hasNestedAlbums;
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

    public List<GetSubAlbumsV2Query.Image> images() {
      return this.images;
    }

    public AlbumPrivacyMode privacyMode() {
      return this.privacyMode;
    }

    public String title() {
      return this.title;
    }

    public Integer nestedAlbumsCount() {
      return this.nestedAlbumsCount;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Item{"
          + "__typename=" + __typename + ", "
          + "hasNestedAlbums=" + hasNestedAlbums + ", "
          + "id=" + id + ", "
          + "imageCount=" + imageCount + ", "
          + "parentAlbumId=" + parentAlbumId + ", "
          + "images=" + images + ", "
          + "privacyMode=" + privacyMode + ", "
          + "title=" + title + ", "
          + "nestedAlbumsCount=" + nestedAlbumsCount
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Item) {
        Item that = (Item) o;
        // Required references are compared with plain equals. parentAlbumId, title and
        // nestedAlbumsCount treat two nulls as equal. The primitives use ==.
        return this.__typename.equals(that.__typename)
         && this.hasNestedAlbums == that.hasNestedAlbums
         && this.id.equals(that.id)
         && this.imageCount == that.imageCount
         && ((this.parentAlbumId == null) ? (that.parentAlbumId == null) : this.parentAlbumId.equals(that.parentAlbumId))
         && this.images.equals(that.images)
         && this.privacyMode.equals(that.privacyMode)
         && ((this.title == null) ? (that.title == null) : this.title.equals(that.title))
         && ((this.nestedAlbumsCount == null) ? (that.nestedAlbumsCount == null) : this.nestedAlbumsCount.equals(that.nestedAlbumsCount));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Booleans contribute Boolean.hashCode, which is 1231 for true and 1237 for false.
      // imageCount is XORed in directly as its own hash, and nullable fields add 0 when null.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(hasNestedAlbums).hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= imageCount;
        h *= 1000003;
        h ^= (parentAlbumId == null) ? 0 : parentAlbumId.hashCode();
        h *= 1000003;
        h ^= images.hashCode();
        h *= 1000003;
        h ^= privacyMode.hashCode();
        h *= 1000003;
        h ^= (title == null) ? 0 : title.hashCode();
        h *= 1000003;
        h ^= (nestedAlbumsCount == null) ? 0 : nestedAlbumsCount.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Item> {
      /**
       * A single Image.Mapper is reused for every element of images.
       */
      public final GetSubAlbumsV2Query.Image.Mapper imageFieldMapper = new GetSubAlbumsV2Query.Image.Mapper();

      @Override
      public Item map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        // booleanValue() unboxes the reader's result. A null there throws NullPointerException
        // before the constructor runs; the same holds for imageCount below.
        final boolean hasNestedAlbums = responseReader.readBoolean($responseFields[1]).booleanValue();
        final String id = responseReader.readString($responseFields[2]);
        final int imageCount = responseReader.readInt($responseFields[3]).intValue();
        final String parentAlbumId = responseReader.readString($responseFields[4]);
        // Works like the items list in GetSubAlbumsV2.Mapper: one object read per element, mapped
        // by imageFieldMapper, in response order.
        final List<GetSubAlbumsV2Query.Image> images = responseReader.readList($responseFields[5], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader() {
              @Override
              public Object read(ResponseReader reader) {
                return imageFieldMapper.map(reader);
              }
            });
          }
        });
        final String privacyModeStr = responseReader.readString($responseFields[6]);
        // The string is converted through AlbumPrivacyMode.safeValueOf. A null string stays null
        // and then fails the constructor's privacyMode check.
        final AlbumPrivacyMode privacyMode = privacyModeStr != null ? AlbumPrivacyMode.safeValueOf(privacyModeStr) : null;
        final String title = responseReader.readString($responseFields[7]);
        // Kept boxed with no unboxing, so a null count passes through to the constructor.
        final Integer nestedAlbumsCount = responseReader.readInt($responseFields[8]);
        return new Item(__typename, hasNestedAlbums, id, imageCount, parentAlbumId, images, privacyMode, title, nestedAlbumsCount);
      }
    }
  }

  public static class Image {
    /**
     * Mapper reads these entries by index 0 to 5. None is marked optional, and the constructor
     * checks every reference field.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("id", "id", null, false, Collections.emptyList()),
      ResponseField.forBoolean("isBlurred", "isBlurred", null, false, Collections.emptyList()),
      ResponseField.forBoolean("isVideoType", "isVideoType", null, false, Collections.emptyList()),
      ResponseField.forObject("thumbnailImage", "thumbnailImage", null, false, Collections.emptyList()),
      ResponseField.forString("uploadDate", "uploadDate", null, false, Collections.emptyList())
    };

    public final String __typename;

    /**
     * Although it is deprecated, the constructor still rejects a null id.
     */
    @Deprecated
    public final String id;

    public final boolean isBlurred;

    public final boolean isVideoType;

    /**
     * Also still required: a null thumbnailImage fails the constructor check.
     */
    @Deprecated
    public final GetSubAlbumsV2Query.ThumbnailImage thumbnailImage;

    public final String uploadDate;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Image(String __typename, @Deprecated String id, boolean isBlurred,
        boolean isVideoType, @Deprecated GetSubAlbumsV2Query.ThumbnailImage thumbnailImage,
        String uploadDate) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(id, "id == null");
      this.id = id;
      this.isBlurred = isBlurred;
      this.isVideoType = isVideoType;
      Utils.checkNotNull(thumbnailImage, "thumbnailImage == null");
      this.thumbnailImage = thumbnailImage;
      Utils.checkNotNull(uploadDate, "uploadDate == null");
      this.uploadDate = uploadDate;
    }

    public String __typename() {
      return this.__typename;
    }

    @Deprecated
    public String id() {
      return this.id;
    }

    public boolean isBlurred() {
      return this.isBlurred;
    }

    public boolean isVideoType() {
      return this.isVideoType;
    }

    @Deprecated
    public GetSubAlbumsV2Query.ThumbnailImage thumbnailImage() {
      return this.thumbnailImage;
    }

    public String uploadDate() {
      return this.uploadDate;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Image{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "isBlurred=" + isBlurred + ", "
          + "isVideoType=" + isVideoType + ", "
          + "thumbnailImage=" + thumbnailImage + ", "
          + "uploadDate=" + uploadDate
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Image) {
        Image that = (Image) o;
        // Every reference field is non-null by construction, so each one is compared with plain
        // equals and the booleans with ==.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.isBlurred == that.isBlurred
         && this.isVideoType == that.isVideoType
         && this.thumbnailImage.equals(that.thumbnailImage)
         && this.uploadDate.equals(that.uploadDate);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the same multiply-and-XOR scheme over the six fields in declaration order. The
      // booleans add 1231 or 1237, as in Item.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(isBlurred).hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(isVideoType).hashCode();
        h *= 1000003;
        h ^= thumbnailImage.hashCode();
        h *= 1000003;
        h ^= uploadDate.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Image> {
      /**
       * Reused for the thumbnailImage object of each Image this mapper reads.
       */
      public final GetSubAlbumsV2Query.ThumbnailImage.Mapper thumbnailImageFieldMapper = new GetSubAlbumsV2Query.ThumbnailImage.Mapper();

      @Override
      public Image map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        final String id = responseReader.readString($responseFields[1]);
        // Both boolean reads unbox, so a null from the reader throws NullPointerException here.
        final boolean isBlurred = responseReader.readBoolean($responseFields[2]).booleanValue();
        final boolean isVideoType = responseReader.readBoolean($responseFields[3]).booleanValue();
        // readObject hands the nested reader to thumbnailImageFieldMapper. The cast is needed
        // because ObjectReader.read returns Object.
        final GetSubAlbumsV2Query.ThumbnailImage thumbnailImage = (GetSubAlbumsV2Query.ThumbnailImage) responseReader.readObject($responseFields[4], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return thumbnailImageFieldMapper.map(reader);
          }
        });
        final String uploadDate = responseReader.readString($responseFields[5]);
        return new Image(__typename, id, isBlurred, isVideoType, thumbnailImage, uploadDate);
      }
    }
  }

  public static class ThumbnailImage {
    /**
     * Mapper reads the two fields by index 0 and 1. Neither is marked optional, and the
     * constructor checks both.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("url", "url", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final String url;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public ThumbnailImage(String __typename, String url) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(url, "url == null");
      this.url = url;
    }

    public String __typename() {
      return this.__typename;
    }

    public String url() {
      return this.url;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ThumbnailImage{"
          + "__typename=" + __typename + ", "
          + "url=" + url
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ThumbnailImage) {
        ThumbnailImage that = (ThumbnailImage) o;
        return this.__typename.equals(that.__typename)
         && this.url.equals(that.url);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Gives (1000003 ^ __typename.hashCode()) * 1000003 ^ url.hashCode(), with the int
      // multiplication wrapping silently on overflow.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= url.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * A leaf mapper: this class has no nested objects, so the mapper holds no child mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<ThumbnailImage> {
      @Override
      public ThumbnailImage map(ResponseReader reader) {
        // Has the same RealResponseReader requirement as the other mappers.
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        // A null url fails the constructor's check.
        final String url = responseReader.readString($responseFields[1]);
        return new ThumbnailImage(__typename, url);
      }
    }
  }
}
