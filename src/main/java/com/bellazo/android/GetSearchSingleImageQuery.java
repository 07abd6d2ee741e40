/*
 * Defines one GraphQL query that fetches a single shared image by id, plus the value types its
 * response is parsed into. A caller supplies imageId directly or through Builder. Variables holds
 * it, exposes it as a value map and writes it under the name imageId. Parsing runs top down:
 * Data.Mapper reads sharedImage, and SharedImage.Mapper reads its thirteen fields in
 * $responseFields order, handing the three nested objects to the Image, OriginalImage and
 * ThumbnailImage mappers. All fields of the value types are final, and each type caches its
 * toString and hashCode on first use.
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


/**
 * The Query type arguments are Data, Data and Variables, so the parsed data and the wrapped data
 * are the same type and wrapData has nothing to convert.
 */
public final class GetSearchSingleImageQuery implements Query<GetSearchSingleImageQuery.Data, GetSearchSingleImageQuery.Data, GetSearchSingleImageQuery.Variables> {
  /**
   * operationId() returns this constant as is, so every instance reports the same id whatever
   * imageId it carries.
   */
  public static final String OPERATION_ID = "0f8556c61586f59e86781eafd1e7c7bec3517775eca7b4c9aa3cf2c2a3840694";
  
  /**
   * The name $imageId declared here is also used by Variables.valueMap, Variables.marshaller and
   * the argument map in Data's static block; renaming it in only some of those places breaks the
   * tie between the value written and the id argument. Each selected field has a ResponseField of
   * the same name in the matching $responseFields array, and each object's __typename selection
   * feeds field 0 of that type's array.
   */
  public static final String QUERY_DOCUMENT = "query GetSearchSingleImage($imageId: String!) {\n" + 
      "  sharedImage(id: $imageId) {\n" + 
      "    __typename\n" + 
      "    clarifaiTags\n" +
      "    description\n" +
      "    id\n" +
      "    title\n" + 
      "    userTags\n" +
      "    username\n" +
      "    image {\n" +
      "      __typename\n" +
      "      url\n" +
      "    }\n" + 
      "    isVideoType\n" +
      "    nsfw\n" +
      "    originalFilename\n" +
      "    originalImage {\n" +
      "      __typename\n" +
      "      url\n" +
      "    }\n" +
      "    thumbnailImage {\n" +
      "      __typename\n" +
      "      height\n" +
      "      url\n" +
      "      width\n" +
      "    }\n" +
      "  }\n" +
      "}";
  
  /**
   * The returned name matches the one after the query keyword in QUERY_DOCUMENT; this single
   * anonymous instance is shared by every query object.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    public String name() {
      return "GetSearchSingleImage";
    }
  };
  
  /**
   * Built once in the constructor and returned as the same instance by variables(), so repeated
   * calls all see one value map.
   */
  private final Variables variables;
  
  /**
   * imageId goes through Utils.checkNotNull before Variables is built, because the Variables constructor
   * stores whatever it receives.
   */
  public GetSearchSingleImageQuery(String imageId) {
    Utils.checkNotNull(imageId, "imageId == null");
    variables = new Variables(imageId);
  }
  
  public String operationId() {
    return OPERATION_ID;
  }
  
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }
  
  /**
   * Returns its argument unchanged, since the Query is declared with Data as both the data type
   * and the wrapped type.
   */
  public Data wrapData(Data data) {
    return data;
  }
  
  public Variables variables() {
    return variables;
  }
  
  /**
   * A new Data.Mapper is built on each call, and it builds its own nested mappers, so no mapper
   * state carries over from one parse to the next.
   */
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return (ResponseFieldMapper<Data>)new Data.Mapper();
  }
  
  public OperationName name() {
    return OPERATION_NAME;
  }
  
  public static Builder builder() {
    return new Builder();
  }
  
  /**
   * Mutable holder whose imageId stays null until imageId(...) is called; calling it again keeps
   * only the last value. build() reads the field without clearing it, so one builder can produce
   * several queries.
   */
  public static final class Builder {
    private String imageId;
    
    public Builder imageId(String imageId) {
      this.imageId = imageId;
      return this;
    }
    
    /**
     * A builder that never received imageId fails here through Utils.checkNotNull, before the
     * query constructor runs the same check again.
     */
    public GetSearchSingleImageQuery build() {
      Utils.checkNotNull(imageId, "imageId == null");
      return new GetSearchSingleImageQuery(imageId);
    }
  }

  /**
   * Root of the parsed response. Because sharedImage may be null, equals, hashCode and toString
   * all test it before use.
   */
  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;
    
    public final SharedImage sharedImage;
    
    /**
     * Filled on the first toString call. If two threads race, both build the same text, because
     * sharedImage is final.
     */
    private transient volatile String $toString;
    
    private transient volatile int $hashCode;
    
    private transient volatile boolean $hashCodeMemoized;
    
    static {
      // The capacities 1 and 2 match the number of entries put into each map. The id argument is
      // given as a kind of Variable with variableName imageId rather than as a literal, so its
      // value is taken from the variable of that name.
      Map<String, Object> arguments = new HashMap<String, Object>(1);
      Map<String, Object> idArgument = new HashMap<String, Object>(2);
      idArgument.put("kind", "Variable");
      idArgument.put("variableName", "imageId");
      arguments.put("id", Collections.unmodifiableMap(idArgument));
      // The fourth argument is true here, as it is for description and isVideoType. These are the
      // only values stored without passing through Utils.checkNotNull.
      $responseFields = new ResponseField[] { 
          ResponseField.forObject("sharedImage", "sharedImage", Collections.unmodifiableMap(arguments), true, Collections.emptyList()) };
    }

    public Data(SharedImage sharedImage) {
      this.sharedImage = sharedImage;
    }

    public SharedImage sharedImage() {
      return this.sharedImage;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    public String toString() {
      if (this.$toString == null)
        this.$toString = "Data{sharedImage=" + this.sharedImage + "}"; 
      return this.$toString;
    }

    public boolean equals(Object o) {
      if (o == this)
        return true; 
      if (o instanceof Data) {
        Data that = (Data)o;
        return ((this.sharedImage == null) ? (that.sharedImage == null) : this.sharedImage.equals(that.sharedImage));
      } 
      return false;
    }

    /**
     * Worked case: with sharedImage null, h starts at 1, becomes 1000003 after the multiply, and
     * XOR with 0 leaves 1000003, which is then cached.
     */
    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (this.sharedImage == null) ? 0 : this.sharedImage.hashCode();
        // The hash is stored before the flag is set. With both fields volatile, a thread that
        // reads $hashCodeMemoized as true also sees the stored $hashCode and not the default 0.
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      } 
      return this.$hashCode;
    }

    /**
     * Creates one SharedImage.Mapper along with itself and reuses it for every map call.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      public final GetSearchSingleImageQuery.SharedImage.Mapper sharedImageFieldMapper = new GetSearchSingleImageQuery.SharedImage.Mapper();
      
        public Data map(ResponseReader reader) {
            // The cast requires the reader to be a RealResponseReader; any other ResponseReader
            // implementation makes map throw ClassCastException. Field 0 is the sharedImage entry
            // carrying the id argument built in the static block.
            GetSearchSingleImageQuery.SharedImage sharedImage = (GetSearchSingleImageQuery.SharedImage)((RealResponseReader)reader).readObject(Data.$responseFields[0], new ResponseReader.ObjectReader() {
                      public GetSearchSingleImageQuery.SharedImage read(ResponseReader reader) {
                        return GetSearchSingleImageQuery.Data.Mapper.this.sharedImageFieldMapper.map(reader);
                      }
                    });
            return new Data(sharedImage);
        }
    }
  }

  /**
   * Every reference field except description and isVideoType passes through Utils.checkNotNull in the
   * constructor. equals and hashCode null-guard only those two and dereference the rest directly,
   * so the two lists must change together.
   */
  public static class SharedImage {
    /**
     * Mapper.map reads this array by position, and the constructor takes its parameters in the
     * same order. Reordering entries changes which value reaches which parameter. The fourth
     * argument is true only for description (2) and isVideoType (8), the two values the
     * constructor stores without Utils.checkNotNull.
     */
    public static final ResponseField[] $responseFields = { 
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forList("clarifaiTags", "clarifaiTags", null, false, Collections.emptyList()), ResponseField.forString("description", "description", null, true, Collections.emptyList()), ResponseField.forString("id", "id", null, false, Collections.emptyList()), 
        ResponseField.forString("title", "title", null, false, Collections.emptyList()), ResponseField.forList("userTags", "userTags", null, false, Collections.emptyList()), ResponseField.forString("username", "username", null, false, Collections.emptyList()), ResponseField.forObject("image", "image", null, false, Collections.emptyList()), ResponseField.forBoolean("isVideoType", "isVideoType", null, true, Collections.emptyList()), 
        ResponseField.forBoolean("nsfw", "nsfw", null, false, Collections.emptyList()), ResponseField.forString("originalFilename", "originalFilename", null, false, Collections.emptyList()), ResponseField.forObject("originalImage", "originalImage", null, false, Collections.emptyList()), ResponseField.forObject("thumbnailImage", "thumbnailImage", null, false, Collections.emptyList()) };
    
    public final String __typename;
    
    @Deprecated
    public final List<String> clarifaiTags;
    
    public final String description;
    
    @Deprecated
    public final String id;
    
    public final String title;
    
    public final List<String> userTags;
    
    public final String username;
    
    @Deprecated
    public final Image image;
    
    /**
     * Boxed, so it has three states: true, false and null. The mapper keeps readBoolean's result
     * boxed for this field.
     */
    public final Boolean isVideoType;
    
    /**
     * A primitive, so it can never be null; the mapper unboxes the read value before calling the
     * constructor.
     */
    public final boolean nsfw;
    
    public final String originalFilename;
    
    public final OriginalImage originalImage;
    
    @Deprecated
    public final ThumbnailImage thumbnailImage;
    
    private transient volatile String $toString;
    
    private transient volatile int $hashCode;
    
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Parameters come in the same order as $responseFields. A null in any of the ten checked
     * references throws from Utils.checkNotNull, so no SharedImage is built when one of them is
     * missing.
     */
    public SharedImage(String __typename, @Deprecated List<String> clarifaiTags, String description, @Deprecated String id, String title, List<String> userTags, String username, @Deprecated Image image, Boolean isVideoType, boolean nsfw, String originalFilename, OriginalImage originalImage, @Deprecated ThumbnailImage thumbnailImage) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.clarifaiTags = Utils.checkNotNull(clarifaiTags, "clarifaiTags == null");
      this.description = description;
      this.id = Utils.checkNotNull(id, "id == null");
      this.title = Utils.checkNotNull(title, "title == null");
      this.userTags = Utils.checkNotNull(userTags, "userTags == null");
      this.username = Utils.checkNotNull(username, "username == null");
      this.image = Utils.checkNotNull(image, "image == null");
      this.isVideoType = isVideoType;
      // Being primitive, nsfw needs no null check, unlike most of its neighbours.
      this.nsfw = nsfw;
      this.originalFilename = Utils.checkNotNull(originalFilename, "originalFilename == null");
      this.originalImage = Utils.checkNotNull(originalImage, "originalImage == null");
      this.thumbnailImage = Utils.checkNotNull(thumbnailImage, "thumbnailImage == null");
    }

    public String __typename() {
      return this.__typename;
    }

    @Deprecated
    public List<String> clarifaiTags() {
      return this.clarifaiTags;
    }

    public String description() {
      return this.description;
    }

    @Deprecated
    public String id() {
      return this.id;
    }

    public String title() {
      return this.title;
    }

    public List<String> userTags() {
      return this.userTags;
    }

    public String username() {
      return this.username;
    }

    @Deprecated
    public Image image() {
      return this.image;
    }

    public Boolean isVideoType() {
      return this.isVideoType;
    }

    public boolean nsfw() {
      return this.nsfw;
    }

    public String originalFilename() {
      return this.originalFilename;
    }

    public OriginalImage originalImage() {
      return this.originalImage;
    }

    @Deprecated
    public ThumbnailImage thumbnailImage() {
      return this.thumbnailImage;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    public String toString() {
      if (this.$toString == null)
        this.$toString = "SharedImage{__typename=" + this.__typename + ", clarifaiTags=" + this.clarifaiTags + ", description=" + this.description + ", id=" + this.id + ", title=" + this.title + ", userTags=" + this.userTags + ", username=" + this.username + ", image=" + this.image + ", isVideoType=" + this.isVideoType + ", nsfw=" + this.nsfw + ", originalFilename=" + this.originalFilename + ", originalImage=" + this.originalImage + ", thumbnailImage=" + this.thumbnailImage + "}"; 
      return this.$toString;
    }

    public boolean equals(Object o) {
      if (o == this)
        return true; 
      if (o instanceof SharedImage) {
        SharedImage that = (SharedImage)o;
        // The && chain stops at the first field that differs. nsfw is compared with == because it
        // is a primitive.
        return (this.__typename.equals(that.__typename) && this.clarifaiTags
          .equals(that.clarifaiTags) && ((this.description == null) ? (that.description == null) : this.description
          .equals(that.description)) && this.id
          .equals(that.id) && this.title
          .equals(that.title) && this.userTags
          .equals(that.userTags) && this.username
          .equals(that.username) && this.image
          .equals(that.image) && ((this.isVideoType == null) ?
          (that.isVideoType == null) : this.isVideoType
          .equals(that.isVideoType)) && this.nsfw == that.nsfw && this.originalFilename
          
          .equals(that.originalFilename) && this.originalImage
          .equals(that.originalImage) && this.thumbnailImage
          .equals(that.thumbnailImage));
      } 
      return false;
    }

    /**
     * Each step multiplies by 1000003 and then XORs in the next field, so field order matters and
     * swapping two fields' values usually changes the result. int overflow wraps silently, as Java
     * defines, so large products raise no error.
     */
    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.clarifaiTags.hashCode();
        h *= 1000003;
        h ^= (this.description == null) ? 0 : this.description.hashCode();
        h *= 1000003;
        h ^= this.id.hashCode();
        h *= 1000003;
        h ^= this.title.hashCode();
        h *= 1000003;
        h ^= this.userTags.hashCode();
        h *= 1000003;
        h ^= this.username.hashCode();
        h *= 1000003;
        h ^= this.image.hashCode();
        h *= 1000003;
        h ^= (this.isVideoType == null) ? 0 : this.isVideoType.hashCode();
        h *= 1000003;
        // A boolean cannot be XORed in directly, so it is boxed. Boolean.hashCode gives 1231 for
        // true and 1237 for false, so the two values stay distinct.
        h ^= Boolean.valueOf(this.nsfw).hashCode();
        h *= 1000003;
        h ^= this.originalFilename.hashCode();
        h *= 1000003;
        h ^= this.originalImage.hashCode();
        h *= 1000003;
        h ^= this.thumbnailImage.hashCode();
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      } 
      return this.$hashCode;
    }

    /**
     * The three nested mappers are created once per SharedImage.Mapper and reused on every map
     * call.
     */
    public static final class Mapper implements ResponseFieldMapper<SharedImage> {
      public final GetSearchSingleImageQuery.Image.Mapper imageFieldMapper = new GetSearchSingleImageQuery.Image.Mapper();
      
      public final GetSearchSingleImageQuery.OriginalImage.Mapper originalImageFieldMapper = new GetSearchSingleImageQuery.OriginalImage.Mapper();
      
      public final GetSearchSingleImageQuery.ThumbnailImage.Mapper thumbnailImageFieldMapper = new GetSearchSingleImageQuery.ThumbnailImage.Mapper();
      public SharedImage map(ResponseReader reader) {
        RealResponseReader responseReader = (RealResponseReader)reader;
        // Java evaluates constructor arguments left to right, so fields 0 through 12 are read in
        // array order and each result lands in the parameter at the same position. Field 8 stays a
        // Boolean, but field 9 is unboxed with booleanValue(), so if readBoolean returns null for
        // nsfw a NullPointerException is thrown before the constructor runs.
        return new GetSearchSingleImageQuery.SharedImage(responseReader.readString(GetSearchSingleImageQuery.SharedImage.$responseFields[0]), responseReader
            .readList(GetSearchSingleImageQuery.SharedImage.$responseFields[1], (ResponseReader.ListReader)new ResponseReader.ListReader() {
                  // Called once per element of clarifaiTags, reading each item as a string.
                  public Object read(ResponseReader.ListItemReader listItemReader) {
                    return listItemReader.readString();
                  }
                }), responseReader.readString(GetSearchSingleImageQuery.SharedImage.$responseFields[2]), responseReader.readString(GetSearchSingleImageQuery.SharedImage.$responseFields[3]), responseReader.readString(GetSearchSingleImageQuery.SharedImage.$responseFields[4]), responseReader
            
            .readList(GetSearchSingleImageQuery.SharedImage.$responseFields[5], (ResponseReader.ListReader)new ResponseReader.ListReader() {
                  // Same per-item string read, here for userTags.
                  public Object read(ResponseReader.ListItemReader listItemReader) {
                    return listItemReader.readString();
                  }
                }), responseReader.readString(GetSearchSingleImageQuery.SharedImage.$responseFields[6]), (GetSearchSingleImageQuery.Image)responseReader
            .readObject(GetSearchSingleImageQuery.SharedImage.$responseFields[7], new ResponseReader.ObjectReader() {
                  // Only forwards to the shared imageFieldMapper, passing along the reader that
                  // readObject supplies for the nested object.
                  public GetSearchSingleImageQuery.Image read(ResponseReader reader) {
                    return GetSearchSingleImageQuery.SharedImage.Mapper.this.imageFieldMapper.map(reader);
                  }
                }), responseReader.readBoolean(GetSearchSingleImageQuery.SharedImage.$responseFields[8]), responseReader
            .readBoolean(GetSearchSingleImageQuery.SharedImage.$responseFields[9]).booleanValue(), responseReader.readString(GetSearchSingleImageQuery.SharedImage.$responseFields[10]), (GetSearchSingleImageQuery.OriginalImage)responseReader
            .readObject(GetSearchSingleImageQuery.SharedImage.$responseFields[11], new ResponseReader.ObjectReader() {
                  // Forwards to originalImageFieldMapper in the same way.
                  public GetSearchSingleImageQuery.OriginalImage read(ResponseReader reader) {
                    return GetSearchSingleImageQuery.SharedImage.Mapper.this.originalImageFieldMapper.map(reader);
                  }
                }), (GetSearchSingleImageQuery.ThumbnailImage)responseReader
            .readObject(GetSearchSingleImageQuery.SharedImage.$responseFields[12], new ResponseReader.ObjectReader() {
                  // Forwards to thumbnailImageFieldMapper; this is the last constructor argument,
                  // matching field 12.
                  public GetSearchSingleImageQuery.ThumbnailImage read(ResponseReader reader) {
                    return GetSearchSingleImageQuery.SharedImage.Mapper.this.thumbnailImageFieldMapper.map(reader);
                  }
                }));
      }
    }
  }

  /**
   * Both fields go through Utils.checkNotNull, and equals and hashCode call them without null checks. The
   * instanceof check keeps an Image from ever equalling an OriginalImage that has the same values.
   */
  public static class Image {
    /**
     * Index 0 is __typename and index 1 is url, the same order as the constructor parameters the
     * Mapper fills.
     */
    public static final ResponseField[] $responseFields = { 
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("url", "url", null, false, Collections.emptyList()) };
    
    public final String __typename;
    
    public final String url;
    
    private transient volatile String $toString;
    
    private transient volatile int $hashCode;
    
    private transient volatile boolean $hashCodeMemoized;

    public Image(String __typename, String url) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.url = Utils.checkNotNull(url, "url == null");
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

    public String toString() {
      if (this.$toString == null)
        this.$toString = "Image{__typename=" + this.__typename + ", url=" + this.url + "}"; 
      return this.$toString;
    }

    public boolean equals(Object o) {
      if (o == this)
        return true; 
      if (o instanceof Image) {
        Image that = (Image)o;
        return (this.__typename.equals(that.__typename) && this.url
          .equals(that.url));
      } 
      return false;
    }

    /**
     * The result equals ((1000003 ^ T) * 1000003) ^ U, where T and U are the hashes of __typename
     * and url.
     */
    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.url.hashCode();
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      } 
      return this.$hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Image> {
      /**
       * Reads field 0 and then field 1 straight into the constructor; it needs a
       * RealResponseReader, as the cast shows.
       */
      public GetSearchSingleImageQuery.Image map(ResponseReader reader) {
        RealResponseReader responseReader = (RealResponseReader)reader;
        return new GetSearchSingleImageQuery.Image(responseReader.readString(GetSearchSingleImageQuery.Image.$responseFields[0]), responseReader.readString(GetSearchSingleImageQuery.Image.$responseFields[1]));
      }
    }
  }

  /**
   * Same shape and hash formula as Image. An OriginalImage and an Image holding the same strings
   * therefore share a hashCode while equals stays false, which the hashCode contract allows.
   */
  public static class OriginalImage {
    public static final ResponseField[] $responseFields = { 
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("url", "url", null, false, Collections.emptyList()) };
    
    public final String __typename;
    
    public final String url;
    
    private transient volatile String $toString;
    
    private transient volatile int $hashCode;
    
    private transient volatile boolean $hashCodeMemoized;

    public OriginalImage(String __typename, String url) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.url = Utils.checkNotNull(url, "url == null");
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

    public String toString() {
      if (this.$toString == null)
        this.$toString = "OriginalImage{__typename=" + this.__typename + ", url=" + this.url + "}"; 
      return this.$toString;
    }

    public boolean equals(Object o) {
      if (o == this)
        return true; 
      if (o instanceof OriginalImage) {
        OriginalImage that = (OriginalImage)o;
        return (this.__typename.equals(that.__typename) && this.url
          .equals(that.url));
      } 
      return false;
    }

    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.url.hashCode();
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      } 
      return this.$hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<OriginalImage> {
      /**
       * Reads __typename then url by position; any reader other than a RealResponseReader fails
       * the cast.
       */
      public GetSearchSingleImageQuery.OriginalImage map(ResponseReader reader) {
        RealResponseReader responseReader = (RealResponseReader)reader;
        return new GetSearchSingleImageQuery.OriginalImage(responseReader.readString(GetSearchSingleImageQuery.OriginalImage.$responseFields[0]), responseReader.readString(GetSearchSingleImageQuery.OriginalImage.$responseFields[1]));
      }
    }
  }

  /**
   * height and width are primitive ints, so only the two strings go through null checks.
   */
  public static class ThumbnailImage {
    public static final ResponseField[] $responseFields = { 
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forInt("height", "height", null, false, Collections.emptyList()), ResponseField.forString("url", "url", null, false, Collections.emptyList()), ResponseField.forInt("width", "width", null, false, Collections.emptyList()) };
    
    public final String __typename;
    
    public final int height;
    
    public final String url;
    
    public final int width;
    
    private transient volatile String $toString;
    
    private transient volatile int $hashCode;
    
    private transient volatile boolean $hashCodeMemoized;

    public ThumbnailImage(String __typename, int height, String url, int width) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.height = height;
      this.url = Utils.checkNotNull(url, "url == null");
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

    public String toString() {
      if (this.$toString == null)
        this.$toString = "ThumbnailImage{__typename=" + this.__typename + ", height=" + this.height + ", url=" + this.url + ", width=" + this.width + "}"; 
      return this.$toString;
    }

    public boolean equals(Object o) {
      if (o == this)
        return true; 
      if (o instanceof ThumbnailImage) {
        ThumbnailImage that = (ThumbnailImage)o;
        return (this.__typename.equals(that.__typename) && this.height == that.height && this.url
          .equals(that.url) && this.width == that.width);
      } 
      return false;
    }

    /**
     * The two ints are XORed in raw, with a multiply between them. For the same strings, height
     * 100 with width 200 and height 200 with width 100 therefore usually hash differently.
     */
    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.height;
        h *= 1000003;
        h ^= this.url.hashCode();
        h *= 1000003;
        h ^= this.width;
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      } 
      return this.$hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ThumbnailImage> {
      public GetSearchSingleImageQuery.ThumbnailImage map(ResponseReader reader) {
        RealResponseReader responseReader = (RealResponseReader)reader;
        // Arguments are read in constructor order: __typename, height, url, width. Each readInt
        // result is unboxed with intValue(), so a null height or width throws NullPointerException
        // here.
        return new GetSearchSingleImageQuery.ThumbnailImage(responseReader.readString(GetSearchSingleImageQuery.ThumbnailImage.$responseFields[0]), responseReader
            .readInt(GetSearchSingleImageQuery.ThumbnailImage.$responseFields[1]).intValue(), responseReader.readString(GetSearchSingleImageQuery.ThumbnailImage.$responseFields[2]), responseReader
            .readInt(GetSearchSingleImageQuery.ThumbnailImage.$responseFields[3]).intValue());
      }
    }
  }

  /**
   * Holds the single imageId both as a field and in valueMap. Both are set only in the
   * constructor.
   */
  public static final class Variables extends Operation.Variables {
    private final String imageId;
    
    /**
     * LinkedHashMap keeps insertion order, and transient leaves the map out of Java serialization;
     * its only entry is put in the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<String, Object>();
    
    public Variables(final String imageId) {
      this.imageId = imageId;
      // The key matches the name the marshaller writes and the $imageId variable in
      // QUERY_DOCUMENT.
      this.valueMap.put("imageId", imageId);
    }

    public String imageId() {
      return this.imageId;
    }

    /**
     * Returns a read-only view, so callers cannot put or remove entries; the backing map is not
     * changed after construction.
     */
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(this.valueMap);
    }

    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the stored imageId under the same key that valueMap uses.
          writer.writeString("imageId", GetSearchSingleImageQuery.Variables.this.imageId);
        }
      };
    }
  }
}
