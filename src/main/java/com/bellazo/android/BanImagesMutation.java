package com.bellazo.android;

import com.apollographql.apollo.api.ResponseField;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import l.b.a.g.d;
import l.b.a.g.e;
import l.b.a.g.g;
import l.b.a.g.h_2;
import l.b.a.g.i;
import l.b.a.g.l_2;
import l.b.a.g.m_2;
import l.b.a.g.n_2;

public final class BanImagesMutation implements g<BanImagesMutation.Data, BanImagesMutation.Data, BanImagesMutation.Variables> {
  public static final String OPERATION_ID = "36657906b87095f4fd2e56e09a8c1fedbf1d96517d239f43f39831982c0421fb";

  /**
   * Both the list and its items are required ('[String!]!'). That is why valueMap and the
   * marshaller include imageIds every time, with no presence test.
   */
  public static final String QUERY_DOCUMENT = "mutation BanImages($imageIds: [String!]!) {\n"
      + "  banImages(imageIds: $imageIds)\n"
      + "}";

  public static final i OPERATION_NAME = new i() {
    @Override public String name() {
      return "BanImages";
    }
  };

  private final BanImagesMutation.Variables variables;

  public BanImagesMutation(List<String> imageIds) {
    k.o.a.g(imageIds, "imageIds == null");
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
  public l_2<BanImagesMutation.Data> responseFieldMapper() {
    return new BanImagesMutation.Data.Mapper();
  }

  @Override
  public i name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private List<String> imageIds;

    public Builder imageIds(List<String> imageIds) {
      this.imageIds = imageIds;
      return this;
    }

    /**
     * The setter accepts any value, null included, so the check on imageIds is applied here,
     * before the constructor repeats it.
     */
    public BanImagesMutation build() {
      k.o.a.g(imageIds, "imageIds == null");
      return new BanImagesMutation(imageIds);
    }
  }

  public static final class Variables extends h_2.b {
    private final List<String> imageIds;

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
    public d marshaller() {
      return new d() {
        @Override
        public void a(e writer) throws IOException {
          // This is written unconditionally because the variable is required. An empty list just
          // gives the loop nothing to emit.
          writer.b("imageIds", new e.b() {
            @Override
            public void a(e.a listItemWriter) throws IOException {
              for (String item : imageIds) {
                listItemWriter.b(item);
              }
            }
          });
        }
      };
    }
  }

  public static class Data implements h_2.a {
    public static final ResponseField[] $responseFields;

    static {
      Map<String, Object> arguments = new HashMap<>(1);
      Map<String, Object> imageIdsArgument = new HashMap<>(2);
      imageIdsArgument.put("kind", "Variable");
      imageIdsArgument.put("variableName", "imageIds");
      arguments.put("imageIds", Collections.unmodifiableMap(imageIdsArgument));
      $responseFields = new ResponseField[] {
        ResponseField.a("banImages", "banImages", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    public final boolean banImages;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(boolean banImages) {
      this.banImages = banImages;
    }

    public boolean banImages() {
      return this.banImages;
    }

    public m_2 marshaller() {
      return new m_2() {};
    }

    @Override
    public String toString() {
      if ($toString == null) {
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
        return this.banImages == that.banImages;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // There are only two possible results. true gives 1000003 ^ 1231 = 1001100, and false gives
      // 1000003 ^ 1237 = 1001110.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= Boolean.valueOf(banImages).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements l_2<BanImagesMutation.Data> {
      @Override
      public BanImagesMutation.Data map(n_2 reader) {
        // The field is a single scalar at index 0, so no nested mapper is needed. The cast limits
        // this mapper to readers of type l.b.a.l.m.a.
        final boolean banImages = ((l.b.a.l.m.a) reader).b($responseFields[0]);
        return new BanImagesMutation.Data(banImages);
      }
    }
  }
}
