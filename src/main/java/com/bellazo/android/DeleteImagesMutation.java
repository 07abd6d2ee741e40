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

/**
 * Mutation for the DeleteImages operation. Both variables are fixed at construction, and the
 * result is a single boolean.
 */
public final class DeleteImagesMutation implements g<DeleteImagesMutation.Data, DeleteImagesMutation.Data, DeleteImagesMutation.Variables> {
  public static final String OPERATION_ID = "a828bdd847f2de60d359d4d86aab8101114797e5cb8467cc11d85b90251d23e7";

  /**
   * $albumId is a required string and $imageIds a required list whose items may be null. The
   * constructor and Builder check only these two top-level values.
   */
  public static final String QUERY_DOCUMENT = "mutation DeleteImages($albumId: String!, $imageIds: [String]!) {\n"
      + "  deleteImages(albumId: $albumId, imageIds: $imageIds)\n"
      + "}";

  public static final i OPERATION_NAME = new i() {
    @Override
    public String name() {
      return "DeleteImages";
    }
  };

  private final DeleteImagesMutation.Variables variables;

  public DeleteImagesMutation(String albumId, List<String> imageIds) {
    k.o.a.g(albumId, "albumId == null");
    k.o.a.g(imageIds, "imageIds == null");
    variables = new DeleteImagesMutation.Variables(albumId, imageIds);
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
  public DeleteImagesMutation.Variables variables() {
    return variables;
  }

  @Override
  public l_2<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public i name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    private String albumId;

    private List<String> imageIds;

    public Builder albumId(String albumId) {
      this.albumId = albumId;
      return this;
    }

    public Builder imageIds(List<String> imageIds) {
      this.imageIds = imageIds;
      return this;
    }

    /**
     * Builder checks both values before constructing, and the constructor repeats the checks.
     * Direct construction therefore follows the same rule.
     */
    public DeleteImagesMutation build() {
      k.o.a.g(albumId, "albumId == null");
      k.o.a.g(imageIds, "imageIds == null");
      return new DeleteImagesMutation(albumId, imageIds);
    }
  }

  public static class Data implements h_2.a {
    public static final ResponseField[] $responseFields;

    static {
      // Each argument maps to the query variable of the same name. Renaming a variable in
      // QUERY_DOCUMENT needs the matching change in these keys.
      Map<String, Object> arguments = new HashMap<>(2);
      Map<String, Object> albumIdArgument = new HashMap<>(2);
      albumIdArgument.put("kind", "Variable");
      albumIdArgument.put("variableName", "albumId");
      arguments.put("albumId", Collections.unmodifiableMap(albumIdArgument));
      Map<String, Object> imageIdsArgument = new HashMap<>(2);
      imageIdsArgument.put("kind", "Variable");
      imageIdsArgument.put("variableName", "imageIds");
      arguments.put("imageIds", Collections.unmodifiableMap(imageIdsArgument));
      $responseFields = new ResponseField[] {
        ResponseField.a("deleteImages", "deleteImages", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    /**
     * Marked deprecated, so reading this field or its accessor raises a compiler warning. The
     * value is still mapped, compared and hashed as usual.
     */
    public final @Deprecated boolean deleteImages;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Deprecated boolean deleteImages) {
      this.deleteImages = deleteImages;
    }

    public @Deprecated boolean deleteImages() {
      return this.deleteImages;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "deleteImages=" + deleteImages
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
        return (this.deleteImages == that.deleteImages);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The flag is written after $hashCode, both volatile, as in DeleteAlbumsMutation.Data. The
      // values match too: true gives 1001100, false gives 1001110.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= Boolean.valueOf(deleteImages).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public m_2 marshaller() {
      return new m_2() {};
    }

    public static final class Mapper implements l_2<Data> {
      @Override
      public Data map(n_2 reader) {
        boolean deleteImages = ((l.b.a.l.m.a) reader).b($responseFields[0]);
        return new Data(deleteImages);
      }
    }
  }

  public static final class Variables extends h_2.b {
    private final String albumId;

    private final List<String> imageIds;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(String albumId, List<String> imageIds) {
      this.albumId = albumId;
      this.imageIds = imageIds;
      // LinkedHashMap keeps insertion order, so valueMap() lists albumId before imageIds, the same
      // order the marshaller writes them.
      this.valueMap.put("albumId", albumId);
      this.valueMap.put("imageIds", imageIds);
    }

    public String albumId() {
      return albumId;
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
          writer.d("albumId", albumId);
          writer.b("imageIds", new e.b() {
            @Override
            public void a(e.a listItemWriter) throws IOException {
              // One list entry is written per item, in iteration order. An empty imageIds writes
              // an empty list.
              for (String $item : imageIds) {
                listItemWriter.b($item);
              }
            }
          });
        }
      };
    }
  }
}
