/*
 * Builds and decodes the BanImages GraphQL mutation, which sends one required list of image ids
 * and gets back a single boolean. The constructor checks that the list is non-null, and Variables
 * keeps it both in a value map and in a marshaller that writes each id as a string. On response,
 * Data.Mapper reads the banImages boolean at index 0 into an immutable Data object whose toString
 * and hashCode are cached on first use.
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

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


public final class BanImagesMutation implements Mutation<BanImagesMutation.Data, BanImagesMutation.Data, BanImagesMutation.Variables> {
  public static final String OPERATION_ID = "36657906b87095f4fd2e56e09a8c1fedbf1d96517d239f43f39831982c0421fb";

  /**
   * The variable is a required list of non-null strings, so there is no Input wrapper and no
   * absent case. The field returns a scalar, so there is no selection set and no nested type to
   * map.
   */
  public static final String QUERY_DOCUMENT = "mutation BanImages($imageIds: [String!]!) {\n"
      + "  banImages(imageIds: $imageIds)\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "BanImages";
    }
  };

  private final BanImagesMutation.Variables variables;

  /**
   * Null is rejected here. An empty list passes the check, and the marshaller then writes a list
   * with no items.
   */
  public BanImagesMutation(List<String> imageIds) {
    Utils.checkNotNull(imageIds, "imageIds == null");
    variables = new BanImagesMutation.Variables(imageIds);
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
  public BanImagesMutation.Data wrapData(BanImagesMutation.Data data) {
    return data;
  }

  @Override
  public BanImagesMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<BanImagesMutation.Data> responseFieldMapper() {
    return new BanImagesMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Starts null, so build() fails until imageIds has been set.
     */
    private List<String> imageIds;

    public Builder imageIds(List<String> imageIds) {
      this.imageIds = imageIds;
      return this;
    }

    public BanImagesMutation build() {
      // Checked here as well, so a missing value fails at build() before any Variables object is
      // made.
      Utils.checkNotNull(imageIds, "imageIds == null");
      return new BanImagesMutation(imageIds);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final List<String> imageIds;

    /**
     * Holds the single entry imageIds; valueMap() hands out read-only views of it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(List<String> imageIds) {
      this.imageIds = imageIds;
      this.valueMap.put("imageIds", imageIds);
    }

    public List<String> imageIds() {
      return imageIds;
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
          // Written unconditionally because the variable is required. The stored list is walked at
          // marshal time, so any change a caller makes to that list after construction is what
          // gets written.
          writer.writeList("imageIds", new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String item : imageIds) {
                listItemWriter.writeString(item);
              }
            }
          });
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;

    static {
      // One argument, imageIds, bound to the $imageIds variable. The false flag passed to
      // forBoolean marks banImages as non-optional.
      Map<String, Object> arguments = new HashMap<>(1);
      Map<String, Object> imageIdsArgument = new HashMap<>(2);
      imageIdsArgument.put("kind", "Variable");
      imageIdsArgument.put("variableName", "imageIds");
      arguments.put("imageIds", Collections.unmodifiableMap(imageIdsArgument));
      $responseFields = new ResponseField[] {
        ResponseField.forBoolean("banImages", "banImages", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    public final boolean banImages;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * A primitive boolean, so no null check is needed; Mapper supplies it from the response.
     */
    public Data(boolean banImages) {
      this.banImages = banImages;
    }

    public boolean banImages() {
      return this.banImages;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Built once and then reused. For example, a true result prints Data{banImages=true}.
        $toString = "Data{"
          + "banImages=" + banImages
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof BanImagesMutation.Data) {
        BanImagesMutation.Data that = (BanImagesMutation.Data) o;
        // Only the one boolean is compared. Since Data is not final, instanceof also accepts
        // subclasses.
        return this.banImages == that.banImages;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Boolean.hashCode gives 1231 for true and 1237 for false. So the cached value is 1000003 ^
      // 1231 or 1000003 ^ 1237, and only two hash values are possible.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= Boolean.valueOf(banImages).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<BanImagesMutation.Data> {
      @Override
      public BanImagesMutation.Data map(ResponseReader reader) {
        // The field is a single scalar at index 0, so no nested mapper is needed. The cast limits
        // this mapper to readers of type RealResponseReader.
        final boolean banImages = ((RealResponseReader) reader).readBoolean($responseFields[0]);
        return new BanImagesMutation.Data(banImages);
      }
    }
  }
}
