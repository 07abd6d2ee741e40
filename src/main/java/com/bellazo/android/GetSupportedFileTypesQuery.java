/*
 * Describes a GraphQL query with no parameters that asks the server for its accepted image and
 * video types, and turns the reply into immutable value objects. A client sends QUERY_DOCUMENT
 * with the shared empty variables, then gets a Data.Mapper from responseFieldMapper(). That mapper
 * reads the single top-level object and hands the nested reader to GetSupportedFileTypes.Mapper,
 * which reads a typename string and two string lists. Both value classes reject null fields when
 * constructed and cache their toString and hashCode results after first use.
 */
package com.bellazo.android;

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

import java.util.Collections;
import java.util.List;


public final class GetSupportedFileTypesQuery implements Query<GetSupportedFileTypesQuery.Data, GetSupportedFileTypesQuery.Data, Operation.Variables> {
  public static final String OPERATION_ID = "392b450f553b210398e0e006f2082219ac33e46f305dabc27706d3ade4776ddb";

  /**
   * The field names here must match the responseName and fieldName strings in the $responseFields
   * arrays, because the mappers find reply fields only through those descriptors.
   */
  public static final String QUERY_DOCUMENT = "query GetSupportedFileTypes {\n"
      + "  getSupportedFileTypes {\n"
      + "    __typename\n"
      + "    imageTypes\n"
      + "    videoTypes\n"
      + "  }\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "GetSupportedFileTypes";
    }
  };

  /**
   * QUERY_DOCUMENT declares no variables, so every instance returns the same shared Operation.EMPTY_VARIABLES.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override public String operationId() {
    return OPERATION_ID;
  }

  @Override public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data is both the raw parsed type and the wrapped type, so no conversion is needed and the same
   * instance comes back.
   */
  @Override public Data wrapData(Data data) {
    return data;
  }

  @Override public Operation.Variables variables() {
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
    public GetSupportedFileTypesQuery build() {
      return new GetSupportedFileTypesQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The false flag marks this field non-optional, which matches the null check in the
     * constructor; map reads it by index 0, so the array order is part of the contract.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forObject("getSupportedFileTypes", "getSupportedFileTypes", null, false, Collections.emptyList())
    };

    public final GetSupportedFileTypes getSupportedFileTypes;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(GetSupportedFileTypes getSupportedFileTypes) {
      Utils.checkNotNull(getSupportedFileTypes, "getSupportedFileTypes == null");
      this.getSupportedFileTypes = getSupportedFileTypes;
    }

    public GetSupportedFileTypes getSupportedFileTypes() {
      return this.getSupportedFileTypes;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      // Built once and cached. If two threads race here, each builds an equal string, so the
      // duplicate work does no harm. The cached text shows the nested object as it was at the
      // first call.
      if ($toString == null) {
        $toString = "Data{"
          + "getSupportedFileTypes=" + getSupportedFileTypes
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
        return this.getSupportedFileTypes.equals(that.getSupportedFileTypes);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is written before the volatile flag is raised, so any thread that sees the flag
      // set also sees the finished value. Example: h starts at 1, becomes 1000003 after the
      // multiply, then is XORed with the nested object's hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= getSupportedFileTypes.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      public final GetSupportedFileTypes.Mapper getSupportedFileTypesFieldMapper = new GetSupportedFileTypes.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Because of the cast, map accepts only a RealResponseReader, and any other ResponseReader
        // fails with ClassCastException. The callback gets a reader scoped to the nested object
        // and passes it to the nested mapper held in the field above.
        final GetSupportedFileTypes getSupportedFileTypes = (GetSupportedFileTypes) ((RealResponseReader) reader).readObject($responseFields[0], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return getSupportedFileTypesFieldMapper.map(reader);
          }
        });
        return new Data(getSupportedFileTypes);
      }
    }
  }

  public static class GetSupportedFileTypes {
    /**
     * The mapper reads these by index 0, 1 and 2, so reordering the entries would pair each read
     * with the wrong descriptor. All three entries are non-optional, and the constructor's null
     * checks enforce this.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("imageTypes", "imageTypes", null, false, Collections.emptyList()),
      ResponseField.forList("videoTypes", "videoTypes", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final List<String> imageTypes;

    public final List<String> videoTypes;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * The lists are stored as passed, not copied, so they should be treated as fixed once handed
     * in, because cached toString and hashCode values are never recomputed.
     */
    public GetSupportedFileTypes(String __typename, List<String> imageTypes, List<String> videoTypes) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(imageTypes, "imageTypes == null");
      this.imageTypes = imageTypes;
      Utils.checkNotNull(videoTypes, "videoTypes == null");
      this.videoTypes = videoTypes;
    }

    public String __typename() {
      return this.__typename;
    }

    public List<String> imageTypes() {
      return this.imageTypes;
    }

    public List<String> videoTypes() {
      return this.videoTypes;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetSupportedFileTypes{"
          + "__typename=" + __typename + ", "
          + "imageTypes=" + imageTypes + ", "
          + "videoTypes=" + videoTypes
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetSupportedFileTypes) {
        GetSupportedFileTypes that = (GetSupportedFileTypes) o;
        // Compares field by field. List equality compares elements in order, so the same types
        // listed in a different order are unequal.
        return this.__typename.equals(that.__typename)
         && this.imageTypes.equals(that.imageTypes)
         && this.videoTypes.equals(that.videoTypes);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Each step multiplies by 1000003 and XORs in the next field's hash, letting int overflow
        // wrap. The result therefore depends on field order, and swapping the contents of
        // imageTypes and videoTypes changes the hash.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= imageTypes.hashCode();
        h *= 1000003;
        h ^= videoTypes.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetSupportedFileTypes> {
      @Override
      public GetSupportedFileTypes map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        // Reads follow descriptor order. Each list item is read as a string through the per-item
        // reader, and the three values then pass through the constructor's null checks.
        final String __typename = responseReader.readString($responseFields[0]);
        final List<String> imageTypes = responseReader.readList($responseFields[1], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader itemReader) {
            return itemReader.readString();
          }
        });
        final List<String> videoTypes = responseReader.readList($responseFields[2], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader itemReader) {
            return itemReader.readString();
          }
        });
        return new GetSupportedFileTypes(__typename, imageTypes, videoTypes);
      }
    }
  }
}
