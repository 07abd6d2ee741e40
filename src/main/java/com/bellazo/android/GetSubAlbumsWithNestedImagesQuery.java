package com.bellazo.android;

import com.apollographql.apollo.api.ResponseField;
import com.bellazo.android.type.AlbumPrivacyMode;
import com.bellazo.android.type.Sorter;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import l.b.a.g.c_2;
import l.b.a.g.d;
import l.b.a.g.e;
import l.b.a.g.h_2;
import l.b.a.g.i;
import l.b.a.g.j_2;
import l.b.a.g.l_2;
import l.b.a.g.m_2;
import l.b.a.g.n_2;

/**
 * Fetches one page of sub-albums with a limited set of images for each. The response maps as Data
 * to GetSubAlbum, then to Album and Image, and from Image to ThumbnailImage.
 */
public final class GetSubAlbumsWithNestedImagesQuery implements j_2<GetSubAlbumsWithNestedImagesQuery.Data, GetSubAlbumsWithNestedImagesQuery.Data, GetSubAlbumsWithNestedImagesQuery.Variables> {
  public static final String OPERATION_ID = "09f97ac97e068b0ad7053f91ea557d7e5cb58e18386b382de7140a4686521838";

  /**
   * The two pageSize arguments take different variables: getSubAlbums gets $pageSize and images
   * gets $nestedImagesCount. Each selection set here must stay in step with the $responseFields
   * array of the class that reads it. Variable names must match the keys used in Variables and in
   * the argument maps.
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

  public static final i OPERATION_NAME = new i() {
    @Override
    public String name() {
      return "GetSubAlbumsWithNestedImages";
    }
  };

  private final Variables variables;

  public GetSubAlbumsWithNestedImagesQuery(String albumId, c_2<Integer> nestedImagesCount,
      int page, c_2<Integer> pageSize, Sorter sortBy) {
    // page is an int and cannot be null, so it is the one argument not passed to k.o.a.g.
    k.o.a.g(albumId, "albumId == null");
    k.o.a.g(nestedImagesCount, "nestedImagesCount == null");
    k.o.a.g(pageSize, "pageSize == null");
    k.o.a.g(sortBy, "sortBy == null");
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
  public l_2<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public i name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private String albumId;

    /**
     * Starts as c_2.a(), so build() succeeds without a call to nestedImagesCount. pageSize starts
     * the same way.
     */
    private c_2<Integer> nestedImagesCount = c_2.a();

    private int page;

    private c_2<Integer> pageSize = c_2.a();

    private Sorter sortBy;

    public Builder albumId(String albumId) {
      this.albumId = albumId;
      return this;
    }

    public Builder nestedImagesCount(Integer nestedImagesCount) {
      this.nestedImagesCount = c_2.b(nestedImagesCount);
      return this;
    }

    /**
     * Takes a c_2 as it is, for callers that already hold one. nestedImagesCount(Integer) wraps
     * the value with c_2.b instead.
     */
    public Builder nestedImagesCountInput(c_2<Integer> nestedImagesCount) {
      k.o.a.g(nestedImagesCount, "nestedImagesCount == null");
      this.nestedImagesCount = nestedImagesCount;
      return this;
    }

    public Builder page(int page) {
      this.page = page;
      return this;
    }

    public Builder pageSize(Integer pageSize) {
      this.pageSize = c_2.b(pageSize);
      return this;
    }

    public Builder pageSizeInput(c_2<Integer> pageSize) {
      k.o.a.g(pageSize, "pageSize == null");
      this.pageSize = pageSize;
      return this;
    }

    public Builder sortBy(Sorter sortBy) {
      this.sortBy = sortBy;
      return this;
    }

    /**
     * Only albumId and sortBy are checked here. nestedImagesCount and pageSize start from c_2.a(),
     * and page is a primitive, so a Builder whose page() is never called builds a query for page
     * 0.
     */
    public GetSubAlbumsWithNestedImagesQuery build() {
      k.o.a.g(albumId, "albumId == null");
      k.o.a.g(sortBy, "sortBy == null");
      return new GetSubAlbumsWithNestedImagesQuery(albumId, nestedImagesCount, page, pageSize, sortBy);
    }
  }

  public static final class Variables extends h_2.b {
    private final String albumId;

    private final c_2<Integer> nestedImagesCount;

    private final int page;

    private final c_2<Integer> pageSize;

    private final Sorter sortBy;

    /**
     * Insertion order is kept: albumId, nestedImagesCount, page, pageSize, sortBy. The two c_2
     * values appear only when the constructor adds them.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(String albumId, c_2<Integer> nestedImagesCount, int page,
        c_2<Integer> pageSize, Sorter sortBy) {
      this.albumId = albumId;
      this.nestedImagesCount = nestedImagesCount;
      this.page = page;
      this.pageSize = pageSize;
      this.sortBy = sortBy;
      this.valueMap.put("albumId", albumId);
      // optional inputs are only sent when defined
      if (nestedImagesCount.b) {
        this.valueMap.put("nestedImagesCount", nestedImagesCount.a);
      }
      this.valueMap.put("page", page);
      if (pageSize.b) {
        this.valueMap.put("pageSize", pageSize.a);
      }
      this.valueMap.put("sortBy", sortBy);
    }

    public String albumId() {
      return albumId;
    }

    public c_2<Integer> nestedImagesCount() {
      return nestedImagesCount;
    }

    public int page() {
      return page;
    }

    public c_2<Integer> pageSize() {
      return pageSize;
    }

    public Sorter sortBy() {
      return sortBy;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public d marshaller() {
      // Writes the same keys in the same order as valueMap, so a variable added to one must be
      // added to the other. page is always written, even when zero, because it is a primitive with
      // no defined flag. sortBy goes through its own marshaller, while valueMap holds the Sorter
      // itself.
      return new d() {
        @Override
        public void a(e writer) throws IOException {
          writer.d("albumId", albumId);
          if (nestedImagesCount.b) {
            writer.a("nestedImagesCount", nestedImagesCount.a);
          }
          writer.a("page", page);
          if (pageSize.b) {
            writer.a("pageSize", pageSize.a);
          }
          writer.c("sortBy", sortBy.marshaller());
        }
      };
    }
  }

  public static class Data implements h_2.a {
    public static final ResponseField[] $responseFields;

    static {
      // Each entry maps a getSubAlbums argument name to the query variable that feeds it,
      // mirroring the argument list in QUERY_DOCUMENT. Renaming a variable means changing it here,
      // in Variables and in the document together.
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
      $responseFields = new ResponseField[] {
        ResponseField.d("getSubAlbums", "getSubAlbums", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    /**
     * Deprecated, yet it is the only response field, so Mapper, equals and hashCode still depend
     * on it.
     */
    @Deprecated
    public final List<GetSubAlbum> getSubAlbums;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Deprecated List<GetSubAlbum> getSubAlbums) {
      k.o.a.g(getSubAlbums, "getSubAlbums == null");
      this.getSubAlbums = getSubAlbums;
    }

    @Deprecated
    public List<GetSubAlbum> getSubAlbums() {
      return this.getSubAlbums;
    }

    public m_2 marshaller() {
      return new m_2() {};
    }

    @Override
    public String toString() {
      // Built once and cached. A race between threads at worst builds an equal string twice.
      if ($toString == null) {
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
        return this.getSubAlbums.equals(that.getSubAlbums);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Memoized because every input is final. $hashCode is written before the volatile flag, so a
      // thread that sees the flag set also sees the value, and two threads racing here compute the
      // same number. Example: for an empty list, whose hashCode is 1, h = (1 * 1000003) ^ 1 =
      // 1000002.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= getSubAlbums.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements l_2<Data> {
      public final GetSubAlbum.Mapper getSubAlbumFieldMapper = new GetSubAlbum.Mapper();

      @Override
      public Data map(n_2 reader) {
        // Each list item is read as an object and mapped by the single getSubAlbumFieldMapper
        // instance, which is reused for every item and every call.
        final List<GetSubAlbum> getSubAlbums = ((l.b.a.l.m.a) reader).e($responseFields[0], new n_2.b() {
          @Override
          public Object a(n_2.a listItemReader) {
            return ((l.b.a.l.m.a.a_2) listItemReader).a(new n_2.c_2() {
              @Override
              public Object a(n_2 objectReader) {
                return getSubAlbumFieldMapper.map(objectReader);
              }
            });
          }
        });
        return new Data(getSubAlbums);
      }
    }
  }

  public static class GetSubAlbum {
    public static final ResponseField[] $responseFields;

    static {
      Map<String, Object> imagesArguments = new HashMap<>(1);
      Map<String, Object> pageSizeArgument = new HashMap<>(2);
      pageSizeArgument.put("kind", "Variable");
      // nestedImagesCount reaches the response only here, on the nested images field, under the
      // argument name pageSize. That is why the getSubAlbums argument map in Data leaves it out.
      pageSizeArgument.put("variableName", "nestedImagesCount");
      imagesArguments.put("pageSize", Collections.unmodifiableMap(pageSizeArgument));
      // Mapper reads these entries by index, so their order must match the indices used there.
      $responseFields = new ResponseField[] {
        ResponseField.f("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.d("albums", "albums", null, false, Collections.emptyList()),
        ResponseField.f("creationDate", "creationDate", null, false, Collections.emptyList()),
        ResponseField.f("description", "description", null, true, Collections.emptyList()),
        ResponseField.f("id", "id", null, false, Collections.emptyList()),
        ResponseField.c("imageCount", "imageCount", null, false, Collections.emptyList()),
        ResponseField.d("images", "images", Collections.unmodifiableMap(imagesArguments), false, Collections.emptyList()),
        ResponseField.f("privacyMode", "privacyMode", null, false, Collections.emptyList()),
        ResponseField.f("title", "title", null, true, Collections.emptyList())
      };
    }

    public final String __typename;

    public final List<Album> albums;

    public final String creationDate;

    public final String description;

    public final String id;

    public final int imageCount;

    public final List<Image> images;

    public final AlbumPrivacyMode privacyMode;

    public final String title;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public GetSubAlbum(String __typename, List<Album> albums,
        String creationDate, String description, String id,
        int imageCount, List<Image> images, AlbumPrivacyMode privacyMode,
        String title) {
      k.o.a.g(__typename, "__typename == null");
      this.__typename = __typename;
      k.o.a.g(albums, "albums == null");
      this.albums = albums;
      k.o.a.g(creationDate, "creationDate == null");
      this.creationDate = creationDate;
      this.description = description;
      k.o.a.g(id, "id == null");
      this.id = id;
      this.imageCount = imageCount;
      k.o.a.g(images, "images == null");
      this.images = images;
      k.o.a.g(privacyMode, "privacyMode == null");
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

    public m_2 marshaller() {
      return new m_2() {};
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
        // description and title are the only fields stored without a k.o.a.g call, and only they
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
      // Same scheme over nine fields: each step multiplies by 1000003 and lets int overflow wrap,
      // then XORs in the next field. A null description or title contributes 0.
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

    public static final class Mapper implements l_2<GetSubAlbum> {
      public final Album.Mapper albumFieldMapper = new Album.Mapper();

      public final Image.Mapper imageFieldMapper = new Image.Mapper();

      @Override
      public GetSubAlbum map(n_2 reader) {
        // The reads below pick $responseFields entries by position, 0 to 8. Reordering or
        // inserting an entry in that array without renumbering these indices makes each value come
        // from the wrong field.
        l.b.a.l.m.a responseReader = (l.b.a.l.m.a) reader;
        final String __typename = responseReader.g($responseFields[0]);
        final List<Album> albums = responseReader.e($responseFields[1], new n_2.b() {
          @Override
          public Object a(n_2.a listItemReader) {
            return ((l.b.a.l.m.a.a_2) listItemReader).a(new n_2.c_2() {
              @Override
              public Object a(n_2 objectReader) {
                return albumFieldMapper.map(objectReader);
              }
            });
          }
        });
        final String creationDate = responseReader.g($responseFields[2]);
        final String description = responseReader.g($responseFields[3]);
        final String id = responseReader.g($responseFields[4]);
        // imageCount is stored as a primitive int, so it has no null form.
        final int imageCount = responseReader.d($responseFields[5]);
        final List<Image> images = responseReader.e($responseFields[6], new n_2.b() {
          @Override
          public Object a(n_2.a listItemReader) {
            return ((l.b.a.l.m.a.a_2) listItemReader).a(new n_2.c_2() {
              @Override
              public Object a(n_2 objectReader) {
                return imageFieldMapper.map(objectReader);
              }
            });
          }
        });
        final String privacyModeValue = responseReader.g($responseFields[7]);
        // A missing privacyMode string is kept as null rather than passed to safeValueOf.
        final AlbumPrivacyMode privacyMode = privacyModeValue != null ? AlbumPrivacyMode.safeValueOf(privacyModeValue) : null;
        final String title = responseReader.g($responseFields[8]);
        return new GetSubAlbum(__typename, albums, creationDate, description, id, imageCount, images, privacyMode, title);
      }
    }
  }

  public static class Image {
    public static final ResponseField[] $responseFields = {
      ResponseField.f("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.f("id", "id", null, false, Collections.emptyList()),
      ResponseField.a("isVideoType", "isVideoType", null, false, Collections.emptyList()),
      ResponseField.e("thumbnailImage", "thumbnailImage", null, false, Collections.emptyList()),
      ResponseField.f("uploadDate", "uploadDate", null, false, Collections.emptyList()),
      ResponseField.f("dateTaken", "dateTaken", null, true, Collections.emptyList())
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

    public Image(String __typename, @Deprecated String id, boolean isVideoType,
        @Deprecated ThumbnailImage thumbnailImage, String uploadDate,
        String dateTaken) {
      k.o.a.g(__typename, "__typename == null");
      this.__typename = __typename;
      k.o.a.g(id, "id == null");
      this.id = id;
      this.isVideoType = isVideoType;
      k.o.a.g(thumbnailImage, "thumbnailImage == null");
      this.thumbnailImage = thumbnailImage;
      k.o.a.g(uploadDate, "uploadDate == null");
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

    public m_2 marshaller() {
      return new m_2() {};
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
        // dateTaken is the only field compared null-aware. The deprecated id and thumbnailImage
        // still count toward equality and the hash.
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

    public static final class Mapper implements l_2<Image> {
      public final ThumbnailImage.Mapper thumbnailImageFieldMapper = new ThumbnailImage.Mapper();

      @Override
      public Image map(n_2 reader) {
        l.b.a.l.m.a responseReader = (l.b.a.l.m.a) reader;
        final String __typename = responseReader.g($responseFields[0]);
        final String id = responseReader.g($responseFields[1]);
        final boolean isVideoType = responseReader.b($responseFields[2]);
        // thumbnailImage is read as a nested object through its own mapper, unlike the scalar
        // reads around it.
        final ThumbnailImage thumbnailImage = (ThumbnailImage) responseReader.f($responseFields[3], new n_2.c_2() {
          @Override
          public Object a(n_2 objectReader) {
            return thumbnailImageFieldMapper.map(objectReader);
          }
        });
        final String uploadDate = responseReader.g($responseFields[4]);
        final String dateTaken = responseReader.g($responseFields[5]);
        return new Image(__typename, id, isVideoType, thumbnailImage, uploadDate, dateTaken);
      }
    }
  }

  public static class ThumbnailImage {
    public static final ResponseField[] $responseFields = {
      ResponseField.f("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.f("url", "url", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final String url;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public ThumbnailImage(String __typename, String url) {
      k.o.a.g(__typename, "__typename == null");
      this.__typename = __typename;
      k.o.a.g(url, "url == null");
      this.url = url;
    }

    public String __typename() {
      return this.__typename;
    }

    public String url() {
      return this.url;
    }

    public m_2 marshaller() {
      return new m_2() {};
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

    public static final class Mapper implements l_2<ThumbnailImage> {
      @Override
      public ThumbnailImage map(n_2 reader) {
        l.b.a.l.m.a responseReader = (l.b.a.l.m.a) reader;
        final String __typename = responseReader.g($responseFields[0]);
        final String url = responseReader.g($responseFields[1]);
        return new ThumbnailImage(__typename, url);
      }
    }
  }

  public static class Album {
    public static final ResponseField[] $responseFields = {
      ResponseField.f("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.f("id", "id", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final String id;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Album(String __typename, String id) {
      k.o.a.g(__typename, "__typename == null");
      this.__typename = __typename;
      k.o.a.g(id, "id == null");
      this.id = id;
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public m_2 marshaller() {
      return new m_2() {};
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

    public static final class Mapper implements l_2<Album> {
      @Override
      public Album map(n_2 reader) {
        l.b.a.l.m.a responseReader = (l.b.a.l.m.a) reader;
        final String __typename = responseReader.g($responseFields[0]);
        final String id = responseReader.g($responseFields[1]);
        return new Album(__typename, id);
      }
    }
  }
}
