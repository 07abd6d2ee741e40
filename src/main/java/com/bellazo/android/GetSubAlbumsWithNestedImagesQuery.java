/*
 * Defines a GraphQL query operation for the Apollo client that asks for the sub-albums of one
 * album, page by page, with a number of nested images for each sub-album. Callers build it through
 * the constructor or Builder. Variables holds the five arguments and writes them through its
 * marshaller, leaving out optional ones that are absent. When a response arrives, Data.Mapper
 * reads the getSubAlbums list and passes each item to GetSubAlbum.Mapper, which in turn uses the
 * Album, Image and ThumbnailImage mappers. Each mapper reads fields by index from its class's
 * $responseFields array, and the response classes check required fields at construction and cache
 * their toString and hashCode.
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


/**
 * Uses Data as both the raw and the wrapped result type, so wrapData can return its argument
 * unchanged. Variables supplies the request arguments.
 */
public final class GetSubAlbumsWithNestedImagesQuery implements Query<GetSubAlbumsWithNestedImagesQuery.Data, GetSubAlbumsWithNestedImagesQuery.Data, GetSubAlbumsWithNestedImagesQuery.Variables> {
  public static final String OPERATION_ID = "09f97ac97e068b0ad7053f91ea557d7e5cb58e18386b382de7140a4686521838";

  /**
   * Required variables (albumId, page, sortBy) carry "!" and map to checked Java parameters, while
   * the nullable Int variables map to Input wrappers. The selection order matches the
   * $responseFields arrays below, which the mappers read by index. Note that $nestedImagesCount
   * feeds the pageSize argument of images, while $pageSize feeds getSubAlbums.
   */
  public static final String QUERY_DOCUMENT = "query GetSubAlbumsWithNestedImages($albumId: String!, $nestedImagesCount: Int, $page: Int!, $pageSize: Int, $sortBy: Sorter!) {\n"
      + "  getSubAlbums(albumId: $albumId, page: $page, pageSize: $pageSize, sortBy: $sortBy) {\n"
      + "    __typename\n"
      + "    albums {\n"
      + "      __typename\n"
      + "      id\n"
      + "    }\n"
      + "    creationDate\n"
      + "    description\n"
      + "    id\n"
      + "    imageCount\n"
      + "    images(pageSize: $nestedImagesCount) {\n"
      + "      __typename\n"
      + "      id\n"
      + "      isVideoType\n"
      + "      thumbnailImage {\n"
      + "        __typename\n"
      + "        url\n"
      + "      }\n"
      + "      uploadDate\n"
      + "      dateTaken\n"
      + "    }\n"
      + "    privacyMode\n"
      + "    title\n"
      + "  }\n"
      + "}";

  /**
   * Returns the same name as the operation declared in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetSubAlbumsWithNestedImages";
    }
  };

  private final Variables variables;

  /**
   * Every argument except page must be non-null. An optional value that should not be sent is
   * passed as Input.absent(), not null, because checkNotNull throws NullPointerException for a
   * null Input.
   */
  public GetSubAlbumsWithNestedImagesQuery(String albumId, Input<Integer> nestedImagesCount,
      int page, Input<Integer> pageSize, Sorter sortBy) {
    // page is an int and cannot be null, so it is the one argument not passed to Utils.checkNotNull.
    Utils.checkNotNull(albumId, "albumId == null");
    Utils.checkNotNull(nestedImagesCount, "nestedImagesCount == null");
    Utils.checkNotNull(pageSize, "pageSize == null");
    Utils.checkNotNull(sortBy, "sortBy == null");
    // Variables builds its value map once here, so the query's variables are fixed for its
    // lifetime.
    variables = new Variables(albumId, nestedImagesCount, page, pageSize, sortBy);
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
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Returns a new Builder on each call, so nothing is shared between builders.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fields can be set in any order and are validated only in build(). Each setter returns this for
   * chaining.
   */
  public static final class Builder {
    private String albumId;

    /**
     * Starts as Input.absent(), so build() succeeds without a call to nestedImagesCount. pageSize starts
     * the same way.
     */
    private Input<Integer> nestedImagesCount = Input.absent();

    private int page;

    private Input<Integer> pageSize = Input.absent();

    /**
     * Has no default, so build() throws if sortBy is never set.
     */
    private Sorter sortBy;

    public Builder albumId(String albumId) {
      this.albumId = albumId;
      return this;
    }

    /**
     * Input.fromNullable marks the value as defined even when it is null. Passing null here
     * therefore puts an explicit null for nestedImagesCount into the variables, while never
     * calling the setter leaves it absent and omits the key.
     */
    public Builder nestedImagesCount(Integer nestedImagesCount) {
      this.nestedImagesCount = Input.fromNullable(nestedImagesCount);
      return this;
    }

    /**
     * Takes an Input as it is, for callers that already hold one. nestedImagesCount(Integer) wraps
     * the value with Input.fromNullable instead.
     */
    public Builder nestedImagesCountInput(Input<Integer> nestedImagesCount) {
      Utils.checkNotNull(nestedImagesCount, "nestedImagesCount == null");
      this.nestedImagesCount = nestedImagesCount;
      return this;
    }

    public Builder page(int page) {
      this.page = page;
      return this;
    }

    /**
     * Works like nestedImagesCount(Integer): pageSize(null) sends an explicit null, unlike leaving
     * pageSize absent.
     */
    public Builder pageSize(Integer pageSize) {
      this.pageSize = Input.fromNullable(pageSize);
      return this;
    }

    /**
     * checkNotNull rejects a null Input, so use Input.absent() to leave pageSize out.
     */
    public Builder pageSizeInput(Input<Integer> pageSize) {
      Utils.checkNotNull(pageSize, "pageSize == null");
      this.pageSize = pageSize;
      return this;
    }

    public Builder sortBy(Sorter sortBy) {
      this.sortBy = sortBy;
      return this;
    }

    /**
     * Only albumId and sortBy are checked here. nestedImagesCount and pageSize start from Input.absent(),
     * and page is a primitive, so a Builder whose page() is never called builds a query for page
     * 0.
     */
    public GetSubAlbumsWithNestedImagesQuery build() {
      Utils.checkNotNull(albumId, "albumId == null");
      Utils.checkNotNull(sortBy, "sortBy == null");
      return new GetSubAlbumsWithNestedImagesQuery(albumId, nestedImagesCount, page, pageSize, sortBy);
    }
  }

  /**
   * Holds the five arguments both as typed fields and as a name-to-value map. The map and the
   * marshaller apply the same defined-only rule to the two Input values.
   */
  public static final class Variables extends Operation.Variables {
    private final String albumId;

    private final Input<Integer> nestedImagesCount;

    private final int page;

    private final Input<Integer> pageSize;

    private final Sorter sortBy;

    /**
     * Insertion order is kept: albumId, nestedImagesCount, page, pageSize, sortBy. The two Input
     * values appear only when the constructor adds them.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Example: albumId "a1", nestedImagesCount absent, page 2, pageSize Input.fromNullable(20) and
     * sortBy s give the map {albumId=a1, page=2, pageSize=20, sortBy=s}, with no nestedImagesCount
     * key.
     */
    public Variables(String albumId, Input<Integer> nestedImagesCount, int page,
        Input<Integer> pageSize, Sorter sortBy) {
      this.albumId = albumId;
      this.nestedImagesCount = nestedImagesCount;
      this.page = page;
      this.pageSize = pageSize;
      this.sortBy = sortBy;
      this.valueMap.put("albumId", albumId);
      // optional inputs are only sent when defined
      if (nestedImagesCount.defined) {
        this.valueMap.put("nestedImagesCount", nestedImagesCount.value);
      }
      // page is always put, because as a primitive it always has a value.
      this.valueMap.put("page", page);
      if (pageSize.defined) {
        this.valueMap.put("pageSize", pageSize.value);
      }
      this.valueMap.put("sortBy", sortBy);
    }

    public String albumId() {
      return albumId;
    }

    public Input<Integer> nestedImagesCount() {
      return nestedImagesCount;
    }

    public int page() {
      return page;
    }

    public Input<Integer> pageSize() {
      return pageSize;
    }

    public Sorter sortBy() {
      return sortBy;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or remove variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("albumId", albumId);
          if (nestedImagesCount.defined) {
            writer.writeInt("nestedImagesCount", nestedImagesCount.value);
          }
          writer.writeInt("page", page);
          if (pageSize.defined) {
            writer.writeInt("pageSize", pageSize.value);
          }
          // sortBy is written as a nested input object through its own marshaller, not as a
          // scalar.
          writer.writeObject("sortBy", sortBy.marshaller());
        }
      };
    }
  }

  /**
   * Root of a response: the list of sub-albums returned for getSubAlbums.
   */
  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;

    static {
      // Each argument entry has kind "Variable" and a variableName, so the value is taken from the
      // named operation variable rather than a literal. nestedImagesCount is absent from this map
      // because it belongs to the nested images field; the map holds the four getSubAlbums
      // arguments.
      Map<String, Object> arguments = new HashMap<>(4);
      Map<String, Object> albumIdArgument = new HashMap<>(2);
      albumIdArgument.put("kind", "Variable");
      albumIdArgument.put("variableName", "albumId");
      arguments.put("albumId", Collections.unmodifiableMap(albumIdArgument));
      Map<String, Object> pageArgument = new HashMap<>(2);
      pageArgument.put("kind", "Variable");
      pageArgument.put("variableName", "page");
      arguments.put("page", Collections.unmodifiableMap(pageArgument));
      Map<String, Object> pageSizeArgument = new HashMap<>(2);
      pageSizeArgument.put("kind", "Variable");
      pageSizeArgument.put("variableName", "pageSize");
      arguments.put("pageSize", Collections.unmodifiableMap(pageSizeArgument));
      Map<String, Object> sortByArgument = new HashMap<>(2);
      sortByArgument.put("kind", "Variable");
      sortByArgument.put("variableName", "sortBy");
      arguments.put("sortBy", Collections.unmodifiableMap(sortByArgument));
      // The fourth argument, false, marks getSubAlbums as non-optional, which matches the
      // checkNotNull in the constructor.
      $responseFields = new ResponseField[] {
        ResponseField.forList("getSubAlbums", "getSubAlbums", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    @Deprecated
    public final List<GetSubAlbum> getSubAlbums;

    /**
     * Caches toString on the first call. Being transient keeps it out of Java serialization.
     */
    private transient volatile String $toString;

    /**
     * Caches hashCode. $hashCode is written before $hashCodeMemoized, so a thread that sees the
     * volatile flag set also sees the stored hash.
     */
    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Deprecated List<GetSubAlbum> getSubAlbums) {
      Utils.checkNotNull(getSubAlbums, "getSubAlbums == null");
      this.getSubAlbums = getSubAlbums;
    }

    @Deprecated
    public List<GetSubAlbum> getSubAlbums() {
      return this.getSubAlbums;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // The list's own toString supplies the elements, so the result nests each GetSubAlbum's
        // string.
        $toString = "Data{"
          + "getSubAlbums=" + getSubAlbums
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
        // Equality rests on the list alone, which List.equals compares element by element.
        return this.getSubAlbums.equals(that.getSubAlbums);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked example: an empty list has hashCode 1 under the List contract, so h becomes 1 *
      // 1000003 = 1000003, then 1000003 ^ 1 = 1000002. Two threads calling at once may both
      // compute it, but they get the same value from the final field.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= getSubAlbums.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One GetSubAlbum mapper serves every item of the list.
       */
      public final GetSubAlbum.Mapper getSubAlbumFieldMapper = new GetSubAlbum.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readList takes the field name and arguments from $responseFields[0]. Each list item is
        // read as an object and passed to the shared GetSubAlbum mapper. The cast means map needs
        // a RealResponseReader.
        final List<GetSubAlbum> getSubAlbums = ((RealResponseReader) reader).readList($responseFields[0], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader() {
              @Override
              public Object read(ResponseReader objectReader) {
                return getSubAlbumFieldMapper.map(objectReader);
              }
            });
          }
        });
        return new Data(getSubAlbums);
      }
    }
  }

  /**
   * One sub-album from the response, holding its child album ids, its nested images and scalar
   * metadata.
   */
  public static class GetSubAlbum {
    public static final ResponseField[] $responseFields;

    static {
      // Only images takes an argument here. Its pageSize comes from the nestedImagesCount
      // variable, which is separate from the pageSize variable sent to getSubAlbums.
      Map<String, Object> imagesArguments = new HashMap<>(1);
      Map<String, Object> pageSizeArgument = new HashMap<>(2);
      pageSizeArgument.put("kind", "Variable");
      pageSizeArgument.put("variableName", "nestedImagesCount");
      imagesArguments.put("pageSize", Collections.unmodifiableMap(pageSizeArgument));
      // The index order here is the order GetSubAlbum.Mapper reads, from 0 for __typename through
      // 8 for title, so inserting or moving an entry shifts every later index the mapper uses.
      // description and title are the only optional entries, matching the constructor parameters
      // that accept null.
      $responseFields = new ResponseField[] {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forList("albums", "albums", null, false, Collections.emptyList()),
        ResponseField.forString("creationDate", "creationDate", null, false, Collections.emptyList()),
        ResponseField.forString("description", "description", null, true, Collections.emptyList()),
        ResponseField.forString("id", "id", null, false, Collections.emptyList()),
        ResponseField.forInt("imageCount", "imageCount", null, false, Collections.emptyList()),
        ResponseField.forList("images", "images", Collections.unmodifiableMap(imagesArguments), false, Collections.emptyList()),
        ResponseField.forString("privacyMode", "privacyMode", null, false, Collections.emptyList()),
        ResponseField.forString("title", "title", null, true, Collections.emptyList())
      };
    }

    public final String __typename;

    public final List<Album> albums;

    public final String creationDate;

    public final String description;

    public final String id;

    /**
     * imageCount is a primitive, so unlike the other required fields it needs no checkNotNull.
     */
    public final int imageCount;

    public final List<Image> images;

    /**
     * Arrives as a string, which the mapper converts, and is stored as the enum.
     */
    public final AlbumPrivacyMode privacyMode;

    public final String title;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Throws NullPointerException for any null argument except description and title, so a
     * response missing a required field fails here instead of producing a partial object.
     */
    public GetSubAlbum(String __typename, List<Album> albums,
        String creationDate, String description, String id,
        int imageCount, List<Image> images, AlbumPrivacyMode privacyMode,
        String title) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(albums, "albums == null");
      this.albums = albums;
      Utils.checkNotNull(creationDate, "creationDate == null");
      this.creationDate = creationDate;
      this.description = description;
      Utils.checkNotNull(id, "id == null");
      this.id = id;
      this.imageCount = imageCount;
      Utils.checkNotNull(images, "images == null");
      this.images = images;
      Utils.checkNotNull(privacyMode, "privacyMode == null");
      this.privacyMode = privacyMode;
      this.title = title;
    }

    public String __typename() {
      return this.__typename;
    }

    public List<Album> albums() {
      return this.albums;
    }

    public String creationDate() {
      return this.creationDate;
    }

    public String description() {
      return this.description;
    }

    public String id() {
      return this.id;
    }

    public int imageCount() {
      return this.imageCount;
    }

    public List<Image> images() {
      return this.images;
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
        $toString = "GetSubAlbum{"
          + "__typename=" + __typename + ", "
          + "albums=" + albums + ", "
          + "creationDate=" + creationDate + ", "
          + "description=" + description + ", "
          + "id=" + id + ", "
          + "imageCount=" + imageCount + ", "
          + "images=" + images + ", "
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
      if (o instanceof GetSubAlbum) {
        GetSubAlbum that = (GetSubAlbum) o;
        // description and title are the only fields stored without a Utils.checkNotNull call, and only they
        // are compared null-aware. The other fields are dereferenced directly.
        return this.__typename.equals(that.__typename)
         && this.albums.equals(that.albums)
         && this.creationDate.equals(that.creationDate)
         && ((this.description == null) ? (that.description == null) : this.description.equals(that.description))
         && this.id.equals(that.id)
         && this.imageCount == that.imageCount
         && this.images.equals(that.images)
         && this.privacyMode.equals(that.privacyMode)
         && ((this.title == null) ? (that.title == null) : this.title.equals(that.title));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each step multiplies by 1000003, wrapping on int overflow, and XORs in the next field. A
      // null optional field contributes 0, and imageCount is XORed in as its own value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= albums.hashCode();
        h *= 1000003;
        h ^= creationDate.hashCode();
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= imageCount;
        h *= 1000003;
        h ^= images.hashCode();
        h *= 1000003;
        h ^= privacyMode.hashCode();
        h *= 1000003;
        h ^= (title == null) ? 0 : title.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetSubAlbum> {
      public final Album.Mapper albumFieldMapper = new Album.Mapper();

      /**
       * Both nested mappers are created with this mapper and reused for every sub-album it reads.
       */
      public final Image.Mapper imageFieldMapper = new Image.Mapper();

      @Override
      public GetSubAlbum map(ResponseReader reader) {
        RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        // Each element of albums is read as an object and mapped by albumFieldMapper.
        final List<Album> albums = responseReader.readList($responseFields[1], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader() {
              @Override
              public Object read(ResponseReader objectReader) {
                return albumFieldMapper.map(objectReader);
              }
            });
          }
        });
        final String creationDate = responseReader.readString($responseFields[2]);
        // description may come back null, and the constructor accepts that.
        final String description = responseReader.readString($responseFields[3]);
        final String id = responseReader.readString($responseFields[4]);
        final int imageCount = responseReader.readInt($responseFields[5]);
        final List<Image> images = responseReader.readList($responseFields[6], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader() {
              @Override
              public Object read(ResponseReader objectReader) {
                return imageFieldMapper.map(objectReader);
              }
            });
          }
        });
        final String privacyModeValue = responseReader.readString($responseFields[7]);
        // A null string stays null and then fails the privacyMode checkNotNull in the constructor.
        // A non-null string goes through AlbumPrivacyMode.safeValueOf.
        final AlbumPrivacyMode privacyMode = privacyModeValue != null ? AlbumPrivacyMode.safeValueOf(privacyModeValue) : null;
        final String title = responseReader.readString($responseFields[8]);
        // Arguments follow the constructor's parameter order, which matches the $responseFields
        // order.
        return new GetSubAlbum(__typename, albums, creationDate, description, id, imageCount, images, privacyMode, title);
      }
    }
  }

  /**
   * One nested image of a sub-album: its id, a video flag, a thumbnail, and its upload and taken
   * dates.
   */
  public static class Image {
    /**
     * Image.Mapper reads this array by index. dateTaken is the only optional field, matching the
     * constructor, which leaves it unchecked.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("id", "id", null, false, Collections.emptyList()),
      ResponseField.forBoolean("isVideoType", "isVideoType", null, false, Collections.emptyList()),
      ResponseField.forObject("thumbnailImage", "thumbnailImage", null, false, Collections.emptyList()),
      ResponseField.forString("uploadDate", "uploadDate", null, false, Collections.emptyList()),
      ResponseField.forString("dateTaken", "dateTaken", null, true, Collections.emptyList())
    };

    public final String __typename;

    @Deprecated
    public final String id;

    public final boolean isVideoType;

    @Deprecated
    public final ThumbnailImage thumbnailImage;

    public final String uploadDate;

    public final String dateTaken;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects null for every reference argument except dateTaken. isVideoType is a primitive and
     * needs no check.
     */
    public Image(String __typename, @Deprecated String id, boolean isVideoType,
        @Deprecated ThumbnailImage thumbnailImage, String uploadDate,
        String dateTaken) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(id, "id == null");
      this.id = id;
      this.isVideoType = isVideoType;
      Utils.checkNotNull(thumbnailImage, "thumbnailImage == null");
      this.thumbnailImage = thumbnailImage;
      Utils.checkNotNull(uploadDate, "uploadDate == null");
      this.uploadDate = uploadDate;
      this.dateTaken = dateTaken;
    }

    public String __typename() {
      return this.__typename;
    }

    @Deprecated
    public String id() {
      return this.id;
    }

    public boolean isVideoType() {
      return this.isVideoType;
    }

    @Deprecated
    public ThumbnailImage thumbnailImage() {
      return this.thumbnailImage;
    }

    public String uploadDate() {
      return this.uploadDate;
    }

    public String dateTaken() {
      return this.dateTaken;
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
          + "isVideoType=" + isVideoType + ", "
          + "thumbnailImage=" + thumbnailImage + ", "
          + "uploadDate=" + uploadDate + ", "
          + "dateTaken=" + dateTaken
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
        // Only dateTaken is compared null-aware, because the other references passed checkNotNull
        // at construction.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.isVideoType == that.isVideoType
         && this.thumbnailImage.equals(that.thumbnailImage)
         && this.uploadDate.equals(that.uploadDate)
         && ((this.dateTaken == null) ? (that.dateTaken == null) : this.dateTaken.equals(that.dateTaken));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        // Boolean.hashCode gives 1231 for true and 1237 for false, so isVideoType adds one of
        // those two values.
        h ^= Boolean.valueOf(isVideoType).hashCode();
        h *= 1000003;
        h ^= thumbnailImage.hashCode();
        h *= 1000003;
        h ^= uploadDate.hashCode();
        h *= 1000003;
        h ^= (dateTaken == null) ? 0 : dateTaken.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Image> {
      public final ThumbnailImage.Mapper thumbnailImageFieldMapper = new ThumbnailImage.Mapper();

      @Override
      public Image map(ResponseReader reader) {
        RealResponseReader responseReader = (RealResponseReader) reader;
        // Fields are read in $responseFields order, from index 0 to 5.
        final String __typename = responseReader.readString($responseFields[0]);
        final String id = responseReader.readString($responseFields[1]);
        final boolean isVideoType = responseReader.readBoolean($responseFields[2]);
        // readObject returns Object, so the result is cast back to ThumbnailImage, which the
        // nested ThumbnailImage mapper builds.
        final ThumbnailImage thumbnailImage = (ThumbnailImage) responseReader.readObject($responseFields[3], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader objectReader) {
            return thumbnailImageFieldMapper.map(objectReader);
          }
        });
        final String uploadDate = responseReader.readString($responseFields[4]);
        final String dateTaken = responseReader.readString($responseFields[5]);
        return new Image(__typename, id, isVideoType, thumbnailImage, uploadDate, dateTaken);
      }
    }
  }

  /**
   * Holds a thumbnail's url together with its type name, and both fields are required.
   */
  public static class ThumbnailImage {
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
      // Worked example of the two-field pattern: h = 1000003 ^ __typename.hashCode(), then that
      // result times 1000003 (wrapping), XOR url.hashCode().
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

    public static final class Mapper implements ResponseFieldMapper<ThumbnailImage> {
      @Override
      public ThumbnailImage map(ResponseReader reader) {
        RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        final String url = responseReader.readString($responseFields[1]);
        // Both strings come from the reader in $responseFields order, and a null for either one
        // makes the constructor throw.
        return new ThumbnailImage(__typename, url);
      }
    }
  }

  /**
   * A child album of a sub-album, carrying only its id and type name.
   */
  public static class Album {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("id", "id", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final String id;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Album(String __typename, String id) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(id, "id == null");
      this.id = id;
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Album{"
          + "__typename=" + __typename + ", "
          + "id=" + id
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Album) {
        Album that = (Album) o;
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Follows the same pattern as ThumbnailImage.hashCode. A separate flag is needed because a
      // computed hash of 0 could not otherwise be told apart from one not yet computed.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Album> {
      @Override
      public Album map(ResponseReader reader) {
        RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        final String id = responseReader.readString($responseFields[1]);
        // map does no validation itself; the Album constructor catches nulls.
        return new Album(__typename, id);
      }
    }
  }
}
