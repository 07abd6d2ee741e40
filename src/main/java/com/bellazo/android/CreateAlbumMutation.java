/*
 * Sends createAlbum with two required string variables, parentAlbumId and title, and reads back
 * the created object with seven selected fields. Builder and the constructor both reject a missing
 * variable, and Variables always writes both. On the reply, Data.Mapper hands the nested object to
 * CreateAlbum.Mapper through an ObjectReader. CreateAlbum.Mapper reads each field by index from
 * CreateAlbum.$responseFields and converts privacyMode from text into AlbumPrivacyMode. Data and
 * CreateAlbum are immutable values that cache their toString and hashCode results.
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
import com.bellazo.android.type.AlbumPrivacyMode;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;


public final class CreateAlbumMutation implements Mutation<CreateAlbumMutation.Data, CreateAlbumMutation.Data, CreateAlbumMutation.Variables> {
  public static final String OPERATION_ID = "c9647ca955c0e9fb9822ac439183b6dc4ad615b8774f2d8cb7a8b9d86f789d10";
  
  /**
   * Both variables carry '!', so here they are plain Strings that are always sent; the selected
   * fields appear in the same order as CreateAlbum.$responseFields.
   */
  public static final String QUERY_DOCUMENT = "mutation CreateAlbum($parentAlbumId: String!, $title: String!) {\n"
      + "  createAlbum(parentAlbumId: $parentAlbumId, title: $title) {\n"
      + "    __typename\n"
      + "    description\n"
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
      return "CreateAlbum";
    }
  };
  
  private final Variables variables;
  
  public CreateAlbumMutation(String parentAlbumId, String title) {
    // The null checks match the '!' declarations, so a null never reaches Variables or the
    // marshaller.
    Utils.checkNotNull(parentAlbumId, "parentAlbumId == null");
    Utils.checkNotNull(title, "title == null");
    variables = new Variables(parentAlbumId, title);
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
  public OperationName name() {
    return OPERATION_NAME;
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
  public Variables variables() {
    return variables;
  }
  
  public static final class Variables extends Operation.Variables {
    private final String parentAlbumId;
    
    private final String title;
    
    /**
     * Insertion-ordered: parentAlbumId first, then title, and both keys are always present.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();
    
    public Variables(String parentAlbumId, String title) {
      this.parentAlbumId = parentAlbumId;
      this.title = title;
      valueMap.put("parentAlbumId", parentAlbumId);
      valueMap.put("title", title);
    }
    
    public String parentAlbumId() {
      return parentAlbumId;
    }
    
    public String title() {
      return title;
    }
    
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written unconditionally, because the constructor guarantees that neither value is
          // null.
          writer.writeString("parentAlbumId", parentAlbumId);
          writer.writeString("title", title);
        }
      };
    }
    
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }
  }
  
  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;
    
    static {
      // Records each createAlbum argument as a reference to the operation variable of the same
      // name, in the map form ResponseField takes for arguments.
      Map<String, Object> arguments = new HashMap<>(2);
      Map<String, Object> parentAlbumIdArgument = new HashMap<>(2);
      parentAlbumIdArgument.put("kind", "Variable");
      parentAlbumIdArgument.put("variableName", "parentAlbumId");
      arguments.put("parentAlbumId", Collections.unmodifiableMap(parentAlbumIdArgument));
      Map<String, Object> titleArgument = new HashMap<>(2);
      titleArgument.put("kind", "Variable");
      titleArgument.put("variableName", "title");
      arguments.put("title", Collections.unmodifiableMap(titleArgument));
      // forObject with optional set to false: the reply must carry a createAlbum object, which the
      // Data constructor enforces with its null check.
      $responseFields = new ResponseField[] {
        ResponseField.forObject("createAlbum", "createAlbum", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }
    
    public final CreateAlbum createAlbum;
    
    private transient volatile String $toString;
    
    private transient volatile int $hashCode;
    
    private transient volatile boolean $hashCodeMemoized;
    
    public Data(CreateAlbum createAlbum) {
      // A null createAlbum coming from the reader is rejected here, consistent with the field
      // being non-optional.
      Utils.checkNotNull(createAlbum, "createAlbum == null");
      this.createAlbum = createAlbum;
    }
    
    public CreateAlbum createAlbum() {
      return this.createAlbum;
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
          + "createAlbum=" + createAlbum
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
        // Delegates to CreateAlbum.equals; createAlbum cannot be null because the constructor
        // checks it.
        return (this.createAlbum.equals(that.createAlbum));
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1000003;
        // A one-field hash: the seed 1000003 XOR the nested object's memoized hash.
        h ^= createAlbum.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }
    
    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One nested mapper per Data.Mapper, reused for every response it maps.
       */
      public final CreateAlbum.Mapper createAlbumFieldMapper = new CreateAlbum.Mapper();
      
      @Override
      public Data map(ResponseReader reader) {
        // readObject passes a reader for the nested object to the ObjectReader; the result is cast
        // back to CreateAlbum because ObjectReader returns Object.
        final CreateAlbum createAlbum = (CreateAlbum) ((RealResponseReader) reader).readObject($responseFields[0], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return createAlbumFieldMapper.map(reader);
          }
        });
        return new Data(createAlbum);
      }
    }
  }
  
  public static class CreateAlbum {
    /**
     * Order matters, because Mapper reads by index: index 5 must stay privacyMode. The flag true
     * marks description, parentAlbumId and title as optional. privacyMode is declared as a string
     * because the reply carries the enum as text.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("description", "description", null, true, Collections.emptyList()),
      ResponseField.forString("id", "id", null, false, Collections.emptyList()),
      ResponseField.forInt("imageCount", "imageCount", null, false, Collections.emptyList()),
      ResponseField.forString("parentAlbumId", "parentAlbumId", null, true, Collections.emptyList()),
      ResponseField.forString("privacyMode", "privacyMode", null, false, Collections.emptyList()),
      ResponseField.forString("title", "title", null, true, Collections.emptyList())
    };
    
    public final String __typename;
    
    public final String description;
    
    public final String id;
    
    public final int imageCount;
    
    public final String parentAlbumId;
    
    public final AlbumPrivacyMode privacyMode;
    
    public final String title;
    
    private transient volatile String $toString;
    
    private transient volatile int $hashCode;
    
    private transient volatile boolean $hashCodeMemoized;
    
    public CreateAlbum(String __typename, String description, String id, int imageCount,
        String parentAlbumId, AlbumPrivacyMode privacyMode, String title) {
      // The checks cover exactly the fields marked non-optional in $responseFields; description,
      // parentAlbumId and title may be null.
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.description = description;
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
    
    public String description() {
      return this.description;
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
        $toString = "CreateAlbum{"
          + "__typename=" + __typename + ", "
          + "description=" + description + ", "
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
      if (o instanceof CreateAlbum) {
        CreateAlbum that = (CreateAlbum) o;
        // Nullable fields use a null-safe comparison; the others call equals directly, since the
        // constructor rules out null for them.
        return (this.__typename.equals(that.__typename))
         && ((this.description == null) ? (that.description == null) : this.description.equals(that.description))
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
      if (!$hashCodeMemoized) {
        // Each step multiplies by 1000003 and then XORs the next field, so field order changes the
        // result. A null field contributes 0, so a null description leaves h as h * 1000003 at
        // that step. imageCount is XORed in directly as an int.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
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
        // Written after $hashCode, so a thread that sees the flag true also sees the stored value.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }
    
    public static final class Mapper implements ResponseFieldMapper<CreateAlbum> {
      @Override
      public CreateAlbum map(ResponseReader response) {
        // Casts once; the reader passed in must be a RealResponseReader.
        RealResponseReader reader = (RealResponseReader) response;
        final String __typename = reader.readString($responseFields[0]);
        final String description = reader.readString($responseFields[1]);
        final String id = reader.readString($responseFields[2]);
        final int imageCount = reader.readInt($responseFields[3]);
        final String parentAlbumId = reader.readString($responseFields[4]);
        final AlbumPrivacyMode privacyMode;
        String privacyModeValue = reader.readString($responseFields[5]);
        // Text is converted through AlbumPrivacyMode.safeValueOf. A missing value stays null, and
        // the CreateAlbum constructor then rejects it.
        privacyMode = privacyModeValue != null ? AlbumPrivacyMode.safeValueOf(privacyModeValue) : null;
        final String title = reader.readString($responseFields[6]);
        return new CreateAlbum(__typename, description, id, imageCount, parentAlbumId, privacyMode, title);
      }
    }
  }
  
  public static final class Builder {
    /**
     * Both start null; build() refuses to continue until each setter has been called with a
     * non-null value.
     */
    private String parentAlbumId;
    
    private String title;
    
    public Builder parentAlbumId(String parentAlbumId) {
      this.parentAlbumId = parentAlbumId;
      return this;
    }
    
    public Builder title(String title) {
      this.title = title;
      return this;
    }
    
    public CreateAlbumMutation build() {
      // Fails before construction, naming the first missing variable: parentAlbumId is checked
      // ahead of title.
      Utils.checkNotNull(parentAlbumId, "parentAlbumId == null");
      Utils.checkNotNull(title, "title == null");
      return new CreateAlbumMutation(parentAlbumId, title);
    }
  }
}
