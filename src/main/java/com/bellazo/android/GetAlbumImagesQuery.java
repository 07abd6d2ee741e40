/*
 * Describes a GraphQL query that fetches one page of an album's media items and maps the response
 * into immutable value objects. A caller sets up the query through Builder or the constructor,
 * which checks the required arguments and packs them into Variables. Variables exposes those
 * arguments twice: as an ordered map and through a marshaller that writes them to an
 * InputFieldWriter. On a response, responseFieldMapper hands out Data.Mapper, which reads the
 * getAlbumImages list and passes each element to GetAlbumImage.Mapper. That mapper in turn passes
 * nested objects to the Image, OriginalImage and ThumbnailImage mappers, and every value class
 * checks its required fields on construction and caches toString and hashCode.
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
import com.bellazo.android.type.ImageProcessStatus;
import com.bellazo.android.type.MediaStatus;
import com.bellazo.android.type.Sorter;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


public final class GetAlbumImagesQuery implements Query<GetAlbumImagesQuery.Data, GetAlbumImagesQuery.Data, GetAlbumImagesQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(). Nothing in this class derives it from
   * QUERY_DOCUMENT, so editing the document text leaves this value unchanged.
   */
  public static final String OPERATION_ID = "cf543a3d78c7e8714f4f7d0df48642aa612c69f7cfc8b18fe05112f6d526f40b";

  /**
   * Each field selected under getAlbumImages has a matching entry, in the same order, in
   * GetAlbumImage.$responseFields. The nested image, originalImage and thumbnailImage selections
   * match the arrays of their own classes. albumId, page and sortBy are declared non-null (!)
   * while pageSize is nullable, which is why only pageSize travels as an Input wrapper.
   */
  public static final String QUERY_DOCUMENT = "query GetAlbumImages($albumId: String!, $page: Int!, $pageSize: Int, $sortBy: Sorter!)"
      + " {\n"
      + "  getAlbumImages(albumId: $albumId, page: $page, pageSize: $pageSize, sortBy: $sortBy) {\n"
      + "    __typename\n"
      + "    id\n"
      + "    username\n"
      + "    title\n"
      + "    description\n"
      + "    originalFilename\n"
      + "    isVideoType\n"
      + "    nsfw\n"
      + "    postProcess\n"
      + "    status\n"
      + "    userTags\n"
      + "    clarifaiTags\n"
      + "    uploadDate\n"
      + "    dateTaken\n"
      + "    image {\n"
      + "      __typename\n"
      + "      url\n"
      + "    }\n"
      + "    originalImage {\n"
      + "      __typename\n"
      + "      url\n"
      + "    }\n"
      + "    thumbnailImage {\n"
      + "      __typename\n"
      + "      height\n"
      + "      url\n"
      + "      width\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * One shared anonymous instance, returned by name() for every query object.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetAlbumImages";
    }
  };

  private final GetAlbumImagesQuery.Variables variables;

  /**
   * page is a primitive and is not range-checked, so any int, including 0 or a negative value, is
   * passed through. pageSize must be an Input wrapper rather than null; pass Input.absent() to
   * leave the variable out entirely.
   */
  public GetAlbumImagesQuery(String albumId, int page, Input<Integer> pageSize,
      Sorter sortBy) {
    Utils.checkNotNull(albumId, "albumId == null");
    Utils.checkNotNull(pageSize, "pageSize == null");
    Utils.checkNotNull(sortBy, "sortBy == null");
    variables = new Variables(albumId, page, pageSize, sortBy);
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
  public GetAlbumImagesQuery.Data wrapData(GetAlbumImagesQuery.Data data) {
    return data;
  }

  @Override
  public GetAlbumImagesQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetAlbumImagesQuery.Data> responseFieldMapper() {
    return new GetAlbumImagesQuery.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects arguments for build(). Setters return this for chaining and do no validation, except
   * pageSizeInput, which rejects a null wrapper.
   */
  public static final class Builder {
    private String albumId;

    private int page;

    /**
     * Starts absent, so unless a pageSize setter runs, the variable is left out of both valueMap
     * and the marshalled output.
     */
    private Input<Integer> pageSize = Input.absent();

    private Sorter sortBy;

    public Builder() {
    }

    public  Builder albumId(String albumId) {
      this.albumId = albumId;
      return this;
    }

    public  Builder page(int page) {
      this.page = page;
      return this;
    }

    /**
     * Input.fromNullable marks the wrapper as defined even for a null argument. So pageSize(null)
     * sends pageSize as an explicit null, whereas never calling a setter omits it.
     */
    public  Builder pageSize(Integer pageSize) {
      this.pageSize = Input.fromNullable(pageSize);
      return this;
    }

    /**
     * Takes the wrapper as is, unlike pageSize(Integer), which wraps its argument with Input.fromNullable.
     */
    public  Builder pageSizeInput(Input<Integer> pageSize) {
      // Rejecting null here keeps the later pageSize.defined checks in Variables from
      // dereferencing a null wrapper.
      Utils.checkNotNull(pageSize, "pageSize == null");
      this.pageSize = pageSize;
      return this;
    }

    public  Builder sortBy(Sorter sortBy) {
      this.sortBy = sortBy;
      return this;
    }

    /**
     * page is a primitive with no check and stays 0 if never set. pageSize keeps its initial
     * Input.absent() value unless one of the pageSize setters ran.
     */
    public GetAlbumImagesQuery build() {
      // These checks make a missing albumId or sortBy fail at build time rather than later. The
      // constructor runs the same checks again.
      Utils.checkNotNull(albumId, "albumId == null");
      Utils.checkNotNull(sortBy, "sortBy == null");
      return new GetAlbumImagesQuery(albumId, page, pageSize, sortBy);
    }
  }

  /**
   * Immutable holder for the four query arguments. valueMap is filled once, in the constructor,
   * and never changes afterwards.
   */
  public static final class Variables extends Operation.Variables {
    private final String albumId;

    private final int page;

    private final Input<Integer> pageSize;

    private final Sorter sortBy;

    /**
     * LinkedHashMap keeps insertion order: albumId, page, pageSize only when defined, then sortBy.
     * The transient modifier keeps it out of Java serialization of this object.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(String albumId, int page, Input<Integer> pageSize,
        Sorter sortBy) {
      this.albumId = albumId;
      this.page = page;
      this.pageSize = pageSize;
      this.sortBy = sortBy;
      this.valueMap.put("albumId", albumId);
      // The primitive page is autoboxed to an Integer here.
      this.valueMap.put("page", page);
      // valueMap and the marshaller below test the same pageSize.defined condition, so the variables in
      // the map and the variables written out always agree. A change to one must be made in the
      // other.
      if (pageSize.defined) {
        this.valueMap.put("pageSize", pageSize.value);
      }
      // The map holds the Sorter object itself, while the marshaller writes that object's own
      // marshalled form instead.
      this.valueMap.put("sortBy", sortBy);
    }

    public String albumId() {
      return albumId;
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
      // Wraps the same backing map on every call, so callers get a read-only view rather than a
      // snapshot.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Each marshal call writes all variables again, in the same order as valueMap.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("albumId", albumId);
          writer.writeInt("page", page);
          if (pageSize.defined) {
            writer.writeInt("pageSize", pageSize.value);
          }
          // Sorter provides its own InputFieldMarshaller, so the nested fields of the sort object
          // are written by that type, not by this class.
          writer.writeObject("sortBy", sortBy.marshaller());
        }
      };
    }
  }

  /**
   * Root of the response. Its only content is the list of album items returned by the
   * getAlbumImages field.
   */
  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;

    static {
      // Each of the four arguments refers to the query variable of the same name, mirroring the
      // argument list of getAlbumImages in QUERY_DOCUMENT. A capacity of 4 matches the four
      // entries.
      Map<String, Object> arguments = new HashMap<>(4);
      arguments.put("albumId", variableArgument("albumId"));
      arguments.put("page", variableArgument("page"));
      arguments.put("pageSize", variableArgument("pageSize"));
      arguments.put("sortBy", variableArgument("sortBy"));
      // A single list field marked non-optional (false) with no conditions. Data.Mapper reads it
      // by index 0.
      $responseFields = new ResponseField[] {
        ResponseField.forList("getAlbumImages", "getAlbumImages", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    @Deprecated
    public final List<GetAlbumImage> getAlbumImages;

    /**
     * Filled on the first toString call. If two threads race, both may build the string, but they
     * produce equal results because every field is final.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * A separate flag is needed because 0 is a legitimate hash value and could not serve as a "not
     * yet computed" marker. hashCode writes $hashCode before this volatile flag, so a thread that
     * sees the flag set also sees the hash.
     */
    private transient volatile boolean $hashCodeMemoized;

    /**
     * An empty list is accepted; only a null list is rejected.
     */
    public Data(@Deprecated List<GetAlbumImage> getAlbumImages) {
      Utils.checkNotNull(getAlbumImages, "getAlbumImages == null");
      this.getAlbumImages = getAlbumImages;
    }

    /**
     * Argument that refers to a query variable by name.
     */
    private static Map<String, Object> variableArgument(String variableName) {
      // Returns an unmodifiable two-entry map, {kind: "Variable", variableName: name}, which is
      // the form used for every argument in the static block above.
      Map<String, Object> argument = new HashMap<>(2);
      argument.put("kind", "Variable");
      argument.put("variableName", variableName);
      return Collections.unmodifiableMap(argument);
    }

    /**
     * Изображения альбома
     */
    @Deprecated
    public List<GetAlbumImage> getAlbumImages() {
      return this.getAlbumImages;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      // Built once and cached. Later calls return the same String instance.
      if ($toString == null) {
        StringBuilder sb = new StringBuilder();
        sb.append("Data{");
        sb.append("getAlbumImages=").append(getAlbumImages);
        sb.append("}");
        $toString = sb.toString();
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
        // List equality compares element by element, so the result depends on GetAlbumImage.equals
        // and on the order of the items.
        return this.getAlbumImages.equals(that.getAlbumImages);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Mixes the list hash into a start value of 1 multiplied by 1000003. For an empty list,
        // whose hashCode is 1, this gives 1000003 ^ 1 = 1000002.
        int h = 1;
        h *= 1000003;
        h ^= getAlbumImages.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetAlbumImagesQuery.Data> {
      /**
       * Created once per Data.Mapper and reused for every element of the list.
       */
      public final GetAlbumImage.Mapper getAlbumImageFieldMapper = new GetAlbumImage.Mapper();

      @Override
      public GetAlbumImagesQuery.Data map(ResponseReader reader) {
        // Same cast requirement as the item mappers: the reader must be an RealResponseReader.
        final List<GetAlbumImage> getAlbumImages = ((RealResponseReader) reader).readList($responseFields[0], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            // Each list item is read as a nested object and handed to the item mapper. The cast
            // only narrows the Object that readObject returns.
            return (GetAlbumImage) listItemReader.readObject(new ResponseReader.ObjectReader() {
              @Override
              public Object read(ResponseReader objectReader) {
                return getAlbumImageFieldMapper.map(objectReader);
              }
            });
          }
        });
        // The list is passed on as read. The Data constructor rejects it if the reader returned
        // null.
        return new GetAlbumImagesQuery.Data(getAlbumImages);
      }
    }
  }

  /**
   * One media item in the album. Only description, nsfw, postProcess and dateTaken may be null;
   * every other reference field is checked in the constructor.
   */
  public static class GetAlbumImage {
    /**
     * Mapper.map reads these entries by position, 0 through 16. Inserting or reordering a field
     * therefore means shifting every later index in map. The fifth argument marks a field
     * optional, and here it is true only for description, nsfw, postProcess and dateTaken.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("id", "id", null, false, Collections.emptyList()),
      ResponseField.forString("username", "username", null, false, Collections.emptyList()),
      ResponseField.forString("title", "title", null, false, Collections.emptyList()),
      ResponseField.forString("description", "description", null, true, Collections.emptyList()),
      ResponseField.forString("originalFilename", "originalFilename", null, false, Collections.emptyList()),
      ResponseField.forBoolean("isVideoType", "isVideoType", null, false, Collections.emptyList()),
      ResponseField.forBoolean("nsfw", "nsfw", null, true, Collections.emptyList()),
      ResponseField.forString("postProcess", "postProcess", null, true, Collections.emptyList()),
      ResponseField.forList("status", "status", null, false, Collections.emptyList()),
      ResponseField.forList("userTags", "userTags", null, false, Collections.emptyList()),
      ResponseField.forList("clarifaiTags", "clarifaiTags", null, false, Collections.emptyList()),
      ResponseField.forString("uploadDate", "uploadDate", null, false, Collections.emptyList()),
      ResponseField.forString("dateTaken", "dateTaken", null, true, Collections.emptyList()),
      ResponseField.forObject("image", "image", null, false, Collections.emptyList()),
      ResponseField.forObject("originalImage", "originalImage", null, false, Collections.emptyList()),
      ResponseField.forObject("thumbnailImage", "thumbnailImage", null, false, Collections.emptyList())
    };

    public final String __typename;

    @Deprecated
    public final String id;

    public final String username;

    public final String title;

    public final String description;

    public final String originalFilename;

    /**
     * Primitive because the field is required. nsfw below is a boxed Boolean so that it can hold
     * null.
     */
    public final boolean isVideoType;

    public final Boolean nsfw;

    /**
     * Arrives from the response as a string and is converted to ImageProcessStatus in Mapper.map.
     */
    @Deprecated
    public final ImageProcessStatus postProcess;

    public final List<MediaStatus> status;

    public final List<String> userTags;

    @Deprecated
    public final List<String> clarifaiTags;

    public final String uploadDate;

    public final String dateTaken;

    @Deprecated
    public final Image image;

    public final OriginalImage originalImage;

    @Deprecated
    public final ThumbnailImage thumbnailImage;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Fields are checked and assigned in declaration order. Lists are stored as passed, without
     * copying.
     */
    public GetAlbumImage(String __typename, @Deprecated String id,
        String username, String title, String description,
        String originalFilename, boolean isVideoType, Boolean nsfw,
        @Deprecated ImageProcessStatus postProcess, List<MediaStatus> status,
        List<String> userTags, @Deprecated List<String> clarifaiTags,
        String uploadDate, String dateTaken, @Deprecated Image image,
        OriginalImage originalImage,
        @Deprecated ThumbnailImage thumbnailImage) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(id, "id == null");
      this.id = id;
      Utils.checkNotNull(username, "username == null");
      this.username = username;
      Utils.checkNotNull(title, "title == null");
      this.title = title;
      // description, nsfw, postProcess and dateTaken are the optional entries in $responseFields,
      // so they are stored here without a null check.
      this.description = description;
      Utils.checkNotNull(originalFilename, "originalFilename == null");
      this.originalFilename = originalFilename;
      this.isVideoType = isVideoType;
      this.nsfw = nsfw;
      this.postProcess = postProcess;
      Utils.checkNotNull(status, "status == null");
      this.status = status;
      Utils.checkNotNull(userTags, "userTags == null");
      this.userTags = userTags;
      Utils.checkNotNull(clarifaiTags, "clarifaiTags == null");
      this.clarifaiTags = clarifaiTags;
      Utils.checkNotNull(uploadDate, "uploadDate == null");
      this.uploadDate = uploadDate;
      this.dateTaken = dateTaken;
      Utils.checkNotNull(image, "image == null");
      this.image = image;
      Utils.checkNotNull(originalImage, "originalImage == null");
      this.originalImage = originalImage;
      Utils.checkNotNull(thumbnailImage, "thumbnailImage == null");
      this.thumbnailImage = thumbnailImage;
    }

    public String __typename() {
      return this.__typename;
    }

    /**
     * Object id
     */
    @Deprecated
    public String id() {
      return this.id;
    }

    /**
     * Username пользователя, чей пост
     */
    public String username() {
      return this.username;
    }

    /**
     * Название медиа
     */
    public String title() {
      return this.title;
    }

    /**
     * Пояснительный текст к медиа
     */
    public String description() {
      return this.description;
    }

    /**
     * Имя файла медиа
     */
    public String originalFilename() {
      return this.originalFilename;
    }

    /**
     * Является ли медиа видео
     */
    public boolean isVideoType() {
      return this.isVideoType;
    }

    /**
     * 18+
     */
    public Boolean nsfw() {
      return this.nsfw;
    }

    /**
     * status of the processing image
     */
    @Deprecated
    public ImageProcessStatus postProcess() {
      return this.postProcess;
    }

    /**
     * statuses of the media
     */
    public List<MediaStatus> status() {
      return this.status;
    }

    /**
     * Теги, указанные автором
     */
    public List<String> userTags() {
      return this.userTags;
    }

    /**
     * Теги, проставленные алгоритмом clarifai
     */
    @Deprecated
    public List<String> clarifaiTags() {
      return this.clarifaiTags;
    }

    /**
     * Дата загрузки медиа
     */
    public String uploadDate() {
      return this.uploadDate;
    }

    /**
     * Дата съемки медиа
     */
    public String dateTaken() {
      return this.dateTaken;
    }

    /**
     * Объект описывающий изображение
     */
    @Deprecated
    public Image image() {
      return this.image;
    }

    /**
     * Объект описывающий оригинал изображения
     */
    public OriginalImage originalImage() {
      return this.originalImage;
    }

    /**
     * Объект с размерами изображения
     */
    @Deprecated
    public ThumbnailImage thumbnailImage() {
      return this.thumbnailImage;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      // StringBuilder.append prints a null optional field as "null". Nested objects appear through
      // their own toString.
      if ($toString == null) {
        StringBuilder sb = new StringBuilder();
        sb.append("GetAlbumImage{");
        sb.append("__typename=").append(__typename).append(", ");
        sb.append("id=").append(id).append(", ");
        sb.append("username=").append(username).append(", ");
        sb.append("title=").append(title).append(", ");
        sb.append("description=").append(description).append(", ");
        sb.append("originalFilename=").append(originalFilename).append(", ");
        sb.append("isVideoType=").append(isVideoType).append(", ");
        sb.append("nsfw=").append(nsfw).append(", ");
        sb.append("postProcess=").append(postProcess).append(", ");
        sb.append("status=").append(status).append(", ");
        sb.append("userTags=").append(userTags).append(", ");
        sb.append("clarifaiTags=").append(clarifaiTags).append(", ");
        sb.append("uploadDate=").append(uploadDate).append(", ");
        sb.append("dateTaken=").append(dateTaken).append(", ");
        sb.append("image=").append(image).append(", ");
        sb.append("originalImage=").append(originalImage).append(", ");
        sb.append("thumbnailImage=").append(thumbnailImage);
        sb.append("}");
        $toString = sb.toString();
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetAlbumImage) {
        GetAlbumImage that = (GetAlbumImage) o;
        // Required fields are compared with equals directly, since the constructor guarantees they
        // are non-null. The four optional fields use a null-aware comparison, and isVideoType is
        // compared with ==.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.username.equals(that.username)
         && this.title.equals(that.title)
         && ((this.description == null) ? (that.description == null) : this.description.equals(that.description))
         && this.originalFilename.equals(that.originalFilename)
         && this.isVideoType == that.isVideoType
         && ((this.nsfw == null) ? (that.nsfw == null) : this.nsfw.equals(that.nsfw))
         && ((this.postProcess == null) ? (that.postProcess == null) : this.postProcess.equals(that.postProcess))
         && this.status.equals(that.status)
         && this.userTags.equals(that.userTags)
         && this.clarifaiTags.equals(that.clarifaiTags)
         && this.uploadDate.equals(that.uploadDate)
         && ((this.dateTaken == null) ? (that.dateTaken == null) : this.dateTaken.equals(that.dateTaken))
         && this.image.equals(that.image)
         && this.originalImage.equals(that.originalImage)
         && this.thumbnailImage.equals(that.thumbnailImage);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // For each field, h = (h * 1000003) ^ fieldHash, with int overflow wrapping silently. A
        // null optional field contributes 0. isVideoType contributes Boolean's hash: 1231 for true
        // and 1237 for false.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= username.hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= originalFilename.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(isVideoType).hashCode();
        h *= 1000003;
        h ^= (nsfw == null) ? 0 : nsfw.hashCode();
        h *= 1000003;
        h ^= (postProcess == null) ? 0 : postProcess.hashCode();
        h *= 1000003;
        h ^= status.hashCode();
        h *= 1000003;
        h ^= userTags.hashCode();
        h *= 1000003;
        h ^= clarifaiTags.hashCode();
        h *= 1000003;
        h ^= uploadDate.hashCode();
        h *= 1000003;
        h ^= (dateTaken == null) ? 0 : dateTaken.hashCode();
        h *= 1000003;
        h ^= image.hashCode();
        h *= 1000003;
        h ^= originalImage.hashCode();
        h *= 1000003;
        h ^= thumbnailImage.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetAlbumImagesQuery.GetAlbumImage> {
      /**
       * The three nested mappers are created once per GetAlbumImage.Mapper and reused for every
       * item the list reader hands in.
       */
      public final Image.Mapper imageFieldMapper = new Image.Mapper();

      public final OriginalImage.Mapper originalImageFieldMapper = new OriginalImage.Mapper();

      public final ThumbnailImage.Mapper thumbnailImageFieldMapper = new ThumbnailImage.Mapper();

      @Override
      public GetAlbumImagesQuery.GetAlbumImage map(ResponseReader reader) {
        // The cast means only RealResponseReader readers are accepted. Any other ResponseReader implementation fails
        // here with ClassCastException.
        final RealResponseReader responseReader = (RealResponseReader) reader;
        // Reads follow the $responseFields order, and the read type of each local must match the
        // kind of ResponseField at that index.
        final String __typename = responseReader.readString($responseFields[0]);
        final String id = responseReader.readString($responseFields[1]);
        final String username = responseReader.readString($responseFields[2]);
        final String title = responseReader.readString($responseFields[3]);
        final String description = responseReader.readString($responseFields[4]);
        final String originalFilename = responseReader.readString($responseFields[5]);
        // readBoolean yields a Boolean, which is unboxed here. A null value for this required
        // field would throw NullPointerException before the constructor runs.
        final boolean isVideoType = responseReader.readBoolean($responseFields[6]);
        // Kept boxed so that an absent nsfw value stays null instead of failing on unboxing.
        final Boolean nsfw = responseReader.readBoolean($responseFields[7]);
        // Read as a raw string. It is converted at the constructor call only when it is non-null.
        final String postProcess = responseReader.readString($responseFields[8]);
        final List<MediaStatus> status = responseReader.readList($responseFields[9], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            // Each item string is converted by MediaStatus.safeValueOf, so the list holds
            // MediaStatus values rather than strings.
            return MediaStatus.safeValueOf(listItemReader.readString());
          }
        });
        // userTags and clarifaiTags are read the same way, as plain string lists.
        final List<String> userTags = responseReader.readList($responseFields[10], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readString();
          }
        });
        final List<String> clarifaiTags = responseReader.readList($responseFields[11], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readString();
          }
        });
        final String uploadDate = responseReader.readString($responseFields[12]);
        final String dateTaken = responseReader.readString($responseFields[13]);
        // Each nested object is built by its own mapper. The cast narrows the Object that
        // readObject returns.
        final Image image = (Image) responseReader.readObject($responseFields[14], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader objectReader) {
            return imageFieldMapper.map(objectReader);
          }
        });
        final OriginalImage originalImage = (OriginalImage) responseReader.readObject($responseFields[15], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader objectReader) {
            return originalImageFieldMapper.map(objectReader);
          }
        });
        final ThumbnailImage thumbnailImage = (ThumbnailImage) responseReader.readObject($responseFields[16], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader objectReader) {
            return thumbnailImageFieldMapper.map(objectReader);
          }
        });
        // Arguments must follow the constructor's parameter order. A null postProcess stays null
        // rather than being passed to safeValueOf.
        return new GetAlbumImage(__typename, id, username, title, description, originalFilename, isVideoType, nsfw, postProcess != null ? ImageProcessStatus.safeValueOf(postProcess) : null, status, userTags, clarifaiTags, uploadDate, dateTaken, image, originalImage, thumbnailImage);
      }
    }
  }

  /**
   * Holder for the URL of the image selection. It has the same shape as OriginalImage, but the two
   * remain separate types, one per selection in QUERY_DOCUMENT.
   */
  public static class Image {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("url", "url", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final String url;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both fields are required, and a null for either fails here.
     */
    public Image(String __typename, String url) {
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
        StringBuilder sb = new StringBuilder();
        sb.append("Image{");
        sb.append("__typename=").append(__typename).append(", ");
        sb.append("url=").append(url);
        sb.append("}");
        $toString = sb.toString();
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
        // Both fields are non-null by constructor, so equals is called without null guards.
        return this.__typename.equals(that.__typename)
         && this.url.equals(that.url);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // With two fields, the result is ((1 * 1000003) ^ typenameHash) * 1000003 ^ urlHash,
        // computed in wrapping int arithmetic.
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= url.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetAlbumImagesQuery.Image> {
      @Override
      public GetAlbumImagesQuery.Image map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        final String url = responseReader.readString($responseFields[1]);
        // Field order matches $responseFields indices 0 and 1.
        return new GetAlbumImagesQuery.Image(__typename, url);
      }
    }
  }

  /**
   * Holder for the URL of the original-file selection, with the same checks, caching and mapping
   * as Image.
   */
  public static class OriginalImage {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("url", "url", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final String url;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both fields are required, and a null for either fails here.
     */
    public OriginalImage(String __typename, String url) {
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
        StringBuilder sb = new StringBuilder();
        sb.append("OriginalImage{");
        sb.append("__typename=").append(__typename).append(", ");
        sb.append("url=").append(url);
        sb.append("}");
        $toString = sb.toString();
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof OriginalImage) {
        OriginalImage that = (OriginalImage) o;
        // Both fields are guaranteed non-null by the constructor, so no null guards are needed.
        return this.__typename.equals(that.__typename)
         && this.url.equals(that.url);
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
        h ^= url.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetAlbumImagesQuery.OriginalImage> {
      @Override
      public GetAlbumImagesQuery.OriginalImage map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        final String url = responseReader.readString($responseFields[1]);
        // Field order matches $responseFields indices 0 and 1.
        return new GetAlbumImagesQuery.OriginalImage(__typename, url);
      }
    }
  }

  /**
   * Thumbnail selection with its pixel dimensions. height and width are primitives, because both
   * are required ints in $responseFields.
   */
  public static class ThumbnailImage {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("height", "height", null, false, Collections.emptyList()),
      ResponseField.forString("url", "url", null, false, Collections.emptyList()),
      ResponseField.forInt("width", "width", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final int height;

    public final String url;

    public final int width;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only the two strings are null-checked. height and width are primitives and accept any int.
     */
    public ThumbnailImage(String __typename, int height, String url, int width) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.height = height;
      Utils.checkNotNull(url, "url == null");
      this.url = url;
      this.width = width;
    }

    public String __typename() {
      return this.__typename;
    }

    public int height() {
      return this.height;
    }

    public String url() {
      return this.url;
    }

    public int width() {
      return this.width;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        StringBuilder sb = new StringBuilder();
        sb.append("ThumbnailImage{");
        sb.append("__typename=").append(__typename).append(", ");
        sb.append("height=").append(height).append(", ");
        sb.append("url=").append(url).append(", ");
        sb.append("width=").append(width);
        sb.append("}");
        $toString = sb.toString();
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
        // The ints are compared with ==, and the strings with equals, which needs no null guard.
        return this.__typename.equals(that.__typename)
         && this.height == that.height
         && this.url.equals(that.url)
         && this.width == that.width;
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
        // The int is XORed in directly, which gives the same result as Integer.hashCode because
        // that returns the value itself.
        h ^= height;
        h *= 1000003;
        h ^= url.hashCode();
        h *= 1000003;
        h ^= width;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetAlbumImagesQuery.ThumbnailImage> {
      @Override
      public GetAlbumImagesQuery.ThumbnailImage map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        // readInt yields an Integer, which is unboxed here. A null height or width in the response
        // would throw NullPointerException.
        final int height = responseReader.readInt($responseFields[1]);
        final String url = responseReader.readString($responseFields[2]);
        final int width = responseReader.readInt($responseFields[3]);
        // Argument order here (typename, height, url, width) follows the constructor, which
        // matches the order of $responseFields.
        return new GetAlbumImagesQuery.ThumbnailImage(__typename, height, url, width);
      }
    }
  }
}
