/*
 * Builds a GraphQL query that fetches one shared image by its string id and turns the JSON
 * response into immutable value objects. A query instance holds the fixed query text, its
 * operation id and a Variables object carrying the id, which the marshaller writes out as the "id"
 * input. responseFieldMapper() returns a Data.Mapper, which reads the sharedImage object and hands
 * it to SharedImage.Mapper; that mapper in turn uses the Image, OriginalImage and ThumbnailImage
 * mappers for the nested objects. Each value class lists its fields in a static $responseFields
 * array, and its mapper reads them by index in that order. Each value class also caches its
 * toString and hashCode after the first call.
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


public final class GetSharedImageQuery implements Query<GetSharedImageQuery.Data, GetSharedImageQuery.Data, GetSharedImageQuery.Variables> {
  /**
   * Fixed identifier returned by operationId() alongside the query text; every instance of this
   * query reports the same value.
   */
  public static final String OPERATION_ID = "533e7a0e9346da4f0f9cfa1b0bc53f9b4e33c22e1af97b68cceea0aa469f325e";

  /**
   * Query text sent to the server. The field names and nesting here must match the $responseFields
   * arrays below, because the mappers read the response by those names. A field added here without
   * a matching entry and read in a mapper is never read.
   */
  public static final String QUERY_DOCUMENT = "query GetSharedImage($id: String!) {\n"
      + "  sharedImage(id: $id) {\n"
      + "    __typename\n"
      + "    clarifaiTags\n"
      + "    description\n"
      + "    id\n"
      + "    image {\n"
      + "      __typename\n"
      + "      url\n"
      + "    }\n"
      + "    isVideoType\n"
      + "    nsfw\n"
      + "    originalFilename\n"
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
      + "    title\n"
      + "    uploadDate\n"
      + "    userTags\n"
      + "    username\n"
      + "  }\n"
      + "}";

  /**
   * A single shared instance, returned by name() for every query object.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetSharedImage";
    }
  };

  /**
   * Set once in the constructor and never replaced; it holds the only argument the query takes.
   */
  private final GetSharedImageQuery.Variables variables;

  /**
   * A null id fails here, before Variables is built, so every query instance carries a non-null
   * id.
   */
  public GetSharedImageQuery(String id) {
    Utils.checkNotNull(id, "id == null");
    variables = new GetSharedImageQuery.Variables(id);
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
   * The data type and the wrapped type are the same class, so the parsed data is returned
   * unchanged.
   */
  @Override
  public GetSharedImageQuery.Data wrapData(GetSharedImageQuery.Data data) {
    return data;
  }

  @Override
  public GetSharedImageQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetSharedImageQuery.Data> responseFieldMapper() {
    // Each call builds a new mapper, and with it a new set of nested mappers; no mapper state is
    // shared between calls.
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Lets the id be set before construction. Repeated id() calls keep only the last value, and a
   * builder on which id() was never called fails in build() rather than producing a query without
   * an id.
   */
  public static final class Builder {
    private String id;

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public GetSharedImageQuery build() {
      // Checked here as well as in the constructor, so the failure message is the same whichever
      // path is used.
      Utils.checkNotNull(id, "id == null");
      return new GetSharedImageQuery(id);
    }
  }

  /**
   * Holds the query's single variable twice: in a field for the typed accessor, and in an
   * insertion-ordered map for valueMap(). Both are filled in the constructor and never changed
   * afterwards.
   */
  public static final class Variables extends Operation.Variables {
    private final String id;

    /**
     * Marked transient, so Java serialization leaves it out; only the id field is written.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(String id) {
      this.id = id;
      this.valueMap.put("id", id);
    }

    public String id() {
      return id;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot add or remove variables. The view still
      // reflects the underlying map.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The input name "id" must match the $id variable declared in QUERY_DOCUMENT, or the
          // server receives no value for it.
          writer.writeString("id", Variables.this.id);
        }
      };
    }
  }

  /**
   * Data from the response after executing this GraphQL operation
   */
  public static class Data implements Operation.Data {
    /**
     * Holds exactly one entry, describing the top-level sharedImage field. Data.Mapper reads that
     * entry at index 0.
     */
    public static final ResponseField[] $responseFields;

    static {
      // Argument "id" is bound to the query variable "id"
      Map<String, Object> idVariable = new HashMap<>(2);
      // This two-entry map marks the argument as a variable reference rather than a literal, so
      // the reader resolves it against the query's variables.
      idVariable.put("kind", "Variable");
      idVariable.put("variableName", "id");
      Map<String, Object> arguments = new HashMap<>(1);
      arguments.put("id", Collections.unmodifiableMap(idVariable));
      // The nullable flag is true only here. Data.sharedImage can therefore be null when the
      // server returns no image for the id, while most fields inside SharedImage are required.
      $responseFields = new ResponseField[] {
        ResponseField.forObject("sharedImage", "sharedImage", Collections.unmodifiableMap(arguments), true, Collections.emptyList())
      };
    }

    /**
     * May be null; see the nullable flag in $responseFields.
     */
    public final SharedImage sharedImage;

    /**
     * Built on the first toString() call. Because the field is volatile, other threads see the
     * finished string; two threads racing here just build equal strings.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * A separate flag is needed because any int, including 0, can be a real hash value, so
     * $hashCode alone cannot mark "not yet computed".
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(SharedImage sharedImage) {
      this.sharedImage = sharedImage;
    }

    public SharedImage sharedImage() {
      return sharedImage;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      // Safe to rebuild under a race, because every build produces the same text for the same
      // immutable fields.
      if ($toString == null) {
        $toString = "Data{"
          + "sharedImage=" + sharedImage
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
        // Null-safe comparison: two Data objects that both have no sharedImage are equal.
        return ((this.sharedImage == null) ? (that.sharedImage == null) : this.sharedImage.equals(that.sharedImage));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: with sharedImage null, h = 1 * 1000003 ^ 0 = 1000003, and later calls return that
      // cached value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (sharedImage == null) ? 0 : sharedImage.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused on every map() call; it holds no state of its own.
       */
      public final GetSharedImageQuery.SharedImage.Mapper sharedImageFieldMapper = new GetSharedImageQuery.SharedImage.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject passes the callback a reader positioned inside the sharedImage object and
        // returns whatever the callback builds, cast back to SharedImage. A null field yields null
        // without calling the callback.
        final SharedImage sharedImage = (SharedImage) ((RealResponseReader) reader).readObject($responseFields[0], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return sharedImageFieldMapper.map(reader);
          }
        });
        return new Data(sharedImage);
      }
    }
  }

  /**
   * Holds every scalar field of the shared image plus three nested image objects. All reference
   * fields are required except description and isVideoType.
   */
  public static class SharedImage {
    /**
     * Array order fixes the indexes the Mapper reads, from 0 (__typename) to 13 (username), so
     * inserting or reordering entries shifts those indexes. The fourth argument marks optional
     * fields: only description and isVideoType pass true.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("clarifaiTags", "clarifaiTags", null, false, Collections.emptyList()),
      ResponseField.forString("description", "description", null, true, Collections.emptyList()),
      ResponseField.forString("id", "id", null, false, Collections.emptyList()),
      ResponseField.forObject("image", "image", null, false, Collections.emptyList()),
      ResponseField.forBoolean("isVideoType", "isVideoType", null, true, Collections.emptyList()),
      ResponseField.forBoolean("nsfw", "nsfw", null, false, Collections.emptyList()),
      ResponseField.forString("originalFilename", "originalFilename", null, false, Collections.emptyList()),
      ResponseField.forObject("originalImage", "originalImage", null, false, Collections.emptyList()),
      ResponseField.forObject("thumbnailImage", "thumbnailImage", null, false, Collections.emptyList()),
      ResponseField.forString("title", "title", null, false, Collections.emptyList()),
      ResponseField.forString("uploadDate", "uploadDate", null, false, Collections.emptyList()),
      ResponseField.forList("userTags", "userTags", null, false, Collections.emptyList()),
      ResponseField.forString("username", "username", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final @Deprecated List<String> clarifaiTags;

    public final String description;

    public final @Deprecated String id;

    public final @Deprecated Image image;

    /**
     * Boxed because the field is optional and may arrive as null, unlike the required nsfw, which
     * is a primitive.
     */
    public final Boolean isVideoType;

    public final boolean nsfw;

    public final String originalFilename;

    public final OriginalImage originalImage;

    public final @Deprecated ThumbnailImage thumbnailImage;

    public final String title;

    public final String uploadDate;

    public final List<String> userTags;

    public final String username;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public SharedImage(String __typename, List<String> clarifaiTags,
        String description, String id, Image image,
        Boolean isVideoType, boolean nsfw, String originalFilename,
        OriginalImage originalImage, ThumbnailImage thumbnailImage,
        String title, String uploadDate, List<String> userTags,
        String username) {
      // Every reference field except description and isVideoType is checked, matching the required
      // flags in $responseFields. A required field missing from the response fails here, and the
      // message names the field.
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(clarifaiTags, "clarifaiTags == null");
      // The list is stored as given; no copy is made in this constructor.
      this.clarifaiTags = clarifaiTags;
      this.description = description;
      Utils.checkNotNull(id, "id == null");
      this.id = id;
      Utils.checkNotNull(image, "image == null");
      this.image = image;
      this.isVideoType = isVideoType;
      this.nsfw = nsfw;
      Utils.checkNotNull(originalFilename, "originalFilename == null");
      this.originalFilename = originalFilename;
      Utils.checkNotNull(originalImage, "originalImage == null");
      this.originalImage = originalImage;
      Utils.checkNotNull(thumbnailImage, "thumbnailImage == null");
      this.thumbnailImage = thumbnailImage;
      Utils.checkNotNull(title, "title == null");
      this.title = title;
      Utils.checkNotNull(uploadDate, "uploadDate == null");
      this.uploadDate = uploadDate;
      Utils.checkNotNull(userTags, "userTags == null");
      this.userTags = userTags;
      Utils.checkNotNull(username, "username == null");
      this.username = username;
    }

    public String __typename() {
      return this.__typename;
    }

    public @Deprecated List<String> clarifaiTags() {
      return this.clarifaiTags;
    }

    public String description() {
      return this.description;
    }

    public @Deprecated String id() {
      return this.id;
    }

    public @Deprecated Image image() {
      return this.image;
    }

    /**
     * True if isVideoType
     */
    public Boolean isVideoType() {
      return this.isVideoType;
    }

    /**
     * True if nsfw
     */
    public boolean nsfw() {
      return this.nsfw;
    }

    public String originalFilename() {
      return this.originalFilename;
    }

    public OriginalImage originalImage() {
      return this.originalImage;
    }

    public @Deprecated ThumbnailImage thumbnailImage() {
      return this.thumbnailImage;
    }

    public String title() {
      return this.title;
    }

    public String uploadDate() {
      return this.uploadDate;
    }

    public List<String> userTags() {
      return this.userTags;
    }

    public String username() {
      return this.username;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "SharedImage{"
          + "__typename=" + __typename + ", "
          + "clarifaiTags=" + clarifaiTags + ", "
          + "description=" + description + ", "
          + "id=" + id + ", "
          + "image=" + image + ", "
          + "isVideoType=" + isVideoType + ", "
          + "nsfw=" + nsfw + ", "
          + "originalFilename=" + originalFilename + ", "
          + "originalImage=" + originalImage + ", "
          + "thumbnailImage=" + thumbnailImage + ", "
          + "title=" + title + ", "
          + "uploadDate=" + uploadDate + ", "
          + "userTags=" + userTags + ", "
          + "username=" + username
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SharedImage) {
        SharedImage that = (SharedImage) o;
        // Required fields are compared directly, since the constructor guarantees they are
        // non-null. Only description and isVideoType need the null-safe form.
        return this.__typename.equals(that.__typename)
         && this.clarifaiTags.equals(that.clarifaiTags)
         && ((this.description == null) ? (that.description == null) : this.description.equals(that.description))
         && this.id.equals(that.id)
         && this.image.equals(that.image)
         && ((this.isVideoType == null) ? (that.isVideoType == null) : this.isVideoType.equals(that.isVideoType))
         && this.nsfw == that.nsfw
         && this.originalFilename.equals(that.originalFilename)
         && this.originalImage.equals(that.originalImage)
         && this.thumbnailImage.equals(that.thumbnailImage)
         && this.title.equals(that.title)
         && this.uploadDate.equals(that.uploadDate)
         && this.userTags.equals(that.userTags)
         && this.username.equals(that.username);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each step multiplies by 1000003 and then XORs in the next field's hash. Int overflow wraps
      // silently, and the order of fields changes the result.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= clarifaiTags.hashCode();
        h *= 1000003;
        // An absent description contributes 0, so it only shifts the hash through the later
        // multiplications.
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= image.hashCode();
        h *= 1000003;
        h ^= (isVideoType == null) ? 0 : isVideoType.hashCode();
        h *= 1000003;
        // Boolean hashes are 1231 for true and 1237 for false, so nsfw always changes the value.
        h ^= Boolean.valueOf(nsfw).hashCode();
        h *= 1000003;
        h ^= originalFilename.hashCode();
        h *= 1000003;
        h ^= originalImage.hashCode();
        h *= 1000003;
        h ^= thumbnailImage.hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        h ^= uploadDate.hashCode();
        h *= 1000003;
        h ^= userTags.hashCode();
        h *= 1000003;
        h ^= username.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<SharedImage> {
      /**
       * The three nested mappers are created once per SharedImage.Mapper and reused across map()
       * calls.
       */
      public final GetSharedImageQuery.Image.Mapper imageFieldMapper = new GetSharedImageQuery.Image.Mapper();

      public final GetSharedImageQuery.OriginalImage.Mapper originalImageFieldMapper = new GetSharedImageQuery.OriginalImage.Mapper();

      public final GetSharedImageQuery.ThumbnailImage.Mapper thumbnailImageFieldMapper = new GetSharedImageQuery.ThumbnailImage.Mapper();

      @Override
      public SharedImage map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        // Reads run in the same index order as $responseFields; each index must name the field
        // whose type its read method expects.
        final String __typename = responseReader.readString($responseFields[0]);
        // The callback is called once per list element and reads each element as a string. The
        // collected values make up the returned list.
        final List<String> clarifaiTags = responseReader.readList($responseFields[1], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader reader) {
            return reader.readString();
          }
        });
        final String description = responseReader.readString($responseFields[2]);
        final String id = responseReader.readString($responseFields[3]);
        final Image image = (Image) responseReader.readObject($responseFields[4], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return imageFieldMapper.map(reader);
          }
        });
        final Boolean isVideoType = responseReader.readBoolean($responseFields[5]);
        // nsfw is required, so the returned Boolean is unboxed into a primitive; a null value
        // would throw NullPointerException here rather than in the constructor.
        final boolean nsfw = responseReader.readBoolean($responseFields[6]);
        final String originalFilename = responseReader.readString($responseFields[7]);
        final OriginalImage originalImage = (OriginalImage) responseReader.readObject($responseFields[8], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return originalImageFieldMapper.map(reader);
          }
        });
        final ThumbnailImage thumbnailImage = (ThumbnailImage) responseReader.readObject($responseFields[9], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return thumbnailImageFieldMapper.map(reader);
          }
        });
        final String title = responseReader.readString($responseFields[10]);
        final String uploadDate = responseReader.readString($responseFields[11]);
        final List<String> userTags = responseReader.readList($responseFields[12], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader reader) {
            return reader.readString();
          }
        });
        final String username = responseReader.readString($responseFields[13]);
        // The constructor applies the null checks, so a required field missing from the response
        // surfaces as a failure from this call.
        return new SharedImage(__typename, clarifaiTags, description, id, image, isVideoType, nsfw, originalFilename, originalImage, thumbnailImage, title, uploadDate, userTags, username);
      }
    }
  }

  /**
   * Value object for the deprecated image field: two required strings, the type name and the url.
   */
  public static class Image {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("url", "url", null, false, Collections.emptyList())
    };

    public final String __typename;

    /**
     * The url
     */
    public final String url;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both arguments are required, so a missing type name or url fails with a message naming that
     * field.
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

    /**
     * The url
     */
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
        $toString = "Image{"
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
      if (o instanceof Image) {
        Image that = (Image) o;
        // The instanceof check means an Image never equals an OriginalImage, even when both fields
        // match.
        return this.__typename.equals(that.__typename)
         && this.url.equals(that.url);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same scheme as the other classes: start at 1, then multiply by 1000003 and XOR in each
      // field's hash, in declaration order.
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

    public static final class Mapper implements ResponseFieldMapper<Image> {
      @Override
      public Image map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        // Index 0 is __typename and index 1 is url, matching the array above.
        final String __typename = responseReader.readString($responseFields[0]);
        final String url = responseReader.readString($responseFields[1]);
        return new Image(__typename, url);
      }
    }
  }

  /**
   * Same shape as Image, but a separate type, so its equals() only accepts OriginalImage
   * instances.
   */
  public static class OriginalImage {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("url", "url", null, false, Collections.emptyList())
    };

    public final String __typename;

    /**
     * The url
     */
    public final String url;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null type name or url, so the fields read later by equals() and hashCode() are
     * never null.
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

    /**
     * The url
     */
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
        $toString = "OriginalImage{"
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
      if (o instanceof OriginalImage) {
        OriginalImage that = (OriginalImage) o;
        // Both fields are non-null after construction, so plain equals calls are enough.
        return this.__typename.equals(that.__typename)
         && this.url.equals(that.url);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // A result of 0 is still cached, because the flag, not the stored value, marks completion.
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

    public static final class Mapper implements ResponseFieldMapper<OriginalImage> {
      @Override
      public OriginalImage map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        // Reads follow the same index order as $responseFields: index 0 is the type name and index
        // 1 is the url.
        final String __typename = responseReader.readString($responseFields[0]);
        final String url = responseReader.readString($responseFields[1]);
        return new OriginalImage(__typename, url);
      }
    }
  }

  /**
   * Adds integer height and width to the type name and url. All four fields are required.
   */
  public static class ThumbnailImage {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("height", "height", null, false, Collections.emptyList()),
      ResponseField.forString("url", "url", null, false, Collections.emptyList()),
      ResponseField.forInt("width", "width", null, false, Collections.emptyList())
    };

    public final String __typename;

    /**
     * Primitive int, so no null check is needed and there is no null state; 0 is a legal value.
     */
    public final int height;

    /**
     * The url
     */
    public final String url;

    public final int width;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public ThumbnailImage(String __typename, int height, String url, int width) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      // height and width are stored without any range check, so negative or zero sizes pass
      // through unchanged.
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

    /**
     * The url
     */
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
        $toString = "ThumbnailImage{"
          + "__typename=" + __typename + ", "
          + "height=" + height + ", "
          + "url=" + url + ", "
          + "width=" + width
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
        // The int sizes are compared with ==, while the strings use equals.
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
        // An int's own value serves as its hash. Example: height 64 flips bit 6 of h before the
        // next multiplication, and height 0 leaves h unchanged at this step.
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

    public static final class Mapper implements ResponseFieldMapper<ThumbnailImage> {
      @Override
      public ThumbnailImage map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        // readInt returns a boxed value that is unboxed here, so a null height or width would
        // throw NullPointerException at this line.
        final int height = responseReader.readInt($responseFields[1]);
        final String url = responseReader.readString($responseFields[2]);
        final int width = responseReader.readInt($responseFields[3]);
        // The argument order is height, url, width, which matches the constructor and not the
        // order of the reads above.
        return new ThumbnailImage(__typename, height, url, width);
      }
    }
  }
}
