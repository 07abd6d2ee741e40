package com.bellazo.android;

import com.apollographql.apollo.api.ResponseField;

import java.util.Collections;
import java.util.List;

import l.b.a.g.h_2;
import l.b.a.g.i;
import l.b.a.g.j_2;
import l.b.a.g.l_2;
import l.b.a.g.m_2;
import l.b.a.g.n_2;

/**
 * Query with no input that reads the lists of image and video types the server accepts. Raw and
 * wrapped data are the same Data type, so wrapData returns its argument as it is.
 */
public final class GetSupportedFileTypesQuery implements j_2<GetSupportedFileTypesQuery.Data, GetSupportedFileTypesQuery.Data, h_2.b> {
  public static final String OPERATION_ID = "392b450f553b210398e0e006f2082219ac33e46f305dabc27706d3ade4776ddb";

  /**
   * Every name selected here must match an entry in a $responseFields array below. The mappers
   * read those entries by position, not by name.
   */
  public static final String QUERY_DOCUMENT = "query GetSupportedFileTypes {\n"
      + "  getSupportedFileTypes {\n"
      + "    __typename\n"
      + "    imageTypes\n"
      + "    videoTypes\n"
      + "  }\n"
      + "}";

  /**
   * Must equal the operation name inside QUERY_DOCUMENT, "GetSupportedFileTypes".
   */
  public static final i OPERATION_NAME = new i() {
    @Override public String name() {
      return "GetSupportedFileTypes";
    }
  };

  /**
   * QUERY_DOCUMENT declares no variables, so every instance returns the same shared h_2.a_4.
   */
  private final h_2.b variables = h_2.a_4;

  @Override public String operationId() {
    return OPERATION_ID;
  }

  @Override public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override public Data wrapData(Data data) {
    return data;
  }

  @Override public h_2.b variables() {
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
    public GetSupportedFileTypesQuery build() {
      return new GetSupportedFileTypesQuery();
    }
  }

  public static class Data implements h_2.a {
    public static final ResponseField[] $responseFields = {
      ResponseField.e("getSupportedFileTypes", "getSupportedFileTypes", null, false, Collections.emptyList())
    };

    public final GetSupportedFileTypes getSupportedFileTypes;

    /**
     * The three caches are transient and volatile and are filled on first use. Two threads may
     * both compute a cache at once. Both store the same result as long as the wrapped object is
     * left unchanged.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(GetSupportedFileTypes getSupportedFileTypes) {
      k.o.a.g(getSupportedFileTypes, "getSupportedFileTypes == null");
      this.getSupportedFileTypes = getSupportedFileTypes;
    }

    public GetSupportedFileTypes getSupportedFileTypes() {
      return this.getSupportedFileTypes;
    }

    public m_2 marshaller() {
      return new m_2() {};
    }

    @Override
    public String toString() {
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
      // Worked value: h = 1 * 1000003 = 1000003, then XOR with getSupportedFileTypes.hashCode().
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= getSupportedFileTypes.hashCode();
        // $hashCode is written before the flag is set. A thread that sees $hashCodeMemoized true
        // therefore also sees the stored value.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements l_2<Data> {
      public final GetSupportedFileTypes.Mapper getSupportedFileTypesFieldMapper = new GetSupportedFileTypes.Mapper();

      @Override
      public Data map(n_2 reader) {
        // The nested object is read through the field mapper that this Mapper creates once.
        final GetSupportedFileTypes getSupportedFileTypes = (GetSupportedFileTypes) ((l.b.a.l.m.a) reader).f($responseFields[0], new n_2.c_2() {
          @Override
          public Object a(n_2 reader) {
            return getSupportedFileTypesFieldMapper.map(reader);
          }
        });
        return new Data(getSupportedFileTypes);
      }
    }
  }

  public static class GetSupportedFileTypes {
    /**
     * Order matters. Mapper reads [0] as __typename, [1] as imageTypes and [2] as videoTypes, so
     * reordering this array swaps the values it reads.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.f("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.d("imageTypes", "imageTypes", null, false, Collections.emptyList()),
      ResponseField.d("videoTypes", "videoTypes", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final List<String> imageTypes;

    public final List<String> videoTypes;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * The lists are stored by reference and are not copied. Changing them after construction
     * leaves the cached toString and hashCode out of date.
     */
    public GetSupportedFileTypes(String __typename, List<String> imageTypes, List<String> videoTypes) {
      k.o.a.g(__typename, "__typename == null");
      this.__typename = __typename;
      k.o.a.g(imageTypes, "imageTypes == null");
      this.imageTypes = imageTypes;
      k.o.a.g(videoTypes, "videoTypes == null");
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

    public m_2 marshaller() {
      return new m_2() {};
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
        return this.__typename.equals(that.__typename)
         && this.imageTypes.equals(that.imageTypes)
         && this.videoTypes.equals(that.videoTypes);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Each field is folded in as h = (h * 1000003) ^ field.hashCode(), in declaration order.
        // Equal objects hash alike because that order is fixed.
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

    public static final class Mapper implements l_2<GetSupportedFileTypes> {
      @Override
      public GetSupportedFileTypes map(n_2 reader) {
        final l.b.a.l.m.a responseReader = (l.b.a.l.m.a) reader;
        final String __typename = responseReader.g($responseFields[0]);
        final List<String> imageTypes = responseReader.e($responseFields[1], new n_2.b() {
          @Override
          public Object a(n_2.a itemReader) {
            return ((l.b.a.l.m.a.a_2) itemReader).b();
          }
        });
        final List<String> videoTypes = responseReader.e($responseFields[2], new n_2.b() {
          @Override
          public Object a(n_2.a itemReader) {
            return ((l.b.a.l.m.a.a_2) itemReader).b();
          }
        });
        return new GetSupportedFileTypes(__typename, imageTypes, videoTypes);
      }
    }
  }
}
